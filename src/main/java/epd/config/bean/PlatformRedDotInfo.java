/*
 * A lazily created singleton whose set of read keys only grows. Every access is synchronized on
 * the instance, and marking a key twice changes nothing because the set ignores duplicates.
 */
package epd.config.bean;

import java.util.HashSet;
import java.util.Set;

/**
 * The platform's red dots: a dot is shown until its key is marked read.
 */
public class PlatformRedDotInfo {
    private static PlatformRedDotInfo instance;
    private final Set<String> readKeys = new HashSet<>();

    public static synchronized PlatformRedDotInfo getInstance() {
        if (instance == null) {
            instance = new PlatformRedDotInfo();
        }
        return instance;
    }

    /** Marks the dot of this key read. */
    public synchronized void updateValue(String key) {
        readKeys.add(key);
    }

    public synchronized boolean isRead(String key) {
        // A key never passed to updateValue reports false, so its dot stays shown.
        return readKeys.contains(key);
    }
}
