/*
 * Shows a paged feed of dance videos for the event and department kept in preferences and, when
 * opened from the leaderboard for another rider, a follow control for that rider. onCreate finds
 * the views, builds the adapter and loads page 1; scrolling then requests later pages, while swipe
 * refresh and a feed broadcast start again from page 1. Paging state is shared through
 * currentPage, loadingMore and reachedEnd, changed by loadFeed's callbacks and the scroll
 * listener. For the follow control the label text is the state: loadContactStatus and the request
 * callbacks write it, and onClick reads it to pick follow, unfollow or block, unblock, or cancel.
 */
package com.campus.life.app.dance;

import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.RequestManager;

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
import android.os.AsyncTask;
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
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import app.feed.EndlessScrollListener;
import com.campus.life.app.fotolity.Juryquestions;
import com.campus.life.app.fotolity.MyCustomLayoutManager;
import app.model2.MatchDetails;
import com.campus.life.app.sidemenu.FriendProfileActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the adapter's action listener for play, detail and jury taps, and as the click
 * listener for the search icon, the view profile button and the follow control.
 */
public class DanceMainActivity extends AppCompatActivity implements DanceFeedAdapter.OnVideoActionListener, View.OnClickListener {
    public RecyclerView recyclerView;
    /**
     * Backing list handed to the adapter in onCreate; swipe refresh and the feed broadcast clear
     * it before reloading page 1.
     */
    List<MatchDetails> videos = new ArrayList<>();
    MyCustomLayoutManager layoutManager;
    DanceFeedAdapter adapter;
    SwipeRefreshLayout swipeRefresh;
    Context context;
    /**
     * screenType comes from the intent's type extra and selects the mode: fromleaderboard,
     * myvideowall, or the default for any other value. loadContactStatus overwrites
     * followingStatus, requestSentStatus, blockStatus and lcMember; friendMobile and targetRiderId
     * are filled from the intent only in leaderboard mode, so friendMobile is otherwise empty.
     */
    String eventId, departmentId, riderId, userName, eventName, targetRiderId, myMobile, screenType = "", friendMobile = "", followingStatus = "", requestSentStatus = "", blockStatus = "", pendingText = "", lcMember = "", pendingName = "";
    ImageView searchButton;
    /**
     * 1-based number of the page last requested; every loadFeed call passes it, and loadMoreItems
     * increments it before asking for the next page.
     */
    private int currentPage = 1;
    BroadcastReceiver feedReceiver;
    /**
     * Guards onPause so feedReceiver is registered only once; it turns true on the first pause and
     * nothing resets it.
     */
    private boolean receiverRegistered = false;
    /**
     * This is set true while a "second" page request is in flight. It is cleared when a page of 20
     * or more items arrives, or when a page comes back empty, unreadable or failed.
     */
    private boolean loadingMore = false;
    /**
     * Replaced by a new dialog from createProgressDialog on each first-page load and dismissed by
     * that load's callbacks; later pages leave it alone.
     */
    ProgressDialog progressDialog;
    LinearLayout noDataLayout;
    /**
     * requestStatusView's text doubles as the follow state that onClick branches on;
     * requestProgressBar takes its place while a follow-related request runs.
     */
    TextView titleView, noDataText, countView, viewProfileButton, requestStatusView;
    ProgressBar requestProgressBar;
    /**
     * True once a page comes back with fewer than 20 items or empty; only swipe refresh and the
     * feed broadcast set it false again.
     */
    private boolean reachedEnd = false;
    RelativeLayout requestLayout;

    /**
     * Sends a follow request with the user's number as follower and friendNumber as following.
     * onClick hides the label and shows the spinner before calling; every outcome hides the
     * spinner and shows the label again, so the control does not stay on the spinner.
     */
    private void sendFollowRequest(String friendNumber, final ProgressBar requestProgressBar, final TextView requestStatusView) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.FOLLOW_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String Response) {
                    // The spinner is hidden before parsing so it goes away even when the reply
                    // cannot be read.
                    requestProgressBar.setVisibility(View.GONE);
                    try {
                        JSONObject jsonObject = new JSONObject(Response);
                        // following is read before resultStatus is checked, so all three keys must
                        // be present; a reply without it lands in the catch and shows no dialog,
                        // even when it reports a failure.
                        String resultStatus = jsonObject.getString("resultStatus");
                        String message = jsonObject.getString("reportStatus");
                        String followingStatus = jsonObject.getString("following");
                        // resultStatus must equal the exact string true; True or 1 count as
                        // failure here.
                        if (resultStatus.equals("true")) {

                            // Worked case: following 1 gives the Following label with the mybgm
                            // background; 0 or any other value gives Requested in orange1 on
                            // mybgmk.
                            if (followingStatus.equalsIgnoreCase("1")) {
                                requestStatusView.setText("Following");
                                requestStatusView.setEnabled(true);
                                requestStatusView.setClickable(true);
                                requestStatusView.setBackgroundResource(R.drawable.mybgm);
                                requestStatusView.setTextColor(Color.parseColor("#CACFD2"));
                                requestStatusView.setVisibility(View.VISIBLE);
                            } else {
                                requestStatusView.setText("Requested");
                                requestStatusView.setEnabled(true);
                                requestStatusView.setClickable(true);
                                requestStatusView.setTextColor(context.getResources().getColor(R.color.orange1));
                                requestStatusView.setBackgroundResource(R.drawable.mybgmk);
                                requestStatusView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // On failure the server's reportStatus text appears in a dialog that
                            // only its OK button can close.
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage(message);
                            builder.setCancelable(false);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs after both branches and after a parse error, so the label is shown
                    // again whatever the reply held.
                    requestStatusView.setVisibility(View.VISIBLE);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or HTTP error: a long toast, then the label comes back unchanged so
                    // the user can tap it again.
                    Toast.makeText(context, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();
                    requestProgressBar.setVisibility(View.GONE);
                    requestStatusView.setVisibility(View.VISIBLE);
                }
            }) {
                protected Map<String, String> getParams() {
                    // The user's number is read from preferences each time the body is built,
                    // while sendBlockRequest and loadContactStatus use myMobile from onCreate.
                    String customerID = PrefsHelper.getString2("mobileNumber", "cykul", context);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("follower", customerID);
                    // friendNumber is captured by this anonymous subclass; Volley calls getParams
                    // when it builds the POST body, after this method has returned.
                    params.put("following", friendNumber);
                    // Every request in this class sends the organization string resource as
                    // whichapp.
                    params.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("mm", params.toString());
                    return params;
                }
            };

            RequestQueue requestQueue = RequestManager.getInstance(context).getRequestQueue();
            requestQueue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
            stringRequest.setShouldCache(false);
        } else {
            // No network: nothing is queued, the spinner and label are restored at once and
            // NetworkUtil shows its message.
            requestProgressBar.setVisibility(View.GONE);
            requestStatusView.setVisibility(View.VISIBLE);
            NetworkUtil.showNoNetworkMessage(context);
        }
    }

    /**
     * Called by ConfirmUnfollowListener after the user confirms in the action dialog; it posts the
     * same follower and following pair as the follow call, to the unfollow URL.
     */
    final void sendUnfollowRequest(String mobileNum, final ProgressBar progressBar, final TextView statusView) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.UNFOLLOW_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            progressBar.setVisibility(View.GONE);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String resultStatus = jsonObject.getString("resultStatus");
                                String message = jsonObject.getString("reportStatus");
                                // Success returns the control to the Follow label, white text on
                                // mydash_bg, so the next tap sends a follow request.
                                if (resultStatus.equals("true")) {
                                    statusView.setText("Follow");
                                    statusView.setEnabled(true);
                                    statusView.setClickable(true);
                                    statusView.setTextColor(context.getResources().getColor(R.color.white));
                                    statusView.setBackgroundResource(R.drawable.mydash_bg);
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setMessage(message);
                                    builder.setCancelable(false);
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.create().show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Shown again after success, failure or a parse error alike.
                            statusView.setVisibility(View.VISIBLE);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The error path restores visibility only; the label keeps the text it had
                    // before.
                    Toast.makeText(context, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();
                    progressBar.setVisibility(View.GONE);
                    statusView.setVisibility(View.VISIBLE);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    String customerID = PrefsHelper.getString2("mobileNumber", "cykul", context);
                    Map<String, String> params = new HashMap<>();
                    params.put("follower", customerID);
                    params.put("following", mobileNum);
                    // getResources() is the activity's own, the same resources context points to,
                    // since onCreate sets context to this activity.
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("mm", params.toString());
                    return params;
                }
            };

            RequestQueue requestQueue = RequestManager.getInstance(context).getRequestQueue();
            requestQueue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
            stringRequest.setShouldCache(false);
        } else {
            progressBar.setVisibility(View.GONE);
            statusView.setVisibility(View.VISIBLE);
            NetworkUtil.showNoNetworkMessage(context);
        }
    }

    /**
     * Reached from onClick's Blocked branch after Yes. Success sets the label to Following with
     * the mybgm background rather than to Follow, so a later tap opens the action dialog; a server
     * failure shows reportStatus and keeps the Blocked label.
     */
    private void sendUnblockRequest(String mobileNum, final ProgressBar progressBar, final TextView statusView) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.UNBLOCK_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressBar.setVisibility(View.GONE);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String resultStatus = jsonObject.getString("resultStatus");
                        String message = jsonObject.getString("reportStatus");
                        if (resultStatus.equals("true")) {
                            statusView.setText("Following");
                            statusView.setEnabled(true);
                            statusView.setClickable(true);
                            statusView.setTextColor(Color.parseColor("#CACFD2"));
                            statusView.setBackgroundResource(R.drawable.mybgm);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage(message);
                            builder.setCancelable(false);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    statusView.setVisibility(View.VISIBLE);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(context, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();
                    progressBar.setVisibility(View.GONE);
                    statusView.setVisibility(View.VISIBLE);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    String customerID = PrefsHelper.getString2("mobileNumber", "cykul", context);
                    Map<String, String> params = new HashMap<>();
                    params.put("follower", customerID);
                    params.put("following", mobileNum);
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("mm", params.toString());
                    return params;
                }
            };

            RequestQueue requestQueue = RequestManager.getInstance(context).getRequestQueue();
            requestQueue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
            stringRequest.setShouldCache(false);
        } else {
            progressBar.setVisibility(View.GONE);
            statusView.setVisibility(View.VISIBLE);
            NetworkUtil.showNoNetworkMessage(context);
        }
    }

    /**
     * Withdraws a pending follow request; reached from onClick's Requested branch after Yes.
     * Success puts the label back to Follow; the raw reply is logged under cancelreq before it is
     * parsed.
     */
    private void sendCancelRequest(String friendNumber, final ProgressBar requestProgressBar, final TextView requestStatusView) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.CANCEL_REQUEST_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    requestProgressBar.setVisibility(View.GONE);
                    Log.d("cancelreq", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String resultStatus = jsonObject.getString("resultStatus");
                        String message = jsonObject.getString("reportStatus");
                        if (resultStatus.equals("true")) {
                            requestStatusView.setText("Follow");
                            requestStatusView.setEnabled(true);
                            requestStatusView.setClickable(true);
                            requestStatusView.setTextColor(context.getResources().getColor(R.color.white));
                            requestStatusView.setBackgroundResource(R.drawable.mydash_bg);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage(message);
                            builder.setCancelable(false);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    requestStatusView.setVisibility(View.VISIBLE);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(context, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();
                    requestProgressBar.setVisibility(View.GONE);
                    requestStatusView.setVisibility(View.VISIBLE);
                }
            }) {
                protected Map<String, String> getParams() {
                    String customerID = PrefsHelper.getString2("mobileNumber", "cykul", context);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("follower", customerID);
                    params.put("following", friendNumber);
                    params.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("mm", params.toString());

                    return params;
                }
            };

            RequestQueue requestQueue = RequestManager.getInstance(context).getRequestQueue();
            requestQueue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
            stringRequest.setShouldCache(false);
        } else {
            requestProgressBar.setVisibility(View.GONE);
            requestStatusView.setVisibility(View.VISIBLE);
            NetworkUtil.showNoNetworkMessage(context);
        }
    }

    /**
     * Returns a non-cancelable spinner dialog with a transparent window and the progressdialog
     * layout, already shown.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            // show() runs before setContentView, so the dialog has created its own default content
            // first and the progressdialog layout then replaces it.
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        // A BadTokenException from show(), thrown when the window token is no longer valid, is
        // swallowed, and the dialog is still set up and returned.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow just finishes this screen.
        finish();
        return true;
    }

    /**
     * Calls recordView from doInBackground; execute needs at least three strings, read as
     * category, video id and title, or doInBackground throws ArrayIndexOutOfBoundsException.
     */
    public class ViewCountTask extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... params) {
            // recordView only queues a Volley request, so this returns almost at once and the
            // reply is handled in recordView's listeners rather than in onPostExecute.
            recordView(params[0], params[1], params[2]);
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }

    }

    /**
     * Called by ConfirmBlockListener after the user confirms. It sends myMobile, read in onCreate,
     * as follower and mobileNum as following; success shows Blocked on the mybgmk background, and
     * a server failure shows the reportStatus text in a dialog.
     */
    public void sendBlockRequest(String mobileNum, final ProgressBar progressBar, final TextView statusView) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.BLOCK_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressBar.setVisibility(View.GONE);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String resultStatus = jsonObject.getString("resultStatus");
                        String message = jsonObject.getString("reportStatus");
                        if (resultStatus.equals("true")) {
                            statusView.setBackgroundResource(R.drawable.mybgmk);
                            statusView.setTextColor(Color.parseColor("#FFB266"));
                            statusView.setText("Blocked");
                            statusView.setVisibility(View.VISIBLE);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage(message);
                            builder.setCancelable(false);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(context, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();
                    progressBar.setVisibility(View.GONE);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("follower", myMobile);
                    params.put("following", mobileNum);
                    params.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("mm", params.toString());
                    return params;
                }
            };

            RequestQueue requestQueue = RequestManager.getInstance(context).getRequestQueue();
            requestQueue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
            stringRequest.setShouldCache(false);
        } else {
            // No network: only the message is shown; this call changes neither the spinner nor the
            // label.
            NetworkUtil.showNoNetworkMessage(context);
        }
    }

    /**
     * Opens the untitled customdialogblock dialog offered when the label reads Following: btn2
     * starts the block flow and btn1 the unfollow flow. Each listener keeps this dialog, the
     * number, the spinner and the label, so its confirmation handler can close this dialog and
     * update the control.
     */
    public void showActionDialog(String num, ProgressBar requestProgressBar, TextView requestStatusView) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.customdialogblock);
        final Button block = (Button) dialog.findViewById(R.id.btn2);
        Button unfollow = (Button) dialog.findViewById(R.id.btn1);
        block.setOnClickListener(new BlockClickListener(this, dialog, num, requestProgressBar, requestStatusView));
        unfollow.setOnClickListener(new UnfollowClickListener(this, dialog, num, requestProgressBar, requestStatusView));
        dialog.show();
    }

    @Override
    public void onItemAction(MatchDetails video, String action) {
        // Play matches ignoring case; every other action opens DanceActivityDetail.
        if (action.equalsIgnoreCase("Play")) {
            // Play records a view with category views, the item's videoID (kept in matchStatus by
            // loadFeed) and an empty title, then hands the videoURL kept in nickname to
            // VideoPlayer.
            new ViewCountTask().execute("views", video.getMatchStatus(), "");
            Intent i1 = new Intent(context, VideoPlayer.class);
            i1.putExtra("videourl", video.getNickname());
            startActivity(i1);
        } else {
            // The detail extras map back to loadFeed's JSON keys: name from fullName, date from
            // date, description from videoTitle, duration from duration (0 when missing), riderID
            // from riderID, likecount from likesCount, id from videoID, count from juryPoints,
            // viewcount from views, image_url from coverPhotoURL and shareurl from shareURL.
            Intent i2 = new Intent(context, DanceActivityDetail.class);
            i2.putExtra("name", video.getMatchDate());
            i2.putExtra("date", video.getBowlingTeam());
            i2.putExtra("description", video.getBattingTeam());
            i2.putExtra("eventName", eventName);
            i2.putExtra("videourl", video.getNickname());
            i2.putExtra("duration", video.getCountry());
            i2.putExtra("riderID", video.getTossInfo());
            i2.putExtra("likecount", video.getHomeTeam());
            i2.putExtra("id", video.getMatchStatus());
            i2.putExtra("count", video.getOvers());
            i2.putExtra("viewcount", video.getScoreUrl());
            i2.putExtra("image_url", video.getPlayerName());
            i2.putExtra("shareurl", video.getResultText());
            startActivity(i2);
        }
    }

    /**
     * Loads the relation between the user and one number and paints statusView from it, storing
     * the flags in the activity's status fields on the way. Without a network it sends nothing and
     * shows no message, so the label keeps its current text.
     */
    public void loadContactStatus(final String mobile, final TextView statusView) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.CONTACT_STATUS_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String Response) {
                            Log.d("contactrespo", Response);
                            try {
                                JSONObject jsonObject = new JSONObject(Response);
                                String resultStatus = jsonObject.getString("resultStatus");
                                if (resultStatus.equals("true")) {
                                    JSONArray contacts_array = jsonObject.getJSONArray("reportStatus");
                                    Log.d("contactsize1", "" + contacts_array.length() + "");
                                    // Each entry overwrites the same four fields, so the last
                                    // entry decides; an empty array keeps the earlier values,
                                    // which start as empty strings and lead to the Follow label.
                                    for (int j = 0; j < contacts_array.length(); j++) {
                                        JSONObject c = contacts_array.getJSONObject(j);
                                        followingStatus = c.getString("following");
                                        requestSentStatus = c.getString("requestsent");
                                        blockStatus = c.getString("block");
                                        lcMember = c.getString("lcmember");
                                    }
                                    // The order of checks sets priority: blocked, then following,
                                    // then request sent, else Follow. Worked case: block 0,
                                    // following 1, requestsent 1 shows Following; block 1 shows
                                    // Blocked whatever the other flags say.
                                    if (blockStatus.equals("1")) {
                                        statusView.setText("Blocked");
                                        statusView.setBackgroundResource(R.drawable.mybgmk);
                                        statusView.setTextColor(Color.parseColor("#FFB266"));
                                    } else if (followingStatus.equals("1")) {
                                        statusView.setText("Following");
                                        statusView.setBackgroundResource(R.drawable.mybgm);
                                        statusView.setTextColor(Color.parseColor("#CACFD2"));
                                    } else if (requestSentStatus.equals("1")) {
                                        statusView.setText("Requested");
                                        statusView.setTextColor(context.getResources().getColor(R.color.orange1));
                                        statusView.setBackgroundResource(R.drawable.mybgmk);
                                    } else {
                                        statusView.setText("Follow");
                                        statusView.setTextColor(context.getResources().getColor(R.color.white));
                                        statusView.setBackgroundResource(R.drawable.mydash_bg);
                                    }
                                    // The label becomes visible only on a true result.
                                    statusView.setVisibility(View.VISIBLE);
                                } else {
                                    // When resultStatus is not true the reportStatus text is
                                    // toasted and the label is left as it was.
                                    Toast.makeText(context, jsonObject.getString("reportStatus"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // requestLayout is shown after any reply, parsed or not; the error
                            // listener only logs, leaving it as onCreate set it.
                            requestLayout.setVisibility(View.VISIBLE);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("err", "" + error.getMessage());
                }
            }) {
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // mobileNumbers carries the single number passed in; follower is myMobile from
                    // onCreate.
                    params.put("mobileNumbers", mobile);
                    params.put("follower", myMobile);
                    params.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.d("ContactParams", params.toString());
                    return params;
                }
            };
            RequestQueue requestQueue = RequestManager.getInstance(context).getRequestQueue();
            //Adding the string request to the queue
            requestQueue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
            stringRequest.setShouldCache(false);
        }
    }

    /**
     * Requests one feed page. Status first clears the adapter and covers the screen with a
     * progress dialog; any other value, such as the second that loadMoreItems passes, appends to
     * what is shown. page goes to the server, but the callbacks test the field currentPage, which
     * every caller passes as page.
     */
    public void loadFeed(final int page, final String status) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            if (status.equalsIgnoreCase("first")) {
                // The list is emptied on screen before the dialog appears, so old items are not
                // visible during the load.
                adapter.clearItems();
                adapter.notifyDataSetChanged();
                progressDialog = createProgressDialog(DanceMainActivity.this);
                progressDialog.show();
            }

            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.DANCE_FEED_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String Response) {
                            try {
                                Log.d("dancefeed_response", Response);
                                JSONObject jsonObject = new JSONObject(Response);
                                // Here resultStatus is trimmed and matched ignoring case, unlike
                                // the follow calls, which need the exact string true.
                                String resultStatus = jsonObject.getString("resultStatus").trim();
                                // riderEnable defaults to 0 when absent and is copied into every
                                // item of the page through setTossWinner.
                                String riderEnable = jsonObject.optString("riderEnable", "0").trim();
                                Log.d("riderEnable", riderEnable);
                                // The count label appears only when the reply has postcount; e.g.
                                // postcount 42 shows Total count: 42, and a reply without it hides
                                // the label.
                                if (jsonObject.has("postcount")) {
                                    String postcount = jsonObject.optString("postcount", "0");
                                    countView.setText("Total count: " + postcount);
                                    countView.setVisibility(View.VISIBLE);
                                } else {
                                    countView.setVisibility(View.GONE);
                                }
                                if (resultStatus.equalsIgnoreCase("true")) {
                                    // getJSONArray throws if resultData is not an array, sending
                                    // the reply to the catch.
                                    JSONArray heroes = jsonObject.getJSONArray("resultData");
                                    List<MatchDetails> items = new ArrayList<>();
                                    // Any non-empty page, first or later, hides the no-data view.
                                    if (heroes.length() > 0) {
                                        noDataLayout.setVisibility(View.GONE);
                                        for (int i = 0; i < heroes.length(); i++) {
                                            JSONObject obj = heroes.getJSONObject(i);
                                            MatchDetails danceFeed = new MatchDetails();
                                            // videoID, videoURL, riderID and fullName through
                                            // videoTitle are read with getString, so one item
                                            // missing any of them makes the whole page fail into
                                            // the catch and nothing from it is added.
                                            danceFeed.setMatchStatus(obj.getString("videoID").trim());
                                            danceFeed.setNickname(obj.getString("videoURL").trim());
                                            String riderID = obj.getString("riderID").trim();
                                            danceFeed.setTossInfo(riderID);
                                            danceFeed.setTossWinner(riderEnable);
                                            // Items whose riderID equals the user's riderId,
                                            // ignoring case, get the live flag; all others have it
                                            // cleared explicitly.
                                            if(riderID.equalsIgnoreCase(riderId))
                                                danceFeed.setLive(true);
                                            else
                                                danceFeed.setLive(false);
                                            danceFeed.setMatchDate(obj.getString("fullName").trim());
                                            danceFeed.setLeague(obj.getString("mobileNumber").trim());
                                            danceFeed.setAwayTeam(obj.getString("profilePic").trim());
                                            danceFeed.setHomeTeam(obj.getString("likesCount").trim());
                                            danceFeed.setSeriesName(obj.getString("liked").trim());
                                            danceFeed.setBowlingTeam(obj.getString("date").trim());
                                            danceFeed.setBattingTeam(obj.getString("videoTitle").trim());
                                            // jury becomes 0 when absent or null; a value getInt
                                            // cannot turn into a number throws.
                                            if(obj.has("jury") && !obj.isNull("jury")){
                                                danceFeed.setInningsNumber(obj.getInt("jury"));
                                            }else
                                                danceFeed.setInningsNumber(0);
                                            // isNull is true for a missing key as well as for JSON
                                            // null, so absent optional fields take defaults: 0 for
                                            // duration and the counts, an empty string for the two
                                            // URLs. duration alone also treats an empty string as
                                            // missing.
                                            if (obj.isNull("duration")||obj.getString("duration").isEmpty()) {
                                                danceFeed.setCountry("0");
                                            } else {
                                                danceFeed.setCountry(obj.getString("duration").trim());
                                            }
                                            if (obj.isNull("commentCount")) {
                                                danceFeed.setStreamUrl("0");
                                            } else {
                                                danceFeed.setStreamUrl(obj.getString("commentCount").trim());
                                            }
                                            if (obj.isNull("juryPoints")) {
                                                danceFeed.setOvers("0");
                                            } else {
                                                danceFeed.setOvers(obj.getString("juryPoints").trim());
                                            }
                                            if (obj.isNull("views")) {
                                                danceFeed.setScoreUrl("0");
                                            } else {
                                                danceFeed.setScoreUrl(obj.getString("views").trim());
                                            }
                                            if (obj.isNull("coverPhotoURL")) {
                                                danceFeed.setPlayerName("");
                                            } else {
                                                danceFeed.setPlayerName(obj.getString("coverPhotoURL").trim());
                                            }
                                            if (obj.isNull("shareURL")) {
                                                danceFeed.setResultText("");
                                            } else {
                                                danceFeed.setResultText(obj.getString("shareURL").trim());
                                            }
                                            items.add(danceFeed);
                                        }
                                        Log.d("Mydatasize", "" + items.size());
                                        // On later pages the footer left by the previous page is
                                        // removed before the new items go in; page 1 needs no
                                        // removal because the adapter was cleared.
                                        if (currentPage != 1) {
                                            adapter.removeProgress();
                                        }
                                        // The new items are appended and a loading footer is added
                                        // after them, kept only while more pages may follow.
                                        adapter.addItems(items);
                                        //add loading progress view
                                        adapter.showProgress();
                                        Log.d("Mydatasize", "" + items.size());
                                        // visibleThreshold is static, so this value is shared by
                                        // every EndlessScrollListener; it becomes this page's
                                        // size, e.g. 20.
                                        EndlessScrollListener.visibleThreshold = items.size();
                                        // Worked case: a page of 20 keeps the new footer and
                                        // leaves reachedEnd false, so a later scroll may request
                                        // the next page; a page of 13 sets reachedEnd and drops
                                        // the footer just added.
                                        if (items.size() < 20) {
                                            reachedEnd = true;
                                            adapter.removeProgress();
                                        } else {
                                            loadingMore = false;
                                        }
                                        adapter.notifyDataSetChanged();
                                        // The first-page dialog closes only after the items are in
                                        // the adapter.
                                        if (status.equalsIgnoreCase("first")) {
                                            progressDialog.dismiss();
                                        }
                                    } else {
                                        if (status.equalsIgnoreCase("first")) {
                                            progressDialog.dismiss();
                                            if (items.size() == 0) {
                                                noDataLayout.setVisibility(View.VISIBLE);
                                                // On an empty first page a no-data message is shown.
                                                noDataText.setText("No data found");
                                            }
                                        } else {
                                            // An empty later page removes the footer and ends
                                            // paging.
                                            adapter.removeProgress();
                                            reachedEnd = true;
                                            loadingMore = false;
                                        }
                                    }
                                } else {
                                    // A failed first page closes the dialog and shows the server's
                                    // resultData text in the no-data view.
                                    if (status.equalsIgnoreCase("first")) {
                                        progressDialog.dismiss();
                                        noDataLayout.setVisibility(View.VISIBLE);
                                        noDataText.setText(jsonObject.getString("resultData").trim());
                                    }
                                }
                            } catch (JSONException e) {
                                // An unreadable reply still closes a first-page dialog; unlike the
                                // error listener, it leaves currentPage as is.
                                e.printStackTrace();
                                if (status.equalsIgnoreCase("first")) {
                                    progressDialog.dismiss();
                                }
                                loadingMore = false;
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The "first" spinner is closed, and a failed later page is given back so
                    // scrolling may ask for it again.
                    if (status.equalsIgnoreCase("first")) {
                        progressDialog.dismiss();
                    } else {
                        currentPage -= 1;
                    }
                    loadingMore = false;
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // eventID, departmentID and riderID were read in onCreate; page is sent as a
                    // decimal string.
                    params.put("eventID", eventId);
                    params.put("departmentID", departmentId);
                    params.put("riderID", riderId);
                    params.put("page", String.valueOf(page));
                    // Leaderboard mode filters the feed to the rider named by the intent's id
                    // extra, myvideowall to the user's own rider ID; other modes send no key or
                    // searchID.
                    if (screenType.equalsIgnoreCase("fromleaderboard")) {
                        params.put("key", "search");
                        params.put("searchID", targetRiderId);
                    }else if (screenType.equalsIgnoreCase("myvideowall")) {
                        params.put("key", "search");
                        params.put("searchID", riderId);
                    }
                    params.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("map", params + "");
                    return params;
                }
            };
            // The feed uses the same no-retry policy as the follow calls.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
            RequestQueue requestQueue = RequestManager.getInstance(context).getRequestQueue();
            //Adding the string request to the queue
            requestQueue.add(stringRequest);
        } else {
            NetworkUtil.showNoNetworkMessage(context);
        }
    }

    /**
     * Records one view of a video. The reply is only logged and parsed, and a network error is
     * ignored. Unlike the other requests it keeps Volley's default retry policy and cache setting.
     * Without a network nothing is sent.
     */
    public void recordView(final String catID, final String videoID, final String videoTitle) {
        if (NetworkUtil.isNetworkAvailable(context)) {

            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.VIDEO_VIEW_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String Response) {
                            Log.e("Response", Response);
                            try {
                                JSONObject js = new JSONObject(Response);
                                String resultstatus = js.getString("response");
                                String message = js.getString("message");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {

                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<>();
                    params.put("eventID", eventId);
                    params.put("departmentID", departmentId);
                    params.put("riderID", riderId);
                    params.put("videoID", videoID);
                    params.put("category", catID);
                    params.put("videoTitle", videoTitle);
                    params.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("viewmap", "" + params);
                    return params;
                }

            };
            RequestQueue requestQueue = RequestManager.getInstance(context).getRequestQueue();
            requestQueue.add(stringRequest);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on the jury screen's result (request code 102, as passed by onJuryClicked)
        // with RESULT_OK and data: an id extra is passed to adapter.markReported and the list
        // redrawn. Other request codes, a cancelled result or a missing id change nothing.
        if (requestCode == 102 && resultCode == RESULT_OK && data != null) {
            if (data.hasExtra("id")) {
                String id = data.getStringExtra("id");
                adapter.markReported(id);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Routes taps by view id. For the follow control the label's current text, trimmed and
        // matched ignoring case, picks the action, so whatever loadContactStatus or a request
        // callback last wrote decides; any other text does nothing.
        switch (v.getId()) {
            case R.id.img_search:
                Intent intent = new Intent(context, SearchDancePage.class);
                startActivity(intent);
                break;

            case R.id.view_profile:
                Intent friendProfile = new Intent(context, FriendProfileActivity.class);
                // friendMobile stays empty unless the screen came from the leaderboard with a
                // mobile extra.
                friendProfile.putExtra("friendnum", friendMobile);
                startActivity(friendProfile);
                break;
            case R.id.request_layout:
                String status = requestStatusView.getText().toString().trim();
                if (status.equalsIgnoreCase("Following")) {
                    // Following does not unfollow directly; it opens the action dialog offering
                    // block or unfollow.
                    showActionDialog(friendMobile, requestProgressBar, requestStatusView);
                } else if (status.equalsIgnoreCase("Follow")) {
                    // The label is swapped for the spinner before sending; sendFollowRequest swaps
                    // them back on every outcome.
                    requestStatusView.setVisibility(View.GONE);
                    requestProgressBar.setVisibility(View.VISIBLE);
                    sendFollowRequest(friendMobile, requestProgressBar, requestStatusView);
                } else if (status.equalsIgnoreCase("Blocked")) {
                    androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(context);
                    String unblockMsg = PrefsHelper.getString2("unblock_msg", context.getResources().getString(R.string.unblock), context);
                    alertDialogBuilder.setMessage(unblockMsg);
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            // The swap to the spinner happens only after Yes, so No leaves the
                            // control untouched.
                            requestStatusView.setVisibility(View.GONE);
                            requestProgressBar.setVisibility(View.VISIBLE);
                            sendUnblockRequest(friendMobile, requestProgressBar, requestStatusView);
                        }
                    });
                    alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    androidx.appcompat.app.AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                } else if (status.equalsIgnoreCase("Requested")) {
                    androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(context);
                    String cancelRequestMsg = PrefsHelper.getString2("cancelRequest_msg", context.getResources().getString(R.string.cancelRequest), context);
                    alertDialogBuilder.setMessage(cancelRequestMsg);
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            // Same pattern as unblock, with sendCancelRequest withdrawing the
                            // pending request.
                            requestStatusView.setVisibility(View.GONE);
                            requestProgressBar.setVisibility(View.VISIBLE);
                            sendCancelRequest(friendMobile, requestProgressBar, requestStatusView);
                        }
                    });
                    alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    androidx.appcompat.app.AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();

                }
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dance_main);
        // Order matters below: context is set before any PrefsHelper or request call, the views
        // are found before loadContactStatus can reach requestLayout, and the adapter is built
        // before loadFeed clears it.
        context = DanceMainActivity.this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // riderId and myMobile come through PrefsHelper; riderId defaults to an empty string.
        riderId = PrefsHelper.getString2("riderID", "", context);
        myMobile = PrefsHelper.getString2("mobileNumber", "cykul", DanceMainActivity.this);
        SharedPreferences preferences = getSharedPreferences("MyPref", MODE_PRIVATE);
        // eventID, departmentID, name and eventName come from the MyPref file and default to empty
        // strings.
        eventId = preferences.getString("eventID", "");
        departmentId = preferences.getString("departmentID", "");
        userName = preferences.getString("name", "");
        eventName = preferences.getString("eventName", "");
        // Without a type extra screenType stays empty and the default mode applies.
        if (getIntent().hasExtra("type"))
            screenType = getIntent().getStringExtra("type");
        countView = findViewById(R.id.tv_count);
        requestProgressBar = findViewById(R.id.req_progressbar);
        requestStatusView = findViewById(R.id.request_Status);
        requestLayout = findViewById(R.id.request_layout);
        viewProfileButton = findViewById(R.id.view_profile);
        noDataText = findViewById(R.id.tv_nodata);
        noDataLayout = findViewById(R.id.ll_nodata);
        searchButton = findViewById(R.id.img_search);
        titleView = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.recycle);
        swipeRefresh = findViewById(R.id.swipeRefreshLayout);
        // Leaderboard mode titles the screen Activities and hides search; the profile button and
        // follow control show only when the target rider is someone else.
        if (screenType.equalsIgnoreCase("fromleaderboard")) {
            if (getIntent().hasExtra("id"))
                targetRiderId = getIntent().getStringExtra("id");
            if (getIntent().hasExtra("mobile"))
                friendMobile = getIntent().getStringExtra("mobile");
            titleView.setText("Activities");
            searchButton.setVisibility(View.GONE);
            // If the id extra was absent targetRiderId is null; equalsIgnoreCase then returns
            // false and the other rider's status is loaded.
            if (!riderId.equalsIgnoreCase(targetRiderId)) {
                loadContactStatus(friendMobile, requestStatusView);
                viewProfileButton.setVisibility(View.VISIBLE);
                requestLayout.setVisibility(View.VISIBLE);
            } else {
                viewProfileButton.setVisibility(View.GONE);
                requestLayout.setVisibility(View.GONE);
            }
        }else if (screenType.equalsIgnoreCase("myvideowall")){
            searchButton.setVisibility(View.GONE);
            titleView.setText(userName);
        } else {
            // Default mode shows search and hides both follow-related controls.
            titleView.setText(userName);
            searchButton.setVisibility(View.VISIBLE);
            viewProfileButton.setVisibility(View.GONE);
            requestLayout.setVisibility(View.GONE);
        }
        layoutManager = new MyCustomLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the shared videos list, the ids it needs and this activity as its
        // action listener.
        adapter = new DanceFeedAdapter(context, videos, DanceMainActivity.this, eventId, departmentId, riderId);
        recyclerView.setAdapter(adapter);
        // Page 1 loads at once, with currentPage at its initial 1.
        loadFeed(currentPage, "first");

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Swipe refresh restarts paging: list cleared, page reset to 1, end flag cleared,
                // then a first-page load; the swipe spinner stops at once and the progress dialog
                // shows the load instead.
                videos.clear();
                currentPage = 1;
                reachedEnd = false;
                loadFeed(currentPage, "first");
                swipeRefresh.setRefreshing(false);
            }
        });

        // The scroll listener works on the same layout manager the RecyclerView uses.
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public boolean isLoading() {
                return reachedEnd;
            }

            @Override
            public boolean isLastPage() {
                return loadingMore;
            }

            @Override
            protected void loadMoreItems() {
                // loadingMore is set before the counter moves, e.g. currentPage 1 becomes 2 and
                // page 2 is requested as a later page.
                loadingMore = true;
                currentPage = currentPage + 1;
                loadFeed(currentPage, "second");
            }
        });

        feedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast on the feed action repeats the swipe-refresh reset and reloads page
                // 1, without touching the swipe spinner.
                videos.clear();
                currentPage = 1;
                reachedEnd = false;
                loadFeed(currentPage, "first");
            }
        };

        // All three views share this activity's onClick, which tells them apart by id.
        searchButton.setOnClickListener(this);
        viewProfileButton.setOnClickListener(this);
        requestLayout.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(feedReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Registration happens on the first pause and lasts through later resumes until onDestroy,
        // so a broadcast that arrives while another screen covers this one already reloads the
        // feed.
        if (receiverRegistered) {
            return;
        }
        receiverRegistered = true;
        IntentFilter filter = new IntentFilter("com.cykul.DanceFeed");
        // On Android 13 and later the receiver is registered as not exported, so broadcasts from
        // other apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(feedReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(feedReceiver, filter);
        }
    }

    @Override
    public void onJuryClicked(String id) {
        // Opens the jury screen for one item with the event and department from preferences, an
        // empty orinalImage extra and type dance; request code 102 brings its result to
        // onActivityResult.
        Intent i9 = new Intent(context, Juryquestions.class);
        i9.putExtra("eventID", eventId);
        i9.putExtra("departmentID", departmentId);
        i9.putExtra("imageID", id);
        i9.putExtra("orinalImage", "");
        i9.putExtra("type","dance");
        startActivityForResult(i9,102);
    }
}
