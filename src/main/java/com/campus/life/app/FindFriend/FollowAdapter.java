/*
 * Shows a list of contacts, each with a follow-state button, and turns taps on that button into
 * follow, request, cancel, unfollow, block or unblock calls to the server. onBindViewHolder reads
 * four string flags on each Contact to choose the button label, and the click handler then routes
 * on that label text. Each network method posts form parameters through one shared Volley queue.
 * On success it rewrites the label and the matching flag in items, so a later rebind shows the
 * same state. showActionDialog and the static listener classes chain a custom dialog and a yes/no
 * confirmation before blockUser or unfollowUser runs.
 */
package com.campus.life.app.FindFriend;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.util.NetworkUtil;
import app.util.PrefsHelper;

import com.campus.life.app.Config;
import com.campus.life.app.R;

import contacts.Contact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * Row adapter for the follow list; Filterable so a FriendFilter built over allItems can narrow
 * what is shown.
 */
public class FollowAdapter extends RecyclerView.Adapter<FollowAdapter.FollowViewHolder> implements
        Filterable {

    /**
     * Rows currently shown. getItemCount and every server callback index into this list, so a
     * position passed to a network method must refer to it.
     */
    ArrayList<Contact> items;
    /**
     * List handed to FriendFilter in getFilter. The constructor points it at the same list as
     * items, replacing the empty list created here.
     */
    ArrayList<Contact> allItems = new ArrayList<Contact>();

    Context context;
    /**
     * Signed-in user's number. It is filled by each FollowViewHolder constructor, not here, so it
     * is null until the first holder is built. onBindViewHolder compares it with each row's phone,
     * and blockUser sends it as the follower.
     */
    String mobileNumber;
    FriendFilter filter;
    /**
     * Read from the eventID preference when a holder is built and sent only by requestFollow as
     * challengeID; empty until then.
     */
    String eventId = "";
    /**
     * Receives taps on a row's name. onBindViewHolder calls it without a null check, so callers
     * must pass a listener.
     */
    OnUserClickListener listener;
    SharedPreferences preferences;

    /**
     * Callback for opening a contact from the list; the adapter passes the Contact bound to the
     * tapped row.
     */
    public interface OnUserClickListener {
        void onUserClick(Contact contact);
    }

    /**
     * Keeps the caller's list as given, without copying it. Flag changes the adapter makes on its
     * Contact objects are therefore visible through the caller's list too.
     */
    public FollowAdapter(Context context, ArrayList<Contact> items,OnUserClickListener listener) {
        this.context = context;
        this.items = items;
        allItems = items;
        this.listener=listener;
    }

    /**
     * Static, so every adapter in the process shares one Volley queue and its dispatcher threads
     * instead of creating a new set per list.
     */
    private static RequestQueue requestQueue;

    /**
     * Creates the queue on first use from the application context, so the shared static queue does
     * not keep a screen's context alive. Not synchronized; in this code it is only reached from
     * click and dialog callbacks on the main thread.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Posts an unfollow for number. Every outcome hides progressBar and makes textView2 visible
     * again: success, a refusal, unparsable text, a network error, or no connection.
     */
    final void unfollowUser(final String number, final ProgressBar progressBar, final TextView textView2, final int itemPos) {
        if (NetworkUtil.isConnected(context)) {
            RequestQueue requestQueue = getRequestQueue();
            String url = Config.L0;

            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    progressBar.setVisibility(View.GONE);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getString throws if either key is missing. That lands in the catch and
                        // shows the toast instead of the alert. reportStatus is read even when the
                        // call succeeds.
                        String resultStatus = jsonObject.getString("resultStatus");
                        String reportStatus = jsonObject.getString("reportStatus");

                        // Only the exact lowercase text "true" counts as success. Any other value
                        // shows reportStatus in an alert that cannot be cancelled, and leaves the
                        // label and flags unchanged.
                        if (resultStatus.equals("true")) {
                            textView2.setText("Follow");
                            textView2.setEnabled(true);
                            textView2.setClickable(true);
                            textView2.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                            textView2.setBackgroundResource(R.drawable.my_button_bg);
                            // Clearing the following flag on the backing Contact keeps the row
                            // showing Follow when RecyclerView rebinds it. itemPos is the position
                            // captured when the action dialog opened, so it must still point at
                            // the same contact.
                            items.get(itemPos).setAddress("0");
                        }
                        else {
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                            builder1.setMessage(reportStatus);
                            builder1.setCancelable(false);
                            builder1.setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            AlertDialog alert11 = builder1.create();
                            alert11.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();
                    }
                    // Runs after the success path, the refusal path and a parse failure, so the
                    // label always comes back once a reply arrives.
                    textView2.setVisibility(View.VISIBLE);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(context, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();
                    progressBar.setVisibility(View.GONE);
                    textView2.setVisibility(View.VISIBLE);
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> MyData = new HashMap<String, String>();
                    // The user's number is read from preferences at send time, with "guest" as the
                    // default. whichapp comes from the organization string resource.
                    MyData.put("follower", PrefsHelper.getString2("mobileNumber","guest",context)); //Add the data you'd like to send to the server.
                    MyData.put("following", number);
                    MyData.put("whichapp",context.getResources().getString(R.string.organization));
                    Log.e("mm", MyData.toString());
                    return MyData;
                }
            };

            requestQueue.add(stringRequest);
            // A negative retry count means a failed attempt is not sent again, so the error
            // listener fires after the first failure. Caching is off, so each tap reaches the
            // server instead of replaying an earlier reply.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
            stringRequest.setShouldCache(false);
        }
        else {
            // Offline: the label is restored at once, the spinner hidden, and no request is
            // queued.
            progressBar.setVisibility(View.GONE);
            textView2.setVisibility(View.VISIBLE);
            NetworkUtil.showNoInternet(context);
        }
    }

    /**
     * Reached from the unblock confirmation in onBindViewHolder. On success the row becomes
     * Following: the blocked flag is cleared and the following flag set, so a rebind shows
     * Following rather than Blocked. Parameters, retry settings and error handling match
     * unfollowUser; only the endpoint and the success state differ.
     */
    final void followUser(final String number, final ProgressBar progressBar, final TextView textView2, final int itemPos) {
        if (NetworkUtil.isConnected(context)) {
            RequestQueue requestQueue = getRequestQueue();
            String url = Config.K0;

            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    progressBar.setVisibility(View.GONE);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String resultStatus = jsonObject.getString("resultStatus");
                        String reportStatus = jsonObject.getString("reportStatus");

                        if (resultStatus.equals("true")) {
                            textView2.setText("Following");
                            textView2.setEnabled(true);
                            textView2.setClickable(true);
                            textView2.setTextColor(Color.parseColor("#717D7E"));
                            textView2.setBackgroundResource(R.drawable.mybgm);
                           // Both flags must change. onBindViewHolder checks the blocked flag
                           // first, so a blocked flag left at "1" would keep the row on Blocked.
                           items.get(itemPos).setEmail("0");
                            items.get(itemPos).setAddress("1");
                        }
                        else {
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                            builder1.setMessage(reportStatus);
                            builder1.setCancelable(false);
                            builder1.setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            AlertDialog alert11 = builder1.create();
                            alert11.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();
                    }
                    textView2.setVisibility(View.VISIBLE);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(context, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();
                    progressBar.setVisibility(View.GONE);
                    textView2.setVisibility(View.VISIBLE);
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> MyData = new HashMap<String, String>();
                    MyData.put("follower", PrefsHelper.getString2("mobileNumber","guest",context)); //Add the data you'd like to send to the server.
                    MyData.put("following", number);
                    MyData.put("whichapp",context.getResources().getString(R.string.organization));
                    Log.e("mm", MyData.toString());
                    return MyData;
                }
            };

            requestQueue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
            stringRequest.setShouldCache(false);
        }
        else {
            progressBar.setVisibility(View.GONE);
            textView2.setVisibility(View.VISIBLE);
            NetworkUtil.showNoInternet(context);
        }
    }

    /**
     * Withdraws a pending request. On success the label returns to Follow and the requested flag
     * goes back to "0". On rebind, onBindViewHolder then falls through to its Follow branch,
     * unless the following flag is set.
     */
    final void cancelFollowRequest(final String number, final ProgressBar progressBar, final TextView textView2, final int itemPos) {
        if (NetworkUtil.isConnected(context)) {
            RequestQueue requestQueue = getRequestQueue();
            String url = Config.b1;

            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    progressBar.setVisibility(View.GONE);
                    Log.d("cancelreq",response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String resultStatus = jsonObject.getString("resultStatus");
                        String reportStatus = jsonObject.getString("reportStatus");

                        if (resultStatus.equals("true")) {
                            textView2.setText("Follow");
                            textView2.setEnabled(true);
                            textView2.setClickable(true);
                            textView2.setTextColor(Color.parseColor("#049C38"));
                            textView2.setBackgroundResource(R.drawable.my_button_bg);
                            items.get(itemPos).setPhotoUri("0");
                        }
                        else {
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                            builder1.setMessage(reportStatus);
                            builder1.setCancelable(false);
                            builder1.setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            AlertDialog alert11 = builder1.create();
                            alert11.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();
                    }
                    textView2.setVisibility(View.VISIBLE);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(context, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();
                    progressBar.setVisibility(View.GONE);
                    textView2.setVisibility(View.VISIBLE);
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> MyData = new HashMap<String, String>();
                    MyData.put("follower", PrefsHelper.getString2("mobileNumber","guest",context)); //Add the data you'd like to send to the server.
                    MyData.put("following", number);
                    MyData.put("whichapp",context.getResources().getString(R.string.organization));
                    Log.e("mm", MyData.toString());
                    return MyData;
                }
            };

            requestQueue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
            stringRequest.setShouldCache(false);
        }
        else {
            progressBar.setVisibility(View.GONE);
            textView2.setVisibility(View.VISIBLE);
            NetworkUtil.showNoInternet(context);
        }
    }

    /**
     * Sends a follow for number together with the stored event id, and lets the server decide the
     * result. A following field of "1" means the follow took effect at once. Any other value means
     * it is pending, so the row shows Requested and sets the requested flag instead.
     */
    final void requestFollow(final String number, final ProgressBar progressBar, final TextView textView2, final int itemPos) {
        if (NetworkUtil.isConnected(context)) {
            RequestQueue requestQueue = getRequestQueue();
            String url = Config.w0;

            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    Log.d("followrespo",response);
                    progressBar.setVisibility(View.GONE);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String resultStatus = jsonObject.getString("resultStatus");
                        String reportStatus = jsonObject.getString("reportStatus");
                        // Required even when resultStatus is not "true". If the key is absent,
                        // getString throws and the user sees the generic toast rather than the
                        // reportStatus alert.
                        String following=jsonObject.getString("following");

                        if (resultStatus.equals("true")) {
                            // Example: a reply with resultStatus "true" and following "1" gives
                            // the label Following and address "1". The same reply with following
                            // "0" gives Requested and photoUri "1".
                            if(following.equalsIgnoreCase("1")) {
                                textView2.setText("Following");
                                textView2.setEnabled(true);
                                textView2.setClickable(true);
                                textView2.setBackgroundResource(R.drawable.mybgm);
                                textView2.setTextColor(Color.parseColor("#717D7E"));
                                textView2.setVisibility(View.VISIBLE);
                                items.get(itemPos).setAddress("1");
                            }
                            else {
                                textView2.setText("Requested");
                                textView2.setEnabled(true);
                                textView2.setClickable(true);
                                textView2.setTextColor(Color.parseColor("#FFB266"));
                                textView2.setBackgroundResource(R.drawable.mybgmk);
                                items.get(itemPos).setPhotoUri("1");
                            }
                        }
                        else {
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                            builder1.setMessage(reportStatus);
                            builder1.setCancelable(false);
                            builder1.setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            AlertDialog alert11 = builder1.create();
                            alert11.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();
                    }
                    textView2.setVisibility(View.VISIBLE);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(context, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();
                    progressBar.setVisibility(View.GONE);
                    textView2.setVisibility(View.VISIBLE);
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> MyData = new HashMap<String, String>();
                    MyData.put("follower", PrefsHelper.getString2("mobileNumber","guest",context)); //Add the data you'd like to send to the server.
                    MyData.put("following", number);
                    // The only request that carries challengeID. Its value is the eventID
                    // preference read by the most recently built holder.
                    MyData.put("challengeID", eventId);
                    MyData.put("whichapp",context.getResources().getString(R.string.organization));
                    Log.e("mm", MyData.toString());
                    return MyData;
                }
            };

            requestQueue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
            stringRequest.setShouldCache(false);
        }
        else {
            progressBar.setVisibility(View.GONE);
            textView2.setVisibility(View.VISIBLE);
            NetworkUtil.showNoInternet(context);
        }
    }

    /**
     * Does not hide or restore the label, and the confirmation that leads here does not show the
     * progress bar first. On success only the label's text and colors switch to Blocked, and the
     * blocked flag is set. The follower is the mobileNumber field cached by the holder
     * constructor, not a fresh preference read.
     */
    public void blockUser(final String number, final ProgressBar progressBar, final TextView textView2, final int itemPos) {
        if (NetworkUtil.isConnected(context)) {
            RequestQueue requestQueue = getRequestQueue();
            String url = Config.M0;

            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    progressBar.setVisibility(View.GONE);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String resultStatus = jsonObject.getString("resultStatus");
                        String reportStatus = jsonObject.getString("reportStatus");
                        if (resultStatus.equals("true")) {
                            textView2.setBackgroundResource(R.drawable.mybgmk);
                            textView2.setTextColor(Color.parseColor("#FFB266"));
                            textView2.setText("Blocked");
                            // onBindViewHolder checks this flag before all others, so the row
                            // shows Blocked on rebind whatever the following flag holds.
                            items.get(itemPos).setEmail("1");
                        }
                        else {
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                            builder1.setMessage(reportStatus);
                            builder1.setCancelable(false);
                            builder1.setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            AlertDialog alert11 = builder1.create();
                            alert11.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(context, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();
                    // Only the progress bar is hidden here, since this method never hides the
                    // label.
                    progressBar.setVisibility(View.GONE);
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> MyData = new HashMap<String, String>();
                    MyData.put("follower", mobileNumber); //Add the data you'd like to send to the server.
                    MyData.put("following", number);
                    MyData.put("whichapp",context.getResources().getString(R.string.organization));
                    Log.e("mm", MyData.toString());
                    return MyData;
                }
            };

            requestQueue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
            stringRequest.setShouldCache(false);
        }
        else {
            // Offline: only the no-internet notice is shown; nothing in the row changes.
            NetworkUtil.showNoInternet(context);
        }
    }

    /**
     * Opens the two-button menu for a Following row: btn1 leads to the unfollow confirmation and
     * btn2 to the block confirmation. Both listeners are given this dialog, so their Yes handlers
     * can close it along with the confirmation.
     */
    public void showActionDialog(final String number, final ProgressBar progressBar, final TextView textView, final int itemPos) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.customdialogblock);

        Button btn1 = (Button) dialog.findViewById(R.id.btn1);
        Button btn2 = (Button) dialog.findViewById(R.id.btn2);

        btn2.setOnClickListener(new BlockClickListener(this, dialog, number, progressBar, textView, itemPos));
        btn1.setOnClickListener(new UnfollowClickListener(this, dialog, number, progressBar, textView, itemPos));
        dialog.show();
    }

    /**
     * Caches a row's views. Its constructor also refreshes three adapter fields from preferences.
     * mobileNumber and eventId therefore hold whatever was stored when the most recent holder was
     * created.
     */
    public class FollowViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, statusView;
        RelativeLayout statusLayout;
        ProgressBar progressBar;

        public FollowViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.name);
            statusLayout = (RelativeLayout) view.findViewById(R.id.status_layout);
            statusView = (TextView) view.findViewById(R.id.status);
            progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
            mobileNumber =PrefsHelper.getString2("mobileNumber","guest",context);
            preferences=context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            eventId = preferences.getString("eventID", "");
        }
    }

    /**
     * Fills one row from items at position and wires its two tap targets.
     */
    @Override
    public void onBindViewHolder(final FollowViewHolder holder, int position) {
        final Contact contact = items.get(position);
        String nameValue = contact.getName().trim();
        String name = "";
        // Capitalizes only the first letter and keeps the rest: "alice smith" becomes "Alice
        // smith". A one-character name is upper-cased whole, and an empty name stays empty.
        if(nameValue.length()>1) {
            name=nameValue.substring(0, 1).toUpperCase() + nameValue.substring(1);
        }
        else {
            name=nameValue.toUpperCase();
        } 
        holder.nameView.setText(name);
        // Hides the action button on the user's own row. The match ignores case. mobileNumber is
        // already set, because the holder was created before binding.
        if (contact.getPhone().equalsIgnoreCase(mobileNumber)) {
            holder.statusLayout.setVisibility(View.GONE);
        }
        else {
            holder.statusLayout.setVisibility(View.VISIBLE);
        }
        // Follow state flags: email = blocked, lookupKey "0" = not on the app, address = following, photoUri = requested
        if (contact.getEmail().equals("1")) {
            holder.statusView.setText("Blocked");
            holder.statusView.setBackgroundResource(R.drawable.mybgmk);
            holder.statusView.setTextColor(Color.parseColor("#FFB266"));
            holder.statusView.setContentDescription("Blocked " + name);
        }
        else {
            if (contact.getLookupKey().equals("0")) {
                holder.statusView.setText("Invite");
                holder.statusView.setBackgroundResource(R.drawable.my_button_bginv);
                holder.statusView.setTextColor(context.getResources().getColor(R.color.light_red));
            }
            else {
                if (contact.getAddress().equals("1")) {
                    holder.statusView.setText("Following");
                    holder.statusView.setBackgroundResource(R.drawable.mybgm);
                    holder.statusView.setTextColor(Color.parseColor("#474747"));
                    holder.statusView.setContentDescription("Following " + name);
                }
                else if (contact.getPhotoUri().equals("1")) {
                    holder.statusView.setText("Requested");
                    holder.statusView.setTextColor(context.getResources().getColor(R.color.orange1));
                    holder.statusView.setBackgroundResource(R.drawable.mybgmk);
                    holder.statusView.setContentDescription("Requested " + name);
                }
                else {
                    holder.statusView.setText("Follow");
                    holder.statusView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    holder.statusView.setBackgroundResource(R.drawable.my_button_bg);
                    holder.statusView.setContentDescription("Follow " + name);
                }
            }
        }
        // Routes on the label text rather than on the flags, so the network callbacks only need to
        // change the text for the next tap to take the right path. Example: after requestFollow
        // gets a pending result, the label reads Requested, and the next tap offers to cancel.
        // Invite matches no branch, so tapping it does nothing here.
        holder.statusView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (holder.statusView.getText().toString().equalsIgnoreCase("Following")) {
                    // The position is read at tap time, not bind time, so it reflects any moves
                    // since this row was bound.
                    showActionDialog(contact.getPhone(), holder.progressBar, holder.statusView, holder.getAdapterPosition());
                } else if (holder.statusView.getText().toString().equalsIgnoreCase("Requested")) {
                    androidx.appcompat.app.AlertDialog.Builder builder1 = new androidx.appcompat.app.AlertDialog.Builder(context);
                    // The message is looked up in preferences under cancelRequest_msg, with the
                    // cancelRequest string resource as the default.
                    builder1.setMessage(PrefsHelper.getString2("cancelRequest_msg",context.getResources().getString(R.string.cancelRequest),context));
                    builder1.setCancelable(false);
                    builder1.setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The label is hidden and the spinner shown before the call,
                                    // because cancelFollowRequest restores the label's visibility
                                    // in every outcome.
                                    holder.statusView.setVisibility(View.GONE);
                                    holder.progressBar.setVisibility(View.VISIBLE);
                                    cancelFollowRequest(contact.getPhone(), holder.progressBar, holder.statusView, holder.getAdapterPosition());
                                }
                            });
                    builder1.setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    androidx.appcompat.app.AlertDialog alert11 = builder1.create();
                    alert11.show();
                } else if (holder.statusView.getText().toString().equalsIgnoreCase("Follow")) {
                    holder.statusView.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    // A plain follow has no confirmation; the request goes out on the first tap.
                    requestFollow(contact.getPhone(), holder.progressBar, holder.statusView, holder.getAdapterPosition());
                } else if (holder.statusView.getText().toString().equalsIgnoreCase("Blocked")) {
                    androidx.appcompat.app.AlertDialog.Builder builder1 = new androidx.appcompat.app.AlertDialog.Builder(context);
                    builder1.setMessage(PrefsHelper.getString2("unblock_msg",context.getResources().getString(R.string.unblock),context));
                    builder1.setCancelable(false);
                    builder1.setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    holder.statusView.setVisibility(View.GONE);
                                    holder.progressBar.setVisibility(View.VISIBLE);
                                    // Unblocking reuses followUser, so a confirmed unblock leaves
                                    // the user following this contact.
                                    followUser(contact.getPhone(), holder.progressBar, holder.statusView, holder.getAdapterPosition());
                                }
                            });
                    builder1.setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                    androidx.appcompat.app.AlertDialog alert11 = builder1.create();
                    alert11.show();
                }
            }
        });

        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the Contact captured at bind time, not a fresh lookup by position.
                listener.onUserClick(contact);
            }
        });
    }

    /**
     * Handles the block button of the action dialog. It holds everything blockUser needs, captured
     * when the dialog opened. It shows a yes/no confirmation whose text comes from the block_msg
     * preference, with the block string resource as the default.
     */
    static class BlockClickListener implements View.OnClickListener {
        final FollowAdapter adapter;
        final Dialog dialog;
        final String followingNumber;
        final ProgressBar progressBar;
        final TextView statusView;
        final int position;

        BlockClickListener(FollowAdapter adapter, Dialog dialog, String followingNumber, final ProgressBar progressBar, TextView statusView, int position) {
            this.adapter = adapter;
            this.dialog = dialog;
            this.followingNumber = followingNumber;
            this.progressBar = progressBar;
            this.statusView = statusView;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(adapter.context);
            builder.setMessage(PrefsHelper.getString2("block_msg", adapter.context.getResources().getString(R.string.block), adapter.context));
            builder.setCancelable(false);
            builder.setPositiveButton("Yes", new BlockConfirmListener(this));
            builder.setNegativeButton("No", new BlockDismissListener(this));
            androidx.appcompat.app.AlertDialog alert11 = builder.create();
            alert11.show();
        }

        /**
         * On Yes, closes both the action dialog and the confirmation before starting blockUser, so
         * neither stays on screen while the request runs.
         */
        static class BlockConfirmListener implements DialogInterface.OnClickListener {
            final BlockClickListener parent;

            BlockConfirmListener(BlockClickListener parent) {
                this.parent = parent;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                parent.dialog.dismiss();
                dialog.dismiss();
                parent.adapter.blockUser(parent.followingNumber, parent.progressBar, parent.statusView, parent.position);
            }
        }

        /**
         * On No, closes only the confirmation. The action dialog underneath stays open, so the
         * user can choose again.
         */
        static class BlockDismissListener implements DialogInterface.OnClickListener {
            final BlockClickListener parent;

            BlockDismissListener(BlockClickListener parent) {
                this.parent = parent;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Same structure as BlockClickListener, for the unfollow button. Its message comes from the
     * unfollow_msg preference, with the unfollow string resource as the default.
     */
    static class UnfollowClickListener implements View.OnClickListener {
        final FollowAdapter adapter;
        final Dialog dialog;
        final String followingNumber;
        final ProgressBar progressBar;
        final TextView statusView;
        final int position;

        UnfollowClickListener(FollowAdapter adapter, Dialog dialog, String followingNumber, ProgressBar progressBar, TextView statusView, int position) {
            this.adapter = adapter;
            this.dialog = dialog;
            this.followingNumber = followingNumber;
            this.progressBar = progressBar;
            this.statusView = statusView;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(adapter.context);
            builder.setMessage(PrefsHelper.getString2("unfollow_msg", adapter.context.getResources().getString(R.string.unfollow), adapter.context));
            builder.setCancelable(false);
            builder.setPositiveButton("Yes", new UnfollowConfirmListener(this));
            builder.setNegativeButton("No", new UnfollowDismissListener(this));
            androidx.appcompat.app.AlertDialog alert11 = builder.create();
            alert11.show();
        }

        /**
         * On Yes, closes both dialogs and calls unfollowUser with the position captured when the
         * action dialog opened.
         */
        static class UnfollowConfirmListener implements DialogInterface.OnClickListener {
            final UnfollowClickListener parent;

            UnfollowConfirmListener(UnfollowClickListener parent) {
                this.parent = parent;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                parent.dialog.dismiss();
                dialog.dismiss();
                parent.adapter.unfollowUser(parent.followingNumber, parent.progressBar, parent.statusView, parent.position);
            }
        }

        /**
         * On No, dismisses the confirmation only, leaving the action dialog open.
         */
        static class UnfollowDismissListener implements DialogInterface.OnClickListener {
            final UnfollowClickListener parent;

            UnfollowDismissListener(UnfollowClickListener parent) {
                this.parent = parent;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself. Creating the
     * holder also refreshes the adapter's preference-backed fields.
     */
    @Override
    public FollowAdapter.FollowViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View contactView = LayoutInflater.from(context).inflate(R.layout.card_follow, viewGroup, false);
        return new FollowViewHolder(contactView);
    }

    /**
     * Counts items, the list on screen, not allItems.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Builds the filter once on first use and returns the same instance afterwards. It is given
     * this adapter and allItems.
     */
    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new FriendFilter(this, allItems);
        }
        return filter;
    }
}
