/*
 * Shows a two-column grid of rider kit images fetched from the server for one ID taken from the
 * launching intent. onCreate sets up the toolbar, builds the grid over the riders list and calls
 * loadRiderKit. That method posts the ID and the organization string, fills riders from the JSON
 * reply and refreshes the adapter. Tapping a tile calls back into onRiderKitClick, which shows the
 * item's alert message and opens MyQRCodeActivity on OK. The request queue is kept in a field so
 * onDestroy can stop it.
 */
package com.campus.life.app.events.riderKit;

import app.util.NetworkUtil;
import app.util.WindowInsetsHelper;
import app.util.GridSpacingDecoration;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.sidemenu.MyQRCodeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import app.model.ChallengeItem;

public class RiderKitActivity extends AppCompatActivity implements RiderKitAdapter.RiderKitClickListener{

    /**
     * Handed to RiderKitAdapter as its backing list, so items added here show in the grid once
     * notifyDataSetChanged runs.
     */
    ArrayList<ChallengeItem> riders = new ArrayList<>();
    RecyclerView recyclerView;
    RiderKitAdapter adapter;
    /**
     * Set to this activity in onCreate. showDialog builds its AlertDialog from it, so it must be
     * set before any tile can be tapped.
     */
    Context context;
    /**
     * Stays null when loadRiderKit finds no connection, which is why onDestroy checks it before
     * stopping.
     */
    private RequestQueue riderKitQueue;

    /**
     * Sends nothing without a connection and shows the no-connection notice instead. The progress
     * dialog stays up until the reply or the error arrives. Items are appended to riders, so a
     * second call adds to what is already listed.
     */
    private void loadRiderKit(final String eventId) {
        if (NetworkUtil.isConnected(RiderKitActivity.this)) {
            ProgressDialog nDialog = new ProgressDialog(this);
            nDialog.setMessage("Please wait...");
            nDialog.show();
            RequestQueue Requestqueue = Volley.newRequestQueue(this);
            riderKitQueue = Requestqueue;
            StringRequest postRequest = new StringRequest(Request.Method.POST,
                    Config.X,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The dialog is dismissed before parsing, so a malformed body still
                            // clears it; any JSON error shows the error message and redraws the
                            // grid with whatever was added.
                            try {
                                nDialog.dismiss();
                                Log.e("Response from tempReg", "" + response);
                                JSONObject jsonObject = new JSONObject(response);
                                // The response field is compared as text with case ignored, so
                                // "true" and "TRUE" both take the list branch. In that branch
                                // resultStatus is an array of items; otherwise it is a message
                                // string shown as a toast.
                                String isResponse = jsonObject.getString("response");
                                if (isResponse.equalsIgnoreCase("true")) {
                                    JSONArray resultStatus = jsonObject.getJSONArray("resultStatus");
                                    for (int i = 0; i < resultStatus.length(); i++) {

                                        JSONObject result = resultStatus.getJSONObject(i);

                                        // Each element must carry all six keys, because getString
                                        // throws on a missing one and jumps to the catch. Only the
                                        // name, image URL, department ID and alert message are
                                        // stored on the item.
                                        String name = result.getString("name");
                                        String depId = result.getString("departmentID");
                                        String imgUrl = result.getString("imageUrl");
                                        String catogory = result.getString("category");
                                        String webUrl = result.getString("webUrl");
                                        String alertMsg = result.getString("alertMessage");

                                        ChallengeItem item = new ChallengeItem();
                                        item.setName(name);
                                        item.setImageUrl(imgUrl);
                                        item.setDepartmentId(depId);
                                        item.setAlertMessage(alertMsg);
                                        riders.add(item);
                                    }
                                } else {
                                    String message = jsonObject.getString("resultStatus");
                                    Toast.makeText(RiderKitActivity.this, message, Toast.LENGTH_LONG).show();
                                }
                                adapter.notifyDataSetChanged();

                            } catch (Exception e) {
                                e.printStackTrace();
                                adapter.notifyDataSetChanged();
                                Toast.makeText(RiderKitActivity.this, R.string.error_message, Toast.LENGTH_LONG).show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("err", "" + error.getMessage());
                            Toast.makeText(RiderKitActivity.this, R.string.error_message, Toast.LENGTH_LONG).show();
                            nDialog.dismiss();
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("eventID", eventId);
                    params.put("whichapp", getResources().getString(R.string.organization));
                    return params;
                }
            };
            Requestqueue.add(postRequest);
            // With DefaultRetryPolicy, a retry count of -1 allows no retry after the first
            // attempt. The 0 ms timeout, which Volley's default HTTP stack passes to the
            // connection, sets no time limit. Caching is turned off so each call reaches the
            // server.
            postRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
            postRequest.setShouldCache(false);
        } else {
            NetworkUtil.showNoConnection(RiderKitActivity.this);
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatcher threads, so no further requests from it are
        // processed once the activity is going away.
        if (riderKitQueue != null) {
            riderKitQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closes this screen for the toolbar's up arrow; returning true marks the navigation as
        // handled.
        finish();
        return true;
    }

    /**
     * The dialog is cancelable, so back or a tap outside closes it without opening anything. Only
     * the OK button starts MyQRCodeActivity, and this screen is not finished, so it stays below.
     */
    public void showDialog(final String title, final String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(context);
        bld.setMessage(message)
                .setCancelable(true)
                .setPositiveButton(
                        "OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(RiderKitActivity.this, MyQRCodeActivity.class);
                                startActivity(intent);
                            }
                        });
        final AlertDialog alert = bld.create();
        alert.setTitle(title);
        alert.show();
    }

    @Override
    public void onRiderKitClick(String title, String image, String departmentId, String webUrl, String category, String alertMessage) {
       // Only the title and alert message are used; the other values from the tapped tile are not
       // passed on.
       showDialog(title, alertMessage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rider_kit);
        context = this;

        WindowInsetsHelper p = new WindowInsetsHelper();

        p.apply(this, getWindow().getDecorView());

        // set toolbar and back button
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The built-in title is hidden; the name from the intent is shown in the tv_name view
        // instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // get intent data
        Intent i = getIntent();
        String name = i.getStringExtra("ToolbarName");
        // The departmentID extra is what loadRiderKit sends as eventID. It is null when the
        // launching intent has no such extra.
        final String depId = i.getStringExtra("departmentID");

        TextView toolbarName = (TextView) findViewById(R.id.tv_name);
        toolbarName.setText(name);


        recyclerView = (RecyclerView) findViewById(R.id.lv_riderKit);
        adapter = new RiderKitAdapter(RiderKitActivity.this, riders, this);
        recyclerView.setAdapter(adapter);
        // Two spans here match the span count given to GridSpacingDecoration, which spaces items
        // by the _12sdp dimension converted to pixels.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        int spacing = getResources().getDimensionPixelOffset(R.dimen._12sdp);
        GridSpacingDecoration itemDecoration = new GridSpacingDecoration(2, spacing, true);
        recyclerView.removeItemDecoration(itemDecoration);
        recyclerView.addItemDecoration(itemDecoration);

        // Called last, after adapter exists, because the reply handler calls
        // adapter.notifyDataSetChanged.
        loadRiderKit(depId);

    }
}
