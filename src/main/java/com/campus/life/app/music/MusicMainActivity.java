/*
 * Shows a paged music feed and, when opened on another rider's activities, a control to follow,
 * unfollow, block or unblock that rider. The launch "type" extra sets the mode, which decides the
 * visible views and the search parameters loadMusicFeed sends. Swipe refresh and the broadcast
 * receiver restart at page one, the scroll listener advances currentPage, and each response sets
 * isLoading and reachedEnd. The follow control keeps its state in its own label: onClick reads the
 * text to pick a request, and each response rewrites it. Block and unfollow go through a dialog
 * and a confirmation built from the listener classes at the end.
 */
package com.campus.life.app.music;

import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.RequestManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.fotolity.Juryquestions;
import com.campus.life.app.fotolity.MyCustomLayoutManager;
import com.campus.life.app.sidemenu.FriendProfileActivity;

import app.model.MusicFeedItem;

import app.feed.EndlessScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the adapter's action listener for jury and item taps, and as the one click listener
 * for the search icon, the profile link and the follow control, which onClick tells apart by view
 * id.
 */
public class MusicMainActivity extends AppCompatActivity implements MusicAdapter.ItemActionListener, View.OnClickListener {

    /**
     * The activity itself, kept in a field so the anonymous listeners, the dialogs and the nested
     * listener classes can reach it.
     */
    Context context;
    public RecyclerView recyclerView;
    /**
     * Handed to the adapter's constructor; the swipe refresh and broadcast paths clear it before
     * asking for page one again.
     */
    List<MusicFeedItem> feedItems = new ArrayList<>();
    MusicAdapter feedAdapter;
    TextView noDataText, titleText, viewProfileText, requestStatusText;
    RelativeLayout requestLayout;
    SwipeRefreshLayout swipeRefresh;

    MyCustomLayoutManager layoutManager;

    LinearLayout noDataLayout;
    BroadcastReceiver feedReceiver;
    /**
     * Set on the first onPause so that later pauses return early instead of registering
     * feedReceiver a second time.
     */
    private boolean receiverRegistered = false;
    ProgressDialog progressDialog;
    /**
     * riderId is the signed-in rider from preferences; searchId is only set in leaderboard mode
     * from the "id" extra; followerMobile falls back to "demoapp" when no mobile number is stored.
     */
    String userName, riderId, eventId, departmentId, followerMobile, searchId;
    /**
     * Both start as "" so that, with no "type" or "mobile" extra, the equalsIgnoreCase checks fall
     * through to the default mode instead of failing on null.
     */
    String sourceTypeValue = "", friendMobileValue = "";
    ImageView searchIcon;
    private int initialPage = 1;
    /**
     * Follow flags written by loadFollowStatus from the server's status array; each is compared
     * against "1" to choose the label.
     */
    String isFollowing = "", isRequestSent = "", isBlocked = "", extraValue = "", isLcMember = "";
    ProgressBar requestProgress;
    /**
     * Paging state shared by the scroll listener, the refresh paths and the feed response:
     * isLoading blocks a second load while one is in flight, reachedEnd stops paging, currentPage
     * is the page last asked for.
     */
    private boolean isLoading = false;
    private boolean reachedEnd = false;
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_main);

        context = MusicMainActivity.this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // An empty default means no stored rider; this value is sent with every feed request and
        // compared with searchId and with each item's riderID.
        riderId = PrefsHelper.getString("riderID", "", context);
        followerMobile = PrefsHelper.getString("mobileNumber", "demoapp", this);

        // Event, department and display name come from a separate preferences file, not from
        // PrefsHelper, and are passed both to the adapter and to each feed request.
        SharedPreferences pref = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        eventId = pref.getString("eventID", "");
        departmentId = pref.getString("departmentID", "");
        userName = pref.getString("name", "");
        // The "type" extra selects one of three modes: "fromleaderboard", "myaudiowall" or, for
        // any other value or none, the general feed.
        if (getIntent().hasExtra("type")) {
            sourceTypeValue = getIntent().getStringExtra("type");
        }
        searchIcon = (ImageView) findViewById(R.id.img_search);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(userName);

        recyclerView = (RecyclerView) findViewById(R.id.recycle);
        noDataText = (TextView) findViewById(R.id.tv_nodata);
        noDataLayout = (LinearLayout) findViewById(R.id.ll_nodata);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        viewProfileText = (TextView) findViewById(R.id.view_profile);
        requestStatusText = (TextView) findViewById(R.id.request_Status);
        requestLayout = (RelativeLayout) findViewById(R.id.request_layout);
        requestProgress = (ProgressBar) findViewById(R.id.req_progressbar);

        searchIcon.setOnClickListener(this);
        viewProfileText.setOnClickListener(this);
        requestLayout.setOnClickListener(this);

        // The adapter receives the shared list plus event, department and rider ids, so these must
        // be read before this point.
        layoutManager = new MyCustomLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        feedAdapter = new MusicAdapter(context, feedItems, this, eventId, departmentId, riderId);
        recyclerView.setAdapter(feedAdapter);
        // Leaderboard mode shows one rider's activities: "id" names the rider whose audio is
        // searched, and "mobile" is the number the follow, block and profile actions target.
        if (sourceTypeValue.equalsIgnoreCase("fromleaderboard")) {
            if (getIntent().hasExtra("id")) {
                searchId = getIntent().getStringExtra("id");
            }
            if (getIntent().hasExtra("mobile")) {
                friendMobileValue = getIntent().getStringExtra("mobile");
            }
            titleText.setText("Activities");
            searchIcon.setVisibility(View.GONE);

            // Viewing your own activities hides the follow controls. If no "id" extra came,
            // searchId is null, equalsIgnoreCase returns false and the controls are shown and the
            // status is fetched.
            if (!riderId.equalsIgnoreCase(searchId)) {
                loadFollowStatus(friendMobileValue, requestStatusText);
                viewProfileText.setVisibility(View.VISIBLE);
                requestLayout.setVisibility(View.VISIBLE);
            } else {
                viewProfileText.setVisibility(View.GONE);
                requestLayout.setVisibility(View.GONE);
            }

        } else if (sourceTypeValue.equalsIgnoreCase("myaudiowall")) {

            // Own audio wall: only the search icon and title are changed here, so the profile link
            // and follow layout keep the visibility the layout file gives them.
            searchIcon.setVisibility(View.GONE);
            titleText.setText(userName);
        } else {
            // General feed: search is offered and both follow controls are hidden, since there is
            // no single rider to follow.
            titleText.setText(userName);
            searchIcon.setVisibility(View.VISIBLE);
            viewProfileText.setVisibility(View.GONE);
            requestLayout.setVisibility(View.GONE);

        }
        // After the leaderboard extras are read: the request's parameters are built on the network
        // thread, which could otherwise send the rider's searchId before it was set.
        loadMusicFeed(initialPage, "first");

        // Pull to refresh resets paging to page one and reloads; the spinner is stopped at once,
        // and the progress dialog from the "first" load shows progress instead.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                feedItems.clear();
                currentPage = 1;
                reachedEnd = false;
                loadMusicFeed(currentPage,"first");
                swipeRefresh.setRefreshing(false);

            }
        });
        // isLoading is set before currentPage is incremented so the listener will not ask for
        // another page until the response or error handler clears it.
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
                currentPage++;
                loadMusicFeed(currentPage,"second");

            }

            @Override
            public boolean isLastPage() {
                return reachedEnd;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }

        });

        // A broadcast on the feed's action reloads from page one the same way as pull to refresh;
        // the receiver is only created here and registered in onPause.
        feedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                feedItems.clear();
                currentPage = 1;
                reachedEnd = false;
                loadMusicFeed(currentPage,"first");
            }
        };

    }


    /**
     * Opens the jury screen for one item with request code 101; onActivityResult uses that code to
     * mark the returned item as liked.
     */
    @Override
    public void onJuryClicked(String image) {
        Intent i = new Intent(context, Juryquestions.class);
        i.putExtra("eventID", eventId);
        i.putExtra("departmentID", departmentId);
        i.putExtra("imageID", image);
        i.putExtra("orinalImage", "");
        i.putExtra("type", "music");
        startActivityForResult(i, 101);
    }


    /**
     * Removes the receiver that onPause registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(feedReceiver);
    }

    /**
     * Registration happens on the first pause only, after which receiverRegistered stays true for
     * the life of the activity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (receiverRegistered) {
            return;
        }
        receiverRegistered = true;
        IntentFilter intentFilter = new IntentFilter("com.cykul.MusicFeed");
        // From Android 13 a receiver must declare whether it is exported; RECEIVER_NOT_EXPORTED
        // keeps broadcasts from other apps from reaching it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(feedReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(feedReceiver, intentFilter);

        }
    }

    /**
     * Builds a non-cancelable progress dialog with a transparent window and the custom progress
     * layout. show() runs before setContentView; a BadTokenException from show() is swallowed, so
     * the returned dialog may not be on screen.
     */
    public static ProgressDialog showProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
        }
        // With cancel turned off, only the code's dismiss() calls can close the dialog, so every
        // "first" load path must dismiss it.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;

    }



    /**
     * A case-insensitive "play" opens the player with name, title and audio URL; any other action
     * opens the detail screen with the full item.
     */
    @Override
    public void onItemAction(MusicFeedItem item, String action) {

        Intent i;
        if (action.equalsIgnoreCase("play")) {
            i = new Intent(context, MusicPlayer.class);
            i.putExtra("name", item.getName());
            i.putExtra("title", item.getTitle());
            i.putExtra("audiourl", item.getAudioUrl());
        } else {
            i = new Intent(context, MusicActivityDetail.class);
            i.putExtra("name", item.getName());
            i.putExtra("date", item.getDate());
            i.putExtra("title", item.getTitle());
            i.putExtra("eventName", item.getEventName());
            // The audio URL travels under the "videourl" key for the detail screen.
            i.putExtra("videourl", item.getAudioUrl());
            i.putExtra("duration", item.getDuration());
            i.putExtra("riderID", item.getRiderId());
            i.putExtra("likecount", item.getLikeCount());
            i.putExtra("id", item.getId());
            i.putExtra("count", item.getCount());
            i.putExtra("image_url", item.getImageUrl());
            i.putExtra("shareurl", item.getShareUrl());
            i.putExtra("enable", item.getEnable());
        }
        startActivity(i);

    }

    /**
     * Up navigation simply finishes this activity instead of going to a parent.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Posts an unfollow for friendMobile. On "true" the label becomes "Follow", so the next tap on
     * the control sends a follow request; otherwise the server's reportStatus is shown in a
     * dialog.
     */
    final void unfollowUser(String friendMobile, ProgressBar requestProgress, TextView requestStatusText) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            Request<String> request = new StringRequest(Request.Method.POST, Config.UNFOLLOW_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The spinner is hidden before parsing so it goes away even if the JSON is
                    // malformed.
                    requestProgress.setVisibility(View.GONE);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A missing "resultStatus" or "reportStatus" key throws JSONException,
                        // which skips both branches and only logs; the label is still made visible
                        // below.
                        String result = jsonObject.getString("resultStatus");
                        String messageStatus = jsonObject.getString("reportStatus");
                        if (result.equals("true")) {
                            requestStatusText.setText("Follow");
                            requestStatusText.setEnabled(true);
                            requestStatusText.setClickable(true);
                            requestStatusText.setTextColor(context.getResources().getColor(R.color.white));
                            requestStatusText.setBackgroundResource(R.drawable.mydash_bg);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage(messageStatus);
                            builder.setCancelable(false);
                            builder.setPositiveButton(
                                    "OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });
                            AlertDialog alert1 = builder.create();
                            alert1.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Every parsed or unparsed response ends with the label visible again, since
                    // the caller may have hidden it while the request ran.
                    requestStatusText.setVisibility(View.VISIBLE);
                }

            }, new Response.ErrorListener() {
                // A network or server failure restores the label as it was, with its old text, and
                // shows a toast.
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(context, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();
                    requestProgress.setVisibility(View.GONE);
                    requestStatusText.setVisibility(View.VISIBLE);

                }

            }) {
                // Volley calls getParams when it sends the request, so the follower number is read
                // from preferences at that time rather than when this method was called.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    String followerNumber = PrefsHelper.getString("mobileNumber", "demoapp", context);
                    params.put("follower", followerNumber);
                    params.put("following", friendMobile);
                    params.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("mm", params.toString());
                    return params;
                }
            };

            RequestManager.getInstance(context).addToRequestQueue(request);
            request.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    -1,
                    1.0F));
            request.setShouldCache(false);
        } else {
            // Without a network no request is made; the views are restored and the shared
            // no-network message is shown.
            requestProgress.setVisibility(View.GONE);
            requestStatusText.setVisibility(View.VISIBLE);
            NetworkUtil.showNoNetworkMessage(context);

        }

    }

    /**
     * Posts an unblock for friendMobile; on "true" the label jumps straight to "Following", so the
     * server side is expected to restore the follow along with the unblock.
     */
    private void followAfterUnblock(String friendMobile, ProgressBar requestProgress, TextView requestStatusText) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            Request<String> request = new StringRequest(Request.Method.POST, Config.UNBLOCK_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    requestProgress.setVisibility(View.GONE);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String result = jsonObject.getString("resultStatus");
                        String messageStatus = jsonObject.getString("reportStatus");
                        // The success branch sets the same text, colour and background that
                        // loadFollowStatus uses for a followed rider, so both paths look the same.
                        if (result.equals("true")) {
                            requestStatusText.setText("Following");
                            requestStatusText.setEnabled(true);
                            requestStatusText.setClickable(true);
                            requestStatusText.setTextColor(Color.parseColor("#CACFD2"));
                            requestStatusText.setBackgroundResource(R.drawable.mybgm);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage(messageStatus);
                            builder.setCancelable(false);
                            builder.setPositiveButton(
                                    "OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });
                            AlertDialog alert1 = builder.create();
                            alert1.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    requestStatusText.setVisibility(View.VISIBLE);
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(context, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();
                    requestProgress.setVisibility(View.GONE);
                    requestStatusText.setVisibility(View.VISIBLE);
                }

            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    String followerNumber = PrefsHelper.getString("mobileNumber", "demoapp", context);
                    params.put("follower", followerNumber);
                    params.put("following", friendMobile);
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("mm", params.toString());
                    return params;
                }
            };

            RequestManager.getInstance(context).addToRequestQueue(request);
            request.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    -1,
                    1.0F));
            request.setShouldCache(false);
        } else {
            requestProgress.setVisibility(View.GONE);
            requestStatusText.setVisibility(View.VISIBLE);
            NetworkUtil.showNoNetworkMessage(context);

        }

    }

    /**
     * Posts a follow request. The "following" field decides the outcome: "1" means the follow took
     * effect at once and the label becomes "Following"; any other value means it is pending and
     * the label becomes "Requested".
     */
    private void sendFollowRequest(String friendMobile, ProgressBar requestProgress, TextView requestStatusText) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            Request<String> request = new StringRequest(Request.Method.POST, Config.FOLLOW_REQUEST_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    requestProgress.setVisibility(View.GONE);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String result = jsonObject.getString("resultStatus");
                        String messageStatus = jsonObject.getString("reportStatus");
                        // This key is read before resultStatus is checked, so a response without
                        // "following" raises JSONException and no dialog is shown, even for a
                        // failure.
                        String following = jsonObject.getString("following");

                        if (result.equals("true")) {
                            if (following.equalsIgnoreCase("1")) {
                                requestStatusText.setText("Following");
                                requestStatusText.setEnabled(true);
                                requestStatusText.setClickable(true);
                                requestStatusText.setBackgroundResource(R.drawable.mybgm);
                                requestStatusText.setTextColor(Color.parseColor("#CACFD2"));
                            } else {
                                // Pending requests get the "Requested" label, which onClick later
                                // turns into a cancel prompt.
                                requestStatusText.setText("Requested");
                                requestStatusText.setEnabled(true);
                                requestStatusText.setClickable(true);
                                requestStatusText.setTextColor(context.getResources().getColor(R.color.orange1));
                                requestStatusText.setBackgroundResource(R.drawable.mybgmk);
                            }

                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage(messageStatus);
                            builder.setCancelable(false);
                            builder.setPositiveButton(
                                    "OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });
                            AlertDialog alert1 = builder.create();
                            alert1.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    requestStatusText.setVisibility(View.VISIBLE);
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(context, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();
                    requestProgress.setVisibility(View.GONE);
                    requestStatusText.setVisibility(View.VISIBLE);
                }

            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    String followerNumber = PrefsHelper.getString("mobileNumber", "demoapp", context);
                    params.put("follower", followerNumber);
                    params.put("following", friendMobile);
                    params.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("mm", params.toString());
                    return params;
                }
            };

            RequestManager.getInstance(context).addToRequestQueue(request);
            request.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    -1,
                    1.0F));
            request.setShouldCache(false);
        } else {
            requestProgress.setVisibility(View.GONE);
            requestStatusText.setVisibility(View.VISIBLE);
            NetworkUtil.showNoNetworkMessage(context);

        }
    }


    /**
     * Posts a cancellation of a pending follow request; on "true" the label goes back to "Follow",
     * the same state unfollowUser produces.
     */
    private void cancelFollowRequest(String friendMobile, ProgressBar requestProgress, TextView requestStatusText) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            Request<String> request = new StringRequest(Request.Method.POST, Config.CANCEL_REQUEST_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    requestProgress.setVisibility(View.GONE);
                    Log.d("cancelreq", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String result = jsonObject.getString("resultStatus");
                        String messageStatus = jsonObject.getString("reportStatus");
                        if (result.equals("true")) {
                            requestStatusText.setText("Follow");
                            requestStatusText.setEnabled(true);
                            requestStatusText.setClickable(true);
                            requestStatusText.setTextColor(context.getResources().getColor(R.color.white));
                            requestStatusText.setBackgroundResource(R.drawable.mydash_bg);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage(messageStatus);
                            builder.setCancelable(false);
                            builder.setPositiveButton(
                                    "OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });
                            AlertDialog alert1 = builder.create();
                            alert1.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    requestStatusText.setVisibility(View.VISIBLE);
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(context, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();
                    requestProgress.setVisibility(View.GONE);
                    requestStatusText.setVisibility(View.VISIBLE);
                }

            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    String followerNumber = PrefsHelper.getString("mobileNumber", "demoapp", context);
                    params.put("follower", followerNumber);
                    params.put("following", friendMobile);
                    params.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("mm", params.toString());
                    return params;
                }
            };

            RequestManager.getInstance(context).addToRequestQueue(request);
            request.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    -1,
                    1.0F));
            request.setShouldCache(false);
        } else {
            requestProgress.setVisibility(View.GONE);
            requestStatusText.setVisibility(View.VISIBLE);
            NetworkUtil.showNoNetworkMessage(context);

        }


    }

    /**
     * Fetches the current follow, request and block state for friendMobile and writes it into the
     * four flag fields and the label. Called only from onCreate in leaderboard mode.
     */
    public void loadFollowStatus(String friendMobile, TextView requestStatusText) {
        // There is no else branch: with no network nothing is requested, and the label keeps
        // whatever text the layout gave it.
        if (NetworkUtil.isNetworkAvailable(context)) {
            Request<String> request = new StringRequest(Request.Method.POST, Config.FOLLOW_STATUS_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("contactrespo", response);
                    try {
                        JSONObject obj = new JSONObject(response);
                        String result = obj.getString("resultStatus");
                        if (result.equals("true")) {
                            // On "true", reportStatus holds an array of status objects; on any
                            // other result it is read as a string for the toast below.
                            JSONArray jsonArray = obj.getJSONArray("reportStatus");

                            Log.d("contactsize1", "" + jsonArray.length());
                            // Each element overwrites the flags, so the last one wins. An empty
                            // array leaves the flags at their previous values, initially "", which
                            // yields "Follow".
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                isFollowing = jsonObject.getString("following");
                                isRequestSent = jsonObject.getString("requestsent");
                                isBlocked = jsonObject.getString("block");
                                isLcMember = jsonObject.getString("lcmember");
                            }
                            // Precedence is Blocked, then Following, then Requested, then Follow.
                            // For example following "1" with block "1" shows "Blocked", and
                            // requestsent "1" with following "0" shows "Requested".
                            if (isBlocked.equals("1")) {
                                requestStatusText.setText("Blocked");
                                requestStatusText.setBackgroundResource(R.drawable.mybgmk);
                                requestStatusText.setTextColor(Color.parseColor("#FFB266"));
                            } else if (isFollowing.equals("1")) {
                                requestStatusText.setText("Following");
                                requestStatusText.setBackgroundResource(R.drawable.mybgm);
                                requestStatusText.setTextColor(Color.parseColor("#CACFD2"));
                            } else if (isRequestSent.equals("1")) {
                                requestStatusText.setText("Requested");
                                requestStatusText.setTextColor(context.getResources().getColor(R.color.orange1));
                                requestStatusText.setBackgroundResource(R.drawable.mybgmk);
                            } else {
                                requestStatusText.setText("Follow");
                                requestStatusText.setTextColor(context.getResources().getColor(R.color.white));
                                requestStatusText.setBackgroundResource(R.drawable.mydash_bg);
                            }

                            requestStatusText.setVisibility(View.VISIBLE);
                        } else {
                            // A non-true status shows the server's message and leaves the label as
                            // it was.
                            Toast.makeText(context, obj.getString("reportStatus"), Toast.LENGTH_SHORT).show();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The request layout is shown after any response, parsed or not, so the
                    // control appears even when status parsing failed.
                    requestLayout.setVisibility(View.VISIBLE);
                }
            }, new Response.ErrorListener() {
                // A failed status request only logs, so the control stays as onCreate left it.
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("err", error.getMessage() + "");

                }

            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // The friend's number goes under "mobileNumbers" and the follower is the
                    // number read in onCreate, not re-read from preferences.
                    params.put("mobileNumbers", friendMobile);
                    params.put("follower", followerMobile);
                    Log.d("ContactParams", params.toString());
                    return params;
                }

            };
            RequestManager.getInstance(context).addToRequestQueue(request);
            request.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0F));
            request.setShouldCache(false);
        }
    }

    /**
     * Posts a block of friendMobile using the follower number read in onCreate. On "true" the
     * label becomes "Blocked", which onClick then turns into an unblock prompt.
     */
    public void blockUser(String friendMobile, ProgressBar requestProgress, TextView requestStatusText) {

        if (NetworkUtil.isNetworkAvailable(context)) {
            Request<String> request = new StringRequest(Request.Method.POST, Config.BLOCK_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    requestProgress.setVisibility(View.GONE);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String result = jsonObject.getString("resultStatus");
                        String messageStatus = jsonObject.getString("reportStatus");
                        // Only the success branch sets the label visible; the other branches leave
                        // it in whatever state it had.
                        if (result.equals("true")) {
                            requestStatusText.setBackgroundResource(R.drawable.mybgmk);
                            requestStatusText.setTextColor(Color.parseColor("#FFB266"));
                            requestStatusText.setText("Blocked");
                            requestStatusText.setVisibility(View.VISIBLE);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage(messageStatus);
                            builder.setCancelable(false);
                            builder.setPositiveButton(
                                    "OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });
                            AlertDialog alert1 = builder.create();
                            alert1.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The error path hides the spinner and shows a toast but does not change the
                    // label.
                    Toast.makeText(context, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();
                    requestProgress.setVisibility(View.GONE);
                }

            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("follower", followerMobile);
                    params.put("following", friendMobile);
                    params.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("mm", params.toString());
                    return params;
                }
            };

            RequestManager.getInstance(context).addToRequestQueue(request);
            request.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    -1,
                    1.0F));
            request.setShouldCache(false);
        } else {
            // Without a network only the message is shown; the spinner and label are left
            // untouched.
            NetworkUtil.showNoNetworkMessage(context);

        }
    }


    /**
     * Opens the custom dialog offered when the label reads "Following": btn2 leads to a block
     * confirmation and btn1 to an unfollow confirmation. Each listener gets this dialog so a
     * confirmed choice can close it as well.
     */
    public void showBlockDialog(String friendMobiles, ProgressBar requestProgress, TextView requestStatusText) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.customdialogblock);
        Button btn = (Button) dialog.findViewById(R.id.btn2);
        btn.setOnClickListener(new BlockClickListener(this, dialog, friendMobiles, requestProgress, requestStatusText));

        Button btn1 = (Button) dialog.findViewById(R.id.btn1);
        btn1.setOnClickListener(new UnfollowClickListener(this, dialog, friendMobiles, requestProgress, requestStatusText));

        dialog.show();
    }


    /**
     * Loads one page of the feed. "first" clears the adapter and shows a blocking progress dialog;
     * any other type appends to the list and relies on the adapter's loading footer. The response
     * decides whether more pages exist.
     */
    public void loadMusicFeed(int page, String type) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            if (type.equalsIgnoreCase("first")) {
                feedAdapter.clear();
                // The field holds this dialog so the listeners below can dismiss it on each
                // "first" outcome: data, empty data, non-true status, parse failure or network
                // error.
                progressDialog = showProgressDialog(this);
                progressDialog.show();
            }
            Request<String> request = new StringRequest(Request.Method.POST, Config.MUSIC_FEED_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {


                    try {
                        Log.d("musicfeed_response", response);
                        JSONObject obj = new JSONObject(response);
                        // A missing "resultStatus" key throws JSONException and lands in the catch
                        // block below.
                        String output = obj.getString("resultStatus").trim();
                        String riderEnable;
                        // riderEnable is read from the response in every mode except leaderboard,
                        // where "0" is used; every item on the page gets the same value.
                        if (!sourceTypeValue.equalsIgnoreCase("fromleaderboard")) {
                            riderEnable = obj.getString("riderEnable").trim();

                        } else {
                            riderEnable = "0";

                        }
                        Log.d("riderEnable",riderEnable);

                        if (output.equalsIgnoreCase("true")) {
                            noDataLayout.setVisibility(View.GONE);
                            JSONArray array = obj.getJSONArray("resultData");
                            List<MusicFeedItem> items = new ArrayList<>();

                            // A non-empty array is turned into items, added to the adapter and
                            // checked against the page size of 20.
                            if (array.length() > 0) {
                                noDataLayout.setVisibility(View.GONE);
                                for (int x = 0; x < array.length(); x++) {
                                    JSONObject object = array.getJSONObject(x);
                                    MusicFeedItem item = new MusicFeedItem();
                                    item.setAudioId(object.getString("audioID").trim());
                                    item.setAudioUrl(object.getString("audioURL").trim());
                                    String ridId = object.getString("riderID").trim();
                                    item.setRiderId(ridId);
                                    item.setRiderEnable(riderEnable);
                                    // An item counts as the rider's own when its riderID matches
                                    // the signed-in riderId, compared without case.
                                    if (ridId.equalsIgnoreCase(riderId)) {
                                        item.setOwnAudio(true);

                                    } else {
                                        item.setOwnAudio(false);

                                    }
                                    item.setFullName(object.getString("fullName").trim());
                                    item.setMobileNumber(object.getString("mobileNumber").trim());
                                    item.setProfilePic(object.getString("profilePic").trim());
                                    item.setLikesCount(object.getString("likesCount").trim());
                                    item.setLiked(object.getString("liked").trim());
                                    item.setDate(object.getString("date").trim());
                                    item.setAudioTitle(object.getString("audioTitle").trim());
                                    // getInt throws if "jury" is absent or not numeric, which
                                    // stops the whole page in the catch block.
                                    item.setJury(object.getInt("jury"));
                                    // Null or empty duration becomes "0". The empty check runs
                                    // before trim, so a value of only spaces passes and is stored
                                    // as "".
                                    if (!object.isNull("duration") && !object.getString("duration").isEmpty()) {
                                        item.setDuration(object.getString("duration").trim());
                                    } else {
                                        item.setDuration("0");
                                    }

                                    // Optional fields fall back to "0" for counts and "" for the
                                    // share URL when the JSON value is null; these keys must still
                                    // be present, since getString throws on a missing key.
                                    if (!object.isNull("commentCount")) {
                                        item.setCommentCount(object.getString("commentCount").trim());
                                    } else {
                                        item.setCommentCount("0");
                                    }
                                    if (!object.isNull("juryPoints")) {
                                        item.setJuryPoints(object.getString("juryPoints").trim());
                                    } else {
                                        item.setJuryPoints("0");
                                    }


                                    if (!object.isNull("shareURL")) {
                                        item.setShareUrl(object.getString("shareURL").trim());
                                    } else {
                                        item.setShareUrl("");
                                    }


                                    // League name, logo and background are read without a null
                                    // check, so a missing key aborts parsing of the page.
                                    item.setLeagueName(object.getString("leagueName").trim());
                                    item.setLogo(object.getString("logo").trim());
                                    item.setBackground(object.getString("background").trim());
                                    items.add(item);
                                }


                                // later pages first drop the loading footer added by the previous page
                                if (currentPage != 1) {
                                    feedAdapter.hideLoading();
                                }
                                // The new items are appended and a loading footer is added after
                                // them, ready for the next page.
                                feedAdapter.addItems(items);
                                feedAdapter.showLoading();

                                Log.d("Mydatasize", items.size() + "");

                                // a short page means there is nothing more to load
                                if (items.size() < 20) {
                                    // Example: a page of 7 items sets reachedEnd and removes the
                                    // footer; a page of exactly 20 clears isLoading and keeps the
                                    // footer so scrolling asks for the next page.
                                    reachedEnd = true;
                                    feedAdapter.hideLoading();
                                } else {
                                    isLoading = false;
                                }


                                // Redraws the whole list after the adapter changes above.
                                feedAdapter.notifyDataSetChanged();

                                if (type.equalsIgnoreCase("first")) {
                                    progressDialog.dismiss();
                                }
                            } else {
                                // An empty array on the first page shows a no-data message. An
                                // empty later page drops the loading footer and ends paging.
                                if (type.equalsIgnoreCase("first")) {
                                    progressDialog.dismiss();

                                    // items is still empty in this branch, so this check always
                                    // passes and the message is shown.
                                    if (items.size() == 0) {
                                        noDataLayout.setVisibility(View.VISIBLE);
                                        noDataText.setText("No data found");
                                    }
                                } else {
                                    // An empty later page ends paging and frees isLoading;
                                    // currentPage stays at the empty page's number.
                                    feedAdapter.hideLoading();
                                    reachedEnd = true;
                                    isLoading = false;
                                }
                            }
                        } else {
                            // Only the first page reacts to a non-true status, showing the
                            // server's resultData text as the no-data message; a later page leaves
                            // the list and paging flags as they were.
                            if (type.equalsIgnoreCase("first")) {
                                progressDialog.dismiss();
                                noDataLayout.setVisibility(View.VISIBLE);
                                noDataText.setText(obj.getString("resultData").trim());

                            }
                        }
                    } catch (JSONException e) {
                        // On a parse failure the "first" dialog is closed and isLoading cleared;
                        // unlike the error listener, currentPage is not rolled back.
                        e.printStackTrace();
                        if (type.equalsIgnoreCase("first")) {
                            progressDialog.dismiss();
                        }
                        isLoading = false;
                    }
                }
            }, new Response.ErrorListener() {
                // On a failure the "first" progress dialog is closed, and a failed later page is
                // given back so scrolling may ask for it again.
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (type.equalsIgnoreCase("first")) {
                        progressDialog.dismiss();
                    } else {
                        // Example: if page 3 fails, currentPage goes back to 2, so the next scroll
                        // increments it to 3 and asks for the same page again.
                        currentPage -= 1;
                    }
                    isLoading = false;
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Every request carries event, department, rider and page; the mode then adds
                    // a search key.
                    Map<String, String> params = new HashMap<>();
                    params.put("eventID", eventId);
                    params.put("departmentID", departmentId);
                    params.put("riderID", riderId);
                    params.put("page", String.valueOf(page));

                    // Leaderboard mode searches for the rider from the "id" extra; the own audio
                    // wall searches for the signed-in rider; the general feed sends no search key.
                    if (sourceTypeValue.equalsIgnoreCase("fromleaderboard")) {
                        params.put("key", "search");
                        params.put("searchID", searchId);

                    } else if (sourceTypeValue.equalsIgnoreCase("myaudiowall")) {
                        params.put("key", "search");
                        params.put("searchID", riderId);

                    }

                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("map", "" + params);
                    return params;
                }

            };

            // The feed request allows one retry, passed as the second argument of the retry
            // policy.
            request.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    1,
                    1.0F));

            RequestManager.getInstance(context).addToRequestQueue(request);


        } else {
            // Without a network neither the adapter nor the paging fields change, so a "first"
            // load leaves the list as it was.
            NetworkUtil.showNoNetworkMessage(context);
        }
    }

    /**
     * Handles the jury screen's result: only request code 101 with RESULT_OK and an "id" extra
     * changes anything.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    if (data.hasExtra("id")) {
                        String imageID = data.getStringExtra("id");
                        // The returned id picks the item the adapter marks as liked, and the list
                        // is then redrawn.
                        feedAdapter.markItemLiked(imageID);
                        feedAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Routes clicks by view id: the profile link, the follow control and the search icon. The
     * follow control acts on its label's trimmed text compared without case, so any other text
     * does nothing.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        Intent intent;

        // The profile screen receives the friend's mobile from the "mobile" extra, which is ""
        // outside leaderboard mode.
        if (id == R.id.view_profile) {
            intent = new Intent(context, FriendProfileActivity.class);
            intent.putExtra("friendnum", friendMobileValue);
            startActivity(intent);
        } else if (id == R.id.request_layout) {
            String followStatus = requestStatusText.getText().toString().trim();
            // "Following" offers block or unfollow through the custom dialog; the label stays
            // visible until one of them is confirmed.
            if (followStatus.equalsIgnoreCase("Following")) {
                showBlockDialog(friendMobileValue, requestProgress, requestStatusText);
            } else if (followStatus.equalsIgnoreCase("Follow")) {
                // The label is hidden and the spinner shown before sending, and the request's
                // listeners reverse this when it finishes.
                requestStatusText.setVisibility(View.GONE);
                requestProgress.setVisibility(View.VISIBLE);
                sendFollowRequest(friendMobileValue, requestProgress, requestStatusText);
            } else if (followStatus.equalsIgnoreCase("Requested")) {
                androidx.appcompat.app.AlertDialog.Builder alert1 = new androidx.appcompat.app.AlertDialog.Builder(context);
                // The prompt text comes from preferences when stored, otherwise from the string
                // resource; the same pattern is used for the unblock, block and unfollow prompts.
                String msg = PrefsHelper.getString("cancelRequest_msg", context.getResources().getString(R.string.cancelRequest), context);
                alert1.setMessage(msg);
                alert1.setCancelable(false);
                alert1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        requestStatusText.setVisibility(View.GONE);
                        requestProgress.setVisibility(View.VISIBLE);
                        cancelFollowRequest(friendMobileValue, requestProgress, requestStatusText);
                    }
                });

                alert1.setNegativeButton("No", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

                androidx.appcompat.app.AlertDialog alert11 = alert1.create();
                alert11.show();


            } else if (followStatus.equalsIgnoreCase("Blocked")) {
                androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(context);
                // "Blocked" asks to unblock; confirming hides the label, shows the spinner and
                // calls followAfterUnblock.
                alert.setMessage(PrefsHelper.getString("unblock_msg", context.getResources().getString(R.string.unblock), context));

                alert.setCancelable(false);
                alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        requestStatusText.setVisibility(View.GONE);
                        requestProgress.setVisibility(View.VISIBLE);
                        followAfterUnblock(friendMobileValue, requestProgress, requestStatusText);
                    }
                });

                alert.setNegativeButton("No", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                androidx.appcompat.app.AlertDialog alert2 = alert.create();
                alert2.show();
            }


        } else if (id == R.id.img_search) {
            // The search icon opens the music search screen with no extras.
            intent = new Intent(context, SearchMusicpage.class);
            startActivity(intent);
        }


    }

    /**
     * Holds the activity, the block-or-unfollow dialog, the target mobile and the two views, so
     * the confirmation it opens can close that dialog and call blockUser with them.
     */
    static class BlockClickListener implements View.OnClickListener {
        final MusicMainActivity activity;
        final Dialog dialog;
        final String mobile;
        final ProgressBar progressBar;
        final TextView statusView;

        BlockClickListener(MusicMainActivity activity, Dialog dialog, String mobile, ProgressBar progressBar, TextView statusView) {
            this.activity = activity;
            this.dialog = dialog;
            this.mobile = mobile;
            this.progressBar = progressBar;
            this.statusView = statusView;
        }

        /**
         * Opens a non-cancelable Yes/No confirmation; its text comes from the "block_msg"
         * preference or the string resource.
         */
        @Override
        public void onClick(View v) {
            androidx.appcompat.app.AlertDialog.Builder alert22 = new androidx.appcompat.app.AlertDialog.Builder(activity.context);
            String msg = PrefsHelper.getString("block_msg", activity.context.getResources().getString(R.string.block), activity.context);
            alert22.setMessage(msg);
            alert22.setCancelable(false);
            alert22.setPositiveButton("Yes", new BlockConfirmListener(this));
            alert22.setNegativeButton("No", new BlockCancelListener(this));
            androidx.appcompat.app.AlertDialog alertDialog = alert22.create();
            alertDialog.show();
        }
    }

    /**
     * Confirms a block: closes both the outer dialog and the confirmation, then calls blockUser.
     * The label and spinner are not changed before the request.
     */
    static class BlockConfirmListener implements DialogInterface.OnClickListener {
        final BlockClickListener parent;

        BlockConfirmListener(BlockClickListener parent) {
            this.parent = parent;
        }

        @Override
        public void onClick(DialogInterface dialog, int i) {
            parent.dialog.dismiss();
            dialog.dismiss();

            parent.activity.blockUser(parent.mobile, parent.progressBar, parent.statusView);
        }
    }

    /**
     * Declining closes only the confirmation, so the block-or-unfollow dialog stays open for
     * another choice.
     */
    static class BlockCancelListener implements DialogInterface.OnClickListener {
        final BlockClickListener parent;

        BlockCancelListener(BlockClickListener parent) {
            this.parent = parent;
        }

        @Override
        public void onClick(DialogInterface dialog, int i) {
            dialog.dismiss();
        }
    }


    /**
     * Same role as BlockClickListener for the unfollow button: keeps what its confirmation needs
     * to close the outer dialog and call unfollowUser.
     */
    static class UnfollowClickListener implements View.OnClickListener {
        final MusicMainActivity activity;
        final Dialog dialog;
        final String mobile;
        final ProgressBar progressBar;
        final TextView statusView;

        UnfollowClickListener(MusicMainActivity activity, Dialog dialog, String mobile, ProgressBar progressBar, TextView statusView) {
            this.activity = activity;
            this.dialog = dialog;
            this.mobile = mobile;
            this.progressBar = progressBar;
            this.statusView = statusView;
        }

        @Override
        public void onClick(View v) {
            androidx.appcompat.app.AlertDialog.Builder alert2 = new androidx.appcompat.app.AlertDialog.Builder(activity.context);
            // The prompt text comes from the "unfollow_msg" preference or, if none is stored, the
            // string resource.
            String msg = PrefsHelper.getString("unfollow_msg", activity.context.getResources().getString(R.string.unfollow), activity.context);
            alert2.setMessage(msg);

            alert2.setCancelable(false);
            alert2.setPositiveButton("Yes", new UnfollowConfirmListener(this));
            alert2.setNegativeButton("No", new UnfollowCancelListener(this));
            androidx.appcompat.app.AlertDialog alertDialog = alert2.create();
            alertDialog.show();
        }
    }

    /**
     * Confirms an unfollow: closes both dialogs, then calls unfollowUser with the stored mobile
     * and views.
     */
    static class UnfollowConfirmListener implements DialogInterface.OnClickListener {
        final UnfollowClickListener parent;

        UnfollowConfirmListener(UnfollowClickListener parent) {
            this.parent = parent;
        }

        @Override
        public void onClick(DialogInterface dialog, int i) {
            parent.dialog.dismiss();
            dialog.dismiss();

            parent.activity.unfollowUser(parent.mobile, parent.progressBar, parent.statusView);
        }
    }

    /**
     * Declining closes only the confirmation and leaves the outer dialog open.
     */
    static class UnfollowCancelListener implements DialogInterface.OnClickListener {
        final UnfollowClickListener parent;

        UnfollowCancelListener(UnfollowClickListener parent) {
            this.parent = parent;
        }

        @Override
        public void onClick(DialogInterface dialog, int i) {
            dialog.dismiss();
        }
    }

}
