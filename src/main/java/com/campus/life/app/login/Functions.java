/*
 * Lets a new member pick a location and a function from string lists passed as serializable
 * extras. On proceed it stores the chosen values in preferences. It then starts
 * OtpVerificationScreen with all of this screen's extras copied and finishes, so back does not
 * return here.
 */
package com.campus.life.app.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import app.util.PrefsHelper;

import com.campus.life.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * For a custom league's sign-up: the new member picks a location and a function from the lists
 * the server sent, then goes on to verify the OTP with the same extras.
 */
public class Functions extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_functions);
        final Spinner locations = findViewById(R.id.locationSpinner);
        final Spinner functions = findViewById(R.id.functionSpinner);
        // A missing or non-list extra gives an empty spinner instead of a crash.
        locations.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, list("locations")));
        functions.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, list("functions")));
        Button proceed = findViewById(R.id.proceedButton);
        proceed.setOnClickListener(v -> {
            // An empty spinner has no selection, so that preference is simply not written and
            // keeps any earlier value.
            if (locations.getSelectedItem() != null) {
                PrefsHelper.putString("location", locations.getSelectedItem().toString(), this);
            }
            if (functions.getSelectedItem() != null) {
                PrefsHelper.putString("function", functions.getSelectedItem().toString(), this);
            }
            Intent intent = new Intent(this, OtpVerificationScreen.class);
            // Every incoming extra is forwarded unchanged, which the OTP screen relies on.
            intent.putExtras(getIntent());
            startActivity(intent);
            finish();
        });
    }

    @SuppressWarnings("unchecked")
    private List<String> list(String extra) {
        Object value = getIntent().getSerializableExtra(extra);
        return value instanceof List ? (List<String>) value : new ArrayList<>();
    }
}
