/*
 * Encrypts strings with AES in CBC mode and carries the result as unwrapped Base64 text. Both
 * directions answer "" on null input or on any failure, so callers cannot tell a failure from an
 * empty value.
 */
package com.talnora.core.cipher;

import android.util.Base64;

import com.talnora.core.tools.EfunLogUtil;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric encryption of stored credentials: decryptEfunData(encryptEfunData(x)) == x.
 */
public class EfunCipher {

    private static final byte[] KEY = "efun.local.store".getBytes();

    /**
     * A fresh Cipher is made per call, since a Cipher holds state between init and doFinal. Both
     * the key and the IV come from KEY, so changing KEY leaves earlier stored text undecryptable,
     * and decrypt then gives "".
     */
    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(KEY));
        return cipher;
    }

    public static String encryptEfunData(String data) {
        if (data == null) {
            return "";
        }
        try {
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            EfunLogUtil.logE("efun", e);
            return "";
        }
    }

    public static String decryptEfunData(String data) {
        if (data == null || data.length() == 0) {
            return "";
        }
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(data, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            EfunLogUtil.logE("efun", e);
            return "";
        }
    }
}
