/*
 * Runs a staged status prompt that reveals the GPS, battery and location checks one after another.
 * This runnable holds the activity and every view of the prompt. It updates the GPS row at once,
 * then schedules FixPromptBatteryRunnable at 1500 ms and FixPromptLocationRunnable at 3000 ms,
 * both of which read these fields. Each stage reads the activity's flags when it runs, so a flag
 * that changes during a delay is shown with its later value. Each row follows the same pattern:
 * the current spinner stops, the next one starts, and a green1 pass icon or a fail icon appears.
 */
package com.campus.life.app.recordActivity.maps;

import android.graphics.PorterDuff;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.campus.life.app.R;

class FixPromptRunnable implements Runnable {
    final MapsActivityNew activity;
    final ProgressBar progressOne;
    final ProgressBar progressTwo;
    final ImageView iconOne;
    final ImageView iconTwo;
    final ImageView iconThree;
    final ProgressBar progressThree;
    final ImageView iconFour;
    final ImageView iconFive;
    final ImageView iconSix;
    final ImageView iconSeven;
    final ImageView iconEight;
    final TextView textOne;
    final TextView textTwo;
    final CheckBox checkBox;
    final ImageView iconNine;

    FixPromptRunnable(MapsActivityNew man, ProgressBar progressOne, ProgressBar progressTwo,
                      ImageView iconOne, ImageView iconTwo, ImageView iconThree,
                      ProgressBar progressThree, ImageView iconFour, ImageView iconFive,
                      ImageView iconSix, ImageView iconSeven, ImageView iconEight,
                      TextView textOne, TextView textTwo, CheckBox checkBox, ImageView iconNine) {
        this.activity = man;
        this.progressOne = progressOne;
        this.progressTwo = progressTwo;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.progressThree = progressThree;
        this.iconFour = iconFour;
        this.iconFive = iconFive;
        this.iconSix = iconSix;
        this.iconSeven = iconSeven;
        this.iconEight = iconEight;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.checkBox = checkBox;
        this.iconNine = iconNine;
    }

    @Override
    public void run() {
        // gpsEnabled == 1 tints iconOne and shows iconTwo; any other value shows iconThree.
        // progressTwo starts in both cases, for the battery stage.
        if (activity.gpsEnabled == 1) {
            progressOne.setVisibility(View.INVISIBLE);
            progressTwo.setVisibility(View.VISIBLE);
            iconOne.setColorFilter(ContextCompat.getColor(activity.context, R.color.green1),
                    PorterDuff.Mode.SRC_IN);
            iconTwo.setVisibility(View.VISIBLE);
        } else {
            progressTwo.setVisibility(View.VISIBLE);
            iconThree.setVisibility(View.VISIBLE);
            progressOne.setVisibility(View.INVISIBLE);
        }
        // new Handler() binds to the Looper of the calling thread, so run() must be called on a
        // thread that has one, such as the UI thread. Both delayed stages then run on that same
        // thread.
        new Handler().postDelayed(new FixPromptBatteryRunnable(this), 1500);
        new Handler().postDelayed(new FixPromptLocationRunnable(this), 3000);
    }
}
