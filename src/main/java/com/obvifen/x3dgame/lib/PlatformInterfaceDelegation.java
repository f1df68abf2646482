/*
 * Registers named handlers with the PlatformInterfaceManager singleton so that callers can invoke
 * native behaviour by string name, passing a JSON string input and a callback string. Init must
 * run first: it initialises PlatformHelper with the context, then registers every handler. The
 * five image-share names ignore their input and return null. SetExitFlag parses its input into the
 * shared static exit_flag. StartUserCenter reports a statistic. The remaining handlers log, pass
 * the raw input to a PlatformHelper method and return "success".
 */
package com.obvifen.x3dgame.lib;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformInterfaceDelegation {

    /**
     * Fully qualified class name, used as the log tag by the forwarding handlers; it is not final,
     * so it can be reassigned.
     */
    public static String TAG = PlatformInterfaceDelegation.class.getName();

    /**
     * Shared state written only by the SetExitFlag handler; false until that handler parses a
     * flag, and a failed parse keeps the previous value.
     */
    public static boolean exit_flag = false;
	/**
	 * PlatformHelper gets the context before any handler is registered, so every handler that
	 * calls into it can only run after the helper is initialised.
	 */
	public static void Init(Context cContext)
	{
	    PlatformHelper.init(cContext);
	    RegistWechatImageShare();
        RegistWechatMomentsImageShare();
        RegistQQImageShare();
        RegistQZoneImageShare();
        RegistSinWeiboImageShare();
        RegistExitFlag();
        RegistStartUserCenter();

		RegistEfunJoinAlliance();
        RegistEfunVipYellow();
        RegistEfunVipPurple();
        RegistEfunVipSilver();
        RegistEfunFirstPurchase();

        RegistEfunShare();
        RegistEfunSetVipLevel();
        RegistEfunFBFloatWindow();
		Log.i("X3dgameacitivity", "PlatformInterfaceDelegation init2");
	}

    /**
     * Each image-share handler ignores both arguments and returns null.
     */
    public static void RegistWechatImageShare()
    {
        PlatformInterfaceManager.Instance().RegistPlatformFunc("WechatImageShare", new PlatformInterface() {
            @Override
            public String PlatformFunc(String strInput, String jsoncallback) {
                return null;
            }
        });
    }

    public static void RegistWechatMomentsImageShare()
    {
        PlatformInterfaceManager.Instance().RegistPlatformFunc("WechatMomentsImageShare", new PlatformInterface() {
            @Override
            public String PlatformFunc(String strInput, String jsoncallback) {
                return null;
            }
        });
    }

    public static void RegistQQImageShare()
    {
        PlatformInterfaceManager.Instance().RegistPlatformFunc("QQImageShare", new PlatformInterface() {
            @Override
            public String PlatformFunc(String strInput, String jsoncallback) {
                return null;
            }
        });
    }

    public static void RegistQZoneImageShare()
    {
        PlatformInterfaceManager.Instance().RegistPlatformFunc("QZoneImageShare", new PlatformInterface() {
            @Override
            public String PlatformFunc(String strInput, String jsoncallback) {
                return null;
            }
        });
    }

    public static void RegistSinWeiboImageShare()
    {
        // The registered name is "SinaWeiboImageShare", so callers must use that string rather
        // than the method name.
        PlatformInterfaceManager.Instance().RegistPlatformFunc("SinaWeiboImageShare", new PlatformInterface() {
            @Override
            public String PlatformFunc(String strInput, String jsoncallback) {
                return null;
            }
        });
    }

    //设置退出标志，允许和禁止退出
    public static void RegistExitFlag() {
        PlatformInterfaceManager.Instance().RegistPlatformFunc("SetExitFlag", new PlatformInterface() {
            @Override
            public String PlatformFunc(String strInput, String jsoncallback) {
                try {
                    // For example, {"flag":true} sets exit_flag to true. A missing key, a
                    // non-boolean value or malformed JSON throws JSONException, which is caught
                    // below.
                    exit_flag = new JSONObject(strInput).getBoolean("flag");
                }catch (JSONException e) {
                    e.printStackTrace();
                }
                // Returns null whether or not the flag changed, so the caller cannot tell success
                // from failure.
                return null;
            }
        });
    }

    //启动用户中心
    public static void RegistStartUserCenter() {
        PlatformInterfaceManager.Instance().RegistPlatformFunc("StartUserCenter", new PlatformInterface() {
            @Override
            public String PlatformFunc(String strInput, String jsoncallback) {
                // The "" default is never used outside the try. The statistic is sent only when
                // parsing and the "type" lookup both succeed.
                String type ="";
                JSONObject info_json = null;
                try {
                    info_json = new JSONObject(strInput);
                    type = info_json.getString("type");
                    // For input {"type":"x"} this sends ("x", "start user center").
                    PlatformHelper.sendSDKStatistic(type,"start user center");
                }catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
    }

    /**
     * The forwarding handlers all follow this pattern. strInput is passed unparsed, jsoncallback
     * is ignored, and "success" is returned whenever the helper call does not throw.
     */
    public static void RegistEfunFirstPurchase() {
        PlatformInterfaceManager.Instance().RegistPlatformFunc("EfunFirstPurchase" , new PlatformInterface() {
            @Override
            public String PlatformFunc(String strInput, String jsoncallback) {
                Log.i(TAG,"EfunFirstPurchase  PlatformFunc");
                PlatformHelper.callEfunFirstPurchase(strInput);
                return "success";
            }
        });
    }

    public static void RegistEfunVipSilver() {
        PlatformInterfaceManager.Instance().RegistPlatformFunc("EfunVipSilver" , new PlatformInterface() {
            @Override
            public String PlatformFunc(String strInput, String jsoncallback) {
                Log.i(TAG,"EfunVipSilver  PlatformFunc");
                PlatformHelper.callEfunVipSilver(strInput);
                return "success";
            }
        });
    }

    public static void RegistEfunVipPurple() {
        PlatformInterfaceManager.Instance().RegistPlatformFunc("EfunVipPurple" , new PlatformInterface() {
            @Override
            public String PlatformFunc(String strInput, String jsoncallback) {
                Log.i(TAG,"EfunVipPurple  PlatformFunc");
                PlatformHelper.callEfunVipPurple(strInput);
                return "success";
            }
        });
    }

    public static void RegistEfunVipYellow() {
        PlatformInterfaceManager.Instance().RegistPlatformFunc("EfunVipYellow" , new PlatformInterface() {
            @Override
            public String PlatformFunc(String strInput, String jsoncallback) {
                Log.i(TAG,"EfunVipYellow  PlatformFunc");
                PlatformHelper.callEfunVipYellow(strInput);
                return "success";
            }
        });
    }

    public static void RegistEfunJoinAlliance() {
        PlatformInterfaceManager.Instance().RegistPlatformFunc("EfunJoinAlliance" , new PlatformInterface() {
            @Override
            public String PlatformFunc(String strInput, String jsoncallback) {
                Log.i(TAG,"EfunJoinAlliance  PlatformFunc");
                PlatformHelper.callEfunJoinAlliance(strInput);
                return "success";
            }
        });
    }

    public static void RegistEfunShare() {
        PlatformInterfaceManager.Instance().RegistPlatformFunc("EfunShare" , new PlatformInterface() {
            @Override
            public String PlatformFunc(String strInput, String jsoncallback) {
                Log.i(TAG,"EfunShare  PlatformFunc");
                PlatformHelper.callEfunShare(strInput);
                return "success";
            }
        });
    }

    public static void RegistEfunSetVipLevel() {
        PlatformInterfaceManager.Instance().RegistPlatformFunc("EfunSetVipLevel" , new PlatformInterface() {
            @Override
            public String PlatformFunc(String strInput, String jsoncallback) {
                // The log text says "RegistEfunSetVipLevel", not the registered name
                // "EfunSetVipLevel". Search logs for that text.
                Log.i(TAG,"RegistEfunSetVipLevel  PlatformFunc");
                PlatformHelper.callSetVipLevel(strInput);
                return "success";
            }
        });
    }

    public static void RegistEfunFBFloatWindow() {
        PlatformInterfaceManager.Instance().RegistPlatformFunc("EfunFBFloatWindow" , new PlatformInterface() {
            @Override
            public String PlatformFunc(String strInput, String jsoncallback) {
                // As above, the log text carries the "Regist" prefix, unlike the registered name.
                Log.i(TAG,"RegistEfunFBFloatWindow  PlatformFunc");
                PlatformHelper.callEfunFBFloatWindow(strInput);
                return "success";
            }
        });
    }

}
