package com.campus.life.app.views;

import android.content.Context;

import androidx.appcompat.widget.AppCompatEditText;

/** An edit field in the regular face, as the group screen builds its reward rows. */
public class CustomEditText extends AppCompatEditText {

    public CustomEditText(Context context) {
        super(context);
    }
}
