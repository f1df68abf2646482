/*
 * Static helpers: a drawable lookup by resource name, and the callback contract that image uploads
 * report through.
 */
package epd.utils;

import android.content.Context;

import com.talnora.core.tools.EfunResourceUtil;

public class CommonUtil {

    /** The platform drawable of this name in the app's package. */
    public static int getEfunOrQfunDrawableId(Context context, String name) {
        return EfunResourceUtil.findDrawableIdByName(context, name);
    }

    public interface UploadImageCallback {
        void success(String imageUrl);

        void fail();
    }
}
