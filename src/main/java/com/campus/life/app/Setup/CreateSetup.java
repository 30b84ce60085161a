/*
 * Collects a building's address on a form: country, state, city, locality, community, block,
 * stairwell and floors. It checks that no field is empty and posts the data to the server with
 * Volley. onCreate loads the rider ID from preferences, starts fetching the country and state
 * lists for the autocomplete fields, and fills the form from NwCreateSetup's static fields. One
 * button copies the fields into those statics and calls createBuilding; the other also packs them
 * into a one-element JSON array and calls saveBuildingDetails. All requests share one lazily made
 * queue that is stopped in onDestroy, and each reply is shown in a dialog whose OK button can
 * finish the screen.
 */
package com.campus.life.app.Setup;

import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.SessionData;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateSetup extends AppCompatActivity {
   /**
    * Replaced with a fresh array on each successful submitDetails click, so only the latest entry
    * is sent.
    */
   JSONArray buildingDetails = new JSONArray() ;
   /**
    * riderId is read from preferences in onCreate and sent in both POSTs, under the key riderID in
    * one and rider_id in the other.
    */
   String who = "", extraInfo = "", riderId = "";

    JSONArray blockDetails = new JSONArray();
    JSONArray stairDetails = new JSONArray();
    JSONArray floorDetails = new JSONArray();

    /**
     * stateList and countryList are filled by fetchStates and fetchCountries and wrapped by the
     * dropdown adapters; entries are only appended, never cleared, so a second fetch would add to
     * the existing entries.
     */
    ArrayList<String> stateList = new ArrayList<>(), countryList = new ArrayList<>(),cityList = new ArrayList<>();


    EditText etStair, etCity, etLocality, etName, etCommunity, etBlocks;
    AutoCompleteTextView etCountry, etState;
    /**
     * Only the country adapter is kept as a field; the state adapter is a local in fetchStates and
     * is reachable only through etState.
     */
    ArrayAdapter<String> countryAdapter;
    /**
     * Shared by all four requests on this screen; created on first use by getQueue and stopped and
     * cleared in onDestroy.
     */
    private RequestQueue sharedQueue;
    @Override
    public boolean onSupportNavigateUp() {
        // Closes the screen when the toolbar's up arrow is tapped, so it returns to whatever
        // started it.
        finish();
        return super.onSupportNavigateUp();
    }

    private RequestQueue getQueue() {
        // Built on first use, so a screen that never sends a request never makes a queue; after
        // onDestroy clears the field, a later call would build a fresh one.
        if (sharedQueue == null) {
            sharedQueue = Volley.newRequestQueue(CreateSetup.this);
        }
        return sharedQueue;
    }

    @Override
    protected void onDestroy() {
        if (sharedQueue != null) {
            // Stopping halts the queue's dispatcher threads, and clearing the field lets getQueue
            // make a new queue if a request is started later.
            sharedQueue.stop();
            sharedQueue = null;
        }
        super.onDestroy();
    }

    /**
     * Sends buildingDetails and the current NwCreateSetup.challengeId in one POST, but only when a
     * network is connected; when offline it returns without any prompt, unlike the fetch methods.
     * On success it records the challenge and stepup IDs in NwCreateSetup and marks the first step
     * there.
     */
    public void saveBuildingDetails() {
        if (NetworkUtil.isConnected(this)) {
            final ProgressDialog progressDialog = new ProgressDialog( CreateSetup.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            // Non-cancelable, so back presses and outside taps cannot close it; only the response
            // or error listener dismisses it.
            progressDialog.setCancelable(false);
            RequestQueue requestQueue = getQueue();

            Request<String> stringRequest = new StringRequest(Request.Method.POST, Config.buildingDetailsUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // Dismissed before parsing, so the progress dialog also closes when the
                        // reply is malformed and the catch below runs.
                        progressDialog.dismiss();
                        Log.e("Location Info", response);
                        JSONObject j = new JSONObject(response);
                        // resultStatus carries the text shown in the dialog, while the response
                        // field carries the success flag. getString throws if any of the four keys
                        // is missing, which lands in the catch and shows the toast.
                        String result = j.getString("resultStatus");
                        String challenge = j.getString("response");
                        String challengeID = j.getString("challengeID");
                        // Written before the success check, so stepupId is updated on both
                        // outcomes. challengeId, by contrast, is only stored when the user taps
                        // OK.
                        NwCreateSetup.stepupId = j.getString("stepupID");
                        AlertDialog.Builder alertDialog;
                        AlertDialog alert;
                        // Compared as a string: a reply with "response":"true" takes the success
                        // path, and "false" or any other text just shows the message.
                        if (challenge.equals("true")) {
                            alertDialog = new AlertDialog.Builder(CreateSetup.this);
                            alertDialog.setMessage(result);
                            alertDialog.setCancelable(false);
                            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The challenge ID is kept in NwCreateSetup only on success,
                                    // and createBuilding and later saves then send it. The first
                                    // step's circle in NwCreateSetup is marked with white text,
                                    // and its edit area is disabled before this screen closes.
                                    NwCreateSetup.challengeId = challengeID;
                                    NwCreateSetup.textOne.setBackgroundResource(R.drawable.circle);
                                    NwCreateSetup.textOne.setTextColor(getResources().getColor(R.color.white));
                                    NwCreateSetup.editLayout1.setEnabled(false);
                                    finish();
                                }
                            });
                            alert = alertDialog.create();
                            alert.show();
                        } else {
                            alertDialog = new AlertDialog.Builder(CreateSetup.this);
                            alertDialog.setMessage(result);
                            alertDialog.setCancelable(false);
                            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // On failure the form stays open with its values, so the user
                                    // can correct them and submit again.
                                    dialog.dismiss();
                                }
                            });
                            alert = alertDialog.create();
                            alert.show();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any parse or missing-key error ends here; the progress dialog is already
                        // gone, so only the toast is shown.
                        Toast.makeText(CreateSetup.this, "Could not read the server reply, please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and server errors are only logged here; the user sees the progress
                    // dialog close with no message.
                    progressDialog.dismiss();
                    Log.e("Volley Error:", error.getMessage() == null ? "Volley Error" : error.getMessage());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley calls getParams when it builds the request body at send time, so
                    // buildingDetails and challengeId are read then rather than when the request
                    // was created. stepupID and action are sent empty.
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("riderID", riderId);
                    hashMap.put("key", "bDetails");
                    hashMap.put("challengeID", NwCreateSetup.challengeId);
                    hashMap.put("BuildingDetails", buildingDetails.toString());
                    hashMap.put("stepupID", "");
                    hashMap.put("action", "");
                    hashMap.put("whichapp",getResources().getString(R.string.organization));
                    Log.e("params", hashMap.toString());
                    return hashMap;
                }
            };
            // The timeout is Volley's own default, and -1 gives no retries, so
            // a POST is sent only once.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, -1, 1.0f));
            stringRequest.setShouldCache(true);
            requestQueue.add(stringRequest);

        }
    }

    /**
     * Posts the address held in NwCreateSetup's static fields as form fields, with category
     * Building. It runs only when connected and reports the outcome in a dialog whose OK button
     * closes the screen on success.
     */
    public void createBuilding() {
        if (NetworkUtil.isConnected(this)) {
            final ProgressDialog progressDialog = new ProgressDialog(CreateSetup.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            progressDialog.setCancelable(false);
            RequestQueue requestQueue = getQueue();

            Request<String> stringRequest = new StringRequest(Request.Method.POST, Config.createBuildingUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        progressDialog.dismiss();
                        Log.e("Location Info", response);
                        JSONObject j = new JSONObject(response);
                        // This endpoint returns its text under message, whereas
                        // saveBuildingDetails reads the text from resultStatus; both use response
                        // as the success flag.
                        String message = j.getString("message");
                        String challenge = j.getString("response");
                        AlertDialog.Builder alertDialog;
                        AlertDialog alert;
                        if (challenge.equals("true")) {
                            alertDialog = new AlertDialog.Builder(CreateSetup.this);
                            alertDialog.setMessage(message);
                            alertDialog.setCancelable(false);
                            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Success here only closes the screen; unlike
                                    // saveBuildingDetails, it changes nothing in NwCreateSetup.
                                    finish();
                                }
                            });
                            alert = alertDialog.create();
                            alert.show();
                        } else {
                            alertDialog = new AlertDialog.Builder(CreateSetup.this);
                            alertDialog.setMessage(message);
                            alertDialog.setCancelable(false);
                            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            alert = alertDialog.create();
                            alert.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(CreateSetup.this, "Could not read the server reply, please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    Log.e("Volley Error:", error.getMessage() == null ? "Volley Error" : error.getMessage());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    HashMap<String, String> hashMap = new HashMap<>();
                    // The form keys do not match the field names: block carries etName's text,
                    // stairWell carries etBlocks', floorCount carries etStair's, and communityName
                    // carries etCommunity's, all through the NwCreateSetup statics.
                    hashMap.put("rider_id", riderId);
                    hashMap.put("categories", "Building");
                    hashMap.put("floorCount", NwCreateSetup.floors);
                    hashMap.put("stairWell", NwCreateSetup.stairwell);
                    hashMap.put("block", NwCreateSetup.block);
                    hashMap.put("communityName", NwCreateSetup.building);
                    hashMap.put("locality", NwCreateSetup.locality);
                    hashMap.put("state", NwCreateSetup.state);
                    hashMap.put("country", NwCreateSetup.country);
                    hashMap.put("city", NwCreateSetup.city);
                    hashMap.put("challengeID", NwCreateSetup.challengeId);
                    hashMap.put("whichapp",getResources().getString(R.string.organization));
                    Log.e("params", hashMap.toString());
                    return hashMap;
                }
            };
            // The same single-attempt policy as in saveBuildingDetails, so a create request is
            // sent only once.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, -1, 1.0f));
            stringRequest.setShouldCache(true);
            requestQueue.add(stringRequest);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.createsetup);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Safe to dereference because setSupportActionBar has just installed the toolbar as the
        // action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Null when the starting intent has no "who" extra.
        who = getIntent().getStringExtra("who");

        Button submitDetails = (Button) findViewById(R.id.tv_continue);
        Button submitBuilding = (Button) findViewById(R.id.tv_continue1);

        etCountry = (AutoCompleteTextView) findViewById(R.id.et_country);
        // The rider ID is read once here and used by both POSTs; a default is returned when it has
        // not been stored.
        riderId = PrefsHelper.getString2("riderID","cykul",CreateSetup.this);
        etState = (AutoCompleteTextView) findViewById(R.id.et_state);
        etCity = (EditText) findViewById(R.id.et_city);
        etLocality = (EditText) findViewById(R.id.et_locality);
        etName = (EditText) findViewById(R.id.et_name);
        etCommunity = (EditText) findViewById(R.id.et_community);
        etBlocks = (EditText) findViewById(R.id.et_blocks);

        // A tap opens the full country list and hides the keyboard; typing still filters the list,
        // because the threshold of 1 is set once the adapter arrives.
        etCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etCountry.showDropDown();
                View view1 = CreateSetup.this.getCurrentFocus();
                if (view1 != null) {
                    InputMethodManager imm = (InputMethodManager) CreateSetup.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }
            }
        });

        // With TYPE_NULL the state field does not bring up a keyboard on its own. The tap listener
        // picks the mode: an exact, case-sensitive "India" shows the fetched state list, and any
        // other country, such as "india" or "Nepal", forces the soft keyboard for free typing.
        etState.setInputType(InputType.TYPE_NULL);
        etState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (etCountry.getText().toString().equals("India")) {
                    etState.showDropDown();
                } else {
                    etState.requestFocus();
                    InputMethodManager imm = (InputMethodManager)CreateSetup.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(etState, InputMethodManager.SHOW_FORCED);
                }
            }
        });

        // Both requests start at once, each with its own non-cancelable progress dialog. Their
        // adapters are attached whenever the replies arrive, which may be after the fields below
        // have been filled.
        fetchCountries();
        fetchStates();
        etStair = (EditText) findViewById(R.id.et_stair);


        // set the data values for the fields from the static variables in the NwCreateSetup
        etCountry.setText(NwCreateSetup.country);
        etState.setText(NwCreateSetup.state);
        etCity.setText(NwCreateSetup.city);
        etLocality.setText(NwCreateSetup.locality);
        etCommunity.setText(NwCreateSetup.building);
        // The field-to-static mapping is crossed: etName holds block, etBlocks holds stairwell and
        // etStair holds floors. The submit handlers and createBuilding's keys follow the same
        // mapping, so it must change in all of them together.
        etName.setText(NwCreateSetup.block);
        etBlocks.setText(NwCreateSetup.stairwell);
        etStair.setText(NwCreateSetup.floors);

        // Fields are checked in screen order and only the first empty one is flagged before
        // returning. For example, with city and locality both empty, only city gets the error mark
        // and nothing is sent.
        submitBuilding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // check for empty values in the fields
                if(etCountry.getText().toString().isEmpty()) {
                    // A non-null error text shows the field's error indicator; the empty string
                    // gives no message to go with it.
                    etCountry.setError("");
                } else if(etState.getText().toString().isEmpty()){
                    etState.setError("");
                } else if(etCity.getText().toString().isEmpty()){
                    etCity.setError("");
                } else if(etLocality.getText().toString().isEmpty()){
                    etLocality.setError("");
                } else if(etCommunity.getText().toString().isEmpty()){
                    etCommunity.setError("");
                } else if(etName.getText().toString().isEmpty()){
                    etName.setError("");
                } else if(etBlocks.getText().toString().isEmpty()){
                    etBlocks.setError("");
                } else if(etStair.getText().toString().isEmpty()){
                    etStair.setError("");
                } else {
                    // set the values to the static variables from the fielss

                    NwCreateSetup.country = etCountry.getText().toString();
                    NwCreateSetup.state = etState.getText().toString();
                    NwCreateSetup.city = etCity.getText().toString();
                    NwCreateSetup.locality = etLocality.getText().toString();
                    NwCreateSetup.building = etCommunity.getText().toString();
                    NwCreateSetup.block = etName.getText().toString();
                    NwCreateSetup.floors = etStair.getText().toString();
                    NwCreateSetup.stairwell = etBlocks.getText().toString();
                    // stairCount and floors both take etStair's text, so they always hold the same
                    // value after a submit.
                    NwCreateSetup.stairCount = etStair.getText().toString();

                    // createBuilding reads the statics written just above, so they must be
                    // assigned before this call.
                    createBuilding();
                }
            }
        });


        // Same checks and static updates as submitBuilding, but the values are also packed as JSON
        // and sent through saveBuildingDetails.
        submitDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // check for empty values in the fields
                if(etCountry.getText().toString().isEmpty()) {
                    etCountry.setError("");
                } else if(etState.getText().toString().isEmpty()){
                    etState.setError("");
                } else if(etCity.getText().toString().isEmpty()){
                    etCity.setError("");
                } else if(etLocality.getText().toString().isEmpty()){
                    etLocality.setError("");
                } else if(etCommunity.getText().toString().isEmpty()){
                    etCommunity.setError("");
                } else if(etName.getText().toString().isEmpty()){
                    etName.setError("");
                } else if(etBlocks.getText().toString().isEmpty()){
                    etBlocks.setError("");
                } else if(etStair.getText().toString().isEmpty()){
                    etStair.setError("");
                } else {
                    // Uses its own key names, country through floors, which differ from
                    // createBuilding's form keys such as communityName and stairWell.
                    JSONObject json_Building = new JSONObject();

                    // set the values to the static variables from the fielss

                    NwCreateSetup.country = etCountry.getText().toString();
                    NwCreateSetup.state = etState.getText().toString();
                    NwCreateSetup.city = etCity.getText().toString();
                    NwCreateSetup.locality = etLocality.getText().toString();
                    NwCreateSetup.building = etCommunity.getText().toString();
                    NwCreateSetup.block = etName.getText().toString();
                    NwCreateSetup.floors = etStair.getText().toString();
                    NwCreateSetup.stairwell = etBlocks.getText().toString();
                    NwCreateSetup.stairCount = etStair.getText().toString();

                    // up date json array
                    try {
                        json_Building.put("country", NwCreateSetup.country);
                        json_Building.put("state", NwCreateSetup.state);
                        json_Building.put("city", NwCreateSetup.city);
                        json_Building.put("locality", NwCreateSetup.locality);
                        json_Building.put("building", NwCreateSetup.building);
                        json_Building.put("block", NwCreateSetup.block);
                        json_Building.put("stairwell", NwCreateSetup.stairwell);
                        json_Building.put("floors", NwCreateSetup.floors);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    buildingDetails = new JSONArray();
                    buildingDetails.put(json_Building);
                    // The statics are already updated even if this call sends nothing when
                    // offline. saveBuildingDetails reads the fresh array at send time, in
                    // getParams.
                    saveBuildingDetails();
                }

            }
        });

    }

    /**
     * Fetches the state names and attaches them to etState as suggestions. It shows a toast on a
     * request error and prompts for a network when offline.
     */
    private void fetchStates() {
        if (NetworkUtil.isConnected(CreateSetup.this)) {
            final ProgressDialog p = new ProgressDialog(CreateSetup.this);
            p.show();
            p.setMessage("Please Wait...");
            p.setCancelable(false);

            StringRequest s = new StringRequest(Request.Method.POST, Config.statesUrl, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    try {
                        Log.e("conn", response);
                        p.dismiss();
                        JSONObject j = new JSONObject(response);
                        String result = j.getString("resultStatus");
                        // Here resultStatus is the success flag, compared to the string "true",
                        // unlike saveBuildingDetails, where it holds the message text.
                        if (result.equals("true")) {
                            JSONArray l = j.getJSONArray("states");
                            // An empty or unsuccessful reply leaves etState without an adapter, so
                            // the India dropdown then shows nothing.
                            if (l.length() > 0) {
                                for (int i = 0; i < l.length(); i++) {
                                    SessionData sessionData = new SessionData();
                                    sessionData.setEndTime(l.getString(i));
                                    stateList.add(l.getString(i));
                                }
                                //set values to spinner
                                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(CreateSetup.this, android.R.layout.simple_spinner_item, stateList);
                                etState.setThreshold(1);
                                etState.setAdapter(arrayAdapter);
                            }
                        }
                    } catch (Exception e) {
                        // Parse errors are only printed; the progress dialog was already
                        // dismissed, so the screen just stays without state suggestions.
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    p.dismiss();
                    Toast.makeText(CreateSetup.this, "Please check your Network", Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() { // this is where you should put your requests parameters
                    HashMap<String, String> map = new HashMap<>();
                    // Only India's states are requested, which matches the "India" check in
                    // etState's tap listener.
                    map.put("country","India");
                    map.put("whichapp",getResources().getString(R.string.organization));
                    Log.e("Location", map.toString());
                    return map;
                }

            };
            RequestQueue requestQueue = getQueue();
            requestQueue.add(s);
        } else {
            // When offline, no request is made and the user is asked to turn on a network
            // connection.
            NetworkUtil.promptNetwork(CreateSetup.this);
        }
    }

    /**
     * Fetches country names into countryList and the etCountry dropdown. The request overrides no
     * parameters, so it sends no form fields of its own.
     */
    private void fetchCountries() {
        if (NetworkUtil.isConnected(CreateSetup.this)) {
            final ProgressDialog p = new ProgressDialog(CreateSetup.this);
            p.show();
            p.setMessage("Please Wait...");
            p.setCancelable(false);

            StringRequest s = new StringRequest(Request.Method.POST, Config.countriesUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {

                        Log.e("conn", response);
                        p.dismiss();
                        JSONObject j = new JSONObject(response);
                        // There is no status check here: the reply must hold a countries array of
                        // objects, each with a name. A missing key throws and is caught below,
                        // leaving the country field without suggestions.
                        JSONArray l = j.getJSONArray("countries");
                        if (l.length() > 0) {
                            for (int i = 0; i < l.length(); i++) {
                                JSONObject j1 = l.getJSONObject(i);

                                String n = j1.getString("name");
                                SessionData sessionData = new SessionData();
                                sessionData.setEndTime(n);

                                countryList.add(n);
                            }

                            // Kept in the countryAdapter field; the threshold of 1 makes
                            // suggestions appear after one typed character.
                            countryAdapter = new ArrayAdapter<String>(CreateSetup.this, android.R.layout.simple_spinner_item, countryList);
                            etCountry.setThreshold(1);
                            etCountry.setAdapter(countryAdapter);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    p.dismiss();
                    Toast.makeText(CreateSetup.this, "Please check your Network", Toast.LENGTH_SHORT).show();
                }
            }) {
            };
            RequestQueue requestQueue = getQueue();
            requestQueue.add(s);

        } else {
            // When offline, no request is made and the user is asked to turn on a network
            // connection.
            NetworkUtil.promptNetwork(CreateSetup.this);
        }
    }

}
