/*
 * A single-method callback that receives the cropped bitmap.
 */
package epd.utils.crop;

import android.graphics.Bitmap;

public interface CropCallback {
    void success(Bitmap bitmap);
}
