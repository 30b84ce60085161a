/*
 * Shows a rating bar and comment box, rejects a submit with no stars, and posts the whole-star
 * rating with the comment, event, rider and department to the feedback endpoint; a reply whose
 * result_status is "true" closes the screen, and any other outcome leaves the form open.
 */
package com.campus.life.app.events;

import app.util.PrefsHelper;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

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

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * An event department's feedback form: a star rating and a comment, sent to Config.FEEDBACK_URL
 * the way the tambola feedback is, with the department as its category.
 */
public class Feedback extends AppCompatActivity {

    Context context;
    String departmentId;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_feedback);
        context = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) findViewById(R.id.tv_name)).setText(getIntent().getStringExtra("ToolbarName"));
        // May be null when the extra is absent; the request then sends an empty departmentID.
        departmentId = getIntent().getStringExtra("departmentID");
        final RatingBar ratingBar = findViewById(R.id.rating);
        final EditText feedbackText = findViewById(R.id.et_feedback);
        findViewById(R.id.bt_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ratingBar.getRating() == 0) {
                    Toast.makeText(context, R.string.rate_first, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The cast drops any fraction, e.g. a bar at 3.5 sends 3; the comment may be
                // empty.
                sendFeedback((int) ratingBar.getRating(), feedbackText.getText().toString().trim());
            }
        });
    }

    private void sendFeedback(final int rating, final String feedback) {
        StringRequest request = new StringRequest(Request.Method.POST, Config.FEEDBACK_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // report_status is shown whatever the outcome; a reply without it, or without
                    // result_status, throws and the screen stays open with no toast.
                    Toast.makeText(context, jsonObject.getString("report_status"), Toast.LENGTH_SHORT).show();
                    // Exact, case-sensitive match on the string "true".
                    if (jsonObject.getString("result_status").equals("true")) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, R.string.error_message, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The event id is read from the "MyPref" preferences at send time, empty if none
                // is stored.
                params.put("eventID", getSharedPreferences("MyPref", MODE_PRIVATE).getString("eventID", ""));
                params.put("riderID", PrefsHelper.getString("riderID", "", context));
                params.put("departmentID", departmentId == null ? "" : departmentId);
                params.put("feedbacktext", feedback);
                params.put("rating", String.valueOf(rating));
                // The category is always the fixed "event"; the department travels separately in
                // departmentID.
                params.put("category", "event");
                params.put("whichapp", getString(R.string.organization));
                return params;
            }
        };
        // One queue per screen, made on the first submit and reused for later ones.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(request);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation just closes this screen rather than opening a parent.
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
            // Stopped and dropped so the dispatcher threads end with the screen.
            requestQueue = null;
        }
        super.onDestroy();
    }
}
