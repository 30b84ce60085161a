/*
 * Shows the BMI passed in the "bmi" extra and turns it into one scaled value. That value is
 * wrapped in a one-item BallEvent list, which a RadarView built here receives before it is added
 * to the result layout. The extra must be present and must parse as a double; the dot-separated
 * string from BMICalculation does.
 */
package com.campus.life.app.BMI;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import radar.RadarView;

import app.cricket.model.BallEvent;

import java.util.ArrayList;

public class BMIResult extends AppCompatActivity {
    RelativeLayout resultLayout;
    TextView bmiText;
    RadarView resultAdapter;
    Context context;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.campus.life.app.R.layout.activity_bmi_result);
        Toolbar toolbar = findViewById(com.campus.life.app.R.id.in_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        context = this;
        bmiText = findViewById(com.campus.life.app.R.id.tv_bmi);
        resultLayout = findViewById(com.campus.life.app.R.id.rl_layout);
        String bmi = getIntent().getStringExtra("bmi");
        double bmiValue = Double.parseDouble(bmi);
        // String.valueOf drops trailing zeros, so an extra of "22.50" is shown as 22.5.
        bmiText.setText(String.valueOf(bmiValue));

        // Each band multiplies the BMI by its own factor, and the lower bounds repeat what earlier
        // branches already exclude. For 22.86 the 18–25 band gives 3.6 * 22.86 = 82.296, and any
        // value from 40 up uses 3.7.
        final float fat = (float) (bmiValue < 18.0 ? 2.4 * bmiValue :
                bmiValue >= 18.0 && bmiValue < 25.0 ? 3.6 * bmiValue :
                        bmiValue >= 25.0 && bmiValue < 30.0 ? 4.7 * bmiValue :
                                bmiValue >= 30.0 && bmiValue < 35.0 ? 4.5 * bmiValue :
                                        bmiValue >= 35.0 && bmiValue < 40.0 ? 4.0 * bmiValue :
                                                3.7 * bmiValue);
        BallEvent ballEvent = new BallEvent();
        ballEvent.setOverNumber("1");
        // The scaled value reaches the RadarView as the innings string of the only item, with over
        // number "1".
        ballEvent.setInnings(String.valueOf(fat));

        ArrayList<BallEvent> list = new ArrayList<>();
        list.add(ballEvent);
        resultAdapter = new RadarView(context, list);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        resultAdapter.setLayoutParams(params);
        resultAdapter.refresh();
        resultLayout.addView(resultAdapter);
    }

}
