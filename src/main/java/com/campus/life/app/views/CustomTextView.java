package com.campus.life.app.views;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

/** A text view in the regular face, as the screens' tables build their cells. */
public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context) {
        super(context);
    }
}
