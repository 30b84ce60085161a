/*
 * Shows the event's players who are not already in the squad and returns the tapped one to the
 * calling activity. onCreate takes the squad's player IDs from the "playerList" intent extra and
 * posts a Volley request. Players whose playerID is in that list are skipped, and the rest fill a
 * FilterablePlayerAdapter. Tapping a row calls onPlayerClicked, which sets RESULT_OK with the two
 * strings as extras and finishes. The search box filters the adapter on every text change.
 */
package com.campus.life.app.lcSports.leagues.lcscorer.activities;

import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.lcSports.leagues.lcscorer.URLs;

import app.adapter.FilterablePlayerAdapter;
import app.cricket.model.StandingsRow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class ShowAllPlayesActivity extends AppCompatActivity implements FilterablePlayerAdapter.PlayerClickListener {
    FilterablePlayerAdapter adapter;
    EditText searchView;
    String eventId;
    ArrayList<StandingsRow> players = new ArrayList<>();
    Context context;
    RelativeLayout cardView;
    ArrayList<StandingsRow> filteredPlayers = new ArrayList<>();
    /**
     * Every row of the reply is checked against this list, so the caller must supply the extra.
     */
    ArrayList<String> squadPlayerIds;

    /**
     * The first argument is stored under "playerID" and the second under "name" in the result
     * intent the caller receives.
     */
    @Override
    public void onPlayerClicked(String name, String wins) {
        Intent i = new Intent();
        i.putExtra("playerID", name);
        i.putExtra("name", wins);
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottem_cricket_activity);
        context = ShowAllPlayesActivity.this;
        SharedPreferences sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // Read from the MyPref preferences, with null if the key is absent.
        eventId = sharedPreferences.getString("eventID", null);
        ProgressDialog progressDialog = new ProgressDialog(context);
        ProgressBar progressBar = findViewById(R.id.progress_bar);
        CardView cardview = findViewById(R.id.serachlay);
        searchView = findViewById(R.id.searchview);
        // The search card is made visible while the cardview layout is hidden.
        cardview.setVisibility(View.VISIBLE);
        cardView=findViewById(R.id.cardview);
        cardView.setVisibility(View.GONE);
        // An unchecked cast of the serializable extra. If the extra is absent this is null.
        squadPlayerIds = (ArrayList<String>) getIntent().getSerializableExtra("playerList");
        if (NetworkUtil.isOnline(context)) {
            progressBar.setVisibility(View.VISIBLE);
            RecyclerView recyclerView=findViewById(R.id.rv_activity);
            players.clear();
            RequestQueue mqueue = Volley.newRequestQueue(context);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.i, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.d("Response_all_player", response + "");
                        JSONObject jobject = new JSONObject(response);
                        String resultStatus = jobject.getString("resultStatus");
                        if (resultStatus.equalsIgnoreCase("true")) {
                            searchView.setEnabled(true);
                            JSONArray jarray = jobject.getJSONArray("reportStatus");
                            for (int i = 0; i < jarray.length(); i++) {
                                JSONObject array_data = jarray.getJSONObject(i);
                                String playername = array_data.getString("firstName");
                                String lastname = array_data.getString("lastName");
                                String playerID = array_data.getString("playerID");
                                String mobilenumber = array_data.getString("mobileNumber");
                                if (!lastname.equals("")) {
                                    playername = playername + " " + lastname;
                                }
                                StandingsRow row = new StandingsRow();
                                // With a null squadPlayerIds this throws on the first row. The
                                // catch below then hides the progress bar and leaves the list
                                // empty.
                                Log.d("squadlength",""+squadPlayerIds.size());
                                // Players already in the squad are not offered again
                                if(!squadPlayerIds.contains(playerID)) {
                                    row.setMatches(playername);
                                    row.setWins(playerID);
                                    row.setPoints(mobilenumber);
                                    players.add(row);
                                }
                            }
                            // The adapter and layout manager are attached only once a "true" reply
                            // has been parsed.
                            adapter = new FilterablePlayerAdapter(context, players, ShowAllPlayesActivity.this , ShowAllPlayesActivity.this.filteredPlayers);
                            recyclerView.setAdapter(adapter);
                            recyclerView.setLayoutManager(new LinearLayoutManager(context));
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(context, "No data found", Toast.LENGTH_SHORT).show();
                        }
                        // The progress bar is hidden on both the success and the "No data found"
                        // paths, and again in the catch.
                        progressBar.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                    }
                    Log.d("cykuldaya", players.size() + "");
                    mqueue.stop();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("err", "" + error.getMessage());
                    Toast.makeText(context, com.campus.life.app.R.string.error_message, Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                    progressBar.setVisibility(View.GONE);
                    mqueue.stop();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> parms = new HashMap<>();
                    parms.put("eventID", PrefsHelper.getString("eventID", "", context));
                    Log.d("Parms_Team_Role", parms.toString());
                    return parms;
                }
            };
            mqueue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1));
            stringRequest.setShouldCache(false);
        } else {
            NetworkUtil.showNoInternet(context);
        }
        // The watcher is attached whether or not the device was online, after the request is
        // queued.
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Each change, including deleting characters back to empty, is filtered through
                // the current adapter field.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


    }

}
