/*
 * Last stage of the timed prompt, run 3000 ms after FixPromptRunnable. It shows the location
 * result and sets the prompt text. With a location (locationOk 1), it stops progressThree, tints
 * iconSeven green1 and shows iconEight; without one, it shows iconNine.
 */
package com.campus.life.app.recordActivity.maps;

import android.graphics.PorterDuff;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.campus.life.app.R;

class FixPromptLocationRunnable implements Runnable {
    final FixPromptRunnable fixPrompt;

    FixPromptLocationRunnable(FixPromptRunnable fixPrompt) {
        this.fixPrompt = fixPrompt;
    }

    @Override
    public void run() {
        if (fixPrompt.activity.locationOk == 1) {
            fixPrompt.progressThree.setVisibility(View.INVISIBLE);
            fixPrompt.iconSeven.
                    setColorFilter(ContextCompat.getColor(fixPrompt.activity.context, R.color.green1), PorterDuff.Mode.SRC_IN);
            fixPrompt.iconEight.setVisibility(View.VISIBLE);
            // Only when the gps and battery flags are also 1 is textOne replaced by textTwo and
            // the check box shown. If any check failed, textOne instead shows the activity's
            // fixPromptText.
            if (fixPrompt.activity.gpsEnabled == 1
                    && fixPrompt.activity.batteryOk == 1
                    && fixPrompt.activity.locationOk == 1) {
                fixPrompt.textOne.setVisibility(View.GONE);
                fixPrompt.textTwo.setVisibility(View.VISIBLE);
                fixPrompt.checkBox.setVisibility(View.VISIBLE);
            } else {
                fixPrompt.textOne.setText(fixPrompt.activity.fixPromptText);
            }
        } else {
            fixPrompt.iconNine.setVisibility(View.VISIBLE);
            fixPrompt.progressThree.setVisibility(View.INVISIBLE);
            fixPrompt.textOne.setText(fixPrompt.activity.fixPromptText);
        }
    }
}
