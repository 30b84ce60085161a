/*
 * Shows a search or post filter screen whose labels come from the server and hands the chosen
 * values back to the caller as an activity result. onCreate reads the previous values and
 * identifiers from the launching intent, binds the views and calls loadFilterConfig. That call
 * shows each enabled label, fills label1 and label5 from the config response, and gives labels 2
 * to 4 only a placeholder. Labels 2 to 4 are cascading spinners whose lists loadSubFilterData
 * fetches with the keys "state", "district" and "Taluk" when the parent spinner changes;
 * FilterOptionsTask preloads them from the previous values. The item lists are shared with their
 * adapters, so filling a list and notifying the adapter is how a spinner gets new entries, and
 * index 0 of the spinner lists always holds the "Select <title>" placeholder.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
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
 * Acts as the click listener for three views: the label5 row, the search button and the
 * open-search button.
 */
public class SearchFilterActivity extends AppCompatActivity implements View.OnClickListener {
    @Override
    public boolean onSupportNavigateUp() {
        // Finishing here without calling setResult leaves the caller with the default cancelled
        // result and no data, unlike the two buttons handled in onClick.
        finish();
        return true;
    }
    /**
     * Set to this activity in onCreate and used for adapters, dialogs and the request queue.
     */
    Context context;
    /**
     * eventId and eventName come from the intent and are echoed back in both result intents;
     * eventType "post" hides the open-search row.
     */
    String eventId,eventName,eventType;
    LinearLayout mainLayout,openSearchLayout;
    TextView titleText;
    TextView searchButton;
    TextView openSearchButton;
    EditText openSearchEdit;
    /**
     * A label layout becomes visible only when the config response marks that label enabled;
     * otherCityLayout is shown while label4 holds "Others" or "Other".
     */
    RelativeLayout label1Layout,label2Layout,label3Layout,label4Layout,label5Layout,otherCityLayout;
    Spinner label1Spinner,label2Spinner,label3Spinner;
    SearchableSpinner label4Spinner;
    EditText cityEdit;
    /**
     * label2Text to label4Text show a value passed in from an earlier search; while one is
     * visible, the search button reads it instead of the spinner, and any real choice in the
     * matching spinner hides it again. categoryText holds label5's comma-separated choice or its
     * placeholder.
     */
    TextView label1Text,label2Text,label3Text,label4Text,categoryText;
    /**
     * Titles from the config response, used to build the "Select <title>" placeholder and to
     * recognise it when a spinner still shows no real choice.
     */
    String label1Title,label2Title,label3Title,label4Title,label5Title;
    /**
     * Each adapter wraps one of these lists directly, so clearing and refilling a list and then
     * calling notifyDataSetChanged is what refreshes its spinner. label5Items has no placeholder
     * because the multi-choice dialog lists it as is.
     */
    ArrayList<String> label1Items = new ArrayList<>();
    ArrayList<String> label2Items = new ArrayList<>();
    ArrayList<String> label3Items = new ArrayList<>();
    ArrayList<String> label4Items = new ArrayList<>();
    ArrayList<String> label5Items = new ArrayList<>();
    /**
     * Replaced in onCreate by the intent extras, so each can become null when the caller leaves an
     * extra out.
     */
    String label1Value="";
    String label2Value="";
    String label3Value="";
    String label4Value="";
    String label5Value="";
    /**
     * Prefilled into the open-search box in onCreate.
     */
    String openSearchQuery="";

    /**
     * Shared by every foreground request; each one overwrites it, and its response or error
     * listener dismisses whichever dialog the field holds at that moment.
     */
    ProgressDialog progressDialog;

    /**
     * Shows the dialog before setting its content view and background, and swallows the token
     * exception thrown when the window cannot be shown. Callers then call show() again on the
     * returned dialog.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);

        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }
    /**
     * Ticked item positions in the order they were ticked, which is the order the OK button writes
     * them out.
     */
    ArrayList<Integer> selectedIndices = new ArrayList<Integer>();
    boolean[] selectedCategoryFlags;

    /**
     * Rebuilds the ticks from the comma-separated text each time it opens, matching trimmed names
     * case-insensitively. Example: text "Music, Sports" with items [Art, Music, Sports] gives
     * flags [false, true, true] and selectedIndices [1, 2]; the placeholder text matches nothing,
     * so nothing starts ticked.
     */
    public void showMultiChoiceDialog(String previousSelectedLanguages) {

        final String[] items = new String[label5Items.size()];
        for (int i = 0; i < label5Items.size(); i++)
        {
            items[i] = label5Items.get(i).trim();
        }

        // Cleared because the list is a field kept between openings; rebuilding it from
        // categoryText is also what discards ticks made before a Cancel.
        selectedIndices.clear();
        selectedCategoryFlags = new boolean[items.length];

        String[] previousSelectedLangaugesList = previousSelectedLanguages.split(",");
        for (int j = 0; j < items.length; j++)
        {
            for (int k = 0; k < previousSelectedLangaugesList.length; k++)
            {
                if (previousSelectedLangaugesList[k].trim().equalsIgnoreCase(items[j])) {
                    selectedCategoryFlags[j] = true;
                    selectedIndices.add(j);
                }
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select "+label5Title);
        builder.setCancelable(false);
        // remove(Integer.valueOf(position)) removes the value, not the element at that index;
        // remove(int) would remove the wrong entry or throw.
        builder.setMultiChoiceItems(items, selectedCategoryFlags, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int position, boolean isSelected) {
                if (isSelected) {
                    selectedIndices.add(position);
                } else selectedIndices.remove(Integer.valueOf(position));
            }
        });
        // Joins ticked names with ", " in click order. Example: Music preselected, then Sports and
        // Art ticked gives [1, 2, 0] and "Music, Sports, Art"; with nothing ticked categoryText
        // becomes empty, which search sends as an empty label5 value.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StringBuilder builder = new StringBuilder();
                for (int j = 0; j < selectedIndices.size(); j++) {
                    builder.append(items[selectedIndices.get(j)]);
                    if (j != selectedIndices.size() - 1) {
                        builder.append(", ");
                    }
                }
                categoryText.setText("");
                categoryText.setText(builder.toString());
            }
        });
        // Cancel leaves categoryText unchanged, so the previous choice stays in force.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }


    /**
     * riderId comes from preferences and departmentId from the intent; both go to the config
     * endpoint. stateSelected stays false until label1 first gets a real choice, so the first
     * selection, including a restored one, does not wipe the lower spinners or their prefilled
     * texts.
     */
    String riderId,departmentId;
    boolean stateSelected;

    /**
     * Created only for enabled labels, so a disabled label leaves its adapter null.
     */
    ArrayAdapter label2Adapter,label3Adapter,label4Adapter;

    // fetchMode "inbackground" loads the data without a progress dialog
    public void loadSubFilterData(final String key, final String value, final ArrayList<String> myspinnerlist, final ArrayAdapter mspinner, final String title, final String fetchMode) {
        // A label the server disabled has no adapter and nothing to load.
        if (mspinner == null) return;
        // Any fetchMode other than "inbackground", including the empty string the spinner
        // listeners pass, shows a blocking dialog until the response or error arrives.
        if (!fetchMode.equalsIgnoreCase("inbackground"))
        {
            progressDialog = createProgressDialog(SearchFilterActivity.this);
            progressDialog.show();
        }
        // Posts the key and value along with the organization string and expects a JSON object
        // whose "data" array holds the child entries as strings.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.BASE_URL + "selectSubFilterData.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("response",response);
                        if (!fetchMode.equalsIgnoreCase("inbackground"))
                        {
                            progressDialog.dismiss();
                        }
                        try {
                            if (response != null)
                            {
                                // A body that is not JSON throws here, and the catch below leaves
                                // the list holding only the placeholder.
                                JSONObject jsonObj = new JSONObject(response);
                                // The list is reset to the placeholder before parsing, so entries
                                // for a previous parent never survive. Example: key "district",
                                // value "X" and data ["A","B"] give ["Select <title>", "A", "B"].
                                myspinnerlist.clear();
                                myspinnerlist.add("Select "+title);

                                // A missing or non-array "data" makes getJSONArray throw, which
                                // lands in the catch below.
                                if( jsonObj.getJSONArray("data")== null)
                                {
                                    return;
                                }
                                else
                                {
                                    JSONArray jsonarray = jsonObj.getJSONArray("data");
                                    // An empty array leaves just the placeholder in the spinner.
                                    if (jsonarray.length() <= 0) {
                                        mspinner.notifyDataSetChanged();
                                        return;
                                    } else {
                                        for (int i = 0; i < jsonarray.length(); i++) {
                                            String myvalue = jsonarray.getString(i);
                                            myspinnerlist.add(myvalue);
                                        }
                                    }
                                }
                            }
                            else
                            {
                                myspinnerlist.clear();
                                myspinnerlist.add("Select "+title);
                                Log.d("spindata","bbb"+myspinnerlist.size());
                            }
                            // Only this notify, the one for an empty list, or the one in the
                            // JSONException path, makes the spinner show the new list.
                            mspinner.notifyDataSetChanged();
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                            // The catch path also resets the list so the spinner never shows a
                            // half-parsed list.
                            myspinnerlist.clear();
                            myspinnerlist.add("Select "+title);
                            mspinner.notifyDataSetChanged();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the list and spinner keep their previous entries;
                // only the dialog is dismissed.
                if (!fetchMode.equalsIgnoreCase("inbackground"))
                {
                    progressDialog.dismiss();
                }
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("key",key);
                params.put("value",value);
                params.put("whichapp",getResources().getString(R.string.organization));
                Log.d("spinparams",""+params);
                return params;
            }

        };
        // Caching is off so every parent change asks the server again.
        stringRequest.setShouldCache(false);
        RequestManager.getInstance(context).addToRequestQueue(stringRequest);
    }
    public void loadFilterConfig()
    {
        // Without a network nothing is requested, so mainLayout stays hidden and no label is
        // shown.
        boolean isnetconnected = NetworkUtil.isNetworkAvailable(this);
        if (isnetconnected)
        {
            progressDialog = createProgressDialog(SearchFilterActivity.this);
            progressDialog.show();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.FILTER_OPTIONS_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("vidrespo",response);
                            // The dialog is dismissed before parsing so a parse failure cannot
                            // leave it on screen.
                            progressDialog.dismiss();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Nothing is shown unless "upload" is "true"; a missing "upload"
                                // key throws and is only logged, leaving mainLayout hidden.
                                if(jsonObject.getString("upload").trim().equalsIgnoreCase("true"))
                                {

                                    // An absent enable flag defaults to "0", so a label is shown
                                    // only when the server sends exactly "1".
                                    if (jsonObject.optString("label1Enable", "0").equalsIgnoreCase("1"))
                                    {
                                        label1Layout.setVisibility(View.VISIBLE);
                                        label1Title = jsonObject.optString("label1Text", "") ;

                                        if(jsonObject.getJSONArray("label1Data")== null)
                                        {
                                            // no data
                                        }
                                        else
                                        {
                                            JSONArray jsonarray = jsonObject.getJSONArray("label1Data");
                                            // label1 gets its full list from this response, with
                                            // the placeholder at index 0.
                                            label1Items.clear();
                                            label1Items.add("Select "+label1Title);
                                            if (jsonarray.length() <= 0) {
                                                // no data
                                            } else {
                                                for (int i = 0; i < jsonarray.length(); i++) {
                                                    String myvalue = jsonarray.getString(i);
                                                    label1Items.add(myvalue);
                                                }
                                            }
                                        }

                                        // The adapter is set after the list is filled, and the
                                        // passed-in label1Value is restored by position. Example:
                                        // label1Value "Kerala" and items ["Select State",
                                        // "Kerala"] select index 1, which fires the label1
                                        // listener and loads label2's list.
                                        ArrayAdapter myadapter = new ArrayAdapter<String>(context,R.layout.spinner_item2,label1Items);
                                        myadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        label1Spinner.setAdapter(myadapter);
                                        // contains is case-sensitive while the loop compares
                                        // case-insensitively, so only an exact match restores a
                                        // selection; a null label1Value matches nothing.
                                        if (label1Items.contains(label1Value)) {
                                            for (int i = 0; i < label1Items.size(); i++)
                                            {
                                                if (label1Items.get(i).equalsIgnoreCase(label1Value))
                                                {
                                                    label1Spinner.setSelection(i);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    // Labels 2 to 4 start with only their placeholder; their real
                                    // entries arrive through loadSubFilterData.
                                    if (jsonObject.optString("label2Enable", "0").equalsIgnoreCase("1")) {
                                        label2Layout.setVisibility(View.VISIBLE);
                                        label2Title = jsonObject.optString("label2Text", "");
                                        label2Items.add("Select "+label2Title);

                                        label2Adapter = new ArrayAdapter<String>(context,R.layout.spinner_item2,label2Items);
                                        label2Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        label2Spinner.setAdapter(label2Adapter);
                                    }
                                    if (jsonObject.optString("label3Enable", "0").equalsIgnoreCase("1")) {
                                        label3Layout.setVisibility(View.VISIBLE);
                                        label3Title = jsonObject.optString("label3Text", "");
                                        label3Items.add("Select "+label3Title);

                                        label3Adapter = new ArrayAdapter<String>(context,R.layout.spinner_item2,label3Items);
                                        label3Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        label3Spinner.setAdapter(label3Adapter);
                                    }
                                    if (jsonObject.optString("label4Enable", "0").equalsIgnoreCase("1")) {
                                        label4Layout.setVisibility(View.VISIBLE);
                                        label4Title = jsonObject.optString("label4Text", "");
                                        label4Items.add("Select "+label4Title);

                                        label4Adapter = new ArrayAdapter<String>(context,R.layout.spinner_item2,label4Items);
                                        label4Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        label4Spinner.setAdapter(label4Adapter);
                                    }

                                    if (jsonObject.optString("label5Enable", "0").equalsIgnoreCase("1")) {
                                        label5Layout.setVisibility(View.VISIBLE);
                                        label5Title = jsonObject.optString("label5Text", "");
                                        // The value passed in is shown as is, so
                                        // showMultiChoiceDialog can re-tick those names when the
                                        // row is tapped.
                                        if (label5Value != null && !label5Value.isEmpty())
                                        {
                                            categoryText.setText(label5Value);
                                        }
                                        else
                                        {
                                            categoryText.setText("Select "+label5Title);
                                        }


                                        if(jsonObject.getJSONArray("label5Data")== null)
                                        {
                                            // no data
                                        }
                                        else
                                        {
                                            // label5Items is cleared first so only this response's
                                            // names reach the dialog.
                                            JSONArray jsonarray = jsonObject.getJSONArray("label5Data");
                                            label5Items.clear();
                                            if (jsonarray.length() <= 0) {
                                                // no data
                                            } else {
                                                for (int i = 0; i < jsonarray.length(); i++) {
                                                    String myvalue = jsonarray.getString(i);
                                                    label5Items.add(myvalue);
                                                }
                                            }
                                        }
                                    }

                                    // The form appears only after a successful config response.
                                    mainLayout.setVisibility(View.VISIBLE);

                                    // Started only after the adapters above exist, so the preload
                                    // calls find non-null adapters for the enabled labels.
                                    FilterOptionsTask filterOptionsTask = new FilterOptionsTask();
                                    filterOptionsTask.execute();

                                }
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }


                        }
                    },
                    new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressDialog.dismiss();
                        }
                    })
            {
                @Override
                protected Map<String, String> getParams() {
                    // Identifies the event, department and rider whose filter options the server
                    // returns.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("eventID",eventId);
                    params.put("departmentID",departmentId);
                    params.put("riderID",riderId);
                    params.put("whichapp",getResources().getString(R.string.organization));
                    Log.e("RiderParams===",params.toString());
                    return params;
                }

            };

            // The default timeout, a negative retry count and a backoff of 1 mean the config
            // request is sent once and never retried.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, -1,
                    1f));
            // Caching is off so each opening of the screen reads the current configuration.
            stringRequest.setShouldCache(false);
            RequestManager.getInstance(context).addToRequestQueue(stringRequest);
        }
    }

    /**
     * Preloads the district and taluk lists from the values passed in, so the lower spinners
     * already hold entries matching the prefilled texts.
     */
    private class FilterOptionsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // The keys match those the label2 and label3 listeners send, so the preload fetches
            // the same lists a user choice would. doInBackground only queues the requests; their
            // listeners run later when responses arrive.
            if (label2Value != null && !label2Value.isEmpty())
            {
                loadSubFilterData("district", label2Value, label3Items, label3Adapter, label3Title,"inbackground");
            }
            if (label3Value != null && !label3Value.isEmpty())
            {
                loadSubFilterData("Taluk", label3Value, label4Items, label4Adapter, label4Title,"inbackground");
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);



        }
    }

    @Override
    public void onClick(View view) {

        // Three buttons share this handler; each one that returns a result sets it before finish
        // so the caller receives it.
        switch(view.getId()) {

            case R.id.rl_label5:
                // A blank category text is passed as an empty string, and the placeholder text
                // matches no item, so in both cases the dialog opens with nothing ticked.
                String selectedValueString = "";
                if (!categoryText.getText().toString().trim().isEmpty()) {
                    selectedValueString = categoryText.getText().toString().trim();
                }
                showMultiChoiceDialog(selectedValueString);
                break;

            case R.id.tv_opensearch:
                // Open search returns only the typed query, with every label value empty, so the
                // caller searches by text alone.
                String qry = openSearchEdit.getText().toString().trim();
                Intent returnIntent2 = new Intent();
                returnIntent2.putExtra("label1Value","");
                returnIntent2.putExtra("label2Value", "");
                returnIntent2.putExtra("label3Value", "");
                returnIntent2.putExtra("label4Value", "");
                returnIntent2.putExtra("label5Value", "");
                returnIntent2.putExtra("eventID",eventId);
                returnIntent2.putExtra("departmentID",departmentId);
                returnIntent2.putExtra("name",eventName);
                returnIntent2.putExtra("type","");
                returnIntent2.putExtra("opensearch",qry);
                setResult(Activity.RESULT_OK, returnIntent2);

                // Resets the spinners, lists and texts of this screen after the result is set; the
                // result intent is unaffected.
                label1Spinner.setSelection(0);
                label2Spinner.setSelection(0);
                label3Spinner.setSelection(0);
                label4Spinner.setSelection(0);
                label2Text.setVisibility(View.GONE);
                label3Text.setVisibility(View.GONE);
                label4Text.setVisibility(View.GONE);

                label2Items.clear();
                label3Items.clear();
                label4Items.clear();
                label2Items.add("Select " + label2Title);
                label3Items.add("Select " + label3Title);
                label4Items.add("Select " + label4Title);

                // Adapters are null for disabled labels, hence the checks.
                if (label2Adapter != null) label2Adapter.notifyDataSetChanged();
                if (label3Adapter != null) label3Adapter.notifyDataSetChanged();
                if (label4Adapter != null) label4Adapter.notifyDataSetChanged();

                categoryText.setText("Select "+label5Title);

                finish();
                break;

            case R.id.tv_search:
                // A spinner with no adapter returns null here, which becomes an empty string.
                String label1Selected = label1Spinner.getSelectedItem() != null ? label1Spinner.getSelectedItem().toString() : "";
                String label2Selected;
                // A visible prefilled text means the user has not changed that level, so its value
                // wins over the spinner's current item.
                if (label2Text.getVisibility() == View.VISIBLE)
                {
                    label2Selected = label2Text.getText().toString().trim();
                }
                else
                {
                    label2Selected = label2Spinner.getSelectedItem() != null ? label2Spinner.getSelectedItem().toString() : "";
                }

                String label3Selected;
                if (label3Text.getVisibility() == View.VISIBLE)
                {
                    label3Selected = label3Text.getText().toString().trim();
                }
                else
                {
                    label3Selected = label3Spinner.getSelectedItem() != null ? label3Spinner.getSelectedItem().toString() : "";
                }

                String label4Selected;
                if (label4Text.getVisibility() == View.VISIBLE)
                {
                    label4Selected = label4Text.getText().toString().trim();
                }
                else
                {
                    label4Selected = label4Spinner.getSelectedItem() != null ? label4Spinner.getSelectedItem().toString() : "";
                }

                String label5Selected = categoryText.getText().toString().trim();

                // Placeholders become empty strings. Example: with label2Title "District", a
                // spinner still on "Select District" sends "" for label2Value.
                if (label1Selected.equalsIgnoreCase("Select "+label1Title)) {
                    label1Selected = "";
                }
                if (label2Selected.equalsIgnoreCase("Select "+label2Title)) {
                    label2Selected = "";
                }
                if (label3Selected.equalsIgnoreCase("Select "+label3Title)) {
                    label3Selected = "";
                }
                if (label4Selected.equalsIgnoreCase("Select "+label4Title)) {
                    label4Selected = "";
                }
                // This runs after the placeholder check, so "Others" or "Other" in label4 is
                // replaced by the typed city, which may itself be empty.
                if (label4Selected.equalsIgnoreCase("others") || label4Selected.equalsIgnoreCase("other")) {
                    label4Selected = cityEdit.getText().toString().trim();
                }
                if (label5Selected.equalsIgnoreCase("Select "+label5Title)) {
                    label5Selected = "";
                }
                Log.d("lebel4value1",label4Selected);

                // type is always sent empty and opensearch empty, so the caller treats this as a
                // label search.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("label1Value",label1Selected);
                returnIntent.putExtra("label2Value", label2Selected);
                returnIntent.putExtra("label3Value", label3Selected);
                returnIntent.putExtra("label4Value", label4Selected);
                returnIntent.putExtra("label5Value", label5Selected);
                returnIntent.putExtra("eventID",eventId);
                returnIntent.putExtra("departmentID",departmentId);
                returnIntent.putExtra("name",eventName);
                returnIntent.putExtra("type","");
                returnIntent.putExtra("opensearch","");
                setResult(Activity.RESULT_OK, returnIntent);

                // Clears the open-search box so a later reopening of this instance does not carry
                // the query.
                openSearchEdit.setText("");
                finish();
                break;

        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_filter);
        context = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        // Defaults to an empty string when no rider is stored.
        riderId = PrefsHelper.getString("riderID","",context);

        // These extras can be null; eventType is dereferenced below, so callers must pass "type".
        eventId = getIntent().getStringExtra("eventID");
        departmentId = getIntent().getStringExtra("departmentID");
        eventName = getIntent().getStringExtra("name");
        eventType = getIntent().getStringExtra("type");

        label1Value = getIntent().getStringExtra("label1Value");
        label2Value = getIntent().getStringExtra("label2Value");
        label3Value = getIntent().getStringExtra("label3Value");
        label4Value = getIntent().getStringExtra("label4Value");
        label5Value = getIntent().getStringExtra("label5Value");
        openSearchQuery = getIntent().getStringExtra("opensearch");

        openSearchButton = findViewById(R.id.tv_opensearch);

        label1Text = findViewById(R.id.tv_label1);
        label2Text = findViewById(R.id.tv_label2);
        label3Text = findViewById(R.id.tv_label3);
        label4Text = findViewById(R.id.tv_label4);

        // label1Text always stays hidden; labels 2 to 4 show their passed value unless it is null,
        // empty or the literal text "null".
        label1Text.setVisibility(View.GONE);
        label2Text.setVisibility(View.GONE);
        label3Text.setVisibility(View.GONE);
        label4Text.setVisibility(View.GONE);
        if (label2Value != null)
        {
            if (!label2Value.equals("null") && !label2Value.isEmpty())
            {
                label2Text.setText(label2Value);
                label2Text.setVisibility(View.VISIBLE);
            }
        }
        if (label3Value != null)
        {
            if (!label3Value.equals("null") && !label3Value.isEmpty())
            {
                label3Text.setText(label3Value);
                label3Text.setVisibility(View.VISIBLE);
            }
        }
        if (label4Value != null)
        {
            if (!label4Value.equals("null") && !label4Value.isEmpty())
            {
                label4Text.setText(label4Value);
                label4Text.setVisibility(View.VISIBLE);
            }
        }

        // Hidden until a successful config response makes it visible.
        mainLayout = findViewById(R.id.ll_main);
        mainLayout.setVisibility(View.GONE);
        label1Text = findViewById(R.id.tv_label1);
        label2Text = findViewById(R.id.tv_label2);
        label3Text = findViewById(R.id.tv_label3);
        label4Text = findViewById(R.id.tv_label4);

        openSearchLayout = findViewById(R.id.ll_opensearch);
        openSearchEdit = findViewById(R.id.et_opensearch);
        titleText = findViewById(R.id.tv_title);
        searchButton = findViewById(R.id.tv_search);
        label1Layout = findViewById(R.id.rl_label1);
        label2Layout = findViewById(R.id.rl_label2);
        label3Layout = findViewById(R.id.rl_label3);
        label4Layout = findViewById(R.id.rl_label4);
        label5Layout = findViewById(R.id.rl_label5);

        label1Spinner = findViewById(R.id.spin_label1);
        label2Spinner = findViewById(R.id.spin_label2);
        label3Spinner = findViewById(R.id.spin_label3);
        label4Spinner = findViewById(R.id.spin_label4);
        // An empty title for the searchable spinner's dialog.
        label4Spinner.setDialogTitle("");

        cityEdit = findViewById(R.id.et_city);
        otherCityLayout = findViewById(R.id.rl_other_city);

        categoryText = findViewById(R.id.tv_category);

        openSearchEdit.setText(openSearchQuery);

        // Called after the views it touches are bound; the spinner listeners below are set after
        // this call, while the adapters and restored selection come from the config response,
        // handled asynchronously.
        loadFilterConfig();

        titleText.setText(eventName);
        // "post" hides open search and relabels the search button "Submit"; any other type shows
        // the open-search row.
        if (eventType.equalsIgnoreCase("post"))
        {
            openSearchLayout.setVisibility(View.GONE);
            searchButton.setText("Submit");
        }
        else
        {
            openSearchLayout.setVisibility(View.VISIBLE);
        }

        // After the first real choice, each later change of label1 clears labels 2 to 4 back to
        // their placeholders and hides the prefilled texts before loading the new state's
        // districts list.
        label1Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String item = parent.getItemAtPosition(position).toString();
                if (stateSelected)
                {
                    label2Spinner.setSelection(0);
                    label3Spinner.setSelection(0);
                    label4Spinner.setSelection(0);
                    label2Text.setVisibility(View.GONE);
                    label3Text.setVisibility(View.GONE);
                    label4Text.setVisibility(View.GONE);
                    label2Items.clear();
                    label3Items.clear();
                    label4Items.clear();
                    label2Items.add("Select "+label2Title);
                    label3Items.add("Select "+label3Title);
                    label4Items.add("Select "+label4Title);
                    if (label2Adapter != null) label2Adapter.notifyDataSetChanged();
                    if (label3Adapter != null) label3Adapter.notifyDataSetChanged();
                    if (label4Adapter != null) label4Adapter.notifyDataSetChanged();
                }
                // Selecting the placeholder loads nothing, so the initial selection fired when the
                // adapter is set does not hit the server.
                if (!item.equalsIgnoreCase("Select "+label1Title))
                {
                    stateSelected = true;
                    loadSubFilterData("state", item, label2Items, label2Adapter, label2Title,"");
                }

            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // A real label2 choice hides its prefilled text, resets labels 3 and 4 to index 0 and
        // loads label3's list for the chosen value; label4's list keeps its current entries.
        label2Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String item = parent.getItemAtPosition(position).toString();
                // The placeholder choice leaves everything alone, so a prefilled label2 text
                // survives the initial selection callback.
                if (!item.equalsIgnoreCase("Select "+label2Title))
                {
                    label2Text.setVisibility(View.GONE);
                    label3Spinner.setSelection(0);
                    label4Spinner.setSelection(0);
                    loadSubFilterData("district", item, label3Items, label3Adapter, label3Title,"");
                    label3Text.setVisibility(View.GONE);
                    label4Text.setVisibility(View.GONE);
                }

            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // A real label3 choice resets label4 and loads its list for the chosen value, hiding both
        // prefilled texts.
        label3Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String item = parent.getItemAtPosition(position).toString();
                if (!item.equalsIgnoreCase("Select "+label3Title))
                {
                    label3Text.setVisibility(View.GONE);
                    label4Spinner.setSelection(0);
                    loadSubFilterData("Taluk", item, label4Items, label4Adapter, label4Title,"");
                    label4Text.setVisibility(View.GONE);
                }

            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // "Others" or "Other" shows the free-text city field, which search then sends in place of
        // the label4 item.
        label4Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String item = parent.getItemAtPosition(position).toString();
                if (item.equalsIgnoreCase("Others") || item.equalsIgnoreCase("Other"))
                {
                    label4Text.setVisibility(View.GONE);
                    otherCityLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    // The placeholder leaves a prefilled label4 text visible; any other choice
                    // hides it, and the city field is hidden for every non-other choice.
                    if (!item.equalsIgnoreCase("Select "+label4Title))
                    {
                        label4Text.setVisibility(View.GONE);
                    }
                    otherCityLayout.setVisibility(View.GONE);
                }

            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // onClick tells the three views apart by their ids.
        label5Layout.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        openSearchButton.setOnClickListener(this);
    }
}
