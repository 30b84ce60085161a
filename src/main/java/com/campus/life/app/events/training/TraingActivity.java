/*
 * Shows a list of training videos. When the screen is created it posts a request to the
 * training-videos endpoint and turns each entry of the reply's "reportStatus" array into a
 * TrainingItem. Each item is appended to a list that the RecyclerView's adapter reads directly.
 * Volley delivers replies on the main thread, so the adapter created later in onCreate already
 * exists before any reply is parsed. Without a connection, only the no-internet notice is shown.
 */
package com.campus.life.app.events.training;

import training.TrainingAdapter;
import training.TrainingItem;
import app.util.GridSpacingDecoration;
import app.util.NetworkUtil;
import app.util.WindowInsetsHelper;

import android.app.ProgressDialog;
import android.content.Context;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TraingActivity extends AppCompatActivity {

    /**
     * The same list object is handed to the adapter in onCreate, so rows appear by appending here
     * and then calling notifyDataSetChanged; assigning a new list would leave the adapter reading
     * the old one.
     */
    List<TrainingItem> trainingList = new ArrayList<>();
    RecyclerView recyclerView;
    TrainingAdapter adapter;
    Context context;
    /**
     * Shows a progress dialog, sends the POST and, on success, appends one item per array entry.
     * Entries are added to whatever the list already holds, so a second call would list each video
     * twice. The dialog and the queue are released on both the success path and the error path.
     */
    private void loadTrainings() {
        if (NetworkUtil.isOnline(this)) {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();

            // A new queue is made for each load and stopped in both callbacks once its single
            // request has finished, so its worker threads do not outlive the reply.
            RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.trainingVideosUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // The dialog is dismissed before parsing, so a parse failure still
                                // clears it; the failure is printed and shown to the user.
                                progressDialog.dismiss();
                                requestQueue.stop();
                                Log.e("Response from tempReg", "" + response);
                                // getString and getJSONArray throw if a key is missing, which
                                // lands in the catch below. Items parsed before a bad entry stay
                                // in the list, but the adapter is only notified when the whole
                                // loop completes.
                                JSONObject jsonObject = new JSONObject(response);
                                String resultStatus = jsonObject.getString("resultStatus");
                                JSONArray successArray = jsonObject.getJSONArray("reportStatus");

                                // For example, a reply with three entries in reportStatus adds
                                // three TrainingItems, each built from that entry's id, youtubeID
                                // and name.
                                for (int i = 0; i < successArray.length(); i++) {
                                    JSONObject jsonobject1 = successArray.getJSONObject(i);
                                    String id = jsonobject1.getString("id");
                                    String youTubeId = jsonobject1.getString("youtubeID");
                                    String name = jsonobject1.getString("name");
                                    TrainingItem item = new TrainingItem(id, youTubeId, name);
                                    trainingList.add(item);
                                }
                                adapter.notifyDataSetChanged();

                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(TraingActivity.this, R.string.error_message, Toast.LENGTH_LONG).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("err", "" + error.getMessage());
                    Toast.makeText(TraingActivity.this, R.string.error_message, Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                    requestQueue.stop();
                }
            }) {
            };

            requestQueue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
            // Caching is turned off so each load asks the server again instead of reusing an
            // earlier reply.
            stringRequest.setShouldCache(false);

        } else {
            NetworkUtil.showNoInternet(TraingActivity.this);
        }
    }
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traing);
        context = this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just called with
        // the layout's toolbar. The built-in title is hidden because the screen name goes into
        // tv_name instead.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        Intent intent = getIntent();
        String toolbarName = intent.getStringExtra("ToolbarName");
        String departmentID = intent.getStringExtra("departmentID");
        TextView tv_name = findViewById(R.id.tv_name);
        tv_name.setText(toolbarName);
        new WindowInsetsHelper().applyInsets(this, getWindow().getDecorView());
        recyclerView = findViewById(R.id.traing_recyclerView);

        // The load starts before the adapter is created. This works because the reply is posted to
        // the main thread, which cannot run it until onCreate has returned and the adapter is set.
        loadTrainings();

        // One span with edge spacing gives an evenly padded single column, matching the
        // LinearLayoutManager set below.
        int spanCount = 1;
        int spacing = getResources().getDimensionPixelOffset(R.dimen._6sdp);
        boolean includeEdge = true;
        GridSpacingDecoration spacingDecoration =
                new GridSpacingDecoration(spanCount, spacing, includeEdge);

        adapter = new TrainingAdapter(context, trainingList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.removeItemDecoration(spacingDecoration);
        recyclerView.addItemDecoration(spacingDecoration);

    }
}
