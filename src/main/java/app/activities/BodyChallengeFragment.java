/*
 * Shows a set of fitness-category labels over an image fetched from the server, and lets the user
 * open a bottom sheet of challenges for one category and, from a challenge, a dialog for picking a
 * preferred league. On creation, two POST requests share one Volley queue: one fills
 * challengeItems and loads the image, the other fills leagueItems with each activity's league
 * array. Tapping a category label filters challengeItems into the bottom sheet. Tapping a
 * challenge in that sheet opens the league dialog, which builds its rides from leagueItems. Both
 * lists fill asynchronously, so taps made before the responses arrive find the lists empty.
 */
package app.activities;

import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.models.Challenge;
import app.exercise.MoreActivitiesAdapter;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BodyChallengeFragment extends Fragment implements MoreActivitiesAdapter.OnActivityClickListener,View.OnClickListener, SwipeRefreshLayout.OnRefreshListener  {
    Context context;
    TextView cardioText;
    TextView balanceText;
    TextView structureText;
    TextView flexibilityText;
    TextView sportSkillsText;
    TextView strengthText;
    TextView enduranceText;
    ImageView hexagonImage;
    CardView cardView;
    /**
     * Point at views of the bottom sheet built by the latest onClick; filterChallenges uses them,
     * so they must be assigned before it runs.
     */
    RecyclerView sheetList;
    RelativeLayout sheetProgress;
    TextView searchButton;
    String riderId;
    TextView noDataText;
    LinearLayout noDataLayout;
    RelativeLayout progressLayout;
    BottomSheetDialog sheetDialog;
    TextView footerText;
    MoreActivitiesAdapter challengeAdapter;
    /**
     * Filled by loadChallenges and read by filterChallenges; each item's footer holds its activity
     * mode, which later becomes the league dialog title and preference key.
     */
    ArrayList<Challenge> challengeItems = new ArrayList<>();
    /**
     * One entry per activity from the league response: subheading holds the activity name and
     * waypoints holds that activity's raw leagues JSON array.
     */
    ArrayList<Challenge> leagueItems = new ArrayList<>();
    ArrayList<Challenge> pendingItems = new ArrayList<>();
    ArrayList<Challenge> savedItems = new ArrayList<>();
    /**
     * Created lazily by whichever load runs first and shared by both loads; onDestroy stops it and
     * clears the field.
     */
    RequestQueue challengeQueue;

    public BodyChallengeFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View view = inflater.inflate(R.layout.activity_body_fragment, container, false);
        // Context comes from getActivity(), so it is null if the fragment is detached; the Glide call below
        // checks it, but the other uses of context here do not.
        context = getActivity();
        progressLayout = (RelativeLayout) view.findViewById(R.id.rl_progress_center);
        cardioText = (TextView) view.findViewById(R.id.tvcardio);
        balanceText = (TextView) view.findViewById(R.id.tvbalance);
        structureText = (TextView) view.findViewById(R.id.tvstructure);
        flexibilityText = (TextView) view.findViewById(R.id.tvflexibility);
        sportSkillsText = (TextView) view.findViewById(R.id.tvsportskills);
        strengthText = (TextView) view.findViewById(R.id.tvstrength);
        enduranceText = (TextView) view.findViewById(R.id.tvendurance);
        hexagonImage = (ImageView) view.findViewById(R.id.imagehexagon);
        noDataText = (TextView) view.findViewById(R.id.tv_nodata);
        noDataLayout = (LinearLayout) view.findViewById(R.id.ll_nodata);
        searchButton = (TextView) view.findViewById(R.id.btsearch);
        cardView = (CardView) view.findViewById(R.id.cardview);
        footerText = (TextView) view.findViewById(R.id.heagonfooter);
        cardioText.setOnClickListener(this);
        balanceText.setOnClickListener(this);
        structureText.setOnClickListener(this);
        flexibilityText.setOnClickListener(this);
        sportSkillsText.setOnClickListener(this);
        strengthText.setOnClickListener(this);
        enduranceText.setOnClickListener(this);
        // Falls back to the literal default when nothing is stored; used only as the rider_id
        // parameter in loadLeagues.
        riderId = PrefsHelper.getString2("riderID", "acmeride", context);
        // Both loads start at once and their responses may arrive in either order, so every view
        // they touch is bound above first.
        loadChallenges("all");
        loadLeagues();
        return view;
    }

    @Override
    public void onActivityClick(Challenge item) {
        // The footer is the challenge's activity-mode string, and it serves as both the dialog
        // title and the key the league choice is saved under.
        showRideDialog(item.getFooter());

    }

    //Load the challenges and the hexagon image
    public void loadChallenges(final String key) {
        // When offline, the else branch shows the internet message and hides the card.
        if (NetworkUtil.isNetworkAvailable(context)) {
            if (challengeQueue == null) {
                challengeQueue = Volley.newRequestQueue(context);
            }
            RequestQueue requestQueue = challengeQueue;
            Request<String> stringRequest = new StringRequest(Request.Method.POST,
                    Config.BODY_CHALLENGES_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("card_claimed_response", response);
                    try {
                        JSONObject obj = new JSONObject(response);
                        // Success is the string "true" compared without regard to case; any other
                        // value is shown as-is in the no-data text.
                        if (obj.getString("reportStatus").equalsIgnoreCase("true")) {
                            final String pentagonUrl = obj.getString("pentagon");
                            if (context != null) {
                                Glide.with(context).load(pentagonUrl).into(hexagonImage);
                            }
                            footerText.setVisibility(View.VISIBLE);
                            cardView.setVisibility(View.VISIBLE);
                            challengeItems.clear();
                            JSONArray resultArray = obj.getJSONArray("resultStatus");
                            for (int i = 0; i <= resultArray.length() - 1; i++) {
                                JSONObject jsonObject = resultArray.getJSONObject(i);
                                Challenge item = new Challenge();
                                String category = jsonObject.getString("category");
                                // Only the key "all" copies an item, so any other key would leave
                                // challengeItems empty after the clear; both callers pass "all".
                                if (key.equalsIgnoreCase("all")) {
                                    item.setFooter(jsonObject.getString("activityMode"));
                                    item.setShareLink(jsonObject.getString("image"));
                                    item.setSportType(jsonObject.getString("sportType"));
                                    item.setChallengeId(jsonObject.getString("challengeID"));
                                    item.setBannerText(jsonObject.getString("subImage"));
                                    item.setHeaderImage(jsonObject.getString("activityBased"));
                                    item.setCategory(jsonObject.getString("category"));
                                    // Items are appended after the list is cleared above, so each
                                    // refresh replaces the earlier challenges.
                                    challengeItems.add(item);
                                }

                            }
                        } else {
                            progressLayout.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                            noDataText.setText(obj.getString("reportStatus"));
                            cardView.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // This runs after either branch and after a parse error, so the spinner is
                    // hidden whatever the body holds.
                    progressLayout.setVisibility(View.GONE);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressLayout.setVisibility(View.GONE);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {

                    // The challenges request sends an empty form body.
                    Map<String, String> params = new HashMap<String, String>();
                    Log.e("param", "" + params);
                    return params;
                }
            };
            requestQueue.add(stringRequest);
            // The default timeout with a max retry count of -1 and a backoff of 1.0 means the request
            // is not retried.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                    -1,
                    1.0F));

        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            noDataText.setText(R.string.internet);
            progressLayout.setVisibility(View.GONE);
            cardView.setVisibility(View.GONE);
        }

    }

    //Shows the leagues of the activities named in footer

    public void showRideDialog(final String footer) {

        final Dialog dialog = new Dialog(context);
        View v = LayoutInflater.from(context).inflate(R.layout.pref_act_dialog, null);
        final RecyclerView mRecyclerView = (RecyclerView) v.findViewById(R.id.mRecyclerView);
        final RelativeLayout progressLayout = (RelativeLayout) v.findViewById(R.id.rl_progress_center);
        final TextView sportName = (TextView) v.findViewById(R.id.tv_name);
        sportName.setText(footer);
        dialog.setContentView(v);
        // The rides come from leagueItems in memory rather than the network, so the dialog's
        // spinner is hidden right away.
        progressLayout.setVisibility(View.GONE);
        TextView submitBt = (Button) v.findViewById(R.id.bt_submit);
        submitBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();


            }
        });
        dialog.show();
        ArrayList<Challenge> ridesList = new ArrayList<>();
        Log.d("listdata", leagueItems.toString());
        for (int i = 0; i < leagueItems.size(); i++) {
            Challenge item = leagueItems.get(i);
            String subHeading = item.getSubheading();
            // League activity names use "Cycle" where activity modes say "Cycling", so the name is
            // mapped before the match.
            if (subHeading.equalsIgnoreCase("Cycle")) {
                subHeading = "Cycling";
            }
            // This is a case-sensitive substring match. For example, footer "Cycling, Running"
            // matches leagues named "Cycle" (mapped to "Cycling") and "Running", so rides from
            // both are appended in league order.
            if (footer.contains(subHeading)) {
                try {
                    JSONArray ridesArray = item.getWaypoints();
                    Log.d("listdata", ridesArray.toString());
                    for (int k = 0; k <= ridesArray.length() - 1; k++) {
                        JSONObject jsonObject = ridesArray.getJSONObject(k);
                        // Ride data is packed into Challenge fields: time holds the ride name,
                        // distance the challenge id and location the logo URL. LeagueAdapter reads
                        // them back from the same fields.
                        Challenge ride = new Challenge();
                        String rideName = jsonObject.getString("rideName");
                        ride.setTime(rideName);
                        String rideID = jsonObject.getString("challengeID");
                        ride.setDistance(rideID);
                        String rideLogo = jsonObject.getString("rideLogo");
                        ride.setLocation(rideLogo);
                        ridesList.add(ride);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // The footer is passed as prefKey, so each activity mode keeps its own saved league.
        LeagueAdapter adapter = new LeagueAdapter(ridesList, context, footer);
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setNestedScrollingEnabled(false);
        progressLayout.setVisibility(View.GONE);

    }

    //Shows the challenges of the given category in the bottom sheet
    public void filterChallenges(final String key) {
        ArrayList<Challenge> filteredItems = new ArrayList<>();
        Log.d("listdata", challengeItems.toString());
        // The key "all" builds nothing and leaves the sheet unshown; onClick never passes it.
        if (!key.equalsIgnoreCase("all")) {
            for (int i = 0; i < challengeItems.size(); i++) {
                Challenge item = challengeItems.get(i);
                item.getCategory();
                // This is a case-sensitive substring test: key "strength" matches any category
                // text containing "strength", and the skills label needs the exact phrase "sports
                // skills".
                if (item.getCategory().contains(key)) {
                    String footer = item.getFooter();
                    String sharelink = item.getShareLink();
                    String sporttype = item.getSportType();
                    String challengeID = item.getChallengeId();

                    String bannerText = item.getBannerText();
                    String headerImage = item.getHeaderImage();
                    // The same Challenge objects are added, so the filtered list shares its items
                    // with challengeItems.
                    filteredItems.add(item);

                }
            }
            if (filteredItems.size() > 0) {
                // A new adapter is created on each filter with this fragment as the click
                // listener, so tapping a row reaches onActivityClick.
                challengeAdapter = new MoreActivitiesAdapter(context, filteredItems, this);
                GridLayoutManager layoutManager = new GridLayoutManager(context, 1);
                sheetList.setLayoutManager(layoutManager);
                sheetList.setAdapter(challengeAdapter);
                sheetList.setNestedScrollingEnabled(false);
                sheetProgress.setVisibility(View.GONE);
                sheetDialog.show();
            } else {
                // When nothing matches, the freshly built sheet is cancelled without ever being
                // shown, and a toast appears instead.
                sheetDialog.cancel();
                sheetProgress.setVisibility(View.GONE);
                Toast.makeText(context, "Coming Soon...", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onClick(View v) {
        // A new sheet and new views are built on every tap and stored in the fields
        // filterChallenges reads, replacing the references to the previous sheet.
        sheetDialog = new BottomSheetDialog(getActivity());
        View sheetView = getActivity().getLayoutInflater().inflate(R.layout.bottom_sheet_dialog, null);
        sheetList = (RecyclerView) sheetView.findViewById(R.id.mRecyclerView);
        sheetProgress = (RelativeLayout) sheetView.findViewById(R.id.rl_progress_center);
        TextView sportName = (TextView) sheetView.findViewById(R.id.tv_name);
        sheetDialog.setContentView(sheetView);
        // Each label maps to the category substring used for filtering; the shown title can
        // differ, as with "structure" titled "Nutrition Consultation".
        String category = "";
        switch (v.getId()) {
            case R.id.tvcardio:
                sportName.setText("Cardio");
                category = "cardio";
                break;
            case R.id.tvbalance:
                sportName.setText("Balance");
                category = "balance";
                break;
            case R.id.tvstructure:
                sportName.setText("Nutrition Consultation");
                category = "structure";
                break;
            case R.id.tvflexibility:
                sportName.setText("Flexibility");
                category = "flexibility";
                break;
            case R.id.tvstrength:
                sportName.setText("Strength");
                category = "strength";
                break;
            case R.id.tvsportskills:
                sportName.setText("Skills");
                category = "sports skills";
                break;
            case R.id.tvendurance:
                sportName.setText("Endurance");
                category = "endurance";
                break;
            default:
                // Any other view returns before filtering, leaving the sheet just built unshown.
                return;
        }
        filterChallenges(category);

    }

    //To load preferred league data
    public void loadLeagues() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            if (challengeQueue == null) {
                challengeQueue = Volley.newRequestQueue(context);
            }
            RequestQueue requestQueue = challengeQueue;
            Request<String> stringRequest = new StringRequest(Request.Method.POST,
                    Config.PREF_LEAGUES_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("prefleague_response", response);
                    try {
                        JSONObject obj = new JSONObject(response);
                        // This endpoint signals success through "response", while the failure text
                        // still comes from "reportStatus".
                        if (obj.getString("response").equalsIgnoreCase("true")) {
                            JSONArray resultArray = obj.getJSONArray("resultStatus");
                            // The list is cleared only on success, so a failed reply keeps any
                            // leagues already loaded.
                            leagueItems.clear();
                            for (int i = 0; i <= resultArray.length() - 1; i++) {
                                JSONObject jsonObject = resultArray.getJSONObject(i);
                                Challenge item = new Challenge();
                                // Each entry must carry a leagues array and an activity name; a
                                // missing key throws and ends the loop, keeping the entries added
                                // before it.
                                JSONArray ridesArray = jsonObject.getJSONArray("leagues");
                                String activityName = jsonObject.getString("activity");
                                item.setSubheading(activityName);
                                item.setWaypoints(ridesArray);
                                leagueItems.add(item);
                            }
                            Log.d("listppdata", leagueItems.toString());

                        } else {
                            progressLayout.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                            noDataText.setText(obj.getString("reportStatus"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    progressLayout.setVisibility(View.GONE);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressLayout.setVisibility(View.GONE);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<String, String>();
                    // riderId is assigned in onCreateView before this request is queued, so it is
                    // set when Volley asks for the body.
                    params.put("rider_id", riderId);// Add the parameters in the post request
                    params.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("param", "" + params);
                    return params;
                }
            };
            requestQueue.add(stringRequest);
            // Like the challenges request, this is not retried, but it starts with an initial
            // timeout of 0 instead of the default.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    -1,
                    1.0F));
        } else {
            // Offline, only the spinner is hidden; unlike loadChallenges, no message is shown.
            progressLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (challengeQueue != null) {
            // Stopping halts dispatch, and clearing the field makes any later load create a fresh
            // queue.
            challengeQueue.stop();
            challengeQueue = null;
        }
    }

    @Override
    public void onRefresh() {
        // A refresh reloads only the challenges, and they replace the existing list; leagues are
        // not reloaded.
        loadChallenges("all");
    }
}
