/*
 * Hosts a two-tab challenge screen, loads a challenge list from the server, lets the user search
 * it, and turns the picked item and a short form into static values on Create_Group before
 * closing. onCreate shows ChallengeFragment first and calls loadChallenges("all"), whose response
 * fills the shared activities list and reveals the search button. showSearchDialog puts that list
 * into an adapter whose clicks arrive at onActivityClick, which opens the set-challenge form.
 * Confirming the form writes its values, closes both dialogs and finishes the activity. One
 * Calendar instance backs both date pickers, so each picker opens at the last date chosen in
 * either.
 */
package com.campus.life.app.MyGroups;

import app.util.NetworkUtil;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.challenge.ui.ChallengeFragment;
import app.challenge.ui.MoreActivitiesFragment;
import app.exercise.MoreActivitiesAdapter;
import app.models.Challenge;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.google.android.material.textfield.TextInputLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Setchallenge_hexa extends AppCompatActivity implements MoreActivitiesAdapter.OnActivityClickListener {

    TextView myActivitiesTab;
    TextView followingTab,appNameView,searchButton;

    /**
     * Created in onCreate and changed by both date listeners. It holds the most recently picked
     * date, which is where the next picker opens.
     */
    Calendar calendar;
    Context context;

    /**
     * Filled only by loadChallenges and read by showSearchDialog. Entries are appended and nothing
     * clears the list, so a second load would add duplicates.
     */
    ArrayList<Challenge> activities = new ArrayList<>();

    /**
     * Rebuilt on each showSearchDialog call. The search box's text watcher filters through this
     * field.
     */
    MoreActivitiesAdapter adapter;

    /**
     * Kept so that confirming the challenge form can also close the search dialog it was opened
     * from.
     */
    private Dialog searchDialog;



    /**
     * Swaps the container's fragment for a tab. Each swap goes onto the back stack, but
     * onBackPressed finishes the activity, so that history is never walked back.
     */
    private void showFragment(Fragment fragmentname) {

        FragmentManager fragmentManager1 = getSupportFragmentManager();
        FragmentTransaction ft1 = fragmentManager1.beginTransaction();
        ft1.replace(R.id.framecontainer, fragmentname);
        ft1.addToBackStack(null);
        ft1.commit();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_more_activities_v2);

        context=this;

        myActivitiesTab = findViewById(R.id.tvmyactivities);
        followingTab = findViewById(R.id.tvfollowing);
        searchButton = findViewById(R.id.btsearch);
        appNameView=findViewById(R.id.tv_appname);

        // The title is shown in this custom view, because the toolbar's own title is turned off
        // below.
        appNameView.setText("More");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The Up arrow enabled here is handled in onOptionsItemSelected, which finishes just as
        // Back does.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The first fragment is added without a back-stack entry, so it acts as the base the tab
        // clicks replace.
        ChallengeFragment fragmentname = new ChallengeFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.framecontainer, fragmentname);
        fragmentTransaction.commit();

        // Following starts highlighted because ChallengeFragment is the fragment shown first.
        followingTab.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        calendar = Calendar.getInstance();

        // "all" is the only value that makes the response loop keep items. Any other argument
        // parses the reply but adds nothing.
        loadChallenges("all");


        followingTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tab listener sets the colours of both tabs, so exactly one tab shows the
                // primary background at a time.
                followingTab.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                myActivitiesTab.setBackgroundColor(getResources().getColor(R.color.white));

                followingTab.setTextColor(getResources().getColor(R.color.white));
                myActivitiesTab.setTextColor(getResources().getColor(R.color.black));

                ChallengeFragment fragmentname = new ChallengeFragment();

                showFragment(fragmentname);

            }
        });


        myActivitiesTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                myActivitiesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                followingTab.setBackgroundColor(getResources().getColor(R.color.white));

                myActivitiesTab.setTextColor(getResources().getColor(R.color.white));
                followingTab.setTextColor(getResources().getColor(R.color.black));

                MoreActivitiesFragment fragmentname = new MoreActivitiesFragment();

                showFragment(fragmentname);
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showSearchDialog();
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Does nothing when offline, so activities stays empty and the search dialog shows no rows.
     */
    public void loadChallenges(final String param) {
        if (!NetworkUtil.isOnline(context)) {

        } else {
            RequestQueue queue = Volley.newRequestQueue(context);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.CHALLENGES_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("card_claimed_response", response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // The flag is a string compared case-insensitively, so "true" and
                                // "TRUE" both pass. Any other value leaves the list unchanged and
                                // the search button untouched.
                                if (jsonObject.getString("reportStatus").equalsIgnoreCase("true")) {


                                    String pentagon = jsonObject.getString("pentagon");

                                    // The search button is made visible only after a successful
                                    // reply, so search opens only once data may exist.
                                    searchButton.setVisibility(View.VISIBLE);


                                    JSONArray jsonArray = jsonObject.getJSONArray("resultStatus");

                                    // getString throws if any key is missing from an entry. The
                                    // throw is caught below and ends the loop, so entries added
                                    // before the bad one stay in the list.
                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                        Challenge listItem = new Challenge();

                                        String category = jsonObject1.getString("category");


                                                if (param.equalsIgnoreCase("all")) {


                                                    // The adapter and onActivityClick depend on this
                                                    // mapping. activityMode is stored as footer and used
                                                    // as the activity name, and activityBased is stored
                                                    // as headerImage and chooses the form's target hint.
                                                    listItem.setFooter(jsonObject1.getString("activityMode"));

                                                    listItem.setShareLink(jsonObject1.getString("image"));

                                                    listItem.setSportType(jsonObject1.getString("sportType"));

                                                    listItem.setChallengeId(jsonObject1.getString("challengeID"));

                                                    listItem.setBannerText(jsonObject1.getString("subImage"));
                                                    listItem.setHeaderImage(jsonObject1.getString("activityBased"));

                                                    listItem.setCategory(jsonObject1.getString("category"));

                                                    activities.add(listItem);

                                                }


                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }


                    }) {


                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    Log.e("param", "" + params);
                    return params;
                }

            };

            // With a maximum retry count below zero, the first failure leaves DefaultRetryPolicy
            // no attempt remaining, so the request is sent only once.
            int socketTimeout = 0;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            stringRequest.setRetryPolicy(policy);
            queue.add(stringRequest);


        }

    }


    public void showSearchDialog(){

        // Kept in searchDialog so the set-challenge form can dismiss it after confirming.
        final Dialog dialog=new Dialog(context);
        searchDialog=dialog;
        View view= getLayoutInflater().inflate(R.layout.moreactivities_search,null);

        final RecyclerView recyclerView=view.findViewById(R.id.mRecyclerView);
        RelativeLayout progressView=view.findViewById(R.id.rl_progress_center);
        final EditText etSearch=view.findViewById(R.id.et_search);

        dialog.setContentView(view);


        // A new list that refers to the same Challenge objects. Filtering the adapter's list
        // therefore never shrinks activities itself.
        ArrayList<Challenge> listItems=new ArrayList<>();

        Log.d("listdata",activities.toString());

        for(int i=0;i<activities.size();i++){

            Challenge activity=activities.get(i);

            activity.getCategory();
            activity.getFooter();
            activity.getShareLink();
            activity.getSportType();
            activity.getChallengeId();
            activity.getBannerText();
            activity.getHeaderImage();

            listItems.add(activity);
        }


        // This activity is passed as the click listener, so tapping a row calls onActivityClick.
        adapter = new MoreActivitiesAdapter(context, listItems, Setchallenge_hexa.this);

        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        recyclerView.setAdapter(adapter);

        recyclerView.setNestedScrollingEnabled(false);
        // The list is already in memory, so the loading view is hidden at once.
        progressView.setVisibility(View.GONE);

        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Filtering is skipped while nothing has loaded, so typing into an empty dialog
                // does nothing.
                if(activities.size()>0){
                    adapter.getFilter().filter(s);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        dialog.show();
    }

    @Override
    public void onActivityClick(Challenge challenge) {

        // Both values are written on every click, even if the form is then closed with the close
        // icon. Only isChallengeSet marks a confirmed challenge.
        Create_Group.activityName=challenge.getFooter();
        Create_Group.activityBased=challenge.getHeaderImage();


        //set challenge dialog code started here:

        final Dialog dialog = new Dialog(context, android.R.style.Widget_Holo_Light);

        View view = LayoutInflater.from(context).inflate(R.layout.set_challenge_layout, null);


        final EditText et_distance = view.findViewById(R.id.et_distance);
        final EditText et_startdate = view.findViewById(R.id.et_startdate);
        final EditText et_enddate = view.findViewById(R.id.et_enddate);
        ImageView ivclose = view.findViewById(R.id.close);
        Button btset = view.findViewById(R.id.btset);
        final EditText et_elevation = view.findViewById(R.id.et_elevation);
        TextView tvactivity=view.findViewById(R.id.tvactivity);
        TextInputLayout header=view.findViewById(R.id.header);

        tvactivity.setText(Create_Group.activityName);

        dialog.setContentView(view);
        dialog.show();


        // Matching is case-insensitive. For example, headerImage "map" takes the Map branch, which
        // shows the elevation field. TimeBased with "Cube" in the name asks for attempts instead
        // of minutes. Any unmatched value, including an empty one, falls through to steps.
        if (challenge.getHeaderImage().equalsIgnoreCase("TimeBased")) {
            et_distance.setHint("Target Duration in Min");
            header.setHint("Target Duration in Min*");

            if(challenge.getFooter().contains("Cube")){
                et_distance.setHint("Target Attempts");
                header.setHint("Target Attempts*");
            }
        } else if (challenge.getHeaderImage().equalsIgnoreCase("CountBased")) {

              et_distance.setHint("Target Sets");
              header.setHint("Target Sets*");

        }else if(challenge.getHeaderImage().equalsIgnoreCase("Map")){
            et_distance.setHint("Target Distance in Km");
            header.setHint("Target Distance in Km*");
            et_elevation.setVisibility(View.VISIBLE);

        }else if(challenge.getHeaderImage().equalsIgnoreCase("Mind")){
            et_distance.setHint("Target Games");
            header.setHint("Target Games*");
        }else{
            et_distance.setHint("Target Steps");
            header.setHint("Target Steps*");
        }


        // Locale.US keeps the digits and separators fixed whatever the device locale is.
        String myFormat = "dd-MM-yyyy";
        final SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);


        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {


            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // monthOfYear is zero-based like Calendar.MONTH, so it is stored unchanged. A
                // picked month 0 formats as "01".
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                et_startdate.setText(sdf.format(calendar.getTime()));
            }

        };

        // Writes to the same calendar as the start listener, so the end picker opens at the chosen
        // start date unless an end date was picked later.
        final DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {


            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                et_enddate.setText(sdf.format(calendar.getTime()));
            }

        };


        et_startdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {



            // Opens at the shared calendar's date. That is the time onCreate captured until the
            // first pick, and the last picked date after that.
            new DatePickerDialog(context, date, calendar.get(Calendar.YEAR), calendar
                    .get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        }});

        et_enddate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {



                new DatePickerDialog(context, date1, calendar.get(Calendar.YEAR), calendar
                        .get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            }});

        ivclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancels only this form. The search dialog stays open and the Create_Group
                // activity fields set on entry are kept.
                dialog.cancel();
            }
        });

        btset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The target, start date and end date are required. The elevation field, shown
                // only for Map activities, may be left empty and is stored as an empty string.
                if (!et_distance.getText().toString().equals("") && !et_startdate.getText().toString().equals("") && !et_enddate.getText().toString().equals("")) {


                    // The remaining values are passed back through static fields of Create_Group
                    // rather than an Intent result, so that class reads them once this activity
                    // finishes.
                    Create_Group.isChallengeSet=true;

                    Create_Group.startDate=et_startdate.getText().toString();
                    Create_Group.endDate=et_enddate.getText().toString();
                    Create_Group.target=et_distance.getText().toString();
                    Create_Group.elevation=et_elevation.getText().toString();

                    dialog.dismiss();
                    if (searchDialog != null) {
                        searchDialog.dismiss();
                    }
                    // Both dialogs are dismissed first so that neither is still showing when the
                    // activity is destroyed.
                    finish();

                } else {
                    Toast.makeText(context, "Please Enter all mandatory fields", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

}
