/*
 * Shows the details of one bulk activity. Rider, event, activity id, date, name and total time
 * come from intent extras. The name, date and total time go into the header, and the ids and date
 * are posted to the details endpoint. The response's "resultStatus" is an array of arrays, and
 * each inner array becomes one model in a vertical list. The first image of each object becomes
 * the model's image. Later images are gathered for a horizontal thumbnail strip, which is shown
 * only when at least one such image exists. Thumbnail clicks are received and ignored.
 */
package com.campus.life.app.homeScreenNew;

import app.util.NetworkUtil;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.fotolity.ThumbnailAdapter;
import com.campus.life.app.myActivities.ActivityModel;

import app.drabera.ActivityDetailsAdapter;
import app.follow.JuryQuestion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BulkActivityDetails extends AppCompatActivity implements ThumbnailAdapter.OnThumbnailClickListener {
    Context context;
    TextView nameView, totalTimeView, dateView;
    ImageView backButton;
    RecyclerView detailsRecycler;
    RelativeLayout progressLayout;
    String riderId, challengeId, activityId, activityDate, activityName, totalTime;
    RecyclerView homeRecycler;
    ImageView imageView;
    ThumbnailAdapter imageAdapter;
    LinearLayout imagesLayout;
    /**
     * Extra images collected across the whole response. This list is only ever added to, and it is
     * filled once because the load runs only from onCreate.
     */
    ArrayList<JuryQuestion> activityImages = new ArrayList<>();

    /**
     * Runs once from onCreate. Every outcome hides the centre progress view: a parsed result, a
     * false status, a parse failure, a request error or no network.
     */
    public void loadActivityDetails() {
        if (NetworkUtil.isNetworkAvailable(this)) {

            // A new queue is built on each call, rather than one being kept in a field.
            RequestQueue queue = Volley.newRequestQueue(this);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.BULK_ACTIVITY_DETAILS_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("response", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        if (status.equalsIgnoreCase("true")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("resultStatus");
                            ArrayList<ActivityModel> activities = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ActivityModel model = new ActivityModel();
                                // Each element of the result is itself an array. The model keeps
                                // that whole array for the adapter and also takes a few fields
                                // from its objects below.
                                JSONArray jsonArray1 = jsonArray.getJSONArray(i);
                                model.setActivityArray(jsonArray1);
                                for (int j = 0; j < jsonArray1.length(); j++) {
                                    JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
                                    // This runs for every object in the inner array, so later
                                    // objects overwrite earlier ones. The model ends up with the
                                    // mode of the last object and the first image of the last
                                    // object that has images. Example: image lists [a, b] and then
                                    // [c] give image c and send b to the thumbnails.
                                    model.setActivityMode(jsonObject1.getString("activityMode"));

                                    // The key is required on every object. A missing key throws,
                                    // the catch below hides the progress view, and neither list is
                                    // shown.
                                    JSONArray imagesArray = jsonObject1.getJSONArray("activityImages");
                                    ArrayList<String> activityImageStrings = new ArrayList<>();
                                    if (imagesArray.length() > 0) {
                                        for (int k = 0; k < imagesArray.length(); k++) {
                                            // Index 0 is the main image of the entry. Only indices
                                            // from 1 onward become thumbnails, so an entry with
                                            // one image adds nothing to the strip.
                                            if (k == 0) {
                                                Log.d("myAct", "" + imagesArray.getString(k));
                                                model.setImageUrl(imagesArray.getString(k));
                                            } else {
                                                JuryQuestion item = new JuryQuestion();
                                                item.setCategory(imagesArray.getString(k));
                                                activityImages.add(item);
                                            }
                                        }
                                    }
                                }
                                activities.add(model);
                            }
                            Log.d("fsdg", activityImages.size() + "///" + activities.size());
                            // The adapter is built only when the status is true. Otherwise the
                            // list stays empty and only the progress view is hidden.
                            ActivityDetailsAdapter adapter = new ActivityDetailsAdapter(context, activities);
                            GridLayoutManager layoutManager = new GridLayoutManager(BulkActivityDetails.this, 1);
                            detailsRecycler.setLayoutManager(layoutManager);
                            detailsRecycler.setAdapter(adapter);
                            detailsRecycler.setNestedScrollingEnabled(false);
                            Log.d("images", "" + activityImages.size());
                            // The thumbnail strip is made visible only when at least one extra
                            // image was collected, and the images are then appended to the adapter
                            // built in onCreate.
                            if (activityImages.size() > 0) {
                                imagesLayout.setVisibility(View.VISIBLE);

                                imageAdapter.appendItems(activityImages);
                            }
                        }
                        progressLayout.setVisibility(View.GONE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressLayout.setVisibility(View.GONE);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // A failed request only hides the progress view. No message is shown.
                    progressLayout.setVisibility(View.GONE);
                }
            }) {

                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("rider_id", riderId);
                    params.put("challengeID", challengeId);
                    params.put("activityID", activityId);
                    params.put("activityDate", activityDate);
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("param", "" + params);
                    return params;
                }
            };

            // Default timeout and no retries: a failed load is not tried again here.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            queue.add(stringRequest);
        } else {
            progressLayout.setVisibility(View.GONE);

            NetworkUtil.showNoInternet(context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bulk_details);
        context = this;
        nameView = findViewById(R.id.tv_name);
        dateView = findViewById(R.id.tv_activitydate);
        backButton = findViewById(R.id.back);
        progressLayout = findViewById(R.id.rl_progress_center);
        detailsRecycler = findViewById(R.id.rv_details);
        totalTimeView = findViewById(R.id.tv_totaltime);
        homeRecycler = findViewById(R.id.rv_home);
        imagesLayout = findViewById(R.id.ll_activityimages);
        imageView = findViewById(R.id.iv_image);
        // Each extra comes from the launching intent and is null when it was not supplied. These
        // values are sent as request parameters without any check.
        riderId = getIntent().getStringExtra("riderID");
        challengeId = getIntent().getStringExtra("eventID");
        activityId = getIntent().getStringExtra("activityID");
        activityDate = getIntent().getStringExtra("date");
        activityName = getIntent().getStringExtra("name");
        totalTime = getIntent().getStringExtra("totaltime");
        nameView.setText(activityName);
        dateView.setText(activityDate);
        totalTimeView.setText(totalTime);
        // The thumbnail strip scrolls horizontally and gets an empty adapter now, so it exists
        // before the load appends images to it.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        homeRecycler.setLayoutManager(mLayoutManager);
        homeRecycler.getRecycledViewPool().clear();
        // The adapter starts with a new empty list and receives images only through appendItems
        // after a successful load. This activity is passed as its click listener.
        imageAdapter = new ThumbnailAdapter(context, new ArrayList<JuryQuestion>(), this, "bulk");
        homeRecycler.setNestedScrollingEnabled(false);
        homeRecycler.setAdapter(imageAdapter);
        imageAdapter.notifyDataSetChanged();
        // Called after the views and the thumbnail adapter are set up, because the response
        // handler writes to both.
        loadActivityDetails();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Tapping a thumbnail does nothing on this screen.
     */
    @Override
    public void onThumbnailClick(JuryQuestion item, int position) {

    }
}
