/*
 * Shows a paged leaderboard of photos for one event and department, fetched by POST from the
 * leaderboard endpoint and appended to a list shown in a RecyclerView. onCreate wires the views,
 * reads the event and department ids from the launching intent and loads page 1. After that, the
 * scroll listener asks for the next page whenever the scroll view reaches its exact bottom. The
 * loading and lastPage flags, written by loadPage and its callbacks, gate those scroll-triggered
 * loads. Tapping a row opens that entry's image in a dialog.
 */
package com.campus.life.app.fotolity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.campus.life.app.R;

import app.follow.DialogUtils;
import app.follow.JuryQuestion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Leaderboard extends AppCompatActivity implements LeaderAdapter.OnLeaderClickListener{

    /**
     * Backing list shared with the adapter: pages are appended to it in place and never replaced,
     * so the adapter sees every loaded row after notifyDataSetChanged.
     */
    List<JuryQuestion> riders;
    RecyclerView recyclerView;
    LeaderAdapter adapter;
    Context context;
    String eventId,departmentId;
    private TextView progressText;
    private NestedScrollView scrollView;
    /**
     * Builds a dialog from the image_layout view and lets Glide load the tapped URL into its
     * ImageView.
     */
    @Override
    public void onLeaderClick(String url) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Leaderboard.this);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.image_layout, null);
        dialogBuilder.setView(dialogView);
        ImageView imageView = (ImageView) dialogView.findViewById(R.id.imageView);
        Glide.with(context)
                .load(url)
                .into(imageView);
        //finally creating the alert dialog and displaying it
        AlertDialog alertDialog = dialogBuilder.create();
        // The animation style is set before show so it applies when the dialog first appears.
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        alertDialog.show();
        // The transparent background is applied after show, on API levels from KitKat up, so only
        // the image itself is visible.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
            Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
    }
    /**
     * Closes the screen on the toolbar's up arrow instead of navigating to a parent activity.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }
    /**
     * Stopping the queue halts its dispatchers so queued page loads do not keep running once the
     * screen is gone.
     */
    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
    ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener(){
        @Override
        public void onScrollChanged() {
            int scrollY = scrollView.getScrollY(); // For ScrollView
            View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
            // Distance between the bottom of the scroll content and the bottom of the visible
            // area. For example, a child bottom of 2000, a view height of 800 and scrollY 1200
            // give diff 0, which means the end of the list is reached.
            int diff = (view.getBottom() - (scrollView.getHeight() + scrollY));

            // Loads only when no request is pending and the last page has not been reached; the
            // page counter advances when the next page arrives.
            if (diff == 0 && !loading && !lastPage) {
                // reached the bottom: load the next page
                loadPage(page + 1);
            }
        }
    };
    /**
     * The page argument is the page being requested, not the field, so a failed load leaves the
     * field unchanged and the next bottom scroll asks for the same page again.
     */
    public void loadPage(int page){
        progressText.setVisibility(View.VISIBLE);
        // Set before the request is queued so further scroll events cannot start a second load
        // while this one is pending.
        loading = true;
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();

        // Each call queues a single POST. The success and error callbacks both clear loading and
        // dismiss this call's own progress dialog.
        Request<String> request = new StringRequest(Request.Method.POST, Constants.LEADERBOARD_URL,new Response.Listener<String>(){
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                loading = false;

                Log.e("response","res"+response);
                try{
                    JSONArray array = new JSONArray(response);
                    // A non-empty array is a page of entries. An empty array marks the end of the
                    // data.
                    if(array.length()>0){
                        Leaderboard.this.page = page;
                        for(int i=0;i<array.length();i++){
                            JSONObject item = (JSONObject) array.get(i);
                            String imageUrl = item.getString("imageURL");
                            int likes = item.getInt("likesCount");
                            String profilePic = item.getString("profilePic");
                            String fullName = item.getString("fullName");

                            // Each server entry is stored in a JuryQuestion: the image URL as
                            // category, the profile picture as hint, the full name as title and
                            // the like count as sort order.
                            JuryQuestion juryQuestion = new JuryQuestion();
                            juryQuestion.setCategory(imageUrl);
                            juryQuestion.setHint(profilePic);
                            juryQuestion.setTitle(fullName);
                            juryQuestion.setSortOrder(likes);

                            riders.add(juryQuestion);

                        }
                        adapter.notifyDataSetChanged();
                        progressText.setVisibility(View.GONE);
                    }else{
                        // Setting lastPage stops all later scroll-triggered loads, so the
                        // end-of-data message is shown only once.
                        lastPage = true;
                        progressText.setVisibility(View.GONE);
                        DialogUtils.showMessageDialog(Leaderboard.this,"No Records Found");
                    }


                }catch (JSONException e){
                    // A malformed response leaves loading false and lastPage unchanged, so
                    // scrolling to the bottom again retries the same page.
                    e.printStackTrace();
                    progressText.setVisibility(View.GONE);
                }
            }
        },new Response.ErrorListener()

        {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network or server error releases the loading flag without touching page or
                // lastPage, so the user can retry by scrolling.
                progressDialog.dismiss();
                progressText.setVisibility(View.GONE);
                loading = false;
                DialogUtils.showMessageDialog(Leaderboard.this,"Could not load records, please try again");

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("eventID",eventId);
                params.put("departmentID",departmentId);
                // The page asked for; the field moves to it only once that page arrives.
                params.put("page", ""+page);
                // The organization string from resources tells the shared backend which app is
                // calling.
                params.put("whichapp", context.getResources().getString(R.string.organization));
                Log.e("departmentID",departmentId);
                return params;
            }
        };
        // Reuses one request queue for all page loads; it is stopped when the screen is destroyed.
        if (requestQueue == null) {
            // The queue is created lazily on the first load and then kept in the field for later
            // pages.
            requestQueue = Volley.newRequestQueue(Leaderboard.this);
        }
        requestQueue.add(request);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard);
        context = Leaderboard.this;
        // The list must exist before the adapter is built, because the adapter is handed this same
        // list instance.
        riders = new ArrayList<>();
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        progressText = findViewById(R.id.progress_bar);
        progressText.setText("Loading ...");
        scrollView = (NestedScrollView) findViewById(R.id.nestedscrollview);
        // Nested scrolling is turned off on both the scroll view and the RecyclerView, so the
        // outer NestedScrollView does all scrolling and its scroll listener sees every movement.
        scrollView.setNestedScrollingEnabled(false);
        scrollView.getViewTreeObserver()
                .addOnScrollChangedListener(scrollListener);
        recyclerView = (RecyclerView) findViewById(R.id.list_leader);
        adapter = new LeaderAdapter(context, riders,this);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter.notifyDataSetChanged();
        // Both ids are read before the first load because getParams sends them with every page
        // request.
        eventId = getIntent().getStringExtra("eventID");
        departmentId = getIntent().getStringExtra("departmentID");

        // The field starts at 1, so this first request asks for page 1.
        loadPage(page);
    }
    /**
     * The last page shown; starts at 1 and only ever grows.
     */
    private int page = 1;
    private boolean loading;
    private boolean lastPage;
    private RequestQueue requestQueue;
}
