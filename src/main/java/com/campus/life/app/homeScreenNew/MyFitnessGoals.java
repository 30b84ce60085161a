package com.campus.life.app.homeScreenNew;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A league's "setgoal" tile: the rider's fitness goals for the event of the "eventID" extra. No
 * goal endpoint is named in the tree, so the screen shows its heading only.
 */
public class MyFitnessGoals extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView heading = new TextView(this);
        heading.setText("My Fitness Goals");
        setContentView(heading);
    }
}
