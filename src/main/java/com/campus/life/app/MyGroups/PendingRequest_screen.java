/*
 * Lists a rider's pending group requests from the server and lets the rider accept or decline each
 * one. onCreate reads the rider ID and mobile number from preferences and the event and department
 * IDs from the launching intent. loadPendingRequests then posts these IDs and fills either the
 * RecyclerView or the no-data view, and swipe-to-refresh runs the same load again. The adapter
 * calls back into onRequestAction, which sends an accept straight to assignRider or through
 * submitRequestAction; that method may then open payment details or call assignRider itself. All
 * three POSTs share one lazily built Volley queue, which onDestroy stops, and a finished action
 * sends a broadcast inside the app package and closes the screen.
 */
package com.campus.life.app.MyGroups;

import app.util.PrefsHelper;
import app.util.NetworkUtil;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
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

import app.challenge.model2.ActivityItem;

import adapter.PendingRequestAdapter;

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
 * The activity is both the swipe-refresh listener and the adapter's action listener, so every
 * refresh gesture and every accept or decline tap comes back into this class.
 */
public class PendingRequest_screen extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener,
        PendingRequestAdapter.PendingRequestActionListener {

    /**
     * Set to this in onCreate. The Volley callbacks and every getParams use it, so no request may
     * be built before onCreate has run.
     */
    Context context;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    RelativeLayout progressLayout;
    String mobileNumber;
    TextView appNameText;
    LinearLayout noDataLayout;
    TextView noDataText;
    ImageView noDataImage;
    /**
     * These start as empty strings and are overwritten in onCreate. Every request sends them as
     * parameters.
     */
    String riderId = "", eventId = "", departmentId = "";
    /**
     * Stays null until the first request asks for it, which is why onDestroy checks it before
     * stopping.
     */
    private RequestQueue requestQueue;

    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Built from the application context, so the queue does not hold the activity's own
            // context.
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Posts the action for one group. On a "true" status, an accept of a "pay" group opens the
     * payment screen with the fee and group ID, and an accept of any other category chains into
     * assignRider as a second POST. For example, accepting a "nopay" group reaches here from
     * onRequestAction, and a "true" reply then calls assignRider(groupID, "nopay"). Any action
     * other than accept broadcasts and finishes once a reply parses, whatever its status.
     */
    public void submitRequestAction(String action, String groupID, String category, String fee) {
        if (NetworkUtil.isOnline(context)) {
            // Declared final so the anonymous listeners can close it. The success, parse-error and
            // network-error paths each cancel it.
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Checking Please wait...");
            progressDialog.show();
            // Each tap adds its own request to the shared queue. Nothing here
            // stops a second tap from sending a second action.
            RequestQueue MyRequestQueue = getRequestQueue();
            StringRequest MyStringRequest = new StringRequest(Request.Method.POST, Config.requestActionUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            Log.e("ac_response", response);
                            // The dialog is cancelled before parsing, so a reply that breaks the
                            // JSON parse still leaves no dialog on screen.
                            progressDialog.cancel();

                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String status = jsonObject.getString("status");
                                String rspMessage = jsonObject.getString("message");
                                // Status is compared as a string, ignoring case, so "TRUE" and
                                // "true" both count as success. Any other value, including
                                // "false", takes the else branch.
                                if (status.equalsIgnoreCase("true")) {
                                    if (action.equalsIgnoreCase("accept")) {
                                        if (category.equalsIgnoreCase("pay")) {
                                            // This path does not finish the activity, so coming
                                            // back from the payment screen returns to this list.
                                            Intent i = new Intent(context, Payment_Details_Screen.class);
                                            i.putExtra("fee", fee);
                                            i.putExtra("groupId", groupID);
                                            context.startActivity(i);
                                        } else {
                                            assignRider(groupID, category);
                                        }

                                    } else {
                                        // finish() only schedules the close, so the broadcast and
                                        // toast below still run in this same callback.
                                        finish();
                                        Intent intent = new Intent();
                                        Bundle timerdata = new Bundle();
                                        // Receivers get an empty bundle under the "timerdata" key.
                                        intent.putExtra("timerdata", timerdata);
                                        // setPackage limits delivery to receivers inside this
                                        // app's own package.
                                        intent.setPackage(getPackageName());
                                        intent.setAction("com.cykul.groups");
                                        context.sendBroadcast(intent);

                                        Toast.makeText(context, rspMessage, Toast.LENGTH_SHORT).show();


                                    }
                                } else {
                                    if (action.equalsIgnoreCase("accept")) {
                                        // A rejected accept keeps the screen open and shows the
                                        // server's message in a dialog, so the rider can choose
                                        // again.
                                        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                                        alertDialog.setTitle("Trailmark");
                                        alertDialog.setMessage(rspMessage);
                                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        alertDialog.show();
                                    } else {
                                        // A decline the server rejected still broadcasts and
                                        // closes the screen, just like a successful decline but
                                        // without the toast.
                                        Intent intent = new Intent();
                                        Bundle timerdata = new Bundle();
                                        intent.putExtra("timerdata", timerdata);
                                        intent.setPackage(getPackageName());
                                        intent.setAction("com.cykul.groups");
                                        context.sendBroadcast(intent);
                                        finish();
                                    }
                                }


                            } catch (JSONException e) {
                                // A reply without "status" or "message" ends up here and leaves
                                // the screen as it is.
                                e.printStackTrace();
                                progressDialog.cancel();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Network and HTTP errors only close the dialog, and no message is shown.
                    progressDialog.cancel();
                }
            }) {
                @Override
                protected Map<String, String> getParams()
                {
                    Map<String, String> MyData = new HashMap<>();

                    MyData.put("groupID", groupID);
                    // The mobile number is read from preferences when the request is sent, not
                    // taken from the field. getParams runs when the queue sends the request, not
                    // when the request is built.
                    MyData.put("mobileNumber", PrefsHelper.readString("mobileNumber", "trailmark", context));
                    // The action string is sent unchanged, for example "accept".
                    MyData.put("type", action);
                    MyData.put("eventID", eventId);
                    MyData.put("departmentID", departmentId);
                    MyData.put("riderID", riderId);
                    MyData. put("whichapp", context.getResources().getString(R.string.organization));

                    Log.e("param",""+MyData);
                    return MyData;
                }
            };
            // The policy is set before add(), so the dispatcher never sees the default one.
            // Volley's default timeout and a max retry count of -1 give no retries, so a slow
            // server never gets a duplicate accept or assign.
            MyStringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, -1, 1.0F));
            MyRequestQueue.add(MyStringRequest);
        } else {
            // When offline, nothing is queued and no dialog appears.
            NetworkUtil.showNoInternetMessage(context);
        }
    }


    /**
     * Assigns the rider to the group. This endpoint replies with "resultStatus" and "reportStatus"
     * keys, not the "status" and "message" that the other two use. On success it shows a toast,
     * broadcasts and finishes; on failure it only shows a toast and the screen stays open.
     */
    public void assignRider(String groupID, String category) {
        if (NetworkUtil.isOnline(this)) {
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            RequestQueue MyRequestQueue = getRequestQueue();
            StringRequest MyStringRequest = new StringRequest(Request.Method.POST, Config.assignRiderUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("res", response);
                            progressDialog.dismiss();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Different keys from the other endpoints, so a reply shaped like
                                // theirs throws here and is caught below.
                                String status = jsonObject.getString("resultStatus");
                                String reportMessage = jsonObject.getString("reportStatus");
                                if (status.equalsIgnoreCase("true")) {
                                    Toast.makeText(context, reportMessage, Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent();
                                    Bundle timerdata = new Bundle();
                                    intent.putExtra("timerdata", timerdata);
                                    intent.setPackage(getPackageName());
                                    intent.setAction("com.cykul.groups");
                                    context.sendBroadcast(intent);
                                    finish();

                                } else {
                                    // A failed assignment leaves the list as it is, and the rider
                                    // can tap again to retry.
                                    Toast.makeText(context, reportMessage, Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                progressDialog.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Errors close the dialog and show nothing to the rider.
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> MyData = new HashMap<>();

                    MyData.put("riderID", riderId);
                    MyData.put("groupID", groupID);
                    // The category is forwarded unchanged from the tapped item.
                    MyData.put("category", category);
                    MyData.put("eventID", eventId);
                    MyData.put("departmentID", departmentId);
                    MyData. put("whichapp", context.getResources().getString(R.string.organization));

                    Log.e("assaignparam", "" + MyData);
                    return MyData;
                }
            };
            MyStringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, -1, 1.0F));
            MyRequestQueue.add(MyStringRequest);
        } else {
            NetworkUtil.showNoInternetMessage(context);
        }
    }


    /**
     * Fetches the pending list. It runs from onCreate and from every swipe refresh, and each
     * successful load builds a new adapter that replaces the old list.
     */
    public void loadPendingRequests() {
        if (NetworkUtil.isOnline(this)) {
            RequestQueue MyRequestQueue = getRequestQueue();
            StringRequest MyStringRequest = new StringRequest(Request.Method.POST, Config.pendingRequestsUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("pending_response", response);

                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String rspStatus = jsonObject.getString("status");
                                String rspMessage = jsonObject.getString("message");
                                // On success the list is shown and the no-data view hidden. The
                                // centre progress view is hidden after the try block.
                                if (rspStatus.equalsIgnoreCase("true")) {
                                    noDataLayout.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    JSONArray dataArray = jsonObject.getJSONArray("data");
                                    ArrayList<ActivityItem> mUserList = new ArrayList<>();
                                    // An empty "data" array still takes this branch, which shows
                                    // an empty list with no no-data message.
                                    for (int i = 0; i < dataArray.length(); i++) {
                                        JSONObject dataObject = dataArray.getJSONObject(i);
                                        ActivityItem myList = new ActivityItem();

                                        // getString throws if any item lacks a key. That skips the
                                        // adapter setup below, so one bad item means none are
                                        // shown and any earlier adapter stays.
                                        myList.setGroupId(dataObject.getString("groupID"));
                                        myList.setChallengeName(dataObject.getString("challengeName"));
                                        myList.setParticipationFee(dataObject.getString("participationFee"));
                                        myList.setTarget(dataObject.getString("target"));
                                        myList.setEndDate(dataObject.getString("endDate"));
                                        myList.setActivityBased(dataObject.getString("activityBased"));
                                        myList.setAdminName(dataObject.getString("adminName"));
                                        myList.setCategory(dataObject.getString("category"));
                                        myList.setTeamSize(dataObject.getString("teamSize"));
                                        myList.setMessage(dataObject.getString("message"));

                                        // League items use other keys. A "league" item reads
                                        // "activity" and "lStartDate" and also stores
                                        // "leagueName", while any other category reads
                                        // "activityName" and "startDate".
                                        if (dataObject.getString("category").equalsIgnoreCase("league")) {
                                            myList.setActivity(dataObject.getString("activity"));
                                            myList.setStartDate(dataObject.getString("lStartDate"));
                                            myList.setMaxTeamSize(dataObject.getString("maxTeamSize"));
                                            myList.setLeagueName(dataObject.getString("leagueName"));
                                        } else {
                                            myList.setActivity(dataObject.getString("activityName"));
                                            myList.setStartDate(dataObject.getString("startDate"));
                                            myList.setMaxTeamSize(dataObject.getString("maxTeamSize"));
                                        }

                                        mUserList.add(myList);

                                    }

                                    // Passing this activity as the listener is what routes the
                                    // adapter's taps to onRequestAction.
                                    PendingRequestAdapter pendingDetailsAdapter = new PendingRequestAdapter(mUserList, context, PendingRequest_screen.this);
                                    // A grid with one span lays the items out as a single column.
                                    RecyclerView.LayoutManager MyLayoutManager = new GridLayoutManager(PendingRequest_screen.this, 1);
                                    recyclerView.setLayoutManager(MyLayoutManager);
                                    recyclerView.setAdapter(pendingDetailsAdapter);
                                    recyclerView.setNestedScrollingEnabled(false);


                                } else {
                                    // The no-data view shows the server's own message text.
                                    progressLayout.setVisibility(View.GONE);
                                    noDataLayout.setVisibility(View.VISIBLE);
                                    noDataText.setText(rspMessage);
                                    recyclerView.setVisibility(View.GONE);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // This runs after success, a false status and a parse error alike, so
                            // the refresh spinner always stops once a reply arrives.
                            swipeRefreshLayout.setRefreshing(false);
                            progressLayout.setVisibility(View.GONE);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // An error stops the spinners but leaves whatever list or no-data view was
                    // already shown.
                    swipeRefreshLayout.setRefreshing(false);
                    progressLayout.setVisibility(View.GONE);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> MyData = new HashMap<>();
                    // This uses the field set in onCreate, whereas submitRequestAction reads
                    // preferences again.
                    MyData.put("mobileNumber", mobileNumber);
                    MyData.put("eventID", eventId);
                    MyData.put("departmentID", departmentId);
                    MyData.put("riderID", riderId);
                    MyData. put("whichapp", context.getResources().getString(R.string.organization));

                    Log.e("param", "" + MyData);
                    return MyData;
                }
            };
            MyStringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, -1, 1.0F));
            MyRequestQueue.add(MyStringRequest);
        } else {
            // Going offline still stops the spinners, so the pull-to-refresh indicator does not
            // stay on screen.
            swipeRefreshLayout.setRefreshing(false);
            progressLayout.setVisibility(View.GONE);
            NetworkUtil.showNoInternetMessage(context);
        }
    }


    @Override
    public void onRequestAction(ActivityItem item, String action) {
        // accepting a group that is neither "pay" nor "nopay" assigns the rider directly
        if (action.equalsIgnoreCase("accept") && (!item.getCategory().equalsIgnoreCase("pay")) && (!item.getCategory().equalsIgnoreCase("nopay"))) {
            assignRider(item.getGroupId(), item.getCategory());
        } else {
            // This path takes every decline, plus accepts of "pay" and "nopay" groups. The fee is
            // passed along only for the payment screen that a "pay" accept opens.
            submitRequestAction(action, item.getGroupId(),  item.getCategory(), item.getParticipationFee());
        }
    }

    /**
     * context is assigned before anything that uses it, and the load runs last so its callbacks
     * find every view already bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_based_activities);
        context = this;
        recyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        appNameText = (TextView) findViewById(R.id.tv_appname);
        swipeRefreshLayout.setOnRefreshListener(this);
        progressLayout = (RelativeLayout) findViewById(R.id.rl_progress_center);
        noDataLayout = (LinearLayout) findViewById(R.id.ll_nodata);
        noDataText = (TextView) findViewById(R.id.tv_nodata);
        noDataImage = (ImageView) findViewById(R.id.iv_nodata);
        // The no-data state always shows text only, never the image.
        noDataImage.setVisibility(View.GONE);
        appNameText.setText("Pending Requests");
        mobileNumber = PrefsHelper.readString("mobileNumber", "", context);
        riderId = PrefsHelper.readString("riderID", "", PendingRequest_screen.this);
        Intent i = getIntent();
        // The launching intent must carry eventID and departmentID. Both are trimmed before being
        // sent with every request.
        eventId = i.getStringExtra("eventID").trim();
        departmentId = i.getStringExtra("departmentID").trim();


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        loadPendingRequests();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Leaving through the up arrow just finishes, with no broadcast.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        // A refresh reposts the same parameters that were read in onCreate.
        loadPendingRequests();
    }

    @Override
    protected void onDestroy() {
        // The queue may never have been built, for example when the screen opened offline and
        // loadPendingRequests queued nothing.
        if (requestQueue != null) {
            // Stopping the queue halts its dispatchers, so requests still waiting are not sent
            // after the activity is gone.
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
