/*
 * Fills two score fields from the intent, and on submit posts the edited scores with the match's
 * ids to the carrom update endpoint through a Volley queue made on first use, closing the screen
 * only when the reply reports success; every failure path shows a toast and leaves the form open.
 */
package com.campus.life.app.Carrom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.campus.life.app.R;
import com.campus.life.app.lcSports.leagues.Config;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.util.NetworkUtil;
import app.util.PrefsHelper;

/**
 * Corrects the reported score of a disputed carrom match: the two scores open as reported and the
 * corrected pair is posted as an updateScore request.
 */
public class CarromUpdatescore extends AppCompatActivity {

    Context context;
    EditText player1ScoreInput, player2ScoreInput;
    /**
     * Copied from the launching intent and sent back unchanged; any missing extra is null here.
     */
    String eventId, matchId, matchNumber, winTeamId;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carrom_updatescore);
        context = this;
        Intent intent = getIntent();
        eventId = intent.getStringExtra("eventID");
        matchId = intent.getStringExtra("matchID");
        matchNumber = intent.getStringExtra("matchnumber");
        winTeamId = intent.getStringExtra("winteamID");
        ((TextView) findViewById(R.id.tv_name)).setText(intent.getStringExtra("playername"));
        player1ScoreInput = findViewById(R.id.et_player1score);
        player2ScoreInput = findViewById(R.id.et_player2score);
        // Prefilled with the scores as passed in, so the user edits rather than retypes them.
        player1ScoreInput.setText(intent.getStringExtra("player1Score"));
        player2ScoreInput.setText(intent.getStringExtra("player2Score"));
        findViewById(R.id.bt_submit).setOnClickListener(v -> submitScore());
    }

    void submitScore() {
        // Without a connection nothing is queued and the form stays as typed.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            NetworkUtil.showNoNetwork(context);
            return;
        }
        StringRequest request = new StringRequest(Request.Method.POST, Config.carromUpdateScore, response -> {
            try {
                JSONObject json = new JSONObject(response);
                Toast.makeText(context, json.optString("message"), Toast.LENGTH_SHORT).show();
                // optBoolean reads a missing field as false, so the screen closes only when the
                // reply marks success; the message is shown in both cases.
                if (json.optBoolean("success")) {
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, R.string.error_message, Toast.LENGTH_SHORT).show();
            }
        }, error -> Toast.makeText(context, R.string.error_message, Toast.LENGTH_SHORT).show()) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("eventID", eventId);
                params.put("matchID", matchId);
                // The rider id comes from shared preferences, empty when none is stored.
                params.put("rider_id", PrefsHelper.getString("riderID", "", context));
                params.put("matchNumber", matchNumber);
                params.put("player1Score", player1ScoreInput.getText().toString().trim());
                params.put("player2Score", player2ScoreInput.getText().toString().trim());
                params.put("winTeamID", winTeamId);
                params.put("requestType", "updateScore");
                params.put("whichapp", getResources().getString(R.string.organization));
                return params;
            }
        };
        // Caching is off so each submit reaches the server.
        request.setShouldCache(false);
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        requestQueue.add(request);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatcher threads, which would otherwise keep running after the
        // screen is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
