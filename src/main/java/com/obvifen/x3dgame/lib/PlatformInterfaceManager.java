/*
 * Holds the key-to-handler table the engine calls into.
 */
package com.obvifen.x3dgame.lib;

import java.util.HashMap;
import java.util.Map;

/**
 * Register by key, call by key. A second registration of a key replaces the first.
 */
public class PlatformInterfaceManager {

    /**
     * One table for the whole process, shared by every registration and call.
     */
    private static final PlatformInterfaceManager sInstance = new PlatformInterfaceManager();
    private final Map<String, PlatformInterface> mFuncs = new HashMap<>();

    public static PlatformInterfaceManager Instance() {
        return sInstance;
    }

    public void RegistPlatformFunc(String key, PlatformInterface func) {
        // HashMap put, so the later handler wins.
        mFuncs.put(key, func);
    }

    /** The call the engine makes: the handler's answer, or null when no handler has the key. */
    public String CallPlatformFunc(String key, String strInput, String jsoncallback) {
        PlatformInterface func = mFuncs.get(key);
        // An unknown key returns null without error, so the engine must treat null as "no
        // handler".
        return func == null ? null : func.PlatformFunc(strInput, jsoncallback);
    }
}
