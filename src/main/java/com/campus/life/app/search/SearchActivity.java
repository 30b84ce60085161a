/*
 * Builds a search form for challenges and passes the user's choices to ResultSearchActivity.
 * onCreate finds the views, creates the option lists and calls loadFilterOptions. Its Volley
 * response fills those lists, appends a hint string to the end of each and calls setupSpinners.
 * The spinners use HintArrayAdapter, which hides that last hint entry from the drop-down but still
 * lets it show as the starting selection. Picking a country cuts that country's states and cities
 * out of flat lists, using per-country and per-state counts. The item listeners and date pickers
 * store choices in shared fields, and sendDataToServer turns them into Intent extras.
 */
package com.campus.life.app.search;

import app.util.NetworkUtil;
import app.util.WindowInsetsHelper;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.campus.life.app.Config;
import com.campus.life.app.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class SearchActivity extends AppCompatActivity {
    CheckBox runCheckBox, walkCheckBox, cycleCheckBox;
    AutoCompleteTextView challengeInput;
    Spinner countrySpinner, stateSpinner, citySpinner, causeSpinner;
    RadioButton maleRadio,femaleRadio;
    /**
     * allStateNames and allCityNames are flat lists covering every country. stateCounts holds one
     * count per country, in countryNames order. cityCounts holds one count per state, in
     * allStateNames order. The filtered lists hold the slice for the chosen country.
     */
    ArrayList<String> challengeNames,causeNames,countryNames, allStateNames, allCityNames,keyPeopleNames, stateCounts, cityCounts,filteredStateNames,filteredCityNames;
    JSONArray countryArray, stateArray, cityArray,keyPeopleArray,causeArray,challengeArray,stateCountArray,cityCountArray;
    ProgressDialog progressDialog;

    /**
     * Each selection starts as an empty string. The spinner listeners and sendDataToServer
     * overwrite these values.
     */
    String challengeSelected = "";
    String countrySelected = "";
    String stateSelected = "";
    String citySelected = "";
    String keyPersonSelected = "";
    String causeSelected = "";
    String runSelected = "";
    String walkSelected = "";
    String cycleSelected = "";
    String gender;
    int stateFilterOffset,stateListOffset = 0,stateCountFetched = 0,cityListOffset = 0,cityCountFetched = 0;

    /**
     * Recomputed on each country pick. firstStateIndex is where that country's states start in
     * allStateNames. previousCityCount is where its cities start in allCityNames, and
     * currentCityCount is how many cities it has.
     */
    int firstStateIndex = 0, cityStartIndex = 0, previousCityCount = 0, previousStateCount = 0, currentCityCount = 0;
    String startDate,endDate;
    EditText startDateEdit,endDateEdit;
    /**
     * A single Calendar is shared by both date pickers, so each picker opens at whichever date was
     * set last, start or end.
     */
    Calendar calendar;
    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow closes this screen and returns to the one below it.
        finish();
        return super.onSupportNavigateUp();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        WindowInsetsHelper windowInsetsHelper = new WindowInsetsHelper();
        windowInsetsHelper.applyInsets(this, getWindow().getDecorView());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The lists and views are set up before loadFilterOptions so that the response handler can
        // fill the lists and setupSpinners can use the spinners.
        challengeNames = new ArrayList<String>();
        keyPeopleNames = new ArrayList<String>();
        causeNames = new ArrayList<String>();
        countryNames = new ArrayList<String>();
        allStateNames = new ArrayList<String>();
        allCityNames = new ArrayList<String>();
        stateCounts = new ArrayList<String>();
        cityCounts = new ArrayList<String>();
        filteredStateNames = new ArrayList<>();
        filteredCityNames = new ArrayList<String>();

        countrySpinner = (Spinner) findViewById(R.id.spinnerChallegeCountry);
        stateSpinner = (Spinner) findViewById(R.id.spinnerChallegeState);
        citySpinner = (Spinner) findViewById(R.id.spinnerChallegeCity);
        causeSpinner = (Spinner) findViewById(R.id.spinnerChallegeCause);
        challengeInput = (AutoCompleteTextView) findViewById(R.id.et_challenge);
        startDateEdit = (EditText) findViewById(R.id.et_startdate);
        endDateEdit = (EditText) findViewById(R.id.et_enddate);
        runCheckBox = (CheckBox) findViewById(R.id.cb_run);
        walkCheckBox = (CheckBox) findViewById(R.id.cb_walk);
        cycleCheckBox = (CheckBox) findViewById(R.id.cb_cycle);
        maleRadio = (RadioButton) findViewById(R.id.rb_male);
        femaleRadio = (RadioButton) findViewById(R.id.rb_female);

        loadFilterOptions();

        calendar = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // The picked day is written into the shared calendar and then formatted into the
                // start field. DatePicker months are zero-based, like Calendar's.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateStartDateText();
            }

        };
        final DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateEndDateText();
            }

        };
        startDateEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens a picker at the calendar's current value. Before any pick, that value is
                // the current date.
                new DatePickerDialog(SearchActivity.this, startDateListener, calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                     calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        endDateEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(SearchActivity.this, endDateListener, calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    private void loadFilterOptions() {
        // Without a network, only the no-network message is shown. The lists stay empty and no
        // spinner gets an adapter.
        if (NetworkUtil.isNetworkAvailable(SearchActivity.this)) {
            progressDialog = new ProgressDialog(SearchActivity.this);
            progressDialog.show();
            progressDialog.setMessage("Please Wait...");
            // A POST to the search-options URL with no parameters, since getParams returns an
            // empty map. Volley delivers both callbacks on the main thread, so views can be
            // changed there.
            StringRequest updateRequest = new StringRequest(Request.Method.POST, Config.SEARCH_OPTIONS_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                Log.e("Response==>", response);
                                // The dialog is dismissed before parsing, so a JSONException still
                                // clears it. The failure is printed and shown, and the spinners are not
                                // set up.
                                progressDialog.dismiss();

                                JSONObject jsonObject = new JSONObject(response);
                                // Challenge, key-people and cause names come from the data object.
                                // Any missing key throws JSONException and ends parsing.
                                JSONObject jsonObjectDat = jsonObject.getJSONObject("data");

                                challengeArray = jsonObjectDat.getJSONArray("challengeName");
                                keyPeopleArray = jsonObjectDat.getJSONArray("keyPeopleName");
                                causeArray = jsonObjectDat.getJSONArray("CauseName");

                                for (int i = 0; i < keyPeopleArray.length(); i++) {

                                    keyPeopleNames.add(keyPeopleArray.getString(i));
                                }

                                for (int i = 0; i < causeArray.length(); i++) {

                                    causeNames.add(causeArray.getString(i));
                                }

                                for (int i = 0; i < challengeArray.length(); i++) {

                                    challengeNames.add(challengeArray.getString(i));
                                }



                                // The location object carries five parallel arrays: country, state
                                // and city names, plus stateCount and cityCount, which tie states
                                // to countries and cities to states.
                                JSONObject jsonObjectCont = jsonObject.getJSONObject("location");


                                countryArray = jsonObjectCont.getJSONArray("country");

                                for(int i = 0; i<countryArray.length(); i++){

                                    countryNames.add(countryArray.getString(i));
                                }
                                stateArray = jsonObjectCont.getJSONArray("state");

                                for(int i = 0; i<stateArray.length(); i++){

                                    allStateNames.add(stateArray.getString(i));
                                }
                                cityArray = jsonObjectCont.getJSONArray("city");

                                for(int i = 0; i < cityArray.length(); i++){

                                    allCityNames.add(cityArray.getString(i));
                                }
                                stateCountArray = jsonObjectCont.getJSONArray("stateCount");

                                for(int i = 0; i<stateCountArray.length(); i++){

                                    stateCounts.add(stateCountArray.getString(i));
                                }
                                cityCountArray = jsonObjectCont.getJSONArray("cityCount");

                                for(int i = 0; i<cityCountArray.length(); i++){

                                    cityCounts.add(cityCountArray.getString(i));
                                }
                                // Each hint is appended after the server values so it is always
                                // the last entry, which HintArrayAdapter hides from the drop-down.
                                challengeNames.add("Select Challange");
                                countryNames.add("Select Country");
                                allStateNames.add("Select State");
                                allCityNames.add("Select City");
                                keyPeopleNames.add("Select Key People");
                                causeNames.add("Select Cause");
                                Log.e("cause", "" + causeNames.toString());
                                Log.e("challangeName", "" + challengeNames.size());
                                Log.e("countryName", "" + countryNames.size());
                                Log.e("state", "" + allStateNames.size());
                                Log.e("city", "" + allCityNames.size());
                                Log.e("key", "" + keyPeopleNames.size());
                                setupSpinners();


                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(SearchActivity.this, "Unable to load search options", Toast.LENGTH_SHORT).show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressDialog.dismiss();
                            Log.e("error", "" + error.toString());
                            // Network errors ask the user to check the connection. Every other
                            // error shows a general message.
                            if (error instanceof TimeoutError || error instanceof NoConnectionError || error instanceof NetworkError) {
                                Toast.makeText(SearchActivity.this, "Please check your Network", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(SearchActivity.this, "Unable to load search options", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    return params;
                }
            };
            // A new request queue is created for this single request.
            Volley.newRequestQueue(SearchActivity.this).add(updateRequest);
        } else {
            NetworkUtil.showNoNetworkMessage(SearchActivity.this);
        }
    }




    /**
     * Inside this class, String is the type parameter and not java.lang.String. The adapter holds
     * whatever element type it is created with.
     */
    class HintArrayAdapter<String> extends ArrayAdapter<String> {
        public HintArrayAdapter(Context context,
                                ArrayList<String> objects, int customResourceID) {
            super(context, customResourceID, objects);
        }

        @Override
        public int getCount() {
            // Return an integer one below the default, so getView() is called
            // for each item except the last.
            int count = super.getCount();
            // An empty list stays at 0. For example, three countries plus the hint make four
            // items, so getCount returns 3, and setSelection(3) points at the hint entry.
            return count > 0 ? count - 1 : count;
        }
    }

    private void setupSpinners() {
        //Challenge AutocompleteText view Array Adapter
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(SearchActivity.this, R.layout.spinner_item_color, new ArrayList<String>(challengeNames.subList(0, challengeNames.size() - 1)));

        adapter.setDropDownViewResource(R.layout.spinner_item_color);

        challengeInput.setAdapter(adapter);
        challengeInput.setThreshold(0);



        //Setup spinner Country array Adapter......................
        // Spinner Drop down elements
         HintArrayAdapter<String> countryArrayAdapter = new HintArrayAdapter<>(this,
                 countryNames,R.layout.spinner_item_color);
        countryArrayAdapter.setDropDownViewResource(R.layout.spinner_item_color);

         countrySpinner.setAdapter(countryArrayAdapter);
         // Selecting index getCount() shows the hidden hint as the starting value.
         countrySpinner.setSelection(countryArrayAdapter.getCount());

           countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The hint is skipped, so the call made while the hint is selected changes
                // nothing.
                String selectedCountry = countrySpinner.getSelectedItem().toString();
                if (!selectedCountry.equals("Select Country")) {

                    countrySelected = selectedCountry;


                    int position1 = countrySpinner.getSelectedItemPosition();
                    Log.e("position", "" + position1);

                   // All derived indexes and both filtered lists are reset, because the sums below
                   // add onto these fields. Without the reset, a second country pick would start
                   // from the first pick's totals.
                   stateListOffset = 0;
                   stateCountFetched = 0;
                   cityListOffset = 0;
                   cityCountFetched = 0;
                   stateFilterOffset = 0;
                   firstStateIndex = 0;
                   cityStartIndex = 0;
                   previousCityCount = 0;
                   previousStateCount = 0;
                   currentCityCount = 0;
                   filteredStateNames.clear();
                   filteredCityNames.clear();
                   stateSelected = "";
                   citySelected = "";

                    int noStateFetchCount = 0;
                    // This is the chosen country's state count. It must parse as an integer,
                    // because Integer.parseInt throws on any other text.
                    noStateFetchCount = Integer.parseInt(stateCounts.get(position1));
                    Log.e("noStateFetchCount", "" + noStateFetchCount);

                if(position1 == 0){

                    firstStateIndex = 0;
                }else {
                    // states of the earlier countries come first in the flat list
                    for (int i = position1 - 1; i >= 0; i--){

                        Log.e("values", "" + Integer.parseInt(stateCounts.get(i)));
                        // Sums the state counts of every earlier country. For example, with
                        // stateCounts 2, 3, 1 and country 1 chosen, firstStateIndex is 2, and the
                        // loop below copies allStateNames[2] to [4].
                        firstStateIndex = firstStateIndex + Integer.parseInt(stateCounts.get(i));
                    }
                }

                Log.e("actualFirststate", "" + firstStateIndex);

                    for (int i = firstStateIndex; i < (noStateFetchCount+firstStateIndex); i++
                            ) {

                        filteredStateNames.add(allStateNames.get(i));

                    }

                    Log.e("newStateListSize", "" + filteredStateNames.size());

                    if(position1 == 0){

                    previousCityCount = 0;
                        Log.e("previousCity", "" + previousCityCount);
                }else {

                    // Stored and logged only. The city offset below is summed from cityCounts
                    // instead.
                    previousStateCount = Integer.parseInt(stateCounts.get(position1 - 1));
                    Log.e("noOfPreviousStates", "" + previousStateCount);

                        for (int i = 0; i < firstStateIndex; i++) {
                            Log.e("cityValues", "" + Integer.parseInt(cityCounts.get(i)));
                            // Sums the city counts of all states before this country's first
                            // state. For example, with cityCounts 4, 1, 2, 2, 3, 5 and
                            // firstStateIndex 2, previousCityCount is 5.
                            previousCityCount = previousCityCount + Integer.parseInt(cityCounts.get(i));

                        }

                    Log.e("previousCityCount", "" + previousCityCount);
                }


                    Log.e("noStateFetchCount", "" + noStateFetchCount);

                    Log.e("noOfPreviousStates", "" + previousStateCount);

                        for (int i = firstStateIndex; i < (firstStateIndex + noStateFetchCount); i++
                                ) {

                            // Adds the city counts of this country's own states. In the same
                            // example, states 2 to 4 give 2 + 2 + 3 = 7.
                            currentCityCount = currentCityCount + Integer.parseInt(cityCounts.get(i));
                        }

                    Log.e("currentCityCount", "" + currentCityCount);
                    for (int i = previousCityCount; i < (previousCityCount + currentCityCount
                            ); i++) {


                        // Copies allCityNames[previousCityCount] to [previousCityCount +
                        // currentCityCount - 1], here indexes 5 to 11.
                        filteredCityNames.add(allCityNames.get(i));

                    }
                    // The hints go on after the slices so they are last and hidden, as in the full
                    // lists.
                    filteredCityNames.add("Select City");
                    filteredStateNames.add("Select State");
                    HintArrayAdapter<String> stateArrayAdapter = new HintArrayAdapter<String>(SearchActivity.this, filteredStateNames, R.layout.spinner_item_color);
                    stateArrayAdapter.setDropDownViewResource(R.layout.spinner_item_color);
                    // A new adapter built from the filtered states replaces the earlier one on the
                    // state spinner.
                    stateSpinner.setAdapter(stateArrayAdapter);
                    // Resets both dependent spinners to their hints, so a state or city left from
                    // the previous country is no longer shown as selected. The stateSelected and
                    // citySelected values were cleared above.
                    stateSpinner.setSelection(stateArrayAdapter.getCount());

                    HintArrayAdapter<String> cityArrayAdapter = new HintArrayAdapter<String>(SearchActivity.this, filteredCityNames, R.layout.spinner_item_color);
                    cityArrayAdapter.setDropDownViewResource(R.layout.spinner_item_color);
                    citySpinner.setAdapter(cityArrayAdapter);
                    citySpinner.setSelection(cityArrayAdapter.getCount());

                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });


        //Setup spinner State array adapter......................
        // Spinner Drop down elements
         HintArrayAdapter<String> stateArrayAdapter = new HintArrayAdapter<>(this,
                 allStateNames, R.layout.spinner_item_color);
        // Until a country is picked, the state spinner offers every state from every country in
        // one list.
        stateArrayAdapter.setDropDownViewResource(R.layout.spinner_item_color);

        // attaching data adapter to spinner
        stateSpinner.setAdapter(stateArrayAdapter);
         stateSpinner.setSelection(stateArrayAdapter.getCount());
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id)
            {


                String selectedState = stateSpinner.getSelectedItem().toString();
                // Choosing the hint leaves the earlier stateSelected value unchanged.
                if (!selectedState.equals("Select State")){

                    stateSelected = selectedState;

                }

            }

            public void onNothingSelected(AdapterView<?> arg0) {

                // This literal passes through sendDataToServer unchanged and reaches the result
                // screen as the state value.
                stateSelected = "Not Selected";
            }
        });

        //Setup spinner City array adapter......................
        // Spinner Drop down elements
         HintArrayAdapter<String> cityArrayAdapter = new HintArrayAdapter<>(this,
                 allCityNames, R.layout.spinner_item_color);
        cityArrayAdapter.setDropDownViewResource(R.layout.spinner_item_color);

        // attaching data adapter to spinner
        citySpinner.setAdapter(cityArrayAdapter);
         // Like the states, the city spinner starts with every city until a country narrows it.
         citySpinner.setSelection(cityArrayAdapter.getCount());
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {

                String selectedCity = citySpinner.getSelectedItem().toString();
                // The hint is ignored, so citySelected keeps its last real value.
                if (!selectedCity.equals("Select City")){

                    citySelected = selectedCity;

                }


            }

            public void onNothingSelected(AdapterView<?> arg0) {

                // Like the state value, this literal is not emptied before it is sent.
                citySelected = "Not Selected";
            }
        });

        //Setup spinner Cause array adapter......................
        // Spinner Drop down elements
         HintArrayAdapter<String> causeArrayAdapter = new HintArrayAdapter<>(this,
                 causeNames, R.layout.spinner_item_color);
        causeArrayAdapter.setDropDownViewResource(R.layout.spinner_item_color);
        // attaching data adapter to spinner
        causeSpinner.setAdapter(causeArrayAdapter);
        causeSpinner.setSelection(causeArrayAdapter.getCount());
        causeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {

                String selectedCause = causeSpinner.getSelectedItem().toString();
                // Only a real cause is stored. The hint leaves causeSelected as it was.
                if (!selectedCause.equals("Select Cause")){

                    causeSelected = selectedCause;
                }

            }

            public void onNothingSelected(AdapterView<?> arg0) {
                // Not Selected is not one of the values cleared in sendDataToServer, so it is sent
                // as is.
                causeSelected = "Not Selected";
            }
        });

    }
    private void updateStartDateText() {
        String format = "MM/dd/yy";
        // The date is written as two-digit month, day and year separated by slashes. Locale.US
        // keeps the digits and layout fixed whatever the device locale is.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
        startDateEdit.setText(sdf.format(calendar.getTime()));
    }
    private void updateEndDateText() {
        String format = "MM/dd/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
        endDateEdit.setText(sdf.format(calendar.getTime()));
    }

    /**
     * Nothing is sent over the network here. The method collects the current choices, turns unset
     * ones into empty strings and starts ResultSearchActivity with them as extras.
     */
    public void sendDataToServer(View view) {

        if (citySelected == null || citySelected.equals("")) {

            citySelected = "";
        }
        if (stateSelected == null || stateSelected.equals("")) {

            stateSelected = "";
        }

        // keyPersonSelected is not set anywhere else in this class, so it stays an empty string.
        if (keyPersonSelected.equals("Select Key People") ||TextUtils.isEmpty(keyPersonSelected) ) {

            keyPersonSelected = "";
        }
        if (countrySelected == null || countrySelected.equals("")) {

            countrySelected = "";
        }
        // The challenge is whatever text is in the field, trimmed. It does not have to match one
        // of the suggested names.
        challengeSelected = challengeInput.getText().toString().trim();
        if (TextUtils.isEmpty(challengeSelected) || challengeSelected.equals("")) {

            challengeSelected = "";
        }
        // The hint and the empty string both become empty. Any other value, including Not
        // Selected, is kept.
        if (causeSelected.equals("Select Cause") || causeSelected == null || causeSelected.equals("")) {

            causeSelected = "";
        }

        // Each checked box fills its own extra. An unchecked box sends an empty value.
        runSelected = "";
        walkSelected = "";
        cycleSelected = "";
        if (runCheckBox.isChecked()) {

            runSelected = "Run";

        }
        if (walkCheckBox.isChecked()) {

            walkSelected = "Walk";

        }
        if (cycleCheckBox.isChecked()) {

            cycleSelected = "Cycle";

        }

        // The dates are the text shown in the fields, so they are either in the picker's two-digit
        // format or empty.
        endDate = endDateEdit.getText().toString().trim();
        startDate = startDateEdit.getText().toString().trim();

        if (endDate.isEmpty()) {

            endDate = "";
        }

        if (startDate.isEmpty()) {

            startDate = "";
        }
        // Male is checked first, so it wins if both buttons report checked. If neither is checked,
        // gender is an empty string.
        if (maleRadio.isChecked()){

            gender = "Male";
        }  else if (femaleRadio.isChecked()){

            gender = "Female";
        } else {

            gender = "";
        }


        Log.e("startDateSelected", "" + startDate);
        Log.e("endDateSelected", "" + endDate);
        Log.e("activity1", "" + runSelected);
        Log.e("activity2", "" + walkSelected);
        Log.e("activity3", "" + cycleSelected);
        Log.e("gender", "" + gender);
        Log.e("causeSelected", causeSelected);
       Log.e("stateSelected", "" + stateSelected);

        Log.e("keyPersonSelected", "" + keyPersonSelected);
        Log.e("countrySelected", "" + countrySelected);
        Log.e("citySelected", "" + citySelected);
        Log.e("challengeSelected", "" + challengeSelected);

        // Each field goes in under its own key. Unset choices arrive as empty strings, except
        // state, city and cause, which can carry Not Selected.
        Intent intent = new Intent(SearchActivity.this,ResultSearchActivity.class);
        intent.putExtra("citySelected", citySelected);
        intent.putExtra("causeSelected", causeSelected);
        intent.putExtra("stateSelected", stateSelected);
        intent.putExtra("keyPersonSelected", keyPersonSelected);
        intent.putExtra("countrySelected", countrySelected);
        intent.putExtra("citySelected", citySelected);
        intent.putExtra("challengeSelected", challengeSelected);
        intent.putExtra("startDateSelected", startDate);
        intent.putExtra("endDateSelected", endDate);
        intent.putExtra("activity1", runSelected);
        intent.putExtra("activity2", walkSelected);
        intent.putExtra("activity3", cycleSelected);
        intent.putExtra("gender", gender);
        startActivity(intent);

    }
}
