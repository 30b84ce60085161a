/*
 * Shows one rider's images for an event and department as a paged feed, fetched from the server
 * page by page and appended to one shared list that a FeedAdapter2 displays. Scrolling to the
 * bottom of the NestedScrollView asks for the next page. A swipe-to-refresh or a
 * "com.cykul.ImageFeed" broadcast empties the list and starts again at page 1. Each restart
 * advances feedGeneration, which makes replies to earlier requests get dropped. The adapter calls
 * back into this activity to open the image viewer, the likes list or the jury questions screen,
 * or to show a report dialog that posts to the report endpoint.
 */
package com.campus.life.app.fotolity;

import app.follow.DialogUtils;
import app.follow.JuryQuestion;
import app.util.PrefsHelper;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.campus.life.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * Implements all three FeedAdapter2 callback interfaces, which is why onCreate passes this three
 * times when it builds the adapter.
 */
public class IndividualImageScreen extends AppCompatActivity implements FeedAdapter2.ImageActionListener, FeedAdapter2.LikeListener, FeedAdapter2.JuryListener {
    TextView titleText;
    public static FeedAdapter2 imageAdapter;
    public RecyclerView feedList;
    LinearLayoutManager linearLayoutManager;
    RelativeLayout loadingLayout;
    Context context;
    String eventId, userId, riderId, departmentId;
    List<JuryQuestion> items;
    NestedScrollView scrollView;
    MyCustomLayoutManager customLayoutManager;
    int savedFirstIndex, savedLastIndex, savedSecondIndex;
    /**
     * Last page number requested, starting at 1; the scroll listener increments it and both reset
     * paths set it back to 1.
     */
    private int currentPage = 1;
    private boolean isFirstLoad = true;
    SwipeRefreshLayout swipeRefresh;
    LinearLayout noDataLayout;
    TextView noDataText;
    BroadcastReceiver feedRefreshReceiver;
    private RequestQueue requestQueue;
    /**
     * True while a page request is in flight; the scroll listener checks it so that reaching the
     * bottom does not send a second request for the same page.
     */
    private boolean isLoading;
    /**
     * Incremented by each reset; loadFeedPage copies it when a request is made and ignores any
     * reply whose copy no longer matches.
     */
    private int feedGeneration;
    /**
     * Set on the first onPause so the receiver is registered only once for the life of the
     * activity.
     */
    private boolean receiverRegistered;
    int counter = 0;

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    /**
     * Creates the queue on first use from the application context and reuses it for every request;
     * onDestroy stops it.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Posts one page request and appends its rows to items; nothing is cleared here, so callers
     * that start over must clear items, reset currentPage to 1 and advance feedGeneration first,
     * so that a reply to a request made before then is dropped.
     */
    public void loadFeedPage(int page) {
        loadingLayout.setVisibility(View.VISIBLE);
        isLoading = true;
        // Taken before the request is queued. For example, a page-1 request made at generation 0
        // whose reply arrives after a refresh has raised the counter to 1 fails the check on 112,
        // so its rows are not added to the list the refresh just emptied.
        final int generation = feedGeneration;
        StringRequest request = new StringRequest(Request.Method.POST, Constants.individualFotolityImage,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("indifotorespo", response);
                        if (generation != feedGeneration) return;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The status arrives as text and is compared without regard to case.
                            if (jsonObject.getString("resultStatus").equalsIgnoreCase("true")) {
                                JSONArray resultData = jsonObject.getJSONArray("resultData");
                                noDataLayout.setVisibility(View.GONE);
                                for (int i = 0; i < resultData.length(); i++) {
                                    JSONObject object = (JSONObject) resultData.get(i);
                                    String imageId = object.getString("imageID");
                                    String imageUrl = object.getString("imageURL");
                                    // likesCount is sent as a string and parsed here. A bad value
                                    // throws, the catch on 156 ends the loop, and rows added
                                    // before that point stay in the list.
                                    int likeCount = Integer.parseInt(object.getString("likesCount"));
                                    String profilePic = object.getString("profilePic");
                                    String fullName = object.getString("fullName");
                                    int count = object.getInt("liked");
                                    String riderID = object.getString("riderID");
                                    String date = object.getString("date");
                                    String commentcount = object.getString("commentCount");
                                    String shareurl = object.getString("shareURL");
                                    JuryQuestion question = new JuryQuestion();
                                    question.setCategory(imageUrl);
                                    question.setProfilePic(profilePic);
                                    question.setTitle(fullName);
                                    question.setSortOrder(likeCount);
                                    question.setLiked(count);
                                    question.setImageId(imageId);
                                    question.setExtra(riderID);
                                    question.setDate(date);
                                    question.setShareCount("0");
                                    question.setViewCount("0");
                                    question.setAnswerLabel("0");
                                    question.setVoteCount("0");
                                    question.setCaption("");
                                    question.setComment("");
                                    question.setVideoUrl("");
                                    question.setCommentCount(commentcount);
                                    question.setShareUrl(shareurl);
                                    items.add(question);
                                }

                            } else if (items.size() <= 0) {
                                noDataLayout.setVisibility(View.VISIBLE);
                                String resultData = jsonObject.getString("resultData");
                                noDataText.setText(resultData);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            loadingLayout.setVisibility(View.GONE);
                        }
                        imageAdapter.notifyDataSetChanged();
                        loadingLayout.setVisibility(View.GONE);
                        isLoading = false;
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A stale error is ignored, so it cannot hide the spinner or clear isLoading while
                // a newer request is still running.
                if (generation != feedGeneration) return;
                loadingLayout.setVisibility(View.GONE);
                isLoading = false;
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // riderID is the rider whose images are shown, taken from the launching intent;
                // userID is the logged-in rider read from preferences.
                params.put("eventID", eventId);
                params.put("departmentID", departmentId);
                params.put("riderID", riderId);
                params.put("userID", userId);
                // page is the method parameter, captured when the request is made, so later
                // changes to currentPage do not alter this request's body.
                params.put("page", page + "");
                params.put("whichapp", context.getResources().getString(R.string.organization));
                Log.e("map", "" + params);
                return params;
            }
        };
        getRequestQueue().add(request);
    }

    /**
     * Posts a report about one image. The report dialog is dismissed whenever any reply arrives,
     * even an unparsable one. On a network error only the progress dialog closes, and the report
     * dialog stays open so the user can submit again.
     */
    public void submitReport(String issue, String id, AlertDialog dialog) {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, Constants.reportPostIssue,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        Log.e("Response", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String resultstatus = jsonObject.getString("response");
                            String resultMsg = jsonObject.getString("message");

                            // Unlike the feed status, this flag is matched case-sensitively
                            // against "true". A success message is shown as a toast; any other
                            // reply's message is shown in a dialog.
                            if (resultstatus.equals("true")) {
                                Toast.makeText(context, resultMsg, Toast.LENGTH_LONG).show();
                            } else {
                                DialogUtils.showMessageDialog(context, resultMsg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("eventID", eventId);
                params.put("departmentID", departmentId);
                params.put("riderID", PrefsHelper.getString2("riderID", "", context));
                params.put("imageID", id);
                params.put("issue","report");
                params.put("message", issue);
                params.put("whichapp", context.getResources().getString(R.string.organization));
                Log.e("map", "" + params);
                return params;
            }
        };
        getRequestQueue().add(request);
    }

    @Override
    public void onImageAction(String name, String profile, String image, int likescount, String imageId, String riderId, String shareUrl) {
        // Hands the tapped image's details to ImageViewer; "from" marks the launch as coming from
        // this feed.
        Intent i = new Intent(context, ImageViewer.class);
        i.putExtra("name", name);
        i.putExtra("profile", profile);
        i.putExtra("feed", image);
        i.putExtra("likes", likescount);
        i.putExtra("imageID", imageId);
        i.putExtra("customerRiderID", riderId);
        i.putExtra("eventID", eventId);
        i.putExtra("departmentID", departmentId);
        i.putExtra("type", "");
        i.putExtra("shareURL", shareUrl);
        i.putExtra("from", "fotolity");
        startActivity(i);
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    @Override
    public void onLikesRequested(String imageId, int type) {
        // The likes screen receives the logged-in rider from preferences, not the rider whose feed
        // this is.
        String rider_id = PrefsHelper.getString2("riderID", "", context);
        Intent i = new Intent(context, LikesViewActivity.class);
        i.putExtra("eventID", eventId);
        i.putExtra("riderID", rider_id);
        i.putExtra("imageID", imageId);
        startActivity(i);
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photolity_home_screen);
        // Colours the status bar on API 21 and above; the translucent flag is cleared so the
        // colour is visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.colorGray));
        }
        context = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        titleText = findViewById(R.id.title);
        titleText.setText("Lists");
        feedList = (RecyclerView) findViewById(R.id.list_feed);
        linearLayoutManager = new LinearLayoutManager(this);
        scrollView = (NestedScrollView) findViewById(R.id.nestedscrollview);
        noDataLayout = (LinearLayout) findViewById(R.id.ll_nodata);
        noDataText = (TextView) findViewById(R.id.tv_nodata);
        scrollView.setNestedScrollingEnabled(false);
        // This manager replaces the linear one on 307 and is the one the scroll listener reads
        // positions from.
        customLayoutManager = new MyCustomLayoutManager(IndividualImageScreen.this);
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading);
        feedList.setLayoutManager(linearLayoutManager);
        feedList.setNestedScrollingEnabled(false);
        feedList.setHasFixedSize(true);
        feedList.setItemViewCacheSize(20);
        feedList.setDrawingCacheEnabled(true);
        feedList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        SharedPreferences pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        // eventId comes from the "MyPref" preferences and is null if it was never stored.
        eventId = pref.getString("eventID", null);
        userId = PrefsHelper.getString2("riderID", "", context);
        Intent in = getIntent();
        riderId = in.getStringExtra("riderID");
        departmentId = in.getStringExtra("departmentID");
        Log.e("eventIDnew", eventId + "");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.simpleSwipeRefreshLayout);
        items = new ArrayList<>();
        // The cast holds because items was created as an ArrayList just above. The adapter keeps
        // this same list, so rows appended by loadFeedPage appear after notifyDataSetChanged.
        imageAdapter = new FeedAdapter2(context, (ArrayList<JuryQuestion>) items, this, this, this, eventId, userId, "Individual", departmentId);
        feedList.setAdapter(imageAdapter);
        feedList.setLayoutManager(customLayoutManager);
        imageAdapter.notifyDataSetChanged();
        feedList.setNestedScrollingEnabled(false);
        loadFeedPage(currentPage);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadingLayout.setVisibility(View.GONE);
                feedGeneration++;
                items.clear();
                imageAdapter.notifyDataSetChanged();
                currentPage = 1;
                loadFeedPage(currentPage);

                swipeRefresh.setRefreshing(false);
            }
        });
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // diff is the content height minus the viewport height, which is the largest
                // possible scroll offset. For example, content 3000 px high in a 1200 px viewport
                // gives diff 1800, so a downward move that reaches scrollY 1800 while nothing is
                // loading requests the next page.
                View view = v.getChildAt(v.getChildCount() - 1);
                if (view != null) {
                    int diff = view.getMeasuredHeight() - v.getMeasuredHeight();
                    // load the next page when scrolled down to the bottom
                    if (diff <= scrollY && scrollY > oldScrollY && !isLoading) {
                        savedFirstIndex = customLayoutManager.getChildCount();
                        savedLastIndex = customLayoutManager.getItemCount();
                        savedSecondIndex = customLayoutManager.findFirstVisibleItemPosition();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                currentPage += 1;
                                loadFeedPage(currentPage);
                            }
                        });
                    }
                }
            }
        });

        // Performs the same reset as swipe-to-refresh whenever a matching broadcast arrives.
        feedRefreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                loadingLayout.setVisibility(View.GONE);
                feedGeneration++;
                items.clear();
                imageAdapter.notifyDataSetChanged();
                currentPage = 1;
                loadFeedPage(currentPage);

            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onPause registers the receiver only once, so it is unregistered once here.
        unregisterReceiver(feedRefreshReceiver);
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /**
     * The receiver is registered on the first pause and is not removed on resume, so it keeps
     * receiving broadcasts while the screen is in the foreground until onDestroy.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (receiverRegistered) {
            return;
        }
        receiverRegistered = true;
        IntentFilter intentFilter = new IntentFilter("com.cykul.ImageFeed");
        // On API 33 and above the receiver is registered as not exported, so only broadcasts sent
        // from within the app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(feedRefreshReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(feedRefreshReceiver, intentFilter);
        }
    }

    @Override
    public void onJuryRequest(String imageID, String imagePath) {
        // Opens the jury questions for this image; "orinalImage" is the extra key used to pass the
        // image path.
        Intent i = new Intent(context, Juryquestions.class);
        i.putExtra("imageID", imageID);
        i.putExtra("eventID", eventId);
        i.putExtra("departmentID", departmentId);
        i.putExtra("orinalImage", imagePath);
        i.putExtra("type", "");
        context.startActivity(i);
    }
    @Override
    public void onReportPhoto(String imageId, String imagePath) {

        // A one-element array so the click listener below, an anonymous class, can store the typed
        // text.
        final String[] reportText = new String[1];
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.report_dance, null);
        alertDialogBuilder.setView(dialogView);
        final AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Makes the window background transparent so that only the inflated layout's own
            // background shows around the dialog.
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        final EditText etreport = (EditText) dialogView.findViewById(R.id.et_report);
        final RadioGroup rgreport = (RadioGroup) dialogView.findViewById(R.id.r_report);
        final RadioButton rbForth = (RadioButton) dialogView.findViewById(R.id.rb_two);
        final RadioButton rbforth = (RadioButton) dialogView.findViewById(R.id.rb_three);
        // Relabels the second and third options in code; the first option keeps the label from the
        // layout.
        rbForth.setText("Poor Color Combination");
        rbforth.setText("Poor Design");
        Button submit = (Button) dialogView.findViewById(R.id.btn_submit);
        final RadioButton rbFifth = (RadioButton) dialogView.findViewById(R.id.rb_five);
        // The free-text field is shown only while the fifth option, "other", is checked.
        rbFifth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etreport.setVisibility(View.VISIBLE);
                } else {
                    etreport.setVisibility(View.GONE);
                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String getSelectedReportType;
                // Returns -1 when no option is checked; the lookup then finds no button, and the
                // default branch marks the choice "none" without touching rBtn.
                int id = rgreport.getCheckedRadioButtonId();
                RadioButton rBtn = (RadioButton) dialogView.findViewById(id);
                switch (id) {
                    case R.id.rb_one:
                        getSelectedReportType = rBtn.getText().toString();
                        break;
                    case R.id.rb_two:
                        getSelectedReportType = rBtn.getText().toString();
                        break;
                    case R.id.rb_three:
                        getSelectedReportType = rBtn.getText().toString();
                        break;
                    case R.id.rb_five:
                        getSelectedReportType = "other";
                        break;
                    default:
                        getSelectedReportType = "none";
                        break;
                }
                // "Other" requires non-blank text after trimming. If the text is blank, the field
                // shows an error and the dialog stays open; otherwise the typed text is sent as
                // the report message.
                if (getSelectedReportType.contentEquals("other")) {
                    etreport.setVisibility(View.VISIBLE);
                    reportText[0] = etreport.getText().toString().trim();
                    if (reportText[0].length() == 0) {
                        etreport.requestFocus();
                        etreport.setError("Please enter report");
                    } else {
                        submitReport(reportText[0], imageId, dialog);
                    }
                } else if (getSelectedReportType.contentEquals("none")) {
                    Toast.makeText(context, "Please select report", Toast.LENGTH_LONG).show();
                } else {
                    etreport.setVisibility(View.GONE);
                    // For a fixed option, the option's label itself is sent as the report message.
                    submitReport(getSelectedReportType, imageId, dialog);
                }
            }
        });
    }
}
