/*
 * Encodes bytes as standard Base64 text with '=' padding. A loop turns each full 3-byte group into
 * 4 alphabet characters, and a switch then writes a trailing 1 or 2 bytes into the last 4 output
 * slots. The String overload encodes the input and decodes the result with the platform default
 * charset.
 */
package com.cyvaza.framework.codec;

/**
 * Base64算法工具类
 *
 */
public class Base64Util
{

    private static byte[] ALPHABET = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '+', '/'};

    public static byte[] encode(byte[] resource)
    {

        // 申请Base64编码之后的字节数组
        byte[] result;
        // 编码之后的字节数组长度一定是4的倍数
        if(resource.length % 3 == 0)
        {
            // The output length is the input length times 4/3, rounded up to a whole 4-character
            // group. For example, 6 bytes give 8 characters, 4 bytes give (1 + 1) * 4 = 8, and 0
            // bytes give an empty array, because neither the loop nor the switch writes anything.
            result = new byte[resource.length * 4 / 3];
        } else
        {
            result = new byte[(resource.length / 3 + 1) * 4];
        }

        int i = 0, c = 0;
        // 按每3个字节一组转换
        while (i < resource.length / 3 * 3)
        {
            // Masking with 0xFF turns the signed byte into 0 to 255, so the later shifts bring in
            // no sign bits.
            int b0 = resource[i] & 0xFF;
            int b1 = resource[i + 1] & 0xFF;
            int b2 = resource[i + 2] & 0xFF;
            // Each output character takes 6 bits. For "Man" (77, 97, 110) the indexes are 19, 22,
            // 5 and 46, which gives "TWFu".
            result[c] = ALPHABET[b0 >>> 2 & 0x3f];
            result[c + 1] = ALPHABET[(b0 << 4 | b1 >>> 4) & 0x3f];
            result[c + 2] = ALPHABET[(b1 << 2 | b2 >>> 6) & 0x3f];
            result[c + 3] = ALPHABET[b2 & 0x3f];
            i += 3;
            c += 4;
        }

        // 处理剩余不足3个字节的部分
        int e;
        switch (resource.length % 3)
        {
            case 1:
                // A single leftover byte gives two characters: its top 6 bits, then its low 2 bits
                // shifted up by 4. For example, 'M' (77) becomes indexes 19 and 16, so "TQ==".
                e = resource[resource.length - 1] & 0xFF;
                result[result.length - 4] = ALPHABET[e >>> 2 & 0x3f];
                result[result.length - 3] = ALPHABET[e << 4 & 0x3f];
                result[result.length - 2] = '=';
                result[result.length - 1] = '=';
                break;
            case 2:
                e = resource[resource.length - 2] & 0xFF;
                int d = resource[resource.length - 1] & 0xFF;
                result[result.length - 4] = ALPHABET[e >>> 2 & 0x3f];
                result[result.length - 3] = ALPHABET[(e << 4 | d >>> 4) & 0x3f];
                result[result.length - 2] = ALPHABET[d << 2 & 0x3f];
                result[result.length - 1] = '=';
                break;
        }

        return result;

    }

    public static String encode(String resource)
    {

        // getBytes and new String both use the platform default charset, so the same text can
        // encode differently across devices with different defaults.
        return new String(encode(resource.getBytes()));
    }

}
