/*
 * Lists the challenges offered for a rider id and lets the user search and join them. onCreate
 * wires the views, reads the rider id from preferences and, when online, posts it to the server;
 * the response's data array is mapped with Gson into Challenge objects shown through
 * ChallengeListAdapter, and text typed into the search field filters that adapter. onJoinClicked
 * handles joining: ride challenges open a dialog offering two registration categories, and any
 * other category goes straight to the discount screen.
 */
package com.campus.life.app.homeScreenNew;

import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.WindowInsetsHelper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.ChallengeListAdapter;
import app.models.Challenge;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.search.DiscountActivity;
import com.campus.life.app.search.EventRegistration;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchChallenges extends AppCompatActivity implements ChallengeListAdapter.ChallengeJoinListener {

    Context context;
    EditText searchField;
    TextView emptyText;
    String riderId;
    RecyclerView challengeList;
    /**
     * Starts as an empty list in onCreate and is replaced with the server's list; the check after
     * parsing reads it to choose between the list and the empty message.
     */
    List<Challenge> challenges;
    ArrayList<String> stringListOne, stringListTwo, stringListThree, stringListFour, stringListFive, stringListSix,
            stringListSeven, stringListEight, stringListNine, stringListTen;
    ChallengeListAdapter challengeAdapter;
    LinearLayout filterLayout;
    /**
     * reportStatus holds the server's message shown when no challenges come back; initialSearch is
     * the text passed in under the cname extra, typed into the search field once results arrive.
     */
    String reportStatus,
            initialSearch;
    /**
     * Stored before the dialog opens, so its click listeners send this id when tapped later.
     */
    String selectedChallengeId;
    RelativeLayout progressLayout;
    Gson jsonMapper;

    private void loadChallenges() {

        // A new queue is built on each call.
        RequestQueue requestQueue = Volley.newRequestQueue(context);

        // The request is a POST, so getParams supplies the form body.
        Request<String> stringRequest = new StringRequest(Request.Method.POST, Config.g,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            Log.e("Response", response);
                            progressLayout.setVisibility(View.GONE);

                            JSONObject jsonObject = null;

                            jsonObject = new JSONObject(response);

                            JSONArray responseArray = jsonObject.getJSONArray("data");
                            // The status arrives as a string; a value that is not a number throws
                            // NumberFormatException, which the JSONException handler below does
                            // not catch.
                            int resultStatus = Integer.parseInt(jsonObject.getString("resultStatus"));

                            if (resultStatus == 0) {
                                reportStatus = jsonObject.getString("reportStatus");
                            }

                            if (responseArray.length() > 0) {

                                // Arrays.asList wraps the mapped array in a fixed-size list.
                                challenges = Arrays.asList(jsonMapper.fromJson(
                                        responseArray.toString(), Challenge[].class));

                                challengeList.setVisibility(View.VISIBLE);

                                challengeList.setLayoutManager(new LinearLayoutManager(context));
                                challengeAdapter = new ChallengeListAdapter(context, challenges,
                                        SearchChallenges.this);
                                challengeList.setAdapter(challengeAdapter);

                            } else {

                                // With an empty array the adapter is never built, so typed search
                                // text filters nothing.
                                reportStatus = jsonObject.getString("reportStatus");
                                Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();

                            }

                            // Set after the adapter exists, so the text watcher filters the new
                            // list at once; the cursor then moves to the end of the text.
                            if (initialSearch != null && !initialSearch.isEmpty()) {

                                searchField.setText(initialSearch);
                                searchField.setSelection(initialSearch.length());
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressLayout.setVisibility(View.GONE);
                        }

                        // Runs even after a JSON failure, when challenges keeps its earlier value
                        // and reportStatus may not have been read yet.
                        if (challenges.isEmpty()) {
                            emptyText.setVisibility(View.VISIBLE);
                            challengeList.setVisibility(View.GONE);
                            emptyText.setText(reportStatus);
                        } else {
                            emptyText.setVisibility(View.GONE);
                            challengeList.setVisibility(View.VISIBLE);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressLayout.setVisibility(View.GONE);

                Log.e("error", "" + error.toString());
                if (error instanceof TimeoutError
                        || error instanceof NoConnectionError
                        || error instanceof NetworkError) {
                    Toast.makeText(context, "Please check your Network", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    // Parse errors are not reported to the user.
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                HashMap<String, String> params = new HashMap<String, String>();
                // Sent as form fields; an empty rider id is sent if the preference was never
                // stored.
                params.put("riderID", riderId);
                params.put("whichapp", getResources().getString(R.string.organization));


                return params;
            }
        };

        requestQueue.add(stringRequest);
        // DefaultRetryPolicy takes the initial timeout in milliseconds, the maximum retry count
        // and the backoff multiplier, in that order.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1));
        // Volley is asked not to store this response in its cache.
        stringRequest.setShouldCache(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_search);
        context = this;
        jsonMapper = new GsonBuilder().create();

        stringListOne = new ArrayList<>();
        stringListFour = new ArrayList<>();
        stringListFive = new ArrayList<>();
        stringListSix = new ArrayList<>();
        stringListSeven = new ArrayList<>();
        stringListEight = new ArrayList<>();
        stringListNine = new ArrayList<>();
        stringListTen = new ArrayList<>();
        stringListTwo = new ArrayList<>();
        stringListThree = new ArrayList<>();

        challengeList = findViewById(R.id.challlengeGridList);
        filterLayout = findViewById(R.id.ll_filter);
        emptyText = findViewById(R.id.tv_nodata);
        searchField = findViewById(R.id.et_search);
        progressLayout = findViewById(R.id.rl_progress_center);
        riderId = PrefsHelper.getString("riderID", "", context);
        // Empty until the response arrives, so the emptiness check has a list to test even if
        // parsing fails.
        challenges = new ArrayList<>();

        // May be null when the activity is started without this extra; the response handler checks
        // for that.
        initialSearch = getIntent().getStringExtra("cname");

        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter exists only after challenges were loaded
                if (challengeAdapter != null) {
                    // Filtering runs inside the adapter, so each keystroke narrows the list loaded
                    // from the server.
                    challengeAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Fetch challenges when a connection is available
        if (NetworkUtil.isConnected(context)) {

            loadChallenges();

        } else {

            progressLayout.setVisibility(View.GONE);
            // Without a connection no request is made, so the screen stays empty until it is
            // opened again.
            NetworkUtil.promptConnection(this);
        }

    }

    @Override
    public void onJoinClicked(Challenge challenge) {

        selectedChallengeId = challenge.getChallengeId();

        // Matched without regard to case, so Ride or RIDE also opens the dialog.
        if (challenge.getCategory().equalsIgnoreCase("ride")) {

            AlertDialog.Builder alertDialog2Builder = new
                    AlertDialog.Builder(this);
            LayoutInflater eventLayoutInflater = LayoutInflater.from(context);
            View view = eventLayoutInflater.inflate(R.layout.event_registartion_layout, null,
                    false);
            alertDialog2Builder.setView(view);

            new WindowInsetsHelper().apply(context, view);
            final AlertDialog alertDialog2 = alertDialog2Builder.create();
            // The animation style is set before show so it applies when the dialog opens.
            alertDialog2.getWindow().getAttributes().windowAnimations =
                    R.style.DialogAnimation_2;
            alertDialog2.show();
            Window window = alertDialog2.getWindow();
            // A transparent window background leaves only the inflated layout visible.
            Objects.requireNonNull(window).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            RelativeLayout joyRider = view.findViewById(R.id.rl_joy);
            RelativeLayout signRider = view.findViewById(R.id.rl_sign);
            ImageView banner = view.findViewById(R.id.img_banner);

            // The placeholder image is shown until the banner loads.
            Picasso.with(context)
                    .load(challenge.getRideBanner())
                    .placeholder(R.drawable.lc_logo_snap)
                    .into(banner);

            joyRider.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog2.dismiss();
                    Intent intent = new Intent(context, EventRegistration.class);
                    intent.putExtra("challengeID", selectedChallengeId);
                    // The two options differ only in the category extra and the display name sent
                    // to EventRegistration.
                    intent.putExtra("category", "joy");
                    intent.putExtra("name",
                            context.getString(R.string.joy_rider));
                    startActivity(intent);
                }
            });

            signRider.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog2.dismiss();
                    Intent intent = new Intent(context, EventRegistration.class);
                    intent.putExtra("challengeID", selectedChallengeId);
                    intent.putExtra("category", "signature");
                    intent.putExtra("name",
                            context.getString(R.string.signature_rider));
                    startActivity(intent);
                }
            });
        } else {
            // Non-ride challenges skip the dialog and pass their amount and id straight to
            // DiscountActivity.
            Intent intent = new Intent(context, DiscountActivity.class);
            intent.putExtra("amount", challenge.getAmount());
            intent.putExtra("challengeID", challenge.getChallengeId());
            startActivity(intent);
        }
    }
}
