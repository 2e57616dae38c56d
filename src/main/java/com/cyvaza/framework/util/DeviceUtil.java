/*
 * Supplies a fixed platform id, the default locale's text form, and a city taken from the
 * decrypted channel.
 */
package com.cyvaza.framework.util;

import syvelio.mage.Mage;

import java.util.Locale;

public class DeviceUtil {
    public static String getPlatformId() {
        return "87";
    }

    public static String getCity() {
        String channel = ChannelUtil.getChannel(Mage.getInstance().getApplication());
        if (channel == null) {
            return "";
        }
        // The city is the text before the first comma, so "a,b" gives "a"; without a comma the
        // whole channel is returned.
        String[] array = channel.split(",");

        return array[0];
    }

    public static String getLocale() {
        return Locale.getDefault().toString();
    }
}
