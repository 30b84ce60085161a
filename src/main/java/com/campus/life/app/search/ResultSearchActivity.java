/*
 * Shows an empty list with an empty-state label, then posts every filter extra to the search
 * service and fills the list from the reply's "data" array. The label doubles as the status. It
 * shows the no-challenges text after a good parse and the error text on a parse or network
 * failure. The response callback adds to the same list the adapter wraps, so it notifies the
 * adapter once at the end.
 */
package com.campus.life.app.search;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.campus.life.app.Config;
import com.campus.life.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.RequestManager;

/**
 * Lists the challenges that match the filters chosen in SearchActivity, which come as extras and
 * are sent to the search service as they are.
 */
public class ResultSearchActivity extends AppCompatActivity {
    /**
     * Each key is both the extra read from the intent and the parameter name posted, so renaming
     * one renames the other.
     */
    private static final String[] FILTERS = {"challengeSelected", "countrySelected", "stateSelected", "citySelected",
            "causeSelected", "keyPersonSelected", "startDateSelected", "endDateSelected", "activity1", "activity2",
            "activity3", "gender"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_search);
        ListView list = findViewById(R.id.lv_results);
        TextView empty = findViewById(R.id.tv_nodata);
        // The label stays visible while the list is empty, which covers waiting for the reply as
        // well as getting no results.
        list.setEmptyView(empty);
        List<String> names = new ArrayList<>();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        list.setAdapter(adapter);
        StringRequest request = new StringRequest(Request.Method.POST, Config.SEARCH_RESULT_URL, response -> {
            try {
                JSONArray data = new JSONObject(response).getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    // Added to the list the adapter wraps; nothing appears on screen until
                    // notifyDataSetChanged below.
                    names.add(data.getJSONObject(i).getString("rideName"));
                }
                // Set only after every row parsed, and it is only seen when the list is empty,
                // e.g. "data": [] shows the no-challenges text.
                empty.setText(R.string.no_challenges);
            } catch (JSONException e) {
                e.printStackTrace();
                // Drops rows added before the bad item, so a partial result is not shown beside
                // the error text.
                names.clear();
                empty.setText(R.string.error_message);
            }
            adapter.notifyDataSetChanged();
        }, error -> empty.setText(R.string.error_message)) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                for (String filter : FILTERS) {
                    String value = getIntent().getStringExtra(filter);
                    // A missing filter is sent as an empty string instead of being left out, so
                    // the service always receives all twelve keys.
                    params.put(filter, value == null ? "" : value);
                }
                return params;
            }
        };
        RequestManager.getInstance(this).addToRequestQueue(request);
    }
}
