/*
 * Lists either the accounts a given user follows or that user's followers, chosen by the type
 * extra, by posting both phone numbers to a following endpoint. onCreate reads the stored own
 * number, takes the friend's number and the type from the intent, shows a centred progress layout
 * and calls loadFriends. Pulling to refresh calls loadFriends again. Each successful response
 * builds a fresh list of ContactProfile rows, drops the entry whose number matches the friend,
 * sorts the rest by name and installs a new ContactListAdapter. A refresh therefore replaces the
 * list rather than appending to it.
 */
package com.campus.life.app.sidemenu;

import app.activities.ContactProfile;
import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Friendfollowing extends AppCompatActivity implements ContactListAdapter.InviteListener {

    Context context;
    Toolbar toolbar;
    TextView titleView;
    RecyclerView recyclerView;
    RequestQueue requestQueue;
    RelativeLayout progressLayout;
    /**
     * myNumber comes from preferences, while friendNumber and type come from the launching intent;
     * all three are read in onCreate before loadFriends runs.
     */
    String myNumber,friendNumber,type;

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    public void loadFriends() {


        if (NetworkUtil.isNetworkAvailable(context)) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.FRIEND_FOLLOWING_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Hidden on any response, before parsing, so the progress layout goes away
                    // even if the JSON is rejected.
                    progressLayout.setVisibility(View.GONE);

                    List<ContactProfile> Friendslist = new ArrayList<>();

                    try {
                        Log.e("mmkls", response.toString());
                        JSONArray jsonArray = null;


                        JSONObject jObj = new JSONObject(response);
                        // resultStatus is compared with the string "true"; any other value leaves
                        // the current adapter as it was.
                        String resultStatus = jObj.getString("resultStatus");
                        JSONObject reportStatus = jObj.getJSONObject("reportStatus");

                        if (resultStatus.equals("true")) {
                            // The type extra, matched ignoring case, picks the array: "Following"
                            // reads following and "Followers" reads followers.
                            if (type.equalsIgnoreCase("Following")) {
                                jsonArray = reportStatus.getJSONArray("following");
                            } else if (type.equalsIgnoreCase("Followers")) {
                                jsonArray = reportStatus.getJSONArray("followers");
                            }

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String phoneNumber = jsonObject.getString("mobileNumber");
                                // An entry whose number equals friendNumber, ignoring case, is
                                // skipped, so the friend does not appear in their own list.
                                if (!phoneNumber.equalsIgnoreCase(friendNumber)) {

                                    ContactProfile contactModel = new ContactProfile();
                                    contactModel.setMobileNumber(phoneNumber);
                                    contactModel.setFollowing(jsonObject.getString("following"));
                                    // Registered is set to "1" for every row rather than read from
                                    // the response.
                                    contactModel.setRegistered("1");
                                    contactModel.setBlock(jsonObject.getString("block"));
                                    contactModel.setRequestSent(jsonObject.getString("requestsent"));
                                    // The name is first and last name joined by one space, and the
                                    // sort below compares this combined string.
                                    contactModel.setName(jsonObject.getString("firstName") + " " + jsonObject.getString("lastName"));

                                    contactModel.setLocation(jsonObject.getString("location"));

                                    Friendslist.add(contactModel);

                                }
                            }

                            if (Friendslist.size() > 0) {
                                Collections.sort(Friendslist, new Comparator<ContactProfile>() {
                                    @Override
                                    public int compare(ContactProfile rider1, ContactProfile rider2) {
                                        // Case-insensitive order by full name; for example "anna
                                        // Lee" sorts before "Ben Ray".
                                        return rider1.getName().compareToIgnoreCase(rider2.getName());
                                    }
                                });
                            }

                            // A new adapter over the fresh list replaces any earlier one, with
                            // this activity as its InviteListener.
                            ContactListAdapter contactListAdapter = new ContactListAdapter(Friendslist, context, Friendfollowing.this);
                            recyclerView.setAdapter(contactListAdapter);
                            recyclerView.setLayoutManager(new LinearLayoutManager(context));
                            recyclerView.setNestedScrollingEnabled(false);
                            contactListAdapter.notifyDataSetChanged();

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A parse failure, such as a missing key, shows a short Toast and leaves
                        // the previous list on screen.
                        Toast.makeText(context, "Could not load the list", Toast.LENGTH_SHORT).show();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressLayout.setVisibility(View.GONE);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<String, String>();
                    // Both numbers and the organization string are sent as POST form parameters.
                    params.put("friendNumber", friendNumber);
                    params.put("myNumber", myNumber);
                    params.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("mmkl", params.toString());
                    return params;
                }
            };
            requestQueue.add(stringRequest);
            // DefaultRetryPolicy is given a timeout of 0, a retry count of -1 and a multiplier of
            // 1, and response caching is turned off.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1));
            stringRequest.setShouldCache(false);

        } else {
            // When offline, the progress layout is simply hidden and no message is shown.
            progressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onInvite(String name, String phoneNo) {

    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            // Stopping this activity's own queue halts its dispatcher threads once the screen is
            // gone.
            requestQueue.stop();
        }
        super.onDestroy();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contt);
        context = this;
        toolbar = findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        titleView=toolbar.findViewById(R.id.title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        myNumber = PrefsHelper.getString2("mobileNumber", "cykul", context);
        Intent intent = getIntent();
        friendNumber=intent.getStringExtra("friendnumber");
        type=intent.getStringExtra("type");
        titleView.setText(type);
        recyclerView = findViewById(R.id.mRecyclerView);
        progressLayout = findViewById(R.id.rl_progress_center);
        // Each instance creates its own Volley queue, which onDestroy stops.
        requestQueue = Volley.newRequestQueue(context);
        progressLayout.setVisibility(View.VISIBLE);
        loadFriends();
        SwipeRefreshLayout swipe_refresh_layout = findViewById(R.id.swipe_refresh_layout);
        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFriends();
                // The refresh indicator is cleared at once; the list changes later, when the
                // asynchronous response arrives.
                swipe_refresh_layout.setRefreshing(false);
            }
        });
    }

}
