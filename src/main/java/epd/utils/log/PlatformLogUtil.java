/*
 * Info logging under one fixed tag for every platform message.
 */
package epd.utils.log;

import com.talnora.core.tools.EfunLogUtil;

public class PlatformLogUtil {
    private static final String TAG = "efunPlatform";

    public static void logI(String msg) {
        EfunLogUtil.logI(TAG, msg);
    }
}
