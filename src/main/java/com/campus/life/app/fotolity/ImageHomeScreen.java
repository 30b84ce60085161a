/*
 * Shows one event's photo wall: it pages a feed from the server into a list, lets the user open,
 * report or jury-rate photos, and gates an upload button. loadFeed is the centre: each reply
 * reconfigures the screen and shared static settings, then appends items to feedItems, which
 * feedAdapter renders. The scroll listener in onCreate asks for the next page, and a broadcast
 * receiver resets the list and reloads page 1. feedGeneration, isLoading and lastPageReached are
 * shared between these paths so that stale or duplicate replies are dropped and paging stops at
 * the end.
 */
package com.campus.life.app.fotolity;

import app.follow.DialogUtils;
import app.follow.JuryQuestion;
import app.util.PrefsHelper;
import app.util.RequestManager;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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
import android.widget.ImageView;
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

import com.campus.life.app.R;
import com.campus.life.app.fotolity.blurview.BlurringView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * Passes itself to FeedAdapter2 three times, as image-action, like and jury listener, so the
 * per-row callbacks below all run on this activity.
 */
public class ImageHomeScreen extends AppCompatActivity implements FeedAdapter2.ImageActionListener, FeedAdapter2.LikeListener, FeedAdapter2.JuryListener {
    /**
     * Static, so other screens read it after a feed reply fills it; the first entry is always the
     * dropdown placeholder label.
     */
    public static ArrayList<String> genreList = new ArrayList<>();
    /**
     * Replaced only when a reply carries a non-null "dropdown" array; otherwise the previous
     * contents stay.
     */
    public static ArrayList<JuryQuestion> dropdownItems = new ArrayList<>();
    /**
     * Set from "imageWidth" and "imageHeight" on every reply, 0 when absent; static so they
     * outlive this activity.
     */
    static float imageWidth = 0.0f;
    static float imageHeight = 0.0f;
    /**
     * Vote limit, the user's vote count and the limit message come from each reply and are kept
     * static for other classes to read.
     */
    static int voteLimit = 0;
    static int myVotedCount = 0;
    static String voteLimitAlertMessage = "";
    /**
     * Static, so it points at the adapter of the most recently created instance of this screen.
     */
    public static FeedAdapter2 feedAdapter;
    private static int firstVisiblePosition;
    public RecyclerView feedList;
    Context hostContext;
    LinearLayoutManager feedLayoutManager;
    List<JuryQuestion> feedItems;
    String eventId;
    String riderId;
    int showGallery;
    int showCamera;
    int categoryMandatory;
    String dropdownLabel = "Select";
    String dropdownLabelError = "";
    ImageView uploadButton;
    RelativeLayout loadingLayout;
    BlurringView blurringView;
    TextView countText;

    /**
     * Filled just before a next-page request with the layout manager's child count, item count and
     * first visible position.
     */
    int savedFirstVisible;
    int savedLastVisible;
    int savedFirstCompletelyVisible;

    LinearLayout noDataLayout;
    TextView noDataText, titleText;
    MyCustomLayoutManager customLayoutManager;
    BroadcastReceiver feedRefreshReceiver;
    String departmentId = "", screenName = "";
    String feedType = "";
    /**
     * Set to true here and not changed anywhere in this class.
     */
    private boolean initialLoad = true;
    private int currentPage = 1;
    private boolean isLoading = false;
    private boolean lastPageReached = false;
    /**
     * Bumped by the refresh receiver; loadFeed captures it per request so a reply that started
     * before a refresh is ignored.
     */
    private int feedGeneration = 0;
    /**
     * Guards onPause so the refresh receiver is registered only once, however often the screen
     * pauses.
     */
    private boolean refreshReceiverRegistered = false;
    private String alertMessage;
    String highResEnable = "";
    String imageTitleEnable = "";
    int feedOffset = 0;
    NestedScrollView scrollView;

    /**
     * On API 33 and above it needs READ_MEDIA_IMAGES and CAMERA, below that CAMERA plus both
     * external storage permissions; every listed permission must be granted or it returns false.
     */
    private boolean hasMediaPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int media = androidx.core.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_MEDIA_IMAGES);
            int camera = androidx.core.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA);
            return media == PackageManager.PERMISSION_GRANTED && camera == PackageManager.PERMISSION_GRANTED;
        } else {
            int camera = androidx.core.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA);
            int read = androidx.core.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
            int write = androidx.core.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return camera == PackageManager.PERMISSION_GRANTED && read == PackageManager.PERMISSION_GRANTED && write == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Asks for the same set hasMediaPermissions checks, with request code 10; the rationale checks
     * have empty bodies, so the request is made whatever they return.
     */
    private void requestMediaPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_MEDIA_IMAGES) && androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA)) {
                // no rationale is shown before requesting
            }
            androidx.core.app.ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.CAMERA},
                    10);
        } else {
            if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA) && androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) && androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // no rationale is shown before requesting
            }
            androidx.core.app.ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    10);
        }
    }
    /**
     * Posts a MessageDialog to the UI thread; its OK button stores "true" under photoKey, which
     * keeps loadFeed from showing it again.
     */
    private void showMessageDialog(String photoKey, String alertMessage)
    {
        this.runOnUiThread(new MessageDialog(this, alertMessage, photoKey));
    }

    /**
     * Closes the screen before handing the up action to the superclass.
     */
    @Override
    public boolean onSupportNavigateUp() {

        finish();
        return super.onSupportNavigateUp();
    }

    /**
     * Posts a page request and applies the reply; isLoading stays true until a reply or error is
     * handled, which blocks further scroll-triggered pages meanwhile.
     */
    public void loadFeed(final int page) {
        loadingLayout.setVisibility(View.VISIBLE);
        isLoading = true;
        // Captured value; compared in both callbacks against the live field so that a refresh that
        // happened after this request makes its reply a no-op.
        final int generation = feedGeneration;
        StringRequest request = new StringRequest(Request.Method.POST, Constants.imagesNewUrl1, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Returning here leaves isLoading and the spinner to the newer request that the
                // refresh started.
                if (generation != feedGeneration) return;
                // Cleared before parsing, so a reply that fails to parse still allows the next
                // page to be requested.
                isLoading = false;
                try {
                    JSONObject result = new JSONObject(response);
                    String resultStatus = result.getString("resultStatus");
                    String juryEnable = result.getString("juryEnable");
                    String riderEnable = result.getString("riderEnable");
                    String voteEnable = result.getString("voteEnable");
                    // getString throws when a key is absent, which jumps to the catch below and
                    // skips everything after it, feed items included; optInt and optString fall
                    // back to the given defaults instead.
                    voteLimitAlertMessage = result.getString("voteLimitAlertMSG");
                    voteLimit = result.optInt("voteLimit", 0);
                    myVotedCount = result.optInt("myVotedCount", 0);
                    showGallery = result.optInt("showGallery", 1);
                    showCamera = result.optInt("showCamera", 1);
                    categoryMandatory = result.optInt("categoryMandatory", 0);
                    dropdownLabel = result.optString("dropdownLabel", "Select");
                    dropdownLabelError = result.optString("dropdownLabelErrorMessage", "");
                    // The count label is shown only when the reply has "postcount"; otherwise it
                    // is hidden.
                    if (result.has("postcount")) {
                        String postcount = result.optString("postcount", "0");
                        countText.setText("Total count: " + postcount);
                        countText.setVisibility(View.VISIBLE);
                    } else {
                        countText.setVisibility(View.GONE);
                    }
                    // Values arrive as strings and go through Float.parseFloat; a non-numeric
                    // string throws and ends parsing in the catch.
                    imageWidth = Float.parseFloat(result.optString("imageWidth", "0"));
                    imageHeight = Float.parseFloat(result.optString("imageHeight", "0"));
                    if (result.has("screen")) {
                        screenName = result.getString("screen").trim();

                    }
                    highResEnable = result.getString("HighResEnable");
                    imageTitleEnable = String.valueOf(result.getInt("imageTitleEnable"));

                    int btnEnable = result.getInt("enableImageUploadButton");

                    int limitenable = result.getInt("enableLimitBasedUploadButton");
                    // The value is not used, but a missing "limit" key throws and aborts the rest
                    // of the parse.
                    result.getInt("limit");
                    // Upload is offered only when both flags are exactly 1; any other value, for
                    // example 1 and 0, hides the button.
                    if (btnEnable == 1 && limitenable == 1) {
                        uploadButton.setVisibility(View.VISIBLE);
                    } else {
                        uploadButton.setVisibility(View.GONE);
                    }
                    alertMessage = result.getString("alertMessage");
                    // The list is rebuilt only when "genre" is present and non-null; otherwise the
                    // previous static contents remain.
                    if (result.has("genre") && !result.isNull("genre")) {
                        JSONArray genreArray = result.getJSONArray("genre");
                        genreList.clear();
                        // Placeholder first: with label "Select" and genre ["A","B"] the list
                        // becomes ["Select","A","B"].
                        genreList.add(dropdownLabel);
                        if (genreArray.length() > 0) {
                            for (int p = 0; p < genreArray.length(); p++) {
                                String genre = genreArray.getString(p);
                                genreList.add(genre);
                            }
                        }
                    }
                    // Each entry becomes a JuryQuestion holding displayName as title and value as
                    // description, with empty strings for missing keys.
                    if (result.has("dropdown") && !result.isNull("dropdown")) {
                        JSONArray dropdownArray = result.getJSONArray("dropdown");
                        dropdownItems.clear();
                        for (int p = 0; p < dropdownArray.length(); p++) {
                            JSONObject item = dropdownArray.getJSONObject(p);
                            JuryQuestion question = new JuryQuestion();
                            question.setTitle(item.optString("displayName", ""));
                            question.setDescription(item.optString("value", ""));
                            dropdownItems.add(question);
                        }
                    }
                    // Any case of "true" counts as success; every other status ends paging.
                    if (resultStatus.equalsIgnoreCase("true")) {
                        JSONArray jsonArray = result.getJSONArray("resultData");
                        // An empty page marks the end, so the scroll listener stops asking for
                        // more.
                        if (jsonArray.length() == 0) lastPageReached = true;
                        noDataLayout.setVisibility(View.GONE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            String imageid = jsonObject.getString("imageID");
                            String imageurl = jsonObject.getString("imageURL");
                            String originalImage = jsonObject.getString("originalImage");
                            // likesCount is a string parsed to int; a non-numeric value throws,
                            // and items already added from this page stay in the list.
                            int likecount = Integer.parseInt(jsonObject.getString("likesCount"));
                            String profilePic = jsonObject.getString("profilePic");
                            String fromName = jsonObject.getString("fullName");
                            int liked = jsonObject.getInt("liked");
                            String riderID = jsonObject.getString("riderID");
                            String uploadMsg = jsonObject.getString("uploadMsg");
                            String date = jsonObject.getString("date");
                            String mobilenumber = jsonObject.getString("mobileNumber");
                            String voted = jsonObject.getString("voted");
                            String imagetitle = jsonObject.isNull("imageTitle") ? "" : jsonObject.getString("imageTitle");
                            String commentcount = jsonObject.getString("commentCount");
                            String sharelink = jsonObject.getString("shareURL");

                            // Written once per item, so the stored upload message is the last
                            // item's value.
                            PrefsHelper.putString("uploadMsg", uploadMsg, hostContext);
                            // Feed fields are packed into JuryQuestion setters of unrelated names,
                            // such as image URL in category, image id in status and like count in
                            // sortOrder; anything reading these items must use the same mapping.
                            JuryQuestion item = new JuryQuestion();
                            item.setCategory(imageurl);
                            item.setCode(profilePic);
                            item.setTitle(fromName);
                            item.setSortOrder(likecount);
                            item.setCount(liked);
                            item.setStatus(imageid);
                            item.setExtra(riderID);
                            item.setExtraText(date);
                            item.setLabel(juryEnable);
                            item.setQuestionGroup(riderEnable);
                            item.setAnswerLabel(mobilenumber);
                            item.setReference(voteEnable);
                            item.setImage(originalImage);
                            item.setImageTitle(imagetitle);
                            item.setGroupTitle(voted);
                            item.setImageUrl(commentcount);
                            item.setType(sharelink);
                            // Defaults to "0" when voteCount is absent, unlike the required fields
                            // above.
                            item.setRemark(jsonObject.optString("voteCount", "0"));
                            feedItems.add(item);
                        }
                    } else {
                        // A non-success status also ends paging; the no-data panel appears only
                        // when nothing was loaded before, so an error on a later page keeps the
                        // existing list.
                        lastPageReached = true;
                        if (feedItems.size() <= 0) {
                            noDataLayout.setVisibility(View.VISIBLE);
                            // On failure resultData is read as a message string rather than an
                            // array.
                            String responsemsg = result.getString("resultData");
                            noDataText.setText(responsemsg);
                        }
                    }
                    // The key combines the event id with "photo", so the first-visit message is
                    // tracked per event.
                    String key = eventId + "photo";
                    String value = PrefsHelper.getString2(key, "", hostContext);
                    // Shown while the flag is missing, empty or "false"; the dialog's OK button
                    // writes "true".
                    if (value == null || value.length() == 0 || value.equalsIgnoreCase("false"))
                        showMessageDialog(key, alertMessage);

                } catch (Exception e) {
                    // Parse errors are only logged; the adapter is still refreshed below, so items
                    // added before the failure appear.
                    e.printStackTrace();
                    loadingLayout.setVisibility(View.GONE);
                }
                // Runs after both success and parse failure, and relies on feedAdapter having been
                // assigned in onCreate after the first request was queued.
                feedAdapter.notifyDataSetChanged();
                loadingLayout.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Stale errors are ignored like stale replies; a current error only unblocks
                // paging and hides the spinner, leaving page numbering as it is.
                if (generation != feedGeneration) return;
                isLoading = false;
                loadingLayout.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Built when the request is sent; page is the captured argument and riderID is
                // re-read from preferences each time.
                Map<String, String> map = new HashMap<String, String>();
                map.put("eventID", eventId);
                map.put("departmentID", departmentId);
                map.put("riderID", PrefsHelper.getString2("riderID", "", hostContext));
                map.put("page", page + "");
                // For the personal wall type the request becomes a search filtered by the user's
                // own rider id.
                if (feedType.equalsIgnoreCase("myfotolitywall")) {
                    map.put("key", "search");
                    map.put("searchID", PrefsHelper.getString2("riderID", "", hostContext));
                }
                Log.e("map", "" + map);
                return map;
            }
        };
        // Timeout 0 ms, up to 2 retries, backoff multiplier 1.
        request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(0, 2, 1.0f));
        RequestManager.getInstance(hostContext).addToRequestQueue(request);
    }

    /**
     * Sends the report text v for imageID; the progress dialog blocks until a reply or error, and
     * the report dialog is closed only when the reply parses.
     */
    public void reportImage(final String v, final String imageID, final AlertDialog dialog) {
        final ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(hostContext);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();


        StringRequest reportrequest = new StringRequest(Request.Method.POST, Constants.reportPostIssue, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                progressDialog.dismiss();
                Log.e("Response", response);

                try {
                    JSONObject result = new JSONObject(response);
                    String response2 = result.getString("response");
                    String message2 = result.getString("message");
                    // Only the exact string "true" counts as success and gets a toast; anything
                    // else shows the server message in a dialog.
                    if (response2.equals("true")) {
                        Toast.makeText(hostContext, message2, Toast.LENGTH_LONG).show();
                    } else {
                        DialogUtils.showMessageDialog(hostContext, message2);
                    }
                    // Closes the report form after success or a server-side refusal; a JSON error
                    // leaves it open.
                    dialog.dismiss();
                } catch (JSONException e) {

                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only removes the progress dialog; the report form stays open for
                // another try.
                progressDialog.dismiss();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("eventID", eventId);
                map.put("departmentID", departmentId);
                map.put("riderID", PrefsHelper.getString2("riderID", "", hostContext));
                map.put("imageID", imageID);
                // issue is fixed to "report"; message carries either the chosen option label or
                // the typed text.
                map.put("issue", "report");
                map.put("message", v);
                Log.e("map", "" + map);
                return map;
            }
        };
        RequestManager.getInstance(hostContext).addToRequestQueue(reportrequest);
    }

    @Override
    public void onImageAction(String fromName, String profilePic, String date, int likeCount, String imageId, String customerRiderId, String shareurl) {
        // Opens the single-image viewer with the tapped row's details plus this screen's event,
        // department and feed type.
        Intent imageActivity = new Intent(ImageHomeScreen.this, ImageViewer.class);
        imageActivity.putExtra("name", fromName);
        imageActivity.putExtra("profile", profilePic);
        imageActivity.putExtra("feed", date);
        imageActivity.putExtra("likes", likeCount);
        imageActivity.putExtra("imageID", imageId);
        imageActivity.putExtra("customerRiderID", customerRiderId);
        imageActivity.putExtra("eventID", eventId);
        imageActivity.putExtra("departmentID", departmentId);
        imageActivity.putExtra("type", feedType);
        imageActivity.putExtra("shareURL", shareurl);
        // Fixed marker telling the viewer which screen opened it.
        imageActivity.putExtra("from", "fotolity");
        startActivity(imageActivity);
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    @Override
    public void onLikesRequested(String imageId, int imageUniqueId) {
        // Opens the likes list for one image; imageUniqueId is not passed on.
        String riderid = PrefsHelper.getString2("riderID", "", hostContext);
        Intent likesview = new Intent(hostContext, LikesViewActivity.class);
        likesview.putExtra("eventID", eventId);
        likesview.putExtra("departmentID", departmentId);
        likesview.putExtra("riderID", riderid);
        likesview.putExtra("imageID", imageId);
        startActivity(likesview);
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    @Override
    public void onBackPressed() {
        // Finishes directly without calling super.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photolity_home_screen);

        // Colours the status bar on Lollipop and above; the draw-backgrounds flag must be set for
        // setStatusBarColor to apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        hostContext = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        feedList = (RecyclerView) findViewById(R.id.list_feed);
        feedLayoutManager = new LinearLayoutManager(this);
        // Read before this manager is attached to any list, so it holds the no-children result.
        firstVisiblePosition = feedLayoutManager.findFirstVisibleItemPosition();
        countText = findViewById(R.id.tv_count);

        scrollView = (NestedScrollView) findViewById(R.id.nestedscrollview);
        noDataLayout = findViewById(R.id.ll_nodata);
        noDataText = findViewById(R.id.tv_nodata);
        titleText = findViewById(R.id.title);
        // Nested scrolling is off here and on the list, so the NestedScrollView does all scrolling
        // and paging must watch its scroll position.
        scrollView.setNestedScrollingEnabled(false);
        customLayoutManager = new MyCustomLayoutManager(this);
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading);
        feedList.setLayoutManager(feedLayoutManager);
        feedList.setNestedScrollingEnabled(false);
        String key = eventId + "photo";
        String value = PrefsHelper.getString2(key, null, hostContext);
        blurringView = (BlurringView) findViewById(R.id.blurring_view);
        if (value == null || value.length() == 0 || value.equalsIgnoreCase("false")) {
            // the blur overlay stays hidden either way
        }
        // The blur overlay starts hidden in every case.
        blurringView.setVisibility(View.GONE);


        // Fixed size, a 20-view cache and high-quality drawing cache are list rendering settings
        // only; they do not affect paging.
        feedList.setHasFixedSize(true);
        feedList.setItemViewCacheSize(20);
        feedList.setDrawingCacheEnabled(true);
        feedList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // Event, department and title come from the "MyPref" preferences file, with "Fotolity" as
        // the default title.
        SharedPreferences prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        eventId = prefs.getString("eventID", null);
        departmentId = prefs.getString("departmentID", "");
        titleText.setText(prefs.getString("name", "Fotolity"));
        riderId = PrefsHelper.getString2("riderID", "", hostContext);
        Log.e("eventIDnew", "" + eventId);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        // A "myfotolitywall" type makes loadFeed request only the user's own photos.
        if (intent.hasExtra("type")) {
            feedType = intent.getStringExtra("type");
        } else {
            feedType = "";
        }
        feedItems = new ArrayList<>();


        // Hidden or shown by each feed reply according to the upload flags.
        uploadButton = findViewById(R.id.fab);
        uploadButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // With permissions granted it opens the upload screen, passing settings the last
                // feed reply stored in fields; without them it only asks, so the user must tap
                // again.
                if (hasMediaPermissions()) {


                    Intent UploadActi = new Intent(ImageHomeScreen.this, UploadImages.class);
                    UploadActi.putExtra("eventID", eventId);
                    UploadActi.putExtra("HighResEnable", highResEnable);
                    UploadActi.putExtra("ImageTitleEnable", imageTitleEnable);
                    UploadActi.putExtra("departmentID", departmentId);
                    UploadActi.putExtra("showGallery", showGallery);
                    UploadActi.putExtra("showCamera", showCamera);
                    UploadActi.putExtra("categoryMandatory", categoryMandatory);
                    UploadActi.putExtra("dropdownLabel", dropdownLabel);
                    UploadActi.putExtra("dropdownLabelErrorMessage", dropdownLabelError);
                    startActivity(UploadActi);

                } else {
                    // Does not open the upload screen itself.
                    requestMediaPermissions();
                }

            }

        });
        // Queued before the adapter exists; the adapter is assigned on the next line, before any
        // reply can be applied.
        loadFeed(currentPage);
        // Receives feedItems itself, so items appended by loadFeed show after
        // notifyDataSetChanged.
        feedAdapter = new FeedAdapter2(this, feedItems, this, this, this, eventId, riderId, "", departmentId);
        feedList.setAdapter(feedAdapter);
        // Replaces the manager set earlier; the scroll listener reads this one.
        feedList.setLayoutManager(customLayoutManager);
        feedAdapter.notifyDataSetChanged();
        feedList.setNestedScrollingEnabled(false);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // A new page is requested when the scroll reaches the bottom of the last child
                // while moving downward, unless a page request is still in flight or the last
                // page has been reached.
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    // Example: a content height of 5000 and a viewport of 1200 trigger once
                    // scrollY reaches 3800 while moving down.
                    if (scrollY >= v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight() &&
                            scrollY > oldScrollY && !isLoading && !lastPageReached) {


                        // Snapshot of list state at the moment the next page is requested.
                        savedFirstVisible = customLayoutManager.getChildCount();
                        savedLastVisible = customLayoutManager.getItemCount();
                        savedFirstCompletelyVisible = customLayoutManager.findFirstVisibleItemPosition();
                        // Increments and loads on the UI thread; the page number advances even if
                        // that request later fails.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                currentPage++;
                                loadFeed(currentPage);
                            }
                        });
                    }
                }
            }
        });

        // Clears the list and reloads from page 1 when the refresh broadcast arrives.
        feedRefreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadingLayout.setVisibility(View.GONE);
                // Makes any in-flight reply stale, and clears isLoading so the reload is not
                // blocked by it.
                feedGeneration++;
                isLoading = false;
                lastPageReached = false;
                // Cleared and notified before reloading so the empty list shows while page 1
                // loads.
                feedItems.clear();
                feedAdapter.notifyDataSetChanged();
                currentPage = 1;
                loadFeed(currentPage);
            }
        };

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that onPause registered.
        unregisterReceiver(feedRefreshReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Registration happens the first time the screen pauses, so broadcasts sent while it is in
        // the background trigger a refresh.
        if (!refreshReceiverRegistered) {
            IntentFilter filter = new IntentFilter("com.cykul.ImageFeed");
            // On API 33 and above the receiver is registered as not exported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(feedRefreshReceiver, filter, RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(feedRefreshReceiver, filter);
            }
            refreshReceiverRegistered = true;
        }
    }

    @Override
    public void onJuryRequest(String imageID, String originalImage) {
        // Opens the jury quiz for one image, passing its original image under the key
        // "orinalImage" as written.
        Intent juryquestion = new Intent(hostContext, Juryquestions.class);
        juryquestion.putExtra("imageID", imageID);
        juryquestion.putExtra("eventID", eventId);
        juryquestion.putExtra("departmentID", departmentId);
        juryquestion.putExtra("orinalImage", originalImage);
        juryquestion.putExtra("type", "quiz");
        hostContext.startActivity(juryquestion);

    }

    @Override
    public void onReportPhoto(String imageID, String originalImage) {

        // Builds the report form with a transparent window background so the inflated layout draws
        // its own frame.
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(hostContext);
        final View mView = LayoutInflater.from(hostContext).inflate(R.layout.report_dance, null);
        mBuilder.setView(mView);
        final AlertDialog dialog = mBuilder.create();
        dialog.show();
        // The window is null-checked by requireNonNull and throws if the dialog has none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        }
        final EditText report_word = (EditText) mView.findViewById(R.id.et_report);
        final RadioGroup reportGroup = (RadioGroup) mView.findViewById(R.id.r_report);
        final RadioButton rb_three = (RadioButton) mView.findViewById(R.id.rb_three);
        RadioButton rb_two = (RadioButton) mView.findViewById(R.id.rb_two);
        // The second and third options get their labels in code, and that label text is what gets
        // sent.
        rb_two.setText("Poor Color Combination");
        rb_three.setText("Poor Design");
        final Button submit = (Button) mView.findViewById(R.id.btn_submit);


        RadioButton other = (RadioButton) mView.findViewById(R.id.rb_five);
        // The free-text field is visible only while the last option is checked.
        other.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                if (isChecked) {
                    report_word.setVisibility(View.VISIBLE);
                } else {
                    report_word.setVisibility(View.GONE);
                }

            }
        });
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Validation
                int selectedId = reportGroup.getCheckedRadioButtonId();
                // Null when nothing is checked; it is dereferenced only in the first three cases,
                // where a button is checked.
                RadioButton category = (RadioButton) mView.findViewById(selectedId);
                String what_post;
                // The first three options send their label, the fifth is marked "other", and no
                // selection becomes "none".
                switch (selectedId) {
                    case R.id.rb_one:
                    case R.id.rb_two:
                    case R.id.rb_three:
                        what_post = category.getText().toString();
                        break;
                    case R.id.rb_five:
                        what_post = "other";
                        break;

                    default:
                        what_post = "none";
                        break;
                }
                // "other" needs non-empty trimmed text; empty text keeps the form open with an
                // error on the field.
                if (what_post.contentEquals("other")) {
                    report_word.setVisibility(View.VISIBLE);
                    what_post = report_word.getText().toString().trim();

                    if (what_post.length() == 0) {
                        report_word.requestFocus();
                        report_word.setError("Please enter report");

                    } else {

                        reportImage(what_post, imageID, dialog);
                    }
                } else {
                    // With no option chosen nothing is sent and only a toast appears.
                    if (what_post.contentEquals("none")) {
                        Toast.makeText(hostContext, "Please select report", Toast.LENGTH_LONG).show();

                    } else {
                        report_word.setVisibility(View.GONE);
                        reportImage(what_post, imageID, dialog);
                    }
                }
            }
        });
    }
}
