/*
 * Reads the CHANNEL entry from the bundled app.properties and returns it AES-decrypted, keeping
 * the properties cached after the first successful load. The string "000" is returned only when
 * the properties cannot be loaded.
 */
package com.cyvaza.framework.util;

import android.content.Context;

import syvelio.mage.utils.PropertiesUtils;

import java.util.Properties;

public class ChannelUtil {
    private static String defaultChannel = "000";
    private static Properties properties;
    private static String aesKey = "PLACEHOLDER_KEY!";

    public static String getChannel(Context context) {
        if (properties == null) {
            properties = loadProperties(context);
        }

        // A failed load is not cached, so the next call tries again.
        if (properties == null) {
            return defaultChannel;
        }

        // A decrypt failure returns null rather than the default.
        return AesUtil.decrypt(properties.getProperty("CHANNEL"), aesKey);
    }

    private static Properties loadProperties(Context context) {
        return PropertiesUtils.load(context, "app.properties");
    }
}
