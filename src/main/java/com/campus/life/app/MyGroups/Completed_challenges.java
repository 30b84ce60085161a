/*
 * Lists the user's completed challenges and can send an action on a group request. onCreate binds
 * the views, registers this activity for pull-to-refresh, reads the stored mobile number and calls
 * loadCompletedChallenges. That method posts the number with the organization string and binds the
 * reply to a ChallengeAdapter in "completed" mode. onRequestAction posts an action for an item's
 * group and, depending on the reply and the action, opens the payment screen, shows the server
 * message or closes this screen. Both methods share the Volley queue from sharedQueue, which
 * onDestroy stops and clears.
 */
package com.campus.life.app.MyGroups;

import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.campus.life.app.Config;
import com.campus.life.app.R;

import adapter.ChallengeAdapter;
import adapter.PendingRequestAdapter;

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
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class Completed_challenges extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, PendingRequestAdapter.PendingRequestActionListener, ChallengeAdapter.ChallengeClickListener {

    Context context;
    TextView  titleText,noDataText;
    RecyclerView challengesList;
    /**
     * Read from preferences in onCreate, with a fixed default string when none is stored, and sent
     * as the only user key of the list request.
     */
    String mobileNumber;
    SwipeRefreshLayout refreshLayout;
    RelativeLayout progressLayout;
    LinearLayout noDataLayout;
    /**
     * Created on demand by sharedQueue and set back to null in onDestroy.
     */
    private RequestQueue requestQueue;

    /**
     * Builds the queue from the application context on first use and returns that same instance to
     * both request methods until onDestroy clears it; a later call would then build a new one.
     */
    private RequestQueue sharedQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * When offline it only stops both spinners and shows the no-internet notice. Otherwise the
     * reply handler rebuilds the list.
     */
    public void loadCompletedChallenges() {
        if (NetworkUtil.isConnected(this)) {


            RequestQueue mRequestQueue;
            mRequestQueue = sharedQueue();
            StringRequest mStringRequest = new StringRequest(Request.Method.POST, Config.COMPLETED_CHALLENGES_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("pending_response", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Both "status" and "message" must be present. If either is missing, the
                        // catch only prints the trace, so neither a list nor the no-data layout
                        // appears, though the spinners still stop below.
                        String status = jsonObject.getString("status");
                        String message = jsonObject.getString("message");
                        if (status.equalsIgnoreCase("true")) {

                            JSONArray dataArray = jsonObject.getJSONArray("data");
                            // A fresh list is built for each reply, so a refresh replaces the
                            // previous rows.
                            ArrayList<ActivityItem> activityList = new ArrayList<ActivityItem>();

                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject object = dataArray.getJSONObject(i);
                                ActivityItem item = new ActivityItem();
                                item.setId(object.getString("id"));
                                item.setTeamId(object.getString("teamID"));
                                // optString returns an empty string for a missing leagueID,
                                // activityName or entryType. The other fields use getString, which
                                // throws and drops the whole list if any row lacks its key.
                                item.setLeagueId(object.optString("leagueID"));
                                item.setChallengeName(object.getString("challengeName"));
                                item.setParticipantsCount(object.getString("participantsCount"));
                                item.setActivityName(object.optString("activityName"));
                                item.setTarget(object.getString("target"));
                                item.setActivityBased(object.getString("activityBased"));
                                item.setFinished(object.getString("isFinished"));
                                item.setFinishedMsg(object.getString("finishedMsg"));
                                item.setCategory(object.getString("category"));
                                item.setEntryType(object.optString("entryType"));
                                // League entries carry their activity under a different key
                                String actName;
                                // The activity name set just above is overwritten here. League
                                // rows take it from "activity" and all other rows from
                                // "activityName", so each row needs only its own key.
                                if(object.getString("category").equalsIgnoreCase("league")){
                                    // A league row without an "activity" key throws here, which
                                    // drops the whole list for this reply.
                                    actName = object.getString("activity");

                                }else{
                                    actName = object.getString("activityName");
                                }
                                item.setActivityName(actName);
                                activityList.add(item);

                            }
                            // The adapter gets "completed" as its mode and this activity as its
                            // click listener.
                            ChallengeAdapter adapter = new ChallengeAdapter(activityList, context,"completed","",Completed_challenges.this,"");
                            GridLayoutManager layoutManager = new GridLayoutManager(Completed_challenges.this.context, 1);
                            challengesList.setLayoutManager(layoutManager);
                            challengesList.setAdapter(adapter);
                            challengesList.setNestedScrollingEnabled(false);

                        } else {
                            // A false status shows the server's message in the no-data view, and
                            // the list keeps whatever an earlier load bound.
                            progressLayout.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                            noDataText.setText(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // This is reached after a success, a false status or a parse failure, so the
                    // pull-to-refresh spinner and the progress view stop in each of these cases.
                    refreshLayout.setRefreshing(false);
                    progressLayout.setVisibility(View.GONE);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network error the spinners stop, but no message or no-data view is
                    // shown.
                    refreshLayout.setRefreshing(false);
                    progressLayout.setVisibility(View.GONE);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> localHashMap = new HashMap<String, String>();
                    localHashMap.put("mobileNumber", mobileNumber);
                    localHashMap.put("whichapp",context.getResources().getString(R.string.organization));
                    Log.e("param", "" + localHashMap);
                    return localHashMap;
                }
            };
            mRequestQueue.add(mStringRequest);
            mStringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1f));

        } else {
            // Offline, both spinners are reset before the no-internet notice, so a pull-to-refresh
            // does not keep spinning.
            refreshLayout.setRefreshing(false);
            progressLayout.setVisibility(View.GONE);
            NetworkUtil.showNoInternet(context);
        }
    }

    @Override
    public void onRequestAction(ActivityItem item, final String action) {
        String helperText = "Checking Please wait...";
        if (NetworkUtil.isConnected(context)) {
            // The dialog is a local final variable so the reply and error handlers can cancel it,
            // and each call makes its own.
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(helperText);
            progressDialog.show();
            RequestQueue mRequestQueue;
            mRequestQueue = sharedQueue();
            StringRequest mStringRequest = new StringRequest(Request.Method.POST, Config.GROUP_REQUEST_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("ac_response", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        String message = jsonObject.getString("message");
                        if (status.equalsIgnoreCase("true")) {
                            // The action is compared ignoring case, so "Accept" also takes the
                            // payment path.
                            if(action.equalsIgnoreCase("accept")){
                                Intent intent = new Intent(context, Payment_Details_Screen.class);
                                intent.putExtra("fee",item.getFee());
                                intent.putExtra("groupId",item.getGroupId());
                                context.startActivity(intent);
                            }else{
                                finish();
                            }
                            Toast.makeText(context,message,Toast.LENGTH_SHORT).show();

                        } else {
                            if(action.equalsIgnoreCase("accept")){
                                AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                                alertDialog.setTitle("StrideWell");
                                alertDialog.setMessage(message);
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                alertDialog.show();
                            }else{
                                finish();
                            }
                        }
                        // The dialog is cancelled after either status branch, and the catch and
                        // the error handler cancel it as well.
                        progressDialog.cancel();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressDialog.cancel();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.cancel();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> localHashMap = new HashMap<String, String>();
                    localHashMap.put("groupID", item.getGroupId());
                    // The mobile number is read from preferences again when the body is built,
                    // rather than taken from the field, and falls back to the same fixed default
                    // string.
                    localHashMap.put("mobileNumber", PrefsHelper.getString2("mobileNumber", "stridewell", context));
                    localHashMap.put("type", action);
                    localHashMap.put("whichapp",context.getResources().getString(R.string.organization));
                    Log.e("param", "" + localHashMap);
                    return localHashMap;
                }
            };
            mRequestQueue.add(mStringRequest);
            mStringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1f));

        } else {
            NetworkUtil.showNoInternet(context);
        }
        }

        @Override
        protected void onCreate (Bundle savedInstanceState){
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_time_based_activities);
            context = this;
            challengesList = (RecyclerView) findViewById(R.id.mRecyclerView);
            refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
            titleText = (TextView) findViewById(R.id.tv_appname);
            // Registering here lets a pull on the refresh layout call onRefresh, which reruns the
            // list load.
            refreshLayout.setOnRefreshListener(this);
            progressLayout = (RelativeLayout) findViewById(R.id.rl_progress_center);
            noDataLayout = (LinearLayout) findViewById(R.id.ll_nodata);
            noDataText = (TextView) findViewById(R.id.tv_nodata);

            titleText.setText("Completed Challenges");

            mobileNumber = PrefsHelper.getString2("mobileNumber", "stridewell", context);

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            // The first load runs after the views and mobileNumber are set, because the reply
            // handlers write into those views.
            loadCompletedChallenges();
        }


        @Override
        public boolean onOptionsItemSelected (MenuItem item){
            int id = item.getItemId();
            if (id == android.R.id.home) {
                finish();
                return true;
            }

            return super.onOptionsItemSelected(item);
        }

        @Override
        public void onRefresh () {
            loadCompletedChallenges();
        }

        @Override
        protected void onDestroy () {
            // Stops the shared queue's dispatcher threads and drops the reference before the
            // activity is destroyed.
            if (requestQueue != null) {
                requestQueue.stop();
                requestQueue = null;
            }
            super.onDestroy();
        }

        @Override
        public void onGroupAction (String id, String category){

        }
    }
