/*
 * Shows one rider's feed of activity and game cards fetched from a server. In leader mode, for
 * another rider, it also shows a status button that follows, requests, cancels, unfollows, blocks
 * and unblocks that rider. onCreate reads the viewing mode and rider ids from PrefsHelper, wires
 * the views and adapter, and starts loadActivities, plus loadContactStatus when a target number
 * exists. The status button's text is the shared state: loadContactStatus sets its first label,
 * the click handler routes by reading it back, and each follow-related POST callback rewrites it
 * on success or shows the server's reportStatus otherwise. All requests share one Volley queue.
 */
package com.campus.life.app.wordgame;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.fotolity.MyCustomLayoutManager;
import com.campus.life.app.myActivities.ActivityModel;
import com.campus.life.app.myActivities.MyActivitiesAdapter;
import com.campus.life.app.sidemenu.FriendProfileActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.util.GridSpacingDecoration;
import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onCreate hands this activity to MyActivitiesAdapter together with activityList. onItemClick is
 * the callback declared by MyActivitiesAdapter.ItemClickListener.
 */
public class WordGameActivity extends AppCompatActivity implements MyActivitiesAdapter.ActivityListener, MyActivitiesAdapter.ItemClickListener {
    RecyclerView recyclerView;
    /**
     * Filled in onCreate from PrefsHelper according to pageType. riderId is sent as rider_id.
     * currentRiderId is sent as user_id and compared with each card's rider_id. mobileNo is the
     * number the status button acts on. The four state strings keep the last row read by
     * loadContactStatus and start as "", so a first reply with no rows falls through to the Follow
     * label.
     */
    String currentRiderId, activityType, activityMode, riderId, pageType, mobileNo, userMobile, eventId = "", departmentId = "",
            keyValue = "", followingState = "", requestSentState = "", blockState = "", spareText1 = "", lcMemberState = "", spareText2 = "";
    /**
     * Shown in place of statusText while a follow, unblock or cancel request is pending; the
     * request callbacks hide it again.
     */
    ProgressBar progressBar;
    /**
     * Backing list shared by reference with the adapter built in onCreate. loadActivities clears
     * and refills this same instance and then notifies the adapter, so replacing the object would
     * leave the adapter showing a stale list.
     */
    ArrayList<ActivityModel> activityList;
    /**
     * True when riderId equals currentRiderId ignoring case, and set to true in the default page
     * mode. Activity, carrom and chess cards copy it through setSame. Greeting, star, send-a-card
     * and word-game cards instead compare their own rider_id with currentRiderId.
     */
    boolean isOwnProfile;
    Context context;
    MyActivitiesAdapter adapter;
    MyCustomLayoutManager layoutManager;
    /**
     * statusText doubles as state. Its trimmed text, compared ignoring case, decides what the next
     * tap does, so the labels Follow, Following, Requested and Blocked set by the request
     * callbacks must keep matching the branches of its click listener.
     */
    TextView noDataText, nameText, statusText, viewProfileText;
    Button retryButton;
    /**
     * Created once in onCreate and added to by every request method, so none of them may run
     * before onCreate has set it.
     */
    RequestQueue requestQueue;
    /**
     * loadingLayout covers the list while loadActivities waits for a reply. requestLayout holds
     * the follow controls; onCreate hides it when the target has no number, and any reply to the
     * contact status request makes it visible.
     */
    RelativeLayout loadingLayout, requestLayout;
    ArrayList<String> pathList;
    GridSpacingDecoration itemDecoration;
    /**
     * Sent as the page parameter; it starts at 1, and the pull-to-refresh handler sets it back to
     * 1 before reloading.
     */
    private int page = 1;
    private boolean loading = false;

    /**
     * Sends a follow request from the number stored under mobileNumber to mobileno and relabels tv
     * from the reply. The status click handler hides tv and shows progressBar before calling.
     * Every path here then hides progressBar and shows tv again, including a parse failure, a
     * network error and being offline.
     */
    private void sendFollowRequest(final String mobileno, final ProgressBar progressBar, final TextView tv) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            StringRequest strReq = new StringRequest(Request.Method.POST, Config.followUrl,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            progressBar.setVisibility(View.GONE);
                            try {
                                JSONObject object = new JSONObject(response);
                                String result = object.getString("resultStatus");
                                String status = object.getString("reportStatus");
                                // All three keys are read before resultStatus is tested. A reply
                                // without following therefore throws JSONException even when
                                // resultStatus is false, and then neither a new label nor a dialog
                                // appears; only the visibility reset after the try block runs.
                                String strFollow = object.getString("following");
                                // The test is case-sensitive, so only the exact text true counts
                                // as success.
                                if (result.equals("true")) {
                                    // Example: following "1" means the follow took effect and
                                    // shows Following. "0" or any other value shows Requested,
                                    // which the status click handler later routes to
                                    // cancelFollowRequest.
                                    if (strFollow.equalsIgnoreCase("1")) {
                                        tv.setText("Following");
                                        tv.setEnabled(true);
                                        tv.setClickable(true);
                                        tv.setBackgroundResource(R.drawable.mybgm);
                                        tv.setTextColor(Color.parseColor("#CACFD2"));
                                    } else {
                                        tv.setText("Requested");
                                        tv.setEnabled(true);
                                        tv.setClickable(true);
                                        tv.setTextColor(context.getResources().getColor(R.color.orange1));
                                        tv.setBackgroundResource(R.drawable.mybgmk);
                                    }
                                    tv.setVisibility(View.VISIBLE);
                                } else {
                                    // A false resultStatus shows the server's reportStatus text in
                                    // a non-cancelable dialog whose only button closes it. The
                                    // label stays as it was.
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                                    alertDialogBuilder.setMessage(status);
                                    alertDialogBuilder.setCancelable(false);
                                    alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // if this button is clicked, just close
                                            // the dialog box and do nothing
                                            dialog.dismiss();
                                        }
                                    });
                                    AlertDialog alertDialog = alertDialogBuilder.create();
                                    alertDialog.show();
                                }
                            } catch (JSONException e) {
                                // A malformed reply is only printed to the log; the user sees no
                                // message, just the button restored.
                                e.printStackTrace();
                            }
                            // Runs after the success, failure and parse-failure paths alike, so
                            // the button is never left hidden once any reply arrives.
                            tv.setVisibility(View.VISIBLE);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network or server error keeps the old label and only swaps the progress
                    // bar back for the button.
                    Toast.makeText(context, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();
                    progressBar.setVisibility(View.GONE);
                    tv.setVisibility(View.VISIBLE);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // The follower number is read from preferences each time the body is built,
                    // with appuser as the default. blockUser and loadContactStatus send userMobile
                    // instead, which onCreate read once from the same key.
                    params.put("follower", PrefsHelper.getString("mobileNumber", "appuser", context));
                    params.put("following", mobileno);
                    // Every request in this class sends the organization string resource as
                    // whichapp.
                    params.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("mm", params.toString());
                    return params;
                }
            };
            requestQueue.add(strReq);
            // DefaultRetryPolicy takes the initial timeout in milliseconds, the maximum retry
            // count and the backoff multiplier. With a maximum of -1, the first failed attempt
            // goes straight to the error listener without a retry.
            strReq.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Keeps Volley from caching this reply.
            strReq.setShouldCache(false);
        } else {
            // Offline, nothing is sent. Because the caller already swapped tv for the progress
            // bar, both are restored before the no-network notice appears.
            progressBar.setVisibility(View.GONE);
            tv.setVisibility(View.VISIBLE);
            NetworkUtil.showNoNetwork(context);
        }
    }

    /**
     * Package-private so UnfollowConfirmListener can call it after the user confirms in the
     * block-or-unfollow dialog. It posts the same three parameters as sendFollowRequest to the
     * unfollow address, and on success resets tv to Follow so the next tap sends a fresh follow
     * request. That caller does not hide tv or show progressBar first, but every path here still
     * hides progressBar and shows tv.
     */
    final void unfollowUser(final String mobileno, final ProgressBar progressBar, final TextView tv) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            StringRequest strReq = new StringRequest(Request.Method.POST, Config.unfollowUrl,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            progressBar.setVisibility(View.GONE);
                            try {
                                JSONObject object = new JSONObject(response);
                                String result = object.getString("resultStatus");
                                String status = object.getString("reportStatus");
                                if (result.equals("true")) {
                                    tv.setText("Follow");
                                    tv.setEnabled(true);
                                    tv.setClickable(true);
                                    tv.setTextColor(context.getResources().getColor(R.color.white));
                                    tv.setBackgroundResource(R.drawable.mydash_bg);
                                } else {
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                                    alertDialogBuilder.setMessage(status);
                                    alertDialogBuilder.setCancelable(false);
                                    alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // if this button is clicked, just close
                                            // the dialog box and do nothing
                                            dialog.dismiss();
                                        }
                                    });
                                    AlertDialog alertDialog = alertDialogBuilder.create();
                                    alertDialog.show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            tv.setVisibility(View.VISIBLE);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(context, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();
                    progressBar.setVisibility(View.GONE);
                    tv.setVisibility(View.VISIBLE);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("follower", PrefsHelper.getString("mobileNumber", "appuser", context));
                    params.put("following", mobileno);
                    params.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("mm", params.toString());
                    return params;
                }
            };
            requestQueue.add(strReq);
            strReq.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            strReq.setShouldCache(false);
        } else {
            progressBar.setVisibility(View.GONE);
            tv.setVisibility(View.VISIBLE);
            NetworkUtil.showNoNetwork(context);
        }

    }

    /**
     * Called from the Blocked branch of the status click handler after the user answers Yes, with
     * tv already hidden and progressBar shown. On success it sets tv to Following with the same
     * look as a confirmed follow, so the next tap opens the block-or-unfollow dialog rather than
     * the unblock prompt. On failure it shows reportStatus and keeps the Blocked label.
     */
    private void unblockUser(final String mobileno, final ProgressBar progressBar, final TextView tv) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    Config.unblockUrl, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    progressBar.setVisibility(View.GONE);
                    try {
                        JSONObject object = new JSONObject(response);
                        String result = object.getString("resultStatus");
                        String status = object.getString("reportStatus");
                        if (result.equals("true")) {
                            tv.setText("Following");
                            tv.setEnabled(true);
                            tv.setClickable(true);
                            tv.setTextColor(Color.parseColor("#CACFD2"));
                            tv.setBackgroundResource(R.drawable.mybgm);

                        } else {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                            alertDialogBuilder.setMessage(status);
                            alertDialogBuilder.setCancelable(false);
                            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // if this button is clicked, just close
                                    // the dialog box and do nothing
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    tv.setVisibility(View.VISIBLE);

                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(context, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();
                    progressBar.setVisibility(View.GONE);
                    tv.setVisibility(View.VISIBLE);

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("follower", PrefsHelper.getString("mobileNumber", "appuser", context));
                    params.put("following", mobileno);
                    // getResources() here is the activity's own, the same source the other
                    // requests reach through context, since onCreate sets context to this.
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("mm", params.toString());
                    return params;
                }

            };

            requestQueue.add(strReq);
            strReq.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            strReq.setShouldCache(false);
        } else {
            progressBar.setVisibility(View.GONE);
            tv.setVisibility(View.VISIBLE);
            NetworkUtil.showNoNetwork(context);
        }

    }

    /**
     * Withdraws a pending follow request. It is called from the Requested branch of the status
     * click handler after the user answers Yes, with tv already hidden. On success tv goes back to
     * Follow, the same label loadContactStatus shows when no relation exists; on failure
     * reportStatus is shown and Requested stays.
     */
    private void cancelFollowRequest(final String mobileno, final ProgressBar progressBar, final TextView tv) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    Config.cancelRequestUrl, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    progressBar.setVisibility(View.GONE);
                    Log.d("cancelreq", response);
                    try {
                        JSONObject object = new JSONObject(response);
                        String result = object.getString("resultStatus");
                        String status = object.getString("reportStatus");
                        if (result.equals("true")) {
                            tv.setText("Follow");
                            tv.setEnabled(true);
                            tv.setClickable(true);
                            tv.setTextColor(context.getResources().getColor(R.color.white));
                            tv.setBackgroundResource(R.drawable.mydash_bg);

                        } else {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                    context);
                            alertDialogBuilder.setMessage(status);
                            alertDialogBuilder.setCancelable(false);
                            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // if this button is clicked, just close
                                    // the dialog box and do nothing
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    tv.setVisibility(View.VISIBLE);
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(context, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();
                    progressBar.setVisibility(View.GONE);
                    tv.setVisibility(View.VISIBLE);
                }

            }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("follower", PrefsHelper.getString("mobileNumber", "appuser", context));
                    params.put("following", mobileno);
                    params.put("whichapp", context.getResources().getString(R.string.organization));

                    Log.e("mm", params.toString());
                    return params;
                }

            };
            requestQueue.add(strReq);
            strReq.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            strReq.setShouldCache(false);
        } else {
            progressBar.setVisibility(View.GONE);
            tv.setVisibility(View.VISIBLE);
            NetworkUtil.showNoNetwork(context);
        }
    }

    /**
     * Makes the toolbar's up arrow act like the back button; returning true tells AppCompat the
     * navigation was handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Public so BlockConfirmListener can call it once both dialogs are closed. It sends
     * userMobile, cached in onCreate, as the follower, and on success relabels tv as Blocked,
     * which routes the next tap to the unblock prompt. Its caller never hides tv, so the error and
     * offline paths leave tv's visibility alone: the error path only hides progressBar, and the
     * offline path only shows the no-network notice.
     */
    public void blockUser(final String mobileno, final ProgressBar progressBar, final TextView tv) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    Config.blockUrl, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    progressBar.setVisibility(View.GONE);
                    try {
                        JSONObject object = new JSONObject(response);
                        String result = object.getString("resultStatus");
                        String status = object.getString("reportStatus");
                        if (result.equals("true")) {
                            tv.setBackgroundResource(R.drawable.mybgmk);
                            tv.setTextColor(Color.parseColor("#FFB266"));
                            tv.setText("Blocked");
                            // Made visible here only on success; a false status or a parse failure
                            // leaves tv's visibility as it was.
                            tv.setVisibility(View.VISIBLE);
                        } else {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                    context);
                            alertDialogBuilder.setMessage(status);
                            alertDialogBuilder.setCancelable(false);
                            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // if this button is clicked, just close
                                    // the dialog box and do nothing
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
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

            }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("follower", userMobile);
                    params.put("following", mobileno);
                    params.put("whichapp", context.getResources().getString(R.string.organization));

                    Log.e("mm", params.toString());
                    return params;
                }

            };
            requestQueue.add(strReq);
            strReq.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            strReq.setShouldCache(false);
        } else {
            NetworkUtil.showNoNetwork(context);
        }
    }

    /**
     * Reached when the status button reads Following. It opens a title-less custom dialog in which
     * btn2 leads to the block confirmation and btn1 to the unfollow confirmation. Both listeners
     * receive this dialog, so their Yes handlers can close it along with the confirmation, while
     * No closes only the confirmation and leaves this dialog open.
     */
    public void showBlockOrUnfollowDialog(final String mobileno, final ProgressBar progressBar, final TextView tv) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background leaves only the custom layout's own background
        // visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.customdialogblock);
        Button block = dialog.findViewById(R.id.btn2);
        block.setOnClickListener(new WordGameBlockListener(this, dialog, mobileno, progressBar, tv));

        Button unFollow = dialog.findViewById(R.id.btn1);
        unFollow.setOnClickListener(new WordGameUnfollowListener(this, dialog, mobileno, progressBar, tv));
        dialog.show();
    }

    /**
     * Opens WridlDetailActivity only for the four word-game categories that loadActivities parses
     * in its last branch, matched ignoring case; taps on other cards do nothing here. The card's
     * activity id, challenge id, rider id and timeline card type go in as the extras id, eventID,
     * riderID and type.
     */
    @Override
    public void onItemClick(ActivityModel model) {
        if (model.getCategory().equalsIgnoreCase("wridlResult") || model.getCategory().equalsIgnoreCase("wordGames") || model.getCategory().equalsIgnoreCase("bullsnbears") || model.getCategory().equalsIgnoreCase("hangman")) {
            Intent intent = new Intent(context, WridlDetailActivity.class);
            intent.putExtra("id", model.getActivityId());
            intent.putExtra("eventID", model.getChallengeId());
            intent.putExtra("riderID", model.getRiderId());
            intent.putExtra("type", model.getTimelineCardType());
            startActivity(intent);
        }
    }

    /**
     * Asks the contact status address how userMobile relates to mobileNo and sets statusText's
     * first label. onCreate calls it in leader mode for another rider with a non-empty number.
     * Without a network nothing is sent and no notice appears. A network error is only logged. In
     * both cases the status controls keep the visibility set in onCreate.
     */
    public void loadContactStatus(final String mobileNo, final TextView statusText) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    Config.contactStatusUrl, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    Log.d("contactrespo", response);
                    try {
                        JSONObject j = new JSONObject(response);
                        String resultStatus = j.getString("resultStatus");
                        if (resultStatus.equals("true")) {
                            JSONArray jArray = j.getJSONArray("reportStatus");
                            Log.d("contactsize1", "" + jArray.length());
                            // Each row overwrites all four state fields. With several rows the
                            // last one decides the label; with an empty array the fields keep
                            // their earlier values.
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject json = jArray.getJSONObject(i);
                                // getString turns a numeric 1 into "1", so the comparisons with
                                // "1" below hold whether the server sends numbers or text.
                                followingState = json.getString("following");
                                requestSentState = json.getString("requestsent");
                                blockState = json.getString("block");
                                lcMemberState = json.getString("lcmember");

                            }
                            // Block outranks following, which outranks a sent request. Example:
                            // block "0", following "1", requestsent "1" gives Following; all three
                            // "0" gives Follow.
                            if (blockState.equals("1")) {
                                statusText.setText("Blocked");
                                statusText.setBackgroundResource(R.drawable.mybgmk);
                                statusText.setTextColor(Color.parseColor("#FFB266"));
                            } else if (followingState.equals("1")) {
                                statusText.setText("Following");
                                statusText.setBackgroundResource(R.drawable.mybgm);
                                statusText.setTextColor(Color.parseColor("#CACFD2"));

                            } else if (requestSentState.equals("1")) {
                                statusText.setText("Requested");
                                statusText.setTextColor(context.getResources().getColor(R.color.orange1));
                                statusText.setBackgroundResource(R.drawable.mybgmk);
                            } else {
                                statusText.setText("Follow");
                                statusText.setTextColor(context.getResources().getColor(R.color.white));
                                statusText.setBackgroundResource(R.drawable.mydash_bg);
                            }
                            statusText.setVisibility(View.VISIBLE);


                        } else {
                            // When resultStatus is not true, reportStatus is shown as text in a
                            // short toast and statusText keeps whatever label it had.
                            Toast.makeText(context, j.getString("reportStatus"), Toast.LENGTH_SHORT).show();

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs after every reply, even a parse failure or a false status, so the
                    // status area appears even when the label was not updated.
                    requestLayout.setVisibility(View.VISIBLE);

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("err", "" + error.getMessage());
                }
            }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // The target goes in mobileNumbers as a single number, with userMobile as the
                    // follower.
                    params.put("mobileNumbers", mobileNo);
                    params.put("follower", userMobile);
                    params.put("whichapp", context.getResources().getString(R.string.organization));

                    Log.d("ContactParams", params.toString());
                    return params;
                }
            };
            requestQueue.add(strReq);
            strReq.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            strReq.setShouldCache(false);
        }
    }

    /**
     * Fetches the feed cards for riderId and rebuilds activityList from the reply. When status is
     * true, the list is cleared, each resultData entry becomes an ActivityModel chosen by its
     * category field, entries of other categories are skipped, and the adapter is notified once at
     * the end. Required keys are read with getString, getInt or getJSONArray, which throw when a
     * key is missing, so one malformed entry sends the whole load to the catch block and hides the
     * list. Each call in onCreate and its listeners checks the network first and shows the
     * no-network notice itself.
     */
    public void loadActivities(final String values, final String type) {
        if (NetworkUtil.isNetworkAvailable(this)) {
            // The overlay goes up before sending and is hidden first thing in the reply handler,
            // so it also disappears when parsing fails.
            loadingLayout.setVisibility(View.VISIBLE);
            StringRequest strReq = new StringRequest(Request.Method.POST, Config.activitiesUrl,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            Log.e("response", response);
                            try {
                                loadingLayout.setVisibility(View.GONE);
                                JSONObject j = new JSONObject(response);
                                String status = j.getString("status");
                                if (status.equalsIgnoreCase("true")) {
                                    // Cleared only after a true status, so a false status keeps
                                    // the previous cards in the list while the list view is
                                    // hidden.
                                    activityList.clear();
                                    JSONArray jArray = j.getJSONArray("resultData");


                                    for (int i = 0; i < jArray.length(); i++) {
                                        JSONObject json = jArray.getJSONObject(i);
                                        ActivityModel model = new ActivityModel();
                                        // A missing category stays "" and matches no branch, so
                                        // the entry is skipped; present values are trimmed before
                                        // matching.
                                        String category = "";
                                        if (json.has("category")) {
                                            category = json.getString("category").trim();
                                        }
                                        // Activity cards need most keys to be present. Only
                                        // aiFlag, syncType and timelineCardType are optional,
                                        // defaulting to "0", "" and "" respectively.
                                        if (category.equalsIgnoreCase("activity")) {
                                            model.setCategory(category);
                                            model.setPedSteps(json.getString("pedSteps"));
                                            model.setAvgSpeed(json.getString("avgspeed"));
                                            model.setDistance(json.getString("distance"));
                                            model.setRideDate(json.getString("rideDate"));
                                            model.setRideTime(json.getString("rideTime"));
                                            model.setActivityId(json.getString("activityID"));
                                            model.setChallengeId(json.getString("challengeID"));
                                            model.setElapsedTime(json.getString("elapsedTime"));
                                            model.setAccessType(json.getString("accessType"));
                                            model.setErrorText(json.getString("errorText"));
                                            model.setMapAccess(json.getString("mapRestrict"));
                                            model.setDataAccess(json.getString("dataRestrict"));
                                            model.setActivityMode(json.getString("activityMode"));
                                            model.setName(json.getString("name"));
                                            model.setLikeCount(json.getString("likeCount"));
                                            // likedbyme is read as an int and turned back into
                                            // text, so 1 or "1" both become "1". A non-numeric
                                            // value throws and fails the whole load.
                                            model.setLikedByMe(String.valueOf(json.getInt("likedbyme")));
                                            model.setCommentCount(json.getString("commentCount"));
                                            model.setReportCount(json.getString("reportCount"));
                                            model.setActivityName(json.getString("activityName"));
                                            model.setDescription(json.getString("description"));
                                            model.setChallengeName(json.getString("ChallengeName"));
                                            model.setCalories(json.getString("calories"));
                                            // Activity cards take the page-wide isOwnProfile
                                            // rather than comparing their own rider_id.
                                            model.setSame(isOwnProfile);
                                            model.setRiderId(json.getString("rider_id"));
                                            model.setWebUrl(json.getString("webUrl"));
                                            model.setMatchId(json.getString("matchID"));
                                            model.setVersus(json.getString("versus"));
                                            model.setOppRiderId(json.getString("oppRiderID"));
                                            model.setGoals(json.getString("goals"));
                                            model.setMoves(json.getString("moves"));
                                            model.setMatchResult(json.getString("matchResult"));
                                            model.setActivityBase(json.getString("activityBased"));
                                            model.setPace(json.getString("pace"));
                                            model.setSets(json.getString("sets"));
                                            if (json.has("aiFlag")) {
                                                model.setAiFlag(json.getString("aiFlag"));
                                            } else {
                                                model.setAiFlag("0");
                                            }
                                            // activityImages is required here. An empty array
                                            // still yields an empty list, so this branch always
                                            // hands the model a list.
                                            JSONArray json_array = json.getJSONArray("activityImages");
                                            ArrayList<String> list = new ArrayList<>();
                                            if (json_array.length() > 0) {
                                                Log.d("myAct", "" + json_array.length());
                                                for (int j1 = 0; j1 < json_array.length(); j1++) {
                                                    list.add(json_array.getString(j1));

                                                }
                                                model.setActivityImages(list);
                                            } else {
                                                model.setActivityImages(list);
                                            }
                                            if (json.has("syncType")) {
                                                String syncType = json.getString("syncType");
                                                // Only healthkit, in any case, is renamed to Apple
                                                // Health for display; every other sync type is kept
                                                // as sent.
                                                if (syncType.equalsIgnoreCase("healthkit")) {
                                                    syncType = "Apple Health";
                                                }
                                                model.setSyncType(syncType);
                                            } else {
                                                model.setSyncType("");
                                            }
                                            if (json.has("timelineCardType")) {
                                                model.setTimelineCardType(json.getString("timelineCardType"));
                                            } else {
                                                model.setTimelineCardType("");
                                            }

                                            // Ashta Chamma cards also need backgroundImage,
                                            // rounds, profileUrl, oppname and oppprofileUrl.
                                            // Quiz-mode cards need activityImage, myScore and
                                            // oppScore instead. Other activity cards read neither
                                            // set.
                                            if (json.getString("activityName").equalsIgnoreCase("Ashta Chamma")) {
                                                model.setBackgroundImage(json.getString("backgroundImage"));
                                                model.setRounds(json.getString("rounds"));
                                                if (json.getString("profileUrl") != null) {
                                                    model.setProfileIcon(json.getString("profileUrl"));
                                                } else {
                                                    model.setProfileIcon("");
                                                }
                                                model.setOppName(json.getString("oppname"));
                                                if (json.getString("oppprofileUrl") != null) {
                                                    model.setOppProfileIcon(json.getString("oppprofileUrl"));
                                                } else {
                                                    model.setOppProfileIcon("");
                                                }
                                            } else if (json.getString("activityMode").equalsIgnoreCase("Quiz")) {
                                                model.setActivityImage(json.getString("activityImage"));
                                                // An empty score becomes "0": myScore "" gives "0",
                                                // while "7" stays "7". The same applies to oppScore.
                                                if (json.getString("myScore").isEmpty()) {
                                                    model.setMyScore("0");
                                                } else {
                                                    model.setMyScore(json.getString("myScore"));
                                                }
                                                if (json.getString("oppScore").isEmpty()) {
                                                    model.setOppScore("0");
                                                } else {
                                                    model.setOppScore(json.getString("oppScore"));
                                                }
                                            }
                                        } else if (category.equalsIgnoreCase("carrom") || category.equalsIgnoreCase("Chess")) {
                                            // Carrom and chess cards keep the category text as
                                            // sent, since matching ignores case. timelineCardType
                                            // and matchResult are required here, unlike the
                                            // optional timelineCardType in some other branches,
                                            // and only chess cards read a description.
                                            model.setCategory(category);
                                            model.setActivityId(json.getString("activityID"));
                                            model.setRideDate(json.getString("rideDate"));
                                            model.setRideTime(json.getString("rideTime"));
                                            model.setChallengeId(json.getString("challengeID"));
                                            model.setChallengeName(json.getString("ChallengeName"));
                                            String riderId = json.getString("rider_id");
                                            model.setSame(isOwnProfile);
                                            model.setRiderId(riderId);
                                            model.setActivityMode(json.getString("activityMode"));
                                            model.setOppRiderId(json.getString("oppRiderID"));
                                            model.setLikeCount(json.getString("likeCount"));
                                            model.setLikedByMe(String.valueOf(json.getInt("likedbyme")));
                                            model.setCommentCount(json.getString("commentCount"));
                                            model.setReportCount(json.getString("reportCount"));
                                            model.setRounds(json.getString("rounds"));
                                            model.setTimelineCardType(json.getString("timelineCardType"));
                                            if (json.getString("myScore").isEmpty()) {
                                                model.setMyScore("0");
                                            } else {
                                                model.setMyScore(json.getString("myScore"));
                                            }
                                            if (json.getString("oppScore").isEmpty()) {
                                                model.setOppScore("0");
                                            } else {
                                                model.setOppScore(json.getString("oppScore"));
                                            }
                                            // An empty matchResult is replaced with fixed
                                            // placeholder text, so these cards never carry an
                                            // empty result.
                                            if (json.getString("matchResult").isEmpty()) {
                                                model.setMatchResult("Yet to be declare");
                                            } else {
                                                model.setMatchResult(json.getString("matchResult"));
                                            }
                                            model.setCoverImg(json.getString("coverImg"));
                                            model.setJoined(json.getString("Joined"));
                                            model.setBackgroundImage(json.getString("backgroundImage"));
                                            if (json.getString("profileUrl") != null) {
                                                model.setProfileIcon(json.getString("profileUrl"));
                                            } else {
                                                model.setProfileIcon("");
                                            }

                                            // isNull is true both for a missing key and for a JSON
                                            // null. Either case shows "-" for the names and an
                                            // empty icon for the opponent.
                                            if (!json.isNull("oppname")) {
                                                model.setOppName(json.getString("oppname"));
                                            } else {
                                                model.setOppName("-");
                                            }
                                            if (!json.isNull("name")) {
                                                model.setName(json.getString("name"));
                                            } else {
                                                model.setName("-");
                                            }

                                            if (json.isNull("oppprofileUrl")) {
                                                model.setOppProfileIcon("");
                                            } else {
                                                model.setOppProfileIcon(json.getString("oppprofileUrl"));
                                            }
                                            if (json.has("mobileNumber")) {
                                                model.setMobileNumber(json.getString("mobileNumber"));
                                            } else {
                                                model.setMobileNumber("");
                                            }
                                            if (category.equalsIgnoreCase("Chess")) {
                                                model.setDescription(json.getString("description"));
                                            }
                                        } else if (category.equalsIgnoreCase("aggregatecards")) {
                                            // Aggregate cards carry only the category and the raw
                                            // nested array; no rider id, ownership flag or counts
                                            // are set.
                                            model.setCategory(category);
                                            model.setAggregateCards(json.getJSONArray("aggregatecardslist"));
                                        } else if (category.equalsIgnoreCase("greeting")) {
                                            // Greeting cards reuse fields: companyLogo fills the
                                            // profile icon, organisation the name, and happyMoment
                                            // the challenge name. likedbyme is taken with
                                            // getString here, so a numeric 1 also becomes "1".
                                            model.setCategory(category);
                                            model.setRideDate(json.getString("rideDate"));
                                            model.setRideTime(json.getString("rideTime"));
                                            model.setProfileIcon(json.getString("companyLogo"));
                                            model.setName(json.getString("organisation"));
                                            model.setChallengeName(json.getString("happyMoment"));
                                            model.setRiderId(json.getString("rider_id"));
                                            model.setActivityId(json.getString("activityID"));
                                            model.setLikedByMe(json.getString("likedbyme"));
                                            model.setLikeCount(json.getString("likeCount"));
                                            model.setCommentCount(json.getString("commentCount"));
                                            model.setCreatedDate(json.getString("activityDate"));
                                            model.setChallengeId(json.getString("challengeID"));
                                            model.setMobileNumber("");
                                            String riderId = json.getString("rider_id");
                                            // Ownership is decided per card: rider_id equal to
                                            // currentRiderId, ignoring case, marks the card as the
                                            // viewer's own.
                                            if (riderId.equalsIgnoreCase(currentRiderId)) {
                                                model.setSame(true);
                                            } else {
                                                model.setSame(false);
                                            }
                                            model.setTimelineCardType(json.getString("timelineCardType"));
                                            JSONArray json_array = json.getJSONArray("activityImages");
                                            ArrayList<String> list = new ArrayList<>();
                                            if (json_array.length() > 0) {
                                                Log.d("myAct", "" + json_array.length());
                                                for (int j1 = 0; j1 < json_array.length(); j1++) {
                                                    list.add(json_array.getString(j1));

                                                }
                                                model.setActivityImages(list);
                                            } else {
                                                model.setActivityImages(list);
                                            }
                                        } else if (category.equalsIgnoreCase("Starsofmonth")) {
                                            // Star cards read challengeName with a lowercase c,
                                            // while activity and board-game cards read
                                            // ChallengeName. JSON keys are case-sensitive, so each
                                            // branch must use the spelling its entries carry.
                                            // These cards set no images or ride date.
                                            model.setCategory(category);
                                            model.setChallengeName(json.getString("challengeName"));
                                            model.setCoverImg(json.getString("coverImg"));
                                            model.setRiderId(json.getString("rider_id"));
                                            model.setActivityId(json.getString("activityID"));
                                            model.setLikedByMe(json.getString("likedbyme"));
                                            model.setLikeCount(json.getString("likeCount"));
                                            model.setCommentCount(json.getString("commentCount"));
                                            model.setCreatedDate(json.getString("activityDate"));
                                            String riderId = json.getString("rider_id");
                                            model.setProfileIcon(json.getString("profileUrl"));
                                            model.setName(json.getString("name"));
                                            if (json.has("mobileNumber")) {
                                                model.setMobileNumber(json.getString("mobileNumber"));
                                            } else {
                                                model.setMobileNumber("");
                                            }

                                            if (riderId.equalsIgnoreCase(currentRiderId)) {

                                                model.setSame(true);
                                            } else {
                                                model.setSame(false);
                                            }

                                        } else if (category.equalsIgnoreCase("sendaCard")) {
                                            // Send-a-card entries put quality into the activity
                                            // name and also read a description. companyLogo,
                                            // timelineCardType and mobileNumber are optional,
                                            // while activityImages is required.
                                            model.setCategory(category);
                                            if (json.has("mobileNumber")) {
                                                model.setMobileNumber(json.getString("mobileNumber"));
                                            } else {
                                                model.setMobileNumber("");
                                            }
                                            model.setName(json.getString("name"));
                                            String riderId = json.getString("rider_id");
                                            model.setRiderId(riderId);
                                            model.setCommentCount(json.getString("commentCount"));
                                            model.setLikeCount(json.getString("likeCount"));
                                            model.setLikedByMe(String.valueOf(json.getInt("likedbyme")));
                                            model.setChallengeName(json.getString("challengeName"));
                                            model.setActivityId(json.getString("activityID"));
                                            model.setCreatedDate(json.getString("activityDate"));
                                            model.setChallengeId(json.getString("challengeID"));
                                            if (json.has("companyLogo")) {


                                                model.setCompanyLogo(json.getString("companyLogo"));
                                            } else {
                                                model.setCompanyLogo("");
                                            }
                                            if (json.has("timelineCardType")) {
                                                model.setTimelineCardType(json.getString("timelineCardType"));
                                            } else {
                                                model.setTimelineCardType("");
                                            }
                                            if (riderId.equalsIgnoreCase(currentRiderId)) {

                                                model.setSame(true);
                                            } else {
                                                model.setSame(false);
                                            }
                                            if (json.getString("profileUrl") != null) {
                                                model.setProfileIcon(json.getString("profileUrl"));
                                            } else {
                                                model.setProfileIcon("");
                                            }
                                            model.setRideDate(json.getString("rideDate"));
                                            model.setRideTime(json.getString("rideTime"));
                                            model.setActivityName(json.getString("quality"));
                                            model.setDescription(json.getString("description"));
                                            JSONArray json_array = json.getJSONArray("activityImages");
                                            ArrayList<String> list = new ArrayList<>();
                                            if (json_array.length() > 0) {
                                                Log.d("myAct", "" + json_array.length());
                                                for (int j1 = 0; j1 < json_array.length(); j1++) {
                                                    list.add(json_array.getString(j1));

                                                }
                                                model.setActivityImages(list);
                                            } else {
                                                model.setActivityImages(list);
                                            }

                                        } else if (category.equalsIgnoreCase("wridlResult") || category.equalsIgnoreCase("wordGames") || category.equalsIgnoreCase("bullsnbears") || category.equalsIgnoreCase("hangman")) {
                                            // Word-game cards are the ones onItemClick opens.
                                            // points is stored through setMno. activityImages is
                                            // optional here: a missing key and an empty array both
                                            // leave an empty list.
                                            model.setCategory(category);
                                            if (json.has("mobileNumber")) {
                                                model.setMobileNumber(json.getString("mobileNumber"));
                                            } else {
                                                model.setMobileNumber("");
                                            }
                                            model.setName(json.getString("name"));
                                            String riderId = json.getString("rider_id");
                                            model.setRiderId(riderId);
                                            model.setCommentCount(json.getString("commentCount"));
                                            model.setLikeCount(json.getString("likeCount"));
                                            model.setLikedByMe(String.valueOf(json.getInt("likedbyme")));
                                            model.setChallengeName(json.getString("challengeName"));
                                            model.setActivityId(json.getString("activityID"));
                                            model.setCreatedDate(json.getString("activityDate"));
                                            model.setChallengeId(json.getString("challengeID"));
                                            if (json.has("timelineCardType")) {
                                                model.setTimelineCardType(json.getString("timelineCardType"));
                                            } else {
                                                model.setTimelineCardType("");
                                            }
                                            if (riderId.equalsIgnoreCase(currentRiderId)) {

                                                model.setSame(true);
                                            } else {
                                                model.setSame(false);
                                            }
                                            if (json.getString("profileUrl") != null) {
                                                model.setProfileIcon(json.getString("profileUrl"));
                                            } else {
                                                model.setProfileIcon("");
                                            }
                                            model.setRideDate(json.getString("rideDate"));
                                            model.setRideTime(json.getString("rideTime"));
                                            model.setWordsPlayed(json.getString("wordsPlayed"));
                                            model.setSuccessRate(json.getString("successRate"));
                                            model.setMno(json.getString("points"));

                                            ArrayList<String> list = new ArrayList<>();
                                            JSONArray json_array;
                                            if (json.has("activityImages")) {
                                                json_array = json.getJSONArray("activityImages");
                                                if (json_array.length() > 0) {
                                                    Log.d("myAct", "" + json_array.length());
                                                    for (int j1 = 0; j1 < json_array.length(); j1++) {
                                                        list.add(json_array.getString(j1));

                                                    }
                                                }
                                            }

                                            model.setActivityImages(list);
                                        } else {
                                            // unknown categories are not shown
                                            continue;
                                        }

                                        activityList.add(model);

                                    }

                                    // One notification after the loop covers the clearing and
                                    // every added card together.
                                    adapter.notifyDataSetChanged();


                                    loading = false;
                                    recyclerView.setVisibility(View.VISIBLE);
                                    noDataText.setVisibility(View.GONE);
                                    retryButton.setVisibility(View.GONE);


                                } else {
                                    // A false status hides the list and shows the no-data text
                                    // with the retry button. This branch doesn't set the text, so
                                    // it shows whatever noDataText last held.
                                    noDataText.setVisibility(View.VISIBLE);
                                    retryButton.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);


                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                // The list may be partly rebuilt when an entry fails, so the
                                // adapter is notified to keep it in step with activityList even
                                // though the view is then hidden.
                                adapter.notifyDataSetChanged();
                                recyclerView.setVisibility(View.GONE);
                                noDataText.setVisibility(View.VISIBLE);
                                retryButton.setVisibility(View.VISIBLE);
                                noDataText.setText(R.string.error_message);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("error", "" + error);
                    loadingLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    noDataText.setVisibility(View.VISIBLE);
                    retryButton.setVisibility(View.VISIBLE);
                    // The error listener and a parse failure replace the no data text with the
                    // error message.
                    noDataText.setText(R.string.error_message);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // values carries the page number as text, for example "1" from
                    // String.valueOf(page); the remaining fields were set in onCreate.
                    params.put("page", values);
                    params.put("rider_id", riderId);
                    params.put("challengeID", eventId);
                    params.put("user_id", currentRiderId);
                    params.put("activityMode", activityMode);
                    params.put("departmentID", departmentId);
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("MyActivitiesparam", "" + params);
                    return params;
                }

            };
            requestQueue.add(strReq);
            // Same single-attempt policy and no caching as the follow requests.
            strReq.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            strReq.setShouldCache(false);

        } else {
            // Offline, nothing is sent: the overlay is hidden and the current list stays on screen
            // without a notice.
            loadingLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
            retryButton.setVisibility(View.GONE);
        }
    }

    /**
     * Order matters here. context and requestQueue are set before any request can run. The mode
     * branch sets riderId, currentRiderId and mobileNo before loadContactStatus and loadActivities
     * read them. The adapter is attached before the first load, so its reply has a list to notify.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wordgame);
        // Most methods and listeners use context rather than this, so it must be set before
        // anything that shows a dialog or toast or sends a request.
        context = this;
        // One queue per activity instance, shared by every request method.
        requestQueue = Volley.newRequestQueue(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        requestLayout = findViewById(R.id.request_layout);
        progressBar = findViewById(R.id.req_progressbar);
        recyclerView = findViewById(R.id.recyclerview);
        loadingLayout = findViewById(R.id.rl_loading);
        noDataText = findViewById(R.id.tv_nodata);
        activityList = new ArrayList<>();
        retryButton = findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtil.isNetworkAvailable(context)) {
                    // Retry asks for the current page again; the reply replaces the whole list.
                    loadActivities(String.valueOf(page), "first");
                } else {
                    NetworkUtil.showNoNetwork(context);
                }
            }
        });
        viewProfileText = findViewById(R.id.view_profile);
        statusText = findViewById(R.id.request_Status);
        nameText = findViewById(R.id.tvname);
        pathList = new ArrayList<>();
        TextView appNameText = findViewById(R.id.app_name);
        // Cached once. blockUser and loadContactStatus send it as the follower, while the other
        // requests reread the key.
        userMobile = PrefsHelper.getString("mobileNumber", "appuser", this);
        int spanCount = 1;
        int spacing = getResources().getDimensionPixelOffset(R.dimen._6sdp);
        boolean includeEdge = true;
        itemDecoration = new GridSpacingDecoration(spanCount, spacing, includeEdge);
        eventId = PrefsHelper.getString("meventID", "", context);
        pageType = PrefsHelper.getString("type", "", context);
        String appName = PrefsHelper.getString("mname", "", context);
        activityMode = PrefsHelper.getString("mactivity", "", context);
        departmentId = PrefsHelper.getString("mdepartmentID", "", context);
        appNameText.setText(appName);
        // Three modes come from the type preference. leader reads the shown rider from riderID and
        // the viewer from mriderID, and may load the contact status. activities reads the same ids
        // but never loads it. Any other value uses riderID for both ids, so the page is the
        // viewer's own.
        if (pageType.equalsIgnoreCase("leader")) {
            riderId = PrefsHelper.getString("riderID", "", this);
            currentRiderId = PrefsHelper.getString("mriderID", "", context);
            activityType = PrefsHelper.getString("mactivity", "", context);
            keyValue = PrefsHelper.getString("key", "", context);
            // Equal ids, ignoring case, mean the viewer opened their own leader entry.
            isOwnProfile = riderId.equalsIgnoreCase(currentRiderId);
            Log.e("Leader RiderID", currentRiderId);
            // The name row is shown only when a name is stored; its text is set either way.
            if (!PrefsHelper.getString("ridername", "", context).equals("")) {
                nameText.setVisibility(View.VISIBLE);
            }
            nameText.setText(PrefsHelper.getString("ridername", "", context));
            mobileNo = PrefsHelper.getString("mmobno", "", this);
            Log.d("mobileno", mobileNo + "," + userMobile);
            // For another rider with no stored number there is nothing to follow, so the profile
            // link and the whole request layout are hidden. Otherwise the link is shown and the
            // contact status is fetched.
            if (!riderId.equalsIgnoreCase(currentRiderId)) {
                if (mobileNo.equalsIgnoreCase("")) {
                    viewProfileText.setVisibility(View.GONE);
                    requestLayout.setVisibility(View.GONE);
                } else {
                    viewProfileText.setVisibility(View.VISIBLE);

                    // onCreate already runs on the UI thread, where runOnUiThread executes the
                    // Runnable at once, so the status request is queued here, before the first
                    // list request.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadContactStatus(mobileNo, statusText);
                        }
                    });
                }

            } else {
                // Own entry: no profile link or status button is shown.
                viewProfileText.setVisibility(View.GONE);
                statusText.setVisibility(View.GONE);
            }
        } else if (pageType.equalsIgnoreCase("activities")) {
            riderId = PrefsHelper.getString("riderID", "", this);
            currentRiderId = PrefsHelper.getString("mriderID", "", context);
            activityType = PrefsHelper.getString("mactivity", "", context);
            isOwnProfile = riderId.equalsIgnoreCase(currentRiderId);
            Log.e("Leader RiderID", currentRiderId);
            nameText.setVisibility(View.VISIBLE);
            nameText.setText(PrefsHelper.getString("ridername", "", context));

        } else {
            currentRiderId = PrefsHelper.getString("riderID", "", this);
            activityType = PrefsHelper.getString("type", "", context);
            keyValue = PrefsHelper.getString("key", "", context);
            riderId = currentRiderId;
            isOwnProfile = true;
            Log.e("Pref RiderID", riderId);
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Opens FriendProfileActivity for mobileNo, passed as the extra friendnum.
        viewProfileText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FriendProfileActivity.class);
                intent.putExtra("friendnum", mobileNo);
                startActivity(intent);
            }
        });


        // Pull-to-refresh reloads from page 1.
        SmartRefreshLayout refreshLayout = findViewById(R.id.smartRefresh);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Closes the refresh header after a 2000 ms delay, independent of when the reload
                // finishes.
                refreshlayout.finishRefresh(2000);
                loadingLayout.setVisibility(View.GONE);
                page = 1;
                if (NetworkUtil.isNetworkAvailable(context)) {
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        loadActivities(String.valueOf(page), "first");
                    } else {
                        NetworkUtil.showNoNetwork(context);
                    }
                }
            }
        });

        layoutManager = new MyCustomLayoutManager(context);
        // The adapter holds the same activityList instance that loadActivities refills.
        adapter = new MyActivitiesAdapter(this, activityList, this, this);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

        // The first load starts here, after the adapter is attached.
        if (NetworkUtil.isNetworkAvailable(context)) {
            loadActivities(String.valueOf(page), "first");
        } else {
            NetworkUtil.showNoNetwork(context);
        }
        // Routes each tap by the button's current label. Following opens the block-or-unfollow
        // dialog, Follow sends a follow request straight away, and Blocked and Requested first ask
        // for confirmation. Any other label does nothing.
        statusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String buttonTitle = statusText.getText().toString().trim();
                if (buttonTitle.equalsIgnoreCase("Following")) {
                    showBlockOrUnfollowDialog(mobileNo, progressBar, statusText);
                } else if (buttonTitle.equalsIgnoreCase("Follow")) {
                    // The button is swapped for the progress bar before the request, so it cannot
                    // be tapped again until the callback restores it.
                    statusText.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    sendFollowRequest(mobileNo, progressBar, statusText);
                } else if (buttonTitle.equalsIgnoreCase("Blocked")) {
                    androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder
                            = new androidx.appcompat.app.AlertDialog.Builder(context
                    );
                    // The prompt comes from the unblock_msg preference, falling back to the
                    // unblock string resource; the Requested branch does the same with
                    // cancelRequest_msg.
                    alertDialogBuilder.setMessage(PrefsHelper.getString("unblock_msg", context.getResources().getString(R.string.unblock), context));
                    // Not cancelable, so only Yes or No can close it.
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(
                                DialogInterface dialog, int id) {
                            dialog.dismiss();
                            // Same swap as for Follow; unblockUser's callbacks restore the button.
                            statusText.setVisibility(View.GONE);
                            progressBar.setVisibility(View.VISIBLE);
                            unblockUser(mobileNo, progressBar, statusText);
                        }
                    });
                    alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    androidx.appcompat.app.AlertDialog alertDialog
                            = alertDialogBuilder.create();
                    alertDialog.show();
                } else if (buttonTitle.equalsIgnoreCase("Requested")) {
                    androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder
                            = new androidx.appcompat.app.AlertDialog.Builder(context
                    );
                    alertDialogBuilder.setMessage(PrefsHelper.getString("cancelRequest_msg", context.getResources().getString(R.string.cancelRequest), context));
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(
                                DialogInterface dialog, int id) {
                            dialog.dismiss();
                            statusText.setVisibility(View.GONE);
                            progressBar.setVisibility(View.VISIBLE);
                            cancelFollowRequest(mobileNo, progressBar, statusText);
                        }
                    });
                    alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    androidx.appcompat.app.AlertDialog alertDialog
                            = alertDialogBuilder.create();
                    alertDialog.show();
                }
            }
        });
    }
}
