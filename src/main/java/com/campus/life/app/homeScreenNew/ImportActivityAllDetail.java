/*
 * Shows the step-by-step breakdown of one activity for one rider and event, whose IDs arrive as
 * intent extras. onCreate binds the views and hides the profile, table, graph, settings and "more"
 * views. It then fills the header texts from the string fields and calls loadActivityDetails. That
 * method posts the three IDs on a fresh Volley queue. On a successful reply, each entry of
 * resultStatus.activityDetails becomes a numbered row in activitiesRecycler. Otherwise the no-data
 * layout shows the server's message, or a generic error string when parsing fails.
 */
package com.campus.life.app.homeScreenNew;

import app.models.BannerItem;
import app.feed.ImportDetailAdapter;
import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.Config;
import com.campus.life.app.R;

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

public class ImportActivityAllDetail extends AppCompatActivity {
    Context context;
    String riderId,eventId,activityId,savedRiderId;
    ImageView backButton;
    TextView nameText,dateText,activityNameText,syncTypeText;
    ArrayList<String> items = new ArrayList<>();
    RecyclerView recyclerView,activitiesRecycler;
    ImportDetailAdapter detailAdapter;
    ProgressBar progressBar;
    LinearLayout noDataLayout,graphLayout,tabsLayout;
    TextView noDataText,hourlyTab,activityTab,moreText;
    View hourlyIndicator,activityIndicator;
    RelativeLayout profileLayout;
    TableLayout tableLayout;
    ImageView settingsIcon;
    /**
     * These header fields start as empty strings, so the isEmpty checks, substring and setText
     * calls in onCreate work on them without a null check.
     */
    String name="",addressLine1="",syncType="",activityDate="",addressLine2="",fullAddress="";

    /**
     * onCreate must first bind progressBar, noDataLayout, noDataText and activitiesRecycler and
     * set riderId, eventId and activityId, because the callbacks and getParams read those fields.
     * Without a connection, no request is built and only the no-connection notice is shown.
     */
    public void loadActivityDetails() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            // A new queue is built on each call and stopped in whichever callback runs, so the
            // queue does not outlive its single request.
            final RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
            StringRequest myReq1 = new StringRequest(Request.Method.POST,
                    Config.Q1,

                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("importresponse",response);
                            requestQueue.stop();
                            progressBar.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.GONE);
                            try {
                                // A JSONException from here on (bad body, missing "status",
                                // "resultStatus", "message" or a row field) is printed, the
                                // no-data layout shows the error message and the list stays empty.
                                JSONObject jsonObject = new JSONObject(response);
                                // When status is false, resultStatus is never read and the
                                // server's "message" is shown in the no-data layout instead.
                                boolean status = jsonObject.getBoolean("status");
                                if (status) {


                                    List<BannerItem> bannerItems = new ArrayList<>();
                                    List<Double>datum=new ArrayList<>();


                                    JSONObject resultStatus=jsonObject.getJSONObject("resultStatus");

                                    JSONArray jsonArray1 = resultStatus.getJSONArray("activityDetails");
                                    if (jsonArray1.length()>0){
                                        Log.d("imlength",jsonArray1.length()+"");

                                        // Rows keep the server's order and are numbered from 1, so
                                        // the entry at i = 2 is shown as row 3.
                                        for (int i = 0; i < jsonArray1.length(); i++){
                                            JSONObject banner = jsonArray1.getJSONObject(i);
                                            BannerItem searchItems = new BannerItem();

                                            searchItems.setSerialNumber(i+1);
                                            // distance is read twice, once as trimmed text for the
                                            // row and once as a double for datum. A distance that
                                            // is not numeric makes getDouble throw, and the catch
                                            // block then replaces the whole list with the error
                                            // message.
                                            searchItems.setDistance(banner.getString("distance").trim());
                                            searchItems.setStartTime(banner.getString("startTime").trim());

                                            searchItems.setEndTime(banner.getString("endTime").trim());
                                            searchItems.setDescription("");
                                            bannerItems.add(searchItems);
                                            datum.add(banner.getDouble("distance"));
                                        }


                                        progressBar.setVisibility(View.GONE);
                                        // The adapter is built only after every entry has parsed,
                                        // so a bad entry leaves no partial list on screen.
                                        detailAdapter = new ImportDetailAdapter(context, bannerItems, "activities");
                                        activitiesRecycler.setAdapter(detailAdapter);



                                    }else {
                                        // With status true but an empty activityDetails array,
                                        // "message" is still read from the top-level object, so
                                        // the reply must carry it in this case too.
                                        noDataLayout.setVisibility(View.VISIBLE);
                                        noDataText.setText(jsonObject.getString("message").trim());
                                    }






                                } else {
                                    noDataLayout.setVisibility(View.VISIBLE);
                                    noDataText.setText(jsonObject.getString("message").trim());

                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                                noDataLayout.setVisibility(View.VISIBLE);
                                noDataText.setText(R.string.error_message);

                            }

                        }
                    },


                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError e) {
                            // On a network or server error only the spinner is hidden; neither the
                            // list nor the no-data message is changed.
                            Log.e("err", "" + e.getMessage());
                            requestQueue.stop();
                            progressBar.setVisibility(View.GONE);

                        }
                    }) {


                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("rider_id", riderId);
                    params.put("challengeID",eventId);
                    params.put("activityID",activityId);
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.d("HistoParams", params.toString());


                    return params;
                }
            };
            // The retry policy and cache flag are set before add(), so the queue sees them
            // when it routes the request.
            // A timeout of 0 with -1 retries leaves the timeout to the underlying connection and
            // makes a single attempt.
            myReq1.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            myReq1.setShouldCache(false);
            requestQueue.add(myReq1);
        } else {
            NetworkUtil.showNoConnection(context);
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_detail);
        context=ImportActivityAllDetail.this;
        backButton=findViewById(R.id.img_back);
        backButton.setColorFilter(getResources().getColor(R.color.colorBlack));
        nameText=findViewById(R.id.tv_name);
        dateText=findViewById(R.id.tv_activitydate);
        activityNameText=findViewById(R.id.tv_activityname);
        syncTypeText=findViewById(R.id.tv_synctype);
        recyclerView=findViewById(R.id.recycle);
        activitiesRecycler=findViewById(R.id.recycle_activities);
        progressBar=findViewById(R.id.progressbar);
        noDataLayout=findViewById(R.id.ll_nodata);
        noDataText=findViewById(R.id.tv_nodata);
        hourlyTab=findViewById(R.id.hourlytab);
        activityTab=findViewById(R.id.activitybasedtab);
        hourlyIndicator=findViewById(R.id.view_hourly);
        activityIndicator=findViewById(R.id.view_activity);
        profileLayout=findViewById(R.id.profiledata);
        tableLayout=findViewById(R.id.tablayout);
        settingsIcon=findViewById(R.id.img_settings);
        graphLayout=findViewById(R.id.graphlayout);
        tabsLayout=findViewById(R.id.tabs);
        moreText=findViewById(R.id.more);

        // Only the activities list and the tab row stay visible; the other sections of the shared
        // layout are hidden before any data loads.
        activitiesRecycler.setVisibility(View.VISIBLE);

        profileLayout.setVisibility(View.GONE);
        tableLayout.setVisibility(View.GONE);
        graphLayout.setVisibility(View.GONE);
        moreText.setVisibility(View.GONE);
        settingsIcon.setVisibility(View.GONE);
        tabsLayout.setVisibility(View.VISIBLE);




        // Each RecyclerView needs a layout manager before an adapter is attached, or it lays out
        // no rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        activitiesRecycler.setLayoutManager(new LinearLayoutManager(context));

        Intent intent=getIntent();
        // All three extras must be present: getStringExtra returns null for a missing key, and
        // trim() on null throws before the request is sent.
        riderId=intent.getStringExtra("riderID").trim();
        eventId=intent.getStringExtra("eventID").trim();
        activityId=intent.getStringExtra("activityID").trim();
        savedRiderId= PrefsHelper.getString2("riderID","",ImportActivityAllDetail.this);

        if (!syncType.isEmpty()){
            // Only the first character is upper-cased, e.g. "walk" becomes "Walk". The isEmpty
            // guard keeps substring(0,1) from failing on an empty string.
            String cap=syncType.substring(0,1).toUpperCase()+syncType.substring(1);
            syncTypeText.setText(cap);
        }
        nameText.setText(name);
        dateText.setText(activityDate);
        // When both parts are set, they are joined with ", ", e.g. "Hall 2" and "North Campus"
        // give "Hall 2, North Campus". If one part is empty, the other is used alone. If both are
        // empty, the second branch applies and the result is "".
        if (!addressLine1.isEmpty() && !addressLine2.isEmpty()){
            fullAddress= addressLine1+", "+addressLine2;
        }else if (addressLine1.isEmpty()){
            fullAddress=addressLine2;
        }else if (addressLine2.isEmpty()){
            fullAddress=addressLine1;
        }
        activityNameText.setText(fullAddress);
        // The request starts only after the intent IDs are stored, since getParams reads them when
        // the request is sent.
        loadActivityDetails();



        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });

    }
}
