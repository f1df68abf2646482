/*
 * Keeps one process-wide binding to the test service and forwards config requests, data, reports
 * and log lines to it. bindConnection checks that the service resolves, turns on log caching in
 * LogUtil and starts the bind. When the binder arrives, EasonConnection calls init, which flushes
 * the cached logs and, in test mode, installs CrashHandler, reports the version and loads config.
 * Each forwarding method first asks isTestMode and, when the answer is false, does nothing or
 * returns its input.
 */
package com.lannedex.testapp.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.RemoteException;
import android.util.Log;

import com.lannedex.testapp.bean.DetailModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionUtil {
    private static EasonConnection mConnection = null;
    private static Context mContext;
    /**
     * Cached answer from the service: 0 means not asked yet, 1 test mode, 2 not test mode.
     */
    private static int testMode = 0;

    public static void bindConnection(Context context) {
        Log.i("testapp", "绑定service");
        Intent mIntent = new Intent("com.lannedex.testapp.service.TestAppAidlService");
        mIntent.setPackage("com.lannedex.testapp");
        mIntent.putExtra(EasonConstant.PACKAGE_NAME,context.getPackageName());

        // The intent names a package, so this finds only that app's service; with no match,
        // nothing is bound and logs are not cached.
        List<ResolveInfo> list = context.getPackageManager().queryIntentServices(mIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list == null || list.isEmpty() || list.size() == 0) {
            Log.i("testapp","未安装Test APP");
            return;
        }

        // Logs written before the service connects are held until init turns caching off.
        LogUtil.setIsCacheLog(true);

        mConnection = new EasonConnection();
        // init does nothing while mContext is null, so it has to be set before the bind can
        // deliver onServiceConnected.
        mContext = context;
        if (mConnection != null) {
            try {
                context.bindService(mIntent, mConnection, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.i("testapp", "绑定平台service为null");
            LogUtil.setIsCacheLog(false);
        }
    }

    /**
     * Called from onServiceConnected after the binder is set. Turning caching off first sends the
     * held logs, which already asks the service for the mode; the mode is then asked again here
     * and cached.
     */
    public static void init(){
        LogUtil.setIsCacheLog(false);
        if (mContext != null){
            try {
                if (mConnection.getmEason().isTestMode()) {
                    testMode = 1;
                    new CrashHandler();
                    LogUtil.logVersion(LogUtil.TAG, EasonConstant.JAR_VERSION);
                    JSONObject keys = new JSONObject();
                    // The request carries config_keys, and the service's reply goes to ConfigUtil
                    // together with the saved context.
                    keys.put(EasonConstant.CONFIG_KEYS,"");
                    String config = getConfigFromEason(keys.toString());
                    ConfigUtil.getConfig(mContext,config);
                }else {
                    testMode = 2;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unbinds but keeps mConnection and testMode, so isTestMode keeps answering from its cache
     * afterwards.
     */
    public static void unBindConnection(Context context) {
        Log.i("Eason", "解绑平台service");
        if (mConnection != null) {
            try {
                context.unbindService(mConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.i("Eason", "解绑平台service为null");
        }
    }

    /**
     * Returns the cached mode when it is known; otherwise it asks the service. Without a
     * connection or binder it returns false without caching, so a later call asks again, and a
     * failing call also leaves the mode unknown.
     */
    public static boolean isTestMode() {
        if (testMode == 1) {
            return true;
        } else if (testMode == 2) {
            return false;
        }

        boolean isTestMode = false;
        if (mConnection == null) {
        } else if (mConnection.getmEason() == null) {
        } else {
            try {
                isTestMode = mConnection.getmEason().isTestMode();
                if (isTestMode) {
                    testMode = 1;
                } else {
                    testMode = 2;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isTestMode;
    }

    /**
     * Returns the service's config for configJson in test mode; otherwise, or when the call
     * throws, it returns configJson unchanged.
     */
    public static String getConfigFromEason(String configJson) {
        String config = configJson;
        if (isTestMode()) {
            try {
                config = mConnection.getmEason().getGameConfig(configJson);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return config;
    }

    public static void saveData2Eason(String data) {
        if (isTestMode()) {
            try {
                mConnection.getmEason().saveData(data);
                Log.i("eason", "saveData " + data);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void saveReport(DetailModel bean) {
        if (isTestMode()) {
            try {
                mConnection.getmEason().saveReport(bean.toString());
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void logMsg2Eason(String log) {
        if (isTestMode()) {
            try {
                mConnection.getmEason().log(log);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
