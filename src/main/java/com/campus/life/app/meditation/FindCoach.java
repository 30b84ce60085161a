/*
 * Lists coaches from the server and opens the booking details for the one chosen. On creation it
 * reads the rider id from preferences and the activity mode from the launching intent, attaches a
 * CoachAdapter over its own coaches list, and posts a form request to the facilitators endpoint.
 * The response callback fills that shared list, stores the benefits strings, and switches the
 * no-data layout on or off. Picking a coach sends it to SessionDetails, together with the
 * benefits, and closes this screen.
 */
package com.campus.life.app.meditation;

import benefit.Coach;
import benefit.CoachBinder;
import app.util.PrefsHelper;
import app.util.ProgressDialogHelper;
import app.util.RequestManager;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

public class FindCoach extends AppCompatActivity implements CoachAdapter.OnCoachSelectedListener{

    MaterialSearchView searchView;
    Button bookButton;
    RecyclerView recyclerView;
    CoachAdapter adapter;
    LinearLayout noDataLayout;
    Context context;
    String riderId, activityMode;
    /**
     * Shared with the adapter: it is filled only in fetchCoaches and its callbacks, and each
     * change is followed by notifyDataSetChanged.
     */
    ArrayList<Coach> coaches = new ArrayList<>();
    /**
     * Set from each response whose status is true; it stays null until the first one and is
     * forwarded as it stands when a coach is picked.
     */
    ArrayList<String> benefits;

    /**
     * Turns a JSON array of strings into a list: ["Calm","Focus"] gives [Calm, Focus], a null
     * array gives an empty list, and an entry that throws is skipped after its stack trace is
     * printed.
     */
    public static ArrayList<String> parseStringList(JSONArray jsonArray) {
        ArrayList<String> result = new ArrayList<>();

        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    result.add(jsonArray.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    @Override
    public void onCoachSelected(Coach coach) {

        Intent intent = new Intent(context, SessionDetails.class);
        Bundle extras = new Bundle();
        // The coach goes across as a CoachBinder under "object_value", the key SessionDetails
        // reads back.
        extras.putBinder("object_value", new CoachBinder(coach));
        intent.putExtras(extras);
        intent.putStringArrayListExtra("benefitlist", benefits);
        startActivity(intent);
        // Closing this list means that leaving SessionDetails returns to the screen that opened
        // FindCoach, not to this one.
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_coach);
        context = this;
        // The empty-string default is used when no rider id is stored; the value is sent as the
        // riderID parameter.
        riderId = PrefsHelper.getString2("riderID", "", this);
        searchView = (MaterialSearchView) findViewById(R.id.search_view);
        bookButton = (Button) findViewById(R.id.bt_booksession);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        noDataLayout = (LinearLayout) findViewById(R.id.ll_nodata);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Is null if the launching intent has no "activitymode" extra; it is sent as the
        // activityMode parameter.
        activityMode = getIntent().getStringExtra("activitymode");

        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // The adapter gets the same list object that fetchCoaches fills, and this activity handles
        // its book taps.
        adapter = new CoachAdapter(context, coaches, FindCoach.this);
        recyclerView.setAdapter(adapter);

        fetchCoaches();

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();

    }

    public void fetchCoaches() {

        // Cleared before the request goes out; the adapter is notified only when coaches arrive
        // or the request fails, so until then it can still show the old rows.
        coaches.clear();
        // The dialog is shown before the request is queued and dismissed at the end of every
        // callback path below.
        final ProgressDialog dialog = ProgressDialogHelper.show(context);
        StringRequest myReq = new StringRequest(Request.Method.POST,
                Config.BASE_URL + "sessionBooking/facilitators.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // The status is trimmed and compared without case, so " TRUE " counts
                            // as success.
                            if (jsonObject.getString("resultStatus").trim().equalsIgnoreCase("true")) {

                                // Benefits are read before the facilitators, so they are updated
                                // even when the facilitators array is missing and parsing then
                                // fails.
                                benefits = FindCoach.parseStringList(jsonObject.getJSONArray("benefits"));
                                JSONArray jsonArray = jsonObject.getJSONArray("facilitators");

                                if (jsonArray.length() > 0) {
                                    noDataLayout.setVisibility(View.GONE);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        Coach coach = new Coach();
                                        // First and last names are joined with a space only when
                                        // the last name is not empty: "Sam" and "Lee" give "Sam
                                        // Lee", "Sam" and "" give "Sam".
                                        String name = object.getString("firstName").trim();
                                        String lastName = object.getString("lastName").trim();
                                        if (!lastName.isEmpty()) {
                                            name += " " + lastName;
                                        }
                                        coach.setName(name);
                                        // Each field is read with getString, so a missing key
                                        // throws JSONException and ends the loop, leaving the
                                        // coaches added so far for the catch block.
                                        coach.setDescription(object.getString("description").trim());
                                        coach.setProfileImage(object.getString("profileImage").trim());
                                        coach.setExperience(object.getString("experience").trim());
                                        coach.setRating(object.getString("rating").trim());
                                        coach.setNumOfRatings(object.getString("numofRatings").trim());
                                        coach.setEducation(object.getString("education").trim());
                                        coach.setNoOfClasses(object.getString("noofClasses").trim());
                                        coach.setFees(object.getString("fees").trim());
                                        coach.setId(object.getString("id").trim());
                                        coaches.add(coach);
                                    }
                                    // The adapter is notified once, after the whole array is
                                    // parsed, not once per coach.
                                    adapter.notifyDataSetChanged();
                                }
                                else {
                                    noDataLayout.setVisibility(View.VISIBLE);
                                }
                            }
                            else {
                                // A status other than true shows the no-data layout.
                                noDataLayout.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            // On a parse error the coaches already added are shown, and the
                            // no-data layout appears when none were added.
                            e.printStackTrace();
                            adapter.notifyDataSetChanged();
                            noDataLayout.setVisibility(coaches.isEmpty() ? View.VISIBLE : View.GONE);
                        }
                        // Runs after both a successful parse and a parse error, but not when the
                        // response itself fails, which has its own dismiss.
                        dialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        // On a network or server error the list, already cleared, is redrawn empty
                        // and the no-data layout is shown.
                        adapter.notifyDataSetChanged();
                        noDataLayout.setVisibility(View.VISIBLE);
                        dialog.dismiss();

                    }
                }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> map = new HashMap<>();
                map.put("riderID", riderId);
                map.put("activityMode", activityMode);
                // The app identifier is the "organization" string resource, so each build sends
                // its own value.
                map.put("whichapp", getResources().getString(R.string.organization));

                Log.e("map", "" + map);

                return map;
            }
        };

        RequestManager.getInstance(context).addToRequestQueue(myReq);
    }

}
