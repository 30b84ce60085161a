/*
 * onCreate reads the card's ids from the intent into fields, then fetchResult posts them to the
 * word-game detail service. The reply fills the word, the result line and one TextView per guess
 * row. getParams runs when Volley sends the request, so it reads the fields set earlier. Without a
 * network fetchResult returns at once and the screen stays empty. When resultStatus is not true,
 * the server's reportStatus is shown instead of the result.
 */
package com.campus.life.app.wordgame;

import app.util.NetworkUtil;
import app.util.RequestManager;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.campus.life.app.Config;
import com.campus.life.app.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Detail of a word-game card: one rider's result of one game (the word, whether it was found, in
 * how many attempts and for how many points, and the guesses row by row). The timelines start it
 * with the card's "id", "eventID", "riderID" and card "type", which are sent to the server.
 */
public class WridlDetailActivity extends AppCompatActivity {
    Context context;
    TextView wordView, resultView;
    LinearLayout rowsLayout;
    /**
     * Set once in onCreate from the intent and read later by getParams.
     */
    String riderId, activityId, eventId, type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wridl_detail);
        context = this;
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        wordView = findViewById(R.id.tv_word);
        resultView = findViewById(R.id.tv_result);
        rowsLayout = findViewById(R.id.ll_rows);
        activityId = getIntent().getStringExtra("id");
        eventId = getIntent().getStringExtra("eventID");
        riderId = getIntent().getStringExtra("riderID");
        type = getIntent().getStringExtra("type");
        fetchResult();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void fetchResult() {
        // Offline means no request and no message, so the views keep their layout defaults.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return;
        }
        StringRequest request = new StringRequest(Request.Method.POST, Config.wordGameDetailUrl, response -> {
            try {
                JSONObject game = new JSONObject(response);
                if (!game.getString("resultStatus").equalsIgnoreCase("true")) {
                    // The server's reportStatus text takes the result line; the word and rows stay
                    // unset.
                    resultView.setText(game.getString("reportStatus"));
                    return;
                }
                wordView.setText(game.getString("word"));
                // A result of "1" means found and shows attempts and points; any other value shows
                // only points. Each getString throws if its key is absent, which stops filling at
                // that point.
                resultView.setText(game.getString("result").equals("1")
                        ? getString(R.string.wridl_found, game.getString("attempts"), game.getString("point"))
                        : getString(R.string.wridl_not_found, game.getString("point")));
                // One TextView per entry of "rows", appended in order below whatever the layout
                // already holds.
                JSONArray rows = game.getJSONArray("rows");
                for (int i = 0; i < rows.length(); i++) {
                    TextView row = new TextView(context);
                    row.setText(rows.getString(i));
                    rowsLayout.addView(row);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> resultView.setText(R.string.error_message)) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Only type is replaced by an empty string when missing; the other three values
                // are sent as they came in the intent.
                params.put("riderID", riderId);
                params.put("eventID", eventId);
                params.put("activityID", activityId);
                params.put("type", type == null ? "" : type);
                params.put("whichapp", getResources().getString(R.string.organization));
                return params;
            }
        };
        // Caching is off, so a result changed on the server is not served again from Volley's
        // cache.
        request.setShouldCache(false);
        RequestManager.getInstance(context).addToRequestQueue(request);
    }
}
