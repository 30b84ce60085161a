/*
 * Loads a list of themes from the server, shows them in a single-column list, and reports the
 * chosen theme to the rest of the app before closing. loadThemes posts an empty form to
 * Config.THEME_LIST_URL and turns each "resultStatus" entry into a Challenge for ThemeAdapter. If
 * the server reports failure, the no-data panel shows its "reportStatus" text instead. Tapping a
 * theme calls back into onThemeClick, which broadcasts the theme's fields in a Bundle and
 * finishes. Pull-to-refresh reruns the same load, so every load rebuilds the adapter from scratch.
 */
package com.campus.life.app.recordActivity;

import app.util.NetworkUtil;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.campus.life.app.Config;
import com.campus.life.app.R;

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

public class Themeselection extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener,ThemeAdapter.ThemeClickListener {
    /**
     * Runs on first open and on every swipe refresh. The response and error listeners use the view
     * fields set in onCreate, so it must not be called before those are bound. Every path ends by
     * stopping the swipe spinner and hiding progressLayout.
     */
    public void loadThemes() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            // The blocking dialog exists only on the online path. Both listeners dismiss it, so it
            // is never left on screen after a reply or a failure.
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.show();

            progressDialog.setMessage("Please Wait...");
            // Because the dialog is not cancelable, the user cannot back out of it while the
            // request is in flight.
            progressDialog.setCancelable(false);


            // One queue is kept for the activity and stopped in onDestroy; two quick refreshes
            // still send two independent requests.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(this);
            }
            StringRequest request1 = new StringRequest(Request.Method.POST, Config.THEME_LIST_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("card_claimed_response", response);
                    try {
                        JSONObject object = new JSONObject(response);

                        // Success only when "response" is the text "true", in any letter case. Any
                        // other value takes the no-data branch.
                        if (object.getString("response").equalsIgnoreCase("true")) {
                            noDataLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);

                            // Each element must have all seven keys. A missing key throws
                            // JSONException, which drops the whole list and leaves the previous
                            // adapter in place.
                            JSONArray jArray = object.getJSONArray("resultStatus");
                            ArrayList<Challenge> eventListItemArrayList = new ArrayList<>();
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject jsonObject = jArray.getJSONObject(i);

                                Challenge feedListItem = new Challenge();

                                // The JSON fields go into Challenge setters with unrelated names:
                                // name to notes, pace to startDate, sets to shareText, url to
                                // details, imageUrl to shareLink, duration to eventName, banner to
                                // rideBanner.
                                feedListItem.setNotes(jsonObject.getString("name"));
                                feedListItem.setStartDate(jsonObject.getString("pace"));
                                feedListItem.setShareText(jsonObject.getString("sets"));
                                feedListItem.setDetails(jsonObject.getString("url"));
                                feedListItem.setShareLink(jsonObject.getString("imageUrl"));

                                feedListItem.setEventName(jsonObject.getString("duration"));
                                feedListItem.setRideBanner(jsonObject.getString("banner"));


                                eventListItemArrayList.add(feedListItem);
                            }
                            // Using Themeselection.this as the listener routes item taps to
                            // onThemeClick. A span count of 1 makes the grid a plain one-column
                            // list.
                            ThemeAdapter objAdapter = new ThemeAdapter(context, eventListItemArrayList, Themeselection.this);
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(Themeselection.this, 1);
                            recyclerView.setLayoutManager(gridLayoutManager);
                            recyclerView.setAdapter(objAdapter);
                            recyclerView.setNestedScrollingEnabled(false);
                            // The entry animation from R.anim.normalani is attached here, so it
                            // plays when the new adapter's rows are laid out.
                            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.normalani);
                            recyclerView.setLayoutAnimation(controller);

                        } else {
                            // Failure path: the list is hidden and the server's "reportStatus"
                            // message is shown. An empty "resultStatus" array with "true" still
                            // shows an empty list, not this panel.
                            progressLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                            noDataText.setText(object.getString("reportStatus"));

                        }
                    } catch (JSONException e) {
                        // A parse error only logs. Control still reaches the cleanup below, so the
                        // spinners stop either way.
                        e.printStackTrace();
                    }


                    // Shared cleanup for success, server failure and parse errors.
                    progressDialog.dismiss();
                    swipeRefresh.setRefreshing(false);
                    progressLayout.setVisibility(View.GONE);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // A network or HTTP error only clears the progress indicators. The current
                    // list and the no-data state are left as they were.
                    progressDialog.dismiss();
                    swipeRefresh.setRefreshing(false);
                    progressLayout.setVisibility(View.GONE);
                }
            }) {

                @Override
                protected Map<String, String> getParams() {

                    // The POST body is always empty.
                    Map<String, String> params = new HashMap<String, String>();
                    Log.e("param", "" + params);
                    return params;

                }
            };
            requestQueue.add(request1);
            // Volley's DefaultRetryPolicy arguments are initial timeout in ms, max retries and
            // backoff multiplier; here Volley's default timeout, -1 and 1.0.
            request1.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, -1, 1.0f));

        } else {

            // Offline path: no request and no message, just the loading indicators cleared.
            swipeRefresh.setRefreshing(false);
            progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * View and context fields are assigned in onCreate and read later from the asynchronous
     * listeners.
     */
    RelativeLayout progressLayout;
    RequestQueue requestQueue;
    SwipeRefreshLayout swipeRefresh;
    ListView listView;
    Context context;
    RecyclerView recyclerView;
    TextView appNameView;

    TextView noDataText;
    LinearLayout noDataLayout;
    String[] sampleNames = {"Plank","Squarts","Rubik's Cube"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_based_activities);
        listView = findViewById(R.id.listview);

        context = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        recyclerView = findViewById(R.id.mRecyclerView);
        swipeRefresh = findViewById(R.id.swipeRefresh);


        appNameView = findViewById(R.id.tv_appname);
        appNameView.setText("Select Theme");

        swipeRefresh.setOnRefreshListener(this);
        progressLayout = findViewById(R.id.rl_progress_center);

        noDataText = findViewById(R.id.tv_nodata);

        noDataLayout = findViewById(R.id.ll_nodata);


        // Made visible before the load. Every outcome of loadThemes hides it again.
        progressLayout.setVisibility(View.VISIBLE);


        loadThemes();





    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up/home button closes the screen without sending any broadcast.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        loadThemes();
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onThemeClick(Challenge challenge) {


        Intent audioIntent = new Intent();
        // Setting the package limits delivery to receivers in this app.
        audioIntent.setPackage(getPackageName());
        Bundle bundle = new Bundle();
        // Keys url, duration, themename, pace, sets and banner are read from the fields loadThemes
        // filled.
        bundle.putSerializable("url", challenge.getDetails());
        bundle.putSerializable("duration", challenge.getEventName());
        bundle.putSerializable("themename", challenge.getNotes());
        bundle.putSerializable("pace", challenge.getStartDate());
        bundle.putSerializable("sets", challenge.getShareText());
        bundle.putSerializable("banner", challenge.getRideBanner());
        // The values sit in a nested Bundle under the single extra "audiodata", not as top-level
        // extras.
        audioIntent.putExtra("audiodata", bundle);
        audioIntent.setAction("com.cykul.audio");
        this.sendBroadcast(audioIntent);
        finish();


    }
}
