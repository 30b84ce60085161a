/*
 * Builds a screen of challenges and, for each challenge, a dialog of leagues. On view creation it
 * sends two POST requests: one fills the list with challenges whose category is "mind", and the
 * other stores league groups per activity in challenges. Tapping a challenge reaches
 * onActivityClick, which opens showChallengeDialog with the challenge's footer text. The dialog
 * collects the league groups whose activity name appears in that text, and flags the league whose
 * ID is stored in preferences under the same text. Both requests share one lazily created queue
 * that onDestroy stops, and a swipe refresh reloads only the challenge list.
 */
package app.activities;

import app.db.OfflineDatabase;
import app.exercise.MoreActivitiesAdapter;
import app.models.Challenge;
import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.campus.life.app.Config;
import com.campus.life.app.R;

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

public class MoreActivitiesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, MoreActivitiesAdapter.OnActivityClickListener{


    ArrayList<Object> items ;
    RecyclerView recyclerView;
    Context context;
    LinearLayout noDataLayout;
    RelativeLayout progressLayout;
    TextView noDataText,appNameText;
    MoreActivitiesAdapter adapter;
    SwipeRefreshLayout swipeRefresh;
    OfflineDatabase localStore;
    String riderId;
    /**
     * Filled only by loadLeagues and read by showChallengeDialog. Each successful loadLeagues
     * response replaces its contents.
     */
    ArrayList<Challenge> challenges = new ArrayList<>();
    RequestQueue requestQueue;

    /**
     * Creates the queue on first use from the application context, so it holds no reference to the
     * activity. After onDestroy clears it, the next call builds a new one.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping halts the queue's dispatcher threads, and clearing the field lets a later
        // getRequestQueue start fresh.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
    }

    public MoreActivitiesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_more_activities, container, false);
        context = getActivity();
        items = new ArrayList<>();
        recyclerView = rootView.findViewById(R.id.mRecyclerView);
        swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
        appNameText = rootView.findViewById(R.id.tv_appname);
        swipeRefresh.setOnRefreshListener(this);
        progressLayout = rootView.findViewById(R.id.rl_progress_center);
        noDataText = rootView.findViewById(R.id.tv_nodata);
        noDataLayout = rootView.findViewById(R.id.ll_nodata);
        localStore = new OfflineDatabase(context);
        // Falls back to a fixed default ID when no "riderID" preference is stored; loadLeagues
        // posts this value.
        riderId = PrefsHelper.getString2("riderID", "acmefit", context);
        // The two loads run independently and their replies may arrive in either order. A tap
        // before loadLeagues has stored anything opens a dialog with no leagues, because
        // challenges is still empty.
        loadChallenges("mind");
        loadLeagues();
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){

            // The home item is consumed here and does nothing further.
            case android.R.id.home:
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityClick(Challenge challenge) {
        // Passes the footer, which loadChallenges sets from "activityMode". It becomes both the
        // dialog title and the text matched against league activities.
        showChallengeDialog(challenge.getFooter());
    }

    /**
     * Posts no form parameters and keeps only rows whose "category" equals category ignoring case,
     * so "Mind" and "mind" both match.
     */
    public void loadChallenges(final String category){
        if (NetworkUtil.isNetworkAvailable(context)) {

            RequestQueue challQueue = getRequestQueue();
            StringRequest challRequest = new StringRequest(Request.Method.POST, Config.S0, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        Log.e("card_claimed_response", response);
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("reportStatus");
                        // The status is compared as text, so only "true", in any letter case,
                        // counts as success.
                        if(status.equalsIgnoreCase("true")){

                            JSONArray resultStatus = jsonObject.getJSONArray("resultStatus");

                            ArrayList<Challenge> listResponse = new ArrayList<>();
                            for (int i = 0; i < resultStatus.length(); i++) {
                                JSONObject currentRow = resultStatus.getJSONObject(i);
                                Challenge searchListItem = new Challenge();

                                // Rows of other categories are skipped entirely rather than added
                                // empty.
                                if(currentRow.getString("category").equalsIgnoreCase(category)) {
                                    // Maps activityMode to footer, image to share link, subImage
                                    // to banner text and activityBased to header image, and also
                                    // copies the sport type and challenge ID.
                                    searchListItem.setFooter(currentRow.getString("activityMode"));
                                    searchListItem.setShareLink(currentRow.getString("image"));
                                    searchListItem.setSportType(currentRow.getString("sportType"));
                                    searchListItem.setChallengeId(currentRow.getString("challengeID"));
                                    searchListItem.setBannerText(currentRow.getString("subImage"));
                                    searchListItem.setHeaderImage(currentRow.getString("activityBased"));
                                    listResponse.add(searchListItem);
                                }
                            }
                            // A fresh adapter is built on each reply and replaces the previous
                            // one; a one-column grid lays the rows out as a single list.
                            adapter = new MoreActivitiesAdapter(context, listResponse, MoreActivitiesFragment.this);
                            GridLayoutManager manager = new GridLayoutManager(context,1);
                            recyclerView.setLayoutManager(manager);
                            recyclerView.setAdapter(adapter);
                            recyclerView.setNestedScrollingEnabled(false);
                        }else {
                            progressLayout.setVisibility(android.view.View.GONE);
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    // Runs after success, a failed status and parse errors alike, so the refresh
                    // spinner and progress view stop after every reply.
                    swipeRefresh.setRefreshing(false);
                    progressLayout.setVisibility(android.view.View.GONE);

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    swipeRefresh.setRefreshing(false);
                    progressLayout.setVisibility(android.view.View.GONE);
                }
            })
            {
                @Override
                protected Map<String, String> getParams(){
                    Map<String, String> params = new HashMap<String, String>();
                    Log.e("param", ""+params);
                    return params;
                }
            };
            challQueue.add(challRequest);
            // A retry limit of -1 means the policy allows no retry after a failed attempt.
            challRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } else {
            // Offline, the no-data view shows the internet message and both progress indicators
            // stop.
            swipeRefresh.setRefreshing(false);
            noDataLayout.setVisibility(android.view.View.VISIBLE);
            noDataText.setText(R.string.internet);
            progressLayout.setVisibility(android.view.View.GONE);
        }
    }

    /**
     * Shows the dialog at once and then fills its list synchronously from challenges, so the rows
     * reflect whatever loadLeagues last stored.
     */
    public void showChallengeDialog(final String name){

        final Dialog dialog = new Dialog(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View promptView = inflater.inflate(R.layout.pref_act_dialog, null);

        final RecyclerView recyclerview = (RecyclerView) promptView.findViewById(R.id.mRecyclerView);
        // This progressLayout is the dialog's own view and shadows the fragment's field of the
        // same name.
        RelativeLayout progressLayout = (RelativeLayout)promptView.findViewById(R.id.rl_progress_center);

        TextView titleText = promptView.findViewById(R.id.tv_name);
        titleText.setText(name);

        dialog.setContentView(promptView);
        progressLayout.setVisibility(android.view.View.GONE);

        ((Button) promptView.findViewById(R.id.bt_submit)).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) { dialog.cancel(); }
        });

        dialog.show();

        ArrayList<Challenge> listdata = new ArrayList<>();

        Log.d("listdata",challenges.toString());
        for(int i =0; i<challenges.size();i++){
            Challenge item = challenges.get(i);
            String sportType = item.getSubheading();
            // A group activity of "Cycle" is widened to "Cycling" before the substring test. For a
            // name such as "Cycling Challenge", "Cycle" is not contained but "Cycling" is.
            if(sportType.equalsIgnoreCase("Cycle")){
                sportType = "Cycling";
            }

            // Every group whose activity text appears anywhere in name contributes all its
            // leagues, so more than one group can match.
            if(name.contains(sportType)){
                JSONArray waypoints = null;
                try {
                    waypoints = item.getWaypoints();
                    Log.d("listdata",waypoints.toString());
                    for (int k = 0; k < waypoints.length(); k++) {
                        JSONObject currentRow = waypoints.getJSONObject(k);


                        Challenge selChallenge = new Challenge();
                        // League fields go into Challenge setters: rideName into time, challengeID
                        // into distance and rideLogo into location.
                        selChallenge.setTime(currentRow.getString("rideName"));
                        selChallenge.setDistance(currentRow.getString("challengeID"));
                        selChallenge.setLocation(currentRow.getString("rideLogo"));
                        // The league whose challengeID equals the ID stored under the dialog name
                        // gets end date "true"; every other league gets "false".
                        String storedChallengeID = PrefsHelper.getString2(name,"", context);

                        if(storedChallengeID.equals(currentRow.getString("challengeID"))){
                            String bestActivity = "true";
                            selChallenge.setEndDate(bestActivity);

                        }else {

                            String bestActivity = "false";
                            selChallenge.setEndDate(bestActivity);

                        }

                        listdata.add(selChallenge);

                    }
                } catch (JSONException e) {
                    // A malformed league row stops that group's loop, and leagues already added
                    // from the group stay in the list.
                    e.printStackTrace();
                }

            }

        }

        // The adapter is attached after the dialog is shown, so the rows appear once this method
        // returns.
        LeagueAdapter leagueAdapter = new LeagueAdapter(listdata, context, name);
        recyclerview.setLayoutManager(new GridLayoutManager(context,1));
        recyclerview.setAdapter(leagueAdapter);
        recyclerview.setNestedScrollingEnabled(false);

        progressLayout.setVisibility(android.view.View.GONE);



    }

    /**
     * Fetches league groups per activity and keeps them in challenges for later dialogs. It
     * touches no list on screen.
     */
    public void loadLeagues(){
        if (NetworkUtil.isNetworkAvailable(context)) {

            RequestQueue popularleague = getRequestQueue();
            StringRequest profilerequest = new StringRequest(Request.Method.POST, Config.W0, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("prefleague_response", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("response");
                        if (status.equalsIgnoreCase("true")) {
                            JSONArray resultStatus = jsonObject.getJSONArray("resultStatus");
                            // Cleared only once the status is "true", so a failed reply keeps the
                            // earlier groups. A parse error partway through leaves only the groups
                            // read so far.
                            challenges.clear();
                            for (int i = 0; i < resultStatus.length(); i++) {
                                JSONObject currentRow = resultStatus.getJSONObject(i);

                                Challenge challenge = new Challenge();

                                JSONArray waypoints = currentRow.getJSONArray("leagues");
                                // Each group keeps its activity name as subheading and its raw
                                // leagues array as waypoints; showChallengeDialog reads both.
                                challenge.setSubheading(currentRow.getString("activity"));
                                challenge.setWaypoints(waypoints);
                                challenges.add(challenge);

                            }
                            Log.d("listppdata",challenges.toString());

                        } else {
                            progressLayout.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    progressLayout.setVisibility(android.view.View.GONE);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressLayout.setVisibility(android.view.View.GONE);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // Posts the rider ID together with the organization string resource.
                    params.put("rider_id", riderId);
                    params.put("whichapp", context.getResources().getString(R.string.organization));

                    Log.e("param", "" + params);

                    return params;
                }
            };

            popularleague.add(profilerequest);
            // Same no-retry policy as loadChallenges.
            profilerequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } else {
            progressLayout.setVisibility(android.view.View.GONE);
        }

    }


    @Override
    public void onRefresh() {
        // Reloads only the challenge list, so the league groups keep what the first loadLeagues
        // stored.
        loadChallenges("mind");
    }
}
