/*
 * Stand-in for MPAndroidChart (not served by the registry): only the members the app calls. It
 * holds what it is given and draws nothing.
 */
package com.github.mikephil.charting.utils;

public class MPPointF {
    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
