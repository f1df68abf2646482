/*
 * Builds and sends the reply to the test service's config request. getConfig fills one data object
 * in two independent steps: package facts (manifest fields, meta-data, permissions, certificate
 * digests), then the requested string settings looked up by resource name. A failure in either
 * step is logged and the other step still runs, so the reply may be partial. The reply is wrapped
 * with a type field and handed to ConnectionUtil as one JSON string.
 */
package com.lannedex.testapp.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;

import java.security.MessageDigest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answers the test service's config request with the game's configuration, sent as
 * {"type":"config","data":{...}}.
 */
public class ConfigUtil {

    /**
     * config is the service's request, e.g. {"config_keys":["efunGameCode"]}: each named key is
     * answered with the game's string setting of that name.
     */
    public static void getConfig(Context context, String config) {
        // Shared by both try blocks; whatever each block managed to add is sent.
        JSONObject data = new JSONObject();
        try {
            String packageName = context.getPackageName();
            data.put(EasonConstant.PACKAGE_NAME, packageName);
            // One lookup asks for signatures, requested permissions and meta-data together, which
            // manifest() and the loop below rely on.
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES | PackageManager.GET_PERMISSIONS | PackageManager.GET_META_DATA);
            data.put(EasonConstant.MANIFEST, manifest(info));
            JSONArray signatures = new JSONArray();
            // The signatures array can be null, and then an empty array is sent.
            if (info.signatures != null) {
                for (Signature signature : info.signatures) {
                    // A new MessageDigest per certificate, so no digest state carries over between
                    // signatures.
                    byte[] sha1 = MessageDigest.getInstance("SHA1").digest(signature.toByteArray());
                    JSONObject sign = new JSONObject();
                    sign.put(EasonConstant.SHA1, hex(sha1));
                    // The same 20-byte digest again, as Base64 with NO_WRAP so the value has no
                    // line breaks.
                    sign.put(EasonConstant.HASHKEY, Base64.encodeToString(sha1, Base64.NO_WRAP));
                    signatures.put(sign);
                }
            }
            data.put(EasonConstant.SIGNATURES, signatures);
        } catch (Exception e) {
            // On failure the data keeps only what was put before the exception, such as the
            // package name.
            LogUtil.e(LogUtil.TAG, "read package info failed", e);
        }
        try {
            JSONObject values = new JSONObject();
            // Put before parsing, so a malformed request still yields an empty config object
            // rather than none.
            data.put(EasonConstant.CONFIG, values);
            JSONArray keys = new JSONObject(config).getJSONArray(EasonConstant.CONFIG_KEYS);
            for (int i = 0; i < keys.length(); i++) {
                String key = keys.getString(i);
                // getIdentifier returns 0 when the app has no string resource of that name, and
                // the key is then answered with JSON null; a duplicate key simply writes the same
                // value twice.
                int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
                values.put(key, id == 0 ? JSONObject.NULL : context.getString(id));
            }
        } catch (Exception e) {
            LogUtil.e(LogUtil.TAG, "malformed config request: " + config, e);
        }
        try {
            JSONObject object = new JSONObject();
            object.put(EasonConstant.TYPE, EasonConstant.CONFIG);
            object.put(EasonConstant.DATA, data);
            // Sent even when both steps failed; the reply then holds whatever data was gathered.
            ConnectionUtil.saveData2Eason(object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects the version, SDK levels, meta-data and requested permissions of the package into
     * one object.
     */
    private static JSONObject manifest(PackageInfo info) throws Exception {
        JSONObject manifest = new JSONObject();
        manifest.put("versionName", info.versionName);
        manifest.put("versionCode", info.versionCode);
        manifest.put("minSdkVersion", info.applicationInfo.minSdkVersion);
        manifest.put("targetSdkVersion", info.applicationInfo.targetSdkVersion);
        Bundle metaData = info.applicationInfo.metaData;
        if (metaData != null) {
            JSONObject meta = new JSONObject();
            for (String key : metaData.keySet()) {
                // String.valueOf turns any meta-data value into text, e.g. an int 5 becomes "5"
                // and a null value becomes "null".
                meta.put(key, String.valueOf(metaData.get(key)));
            }
            manifest.put("meta-data", meta);
        }
        JSONArray permissions = new JSONArray();
        // requestedPermissions is null when the app requests none; an empty array is sent then.
        if (info.requestedPermissions != null) {
            for (String permission : info.requestedPermissions) {
                permissions.put(permission);
            }
        }
        manifest.put("permissions", permissions);
        return manifest;
    }

    /**
     * Upper-case hex pairs joined by colons, e.g. bytes {0x0A, 0xFF} give "0A:FF"; an empty array
     * gives "".
     */
    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            if (sb.length() > 0) {
                sb.append(':');
            }
            // The formatter treats a negative byte as unsigned, so 0xFF prints as "FF" rather than
            // a sign-extended value.
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }
}
