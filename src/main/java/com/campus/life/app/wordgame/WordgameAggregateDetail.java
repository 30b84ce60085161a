/*
 * Splits the comma-joined "id" extra and sends one detail request per game id. Each request gets
 * its own TextView, added to the layout before the request goes out. Rows therefore keep the order
 * of the ids even though replies can arrive in any order, and each reply writes only its own row.
 * A row stays empty when resultStatus is not true or the reply cannot be parsed. It shows the
 * error text on a network failure.
 */
package com.campus.life.app.wordgame;

import app.util.RequestManager;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.campus.life.app.Config;
import com.campus.life.app.R;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Detail of an aggregated word-game card: its "id" is the games' ids joined by commas, and each
 * game's word and result (as WridlDetailActivity shows one) takes a row.
 */
public class WordgameAggregateDetail extends AppCompatActivity {
    /**
     * Holds one row per game id, in the order the ids were given.
     */
    LinearLayout rowsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wridl_detail);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        rowsLayout = findViewById(R.id.ll_rows);
        String ids = getIntent().getStringExtra("id");
        // A null extra is treated as empty. For example, "12, ,15" gives "12" and "15": the blank
        // piece is skipped and the others are trimmed.
        for (String id : (ids == null ? "" : ids).split(",")) {
            if (!id.trim().isEmpty()) {
                fetchResult(id.trim());
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void fetchResult(final String activityId) {
        // Added before the request so the row's place is set by the order of the ids, not by the
        // order of the replies.
        final TextView row = new TextView(this);
        rowsLayout.addView(row);
        StringRequest request = new StringRequest(Request.Method.POST, Config.wordGameDetailUrl, response -> {
            try {
                JSONObject game = new JSONObject(response);
                // A row reads as the word, a colon, then either the found text with attempts and
                // points or the not-found text with points.
                if (game.getString("resultStatus").equalsIgnoreCase("true")) {
                    row.setText(game.getString("word") + ": " + (game.getString("result").equals("1")
                            ? getString(R.string.wridl_found, game.getString("attempts"), game.getString("point"))
                            : getString(R.string.wridl_not_found, game.getString("point"))));
                }
            } catch (Exception e) {
                // Any exception, including a missing key, leaves only this row empty; the other
                // rows are unaffected.
                e.printStackTrace();
            }
        }, error -> row.setText(R.string.error_message)) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // String.valueOf sends the text "null" when an extra is missing.
                params.put("riderID", String.valueOf(getIntent().getStringExtra("riderID")));
                params.put("eventID", String.valueOf(getIntent().getStringExtra("eventID")));
                params.put("activityID", activityId);
                // type is always empty here, while the single-game screen passes on the card's
                // type.
                params.put("type", "");
                params.put("whichapp", getResources().getString(R.string.organization));
                return params;
            }
        };
        // Caching is off, so a result changed on the server is not served again from Volley's
        // cache.
        request.setShouldCache(false);
        RequestManager.getInstance(this).addToRequestQueue(request);
    }
}
