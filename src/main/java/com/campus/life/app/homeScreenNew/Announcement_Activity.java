/*
 * Fetches announcement popups for the stored rider with a POST request, lists them in a single
 * column, and when the adapter calls showPopup opens a dialog whose actions lead to an in-app web
 * view, the device browser or another app screen. It also acts as the pending-request listener.
 * Items of type pay or nopay first post an invite action, then either open the payment screen or
 * assign the group. Other items go straight to group assignment. Pull-to-refresh reruns the list
 * load. Every request here goes through one lazily created Volley queue, which onDestroy stops and
 * drops.
 */
package com.campus.life.app.homeScreenNew;

import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.MyGroups.Payment_Details_Screen;
import com.campus.life.app.lcSports.home.MasterMainActivity;
import com.campus.life.app.lcSports.home.SportsMainActivity;
import com.campus.life.app.lcSports.leagues.LeagueMainActivity;
import com.campus.life.app.lcSports.leagues.WebViewActivitypopup;

import app.feed.PopupAdapter;
import app.models.ChallengeList;
import adapter.PendingRequestAdapter;
import app.challenge.model2.ActivityItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Announcement_Activity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, PendingRequestAdapter.PendingRequestActionListener , PopupAdapter.PopupListener {
    Context context;
    TextView titleView;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefresh;
    RelativeLayout progressLayout;
    String riderId;
    LinearLayout noDataLayout;
    TextView noDataText;
    /**
     * Created on first use by getRequestQueue and cleared in onDestroy, so it can be null both
     * before the first request and after destruction.
     */
    private RequestQueue requestQueue;

    /**
     * Builds the queue only when none exists. Every request in this screen then shares one queue,
     * and a call after onDestroy makes a fresh one.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    /**
     * Asks the server to assign the rider to a group, sending the category as given. On a true
     * result it shows the server message, returns to the home screen and closes this one. On a
     * false result it shows the message and stays.
     */
    public void sendGroupRequest(final String group_id, final String survey) {
        if (NetworkUtil.isNetworkAvailable(this)) {

            RequestQueue queue = getRequestQueue();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.ASSIGN_GROUP_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("pending_response", response);

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Both keys are required. If either is missing, getString throws, the
                        // catch below only prints the trace, and the user sees no toast.
                        String res = jsonObject.getString("resultStatus");
                        String res_msg = jsonObject.getString("reportStatus");
                        // The flag comes back as text and is matched without case, so "TRUE" and
                        // "true" both count as success.
                        if (res.equalsIgnoreCase("true")) {
                            Toast.makeText(context, res_msg, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(context, HomeScreenV2.class);
                            // CLEAR_TOP means that if the home screen is already in the task, the
                            // activities above it are removed instead of a second copy being
                            // stacked.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(context, res_msg, Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // A network or server error shows a fixed message only. Nothing is retried
                    // from here.
                    Toast.makeText(context, "Unable to complete the request. Please try again.", Toast.LENGTH_SHORT).show();
                }
            }) {

                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("rider_id", riderId);
                    params.put("groupID", group_id);
                    params.put("category", survey);
                    params.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("assaignparam", "" + params);
                    return params;
                }
            };

            queue.add(stringRequest);

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
        } else {
            NetworkUtil.showNoInternet(context);
        }

    }

    /**
     * Loads the popup list and replaces the adapter on each success, so a refresh shows only the
     * newest server list. The swipe spinner and the centre progress view are hidden on every
     * outcome: success, empty result, parse failure, error or no network.
     */
    public void loadPopupList() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            RequestQueue queue = getRequestQueue();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.POPUP_LIST_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("popuplist_response", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray objectArray = null;
                        // In this response the success flag is under "response" and the item array
                        // under "resultStatus", unlike the assign call above, where "resultStatus"
                        // holds the flag.
                        String resultStatus = jsonObject.getString("response");
                        if (resultStatus.trim().equalsIgnoreCase("true")) {
                            noDataLayout.setVisibility(View.GONE);
                            // getJSONArray throws if the flag is true but the array is missing.
                            // The catch then skips the list update, and the lines after the try
                            // still stop the spinners.
                            objectArray = jsonObject.getJSONArray("resultStatus");
                            ArrayList<ChallengeList> items = new ArrayList<>();
                            for (int i = 0; i < objectArray.length(); i++) {


                                JSONObject object = objectArray.getJSONObject(i);
                                ChallengeList item = new ChallengeList();
                                // The server fields are stored in ChallengeList setters whose
                                // names differ from their meaning: challengeID goes to title,
                                // challengeName to link, category to heading, popupImage to
                                // description, popupText to message, webUrl to footnote and
                                // screenCategory to status. showPopup reads them back through the
                                // same mapping, so a change on one side must be matched on the
                                // other.
                                item.setTitle(object.getString("challengeID").trim());
                                item.setLink(object.getString("challengeName").trim());
                                item.setHeading(object.getString("category").trim());
                                item.setDescription(object.getString("popupImage").trim());
                                item.setMessage(object.getString("popupText").trim());
                                item.setFootnote(object.getString("webUrl").trim());
                                item.setStatus(object.getString("screenCategory").trim());
                                items.add(item);

                            }
                            // A new adapter and layout manager are built on each successful load,
                            // with one column. The adapter gets this activity as its
                            // PopupListener, which is how showPopup is reached.
                            PopupAdapter adapter = new PopupAdapter(items, context,Announcement_Activity.this);
                            GridLayoutManager layoutManager = new GridLayoutManager(Announcement_Activity.this, 1);
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setAdapter(adapter);
                            recyclerView.setNestedScrollingEnabled(false);
                        } else {
                            // On a false flag, only the empty-state message is shown. The adapter
                            // is not replaced here.
                            progressLayout.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                            noDataText.setText("No Announcements Found");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // These run after the try/catch, so they also run when parsing fails partway.
                    swipeRefresh.setRefreshing(false);
                    progressLayout.setVisibility(View.GONE);
                }
            }, new Response.ErrorListener() {
                // Errors only stop the spinners. No message is shown and the list already on
                // screen stays.
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    swipeRefresh.setRefreshing(false);
                    progressLayout.setVisibility(View.GONE);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("rider_id", riderId);
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("param", "" + params);
                    return params;
                }
            };

            queue.add(stringRequest);

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
        } else {
            // Without a network no request is made, but the refresh spinner must still be stopped
            // or it would keep turning after a pull.
            swipeRefresh.setRefreshing(false);
            progressLayout.setVisibility(View.GONE);
            NetworkUtil.showNoInternet(context);
        }
    }


    /**
     * Routes a pending-request action. For pay or nopay items it posts the action first. When the
     * server agrees and the action is accept, a pay item opens the payment screen with fee and
     * groupId, and a nopay item goes to sendGroupRequest with category "nopay". When the server
     * agrees and the action is anything else, the screen closes with the server message. When the
     * server refuses, accept shows the message in an alert and any other action closes the screen.
     * Every other action type skips the invite call.
     */
    @Override
    public void onRequestAction(ActivityItem item, String action) {

        if (item.getActionType().equalsIgnoreCase("pay") || item.getActionType().equalsIgnoreCase("nopay")) {
            if (NetworkUtil.isNetworkAvailable(context)) {
                // The progress dialog stays up until a response or an error arrives, and it is
                // cancelled on each of those paths.
                final ProgressDialog dialog = new ProgressDialog(context);
                dialog.setMessage("Checking Please wait...");
                dialog.show();
                RequestQueue queue = getRequestQueue();
                StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.GROUP_INVITE_ACTION_URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("ac_response", response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String res = jsonObject.getString("status");
                            String res_msg = jsonObject.getString("message");
                            if (res.equalsIgnoreCase("true")) {
                                // Matched without case against the literal "accept". Any other
                                // action string, for example "decline", goes to the else branches.
                                if (action.equalsIgnoreCase("accept")) {
                                    if (item.getActionType().equalsIgnoreCase("pay")) {
                                        Intent intent = new Intent(context, Payment_Details_Screen.class);
                                        intent.putExtra("fee", item.getFee());
                                        intent.putExtra("groupId", item.getGroupId());
                                        context.startActivity(intent);
                                    } else {
                                        sendGroupRequest(item.getGroupId(), item.getActionType());
                                    }
                                } else {
                                    finish();
                                    Toast.makeText(context, res_msg, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if (action.equalsIgnoreCase("accept")) {
                                    // This alert's variable exists only inside this block. The
                                    // dialog.cancel below therefore closes the progress dialog,
                                    // not the alert.
                                    final AlertDialog dialog = new AlertDialog.Builder(context).create();
                                    dialog.setTitle("Stridely");
                                    dialog.setMessage(res_msg);
                                    dialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.show();
                                } else {
                                    finish();

                                }
                            }
                            dialog.cancel();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dialog.cancel();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.cancel();
                    }
                }) {

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("groupID", item.getGroupId());
                        // The mobile number comes from stored preferences through PrefsHelper, not
                        // from the item.
                        params.put("mobileNumber", PrefsHelper.getString2("mobileNumber", "stridely", context));
                        params.put("type", action);
                        params.put("whichapp", context.getResources().getString(R.string.organization));


                        Log.e("param", "" + params);
                        return params;
                    }
                };

                queue.add(stringRequest);

                stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));

            } else {
                NetworkUtil.showNoInternet(context);
            }

        } else {
            // Types other than pay and nopay need no invite call and go straight to group
            // assignment with their own type as the category.
            sendGroupRequest(item.getGroupId(), item.getActionType());
        }
    }

    /**
     * Binds the views, reads the rider id from preferences, sets the toolbar as the action bar
     * with an up arrow and no title text, and starts the first load. The load reads riderId, so it
     * must be set before loadPopupList runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_based_activities);
        context = this;
        recyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        titleView = (TextView) findViewById(R.id.tv_appname);
        swipeRefresh.setOnRefreshListener(this);
        progressLayout = (RelativeLayout) findViewById(R.id.rl_progress_center);
        noDataLayout = findViewById(R.id.ll_nodata);
        noDataText = findViewById(R.id.tv_nodata);
        titleView.setText("Announcements");
        riderId = PrefsHelper.getString2("riderID", "", this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because a toolbar was set as the action bar on the
        // line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        loadPopupList();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow arrives as android.R.id.home and simply closes this screen.
            case android.R.id.home:
                finish();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Shows one announcement as a centred custom dialog. An empty image URL hides the image, and
     * otherwise Glide loads it with a placeholder for both loading and failure. Empty text hides
     * the text view. A category of "dontknow" or empty hides the learn-more button. Tapping the
     * button, the image or the text runs handleBannerAction with the category as the event; the
     * close icon only dismisses.
     */
    @Override
    public void showPopup(ChallengeList list) {
        androidx.appcompat.app.AlertDialog.Builder builder;
        final String AppUrl = list.getDescription();
        final String popupText = list.getMessage();
        // The heading holds the server's category field and is used as the event type in
        // handleBannerAction.
        final String deepLink = list.getHeading();
        final String bettinId = list.getTitle();
        final String objectiveName = list.getLink();
        final String link = list.getFootnote();
        final String status = list.getStatus();
        builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        LayoutInflater inflater = getLayoutInflater();
        final View view = inflater.inflate(R.layout.homescreen_popup, null);
        builder.setView(view);
        final TextView text = (TextView) view.findViewById(R.id.poptext);
        TextView learnMore = (TextView) view.findViewById(R.id.bt_learnmore);
        ImageView close = (ImageView) view.findViewById(R.id.close);
        ImageView popImage = (ImageView) view.findViewById(R.id.pop_image);
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.placeholder1)
                .error(R.drawable.placeholder1)
                .priority(Priority.HIGH);
        if (deepLink.equalsIgnoreCase("dontknow") || deepLink.equalsIgnoreCase("")) {
            learnMore.setVisibility(View.GONE);
        }
        if (popupText.equals("")) {
            text.setVisibility(View.GONE);
        }
        if (AppUrl.equals("")) {
            popImage.setVisibility(View.GONE);
        } else {
            Glide.with(context).load(AppUrl).apply(options).into(popImage);
        }
        text.setText(popupText);
        final androidx.appcompat.app.AlertDialog dialog = builder.create();
        // Not cancelable, so back presses and outside taps do not close it. Only the close icon or
        // one of the three action views does.
        dialog.setCancelable(false);
        WindowManager.LayoutParams wmlp;
        Window window = dialog.getWindow();
        // A transparent window background lets the inflated layout's own shape show. The window is
        // centred at content width, moved down by 60 pixels from centre, and the dim layer behind
        // it is removed.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        wmlp = window.getAttributes();
        wmlp.windowAnimations = R.style.DialogTheme;
        wmlp.gravity = Gravity.CENTER;
        wmlp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wmlp.y = 60;
        // Clears only the dim flag and keeps every other window flag as it was.
        wmlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wmlp);
        dialog.show();
        // The button, the image and the text all run the same action and then cancel the dialog,
        // so the popup never stays open after navigating.
        learnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBannerAction(deepLink, link, bettinId, objectiveName, AppUrl, status);
                dialog.cancel();
            }
        });
        popImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBannerAction(deepLink, link, bettinId, objectiveName, AppUrl, status);
                dialog.cancel();
            }
        });
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBannerAction(deepLink, link, bettinId, objectiveName, AppUrl, status);
                dialog.cancel();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Chooses a destination from the event type, matched without case. "webview" opens the in-app
     * web view, "appview" picks a screen by status, and "browser" hands the URL to an external
     * app. The URL cases need a non-empty URL, and any other event or status does nothing.
     * Example: event "appview" with status "league" stores the event values, then opens the league
     * screen with departmentID set to eventId.
     */
    public void handleBannerAction(String event, String webUrl, String eventId, String name, String banner, String status) {
        if (event.equalsIgnoreCase("webview")) {
            if (!webUrl.equals("")) {
                Intent intent = new Intent(context, WebViewActivitypopup.class);
                intent.putExtra("webUrl", webUrl);
                startActivity(intent);
            }
        } else if (event.equalsIgnoreCase("appview")) {
            // Returns to the home screen with extra "from" set to "search". CLEAR_TOP removes
            // screens stacked above an existing home screen.
            if (status.equalsIgnoreCase("search")) {
                Intent intent = new Intent(context, HomeScreenV2.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("from", "search");
                context.startActivity(intent);
            } else if (status.equalsIgnoreCase("reward")) {
                Intent intent = new Intent(context, Individual_Rewards.class);
                intent.putExtra("category", "amount");
                startActivity(intent);
            } else if (status.equalsIgnoreCase("event") || status.equalsIgnoreCase("league") || status.equalsIgnoreCase("masterLeague")) {

                // For the three sport screens, the id, banner, name and an empty leader value are
                // saved in the "MyPref" preferences before the screen starts. apply writes
                // asynchronously but updates the in-memory values at once.
                SharedPreferences preferences = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("eventID", eventId);
                editor.putString("banner", banner);
                editor.putString("eventName", name);
                editor.putString("leader", "");
                editor.apply();
                if (status.equalsIgnoreCase("event")) {
                    Intent intent = new Intent(context, SportsMainActivity.class);
                    context.startActivity(intent);
                } else if (status.equalsIgnoreCase("league")) {
                    // Only the league screen also gets the id and name as intent extras, with the
                    // id under the key departmentID.
                    Intent intent = new Intent(context, LeagueMainActivity.class).putExtra("departmentID", eventId).putExtra("name", name);
                    startActivity(intent);
                } else if (status.equalsIgnoreCase("masterLeague")) {
                    Intent intent = new Intent(context, MasterMainActivity.class);
                    context.startActivity(intent);
                }


            }

        } else if (event.equalsIgnoreCase("browser")) {
            if (!webUrl.equals("")) {
                // ACTION_VIEW asks the system for any app that handles the URL. If none exists,
                // the ActivityNotFoundException is only printed and the popup has already been
                // told to close.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(webUrl));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }

        }


    }


    /**
     * The swipe gesture starts the spinner itself. loadPopupList stops it on every outcome.
     */
    @Override
    public void onRefresh() {
        loadPopupList();
    }

    /**
     * Stopping the queue halts its dispatch threads for this screen. Nulling it lets
     * getRequestQueue build a fresh queue if anything asks again.
     */
    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

}
