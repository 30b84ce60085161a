/*
 * Shows the single activities of one group as rows with duration, start time and end time, and for
 * push-up activities also pace and sets. A delete link appears only on rows whose rider id equals
 * the "riderID" stored in preferences. Tapping it asks for confirmation, then deleteActivity posts
 * the activity, challenge, distance and rider values to the delete endpoint. Requests go through
 * one RequestQueue kept in a static field, shared by all instances and created on the first
 * delete.
 */
package app.drabera;

import com.android.volley.toolbox.Volley;

import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.homeScreenNew.HomeScreenV2;
import com.campus.life.app.myActivities.ActivityModel;

import java.util.ArrayList;
import java.util.HashMap;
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

public class ActivityListAdapter extends RecyclerView.Adapter<ActivityListAdapter.ActivityListViewHolder> {

    RequestOptions option = new RequestOptions().centerCrop().placeholder(2131232069).error(2131232069);
    RequestOptions option_ = new RequestOptions().placeholder(R.drawable.placeholder1).error(R.drawable.placeholder1);
    Context context;
    ArrayList<ActivityModel> list;
    /**
     * The queue is static so every instance of this adapter shares it. It is built from the
     * application context, so it does not keep the screen that first used it.
     */
    private static RequestQueue requestQueue;

    public ActivityListAdapter(Context context, ArrayList<ActivityModel> list) {
        this.context = context;
        this.list = list;
    }



    /**
     * Posts the delete and, on success,
     * returns to HomeScreenV2 with CLEAR_TOP so activities above it are closed.
     */
    final void deleteActivity(String actid, String challengeid, String distance, String riderId) {
        // When offline, no dialog is shown and no request is made; NetworkUtil shows its own
        // no-connection notice instead.
        if (NetworkUtil.isConnected(context)) {
            // The dialog is shown before the request is queued and is dismissed first in both the
            // success and the error callback.
            final ProgressDialog pDialog = new ProgressDialog(context);
            pDialog.setMessage("Please wait..., deleting the activity");
            pDialog.show();
            // The first delete from any instance creates the queue, and later deletes reuse it.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(context.getApplicationContext());
            }

            Request<String> stringRequest = new StringRequest(Request.Method.POST, Config.DELETE_ACTIVITY_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    pDialog.dismiss();
                    try {
                        JSONObject json = new JSONObject(response);
                        String resultstatus = json.getString("resultStatus");

                        // reportStatus is shown as the toast text on both success and failure; if
                        // either key is missing, only the generic error toast is shown.
                        String result = json.getString("reportStatus");

                        // The comparison ignores case, so "TRUE" or "True" also count as success.
                        if (resultstatus.equalsIgnoreCase("true")) {
                            Toast.makeText(context, result, Toast.LENGTH_SHORT).show();

                            Intent ii = new Intent(context, HomeScreenV2.class);
                            ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(ii);
                        } else {
                            Toast.makeText(context, result, Toast.LENGTH_SHORT).show();

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply that is not valid JSON shows the generic error string resource
                        // instead of server text.
                        Toast.makeText(context, R.string.error_message, Toast.LENGTH_SHORT).show();
                    }
                    // The raw reply is logged after the toast whether parsing succeeded or not.
                    Log.e("Response", response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pDialog.dismiss();

                    // Network and server errors show the same generic message as a reply that
                    // cannot be parsed.
                    Toast.makeText(context, R.string.error_message, Toast.LENGTH_SHORT).show();
                    Log.e("error", "" + error);

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    //Creating parameters

                    Map<String, String> params = new HashMap<String, String>();
                    // The keys use the same spellings as the nested JSON read by
                    // ActivityDetailsAdapter (challengeID, activityID, rider_id), and the values
                    // come from the row's model.
                    params.put("distance", distance);
                    params.put("challengeID", challengeid);
                    params.put("activityID", actid);
                    params.put("rider_id", riderId);
                    params.put("whichapp", context.getResources().getString(R.string.organization));

                    Log.d("deleteparam", params.toString());

                    return params;
                }
            };
            requestQueue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0F));
            // Turns off Volley's response cache for this request, so a repeated delete always goes
            // to the server.
            stringRequest.setShouldCache(false);
        } else {
            NetworkUtil.showNoConnection(context);
        }
    }

    @Override
    public void onBindViewHolder(ActivityListViewHolder holder, int position) {

        ActivityModel model = list.get(position);

        holder.tv_duration.setText(model.getDuration());
        // only the time part after the space is shown
        String date = model.getStartedDate();
        // Index 1 is the text between the first and second space, so "day 07:30:00" gives
        // "07:30:00". Both dates must contain a space, or indexing past the split array throws.
        String time = date.split(" ")[1];

        String endDate = model.getEndDate();
        String extime = endDate.split(" ")[1];

        holder.tv_startdate.setText(time);
        holder.tv_endtime.setText(extime);

        // The check uses contains, so any mode string that includes "Push-Ups" counts. Both
        // branches set both panels because holders are recycled and may carry the other state.
        if (model.getActivityMode().contains("Push-Ups")) {
            holder.ll_pushups.setVisibility(View.VISIBLE);
            holder.ll_main.setVisibility(View.VISIBLE);
            // Pace and sets are written only for push-up rows; other rows hide that panel, so
            // stale text there is never seen.
            holder.tv_pace.setText(model.getPace());
            holder.tv_sets.setText(model.getSets());
        } else {
            holder.ll_main.setVisibility(View.VISIBLE);
            holder.ll_pushups.setVisibility(View.GONE);
        }

        // The stored id defaults to an empty string. With no id stored, only a row whose rider id
        // is also empty shows delete. Visibility is set in both branches because holders are
        // recycled.
        if (model.getRiderId().equals(PrefsHelper.getString2("riderID", "", context))) {
            holder.tv_delete.setVisibility(View.VISIBLE);
        } else {
            holder.tv_delete.setVisibility(View.GONE);
        }

        // A new listener on each bind captures this position's model, so a recycled holder deletes
        // the item it currently shows.
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Are you sure you want to delete this activity?");


                // Only "Yes" starts the request. The confirmation closes before deleteActivity
                // opens its progress dialog.
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteActivity(model.getActivityID(), model.getChallengeId(), model.getDistance(), model.getRiderId());
                    }
                });

                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                AlertDialog alert11 = builder.create();
                alert11.show();


            }
        });

    }

    @Override
    public ActivityListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.bulkdataadaper_layout, parent, false);
        ActivityListViewHolder myViewHolder = new ActivityListViewHolder(v);
        return myViewHolder;

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches each row's views once per inflation, for use by onBindViewHolder.
     */
    public class ActivityListViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_pushups, ll_main,
                ll_following;
        TextView tv_duration, tv_startdate, tv_endtime, tv_sets, tv_pace, tv_delete;

        public ActivityListViewHolder(View itemView) {
            super(itemView);


            ll_pushups = (LinearLayout) itemView.findViewById(R.id.ll_pushups);
            ll_main = (LinearLayout) itemView.findViewById(R.id.ll_main);
            ll_following = itemView.findViewById(R.id.ll_following);
            tv_sets = itemView.findViewById(R.id.tv_sets);
            tv_pace = itemView.findViewById(R.id.paceValue);

            tv_startdate = itemView.findViewById(R.id.startdateValue);
            tv_duration = itemView.findViewById(R.id.durationValue);
            tv_endtime = itemView.findViewById(R.id.endtimeValue);
            tv_delete = itemView.findViewById(R.id.tv_delete);
        }
    }
}
