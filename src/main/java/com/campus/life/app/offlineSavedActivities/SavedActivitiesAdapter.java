/*
 * Lists activities recorded offline and lets the user view, discard or upload each one.
 * onBindViewHolder fills a row according to the activity's base type and wires its buttons: view
 * and row taps go to the ActionListener, discard goes through DiscardClickListener, and save
 * either opens OfflineMapSaveActivity for map-style activities or posts the record with
 * sendDataToServer. A successful upload or a confirmed discard deletes the offline and location
 * data through the holder's OfflineDatabase and then calls removeItem. Holders are an inner class
 * and share the adapter's context, listener and string lists.
 */
package com.campus.life.app.offlineSavedActivities;

import app.util.PrefsHelper;
import app.util.NetworkUtil;
import app.util.RequestManager;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import app.db.OfflineDatabase;
import com.campus.life.app.fotolity.UploadStatusReceiver;
import com.campus.life.app.myActivities.ActivityModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

public class SavedActivitiesAdapter extends RecyclerView.Adapter<SavedActivitiesAdapter.SavedActivityViewHolder> {

    /**
     * Backing list held by reference, so removeItem shrinks the caller's list as well.
     */
    ArrayList<ActivityModel> activities;
    /**
     * Must be an Activity, because the permission helpers cast it; it also builds dialogs and
     * starts OfflineMapSaveActivity.
     */
    Context context;
    ActionListener listener;
    /**
     * Position of the row bound last; starting at -1 makes the first bind count as scrolling down.
     */
    private int lastPosition = -1;
    /**
     * These four lists are shared with every holder, whose constructor replaces them with new
     * empty lists; their toString() forms go to the server and to the ActionListener.
     */
    private ArrayList<String> titleList = new ArrayList<>();
    private ArrayList<String> dateList = new ArrayList<>();
    private ArrayList<String> timeList = new ArrayList<>();
    private ArrayList<String> extraList = new ArrayList<>();
    /**
     * Its toString() form is what the upload sends as locTime.
     */
    ArrayList<String> photoList = new ArrayList<>();

    private final UploadStatusReceiver photoLoader = new UploadStatusReceiver();

    public SavedActivitiesAdapter(Context context, ArrayList<ActivityModel> activityList, ActionListener listener) {

        this.context = context;
        this.activities = activityList;
        this.listener = listener;
    }

    /**
     * True only when both permissions of the pair for the running API level are granted; one grant
     * out of two still returns false.
     */
    private boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13+ → granular media permissions
            return ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED;
        } else {
            // Below Android 13 → old read/write permissions
            return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Requests both permissions of the pair under request code 10; the answer goes to the host
     * Activity's onRequestPermissionsResult, not to this adapter, so the tap that asked for it
     * does not carry on by itself.
     */
    private void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13+ → granular media permissions
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, android.Manifest.permission.READ_MEDIA_IMAGES)
                    && ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.READ_MEDIA_VIDEO)) {
            }
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{android.Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO},
                    10);
        } else {
            // Below Android 13 → old read/write permissions
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    && ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            }
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    10);
        }
    }

    @Override
    public SavedActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SavedActivityViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated without attaching, as RecyclerView attaches rows itself; creating the holder
        // also resets the adapter's shared lists and opens a database handle for the row.
        View v = inflater.inflate(R.layout.saved_layout, parent, false);
        viewHolder = new SavedActivityViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final SavedActivityViewHolder holder, final int position) {

        // Binds one row and captures its values for the click listeners; holders are recycled, so
        // every field a branch changes must be set again on each bind.
        final ActivityModel model = activities.get(position);

        final String date = model.getRideDate();
        final String activityId = model.getActivityID();
        final String avgSpeed = model.getAvgSpeed();
        final String elapsedTime = model.getElapsedTime();
        final String challengeId = model.getChallengeId();
        final String mapAccess = model.getMapAccess();
        final String dataAccess = model.getDataAccess();
        final String activityMode = model.getActivityMode();
        final String accessType = model.getAccessType();
        final String activityName = model.getActivityName();
        final String description = model.getDescription();
        final String webUrl = model.getWebUrl();
        final String deviceInfo = model.getDeviceInfo();
        final String movingTime = model.getMovingTime();
        final String startTime = model.getStartTime();
        final String activityBased = model.getActivityBase();
        final String appVersion = model.getAppVersion();
        final String pace = model.getPace();
        final String sets = model.getSets();
        final String rideTime = model.getRideTime();

        // An empty average speed becomes "0.00"; for example "" gives "0.00" and "12.5" stays
        // "12.5". A null speed would throw at length().
        String actAvg = "0.00";
        if (avgSpeed.length() == 0){

            actAvg = "0.00";
        } else {
            actAvg = avgSpeed;
        }
        // Final copy so the anonymous listeners can capture it, since actAvg is reassigned and
        // cannot be captured.
        final String averageSpeed = actAvg;

        holder.activityText.setText(activityMode);
        holder.dateText.setText(date);

            // Each branch sets the distance layout, the speed layout and the view button
            // explicitly, so a recycled holder does not keep the last row's visibility. dis stays
            // "" for CountBased and TimeBased, so those uploads send an empty distance.
            String dis = "";
            // Count-based rows reuse the distance and speed cells: the distance cell shows pace
            // and the speed cell shows sets.
            if (activityBased.equalsIgnoreCase("CountBased")){
                holder.distanceLayout.setVisibility(View.VISIBLE);
                holder.avgSpeedLayout.setVisibility(View.VISIBLE);
                holder.viewButton.setVisibility(View.GONE);

                holder.distanceValueText.setText("Pace");
                holder.avgSpeedText.setText("Sets");
                holder.distanceText.setText(model.getPace());
                holder.locationText.setText(model.getSets());
                holder.elapsedText.setText(elapsedTime);
                holder.kmhUnitText.setVisibility(View.GONE);
                // The unit follows the activity name; for example a name containing "Push-Ups"
                // gives SEC/PUSHUP.
                if (activityName.contains("Surya Namaskar")) {
                    holder.kmUnitText.setText("SEC/SET");
                } else if (activityName.contains("Push-Ups")){

                    holder.kmUnitText.setText("SEC/PUSHUP");
                }

            } else if (activityBased.equalsIgnoreCase("TimeBased")){
                // Only the elapsed cell stays visible, relabelled Duration.
                holder.distanceLayout.setVisibility(View.GONE);
                holder.avgSpeedLayout.setVisibility(View.GONE);
                holder.viewButton.setVisibility(View.GONE);
                holder.elapsedTimeText.setText("Duration");
                holder.elapsedText.setText(elapsedTime);

            } else if (activityBased.equalsIgnoreCase("Steps")){
                // Step rows show the model's distance in the distance cell and rideTime under a
                // Steps label in the speed cell.
                holder.distanceLayout.setVisibility(View.VISIBLE);  //displayed
                holder.avgSpeedLayout.setVisibility(View.VISIBLE);  //displayed
                holder.viewButton.setVisibility(View.GONE);

                holder.kmhUnitText.setVisibility(View.GONE);
                holder.locationText.setText(rideTime);
                holder.elapsedText.setText(elapsedTime);
                dis = model.getDistance();
                holder.distanceText.setText(dis);
                holder.avgSpeedText.setText("Steps");
            }
            else {

                holder.distanceLayout.setVisibility(View.VISIBLE);  //displayed
                holder.avgSpeedLayout.setVisibility(View.VISIBLE);  //displayed
                holder.viewButton.setVisibility(View.VISIBLE);  //displayed
                // Restores the labels that the holder constructor saved as tags, undoing the Pace
                // label and unit text a count-based row may have left on this recycled holder.
                holder.distanceValueText.setText((CharSequence) holder.distanceValueText.getTag());
                holder.kmUnitText.setText((CharSequence) holder.kmUnitText.getTag());

                holder.kmhUnitText.setVisibility(View.VISIBLE);
                holder.locationText.setText(averageSpeed);
                holder.elapsedText.setText(elapsedTime);
                dis = model.getDistance();
                holder.distanceText.setText(dis);
                holder.avgSpeedText.setText("Avg Speed");
            }

        // Final copy of dis so the listeners below can capture it.
        final String distance = dis;

        // Animate items by scroll direction
        Animation animation = AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.bottom_to_top : R.anim.top_to_bottom);
        holder.itemView.startAnimation(animation);
        lastPosition = position;

        // A new listener on each bind ties the button to this row's activityId; the row position
        // is read from the holder only when the user confirms.
        holder.discardButton.setOnClickListener(new DiscardClickListener(this, holder, activityId));

        holder.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before anything else, so offline taps only show the
                // network error and change nothing.
                if (NetworkUtil.isNetworkAvailable(context)) {

                    // A row counts as map-style if its base is "map" or its mode contains Walk,
                    // Run or Cycle; for example mode "Evening Run" with base TimeBased still takes
                    // this path. Other rows are uploaded from here directly.
                    if (activityBased.equalsIgnoreCase("map") || activityMode.contains("Walk")
                            || activityMode.contains("Run") || activityMode.contains("Cycle")
                            || activityMode.contains("Walking") || activityMode.contains("Running")
                            || activityMode.contains("Cycling")) {
                        // Without storage permission the tap only raises the system prompt, and
                        // the user has to tap save again after granting it.
                        if (!hasStoragePermission()) {
                            requestStoragePermission();
                        } else {
                            Intent intent = new Intent(context, OfflineMapSaveActivity.class);

                            // OfflineMapSaveActivity receives only the activity id, under the key
                            // "uid".
                            intent.putExtra("uid", activityId);
                            context.startActivity(intent);
                        }
                    } else {
                        // The argument order matters: titleList, dateList and timeList land in the
                        // latitude, longitude and altitude parameters, and date lands in endTime.
                        sendDataToServer(distance, extraList.toString(), averageSpeed, challengeId, model.getRiderId(), date,
                                elapsedTime, movingTime, mapAccess, dataAccess, activityMode, accessType, activityName,
                                description, titleList.toString(), dateList.toString(), timeList.toString(),
                                deviceInfo, startTime, holder, activityId, activityBased, appVersion, pace, sets, holder.getAdapterPosition(), photoList.toString(), model.getAiFlag(), rideTime);

                    }
                } else {
                    NetworkUtil.showNetworkError(context);
                }
            }
        });

        holder.viewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the raw avgSpeed, while the row click below passes actAvg, so an empty
                // speed arrives here as "" and there as "0.00".
                listener.openActivityDetails(distance, date, activityId, challengeId,
                        mapAccess, dataAccess, avgSpeed, titleList.toString(), dateList.toString());
            }
        });


        // Set again on each bind so a recycled holder opens the details of the activity it now
        // shows.
        holder.setItemClickListener(distance, date, activityId, challengeId,
                mapAccess, dataAccess, actAvg, titleList.toString(), dateList.toString());

    }


    public interface ActionListener {
        void openActivityDetails(String distance, String date, String activityId, String challengeId,
                                 String mapAccess, String dataAccess, String avgSpeed, String titleList, String dateList);
    }

    /**
     * Removes the row and notifies RecyclerView, then marks the rows from position on as changed
     * so they rebind with their new positions; for example in a list of 5, removing index 2 leaves
     * 4 rows and refreshes from index 2 onward. position must be a valid index, or remove throws.
     */
    public void removeItem(int position) {
        activities.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, activities.size());
    }

    @Override
    public int getItemCount() {
        return activities.size();
    }


    /**
     * Inner class, so its constructor can read the adapter's context and reset the adapter's four
     * string lists each time RecyclerView creates a holder.
     */
    public class SavedActivityViewHolder extends RecyclerView.ViewHolder {

        TextView dateText;
        TextView locationText;
        TextView distanceText;
        TextView elapsedText;
        TextView activityText;
        TextView profileNameText;
        TextView nameText;
        TextView moreText;
        String riderId;
        LinearLayout activityNameLayout;
        TextView activityNameText;
        Button viewButton;
        Button discardButton;
        Button saveButton;
        TextView distanceValueText;
        TextView avgSpeedText;

        TextView elapsedTimeText;
        TextView kmUnitText;
        TextView kmhUnitText;
        LinearLayout elapsedTimeLayout;
        LinearLayout avgSpeedLayout;
        LinearLayout distanceLayout;
        ImageView imageView;
        /**
         * One database handle per holder; both the save path and the discard path delete through
         * it.
         */
        OfflineDatabase database;

        public SavedActivityViewHolder(View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.ridedateValue);
            locationText = (TextView) itemView.findViewById(R.id.locationValue);
            distanceText = (TextView) itemView.findViewById(R.id.distanceValue);
            elapsedText = (TextView) itemView.findViewById(R.id.eltime);
            activityText = (TextView) itemView.findViewById(R.id.activity);
            profileNameText = (TextView) itemView.findViewById(R.id.tv_profile_name);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            moreText = (TextView) itemView.findViewById(R.id.tv_more);
            // Read from preferences under riderID with "" as default; the upload sends the model's
            // rider id instead of this value.
            riderId = PrefsHelper.getString2("riderID", "", context);
            activityNameLayout = (LinearLayout) itemView.findViewById(R.id.ll_ActivityName);
            activityNameText = (TextView) itemView.findViewById(R.id.tv_activityname);
            viewButton = (Button) itemView.findViewById(R.id.btn_view);
            discardButton = (Button) itemView.findViewById(R.id.btn_discard);
            saveButton = (Button) itemView.findViewById(R.id.btn_save);
            distanceValueText = (TextView) itemView.findViewById(R.id.tv_tvdistance);
            // Keeps the layout's original label as a tag so onBindViewHolder can put it back after
            // a count-based row overwrites it.
            distanceValueText.setTag(distanceValueText.getText());
            avgSpeedText = (TextView) itemView.findViewById(R.id.tv_avgspd);
            elapsedTimeText = (TextView) itemView.findViewById(R.id.tv_elptime);
            kmUnitText = (TextView) itemView.findViewById(R.id.tv_km);
            // The unit text is saved the same way, for the same restore in the default branch.
            kmUnitText.setTag(kmUnitText.getText());
            kmhUnitText = (TextView) itemView.findViewById(R.id.tv_kmh);
            elapsedTimeLayout = (LinearLayout) itemView.findViewById(R.id.ll_elptime);
            avgSpeedLayout = (LinearLayout) itemView.findViewById(R.id.ll_avgspd);
            distanceLayout = (LinearLayout) itemView.findViewById(R.id.ll_distance);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            database = new OfflineDatabase(context);

            // These assignments replace the adapter's lists, not fields of the holder.
            titleList = new ArrayList<>();
            dateList = new ArrayList<>();
            timeList = new ArrayList<>();
            extraList = new ArrayList<>();

        }

        /**
         * Values are fixed at bind time; calling this again replaces the previous listener on the
         * row.
         */
        public void setItemClickListener(final String distance, final String date, final String activityId, final String challengeId, final String mapAccess,
                                         final String dataAccess, final String avgSpeed, final String titleList, final String dateList) {

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.openActivityDetails(distance, date, activityId, challengeId,
                            mapAccess, dataAccess, avgSpeed, titleList, dateList);
                }
            });
        }
    }
    /**
     * Posts one offline record as form fields and, when resultStatus is "true", deletes its local
     * data and removes the row at position, the adapter position taken when save was tapped.
     * Connectivity is checked again here, and a progress dialog stays up until the response or the
     * error arrives.
     */
    public void sendDataToServer(final String distance, final String speedArray, final String avgSpeed,
                                 final String challengeId, final String riderId, final String endTime,
                                 final String elapsedTime, final String movingTime, final String mapRestrict,
                                 final String dataRestrict, final String rideMode, final String accessType,
                                 final String activityName, final String description, final String latitude,
                                 final String longitude, final String altitude, final String deviceInfo, final String startTime,
                                 final SavedActivityViewHolder holder, final String activityId, final String activityBased,
                                 final String appVersion, final String pace, final String sets, final int position,
                                 final String locTime, final String aiFlag, final String pedSteps){

        Log.e("dataSendtoServer()", "called");
        if (NetworkUtil.isNetworkAvailable(context)) {
            // Not cancelable, so the user cannot act on other rows while the request runs; both
            // the success callback and the error callback dismiss it.
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            progressDialog.setCancelable(false);

            StringRequest request = new StringRequest(
                    Request.Method.POST,
                    Config.offlineSaveUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // Dismissed before parsing, so a malformed body, caught below,
                                // still closes the dialog.
                                progressDialog.dismiss();
                                Log.e("response", "" + response);
                                JSONObject jsonObject = new JSONObject(response);
                                // Both keys must be present; a missing key throws JSONException,
                                // which is only logged, and the row and its data stay.
                                String status = jsonObject.getString("resultStatus");
                                String reportStatus = jsonObject.getString("reportStatus");

                                if (status.equals("true")) {

                                    Map<String, String> mapList = new HashMap<String, String>();
                                    mapList.put("ChallengeName", challengeId);

                                    // Local data is deleted only after the server accepts the
                                    // record, so a failed upload keeps it for another try.
                                    holder.database.deleteOfflineData(activityId);
                                    holder.database.deleteLocationData(activityId);
                                    removeItem(position);

                                } else {
                                    // On refusal the server's reportStatus text is shown and the
                                    // row stays.
                                    Toast.makeText(context, reportStatus, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException j) {
                                j.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a network or HTTP error the dialog closes and the row and its
                            // local data stay.
                            progressDialog.dismiss();
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley calls this when it builds the POST body, so the values are the ones
                    // captured when save was tapped.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("challengeID", challengeId);
                    params.put("rider_id", riderId);
                    params.put("distance", distance);
                    // speed is always sent as the constant "0.0", whatever the activity.
                    params.put("speed", "0.0");
                    params.put("avgSpeed", avgSpeed);
                    params.put("rideMode", rideMode);
                    params.put("deviceInfo", deviceInfo);
                    params.put("elapsedTime", elapsedTime);
                    params.put("movingTime", movingTime);
                    params.put("startTime", startTime);
                    params.put("endTime", endTime);
                    params.put("accessType", accessType);
                    params.put("mapRestrict", mapRestrict);
                    params.put("dataRestrict", dataRestrict);
                    params.put("latitude", latitude);
                    params.put("longitude", longitude);
                    params.put("altitude", altitude);
                    params.put("speedArray", speedArray);
                    params.put("activityName", activityName);
                    params.put("description", description);
                    // Device identifier taken from Settings.Secure.ANDROID_ID.
                    params.put("uuid", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
                    params.put("activityBased", activityBased);
                    params.put("pace", pace);
                    params.put("sets", sets);
                    params.put("appVersion", appVersion);
                    params.put("locTime", locTime);
                    params.put("aiFlag", aiFlag);
                    params.put("pedSteps", pedSteps);
                    // whichapp comes from the organization string resource.
                    params.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("offlineparams", "" + params.toString());
                    return params;
                }
            };


            RequestManager.getInstance(context).addToRequestQueue(request);
            request.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Caching is off for this request, so each save gets a reply from the server and not a
            // stored one.
            request.setShouldCache(false);
        } else {
            NetworkUtil.showNetworkError(context);
        }
    }
}
