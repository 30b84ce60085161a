/*
 * Second stage of the timed prompt, run 1500 ms after FixPromptRunnable, that shows the battery
 * result. If batteryOk is 1, it stops progressTwo, tints iconFour green1 and shows iconFive.
 * Otherwise it shows iconSix instead. In both cases progressThree starts, ready for the location
 * stage at 3000 ms.
 */
package com.campus.life.app.recordActivity.maps;

import android.graphics.PorterDuff;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.campus.life.app.R;

class FixPromptBatteryRunnable implements Runnable {
    final FixPromptRunnable fixPrompt;

    FixPromptBatteryRunnable(FixPromptRunnable fixPrompt) {
        this.fixPrompt = fixPrompt;
    }

    @Override
    public void run() {
        if (fixPrompt.activity.batteryOk == 1) {
            fixPrompt.progressTwo.setVisibility(View.INVISIBLE);
            fixPrompt.progressThree.setVisibility(View.VISIBLE);
            fixPrompt.iconFour.setColorFilter(ContextCompat.getColor(fixPrompt.activity.context, R.color.green1), PorterDuff.Mode.SRC_IN);
            fixPrompt.iconFive.setVisibility(View.VISIBLE);
        } else {
            fixPrompt.progressThree.setVisibility(View.VISIBLE);
            fixPrompt.iconSix.setVisibility(View.VISIBLE);
            fixPrompt.progressTwo.setVisibility(View.INVISIBLE);
        }
    }
}
