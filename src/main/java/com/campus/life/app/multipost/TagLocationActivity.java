/*
 * Lets the user pick up to five server-configured labels and then either opens RecordPostActivity
 * or returns the picks to the caller. Labels one to four form a cascade of spinners, and label
 * five is a multi-select list shown in a dialog. onCreate binds the views, reads the intent extras
 * and the stored rider id, starts the settings request and wires the spinner listeners.
 * fetchPostSettings decides whether the form is shown and stores any saved location, then calls
 * fetchLabelData, which builds the spinners and starts PrefillLocationTask. After that, each
 * spinner choice calls loadSubFilter to refill the next level's shared item list in place. The
 * search click reads every level, treating "Select …" placeholders as empty.
 */
package com.campus.life.app.multipost;

import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.RequestManager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.campus.life.app.Config;
import com.campus.life.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.utkala.searchablespinner.SearchableSpinner;

/**
 * Serves as the click listener for the label5 row and the search button; onCreate registers both
 * with this.
 */
public class TagLocationActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set to this in onCreate; toasts, dialogs, adapters and RequestManager all use it.
     */
    Context context;
    /**
     * riderId comes from stored preferences and the rest from the launching intent; a type of
     * "post" selects the validate-and-open-RecordPostActivity path, and any other value returns a
     * result to the caller instead.
     */
    String riderId, eventId, departmentId, name, type;
    LinearLayout mainLayout, noteLayout, openSearchLayout;
    RelativeLayout label1Layout, label2Layout, label3Layout, label4Layout, label5Layout, limitLayout, otherCityLayout;
    ProgressDialog progressDialog;
    Spinner label1Spinner, label2Spinner, label3Spinner;
    SearchableSpinner label4Spinner;
    TextView label1TextView, label2TextView, label3TextView, label4TextView, noDataTextView, titleTextView, searchTextView, categoryTextView, noteTextView;
    /**
     * These stay null until fetchLabelData finds the matching label enabled; loadSubFilter and the
     * label1 listener both check for null before touching them.
     */
    ArrayAdapter label2Adapter, label3Adapter, label4Adapter;
    /**
     * Lists one to four keep a "Select <label text>" placeholder at index 0, and each spinner
     * adapter wraps its list directly, so the lists must be changed in place rather than replaced.
     */
    ArrayList<String> label1Items = new ArrayList<>();
    ArrayList<String> label2Items = new ArrayList<>();
    ArrayList<String> label3Items = new ArrayList<>();
    ArrayList<String> label4Items = new ArrayList<>();
    /**
     * Unlike the other lists, this one has no placeholder; it holds only the options shown in the
     * label5 multi-choice dialog.
     */
    ArrayList<String> label5Items = new ArrayList<>();
    /**
     * Dialog positions in the order they were checked; the OK button joins the names in this
     * order, and unchecking removes the position by value.
     */
    ArrayList<Integer> selectedIndices = new ArrayList<>();
    /**
     * The location fields start as "" so that PrefillLocationTask's isEmpty checks hold when the
     * server sends no locationDetails; otherCity is only computed on the search click.
     */
    String label1Text, label2Text, label3Text, label4Text, label5Text, otherCity = "", state = "", district = "", taluk = "", village = "", otherVillage = "";
    EditText openSearchEditText, cityEditText;
    /**
     * Stays false until the first real label1 choice, so the automatic selection of a saved state
     * does not wipe the prefilled lower levels; every later label1 choice resets them.
     */
    boolean stateSelected = false;
    /**
     * Rebuilt on each dialog open with one slot per label5 item.
     */
    boolean[] checkedItems;


    /**
     * The dialog is shown before its custom layout is set, and a BadTokenException from show() is
     * ignored so that a window that can no longer host the dialog does not crash the app. Callers
     * still get a dialog object, which they can dismiss later.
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
     * Posts the rider id and app name to postSettings.php, and the reply decides what the screen
     * shows. A missing enablePostOption key shows the limit layout with no message. A value of 0
     * shows the limit layout with postOptionMessage. Any other value shows the form, stores the
     * saved location and calls fetchLabelData. On a network or parse error only a toast appears,
     * so the form stays hidden as onCreate left it.
     */
    private void fetchPostSettings()
    {

        Request<String> postRequest = new StringRequest(Request.Method.POST, Config.BASE_URL + "postSettings.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("settingdata", response + "");

                try {
                    JSONObject obj1 = new JSONObject(response);
                    // Without this key the limit layout is shown and noDataTextView keeps whatever
                    // text it already had.
                    if(obj1.has("enablePostOption")) {
                        // optInt falls back to 0, so a value that is not a number also blocks
                        // posting; for example "enablePostOption":1 shows the form.
                        if(obj1.optInt("enablePostOption",0)==0){
                            limitLayout.setVisibility(View.VISIBLE);
                            mainLayout.setVisibility(View.GONE);
                            noDataTextView.setText(obj1.optString("postOptionMessage",""));
                        }else{
                            limitLayout.setVisibility(View.GONE);
                            mainLayout.setVisibility(View.VISIBLE);
                            // fetchLabelData() runs with or without locationDetails.
                            if (obj1.has("locationDetails")) {
                                // getJSONObject throws if locationDetails is not an object; the
                                // catch below then shows a toast, and fetchLabelData is never
                                // called, so no labels are built.
                                JSONObject locationObj = obj1.getJSONObject("locationDetails");
                                // A JSON null read by optString comes back as the text "null",
                                // which is why the checks below treat "null" the same as empty.
                                state = locationObj.optString("state", "");
                                district = locationObj.optString("district", "");
                                taluk = locationObj.optString("taluk", "");
                                village = locationObj.optString("village", "");
                                otherVillage = locationObj.optString("otherVillage", "");
                                Log.d("locationdata", state + " ," + district + " ," + taluk);
                                // The saved district is shown as text in place of the district
                                // spinner's value; the search click prefers this text while it is
                                // visible, and a real spinner choice in the level above or at this
                                // level hides it.
                                if (district != null && !district.equals("null") && !district.isEmpty()) {
                                    label2TextView.setText(district);
                                    label2TextView.setVisibility(View.VISIBLE);
                                }
                                if (taluk != null && !taluk.equals("null") && !taluk.isEmpty()) {
                                    label3TextView.setText(taluk);
                                    label3TextView.setVisibility(View.VISIBLE);
                                }
                                if (village != null && !village.equals("null") && !village.isEmpty()) {
                                    label4TextView.setText(village);
                                    label4TextView.setVisibility(View.VISIBLE);
                                    Log.d("villagedata", village + " ," + otherVillage);
                                    // A saved "other" or "others" village reopens the free-text
                                    // city field filled with the saved otherVillage text.
                                    if (village.equalsIgnoreCase("other") || village.equalsIgnoreCase("others")) {
                                        otherCityLayout.setVisibility(View.VISIBLE);
                                        cityEditText.setText(otherVillage);
                                    }
                                }
                            }
                            // Called only after the location fields are stored, so that
                            // fetchLabelData can preselect the saved state and PrefillLocationTask
                            // can see the saved district and taluk.
                            fetchLabelData();

                        }
                    }
                    else{
                        limitLayout.setVisibility(View.VISIBLE);
                        mainLayout.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Unable to load settings. Please try again.", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error + "");
                Toast.makeText(context, "Unable to load settings. Please try again.", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("riderID", riderId);
                params.put("whichapp", getResources().getString(R.string.organization));
                Log.d("params", params.toString());
                return params;
            }
        };
        // Volley delivers the response on the main thread, which is why the listeners above can
        // change views directly.
        RequestManager.getInstance(context).addToRequestQueue(postRequest);
    }

    /**
     * doInBackground only puts the settings request on the Volley queue, so the task finishes at
     * once; the real network work and the view updates happen later in the request's listeners.
     * The pre and post steps do nothing beyond the superclass.
     */
    private class FetchSettingsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {

            fetchPostSettings();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }
    }

    /**
     * Fills the lower spinners for a saved location without the user choosing anything: the label3
     * list is loaded for the saved district and the label4 list for the saved taluk. Both use the
     * "inbackground" mode, so no progress dialog appears, and both are skipped when their value is
     * empty. Levels whose label is disabled have null adapters, so loadSubFilter returns early for
     * them.
     */
    private class PrefillLocationTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The keys "district" and "Taluk" match the ones the label2 and label3 listeners send,
            // so the server returns the same lists a manual choice would.
            if (!district.isEmpty())
                loadSubFilter("district", district, label3Items, label3Adapter, label3Text, "inbackground");
            if (!taluk.isEmpty())
                loadSubFilter("Taluk", taluk, label4Items, label4Adapter, label4Text, "inbackground");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }
    }

    /**
     * Returns "" instead of failing when a spinner has no adapter or no items, which is what a
     * disabled label's spinner has, so the search click can read every spinner without checking
     * each one first.
     */
    private String selectedItemText(AdapterView<?> spinner) {
        Object item = spinner.getSelectedItem();
        return item == null ? "" : item.toString();
    }

    /**
     * Closes the screen without calling setResult, so a caller waiting for a result gets a
     * canceled result.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
    /**
     * Rebuilds the checked state from the comma-separated text currently shown. For example, with
     * the text "A, B" and items [A, B, C], splitting gives "A" and " B", which match after trim;
     * checkedItems becomes [true, true, false] and selectedIndices becomes [0, 1]. Placeholder
     * text such as "Select <label5Text>" matches no item, so the dialog opens with nothing
     * checked.
     */
    public void showMultiChoiceDialog(String selectedValue) {
        int n = label5Items.size();
        String[] items = new String[n];
        for (int i = 0; i < label5Items.size(); i++) {
            items[i] = label5Items.get(i);
        }

        // Cleared first so the indices from the last time the dialog was open do not carry over
        // into this one.
        selectedIndices.clear();
        checkedItems = new boolean[n];
        String[] selectedValues = selectedValue.split(",");
        for (int j1 = 0; j1 < n; j1++) {
            for (int j2 = 0; j2 < selectedValues.length; j2++) {
                if (selectedValues[j2].trim().equalsIgnoreCase(items[j1])) {
                    checkedItems[j1] = true;
                    selectedIndices.add(j1);
                    break;
                }
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select " + label5Text);
        builder.setCancelable(false);
        // Unchecking removes the Integer value, not the element at that position;
        // remove(which_button) with a plain int would drop the wrong entry or go out of range.
        builder.setMultiChoiceItems(items, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog_name, int which_button, boolean isChecked) {
                if (isChecked) {
                    selectedIndices.add(which_button);
                } else {
                    selectedIndices.remove(Integer.valueOf(which_button));
                }
            }
        });
        // The OK listener maps the stored positions back to names through this array.
        final String[] finalItems = items;
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog_name, int which_button) {
                // Joins the names in the order they were checked; for example, checking C and then
                // A gives "C, A". If nothing is checked, the placeholder is restored, and the
                // search click then treats label5 as empty.
                StringBuilder selectedItems = new StringBuilder();
                for (int i = 0; i < selectedIndices.size(); i++) {
                    selectedItems.append(finalItems[selectedIndices.get(i)]);
                    if (i != selectedIndices.size() - 1) {
                        selectedItems.append(", ");
                    }
                }
                categoryTextView.setText("");
                if (selectedItems.length() > 0) {
                    categoryTextView.setText(selectedItems.toString());
                } else {
                    categoryTextView.setText("Select " + label5Text);
                }

            }
        });
        // Cancel leaves categoryTextView unchanged; the selectedIndices left over from this
        // session are rebuilt the next time the dialog opens.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog_name, int which) {
                // Handle Cancel button click
                dialog_name.dismiss();
            }
        });

        builder.show();
    }
    /**
     * Posts key and value to selectSubFilterData.php and replaces the contents of list with the
     * placeholder "Select " + errorMsg, followed by the returned names, then notifies adapter. Any
     * mode other than "inbackground" shows a progress dialog for the duration of the request. The
     * list is cleared and refilled in place because adapter wraps that same list object.
     */
    public void loadSubFilter(final String key, final String value, final ArrayList<String> list, final ArrayAdapter adapter, final String errorMsg,
                              final String mode) {
        // A label the server disabled has no adapter and nothing to load.
        if (adapter == null) return;
        if (!mode.equalsIgnoreCase("inbackground")) {
            // The dialog is kept in the shared progressDialog field, and the response reads that
            // field when dismissing, so a second request started in the meantime replaces the
            // dialog that gets dismissed.
            progressDialog = createProgressDialog(this);
            progressDialog.show();
        }
        Request<String> request = new StringRequest(Request.Method.POST, Config.BASE_URL + "selectSubFilterData.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response", response);
                if (!mode.equalsIgnoreCase("inbackground")) {
                    progressDialog.dismiss();
                }
                try {
                    // A null response string still resets the list to just its placeholder, so the
                    // spinner is never left showing an older level's items.
                    if (response != null) {
                        JSONObject obj = new JSONObject(response);
                        list.clear();
                        list.add("Select " + errorMsg);
                        // getJSONArray throws when "data" is missing or is not an array, and the
                        // catch below then leaves only the placeholder. For example,
                        // {"data":["X","Y"]} with errorMsg "Town" gives ["Select Town", "X", "Y"].
                        if (obj.getJSONArray("data") != null) {
                            JSONArray jsonArray1 = obj.getJSONArray("data");
                            if (jsonArray1.length() > 0) {

                                for (int i = 0; i < jsonArray1.length(); i++) {
                                    String jsSubItemName = jsonArray1.getString(i);
                                    list.add(jsSubItemName);
                                }
                            } else {
                                // An empty data array leaves only the placeholder, so the spinner
                                // offers no real choice.
                                list.clear();
                                list.add("Select " + errorMsg);
                            }
                            adapter.notifyDataSetChanged();
                        }

                    } else {
                        list.clear();
                        list.add("Select " + errorMsg);
                        Log.d("spindata", "bbb" + list.size());
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    list.clear();
                    list.add("Select " + errorMsg);
                    adapter.notifyDataSetChanged();
                    Log.d("spindata1", "bbb" + list.size());
                }

            }
        }, new Response.ErrorListener() {
            // On a network error only the dialog is closed; the list and the spinner keep their
            // previous entries.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!mode.equalsIgnoreCase("inbackground")) {
                    progressDialog.dismiss();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("key", key);
                params.put("value", value);
                params.put("whichapp", getResources().getString(R.string.organization));
                Log.d("spinparams", "" + params);
                return params;
            }
        };
        // Not caching means every parent choice reaches the server instead of reusing a stored
        // reply.
        request.setShouldCache(false);
        RequestManager.getInstance(context).addToRequestQueue(request);
    }
    /**
     * Builds the five label controls from Config.LABEL_SETTINGS_URL. With no network nothing is
     * requested, so the labels stay unbuilt and PrefillLocationTask never runs. Only label1's list
     * is filled here; the lists for labels two to four start with just their placeholder and are
     * filled later through loadSubFilter.
     */
    public void fetchLabelData() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            progressDialog = createProgressDialog(this);
            try {
                progressDialog.show();
            } catch (WindowManager.BadTokenException e) {
            }
            Request<String> postRequest = new StringRequest(Request.Method.POST, Config.LABEL_SETTINGS_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("vidrespo", response);
                    progressDialog.dismiss();
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        // getString throws when "upload" is absent; the JSONException is only
                        // printed, so no labels are built. Any value other than "true" also skips
                        // all of them.
                        if (jsonObj.getString("upload").trim().equalsIgnoreCase("true")) {
                            // Each label is turned on only by the exact value "1" (ignoring case);
                            // a missing flag defaults to "0" and leaves that label's layout and
                            // adapter untouched.
                            if (jsonObj.optString("label1Enable", "0").equalsIgnoreCase("1")) {
                                label1Layout.setVisibility(View.VISIBLE);
                                label1Text = jsonObj.optString("label1Text", "");
                                // getJSONArray throws when label1Data is missing, which ends the
                                // whole label build in the catch below rather than just this
                                // label.
                                if (jsonObj.getJSONArray("label1Data") != null) {
                                    JSONArray jsonArray = jsonObj.getJSONArray("label1Data");
                                    label1Items.clear();
                                    label1Items.add("Select " + label1Text);
                                    if (jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            String jsSubItemId = jsonArray.getString(i);
                                            label1Items.add(jsSubItemId);
                                        }
                                    }
                                }

                                // A new adapter wrapping label1Items is set on every call; setting
                                // it makes the spinner select the placeholder, which the label1
                                // listener ignores.
                                ArrayAdapter adapterClass = new ArrayAdapter<String>(context, R.layout.spinner_item2, label1Items);
                                adapterClass.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                label1Spinner.setAdapter(adapterClass);
                                // contains() is case-sensitive while the loop compares ignoring
                                // case, so a preselection needs an exact match; for example, a
                                // saved state "North" with the item "North" selects that index.
                                // The selection then fires the label1 listener, which loads the
                                // label2 list.
                                if (label1Items.contains(state)) {
                                    for (int i = 0; i < label1Items.size(); i++) {
                                        if (label1Items.get(i).equalsIgnoreCase(state)) {
                                            label1Spinner.setSelection(i);
                                            break;
                                        }
                                    }
                                }
                            }
                            // The placeholder is added without clearing the list first, and the
                            // adapter is stored in the field so that loadSubFilter and the label1
                            // listener can notify it later.
                            if (jsonObj.optString("label2Enable", "0").equalsIgnoreCase("1")) {
                                label2Layout.setVisibility(View.VISIBLE);
                                label2Text = jsonObj.optString("label2Text", "");
                                label2Items.add("Select " + label2Text);
                                label2Adapter = new ArrayAdapter<String>(context, R.layout.spinner_item2, label2Items);
                                label2Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                label2Spinner.setAdapter(label2Adapter);
                            }
                            if (jsonObj.optString("label3Enable", "0").equalsIgnoreCase("1")) {
                                label3Layout.setVisibility(View.VISIBLE);
                                label3Text = jsonObj.optString("label3Text", "");
                                label3Items.add("Select " + label3Text);
                                label3Adapter = new ArrayAdapter<String>(context, R.layout.spinner_item2, label3Items);
                                label3Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                label3Spinner.setAdapter(label3Adapter);
                            }
                            if (jsonObj.optString("label4Enable", "0").equalsIgnoreCase("1")) {
                                label4Layout.setVisibility(View.VISIBLE);
                                label4Text = jsonObj.optString("label4Text", "");
                                label4Items.add("Select " + label4Text);
                                label4Adapter = new ArrayAdapter<String>(context, R.layout.spinner_item2, label4Items);
                                label4Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                label4Spinner.setAdapter(label4Adapter);
                            }
                            // Label5 has no spinner: its options are kept for
                            // showMultiChoiceDialog, and the category text starts as the
                            // placeholder the search click treats as empty.
                            if (jsonObj.optString("label5Enable", "0").equalsIgnoreCase("1")) {
                                label5Layout.setVisibility(View.VISIBLE);
                                label5Text = jsonObj.optString("label5Text", "");
                                categoryTextView.setText("Select " + label5Text);

                                if (jsonObj.getJSONArray("label5Data") != null) {
                                    JSONArray jsonArray5 = jsonObj.getJSONArray("label5Data");
                                    label5Items.clear();
                                    if (jsonArray5.length() > 0) {
                                        for (int i = 0; i < jsonArray5.length(); i++) {
                                            String jstxt5 = jsonArray5.getString(i);
                                            label5Items.add(jstxt5);
                                        }
                                    }
                                }
                            }
                            // The prefill task starts only after the adapters exist, because
                            // loadSubFilter returns early for a null adapter.
                            mainLayout.setVisibility(View.VISIBLE);
                            new PrefillLocationTask().execute();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("eventID", eventId);
                    params.put("departmentID", departmentId);
                    params.put("riderID", riderId);
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("RiderParams===", params.toString());
                    return params;
                }
            };
            postRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Not caching means every visit asks the server for the current label settings.
            postRequest.setShouldCache(false);
            RequestManager.getInstance(context).addToRequestQueue(postRequest);
        }
    }

    /**
     * Handles the label5 row and the search button, the two views onCreate registers with this
     * listener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Passes the current category text so the dialog opens with the current choices
            // already checked.
            case R.id.rl_label5:
                String selectedLabel5 = "";
                if (!categoryTextView.getText().toString().trim().isEmpty()) {
                    selectedLabel5 = categoryTextView.getText().toString().trim();


                }
                showMultiChoiceDialog(selectedLabel5);
                break;
            // Collects one value per label and turns any "Select …" placeholder into "". For
            // levels two to four, a visible prefilled text view supplies the value instead of its
            // spinner.
            case R.id.tv_search:
                String label1Value = selectedItemText(label1Spinner);
                // A prefilled location shown in a label TextView takes precedence over its spinner
                String label2Value = label2TextView.getVisibility()==View.VISIBLE ? label2TextView.getText().toString().trim() : selectedItemText(label2Spinner);
                String label3Value = label3TextView.getVisibility()==View.VISIBLE ? label3TextView.getText().toString().trim() : selectedItemText(label3Spinner);
                String label4Value = label4TextView.getVisibility()==View.VISIBLE ? label4TextView.getText().toString().trim() : selectedItemText(label4Spinner);
                String label5Value = categoryTextView.getText().toString().trim();
                String openSearch = openSearchEditText.getText().toString().trim();

                if (label1Value.equalsIgnoreCase("Select " + label1Text)) {
                    label1Value = "";
                }
                if (label2Value.equalsIgnoreCase("Select " + label2Text)) {
                    label2Value = "";
                }
                if (label3Value.equalsIgnoreCase("Select " + label3Text)) {
                    label3Value = "";
                }
                if (label4Value.equalsIgnoreCase("Select " + label4Text)) {
                    label4Value = "";
                }
                // The free-text city is taken only when label4 is "other" or "others"; otherwise
                // otherCity is reset to "" so an earlier entry does not leak into this search.
                if (label4Value.equalsIgnoreCase("others") || label4Value.equalsIgnoreCase("other")) {
                    otherCity = cityEditText.getText().toString().trim();
                } else {
                    otherCity = "";
                }
                if (label5Value.equalsIgnoreCase("Select " + label5Text)) {
                    label5Value = "";
                }
                // On the post path, every label whose layout is visible needs a value, an "other"
                // village needs city text, and a visible label5 needs at least one choice. Labels
                // the server disabled keep their layouts as they were and pass. If all checks
                // hold, RecordPostActivity opens and this screen stays open.
                if (type.equalsIgnoreCase("post")) {
                    if (((!label1Value.isEmpty() && !label1Value.equalsIgnoreCase("Select " + label1Text)) || label1Layout.getVisibility() != View.VISIBLE) &&
                            ((!label2Value.isEmpty() && !label2Value.equalsIgnoreCase("Select " + label2Text)) || label2Layout.getVisibility() != View.VISIBLE) &&
                            ((!label3Value.isEmpty() && !label3Value.equalsIgnoreCase("Select " + label3Text)) || label3Layout.getVisibility() != View.VISIBLE) &&
                            ((!label4Value.isEmpty() && !label4Value.equalsIgnoreCase("Select " + label4Text)) || label4Layout.getVisibility() != View.VISIBLE) &&

                            ((!label4Value.equalsIgnoreCase("Others") && !label4Value.equalsIgnoreCase("Other")) || (!cityEditText.getText().toString().trim().isEmpty())) &&
                            (!label5Value.isEmpty()||label5Layout.getVisibility()!=View.VISIBLE)) {
                        Log.d("lebel4value",label4Value);
                        Intent intent = new Intent(context, RecordPostActivity.class);
                        intent.putExtra("label1Value", label1Value);
                        intent.putExtra("label2Value", label2Value);
                        intent.putExtra("label3Value", label3Value);
                        intent.putExtra("label4Value", label4Value);
                        intent.putExtra("label5Value", label5Value);
                        intent.putExtra("otherCity", otherCity);
                        intent.putExtra("eventID", eventId);
                        intent.putExtra("departmentID", departmentId);
                        intent.putExtra("name", name);
                        startActivity(intent);
                    } else {
                        // The checks run in the same order as the condition above, so only the
                        // first missing field is named in the toast.
                        if ((label1Value.isEmpty() || label1Value.equalsIgnoreCase("Select " + label1Text)) && label1Layout.getVisibility() == View.VISIBLE) {
                            Toast.makeText(context, "Please Select " + label1Text, Toast.LENGTH_SHORT).show();
                        } else if ((label2Value.isEmpty() || label2Value.equalsIgnoreCase("Select " + label2Text)) && label2Layout.getVisibility() == View.VISIBLE) {
                            Toast.makeText(context, "Please Select " + label2Text, Toast.LENGTH_SHORT).show();
                        } else if ((label3Value.isEmpty() || label3Value.equalsIgnoreCase("Select " + label3Text)) && label3Layout.getVisibility() == View.VISIBLE) {
                            Toast.makeText(context, "Please Select " + label3Text, Toast.LENGTH_SHORT).show();
                        } else if ((label4Value.isEmpty() || label4Value.equalsIgnoreCase("Select " + label4Text)) && label4Layout.getVisibility() == View.VISIBLE) {
                            Toast.makeText(context, "Please Select " + label4Text, Toast.LENGTH_SHORT).show();
                        }
                        else if ((label4Value.equalsIgnoreCase("Others") || label4Value.equalsIgnoreCase("Other")) && (cityEditText.getText().toString().trim().isEmpty())) {
                            Toast.makeText(context, "Please Enter " + label4Text, Toast.LENGTH_SHORT).show();
                        }
                        else if ((label5Value.isEmpty() && label5Layout.getVisibility() == View.VISIBLE)){
                            Toast.makeText(context, "Please Select " + label5Text, Toast.LENGTH_SHORT).show();
                        }
                    }

                } else {
                    // Outside the post path there is no validation: the values, the open-search
                    // text and an empty type go back to the caller with RESULT_OK, and this screen
                    // closes. otherCity is not part of this result.
                    Log.d("lebel4value1",label4Value);
                    Intent intent = new Intent();
                    intent.putExtra("label1Value", label1Value);
                    intent.putExtra("label2Value", label2Value);
                    intent.putExtra("label3Value", label3Value);
                    intent.putExtra("label4Value", label4Value);
                    intent.putExtra("label5Value", label5Value);
                    intent.putExtra("eventID", eventId);
                    intent.putExtra("departmentID", departmentId);
                    intent.putExtra("name", name);
                    intent.putExtra("type", "");
                    intent.putExtra("opensearch", openSearch);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_location);
        context = this;
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        riderId = PrefsHelper.getString2("riderID","",context);
        eventId = getIntent().getStringExtra("eventID");
        departmentId = getIntent().getStringExtra("departmentID");
        name = getIntent().getStringExtra("name");
        type = getIntent().getStringExtra("type");
        noteLayout = findViewById(R.id.ll_note);
        noteTextView = findViewById(R.id.tv_note);
        limitLayout = findViewById(R.id.rl_limit);
        noDataTextView = findViewById(R.id.tv_nodata);
        mainLayout = findViewById(R.id.ll_main);
        // Hidden until fetchPostSettings sees posting enabled, so no form appears while the
        // settings are loading or after they fail to load.
        mainLayout.setVisibility(View.GONE);
        label1TextView = findViewById(R.id.tv_label1);
        label2TextView = findViewById(R.id.tv_label2);
        label3TextView = findViewById(R.id.tv_label3);
        label4TextView = findViewById(R.id.tv_label4);
        openSearchLayout = findViewById(R.id.ll_opensearch);
        openSearchEditText = findViewById(R.id.et_opensearch);
        titleTextView = findViewById(R.id.tv_title);
        searchTextView = findViewById(R.id.tv_search);
        label1Layout = findViewById(R.id.rl_label1);
        label2Layout = findViewById(R.id.rl_label2);
        label3Layout = findViewById(R.id.rl_label3);
        label4Layout = findViewById(R.id.rl_label4);
        label5Layout = findViewById(R.id.rl_label5);
        label1Spinner = findViewById(R.id.spin_label1);
        label2Spinner = findViewById(R.id.spin_label2);
        label3Spinner = findViewById(R.id.spin_label3);
        label4Spinner = findViewById(R.id.spin_label4);
        cityEditText = findViewById(R.id.et_city);
        otherCityLayout = findViewById(R.id.rl_other_city);
        categoryTextView = findViewById(R.id.tv_category);
        // The searchable spinner is given an empty title for its search dialog.
        label4Spinner.setDialogTitle("");
        // Only puts the request on the queue; its callbacks run on the main thread after onCreate
        // returns, so every view and listener set below is ready before they fire.
        new FetchSettingsTask().execute();

        titleTextView.setText(name);
        // The post path hides the open-search field and relabels the button; the other path keeps
        // the field, and its text is returned with the result.
        if (type.equalsIgnoreCase("post")) {
            openSearchLayout.setVisibility(View.GONE);
            searchTextView.setText("Proceed");
        } else {
            openSearchLayout.setVisibility(View.VISIBLE);
        }

        // Choosing a real label1 value loads the label2 list with the key "state"; selecting the
        // placeholder does nothing.
        label1Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedValue = parent.getItemAtPosition(position).toString();
                // Skipped for the first real choice (stateSelected is still false), so the
                // automatic preselection of a saved state keeps the prefilled district, taluk and
                // village text views and the lists PrefillLocationTask loaded. Later choices reset
                // the lower levels to their placeholders and hide those text views.
                if(stateSelected){
                    label2Spinner.setSelection(0);
                    label3Spinner.setSelection(0);
                    label4Spinner.setSelection(0);
                    label2TextView.setVisibility(View.GONE);
                    label3TextView.setVisibility(View.GONE);
                    label4TextView.setVisibility(View.GONE);
                    // label2Items also gets its placeholder, so it is not left empty when the
                    // loadSubFilter call below does not run.
                    label2Items.clear();
                    label3Items.clear();
                    label4Items.clear();
                    label2Items.add("Select " + label2Text);
                    label3Items.add("Select " + label3Text);
                    label4Items.add("Select " + label4Text);
                    if (label2Adapter != null) label2Adapter.notifyDataSetChanged();
                    if (label3Adapter != null) label3Adapter.notifyDataSetChanged();
                    if (label4Adapter != null) label4Adapter.notifyDataSetChanged();
                }
                // stateSelected is set only here, after a real value, so the placeholder selection
                // made when the adapter is attached never counts.
                if (!selectedValue.equalsIgnoreCase("Select " + label1Text)) {
                    label1TextView.setVisibility(View.GONE);
                    loadSubFilter("state", selectedValue, label2Items, label2Adapter, label2Text, "");
                    stateSelected = true;
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // A real district choice resets the lower spinners, loads the label3 list with the key
        // "district" and hides the prefilled text views, so the spinners' values are used from
        // then on.
        label2Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedValue = parent.getItemAtPosition(position).toString();
                if (!selectedValue.equalsIgnoreCase("Select " + label2Text)) {
                    label2TextView.setVisibility(View.GONE);

                    label3Spinner.setSelection(0);
                    label4Spinner.setSelection(0);
                    loadSubFilter("district", selectedValue, label3Items, label3Adapter, label3Text, "");
                    label3TextView.setVisibility(View.GONE);
                    label4TextView.setVisibility(View.GONE);

                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // A real label3 choice resets label4, loads its list with the key "Taluk" and hides the
        // prefilled label3 and label4 text.
        label3Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                String selectedValue = parent.getItemAtPosition(position).toString();
                if (!selectedValue.equalsIgnoreCase("Select " + label3Text)) {
                    label3TextView.setVisibility(View.GONE);
                    label4Spinner.setSelection(0);
                    loadSubFilter("Taluk", selectedValue, label4Items, label4Adapter, label4Text, "");
                    label4TextView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // "Other" or "Others" opens the city field. The placeholder shows the field again only
        // when a saved otherVillage exists, and any real village hides it; otherCity is read from
        // the field only when the search button is clicked.
        label4Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedValue = parent.getItemAtPosition(position).toString();
                if (selectedValue.equalsIgnoreCase("Others") || selectedValue.equalsIgnoreCase("Other")) {
                    label4TextView.setVisibility(View.GONE);
                    otherCityLayout.setVisibility(View.VISIBLE);
                } else if (selectedValue.equalsIgnoreCase("Select " + label4Text)) {
                    // The check on the text "null" matches how optString returns a JSON null in
                    // fetchPostSettings.
                    if (!otherVillage.isEmpty() && !otherVillage.equals("null")) {
                        otherCityLayout.setVisibility(View.VISIBLE);
                        cityEditText.setText(otherVillage);
                    } else {
                        otherCityLayout.setVisibility(View.GONE);

                    }
                } else {
                    label4TextView.setVisibility(View.GONE);
                    otherCityLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Both views use the onClick method above, which chooses what to do by view id.
        label5Layout.setOnClickListener(this);
        searchTextView.setOnClickListener(this);
    }
}
