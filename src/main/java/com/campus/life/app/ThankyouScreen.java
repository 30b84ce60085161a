package com.campus.life.app;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shown once a donation has been paid and recorded: thanks the donor.
 */
public class ThankyouScreen extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thankyou_screen);
    }
}
