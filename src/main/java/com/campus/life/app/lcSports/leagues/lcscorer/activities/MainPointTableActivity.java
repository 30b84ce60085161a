/*
 * Shows an event's points table. onCreate sets up the list and takes eventId from the intent, then
 * calls loadPointTable. That method posts to POINT_TABLE and, when resultStatus is "true", parses
 * pointTable with Gson and passes it to showRows. Otherwise it shows the server's or a generic
 * message. loadPointTable and showRows are the hooks that EditPointTableActivity overrides to
 * change the event source and the adapter.
 */
package com.campus.life.app.lcSports.leagues.lcscorer.activities;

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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.PointsTableAdapter;
import app.cricket.model.TeamStanding;

/** The league's points table (opened from the league menus with extras eventID and departmentID). */
public class MainPointTableActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    TextView noDataText;
    /**
     * Set from the intent here. A subclass may overwrite it before each load.
     */
    String eventId;
    /**
     * Replaced with a new list on each successful load rather than updated in place.
     */
    List<TeamStanding> rows = new ArrayList<>();
    /**
     * Created on first use and reused by later loads, including reloads after an edit.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_table);
        recyclerView = findViewById(R.id.rcvPointTable);
        noDataText = findViewById(R.id.tv_nodata);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        eventId = getIntent().getStringExtra("eventID");
        // Called last, because the response handlers use the views found above.
        loadPointTable();
    }

    /** Asks the server for the event's standings and shows them, or its reportStatus when there are none. */
    public void loadPointTable() {
        StringRequest request = new StringRequest(Request.Method.POST, URLs.POINT_TABLE, response -> {
            try {
                JSONObject object = new JSONObject(response);
                // A missing resultStatus, reportStatus or pointTable throws and lands in the catch
                // below, which shows the generic error.
                if (object.getString("resultStatus").equals("true")) {
                    // The TypeToken carries the generic List<TeamStanding> type, which Gson cannot
                    // get from List.class because of erasure.
                    rows = new Gson().fromJson(object.getJSONArray("pointTable").toString(), new TypeToken<List<TeamStanding>>() {}.getType());
                    noDataText.setVisibility(View.GONE);
                    showRows(rows);
                } else {
                    noDataText.setVisibility(View.VISIBLE);
                    noDataText.setText(object.getString("reportStatus"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                noDataText.setVisibility(View.VISIBLE);
                noDataText.setText(R.string.error_message);
            }
        }, error -> {
            noDataText.setVisibility(View.VISIBLE);
            noDataText.setText(R.string.error_message);
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("eventID", eventId);
                params.put("whichapp", getResources().getString(R.string.organization));
                return params;
            }
        };
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(request);
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * The plain adapter has no click handling; the edit screen overrides this.
     */
    void showRows(List<TeamStanding> rows) {
        recyclerView.setAdapter(new PointsTableAdapter(this, rows));
    }
}
