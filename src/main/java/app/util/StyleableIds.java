package app.util;

import com.campus.life.app.R;

/**
 * Styleable attribute arrays read by the app's custom views.
 */
public class StyleableIds {

    /** Scratch card attributes, in the order overlay, enabled, threshold, stroke width. */
    public static final int[] scratchCard = R.styleable.ScratchCard;
}
