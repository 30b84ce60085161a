/*
 * Shows the rider's activities as a list with a checkbox on each row, so the user can move the
 * checked ones to another challenge. Checking rows records each row's activity ID, distance, speed
 * and challenge in a numbered map. The Select All button toggles every row. The assign button
 * opens a dialog whose list is filled from the challenges endpoint. Picking a challenge there
 * calls onVendorClick, which asks for confirmation, packs the numbered entries into JSON and posts
 * them through submitMoves. The map, its count and the challenge dialog are adapter fields shared
 * by these steps, so the dialog must exist before the callback runs.
 */
package com.campus.life.app.myActivities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.models.Challenge;
import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.WindowInsetsHelper;

import com.campus.life.app.Config;
import com.campus.life.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * Implements VendorClickListener so that taps in the challenge list built by loadChallenges come
 * back to onVendorClick.
 */
public class MoveDataAdapter extends RecyclerView.Adapter<MoveDataAdapter.ActivityViewHolder> implements VendorAdapter.VendorClickListener  {
    Context context;
    /**
     * The caller's list is kept by reference, and the selected flag on each of its models is what
     * rebuildSelectedData and the checkbox rebinding read.
     */
    private ArrayList<ActivityModel> activities;
    RequestQueue requestQueue;
    private String eventId;
    /**
     * Rider ID read once from preferences, defaulting to an empty string, and sent as "riderID" in
     * the move payload.
     */
    final String riderId;
    /**
     * Replaced by a new fixed-size list on every successful challenge load.
     */
    private List<Challenge> moveItems;
    private VendorAdapter adapter;

    /**
     * Set by the assign button's handler and dismissed in onVendorClick, so a challenge tap
     * assumes the assign dialog was opened first.
     */
    private AlertDialog challengeDialog;

    /**
     * Scratch values overwritten for each row while onVendorClick builds the payload; afterwards
     * they hold the last row's values.
     */
    private String newChallengeId, activityId, distance, averageSpeed, challengeId;

    Gson gson = new GsonBuilder().create();

    private Button assignButton;
    private Button selectAllButton;

    /**
     * Four entries per selected row, named activityID, distance, averageSpeed and challengeID,
     * each suffixed with the row's 1-based position among the selected rows.
     */
    private Map<String, String> selectedData;
    Boolean submitting = false;

    /**
     * Upper bound for the numbered keys read on submit. It is raised by the row checkboxes and
     * recounted from the selected rows after unchecking and after select-all.
     */
    private int selectedCount = 0;
    /**
     * Tracks which way the Select All button toggles next and matches its label: "Unselect All"
     * while true.
     */
    boolean allSelected = false;

    /**
     * Creates its own Volley queue and reads the event and rider IDs from preferences, with an
     * empty string when either is absent.
     */
    public MoveDataAdapter(Context context, ArrayList<ActivityModel> activityModels,Button assignButton,Button selectAllButton) {
        this.context = context;
        activities = activityModels;
        this.assignButton = assignButton;
        this.selectAllButton = selectAllButton;
        moveItems = new ArrayList<>();
        requestQueue = Volley.newRequestQueue(context);
        eventId = PrefsHelper.getString("eventID","", context);
        riderId = PrefsHelper.getString("riderID","", context);
        selectedData = new HashMap<String, String>();
    }

    /** Renumbers selectedData as keys 1..selectedCount from the rows whose model is selected. */
    private void rebuildSelectedData() {
        selectedData.clear();
        selectedCount = 0;
        // Example: for rows A, B and C where only A and C are selected, the result is activityID1
        // = A, activityID2 = C and selectedCount 2.
        for (ActivityModel data : activities) {
            if (data.selected) {
                selectedCount = selectedCount + 1;
                selectedData.put("activityID" + selectedCount, data.getActivityID());
                selectedData.put("distance" + selectedCount, data.getDistance());
                selectedData.put("averageSpeed" + selectedCount, data.getAvgSpeed());
                selectedData.put("challengeID" + selectedCount, data.getChallengeId());
            }
        }
    }

    /**
     * Posts the JSON built in onVendorClick to the move endpoint and shows the server's
     * reportStatus text in a dialog that cannot be cancelled.
     */
    private void submitMoves(final String activityData) {
        // When there is no network, only the no-network message is shown and nothing is sent.
        if (NetworkUtil.isNetworkAvailable(context)) {
            //Showing the progress dialog
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait..., Activities are moving");
            progressDialog.show();

            Request<String> stringRequest = new StringRequest(Request.Method.POST, Config.MOVE_ACTIVITIES_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            progressDialog.dismiss();
                            AlertDialog.Builder builder;
                            AlertDialog dialog;
                            try {
                                // Both resultStatus and reportStatus must be present; if either is
                                // missing, a JSONException is thrown and the user gets the generic
                                // error toast instead of a dialog.
                                JSONObject jsonObject = new JSONObject(response);
                                String resultStatus = jsonObject.getString("resultStatus");
                                String reportStatus = jsonObject.getString("reportStatus");

                                // The status arrives as a string and is compared
                                // case-insensitively, so "True" also counts as success.
                                if (resultStatus.equalsIgnoreCase("true")){
                                    builder  = new AlertDialog.Builder(context);
                                    builder.setMessage(reportStatus);
                                    builder.setCancelable(false);
                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                            Intent i = new Intent(context, MyActivities.class);
                                            // With CLEAR_TOP, if MyActivities is already on the
                                            // back stack, the activities above it are finished, so
                                            // the list reopens with fresh data after a move.
                                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            context.startActivity(i);
                                        }
                                    });

                                    dialog = builder.create();
                                    dialog.show();
                                }else{
                                    builder  = new AlertDialog.Builder(context);
                                    builder.setMessage(reportStatus);
                                    builder.setCancelable(false);
                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });

                                    dialog = builder.create();
                                    dialog.show();
                                }
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(context, R.string.error_message, Toast.LENGTH_SHORT).show();
                            }
                            // The raw reply is logged after either branch, including when parsing
                            // failed.
                            Log.e("Response", response);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a network or server error, the progress dialog is closed so it
                            // does not stay on screen, and a generic toast is shown.
                            progressDialog.dismiss();
                            Toast.makeText(context, R.string.error_message, Toast.LENGTH_SHORT).show();
                            Log.e("error", "" + error);
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // The whole move request goes in one form field as a JSON string, alongside
                    // the organization name taken from resources.
                    params.put("activityData", activityData);
                    params.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("param", "" + params);
                    return params;
                }


            };

            //Adding request to the queue
            requestQueue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1));
            stringRequest.setShouldCache(false);
        }else{
            NetworkUtil.showNoNetworkMessage(context);
        }
    }

    /**
     * Fetches the rider's challenges and, once the reply arrives, puts them in the given
     * RecyclerView through a new VendorAdapter wired back to this adapter.
     */
    public void loadChallenges(final RecyclerView listView) {
        Request<String> stringRequest = new StringRequest(Request.Method.POST, Config.CHALLENGES_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.e("response", "" + response);
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // The "data" array is mapped field by field onto Challenge objects by
                            // Gson, and Arrays.asList then wraps the resulting array.
                            moveItems = Arrays.asList(gson.fromJson(jsonArray.toString(), Challenge[].class));
                            // Passing this adapter as the listener is what routes a challenge tap
                            // to onVendorClick.
                            adapter = new VendorAdapter(context,moveItems,MoveDataAdapter.this);
                            listView.setAdapter(adapter);
                            listView.setLayoutManager(new LinearLayoutManager(context));
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, R.string.error_message, Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to the server
                HashMap<String, String> params = new HashMap<String, String>();
                // The rider ID is read from preferences again when the request is sent, using the
                // same key as the riderId field.
                params.put("riderID",PrefsHelper.getString("riderID", "", context));
                params.put("whichapp", context.getResources().getString(R.string.organization));
                return params;
            }
        };

        //Adding request to the queue
        requestQueue.add(stringRequest);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1));
        stringRequest.setShouldCache(false);
    }



    @Override
    public void onVendorClick(String key, final String value) {
        newChallengeId = value;
        challengeDialog.dismiss();
        // An empty challenge ID shows a toast, and no confirmation or request follows.
        if (newChallengeId.isEmpty()) {
            Toast.makeText(context, "No Challenges Selected", Toast.LENGTH_SHORT).show();
        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("Sure you wants to move selected activities?");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();

                    // Example payload for two selected rows: {"NewChallengeID": chosen ID,
                    // "riderID": rider, "ActData": [row 1 object, row 2 object]}, sent as one
                    // string.
                    JSONArray ActData = new JSONArray();
                    try {
                        JSONObject actData = new JSONObject();
                        actData.put("NewChallengeID", newChallengeId);
                        actData.put("riderID", riderId);
                        // Reads positions 1 to selectedCount, so the count must match the numbered
                        // keys in selectedData for every row to be sent.
                        for (int i = 1; i <= selectedCount; i++) {
                            JSONObject actSubData = new JSONObject();

                            activityId = selectedData.get("activityID" + i);
                            distance = selectedData.get("distance" + i);
                            averageSpeed = selectedData.get("averageSpeed" + i);
                            challengeId = selectedData.get("challengeID" + i);

                            actSubData.put("activityID", activityId);
                            actSubData.put("distance", distance);
                            // The map's averageSpeed value is sent under the name avgSpeed.
                            actSubData.put("avgSpeed", averageSpeed);
                            actSubData.put("challengeID", challengeId);
                            ActData.put(actSubData);
                        }
                        actData.put("ActData", ActData);

                        submitMoves(actData.toString());
                    } catch (JSONException e) {
                        // If building the JSON fails, the error is only printed and nothing is
                        // submitted.
                        e.printStackTrace();
                    }

                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            AlertDialog alert11 = builder.create();
            alert11.show();
        }
    }

    @Override
    public void onBindViewHolder(final ActivityViewHolder holder, final int position) {
        final ActivityModel model = activities.get(position);

        final String rideDate = model.getRideDate();
        final String rideTime = model.getRideTime();
        final String activityId = model.getActivityID();
        final String distance = model.getDistance();
        final String avgSpeed = model.getAvgSpeed();
        final String elapsedTime = model.getElapsedTime();
        final String activityMode = model.getActivityMode();
        final String challengeId = model.getChallengeId();
        final String profileName = model.getName();
        final String activityName = model.getActivityName();
        final String activityMore = model.getDescription();
        // The profile name must have at least one character, because substring(0,1) throws on an
        // empty string.
        final String nameInitials = profileName.substring(0,1).toUpperCase();


        // An empty average speed is shown as "0.00"; the raw value is what goes into the selection
        // map.
        final String averageSpeed =  avgSpeed.length() == 0 ? "0.00" : avgSpeed;

        // The description only toggles its "more" text when the activity has a name; otherwise the
        // whole name block is hidden.
        if(activityName.isEmpty()){
            holder.activityNameLayout.setVisibility(View.GONE);
        }else{
            holder.activityNameLayout.setVisibility(View.VISIBLE);
            holder.activityNameText.setText(activityName);
            if (activityMore.isEmpty()){
                holder.moreText.setVisibility(View.GONE);
            }else
                holder.moreText.setVisibility(View.VISIBLE);
        }
        // Modes are matched case-insensitively in both long and short forms, such as "Walk" or
        // "walking"; for any other mode no image is set here.
        if (activityMode.equalsIgnoreCase("Walking") || activityMode.equalsIgnoreCase("Walk")) {
            holder.activityImage.setImageResource(R.drawable.activity_walk);
        }else if (activityMode.equalsIgnoreCase("Cycling") || activityMode.equalsIgnoreCase("Cycle")) {
            holder.activityImage.setImageResource(R.drawable.activity_cycle);
        }else  if (activityMode.equalsIgnoreCase("Running") || activityMode.equalsIgnoreCase("Run")){
            holder.activityImage.setImageResource(R.drawable.activity_run);
        }else  if (activityMode.equalsIgnoreCase("Plank")){
            holder.activityImage.setImageResource(R.drawable.plank_icon);
        }else  if (activityMode.equalsIgnoreCase("Wag&Walk")){
            holder.activityImage.setImageResource(R.drawable.wag_dog_icon);
        }

        holder.rideDateText.setText(rideDate);
        holder.locationText.setText(averageSpeed);
        holder.timeText.setText(rideTime);
        holder.elapsedTimeText.setText(elapsedTime);

        holder.nameText.setText(profileName);
        holder.profileNameText.setText(nameInitials);

        // Three known challenge codes get display names, and any other code clears the text so
        // that a recycled row shows no stale name.
        if (challengeId.equalsIgnoreCase("SR2019")) {
            holder.challengeText.setText("Signature Ride");
        }else if (challengeId.equalsIgnoreCase("JR2019")) {
            holder.challengeText.setText("Joy Ride");
        }else  if (challengeId.equalsIgnoreCase ("RER2019")){
            holder.challengeText.setText("Relay Ride");
        }else{
            holder.challengeText.setText("");
        }

        holder.distanceText.setText(distance);

        // Plank rows show only a duration, reusing the elapsed time, and hide the distance, speed
        // and time blocks; every other mode shows those blocks.
        if (activityMode.equalsIgnoreCase("Plank")){
            holder.plankLayout.setVisibility(View.VISIBLE);
            holder.distanceLayout.setVisibility(View.GONE);
            holder.avgSpeedLayout.setVisibility(View.GONE);
            holder.elapsedTimeLayout.setVisibility(View.GONE);

            holder.durationText.setText(elapsedTime);
        }else{
            holder.plankLayout.setVisibility(View.GONE);
            holder.distanceLayout.setVisibility(View.VISIBLE);
            holder.avgSpeedLayout.setVisibility(View.VISIBLE);
            holder.elapsedTimeLayout.setVisibility(View.VISIBLE);
        }

        // Restores the check state from the model because views are recycled. The row checkbox
        // updates model.selected when clicked.
        if (model.selected){
            holder.selectCheckBox.setChecked(true);
        }else {
            holder.selectCheckBox.setChecked(false);
        }

        holder.selectCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model flag is updated first, so a later rebuildSelectedData or rebind sees
                // the new state.
                model.setSelected(holder.selectCheckBox.isChecked());
                // Checking adds one to the count and stores this row under the new number; the
                // loop body runs exactly once. Example: with two rows already checked, this row
                // becomes key 3.
                if (holder.selectCheckBox.isChecked()){
                        // get checked items to list
                    selectedCount = selectedCount +1;
                    for (int i = selectedCount; i<=selectedCount; i++){
                        selectedData.put("activityID"+i,activityId);
                        selectedData.put("distance"+i,distance);
                        // The raw average speed is stored, not the "0.00" fallback shown on
                        // screen.
                        selectedData.put("averageSpeed"+i,avgSpeed);
                        selectedData.put("challengeID"+i,challengeId);

                    }
                }else  if (!holder.selectCheckBox.isChecked()){
                        for (int i = selectedCount; i<=selectedCount; i++){
                            selectedData.remove("activityID"+i);
                            selectedData.remove("distance"+i);
                            selectedData.remove("averageSpeed"+i);
                            selectedData.remove("challengeID"+i);
                        }
                    selectedCount = selectedCount - 1;
                    rebuildSelectedData();
                }
            }
        });

        // Each bind replaces this listener on the same button. The handler uses only adapter
        // fields, so the last bind's handler behaves the same as any other. The button has no
        // handler until at least one row has been bound.
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                if (allSelected){
                    allSelected = false;
                    selectAllButton.setText("Select All");
                }else {
                    allSelected = true;
                    selectAllButton.setText("Unselect All");
                }
                // check all
                for (int i=0; i< activities.size(); i++){
                    ActivityModel data = activities.get(i);
                    // keys are numbered from 1, as read when the moves are submitted
                    int key = i + 1;
                    // The per-row puts, removals and count changes are all discarded by the
                    // rebuild below. Only the selected flag set on each model lasts.
                    if (allSelected){
                        selectedCount = selectedCount + 1;
                        data.setSelected(true);
                        selectedData.put("activityID"+key, data.getActivityID() );
                        selectedData.put("distance"+key, data.getDistance() );
                        selectedData.put("averageSpeed"+key, data.getAvgSpeed() );
                        selectedData.put("challengeID"+key, data.getChallengeId() );
                    }else {
                        data.setSelected(false);
                        selectedData.remove("activityID"+key);
                        selectedData.remove("distance"+key);
                        selectedData.remove("averageSpeed"+key);
                        selectedData.remove("challengeID"+key);
                        selectedCount = selectedCount - 1;
                    }
                }
                // The rebuild derives the map and count from the flags just set, and
                // notifyDataSetChanged rebinds every row so the checkboxes show the new state.
                // Example: selecting all of four rows gives keys 1 to 4 and selectedCount 4.
                rebuildSelectedData();
                notifyDataSetChanged();
            }
        });

        assignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map holds four entries per selected row, so any selection makes it
                // non-empty.
                if (selectedData.size() > 0){

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    @SuppressLint("InflateParams")
                    View view = LayoutInflater.from(context).inflate(R.layout.assign_layout, null, false);
                    builder.setView(view);
                    RecyclerView listView = view.findViewById(R.id.listview);
                    // The challenges load asynchronously, so the dialog appears at once and its
                    // list fills when the reply arrives.
                    loadChallenges(listView);
                    // Kept in a field so that onVendorClick can close this dialog after a
                    // challenge is picked.
                    challengeDialog = builder.create();
                    challengeDialog.show();

                }else{
                    Toast.makeText(context, "you have not selected any activity", Toast.LENGTH_SHORT).show();

                }

            }
        });

    }

    @Override
    public ActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.move_data_list, parent, false);
            try{
                WindowInsetsHelper helper = new WindowInsetsHelper();
                helper.apply(context,view);
            }catch(RuntimeException e){
                e.printStackTrace();
            }
            return new ActivityViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return activities.size();
    }

    /**
     * Caches the row's views once per inflated layout, so binding only sets values and visibility.
     */
    public class ActivityViewHolder extends RecyclerView.ViewHolder {
        TextView rideDateText, timeText, locationText, elapsedTimeText, distanceText, challengeText,profileNameText,nameText,activityNameText,moreText,durationText;
        String riderId ;
        ImageView activityImage;
        CheckBox selectCheckBox;
        LinearLayout viewClickLayout, commentLayout,activityNameLayout,plankLayout,distanceLayout,avgSpeedLayout,elapsedTimeLayout;

        public ActivityViewHolder(View itemView) {
            super(itemView);
            challengeText = itemView.findViewById(R.id.tvChallenge);
            rideDateText = itemView.findViewById(R.id.ridedateValue);
            locationText = itemView.findViewById(R.id.locationValue);
            distanceText = itemView.findViewById(R.id.distanceValue);
            selectCheckBox = itemView.findViewById(R.id.checkbox);
            timeText = itemView.findViewById(R.id.timeValue);
            elapsedTimeText = itemView.findViewById(R.id.eltime);
            profileNameText = itemView.findViewById(R.id.tv_profile_name);
            nameText = itemView.findViewById(R.id.tv_name);
            moreText = itemView.findViewById(R.id.tv_more);

            activityImage = itemView.findViewById(R.id.img_activity);

            riderId = PrefsHelper.getString("riderID","", context);

            activityNameLayout = itemView.findViewById(R.id.ll_ActivityName);
            activityNameText = itemView.findViewById(R.id.tv_activityname);

            viewClickLayout = itemView.findViewById(R.id.ll_view_click);
            commentLayout = itemView.findViewById(R.id.ll_comment);

            plankLayout = itemView.findViewById(R.id.ll_plank);
            distanceLayout = itemView.findViewById(R.id.ll_distance);
            avgSpeedLayout = itemView.findViewById(R.id.ll_avg_speed);
            elapsedTimeLayout = itemView.findViewById(R.id.ll_el_time);
            durationText = itemView.findViewById(R.id.tv_duration);
        }

    }

}
