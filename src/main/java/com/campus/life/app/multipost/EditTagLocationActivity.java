/*
 * Lets the user view and change the location tags and categories of one activity entry. The form
 * has up to four cascading location pickers and a multi-choice category list. On start, a settings
 * request decides whether the form may be shown and returns the saved location, which is stored in
 * stateName, districtName, talukName and villageName. It then starts the label-data request, which
 * builds the first picker and the category list and preselects the saved first level. Each
 * picker's selection listener loads the next level's items, while SubFilterLoadTask preloads the
 * third and fourth levels from the saved names. Submitting reads each level, validates the levels
 * in order and posts them.
 */
package com.campus.life.app.multipost;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.campus.life.app.R;
import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.RequestManager;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.campus.life.app.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.utkala.searchablespinner.SearchableSpinner;

/**
 * Handles clicks for the category row and the submit button itself. The network callbacks all
 * write into the shared fields below, so the order settings, then label data, then sub-filters
 * decides which saved values exist when a list is built or a picker is preselected.
 */
public class EditTagLocationActivity extends AppCompatActivity implements View.OnClickListener {
    TextView noteText;
    RelativeLayout label1Layout, label2Layout, label3Layout, label4Layout;

    LinearLayout mainLayout;
    RelativeLayout label5Layout, otherCityLayout, limitLayout;
    LinearLayout noteLayout, openSearchLayout;
    EditText openSearchInput, cityInput;

    /**
     * Rider id comes from preferences and the rest from the launching intent; all are sent as
     * request parameters, and actionType decides whether submitting is possible at all.
     */
    String riderId, eventId, departmentId, itemName, actionType, activityId;

    TextView categoryText, searchButton, titleText;
    TextView label1Text, label2Text, label3Text, label4Text, noDataText;

    /**
     * Saved location read from the settings response; they start empty so that SubFilterLoadTask's
     * isEmpty checks skip levels with no saved value.
     */
    String stateName = "", districtName = "", talukName = "", villageName = "";

    Context appContext;

    ProgressDialog progressDialog;

    Spinner label1Spinner, label2Spinner, label3Spinner;
    SearchableSpinner label4Spinner;
    /**
     * These stay null when the server disables their level, which is why every notify and fetch on
     * them checks for null first.
     */
    ArrayAdapter label2Adapter, label3Adapter, label4Adapter;

    String label1Title, label2Title, label3Title, label4Title, label5Title;

    /**
     * False until the first real first-level choice, so the preselection of the saved state does
     * not wipe the saved lower levels; every later first-level choice clears them.
     */
    boolean stateSelected;

    /**
     * Each list backs one picker, and its index 0 holds the "Select <title>" prompt; label5Items
     * has no prompt and feeds the category dialog instead.
     */
    ArrayList<String> label1Items = new ArrayList<String>();
    ArrayList<String> label2Items = new ArrayList<String>();
    ArrayList<String> label3Items = new ArrayList<String>();
    ArrayList<String> label4Items = new ArrayList<String>();
    ArrayList<String> label5Items = new ArrayList<String>();

    /**
     * Indices into label5Items in the order they were ticked; the OK button joins them in this
     * order, so the sent text follows tick order, not list order.
     */
    ArrayList<Integer> selectedIndices = new ArrayList<>();

    String otherCityValue = "";
    /**
     * Rebuilt on each opening of the category dialog from the current category text.
     */
    boolean[] checkedItems;
    /**
     * Saved free-text place from the settings response, kept empty when the server sends null or
     * the text "null"; it refills the city field when the fourth picker returns to its prompt.
     */
    String otherVillageName0 = "";

    /**
     * Shows the dialog before the layout is set, ignoring a BadTokenException when the window
     * cannot be attached, then makes it non-cancelable with a transparent background and the
     * custom progress layout. Callers call show() again on the returned dialog inside their own
     * try block.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    /**
     * doInBackground only enqueues the settings request; all parsing and view updates happen in
     * the request's listener, so pre- and post-execute have nothing to do.
     */
    private class SettingsLoadTask extends AsyncTask<Void, Void, Void> {



        @Override
        protected Void doInBackground(Void... params) {

            fetchSettings();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

    }


    /**
     * Loads the post settings for this rider and activity. A missing or zero enablePostOption
     * shows the limit panel with the server's message and hides the form. Otherwise it shows the
     * form, copies any saved location into the fields and views, and then calls fetchLabelData. A
     * malformed response or a network error only shows a toast, so the form stays as onCreate left
     * it.
     */
    private void fetchSettings() {

        StringRequest versionRequest = new StringRequest(Request.Method.POST, Config.BASE_URL + "postSettings.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("settingdata", "" + response);
                try {

                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.has("enablePostOption")) {

                        // optInt treats a value that is not a number as 0, so such a value also
                        // blocks posting.
                        if (jsonObject.optInt("enablePostOption", 0) == 0) {

                            limitLayout.setVisibility(View.VISIBLE);
                            mainLayout.setVisibility(View.GONE);

                            noDataText.setText(jsonObject.optString("postOptionMessage", ""));

                        } else {

                            limitLayout.setVisibility(View.GONE);
                            mainLayout.setVisibility(View.VISIBLE);

                            // fetchLabelData runs with or without locationDetails.
                            if (jsonObject.has("locationDetails")) {

                                JSONObject locationDetails = jsonObject.getJSONObject("locationDetails");

                                stateName = locationDetails.optString("state", "");
                                districtName = locationDetails.optString("district", "");
                                talukName = locationDetails.optString("taluk", "");
                                villageName = locationDetails.optString("village", "");

                                // isNull catches a JSON null, and the next check catches the
                                // literal text "null"; only other values are stored.
                                if (!locationDetails.isNull("otherVillage")) {

                                    if (locationDetails.optString("otherVillage", "").equalsIgnoreCase("null")) {

                                    } else {
                                        otherVillageName0 = locationDetails.optString("otherVillage", "");
                                    }

                                }

                                // The saved categories go straight into the category row.
                                // fetchLabelData later puts the prompt there only if this left it
                                // empty.
                                categoryText.setText(locationDetails.optString("taggedCategories", ""));

                                Log.d("locationdata", stateName + " ," + districtName + " ," + talukName);

                                // A saved level is shown in its text view over the picker; onClick
                                // sends this text while the view is visible, and the picker
                                // listeners hide it once the user picks a real item.
                                if (districtName != null && !districtName.equals("null") && !districtName.isEmpty()) {

                                    label2Text.setText(districtName);
                                    label2Text.setVisibility(View.VISIBLE);

                                }

                                if (talukName != null && !talukName.equals("null") && !talukName.isEmpty()) {

                                    label3Text.setText(talukName);
                                    label3Text.setVisibility(View.VISIBLE);

                                }

                                if (villageName != null && !villageName.equals("null") && !villageName.isEmpty()) {

                                    label4Text.setText(villageName);
                                    label4Text.setVisibility(View.VISIBLE);

                                    Log.d("villagedata", villageName + " ," + otherVillageName0);

                                    // A saved village of "Other" or "Others" also reopens the
                                    // free-text city field with the saved name.
                                    if (villageName.equalsIgnoreCase("other") || villageName.equalsIgnoreCase("others")) {

                                        otherCityLayout.setVisibility(View.VISIBLE);
                                        cityInput.setText(otherVillageName0);
                                    }

                                }

                            }
                            fetchLabelData();

                        }

                    } else {


                        // The response had no enablePostOption key, which is handled the same as
                        // posting being disabled, except the message text is left unchanged.
                        limitLayout.setVisibility(View.VISIBLE);
                        mainLayout.setVisibility(View.GONE);

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(appContext, "Unable to load settings. Please try again.", Toast.LENGTH_SHORT).show();
                }


            }
        },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error", error + "");
                        Toast.makeText(appContext, "Unable to load settings. Please try again.", Toast.LENGTH_SHORT).show();

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("riderID", riderId);
                params.put("activityID", activityId);


                // Every request in this class sends the organization string resource as whichapp.
                params.put("whichapp", getResources().getString(R.string.organization));

                Log.d("params", params.toString());
                return params;
            }
        };

        RequestManager.getInstance(appContext).addToRequestQueue(versionRequest);


    }

    /**
     * Sends all four location levels, the categories and the other city text; each value is empty
     * when nothing was chosen. The dialog is dismissed on both success and error, and a refusal or
     * error is told to the user.
     */
    private void submitLocationTags(final String level1, final String level2, final String level3, final String level4, final String taggedCategories, final String otherCity) {

        // Values arrive already cleaned by onClick, so a prompt text is never sent. A failure
        // leaves the form as it is, so the user can press Update again.
        progressDialog = EditTagLocationActivity.createProgressDialog(this);
        try {
            progressDialog.show();
        } catch (WindowManager.BadTokenException e) {
        }


        StringRequest versionRequest = new StringRequest(Request.Method.POST, Config.BASE_URL + "updateLocationTags.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("settingdata", "" + response);
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    // Only a resultStatus equal to "true", ignoring case, counts as success;
                    // success shows no message. A missing key throws and lands in the catch,
                    // giving the same toast as a refusal.
                    if (!jsonObject.getString("resultStatus").equalsIgnoreCase("true")) {
                        Toast.makeText(appContext, "Unable to update tags. Please try again.", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(appContext, "Unable to update tags. Please try again.", Toast.LENGTH_SHORT).show();
                }

                // Placed after the try block so the dialog closes on success, refusal and bad JSON
                // alike.
                progressDialog.dismiss();

            }
        },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error", error + "");
                        Toast.makeText(appContext, "Unable to update tags. Please try again.", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("riderID", riderId);
                params.put("eventID", eventId);
                params.put("activityID", activityId);
                params.put("label1Value", level1);
                params.put("label2Value", level2);
                params.put("label3Value", level3);
                params.put("label4Value", level4);
                params.put("label5Value", taggedCategories);
                params.put("otherCity", otherCity);

                params.put("whichapp", getResources().getString(R.string.organization));

                Log.d("params", params.toString());
                return params;
            }
        };

        RequestManager.getInstance(appContext).addToRequestQueue(versionRequest);


    }

    @Override
    public boolean onSupportNavigateUp() {

        finish();
        return true;
    }

    /**
     * Opens a multi-choice dialog over label5Items, pre-ticking every item named in the
     * comma-separated text. For example, with items Music, Art and Sports and the text "Sports,
     * Music", indices 0 and 2 start ticked. Ticking Art then gives [0, 2, 1], and OK writes
     * "Music, Sports, Art". Cancel leaves the text unchanged. The prompt text matches no item, so
     * nothing starts ticked.
     */
    public void showCategoryPicker(String name) {

        final int num = label5Items.size();
        final String[] items = new String[num];

        for (int k = 0; k < label5Items.size(); k++) {

            items[k] = label5Items.get(k);

        }

        // Reset on each opening, since a cancelled earlier dialog may have left ticks that were
        // never confirmed.
        selectedIndices.clear();

        checkedItems = new boolean[num];

        String[] valueData = name.split(",");

        for (int i = 0; i < num; i++) {


            for (int y = 0; y < valueData.length; y++) {
                // Items are matched after trimming and ignoring case; the break stops an item
                // named twice in the text from being added twice.
                if (valueData[y].trim().equalsIgnoreCase(items[i])) {
                    checkedItems[i] = true;
                    selectedIndices.add(i);
                    break;
                }
            }
        }

        // Creating and Building the Dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
        builder.setTitle("Select " + label5Title);
        builder.setCancelable(false);

        builder.setMultiChoiceItems(items, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {

                if (isChecked) {

                    selectedIndices.add(which);

                } else {
                    // Integer.valueOf makes this remove the value, not the element at that
                    // position of the list.
                    selectedIndices.remove(Integer.valueOf(which));
                }

            }
        });

        builder.setPositiveButton("OK", (dialog, which) -> {

            StringBuilder selectedItems = new StringBuilder();
            for (int i = 0; i < selectedIndices.size(); i++) {
                selectedItems.append(items[selectedIndices.get(i)]);
                if (i != selectedIndices.size() - 1) {
                    selectedItems.append(", ");
                }
            }

            // An empty confirmation puts the prompt back, which onClick later turns into an empty
            // value and the validation treats as nothing chosen.
            categoryText.setText("");

            if (selectedItems.length() > 0) {

                categoryText.setText(selectedItems.toString());

            } else {

                categoryText.setText("Select " + label5Title);
            }


        });


        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());

        builder.show();
    }

    /**
     * Replaces the contents of data with the prompt followed by the items the server lists for the
     * given key and value, then refreshes the adapter. For example, with title "District" and data
     * ["A", "B"] the list becomes ["Select District", "A", "B"]. Any mode other than
     * "inbackground" shows a blocking progress dialog. On a network error the list is left as it
     * was.
     */
    public void fetchSubFilter(final String filterName, final String value, final ArrayList<String> data, final ArrayAdapter adapter, final String title, final String mode) {

        // A level the server disabled has no adapter and nothing to load.
        if (adapter == null) return;

        if (!mode.equalsIgnoreCase("inbackground")) {
            progressDialog = EditTagLocationActivity.createProgressDialog(EditTagLocationActivity.this);
            try {
                progressDialog.show();
            } catch (WindowManager.BadTokenException e) {
            }
        }

        Request<String> versionRequest = new StringRequest(Request.Method.POST, Config.BASE_URL + "selectSubFilterData.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response", response);

                if (!mode.equalsIgnoreCase("inbackground")) {
                    progressDialog.dismiss();
                }

                try {

                    if (response != null) {

                        JSONObject subFilters = new JSONObject(response);

                        // The old items are dropped before parsing, so even a response with no
                        // data leaves only the prompt, not stale entries from an earlier choice.
                        data.clear();

                        data.add("Select " + title);

                        // getJSONArray throws for a missing or non-array "data" key rather than
                        // returning null; that case ends in the catch below, which also leaves
                        // only the prompt.
                        if (subFilters.getJSONArray("data") == null) {
                            return;
                        }

                        JSONArray dataArray = subFilters.getJSONArray("data");

                        if (dataArray.length() > 0) {

                            for (int y = 0; y < dataArray.length(); y++) {

                                String item = dataArray.getString(y);

                                data.add(item);

                            }

                        } else {

                            data.clear();

                            data.add("Select " + title);

                        }

                    } else {

                        data.clear();

                        data.add("Select " + title);

                        Log.d("spindata", "bbb" + data.size());

                    }

                    adapter.notifyDataSetChanged();


                } catch (JSONException e) {

                    e.printStackTrace();
                    data.clear();

                    data.add("Select " + title);

                    adapter.notifyDataSetChanged();


                    Log.d("spindata1", "bbb" + data.size());
                }


            }
        },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if (!mode.equalsIgnoreCase("inbackground")) {
                            progressDialog.dismiss();
                        }

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("key", filterName);
                params.put("value", value);

                params.put("whichapp", getResources().getString(R.string.organization));

                Log.d("spinparams", "" + params);

                return params;
            }

        };

        // Caching is off so that each new choice reads fresh items rather than an earlier
        // response.
        versionRequest.setShouldCache(false);

        RequestManager.getInstance(appContext).addToRequestQueue(versionRequest);
    }

    /**
     * Builds the form from the server's label settings. Each of the five levels is shown only when
     * its enable flag is "1", and its text sets the prompt title. The first level and the category
     * list get their items here; levels two to four start with only their prompt and are filled
     * through fetchSubFilter. With no network it sends nothing and shows no message.
     */
    public void fetchLabelData() {

        if (!NetworkUtil.isNetworkAvailable(this)) {

        } else {

            progressDialog = EditTagLocationActivity.createProgressDialog(this);
            try {
                progressDialog.show();
            } catch (WindowManager.BadTokenException e) {
            }

            Request<String> versionRequest = new StringRequest(Request.Method.POST, Config.LABEL_DATA_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("vidrespo", response);
                    progressDialog.dismiss();
                    try {

                        JSONObject jsonObject = new JSONObject(response);

                        // A missing "upload" key throws and is caught below, so the form is then
                        // left with no pickers set up.
                        if (jsonObject.getString("upload").trim().equalsIgnoreCase("true")) {

                            if (jsonObject.optString("label1Enable", "0").equalsIgnoreCase("1")) {

                                label1Layout.setVisibility(View.VISIBLE);
                                label1Title = jsonObject.optString("label1Text", "");

                                if (jsonObject.getJSONArray("label1Data") != null) {

                                    JSONArray array = jsonObject.getJSONArray("label1Data");

                                    label1Items.clear();

                                    label1Items.add("Select " + label1Title);
                                    if (array.length() > 0) {

                                        for (int y = 0; y < array.length(); y++) {

                                            String item = array.getString(y);

                                            label1Items.add(item);

                                        }
                                    }

                                }

                                // Setting the adapter can fire the spinner listener for index 0.
                                // That is the prompt, which the listener ignores.
                                ArrayAdapter adapter = new ArrayAdapter<String>(appContext, R.layout.spinner_item2, label1Items);

                                // Drop down layout style - list view with radio button
                                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                                label1Spinner.setAdapter(adapter);


                                // The saved state is preselected only on an exact match, and the
                                // loop then takes the first case-insensitive match. Selecting it
                                // fires the first-level listener, which loads the second-level
                                // items while stateSelected is still false, so the saved lower
                                // levels stay in place.
                                if (label1Items.contains(stateName)) {
                                    for (int y = 0; y < label1Items.size(); y++) {

                                        if (label1Items.get(y).equalsIgnoreCase(stateName)) {

                                            label1Spinner.setSelection(y);
                                            break;

                                        }

                                    }

                                }

                            }

                            if (jsonObject.optString("label2Enable", "0").equalsIgnoreCase("1")) {

                                label2Layout.setVisibility(View.VISIBLE);
                                label2Title = jsonObject.optString("label2Text", "");

                                // These lists are not cleared here; they are only filled once,
                                // since this method runs once per settings load.
                                label2Items.add("Select " + label2Title);

                                label2Adapter = new ArrayAdapter<String>(appContext, R.layout.spinner_item2, label2Items);

                                label2Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                                label2Spinner.setAdapter(label2Adapter);

                            }

                            if (jsonObject.optString("label3Enable", "0").equalsIgnoreCase("1")) {

                                label3Layout.setVisibility(View.VISIBLE);
                                label3Title = jsonObject.optString("label3Text", "");

                                label3Items.add("Select " + label3Title);

                                label3Adapter = new ArrayAdapter<String>(appContext, R.layout.spinner_item2, label3Items);

                                label3Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                                label3Spinner.setAdapter(label3Adapter);

                            }

                            if (jsonObject.optString("label4Enable", "0").equalsIgnoreCase("1")) {

                                label4Layout.setVisibility(View.VISIBLE);
                                label4Title = jsonObject.optString("label4Text", "");

                                label4Items.add("Select " + label4Title);

                                label4Adapter = new ArrayAdapter<String>(appContext, R.layout.spinner_item2, label4Items);

                                label4Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                                label4Spinner.setAdapter(label4Adapter);

                            }

                            if (jsonObject.optString("label5Enable", "0").equalsIgnoreCase("1")) {

                                label5Layout.setVisibility(View.VISIBLE);
                                label5Title = jsonObject.optString("label5Text", "");

                                // Keeps the saved categories from fetchSettings and shows the
                                // prompt only when none were saved.
                                if (categoryText.getText().toString().trim().isEmpty()) {
                                    categoryText.setText("Select " + label5Title);
                                }


                                if (jsonObject.getJSONArray("label5Data") != null) {

                                    JSONArray array = jsonObject.getJSONArray("label5Data");

                                    // Unlike the location lists, no prompt is added, because the
                                    // categories are shown as dialog choices, not picker rows.
                                    label5Items.clear();

                                    if (array.length() > 0) {

                                        for (int y = 0; y < array.length(); y++) {

                                            String item = array.getString(y);

                                            label5Items.add(item);

                                        }
                                    }

                                }

                            }

                            mainLayout.setVisibility(View.VISIBLE);

                            // Started only after the adapters above exist, because fetchSubFilter
                            // returns at once for a null adapter.
                            new SubFilterLoadTask().execute();


                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressDialog.dismiss();

                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("eventID", eventId);
                    params.put("departmentID", departmentId);
                    params.put("riderID", riderId);

                    params.put("whichapp", getResources().getString(R.string.organization));

                    Log.e("RiderParams===", params.toString());
                    return params;
                }

            };

            // A negative retry count leaves Volley no retry, so a timed-out load fails once and
            // only closes the dialog.
            versionRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, -1, 1.0f));
            versionRequest.setShouldCache(false);

            RequestManager.getInstance(appContext).addToRequestQueue(versionRequest);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_location);

        appContext = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Rider id falls back to an empty string when no preference is stored.
        riderId = PrefsHelper.getString2("riderID", "", appContext);

        eventId = getIntent().getStringExtra("eventID");
        departmentId = getIntent().getStringExtra("departmentID");
        itemName = getIntent().getStringExtra("name");
        actionType = getIntent().getStringExtra("type");
        activityId = getIntent().getStringExtra("id");


        noteLayout = (LinearLayout) findViewById(R.id.ll_note);
        noteText = (TextView) findViewById(R.id.tv_note);

        limitLayout = (RelativeLayout) findViewById(R.id.rl_limit);
        noDataText = (TextView) findViewById(R.id.tv_nodata);

        mainLayout = (LinearLayout) findViewById(R.id.ll_main);
        // The form stays hidden until the settings response enables posting.
        mainLayout.setVisibility(View.GONE);

        label1Text = findViewById(R.id.tv_label1);
        label2Text = findViewById(R.id.tv_label2);
        label3Text = findViewById(R.id.tv_label3);
        label4Text = findViewById(R.id.tv_label4);

        openSearchLayout = findViewById(R.id.ll_opensearch);
        openSearchInput = findViewById(R.id.et_opensearch);

        titleText = findViewById(R.id.tv_title);
        searchButton = findViewById(R.id.tv_search);

        label1Layout = (RelativeLayout) findViewById(R.id.rl_label1);
        label2Layout = (RelativeLayout) findViewById(R.id.rl_label2);
        label3Layout = (RelativeLayout) findViewById(R.id.rl_label3);
        label4Layout = (RelativeLayout) findViewById(R.id.rl_label4);

        label5Layout = (RelativeLayout) findViewById(R.id.rl_label5);

        label1Spinner = (Spinner) findViewById(R.id.spin_label1);
        label2Spinner = (Spinner) findViewById(R.id.spin_label2);
        label3Spinner = (Spinner) findViewById(R.id.spin_label3);
        label4Spinner = (SearchableSpinner) findViewById(R.id.spin_label4);
        cityInput = (EditText) findViewById(R.id.et_city);
        otherCityLayout = (RelativeLayout) findViewById(R.id.rl_other_city);

        categoryText = (TextView) findViewById(R.id.tv_category);
        label4Spinner.setDialogTitle("");

        // Only the settings request starts here; the label data and sub-filters follow from its
        // response.
        new SettingsLoadTask().execute();

        titleText.setText(itemName);

        // Only the "post" type sets up submitting. Other types show the open search box, and
        // onClick sends nothing for them.
        if (actionType.equalsIgnoreCase("post")) {

            openSearchLayout.setVisibility(View.GONE);

            searchButton.setText("Update");

        } else {
            openSearchLayout.setVisibility(View.VISIBLE);
        }

        label1Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                String selecteditem = parentView.getItemAtPosition(position).toString();

                // A second or later first-level choice returns levels two to four to their
                // prompts, clears their lists and hides the saved-value text views. The saved
                // values are then no longer sent.
                if (stateSelected) {

                    label2Spinner.setSelection(0);
                    label3Spinner.setSelection(0);
                    label4Spinner.setSelection(0);

                    label2Text.setVisibility(View.GONE);
                    label3Text.setVisibility(View.GONE);
                    label4Text.setVisibility(View.GONE);

                    label2Items.clear();

                    label2Items.add("Select " + label2Title);

                    label3Items.clear();

                    label4Items.clear();

                    label3Items.add("Select " + label3Title);

                    label4Items.add("Select " + label4Title);

                    if (label2Adapter != null) label2Adapter.notifyDataSetChanged();

                    if (label3Adapter != null) label3Adapter.notifyDataSetChanged();

                    if (label4Adapter != null) label4Adapter.notifyDataSetChanged();


                }

                // Choosing the prompt only resets; a real state loads the second-level list and
                // marks the first choice as made.
                if (!selecteditem.equalsIgnoreCase("Select " + label1Title)) {

                    label1Text.setVisibility(View.GONE);

                    fetchSubFilter("state", selecteditem, label2Items, label2Adapter, label2Title, "");

                    stateSelected = true;

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }

        });

        label2Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                String selecteditem = parentView.getItemAtPosition(position).toString();

                // A real second-level choice resets levels three and four to their prompts and
                // loads the third-level list for it; their saved-value views are hidden so the
                // pickers' values are sent instead.
                if (!selecteditem.equalsIgnoreCase("Select " + label2Title)) {

                    label2Text.setVisibility(View.GONE);

                    label3Spinner.setSelection(0);
                    label4Spinner.setSelection(0);

                    // The third level's items are keyed by "district", the fourth's by "Taluk";
                    // SubFilterLoadTask uses the same keys for the saved values.
                    fetchSubFilter("district", selecteditem, label3Items, label3Adapter, label3Title, "");

                    label3Text.setVisibility(View.GONE);
                    label4Text.setVisibility(View.GONE);

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }

        });

        label3Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                String selecteditem = parentView.getItemAtPosition(position).toString();

                // A real third-level choice resets the fourth picker and loads its list for the
                // chosen value.
                if (!selecteditem.equalsIgnoreCase("Select " + label3Title)) {

                    label3Text.setVisibility(View.GONE);

                    label4Spinner.setSelection(0);

                    fetchSubFilter("Taluk", selecteditem, label4Items, label4Adapter, label4Title, "");

                    label4Text.setVisibility(View.GONE);

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }

        });

        label4Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                String selecteditem = parentView.getItemAtPosition(position).toString();

                // "Other" or "Others" opens the free-text city field; onClick requires it to be
                // filled before sending.
                if (selecteditem.equalsIgnoreCase("Others") || selecteditem.equalsIgnoreCase("Other")) {

                    label4Text.setVisibility(View.GONE);

                    otherCityLayout.setVisibility(View.VISIBLE);

                } else {

                    if (!selecteditem.equalsIgnoreCase("Select " + label4Title)) {

                        label4Text.setVisibility(View.GONE);

                    } else {

                        // When the picker sits on its prompt and a saved free-text place exists,
                        // the city field stays open with that text. This covers the prompt
                        // selection that follows the settings load.
                        if (!otherVillageName0.isEmpty()) {

                            otherCityLayout.setVisibility(View.VISIBLE);
                            cityInput.setText(otherVillageName0);

                            return;

                        }

                    }

                    otherCityLayout.setVisibility(View.GONE);

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }

        });

        label5Layout.setOnClickListener(this);

        searchButton.setOnClickListener(this);


    }


    @Override
    public void onClick(View v) {

        // The category row opens the picker with its current text. The search button collects the
        // levels, cleans them and, for the "post" type, validates them in order before submitting.
        switch (v.getId()) {

            case R.id.rl_label5:

                if (!categoryText.getText().toString().trim().isEmpty()) {
                    showCategoryPicker(categoryText.getText().toString().trim());
                } else {
                    showCategoryPicker("");
                }
                break;

            case R.id.tv_search:

                String level1Value = label1Spinner.getSelectedItem() != null ? label1Spinner.getSelectedItem().toString() : "";

                String level2Value;

                // A visible saved-value text takes precedence over the picker. For example, if the
                // second-level view still shows the saved "North" while its picker sits on the
                // prompt, "North" is sent.
                if (label2Text.getVisibility() == View.VISIBLE) {
                    level2Value = label2Text.getText().toString().trim();
                } else {
                    level2Value = label2Spinner.getSelectedItem() != null ? label2Spinner.getSelectedItem().toString() : "";
                }

                String level3Value;

                if (label3Text.getVisibility() == View.VISIBLE) {
                    level3Value = label3Text.getText().toString().trim();
                } else {
                    level3Value = label3Spinner.getSelectedItem() != null ? label3Spinner.getSelectedItem().toString() : "";
                }

                String level4Value;

                if (label4Text.getVisibility() == View.VISIBLE) {
                    level4Value = label4Text.getText().toString().trim();
                } else {
                    level4Value = label4Spinner.getSelectedItem() != null ? label4Spinner.getSelectedItem().toString() : "";
                }

                String taggedCategories = categoryText.getText().toString().trim();

                String title = openSearchInput.getText().toString().trim();

                // Prompt texts become empty strings, so the validation and the request see
                // "nothing chosen" in the same way.
                if (level1Value.equalsIgnoreCase("Select " + label1Title)) {

                    level1Value = "";

                }

                if (level2Value.equalsIgnoreCase("Select " + label2Title)) {

                    level2Value = "";

                }

                if (level3Value.equalsIgnoreCase("Select " + label3Title)) {

                    level3Value = "";

                }

                if (level4Value.equalsIgnoreCase("Select " + label4Title)) {

                    level4Value = "";

                }

                // The free text is sent only with a fourth level of "Other" or "Others"; any other
                // choice sends an empty otherCity.
                if (level4Value.equalsIgnoreCase("Others") || level4Value.equalsIgnoreCase("Other")) {

                    otherCityValue = cityInput.getText().toString().trim();

                } else {

                    otherCityValue = "";

                }

                if (taggedCategories.equalsIgnoreCase("Select " + label5Title)) {

                    taggedCategories = "";

                }

                if (actionType.equalsIgnoreCase("post")) {

                    // Each level passes when it has a value or when its layout is hidden because
                    // the server disabled it. The first failing level shows its own toast, and
                    // nothing is sent.
                    if ((!level1Value.isEmpty() && !level1Value.equalsIgnoreCase("Select " + label1Title)) || label1Layout.getVisibility() != View.VISIBLE) {


                        if ((!level2Value.isEmpty() && !level2Value.equalsIgnoreCase("Select " + label2Title)) || label2Layout.getVisibility() != View.VISIBLE) {

                            if ((!level3Value.isEmpty() && !level3Value.equalsIgnoreCase("Select " + label3Title)) || label3Layout.getVisibility() != View.VISIBLE) {

                                if ((!level4Value.isEmpty() && !level4Value.equalsIgnoreCase("Select " + label4Title)) || label4Layout.getVisibility() != View.VISIBLE) {

                                    if (level4Value.equalsIgnoreCase("Others") || level4Value.equalsIgnoreCase("Other")) {
                                        if (cityInput.getText().toString().trim().isEmpty()) {
                                            Toast.makeText(appContext, "Please Enter " + label4Title, Toast.LENGTH_SHORT).show();

                                            // This break leaves the switch, so no request is sent
                                            // while the city field is empty.
                                            break;
                                        }

                                    }


                                    if ((!taggedCategories.isEmpty()) || label5Layout.getVisibility() != View.VISIBLE) {

                                        Log.d("lebel4value", level4Value);

                                        submitLocationTags(level1Value, level2Value, level3Value, level4Value, taggedCategories, otherCityValue);

                                    } else {

                                        Toast.makeText(appContext, "Please Select " + label5Title, Toast.LENGTH_SHORT).show();


                                    }


                                } else {

                                    Toast.makeText(appContext, "Please Select " + label4Title, Toast.LENGTH_SHORT).show();


                                }

                            } else {

                                Toast.makeText(appContext, "Please Select " + label3Title, Toast.LENGTH_SHORT).show();

                            }

                        } else {

                            Toast.makeText(appContext, "Please Select " + label2Title, Toast.LENGTH_SHORT).show();

                        }

                    } else {
                        Toast.makeText(appContext, "Please Select " + label1Title, Toast.LENGTH_SHORT).show();

                    }


                    break;
                }

        }

    }

    /**
     * Preloads the third- and fourth-level lists for the saved district and taluk without a
     * progress dialog, so the saved lower levels can be changed without first choosing their
     * parents again. Each fetch only enqueues a request, and a level without a saved name is
     * skipped.
     */
    private class SubFilterLoadTask extends AsyncTask<Void, Void, Void> {


        @Override
        protected Void doInBackground(Void... params) {

            if (!districtName.isEmpty()) {

                fetchSubFilter("district", districtName, label3Items, label3Adapter, label3Title, "inbackground");

            }

            if (!talukName.isEmpty()) {

                fetchSubFilter("Taluk", talukName, label4Items, label4Adapter, label4Title, "inbackground");

            }


            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

    }

}
