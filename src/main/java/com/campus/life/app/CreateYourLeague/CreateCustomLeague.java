/*
 * Lets the user request a custom league. onCreate prefills name, email and mobile from stored
 * preferences and wires the create button. submitLeagueRequest posts the form with the stored
 * rider id to Config.createLeagueUrl through Volley. The JSON reply's resultStatus chooses between
 * a blocking dialog that closes the screen and a short toast; both show reportStatus. A
 * non-cancelable progress dialog covers the request and is dismissed on success, on a parse error
 * and on a network error alike. context, requestQueue and riderId are set in onCreate and must
 * exist before a submit.
 */
package com.campus.life.app.CreateYourLeague;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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
import app.goals.GoalItem;
import app.util.NetworkUtil;
import app.util.PrefsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateCustomLeague extends AppCompatActivity implements View.OnClickListener {
    EditText emailInput, mobileInput, nameInput, endDateInput;
    TextView uploadText;
    ImageView imageView;
    RequestQueue requestQueue;
    Context context;
    ProgressDialog progressDialog;
    String riderId = "";
    Button createButton;
    ArrayList<GoalItem> leagues = new ArrayList<>();
    String leagueName = "", status = "";

    /**
     * Shows the dialog at once and ignores a BadTokenException, which the window manager throws
     * when the context's window can no longer host it. It then makes the dialog non-cancelable
     * with a transparent background and the progressdialog layout.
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

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves the same as the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public void submitLeagueRequest() {
        // When offline, NetworkUtil.showNoInternet is shown and no request is built.
        if (NetworkUtil.isConnected(context)) {
            progressDialog = createProgressDialog(context);
            progressDialog.show();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.createLeagueUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("helpresponse", response);
                    progressDialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Both keys are read with getString, so if either is missing a
                        // JSONException is thrown and the catch shows the generic toast instead.
                        String resultStatus = jsonObject.getString("resultStatus");
                        String reportStatus = jsonObject.getString("reportStatus");
                        // The status is compared as text, so "true" or "TRUE" counts as success
                        // and anything else shows reportStatus in a toast.
                        if (resultStatus.equalsIgnoreCase("true")) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage(reportStatus);
                            // Not cancelable, so the only way out is Ok, which also finishes this
                            // activity.
                            builder.setCancelable(false);
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        } else {
                            Toast.makeText(context, reportStatus, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "Unable to process the server response. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("err", "" + error.getMessage());
                    progressDialog.dismiss();
                    Toast.makeText(context, "League request could not be submitted. Please try again.", Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("rider_id", riderId);
                    params.put("message", "Create Custom League Request");
                    params.put("name", nameInput.getText().toString().trim());
                    params.put("email", emailInput.getText().toString().trim());
                    params.put("mobileNumber", mobileInput.getText().toString().trim());
                    params.put("endDate", endDateInput.getText().toString().trim());
                    params.put("eventID", "");
                    params.put("departmentID", "");
                    params.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.d("helpParams", params.toString());
                    return params;
                }
            };
            requestQueue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1));
            // Caching is turned off so each submit reaches the server.
            stringRequest.setShouldCache(false);
        } else {
            NetworkUtil.showNoInternet(context);
        }

    }

    @Override
    public void onClick(View v) {
        // Only the create button has a case; clicks from other registered views do nothing here.
        switch (v.getId()) {
            case R.id.btn_create:
                submitLeagueRequest();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_custom_league);
        context = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        nameInput = findViewById(R.id.et_name);
        mobileInput = findViewById(R.id.et_mobno);
        emailInput = findViewById(R.id.et_email);
        endDateInput = findViewById(R.id.et_enddate);
        uploadText = findViewById(R.id.tv_upload);
        imageView = findViewById(R.id.iv_image);
        createButton = findViewById(R.id.btn_create);
        uploadText.setOnClickListener(this);
        createButton.setOnClickListener(this);

        requestQueue = Volley.newRequestQueue(context);
        // Falls back to "" when no rider id is stored, and that value is sent as rider_id.
        riderId = PrefsHelper.getString2("riderID", "", CreateCustomLeague.this);

        String fn = PrefsHelper.getString2("firstName", "", this);
        String ln = PrefsHelper.getString2("lastName", "", this);

        String email = PrefsHelper.getString2("email", "", this);
        String mobno = PrefsHelper.getString2("mobileNumber", "", this);

        // First and last name are joined with one space, so with neither stored the field shows a
        // single space.
        String name = fn + " " + ln;
        nameInput.setText(name);
        emailInput.setText(email);
        mobileInput.setText(mobno);
        // Moves the cursor to the end of each prefilled value.
        emailInput.setSelection(email.length());
        mobileInput.setSelection(mobno.length());
        nameInput.setSelection(name.length());
    }
}
