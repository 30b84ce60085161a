/*
 * Shows a paged photo feed for one event and department, and lets the user open, vote on, view
 * likes for and report photos. loadImages posts the page number with the event, department and
 * rider IDs, then appends each returned photo as a JuryQuestion to feedItems, the list the
 * FeedAdapter reads. A swipe refresh clears that list and starts again from page 1.
 * refreshGeneration ties each reply to the refresh it was sent under, so replies from before a
 * refresh are dropped. The adapter calls back through three listener interfaces to open the
 * viewer, the likes list, the jury questions or the report dialog, which posts through
 * reportImage.
 */
package com.campus.life.app.fotolity;

import app.follow.DialogUtils;
import app.follow.JuryQuestion;
import app.util.PrefsHelper;
import app.util.RequestManager;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.campus.life.app.Config;
import com.campus.life.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataActivity extends AppCompatActivity implements FeedAdapter.ImageActionListener, FeedAdapter.JuryVoteListener,FeedAdapter.LikeListener {
    TextView titleView, noDataText;
    RecyclerView recyclerView;
    FeedAdapter adapter;
    /**
     * These fields are static, so they belong to the class rather than one screen instance, and
     * every successfully read reply overwrites them.
     */
    static int voteLimit;
    static int myVotedCount;
    static String voteLimitAlertMsg = "";
    SwipeRefreshLayout swipeRefreshLayout;
    Context context;
    RelativeLayout loadingLayout;
    LinearLayoutManager layoutManager;
    LinearLayout noDataLayout;
    String eventID,savedRiderId;
    String departmentID = "";
    String screen = "";
    String intentRiderId = "";
    /**
     * Shared by reference with the adapter built in onCreate. It is only appended to by loadImages
     * and cleared by the refresh handler, and each change is followed by notifyDataSetChanged.
     */
    List<JuryQuestion> feedItems = new ArrayList<>();
    /**
     * Incremented on each swipe refresh; loadImages captures its current value when it sends a
     * request.
     */
    int refreshGeneration = 0;
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    /**
     * Requests one page, and onCreate and the refresh handler both pass 1. The loading overlay is
     * hidden again on every path except a stale reply, including parse failures and network
     * failures.
     */
    public void loadImages(final int page) {
        loadingLayout.setVisibility(View.VISIBLE);
        final int generation = refreshGeneration;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.userImagesUrl,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // A reply whose captured generation no longer matches belongs to a list
                        // that has since been cleared. For example, a page sent at generation 0
                        // that arrives after one swipe (generation 1) returns here, so its photos
                        // are not mixed into the fresh page 1.
                        if (generation != refreshGeneration) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String resultStatus = jsonObject.getString("resultStatus");
                            // getString throws when any of these keys is missing, and the catch
                            // then discards the rest of the reply. optInt instead falls back to 0
                            // for voteLimit and myVotedCount.
                            String juryEnable = jsonObject.getString("juryEnable");
                            String riderEnable = jsonObject.getString("riderEnable");
                            String voteEnable = jsonObject.getString("voteEnable");
                            voteLimitAlertMsg = jsonObject.getString("voteLimitAlertMSG");
                            voteLimit = jsonObject.optInt("voteLimit", 0);
                            myVotedCount = jsonObject.optInt("myVotedCount", 0);
                            // screen keeps its previous value unless the reply carries the key.
                            if (jsonObject.has("screen")) {
                                screen = jsonObject.getString("screen").trim();
                            }
                            if (resultStatus.equalsIgnoreCase("true")) {
                                JSONArray successArray = jsonObject.getJSONArray("resultData");
                                noDataLayout.setVisibility(View.GONE);
                                for (int i = 0; i < successArray.length(); i++) {

                                    JSONObject jsonobject1 = (JSONObject) successArray.get(i);
                                    String imageid = jsonobject1.getString("imageID");
                                    String imageurl = jsonobject1.getString("imageURL");
                                    String originalImage = jsonobject1.getString("originalImage");
                                    // likesCount arrives as a string and is parsed here. A
                                    // non-numeric value throws NumberFormatException, which is
                                    // caught below like a JSON error, and the photos added before
                                    // it remain in the list.
                                    int likeCount = Integer.parseInt(jsonobject1.getString("likesCount"));
                                    String profileimagepath = jsonobject1.getString("profilePic");
                                    String name = jsonobject1.getString("fullName");
                                    int likers = jsonobject1.getInt("liked");
                                    String uploaderRiderID = jsonobject1.getString("riderID");
                                    String uploadMsg = jsonobject1.getString("uploadMsg");
                                    String date = jsonobject1.getString("date");
                                    String mobileNumber = jsonobject1.getString("mobileNumber");
                                    String votedVote = jsonobject1.getString("voted");

                                    // A JSON null title becomes an empty string, whereas the
                                    // surrounding fields use getString and would throw if absent.
                                    String imageTitle = jsonobject1.isNull("imageTitle") ? "" : jsonobject1.getString("imageTitle");
                                    String commentsCount = jsonobject1.getString("commentCount");
                                    String shareURL = jsonobject1.getString("shareURL");
                                    // Every photo writes the same preference key, so after the
                                    // loop it holds the last photo's uploadMsg.
                                    PrefsHelper.putString("uploadMsg", uploadMsg, context);
                                    // JuryQuestion fields carry feed values under unrelated names:
                                    // category holds the image URL, status the image ID, sortOrder
                                    // the like count and imageUrl the comment count. Any code
                                    // reading these items must follow the same mapping. The
                                    // reply-level juryEnable, riderEnable and voteEnable flags are
                                    // copied into every item.
                                    JuryQuestion item = new JuryQuestion();
                                    item.setCategory(imageurl);
                                    item.setHint(profileimagepath);
                                    item.setTitle(name);
                                    item.setSortOrder(likeCount);
                                    item.setCount(likers);
                                    item.setStatus(imageid);
                                    item.setExtra(uploaderRiderID);
                                    item.setExtraText(date);
                                    item.setLabel(juryEnable);
                                    item.setQuestionGroup(riderEnable);
                                    item.setAnswerLabel(mobileNumber);
                                    item.setReference(voteEnable);
                                    item.setImage(originalImage);
                                    item.setImageTitle(imageTitle);
                                    item.setGroupTitle(votedVote);
                                    item.setImageUrl(commentsCount);
                                    item.setType(shareURL);
                                    // voteCount is optional and defaults to the string "0".
                                    item.setRemark(jsonobject1.optString("voteCount", "0"));
                                    feedItems.add(item);


                                }

                            } else {
                                // The empty-state message taken from resultData is shown only when
                                // nothing has been loaded yet, so a later page that returns false
                                // keeps the photos already on screen.
                                if (feedItems.size() <= 0) {
                                    noDataLayout.setVisibility(View.VISIBLE);
                                    String resultData = jsonObject.getString("resultData");
                                    noDataText.setText(resultData);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            loadingLayout.setVisibility(View.GONE);

                        }
                        // Runs after both success and a caught failure, so the RecyclerView is
                        // always told the list's current size.
                        adapter.notifyDataSetChanged();
                        loadingLayout.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
               // A network error only hides the overlay; the list and the no-data view are left as
               // they were.
               loadingLayout.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("eventID",eventID);
                params.put("departmentID", departmentID);
                params.put("riderID", PrefsHelper.getString("riderID", "", context));
                params.put("userID",intentRiderId);
                params.put("page",""+ page);
                Log.e("datamap",""+params);
                return params;
            }
        };


        // Allows up to two retries, and because the backoff multiplier is 1 each retry keeps the
        // same timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, 2, 1f));
        // Sent through the app-wide RequestManager queue rather than a queue made for this call.
        RequestManager.getInstance(context).addToRequestQueue(stringRequest);
    }

    /**
     * Posts a report for one photo, with issue as the message text. rateDialog is closed only
     * after a parsable reply. After a network error or a malformed reply, only the progress dialog
     * is dismissed and the report dialog stays open.
     */
    public void reportImage(final String issue, final String imageID, final AlertDialog rateDialog) {

        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.reportPostIssue,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        Log.e("Response", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String responseStatus = jsonObject.getString("response");
                            String message = jsonObject.getString("message");
                            // A "true" response shows the server's message as a toast; any other
                            // value shows it in a dialog.
                            if(responseStatus.equals("true")){
                                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            }else {
                                DialogUtils.showMessageDialog(context, message);
                            }
                            rateDialog.dismiss();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        progressDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("eventID", eventID);
                params.put("departmentID", departmentID);
                params.put("riderID", PrefsHelper.getString("riderID", "", context));
                params.put("imageID",imageID);
                // issue is always the fixed word "report", while the chosen reason or typed text
                // goes in message.
                params.put("issue","report");
                params.put("message",issue);
                Log.e("map",""+ params);

                return params;
            }
        };

        // Reports use the shared RequestManager, like loadImages.
        RequestManager.getInstance(context).addToRequestQueue(stringRequest);
    }
    @Override
    public void onImageOpen(String name, String profileImagePath, String feedTitle, int likeCount, String imageID, String uploaderRiderID,String shareURL) {
        Intent intent = new Intent(context, ImageViewer.class);
        intent.putExtra("name", name);
        intent.putExtra("profile", profileImagePath);
        intent.putExtra("feed", feedTitle);
        intent.putExtra("likes", likeCount);
        intent.putExtra("imageID", imageID);
        intent.putExtra("customerRiderID", uploaderRiderID);
        intent.putExtra("eventID", eventID);
        intent.putExtra("departmentID", departmentID);
        intent.putExtra("type", "");
        intent.putExtra("shareURL", shareURL);
        intent.putExtra("from","fotolity");

        startActivity(intent);
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

    }
    @Override
    public void onLikeChanged(String imageID, int likers) {
        String myRiderID = PrefsHelper.getString("riderID", "", context);
        startActivity(new Intent(context, LikesViewActivity.class)
                .putExtra("eventID", eventID)
                .putExtra("departmentID", departmentID)
                .putExtra("riderID", myRiderID)
                .putExtra("imageID", imageID));
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_data);

        context = this;
        SharedPreferences sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView = findViewById(R.id.recyclerview);
      swipeRefreshLayout = findViewById(R.id.simpleSwipeRefreshLayout);
      titleView = (TextView) findViewById(R.id.title);

        layoutManager = new LinearLayoutManager(this);
        noDataLayout = findViewById(R.id.ll_nodata);
        noDataText = findViewById(R.id.tv_nodata);
        loadingLayout = findViewById(R.id.rl_loading);
        recyclerView.setLayoutManager(layoutManager);
        // savedRiderId comes from preferences, while intentRiderId below comes from the launching
        // intent. loadImages sends them separately, as riderID and userID.
        savedRiderId = PrefsHelper.getString("riderID", "", context);

        Intent intent = getIntent();
      intentRiderId = intent.getStringExtra("riderID");
      eventID = intent.getStringExtra("eventID");
      departmentID = intent.getStringExtra("departmentID");
      Log.e("eventIDnew",""+ eventID );

        // The adapter must exist before loadImages runs, since every reply ends with
        // adapter.notifyDataSetChanged. This activity serves as all three of its listeners.
        adapter = new FeedAdapter(context, feedItems,this, this, this,
            eventID, savedRiderId, "", departmentID);
        recyclerView.setAdapter(adapter);
        loadImages(1);
      swipeRefreshLayout.setOnRefreshListener(
          new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
              loadingLayout.setVisibility(View.GONE);
              // The generation is bumped before clearing so that any reply still in flight is
              // ignored. The adapter is told the list is empty before page 1 is fetched, so it
              // never binds positions that no longer exist.
              refreshGeneration++;
              feedItems.clear();
              adapter.notifyDataSetChanged();
              loadImages(1);
              // The swipe spinner stops at once, while loadImages shows its own loading overlay
              // until the reply arrives.
              swipeRefreshLayout.setRefreshing(false);

            }
          });
      }




    @Override
    public void onJuryVote(String imageID,String orinalImage) {
        Intent intent = new Intent(context, Juryquestions.class);
        intent.putExtra("imageID", imageID);
        intent.putExtra("eventID", eventID);
        intent.putExtra("departmentID", departmentID);
        intent.putExtra("orinalImage",orinalImage);
        intent.putExtra("type","quiz");
        context.startActivity(intent);

    }

    @Override
    public void onImageRate(String imageID,String category) {

        AlertDialog.Builder PrepareDialog = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View filter_Popup = inflater.inflate(R.layout.report_dance, null);
        PrepareDialog.setView(filter_Popup);
        final AlertDialog rateDialog = PrepareDialog.create();

        rateDialog.show();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Removes the default dialog background so that only the inflated layout is drawn.
            Objects.requireNonNull(rateDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        final EditText reportMsg = filter_Popup.findViewById(R.id.et_report);
        final RadioGroup reportGroup = filter_Popup.findViewById(R.id.r_report);
        RadioButton three = filter_Popup.findViewById(R.id.rb_three);
        RadioButton two = filter_Popup.findViewById(R.id.rb_two);
        // Two preset reasons get their labels here, replacing the layout's text. These labels are
        // what gets sent as the report message.
        two.setText("Poor Color Combination");
        three.setText("Poor Design");
        Button button = filter_Popup.findViewById(R.id.btn_submit);
        RadioButton five = filter_Popup.findViewById(R.id.rb_five);


        // The free-text field is shown only while the fifth option is checked.
        five.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    reportMsg.setVisibility(View.VISIBLE);
                } else {
                    reportMsg.setVisibility(View.GONE);
                }
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getCheckedRadioButtonId returns -1 when nothing is checked, and findViewById(-1)
                // then gives null. radioButton is only read in the first three cases.
                int rSelGroup = reportGroup.getCheckedRadioButtonId();

                RadioButton radioButton = filter_Popup.findViewById(rSelGroup);
                String tt = "none";

                // Maps the choice to a reason. The first three options send their label, e.g.
                // "Poor Design" for rb_three. The fifth option means typed text. Any other id,
                // including -1, leaves "none".
                switch (rSelGroup) {
                    case R.id.rb_one:
                    case R.id.rb_two:
                    case R.id.rb_three: {
                        tt = radioButton.getText().toString();
                        break;
                    }
                    case R.id.rb_five: {
                        tt = "other";
                    }
                }
                // For "other", empty or blank text stops the submission with an error on the
                // field; otherwise the trimmed text becomes the reason.
                if (tt.contentEquals("other")) {
                    reportMsg.setVisibility(View.VISIBLE);
                    String othermsg = reportMsg.getText().toString().trim();
                    if (othermsg.length() == 0) {
                        reportMsg.requestFocus();
                        reportMsg.setError("Please enter report");
                        return;
                    } else
                        tt = othermsg;
                } else if (tt.contentEquals("none")) {
                    Toast.makeText(context, "Please select report", Toast.LENGTH_LONG).show();
                    return;
                } else
                    reportMsg.setVisibility(View.GONE);

                // Only reached with a non-empty reason. The dialog is passed along so reportImage
                // can close it once the server answers.
                reportImage(tt, imageID,rateDialog);
            }
        });
    }
}
