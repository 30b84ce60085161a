/*
 * A text view that is bold whether it is built from code or inflated from XML.
 */
package com.campus.life.app.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text view in the bold face. */
public class CustomBoldTextView extends AppCompatTextView {

    public CustomBoldTextView(Context context) {
        this(context, null);
    }

    public CustomBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after super has applied the XML attributes, so the bold face replaces any typeface
        // set there.
        setTypeface(Typeface.DEFAULT_BOLD);
    }
}
