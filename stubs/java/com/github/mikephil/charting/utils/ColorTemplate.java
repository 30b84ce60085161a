/*
 * Stand-in for MPAndroidChart (not served by the registry): only the members the app calls. It
 * holds what it is given and draws nothing.
 */
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {
    public static final int[] LIBERTY_COLORS = {Color.rgb(120, 170, 200), Color.rgb(80, 130, 170), Color.rgb(200, 220, 235)};
    public static final int[] JOYFUL_COLORS = {Color.rgb(230, 80, 120), Color.rgb(250, 160, 40), Color.rgb(250, 220, 60)};
    public static final int[] PASTEL_COLORS = {Color.rgb(180, 150, 210), Color.rgb(150, 210, 180), Color.rgb(240, 190, 170)};
    public static final int[] COLORFUL_COLORS = {Color.rgb(200, 40, 40), Color.rgb(40, 160, 60), Color.rgb(40, 90, 200)};
    public static final int[] VORDIPLOM_COLORS = {Color.rgb(190, 230, 140), Color.rgb(250, 240, 150), Color.rgb(250, 200, 130)};

    public static int getHoloBlue() {
        return Color.rgb(40, 170, 230);
    }
}
