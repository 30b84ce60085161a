/*
 * Lets the user pick a rider by name and shows where that rider stands in the event's ranking.
 * onCreate reads the event, department and type from the Intent. loadRiders then fetches every
 * rider's name and ID into the autocomplete field, and choosing a suggestion calls filterByUser
 * with that rider's ID. filterByUser fills the top list from individual.top, ranked by position.
 * Only when the chosen rider is not among those rows does it fill a second list from
 * individual.playerData, using the ranks the server sends. Each row's score is 1 for the chosen
 * rider and 0 for everyone else.
 */
package com.campus.life.app.fotolity;

import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.ProgressDialogHelper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.filter.NameSearchAdapter;

import app.model.FollowingEntry;

import com.campus.life.app.Config;
import com.campus.life.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.follow.JuryQuestion;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class SearchFotolityLeaderboard extends AppCompatActivity implements LeaderCardAdapter.OnCardClickListener {
    Context context;
    Toolbar toolbar;
    AutoCompleteTextView searchInput;
    TextView noResultText, titleText;
    RecyclerView topRecycler, middleRecycler;
    RelativeLayout loadingLayout;
    LinearLayout bottomLayout, dataLayout;
    /**
     * departmentId and type start as "" and change only when the Intent carries those extras;
     * eventId has no default.
     */
    String riderId, eventId, departmentId = "", type = "";
    ProgressDialog progressDialog;
    NameSearchAdapter shareAdapter;
    LeaderCardAdapter topAdapter, middleAdapter;

    /**
     * riders feeds the autocomplete adapter; topItems and middleItems back the two result lists
     * and are cleared at the start of every filter response.
     */
    List<FollowingEntry> riders = new ArrayList<>();
    List<JuryQuestion> topItems = new ArrayList<>();
    List<JuryQuestion> middleItems = new ArrayList<>();
    /**
     * Reset at the start of each filter response and set when a row's rider ID equals the selected
     * one; it decides whether the second list is filled.
     */
    boolean currentUserFound;
    /**
     * Built on the first filterByUser call and reused; onDestroy stops it, while loadRiders uses
     * its own queue.
     */
    RequestQueue filterQueue;

    @Override
    public boolean onSupportNavigateUp() {
        this.onBackPressed();
        return true;
    }

    /**
     * rid is the selected rider's ID; it is sent as rider_id and compared with each returned row
     * to flag that rider.
     */
    public void filterByUser(final String rid) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            // The loading view is shown only when a request is actually queued, and the response
            // and error handlers both hide it.
            loadingLayout.setVisibility(View.VISIBLE);
            StringRequest request = new StringRequest(Request.Method.POST, Config.BASE_URL + "imageFeeds/fotolityfilterByUser.php", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Clearing here rather than before the request keeps the previous result in
                    // the lists until the new response arrives.
                    topItems.clear();
                    middleItems.clear();
                    currentUserFound = false;
                    noResultText.setVisibility(View.GONE);
                    dataLayout.setVisibility(View.VISIBLE);
                    Log.d("indi_response", response);
                    try {
                        JSONObject obj = new JSONObject(response);
                        // Both fields are required; a missing one aborts parsing
                        String intellectualRank = obj.getString("rank").trim();
                        String juryPoints = obj.getString("totalRecords").trim();
                        JSONObject indiObj = obj.getJSONObject("individual");
                        JSONArray topArray = indiObj.getJSONArray("top");
                        Log.d("indiSize", "" + topArray.length());
                        for (int i = 0; i < topArray.length(); i++) {
                            JuryQuestion item = new JuryQuestion();
                            JSONObject jObj = topArray.getJSONObject(i);
                            // Top rows are ranked by their position in the array, so the third
                            // entry shows rank 3.
                            int rankIs = i + 1;
                            item.setSubtitle(String.valueOf(rankIs));

                            String riderid = jObj.getString("riderID").trim();
                            // Score 1 flags the selected rider's row; if that rider is, say,
                            // second in the array, the scores run 0, 1, 0 and so on, and the
                            // second list is skipped.
                            if (rid.equals(riderid)) {
                                item.setScore(1);
                                currentUserFound = true;
                            } else {
                                item.setScore(0);
                            }
                            item.setDetail(riderid);
                            String firstN = jObj.optString("firstName", "").trim();
                            String lastN = jObj.optString("lastName", "").trim();
                            // With both name parts empty the joined " " trims to "", and with only
                            // one part present the extra space is trimmed away.
                            String name = firstN + " " + lastN;
                            item.setTitle(name.trim());
                            // juryPoints defaults to "0" when absent and is kept as text in note.
                            String rawJPoints = jObj.optString("juryPoints", "0").trim();
                            item.setNote(rawJPoints);
                            // imageURL and mobileNumber are required; a row missing either throws
                            // JSONException, which ends parsing and shows the no-result message.
                            item.setCategory(jObj.getString("imageURL").trim());
                            item.setAnswerLabel(jObj.getString("mobileNumber").trim());
                            topItems.add(item);
                        }
                        // A new adapter is built over topItems for every response instead of the
                        // old one being updated.
                        topAdapter = new LeaderCardAdapter(context, topItems, SearchFotolityLeaderboard.this);
                        topRecycler.setAdapter(topAdapter);
                        topAdapter.notifyDataSetChanged();
                        topRecycler.setNestedScrollingEnabled(false);
                        // The second list is used only when the selected rider is not in the top
                        // rows, and it stays hidden when playerData is absent or empty.
                        if (!currentUserFound) {
                            if (indiObj.has("playerData")) {
                                JSONArray playerArray = indiObj.getJSONArray("playerData");
                                Log.d("MyboomSize", "" + playerArray.length());
                                if (playerArray.length() > 0) {
                                    for (int j = 0; j < playerArray.length(); j++) {
                                        JuryQuestion item = new JuryQuestion();
                                        JSONObject jsonObject = playerArray.getJSONObject(j);
                                        // Rows here keep the rank sent with each of them.
                                        item.setSubtitle(jsonObject.getString("rank").trim());
                                        String riderId = jsonObject.getString("riderID").trim();
                                        if (rid.equals(riderId)) {
                                            item.setScore(1);
                                            currentUserFound = true;
                                        } else {
                                            item.setScore(0);
                                        }
                                        item.setDetail(riderId);
                                        String fName = jsonObject.optString("firstName", "").trim();
                                        String lName = jsonObject.optString("lastName", "").trim();
                                        String name = fName + " " + lName;
                                        item.setTitle(name.trim());
                                        String rawJuryPoints = jsonObject.optString("juryPoints", "0").trim();
                                        item.setNote(rawJuryPoints);
                                        item.setCategory(jsonObject.getString("imageURL").trim());
                                        item.setAnswerLabel(jsonObject.getString("mobileNumber").trim());
                                        middleItems.add(item);
                                    }
                                    middleAdapter = new LeaderCardAdapter(context, middleItems, SearchFotolityLeaderboard.this);
                                    middleRecycler.setAdapter(middleAdapter);
                                    middleAdapter.notifyDataSetChanged();
                                    middleRecycler.setNestedScrollingEnabled(false);

                                    // bottomLayout holds the second list; every other branch hides
                                    // it, so rows from an earlier search do not stay visible.
                                    bottomLayout.setVisibility(View.VISIBLE);
                                } else {
                                    bottomLayout.setVisibility(View.GONE);
                                }
                            } else {
                                bottomLayout.setVisibility(View.GONE);
                            }
                        } else {
                            bottomLayout.setVisibility(View.GONE);
                        }
                        // An empty top array counts as no result and hides the data layout,
                        // whatever playerData held.
                        if (topItems.size() == 0) {
                            noResultText.setVisibility(View.VISIBLE);
                            noResultText.setText("No result found");
                            dataLayout.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Adapters from an earlier search are notified because the lists were
                        // already cleared above before parsing failed.
                        if (topAdapter != null) {
                            topAdapter.notifyDataSetChanged();
                        }
                        if (middleAdapter != null) {
                            middleAdapter.notifyDataSetChanged();
                        }
                        noResultText.setVisibility(View.VISIBLE);
                        noResultText.setText("No result found");
                        dataLayout.setVisibility(View.GONE);
                    }
                    // Runs after both a successful parse and a parse failure.
                    loadingLayout.setVisibility(View.GONE);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network error the lists and views from the previous search are left as
                    // they were; only the loading view is hidden.
                    Log.d("indierror", "" + error);
                    loadingLayout.setVisibility(View.GONE);
                    Log.d("group_error", "" + error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("rider_id", rid);
                    params.put("challengeID", eventId);
                    params.put("departmentID", departmentId);
                    // whichapp carries the organization string resource.
                    params.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.d("indiparams", "" + params);
                    return params;
                }
            };
            if (filterQueue == null) {
                filterQueue = Volley.newRequestQueue(this);
            }
            // 10-second timeout, one retry, and a backoff multiplier of 1.
            request.setRetryPolicy(new DefaultRetryPolicy(10000,
                    1,
                    1.0F));
            filterQueue.add(request);
        } else {
            // Without a network no request is made and the loading view is never shown.
            NetworkUtil.showNoInternetMessage(context);
        }
    }

    /**
     * Fetches all riders for the event and department into the autocomplete field behind a
     * progress dialog, which the response and error handlers both dismiss; without a network
     * nothing happens.
     */
    private void loadRiders() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            progressDialog = ProgressDialogHelper.create(this);
            progressDialog.show();
            StringRequest riderrequest = new StringRequest(Request.Method.POST, Config.allRidersUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("response", response);
                    progressDialog.dismiss();
                    try {
                        JSONObject jobj = new JSONObject(response);
                        String status = jobj.getString("reportStatus").trim();
                        // When the status is not "true", the existing rider list and adapter are
                        // left unchanged.
                        if (status.equalsIgnoreCase("true")) {
                            riders.clear();
                            JSONObject result = jobj.getJSONObject("resultStatus");
                            JSONArray ridersarry = result.getJSONArray("allRiders");

                            for (int i = 0; i < ridersarry.length(); i++) {
                                JSONObject obj = ridersarry.getJSONObject(i);
                                // Each rider needs both name and rider_id; one missing field
                                // throws JSONException and stops the loop, leaving the adapter
                                // unset for this response.
                                riders.add(new FollowingEntry(obj.getString("name").trim(), obj.getString("rider_id").trim()));
                            }
                            // A new adapter over riders is built on each successful response; its
                            // suggestions are FollowingEntry items that onItemClick reads.
                            shareAdapter = new NameSearchAdapter(context, R.layout.activity_share_leaderboard, R.id.name, riders);
                            searchInput.setAdapter(shareAdapter);
                            shareAdapter.notifyDataSetChanged();
                            Log.d("RiderSize", "" + riders.size());

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<String, String>();

                    params.put("challengeID", eventId);
                    params.put("departmentID", departmentId);
                    // Here rider_id is the logged-in rider from preferences, unlike filterByUser,
                    // which sends the selected rider.
                    params.put("rider_id", riderId);
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("RiderParams===", params.toString());
                    return params;
                }
            };
            // A fresh queue is built for each call and not kept, so onDestroy does not stop it.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(riderrequest);
            riderrequest.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    -1,
                    1.0F));
            // Caching is turned off for this request, so the rider list is always fetched from the
            // server.
            riderrequest.setShouldCache(false);
        }
    }

    @Override
    protected void onDestroy() {
        if (filterQueue != null) {
            filterQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onCardClick(JuryQuestion item) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_fotolity_leaderboard);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        context = this;
        titleText = findViewById(R.id.tv_shab);
        topRecycler = findViewById(R.id.recycle);
        middleRecycler = findViewById(R.id.middlerecycle);
        bottomLayout = findViewById(R.id.bottomlay);
        loadingLayout = findViewById(R.id.rl_loading);
        dataLayout = findViewById(R.id.data_layout);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        searchInput = toolbar.findViewById(R.id.autoCompleteTextView);
        // Suggestions appear once two characters have been typed.
        searchInput.setThreshold(2);
        noResultText = findViewById(R.id.nodata);

        riderId = PrefsHelper.readString("riderID", "", context);
        Intent intent = getIntent();
        eventId = intent.getStringExtra("eventID");
        if (intent.hasExtra("departmentID")) {
            departmentId = intent.getStringExtra("departmentID");
        }
        if (intent.hasExtra("type")) {
            type = intent.getStringExtra("type");
        }
        // Only type "juryLB" retitles the column; the "likeLB" type sent by PhotolityLeaderboard
        // keeps the layout's text.
        if (type.equalsIgnoreCase("juryLB")) {
            titleText.setText("Jury points");
        }

        topRecycler.setLayoutManager(new LinearLayoutManager(context));
        middleRecycler.setLayoutManager(new LinearLayoutManager(context));

        // Riders are loaded once when the screen opens; every chosen suggestion starts a new
        // filter request.
        loadRiders();

        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The FollowingEntry's rider ID, not the logged-in rider's, goes to filterByUser.
                FollowingEntry item = (FollowingEntry) parent.getItemAtPosition(position);
                Log.d("mtridername", item.getName());
                filterByUser(item.getRiderId());
                noResultText.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden using the window token of the view that currently has
                // focus.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        });
    }
}
