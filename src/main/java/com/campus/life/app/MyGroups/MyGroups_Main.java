/*
 * Lists the user's teams for one event. onCreate takes the event, department, tab order and title
 * from the intent, and the mobile number and rider id from preferences. loadGroups then posts
 * these to the groups endpoint and rebuilds the list from the JSON reply. The reply also sets the
 * pending-request badge, team size, custom-league value and joined state. Those values decide
 * whether the list or the new-group card is shown, and they are forwarded to Create_Group and
 * GroupSettings. Reloads come from swipe-to-refresh, a "refresh" action from ChallengeAdapter, and
 * a broadcast receiver that is registered on the first pause and unregistered in onDestroy.
 */
package com.campus.life.app.MyGroups;

import app.util.PrefsHelper;
import app.util.NetworkUtil;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.campus.life.app.Config;
import com.campus.life.app.R;

import adapter.ChallengeAdapter;

import app.challenge.model2.ActivityItem;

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
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class MyGroups_Main extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, ChallengeAdapter.ChallengeClickListener {
    Context context;
    LinearLayout newGroupLayout, footerLayout, noDataLayout,newGroupCardLayout;
    RelativeLayout pendingRequestLayout,progressLayout;
    TextView pendingCountText,appNameText,noDataText,teamsText;
    SwipeRefreshLayout swipeRefresh;
    /**
     * eventId, departmentId and tabsOrder are trimmed copies of intent extras and are sent with
     * each request and onward intent.
     */
    String eventId = "", departmentId = "", tabsOrder = "",mobileNumber,riderId="";
    RecyclerView recyclerView;
    BroadcastReceiver refreshReceiver;
    boolean refreshRegistered;
    /**
     * Kept from the latest reply and overwritten only when a reply carries the key, so a reply
     * without it leaves the earlier value in place. Both stay "" until the first reply.
     */
    String teamSize = "",customLeague="";
    CardView joinCard;
    /**
     * joined drives which panel shows. message is stored only from a reply whose status is not
     * true, and the join card displays it.
     */
    String joined ="",message ="";
      /**
       * One list shared by loadGroups, the adapter built from it and the join card's empty check.
       */
      ArrayList<ActivityItem> groups = new ArrayList<ActivityItem>();
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
    /**
     * Without a network it only stops the refresh spinner and shows the no-connection message.
     * Each call makes its own progress dialog and request queue.
     */
    public void loadGroups(){
        if (NetworkUtil.isNetworkAvailable(context)) {
            final ProgressDialog progress = new ProgressDialog(context);
            progress.setMessage("Loading...");
            progress.show();
            RequestQueue requestQueue = Volley.newRequestQueue(context);
            StringRequest postRequest = new StringRequest(Request.Method.POST, Config.MY_GROUPS_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            String status = "", message = "", pendingReq = "";
                            Log.e("groups_response",response);
                            progress.dismiss();

                            try {
                                JSONObject jsonObj = new JSONObject(response);
                                // Cleared before any field is read, so a reply that fails to parse
                                // or has a false status leaves the list empty.
                                groups.clear();
                                status = jsonObj.getString("status");
                                message = jsonObj.getString("message");
                                pendingReq = jsonObj.optString("pendingReq");
                                // optString gives "" for a missing key, so the badge hides when
                                // pendingReq is missing, empty or "0", and otherwise shows the raw
                                // count.
                                if (pendingReq.equals("") || pendingReq.equals("0") || pendingReq.isEmpty()) {
                                    pendingCountText.setVisibility(View.GONE);
                                } else {
                                    pendingCountText.setText(pendingReq);
                                    pendingCountText.setVisibility(View.VISIBLE);
                                }
                                JSONObject leagueData = jsonObj.optJSONObject("leagueData");
                                // Requires the leagueData object and a non-null teamSize, so a
                                // reply without them keeps the previous team size.
                                if(leagueData != null && leagueData.has("teamSize") && !leagueData.isNull("teamSize")){
                                    teamSize = leagueData.getString("teamSize");
                                }
                                if(jsonObj.has("customLeague") && !jsonObj.isNull("customLeague")){
                                    customLeague = jsonObj.getString("customLeague");
                                }
                                if(jsonObj.has("joined") && !jsonObj.isNull("joined")){
                                    joined = jsonObj.getString("joined");
                                }
                                // Only "1" shows the list and hides the new-group card. Any other
                                // value, including the initial "", does the reverse.
                                if(joined.equals("1")){
                                    swipeRefresh.setVisibility(View.VISIBLE);
                                    newGroupCardLayout.setVisibility(View.GONE);
                                    teamsText.setText("Teams");
                                }else{
                                    newGroupCardLayout.setVisibility(View.VISIBLE);
                                    swipeRefresh.setVisibility(View.GONE);
                                }
                                // Saves the invite text for other screens. A missing key stores
                                // "".
                                PrefsHelper.putString("TeamInviteText", jsonObj.optString("inviteText"),context);

                                if (status.equalsIgnoreCase("true")) {
                                    noDataLayout.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);

                                        // getString and getJSONArray throw for missing keys. For
                                        // example, an entry without "target" stops the loop in the
                                        // catch below, keeping the items already added but never
                                        // installing a new adapter.
                                        JSONArray jarray = jsonObj.getJSONArray("data");
                                        for (int i = 0; i < jarray.length(); i++) {

                                            JSONObject jsonObject = jarray.getJSONObject(i);
                                            ActivityItem item = new ActivityItem();
                                            item.setId(jsonObject.getString("id"));
                                            item.setTeamId(jsonObject.getString("teamID"));
                                            if(jsonObject.has("leagueID"))
                                                item.setLeagueId(jsonObject.getString("leagueID"));
                                            else
                                                item.setLeagueId("");
                                            if(jsonObject.has("entryType"))
                                                item.setEntryType(jsonObject.getString("entryType"));
                                            else
                                                item.setEntryType("");
                                            Log.d("jjj",jsonObject.optString("entryType"));
                                            item.setChallengeName(jsonObject.getString("challengeName"));
                                            // isNull is true both for an absent key and for a JSON
                                            // null, so either gives an empty league name.
                                            if(jsonObject.isNull("leagueName")){
                                                item.setLeagueName("");
                                            }else{
                                                item.setLeagueName(jsonObject.getString("leagueName"));
                                            }
                                            item.setParticipantsCount(jsonObject.getString("participantsCount"));
                                            item.setTarget(jsonObject.getString("target"));
                                            item.setActivityBased(jsonObject.getString("activityBased"));
                                            item.setIsFinished(jsonObject.getString("isFinished"));
                                            item.setFinishedMsg(jsonObject.getString("finishedMsg"));
                                            item.setCategory(jsonObject.getString("category"));
                                            // League entries take their activity from "activity"
                                            // and all others from "activityName", with null or
                                            // absent becoming "".
                                            if (jsonObject.getString("category").equalsIgnoreCase("league")) {
                                                if (!jsonObject.isNull("activity")) {
                                                    item.setActivity(jsonObject.getString("activity"));
                                                } else {
                                                    item.setActivity("");
                                                }
                                            } else {
                                                if (!jsonObject.isNull("activityName")) {
                                                    item.setActivity(jsonObject.getString("activityName"));
                                                } else {
                                                    item.setActivity("");
                                                }
                                            }

                                            groups.add(item);
                                        }

                                    // A new adapter is built on every successful load. The grid
                                    // with span 1 lays the cards out as a single column.
                                    ChallengeAdapter adapter = new ChallengeAdapter(groups,context,"",teamSize,MyGroups_Main.this,joined);
                                    GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1);
                                    recyclerView.setLayoutManager(gridLayoutManager);
                                    recyclerView.setAdapter(adapter);
                                } else {
                                   // Qualified because the local message shadows the field. The
                                   // join card reads this field later.
                                   MyGroups_Main.this.message = message;
                                    swipeRefresh.setRefreshing(false);
                                }
                            } catch (JSONException je) {
                                je.printStackTrace();
                                progress.dismiss();
                            }
                            // Reached after both the success and the parse-failure paths, so the
                            // spinner stops either way.
                            swipeRefresh.setRefreshing(false);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            swipeRefresh.setRefreshing(false);
                            progress.dismiss();

                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("mobileNumber",mobileNumber);
                    params.put("eventID", eventId);
                    params.put("departmentID", departmentId);
                    params.put("riderID", riderId);
                    params.put("whichapp", getResources().getString(com.campus.life.app.R.string.organization));
                    Log.e("param", String.valueOf(params));
                    return params;
                }
            };
            requestQueue.add(postRequest);
            int socketTimeout = 0;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                    -1,
                    1.0F);
            postRequest.setRetryPolicy(policy);

        } else {
            swipeRefresh.setRefreshing(false);
            NetworkUtil.showNoConnectionMessage(context);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.campus.life.app.R.layout.activity_my_groups_main);
        context = this;
        Toolbar toolbar = (Toolbar) findViewById(com.campus.life.app.R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        newGroupLayout = (LinearLayout) findViewById(R.id.newgroup);
        pendingRequestLayout = (RelativeLayout) findViewById(R.id.pendingrequest);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        noDataLayout = (LinearLayout) findViewById(R.id.ll_nodata);
        noDataText = (TextView) findViewById(R.id.tv_nodata);
        footerLayout = (LinearLayout) findViewById(R.id.footer);
        newGroupCardLayout = (LinearLayout) findViewById(R.id.ll_new);
        teamsText = (TextView) findViewById(R.id.tv_text);
        swipeRefresh.setOnRefreshListener(this);
        mobileNumber = PrefsHelper.getString2("mobileNumber", "", context);
        riderId = PrefsHelper.getString2("riderID", "", this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        progressLayout = (RelativeLayout) findViewById(R.id.rl_progress_center);
        pendingCountText = (TextView) findViewById(R.id.tv_pendingrequest);
        appNameText = (TextView) findViewById(R.id.tv_appname);
        joinCard = (CardView) findViewById(R.id.cv_join);

        // The name, eventID, departmentID and tabsOrder extras must all be present, because each
        // is trimmed without a null check.
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        appNameText.setText(name.trim());
        eventId = intent.getStringExtra("eventID");
        eventId = eventId.trim();
        departmentId = intent.getStringExtra("departmentID");
        departmentId = departmentId.trim();
        tabsOrder = intent.getStringExtra("tabsOrder");
        tabsOrder = tabsOrder.trim();
        // Forwards teamSize and customLeague from the last reply, which are still "" if the first
        // load has not finished.
        newGroupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, Create_Group.class);
                i.putExtra("eventID", eventId);
                i.putExtra("departmentID", departmentId);
                i.putExtra("tabsOrder", tabsOrder);
                i.putExtra("teamSize", teamSize);
                i.putExtra("customLeague", customLeague);
                Log.d("tabs", tabsOrder + " //");
                startActivity(i);
            }
        });
        // Shows the stored server message instead of the list only when the user has not joined
        // and no groups were parsed.
        joinCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (joined.equals("0") && groups.size() == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    noDataText.setText(message);
                    swipeRefresh.setVisibility(View.GONE);
                }else{
                    swipeRefresh.setVisibility(View.VISIBLE);
                }
            }
        });

        // A matching broadcast triggers a full reload, replacing the list and adapter.
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadGroups();
            }
        };

        pendingRequestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, PendingRequest_screen.class);
                i.putExtra("eventID", eventId);
                i.putExtra("departmentID", departmentId);
                startActivity(i);
            }
        });

        footerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, Completed_challenges.class));
            }
        });
        // First load starts here. The footer then slides in over two seconds.
        loadGroups();
        Animation animationLeftToRight = AnimationUtils.loadAnimation(context, R.anim.left_slide);
        animationLeftToRight.setDuration(2000);
        footerLayout.startAnimation(animationLeftToRight);
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        // Unregisters the receiver that onPause registered.
        context.unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The receiver is registered the first time the activity pauses and stays registered until
        // onDestroy, so it is active while the activity is in the background. The flag passed on
        // Android 13 and later states that the receiver is not exported, which that platform
        // requires to be stated for runtime registration.
        if (refreshRegistered)
            return;
        refreshRegistered = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            context.registerReceiver(refreshReceiver, new IntentFilter ("com.cykul.groups"),Context.RECEIVER_NOT_EXPORTED);
        else
            context.registerReceiver(refreshReceiver, new IntentFilter ("com.cykul.groups"));
    }
    @Override
    public void onResume(){
        super.onResume();
        Log.d("resume","true");
    }

    @Override
    public void onGroupAction(String groupId, String action) {
        if(action.equalsIgnoreCase("refresh")){
            loadGroups();
        }else{
            Intent i = new Intent(context, GroupSettings.class);
            i.putExtra("groupId", groupId);
            i.putExtra("customLegaue", customLeague);
            i.putExtra("eventID", eventId);
            i.putExtra("departmentID", departmentId);
            i.putExtra("joined", joined);
            context.startActivity(i);
        }
    }

    @Override
    public void onRefresh() {
        loadGroups();
    }
}
