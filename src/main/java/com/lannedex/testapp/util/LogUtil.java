/*
 * Writes level-based logs to logcat and, as JSON lines, to the test service, but only when
 * ConnectionUtil reports test mode. Info lines are also queued while caching is on, which
 * ConnectionUtil turns on before the service connects; turning caching off sends the queue to the
 * service in order. logVersion, toast and report pass version data, on-screen messages and report
 * trees over the same connection.
 */
package com.lannedex.testapp.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lannedex.testapp.bean.DetailModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LogUtil {

    public static final String TAG = "eason";
    private static final String TOAST = "toast";
    /**
     * Shared with ConnectionUtil through setIsCacheLog; cacheList holds JSON lines in the order
     * they were logged.
     */
    private static boolean isCacheLog = false;
    private static ArrayList<String> cacheList = new ArrayList<>();

    /**
     * Logs the version under tag and under tag_version, then sends it as a type and data JSON
     * record; with tag eason, the type is eason_version.
     */
    public static void logVersion(String tag, String version) {
        i(tag, version);
        i(tag + "_version", version);
        try {
            JSONObject object = new JSONObject();
            object.put(EasonConstant.TYPE, tag + "_version");
            object.put(EasonConstant.DATA, version);
            ConnectionUtil.saveData2Eason(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void v(String msg) {
        v(TAG, msg);
    }

    /**
     * An empty msg is replaced by a placeholder and an empty tag by TAG, each through a further
     * call, so the chain ends at TAG with a non-empty message; d, i, w and e follow the same
     * pattern.
     */
    public static void v(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            v(tag, "log msg is empty!");
            return;
        } else if (TextUtils.isEmpty(tag)) {
            v(msg);
            return;
        }

        if (ConnectionUtil.isTestMode()) {
            Log.v(tag, msg);
            easonLog(Log.VERBOSE, tag, msg);
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            d(tag, "log msg is empty!");
            return;
        } else if (TextUtils.isEmpty(tag)) {
            d(msg);
            return;
        }

        if (ConnectionUtil.isTestMode()) {
            Log.d(tag, msg);
            easonLog(Log.DEBUG, tag, msg);
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            i(tag, "log msg is empty!");
            return;
        } else if (TextUtils.isEmpty(tag)) {
            i(msg);
            return;
        }

        // Unlike the other levels, info lines are also cached while caching is on, whatever
        // isTestMode returns; they are still printed only in test mode.
        if (ConnectionUtil.isTestMode()) {
            Log.i(tag, msg);
            easonLog(Log.INFO, tag, msg);
        }
        if(isCacheLog){
            cacheLog(Log.INFO, tag, msg);
        }
    }

    public static void w(String msg){
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            w(tag, "log msg is empty!");
            return;
        } else if (TextUtils.isEmpty(tag)) {
            w(msg);
            return;
        }

        if (ConnectionUtil.isTestMode()) {
            Log.w(tag, msg);
            easonLog(Log.WARN, tag, msg);
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            e(tag, "log msg is empty!");
            return;
        } else if (TextUtils.isEmpty(tag)) {
            e(msg);
            return;
        }

        if (ConnectionUtil.isTestMode()) {
            Log.e(tag, msg);
            easonLog(Log.ERROR, tag, msg);
        }
    }

    /**
     * After the plain error line, sends a second error line holding the throwable and its stack
     * frames, one "at" line per frame. An empty msg drops the throwable; a null tr makes
     * getStackTrace throw, and the catch below absorbs that.
     */
    public static void e(String tag, String msg , Throwable tr) {
        if (TextUtils.isEmpty(msg)) {
            e(tag, "log msg is empty!");
            return;
        }

        if (TextUtils.isEmpty(tag)) {
            e(TAG, msg, tr);
            return;
        }

        if (ConnectionUtil.isTestMode()) {
            Log.e(tag, msg, tr);
            easonLog(Log.ERROR, tag, msg);

            try {
                StackTraceElement[] arr = tr.getStackTrace();
                if (arr != null && arr.length > 0) {
                    StringBuilder report = new StringBuilder();
                    report.append("\n").append(tr.toString()).append("\n");
                    for (int i = 0; i < arr.length; i++) {
                        report.append("\tat ").append(arr[i].toString()).append("\n");
                    }
                    e(tag, "Throwable : " + report.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void toast(Context context, String msg) {
        if (TextUtils.isEmpty(msg)) {
            e(TOAST, "msg is empty!");
            return;
        }
        if (null == context) {
            e(TOAST, "context is null!");
            return;
        }

        // The toast shows only in test mode; otherwise the call does nothing beyond the checks
        // above.
        if (ConnectionUtil.isTestMode()) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            easonLog(Log.INFO, TOAST, msg);
        }
    }

    /**
     * A null bean is ignored; otherwise the tree goes to saveReport as Gson JSON.
     */
    public static void report(DetailModel bean) {
        if (bean != null) {
            ConnectionUtil.saveReport(bean);
        }
    }

    /**
     * Sends level, tag, msg and a millisecond timestamp as one JSON line; logMsg2Eason checks test
     * mode again before sending.
     */
    private static void easonLog(int level, String tag, String msg) {
        try {
            JSONObject object = new JSONObject();
            object.put(EasonConstant.LOG_LEVEL, level);
            object.put(EasonConstant.LOG_TAG, tag);
            object.put(EasonConstant.LOG_MSG, msg);
            object.put(EasonConstant.LOG_TIMESTAMP, System.currentTimeMillis());
            ConnectionUtil.logMsg2Eason(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same record as easonLog but stores it instead of sending it, so it can be flushed
     * once the service is bound.
     */
    private static void cacheLog(int level, String tag, String msg){
        try {
            JSONObject object = new JSONObject();
            object.put(EasonConstant.LOG_LEVEL, level);
            object.put(EasonConstant.LOG_TAG, tag);
            object.put(EasonConstant.LOG_MSG, msg);
            object.put(EasonConstant.LOG_TIMESTAMP, System.currentTimeMillis());
            cacheList.add(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passing false flushes the cache. The start and end markers go through i after the flag is
     * cleared, so they are not cached, and each held line is removed from the front and sent,
     * oldest first. When the mode is not test, logMsg2Eason drops the lines, but they are still
     * printed to logcat here.
     */
    public static void setIsCacheLog(boolean isCacheLog) {
        LogUtil.isCacheLog = isCacheLog;
        if (!isCacheLog && cacheList != null){
            i(TAG,"cacheLog start! ");
            while (!cacheList.isEmpty()){
                String log = cacheList.remove(0);
                ConnectionUtil.logMsg2Eason(log);
                Log.i(TAG,"cacheLog: "+log);
            }
            i(TAG,"cacheLog end! ");
        }
    }

    public static boolean isTestMode() {
        return ConnectionUtil.isTestMode();
    }

}
