/*
 * Binds a list of contacts to rows that show a capitalised name, a reformatted date and a status
 * button. It also performs follow, unfollow, cancel-request and block calls as form POSTs on one
 * shared Volley queue. Click listeners created in onBindViewHolder call back into these methods
 * with the row's progress bar, button and position. Each response relabels the button and updates
 * flags on the contact at that position, so the next bind reflects the outcome. The user's own
 * phone and the event id are read from preferences each time a view holder is created, before any
 * bind uses them.
 */
package app.card;

import app.util.NetworkUtil;
import app.util.PrefsHelper;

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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.Config;
import com.campus.life.app.R;

import contacts.Contact;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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

public class FollowAdapter extends RecyclerView.Adapter<FollowAdapter.FollowViewHolder> {
    /**
     * The current user's phone, refreshed from preferences in each FollowViewHolder constructor.
     * onBindViewHolder uses it to hide the button on the user's own row, and blockUser sends it as
     * follower.
     */
    String mobileNumber;
    /**
     * Sent as challengeID by sendFollowRequest. It starts empty and is overwritten with the
     * "eventID" preference, default empty, whenever a holder is created.
     */
    String eventId = "";
    /**
     * The caller's list, not a copy. Network callbacks change contacts in it by index, and
     * onBindViewHolder reads those changes on the next bind.
     */
    ArrayList<Contact> items;
    Context context;
    /**
     * The "MyPref" preferences, opened in each holder constructor only to read eventID.
     */
    SharedPreferences prefs;
    /**
     * Receives the bound contact when a row's name is tapped.
     */
    com.campus.life.app.FindFriend.FollowAdapter.OnUserClickListener friendListener;

    /**
     * Keeps the caller's list reference, so the adapter and the caller see the same contact
     * objects.
     */
    public FollowAdapter(Context context, ArrayList<Contact> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Parses the contact's company field, which holds a timestamp in year-month-day order with a
     * 24-hour clock.
     */
    SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Output puts the day first and uses a 12-hour clock with an AM/PM marker, so an hour of 14 is
     * shown as 02 PM.
     */
    SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");

    @Override
    public FollowViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // Inflated with attachToRoot false so RecyclerView can add the row itself, while layout
        // params still come from the parent.
        View view = LayoutInflater.from(context).inflate(R.layout.card_sendcard_follow, viewGroup, false);
        return new FollowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FollowViewHolder mViewHolder, final int position) {
        // Reads the shared list at the bind position; click handlers later ask the holder for its
        // current position instead of reusing this one.
        final Contact item = items.get(position);
        // to capitalise first character
        String nameEntered = item.getName().trim();
        // Only the first character is upper-cased: " alice " trims to "alice" and shows "Alice". A
        // one-letter or empty name is upper-cased whole, so "b" becomes "B" and an empty name
        // stays empty.
        if (nameEntered.length() > 1) {
            nameEntered = nameEntered.substring(0, 1).toUpperCase() + nameEntered.substring(1);
        } else {
            nameEntered = nameEntered.toUpperCase();
        }
        mViewHolder.nameView.setText(nameEntered);
        // The date is stored in the contact's company field and is trimmed before parsing.
        final String givenDateString = item.getCompany().trim();
        // On a parse failure dateView is cleared so a recycled view shows no stale date.
        try {
            // Text that does not begin with the input pattern throws ParseException.
            Date mDate = inputDateFormat.parse(givenDateString);
            mViewHolder.dateView.setText(displayDateFormat.format(mDate));
        } catch (ParseException e) {
            e.printStackTrace();
            mViewHolder.dateView.setText("");
        }
        // The button shows only when three things hold: the contact is selected, the contact is
        // not the current user (phones compared ignoring case), and the address flag is not "1".
        // followUser and sendFollowRequest set that flag to "1". In every other case the button is
        // made invisible.
        if (item.isSelected() && !item.getPhone().equalsIgnoreCase(mobileNumber) && !item.getAddress().equals("1")) {
            // "1" marks a pending follow request
            if (item.getPhotoUri().equals("1")) {
                mViewHolder.statusButton.setVisibility(View.VISIBLE);
                mViewHolder.statusButton.setText("Requested");
                mViewHolder.statusButton.setTextColor(context.getResources().getColor(R.color.orange1));
                mViewHolder.statusButton.setBackgroundResource(R.drawable.mybgmk);
            } else {
                // Any photo value other than "1" gets a fresh Follow button in the primary colour.
                mViewHolder.statusButton.setVisibility(View.VISIBLE);
                mViewHolder.statusButton.setText("Follow");
                mViewHolder.statusButton.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                mViewHolder.statusButton.setBackgroundResource(R.drawable.my_button_bg);
            }
        } else {
            // INVISIBLE rather than GONE, so the button still takes its space and the row layout
            // does not shift.
            mViewHolder.statusButton.setVisibility(View.INVISIBLE);
        }
        // A new listener is attached on each bind, so it refers to the contact now bound to this
        // recycled holder.
        mViewHolder.statusButton.setOnClickListener(new FollowClickListener(this, mViewHolder, item));
        // Tapping the name forwards the bound contact to friendListener.
        mViewHolder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                friendListener.onUserClick(item);
            }
        });
    }

    /**
     * Sends an unfollow POST for userId. When resultStatus is "true", the button becomes a
     * primary-coloured Follow and the contact's address flag becomes "0". Any other status shows
     * the server's reportStatus in a dialog. The button is made visible again on every outcome:
     * success, failure status, unparsable JSON, network error and offline.
     */
    void unfollowUser(final String userId, final ProgressBar progressBarForFollow, final Button button, final int position) {
        if (NetworkUtil.isOnline(context)) {
            // One RequestQueue is shared by every call.
            RequestQueue queue = getRequestQueue();
            String url = Config.L0;
            StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Volley delivers responses on the main thread, so views can be
                            // updated directly here.
                            progressBarForFollow.setVisibility(View.GONE);
                            try {
                                // getString throws JSONException when either key is missing. That
                                // skips both branches and leaves the label and flags unchanged.
                                JSONObject obj = new JSONObject(response);
                                String resultStatus = obj.getString("resultStatus");
                                String reportStatus = obj.getString("reportStatus");
                                // Only the string "true" counts as success; a JSON boolean true
                                // also comes back as "true" through getString.
                                if (resultStatus.equals("true")) {
                                    button.setText("Follow");
                                    button.setEnabled(true);
                                    button.setClickable(true);
                                    button.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                                    button.setBackgroundResource(R.drawable.my_button_bg);
                                    // Uses the position captured when the options dialog was
                                    // opened, so the list must still hold the same contact at that
                                    // index.
                                    items.get(position).setAddress("0");
                                } else {
                                    // The failure message comes straight from the server's
                                    // reportStatus, and OK only closes the dialog.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setMessage(reportStatus);
                                    builder.setCancelable(false);
                                    builder.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    builder.create().show();
                                }
                            } catch (final JSONException e) {
                                e.printStackTrace();
                            }
                            // Runs after both branches and after a JSON failure, so the button is
                            // shown again once any response arrives.
                            button.setVisibility(View.VISIBLE);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network or server errors only show a toast and restore the button;
                            // no contact flag changes.
                            Toast.makeText(context, "Something went wrong, Please Try again",
                                    Toast.LENGTH_LONG).show();
                            progressBarForFollow.setVisibility(View.GONE);
                            button.setVisibility(View.VISIBLE);
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    String phoneNumber = PrefsHelper.getString2("mobileNumber", "acme", context);
                    params.put("follower", phoneNumber);
                    params.put("following", userId);
                    params.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("mm", params.toString());
                    return params;
                }
            };
            queue.add(postRequest);
            postRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1f));
            postRequest.setShouldCache(false);
        } else {
            progressBarForFollow.setVisibility(View.GONE);
            button.setVisibility(View.VISIBLE);
            NetworkUtil.showNoNetwork(context);
        }
    }

    /**
     * Same request shape, offline handling and error handling as unfollowUser;
     * ConfirmUnblockListener calls it. On success the button reads Following in grey, the email
     * flag is cleared to "0" and the address flag is set to "1".
     */
    void followUser(final String userId, final ProgressBar progressBarForFollow, final Button button, final int position) {
        if (NetworkUtil.isOnline(context)) {
            RequestQueue queue = getRequestQueue();
            String url = Config.K0;
            StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            progressBarForFollow.setVisibility(View.GONE);
                            try {
                                JSONObject obj = new JSONObject(response);
                                String resultStatus = obj.getString("resultStatus");
                                String reportStatus = obj.getString("reportStatus");
                                if (resultStatus.equals("true")) {
                                    button.setText("Following");
                                    button.setEnabled(true);
                                    button.setClickable(true);
                                    button.setTextColor(Color.parseColor("#717D7E"));
                                    button.setBackgroundResource(R.drawable.mybgm);
                                    // Email "0" reverses the "1" that blockUser writes. Address
                                    // "1" makes onBindViewHolder hide the button on the next bind.
                                    items.get(position).setEmail("0");
                                    items.get(position).setAddress("1");
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setMessage(reportStatus);
                                    builder.setCancelable(false);
                                    builder.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    builder.create().show();
                                }
                            } catch (final JSONException e) {
                                e.printStackTrace();
                            }
                            button.setVisibility(View.VISIBLE);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(context, "Something went wrong, Please Try again",
                                    Toast.LENGTH_LONG).show();
                            progressBarForFollow.setVisibility(View.GONE);
                            button.setVisibility(View.VISIBLE);
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    String phoneNumber = PrefsHelper.getString2("mobileNumber", "acme", context);
                    params.put("follower", phoneNumber);
                    params.put("following", userId);
                    params.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("mm", params.toString());
                    return params;
                }
            };
            queue.add(postRequest);
            postRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1f));
            postRequest.setShouldCache(false);
        } else {
            progressBarForFollow.setVisibility(View.GONE);
            button.setVisibility(View.VISIBLE);
            NetworkUtil.showNoNetwork(context);
        }
    }

    /**
     * Withdraws a pending request. On success the button becomes a green Follow and the photo flag
     * resets to "0", so the next bind shows Follow instead of Requested.
     */
    void cancelFollowRequest(final String userId, final ProgressBar progressBarForFollow, final Button button, final int position) {
        if (NetworkUtil.isOnline(context)) {
            RequestQueue queue = getRequestQueue();
            String url = Config.b1;
            StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            progressBarForFollow.setVisibility(View.GONE);
                            Log.d("cancelreq", response);
                            try {
                                JSONObject obj = new JSONObject(response);
                                String resultStatus = obj.getString("resultStatus");
                                String reportStatus = obj.getString("reportStatus");
                                if (resultStatus.equals("true")) {
                                    button.setText("Follow");
                                    button.setEnabled(true);
                                    button.setClickable(true);
                                    button.setTextColor(Color.parseColor("#049C38"));
                                    button.setBackgroundResource(R.drawable.my_button_bg);
                                    items.get(position).setPhotoUri("0");
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setMessage(reportStatus);
                                    builder.setCancelable(false);
                                    builder.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    builder.create().show();
                                }
                            } catch (final JSONException e) {
                                e.printStackTrace();
                            }
                            button.setVisibility(View.VISIBLE);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(context, "Something went wrong, Please Try again",
                                    Toast.LENGTH_LONG).show();
                            progressBarForFollow.setVisibility(View.GONE);
                            button.setVisibility(View.VISIBLE);
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    String phoneNumber = PrefsHelper.getString2("mobileNumber", "acme", context);
                    params.put("follower", phoneNumber);
                    params.put("following", userId);
                    params.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("mm", params.toString());
                    return params;
                }
            };
            queue.add(postRequest);
            postRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1f));
            postRequest.setShouldCache(false);
        } else {
            progressBarForFollow.setVisibility(View.GONE);
            button.setVisibility(View.VISIBLE);
            NetworkUtil.showNoNetwork(context);
        }
    }

    /**
     * Sends a follow request that also carries challengeID. On success the response's following
     * value picks the outcome. "1" (ignoring case) gives a Following button and sets the address
     * flag to "1". Any other value gives a Requested button and sets the photo flag to "1", which
     * onBindViewHolder shows as Requested.
     */
    void sendFollowRequest(final String userId, final ProgressBar progressBarForFollow, final Button button, final int position) {
        if (NetworkUtil.isOnline(context)) {
            RequestQueue queue = getRequestQueue();
            String url = Config.w0;
            StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("followrespo", response);
                            progressBarForFollow.setVisibility(View.GONE);
                            try {
                                JSONObject obj = new JSONObject(response);
                                String resultStatus = obj.getString("resultStatus");
                                String reportStatus = obj.getString("reportStatus");
                                // A missing following key throws even when resultStatus is true.
                                // No label or flag then changes, and only the button's visibility
                                // is restored.
                                String followingValue = obj.getString("following");
                                if (resultStatus.equals("true")) {
                                    if (followingValue.equalsIgnoreCase("1")) {
                                        button.setText("Following");
                                        button.setEnabled(true);
                                        button.setClickable(true);
                                        button.setBackgroundResource(R.drawable.mybgm);
                                        button.setTextColor(Color.parseColor("#717D7E"));
                                        button.setVisibility(View.VISIBLE);
                                        items.get(position).setAddress("1");
                                    } else {
                                        button.setText("Requested");
                                        button.setEnabled(true);
                                        button.setClickable(true);
                                        button.setTextColor(Color.parseColor("#FFB266"));
                                        button.setBackgroundResource(R.drawable.mybgmk);
                                        items.get(position).setPhotoUri("1");
                                    }
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setMessage(reportStatus);
                                    builder.setCancelable(false);
                                    builder.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    builder.create().show();
                                }
                            } catch (final JSONException e) {
                                e.printStackTrace();
                            }
                            button.setVisibility(View.VISIBLE);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(context, "Something went wrong, Please Try again",
                                    Toast.LENGTH_LONG).show();
                            progressBarForFollow.setVisibility(View.GONE);
                            button.setVisibility(View.VISIBLE);
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    String phoneNumber = PrefsHelper.getString2("mobileNumber", "acme", context);
                    params.put("follower", phoneNumber);
                    params.put("following", userId);
                    // challengeID is the eventId read when the most recent holder was created, and
                    // it is empty if none was stored.
                    params.put("challengeID", eventId);
                    params.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("mm", params.toString());
                    return params;
                }
            };
            queue.add(postRequest);
            postRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1f));
            postRequest.setShouldCache(false);
        } else {
            progressBarForFollow.setVisibility(View.GONE);
            button.setVisibility(View.VISIBLE);
            NetworkUtil.showNoNetwork(context);
        }
    }

    /**
     * Sends a block POST. On success the button is relabelled Blocked in orange and the email flag
     * is set to "1". It never changes the button's visibility, because ConfirmBlockListener leaves
     * the button showing. It only hides the progress bar, on a response or on an error.
     */
    public void blockUser(final String userId, final ProgressBar progressBarForFollow, final Button button, final int position) {
        if (NetworkUtil.isOnline(context)) {
            RequestQueue queue = getRequestQueue();
            String url = Config.M0;
            StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            progressBarForFollow.setVisibility(View.GONE);
                            try {
                                JSONObject obj = new JSONObject(response);
                                String resultStatus = obj.getString("resultStatus");
                                String reportStatus = obj.getString("reportStatus");
                                if (resultStatus.equals("true")) {
                                    button.setBackgroundResource(R.drawable.mybgmk);
                                    button.setTextColor(Color.parseColor("#FFB266"));
                                    button.setText("Blocked");
                                    // onBindViewHolder does not read the email flag, so a rebind
                                    // labels this row from the photo flag alone.
                                    items.get(position).setEmail("1");
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setMessage(reportStatus);
                                    builder.setCancelable(false);
                                    builder.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    builder.create().show();
                                }
                            } catch (final JSONException e) {
                                // A parse failure leaves the label and flags as they were, and the
                                // progress bar is already hidden.
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(context, "Something went wrong, Please Try again",
                                    Toast.LENGTH_LONG).show();
                            progressBarForFollow.setVisibility(View.GONE);
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // follower here is the mobileNumber field, not a fresh preference read, so it
                    // holds the value from the most recent holder creation.
                    params.put("follower", mobileNumber);
                    params.put("following", userId);
                    params.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("mm", params.toString());
                    return params;
                }
            };
            queue.add(postRequest);
            postRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1f));
            postRequest.setShouldCache(false);
        } else {
            // When offline only the notice is shown; the progress bar and button keep their
            // current state.
            NetworkUtil.showNoNetwork(context);
        }
    }

    // Shows the block and unfollow options for a followed user
    public void showFollowOptionsDialog(final String userId, final ProgressBar progressBarForFollow, final Button button, final int position) {
        final Dialog dialog = new Dialog(context);
        // The title feature has to be requested before setContentView. The transparent window
        // background leaves only the custom layout visible.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.customdialogblock);

        // btn2 blocks and btn1 unfollows. Both listeners get this dialog so their Yes handlers can
        // close it along with their confirmation.
        Button btn2 = (Button) dialog.findViewById(R.id.btn2);
        btn2.setOnClickListener(new BlockClickListener(this, dialog, userId, progressBarForFollow, button, position));

        Button btn1 = (Button) dialog.findViewById(R.id.btn1);
        btn1.setOnClickListener(new UnfollowClickListener(this, dialog, userId, progressBarForFollow, button, position));
        dialog.show();
    }

    /**
     * Static, so one queue serves every adapter instance for the life of the process. It is built
     * from the application context rather than an activity.
     */
    private static RequestQueue requestQueue;

    /**
     * Created lazily on the first network call and reused afterwards.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    public int getItemCount() {
        // The count reads the shared list directly, so it changes whenever the caller's list
        // changes.
        return items.size();
    }

    /**
     * Looks up the row's views once per inflated row, so binds reuse them.
     */
    public class FollowViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, dateView;
        Button statusButton;
        RelativeLayout statusLayout;
        ProgressBar progressBar;

        public FollowViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
            statusLayout = (RelativeLayout) itemView.findViewById(R.id.status_layout);
            statusButton = (Button) itemView.findViewById(R.id.status);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
            dateView = (TextView) itemView.findViewById(R.id.tv_date);

            // Each new holder also refreshes adapter-wide state: the user's phone, the MyPref
            // preferences and the event id. RecyclerView creates a holder before binding it, so
            // mobileNumber is set before the first bind compares against it.
            mobileNumber = PrefsHelper.getString2("mobileNumber", "acme", context);
            prefs = context.getSharedPreferences("MyPref", context.MODE_PRIVATE);
            eventId = prefs.getString("eventID", "");
        }
    }
}
