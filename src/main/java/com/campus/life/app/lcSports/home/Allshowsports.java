/*
 * Shows every sport for the stored mobile number in a two-column grid and opens SportsEvent for
 * the one tapped. onCreate sets up the toolbar and grid spacing, reads the mobile number from
 * preferences and calls loadSports. loadSports POSTs that number to Config.ALL_SPORTS_URL on the
 * activity's Volley queue while a progress dialog is shown. Gson turns the response's resultStatus
 * array into MatchScoreData, which ChallengeAdapter binds; the adapter's clicks come back through
 * onChallengeClicked. onDestroy dismisses the dialog and cancels and stops the queue, so queued
 * requests are dropped with the screen.
 */
package com.campus.life.app.lcSports.home;

import app.util.GridSpacingDecoration;
import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.Config;
import com.campus.life.app.R;

import app.db.OfflineDatabase;
import app.model.MatchScoreData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class Allshowsports extends AppCompatActivity implements ChallengeAdapter.ChallengeClickListener {
    RequestQueue requestQueue;
    String mobileNumber;
    RecyclerView sportsRecycler;
    private List<MatchScoreData> sports;
    Gson gson;
    private ChallengeAdapter adapter;
    ProgressBar progressBar;
    Context context;
    OfflineDatabase helper;
    GridSpacingDecoration itemDecoration;
    /**
     * Holds the most recent dialog so onDestroy can dismiss it; the request callbacks dismiss the
     * same dialog through their own local reference.
     */
    private ProgressDialog loadingDialog;
    @Override
    public boolean onSupportNavigateUp() {
        // finish closes this screen before the superclass handles Up, and the superclass result is
        // returned unchanged.
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_challenges);
        context=Allshowsports.this;
        helper=new OfflineDatabase(context);
        Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        sports=new ArrayList<>();
        progressBar=findViewById(R.id.progressbar);
        TextView textView=(TextView) findViewById(R.id.tv_name);
        textView.setText("All Sports");

         gson =new GsonBuilder().create();
         mobileNumber = PrefsHelper.getString("mobileNumber", "brightpath",context);
        requestQueue = Volley.newRequestQueue(context);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MMM-dd HH:mm");
        Date currentTime = new Date();
        String dateTime = formatter.format(currentTime);
        HashMap<String, String> keyvalue = new HashMap<>();
        keyvalue.put("dateformat", dateTime);
        sportsRecycler=(RecyclerView)findViewById(R.id.list_more);
        // Two columns, matching the GridLayoutManager span that loadSports sets later, so the
        // spacing decoration lines up with the real columns.
        int spanCount = 2;
        int spacing = getResources().getDimensionPixelOffset(R.dimen._10sdp);
        boolean includeEdge = true;
        itemDecoration=new GridSpacingDecoration(spanCount, spacing, includeEdge);
        sportsRecycler.addItemDecoration(itemDecoration);
        loadSports(mobileNumber,"first");
    }
    private void loadSports(String mobile_no,String type){
        // When offline no request is made: only the progress bar is hidden and the grid stays
        // empty with no message.
        if  (NetworkUtil.isNetworkAvailable(context)){
            ProgressDialog progressDialog=new ProgressDialog(context);
            loadingDialog = progressDialog;
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            Request<String> stringRequest=new StringRequest(
                    Request.Method.POST,
                    Config.ALL_SPORTS_URL,
                    new Response.Listener<String >(){
                        @Override
                        public void onResponse(String response) {
                            Log.d("eventfragurl", Config.ALL_SPORTS_URL);
                            Log.e("eventfragResponse", Config.ALL_SPORTS_URL);
                            // Bar and list visibility change before parsing starts, so they switch
                            // even when the JSON below fails to parse.
                            progressBar.setVisibility(View.GONE);
                            sportsRecycler.setVisibility(View.VISIBLE);
                            try{
                                progressDialog.dismiss();
                                Log.e("Response_All_Sports",""+ response);
                                JSONObject jsonObject=new JSONObject(response);
                                JSONArray jsonArray = jsonObject.getJSONArray("resultStatus");
                                // Each successful response replaces the whole list; Arrays.asList
                                // gives a fixed-size list, so code using it cannot add or remove
                                // items.
                                sports = Arrays.asList(gson.fromJson(jsonArray.toString(), MatchScoreData[].class));
                                // getInt throws JSONException when bannersCount or Count is
                                // missing or not numeric, which skips the adapter setup below;
                                // both keys must be present for the grid to fill.
                                int usersCount = jsonObject.getInt("bannersCount");
                                int ucount = jsonObject.getInt("Count");
                                // A new adapter and layout manager are created on every successful
                                // response, so the grid has no layout manager at all until the
                                // first one arrives.
                                adapter = new ChallengeAdapter(context,sports,Allshowsports.this);
                                sportsRecycler.setLayoutManager(new GridLayoutManager(context, 2));
                                sportsRecycler.setAdapter(adapter);
                                sportsRecycler.setNestedScrollingEnabled(false);
                                adapter.notifyDataSetChanged();
                            }catch (JSONException e){
                                e.printStackTrace();
                                progressBar.setVisibility(View.GONE);
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network or server error only hides the progress indicators; no message is
                    // shown and the grid keeps whatever it showed before.
                    progressBar.setVisibility(View.GONE);
                    progressDialog.dismiss();
                }
            }){
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> parms = new HashMap<String, String>();
                    parms.put("mobileNumber" , mobile_no);
                    Log.e("allsp", parms.toString());
                    return parms;
                }
            };
            // Default timeout with -1 retries and backoff multiplier 1.0, so a failed POST is not
            // resent.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                    -1,
                    1.0f));
            // With caching off, every call to loadSports goes to the network instead of reusing an
            // earlier response.
            stringRequest.setShouldCache(false);
            requestQueue.add(stringRequest);
        }else {
            progressBar.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onDestroy() {
        // Dismissing a dialog that is still showing before the activity goes avoids leaking its
        // window.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // The filter accepts every request, so everything still queued is cancelled and its
        // listeners are not called.
        requestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        requestQueue.stop();
        super.onDestroy();
    }
    @Override
    public void onChallengeClicked(String status, String CP) {
        Intent i=new Intent(context,SportsEvent.class);
        i.putExtra("category",status);
        i.putExtra("name",CP);
        startActivity(i);
    }
}
