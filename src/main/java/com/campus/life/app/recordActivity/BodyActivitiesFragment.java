/*
 * Shows a body-activity screen that downloads the activity catalogue into allActivities. From
 * there the user opens either a bottom sheet for one of seven category labels or a searchable
 * dialog of all activities. Both lists use MoreActivitiesAdapter with this fragment as click
 * listener, and onItemClick sends a chosen Challenge to a timed, counted, map, stair or league
 * screen according to its activity-base and mode fields. Map activities need GPS; when it is off,
 * the fragment asks Play services to resolve the location settings and continues in
 * onActivityResult under request code 1. The category and search views read only allActivities, so
 * they show items only after loadActivities has parsed a response.
 */
package com.campus.life.app.recordActivity;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import app.util.NetworkUtil;
import app.util.RequestManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.lcSports.leagues.LeagueSubActivity;
import com.campus.life.app.recordActivity.maps.MapsActivityNew;
import com.campus.life.app.recordActivity.stairClimbing.StairClimbingActivity;
import com.google.android.gms.location.LocationRequest;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.featured.FollowingFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.models.Challenge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;



public class BodyActivitiesFragment extends Fragment implements MoreActivitiesAdapter.OnActivityClickListener, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    Context context;
    /**
     * Catalogue parsed by loadActivities, which only appends to it. The category sheet and the
     * search dialog build their lists from it.
     */
    ArrayList<Challenge> allActivities = new ArrayList<>();
    ArrayList<Challenge> activityListCopy = new ArrayList<>();
    ArrayList<Challenge> activityListBackup = new ArrayList<>();
    /**
     * Glide options for the hexagon image: the drawable is set as the error image, so it appears
     * when loading fails, and the load runs at high priority.
     */
    RequestOptions imageOptions = new RequestOptions()
            .error(R.drawable.placeholder1) // Applying Drawable Resource as place holder image
            .priority(Priority.HIGH);
    TextView cardioText, balanceText, structureText, flexibilityText;
    TextView sportSkillsText, enduranceText, strengthText, hexagonFooter;
    RecyclerView activityRecycler;
    /**
     * The sheet, its recycler and its progress layout are created again by onClick on each
     * category tap; filterByCategory uses them, so it must run after onClick has set them.
     */
    BottomSheetDialog bottomSheet;
    MoreActivitiesAdapter adapter;
    RelativeLayout progressLayout, progressCenter;
    TextView searchButton, noDataText;
    /**
     * Activity mode of the last Map-based item tapped. It is kept across the GPS settings round
     * trip so onActivityResult can start the map with it.
     */
    String selectedActivity = "";
    CardView hexagonCard;
    LinearLayout noDataLayout;
    ImageView hexagonImage;

    /**
     * Starts the map screen with the chosen mode when the GPS provider is on. Otherwise it asks
     * Play services whether a high-accuracy location request can be met, and if that can be
     * resolved it shows the system dialog, whose outcome arrives in onActivityResult.
     */
    private void openMap(Context c) {
        if (isGpsEnabled(c)) {
            Intent intent = new Intent(c, MapsActivityNew.class);
            intent.putExtra("mode", selectedActivity);
            intent.putExtra("from", "home");
            startActivity(intent);
        } else {
            // This client is connected only for the settings check and is disconnected as soon as
            // the check's task completes.
            final GoogleApiClient googleApiClient = new GoogleApiClient.Builder(c).addApi(LocationServices.API).build();
            googleApiClient.connect();

            LocationRequest locationRequest = LocationRequest.create();
            // Sets the priority of the request
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // The checked request uses FollowingFragment's refresh interval, with the fastest
            // interval at half of it. It is only submitted for the settings check; no location
            // updates are requested here.
            locationRequest.setInterval(FollowingFragment.refreshIntervalMs);
            locationRequest.setFastestInterval(FollowingFragment.refreshIntervalMs / 2);

            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
            builder.setAlwaysShow(true);

            Task<LocationSettingsResponse> result =
                    LocationServices.getSettingsClient(getActivity()).checkLocationSettings(builder.build());
            result.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
                @Override
                public void onComplete(Task<LocationSettingsResponse> task) {
                    googleApiClient.disconnect();
                    try {
                        LocationSettingsResponse response = task.getResult(ApiException.class);
                        // All location settings are satisfied.
                    } catch (ApiException exception) {
                        // Status 6: location settings are not satisfied. But could be fixed by showing the
                        // user a dialog.
                        if (exception.getStatusCode() == 6) {
                            try {
                                // Cast to a resolvable exception.
                                ResolvableApiException resolvable = (ResolvableApiException) exception;
                                // Show the dialog and check the result in this fragment's
                                // onActivityResult().
                                BodyActivitiesFragment.this.startIntentSenderForResult(resolvable.getResolution().getIntentSender(), 1, null, 0, 0, 0, null);
                            } catch (IntentSender.SendIntentException e) {
                                Toast.makeText(context, R.string.allow_gps, Toast.LENGTH_LONG).show();
                            } catch (ClassCastException e) {
                                Toast.makeText(context, R.string.allow_gps, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // Any other status code asks the user to allow GPS.
                            Toast.makeText(context, R.string.allow_gps, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Intent intent = null;
        // Only request code 1 is handled. OK opens the map with the mode saved in
        // selectedActivity. Cancel shows the GPS toast and opens the system location settings. Any
        // other result does nothing.
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        Log.e("Result_Code", resultCode + "All location settings are satisfied.");
                        intent = new Intent(context, MapsActivityNew.class);
                        intent.putExtra("mode", selectedActivity);
                        intent.putExtra("from", "home");
                        startActivity(intent);
                        break;
                    case Activity.RESULT_CANCELED:
                        Toast.makeText(context, R.string.allow_gps, Toast.LENGTH_LONG).show();
                        Log.e("Result_Code", resultCode + "Not");
                        intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
                break;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the views, makes this fragment the click handler of all seven category labels and
        // starts the catalogue download.
        View root = inflater.inflate(R.layout.activity_body_fragment, container, false);
        // The context field is set here. loadActivities, the adapters and the toasts read it, so
        // they depend on the view having been created first.
        context = getActivity();
        progressCenter = root.findViewById(R.id.rl_progress_center);
        cardioText = root.findViewById(R.id.tvcardio);
        balanceText = root.findViewById(R.id.tvbalance);
        structureText = root.findViewById(R.id.tvstructure);
        flexibilityText = root.findViewById(R.id.tvflexibility);
        sportSkillsText = root.findViewById(R.id.tvsportskills);
        strengthText = root.findViewById(R.id.tvstrength);
        enduranceText = root.findViewById(R.id.tvendurance);
        hexagonImage = root.findViewById(R.id.imagehexagon);
        noDataText = root.findViewById(R.id.tv_nodata);
        noDataLayout = root.findViewById(R.id.ll_nodata);
        searchButton = root.findViewById(R.id.btsearch);
        hexagonCard = root.findViewById(R.id.cardview);
        hexagonFooter = root.findViewById(R.id.heagonfooter);
        cardioText.setOnClickListener(this);
        balanceText.setOnClickListener(this);
        structureText.setOnClickListener(this);
        flexibilityText.setOnClickListener(this);
        sportSkillsText.setOnClickListener(this);
        strengthText.setOnClickListener(this);
        enduranceText.setOnClickListener(this);
        // "all" is the only category for which loadActivities keeps items, so this call fills
        // allActivities for both the category sheets and search.
        loadActivities("all");
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchDialog();
            }
        });
        return root;
    }

    @Override
    public void onItemClick(Challenge challenge) {
        Intent intent;
        String modeType;
        // Routing reads headerImage, filled from "activityBased", and footer, filled from
        // "activityMode". For example, TimeBased with footer Plank opens TimeBasedActivities, and
        // any other TimeBased mode opens PlankActivity with its banner image. The stair and league
        // checks apply only when the base is not TimeBased, CountBased or Map; anything else shows
        // a toast.
        if (challenge.getHeaderImage().equalsIgnoreCase("TimeBased")) {
            if (challenge.getFooter().equalsIgnoreCase("Plank")) {
                modeType = "modetype";
                intent = new Intent(context, TimeBasedActivities.class);
                intent.putExtra(modeType, challenge.getFooter());
                intent.putExtra("activtybase", challenge.getHeaderImage());
                intent.putExtra("from", "home");
            } else {
                modeType = "imageurl";
                intent = new Intent(context, PlankActivity.class);
                intent.putExtra("type", challenge.getFooter());
                intent.putExtra(modeType, challenge.getBannerText());
                intent.putExtra("activtybase", challenge.getHeaderImage());
                intent.putExtra("from", "home");
            }
            startActivity(intent);
        } else if (challenge.getHeaderImage().equalsIgnoreCase("CountBased")) {
            // Both branches start Suryanamaskar; the actual mode reaches it through the "mode"
            // extra.
            if (challenge.getFooter().equalsIgnoreCase("Surya Namaskar")) {
                intent = new Intent(context, Suryanamaskar.class);
            } else {
                intent = new Intent(context, Suryanamaskar.class);
            }
            intent.putExtra("mode", challenge.getFooter());
            intent.putExtra("imageurl", challenge.getBannerText());
            intent.putExtra("activtybase", challenge.getHeaderImage());
            intent.putExtra("from", "home");
            startActivity(intent);
        } else if (challenge.getHeaderImage().equalsIgnoreCase("Map")) {
            selectedActivity = challenge.getFooter();
            openMap(context);
        } else if (challenge.getFooter().equalsIgnoreCase("Stair Climbing")) {
            intent = new Intent(context, StairClimbingActivity.class);
            intent.putExtra("stairNav", "fromHome");
            startActivity(intent);
        } else if (challenge.getFooter().equalsIgnoreCase("Chauka-Bara")) {
            intent = new Intent(context, LeagueSubActivity.class);
            // The league screen receives the challengeID from the response as its "departmentID"
            // extra.
            intent.putExtra("departmentID", challenge.getChallengeId())
                    .putExtra("name", challenge.getFooter());
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "Coming Soon...", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Posts to the body-activities endpoint. When reportStatus is "true", it loads the "pentagon"
     * image into the hexagon card and appends one Challenge per entry of "resultStatus". Entries
     * are stored only when category is "all"; any other value parses the response but keeps
     * nothing. Without a network it shows the internet message and sends no request.
     */
    public void loadActivities(final String category) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            StringRequest bookmarkChallenges = new StringRequest(Request.Method.POST,
                    Config.BODY_ACTIVITIES_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("card_claimed_response", response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Any reportStatus other than "true" is shown as it is in the
                                // no-data text, and the hexagon card is hidden.
                                if (jsonObject.getString("reportStatus").equalsIgnoreCase("true")) {
                                    String imageUrl = jsonObject.getString("pentagon");
                                    // Glide is started only while the fragment is attached, since
                                    // the response can arrive after it has been removed.
                                    if (isAdded()) {
                                        Glide.with(context)
                                                .load(imageUrl)
                                                .apply(imageOptions)
                                                .into(hexagonImage);
                                    }
                                    hexagonFooter.setVisibility(View.VISIBLE);
                                    hexagonCard.setVisibility(View.VISIBLE);
                                    JSONArray jsonArray = jsonObject.getJSONArray("resultStatus");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        Challenge challenge = new Challenge();
                                        // The value is discarded, but a missing key throws. The
                                        // catch below then stops parsing, and entries already
                                        // added stay in allActivities.
                                        object.getString("category");
                                        if (category.equalsIgnoreCase("all")) {
                                            String sportsType, challengeBanner, title, headerImage, sponsorType, raceType, itemCategory;
                                            sportsType = object.getString("sportType");
                                            challengeBanner = object.getString("image");
                                            title = object.getString("title");
                                            sponsorType = object.getString("challengeID");
                                            headerImage = object.getString("subImage");
                                            raceType = object.getString("activityBased");
                                            itemCategory = object.getString("category");
                                            // JSON fields land in differently named setters:
                                            // activityMode to footer, image to banner text,
                                            // challengeID to challenge id, subImage to share link,
                                            // activityBased to header image and title to sponsor.
                                            // The adapter and onItemClick read them back under
                                            // these names.
                                            challenge.setFooter(object.getString("activityMode"));
                                            challenge.setBannerText(challengeBanner);
                                            challenge.setSportType(sportsType);
                                            challenge.setChallengeId(sponsorType);
                                            challenge.setShareLink(headerImage);
                                            challenge.setHeaderImage(raceType);
                                            challenge.setCategory(itemCategory);
                                            challenge.setSponsor(title);
                                            allActivities.add(challenge);
                                        }
                                    }
                                } else {
                                    progressCenter.setVisibility(View.GONE);
                                    noDataLayout.setVisibility(View.VISIBLE);
                                    noDataText.setText(jsonObject.getString("reportStatus"));
                                    hexagonCard.setVisibility(View.GONE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Runs after both the success path and the JSON-failure path, so the
                            // spinner stops once any response arrives.
                            progressCenter.setVisibility(View.GONE);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network error only hides the spinner; the list and the no-data views are
                    // left as they were.
                    progressCenter.setVisibility(View.GONE);
                }
            }) {
                @Override
                protected Map < String, String > getParams() {
                    // The map stays empty, so no form fields are posted.
                    HashMap < String, String > params = new HashMap < > ();
                    Log.e("param", "" + params);
                    return params;
                }
            };
            RequestManager.getInstance(context).addToRequestQueue(bookmarkChallenges);
            bookmarkChallenges.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            noDataText.setText(R.string.internet);
            progressCenter.setVisibility(View.GONE);
            hexagonCard.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the category bottom sheet with the items of allActivities whose category text contains
     * the given string. When none match, it cancels the sheet and shows a toast. The match is a
     * case-sensitive substring, so "cardio" matches "cardio, endurance" but not "Cardio". Passing
     * "all" does nothing.
     */
    public void filterByCategory(final String category) {
        ArrayList<Challenge> listItems = new ArrayList<>();
        Log.d("listdata", allActivities.toString());
        if (!category.equalsIgnoreCase("all")) {
            for (int i = 0; i < allActivities.size(); i++) {
                Challenge challenge = allActivities.get(i);
                challenge.getCategory();
                // The getter calls around this test discard their results; only this category test
                // decides whether an item is included.
                if (challenge.getCategory().contains(category)) {
                    challenge.getFooter();
                    challenge.getShareLink();
                    challenge.getSportType();
                    challenge.getChallengeId();
                    challenge.getBannerText();
                    challenge.getHeaderImage();

                    listItems.add(challenge);
                }
            }
            if (listItems.size() > 0) {
                // A new adapter is built for every sheet and replaces the field, so the adapter
                // field always refers to the list shown most recently.
                adapter = new MoreActivitiesAdapter(context, listItems, this);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1);
                activityRecycler.setLayoutManager(gridLayoutManager);
                activityRecycler.setAdapter(adapter);
                activityRecycler.setNestedScrollingEnabled(false);
                progressLayout.setVisibility(View.GONE);
                bottomSheet.show();
            } else {
                bottomSheet.cancel();
                progressLayout.setVisibility(View.GONE);
                Toast.makeText(context, "Coming Soon...", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        String category = null;
        bottomSheet = new BottomSheetDialog(getActivity());
        View sheetView = getActivity().getLayoutInflater().inflate(R.layout.bottom_sheet_dialog, null);
        activityRecycler = sheetView.findViewById(R.id.mRecyclerView);
        progressLayout = sheetView.findViewById(R.id.rl_progress_center);
        TextView activityName = sheetView.findViewById(R.id.tv_name);
        bottomSheet.setContentView(sheetView);
        switch (v.getId()) {
            case R.id.tvbalance:
                activityName.setText("Balance");
                category = "balance";
                break;
            case R.id.tvcardio:
                activityName.setText("Cardio");
                category = "cardio";
                break;
            case R.id.tvendurance:
                activityName.setText("Endurance");
                category = "endurance";
                break;
            case R.id.tvflexibility:
                activityName.setText("Flexibility");
                category = "flexibility";
                break;
            case R.id.tvsportskills:
                activityName.setText("Skills");
                category = "sports skills";
                break;
            case R.id.tvstrength:
                activityName.setText("Strength");
                category = "strength";
                break;
            case R.id.tvstructure:
                activityName.setText("Nutrition Consultation");
                category = "structure";
                break;
            default:
                return;
        }
        filterByCategory(category);
    }

    public boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(android.content.Context.LOCATION_SERVICE);
        // Only the GPS provider counts, so network-only location reports false and sends openMap
        // into the settings check.
        boolean gpsActive = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return gpsActive;
    }

    /**
     * Opens a dialog that lists every stored activity in one column and filters it as the user
     * types. The list is a new ArrayList holding the same Challenge objects. The adapter it feeds
     * replaces the field, so that adapter's filter is created from this list on the first
     * keystroke, and every later query searches all the items.
     */
    public void showSearchDialog() {
        // These locals shadow the fields of the same names, so the category sheet's dialog and
        // progress view are left untouched.
        Dialog bottomSheet = new Dialog(getActivity());
        View sheetView = getActivity().getLayoutInflater().inflate(R.layout.moreactivities_search, null);
        RecyclerView searchRecycler = sheetView.findViewById(R.id.mRecyclerView);
        RelativeLayout progressLayout = sheetView.findViewById(R.id.rl_progress_center);
        EditText searchEditText = sheetView.findViewById(R.id.et_search);
        ArrayList<Challenge> listItems = new ArrayList<>();
        bottomSheet.setContentView(sheetView);


        Log.d("listdata", allActivities.toString());
        for (int i = 0; i < allActivities.size(); i++) {
            Challenge challenge = allActivities.get(i);
            challenge.getCategory();
            challenge.getFooter();
            challenge.getShareLink();
            challenge.getSportType();
            challenge.getChallengeId();
            challenge.getBannerText();
            challenge.getHeaderImage();
            challenge.getSponsor();
            listItems.add(challenge);
        }

        adapter = new MoreActivitiesAdapter(context, listItems, this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1);
        searchRecycler.setLayoutManager(gridLayoutManager);
        searchRecycler.setAdapter(adapter);
        searchRecycler.setNestedScrollingEnabled(false);
        progressLayout.setVisibility(View.GONE);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(final CharSequence charSequence, int start, int before, int end) {
                // With nothing loaded, typing is ignored and the list stays empty.
                if (allActivities.size() > 0) {
                    adapter.getFilter().filter(charSequence);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        bottomSheet.show();
    }

    @Override
    public void onRefresh() {
        loadActivities("all");
    }
}
