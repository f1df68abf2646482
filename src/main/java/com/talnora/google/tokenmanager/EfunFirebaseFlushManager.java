package com.talnora.google.tokenmanager;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.google.EfunFirebaseMessagingService;

import java.util.HashMap;
import java.util.Map;

public class EfunFirebaseFlushManager {
    /**
     * Keyed by clazzName. Access goes through lock, and a repeat registration under an existing
     * name is ignored, keeping the first callback.
     */
    private Map<String, EfunFireTokenCallback> map = new HashMap<>();
    private final Object lock = new Object();
    private static EfunFirebaseFlushManager manager = new EfunFirebaseFlushManager();

    public static EfunFirebaseFlushManager getInstance() {
        return manager;
    }


    /**
     * Callbacks run while lock is held. Because the lock is reentrant, a callback that adds or
     * removes a registration would change the map during iteration.
     */
    public void firebaseReflush(Context context) {
        synchronized (lock) {
            flushCallbacks(context);
        }
    }

    public void addFirebaseTokenCallback(Context context, String clazzName, EfunFireTokenCallback callBack) {
        synchronized (lock) {
            if (!map.containsKey(clazzName)) {
                //不存在 就加入
                String token = EfunFirebaseMessagingService.getToken_2(context);
                if (!TextUtils.isEmpty(token)) {
                    callBack.tokenResult(context, token);
                }
                map.put(clazzName, callBack);
            }
        }
    }

    public void removeFirebaseTokenCallback(String clazzName) {
        synchronized (lock) {
            map.remove(clazzName);
        }
    }


    private void flushCallbacks(Context context) {
        if (map.size() > 0) {
            for (String name : map.keySet()) {
                EfunFireTokenCallback callBack = map.get(name);
                if (callBack != null) {
                    callBack.flushToken(context, EfunFirebaseMessagingService.getToken_2(context));
                }
            }
        }
    }

}
