/*
 * Shows a list of users, each with an avatar letter, a name that opens FriendProfileActivity, and
 * a button whose text reflects the invite, following and requested flags. Taps on the button go to
 * FollowButtonListener, which calls followUser directly or reaches unblockUser through
 * UnblockConfirmListener. Both calls post the stored "mobileNumber" as follower and the row's
 * number as following, then restyle the button from the reply. The signed-in rider's own row,
 * matched against the "riderID" preference read once in the constructor, hides the button and does
 * not open a profile. Each adapter creates its own Volley queue.
 */
package app.drabera;

import com.android.volley.toolbox.Volley;

import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.WindowInsetsHelper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.sidemenu.FriendProfileActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

public class FollowersAdapter extends RecyclerView.Adapter<FollowersAdapter.FollowerViewHolder> {
    /**
     * Held by reference; getItemCount and onBindViewHolder read it on every call.
     */
    private List<FollowUser> arraylist;
    Context context;
    RequestQueue requestQueue;
    /**
     * Read once when the adapter is built, so a later change to the stored riderID does not reach
     * this instance. It is an empty string when nothing is stored.
     */
    String riderId;

    public FollowersAdapter(Context context, List<FollowUser> arrayList) {
        this.context = context;
        this.arraylist = arrayList;
        // Each adapter instance starts its own queue here, and both network methods share it.
        this.requestQueue = Volley.newRequestQueue(context);
        this.riderId = PrefsHelper.getString2("riderID", "", context);
    }

    /**
     * The caller hides followText and shows progressBar first. Every path here (success, failed
     * reply, network error and offline) hides the bar and shows the button again. On success the
     * button changes to the grey "Following" style.
     */
    final void unblockUser(String mobileNumber, ProgressBar progressBar, TextView followText) {
        if (NetworkUtil.isConnected(context)) {
            RequestQueue requestQueue1 = requestQueue;

            Request<String> stringRequest = new StringRequest(Request.Method.POST, Config.UNBLOCK_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressBar.setVisibility(View.GONE);
                    try {
                        JSONObject json = new JSONObject(response);
                        // resultStatus must equal "true" exactly, with matching case.
                        String resultstatus = json.getString("resultStatus");

                        String result = json.getString("reportStatus");

                        if (resultstatus.equals("true")) {
                            followText.setText("Following");
                            followText.setEnabled(true);
                            followText.setClickable(true);
                            followText.setTextColor(Color.parseColor("#717D7E"));
                            followText.setBackgroundResource(R.drawable.mybgm);


                        } else {
                            // A failed result shows the server's reportStatus in a dialog that can
                            // be closed only with OK.
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage(result);
                            builder.setCancelable(false);
                            builder.setPositiveButton(
                                    "OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });


                            AlertDialog alert = builder.create();
                            alert.show();


                        }
                    } catch (JSONException e) {
                        // A malformed reply is only logged; the line after the catch still shows
                        // the button again, with its text unchanged.
                        e.printStackTrace();
                    }
                    followText.setVisibility(View.VISIBLE);

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network error keeps the button's old text and only restores its
                    // visibility.
                    Toast.makeText(context, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();
                    progressBar.setVisibility(View.GONE);
                    followText.setVisibility(View.VISIBLE);

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // When no mobile number is stored, a fixed default string is sent as the
                    // follower.
                    params.put("follower", PrefsHelper.getString2("mobileNumber", "acmefit", context));
                    params.put("following", mobileNumber);
                    params.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("mm", params.toString());
                    return params;
                }
            };
            requestQueue1.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0F));
            stringRequest.setShouldCache(false);
        } else {
            // The offline path restores visibility here because no callback will run.
            progressBar.setVisibility(View.GONE);
            followText.setVisibility(View.VISIBLE);
            NetworkUtil.showNoConnection(context);
        }
    }

    /**
     * Posts a follow request. When the result is true, the reply's "following" value decides the
     * new state: "1" shows the grey "Following" button, and any other value shows the orange
     * "Requested" one. Both outcomes also write the matching flag into the passed FollowUser, so a
     * later rebind of the row draws the same state.
     */
    final void followUser(String mobileNumber, ProgressBar progressBar, TextView followText, FollowUser user) {
        if (NetworkUtil.isConnected(context)) {
            RequestQueue requestQueue1 = requestQueue;

            Request<String> stringRequest = new StringRequest(Request.Method.POST, Config.FOLLOW_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("followrespo", response);
                    progressBar.setVisibility(View.GONE);
                    try {
                        JSONObject json = new JSONObject(response);
                        String resultstatus = json.getString("resultStatus");

                        String result = json.getString("reportStatus");
                        // All three keys must be present. A successful reply without "following"
                        // falls into the catch, and the button comes back still reading "Follow".
                        String following = json.getString("following");
                        if (resultstatus.equals("true")) {
                            if (following.equalsIgnoreCase("1")) {
                                // After this, onBindViewHolder takes the Following branch for this
                                // user on any rebind.
                                user.setFollowing("1");
                                followText.setText("Following");
                                followText.setEnabled(true);
                                followText.setClickable(true);
                                followText.setBackgroundResource(R.drawable.mybgm);
                                followText.setTextColor(Color.parseColor("#717D7E"));
                                followText.setVisibility(View.VISIBLE);
                            } else {
                                // Only requested is set. A rebind then sees following not "1" and
                                // requested "1", so it shows "Requested".
                                user.setRequested("1");
                                followText.setText("Requested");
                                followText.setEnabled(true);
                                followText.setClickable(true);
                                followText.setTextColor(Color.parseColor("#FFB266"));
                                followText.setBackgroundResource(R.drawable.mybgmk);

                            }


                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage(result);
                            builder.setCancelable(false);
                            builder.setPositiveButton(
                                    "OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });


                            AlertDialog alert = builder.create();
                            alert.show();


                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Shows the button on every parsed outcome, including a failed result, so the
                    // progress bar never stays in its place.
                    followText.setVisibility(View.VISIBLE);

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(context, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();
                    progressBar.setVisibility(View.GONE);
                    followText.setVisibility(View.VISIBLE);

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("follower", PrefsHelper.getString2("mobileNumber", "acmefit", context));
                    params.put("following", mobileNumber);
                    params.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("mm", params.toString());
                    return params;
                }
            };
            requestQueue1.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0F));
            stringRequest.setShouldCache(false);
        } else {
            progressBar.setVisibility(View.GONE);
            followText.setVisibility(View.VISIBLE);
            NetworkUtil.showNoConnection(context);
        }
    }


    @Override
    public void onBindViewHolder(FollowerViewHolder holder, int position) {

        final FollowUser followusers = arraylist.get(position);

        String fname = followusers.getName();
        // A null or empty name leaves the avatar letter blank.
        Log.e("name", String.valueOf(fname));
        holder.tv_Name.setText(fname);

        // The row's rider id is trimmed, but the stored riderID is not. The later comparisons
        // ignore case.
        final String rider_Id = followusers.getRiderId().trim();

        // Only the first character is upper-cased, so a name starting with "k" shows "K".
        String upper = (fname == null || fname.isEmpty()) ? "" : fname.substring(0, 1).toUpperCase();

        holder.tv_profile_name.setText(upper);


        holder.tv_Name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping your own name does nothing. Other names open FriendProfileActivity with
                // the trimmed mobile number as "friendnum", but only when that number is not
                // blank.
                if (!riderId.equalsIgnoreCase(rider_Id)) {

                    String mbile = followusers.getMobileNumber().trim();

                    if (!mbile.isEmpty()) {
                        Intent ui = new Intent(context, FriendProfileActivity.class);
                        ui.putExtra("friendnum", mbile);
                        context.startActivity(ui);
                    }

                }

            }
        });


        // The flags are read at bind time, while FollowButtonListener acts on the button text. The
        // two agree only while the text reflects these flags.
        final String following = followusers.getFollowing();
        final String requested = followusers.getRequested();
        final String invite = followusers.getInvite();


        // On the signed-in rider's own row, the whole follow area is hidden.
        if (riderId.equalsIgnoreCase(rider_Id)) {

            holder.rrl_follow.setVisibility(View.GONE);
        } else {
            holder.rrl_follow.setVisibility(View.VISIBLE);
            // The checks run in this order: invite "0" first, then following "1", then requested
            // "1", otherwise Follow. For example, invite "1", following "0" and requested "1"
            // gives "Requested".
            if (invite.equalsIgnoreCase("0")) {
                holder.tvfollow.setText("Invite");
                holder.tvfollow.setBackgroundResource(R.drawable.my_button_bginv);
                holder.tvfollow.setTextColor(context.getResources().getColor(R.color.light_red));
            } else if (!following.equals("1")) {
                if (requested.equals("1")) {
                    holder.tvfollow.setText("Requested");
                    holder.tvfollow.setTextColor(context.getResources().getColor(R.color.orange1));
                    holder.tvfollow.setBackgroundResource(R.drawable.mybgmk);

                } else {
                    holder.tvfollow.setText("Follow");
                    holder.tvfollow.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    holder.tvfollow.setBackgroundResource(R.drawable.my_button_bg);


                }
            } else {

                holder.tvfollow.setText("Following");
                holder.tvfollow.setBackgroundResource(R.drawable.mybgm);
                holder.tvfollow.setTextColor(Color.parseColor("#717D7E"));

            }
            // The button is shown explicitly because a recycled holder may still have it hidden
            // from an earlier tap.
            holder.tvfollow.setVisibility(View.VISIBLE);

        }

        // A new listener on each bind ties taps to this holder and this user. It is set on every
        // row, including the signed-in rider's, whose follow area is hidden.
        holder.tvfollow.setOnClickListener(new FollowButtonListener(this, holder, followusers));


    }


    @Override
    public FollowersAdapter.FollowerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the adapter's context rather than the parent's.
        View v = LayoutInflater.from(context).inflate(R.layout.likes_list,
                parent, false);
        FollowerViewHolder myViewHolder = new FollowerViewHolder(v);
        // Insets handling runs once for each inflated row, not on each bind.
        new WindowInsetsHelper().apply(context, v);
        return myViewHolder;
    }

    @Override
    public int getItemCount() {
        return arraylist.size();
    }

    /**
     * FollowButtonListener and UnblockConfirmListener reach tvfollow and progress on this holder
     * directly to swap them during a request.
     */
    public class FollowerViewHolder extends RecyclerView.ViewHolder {

        // Your holder should contain a member variable
        // for any view that will be set as you render a row
        TextView tv_Name, tv_profile_name, tvfollow;
        ProgressBar progress;
        RelativeLayout rrl_follow;

        public FollowerViewHolder(View itemView) {
            super(itemView);


            tv_profile_name = (TextView) itemView.findViewById(R.id.likedtv_profile_name);
            tv_Name = (TextView) itemView.findViewById(R.id.likedName);
            tvfollow = (TextView) itemView.findViewById(R.id.tvfollow);
            progress = (ProgressBar) itemView.findViewById(R.id.progress);
            rrl_follow = itemView.findViewById(R.id.rl_follow);
        }
    }


}
