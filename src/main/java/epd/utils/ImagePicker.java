/*
 * Lets a host activity pick a gallery image and returns it as an MD5-based name plus hex-encoded
 * JPEG bytes. csPick or userIconPick stores a Callback and launches the picker with request code
 * 2020 or 2021. Results arrive only when the host forwards them to onActivityResult, which decodes
 * and shrinks the bitmap. Code 2020 delivers at once, while 2021 first opens a CropDialog and
 * delivers the cropped, further shrunk image.
 */
package epd.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunStringUtil;

import epd.module.FragmentContainerActivity;
import epd.utils.crop.CropCallback;
import epd.utils.crop.CropDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImagePicker {
    private static final String LOG_TAG = "ImagePicker";

    /**
     * Created lazily and shared, so the activity and both callbacks are global state that each
     * later init or pick overwrites.
     */
    private static ImagePicker picker;

    /**
     * Until init sets this, both pick methods only store their callback and launch nothing.
     */
    private FragmentContainerActivity mPlatformActivity;

    private ImagePicker() {

    }

    public static ImagePicker getInstance() {
        if (picker == null) {
            picker = new ImagePicker();
        }
        return picker;
    }

    public void init(FragmentContainerActivity platformActivity) {
        this.mPlatformActivity = platformActivity;
    }

    /**
     * Ignores other request codes, non-OK results and a null Intent; any decode or I/O failure is
     * printed and no callback fires.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2020 || requestCode == 2021) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Uri uri = data.getData();
                EfunLogUtil.logI("test", "uri : " + uri);
                try {
                    ContentResolver cr = mPlatformActivity.getContentResolver();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Uses two bytes per pixel and no alpha, half of what the default ARGB_8888
                    // needs.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    InputStream in = cr.openInputStream(uri);
                    Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
                    in.close();
                    if (bitmap != null) {
                        EfunLogUtil.logD(LOG_TAG, "压缩前，大小：" + bitmap.getByteCount() / 1024 + "K ，宽：" + bitmap.getWidth() + " ，高：" + bitmap.getHeight());
                        int w = bitmap.getWidth();
                        int h = bitmap.getHeight();
                        // Shrinks both sides by 10% per pass, truncating to int, until their sum
                        // is at most 2000. Example: 1600x1200 becomes 1440x1080, then 1296x972,
                        // then 1166x874, then 1049x786 (sum 1835).
                        while (w + h > 2000) {
                            w *= 0.9;
                            h *= 0.9;
                        }
                        if (w < bitmap.getWidth() && h < bitmap.getHeight()) {//缩小了才压缩，放大不压缩
                            bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
                        }
                        Log.i(LOG_TAG, "压缩后，大小：" + bitmap.getByteCount() / 1024 + "K ，宽：" + bitmap.getWidth() + " ，高：" + bitmap.getHeight());

                        if (requestCode == 2020 && csCallback != null) {
                            // Hashed from bitmap.toString(), not from the pixel data.
                            String name = EfunStringUtil.toMd5(bitmap.toString(), false);
                            EfunLogUtil.logD(LOG_TAG, "name:" + name);
                            String hexData = byte2hex(bitmap2Bytes(bitmap));
                            csCallback.onSuccess(name, hexData);
                        } else if (requestCode == 2021 && userIconCallback != null) {
                            // userIconCallback fires only when the user presses OK in this dialog.
                            final CropDialog cropDialog = new CropDialog(mPlatformActivity, bitmap, new CropCallback() {
                                @Override
                                public void success(Bitmap bitmap) {

                                    //缩放，不然太大了
                                    int w = bitmap.getWidth();
                                    int h = bitmap.getHeight();
                                    // For a 500x500 crop the passes give 450, 405, 364, 327 and
                                    // 294, so a 294x294 image (sum 588) is encoded.
                                    while (w + h > 600) {
                                        w *= 0.9;
                                        h *= 0.9;
                                    }
                                    if (w < bitmap.getWidth() && h < bitmap.getHeight()) {//缩小了才压缩，放大不压缩
                                        bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
                                    }

                                    String name = EfunStringUtil.toMd5(bitmap.toString(), false);
                                    Log.d(LOG_TAG, "name:" + name);
                                    String hexData = byte2hex(bitmap2Bytes(bitmap));
                                    userIconCallback.onSuccess(name, hexData);
                                }
                            });
                            cropDialog.show();
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    private Callback csCallback;

    /**
     * Stores the callback before launching, so it is in place when the 2020 result returns.
     */
    public void csPick(Callback callback) {
        this.csCallback = callback;
        if (mPlatformActivity != null) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            mPlatformActivity.startActivityForResult(intent, 2020);
        }
    }

    private Callback userIconCallback;

    /**
     * Works like csPick, but code 2021 routes the result through the crop dialog.
     */
    public void userIconPick(Callback callback) {
        this.userIconCallback = callback;
        if (mPlatformActivity != null) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            mPlatformActivity.startActivityForResult(intent, 2021);
        }
    }

    public interface Callback {
        void onSuccess(String name, String hexData);
    }


    public static String byte2hex(byte[] b)
    {
        char[] arr = "0123456789abcdef".toCharArray();
        StringBuilder sb = new StringBuilder();
        for (byte aB : b) {
            // Masking with 0xff stops sign extension: byte 0xAB is -85, and -85 >> 4 would be a
            // negative index, while (0xAB & 0xff) >> 4 is 10, giving 'a'; the next line adds 'b'.
            sb.append(arr[(aB & 0xff) >> 4]);
            sb.append(arr[aB & 0xf]);
        }
        return sb.toString();
    }

    public byte[] bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Encodes as JPEG at quality 80, so hexData carries no alpha.
        bm.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        return baos.toByteArray();
    }
}
