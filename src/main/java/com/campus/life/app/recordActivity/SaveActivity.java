/*
 * Shows a recorded workout's time and distance from the intent extras and pre-fills its name with
 * the mode. On save it posts every recorded value, plus rider, event and device details, as form
 * fields to the save URL. A reply with resultStatus "true" returns to the home screen on top of a
 * cleared stack. Back and resume both answer RESULT_OK and close this screen, so the caller can
 * resume the workout.
 */
package com.campus.life.app.recordActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.homeScreenNew.HomeScreenV2;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.util.PrefsHelper;
import app.util.RequestManager;

/**
 * Saves a finished count-based workout: shows what was recorded, lets the rider name it, and
 * uploads it. Going back answers RESULT_OK, so the workout screen resumes.
 */
public class SaveActivity extends AppCompatActivity {
    /**
     * All extras from the launching intent. save reads every value it posts from here, except the
     * name and the IDs.
     */
    Bundle recorded;
    EditText nameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
        // The caller must send extras, since every later read assumes this bundle exists.
        recorded = getIntent().getExtras();
        ((TextView) findViewById(R.id.tv_time)).setText(recorded.getString("time"));
        ((TextView) findViewById(R.id.tv_distance)).setText(recorded.getString("dis"));
        nameEdit = findViewById(R.id.et_name);
        // The editable name starts as the mode text, so an unchanged name is posted as the mode.
        nameEdit.setText(recorded.getString("mode"));
        findViewById(R.id.btn_save).setOnClickListener(v -> save());
        findViewById(R.id.resumeButton).setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        // The result is set before finish so it reaches the caller.
        setResult(RESULT_OK);
        finish();
    }

    void save() {
        Context context = this;
        Map<String, String> params = new HashMap<>();
        // The event comes from the "MyPref" preferences file directly, while the rider ID goes
        // through PrefsHelper.
        params.put("challengeID", getSharedPreferences("MyPref", MODE_PRIVATE).getString("eventID", ""));
        params.put("rider_id", PrefsHelper.getString("riderID", "", context));
        params.put("distance", recorded.getString("dis"));
        params.put("speed", recorded.getString("speed"));
        params.put("avgSpeed", recorded.getString("avg"));
        params.put("rideMode", recorded.getString("mode"));
        params.put("deviceInfo", "Brand: " + Build.BRAND + " - Model: " + Build.MODEL + " - Version: " + Build.VERSION.SDK_INT);
        params.put("elapsedTime", recorded.getString("time"));
        params.put("movingTime", recorded.getString("movingTime"));
        params.put("startTime", String.valueOf(recorded.getString("startTime")));
        params.put("endTime", recorded.getString("endTime"));
        params.put("cadence", recorded.getString("cadence"));
        params.put("avgCadence", recorded.getString("avgCadence"));
        // Whitespace around the typed name is trimmed before sending.
        params.put("activityName", nameEdit.getText().toString().trim());
        params.put("activityBased", String.valueOf(recorded.getString("modetype")));
        // The device's ANDROID_ID identifies the device to the server.
        params.put("uuid", String.valueOf(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)));
        params.put("whichapp", getResources().getString(R.string.organization));
        StringRequest request = new StringRequest(Request.Method.POST, Config.SAVE_ACTIVITY_URL, response -> {
            try {
                JSONObject json = new JSONObject(response);
                // The server's reportStatus text is shown whatever the outcome.
                Toast.makeText(context, json.getString("reportStatus"), Toast.LENGTH_SHORT).show();
                // Only an exact "true" counts as success. Any other value leaves the user on this
                // screen to retry.
                if (json.getString("resultStatus").equals("true")) {
                    // CLEAR_TOP with NEW_TASK brings the home screen forward and removes the
                    // screens above it, including this one and the workout.
                    startActivity(new Intent(context, HomeScreenV2.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Both a malformed reply and a network error end in the same generic error toast.
                Toast.makeText(context, R.string.error_message, Toast.LENGTH_SHORT).show();
            }
        }, error -> Toast.makeText(context, R.string.error_message, Toast.LENGTH_SHORT).show()) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this to form-encode the body, so it returns the map built above,
                // with its values at the time of the call.
                return params;
            }
        };
        // Queued on the app's shared request queue. The callbacks run after the reply, not inline.
        RequestManager.getInstance(context).addToRequestQueue(request);
    }
}
