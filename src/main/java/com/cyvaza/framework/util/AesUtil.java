/*
 * Decrypts Base64 text with AES/ECB/PKCS5Padding under a 16-character key read as UTF-8, and
 * returns the UTF-8 plaintext. A null or wrong-length key, or any exception, yields null.
 */
package com.cyvaza.framework.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {
    public static String decrypt(String encryptedStr, String keyStr) {
        try {
            if (keyStr == null) {
                System.out.print("Key为空null");

                return null;
            }
            // 判断Key是否为16位
            if (keyStr.length() != 16) {
                System.out.print("Key长度不是16位");

                return null;
            }
            // The length check counts chars, so a non-ASCII key can give other than 16 bytes;
            // cipher setup then fails and the catch returns null.
            byte[] raw = keyStr.getBytes("utf-8");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);

            byte[] original = cipher.doFinal(org.apache.commons.codec.binary.Base64.decodeBase64(encryptedStr));

            return new String(original, "utf-8");
        } catch (Exception e) {
            System.out.println(e.toString());
            return null;
        }
    }
}
