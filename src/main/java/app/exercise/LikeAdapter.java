/*
 * Shows people (ContactProfile) as RecyclerView cards with an initial tile, a name and a follow
 * button. The button's label encodes the relationship: Invite, Following, Requested or Follow, and
 * there is no button on the signed-in rider's own row. Button taps go to FollowClickListener,
 * which calls back into sendFollowRequest or, after the unblock dialog, sendFollowAction. Both
 * methods POST follower, following and whichapp on one static Volley queue and rewrite the same
 * button from the JSON reply. The caller hides the button first, and every outcome shows it again.
 */
package app.exercise;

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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import app.activities.ContactProfile;
import app.util.NetworkUtil;
import app.util.PrefsHelper;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.sidemenu.FriendProfileActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LikeAdapter extends RecyclerView.Adapter<LikeAdapter.LikeViewHolder> {

    /**
     * Package-visible so FollowClickListener can build its dialog on the same context.
     */
    Context context;
    /**
     * Same letter-to-tile scheme as the comment list, with orange as the first tile.
     */
    int[] squareIcons = {R.drawable.square_orange, R.drawable.square_violet, R.drawable.square_green, R.drawable.square_grey};
    public List<ContactProfile> items;
    /**
     * Static, so every adapter instance in the process shares one queue; getSharedQueue creates it
     * on first use.
     */
    private static RequestQueue sharedQueue;

    public LikeAdapter(Context context, List<ContactProfile> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Uses the application context, which outlives any one screen, since the queue is kept in a
     * static field.
     */
    private RequestQueue getSharedQueue() {
        if (sharedQueue == null) {
            sharedQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sharedQueue;
    }


    /**
     * Posts to Config.UNBLOCK_URL. If resultStatus is "true", the button becomes a grey Following
     * button, and later taps on it are ignored by FollowClickListener. Any other status shows
     * reportStatus in an OK dialog.
     */
    final void sendFollowAction(final String followingNum, final ProgressBar pBar, final TextView tv_follow) {

        // Offline, no request is made; the progress bar is swapped back for the button right away
        // and a no-internet notice is shown.
        if(NetworkUtil.isConnected(context)) {

            // All calls share one Volley queue.
            RequestQueue requestQueue= getSharedQueue();
            StringRequest req=new StringRequest(Request.Method.POST, Config.UNBLOCK_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    pBar.setVisibility(View.GONE);

                    try {
                        JSONObject obj = new JSONObject(response);

                        // getString throws JSONException if either key is missing; the catch only
                        // logs it, and the button is still shown again below.
                        String resultStatus=obj.getString("resultStatus");
                        String message=obj.getString("reportStatus");


                        if(resultStatus.equals("true")) {

                            tv_follow.setText("Following");
                            tv_follow.setEnabled(true);
                            tv_follow.setClickable(true);
                            tv_follow.setTextColor(Color.parseColor("#717D7E"));
                            tv_follow.setBackgroundResource(R.drawable.mybgm);

                        }else{

                            android.app.AlertDialog.Builder    builder1 = new android.app.AlertDialog.Builder(context);

                            builder1.setMessage(message);
                            builder1.setCancelable(false);

                            builder1.setPositiveButton(
                                    "OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {

                                            dialog.dismiss();


                                        }
                                    });

                            android.app.AlertDialog alert11 = builder1.create();
                            alert11.show();

                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Runs after both branches and after a parse failure, so the button never
                    // stays hidden once a reply arrives.
                    tv_follow.setVisibility(View.VISIBLE);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Because retries are set to 0 below, the first timeout or HTTP error lands
                    // here.
                    Toast.makeText(context, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();
                    pBar.setVisibility(View.GONE);
                    tv_follow.setVisibility(View.VISIBLE);

                }
            }){
                // Volley calls this when it builds the request body, so the stored mobileNumber
                // (or "defaultuser" if none is stored) is read at send time.
                @Override
                protected Map<String,String> getParams(){

                    Map<String,String> map=new HashMap<>();
                    map.put("follower",PrefsHelper.getString2("mobileNumber","defaultuser",context));
                    map.put("following",followingNum);

                    map.put("whichapp",context.getResources().getString(R.string.organization));
                    Log.e("mm",map.toString());
                    return map;
                }
            };

            // The default timeout with no retries is set before add(), so it always applies.
            req.setRetryPolicy(new DefaultRetryPolicy(
                    DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Caching is off, so every tap reaches the server.
            req.setShouldCache(false);
            requestQueue.add(req);






        }else{
            pBar.setVisibility(View.GONE);
            tv_follow.setVisibility(View.VISIBLE);
            NetworkUtil.showNoInternet(context);
        }



    }


    /**
     * Same request shape as sendFollowAction, but posted to Config.FOLLOW_URL. When resultStatus
     * is "true", the reply's following field picks the label: "1" shows grey Following, and any
     * other value shows orange Requested.
     */
    final void sendFollowRequest(final String followingNum, final ProgressBar pBar, final TextView tv_follow) {

        if(NetworkUtil.isConnected(context)) {

            RequestQueue requestQueue= getSharedQueue();
            StringRequest request=new StringRequest(Request.Method.POST, Config.FOLLOW_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("followrespo",response);

                    pBar.setVisibility(View.GONE);

                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        String resultStatus=jsonObj.getString("resultStatus");
                        String message=jsonObj.getString("reportStatus");
                        // A reply without the following key throws here and is only logged, even
                        // when resultStatus is "true".
                        String followingStatus=jsonObj.getString("following");


                        if(resultStatus.equals("true")) {

                            if(followingStatus.equalsIgnoreCase("1")) {
                                tv_follow.setText("Following");
                                tv_follow.setEnabled(true);
                                tv_follow.setClickable(true);
                                tv_follow.setBackgroundResource(R.drawable.mybgm);
                                tv_follow.setTextColor(Color.parseColor("#717D7E"));
                                tv_follow.setVisibility(View.VISIBLE);
                            }else{
                                tv_follow.setText("Requested");
                                tv_follow.setEnabled(true);
                                tv_follow.setClickable(true);
                                tv_follow.setTextColor(Color.parseColor("#FFB266"));
                                tv_follow.setBackgroundResource(R.drawable.mybgmk);
                            }

                        }else{

                            android.app.AlertDialog.Builder    builder1 = new android.app.AlertDialog.Builder(context);

                            builder1.setMessage(message);
                            builder1.setCancelable(false);

                            builder1.setPositiveButton(
                                    "OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {

                                            dialog.dismiss();


                                        }
                                    });

                            android.app.AlertDialog alert11 = builder1.create();
                            alert11.show();

                        }



                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Reached after every branch, including a parse failure, so the button always
                    // reappears in place of the progress bar.
                    tv_follow.setVisibility(View.VISIBLE);

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(context, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();
                    pBar.setVisibility(View.GONE);
                    tv_follow.setVisibility(View.VISIBLE);

                }
            }){
                @Override
                protected Map<String,String> getParams(){

                    Map<String,String> map=new HashMap<>();
                    map.put("follower",PrefsHelper.getString2("mobileNumber","defaultuser",context));
                    map.put("following",followingNum);
                    map.put("whichapp",context.getResources().getString(R.string.organization));
                    Log.e("mm",map.toString());
                    return map;
                }
            };
            requestQueue.add(request);
            request.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            request.setShouldCache(false);



        }else{
            pBar.setVisibility(View.GONE);
            tv_follow.setVisibility(View.VISIBLE);
            NetworkUtil.showNoInternet(context);
        }



    }

    @Override
    public void onBindViewHolder(@NonNull LikeViewHolder holder, final int position) {
        // Email is the following flag, state the pending flag, role "0" marks a non-member,
        // website is the rider id, and id is the friend number.
        final ContactProfile contact = items.get(position);
        // Holds the trimmed display name from getName, which supplies both the initial and the
        // name text.
        final String phone = contact.getName().trim();
        String firstChar = "";
        if (!phone.isEmpty() && !phone.equals("") && phone.length() > 0) {
            firstChar = phone.substring(0, 1).toUpperCase();
        }
        holder.firstCharView.setText(firstChar);
        if (firstChar.equalsIgnoreCase("A") || firstChar.equalsIgnoreCase("E")
                || firstChar.equalsIgnoreCase("I") || firstChar.equalsIgnoreCase("M") ||
                firstChar.equalsIgnoreCase("Q") || firstChar.equalsIgnoreCase("U") ||
                firstChar.equalsIgnoreCase("y")) {
            holder.firstCharLayout.setBackgroundResource(squareIcons[0]);
        } else if (firstChar.equalsIgnoreCase("B") || firstChar.equalsIgnoreCase("F")
                || firstChar.equalsIgnoreCase("J") || firstChar.equalsIgnoreCase("N") ||
                firstChar.equalsIgnoreCase("R") || firstChar.equalsIgnoreCase("V") ||
                firstChar.equalsIgnoreCase("Z")) {
            holder.firstCharLayout.setBackgroundResource(squareIcons[1]);
        } else if
        (firstChar.equalsIgnoreCase("C") || firstChar.equalsIgnoreCase("G")
                || firstChar.equalsIgnoreCase("K") || firstChar.equalsIgnoreCase("O") ||
                firstChar.equalsIgnoreCase("S") || firstChar.equalsIgnoreCase("W")) {
            holder.firstCharLayout.setBackgroundResource(squareIcons[2]);
        } else {
            holder.firstCharLayout.setBackgroundResource(squareIcons[3]);
        }
        holder.nameView.setText(phone);

        String followingStatus=contact.getEmail();
        String pendingStatus=contact.getState();

        // The role check comes first, so a non-member always gets Invite, whatever the following
        // and pending flags say.
        if(contact.getRole().equalsIgnoreCase("0")){

            holder.followView.setText("Invite");
            holder.followView.setBackgroundResource(R.drawable.my_button_bginv);
            holder.followView.setTextColor(context.getResources().getColor(R.color.light_red));
            holder.followView.setVisibility(View.VISIBLE);
            holder.followLayout.setVisibility(View.VISIBLE);

        }else {

            // A row whose rider id equals the signed-in rider's hides the whole follow area, so
            // the button never targets the user themselves.
            if(!contact.getWebsite().equalsIgnoreCase(PrefsHelper.getString2("riderID","",context))){

                // Following takes precedence over pending: email "1" with state "1" still shows
                // Following.
                if(followingStatus.equals("1")){  //Followed status
                    holder.followView.setText("Following");
                    holder.followView.setBackgroundResource(R.drawable.mybgm);
                    holder.followView.setTextColor(Color.parseColor("#717D7E"));
                }else{  //not followed status
                    if(pendingStatus.equals("1")){ //request sent
                        holder.followView.setText("Requested");
                        holder.followView.setTextColor(context.getResources().getColor(R.color.orange1));
                        holder.followView.setBackgroundResource(R.drawable.mybgmk);
                    }else{ //free to send request
                        holder.followView.setText("Follow");
                        holder.followView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                        holder.followView.setBackgroundResource(R.drawable.my_button_bg);
                    }
                }

                // Visibility is set on every bind because a recycled row may still carry GONE from
                // another contact or from a request in progress.
                holder.followView.setVisibility(View.VISIBLE);
                holder.followLayout.setVisibility(View.VISIBLE);

            }else{

                holder.followLayout.setVisibility(View.GONE);

            }

        }

        // A new listener on each bind captures this row's holder and contact. Invite rows also get
        // it, but their label matches no case in FollowClickListener, so taps do nothing.
        holder.followView.setOnClickListener(new FollowClickListener(this,holder,contact));
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                String friendnum = contact.getId().trim();
                // Unlike the comment list, this opens a profile even on the signed-in rider's own
                // row, provided an id is present.
                if(!friendnum.isEmpty()) {
                    Intent intent = new Intent(context, FriendProfileActivity.class);
                    intent.putExtra("friendnum", friendnum);
                    context.startActivity(intent);
                }

            }
        });


    }

    @NonNull
    @Override
    public LikeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_notifylike, parent, false);
        return new LikeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    /**
     * During a request, progressBar and followView swap visibility within the same row.
     */
    public class LikeViewHolder extends RecyclerView.ViewHolder {

        TextView firstCharView, nameView, followView;
        RelativeLayout firstCharLayout, mainLayout, followLayout;
        ProgressBar progressBar;

        public LikeViewHolder(@NonNull View itemView) {
            super(itemView);
            firstCharView = itemView.findViewById(R.id.tv_firstchar);
            nameView = itemView.findViewById(R.id.tv_name);
            mainLayout = itemView.findViewById(R.id.main_layout);
            firstCharLayout = itemView.findViewById(R.id.rl_firstchar);

            followView = itemView.findViewById(R.id.tvfollow);

            progressBar = itemView.findViewById(R.id.progress);
            followLayout = itemView.findViewById(R.id.rl_follow);


        }
    }

}
