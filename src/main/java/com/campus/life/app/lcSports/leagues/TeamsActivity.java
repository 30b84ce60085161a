package com.campus.life.app.lcSports.leagues;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.campus.life.app.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.PrefsHelper;

/**
 * A league's "teams" tile: the event's teams from Config.teamsUrl; tapping one lists its players
 * in PlayersActivity.
 */
public class TeamsActivity extends AppCompatActivity {
    final List<String> teamIds = new ArrayList<>();
    final List<String> teamNames = new ArrayList<>();
    String eventId, departmentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teams);
        Toolbar toolbar = findViewById(R.id.in_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) findViewById(R.id.tv_toolbar_name)).setText(getIntent().getStringExtra("name"));
        eventId = getIntent().getStringExtra("eventID");
        departmentId = getIntent().getStringExtra("departmentID");
        final ListView list = findViewById(R.id.lv_teams);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TeamsActivity.this, PlayersActivity.class);
                intent.putExtra("name", teamNames.get(position));
                intent.putExtra("eventID", eventId);
                intent.putExtra("departmentID", departmentId);
                intent.putExtra("teamID", teamIds.get(position));
                startActivity(intent);
            }
        });
        Volley.newRequestQueue(this).add(new StringRequest(Request.Method.POST, Config.teamsUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("response").equalsIgnoreCase("true")) {
                        JSONArray teams = object.getJSONArray("resultStatus");
                        for (int i = 0; i < teams.length(); i++) {
                            teamIds.add(teams.getJSONObject(i).getString("teamID"));
                            teamNames.add(teams.getJSONObject(i).getString("teamName"));
                        }
                        list.setAdapter(new ArrayAdapter<>(TeamsActivity.this, android.R.layout.simple_list_item_1, teamNames));
                    } else {
                        TextView noData = findViewById(R.id.tv_nodata);
                        noData.setVisibility(View.VISIBLE);
                        noData.setText(object.getString("resultStatus"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    findViewById(R.id.tv_nodata).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tv_nodata)).setText(R.string.error_message);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                findViewById(R.id.tv_nodata).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_nodata)).setText(R.string.error_message);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("eventID", eventId);
                params.put("departmentID", departmentId);
                params.put("riderID", PrefsHelper.getString("riderID", "", TeamsActivity.this));
                params.put("whichapp", getResources().getString(R.string.organization));
                return params;
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
