/*
 * Shows a paged ranking of riders for one event in the order the server returns them, with a like
 * count and a photo on each row. onCreate reads the event, department and optional category from
 * the launching Intent and the rider ID from preferences, then asks for page 1 with type "first".
 * The scroll listener asks for each later page with type "second". loadLeaderboard's response
 * handler appends rows through the adapter and numbers them with rankCounter across pages. It also
 * sets reachedEnd or clears loadingMore, which the scroll listener reads. The request queue is
 * built on the first load and stopped in onDestroy.
 */
package com.campus.life.app.fotolity;

import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import app.feed.EndlessScrollListener;
import app.follow.JuryQuestion;

import com.miguelcatalan.materialsearchview.MaterialSearchView;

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

public class PhotolityLeaderboard extends AppCompatActivity implements PostRankAdapter.OnJuryClickListener {
    Context context;
    RelativeLayout mainLayout, loadingLayout;
    LinearLayout juryLayout, headerLayout, noDataLayout;
    MyCustomLayoutManager layoutManager;
    TextView rankText, nameText, shabText, photoText, appNameText, noDataText;
    RecyclerView recyclerView;
    /**
     * Given to PostRankAdapter in onCreate; this class never adds to it directly, and new rows go
     * through adapter.appendItems instead.
     */
    List<JuryQuestion> items = new ArrayList<>();
    PostRankAdapter adapter;
    MaterialSearchView searchView;
    Toolbar toolbar;
    ImageView searchIcon;
    /**
     * category starts as "" and is replaced only when the Intent carries gameTypeCategory, so
     * every request sends a category parameter; riderId is "" when preferences hold none.
     */
    String riderId, eventId, eventName,departmentId,category="";
    /**
     * loadingMore is set true when a later page is requested and back to false when a full page
     * arrives or a later-page request fails; reachedEnd turns true on a short or empty page or a
     * status other than "true", and nothing here sets it back.
     */
    private boolean loadingMore = false;
    private boolean reachedEnd = false;
    /**
     * Number of the last page requested: it starts at 1, loadMoreItems raises it, and a failed
     * later-page request lowers it again.
     */
    private int page = 1;
    /**
     * pageSize is the expected number of rows per page, 15 until the first response's pagination
     * value replaces it; rankCounter is the rank given to the last row added and carries across
     * pages.
     */
    int pageSize = 15,rankCounter=0;
    private RequestQueue requestQueue;

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so pending leaderboard requests are not sent
        // after the screen is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        this.onBackPressed();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu items are inflated here, yet returning true still lets the options menu be
        // displayed.
        return true;
    }

    /**
     * Requests one leaderboard page. Type "first" marks the initial load, which resets ranks,
     * reads the headers and pagination, and shows the no-data view when empty. Any other type is a
     * later page, and an empty result ends paging. The request parameters use the page argument,
     * not the field.
     */
    public void loadLeaderboard(final int page, final String type) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            StringRequest request = new StringRequest(Request.Method.POST, Constants.photolityLeaderboard, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("photolityrespo", response);
                    loadingLayout.setVisibility(View.GONE);
                    mainLayout.setVisibility(View.VISIBLE);
                    try {
                        JSONObject obj = new JSONObject(response);
                        String status = obj.getString("reportStatus").trim();
                        // Only the first load resets the rank count and reads the column headers
                        // and page size, so later pages keep numbering from where the previous
                        // page stopped.
                        if (type.equalsIgnoreCase("first")) {
                            rankCounter=0;
                            if (obj.has("tableHeaders")) {
                                if (obj.getJSONArray("tableHeaders") != null) {
                                    JSONArray jsonArray = obj.getJSONArray("tableHeaders");
                                    // The header array needs at least four entries, since indices
                                    // 2 and 3 label the two value columns; a shorter array throws
                                    // JSONException, which skips the rest of this response.
                                    shabText.setText(jsonArray.getString(2));
                                    photoText.setText(jsonArray.getString(3));
                                }
                            }
                            if (obj.has("pagination")) {
                                pageSize = obj.getInt("pagination");
                            }
                        }
                        if (status.equalsIgnoreCase("true")) {
                            JSONArray array = obj.getJSONArray("resultStatus");
                            if (array.length() > 0) {
                                noDataLayout.setVisibility(View.GONE);
                                List<JuryQuestion> myList = new ArrayList<>();
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    JuryQuestion item = new JuryQuestion();
                                    String firstN = jsonObject.getString("firstName").trim();
                                    String lastN = jsonObject.getString("lastName").trim();
                                    if (!lastN.equals("")) {
                                        firstN = firstN + " " + lastN;
                                    }
                                    item.setTitle(firstN);
                                    // sortOrder holds the likes, category the image URL,
                                    // answerLabel the mobile number, extra the rider ID, juryId
                                    // the event ID and sectionTitle the activity ID; onJuryClick
                                    // reads answerLabel and extra.
                                    item.setSortOrder(Integer.parseInt(jsonObject.getString("likes").trim()));
                                    item.setCategory(jsonObject.getString("imageURL").trim());
                                    item.setAnswerLabel(jsonObject.getString("mobileNumber").trim());
                                    item.setExtra(jsonObject.getString("riderID").trim());
                                    item.setJuryId(jsonObject.optString("eventID", "").trim());

                                    // A missing or JSON-null activityID becomes "0", so the row
                                    // always holds either the sent ID or "0".
                                    if (jsonObject.has("activityID") && !jsonObject.isNull("activityID")) {
                                        item.setSectionTitle(jsonObject.optString("activityID", "0").trim());
                                    } else {
                                        item.setSectionTitle("0");
                                    }
                                    // Ranks continue across pages: with 15 rows per page, page 1
                                    // gives ranks 1 to 15 and the first row of page 2 gets 16,
                                    // because only a first load resets rankCounter.
                                    rankCounter++;
                                    item.setSubtitle(String.valueOf(rankCounter));
                                    myList.add(item);
                                }
                                // This reads the field, not the parameter: for every page after
                                // the first, the loading row left under the previous page is
                                // removed before the new rows are appended.
                                if (PhotolityLeaderboard.this.page != 1) {
                                    adapter.removeLoadingRow();
                                }
                                adapter.appendItems(myList);
                                // A loading row is added after every appended page and taken away
                                // again below if this page turns out to be the last one.
                                adapter.showLoadingRow();
                                Log.d("Mydatasize", myList.size() + "," + pageSize);
                                // Sets the static threshold shared by every EndlessScrollListener
                                // to the number of rows just received.
                                EndlessScrollListener.visibleThreshold = myList.size();
                                // A page shorter than the page size means there is nothing more to load
                                if (myList.size() < pageSize) {
                                    // With pageSize 15, a page of 7 rows sets reachedEnd. A page
                                    // of exactly 15 clears loadingMore so the next page may be
                                    // requested, and if that next page is empty, the empty-array
                                    // branch below ends paging.
                                    reachedEnd = true;
                                    adapter.removeLoadingRow();
                                } else {
                                    loadingMore = false;
                                }
                                adapter.notifyDataSetChanged();
                            } else if (type.equalsIgnoreCase("first")) {
                                noDataLayout.setVisibility(View.VISIBLE);
                                rankCounter=0;
                            } else {
                                // An empty later page ends paging and removes the loading row left
                                // by the previous page; loadingMore stays true here.
                                reachedEnd = true;
                                adapter.removeLoadingRow();
                                adapter.notifyDataSetChanged();
                            }
                        } else if (type.equalsIgnoreCase("first")) {
                            noDataLayout.setVisibility(View.VISIBLE);
                            rankCounter=0;
                        } else {
                            reachedEnd = true;
                            adapter.removeLoadingRow();
                            adapter.notifyDataSetChanged();
                        }

                    } catch (JSONException e) {
                        // After a JSON error, loadingMore and reachedEnd stay as they were; the
                        // loading view was already hidden above.
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network error the loading view is hidden and a later page can be asked
                    // for again. The main layout keeps whatever it showed before.
                    loadingLayout.setVisibility(View.GONE);
                    if (!type.equalsIgnoreCase("first")) {
                        // Undoing the increment made in loadMoreItems means the next scroll
                        // request asks for the same page number again; a failed first load is not
                        // undone this way.
                        PhotolityLeaderboard.this.page--;
                        loadingMore = false;
                    }
                }

            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("riderID", riderId);
                    params.put("challengeID", eventId);
                    params.put("departmentID", departmentId);
                    // page here is the method argument captured when the request was built.
                    params.put("page", String.valueOf(page));
                    params.put("category", category);
                    Log.d("indiparams", "" + params);
                    return params;
                }
            };
            // The request queue is built on the first call and reused after that.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(this);
            }
            // 10-second timeout, one retry, and a backoff multiplier of 1, so the timeout does not
            // grow on the retry.
            request.setRetryPolicy(new DefaultRetryPolicy(10000,
                    1,
                    1.0F));
            requestQueue.add(request);
        } else {
            // Without a network no request is queued, and page and loadingMore keep whatever
            // values the caller set.
            NetworkUtil.showNoInternetMessage(context);
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onJuryClick(JuryQuestion item) {
        // Opens another rider's details only when the row has a mobile number and its rider ID
        // differs from the logged-in rider, so tapping one's own row does nothing.
        if (!item.getAnswerLabel().trim().isEmpty() && !item.getExtra().trim().equalsIgnoreCase(riderId)) {
            Intent intent = new Intent(context, DataActivity.class);
            intent.putExtra("riderID", item.getExtra());
            intent.putExtra("eventID", eventId);
            intent.putExtra("departmentID", departmentId);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photolity_leaderboard);
        context = this;
        // The status bar colour is set only on Lollipop and later, where setStatusBarColor exists.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        searchIcon = findViewById(R.id.img_search);
        mainLayout = findViewById(R.id.rl_main);
        noDataLayout = findViewById(R.id.ll_nodata);
        noDataText = findViewById(R.id.tv_nodata);
        recyclerView = findViewById(R.id.recyclerview);
        loadingLayout = findViewById(R.id.rl_loading);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        appNameText = toolbar.findViewById(R.id.tv_app_name);

        juryLayout = findViewById(R.id.jury_layout);
        headerLayout = findViewById(R.id.headerlayout);

        rankText = findViewById(R.id.tv_rank);
        nameText = findViewById(R.id.tv_name);
        shabText = findViewById(R.id.tv_shab);
        photoText = findViewById(R.id.tv_photo);
        headerLayout.setVisibility(View.VISIBLE);
        juryLayout.setVisibility(View.GONE);

        layoutManager = new MyCustomLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets this activity as its OnJuryClickListener, which sends row taps to
        // onJuryClick.
        adapter = new PostRankAdapter(context, items, this,"");
        recyclerView.setAdapter(adapter);

        riderId = PrefsHelper.readString("riderID", "", context);
        Intent intent = getIntent();
        eventId = intent.getStringExtra("eventID");
        departmentId = intent.getStringExtra("departmentID");
        eventName = intent.getStringExtra("name");
        if(intent.hasExtra("gameTypeCategory")){
            category = intent.getStringExtra("gameTypeCategory");
        }
        // eventName comes from the Intent's "name" extra; it is the toolbar title and is passed on
        // to the search screen.
        appNameText.setText(eventName);
        searchView = findViewById(R.id.search_view);

        // The first page is requested before the scroll listener is attached; later pages come
        // only from loadMoreItems.
        loadLeaderboard(page, "first");

        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {

            @Override
            public boolean isLoading() {
                // isLoading reports reachedEnd and isLastPage reports loadingMore;
                // loadLeaderboard's response and error handlers and loadMoreItems set both flags.
                return reachedEnd;
            }

            @Override
            public boolean isLastPage() {
                return loadingMore;
            }

            @Override
            protected void loadMoreItems() {
                // loadingMore is raised and page advanced before the call, so the request sends
                // the new number; a failed request lowers page again.
                loadingMore = true;
                page++;
                loadLeaderboard(page, "second");
            }
        });
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen opens with type "likeLB" and gets no category.
                Intent intent1 = new Intent(context, SearchFotolityLeaderboard.class);
                intent1.putExtra("eventID", eventId);
                intent1.putExtra("name", eventName);
                intent1.putExtra("type", "likeLB");
                intent1.putExtra("departmentID",departmentId);
                startActivity(intent1);
            }
        });
    }
}
