/*
 * Shows a single-column list of activities fetched from Config.MORE_ACTIVITIES_URL, keeping only
 * entries whose category matches the one requested, which is "mind" both on create and on
 * pull-to-refresh. A tapped entry is routed by its activityBased value to a time-based,
 * count-based, map or league screen; map entries first check GPS and, if it is off, go through a
 * location-settings request whose outcome comes back to onActivityResult under request code 1.
 * selectedMode carries the chosen mode from the tap to that result so the map screen opens with
 * it. Response fields land in Challenge setters of unrelated names: footer holds the mode,
 * headerImage the type, bannerText the sub-image and shareLink the icon.
 */
package app.exercise;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import app.util.NetworkUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.db.OfflineDatabase;
import app.featured.FollowingFragment;
import app.models.Challenge;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.lcSports.leagues.LeagueSubActivity;
import com.campus.life.app.recordActivity.PlankActivity;
import com.campus.life.app.recordActivity.Suryanamaskar;
import com.campus.life.app.recordActivity.TimeBasedActivities;
import com.campus.life.app.recordActivity.maps.MapsActivityNew;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class MoreActivitiesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, MoreActivitiesAdapter.OnActivityClickListener {
    Context context;
    ArrayList<Object> items;
    RecyclerView recyclerView;
    MoreActivitiesAdapter adapter;
    SwipeRefreshLayout refreshLayout;
    RelativeLayout progressLayout;
    TextView noDataText, appNameView;
    LinearLayout noDataLayout;
    OfflineDatabase activityCache;
    RequestQueue requestQueue;
    GoogleApiClient apiClient;
    /**
     * Set only for map entries before the GPS check, and read both when starting the map directly
     * and when the settings result returns.
     */
    String selectedMode="";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one passed from startMapActivity when asking for the
        // location-settings change.
        switch (requestCode) {
            case 1:
                Intent intent = null;
                switch (resultCode) {
                    // The settings change was accepted, so the map screen opens with the mode
                    // saved before the request.
                    case Activity.RESULT_OK:
                        Log.e("Result_Code", resultCode + "All location settings are satisfied.");
                        intent = new Intent(context, MapsActivityNew.class);
                        intent.putExtra("mode", selectedMode);
                        intent.putExtra("from", "home");
                        startActivity(intent);
                        break;
                    // On refusal the user is told GPS is needed and sent to the system location
                    // settings screen instead.
                    case Activity.RESULT_CANCELED:
                        Toast.makeText(context, R.string.allow_gps, Toast.LENGTH_LONG).show();
                        Log.e("Result_Code", resultCode + "Not");
                        intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                        break;
                }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.activity_more_activities, container, false);
        context = getActivity();
        items = new ArrayList<Object>();
        recyclerView = view.findViewById(R.id.mRecyclerView);
        refreshLayout = view.findViewById(R.id.swipeRefresh);
        appNameView = view.findViewById(R.id.tv_appname);
        refreshLayout.setOnRefreshListener(this);
        progressLayout = view.findViewById(R.id.rl_progress_center);
        noDataText = view.findViewById(R.id.tv_nodata);
        noDataLayout = view.findViewById(R.id.ll_nodata);
        activityCache = new OfflineDatabase(context);
        // The first load starts while the view is being built; the list stays empty until the
        // response arrives.
        loadActivities("mind");
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onActivityClick(Challenge activityData) {
        Intent intent;
        // Plank goes to TimeBasedActivities with the "modetype" extra, while every other
        // time-based mode goes to PlankActivity with "type" and the sub-image URL.
        if(activityData.getHeaderImage().equalsIgnoreCase("TimeBased")) {
            if(activityData.getFooter().equalsIgnoreCase("Plank")) {
                intent = new Intent(context, TimeBasedActivities.class);
                intent.putExtra("modetype", activityData.getFooter());
            }else {
                intent = new Intent(context, PlankActivity.class);
                intent.putExtra("type", activityData.getFooter());
                intent.putExtra("imageurl", activityData.getBannerText());
            }
        }else if(activityData.getHeaderImage().equalsIgnoreCase("CountBased")){
            intent=new Intent(context, Suryanamaskar.class);
            intent.putExtra("mode", activityData.getFooter());
            intent.putExtra("imageurl",activityData.getBannerText());
        }
        else if(activityData.getHeaderImage().equalsIgnoreCase("Map")){
            // Map entries return early because startMapActivity opens the screen itself, possibly
            // only after a settings prompt.
            selectedMode=activityData.getFooter();
            startMapActivity(context);
            return;
        }else{
            // Other types open LeagueSubActivity only for the "Chauka-Bara" mode, passing the
            // challenge id as departmentID; every other mode shows a placeholder toast and starts
            // nothing.
            if (activityData.getFooter().equalsIgnoreCase("Chauka-Bara")) {
                context.startActivity(new Intent(context, LeagueSubActivity.class).putExtra("departmentID", activityData.getChallengeId()).putExtra("name", activityData.getFooter()));
                return;
            }
            Toast.makeText(context,"Coming Soon...",Toast.LENGTH_SHORT).show();
            return;
        }
        // Reached only from the time-based and count-based branches; receivers must read the extra
        // under this exact key spelling.
        intent.putExtra("activtybase",activityData.getHeaderImage());
        intent.putExtra("from", "home");
        startActivity(intent);
    }

    public void loadActivities(String category) {
        // Offline, no request is sent and the no-data layout shows the internet message; online,
        // the no-data layout is left as it was.
        if (NetworkUtil.isNetworkAvailable(context)) {
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(context.getApplicationContext());
            }
            Request<String> stringRequest = new StringRequest(Request.Method.POST, Config.MORE_ACTIVITIES_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("response", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String reportStatus = jsonObject.getString("reportStatus");
                        // Compared as text, so a boolean true and the string "true" both pass; any
                        // other value only hides the progress layout and keeps the current list.
                        if (reportStatus.equalsIgnoreCase("true")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("resultStatus");
                            ArrayList<Challenge> sportsList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                Challenge activityModel = new Challenge();
                                String activityCategory = object.getString("category");
                                // Entries of other categories are dropped; a missing field in a
                                // matching entry throws JSONException, which aborts the loop
                                // before the adapter is replaced, so the old list stays.
                                if (activityCategory.equalsIgnoreCase(category)) {
                                    activityModel.setFooter(object.getString("activityMode"));
                                    activityModel.setShareLink(object.getString("image"));
                                    activityModel.setSportType(object.getString("sportType"));
                                    activityModel.setChallengeId(object.getString("challengeID"));
                                    activityModel.setBannerText(object.getString("subImage"));
                                    activityModel.setHeaderImage(object.getString("activityBased"));
                                    sportsList.add(activityModel);
                                }
                            }
                            // A new adapter is built for each response rather than updating the
                            // old one, so every refresh replaces the whole list.
                            adapter = new MoreActivitiesAdapter(context, sportsList,MoreActivitiesFragment.this);
                            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(context, 1);
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setAdapter(adapter);
                            recyclerView.setNestedScrollingEnabled(false);
                        } else {
                            progressLayout.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs after both success and parse failure, so the refresh spinner and
                    // progress layout always clear once a response arrives.
                    refreshLayout.setRefreshing(false);
                    progressLayout.setVisibility(View.GONE);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    refreshLayout.setRefreshing(false);
                    progressLayout.setVisibility(View.GONE);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<>();
                    Log.e("param", "" + map);
                    return map;
                }
            };
            requestQueue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
        } else {
            refreshLayout.setRefreshing(false);
            noDataLayout.setVisibility(View.VISIBLE);
            noDataText.setText(R.string.internet);
            progressLayout.setVisibility(View.GONE);
        }
    }

    public boolean isGpsEnabled(Context mContext) {
        LocationManager lm = (LocationManager)
                mContext.getSystemService(Context.LOCATION_SERVICE);
        // Checks only the GPS provider, so a device with only network-based location counts as off
        // here.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (apiClient != null) {
            apiClient.disconnect();
        }
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    @Override
    public void onRefresh() {
        // Reloads the same "mind" category used at creation, fetching the full list again.
        loadActivities("mind");
    }

    private void startMapActivity(Context context) {
        if (isGpsEnabled(context)) {
            // With GPS on, the map opens at once with the same extras as the settings-result path.
            Intent intent = new Intent(context, MapsActivityNew.class);
            intent.putExtra("mode", selectedMode);
            intent.putExtra("from", "home");
            startActivity(intent);
        } else {
            if (apiClient == null) {
                apiClient = new GoogleApiClient.Builder(context).addApi(LocationServices.API).build();
            }
            apiClient.connect();
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(FollowingFragment.refreshIntervalMs);
            locationRequest.setFastestInterval(FollowingFragment.refreshIntervalMs / 2);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
            builder.setAlwaysShow(true);
            LocationServices.getSettingsClient(getActivity()).checkLocationSettings(builder.build()).addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
                @Override
                public void onComplete(Task<LocationSettingsResponse> task) {
                    try {
                        LocationSettingsResponse response = task.getResult(ApiException.class);
                    } catch (ApiException ex) {
                        // Only RESOLUTION_REQUIRED is acted on, started for this fragment with
                        // request code 1, the code onActivityResult handles; other status codes
                        // and a failed start ask the user to allow GPS.
                        switch (ex.getStatusCode()) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                try {
                                    ResolvableApiException resolvableApiException = (ResolvableApiException) ex;
                                    MoreActivitiesFragment.this.startIntentSenderForResult(resolvableApiException.getResolution().getIntentSender(), 1, null, 0, 0, 0, null);
                                } catch (IntentSender.SendIntentException ignored) {
                                    Toast.makeText(context, R.string.allow_gps, Toast.LENGTH_LONG).show();
                                } catch (ClassCastException ex1) {
                                    Toast.makeText(context, R.string.allow_gps, Toast.LENGTH_LONG).show();
                                }
                                break;
                            default:
                                Toast.makeText(context, R.string.allow_gps, Toast.LENGTH_LONG).show();
                                break;
                        }
                    }
                }
            });
        }
    }
}
