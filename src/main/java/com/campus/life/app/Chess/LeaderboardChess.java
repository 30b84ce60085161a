/*
 * Shows a paged chess leaderboard for one event, fetched by POST from Config.chessLeaderboard with
 * Volley and rendered through LeaderboardAdapter. loadLeaderboard("first") clears the list and
 * shows a blocking progress dialog, while loadLeaderboard("second") is called by the endless
 * scroll listener after it advances page. Both kinds of call share page, pageCounter, reachedEnd
 * and isLoadingMore, which decide whether more pages are requested. Pull-to-refresh resets the
 * paging state and reloads from page 1. Tapping a rider writes the selection into preferences and
 * opens MyActivities.
 */
package com.campus.life.app.Chess;

import app.util.DataModel;
import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.cricket.model.BallRecord;
import app.feed.EndlessScrollListener;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.model.FollowingEntry;

import com.campus.life.app.R;
import com.campus.life.app.lcSports.leagues.Config;
import com.campus.life.app.myActivities.MyActivities;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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

import com.scwang.smart.refresh.header.ClassicsHeader;

public class LeaderboardChess extends AppCompatActivity implements LeaderboardAdapter.ItemClickListener{
    public static List<FollowingEntry> leaderboardList = new ArrayList<>();
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    int offset=0;
    int startPage =1;
    ArrayList<DataModel> dataList = new ArrayList<>();
    private boolean canLoad = true;

     String tempText1 ="";
     String tempText2 ="";
     String tempText3 ="";
     String tempText4 ="";
     String tempText5 ="";
     String tempText6 ="";
     String tempText7 ="";
     String tempText8 ="";
     String tempText9 ="";
     String tempText10="";
     String tempText11 ="";
     String tempText12 ="";
     String tempText13 ="";
     String tempText14 ="";
     String tempText15 ="";
    int counter=0;
    /**
     * Page size from the last response's paginate field; a page with fewer rows than this is
     * treated as the last one.
     */
    int pageSize;
    /**
     * reachedEnd and isLoadingMore gate the endless scroll listener. page is the value sent to the
     * server, while pageCounter is only used to tell a first-page response (1) from a later one.
     */
    private boolean reachedEnd = false;
    private boolean isLoadingMore = false;
    private int pageCounter=1;
    private int page=1;
    TextView rankText;
    TextView totalMatchesText;
    String title,eventId,departmentId;
    RequestQueue requestQueue;
    LeaderboardAdapter adapter;
    TextView noDataText;
    ProgressDialog progressDialog;
    Context context;
    String riderId;
    LinearLayout noDataLayout;
    TextView appNameText;
    /**
     * The dialog is shown before it is configured. A BadTokenException, which Android raises when
     * the window can no longer host a dialog, is swallowed so the caller still gets a dialog
     * object. Its content then becomes R.layout.progressdialog on a transparent background.
     */
    public static ProgressDialog createProgressDialog(Context context){
        ProgressDialog dialog=new ProgressDialog(context);
        try {
            dialog.show();
        }catch(WindowManager.BadTokenException e){

        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    /**
     * Finishes without calling super and sets slide animations, which must follow finish to apply
     * to this exit.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chess_leaderboard);
        context=this;
        recyclerView = findViewById(R.id.recycle);
        appNameText=findViewById(R.id.tv_app_name);
        rankText=findViewById(R.id.indirank);
        totalMatchesText=findViewById(R.id.indi_totalmatch);
        noDataLayout=findViewById(R.id.ll_nodata);
        noDataText = findViewById(R.id.tv_nodata);

        Intent intent = getIntent();
        title = intent.getStringExtra("name");
        eventId = intent.getStringExtra("eventID");
        departmentId = intent.getStringExtra("departmentID");
        appNameText.setText(title);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts on its own empty list, which it then mutates; rows arrive only
        // through loadLeaderboard.
        adapter = new LeaderboardAdapter(context, new ArrayList<BallRecord>(), LeaderboardChess.this);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        requestQueue = Volley.newRequestQueue(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        riderId=PrefsHelper.getString2("riderID","",context);
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public boolean isLastPage() {
                return reachedEnd;
            }

            @Override
            public boolean isLoading() {
                return isLoadingMore;
            }

            // isLoadingMore is raised before the request so the listener does not fire again for
            // the same scroll; page and pageCounter advance together and are rolled back together
            // if the request fails.
            @Override
            protected void loadMoreItems() {
                isLoadingMore=true;
                page=page+1;
                pageCounter = pageCounter+1;
                loadLeaderboard("second");
            }
        });
        loadLeaderboard("first");
        final  SmartRefreshLayout refreshLayout = findViewById(R.id.smartRefresh);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The header is hidden after two seconds on its own schedule, not when the reload
                // completes. Resetting reachedEnd lets scrolling fetch pages again after an
                // earlier short last page.
                refreshLayout.finishRefresh(2000);
                page=1;
                offset=0;
                pageCounter=1;
                reachedEnd = false;
                loadLeaderboard("first");
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers so no further queued requests are sent once the activity
        // is gone.
        requestQueue.stop();
        super.onDestroy();
    }


    /**
     * "first" clears the list and shows the dialog that the response paths dismiss; any other
     * value appends to what is shown. Without a network only the empty view with the no_internet
     * message is shown and no paging state is touched, so a scroll-triggered call leaves page
     * advanced and isLoadingMore set.
     */
    private void loadLeaderboard(final String loadType){
        if(NetworkUtil.isNetworkAvailable(this)) {
            if(loadType.equalsIgnoreCase("first")){
                adapter.clear();
                progressDialog=createProgressDialog(this);
                progressDialog.show();
            }
            Request strReq = new StringRequest(Request.Method.POST,
                    Config.chessLeaderboard, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    Log.e("response", response);
                    try {
                        String resultStatus = "";

                        JSONObject jsonObject = new JSONObject(response);
                        resultStatus = jsonObject.getString("resultStatus");
                        // paginate arrives as a string and is parsed into pageSize on every
                        // response; totalMatches and rank overwrite the header only when
                        // non-empty.
                        pageSize = Integer.parseInt(jsonObject.getString("paginate"));

                        String totalMatches= jsonObject.getString("totalMatches");
                        String rank= jsonObject.getString("rank");
                        if(!totalMatches.equals("")){
                            totalMatchesText.setText(totalMatches);
                        }
                        if(!rank.equals("")){
                            rankText.setText(rank);
                        }


                        if (resultStatus.equalsIgnoreCase("true")) {

                            JSONArray reportStatusArray = jsonObject.getJSONArray("reportStatus");

                            List<BallRecord> results = new ArrayList<>();
                            for (int i = 0; i < reportStatusArray.length(); i++) {

                                // Each reportStatus entry maps onto BallRecord as riderID to
                                // scorer, name to referee, matches to partner, wins to umpireTwo,
                                // mobileNumber to sponsor, activityName to sessionKey and location
                                // to battingTeam; the adapter and onRiderClick read them back
                                // under those names.
                                final JSONObject reportStatus = reportStatusArray.getJSONObject(i);
                                BallRecord ballRecord = new BallRecord();
                                ballRecord.setScorer(reportStatus.getString("riderID"));
                                ballRecord.setReferee(reportStatus.getString("name"));
                                ballRecord.setPartner(reportStatus.getString("matches"));
                                ballRecord.setUmpireTwo(reportStatus.getString("wins"));
                                ballRecord.setSponsor(reportStatus.getString("mobileNumber"));
                                ballRecord.setSessionKey(reportStatus.getString("activityName"));
                                ballRecord.setBattingTeam(reportStatus.getString("location"));



                                results.add(ballRecord);


                            }

                            recyclerView.setVisibility(View.VISIBLE);
                            noDataLayout.setVisibility(View.GONE);
                            // On a later page the footer left by the previous page is still last,
                            // so it is removed before the new rows go in; on a first load the list
                            // was just cleared.
                            if (pageCounter != 1) {
                                adapter.hideLoadingFooter();
                            }
                            adapter.addItems(results);
                            adapter.showLoadingFooter();
                            // A full page keeps paging open and leaves the footer in place, and a
                            // short one ends paging. With pageSize 10, 10 rows set isLoadingMore
                            // false, while 7 rows set reachedEnd and remove the footer.
                            if (results.size() >= pageSize) {
                                isLoadingMore = false;
                            } else {
                                reachedEnd = true;
                                adapter.hideLoadingFooter();
                            }
                            if (loadType.equalsIgnoreCase("first")) {
                                progressDialog.dismiss();
                                // An empty first page switches to the empty view. This
                                // hideLoadingFooter removes the placeholder only if the full-page
                                // branch kept it, as when paginate is 0; otherwise the list is
                                // already empty and it returns.
                                if (results.size() == 0) {
                                    recyclerView.setVisibility(View.GONE);
                                    noDataLayout.setVisibility(View.VISIBLE);
                                    noDataText.setText("No data found");
                                    adapter.hideLoadingFooter();
                                    reachedEnd = true;
                                    isLoadingMore = false;
                                }
                            }


                        } else {
                            // When resultStatus is not "true", reportStatus holds a message string
                            // that is shown in the empty view, and paging stops until a refresh
                            // resets reachedEnd.
                            if (loadType.equalsIgnoreCase("first")) {
                                noDataLayout.setVisibility(View.VISIBLE);
                            } else {
                                adapter.hideLoadingFooter();
                            }
                            noDataText.setText(jsonObject.getString("reportStatus"));
                            progressDialog.dismiss();
                            reachedEnd = true;
                            isLoadingMore = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Only a first load dismisses the dialog and clears the loading flag here;
                        // for a later page isLoadingMore stays true, so the scroll listener
                        // requests no more pages.
                        if (loadType.equalsIgnoreCase("first")) {
                            progressDialog.dismiss();
                            isLoadingMore = false;
                        }
                    }

                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    Log.e("error", "" + error);
                    // A failed first load hides the list; a failed later page rolls page and
                    // pageCounter back so the next scroll asks for the same page again. In both
                    // cases the message finally shown is the error_message string, which replaces
                    // the text set just before it.
                    if (loadType.equalsIgnoreCase("first")) {
                        recyclerView.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    } else {
                        page = page - 1;
                        pageCounter = pageCounter - 1;
                    }
                    isLoadingMore = false;
                    noDataText.setText("No data found");
                    progressDialog.dismiss();
                    if (loadType.equalsIgnoreCase("first")) {
                        progressDialog.dismiss();
                    }
                    noDataText.setText(R.string.error_message);

                }
            }) {
                @Override
                protected Map<String, String> getParams() {

                    // Built on each attempt as form fields: the stored riderID, the event from the
                    // launching Intent, the current page and the organization string resource.
                    Map<String, String> params = new HashMap<>();
                    params.put("riderID", PrefsHelper.getString2("riderID", "", context));
                    params.put("eventID", eventId);
                    params.put("page", String.valueOf(page));
                    params.put("whichapp", getResources().getString(R.string.organization));

                    Log.e("Params===", params.toString());
                    return params;
                }


            };
            requestQueue.add(strReq);

            // DefaultRetryPolicy takes the initial timeout in milliseconds, the retry count and
            // the backoff multiplier; with -1 retries a failed attempt is not repeated.
            strReq.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    -1,
                    1));
            // Keeps Volley from storing or serving this response from its cache, so each page is
            // fetched fresh.
            strReq.setShouldCache(false);
        }else{
            recyclerView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            noDataText.setText(R.string.no_internet);

        }

    }

    @Override
    public void onRiderClick(BallRecord record) {
        String key= "Activities";
        // A case-insensitive match against the stored rider id picks the "My Activities" label for
        // the user's own row and "Activities" for anyone else.
        if(record.getScorer().equalsIgnoreCase(riderId)) {
            key = "My Activities";

        }else{
            key="Activities";

        }
        // The event, the department and the tapped record's fields are all written to preferences
        // before MyActivities is started, so they are in place when it opens.
        PrefsHelper.putString("meventID",eventId,context);
        PrefsHelper.putString("mriderID", record.getScorer(),context );
        PrefsHelper.putString("type","leader",context);
        PrefsHelper.putString("mname",key,context);
        PrefsHelper.putString("mactivity",record.getSessionKey(),context);
        PrefsHelper.putString("mmobno",record.getSponsor(),context);
        PrefsHelper.putString("ridername",record.getReferee(),context);
        PrefsHelper.putString("key","leaderBoard",context);
        PrefsHelper.putString("mdepartmentID",departmentId,context);
        startActivity(new Intent(this,MyActivities.class));
    }
}
