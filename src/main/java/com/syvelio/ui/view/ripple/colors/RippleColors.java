/*
 * Supplies a fixed ten-color palette as a fresh list and mixes two ARGB colors channel by channel
 * for ripple effects.
 */
package com.syvelio.ui.view.ripple.colors;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;

public class RippleColors {

    /**
     * Parsed once when the class loads; getPaletteColors copies these values in order into a new
     * list, so callers can change their list without touching this array.
     */
    private static final int[] palette = {
            Color.parseColor("#673AB7"),
            Color.parseColor("#3F51B5"),
            Color.parseColor("#2196F3"),
            Color.parseColor("#03A9F4"),
            Color.parseColor("#00BCD4"),
            Color.parseColor("#009688"),
            Color.parseColor("#8BC34A"),
            Color.parseColor("#4CAF50"),
            Color.parseColor("#FF5722"),
            Color.parseColor("#F44336"),
    };

    /**
     * 取出色盘
     */
    public static ArrayList<Integer> getPaletteColors(Context content) {
        ArrayList<Integer> colors = new ArrayList<>();
        for (int i : palette) {
            colors.add(i);
        }
        return colors;
    }

    public static int blendColors(float ratio, int color1, int color2) {

        // Shift then mask with 0xff so each channel is 0 to 255; without the mask, the arithmetic
        // shift of an opaque color would carry the sign bit into alpha.
        int alpha1 = (color1 >> 24) & 0xff;
        int red1 = (color1 >> 16) & 0xff;
        int green1 = (color1 >> 8) & 0xff;
        int blue1 = color1 & 0xff;

        int alpha2 = (color2 >> 24) & 0xff;
        int red2 = (color2 >> 16) & 0xff;
        int green2 = (color2 >> 8) & 0xff;
        int blue2 = color2 & 0xff;

        // Each channel moves linearly from color1 toward color2: ratio 0 gives color1 and ratio 1
        // gives color2; for red 0 and 255 at ratio 0.5, red is 0 + (int) 127.5 = 127, as the cast
        // truncates.
        int alpha = alpha1 + (int) (ratio * (alpha2 - alpha1));
        int red = red1 + (int) (ratio * (red2 - red1));
        int green = green1 + (int) (ratio * (green2 - green1));
        int blue = blue1 + (int) (ratio * (blue2 - blue1));

        return (alpha << 24) | (red << 16) | (green << 8) | blue;
    }
}
