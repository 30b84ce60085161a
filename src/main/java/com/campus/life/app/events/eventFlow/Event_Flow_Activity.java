/*
 * Shows the current event's flow as a list of description and value pairs fetched from the server.
 * onCreate reads the event id from shared preferences, attaches an empty adapter to the
 * RecyclerView and calls fetchEvents once. fetchEvents shows a blocking progress dialog and posts
 * the event id with Volley. A successful reply fills the items list and installs a new adapter
 * over it, while an unsuccessful one hides the list and shows the server message in the empty
 * layout. onDestroy stops the request queue.
 */
package com.campus.life.app.events.eventFlow;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.Config;
import com.campus.life.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.eventflow.EventFlowAdapter;
import eventflow.EventFlowItem;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class Event_Flow_Activity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private EventFlowAdapter adapter;
    /**
     * Shared by the first adapter and the one set after parsing; parsed entries are appended to
     * this list.
     */
    private List<EventFlowItem> items;
    String eventId;

    TextView statusText;
    LinearLayout emptyLayout;
    ProgressDialog progressDialog;
    private RequestQueue requestQueue;

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eventflow_fr);
        Toolbar toolbar = findViewById(R.id.event_flow_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        SharedPreferences sharedpreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        eventId = sharedpreferences.getString("eventID", null);
        items = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        emptyLayout = (LinearLayout) findViewById(R.id.layout);
        statusText = (TextView) findViewById(R.id.status);
        // Starts empty so the RecyclerView has an adapter before the response arrives.
        adapter = new EventFlowAdapter(items);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        fetchEvents();
    }

    private void fetchEvents() {
        progressDialog = new ProgressDialog(this);
        // Non-cancelable, so the screen stays blocked until one of the callbacks dismisses it.
        progressDialog.show();
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                Config.EVENT_FLOW_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Dismissed first so the dialog closes even when parsing below throws.
                    progressDialog.dismiss();
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.getString("result_status");
                    // Only the string "true" counts as success; any other result_status shows the
                    // message field instead of the list.
                    if (result.equals("true")) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        // entries are keyed "0", "1", ... up to request_count
                        int request_count = jsonObject.getInt("request_count");
                        for (int i = 0; i < request_count; i++) {
                            // With request_count 3 the keys read are "0", "1" and "2"; a missing
                            // key throws a JSONException, which ends the loop before the new
                            // adapter is set.
                            JSONObject jsonObject2 = jsonObject.getJSONObject("" + i);

                            String description = jsonObject2.getString("description");

                            Log.e("description===", "" + description);
                            String value = jsonObject2.getString("value");

                            Log.e("DAteValue==", "" + value);

                            EventFlowItem eventFlowAdapter = new EventFlowItem(description, value);
                            items.add(eventFlowAdapter);
                        }
                        // A fresh adapter over the same list makes the RecyclerView redraw with
                        // the new entries.
                        adapter = new EventFlowAdapter(items);
                        recyclerView.setAdapter(adapter);
                    } else {
                        String message = jsonObject.getString("message");
                        recyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        statusText.setText(message);
                    }
                } catch (JSONException e) {
                    // On malformed JSON only the stack trace is printed; the list and the empty
                    // layout keep their current visibility.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
                // Network-type errors show a toast; the com.android.volley.ParseError branch and all other errors only
                // close the dialog.
                if (volleyError instanceof NoConnectionError || volleyError instanceof NetworkError || volleyError instanceof TimeoutError) {
                    Toast.makeText(Event_Flow_Activity.this, "Please check your Network", Toast.LENGTH_SHORT).show();
                } else if (volleyError instanceof com.android.volley.ParseError) {

                }
            }
        }) {
            // Volley reads these when it builds the POST body; eventId is null if nothing was
            // stored under that preference key.
            @Override

            protected Map<String, String> getParams() {
                Map<String, String> prams = new HashMap<>();
                prams.put("eventID", eventId);
                prams.put("whichapp", getResources().getString(R.string.organization));
                return prams;
            }
        };
        // Created once per activity and stopped in onDestroy.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(Event_Flow_Activity.this);
        }
        requestQueue.add(stringRequest);
    }
}
