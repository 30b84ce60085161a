/*
 * Lists the balls bowled to one batting side. The match and game type come from preferences and
 * the side from the intent. loadBalls runs on every onResume, so the list is fetched on first show
 * and again after the ball editor returns. It posts to the T20 or BOX get-ball endpoint by game
 * type and maps each ballData entry into a MatchRecord. A ball tap opens the matching editor
 * through onBallClicked.
 */
package com.campus.life.app.lcSports.leagues.lcscorer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.campus.life.app.R;
import com.campus.life.app.lcSports.leagues.lcscorer.URLs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.BallByBallAdapter;
import app.cricket.model.MatchRecord;
import app.util.PrefsHelper;

/**
 * The deliveries bowled to a batting side (scoring drawer, "overs"; extra battingTeamID). A tap on
 * a ball number opens the ball editor of the match's game (BOX or T20) with extras ballID and
 * ballno; the list is read again when the screen comes back.
 */
public class OverDeatil extends AppCompatActivity implements BallByBallAdapter.OverClickListener {

    RecyclerView recyclerView;
    TextView noDataText;
    /**
     * gameId decides both the endpoint and the editor class. Both tests must stay in step.
     */
    String matchId, gameId, battingTeamId;
    /**
     * Cleared and refilled on each load rather than replaced.
     */
    List<MatchRecord> balls = new ArrayList<>();
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_over_deatil);
        recyclerView = findViewById(R.id.recycle);
        noDataText = findViewById(R.id.tv_nodata);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        matchId = PrefsHelper.getString("matchID", "", this);
        gameId = PrefsHelper.getString("gameID", "", this);
        // Only the batting side comes from the intent; the match and game type are read from
        // stored prefs.
        battingTeamId = getIntent().getStringExtra("battingTeamID");
    }

    /**
     * Loading here instead of in onCreate is what refreshes the list after an edit screen closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadBalls();
    }

    void loadBalls() {
        // Only "T20", in any case, selects T20; any other value, including empty, uses the BOX
        // endpoint.
        String url = gameId.equalsIgnoreCase("T20") ? URLs.T20_GET_BALL : URLs.BOX_GET_BALL;
        StringRequest request = new StringRequest(Request.Method.POST, url, response -> {
            try {
                JSONObject object = new JSONObject(response);
                // Cleared before the status check, so a non-"true" result shows an empty list with
                // the no-data text.
                balls.clear();
                if (object.getString("resultStatus").equals("true")) {
                    JSONArray ballData = object.getJSONArray("ballData");
                    for (int i = 0; i < ballData.length(); i++) {
                        JSONObject b = ballData.getJSONObject(i);
                        MatchRecord ball = new MatchRecord();
                        // MatchRecord's fields are reused: owner holds ballID, kind holds overNo,
                        // region holds ballNo, detail holds bowler, label holds runs, code holds
                        // extras, note holds striker, title holds nonStriker, and status holds
                        // wicket.
                        ball.setOwner(b.getString("ballID"));
                        ball.setKind(b.getString("overNo"));
                        ball.setRegion(b.getString("ballNo"));
                        ball.setDetail(b.getString("bowler"));
                        ball.setLabel(b.getString("runs"));
                        ball.setCode(b.getString("extras"));
                        ball.setNote(b.getString("striker"));
                        ball.setTitle(b.getString("nonStriker"));
                        ball.setStatus(b.getString("wicket"));
                        balls.add(ball);
                    }
                }
                // reportStatus is set as the text whether the label is shown or hidden. Its
                // absence throws before the adapter is set.
                noDataText.setVisibility(balls.isEmpty() ? View.VISIBLE : View.GONE);
                noDataText.setText(object.getString("reportStatus"));
                // The adapter gets an empty second list and this activity as the listener for ball
                // taps.
                recyclerView.setAdapter(new BallByBallAdapter(this, balls, new ArrayList<>(), this));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> noDataText.setText(R.string.error_message)) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("matchID", matchId);
                params.put("battingTeamID", battingTeamId);
                return params;
            }
        };
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }

    @Override
    public void onBallClicked(String id, String ballno) {
        // The id is the ballID stored in the row's owner field.
        Intent intent = new Intent(this, gameId.equalsIgnoreCase("T20") ? TtwentyBallbyBalledit.class : BallbyBalledit.class);
        intent.putExtra("ballID", id);
        intent.putExtra("ballno", ballno);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }
}
