/*
 * Static helpers for the login screens: copying text to the clipboard, parsing a user-message JSON
 * reply, looking up language-prefixed strings and integer resources, checking email format, hiding
 * the soft keyboard, and storing credentials. Each save method passes its values through
 * EfunCipher.encryptEfunData and writes them under fixed keys in "Efun.db". The matching getter
 * reads the same keys and decrypts them through the shared decryptEfunData helpers, so a save and
 * its getter must agree on keys and array order.
 */
package com.talnora.os.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.bean.LoadUserMsgParam;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EfunHelper {

	/**
	 * 拷贝内容至剪贴板
	 *
	 * @param context
	 * @param text
	 */
	public static void copy(Context context, String text) {

		ClipboardManager clipboard = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// The first argument is only the clip's label; the text itself is the copied content.
		ClipData clip = ClipData.newPlainText("uuid", text);
		clipboard.setPrimaryClip(clip);

	}

	/**
	 * 将json字符串解析为LoadUserMsgParam
	 *
	 * @param jsonMsg
	 * @return
	 */
	public static LoadUserMsgParam strToLoadUserMsgParam(String jsonMsg) {
		// Stays null when the input is empty or not valid JSON, so callers must check for null;
		// optString turns any absent key into "", e.g. {"code":"1"} gives an empty message, email
		// and phone.
		LoadUserMsgParam param = null;
		if (!TextUtils.isEmpty(jsonMsg)) {
			try {
				JSONObject jobj = new JSONObject(jsonMsg);
				param = new LoadUserMsgParam();
				param.setCode(jobj.optString("code"));
				param.setMessage(jobj.optString("message"));
				param.setEmail(jobj.optString("email"));
				param.setPhone(jobj.optString("phone"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return param;
	}

	/**
	 * 根据名字获取单个字符串
	 *
	 * @param cxt
	 * @param resourcesName
	 * @return
	 */
	public static String getString(Context cxt,
                                   String resourcesName) {
		String value = "";
		// Resource names get the lower-cased SDK language as a prefix, e.g. language "EN" and name
		// "title" look up "en_title"; with no language set the method logs and returns "".
		String language = EfunResConfiguration.getSDKLanguage(cxt)
				.toLowerCase();

		if (!TextUtils.isEmpty(language)) {
			value = EfunResourceUtil.findStringByName(cxt,
					language + "_" + resourcesName);
		} else {
			EfunLogUtil
					.logE("sdk has not set the value of language,please check it!");
		}
		return value;
	}

	/**
	 * 加密保存账户和密码
	 *
	 * @param strings 账户,密码
	 */
	public static void saveValuesByEfunDES(Context cxt, String[] strings) {

		// Expects the account at strings[0] and the password at strings[1]; a null array saves
		// nothing.
		if (strings == null)
			return;
		String ID = EfunCipher.encryptEfunData(strings[0]);
		String PW = EfunCipher.encryptEfunData(strings[1]);
		EfunDatabase.saveSimpleInfo(cxt, "Efun.db", "login_username", ID);
		EfunDatabase.saveSimpleInfo(cxt, "Efun.db", "login_password", PW);

	}

	/**
	 * 获取已经加密保存的efun的账户和密码,并且解密
	 *
	 * @return 账户和密码
	 */
	public static String[] getSavedEfunInfo(Context cxt) {

		String ID = EfunDatabase.getSimpleString(cxt, "Efun.db", "login_username");
		String PW = EfunDatabase.getSimpleString(cxt, "Efun.db", "login_password");
		// Returns account then password, in the order they were saved; a missing or empty stored
		// value comes back as "" rather than null.
		return decryptEfunData(new String[]{ID, PW});

	}

	/**
	 * 加密并保存手机号快捷登录的国家码、手机号和密码
	 *
	 */
	public static void savePhoneValuesByEfunDES(Context cxt, String[] strings) {
		String phone_country_code, phone_number, phone_password;
		// Expects country code, number and password at indexes 0, 1 and 2, the same order
		// getSavedPhoneInfo returns them in.
		if (strings == null)
			return;

		phone_country_code = EfunCipher.encryptEfunData(strings[0]);
		phone_number = EfunCipher.encryptEfunData(strings[1]);
		phone_password = EfunCipher.encryptEfunData(strings[2]);
		//保存加密账户
		EfunDatabase.saveSimpleInfo(cxt, "Efun.db", "phone_country_code", phone_country_code);
		EfunDatabase.saveSimpleInfo(cxt, "Efun.db", "phone_number", phone_number);
		EfunDatabase.saveSimpleInfo(cxt, "Efun.db", "phone_login_password", phone_password);

	}

	/**
	 * 获取已经加密保存的手机号快捷登录的账号和密码,并且解密(手机号快捷登录账号和密码)
	 *
	 * @return 国家码、手机号和密码
	 */
	public static String[] getSavedPhoneInfo(Context cxt) {
		String phone_country_code, phone_number, phone_password;
		phone_country_code = EfunDatabase.getSimpleString(cxt, "Efun.db", "phone_country_code");
		phone_number = EfunDatabase.getSimpleString(cxt, "Efun.db", "phone_number");
		phone_password = EfunDatabase.getSimpleString(cxt, "Efun.db", "phone_login_password");
		return decryptEfunData(new String[]{phone_country_code, phone_number, phone_password});
	}

	/**
	 * 保存更新密码
	 * @param cxt
	 * @param pwd
	 */
	public static void updateSavedPwd(Context cxt, String pwd){
		// Overwrites only the phone password key, so a later getSavedPhoneInfo pairs the new
		// password with the country code and number saved earlier.
		String phone_password = EfunCipher.encryptEfunData(pwd);
		//保存加密密码
		EfunDatabase.saveSimpleInfo(cxt, "Efun.db", "phone_login_password", phone_password);
	}


	/**
	 * 解密
	 *
	 * @param str 已加密数据
	 * @return 返回解密后数据
	 */
	private static String decryptEfunData(String str) {

		// Empty or null entries return "" at once, so the cipher is never given blank input.
		if (TextUtils.isEmpty(str)) {
			return "";
		}
		return EfunCipher.decryptEfunData(str);
	}

	/**
	 * 解密数据
	 *
	 * @param str
	 * @return
	 */
	private static String[] decryptEfunData(String[] str) {
		String[] s = new String[str.length];
		for (int i = 0; i < str.length; i++) {
			s[i] = decryptEfunData(str[i]);
		}
		return s;
	}

	/**
	 * 根据资源名称，获取资源的integer值
	 *
	 * @param ctx
	 * @param resourcesName
	 * @return
	 */
	public static Integer getIntResByName(Context ctx, String resourcesName) {
		// getIdentifier returns 0 when no integer resource has this name; getInteger(0) then
		// throws, the catch logs the name and 0 is returned, so 0 also means not found.
		int resId = ctx.getResources()
				.getIdentifier(resourcesName, "integer",
						ctx.getPackageName());
		Integer value = 0;
		try {
			value = ctx.getResources().getInteger(resId);
		} catch (Exception e) {
			EfunLogUtil.logE("efun", "resourcesName:"
					+ resourcesName);
		}
		return value;
	}

	/**
	 * 判断邮件地址是否合法
	 * @param strEmailAdrress	email字符串
	 * @return
	 */
	public static boolean matchEmailFormat(String strEmailAdrress){
		if(TextUtils.isEmpty(strEmailAdrress)){
			return false;
		}
		String regAndroid = "^[\\w-]+(\\.[\\w-]+)*@[\\w-]+(\\.[\\w-]+)+$";
		Pattern p = Pattern.compile(regAndroid);
		Matcher m = p.matcher(strEmailAdrress);
		return m.matches();
	}

	/**
	 * @param context 上下文环境
	 * @param windowToken 隐藏键盘时需要的token
	 * */
	public static void hideSoftKeyboard(Context context, IBinder windowToken){
		try {
			InputMethodManager mInputManager = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED.
			boolean isOpen = mInputManager.isActive();
			if (isOpen) {
				mInputManager.hideSoftInputFromWindow(
						windowToken,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} catch (Exception e) {
			EfunLogUtil.logD("hide soft keyboard error!");
		}
	}
}
