/*
 * Reads device facts for requests as strings. Most of them answer "" when the device, a missing
 * permission or an error keeps the value back. The UUID is created once and then stored.
 */
package com.talnora.core.tools;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.talnora.core.db.EfunDatabase;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * Device facts, as far as the device gives them.
 */
public class EfunLocalUtil {

    public static String getVersionCode(Context context) {
        try {
            // versionCode is the integer from the manifest, e.g. 12 becomes "12"; a missing
            // package gives "".
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getLocalMacAddress(Context context) {
        try {
            // The application context is used so the WiFi service is not tied to an activity. No
            // WiFi service and no connection info both give "".
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getLocalImeiAddress(Context context) {
        // The permission is checked first, so a missing grant gives "" instead of a
        // SecurityException; other failures also give "".
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getLocalIpAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            EfunLogUtil.logE("efun", e);
        }
        return "";
    }

    /** The device UUID, made once and kept in "Efun.db". */
    public static String getEfunUUID(Context context) {
        // The first call finds "" and saves a new random UUID; later calls read it back, so the
        // value lasts until the app's data is cleared.
        String uuid = EfunDatabase.getSimpleString(context, "Efun.db", "efun_uuid");
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            EfunDatabase.saveSimpleInfo(context, "Efun.db", "efun_uuid", uuid);
        }
        return uuid;
    }

    /** True when the device UUID is kept in the app's own storage (Android 10 on), so no storage permission is needed. */
    public static boolean isPrivateUUID(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
