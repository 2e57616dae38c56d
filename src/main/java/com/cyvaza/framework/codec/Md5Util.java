/*
 * Returns the MD5 digest of a string as 32 lowercase hex characters, hashing the string's
 * default-charset bytes. Any exception is printed and null is returned.
 */
package com.cyvaza.framework.codec;

import java.security.MessageDigest;

/**
 * MD5算法工具类
 *
 */
public class Md5Util
{

    public static String md5Hex(String plainText)
    {

        // 字符数组
        char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

        try
        {

            // 获取信息摘要，并指定为MD5加密
            MessageDigest md = MessageDigest.getInstance("MD5");

            // 输入的字符串转换成字节数组
            md.update(plainText.getBytes());

            // 转换为MD5加密的16位byte数组
            byte b[] = md.digest();

            // 拼接成32位的16进制MD5字符串
            char str[] = new char[16 * 2];
            int k = 0;
            for (int i = 0; i < 16; i++)
            {
                byte byte0 = b[i];
                // The byte is sign-extended to an int before the shift, but the 0xf mask keeps
                // only the high nibble. So -1 (0xFF) gives 15 twice, and the text is "ff".
                str[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
                str[k++] = HEX_DIGITS[byte0 & 0xf];
            }

            // 返回结果
            return new String(str);

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // Reached only after an exception, for example if MD5 is unavailable, so callers must
        // handle null.
        return null;
    }

}
