/*
 * A custom view that scales its bitmap to fit, centred, then dims everything outside a centred
 * square frame and outlines the frame with a rounded white stroke. The drawn frame and the region
 * clip returns are both the centred square of the bitmap's short side, one in view coordinates and
 * the other in bitmap pixels, so the framed area on screen matches what clip cuts.
 */
package epd.utils.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * Shows a bitmap fitted to the view with a square frame on its middle; {@link #clip()} gives the
 * framed part of the bitmap.
 */
public class CropView extends View {
    private Bitmap mBitmap;
    private float mRadius;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropView(Context context) {
        super(context);
    }

    /** Corner radius of the frame. */
    public void setRadius(float radius) {
        mRadius = radius;
        invalidate();
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        invalidate();
    }

    /** The centred square of the bitmap, as wide as its short side. */
    public Bitmap clip() {
        // Needs setBitmap first. For a 400x300 bitmap, side is 300, the x offset is (400-300)/2 =
        // 50 and the y offset is 0.
        int side = Math.min(mBitmap.getWidth(), mBitmap.getHeight());
        return Bitmap.createBitmap(mBitmap, (mBitmap.getWidth() - side) / 2, (mBitmap.getHeight() - side) / 2, side, side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing until there is a bitmap and the view has a size, since a zero size would
        // give a zero scale.
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Fit-inside scale: the smaller ratio keeps the whole bitmap visible. A 1000x500 view with
        // a 400x300 bitmap gives min(2.5, 1.667) = 1.667, so the image is about 667x500 and
        // centred from x ≈ 167 to 833.
        float scale = Math.min((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight());
        float w = mBitmap.getWidth() * scale, h = mBitmap.getHeight() * scale;
        RectF dst = new RectF((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        canvas.drawBitmap(mBitmap, null, dst, mPaint);
        // The short side of the drawn image, so the frame never leaves the drawn bitmap.
        float side = Math.min(w, h);
        RectF frame = new RectF(dst.centerX() - side / 2, dst.centerY() - side / 2, dst.centerX() + side / 2, dst.centerY() + side / 2);
        // dim what lies outside the frame
        Path outside = new Path();
        // Even-odd filling leaves the area covered by both shapes unfilled, so only the ring
        // between the image edge and the frame is dimmed.
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(dst, Path.Direction.CW);
        outside.addRoundRect(frame, mRadius, mRadius, Path.Direction.CW);
        // The paint is shared and ends each draw in STROKE style, so the fill style has to be set
        // again here.
        mPaint.setStyle(Paint.Style.FILL);
        // Semi-transparent black, so the image stays visible behind the dimmed ring.
        mPaint.setColor(Color.parseColor("#99000000"));
        canvas.drawPath(outside, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        // Width in raw pixels, not dp, so the outline looks thinner on denser screens.
        mPaint.setStrokeWidth(3);
        mPaint.setColor(Color.WHITE);
        canvas.drawRoundRect(frame, mRadius, mRadius, mPaint);
    }
}
