/*
 * Pixel format preferences for decoded images, defaulting to 32-bit ARGB.
 */
package app.image;

public enum DecodeFormat {
   
    PREFER_ARGB_8888,

    PREFER_RGB_565;

    public static final DecodeFormat DEFAULT = PREFER_ARGB_8888;
}
