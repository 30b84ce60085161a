/*
 * Shows the jury-points leaderboard for one event and department. It posts a single request and
 * turns each returned row into a JuryQuestion carrying the name, points, image URL, mobile number,
 * rider id and rank, which a PostRankAdapter lists. Tapping a row opens DataActivity for that
 * rider. The search icon opens SearchFotolityLeaderboard with type "juryLB". The request queue is
 * created on the first load and stopped in onDestroy.
 */
package com.campus.life.app.fotolity;

import app.follow.JuryQuestion;
import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

public class JuryPhotolityLeaderboard extends AppCompatActivity implements PostRankAdapter.OnJuryClickListener{
    Context context;
    RecyclerView leaderboardList;
    RelativeLayout loadingLayout;
    PostRankAdapter leaderboardAdapter;
    TextView appNameText, noDataText, headerText;
    LinearLayout noDataLayout, juryLayout, headerLayout;;
    String riderId, eventId, departmentId, eventName;
    ImageView searchIcon;
    Toolbar toolbar;
    MaterialSearchView searchView;

    List<JuryQuestion> items = new ArrayList<>();

    private RequestQueue requestQueue;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Sends no request when there is no network; it shows the network error and hides the loading
     * overlay instead.
     */
    public void loadLeaderboard() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.leaderboardFotolityJury, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    loadingLayout.setVisibility(View.GONE);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // In this reply the success flag is under "reportStatus" and the rows are
                        // under "resultStatus"; the flag is trimmed and compared without regard to
                        // case.
                        if (jsonObject.getString("reportStatus").trim().equalsIgnoreCase("true")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("resultStatus");
                            if (jsonArray.length() > 0) {
                                noDataLayout.setVisibility(View.GONE);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = jsonArray.getJSONObject(i);
                                    JuryQuestion question = new JuryQuestion();
                                    // The last name is appended only if it is non-blank after
                                    // trimming: first "A" with last "B" gives "A B", and first "A"
                                    // with a blank last name stays "A".
                                    String firstname = obj.getString("firstName").trim();
                                    String lastname = obj.getString("lastName").trim();
                                    if (!lastname.equals("")) {
                                        firstname = firstname + " " + lastname;
                                    }
                                    question.setTitle(firstname);
                                    String gainJury = obj.getString("juryPoints").trim();
                                    question.setSortOrder(Integer.parseInt(gainJury));
                                    question.setCategory(obj.getString("imageURL").trim());
                                    // The mobile number is kept in the answer label, and
                                    // onJuryClick checks it before it opens a profile.
                                    question.setAnswerLabel(obj.getString("mobileNumber").trim());
                                    question.setExtra(obj.getString("riderID").trim());
                                    // The rank is the row's position plus one, so the order the
                                    // server sends the rows in is the ranking shown.
                                    question.setSubtitle(String.valueOf(i + 1));
                                    items.add(question);
                                    leaderboardAdapter = new PostRankAdapter(context, items, JuryPhotolityLeaderboard.this, "jury");
                                    leaderboardList.setAdapter(leaderboardAdapter);
                                }
                            } else {
                                // An empty result with a true flag shows the server's message
                                // instead of a list.
                                noDataText.setText(jsonObject.getString("message").trim());
                                noDataLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            noDataText.setText(jsonObject.getString("message").trim());
                            noDataLayout.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        noDataText.setText("Please try again...");
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    loadingLayout.setVisibility(View.GONE);
                    noDataText.setText("Please try again...");
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("riderID", riderId);
                    // The event id is sent under the key "challengeID".
                    params.put("challengeID", eventId);
                    params.put("departmentID", departmentId);
                    params.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.d("indiparams", "" + params);
                    return params;
                }
            };
            if (requestQueue == null) {
                requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(this);
            }
            // Sets a 10-second timeout with one retry and a backoff multiplier of 1.0, so the
            // retry also waits 10 seconds.
            stringRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(10000, 1, 1.0f));
            requestQueue.add(stringRequest);
        } else {
            NetworkUtil.showNetworkError(context);
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onJuryClick(JuryQuestion item) {
        // Does nothing for rows with a blank mobile number or for the user's own row; the rider
        // ids are trimmed and compared without regard to case.
        if (!item.getAnswerLabel().trim().isEmpty()) {
            if (!item.getExtra().trim().equalsIgnoreCase(riderId)) {
                Intent in = new Intent(context, DataActivity.class);
                in.putExtra("riderID", item.getExtra());
                in.putExtra("eventID", eventId);
                in.putExtra("departmentID", departmentId);
                startActivity(in);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photolity_leaderboard);
        context = this;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        headerText = findViewById(R.id.tv_shab);
        searchIcon = findViewById(R.id.img_search);
        noDataLayout = findViewById(R.id.ll_nodata);
        noDataText = findViewById(R.id.tv_nodata);
        leaderboardList = findViewById(R.id.recyclerview);
        loadingLayout = findViewById(R.id.rl_loading);
        toolbar = findViewById(R.id.toolbar);
        juryLayout = findViewById(R.id.jury_layout);
        headerLayout = findViewById(R.id.headerlayout);
        headerLayout.setVisibility(View.VISIBLE);
        headerText.setText("Jury points");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Tints the up arrow white so it shows against the toolbar.
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        appNameText = toolbar.findViewById(R.id.tv_app_name);
        leaderboardList.setLayoutManager(new LinearLayoutManager(context));
        // The logged-in rider, read from preferences, is sent with the request and used to
        // recognise the user's own row.
        riderId = PrefsHelper.getString2("riderID", "", context);
        Intent in = getIntent();
        eventId = in.getStringExtra("eventID");
        departmentId = in.getStringExtra("departmentID");
        eventName = in.getStringExtra("name");
        appNameText.setText(eventName);
        searchView = findViewById(R.id.search_view);
        // The leaderboard is fetched only once, when the screen is created.
        loadLeaderboard();
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(context, SearchFotolityLeaderboard.class);
                in.putExtra("eventID", eventId);
                in.putExtra("name", eventName);
                in.putExtra("type", "juryLB");
                in.putExtra("departmentID", departmentId);
                startActivity(in);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the queue before super.onDestroy so that queued requests are not carried out for
        // the closing screen.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so the options menu is enabled but has no items.
        return true;
    }


}
