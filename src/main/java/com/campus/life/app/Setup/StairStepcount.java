/*
 * Screen for entering the number of steps on each stair and sending them to the setup server.
 * onCreate fills the shared NwCreateSetup.floorSteps list with one Building per stair, with stair
 * 1 preset to "0". If the list already has rows, it switches to update instead. StairCountAdapter
 * shows the rows with editable fields. The continue button copies the visible fields back into the
 * list, turns it into JSON and calls submitSteps. On success the step-three badge in NwCreateSetup
 * is marked, the shared list is replaced by an empty one and the screen closes.
 */
package com.campus.life.app.Setup;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.building.ui.Building;
import app.building.ui.StairCountAdapter;
import app.util.NetworkUtil;
import app.util.PrefsHelper;

public class StairStepcount extends AppCompatActivity {


    /**
     * Read from preferences in onCreate and sent as riderID.
     */
    String riderId;
    /**
     * Rebuilt on each continue click and read by getParams at send time.
     */
    JSONArray stepsArray = new JSONArray();

    RecyclerView recyclerView;
    RequestQueue requestQueue;
    /**
     * Number of stairs from the launching intent; 0 hides the count layout and, on a first entry,
     * creates no rows, so an empty array is sent.
     */
    int stepCount = 0;
    /**
     * Empty for a first entry and "update" when rows already existed. It is sent as the action
     * field and chooses each row's tag in the payload.
     */
    String action = "";
    LinearLayout countLayout;
    @Override
    public  boolean onSupportNavigateUp () {
        // Closes without clearing floorSteps, so rows already in the list bring the screen back in
        // update mode next time.
        this.finish();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onDestroy() {
        // Stops the lazily created queue so no further requests are dispatched once the activity
        // is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Works like the QR screen's submission, but with key "sDetails" and StepsDetails filled.
     * Without a network it returns with no request and no message. Only the string "true" in the
     * response field counts as success.
     */
    public void submitSteps () {

        if (NetworkUtil.isNetworkAvailable(this)) {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            progressDialog.setCancelable(false);

            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(this);
            }
            StringRequest request = new StringRequest(Request.Method.POST, Config.SETUP_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        progressDialog.dismiss();
                        Log.e("Location Info", response);
                        JSONObject jsonObject = new JSONObject(response);
                        String resultStatus = jsonObject.getString("resultStatus");
                        String responseString = jsonObject.getString("response");
                        jsonObject.optString("challengeID");

                        AlertDialog alertDialog = null;
                        if (responseString.equals("true")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(StairStepcount.this);
                            builder.setMessage(resultStatus);
                            builder.setCancelable(false);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    NwCreateSetup.textThree.setBackgroundResource(R.drawable.circle);
                                    NwCreateSetup.textThree.setTextColor(StairStepcount.this.getResources().getColor(R.color.white));
                                    // Replacing the list with a new empty one means the next
                                    // opening of this screen builds fresh rows and starts as a
                                    // first entry again.
                                    NwCreateSetup.floorSteps = new ArrayList<>();
                                    NwCreateSetup.editLayout3.setEnabled(false);
                                    StairStepcount.this.finish();

                                }
                            });

                            alertDialog = builder.create();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(StairStepcount.this);
                            builder.setMessage(resultStatus);
                            builder.setCancelable(false);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Failure keeps the screen and its values, so the user can
                                    // correct them and submit again.
                                    dialog.dismiss();
                                }
                            });
                            alertDialog = builder.create();

                        }
                        alertDialog.show();

                    } catch (Exception e) {
                        e.printStackTrace();
                        // A body that is not valid JSON or lacks a field ends here with a generic
                        // message.
                        new AlertDialog.Builder(StairStepcount.this).setMessage("Something went wrong. Please try again.").setPositiveButton("OK", null).show();
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Closes the non-cancelable progress dialog, which would otherwise stay up.
                    progressDialog.dismiss();
                    Log.e("Volley Error:", error.getMessage() == null ? "Volley Error" : error.getMessage());
                    Toast.makeText(StairStepcount.this, "Unable to save, please try again", Toast.LENGTH_LONG).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();

                    params.put("riderID", riderId);
                    params.put("key", "sDetails");
                    params.put("challengeID", NwCreateSetup.challengeId);
                    params.put("BuildingDetails", "");
                    params.put("floorDetails", "");
                    // Serialised at send time from the array the last click built.
                    params.put("StepsDetails", stepsArray.toString());
                    params.put("QrCodeDetails", "");
                    params.put("action", action);
                    params.put("stepupID",NwCreateSetup.stepupId);
                    params.put("whichapp",getResources().getString(R.string.organization));

                    Log.e("params", params.toString());
                    return params;
                }
            };
            // A zero timeout and a retry count of -1. With DefaultRetryPolicy a failed attempt is
            // not retried and goes straight to the error listener.
            request.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1));
            request.setShouldCache(true);
            requestQueue.add(request);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.staircountsetup);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        Intent intent = this.getIntent();
        riderId = PrefsHelper.getString2("riderID", "cykul", this);
        // Throws if "count" is absent or not a decimal string, so the caller must always pass it.
        stepCount = Integer.parseInt(intent.getStringExtra("count"));
        if(stepCount == 0){
            countLayout = (LinearLayout)findViewById(R.id.res);
            countLayout.setVisibility(View.INVISIBLE);
        }


        final Button cont = (Button) findViewById(R.id.tv_continue);
        // Example: count 3 builds rows for stairs 3, 2, 1 with values "", "", "0". When rows
        // already exist they are reused and the count is ignored.
        if (NwCreateSetup.floorSteps.size() == 0) {
            int count = stepCount;
            while (count >= 1) {
                Building steps = new Building();
                steps.setStairNumber(count);
                // The bottom row shows a fixed 0, which it keeps when it is not laid out.
                steps.setContact(count == 1 ? "0" : "");
                NwCreateSetup.floorSteps.add(steps);
                count--;
            }
        } else {
            cont.setText("Update");
            action = "update";
        }



        // The listener is set before recyclerView is assigned below. It only runs on a click after
        // onCreate has finished, when the field is set.
        cont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stepsArray = new JSONArray();
                // Typed text is copied into the rows first, so the JSON below uses current values
                // rather than those set in onCreate.
                for (int i = 0; i < NwCreateSetup.floorSteps.size(); i++) {
                    // Only rows currently laid out have a view holder; rows without one keep
                    // their stored value.
                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                    if (holder == null) {
                        continue;
                    }
                    View rowViews = holder.itemView;
                    final EditText mobile = rowViews.findViewById(R.id.et_mobile);
                    String stairSteps = mobile.getText().toString();
                    NwCreateSetup.floorSteps.get(i).setContact(stairSteps);
                }

                // Walks from the end, so the payload runs from stair 1 up. For rows 3, 2, 1
                // holding "12", "10", "0", the array starts with ID "1" and steps "0". Rows are
                // tagged insert on a first entry and update otherwise, matching the action field.
                for (int i = NwCreateSetup.floorSteps.size(); i >= 1; i--) {
                    JSONObject stepObject = new JSONObject();
                    try {
                        stepObject.put("ID", String.valueOf(NwCreateSetup.floorSteps.get(i -1).getStairNumber()));
                        stepObject.put("steps", NwCreateSetup.floorSteps.get(i-1).getContact());
                        stepObject.put("row",action.isEmpty()?"insert":"update");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    stepsArray.put(stepObject);
                }
                submitSteps();
            }
        });


        recyclerView = (RecyclerView) findViewById(R.id.rv_qrcodes);

        // The shared list itself is passed, so the rows built above are the ones shown, and the
        // click handler's copies land in that same list.
        RecyclerView.Adapter<StairCountAdapter.StairCountViewHolder> adapter = new StairCountAdapter(this, NwCreateSetup.floorSteps);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        adapter.notifyDataSetChanged();
    }
}
