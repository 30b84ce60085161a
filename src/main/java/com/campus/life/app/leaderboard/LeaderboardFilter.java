/*
 * Lets the user pick leaderboard filters and hands them back to the screen that started it. On
 * creation it reads the saved organization name, wires the widgets, and posts one request to
 * Config.url whose JSON reply fills five spinners, each headed by a "Select ..." placeholder.
 * Choosing a real spinner value, or toggling the organization box, clears the overall box. Apply
 * returns RESULT_OK with eight string extras (lcity, lage, lgender, lorg, lactivity, llevel,
 * lbuilding, lcommunity). In overall mode they are all empty; otherwise they hold the selections,
 * with placeholders turned into empty strings.
 */
package com.campus.life.app.leaderboard;

import app.util.PrefsHelper;
import app.util.NetworkUtil;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.sidemenu.ProfileActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeaderboardFilter extends AppCompatActivity {
    Spinner citySpinner,ageSpinner,genderSpinner,levelSpinner,activitySpinner;
    TextView orgNameView,updateView;
    Context context;
    Button applyButton;
    /**
     * Each list backs the spinner of the same subject, and once loadFilterOptions fills it, its
     * entry at index 0 is that spinner's "Select ..." placeholder.
     */
    ArrayList<String> cities,ages,genders,levels,activities;
    EditText buildingEdit,communityEdit;
    RequestQueue requestQueue;
    String leaderPreference,leaderKey;
    /**
     * overallCheckBox asks for the unfiltered board, and orgCheckBox limits the board to the name
     * shown in orgNameView.
     */
    CheckBox overallCheckBox,orgCheckBox;

    @Override
    public boolean onSupportNavigateUp() {
        // Closing this way sets no result, so the caller gets RESULT_CANCELED and no extras.
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onDestroy() {
        // The queue is only assigned partway through onCreate, so it is checked for null before
        // its dispatchers are stopped.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Returns the spinner's current item as text, or an empty string when there is none, as with a
     * spinner that never got an adapter; this lets Apply run even after loading failed.
     */
    private String selectedText(Spinner spinner) {
        Object item = spinner.getSelectedItem();
        return item == null ? "" : item.toString();
    }

    private void loadFilterOptions(){
        // With no connection, no request is made and the spinners keep no adapter, so Apply
        // sends empty filters.
        if (NetworkUtil.isConnected(LeaderboardFilter.this)) {

            // Built on the context field, so onCreate must set that field before calling this
            // method; the dialog stays up until one of the two callbacks dismisses it.
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("Response", response);
                    try {
                        // Dismissed before any parsing so the dialog closes even when the code
                        // below throws.
                        progressDialog.dismiss();

                        //converting response to json object
                        JSONObject jsonObject = new JSONObject(response);

                         // The count itself is dropped, but getInt throws when the key is missing
                         // or not a number, which skips every spinner and shows the error toast.
                         jsonObject.getInt("orgCount");
                         int cityCount = jsonObject.getInt("cityCount");

                         // Cities are filled only for a positive count; with zero or less the city
                         // spinner keeps no adapter and Apply sends an empty city. Example:
                         // cityCount 2 with cities ["A","B"] gives the list ["Select
                         // City","A","B"], with the placeholder at position 0 shown first.
                         if(cityCount > 0){
                             JSONArray c_array = jsonObject.getJSONArray("cities");
                             cities.add("Select City");
                             for (int i = 0; i < c_array.length(); i++) {
                                 String name = c_array.getString(i);
                                 cities.add(name);
                             }
                             // ArrayAdapter keeps this list object, so later inserts made by
                             // onNothingSelected go into the same data the spinner shows.
                             ArrayAdapter<String> c_adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item,cities);
                             citySpinner.setAdapter(c_adapter);
                         }

                        // Unlike cities, the age, gender, activity and level arrays are read with
                        // no count check, so a missing key throws at that point. Spinners filled
                        // before it keep their adapters and the rest stay empty.
                        JSONArray a_array = jsonObject.getJSONArray("age");
                        ages.add("Select Age");
                        for (int i = 0; i < a_array.length(); i++) {
                            String age = a_array.getString(i);
                            ages.add(age);
                        }
                        ArrayAdapter<String> a_adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item,ages);
                        ageSpinner.setAdapter(a_adapter);

                        JSONArray g_array = jsonObject.getJSONArray("gender");
                        genders.add("Select Gender");
                        for (int i = 0; i < g_array.length(); i++) {
                            String gender = g_array.getString(i);
                            genders.add(gender);
                        }
                        ArrayAdapter<String> g_adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item,genders);
                        genderSpinner.setAdapter(g_adapter);

                        JSONArray ac_array = jsonObject.getJSONArray("activity");
                        activities.add("Select Activity");
                        for (int i = 0; i < ac_array.length(); i++) {
                            String activity = ac_array.getString(i);
                            activities.add(activity);
                        }
                        ArrayAdapter<String> ac_adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item,activities);
                        activitySpinner.setAdapter(ac_adapter);

                        JSONArray l_array = jsonObject.getJSONArray("levels");
                        levels.add("Select Level");
                        for (int i = 0; i < l_array.length(); i++) {
                            String level = l_array.getString(i);
                            levels.add(level);
                        }
                        ArrayAdapter<String> l_adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item,levels);
                        levelSpinner.setAdapter(l_adapter);



                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, R.string.error_message, Toast.LENGTH_SHORT).show();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed request shows the generic error and leaves every spinner without an
                    // adapter.
                    Toast.makeText(context, R.string.error_message, Toast.LENGTH_SHORT).show();
                    Log.e("error",""+error);
                    progressDialog.dismiss();
                }
            });

            //adding our stringrequest to queue
            requestQueue.add(stringRequest);

            // Zero initial timeout and a negative retry count, so Volley makes no second attempt
            // after a failure.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));

            // Keeps Volley from answering this request from its cache.
            stringRequest.setShouldCache(false);

        }

        else
        {
            Toast.makeText(LeaderboardFilter.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard_filter);
        // Must be set before loadFilterOptions runs, because its dialog, adapters and toasts all
        // use it.
        context = LeaderboardFilter.this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        overallCheckBox = (CheckBox) findViewById(R.id.cb_overall);
        orgCheckBox = (CheckBox) findViewById(R.id.cb_org);
        citySpinner = (Spinner) findViewById(R.id.spinner_city);
        ageSpinner = (Spinner) findViewById(R.id.spinner_age);
        genderSpinner = (Spinner) findViewById(R.id.spinner_gender);
        levelSpinner = (Spinner) findViewById(R.id.spinner_level);
        activitySpinner = (Spinner) findViewById(R.id.spinner_activity);
        orgNameView = (TextView) findViewById(R.id.tv_org_name);
        updateView = (TextView) findViewById(R.id.tv_update);
        applyButton = (Button) findViewById(R.id.btn_apply);
        buildingEdit = (EditText) findViewById(R.id.et_building);
        communityEdit = (EditText) findViewById(R.id.et_community);
        SharedPreferences sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        leaderPreference = sharedPreferences.getString("leader", null);
        // The lists must exist before loadFilterOptions runs, since its response callback appends
        // to them.
        cities = new ArrayList<>();
        ages = new ArrayList<>();
        genders = new ArrayList<>();
        levels = new ArrayList<>();
        leaderKey = PrefsHelper.getString2("lederKey","",context);
        activities = new ArrayList<>();
        // Created before loadFilterOptions, which adds its request to this queue; onDestroy stops
        // it.
        requestQueue = Volley.newRequestQueue(context);

        String orgName = PrefsHelper.getString2("organization","",context);
        // An empty saved organization hides the name and the organization box and shows the link
        // to the profile screen instead.
        if (orgName.equalsIgnoreCase("")){
            orgNameView.setVisibility(View.GONE);
            updateView.setVisibility(View.VISIBLE);
            orgCheckBox.setVisibility(View.GONE);
        }else{
            updateView.setVisibility(View.GONE);
            orgNameView.setVisibility(View.VISIBLE);
            orgNameView.setText(orgName);
        }

        updateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The organization name is read only in onCreate, so an update made on the profile
                // screen does not show here until this screen is created again.
                Intent intent = new Intent(context, ProfileActivity.class);
                startActivity(intent);
            }
        });

        // Fires on both check and uncheck, and clears the overall box either way.
        orgCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                overallCheckBox.setChecked(false);
            }
        });

        // Called before the listeners below are set, but Volley delivers the reply on the main
        // thread after onCreate returns, so the listeners are in place when the adapters arrive.
        loadFilterOptions();

        activitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String value_1 = activitySpinner.getSelectedItem().toString();
                if(activities.size() > 0) {
                    value_1 = activitySpinner.getSelectedItem().toString();
                }
                // Setting an adapter selects position 0, the placeholder, which leaves the overall
                // box alone; picking any real activity clears it.
                if (!value_1.equalsIgnoreCase("Select Activity")){
                    overallCheckBox.setChecked(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Puts the placeholder back at index 0 of the backing list, and Apply maps that
                // text to an empty filter.
                activities.add(0,"Select Activity");
            }
        });

        // Same rule as the activity spinner, with "Select Gender" as the placeholder.
        genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String value_1 = genderSpinner.getSelectedItem().toString();
                if(genders.size() > 0) {
                    value_1 = genderSpinner.getSelectedItem().toString();
                }
                if (!value_1.equalsIgnoreCase("Select Gender")){
                    overallCheckBox.setChecked(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                genders.add(0,"Select Gender");
            }
        });

        // Same rule again, keyed on "Select Age".
        ageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String value_1 = ageSpinner.getSelectedItem().toString();
                if(ages.size() > 0) {
                    value_1 = ageSpinner.getSelectedItem().toString();
                }
                if (!value_1.equalsIgnoreCase("Select Age")){
                    overallCheckBox.setChecked(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                ages.add(0,"Select Age");
            }
        });

        // Same rule, keyed on "Select City"; with no cities loaded this spinner has no adapter and
        // never fires.
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String value_1 = citySpinner.getSelectedItem().toString();
                if(cities.size() > 0) {
                    value_1 = citySpinner.getSelectedItem().toString();
                }
                if (!value_1.equalsIgnoreCase("Select City")){
                    overallCheckBox.setChecked(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                cities.add(0,"Select City");
            }
        });


        // Same rule, keyed on "Select Level".
        levelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String value_1 = levelSpinner.getSelectedItem().toString();
                if(levels.size() > 0) {
                    value_1 = levelSpinner.getSelectedItem().toString();
                }
                if (!value_1.equalsIgnoreCase("Select Level")){
                    overallCheckBox.setChecked(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                levels.add(0,"Select Level");
            }
        });


        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Overall mode ignores every spinner, both text fields and the organization box,
                // and returns eight empty extras.
                if (overallCheckBox.isChecked()){
                    Intent intent = new Intent();
                    intent.putExtra("lcity","");
                    intent.putExtra("lage","");
                    intent.putExtra("lgender","");
                    intent.putExtra("lorg","");
                    intent.putExtra("lactivity","");
                    intent.putExtra("llevel", "");
                    intent.putExtra("lbuilding","");
                    intent.putExtra("lcommunity","");
                    setResult(RESULT_OK,intent);
                    finish();
                }else{
                    // A spinner that loadFilterOptions did not fill gives an empty filter here.
                    String city = selectedText(citySpinner);
                    String acti = selectedText(activitySpinner);
                    String age = selectedText(ageSpinner);
                    String gender = selectedText(genderSpinner);
                    String level = selectedText(levelSpinner);
                    // Building and community are free text and are trimmed, so input of spaces
                    // alone becomes an empty filter.
                    String building = buildingEdit.getText().toString().trim();
                    String community = communityEdit.getText().toString().trim();

                    String organization = "";
                    // The organization filter is the displayed name and is sent only when its box
                    // is checked; otherwise lorg stays empty.
                    if (orgCheckBox.isChecked()){
                        organization = orgNameView.getText().toString();
                    }

                    // Placeholders match case-insensitively, so the "Select City" entry at
                    // position 0 becomes an empty city, as would any option whose text equals it.
                    if (city.equalsIgnoreCase("Select City")){
                        city = "";
                    }

                    if (acti.equalsIgnoreCase("Select Activity")){
                        acti = "";
                    }

                    if (age.equalsIgnoreCase("Select Age")){
                        age = "";
                    }

                    if (gender.equalsIgnoreCase("Select Gender")){
                        gender = "";
                    }

                    if (level.equalsIgnoreCase("Select Level")){
                        level = "";
                    }

                    // Uses the same eight extra names as the overall branch, so both branches
                    // return one set of keys.
                    Intent intent = new Intent();
                    intent.putExtra("lcity",city);
                    intent.putExtra("lage",age);
                    intent.putExtra("lgender",gender);
                    intent.putExtra("lorg",organization);
                    intent.putExtra("lactivity",acti);
                    intent.putExtra("llevel", level);
                    intent.putExtra("lbuilding",building);
                    intent.putExtra("lcommunity",community);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });





    }
}
