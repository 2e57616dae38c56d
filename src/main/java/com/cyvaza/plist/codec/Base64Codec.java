package com.cyvaza.plist.codec;

import android.util.Base64;

/**
 * Base64 decoding of plist data elements.
 */
public class Base64Codec {

    /**
     * Decodes standard Base64 (line breaks and padding allowed), or the URL-safe alphabet when
     * urlSafe is true.
     */
    public static byte[] decode(byte[] input, boolean urlSafe) {
        return Base64.decode(input, urlSafe ? Base64.URL_SAFE : Base64.DEFAULT);
    }
}
