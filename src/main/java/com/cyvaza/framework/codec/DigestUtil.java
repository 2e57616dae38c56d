package com.cyvaza.framework.codec;

import java.security.MessageDigest;

/**
 * 信息摘要工具类
 */
public class DigestUtil
{

    /**
     * Digests the UTF-8 bytes of text with the named algorithm ("MD5", "SHA-1", ...) and returns
     * lowercase hex, or null if the algorithm is unavailable.
     */
    public static String digest(String text, String algorithm)
    {
        try
        {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            byte[] bytes = md.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes)
            {
                sb.append(Character.forDigit((b >>> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

}
