/*
 * Shows a filter form of six spinners and a female/male radio pair for the event stored under
 * eventID in the MyPref preferences. onCreate applies window insets, sets up the toolbar and binds
 * the views. It then posts the event id as challengeID to Config.challengeUrl through a request
 * queue the screen creates on first use and stops in onDestroy. The submit button reads the
 * current spinner selections and gender and writes them to the log.
 */
package com.campus.life.app.leaderboard;

import app.util.WindowInsetsHelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.campus.life.app.Config;
import com.campus.life.app.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FilterScreen extends AppCompatActivity {
    Spinner countrySpinner, stateSpinner,citySpinner,activitySpinner, ageSpinner, classSpinner;
    RadioButton femaleRadio, maleRadio;
    Context context;
    Button submitButton;
    /**
     * Null until fetchChallenge first runs, and null again after onDestroy.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onDestroy() {
        // stop ends the queue's dispatcher threads. Setting the field to null means a later
        // fetchChallenge would build a new queue.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closes the screen, then returns the result of the superclass handling.
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_screen);
        context = FilterScreen.this;

        WindowInsetsHelper windowInsetsHelper = new WindowInsetsHelper();
        windowInsetsHelper.applyInsets(FilterScreen.this, getWindow().getDecorView());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Initialize Views
        countrySpinner = findViewById(R.id.spinner_country);
        stateSpinner = findViewById(R.id.spinner_state);
        citySpinner = findViewById(R.id.spinner_city);
        activitySpinner = findViewById(R.id.spinner_activity);
        ageSpinner = findViewById(R.id.spinner_age);
        classSpinner = findViewById(R.id.spinner_class);
        femaleRadio = findViewById(R.id.radio_female);
        maleRadio = findViewById(R.id.radio_male);
        submitButton = findViewById(R.id.btn_submit);

        SharedPreferences prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        // Null when no eventID is stored; fetchChallenge still puts it in as challengeID.
        String eventId = prefs.getString("eventID", null);

        fetchChallenge(eventId);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Get values from Spinners
                String selectedCountry = countrySpinner.getSelectedItem().toString();
                String state = stateSpinner.getSelectedItem().toString();
                String city = citySpinner.getSelectedItem().toString();
                String selectedActivity = activitySpinner.getSelectedItem().toString();
                String selectedAge = ageSpinner.getSelectedItem().toString();
                String selectedClass = classSpinner.getSelectedItem().toString();

                // Print selected data in logcat
                Log.e("Selected Data-----",
                        "Country: " + selectedCountry + ", State: " + state + ", City: " + city +
                                ", Activity: " + selectedActivity + ", Age: " + selectedAge +
                                ", Class: " + selectedClass + ", Gender: " +
                                (femaleRadio.isChecked() ? "Female" : (maleRadio.isChecked() ? "Male" : "")));
            }
        });

    }

    /**
     * Posts challengeID and whichapp and parses the reply into a JSONObject. A reply that is not
     * valid JSON only prints a stack trace, and network errors are ignored.
     */
    private void fetchChallenge(final String eventId) {
        String eventUpdateUrl = Config.challengeUrl;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, eventUpdateUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("challengeID", eventId);
                params.put("whichapp", getResources().getString(R.string.organization));
                return params;
            }
        };
        // This screen keeps one request queue of its own, separate from the shared RequestManager
        // queue used by the leaderboard.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(stringRequest);
    }
}
