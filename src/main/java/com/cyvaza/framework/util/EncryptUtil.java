/*
 * Builds month-salted encodings of strings. Two month digits are appended to the text, which is
 * Base64-encoded, given a fixed prefix, and Base64-encoded again, all without line wraps.
 * decodeWithMonth reverses encodeWithMonth, and encryptByChannel chooses SHA-1 or encryptBaihe by
 * channel name.
 */
package com.cyvaza.framework.util;

import android.util.Base64;

import com.cyvaza.framework.codec.DigestUtil;

import java.util.Calendar;

public class EncryptUtil {

    /**
     * "union" and "cyvaza" are hashed with SHA-1 and "baihe" goes through encryptBaihe. Any other
     * channel returns the input unchanged. A null channel throws NullPointerException.
     */
    public static String encryptByChannel(String channel, String o) {
        if (channel.equals("union")) {
            o = DigestUtil.digest(o, "SHA-1");
        } else if (channel.equals("cyvaza")) {
            o = DigestUtil.digest(o, "SHA-1");
        } else if (channel.equals("baihe")) {

            o = encryptBaihe(o);
        }

        return o;
    }

    public static String encryptBaihe(String s1) {
        try {
            // The month is 1-based here: in March "ab" becomes "ab03" before encoding.
            int mon = Calendar.getInstance().get(Calendar.MONTH) + 1;
            s1 = s1 + String.format("%02d", mon);
            // The text is encoded with the platform default charset, and any exception returns s1
            // as far as it was transformed.
            s1 = Base64.encodeToString(("@S9Pa" + Base64.encodeToString(s1.getBytes(), Base64.NO_WRAP)).getBytes(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return s1;
    }

    public static String encodeWithMonth(String src) {
        String ret = "";
        try {
            // Calendar.MONTH is zero-based and is used as is, so March appends "02"; any exception
            // leaves the empty result.
            int mon = Calendar.getInstance().get(Calendar.MONTH);
            src = new StringBuffer(src).append(String.format("%02d", mon)).toString();
            ret = Base64.encodeToString(("EDMT" + Base64.encodeToString(src.getBytes(), Base64.NO_WRAP)).getBytes(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static String decodeWithMonth(String src) {
        String temp;
        String ret = "";
        try {
            temp = new String(Base64.decode(src.getBytes(), Base64.NO_WRAP));
            // Drops the four-character prefix without checking its text; shorter input yields "".
            if (temp.length() < 4) return ret;
            temp = temp.substring(4);

            ret = new String(Base64.decode(temp.getBytes(), Base64.NO_WRAP));
            if (ret.length() < 2) return "";
            // Drops the two month digits, so "ab02" gives "ab".
            ret = ret.substring(0, ret.length() - 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
