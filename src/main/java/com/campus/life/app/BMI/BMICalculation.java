/*
 * Reads a weight and a height in centimetres from two text fields, computes the body mass index
 * when the card is tapped, and opens BMIResult with the value as a two-decimal string in the "bmi"
 * extra. The toolbar's up arrow goes back through onSupportNavigateUp, the same way the back
 * button does.
 */
package com.campus.life.app.BMI;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class BMICalculation extends AppCompatActivity {

    CardView calculateButton;
    EditText weightField, heightField;

    @Override
    public boolean onSupportNavigateUp() {
        // Goes back as the system back button would, then still lets the support library handle
        // the up event and supply the return value.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.campus.life.app.R.layout.activity_bmi_calculation);
        //*** setSupportActionBar will notify activity that action bar will be
        // used in activity
        Toolbar toolbar = findViewById(com.campus.life.app.R.id.in_toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        calculateButton = findViewById(com.campus.life.app.R.id.bt_calbmi);
        weightField = findViewById(com.campus.life.app.R.id.et_weight);
        heightField = findViewById(com.campus.life.app.R.id.et_height);


        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String weightText = weightField.getText().toString().trim(),
                        heightText = heightField.getText().toString().trim();
                // If either field is blank after trimming, the tap does nothing: no message is
                // shown and no screen opens.
                if (weightText.equals("") || heightText.equals("")) {

                } else {
                    // Height is divided by 100 so it is in metres; for example, a weight of 70 and
                    // a height of 175 give 70 / (1.75 * 1.75) = 22.857..., which the format below
                    // turns into "22.86".
                    double height, weight, bmi;
                    try {
                        height = Double.parseDouble(heightText) / 100;
                        weight = Double.parseDouble(weightText);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // A zero height has no BMI, so the tap does nothing, as for a blank field.
                    if (height == 0) {
                        return;
                    }
                    bmi = weight / (height * height);
                    // fixed symbols so that BMIResult can parse the value back
                    DecimalFormat f = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                    Log.d("bmivalue", "" + f.format(bmi));
                    startActivity(new Intent(BMICalculation.this, BMIResult.class)
                            .putExtra("bmi", f.format(bmi)));

                }

            }
        });
    }
}
