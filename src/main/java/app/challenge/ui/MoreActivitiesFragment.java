/*
 * Lists the activities of one category fetched from the server and lets the user turn a tapped
 * activity into a challenge target for creating a group. onCreateView binds the views and calls
 * loadActivities("mind"), and swipe-to-refresh calls it again. loadActivities posts to
 * Config.ACTIVITY_LIST_URL, keeps only the entries whose category matches, and installs a new
 * MoreActivitiesAdapter with this fragment as the click listener. A tap opens a dialog whose hints
 * follow the activity's "activityBased" value. Confirming the dialog writes the entered values
 * into static fields on Create_Group and finishes the host activity, so those statics carry the
 * result onward.
 */
package app.challenge.ui;

import app.util.NetworkUtil;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.campus.life.app.Config;
import com.campus.life.app.MyGroups.Create_Group;
import com.campus.life.app.R;
import com.google.android.material.textfield.TextInputLayout;

import app.db.OfflineDatabase;
import app.exercise.MoreActivitiesAdapter;
import app.models.Challenge;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields are assigned in onCreateView, and loadActivities, onRefresh and onActivityClick rely
 * on context, the views and calendar, so none of them may run before it.
 */
public class MoreActivitiesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, MoreActivitiesAdapter.OnActivityClickListener {
    Context context;
    TextView noDataText, appNameText;
    LinearLayout noDataLayout;
    SwipeRefreshLayout swipeRefresh;
    RelativeLayout progressLayout;
    RecyclerView recyclerView;
    ArrayList<Object> activities;
    OfflineDatabase store;
    MoreActivitiesAdapter adapter;
    RequestQueue challengeQueue;
    /**
     * Both date pickers share this one Calendar, so each picker opens on the date last chosen in
     * either field, and each listener overwrites its year, month and day before formatting.
     */
    Calendar calendar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The attachToRoot argument is false because the fragment manager attaches the returned
        // view itself.
        View rootView = inflater.inflate(R.layout.activity_more_activities, container, false);
        context = getActivity();
        activities = new ArrayList<>();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.mRecyclerView);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefresh);
        appNameText = (TextView) rootView.findViewById(R.id.tv_appname);
        swipeRefresh.setOnRefreshListener(this);
        noDataText = (TextView) rootView.findViewById(R.id.tv_nodata);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.ll_nodata);
        progressLayout = (RelativeLayout) rootView.findViewById(R.id.rl_progress_center);
        store = new OfflineDatabase(context);
        calendar = Calendar.getInstance();
        // The first load always asks for the "mind" category, and the match is case-insensitive,
        // so a server value such as "Mind" also passes.
        loadActivities("mind");
        return rootView;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Returning true marks the Home item as handled here, and this fragment does nothing
            // else for it.
            case android.R.id.home: {
                return true;
            }

            default:
                return super.onOptionsItemSelected(item);

        }

    }


    @Override
    public void onActivityClick(Challenge challenge) {

        // Footer holds the server's activityMode and header image holds activityBased (see
        // loadActivities). These statics are written on every tap, even if the dialog is later
        // closed without setting a challenge.
        Create_Group.activityName = challenge.getFooter();
        Create_Group.activityBased = challenge.getHeaderImage();

        final Dialog dialog = new Dialog(context, android.R.style.Widget_Holo_Light);

        // The layout is inflated with a null root because the dialog supplies the container, so
        // the layout params on the XML root are not applied.
        View rootView = LayoutInflater.from(context).inflate(
                R.layout.set_challenge_layout, null);


        final EditText distance = (EditText) rootView.findViewById(R.id.et_distance);
        ImageView closeButton = (ImageView) rootView.findViewById(R.id.close);
        final EditText fromDate = (EditText) rootView.findViewById(R.id.et_startdate);
        final EditText endDate = (EditText) rootView.findViewById(R.id.et_enddate);
        Button set = (Button) rootView.findViewById(R.id.btset);
        final EditText elevation = (EditText) rootView.findViewById(R.id.et_elevation);
        final TextView activityTv = (TextView) rootView.findViewById(R.id.tvactivity);
        TextInputLayout headar = (TextInputLayout) rootView.findViewById(R.id.header);

        activityTv.setText(Create_Group.activityName);
        dialog.setContentView(rootView);
        dialog.show();
        // The hint follows the activityBased value, compared case-insensitively. For example,
        // "TimeBased" with a mode containing "Cube" ends on "Target Attempts", "Map" also reveals
        // the elevation field, and any other value falls back to steps. One target field serves
        // every kind.
        if (challenge.getHeaderImage().equalsIgnoreCase("TimeBased")) {
            distance.setHint("Target Duration in Min");
            headar.setHint("Target Duration in Min" + "*");
            // This check is case-sensitive, and it replaces the duration hint that was set just
            // above.
            if (challenge.getFooter().contains("Cube")) {
                distance.setHint("Target Attempts");
                headar.setHint("Target Attempts" + "*");
            }
        } else if (challenge.getHeaderImage().equalsIgnoreCase("CountBased")) {
            distance.setHint("Target Sets");
            headar.setHint("No.of Sets" + "*");
        } else if (challenge.getHeaderImage().equalsIgnoreCase("Map")) {
            distance.setHint("Target Distance in Km");
            headar.setHint("Target Distance in Km" + "*");
            // Only the Map case shows elevation, but the Set button copies the elevation text for
            // every activity type.
            elevation.setVisibility(View.VISIBLE);
        } else if (challenge.getHeaderImage().equalsIgnoreCase("Mind")) {
            distance.setHint("Target Games");
            headar.setHint("Target Games" + "*");
        } else {
            distance.setHint("Target Steps");
            headar.setHint("Target Steps" + "*");
        }
        // Dates are stored as text in the dd-MM-yyyy pattern, so day 5 with month index 2 becomes
        // "05-03-" followed by the four-digit year. Locale.US keeps the digits the same whatever
        // the device locale.
        final SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        final DatePickerDialog.OnDateSetListener fDateSetListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months are zero-based, as Calendar.MONTH is, so monthOfYear is stored
                // without adjustment.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                fromDate.setText(df.format(calendar.getTime()));

            }
        };
        final DatePickerDialog.OnDateSetListener eDateSetListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                endDate.setText(df.format(calendar.getTime()));

            }
        };

        fromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the shared calendar's current date, which is today at first
                // and afterwards the last date picked in either field.
                new DatePickerDialog(context, fDateSetListener, calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        endDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(context, eDateSetListener, calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling only dismisses the dialog, so the Create_Group values set at tap time
                // stay in place.
                dialog.cancel();
            }
        });

        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the target, start and end fields are required, and elevation may be left
                // empty. Each check compares the raw text, so a single space counts as filled.
                if (distance.getText().toString().equals("") || fromDate.getText().toString().equals("") || endDate.getText().toString().equals("")) {
                    Toast.makeText(context, "Please Enter all mandatory fields", Toast.LENGTH_SHORT).show();
                } else {
                    // The values are stored as raw strings, and hasChallenge flags that they were
                    // set. Finishing the host activity then closes this screen.
                    Create_Group.isChallengeSet = true;
                    Create_Group.startDate = fromDate.getText().toString();
                    Create_Group.endDate = endDate.getText().toString();
                    Create_Group.target = distance.getText().toString();
                    Create_Group.elevation = elevation.getText().toString();
                    getActivity().finish();
                }

            }
        });

    }


    //load activities

    public void loadActivities(final String category) {

        // With no connection no request is made; the else branch stops the spinner and shows the
        // internet message instead.
        if (NetworkUtil.isNetworkAvailable(context)) {

            // The Volley queue is built on the first call and reused by every refresh.
            if (challengeQueue == null) {
                challengeQueue = Volley.newRequestQueue(context);
            }
            // This is a POST with an empty parameter map, so the server's whole list comes back
            // and the category filter is applied here on the client.
            StringRequest challengeRequest = new StringRequest(Request.Method.POST, Config.ACTIVITY_LIST_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String challengeResponse) {
                            Log.e("card_claimed_response", challengeResponse);
                            try {
                                JSONObject exerObj = new JSONObject(challengeResponse);
                                // The code expects reportStatus, compared case-insensitively as
                                // text, and a resultStatus array. A missing key throws
                                // JSONException, which is caught below, and the indicators are
                                // still cleared.
                                String challengeStatus = exerObj.getString("reportStatus");
                                if (challengeStatus.equalsIgnoreCase("true")) {
                                    JSONArray array = exerObj.getJSONArray("resultStatus");

                                    ArrayList<Challenge> activityModels = new ArrayList<>();

                                    for (int i = 0; i < array.length(); i++) {

                                        JSONObject card = array.getJSONObject(i);
                                        // A Challenge is built for every entry, but only those
                                        // whose category matches are kept.
                                        Challenge model = new Challenge();
                                        if (card.getString("category").equalsIgnoreCase(category)) {
                                            // The mapping is activityMode→footer, image→shareLink,
                                            // subImage→bannerText and activityBased→headerImage,
                                            // and onActivityClick reads footer and headerImage. A
                                            // missing key in any entry aborts the whole parse, so
                                            // none of the entries collected so far are shown.
                                            model.setFooter(card.getString("activityMode"));
                                            model.setShareLink(card.getString("image"));
                                            model.setSportType(card.getString("sportType"));
                                            model.setChallengeId(card.getString("challengeID"));
                                            model.setBannerText(card.getString("subImage"));
                                            model.setHeaderImage(card.getString("activityBased"));
                                            activityModels.add(model);
                                        }


                                    }


                                    // Each successful load replaces the adapter outright. An empty
                                    // match list still installs an empty adapter, and noDataLayout
                                    // is left as it was.
                                    adapter = new MoreActivitiesAdapter(context, activityModels, MoreActivitiesFragment.this);

                                    // A grid with a span count of 1 lays the items out in a single
                                    // column.
                                    GridLayoutManager llm = new GridLayoutManager(context, 1);
                                    recyclerView.setLayoutManager(llm);
                                    recyclerView.setAdapter(adapter);
                                    recyclerView.setNestedScrollingEnabled(false);

                                } else {
                                    progressLayout.setVisibility(View.GONE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // This runs after both a successful parse and a caught JSONException,
                            // so both indicators always stop.
                            swipeRefresh.setRefreshing(false);
                            progressLayout.setVisibility(View.GONE);
                        }

                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    // On a network or server error the indicators stop and the list keeps its
                    // previous adapter.
                    swipeRefresh.setRefreshing(false);
                    progressLayout.setVisibility(View.GONE);
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    // Because the map is empty, the POST body carries no form fields.
                    Map<String, String> params = new HashMap<String, String>();

                    Log.e("param", "" + params);
                    return params;
                }

            };


            challengeQueue.add(challengeRequest);
            // The retry policy uses an initial timeout of 0, a retry count of -1 and Volley's
            // default backoff multiplier.
            challengeRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        } else {
            swipeRefresh.setRefreshing(false);
            noDataLayout.setVisibility(View.VISIBLE);
            noDataText.setText(R.string.internet);
            progressLayout.setVisibility(View.GONE);
        }


    }


    @Override
    public void onRefresh() {
        // A refresh reloads the same fixed "mind" category, and the list changes only when the
        // response arrives.
        loadActivities("mind");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (challengeQueue != null) {
            challengeQueue.stop();
            challengeQueue = null;
        }
    }
}
