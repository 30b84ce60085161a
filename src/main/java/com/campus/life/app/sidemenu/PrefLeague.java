/*
 * Shows a two-tab screen of challenge fragments and lets the rider search activities and see the
 * leagues for one sport. onCreate starts two independent POST requests: one fills allActivities
 * and the other fills leagues, and both lists are only ever appended to. The search dialog lists
 * allActivities through MoreActivitiesAdapter, and a tap there comes back through onActivityClick,
 * which opens the league dialog built from leagues. Both dialogs read the lists as they stand when
 * the dialog opens, so they show only responses that have already arrived.
 */
package com.campus.life.app.sidemenu;

import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.Config;
import com.campus.life.app.R;

import app.activities.BodyChallengeFragment;
import app.activities.LeagueAdapter;
import app.activities.MoreActivitiesFragment;
import app.exercise.MoreActivitiesAdapter;
import app.models.Challenge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * Acts as the tap listener for the search list: showSearchDialog passes this activity to
 * MoreActivitiesAdapter, and taps return through onActivityClick.
 */
public class PrefLeague extends AppCompatActivity implements MoreActivitiesAdapter.OnActivityClickListener {

    Context context;
    TextView tabMyActivities, tabFollowing, searchButton;
    TextView appNameView;
    /**
     * Filled only by loadActivities in "all" mode; showSearchDialog lists it, and the search box
     * filters only while it is non-empty.
     */
    ArrayList<Challenge> allActivities = new ArrayList<>();
    /**
     * One entry per sport from loadLeagues, each carrying that sport's leagues as a raw JSON array
     * in its waypoints; unpacked only when showSubActivities opens.
     */
    ArrayList<Challenge> leagues = new ArrayList<>();
    /**
     * Kept as a field because the search box's TextWatcher filters through it; replaced each time
     * the search dialog opens.
     */
    MoreActivitiesAdapter adapter;

    /**
     * Sent only with the leagues request, as rider_id.
     */
    String riderId;

    /**
     * Shared by both loaders; stopped in onDestroy.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_activities_v2);

        context = this;
        tabMyActivities = (TextView) findViewById(R.id.tvmyactivities);
        tabFollowing = (TextView) findViewById(R.id.tvfollowing);
        searchButton = (TextView) findViewById(R.id.btsearch);
        appNameView = (TextView) findViewById(R.id.tv_appname);

        appNameView.setText("My Preferred League");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The first screen adds the challenge fragment without a back-stack entry and marks the
        // following tab as selected by background only; text colours stay as the layout sets them
        // until a tab is tapped.
        BodyChallengeFragment bodyChallengeFragment = new BodyChallengeFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.framecontainer, bodyChallengeFragment);
        transaction.commit();
        tabFollowing.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        // Must be assigned before loadLeagues, whose getParams reads this field later, when the
        // request is actually sent.
        riderId = PrefsHelper.getString("riderID", "ridersclub", context);

        // The two requests run with no ordering between them, and each only appends to its own
        // list.
        loadActivities("all");
        loadLeagues();

        tabFollowing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected tab gets the primary background and white text, the other tab a
                // white background and black text; each tap builds a fresh fragment rather than
                // reusing one.
                tabFollowing.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                tabMyActivities.setBackgroundColor(getResources().getColor(R.color.white));
                tabFollowing.setTextColor(getResources().getColor(R.color.white));
                tabMyActivities.setTextColor(getResources().getColor(R.color.black));
                BodyChallengeFragment bodyChallengeFragment = new BodyChallengeFragment();
                showFragment(bodyChallengeFragment);
            }
        });
        tabMyActivities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tabMyActivities.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                tabFollowing.setBackgroundColor(getResources().getColor(R.color.white));
                tabMyActivities.setTextColor(getResources().getColor(R.color.white));
                tabFollowing.setTextColor(getResources().getColor(R.color.black));
                MoreActivitiesFragment moreActivitiesFragment = new MoreActivitiesFragment();
                showFragment(moreActivitiesFragment);

            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSearchDialog();
            }
        });
    }

    /**
     * Replaces whatever the container holds and records a back-stack entry for every tab tap.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.framecontainer, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen; other items get the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts to the activities endpoint and, when activityMode is "all", turns each result into a
     * Challenge appended to allActivities; for any other mode the response is parsed but nothing
     * is stored. Without a network connection nothing is sent, and a network error leaves the list
     * unchanged.
     */
    public void loadActivities(final String activityMode) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(context);
            StringRequest request = new StringRequest(Request.Method.POST, Config.ACTIVITIES_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("card_claimed_response", response);
                            try {
                                JSONObject jo = new JSONObject(response);
                                // The success flag is compared case-insensitively with "true"; a
                                // missing key throws JSONException, which is caught below and
                                // leaves the list as it was.
                                if (jo.getString("reportStatus").equalsIgnoreCase("true")) {
                                    String pentagon = jo.getString("pentagon");
                                    // The search button is made visible here, once a successful
                                    // response has arrived.
                                    searchButton.setVisibility(View.VISIBLE);
                                    JSONArray ja = jo.getJSONArray("resultStatus");
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject jsonObject = ja.getJSONObject(i);
                                        Challenge item = new Challenge();
                                        String cat = jsonObject.getString("category");
                                        if (activityMode.equalsIgnoreCase("all")) {
                                            // Challenge fields carry other data here: footer holds
                                            // activityMode, shareLink the image, bannerText
                                            // subImage and headerImage activityBased. The footer
                                            // value is what onActivityClick later passes on as the
                                            // sport type.
                                            item.setFooter(jsonObject.getString("activityMode"));
                                            item.setShareLink(jsonObject.getString("image"));
                                            item.setSportType(jsonObject.getString("sportType"));
                                            item.setChallengeId(jsonObject.getString("challengeID"));
                                            item.setBannerText(jsonObject.getString("subImage"));
                                            item.setHeaderImage(jsonObject.getString("activityBased"));
                                            item.setCategory(jsonObject.getString("category"));
                                            // Items are appended and the list is never cleared, so
                                            // every call adds another full copy; onCreate calls
                                            // this once.
                                            allActivities.add(item);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                // A bad entry ends the loop at that point; activities appended
                                // before it stay in the list.
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // The activities request carries no form fields, so it is the same for every
                    // rider.
                    Log.e("param", "" + params);
                    return params;
                }

            };
            requestQueue.add(request);
            // A zero timeout and a retry count of -1, so Volley makes one attempt and does not
            // retry.
            request.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1f));
        }
    }

    // Shows the leagues of the given sport in a dialog
    public void showSubActivities(String sportType) {
        // The dialog is shown before its list is built; the list comes synchronously from leagues,
        // so if the leagues response has not arrived yet the dialog simply shows an empty list.
        final Dialog dialog = new Dialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pref_act_dialog, null);
        //set recycler view in dialog

        final RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        final RelativeLayout progressBar = (RelativeLayout) view.findViewById(R.id.rl_progress_center);
        TextView title = (TextView) view.findViewById(R.id.tv_name);
        title.setText(sportType);
        dialog.setContentView(view);
        progressBar.setVisibility(View.GONE);
        Button closeDialog = (Button) view.findViewById(R.id.bt_submit);
        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        dialog.show();

        ArrayList<Challenge> catitem = new ArrayList<>();
        Challenge challenge;
        Log.d("listdata", leagues.toString());
        for (int i = 0; i < leagues.size(); i++) {
            challenge = leagues.get(i);
            String subsport = challenge.getSubheading();
            // A subheading of "Cycle" in any case is rewritten to "Cycling", and the match is then
            // a substring test on sportType. Example: subheading "cycle" becomes "Cycling",
            // sportType "Cycling" contains it, so that sport's leagues are listed; a subheading
            // "Run" would likewise match sportType "Running".
            if (subsport.equalsIgnoreCase("Cycle")) {
                subsport = "Cycling";
            }
            if (sportType.contains(subsport)) {
                try {
                    // waypoints holds the leagues array stored by loadLeagues; each league becomes
                    // a Challenge with time holding rideName, distance holding challengeID and
                    // location holding rideLogo.
                    JSONArray ja = challenge.getWaypoints();
                    Log.d("listdata", ja.toString());
                    for (int j = 0; j < ja.length(); j++) {
                        JSONObject jsonObject = ja.getJSONObject(j);
                        Challenge item = new Challenge();
                        item.setTime(jsonObject.getString("rideName"));
                        item.setDistance(jsonObject.getString("challengeID"));
                        item.setLocation(jsonObject.getString("rideLogo"));

                        // The value saved through PrefsHelper under the sport type key is compared
                        // with each league's challengeID; endDate carries the outcome as the
                        // string "true" or "false" rather than a date, and LeagueAdapter also
                        // receives the sport type.
                        String category = PrefsHelper.getString(sportType, "", context);
                        if (category.equals(jsonObject.getString("challengeID")))
                            item.setEndDate("true");
                        else
                            item.setEndDate("false");

                        catitem.add(item);
                    }
                } catch (JSONException e) {
                    // A malformed league stops the remaining leagues of that sport from being
                    // added; leagues already added stay in the list.
                    e.printStackTrace();
                }
            }
        }

        final LeagueAdapter categoryadapter = new LeagueAdapter(catitem, context, sportType);
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        mRecyclerView.setAdapter(categoryadapter);
        mRecyclerView.setNestedScrollingEnabled(false);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Posts the rider and organisation to the preferred-leagues endpoint and, when "response" is
     * "true" in any case, appends one Challenge per sport to leagues. Like loadActivities it is
     * skipped offline, leaves the list untouched on a network error and never clears it.
     */
    public void loadLeagues() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(context);
            StringRequest request = new StringRequest(Request.Method.POST, Config.PREFERRED_LEAGUES_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("prefleague_response", response);
                            try {
                                JSONObject jo = new JSONObject(response);
                                if (jo.getString("response").equalsIgnoreCase("true")) {
                                    JSONArray ja = jo.getJSONArray("resultStatus");
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject jsonObject = ja.getJSONObject(i);
                                        Challenge item = new Challenge();
                                        // getJSONArray throws when an entry has no leagues array,
                                        // which ends the loop; sports read before it stay in the
                                        // list.
                                        JSONArray subranks = jsonObject.getJSONArray("leagues");
                                        // The activity name goes into subheading and the whole
                                        // leagues array into waypoints, kept as JSON until a
                                        // dialog needs it.
                                        item.setSubheading(jsonObject.getString("activity"));
                                        item.setWaypoints(subranks);
                                        leagues.add(item);
                                    }
                                    Log.d("listppdata", leagues.toString());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("rider_id", riderId);
                    params.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("param", "" + params);
                    return params;
                }
            };
            requestQueue.add(request);
            request.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
        }
    }

    /**
     * Opens a full-window search dialog listing every loaded activity, with a text box that
     * filters as the user types. The adapter gets a new ArrayList holding the same Challenge
     * objects as allActivities, so it filters its own list rather than allActivities itself.
     */
    public void showSearchDialog() {

        final Dialog dialog = new Dialog(this, android.R.style.Widget_Holo_Light);
        View view = getLayoutInflater().inflate(R.layout.moreactivities_search, null);
        //set recycler view in dialog
        final RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        final RelativeLayout progressBar = (RelativeLayout) view.findViewById(R.id.rl_progress_center);
        EditText search = (EditText) view.findViewById(R.id.et_search);
        dialog.setContentView(view);

        ArrayList<Challenge> catitem = new ArrayList<>();
        Challenge challenge;
        Log.d("listdata", allActivities.toString());
        for (int i = 0; i < allActivities.size(); i++) {
            challenge = allActivities.get(i);
            String category = challenge.getCategory();
            String footer = challenge.getFooter();
            String shareLink = challenge.getShareLink();
            String sportType = challenge.getSportType();
            String challengeId = challenge.getChallengeId();
            String bannerText = challenge.getBannerText();
            String headerImage = challenge.getHeaderImage();
            catitem.add(challenge);
        }

        adapter = new MoreActivitiesAdapter(context, catitem, this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setNestedScrollingEnabled(false);
        progressBar.setVisibility(View.GONE);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering is skipped while no activities have loaded; otherwise each change
                // passes the box's whole current text to the adapter's filter.
                if (allActivities.size() > 0) {
                    adapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        dialog.show();

    }

    @Override
    public void onActivityClick(Challenge activity) {
        showSubActivities(activity.getFooter());
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }
}
