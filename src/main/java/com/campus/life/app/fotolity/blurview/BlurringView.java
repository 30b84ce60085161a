package com.campus.life.app.fotolity.blurview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The overlay the photo wall lays over its feed while a dialog is up; the wall only shows and
 * hides it, so it draws its background and nothing else.
 */
public class BlurringView extends View {
    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
