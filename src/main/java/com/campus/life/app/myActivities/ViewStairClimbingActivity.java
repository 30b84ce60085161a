/*
 * Displays the activity_view_stair_climbing layout on creation and has no state, listeners or
 * other logic of its own.
 */
package com.campus.life.app.myActivities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.campus.life.app.R;

public class ViewStairClimbingActivity extends AppCompatActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_stair_climbing);
    }
}
