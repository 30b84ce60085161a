/*
 * Shows a two-column grid of league items for one department and category, fetched from the sports
 * league endpoint, and opens a different screen for each item according to that item's category.
 * onCreate reads the rider from preferences and the department, category and title from the
 * launching intent, then calls loadLeagues; the swipe-to-refresh gesture calls it again.
 * loadLeagues posts the request on a queue shared by all instances of this activity, parses the
 * JSON reply with Gson into AppConfigData items and hands them to a HomeLeagueAdapter whose click
 * callback is onLeagueClick. onLeagueClick lowercases the item's category and, per case, passes
 * ids to the next screen through intent extras, through the "MyPref" preferences, or through both.
 */
package com.campus.life.app.lcSports.home;

import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.events.share.SharingActivity;
import com.campus.life.app.fotolity.ImageHomeScreen;
import com.campus.life.app.fotolity.JuryPhotolityLeaderboard;
import com.campus.life.app.fotolity.JuryViewer;
import com.campus.life.app.lcSports.CheckInActivity;
import com.campus.life.app.lcSports.WebViewClickActivity;
import com.campus.life.app.lcSports.leagues.AllScheduleActivity;
import com.campus.life.app.lcSports.leagues.ScheduleActivity;
import com.campus.life.app.lcSports.leagues.TeamsActivity;
import com.campus.life.app.lcSports.leagues.WebViewActivity;
import com.campus.life.app.lcSports.leagues.lcscorer.activities.Box_crick_Allmatches;
import com.campus.life.app.lcSports.leagues.lcscorer.activities.MainPointTableActivity;
import com.campus.life.app.lcSports.leagues.lcscorer.activities.TT_Allmatches;
import com.campus.life.app.lcSports.leagues.perfomanceStats.PerformanceStatsMainActivity;
import com.campus.life.app.leaderboard.LeaderboardIndividual;
import com.campus.life.app.leaderboard.LeaderboardTeam;
import app.model3.AppConfigData;
import com.campus.life.app.quiz.QuizActivity;
import com.campus.life.app.quiz.QuizMcqActivity;
import com.campus.life.app.recordActivity.PlankActivity;
import com.campus.life.app.recordActivity.Suryanamaskar;
import com.campus.life.app.recordActivity.maps.MapsActivityNew;
import com.campus.life.app.recordActivity.stairClimbing.StairClimbingActivity;
import com.campus.life.app.sonicHealing.SonicBottomSheetExampleActivity;
import com.campus.life.app.tambola.TambolaMainPage;
import app.timeline.HomeLeagueAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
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
 * Acts as its own HomeLeagueAdapter.HomeLeagueClickListener, so each adapter built in loadLeagues
 * routes grid taps back to onLeagueClick.
 */
public class SportLeagueMainActivity extends AppCompatActivity implements HomeLeagueAdapter.HomeLeagueClickListener {

    RecyclerView leaguesList;
    RelativeLayout progressLayout;
    LinearLayout noDataLayout;
    TextView noDataText;
    /**
     * Starts as an empty list so the offline branch of loadLeagues can test its size before any
     * reply has arrived. A successful reply replaces the whole list rather than adding to it.
     */
    List<AppConfigData> leagues = new ArrayList<>();
    /**
     * category and departmentId come from the launching intent and are sent with every league
     * request; riderId is also added to the "browser" URL built in onLeagueClick.
     */
    String riderId, mobileNumber, category, departmentId;
    Context context;
    Gson gson;
    /**
     * Static, so one Volley queue is kept for the process and reused by every instance and every
     * refresh. It is built from the application context, so it holds no reference to a single
     * activity.
     */
    private static RequestQueue sharedRequestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_league_main);

        context = this;
        leaguesList = findViewById(R.id.rv_leagues);
        progressLayout = findViewById(R.id.rl_progress_center);
        Toolbar toolbar = findViewById(R.id.in_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Both values are read from the "cykul" store. riderId is used later by the "browser"
        // case; mobileNumber is read here but not used in the code shown.
        riderId = PrefsHelper.getString2("riderID", "cykul", SportLeagueMainActivity.this);
        mobileNumber = PrefsHelper.getString2("mobileNumber", "cykul", this);
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        // The extra keys must match what the caller puts: "name" for the toolbar title,
        // "departmentID" and "category" for the league request.
        departmentId = intent.getStringExtra("departmentID");
        category = intent.getStringExtra("category");

        TextView toolBarText = findViewById(R.id.tv_toolbar_name);
        toolBarText.setText(name);

        // Any of the three extras may be null if the caller left it out; string concatenation
        // prints such values as "null" instead of failing.
        Log.d("My_SportLeague", name + "," + departmentId + "," + category);

        //get the instance of GSON
        gson = new GsonBuilder().create();

        Button refreshBtn = findViewById(R.id.refbut);
        // The layout has a refresh button, but it stays hidden because refreshing is done by the
        // swipe gesture set up below.
        refreshBtn.setVisibility(View.GONE);
        noDataLayout = findViewById(R.id.ll_nodata);
        noDataText = findViewById(R.id.tv_nodata);

        // The first load runs before the swipe listener exists, so the grid starts filling as soon
        // as the screen opens.
        loadLeagues(departmentId, riderId);

        final SwipeRefreshLayout refreshLayout = findViewById(R.id.simpleSwipeRefreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadLeagues(departmentId, riderId);
                // The spinner is cleared as soon as the request is queued, not when the reply
                // arrives. The result shows up later through the grid or the no-data layout.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Asks the server for this department's league items. When online, it queues one POST; the
     * reply either rebuilds the grid or shows the server's message in the no-data layout. When
     * offline, it shows the no-internet prompt instead and leaves any grid that is already loaded
     * in place.
     */
    private void loadLeagues(final String departmentID, final String riderID) {
        if (NetworkUtil.isOnline(this)) {
            // Lazily creates the shared queue on first use; later calls and later instances skip
            // this and reuse it.
            if (sharedRequestQueue == null) {
                sharedRequestQueue = Volley.newRequestQueue(getApplicationContext());
            }
            RequestQueue MyRequestQueue = sharedRequestQueue;

            StringRequest MyStringRequest = new StringRequest(Request.Method.POST, Config.SPORT_LEAGUE_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The progress overlay is hidden before parsing, so it is gone even when
                    // parsing throws below.
                    progressLayout.setVisibility(View.GONE);
                    try {
                        Log.e("SportLeagueMainActivity" , ""+response);
                        JSONObject jsonResponce = new JSONObject(response);
                        // The server sends "response" as a string, not a boolean. Only "true", in
                        // any letter case, counts as success; any other value falls to the message
                        // branch.
                        String status = jsonResponce.getString("response");
                        if (status.equalsIgnoreCase("true")) {
                            noDataLayout.setVisibility(View.GONE);
                            // On success "resultStatus" holds the item array; on failure the same
                            // key holds a message string, which is why the two branches read it
                            // with different getters.
                            JSONArray array = jsonResponce.getJSONArray("resultStatus");
                            // Arrays.asList gives a fixed-size list backed by the parsed array, so
                            // code holding this list cannot add or remove items.
                            leagues = Arrays.asList(gson.fromJson(array.toString(), AppConfigData[].class));
                            // A new adapter and a new layout manager are set on every reload
                            // instead of updating the old adapter, so each refresh redraws the
                            // whole grid from the new list.
                            HomeLeagueAdapter gamesAdapter = new HomeLeagueAdapter(SportLeagueMainActivity.this.context, leagues, SportLeagueMainActivity.this);
                            leaguesList.setLayoutManager(new GridLayoutManager(context, 2));
                            leaguesList.setAdapter(gamesAdapter);
                            gamesAdapter.notifyDataSetChanged();
                        } else {
                            String message = jsonResponce.getString("resultStatus");
                            noDataLayout.setVisibility(View.VISIBLE);
                            noDataText.setText(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("err", "" + error.getMessage());
                    progressLayout.setVisibility(View.GONE);
                    Toast.makeText(context, R.string.error_message, Toast.LENGTH_LONG).show();
                    noDataLayout.setVisibility(View.VISIBLE);
                    noDataText.setText(R.string.error_message);
                }
            }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> stringStringMap = new HashMap<>();
                    stringStringMap.put("eventID", departmentID);
                    stringStringMap.put("gameTypeCategory", category);
                    stringStringMap.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("Parms", stringStringMap.toString());
                    return stringStringMap;
                }
            };

            MyRequestQueue.add(MyStringRequest);
            MyStringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    -1,
                    1.0F));
            MyStringRequest.setShouldCache(false);
        } else {
            NetworkUtil.showNoInternet(this);
            progressLayout.setVisibility(View.GONE);
            // Only shows the no-internet text when nothing has been loaded yet. A refresh while
            // offline keeps the earlier grid visible.
            if (leagues.size() < 1) {
                noDataLayout.setVisibility(View.VISIBLE);
                noDataText.setText(R.string.internet);
            }
        }
    }

    /**
     * Runs when a grid item is tapped. Its lowercased category picks the target screen. Cases that
     * end in break fall through to the single startActivity at the end; cases that start their own
     * activity, show a dialog or open a browser return early.
     */
    @Override
    public void onLeagueClick(AppConfigData appConfigData) {
        String tag = appConfigData.getCategory();

        String title = appConfigData.getName();
        String department = appConfigData.getDepartmentId();
        String webUrl = appConfigData.getWebUrl();
        String eventID = appConfigData.getEventId();

        Log.d("title_eventID", eventID);
        // tag is lowercased only for matching. Some cases still pass the original tag as an extra,
        // so its letter case can differ from the case label.
        String a = tag.toLowerCase();
        Intent intent;
        // The eventID put here is only saved in cases that later call apply() or commit() on this
        // editor. In the other cases the pending change is dropped when the method returns.
        SharedPreferences.Editor editor = getSharedPreferences("MyPref", MODE_PRIVATE).edit();
        editor.putString("eventID", eventID);

        // open the screen that matches the item's category
        switch (a) {
            case "schedule": {
                intent = new Intent(context, ScheduleActivity.class);
                intent.putExtra("departmentID", department);
                intent.putExtra("eventID", eventID);
                intent.putExtra("name", title);
                break;
            }
            case "teams": {
                intent = new Intent(context, TeamsActivity.class);
                intent.putExtra("departmentID", department);
                intent.putExtra("eventID", eventID);
                intent.putExtra("name", title);
                break;
            }
            case "tambola":
                // Tambola gets its ids only through "MyPref" and no intent extras, so apply() must
                // come before the screen starts and reads them.
                editor.putString("eventID" , eventID);
                editor.putString("departmentID" , department);
                editor.putString("name" , title);
                editor.apply();
                intent = new Intent(context , TambolaMainPage.class);
                startActivity(intent);
                return;

            case "webview": {
                // The query string is appended as is, with a doubled ampersand. For a webUrl of
                // "base", eventID "12" and department "4", the result is
                // "base?eventID=12&&departmentID=4".
                String url = webUrl + "?eventID=" + eventID + "&&departmentID=" + department;
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("name", title);
                intent.putExtra("webUrl", url);
                intent.putExtra("departmentID", department);
                intent.putExtra("eventID", eventID);
                intent.putExtra("category", a);
                startActivity(intent);
                return;
            }
            case "playerstats": {
                intent = new Intent(context, PerformanceStatsMainActivity.class);
                intent.putExtra("departmentID", department);
                intent.putExtra("eventID", eventID);
                intent.putExtra("name", title);
                // An empty teamID is passed to the stats screen instead of leaving the extra out.
                intent.putExtra("teamID", "");
                break;
            }
            // Asks for the match format in a dialog and returns without starting anything yet. The
            // local intent stays unassigned, which is allowed only because this case returns
            // before the final startActivity.
            case "score": {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setCancelable(true);
                final View dialogView = getLayoutInflater().inflate(R.layout.dialog_crickettype, null);
                alertDialogBuilder.setView(dialogView);
                final RadioButton boxCricB = (RadioButton) dialogView.findViewById(R.id.boxcricket);
                final RadioButton t20CricB = (RadioButton) dialogView.findViewById(R.id.t20cricket);
                final ImageView cancel = (ImageView) dialogView.findViewById(R.id.cancel);

                final Button submit = (Button) dialogView
                        .findViewById(R.id.submit);
                final AlertDialog alertDialog = alertDialogBuilder.create();

                // The transparent window background lets the inflated layout's own shape show
                // instead of the default dialog frame.
                alertDialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));

                alertDialog.show();
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Both choices open the same match list. They differ only in the "gameID"
                        // value stored afterwards, "BOX" or "T20", which that screen can read from
                        // PrefsHelper.
                        if (boxCricB.isChecked()) {
                            alertDialog.dismiss();
                            Intent intent3 = new Intent(context, Box_crick_Allmatches.class);
                            intent3.putExtra("departmentID", department);
                            intent3.putExtra("eventID", eventID);
                            intent3.putExtra("name", title);
                            startActivity(intent3);
                            PrefsHelper.putString("gameID", "BOX", context);
                        } else if (t20CricB.isChecked()) {
                            alertDialog.dismiss();
                            Intent intent3 = new Intent(context, Box_crick_Allmatches.class);
                            intent3.putExtra("departmentID", department);
                            intent3.putExtra("eventID", eventID);
                            intent3.putExtra("name", title);
                            startActivity(intent3);
                            PrefsHelper.putString("gameID", "T20", context);
                        } else {
                            // With neither radio button checked, the tap does nothing and the
                            // dialog stays open.
                            return;
                        }
                    }
                });
                return;
            }
            case "quiz": {
                intent = new Intent(context, QuizActivity.class);
                intent.putExtra("departmentID", department);
                intent.putExtra("eventID", eventID);
                intent.putExtra("name", title);
                break;
            }
            case "quizmcq": {
                intent = new Intent(context, QuizMcqActivity.class);
                intent.putExtra("departmentID", department);
                intent.putExtra("eventID", eventID);
                intent.putExtra("name", title);
                break;
            }
            // Leaderboard screens receive the event id, event name and tab order only through
            // "MyPref", plus an "activityType" of "home" through PrefsHelper, and no intent
            // extras.
            case "leaderboardteam": {
                editor.putString("eventID", eventID);
                editor.putString("eventName", appConfigData.getEventName());
                editor.putString("tabsOrder", appConfigData.getTabsOrder());
                editor.apply();
                PrefsHelper.putString("activityType", "home", SportLeagueMainActivity.this);
                Intent intent2 = new Intent(context, LeaderboardTeam.class);
                startActivity(intent2);
                return;
            }
            case "scheduleall": {
                intent = new Intent(context, AllScheduleActivity.class);
                intent.putExtra("departmentID", department);
                intent.putExtra("eventID", eventID);
                intent.putExtra("name", title);
                // "sport" carries this screen's category from the launching intent, not the tapped
                // item's category.
                intent.putExtra("sport", category);
                break;
            }
            case "leaderboardindividual": {
                PrefsHelper.putString("activityType", "save", SportLeagueMainActivity.this);
                editor.putString("eventID", eventID);
                editor.putString("eventName", appConfigData.getEventName());
                editor.putString("tabsOrder", appConfigData.getTabsOrder());
                editor.apply();
                PrefsHelper.putString("activityType", "home", SportLeagueMainActivity.this);
                Intent intent2 = new Intent(context, LeaderboardIndividual.class);
                startActivity(intent2);
                return;
            }
            // The three photo-contest cases store eventID, departmentID and name in "MyPref" and
            // also pass them as extras, so the target can read them either way.
            case "fotolity": {
                editor.putString("eventID", eventID);
                editor.putString("departmentID", department);
                editor.putString("name", title);
                editor.apply();
                intent = new Intent(context, ImageHomeScreen.class);
                intent.putExtra("eventID", eventID);
                intent.putExtra("departmentID", department);
                intent.putExtra("name", title);
                break;
            }
            case "juriesview": {
                editor.putString("eventID", eventID);
                editor.putString("departmentID", department);
                editor.putString("name", title);
                editor.apply();
                intent = new Intent(context, JuryViewer.class);
                intent.putExtra("eventID", eventID);
                intent.putExtra("departmentID", department);
                intent.putExtra("name", title);
                break;
            }
            case "leaderboardjury": {
                editor.putString("eventID", eventID);
                editor.putString("departmentID", department);
                editor.putString("name", title);
                editor.apply();
                intent = new Intent(context, JuryPhotolityLeaderboard.class);
                intent.putExtra("eventID", eventID);
                intent.putExtra("departmentID", department);
                intent.putExtra("name", title);
                break;
            }
            case "registration": {
                intent = new Intent(context, WebViewClickActivity.class);
                intent.putExtra("name", title);
                // Unlike "webview", the web URL is passed unchanged, with no ids appended.
                intent.putExtra("webUrl", webUrl);
                intent.putExtra("departmentID", department);
                intent.putExtra("eventID", eventID);
                intent.putExtra("category", a);
                startActivity(intent);
                return;
            }

            // Count-based activities go to the Suryanamaskar screen. "mode" carries the
            // original-case tag, and "imageurl" reuses the item's webUrl field.
            case "push-ups": {
                editor.putString("eventID", eventID);
                editor.putString("tabsOrder", appConfigData.getTabsOrder());
                editor.apply();
                Intent intent2 = new Intent(context, Suryanamaskar.class);
                intent2.putExtra("mode", tag);
                intent2.putExtra("imageurl", webUrl);
                intent2.putExtra("activtybase", "CountBased");
                intent2.putExtra("name", title);
                startActivity(intent2);
                return;
            }
            case "surya namaskar": {
                editor.putString("eventID", eventID);
                editor.putString("tabsOrder", appConfigData.getTabsOrder());
                editor.apply();
                Intent intent2 = new Intent(context, Suryanamaskar.class);
                intent2.putExtra("mode", tag);
                intent2.putExtra("imageurl", webUrl);
                intent2.putExtra("activtybase", "CountBased");
                intent2.putExtra("name", title);
                startActivity(intent2);
                return;
            }
            // Time-based activities go to PlankActivity and are marked "TimeBased"; "type" carries
            // the original-case tag.
            case "flat foot squat": {
                editor.putString("eventID", eventID);
                editor.putString("tabsOrder", appConfigData.getTabsOrder());
                editor.apply();
                Intent intent2 = new Intent(context, PlankActivity.class);
                intent2.putExtra("type", tag);
                intent2.putExtra("imageurl", webUrl);
                intent2.putExtra("activtybase", "TimeBased");
                intent2.putExtra("name", title);
                startActivity(intent2);
                return;
            }
            case "plank": {
                editor.putString("eventID", eventID);
                editor.putString("tabsOrder", appConfigData.getTabsOrder());
                editor.apply();
                Intent intent2 = new Intent(context, PlankActivity.class);
                startActivity(intent2);
                intent2.putExtra("name", title);
                return;
            }
            case "stepup": {
                editor.putString("eventID", eventID);
                editor.putString("tabsOrder", appConfigData.getTabsOrder());
                editor.apply();
                Intent intent2 = new Intent(context, StairClimbingActivity.class);
                intent2.putExtra("name", title);
                startActivity(intent2);
                return;
            }
            // The GPS recording screen gets only the "MyPref" values and no extras.
            case "record": {
                editor.putString("eventID", eventID);
                editor.putString("tabsOrder", appConfigData.getTabsOrder());
                editor.apply();
                Intent intent2 = new Intent(this, MapsActivityNew.class);
                startActivity(intent2);
                return;
            }
            case "sonicplaylist": {
                intent = new Intent(context, SonicBottomSheetExampleActivity.class);
                intent.putExtra("cardType", "");
                intent.putExtra("which", "");
                intent.putExtra("departmentID", eventID);
                intent.putExtra("eventID", eventID);
                intent.putExtra("feeling", title);
                break;
            }
            case "qrcode": {
                intent = new Intent(context, CheckInActivity.class);
                intent.putExtra("name", title);
                intent.putExtra("eventID", eventID);
                intent.putExtra("departmentID", department);
                break;
            }
            case "pointstable": {
                intent = new Intent(context, MainPointTableActivity.class);
                intent.putExtra("departmentID", department);
                intent.putExtra("eventID", eventID);
                intent.putExtra("name", title);
                // "Gametype" is filled from this screen's category, as with "sport" in the
                // schedule case.
                intent.putExtra("Gametype", category);
                break;
            }

            case "browser": {
                // Opens the page in an external app through ACTION_VIEW with the rider id added.
                // For rider "7", event "12" and department "4", the query is
                // "?riderID=7&&eventID=12&&departmentID=4".
                String url = webUrl + "?riderID=" + riderId + "&&eventID=" + eventID + "&&departmentID=" + department;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
                return;
            }
            case "sharephoto": {
                // A new editor replaces the one from above, and commit() writes eventID
                // synchronously before the sharing screen starts.
                editor = getSharedPreferences("MyPref", MODE_PRIVATE).edit();
                editor.putString("eventID", eventID);
                editor.commit();
                intent = new Intent(context, SharingActivity.class);
                intent.putExtra("departmentID", eventID);
                intent.putExtra("ToolbarName", title);
                break;
            }
            case "scorett": {
                intent = new Intent(context, TT_Allmatches.class);
                intent.putExtra("departmentID", department);
                intent.putExtra("eventID", eventID);
                intent.putExtra("name", title);
                intent.putExtra("sport", category);
                break;
            }
            // Any category not listed above, including an empty one, only shows a toast; no screen
            // is opened.
            default: {
                Toast.makeText(context, "Sorry! no activities found on this event", Toast.LENGTH_LONG).show();
                return;
            }
        }
        // Reached only by cases that ended with break; each of those has assigned intent first.
        startActivity(intent);
    }
}
