/*
 * Collects a name for each floor of the stairwell being set up and posts the names to the server.
 * On first entry it fills the shared NwCreateSetup.floorNames with one entry per floor, numbered
 * from stairCount down to 1, and binds it to a RecyclerView. On later entries it reuses that list
 * and switches to update mode. Pressing continue copies each laid-out row's text back into the
 * list, builds a JSON array and sends it with the shared challengeId and stepupId. A successful
 * reply marks step two finished on the hub screen and closes this one.
 */
package com.campus.life.app.Setup;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.campus.life.app.Config;
import com.campus.life.app.R;

import app.building.ui.Building;
import app.building.ui.StairListAdapter;
import app.util.NetworkUtil;
import app.util.PrefsHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StairNameSetup extends AppCompatActivity {

    RecyclerView recyclerView;
    LinearLayout resultLayout;
    String riderId;
    /**
     * The number of floors, parsed from the "count" extra in onCreate.
     */
    int stairCount = 0;
    JSONArray floorDetails = new JSONArray();
    /**
     * Empty means insert; it becomes "update" when floorNames already held entries. It is sent as
     * the action parameter and also sets each row's "row" value.
     */
    String action="";
    RequestQueue requestQueue;

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onDestroy() {
        // Stops the queue so requests still pending are not dispatched after the activity is gone.
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stairnamesetup);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getIntent();
        riderId= PrefsHelper.getString2("riderID","cykul",this);
        String count = (getIntent().getStringExtra("count"));
        // A missing or non-numeric "count" extra makes parseInt throw NumberFormatException, so
        // every caller has to pass a number.
        stairCount = Integer.parseInt(count);
        // With zero floors the result area is made INVISIBLE, which hides it but still keeps its
        // space in the layout.
        if (stairCount == 0) {
            resultLayout = findViewById(R.id.res);
            resultLayout.setVisibility(View.INVISIBLE);
        }

        Button continueButton = findViewById(R.id.tv_continue);

        // Only an empty list is filled, so a second visit keeps the names entered before. Rows go
        // in top floor first: a stairCount of 3 puts stair numbers 3, 2 and 1 at positions 0, 1
        // and 2.
        if(NwCreateSetup.floorNames.size()==0) {
            for (int countTill = stairCount; countTill >= 1; countTill--) {
                Building item = new Building();
                item.setStairNumber(countTill);
                NwCreateSetup.floorNames.add(item);
            }
        }  else{
            continueButton.setText("Update");
            action="update";

        }
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Rebuilt on each press so repeated submits do not pile up entries.
                floorDetails = new JSONArray();
                for (int i = 0; i < NwCreateSetup.floorNames.size(); i++) {
                    // Reads the names back from the row laid out for position i; a row without
                    // one keeps its stored value.
                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                    if (holder == null) {
                        continue;
                    }
                    String floorNumberReverse = ((EditText) holder.itemView.findViewById(R.id.et_mobile)).getText().toString();
                    NwCreateSetup.floorNames.get(i).setContact(floorNumberReverse);
                }

                // Walks the list backwards so the JSON lists the bottom floor first. With stair
                // numbers 3, 2, 1 at positions 0 to 2, c runs 3, 2, 1, reads positions 2, 1, 0,
                // and emits IDs 1, 2, 3 in that order.
                for(int c= NwCreateSetup.floorNames.size();c >=1;c--) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("ID", String.valueOf(NwCreateSetup.floorNames.get(c-1).getStairNumber()));
                        object.put("fname", NwCreateSetup.floorNames.get(c-1).getContact());
                        // Every row carries the same value: "insert" on a first submit, "update"
                        // when the list was reused.
                        object.put("row", action.isEmpty() ? "insert" : "update");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    floorDetails.put(object);
                }
                // Sends whatever names the list holds, including any not re-read from the screen.
                submitStairDetails();

            }
        });


        recyclerView = findViewById(R.id.rv_qrcodes);
        // The adapter is given the shared list itself, the same object the continue handler reads
        // and updates.
        RecyclerView.Adapter adapter = new StairListAdapter(this, NwCreateSetup.floorNames);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        adapter.notifyDataSetChanged();

    }

    /**
     * Offline, nothing is sent and no message is shown. Online, a progress dialog that cannot be
     * cancelled covers the request until either listener dismisses it.
     */
    public void submitStairDetails() {
        if (NetworkUtil.isConnected(this)) {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            progressDialog.setCancelable(false);
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
            final StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.SETUP_DETAILS_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    try {
                        progressDialog.dismiss();
                        Log.e("Location Info", s);
                        JSONObject jsonObject = new JSONObject(s);
                        // resultStatus is used only as the dialog text. Success is decided by the
                        // separate "response" field being "true".
                        String message = jsonObject.getString("resultStatus");
                        String response = jsonObject.getString("response");
                        // Reads challengeID if present. The value read here is never used.
                        String challengeId=jsonObject.optString("challengeID");

                        AlertDialog alertDialog;
                        if (response.equals("true")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(StairNameSetup.this);

                            builder.setMessage(message);
                            builder.setCancelable(false);
                            builder.setPositiveButton(
                                "OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        // Marks step two done on the hub screen through its static
                                        // views, then closes. This needs NwCreateSetup's onCreate
                                        // to have run so those fields are set.
                                        NwCreateSetup.textTwo.setBackgroundResource(R.drawable.circle);
                                        NwCreateSetup.textTwo.setTextColor(getResources().getColor(R.color.white));
                                        NwCreateSetup.editLayout2.setEnabled(false);
                                        finish();

                                    }
                                });
                            alertDialog = builder.create();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(StairNameSetup.this);
                            builder.setMessage(message);
                            builder.setCancelable(false);
                            builder.setPositiveButton(
                                "OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // On failure the screen stays open so the names can be
                                        // changed and sent again.
                                        dialog.dismiss();
                                    }
                                });
                            alertDialog = builder.create();
                        }
                        alertDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A reply that cannot be parsed is reported in a generic dialog as well as
                        // logged.
                        new AlertDialog.Builder(StairNameSetup.this).setMessage("Something went wrong. Please try again.").setPositiveButton("OK", null).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    Log.e("Volley Error:", error.getMessage() == null ? "Volley Error" : error.getMessage());
                    Toast.makeText(StairNameSetup.this, "Unable to save, please try again", Toast.LENGTH_LONG).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<>();
                    map.put("riderID", riderId);
                    map.put("key", "fDetails");
                    // challengeId and stepupId come from the hub screen's shared state. The other
                    // detail sections are sent empty because this step carries only the floor
                    // names, tagged with key "fDetails".
                    map.put("challengeID", NwCreateSetup.challengeId);
                    map.put("BuildingDetails", "");
                    map.put("floorDetails", floorDetails.toString());
                    map.put("StepsDetails", "");
                    map.put("QrCodeDetails", "");
                    map.put("action", action);
                    map.put("stepupID", NwCreateSetup.stepupId);
                    map.put("whichapp", getResources().getString(R.string.organization));

                    Log.e("params", map.toString());
                    return map;
                }
            };

            // Unlike the list screen, this passes a timeout of 0 instead of Volley's default.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setShouldCache(true);
            requestQueue.add(stringRequest);

        }
    }
}
