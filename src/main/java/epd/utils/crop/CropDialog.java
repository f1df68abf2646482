/*
 * Shows a dialog that fills a CropView with the given bitmap and puts an OK button at the top
 * right. Pressing OK passes cropView.clip() to the CropCallback and then dismisses the dialog.
 */
package epd.utils.crop;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

public class CropDialog extends Dialog {

    private CropCallback mCropCallback;
    private Bitmap mBitmap;

    /**
     * The bitmap and callback must be stored before init runs, because init builds the view from
     * mBitmap and the button reads mCropCallback.
     */
    public CropDialog(@NonNull Context context, Bitmap bitmap, CropCallback cropCallback) {
        super(context);
        this.mBitmap = bitmap;
        this.mCropCallback = cropCallback;
        init();
    }

    private void init() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#50000000")));
        // A touch outside cannot close the dialog, so OK or the back key are the ways out; only OK
        // reaches the callback.
        setCanceledOnTouchOutside(false);
        RelativeLayout layout = new RelativeLayout(getContext());
        final CropView cropView = new CropView(getContext());

        cropView.setRadius(0f);
        cropView.setBitmap(mBitmap);
        layout.addView(cropView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        Button btn = new Button(getContext());
        btn.setBackgroundColor(Color.parseColor("#99aa99aa"));
        btn.setText("OK");
        btn.setTextColor(Color.GREEN);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null callback the click does nothing and the dialog stays open.
                if (mCropCallback != null) {
                    mCropCallback.success(cropView.clip());
                    dismiss();
                }
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 10, 10, 10);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layout.addView(btn, params);

        setContentView(layout);
    }
}
