/*
 * Lets a rider report a problem: loadHelpOptions posts the event, department and optional category
 * from the launching intent, then turns the returned option strings into radio buttons and lists
 * any earlier tickets. Tapping a radio button stores its text in selectedIssue, and the submit
 * button sends either that text or, for "Others", the typed description through submitIssue. Both
 * requests share one queue and one progressDialog field, which each response or error handler
 * dismisses. Tapping an earlier ticket closes this screen and opens that ticket's feedback page in
 * a web view.
 */
package com.campus.life.app.sidemenu;

import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.lcSports.leagues.WebViewActivity;

import app.models.Challenge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * Acts as click listener for the submit button and for every generated radio button, and as
 * ReviewAnswerAdapter's ticket listener.
 */
public class QuickhelpActivity extends AppCompatActivity implements View.OnClickListener,ReviewAnswerAdapter.ReviewClickListener {

    Context context;
    String riderId;
    RequestQueue requestQueue;
    ProgressDialog progressDialog;
    RadioGroup optionsGroup;
    Button submitButton;
    EditText otherIssueInput;
    RelativeLayout othersLayout,queriesLayout;
    CardView queriesCard;
    RecyclerView queriesList;
    /**
     * Empty until a radio button is tapped; the submit handler treats empty as nothing chosen.
     */
    String selectedIssue="";
    /**
     * eventId and departmentId stay empty when the intent lacks them and are then still sent, as
     * empty fields, with both requests.
     */
    String eventId ="";
    String departmentId = "";
    String category = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quickhelp);

        context = this;
        // Read before any request is queued, since both requests send it as rider_id.
        riderId = PrefsHelper.getString("riderID", "", context);

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        othersLayout = (RelativeLayout)findViewById(R.id.rl_others);
        queriesList = (RecyclerView)findViewById(R.id.rv_quries);
        queriesLayout = (RelativeLayout) findViewById(R.id.rl_queries);
        optionsGroup = (RadioGroup)findViewById(R.id.radiogroup);
        submitButton = (Button)findViewById(R.id.tv_submit);
        otherIssueInput = (EditText)findViewById(R.id.et_other);
        queriesCard = (CardView)findViewById(R.id.cardview);
        optionsGroup.setOrientation(RadioGroup.VERTICAL);
        // Created once here and shared by the options request and every submission.
        requestQueue = Volley.newRequestQueue(context);
        Intent intent = getIntent();
        // Extras are trimmed before use; when absent, the fields stay empty, and category keeps
        // its initial value.
        if (intent.hasExtra("eventID")){
            eventId = intent.getStringExtra("eventID").trim();
        }
        else {
            eventId = "";
        }
        if (intent.hasExtra("departmentID")){
            departmentId = intent.getStringExtra("departmentID").trim();
        }
        else {
            departmentId = "";
        }
        if (intent.hasExtra("category")){
            category = intent.getStringExtra("category").trim();
        }


        loadHelpOptions();

        submitButton.setOnClickListener(this);

    }

    @Override
    public boolean onSupportNavigateUp() {

        finish();

        return true;
    }

    @Override
    protected void onDestroy() {
        requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public void onReviewClicked(Challenge ticket) {
        // The rider and ticket are appended as query parameters: for riderId 42 and ticket T7 the
        // suffix is "?riderID=42&&ticketID=T7".
        String feedbackUrl = ticket.getFeedbackUrl()+"?riderID="+riderId+"&&ticketID="+ticket.getTicketId();

        Log.d("weburl",feedbackUrl);

        // finish only schedules this screen to close; the web view is still started from it below,
        // and going back from the web view will not return here.
        finish();

        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("name",  "");
        intent.putExtra("webUrl", feedbackUrl);
        intent.putExtra("departmentID", "");
        intent.putExtra("eventID", "");
        intent.putExtra("category", "level");
        startActivity(intent);
    }

    // Method to show progress dialog

    public static ProgressDialog createProgressDialog(Context mContext) {
        // show is wrapped because it throws BadTokenException when the context's window is no
        // longer valid; the exception is swallowed and the dialog is returned anyway.
        // setContentView comes after show because the dialog installs its own layout when first
        // shown, which would replace a view set earlier, and the transparent background leaves
        // only that layout visible. Being not cancelable, it closes only when code dismisses it.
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

    // fetching help options available

    public void loadHelpOptions() {

        // Offline, only the no-network notice appears and no request is made; otherwise a
        // non-cancelable progress dialog covers the screen until the response or error handler
        // dismisses it.
        if (NetworkUtil.isNetworkAvailable(context)) {
            progressDialog = createProgressDialog(context);
            progressDialog.show();
            StringRequest request = new StringRequest(Request.Method.POST, Config.HELP_OPTIONS_URL,
                    new Response.Listener<String>() {

                        public void onResponse(String response) {
                            Log.d("helprespo",response);
                            try {
                                JSONObject jo = new JSONObject(response);
                                // Only a "true" response, trimmed and in any case, reveals the
                                // options card; anything else leaves the screen as the layout sets
                                // it and just dismisses the progress dialog.
                                if (jo.getString("response").trim().equalsIgnoreCase("true")){
                                    queriesCard.setVisibility(View.VISIBLE);
                                    // One LayoutParams object, with a 2-pixel top margin, is
                                    // shared by every radio button added below.
                                    RadioGroup.LayoutParams rprms= new RadioGroup.LayoutParams(getBaseContext(), null);
                                    rprms.setMargins(0, 2, 0, 0);
                                    JSONArray ja = jo.getJSONArray("result");

                                    for (int i=0;i<ja.length();i++){
                                        RadioButton radioButton = new RadioButton(context);
                                        // Each button gets a generated unique id, which RadioGroup
                                        // relies on to keep a single button checked; its clicks go
                                        // to this activity's onClick, where any id other than the
                                        // submit button's is handled as an option.
                                        radioButton.setId(View.generateViewId());
                                        radioButton.setText(ja.getString(i));
                                        radioButton.setTextSize(15);
                                        radioButton.setOnClickListener(QuickhelpActivity.this);
                                        radioButton.setPadding(0,23,0,22);

                                        optionsGroup.addView(radioButton,rprms);
                                    }

                                    // tickets is optional, and the earlier-queries section appears
                                    // only when it holds at least one entry.
                                    if (jo.has("tickets")) {
                                        JSONArray ticketsArray = jo.getJSONArray("tickets");
                                        if (ticketsArray.length()>0){
                                            queriesLayout.setVisibility(View.VISIBLE);
                                            ArrayList<Challenge> ticketsList = new ArrayList<>();

                                            for (int i=0;i<ticketsArray.length();i++){
                                                JSONObject ticketObject = ticketsArray.getJSONObject(i);

                                                Challenge ticketIssue = new Challenge();
                                                // Challenge fields carry ticket data: imageUrl holds
                                                // problems and shareUrl holds resolved. getString
                                                // throws for a missing key and stops the parse,
                                                // while the LM fields and question use optString and
                                                // become empty strings when absent.
                                                ticketIssue.setImageUrl(ticketObject.getString("problems").trim());
                                                ticketIssue.setShareUrl(ticketObject.getString("resolved").trim());
                                                ticketIssue.setTicketId(ticketObject.getString("ticketID").trim());
                                                ticketIssue.setFeedback(ticketObject.getString("feedback").trim());
                                                ticketIssue.setFeedbackUrl(ticketObject.getString("feedbackURL").trim());
                                                // isNull is true for a missing key as well as a JSON
                                                // null, and either case is shown as "Open".
                                                if (!ticketObject.isNull("ticketStatus")){
                                                    ticketIssue.setStatus(ticketObject.getString("ticketStatus").trim());
                                                }
                                                else {
                                                    ticketIssue.setStatus("Open");
                                                }
                                                ticketIssue.setLmName(ticketObject.optString("LMname").trim());
                                                ticketIssue.setLmPhoto(ticketObject.optString("lmPhoto").trim());
                                                ticketIssue.setRateQuestion(ticketObject.optString("question").trim());

                                                ticketsList.add(ticketIssue);
                                            }

                                            ReviewAnswerAdapter reviewAnswerAdapter = new ReviewAnswerAdapter(ticketsList,context,QuickhelpActivity.this);
                                            GridLayoutManager mGridLayoutManager1 = new GridLayoutManager(context, 1);
                                            queriesList.setLayoutManager(mGridLayoutManager1);
                                            queriesList.setAdapter(reviewAnswerAdapter);
                                            queriesList.setNestedScrollingEnabled(false);
                                        }

                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Placed after the catch so the dialog closes even when parsing fails
                            // part-way; radio buttons added before the failure stay on screen.
                            progressDialog.dismiss();

                        }
                    }, new Response.ErrorListener() {

                public void onErrorResponse(VolleyError error) {
                    Log.e("err", "" + error.getMessage());
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("rider_id", riderId);
                    params.put("eventID",eventId);
                    params.put("departmentID",departmentId);
                    // category is sent only when non-empty, whereas eventID and departmentID are
                    // always present in the form.
                    if (!category.isEmpty()){
                        params.put("category",category);
                    }
                    params.put("whichapp",context.getResources().getString(R.string.organization));

                    Log.d("helpParams",params.toString());

                    return params;
                }


            };
            requestQueue.add(request);
            // Volley's default timeout and a retry count of -1, so Volley sends the request once
            // and does not retry.
            request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, -1, 1f));
            request.setShouldCache(false);
        } else {
            NetworkUtil.notifyNoNetwork(context);
        }
    }

    // Method to submit the selected issue

    public void submitIssue(final String message) {

        // Posts the chosen message with rider, event, department and organisation; like the
        // options request it is skipped offline with a notice and blocks the screen behind
        // progressDialog while it runs.
        if (NetworkUtil.isNetworkAvailable(context)) {
            progressDialog = createProgressDialog(context);
            progressDialog.show();
            StringRequest request = new StringRequest(Request.Method.POST, Config.SUBMIT_HELP_URL,
                    new Response.Listener<String>() {

                        public void onResponse(String response) {

                            Log.d("helpresponse",response);
                            // Dismissed before parsing, so a malformed reply closes the progress
                            // dialog and shows nothing else.
                            progressDialog.dismiss();
                            try {
                                JSONObject jo = new JSONObject(response);
                                // Both keys are read before branching, so a reply missing either
                                // one throws and neither the alert nor the toast appears; a
                                // resultStatus of "true" in any case selects the success path, and
                                // otherwise reportStatus is shown as a toast.
                                String resultStatus = jo.getString("resultStatus");
                                String reportStatus = jo.getString("reportStatus");
                                if (resultStatus.equalsIgnoreCase("true")){

                                    // On success a non-cancelable alert is built; the listener
                                    // passed with "Ok" dismisses it and finishes the activity, so
                                    // the screen closes only after the user responds.
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                                    alertDialogBuilder.setMessage(reportStatus);
                                    alertDialogBuilder.setCancelable(false);
                                    alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            finish();
                                        }
                                    });

                                    AlertDialog alertDialog = alertDialogBuilder.create();
                                    alertDialog.show();
                                }
                                else {
                                    Toast.makeText(context, reportStatus, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {

                public void onErrorResponse(VolleyError error) {
                    Log.e("err", "" + error.getMessage());
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("rider_id", riderId);
                    params.put("message", message);
                    params.put("eventID",eventId);
                    params.put("departmentID",departmentId);
                    // Uses the activity's own resources, the same as context since context is this
                    // activity; category is never part of a submission.
                    params.put("whichapp",getResources().getString(R.string.organization));

                    Log.d("helpParams",params.toString());


                    return params;
                }


            };
            requestQueue.add(request);
            request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, -1, 1f));
            request.setShouldCache(false);
        } else {
            NetworkUtil.notifyNoNetwork(context);
        }
    }

    /**
     * Handles the submit button and the generated radio buttons; every other view routed here is
     * one of those radio buttons, which the cast below relies on.
     */
    @Override
    public void onClick(View v) {

        if (v.getId()==R.id.tv_submit){
            // Checks run in order: nothing chosen shows "Please select an issue"; "Others" needs
            // non-blank typed text; any other option submits its own text. Example: choosing
            // Others and typing "  bus late  " sends "bus late".
            if (!selectedIssue.isEmpty()){
                if (selectedIssue.equalsIgnoreCase("Others")) {
                    String message = otherIssueInput.getText().toString().trim();
                    if (!message.isEmpty()){
                        Log.d("finalmsg",message);
                        submitIssue(message);
                    }
                    else {
                        Toast.makeText(context, "Please mention your issue", Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Log.d("finalmsg",selectedIssue);
                    submitIssue(selectedIssue);
                }

            }
            else {
                Toast.makeText(context, "Please select an issue", Toast.LENGTH_SHORT).show();
            }
        }
        else {
            RadioButton button = (RadioButton)v;
            // The trimmed label is stored for the submit handler; the next tap on another option
            // overwrites it.
            selectedIssue = button.getText().toString().trim();

            // Choosing Others reveals the free-text box; any other choice hides it and clears its
            // text, so an earlier description is not sent later by mistake.
            if (button.getText().toString().trim().equalsIgnoreCase("Others")){
                othersLayout.setVisibility(View.VISIBLE);
            }
            else {
                othersLayout.setVisibility(View.GONE);
                otherIssueInput.getText().clear();
            }
        }

    }
}
