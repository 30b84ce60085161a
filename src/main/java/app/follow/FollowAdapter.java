/*
 * Shows people as JuryQuestion rows, each with an avatar, a name and a follow button. The button
 * reads Invite, Following, Requested or Follow. Tapping a name opens FriendProfileActivity.
 * Tapping the button runs FollowClickListener, which calls sendFollowRequest or, after
 * confirmation, unblockUser. Both send a POST through one static Volley queue, with the stored
 * mobile number as follower and the row's id as following. In every outcome they hide the progress
 * bar and show the button again. The rider id read in the constructor hides the follow area on the
 * user's own row.
 */
package app.follow;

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

import app.util.NetworkUtil;
import app.util.PrefsHelper;

import com.bumptech.glide.Glide;
import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.sidemenu.FriendProfileActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.bumptech.glide.request.RequestOptions;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class FollowAdapter extends RecyclerView.Adapter<FollowAdapter.FollowViewHolder> {
   /**
    * Row accessors as used here: getHint is the avatar URL, getTitle the name, getDetail is
    * compared with riderId, getAnswerLabel is the target id, getSubject and getCode are follow
    * flags, and getFilterKey "0" means Invite.
    */
   List<JuryQuestion> items;
    Context context;
    /**
     * Read once at construction with "" as default; a row whose trimmed detail equals it, ignoring
     * case, is the user's own.
     */
    String riderId;
    /**
     * Caches the row's views; followButton and progressBar swap visibility while a request runs.
     */
    public  class FollowViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, followButton;
        CircleImageView avatarView;
        ProgressBar progressBar;
        RelativeLayout followLayout;

        public FollowViewHolder(View v) {
            super(v);
            nameView = v.findViewById(R.id.tv_name);
            followButton = v.findViewById(R.id.tvfollow);
            avatarView = v.findViewById(R.id.circularView);
            progressBar = v.findViewById(R.id.progress);
            followLayout = v.findViewById(R.id.rl_follow);

        }
    }

    public FollowAdapter(Context context, List<JuryQuestion> items) {
        this.context = context;
        this.items = items;
    riderId= PrefsHelper.getString2("riderID","",context);
    }

    /**
     * Static, so every adapter instance shares one queue. It is built from the application
     * context.
     */
    private static RequestQueue sharedQueue;

    /**
     * Creates the queue on first use; later calls return the same one.
     */
    private RequestQueue getRequestQueue() {
        if (sharedQueue == null) {
            sharedQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sharedQueue;
    }


    /**
     * Sends the unblock request for id. The caller has already hidden followText and shown
     * progressBar. A "true" result relabels the button Following; any other result shows
     * reportStatus in a dialog. Offline, error and parse paths all hide the progress bar and show
     * the button again.
     */
    final void unblockUser(final String id,
                           final ProgressBar progressBar, final TextView followText) {
        if (NetworkUtil.isOnline(context)) {
            // One RequestQueue is shared across calls.
            RequestQueue requestQueue = getRequestQueue();
            StringRequest sr = new StringRequest(Request.Method.POST, Config.UNBLOCK_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressBar.setVisibility(View.GONE);

                    try {
                        // getString throws JSONException when a key is absent, so a reply lacking
                        // either key lands in the catch and leaves the label unchanged.
                        JSONObject jsonObject = new JSONObject(response);
                        String resultStatus = jsonObject.getString("resultStatus");
                        String reportStatus = jsonObject.getString("reportStatus");
                        // getString turns a JSON boolean true into "true", so both a boolean and a
                        // string status pass this check.
                        if (resultStatus.equals("true")) {


                            followText.setText("Following");
                            followText.setEnabled(true);
                            followText.setClickable(true);
                            followText.setTextColor(Color.parseColor("#717D7E"));
                            followText.setBackgroundResource(R.drawable.mybgm);

                        } else {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                            alertDialogBuilder.setMessage(reportStatus);
                            // Not cancelable, so OK is the only way to close it.
                            alertDialogBuilder.setCancelable(false);
                            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Runs after the success branch, the dialog branch and a parse failure alike,
                    // so the button always reappears once a response arrives.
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
                    Map<String, String> paramV = new HashMap<>();
                    // follower is the stored mobile number, with the given default when unset;
                    // following is the target id; whichapp is the organization string resource.
                    paramV.put("follower", PrefsHelper.getString2("mobileNumber", "cykul", context));
                    paramV.put("following", id);
                    paramV.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("mm", paramV.toString());
                    return paramV;
                }
            };

            //ad the request object to the queue to be executed
            // The default timeout of DefaultRetryPolicy is used, with no retry. The policy is set
            // before add(), so the queue sees it.
            sr.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(sr);
            sr.setShouldCache(false);
        } else {
            // Offline, nothing is sent; the views are restored at once and the no-internet notice
            // is shown.
            progressBar.setVisibility(View.GONE);
            followText.setVisibility(View.VISIBLE);
            NetworkUtil.showNoInternet(context);
        }

    }


    /**
     * Sends a follow request to FOLLOW_URL with the same parameters as unblockUser. A "true"
     * result with following "1" shows Following; any other following value shows Requested. A
     * non-true result shows reportStatus in a dialog.
     */
    final void sendFollowRequest(final String id,
                                  final ProgressBar progressBar, final TextView followText) {
        if (NetworkUtil.isOnline(context)) {
            RequestQueue requestQueue = getRequestQueue();
            StringRequest sr = new StringRequest(Request.Method.POST, Config.FOLLOW_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("followrespo", response);
                    progressBar.setVisibility(View.GONE);

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String resultStatus = jsonObject.getString("resultStatus");
                        String reportStatus = jsonObject.getString("reportStatus");
                        // All three keys must be present; if one is missing, the catch shows a
                        // toast asking for a refresh, and the label stays unchanged.
                        String following = jsonObject.getString("following");
                        if (resultStatus.equals("true")) {

                            // Compared ignoring case; "0" or any other value gives Requested,
                            // meaning the server has not accepted the follow yet.
                            if (following.equalsIgnoreCase("1")) {
                                followText.setText("Following");
                                followText.setEnabled(true);
                                followText.setClickable(true);
                                followText.setBackgroundResource(R.drawable.mybgm);
                                followText.setTextColor(Color.parseColor("#717D7E"));
                                followText.setVisibility(View.VISIBLE);

                            } else {
                                followText.setText("Requested");
                                followText.setEnabled(true);
                                followText.setClickable(true);
                                followText.setTextColor(Color.parseColor("#FFB266"));
                                followText.setBackgroundResource(R.drawable.mybgmk);
                            }

                        } else {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                            alertDialogBuilder.setMessage(reportStatus);
                            alertDialogBuilder.setCancelable(false);
                            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "Could not read the follow status, please refresh", Toast.LENGTH_LONG).show();
                    }

                    // Reached on every response path, so the button returns even when parsing
                    // fails.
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
                    Map<String, String> paramV = new HashMap<>();
                    paramV.put("follower", PrefsHelper.getString2("mobileNumber", "cykul", context));
                    paramV.put("following", id);
                    paramV.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("mm", paramV.toString());
                    return paramV;
                }
            };

            //ad the request object to the queue to be executed
            sr.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Same policy as unblockUser: the default timeout and backoff multiplier.
            requestQueue.add(sr);
            sr.setShouldCache(false);
        } else {
            progressBar.setVisibility(View.GONE);
            followText.setVisibility(View.VISIBLE);
            NetworkUtil.showNoInternet(context);
        }

    }

    /**
     * Binds one row: sets the name, loads the avatar, wires the name tap, picks the button state,
     * and attaches FollowClickListener.
     */
    @Override
    public void onBindViewHolder(FollowViewHolder holder, int position) {
        JuryQuestion item = items.get(position);
        final String imageUrl = item.getHint();
        final String name = item.getTitle();
        holder.nameView.setText(name);
        Glide.with(context)
                .load(imageUrl)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.user_placeholder)).into(holder.avatarView);
        final String detail =item.getDetail().trim();
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing opens for the user's own row, or when the row's target id is blank.
                if (!riderId.equalsIgnoreCase(detail)) {
                    String identifier = item.getAnswerLabel().trim();

                    if (!identifier.isEmpty()) {
                            Intent intent = new Intent(context, FriendProfileActivity.class);
                            intent.putExtra("friendnum", identifier);
                            context.startActivity(intent);
                        }

                    }

            }
        });
        final String follow = item.getSubject();
        String follow_status = item.getCode();
         final String blocked = item.getFilterKey();
          // On the user's own row the whole follow area is hidden.
          if (!riderId.equalsIgnoreCase(detail)) {

              holder.followLayout.setVisibility(View.VISIBLE);

              // Precedence: filterKey "0" gives Invite, whatever the flags say. Otherwise subject
              // "1" gives Following, then code "1" gives Requested, and anything else gives
              // Follow. For example, filterKey "1", subject "0", code "1" gives Requested.
              if (blocked.equalsIgnoreCase("0")) {

                  holder.followButton.setText("Invite");
                  holder.followButton.setBackgroundResource(R.drawable.my_button_bginv);
                  holder.followButton.setTextColor(context.getResources().getColor(R.color.light_red));

              }

              else {

                  if (follow.equals("1")) {

                      holder.followButton.setText("Following");
                      holder.followButton.setBackgroundResource(R.drawable.mybgm);
                      holder.followButton.setTextColor(Color.parseColor("#717D7E"));


                  } else {
                      if (follow_status.equals("1")) {
                          holder.followButton.setText("Requested");
                          holder.followButton.setTextColor(context.getResources().getColor(R.color.orange1));
                          holder.followButton.setBackgroundResource(R.drawable.mybgmk);
                      } else {
                          holder.followButton.setText("Follow");
                          holder.followButton.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                          holder.followButton.setBackgroundResource(R.drawable.my_button_bg);
                      }


                  }

              }
              holder.followButton.setVisibility(View.VISIBLE);
          }else {
              holder.followLayout.setVisibility(View.GONE);

          }

        // Set on every bind, replacing the listener a recycled view carried, so taps act on this
        // row's item.
        holder.followButton.setOnClickListener(new FollowClickListener(this, holder, item));

    }


    @Override
    public FollowViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Inflated with the parent for layout params but not attached, since RecyclerView attaches
        // it.
        View view = LayoutInflater.from(context).inflate(R.layout.likes_layout, parent, false);
        return new FollowViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
