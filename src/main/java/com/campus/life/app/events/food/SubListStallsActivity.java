/*
 * Shows the items and prices of one department's stall in a list. onCreate reads the department id
 * and title from the intent, finds the RecyclerView and calls loadStalls. loadStalls posts the
 * department id and organization name to the stall-items URL and parses the "resultStatus" array
 * of the response into StallItem objects in the shared stalls list. Only after the whole array has
 * been parsed does it attach a StallAdapter over that list, together with a vertical layout
 * manager.
 */
package com.campus.life.app.events.food;

import app.util.NetworkUtil;
import app.util.WindowInsetsHelper;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import stalls.StallAdapter;
import stalls.StallItem;

public class SubListStallsActivity extends AppCompatActivity {

    StallAdapter adapter;
    RecyclerView recyclerView;
    TextView titleView;
    /**
     * The request callback appends to this list and never clears it, so each call to loadStalls
     * adds to what is already there.
     */
    ArrayList<StallItem> stalls = new ArrayList<>();

    /**
     * Method to load list of Stalls from server
     *
     * @param departmentID department whose stall items are requested
     */

    private void loadStalls(String departmentID) {
        RequestQueue queue;

        boolean isInternetOn = NetworkUtil.isConnected(SubListStallsActivity.this);
        if (isInternetOn) {
            final ProgressDialog a = new ProgressDialog(SubListStallsActivity.this);
            a.setMessage("Please wait...");
            a.show();
            // Built on the application context; the response and error callbacks stop the queue
            // after the one request.
            queue = Volley.newRequestQueue(getApplicationContext());

            StringRequest postRequest = new StringRequest(Request.Method.POST,
                    Config.STALL_ITEMS_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        a.dismiss();
                        queue.stop();
                        Log.e("Response from tempReg", "" + response);
                        JSONObject jobj = new JSONObject(response);

                        // Despite its name, resultStatus must be a JSON array of objects, each
                        // with itemName and price keys; a missing key throws and shows the error
                        // toast.
                        JSONArray dataArry = jobj.getJSONArray("resultStatus");

                        for (int i = 0; i < dataArry.length(); i++) {
                            JSONObject dataObj = dataArry.getJSONObject(i);
                            String itemName = dataObj.getString("itemName");
                            String price = dataObj.getString("price");

                            StallItem assist = new StallItem(itemName,price);
                            stalls.add(assist);

                        }

                        // The adapter is attached only after the loop completes; if an item fails
                        // to parse, no adapter is set, even though the earlier items are already
                        // in the list.
                        adapter = new StallAdapter(SubListStallsActivity.this, stalls);

                        recyclerView.setAdapter(adapter);
                        recyclerView.setLayoutManager(new LinearLayoutManager(SubListStallsActivity.this));
                        adapter.notifyDataSetChanged();

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(SubListStallsActivity.this, R.string.error_message, Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("err", "" + error.getMessage());
                    Toast.makeText(SubListStallsActivity.this, R.string.error_message, Toast.LENGTH_LONG).show();
                    a.dismiss();
                    queue.stop();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> mapParams = new HashMap<>();

                    mapParams.put("departmentID", departmentID);
                    mapParams.put("whichapp", getResources().getString(R.string.organization));
                    return mapParams;
                }
            };
            queue.add(postRequest);
            // Unlike the payment screens, this request keeps Volley's default timeout and retry
            // settings.
            postRequest.setRetryPolicy(new DefaultRetryPolicy(
                    DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            postRequest.setShouldCache(false);

        } else {
            NetworkUtil.showNoInternetMessage(SubListStallsActivity.this);
        }
    }




    @Override
    public boolean onSupportNavigateUp() {
        finish();
        // Returns true after finishing, without calling the superclass.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sub_list_stalls);

        Intent intent = getIntent();
        String toolbarName = intent.getStringExtra("ToolbarName");
        // A missing departmentID extra is passed on as null.
        String departmentID = intent.getStringExtra("departmentID");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        boolean showBack = true;
        getSupportActionBar().setDisplayHomeAsUpEnabled(showBack);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        WindowInsetsHelper windowInsetsHelper = new WindowInsetsHelper();
        windowInsetsHelper.applyWindowInsets(this, getWindow().getDecorView());


        titleView = findViewById(R.id.tv_name);
        titleView.setText(toolbarName);

        // recyclerView must be assigned before loadStalls is called, since the response callback
        // sets its adapter.
        recyclerView = findViewById(R.id.recyclerView_subList);



        loadStalls(departmentID);

    }

}
