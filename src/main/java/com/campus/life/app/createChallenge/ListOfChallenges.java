/*
 * Shows the rider's challenges, loaded from the server, and keeps a local StairwellDatabase table
 * of every QR-coded floor in those challenges. onCreate only wires up views, the Volley queue and
 * the add button. onResume runs after it and on every return to the screen: it empties the floor
 * table and challengeItems, reads riderID from preferences and calls fetchChallenges. A successful
 * response fills the RecyclerView through ChallengeAdapter and rebuilds the floor table from the
 * same JSON. Both the add button and a challenge click open LocationInformationActivity; the
 * "updateStair" preference is false for the first and true for the second.
 */
package com.campus.life.app.createChallenge;

import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.challenge.ChallengeAdapter;
import app.db.StairwellDatabase;
import app.floor.ChallengeLocation;
import app.floor.Floor;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.campus.life.app.R;
import com.campus.life.app.login.LoginScreen;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself with ChallengeAdapter as the click listener, so a tapped row arrives in
 * onChallengeClick.
 */
public class ListOfChallenges extends AppCompatActivity implements ChallengeAdapter.ChallengeClickListener {

    Gson gson;
    RecyclerView challengeList;
    /**
     * Each successful response replaces this with the fixed-size list from Arrays.asList, and that
     * list is handed straight to a new ChallengeAdapter.
     */
    List<ChallengeLocation> challenges;
    RequestQueue requestQueue;
    TextView messageText;
    ProgressBar progressBar;
    LinearLayout noDataLayout;
    FloatingActionButton addButton;
    Context context;
    String riderId;
    /**
     * Local database of Floor records, not a RecyclerView adapter; it is cleared and refilled from
     * each server response.
     */
    StairwellDatabase stairAdapter;
    /**
     * Gathers Floor records from every challenge in one response; onResume empties it before each
     * fetch so a second visit does not add the same floors twice.
     */
    ArrayList<Floor> challengeItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity itself, used for preferences, the database, the Volley queue and the
        // dialog-free Toast/resource lookups below.
        context = ListOfChallenges.this;
        setContentView(R.layout.activity_list_of_challenges);

        // the status bar color needs API 21
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // giving settings to window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // clear the translucent status bar
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // custom statusbar color to window
            window.setStatusBarColor(getResources().getColor(R.color.color7));
        }

        // toolbar code
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // to remove shadow for action bar called elevation
        getSupportActionBar().setElevation(0);

        // Both lists and the database must exist before onResume, which runs right after onCreate
        // and calls clear on challengeItems and the database.
        challengeItems = new ArrayList<>();
        challenges = new ArrayList<>();
        stairAdapter = new StairwellDatabase(context);
        // initializing recyclerview
        challengeList = (RecyclerView) findViewById(R.id.rv_challengs);
        // initializing the gson
        gson = new GsonBuilder().create();
        // initializing recyclerview
        challengeList = (RecyclerView) findViewById(R.id.rv_challengs);
        // initialize progress bar
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        // initialize no data message textview
        messageText = (TextView) findViewById(R.id.tv_nodata);
        // init layout for the no data message
        noDataLayout = (LinearLayout) findViewById(R.id.ll_nodata);
        // find floating button
        addButton = (FloatingActionButton) findViewById(R.id.fab);
        // init request queue
        requestQueue = Volley.newRequestQueue(context);
        // set stairwell status
        PrefsHelper.saveBoolean("updateStair", false, getApplicationContext());
        // Clearing "updateStair" and "isChallengeCreated" before opening
        // LocationInformationActivity separates a new challenge from the edit path in
        // onChallengeClick, which sets "updateStair" to true.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrefsHelper.saveBoolean("updateStair", false, getApplicationContext());
                PrefsHelper.saveBoolean("isChallengeCreated", false, context);
                Intent detailsIntent = new Intent(getApplicationContext(), LocationInformationActivity.class);
                startActivity(detailsIntent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });
    }

    /**
     * POSTs riderID and the organization string to Config.challengesListUrl. The list and the
     * floor table are updated only in the response callback. With no network it shows the
     * no-network message and sends nothing.
     */
    public void fetchChallenges(final String riderId) {
        // to check the network connection available or not
        if (NetworkUtil.isNetworkAvailable(this)) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.challengesListUrl, new Response.Listener<String>() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onResponse(String response) {
                    try {
                        // Hidden first, so the progress bar goes away even if parsing below
                        // throws.
                        progressBar.setVisibility(View.GONE);
                        JSONObject jsonObject = new JSONObject(response);
                        Log.e("List Of Challenges", response);
                        String resultStatus = jsonObject.getString("resultStatus");
                        // The status is compared as text, ignoring case, so "true" and "TRUE" both
                        // count as success; any other value takes the else branch.
                        if (resultStatus.equalsIgnoreCase("true")) {
                            noDataLayout.setVisibility(View.GONE);
                            // The same key, "reportStatus", holds an array on success and a
                            // message string on failure.
                            JSONArray jsonArray = jsonObject.getJSONArray("reportStatus");
                            // Gson turns the whole array into ChallengeLocation objects, and a new
                            // adapter is built for every response instead of reusing the old one.
                            challenges = Arrays.asList(gson.fromJson(jsonArray.toString(), ChallengeLocation[].class));
                            ChallengeAdapter adapter = new ChallengeAdapter(ListOfChallenges.this, challenges, ListOfChallenges.this);
                            challengeList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                            challengeList.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            // Walks the same raw JSON array a second time by hand to build Floor
                            // records for the local database.
                            for (int count = 0; count < jsonArray.length(); count++) {
                                JSONObject qrObject = jsonArray.getJSONObject(count);
                                int qrCount = qrObject.getInt("qrcount");
                                // qrData is read before qrcount is checked, so every item must
                                // carry a qrData array even when qrcount is 0; otherwise
                                // getJSONArray throws and the catch below ends the whole loop.
                                JSONArray qrCodeArray = qrObject.getJSONArray("qrData");
                                if(qrCount > 0) {
                                    for (int qrcount = 0; qrcount < qrCodeArray.length(); qrcount++) {
                                        JSONObject qrCodeObject = qrCodeArray.getJSONObject(qrcount);
                                        String floorID = qrCodeObject.getString("floorID");
                                        String floorName = qrCodeObject.getString("floorName");
                                        String stairsAbove = qrCodeObject.getString("steps");
                                        String qrCode = qrCodeObject.getString("assiginedQRcode");
                                        String challengeID = qrCodeObject.getString("challengeID");
                                        String stairwellNo = qrCodeObject.getString("stairwellID");
                                        String stairwellName = qrCodeObject.getString("stairwellName");
                                        // floorID must be numeric, since Integer.parseInt throws
                                        // on anything else and the catch skips the rest. The third
                                        // argument is the constant "0", the stairwell name is
                                        // trimmed, and the last argument is always 1.
                                        Floor floorData = new Floor(Integer.parseInt(floorID), floorName, "0", stairsAbove,
                                                qrCode, challengeID, stairwellNo, stairwellName.trim(), Integer.parseInt("1"));
                                        challengeItems.add(floorData);
                                    }
                                }
                                // This runs inside the outer loop, so after each challenge the
                                // table is wiped and refilled with everything gathered so far.
                                // With two challenges holding 2 and 3 codes, it inserts 2 rows,
                                // clears, then inserts 5. Only the last pass counts, and it holds
                                // every floor.
                                stairAdapter.clearAssignments();
                                stairAdapter.insertFloors(challengeItems);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // The server's message string is shown as the no-data text.
                            String reportStatus = jsonObject.getString("reportStatus");
                            noDataLayout.setVisibility(View.VISIBLE);
                            messageText.setText(reportStatus);
                        }
                    } catch (Exception e) {
                        progressBar.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Adding "" means a null error message is logged as the text "null" and does
                    // not throw.
                    Log.e("err", error.getMessage() + "");
                    progressBar.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    messageText.setText(R.string.error_message);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> data = new HashMap<>();
                    data.put("riderID", riderId);
                    data.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("Params", data.toString());
                    return data;
                }
            };

            // for adding timeout property to the request
            int socketTimeout = DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            stringRequest.setRetryPolicy(policy);
            stringRequest.setShouldCache(false);
            requestQueue.add(stringRequest);
        } else {
            NetworkUtil.showNoNetworkMessage(this);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_stepup, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Logout starts AuthenticationActivity with FLAG_ACTIVITY_CLEAR_TOP, which removes
        // activities above it if it is already in the task, then clears the "challengeLogin" flag.
        if (id == R.id.logout) {
            Intent loginIntent = new Intent(getApplicationContext(), LoginScreen.class);
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(loginIntent);
            PrefsHelper.putBoolean("challengeLogin", false, context);
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onChallengeClick(String challengeID, String country, String state, String city,
                  String locality, String building, String block, String stairwell,
                  String floors) {
        PrefsHelper.saveBoolean("updateStair", true, context);
        PrefsHelper.saveBoolean("clickedChallengeID", true, context);
        Intent locationDetailsIntent = new Intent(getApplicationContext(), LocationInformationActivity.class);
        locationDetailsIntent.putExtra("clickedChallengeID", challengeID);
        locationDetailsIntent.putExtra("country", country);
        locationDetailsIntent.putExtra("state", state);
        locationDetailsIntent.putExtra("city", city);
        locationDetailsIntent.putExtra("locality", locality);
        locationDetailsIntent.putExtra("building", building);
        locationDetailsIntent.putExtra("block", block);
        locationDetailsIntent.putExtra("stairwell", stairwell);
        locationDetailsIntent.putExtra("floors", floors);
        startActivity(locationDetailsIntent);
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    @Override
    protected void onResume() {
        super.onResume();
        int count1 = stairAdapter.countAssignments();
        if(count1 > 0) {
            stairAdapter.clearAssignments();
        }
        challengeItems.clear();
        riderId = PrefsHelper.getString2("riderID", "", context);
        fetchChallenges(riderId);
    }
}
