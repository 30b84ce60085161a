/*
 * Lets a user enter a building's address and floor count, then keeps three per-floor lists (sent
 * as fname, steps and qrCode values) the same length as that count and posts them to the server
 * with Volley. The form values and the three lists live in static fields imported from
 * NwEditSetup, so bindLists can refill the form from them on creation, and every submit method
 * reads them when its request body is built. The continue button compares the new count with the
 * stored stairCount. A smaller count trims the lists and sends everything in one request;
 * otherwise only the address is sent, and the lists are regrown after the user confirms. Each list
 * also has its own confirm button that posts only that list as an update against the id kept in
 * previousCount, and QR values arrive through the scan screen started from the adapter's callback.
 */
package com.campus.life.app.Setup;

import static com.campus.life.app.Setup.NwEditSetup.block;
import static com.campus.life.app.Setup.NwEditSetup.building;
import static com.campus.life.app.Setup.NwEditSetup.challengeId;
import static com.campus.life.app.Setup.NwEditSetup.city;
import static com.campus.life.app.Setup.NwEditSetup.country;
import static com.campus.life.app.Setup.NwEditSetup.floorList;
import static com.campus.life.app.Setup.NwEditSetup.floors;
import static com.campus.life.app.Setup.NwEditSetup.locality;
import static com.campus.life.app.Setup.NwEditSetup.previousCount;
import static com.campus.life.app.Setup.NwEditSetup.qrCodeList;
import static com.campus.life.app.Setup.NwEditSetup.stairCount;
import static com.campus.life.app.Setup.NwEditSetup.stairwell;
import static com.campus.life.app.Setup.NwEditSetup.state;
import static com.campus.life.app.Setup.NwEditSetup.stepsList;

import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.SessionData;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.Config;
import com.campus.life.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.building.ui.StairListAdapter;
import app.building.ui.Building;
import app.building.ui.StairCountAdapter;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * Implements StairQrAdapter.OnScanClickListener so the QR list's rows can ask this screen to start
 * a scan; the result comes back through onActivityResult and is written into qrCodeList. All
 * server calls share one lazily created Volley queue that onDestroy stops.
 */
public class NewEditSetup extends AppCompatActivity  implements StairQrAdapter.OnScanClickListener {

    /**
     * Adapters for the three RecyclerViews. bindLists replaces all three each time it runs, and
     * the OK handler in submitRiderDetails refreshes whichever instances are current at that
     * moment.
     */
    StairListAdapter buildingAdapter;
    StairCountAdapter stepsAdapter;
    StairQrAdapter qrAdapter;
    AutoCompleteTextView countryInput, stateInput;
    /**
     * Plain text fields, saved to and restored from the shared fields in pairs: communityInput
     * with building, blockInput (et_name) with block, stairwellInput (et_blocks) with stairwell,
     * and stairInput with floors. The continue handler saves them and bindLists restores them.
     */
    EditText cityInput,localityInput, blockInput,communityInput,stairwellInput, stairInput;
    ArrayAdapter<String> countryAdapter;
    /**
     * Suggestion sources for the two AutoCompleteTextViews. They are only ever appended to, so
     * each successful load adds its names after any already present.
     */
    ArrayList<String> countries = new ArrayList<>();
    ArrayList<String> states = new ArrayList<>();
    /**
     * Payloads for the save requests. Each builder replaces its array with a new one before
     * filling it, and the anonymous getParams overrides read these fields directly rather than
     * copies taken when the request was created.
     */
    JSONArray buildingsJson = new JSONArray();
    JSONArray floorsJson = new JSONArray();
    JSONArray stepsJson = new JSONArray();
    JSONArray qrJson = new JSONArray();

    /**
     * buildingList shows floorList, stepsRecycler shows stepsList and qrList shows qrCodeList. The
     * confirm handlers for the first two read the typed values back from their child views by
     * position.
     */
    RecyclerView buildingList, stepsRecycler,qrList;
    /**
     * Rider id read from preferences in onCreate and sent with every save request, as "riderID",
     * or as "rider_id" in submitBuildingInfo.
     */
    String riderId = "";

    /**
     * Fetches country names and attaches them as suggestions to countryInput. When offline it
     * sends nothing and lets NetworkUtil report the missing connection. A network error shows only
     * a toast and leaves the field without suggestions.
     */
    private void loadCountries() {
        if (NetworkUtil.isConnected(this)) {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.show();
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            RequestQueue queue = getRequestQueue();
            // The request carries no form parameters because getParams is not overridden here,
            // unlike in loadStates.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.countriesUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.e("conn", response);
                        // The dialog is dismissed before any parsing, so a body that is not valid
                        // JSON still closes it before the catch block logs the exception.
                        progressDialog.dismiss();
                        JSONObject jsonObject = new JSONObject(response);
                        // getJSONArray throws when "countries" is missing or is not an array. The
                        // catch then skips the adapter setup, and the field keeps no suggestions.
                        JSONArray country = jsonObject.getJSONArray("countries");
                        // An empty array leaves countryAdapter unset and countryInput without an
                        // adapter.
                        if (country.length() > 0) {
                            for (int j = 0; j < country.length(); j++) {
                                JSONObject jsonObject2 = country.getJSONObject(j);
                                String name = jsonObject2.getString("name");
                                SessionData sd = new SessionData();
                                sd.setEndTime(name);
                                countries.add(name);
                            }
                            countryAdapter = new ArrayAdapter<>(NewEditSetup.this, android.R.layout.simple_spinner_item, countries);
                            // A threshold of 1 makes suggestions appear after the first typed
                            // character. The click handler in onCreate can also open the full list
                            // directly with showDropDown.
                            countryInput.setThreshold(1);
                            countryInput.setAdapter(countryAdapter);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The error path also dismisses the progress dialog, so either outcome closes
                    // it; afterwards the country field simply has no suggestions.
                    progressDialog.dismiss();
                    Toast.makeText(NewEditSetup.this, "Please check your Network", Toast.LENGTH_SHORT).show();

                }
            });
            queue.add(stringRequest);
        } else {
            NetworkUtil.showNoConnection(this);
        }
    }

    /**
     * Fetches state names for stateInput. Unlike loadCountries, it reads "resultStatus" and fills
     * the list only when that field is the string "true"; any other value leaves stateInput
     * without an adapter and shows nothing.
     */
    private void loadStates() {
        if (NetworkUtil.isConnected(this)) {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.show();
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            RequestQueue queue = getRequestQueue();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.statesUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.e("conn", response);
                        progressDialog.dismiss();
                        String state;
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("resultStatus");
                        ArrayAdapter<String> stateAdapter;
                        if (status.equals("true")) {
                            JSONArray stateJsonArray = jsonObject.getJSONArray("states");
                            if (stateJsonArray.length() > 0) {
                                for (int i = 0; i < stateJsonArray.length(); i++) {
                                    // Each element of "states" is read as a plain string, not as
                                    // an object with a name field as in the country list.
                                    state = stateJsonArray.getString(i);
                                    SessionData sd = new SessionData();
                                    sd.setEndTime(state);
                                    states.add(state);
                                }
                                stateAdapter = new ArrayAdapter<>(NewEditSetup.this, android.R.layout.simple_spinner_item, states);
                                stateInput.setThreshold(1);
                                stateInput.setAdapter(stateAdapter);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    Toast.makeText(NewEditSetup.this, "Please check your Network", Toast.LENGTH_SHORT).show();

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // The country sent is the fixed value "India", not the current text of
                    // countryInput. loadStates runs once in onCreate, before the user has chosen
                    // anything.
                    params.put("country", "India");
                    // whichapp comes from the organization string resource and is sent with every
                    // request in this class except the country lookup.
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("Location", params.toString());
                    return params;
                }
            };
            queue.add(stringRequest);
        } else {
            NetworkUtil.showNoConnection(this);
        }
    }

    /**
     * Builds the form, wires the listeners, starts the two lookups and finally calls bindLists to
     * fill the form and the three lists from the shared fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newedit);

        // setStatusBarColor takes effect only when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set and
        // the translucent status flag is cleared, which is why both flags are changed first. Below
        // API 21 the default bar stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        //Toolbar
        Toolbar toolbar =
                (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the up arrow. A tap on it lands in onSupportNavigateUp, which closes the screen
        // the same way as the back button.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setElevation(0);

        Button continueButton = (Button) findViewById(R.id.tv_continue);

        countryInput = (AutoCompleteTextView) findViewById(R.id.et_country);
        riderId = PrefsHelper.getString2("riderID", "cykul", NewEditSetup.this);
        stateInput = (AutoCompleteTextView) findViewById(R.id.et_state);
        cityInput = (EditText) findViewById(R.id.et_city);
        localityInput = (EditText) findViewById(R.id.et_locality);
        blockInput = (EditText) findViewById(R.id.et_name);
        communityInput=(EditText)findViewById(R.id.et_community);
        stairwellInput = (EditText) findViewById(R.id.et_blocks);
        // Tapping the country field opens the full suggestion list and hides any open keyboard, so
        // the field is used mainly as a picker rather than for typing.
        countryInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countryInput.showDropDown();
                View v = getCurrentFocus();
                if (v != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });
        // A null input type keeps the keyboard from opening on tap, so the field behaves as a
        // dropdown for India. For any other country the click handler forces the keyboard open so
        // the state can be typed.
        stateInput.setInputType(InputType.TYPE_NULL);
        stateInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (countryInput.getText().toString().equals("India")) {
                    stateInput.showDropDown();
                } else {
                    stateInput.requestFocus();
                    InputMethodManager imm = (InputMethodManager) NewEditSetup.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(stateInput, InputMethodManager.SHOW_FORCED);
                }
            }
        });
        // Both lookups start at once on the screen's one queue, each with its own non-cancelable
        // progress dialog. Each dialog closes only when its own response or error arrives.
        loadCountries();
        loadStates();
        stairInput = (EditText) findViewById(R.id.et_stair);

        // Validates the form, copies it into the shared fields and picks one of two save paths,
        // depending on how the new floor count compares with stairCount.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in form order and stop at the first empty field, which alone gets
                // an error marker. A field holding only spaces passes, because the text is not
                // trimmed.
                if (countryInput.getText().toString().isEmpty()) {
                    countryInput.setError("");
                } else if (stateInput.getText().toString().isEmpty()) {
                    stateInput.setError("");

                } else if (cityInput.getText().toString().isEmpty()) {
                    cityInput.setError("");
                } else if (localityInput.getText().toString().isEmpty()) {
                    localityInput.setError("");
                } else if (communityInput.getText().toString().isEmpty()) {
                    communityInput.setError("");
                } else if (blockInput.getText().toString().isEmpty()) {
                    blockInput.setError("");
                } else if (stairwellInput.getText().toString().isEmpty()) {
                    stairwellInput.setError("");
                } else if (stairInput.getText().toString().isEmpty()) {
                    stairInput.setError("");
                }
                else {
                    // The shared fields are written only once every field is non-empty, so they
                    // always hold a complete set that bindLists can restore.
                    country = countryInput.getText().toString();
                    state = stateInput.getText().toString();
                    city = cityInput.getText().toString();
                    locality = localityInput.getText().toString();
                    building=communityInput.getText().toString();
                    block=blockInput.getText().toString();
                    floors=stairInput.getText().toString();
                    stairwell=stairwellInput.getText().toString();

                    // Both sides go through Integer.parseInt, so stairCount and the typed count
                    // must be decimal integers, or a NumberFormatException is thrown. The first
                    // branch runs only when the count has shrunk, for example from stairCount "5"
                    // to input "3". An equal or larger count, such as "3" to "5", takes the else
                    // branch.
                    if (Integer.parseInt(stairCount) > (Integer.parseInt(stairInput.getText().toString()))) {
                        stairCount = stairInput.getText().toString();
                        // stairCount is updated first because resizeLists trims every list to that
                        // value. With ids 1 to 5 and a new count of 3, each list keeps ids 3, 2
                        // and 1, in descending order.
                        resizeLists();
                        // Building object for the full save. A put failure is only logged, which
                        // leaves the object without the keys that follow.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("country", country);
                            jsonObject.put("state", state);
                            jsonObject.put("city", city);
                            jsonObject.put("locality", locality);
                            jsonObject.put("building", building);
                            jsonObject.put("block", block);
                            jsonObject.put("stairwell", stairwell);
                            jsonObject.put("floors", floors);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // buildingsJson is reset first, so it holds only the building object
                        // from this pass.
                        buildingsJson = new JSONArray();
                        buildingsJson.put(jsonObject);
                        floorsJson = new JSONArray();
                        // After resizeLists the lists are in descending id order, so walking k
                        // from size down to 1 emits them in ascending order: ids 3, 2, 1 in the
                        // list go out as 1, 2, 3. Every row is marked "insert" here, whatever type
                        // the item carried.
                        for (int k = floorList.size(); k >= 1; k--) {
                            JSONObject jsonObject1 = new JSONObject();
                            try {
                                // IDs are sent as strings through String.valueOf, and each floor
                                // entry's name is the item's stored contact value.
                                jsonObject1.put("ID", String.valueOf(floorList.get(k - 1).getStairNumber()));
                                jsonObject1.put("fname", floorList.get(k - 1).getContact());
                                jsonObject1.put("row", "insert");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            floorsJson.put(jsonObject1);
                        }
                        stepsJson = new JSONArray();
                        for (int k = stepsList.size(); k >= 1; k--) {
                            JSONObject jsonObject1 = new JSONObject();
                            try {
                                jsonObject1.put("ID", String.valueOf(stepsList.get(k - 1).getStairNumber()));
                                // Each steps entry sends its stored value, except the one at index
                                // stepsList.size() - 1, the lowest id, which is sent as "0". For
                                // example, with four items the loop visits k = 4, 3, 2, 1, and
                                // only k = 4 matches size(), so index 3 goes out as "0". With a
                                // single item that one entry is replaced.
                                jsonObject1.put("steps", k == stepsList.size() ? "0" : stepsList.get(k - 1).getContact());
                                jsonObject1.put("row", "insert");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            stepsJson.put(jsonObject1);
                        }
                        // QR rows go out the same way, ascending by id with the row forced to
                        // "insert", carrying whatever codes earlier scans assigned.
                        qrJson = new JSONArray();
                        for (int k = qrCodeList.size(); k >= 1; k--) {
                            JSONObject jsonObject1 = new JSONObject();
                            try {
                                jsonObject1.put("ID", String.valueOf(qrCodeList.get(k - 1).getStairNumber()));
                                jsonObject1.put("qrCode", qrCodeList.get(k - 1).getContact());
                                jsonObject1.put("row", "insert");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            qrJson.put(jsonObject1);
                        }
                        // The three arrays and buildingsJson must all be rebuilt before this call,
                        // because its getParams sends all four together.
                        submitRiderDetails();
                    }else {
                        // An equal or larger count is stored, but the lists are not regrown yet.
                        // submitBuildingInfo sends only the address and the count, and bindLists
                        // grows the lists once its success dialog is confirmed.
                        stairCount = stairInput.getText().toString();
                        submitBuildingInfo();
                    }
                }
            }
        });

        // Saves just the floor list as an update. It first copies each row's et_mobile text into
        // the matching floorList item, then serialises the list using each item's own type instead
        // of a fixed "insert".
        Button confirmOne = (Button) findViewById(R.id.tv_con1);
        confirmOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                floorsJson = new JSONArray();
                for (int i = 0; i < floorList.size(); i++) {
                    // The i-th child of the RecyclerView is treated as the row for floorList index
                    // i, so the views and the list have to line up one to one.
                    View view1 = buildingList.getChildAt(i);
                    EditText mobile = (EditText) view1.findViewById(R.id.et_mobile);
                    String mobileValue = mobile.getText().toString();
                    floorList.get(i).setContact(mobileValue);
                }
                // Uses the same ascending-by-id output order as the continue handler, since
                // floorList is kept in descending order.
                for (int k = floorList.size(); k >= 1; k--) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("ID", String.valueOf(floorList.get(k - 1).getStairNumber()));
                        jsonObject.put("fname", floorList.get(k - 1).getContact());
                        jsonObject.put("row", floorList.get(k - 1).getType());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    floorsJson.put(jsonObject);
                }
                submitFloorDetails();
            }
        });
        // The RecyclerViews are looked up after the listeners that use them are attached. That
        // works because those listeners run only on a later click, but the views must still be
        // found before bindLists runs at the end of onCreate.
        buildingList = (RecyclerView) findViewById(R.id.recy1);
        Button confirmTwo = (Button) findViewById(R.id.tv_con2);
        confirmTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves just the steps list, following the floor button's pattern: copy each row's
                // et_mobile text into stepsList, then serialise in ascending id order with each
                // item's own type. Unlike in the full save, the lowest entry keeps its typed value
                // here.
                stepsJson = new JSONArray();
                for (int i = 0; i < stepsList.size(); i++) {
                    View view1 = stepsRecycler.getChildAt(i);
                    EditText mobile = (EditText) view1.findViewById(R.id.et_mobile);
                    String mobileValue = mobile.getText().toString();
                    stepsList.get(i).setContact(mobileValue);
                }
                for (int k = stepsList.size(); k >= 1; k--) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("ID", String.valueOf(stepsList.get(k - 1).getStairNumber()));
                        jsonObject.put("steps", stepsList.get(k - 1).getContact());
                        jsonObject.put("row", stepsList.get(k - 1).getType());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    stepsJson.put(jsonObject);
                }
                submitStepDetails();
            }
        });
        stepsRecycler = (RecyclerView) findViewById(R.id.recy2);
        qrList = (RecyclerView) findViewById(R.id.recy3);
        Button confirmThree = (Button) findViewById(R.id.tv_con3);
        // Saves just the QR list. Nothing is read from the row views, because the codes already
        // sit in qrCodeList, written there by onActivityResult after each scan.
        confirmThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                qrJson = new JSONArray();
                for (int k = qrCodeList.size(); k >= 1; k--) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("ID", String.valueOf(qrCodeList.get(k - 1).getStairNumber()));
                        jsonObject.put("qrCode", qrCodeList.get(k - 1).getContact());
                        jsonObject.put("row", qrCodeList.get(k - 1).getType());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    qrJson.put(jsonObject);
                }
                submitQrDetails();
            }
        });
        // Runs last because it uses the three RecyclerViews and the text fields found above. It
        // restores the shared form values and sizes the lists to stairCount.
        bindLists();
    }

    /**
     * Restores the form from the shared fields and brings each of the three lists to exactly
     * stairCount items, then binds a new adapter to each RecyclerView. It is called from onCreate
     * and again after submitBuildingInfo succeeds, when stairCount may have grown.
     */
    public void bindLists() {
        // stairInput is filled from floors, not from stairCount. The continue handler sets the two
        // together from the same text.
        countryInput.setText(country);
        stateInput.setText(state);
        cityInput.setText(city);
        localityInput.setText(locality);
        communityInput.setText(building);
        blockInput.setText(block);
        stairwellInput.setText(stairwell);
        stairInput.setText(floors);
        // Sorting ascending first puts the highest id at the tail, which the trim step below
        // relies on when it removes items from the end.
        Collections.sort(floorList, new Comparator<Building>() {
            public int compare(Building first, Building second) {
                return (first.getStairNumber() - second.getStairNumber());
            }
        });
        // An empty list gets stairCount new "insert" items with ids from stairCount down to 1. A
        // count of 0 or less creates none.
        if (floorList.size() == 0) {
            for (int k = Integer.parseInt(stairCount); k >= 1; k--) {
                Building listItem = new Building();
                listItem.setStairNumber(k);
                listItem.setType("insert");
                floorList.add(listItem);
            }
        }else if (floorList.size() != Integer.parseInt(stairCount)) {
            // Growth adds ids from stairCount downward until the size matches. With ids 1 to 3 and
            // a count of 5, it adds 5, then 4, and stops. The new ids fill the gap exactly only
            // when the existing ids are 1 to size.
            if (Integer.parseInt(stairCount) > floorList.size()) {
                for (int k = Integer.parseInt(stairCount); k >= 1; k--) {
                    Building listItem = new Building();
                    listItem.setStairNumber(k);
                    listItem.setType("insert");
                    floorList.add(listItem);
                    if (floorList.size() == Integer.parseInt(stairCount))
                        break;
                }
            } else {
                // When shrinking, items are removed from the tail of the ascending list until the
                // size matches the count. For example, ids 1 to 5 with a count of 3 lose 5 and 4.
                // The Building built in each pass is never added; only the removal changes the
                // list.
                for (int k = floorList.size(); k >= 1; k--) {
                    Building listItem = new Building();
                    listItem.setStairNumber(k);
                    listItem.setType("insert");
                    floorList.remove(floorList.size() - 1);
                    if (floorList.size() == Integer.parseInt(stairCount))
                        break;
                }
            }
        }
        // This final descending sort sets the display order, so the highest id sits at position 0.
        Collections.sort(floorList, new Comparator<Building>() {
            public int compare(Building first, Building second) {
                return (second.getStairNumber() - first.getStairNumber());
            }
        });
        // The new adapter wraps the same floorList object, so later changes to the list show once
        // notifyDataSetChanged is called.
        buildingAdapter = new StairListAdapter(NewEditSetup.this, floorList);
        buildingList.setLayoutManager(new LinearLayoutManager(NewEditSetup.this));
        buildingList.setAdapter(buildingAdapter);
        buildingList.setNestedScrollingEnabled(false);
        buildingAdapter.notifyDataSetChanged();
        //For  steps
        Collections.sort(stepsList, new Comparator<Building>() {
            public int compare(Building first, Building second) {
                return (first.getStairNumber() - second.getStairNumber());
            }
        });
        if (stepsList.size() == 0) {
            for (int k = Integer.parseInt(stairCount); k >= 1; k--) {
                Building listItem = new Building();
                listItem.setStairNumber(k);
                listItem.setType("insert");
                stepsList.add(listItem);
            }
        }else if (stepsList.size() != Integer.parseInt(stairCount)) {
            if (Integer.parseInt(stairCount) > stepsList.size()) {
                for (int k = Integer.parseInt(stairCount); k >= 1; k--) {
                    Building listItem = new Building();
                    listItem.setStairNumber(k);
                    listItem.setType("insert");
                    stepsList.add(listItem);
                    if (stepsList.size() == Integer.parseInt(stairCount))
                        break;
                }
            } else {
                for (int k = stepsList.size(); k >= 1; k--) {
                    Building listItem = new Building();
                    listItem.setStairNumber(k);
                    listItem.setType("insert");
                    stepsList.remove(stepsList.size() - 1);
                    if (stepsList.size() == Integer.parseInt(stairCount))
                        break;
                }
            }
        }
        Collections.sort(stepsList, new Comparator<Building>() {
            public int compare(Building first, Building second) {
                return (second.getStairNumber() - first.getStairNumber());
            }
        });
        stepsAdapter = new StairCountAdapter(NewEditSetup.this, stepsList);
        stepsRecycler.setLayoutManager(new LinearLayoutManager(NewEditSetup.this));
        stepsRecycler.setAdapter(stepsAdapter);
        stepsRecycler.setNestedScrollingEnabled(false);
        stepsAdapter.notifyDataSetChanged();
        //For qr
        Collections.sort(qrCodeList, new Comparator<Building>() {
            public int compare(Building first, Building second) {
                return (first.getStairNumber() - second.getStairNumber());
            }
        });
        if (qrCodeList.size() == 0) {
            for (int k = Integer.parseInt(stairCount); k >= 1; k--) {
                Building listItem = new Building();
                listItem.setStairNumber(k);
                listItem.setType("insert");
                qrCodeList.add(listItem);
            }
        }else if (qrCodeList.size() != Integer.parseInt(stairCount)) {
            if (Integer.parseInt(stairCount) > qrCodeList.size()) {
                for (int k = Integer.parseInt(stairCount); k >= 1; k--) {
                    Building listItem = new Building();
                    listItem.setStairNumber(k);
                    listItem.setType("insert");
                    qrCodeList.add(listItem);
                    if (qrCodeList.size() == Integer.parseInt(stairCount))
                        break;
                }
            } else {
                for (int k = qrCodeList.size(); k >= 1; k--) {
                    Building listItem = new Building();
                    listItem.setStairNumber(k);
                    listItem.setType("insert");
                    qrCodeList.remove(qrCodeList.size() - 1);
                    if (qrCodeList.size() == Integer.parseInt(stairCount))
                        break;
                }
            }
        }
        Collections.sort(qrCodeList, new Comparator<Building>() {
            public int compare(Building first, Building second) {
                return (second.getStairNumber() - first.getStairNumber());
            }
        });
        // this is passed as the scan listener, so a row's scan request calls onScanRequested with
        // an Integer position that later indexes qrCodeList.
        qrAdapter = new StairQrAdapter(NewEditSetup.this, qrCodeList, this,1);
        qrList.setLayoutManager(new LinearLayoutManager(NewEditSetup.this));
        qrList.setAdapter(qrAdapter);
        qrList.setNestedScrollingEnabled(false);
        qrAdapter.notifyDataSetChanged();
    }

    /**
     * Performs the list half of bindLists without touching the form or the adapters, for the
     * shrink path in the continue handler. The adapters are notified only later, when the full
     * save's success dialog is confirmed.
     */
    public void resizeLists() {
        Collections.sort(floorList, new Comparator<Building>() {
            public int compare(Building first, Building second) {
                return (first.getStairNumber() - second.getStairNumber());
            }
        });
        if (floorList.size() == 0) {
            for (int k = Integer.parseInt(stairCount); k >= 1; k--) {
                Building listItem = new Building();
                listItem.setStairNumber(k);
                listItem.setType("insert");
                floorList.add(listItem);
            }
        } else if (floorList.size() != Integer.parseInt(stairCount)) {
            if (Integer.parseInt(stairCount) > floorList.size()) {
                for (int k = Integer.parseInt(stairCount); k >= 1; k--) {
                    Building listItem = new Building();
                    listItem.setStairNumber(k);
                    listItem.setType("insert");
                    floorList.add(listItem);
                    if (floorList.size() == Integer.parseInt(stairCount))
                        break;
                }
            } else {
                for (int k = floorList.size(); k >= 1; k--) {
                    floorList.remove(floorList.size() - 1);
                    if (floorList.size() == Integer.parseInt(stairCount))
                        break;
                }
            }
        }
        Collections.sort(floorList, new Comparator<Building>() {
            public int compare(Building first, Building second) {
                return (second.getStairNumber() - first.getStairNumber());
            }
        });
        //For  steps
        Collections.sort(stepsList, new Comparator<Building>() {
            public int compare(Building first, Building second) {
                return (first.getStairNumber() - second.getStairNumber());
            }
        });
        if (stepsList.size() == 0) {
            for (int k = Integer.parseInt(stairCount); k >= 1; k--) {
                Building listItem = new Building();
                listItem.setStairNumber(k);
                listItem.setType("insert");
                stepsList.add(listItem);
            }
        } else if (stepsList.size() != Integer.parseInt(stairCount)) {
            if (Integer.parseInt(stairCount) > stepsList.size()) {
                for (int k = Integer.parseInt(stairCount); k >= 1; k--) {
                    Building listItem = new Building();
                    listItem.setStairNumber(k);
                    listItem.setType("insert");
                    stepsList.add(listItem);
                    if (stepsList.size() == Integer.parseInt(stairCount))
                        break;
                }
            } else {
                for (int k = stepsList.size(); k >= 1; k--) {
                    Building listItem = new Building();
                    listItem.setStairNumber(k);
                    listItem.setType("insert");
                    stepsList.remove(stepsList.size() - 1);
                    if (stepsList.size() == Integer.parseInt(stairCount))
                        break;
                }
            }
        }
        Collections.sort(stepsList, new Comparator<Building>() {
            public int compare(Building first, Building second) {
                return (second.getStairNumber() - first.getStairNumber());
            }
        });
        Collections.sort(qrCodeList, new Comparator<Building>() {
            public int compare(Building first, Building second) {
                return (first.getStairNumber() - second.getStairNumber());
            }
        });
        if (qrCodeList.size() == 0) {
            for (int k = Integer.parseInt(stairCount); k >= 1; k--) {
                Building listItem = new Building();
                listItem.setStairNumber(k);
                listItem.setType("insert");
                qrCodeList.add(listItem);
            }
        } else if (qrCodeList.size() != Integer.parseInt(stairCount)) {
            if (Integer.parseInt(stairCount) > qrCodeList.size()) {
                for (int k = Integer.parseInt(stairCount); k >= 1; k--) {
                    Building listItem = new Building();
                    listItem.setStairNumber(k);
                    listItem.setType("insert");
                    qrCodeList.add(listItem);
                    if (qrCodeList.size() == Integer.parseInt(stairCount))
                        break;
                }
            } else {
                for (int k = qrCodeList.size(); k >= 1; k--) {
                    Building listItem = new Building();
                    listItem.setStairNumber(k);
                    listItem.setType("insert");
                    qrCodeList.remove(qrCodeList.size() - 1);
                    if (qrCodeList.size() == Integer.parseInt(stairCount))
                        break;
                }
            }
        }
        Collections.sort(qrCodeList, new Comparator<Building>() {
            public int compare(Building first, Building second) {
                return (second.getStairNumber() - first.getStairNumber());
            }
        });
    }

    /**
     * Posts only floorsJson as an update (key "fDetails", action "update") against the setup id
     * held in previousCount, with the other detail parameters sent empty. When offline it returns
     * without sending anything and without a message.
     */
    public void submitFloorDetails() {
        if (NetworkUtil.isConnected(this)) {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            progressDialog.setCancelable(false);
            RequestQueue queue = getRequestQueue();

            StringRequest request = new StringRequest(Request.Method.POST, Config.setupDetailsUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        progressDialog.dismiss();
                        Log.e("Location Info", response);
                        JSONObject jsonObject = new JSONObject(response);
                        // The dialog text comes from "resultStatus", while the branch is chosen by
                        // "response". Both keys must be present, or getString throws into the
                        // generic error dialog.
                        String status = jsonObject.getString("resultStatus");
                        String result = jsonObject.getString("response");
                        // This read's value is unused, and a missing "challengeID" is allowed.
                        jsonObject.optString("challengeID");
                        // Both outcomes show the server's text in a non-cancelable dialog whose OK
                        // button only closes it; no local state changes either way.
                        if (result.equals("true")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(NewEditSetup.this);
                            builder.setMessage(status);
                            builder.setCancelable(false);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(NewEditSetup.this);
                            builder.setMessage(status);
                            builder.setCancelable(false);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        }
                    } catch (Exception e) {
                        // Reached on malformed JSON or a missing key. The progress dialog is
                        // already gone, because it is dismissed before parsing.
                        e.printStackTrace();
                        new AlertDialog.Builder(NewEditSetup.this).setMessage("Something went wrong. Please try again.").setPositiveButton("OK", null).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network or server error closes the progress dialog and shows a long toast.
                    // Pressing the button again rebuilds floorsJson from the rows and resends it.
                    progressDialog.dismiss();
                    Log.e("Volley Error:", error.getMessage() == null ? "Volley Error" : error.getMessage());
                    Toast.makeText(NewEditSetup.this, "Unable to save, please try again", Toast.LENGTH_LONG).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("riderID", riderId);
                    params.put("key", "fDetails");
                    params.put("challengeID", challengeId);
                    params.put("BuildingDetails", "");
                    params.put("floorDetails", floorsJson.toString());
                    params.put("StepsDetails", "");
                    params.put("QrCodeDetails", "");
                    params.put("action", "update");
                    // stepupID ties this update to the record created by the last full save.
                    // Before any full save it carries whatever previousCount already held.
                    params.put("stepupID", previousCount);
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("params", params.toString());
                    return params;
                }
            };
            // A timeout of 0 and a negative retry count are passed to DefaultRetryPolicy. The
            // policy is set before the request is queued.
            request.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
            request.setShouldCache(true);
            queue.add(request);
        }
    }

    /**
     * Sends the address fields and the floor count to its own endpoint with flat parameter names;
     * no list data goes with it. The OK button of a successful reply runs bindLists, which regrows
     * the three lists to the new stairCount.
     */
    public void submitBuildingInfo() {
        if (NetworkUtil.isConnected(this)) {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            progressDialog.setCancelable(false);
            RequestQueue queue = getRequestQueue();

            StringRequest request = new StringRequest(Request.Method.POST, Config.buildingSetupUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        progressDialog.dismiss();
                        Log.e("Location Info", response);
                        JSONObject jsonObject = new JSONObject(response);
                        // This endpoint answers with "message" instead of "resultStatus", and both
                        // it and "response" must be present.
                        String message = jsonObject.getString("message");
                        String result = jsonObject.getString("response");
                        if (result.equals("true")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(NewEditSetup.this);
                            builder.setMessage(message);
                            builder.setCancelable(false);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    // bindLists runs only on success. After a failure, stairCount
                                    // already holds the new value, but the lists keep their old
                                    // size until bindLists runs again.
                                    bindLists();
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(NewEditSetup.this);
                            builder.setMessage(message);
                            builder.setCancelable(false);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        new AlertDialog.Builder(NewEditSetup.this).setMessage("Something went wrong. Please try again.").setPositiveButton("OK", null).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    Log.e("Volley Error:", error.getMessage() == null ? "Volley Error" : error.getMessage());
                    Toast.makeText(NewEditSetup.this, "Unable to save, please try again", Toast.LENGTH_LONG).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // The parameters come straight from the shared fields set in the continue
                    // handler, with floors sent as floorCount and building as communityName.
                    params.put("rider_id", riderId);
                    params.put("categories", "Building");
                    params.put("floorCount", floors);
                    params.put("stairWell",stairwell);
                    params.put("block", block);
                    params.put("communityName", building);
                    params.put("locality", locality);
                    params.put("state", state);
                    params.put("country", country);
                    params.put("city", city);
                    params.put("challengeID", challengeId);
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("params", params.toString());
                    return params;
                }
            };
            request.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
            request.setShouldCache(true);
            queue.add(request);
        }
    }

    /**
     * Posts only qrJson as an update with key "qDetails", sending the other detail parameters
     * empty. The response is handled as in submitFloorDetails.
     */
    public void submitQrDetails() {
        if (NetworkUtil.isConnected(this)) {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            progressDialog.setCancelable(false);
            RequestQueue queue = getRequestQueue();

            StringRequest request = new StringRequest(Request.Method.POST, Config.setupDetailsUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        progressDialog.dismiss();
                        Log.e("Location Info", response);
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("resultStatus");
                        String result = jsonObject.getString("response");
                        jsonObject.optString("challengeID");
                        if (result.equals("true")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(NewEditSetup.this);
                            builder.setMessage(status);
                            builder.setCancelable(false);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(NewEditSetup.this);
                            builder.setMessage(status);
                            builder.setCancelable(false);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        new AlertDialog.Builder(NewEditSetup.this).setMessage("Something went wrong. Please try again.").setPositiveButton("OK", null).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    Log.e("Volley Error:", error.getMessage() == null ? "Volley Error" : error.getMessage());
                    Toast.makeText(NewEditSetup.this, "Unable to save, please try again", Toast.LENGTH_LONG).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("riderID", riderId);
                    params.put("key", "qDetails");
                    params.put("challengeID", challengeId);
                    params.put("BuildingDetails", "");
                    params.put("floorDetails", "");
                    params.put("StepsDetails", "");
                    params.put("action", "update");
                    params.put("QrCodeDetails", qrJson.toString());
                    params.put("stepupID", previousCount);
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("params", params.toString());
                    return params;
                }
            };
            request.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
            request.setShouldCache(true);
            queue.add(request);
        }
    }

    /**
     * Posts only stepsJson as an update with key "sDetails", sending the other detail parameters
     * empty. The response is handled as in submitFloorDetails.
     */
    public void submitStepDetails() {
        if (NetworkUtil.isConnected(this)) {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            progressDialog.setCancelable(false);
            RequestQueue queue = getRequestQueue();

            StringRequest request = new StringRequest(Request.Method.POST, Config.setupDetailsUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        progressDialog.dismiss();
                        Log.e("Location Info", response);
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("resultStatus");
                        String result = jsonObject.getString("response");
                        jsonObject.optString("challengeID");
                        if (result.equals("true")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(NewEditSetup.this);
                            builder.setMessage(status);
                            builder.setCancelable(false);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                        }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(NewEditSetup.this);
                            builder.setMessage(status);
                            builder.setCancelable(false);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        new AlertDialog.Builder(NewEditSetup.this).setMessage("Something went wrong. Please try again.").setPositiveButton("OK", null).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    Log.e("Volley Error:", error.getMessage() == null ? "Volley Error" : error.getMessage());
                    Toast.makeText(NewEditSetup.this, "Unable to save, please try again", Toast.LENGTH_LONG).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("riderID", riderId);
                    params.put("key", "sDetails");
                    params.put("challengeID", challengeId);
                    params.put("BuildingDetails", "");
                    params.put("floorDetails", "");
                    params.put("StepsDetails", stepsJson.toString());
                    params.put("QrCodeDetails", "");
                    params.put("action", "update");
                    params.put("stepupID", previousCount);
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("params", params.toString());
                    return params;
                }
            };
            request.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
            request.setShouldCache(true);
            queue.add(request);
        }
    }

    /**
     * Posts the building object and all three list arrays in one request, with key "RFDetails" and
     * an empty action, then stores the returned setup id for the single-list updates.
     */
    public void submitRiderDetails() {
        if (NetworkUtil.isConnected(this)) {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            progressDialog.setCancelable(false);
            RequestQueue queue = getRequestQueue();

            StringRequest request = new StringRequest(Request.Method.POST, Config.setupDetailsUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        progressDialog.dismiss();
                        Log.e("Location Info", response);
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("resultStatus");
                        String result = jsonObject.getString("response");
                        jsonObject.optString("challengeID");
                        // The setup id returned by the server is stored in the shared
                        // previousCount field. submitFloorDetails, submitStepDetails and
                        // submitQrDetails then send it as "stepupID", so they refer to the record
                        // this full submission created. This read happens before the success
                        // check, so a response without "stepupID" throws to the error dialog.
                        previousCount = jsonObject.getString("stepupID");
                        if (result.equals("true")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(NewEditSetup.this);
                            builder.setMessage(status);
                            builder.setCancelable(false);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    // resizeLists trimmed the lists before the request was sent,
                                    // but the adapters are told only here, so the shortened lists
                                    // are redrawn once the user confirms.
                                    buildingAdapter.notifyDataSetChanged();
                                    stepsAdapter.notifyDataSetChanged();
                                    qrAdapter.notifyDataSetChanged();
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(NewEditSetup.this);
                            builder.setMessage(status);
                            builder.setCancelable(false);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        }
                    } catch (Exception e) {
                        // Also reached when "stepupID" is missing. previousCount then keeps its
                        // old value, and no result dialog appears.
                        e.printStackTrace();
                        new AlertDialog.Builder(NewEditSetup.this).setMessage("Something went wrong. Please try again.").setPositiveButton("OK", null).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    Log.e("Volley Error:", error.getMessage() == null ? "Volley Error" : error.getMessage());
                    Toast.makeText(NewEditSetup.this, "Unable to save, please try again", Toast.LENGTH_LONG).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("riderID", riderId);
                    params.put("key", "RFDetails");
                    params.put("challengeID",challengeId);
                    params.put("BuildingDetails", buildingsJson.toString());
                    // Sends previousCount as it stood before this reply; the response handler then
                    // overwrites it with the server's id.
                    params.put("stepupID", previousCount);
                    // action is empty for the full save, while the three single-list saves send
                    // "update".
                    params.put("action", "");
                    params.put("floorDetails", floorsJson.toString());
                    params.put("StepsDetails", stepsJson.toString());
                    params.put("QrCodeDetails", qrJson.toString());
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("params", params.toString());
                    return params;
                }
            };
            request.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
            request.setShouldCache(true);
            queue.add(request);
        }
    }

    /**
     * Created on first use by getRequestQueue and shared by every request this screen sends.
     */
    private RequestQueue requestQueue;

    /**
     * Because creation is lazy, the first caller in onCreate, loadCountries, builds the queue, and
     * every later request reuses it.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(NewEditSetup.this);
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, and clearing the field means any later
        // getRequestQueue call would build a fresh queue.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    /**
     * Request code for the scan screen. It shares the value 10 with REQUEST_CAMERA_PERMISSION, but
     * the two are never compared with each other, because their results arrive through different
     * callbacks.
     */
    int qrRequestCode = 10;

    /**
     * Handles only scan results that come back with RESULT_OK; other request codes, including the
     * settings screen's 101, are ignored. The scanned text goes to the row at the returned
     * position, unless some entry in qrCodeList already holds the same value.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == qrRequestCode && resultCode == RESULT_OK) {
            String response = data.getStringExtra("qrValue");
            String position = data.getStringExtra("position");
            int takeMore =0;
            // Each matching entry increments takeMore and shows its own dialog, so a value found
            // in two rows produces two dialogs.
            for(int k=0; k<qrCodeList.size(); k++){
                if(qrCodeList.get(k).getContact().equals(response)){
                    takeMore++;
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("This QRCode was already assigned to other floor");
                    builder.setCancelable(false);
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            }
            if(takeMore == 0) {
                // position arrives as the string built in onScanRequested and is parsed back into
                // an index into qrCodeList, whose current order is descending by id.
                qrCodeList.get(Integer.parseInt(position)).setContact(response);
                // The adapter is refreshed only when the code was accepted. The value reaches the
                // server only when a later save sends qrCodeList.
                qrAdapter.notifyDataSetChanged();
            }
            Log.e("ddddddd", response);
        }
    }

    /**
     * Ends the screen with RESULT_OK and an empty intent, so the caller gets the same result
     * whether or not anything was saved.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Request code passed to requestPermissions and checked in onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 10;

    /**
     * Delegates to onBackPressed, which calls finish, before the superclass handles the
     * navigation.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * True only when CAMERA is currently granted. It is checked on every scan request, so a
     * permission revoked in settings is noticed.
     */
    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Opens this app's system settings page, where the camera permission can be granted by hand
     * after the system stops asking. Its request code 101 is not handled in onActivityResult.
     */
    private void openAppSettings() {
        Intent openAppSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        openAppSettings.setData(uri);
        startActivityForResult(openAppSettings, 101);
    }

    /**
     * Asks for the camera permission. The outcome arrives in onRequestPermissionsResult under
     * REQUEST_CAMERA_PERMISSION.
     */
    private void requestCameraPermission() {
        ActivityCompat.shouldShowRequestPermissionRationale(NewEditSetup.this, Manifest.permission.CAMERA);
        ActivityCompat.requestPermissions(NewEditSetup.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
    }

    /**
     * For each denied permission, shouldShowRequestPermissionRationale decides the reply. When it
     * returns true, a camera denial gets a toast. When it returns false, for example after the
     * user chose not to be asked again, the settings dialog is shown, at most once per callback
     * thanks to permissionDenied. A grant does nothing here, so the user must tap scan again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            boolean permissionDenied = false;
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    if (shouldShowRequestPermissionRationale(permission)) {
                        if (permission.equals(Manifest.permission.CAMERA)) {
                            Toast.makeText(NewEditSetup.this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
                        }
                    } else if (!permissionDenied) {
                        showPermissionDialog();
                        permissionDenied = true;
                    }
                }
            }
        }
    }

    /**
     * Explains the need using the permission_text resource and offers either to open the app's
     * settings page or to cancel.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(NewEditSetup.this);
        builder.setTitle("Need Permissions");
        builder.setMessage(getResources().getString(R.string.permission_text));
        builder.setPositiveButton("GO TO SETTINGS",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        openAppSettings();
                    }
                });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Called by the QR adapter for a row. With camera access it opens ScanActivity and passes the
     * position as a string extra that onActivityResult reads back. Without access it requests the
     * permission and does not start the scan.
     */
    @Override
    public void onScanRequested(Integer position) {
        if (hasCameraPermission()) {
            Intent qrIntent = new Intent(this, ScanActivity.class);
            qrIntent.putExtra("position", String.valueOf(position));
            startActivityForResult(qrIntent, qrRequestCode);
        } else {
            requestCameraPermission();
        }
    }
}
