/*
 * Lists the activity-import sources for one challenge and lets the user connect, sync, switch
 * import mode or disconnect each one, and also posts suggestions for new sources. onCreate reads
 * the rider id from preferences and the event and department ids from the launching intent, then
 * loadSports fetches the source rows and tags each with a connection flag taken from stored access
 * codes or from the server's Garmin flag. Row taps come back through the ImportAdapter listener
 * callbacks, which use the row's category string to pick a sync request, a connect screen or a
 * confirmation dialog. A broadcast receiver registered in onPause reloads the list, and onDestroy
 * unregisters it and stops the list queue.
 */
package com.campus.life.app.lcSports.home;

import app.util.PrefsHelper;
import app.util.NetworkUtil;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import app.challenge.model.ChallengeDetails;
import com.campus.life.app.homeScreenNew.HomeScreenV2;
import com.campus.life.app.lcSports.Googlefit1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the adapter's ImportActionListener: onCreate hands this activity to the adapter, and row
 * actions come back into onImportAction and onImportSelected.
 */
public class ImportActivity extends AppCompatActivity implements ImportAdapter.ImportActionListener {

    /**
     * Holds this activity itself and is assigned in onCreate before any helper, dialog or request
     * uses it, so toasts and dialogs built from it belong to this screen.
     */
    Context context;

    /**
     * Both ids come from the launching intent's extras. They are sent with every request and
     * forwarded to each connect screen, and a missing extra leaves them null.
     */
    String eventId, departmentId;
    /**
     * Read once in onCreate and then reused: it is sent as rider_id in the POSTs and appended to
     * the GET URLs of the Garmin calls.
     */
    String riderId;

    /**
     * Replaced by the intent's name extra in onCreate and shown in the title text view.
     */
    String activityName = "";
    private TextView nameView;
    private TextView descriptionView;
    private TextView submitView;
    EditText appNameInput;
    EditText weblinkInput;

    CardView suggestionCard;
    /**
     * Cached copies of the stored access codes, refreshed by loadSports. onImportSelected re-reads
     * the strava and fitbit codes before deciding, but syncGoogleFit uses the googlefit copy as it
     * was at the last load.
     */
    String stravaAccessCode = "", fitbitAccessCode = "", googleFitAccessCode = "", garminAccessCode = "";
    /**
     * Flags of 1 or 0 that are copied into each row's level. The first three are derived from the
     * access codes in loadSports, while garminLoggedIn is parsed from the list response and stays
     * 0 until that response arrives.
     */
    int stravaConnected = 0, fitbitConnected = 0, googleFitConnected = 0, garminLoggedIn = 0;

    private RecyclerView sportsRecycler;
    private ImportAdapter adapter;
    /**
     * Shared with the adapter by reference, so it is always cleared and refilled in place and
     * followed by notifyDataSetChanged, and the field is never replaced.
     */
    private List<ChallengeDetails> sportsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.importactivity_layout);
        context = ImportActivity.this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar is non-null here because the toolbar was just installed as the
        // action bar, and the up arrow it enables is handled by onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        riderId = PrefsHelper.getString2("riderID", "acmesport", context);

        // Getting Intent
        Intent intent = getIntent();
        // Read without defaults; these values pass unchanged into the request parameters and the
        // extras of every connect screen.
        eventId = intent.getStringExtra("eventID");
        activityName = intent.getStringExtra("name");
        departmentId = intent.getStringExtra("departmentID");

        // Casting layout
        nameView = findViewById(R.id.tv_name);
        descriptionView = findViewById(R.id.import_descrip);
        appNameInput = findViewById(R.id.appname);
        weblinkInput = findViewById(R.id.weblink);
        submitView = findViewById(R.id.submit);
        suggestionCard = findViewById(R.id.suggcard);
        sportsRecycler = findViewById(R.id.rcvAllSports);

        // The list is created before the adapter so that the adapter and loadSports work on the
        // same instance.
        sportsList = new ArrayList<>();

        sportsRecycler.setLayoutManager(new LinearLayoutManager(context));
        // Passing this activity as the listener is what sends row actions back into onImportAction
        // and onImportSelected.
        adapter = new ImportAdapter(context, sportsList, this);
        sportsRecycler.setAdapter(adapter);

        nameView.setText(activityName);

        // The first load happens here. Later reloads come from the broadcast receiver, a confirmed
        // strava or fitbit disconnect, or a successful Garmin stop.
        loadSports();

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Nothing is sent while offline; the helper shows its no-network message instead.
                if (NetworkUtil.isNetworkAvailable(context)) {

                    // Captured as finals at tap time, so the request sends what the fields held at
                    // the moment of the tap even if the user keeps typing.
                    final String appName = appNameInput.getText().toString().trim();
                    final String weblink = weblinkInput.getText().toString().trim();

                    final ProgressDialog progressDialog = new ProgressDialog(context);
                    progressDialog.setMessage("Please wait...");
                    progressDialog.show();

                    // Each submission builds its own request queue; only the list load reuses a
                    // stored queue.
                    RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
                    StringRequest stringRequest = new StringRequest(Request.Method.POST,
                            Config.IMPORT_SUGGESTION_URL,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {

                                    Log.d("importsubmitrespo", response);
                                    progressDialog.dismiss();

                                    try {
                                        JSONObject json = new JSONObject(response);
                                        // status is read as a JSON boolean. Only on true are both
                                        // inputs cleared, while the server message is toasted in
                                        // either case. A missing status or message key lands in
                                        // the catch, and then the already dismissed progress
                                        // dialog is the only feedback.
                                        if (json.getBoolean("status")) {
                                            appNameInput.getText().clear();
                                            weblinkInput.getText().clear();
                                            Toast.makeText(context, json.getString("message").trim(), Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(context, json.getString("message").trim(), Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Log.e("err", "" + error.getMessage());
                                    progressDialog.dismiss();
                                }
                            }
                    ) {
                        @Override
                        protected Map<String, String> getParams() {
                            // Volley calls this when it encodes the POST body: text1 carries the
                            // trimmed app name and text2 the trimmed web link.
                            Map<String, String> map = new HashMap<>();
                            map.put("rider_id", riderId);
                            map.put("challengeID", eventId);
                            map.put("departmentID", departmentId);
                            map.put("text1", appName);
                            map.put("text2", weblink);
                            // whichapp comes from the organization string resource, the same value
                            // that the other POSTs in this class send.
                            map.put("whichapp", getResources().getString(R.string.organization));
                            Log.d("importsuggParams", map.toString());
                            return map;
                        }
                    };
                    queue.add(stringRequest);
                    // The retry policy passes a zero initial timeout, -1 retries and a backoff
                    // multiplier of 1, and caching is switched off so each tap goes to the server.
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1));
                    stringRequest.setShouldCache(false);
                }else {
                    NetworkUtil.showNoNetworkMessage(context);
                }
            }
        });

        // Created here but registered only in onPause. Each broadcast rebuilds the list, and
        // loadSports re-reads the stored access codes when it does.
        syncReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadSports();
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the shared list queue halts its dispatchers once the screen is gone. The null
        // check covers the case where no list load ever ran, because the queue is created lazily
        // and only when online.
        unregisterReceiver(syncReceiver);
        if (listRequestQueue != null) {
            listRequestQueue.stop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Registered when the screen pauses, so broadcasts that arrive while this screen is not in
        // front trigger loadSports. onCreate has already created the receiver by this point.
        IntentFilter intentFilter = new IntentFilter("com.cykul.update_importActivity");
        // From TIRAMISU the overload that takes flags is available, and RECEIVER_NOT_EXPORTED
        // keeps out broadcasts from other apps; older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(syncReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
        } else
            registerReceiver(syncReceiver, intentFilter);
    }

    BroadcastReceiver syncReceiver;

    /**
     * Lets every list load share one queue that onDestroy can stop. It is created lazily on the
     * first online load, so it may still be null.
     */
    private RequestQueue listRequestQueue;

    @Override
    public boolean onSupportNavigateUp() {
        // Treats the toolbar's up arrow as a back press, and returning true tells the framework
        // the navigation was handled.
        onBackPressed();
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 10 is handled; results for any other code pass through with no effect.
        switch (requestCode) {
            case 10: { // permission were requested
                // Limits the settings dialog to one per callback. For example, if two permissions
                // are both denied with never-ask-again set, the first shows the dialog and the
                // second is skipped.
                boolean dialogShown = false;
                int count = permissions.length;

                //Permission Callback
                for (int i = 0; i < count; i++) {
                    String permission = permissions[i];
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {

                        // A false rationale after a denial means the system will not prompt again,
                        // so the app settings screen is the only place left to grant the
                        // permission.
                        boolean showRationale = shouldShowRequestPermissionRationale(permission);
                        if (!showRationale) {
                            //execute when 'never Ask Again' tick and permission dialog not show

                            if (!dialogShown) {
                                //if dialog not showing

                                showPermissionDialog();
                                dialogShown = true;
                            }
                        }
                    }
                }

            }

        }
    }

    /**
     * Explains why permissions are needed and offers the app settings page; Cancel only closes the
     * dialog.
     */
    private void showPermissionDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle("Need Permissions");
        builder.setMessage(getResources().getString(R.string.permission_text));
        builder.setPositiveButton("GO TO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
                openAppSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });

        builder.show();
    }

    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package scheme plus this app's package name makes the details screen open for this
        // app specifically.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * The row's category lives in the item's image field, stored there by loadSports through
     * setImage. A logout action asks for confirmation before anything is removed, while
     * manual_import and auto_import store the new mode at once.
     */
    @Override
    public void onImportAction(final ChallengeDetails item, String action) {
        String category = item.getImage().trim();
        // Categories are compared ignoring case, so "Strava" and "strava" take the same branch. An
        // unrecognised action or category does nothing.
        if (action.equalsIgnoreCase("logout")) {
            if (category.equalsIgnoreCase("strava")) {
                String alert = "Are you sure! You want to stop importing from Strava ?";
                showLogoutConfirm(alert, category);
            } else if (category.equalsIgnoreCase("fitbit")) {
                String alert = "Are you sure ! You want to stop importing from Fitbit ?";
                showLogoutConfirm(alert, category);
            } else if (category.equalsIgnoreCase("googlefit")) {
                String alert = "Are you sure ! You want to stop importing from GoogleFit ?";
                showLogoutConfirm(alert, category);
            } else if (category.equalsIgnoreCase("Garmin")) {
                String alert = "Are you sure ! You want to stop importing from Garmin ?";
                showLogoutConfirm(alert, category);
            }
        } else if(action.equalsIgnoreCase("manual_import")){
            if(category.equalsIgnoreCase("strava")){
                // Each source's mode is saved under its own key, and googlefit uses
                // google_import_type. loadSports reads the same keys when it builds rows.
                PrefsHelper.putString("strava_import_type","manual", context);
                // This redraws the rows but does not rebuild them, so each item's sport type keeps
                // the value it was given at load time until the next loadSports.
                adapter.notifyDataSetChanged();
            } else if (category.equalsIgnoreCase("fitbit")) {
                PrefsHelper.putString("fitbit_import_type","manual", context);
                adapter.notifyDataSetChanged();
            } else if (category.equalsIgnoreCase("googlefit")) {
                PrefsHelper.putString("google_import_type","manual", context);
                adapter.notifyDataSetChanged();
            } else if (category.equalsIgnoreCase("Garmin")) {

            }
        } else if(action.equalsIgnoreCase("auto_import")){
            if(category.equalsIgnoreCase("strava")){
                PrefsHelper.putString("strava_import_type","auto", context);
                adapter.notifyDataSetChanged();
            } else if (category.equalsIgnoreCase("fitbit")) {
                PrefsHelper.putString("fitbit_import_type","auto", context);
                adapter.notifyDataSetChanged();
            } else if (category.equalsIgnoreCase("googlefit")) {
                PrefsHelper.putString("google_import_type","auto", context);
                adapter.notifyDataSetChanged();
            } else if (category.equalsIgnoreCase("Garmin")) {

            }
        }
    }

    /**
     * Decides between syncing a source that is already connected and opening that source's connect
     * screen, all behind one network check so the offline case shows the standard message.
     */
    @Override
    public void onImportSelected(ChallengeDetails item) {
        if (NetworkUtil.isNetworkAvailable(context)){
            if (item.getImage().equalsIgnoreCase("strava")) {
                // The strava code is re-read from preferences rather than taken from the cached
                // field, so a code saved since the last load counts. An empty code or "0" opens
                // the connect web view, and any other value, such as "abc", syncs.
                stravaAccessCode = PrefsHelper.getString2("strava_access_code", "", context);
                if ((!stravaAccessCode.isEmpty()) && !stravaAccessCode.equals("0")) {
                    syncStrava();
                } else {
                    Intent stravaImportIntent = new Intent(context, ImportWebviewActivity.class);
                    stravaImportIntent.putExtra("eventID", eventId);
                    stravaImportIntent.putExtra("departmentID", departmentId);
                    startActivity(stravaImportIntent);
                    // This screen finishes after opening the strava or Garmin connect screen,
                    // while the fitbit connect screen below is opened without finishing it.
                    finish();
                }
            } else if (item.getImage().equalsIgnoreCase("Garmin")) {

                // Depends on garminLoggedIn from the last list response. Before that response
                // arrives the flag is 0, so a tap opens the connect screen.
                if ((garminLoggedIn != 0)) {
                    syncGarmin();
                } else {
                    Intent stravaImportIntent = new Intent(context, GarminImportWebviewActivity.class);
                    stravaImportIntent.putExtra("eventID", eventId);
                    stravaImportIntent.putExtra("departmentID", departmentId);
                    startActivity(stravaImportIntent);
                    finish();
                }

            } else if (item.getImage().equalsIgnoreCase("fitbit")) {
                fitbitAccessCode = PrefsHelper.getString2("fitbit_access_code", "", context);

                if ((!fitbitAccessCode.isEmpty()) && !fitbitAccessCode.equals("0") && !(fitbitAccessCode.equals(""))) {
                    syncFitbit();
                } else {
                    Intent fitbit = new Intent(context, FitbitImportWebActivity.class);
                    fitbit.putExtra("eventID", eventId);
                    fitbit.putExtra("departmentID", departmentId);
                    startActivity(fitbit);
                }

            } else if (item.getImage().equalsIgnoreCase("googlefit")) {
                    // The googlefit row always goes through syncGoogleFit, which first asks the
                    // server for a start date and then picks the next screen.
                    syncGoogleFit();
            } else {
                // Any other category only toasts the row's heading, which loadSports stored
                // through setActivityMode.
                Toast.makeText(context, item.getActivityMode().trim(), Toast.LENGTH_SHORT).show();
            }
        }else {
            NetworkUtil.showNoNetworkMessage(context);
        }
    }

    /**
     * Posts the rider, challenge and department ids and passes the server's activityDate on as the
     * Startdatee extra to the next screen.
     */
    public void syncGoogleFit() {

        if (NetworkUtil.isNetworkAvailable(context)) {
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Connecting...");
            progressDialog.show();

            RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    Config.GOOGLE_FIT_SYNC_DATE_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            Log.d("syncdate", response);
                            try {
                                JSONObject json = new JSONObject(response);
                                String success = json.getString("status").trim();
                                // status is read as a string, so both a JSON true and the text
                                // "true" pass this check.
                                if (success.equalsIgnoreCase("true")) {
                                    JSONObject jsonObject = json.getJSONObject("data");
                                    String startTime = jsonObject.getString("activityDate");
                                    // Uses the googlefit code cached by loadSports instead of a
                                    // fresh read. A non-empty code other than "0" leads to
                                    // Googlefit1 and anything else leads to DiscloserfitActivity,
                                    // and both receive the same three extras.
                                    if ((!googleFitAccessCode.isEmpty()) && !googleFitAccessCode.equals("0") && !googleFitAccessCode.equals("")) {
                                        Intent googlefit = new Intent(context, Googlefit1.class);
                                        googlefit.putExtra("eventID", eventId);
                                        googlefit.putExtra("departmentID", departmentId);
                                        googlefit.putExtra("Startdatee", startTime);
                                        startActivity(googlefit);
                                    } else {
                                        Intent googlefit = new Intent(context, DiscloserfitActivity.class);
                                        googlefit.putExtra("eventID", eventId);
                                        googlefit.putExtra("departmentID", departmentId);
                                        googlefit.putExtra("Startdatee", startTime);
                                        startActivity(googlefit);

                                    }
                                } else {
                                    Toast.makeText(context,  json.getString("message").trim(), Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The progress dialog is dismissed after parsing, whether or not a
                            // JSONException was caught.
                            progressDialog.dismiss();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("err", "" + error.getMessage());
                            progressDialog.dismiss();
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<>();
                    map.put("rider_id", riderId);
                    map.put("challengeID", eventId);
                    map.put("departmentID", departmentId);
                    Log.d("params", map.toString());
                    return map;
                }
            };
            queue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1));
            stringRequest.setShouldCache(false);
        }else {
            NetworkUtil.showNoNetworkMessage(context);
        }
    }

    /**
     * Asks the server to sync the fitbit source. The reply decides between showing a message
     * dialog and reopening the fitbit connect screen.
     */
    public void syncFitbit() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Loading please wait...");
            progressDialog.show();

            RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    Config.FITBIT_SYNC_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            Log.d("sendrespo", response);
                            try {
                                JSONObject json = new JSONObject(response);
                                String success = json.getString("status").trim();
                                // login is read before status is checked, so a reply with no login
                                // key falls into the catch: no message is shown and the progress
                                // dialog is only dismissed.
                                String loginid = json.getString("login").trim();
                                if (success.equalsIgnoreCase("true")) {

                                    showMessageDialog(json.getString("message"));
                                } else {
                                    // Reconnecting happens only when status is false and login is
                                    // exactly "1". For example, status false with login "0" shows
                                    // the server message instead.
                                    if (success.equalsIgnoreCase("false") && loginid.equals("1")) {

                                        Intent fitbit = new Intent(context, FitbitImportWebActivity.class);
                                        fitbit.putExtra("eventID", eventId);
                                        fitbit.putExtra("departmentID", departmentId);
                                        startActivity(fitbit);
                                    } else {
                                        showMessageDialog(json.getString("message"));
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            progressDialog.dismiss();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("err", "" + error.getMessage());
                            progressDialog.dismiss();
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<>();
                    map.put("rider_id", riderId);
                    map.put("challengeID", eventId);
                    map.put("departmentID", departmentId);
                    map.put("whichapp", getResources().getString(R.string.organization));
                    return map;
                }
            };
            queue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1));
            stringRequest.setShouldCache(false);
        }else {
            NetworkUtil.showNoNetworkMessage(context);
        }
    }

    /**
     * Posts a strava sync. On success the message dialog leads home, and on failure a toast is
     * shown and this screen finishes.
     */
    public void syncStrava() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Syncing your activity...");
            progressDialog.show();

            RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    Config.STRAVA_SYNC_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            Log.d("sendstravarespo", response);
                            try {
                                JSONObject json = new JSONObject(response);
                                String success = json.getString("status").trim();
                                if (success.equalsIgnoreCase("true")) {

                                    showMessageDialog(json.getString("message"));

                                } else {
                                    Toast.makeText(context, json.getString("message").trim(), Toast.LENGTH_LONG).show();
                                    // The toast is a long one shown before finish, so it stays on
                                    // screen after this activity closes. The progress dialog is
                                    // still dismissed further down in the same callback.
                                    finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            progressDialog.dismiss();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("err", "" + error.getMessage());
                            progressDialog.dismiss();
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<>();
                    map.put("rider_id", riderId);
                    map.put("challengeID", eventId);
                    map.put("departmentID", departmentId);
                    map.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.d("stravaparams", map.toString());
                    return map;
                }
            };
            queue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1));
            stringRequest.setShouldCache(false);
        }else {
            NetworkUtil.showNoNetworkMessage(context);
        }
    }

    /**
     * Derives the connection flags from the stored access codes first, because the response
     * listener copies those flags into each row. Then, if online, it clears the list and posts the
     * request for the source rows.
     */
    public void loadSports() {

        stravaAccessCode = PrefsHelper.getString2("strava_access_code", "", context);
        fitbitAccessCode = PrefsHelper.getString2("fitbit_access_code", "", context);
        googleFitAccessCode = PrefsHelper.getString2("gfit_access_code", "", context);

        // Worked cases: "" gives 0, "0" gives 0, and any other value such as "abc" gives 1. The
        // fitbit and googlefit checks below apply the same test.
        if ((!stravaAccessCode.isEmpty()) && !stravaAccessCode.equals("0")) {
            stravaConnected = 1;
        } else {
            stravaConnected = 0;
        }

        if ((!fitbitAccessCode.isEmpty()) && !fitbitAccessCode.equals("0") && !(fitbitAccessCode.equals(""))) {
            fitbitConnected = 1;
        } else {
            fitbitConnected = 0;

        }

        if ((!googleFitAccessCode.isEmpty()) && !googleFitAccessCode.equals("0") && !(googleFitAccessCode.equals(""))) {
            googleFitConnected = 1;
        } else {
            googleFitConnected = 0;
        }

        if (NetworkUtil.isNetworkAvailable(context)) {
            // Clearing and notifying before the request leaves the list blank while loading, and
            // it stays blank if the reply has a false status or fails to parse.
            sportsList.clear();
            adapter.notifyDataSetChanged();

            final ProgressDialog progressDialog = new ProgressDialog(ImportActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();

            // Lazy creation keeps one queue for every reload, and that is the queue onDestroy
            // stops.
            if (listRequestQueue == null) {
                listRequestQueue = Volley.newRequestQueue(getApplicationContext());
            }
            RequestQueue queue = listRequestQueue;
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    Config.IMPORT_APPS_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            Log.d("importrespo", response);
                            progressDialog.dismiss();
                            try {
                                JSONObject json = new JSONObject(response);
                                // getBoolean accepts a JSON boolean or the text "true" or "false";
                                // any other status value throws and lands in the catch.
                                if (json.getBoolean("status")) {
                                    descriptionView.setText(json.getString("message").trim());
                                    // isNull is true for both an explicit null and a missing key,
                                    // and either case leaves Garmin at 0. Otherwise the value's
                                    // text is parsed as an int, so "1" marks Garmin as connected.
                                    if (json.isNull("garminLoggedIn")){
                                        garminLoggedIn = 0;
                                    } else {
                                        garminLoggedIn = Integer.parseInt(json.getString("garminLoggedIn"));
                                    }
                                    JSONArray jsonArray = json.getJSONArray("data");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        // Each row reuses ChallengeDetails fields: category holds
                                        // the name, subImage the image, image the category key,
                                        // level the 0/1 connection flag, sportType the import mode
                                        // and activityMode the heading.
                                        ChallengeDetails detailed = new ChallengeDetails();
                                        detailed.setCategory(jsonObject.getString("name").trim());
                                        detailed.setSubImage(jsonObject.getString("image").trim());

                                        String category = jsonObject.getString("category").trim();
                                        detailed.setImage(category);
                                        // Matched ignoring case. Any unrecognised category gets
                                        // level 0 and an empty import mode in the else branch.
                                        if (category.equalsIgnoreCase("strava")) {
                                            detailed.setLevel(stravaConnected);

                                            String activityImportType = PrefsHelper.getString2("strava_import_type", "", context);
                                            detailed.setSportType(activityImportType);
                                        } else if (category.equalsIgnoreCase("fitbit")) {
                                            detailed.setLevel(fitbitConnected);

                                            String activityImportType = PrefsHelper.getString2("fitbit_import_type", "", context);
                                            detailed.setSportType(activityImportType);
                                        } else if (category.equalsIgnoreCase("googlefit")) {
                                            detailed.setLevel(googleFitConnected);

                                            String activityImportType = PrefsHelper.getString2("google_import_type", "", context);
                                            detailed.setSportType(activityImportType);
                                        } else if (category.equalsIgnoreCase("Garmin")) {
                                            detailed.setLevel(garminLoggedIn);
                                            // Garmin rows always carry the auto mode; no
                                            // preference is read for them.
                                            detailed.setSportType("auto");
                                        } else {
                                            detailed.setLevel(0);
                                            detailed.setSportType("");
                                        }

                                        detailed.setActivityMode(jsonObject.getString("heading").trim());

                                        sportsList.add(detailed);
                                    }
                                    // A single notify after the loop redraws the whole list. If a
                                    // JSONException occurs partway through the array, the rows
                                    // added so far stay in the list but this notify is skipped.
                                    adapter.notifyDataSetChanged();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("err", "" + error.getMessage());
                            progressDialog.dismiss();
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<>();
                    map.put("rider_id", riderId);
                    map.put("challengeID", eventId);
                    map.put("departmentID", departmentId);
                    // Besides the three ids, the request sends os as Android and whichapp from the
                    // organization string resource.
                    map.put("os", "Android");
                    map.put("whichapp", getResources().getString(R.string.organization));
                    Log.d("importParams", map.toString());
                    return map;
                }
            };
            queue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1));
            stringRequest.setShouldCache(false);
        } else {
            NetworkUtil.showNoNetworkMessage(context);
        }
    }

    /**
     * Shows a non-cancellable dialog holding the server message. Its only button opens
     * HomeScreenV2, so the sync flows end up on the home screen.
     */
    public void showMessageDialog(String message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(ImportActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        View customDialog = inflater.inflate(R.layout.alert_dialoganoth, null);
        dialog.setView(customDialog);
        dialog.setCancelable(false);
        TextView tv_text = customDialog.findViewById(R.id.tv_text);
        tv_text.setText(message);
        Button btn_ok = customDialog.findViewById(R.id.btn_ok);
        tv_text.setTypeface(Typeface.createFromAsset(getAssets(), getResources().getString(R.string.fontname)));
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ImportActivity.this, HomeScreenV2.class);
                // CLEAR_TOP clears the activities above an existing HomeScreenV2 in the task, and
                // this screen is one of them.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
        AlertDialog alertDialog = dialog.create();
        // The transparent window background lets the custom layout draw its own shape; getWindow
        // returns a window once create has run.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // Replies can arrive after the user has left the screen, and showing a dialog on a
        // finishing or destroyed activity fails, so in that case the dialog is skipped.
        if (!isFinishing() && !isDestroyed()) {
            alertDialog.show();
        }

    }

    /**
     * Asks for confirmation before disconnecting a source: Yes acts on the given category and No
     * only closes the dialog.
     */
    public void showLogoutConfirm(String message, String category) {
        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(context);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (category.equalsIgnoreCase("strava")) {
                    // Removing both the code and the mode returns strava to the not-connected
                    // state, and loadSports then rebuilds the rows from the emptied preferences.
                    PrefsHelper.removeKey("strava_access_code", context);
                    PrefsHelper.removeKey("strava_import_type", context);
                    stravaConnected = 0;
                    loadSports();
                } else if (category.equalsIgnoreCase("fitbit")) {
                    PrefsHelper.removeKey("fitbit_access_code", context);
                    PrefsHelper.removeKey("fitbit_import_type", context);
                    fitbitConnected = 0;
                    loadSports();
                } else if (category.equalsIgnoreCase("googlefit")) {
                } else if (category.equalsIgnoreCase("Garmin")) {
                    // Garmin keeps no local code here, so disconnecting goes through stopImport on
                    // the server, which reloads the list on success.
                    stopImport();
                }
                dialog.dismiss();
            }
        });

        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // if this button is clicked, just close
                // the dialog box and do nothing
                dialog.dismiss();
            }
        });

        // create alert dialog
        androidx.appcompat.app.AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }


    public void syncGarmin() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Syncing your activity...");
            progressDialog.show();
            // The rider id is appended directly to the constant, followed by eventID and
            // departmentID as query pairs. With rider 42, event 7 and department 3, the URL ends
            // in 42&eventID=7&departmentID=3.
            String str = Config.GARMIN_SYNC_URL + this.riderId + "&eventID=" + this.eventId + "&departmentID=" + this.departmentId;
            RequestQueue newRequestQueue = Volley.newRequestQueue(getApplicationContext());
            StringRequest garminRequest = new StringRequest(Request.Method.GET, str,
                    new Response.Listener<String>() {
                        public void onResponse(String response) {
                            Log.d("respo", response);
                            try {
                                JSONObject json = new JSONObject(response);
                                String status = json.getString("status").trim();
                                String message = json.getString("message").trim();
                                String login = json.getString("login").trim();
                                // A true status shows the message. Otherwise a login of "true"
                                // reopens the Garmin connect screen, and any other reply shows the
                                // message. Here login is compared with "true", whereas syncFitbit
                                // compares it with "1". A reply missing status, message or login
                                // falls into the catch.
                                if (status.equalsIgnoreCase("true")) {
                                    ImportActivity.this.showMessageDialog(message);
                                } else if (login.equalsIgnoreCase("true")) {
                                    Intent intent = new Intent(ImportActivity.this.context, GarminImportWebviewActivity.class);
                                    intent.putExtra("eventID", ImportActivity.this.eventId);
                                    intent.putExtra("departmentID", ImportActivity.this.departmentId);
                                    ImportActivity.this.startActivity(intent);
                                } else {
                                    ImportActivity.this.showMessageDialog(message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            progressDialog.dismiss();
                        }
                    }
                    , new Response.ErrorListener() {
                public void onErrorResponse(VolleyError volleyError) {
                    Log.e("err", "" + volleyError.getMessage());
                    progressDialog.dismiss();
                }
            }) {
            };
            // As a GET, the request carries all its data in the URL, and the empty anonymous
            // subclass above overrides nothing.
            newRequestQueue.add(garminRequest);
            garminRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
            garminRequest.setShouldCache(false);
            return;
        }
        NetworkUtil.showNoNetworkMessage(this.context);
    }

    /**
     * Tells the server to stop the Garmin import for this rider, with the rider id appended to the
     * stop URL.
     */
    public void stopImport() {
        if (NetworkUtil.isNetworkAvailable(this.context)) {
            final ProgressDialog progressDialog = new ProgressDialog(this.context);
            progressDialog.setMessage("Stoping import...");
            progressDialog.show();
            String str = Config.GARMIN_STOP_IMPORT_URL + this.riderId;
            RequestQueue newRequestQueue = Volley.newRequestQueue(getApplicationContext());
            StringRequest stopRequest = new StringRequest(Request.Method.GET, str,
                    new Response.Listener<String>() {
                        public void onResponse(String response) {
                            Log.d("deleterespoce", response);
                            String status;
                            try {
                                JSONObject json = new JSONObject(response);
                                status = json.getString("status").trim();
                                String message = json.getString("message").trim();
                                if (status.equalsIgnoreCase("true")) {
                                    // reload the list a moment after the server confirms
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            try {
                                                // The progress dialog stays up through the
                                                // one-second wait and is dismissed just before the
                                                // reload, which shows its own progress dialog.
                                                progressDialog.dismiss();
                                                ImportActivity.this.loadSports();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }, 1000);
                                    // Returning here skips the immediate dismiss below and leaves
                                    // it to the delayed task.
                                    return;
                                }
                                // Any status other than true dismisses the dialog now and shows
                                // the server message as a long toast.
                                progressDialog.dismiss();
                                Toast.makeText(ImportActivity.this.context, message, Toast.LENGTH_LONG).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // On a reply that cannot be parsed, the dialog is still dismissed
                                // and no message is shown.
                                progressDialog.dismiss();
                            }
                        }
                    }
                    , new Response.ErrorListener() {
                public void onErrorResponse(VolleyError volleyError) {
                    Log.e("err", "" + volleyError.getMessage());
                    progressDialog.dismiss();
                }
            });
            newRequestQueue.add(stopRequest);
            stopRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
            stopRequest.setShouldCache(false);
            return;
        }
        NetworkUtil.showNoNetworkMessage(this.context);
    }

}
