/*
 * Shows the list of users who liked an item, loaded once from the server when the screen opens.
 * onCreate reads the logged-in rider and the viewed rider from preferences and the like type from
 * the intent, then calls fetchLikedUsers. That method POSTs those values plus a stored activity
 * id, turns each valid entry of the JSON reply into a FollowUser and appends it to likedUsers, the
 * list the FollowersAdapter renders. When the server reports failure, its message replaces the
 * list on screen.
 */
package com.campus.life.app.myActivities;

import app.drabera.FollowUser;
import app.drabera.FollowersAdapter;
import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.Config;
import com.campus.life.app.R;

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

public class LikedNameActivity extends AppCompatActivity {

    /**
     * Holds the liked users; empty until the server reply arrives.
     */
    RecyclerView likedRecyclerView;
    FollowersAdapter likedUsersAdapter;
    ArrayList<FollowUser> likedUsers;
    /**
     * likeType stays empty unless the intent carries a "type" extra, and it is sent as the
     * request's "type" parameter.
     */
    String userId, riderId,likeType="";
    TextView noCommentsText;


    @Override
    public boolean onSupportNavigateUp() {
        // Closes this screen before the default up handling runs.
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.like_count);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        likedRecyclerView = findViewById(R.id.recyclerview_liked);
        noCommentsText = findViewById(R.id.no_comments);

        likedUsers = new ArrayList<>();

        userId = PrefsHelper.getString2("riderID", "", LikedNameActivity.this);

        riderId = PrefsHelper.getString2("mriderID", "", LikedNameActivity.this);
        Intent intent = getIntent();
        if (intent.hasExtra("type"))
         likeType= intent.getStringExtra("type");

        // An empty viewed-rider id falls back to the logged-in user, so the request then asks
        // about the user's own item.
        if (riderId.equalsIgnoreCase("")) {
            riderId = userId;
        }

        // The fetch is started before the adapter exists. Volley delivers the response on the main
        // thread, which cannot happen until onCreate has returned, so likedUsersAdapter is set by
        // the time onResponse calls it.
        fetchLikedUsers();

        likedUsersAdapter = new FollowersAdapter(LikedNameActivity.this,
                likedUsers);

        likedRecyclerView.setLayoutManager(
                new LinearLayoutManager(LikedNameActivity.this));

        // adding the adapter to the liked-users recyclerview
        likedRecyclerView.setAdapter(likedUsersAdapter);
    }


    private void fetchLikedUsers() {
        // Starts a fresh queue and blocks the screen with a progress dialog. Nothing clears
        // likedUsers first, so each call appends to whatever the list already holds.
        Log.e("fetchdata", "called");

        if (NetworkUtil.isNetworkAvailable(LikedNameActivity.this)) {

            RequestQueue requestQueue = Volley.newRequestQueue(
                    LikedNameActivity.this);
            final ProgressDialog progressDialog = new ProgressDialog(LikedNameActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.LIKED_USERS_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Dismissed before parsing, so the dialog closes even when the reply is not
                    // valid JSON.
                    progressDialog.dismiss();
                    try {
                        Log.e("likeresponse",response);
                        JSONObject jsonObject = new JSONObject(response);
                        Log.e("responsejson==", response);
                        String responseStatus = jsonObject.getString("response");
                        Log.e("response==", responseStatus);
                        // Only the text "true", in any letter case, counts as success; any other
                        // value takes the message branch.
                        if (responseStatus.equalsIgnoreCase("true")) {

                            JSONArray jsonArray = jsonObject.getJSONArray(
                                    "resultStatus");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                String name = object.getString("name").trim();
                                String mobileNumber = object.getString("mobileNumber").
                                        trim();
                                String  isFollowing= object.getString("following").trim();
                                String  isRequested= object.getString("requestsent").trim();
                                String invite = object.getString("lcmember").trim();
                                // This local riderId shadows the field of the same name, so the
                                // rider id sent by getParams is unaffected by the reply.
                                String riderId = object.getString("rider_id").trim();

                                // Entries with an empty rider id, name or mobile number are
                                // skipped. For example, an entry with name "A", mobileNumber ""
                                // and rider_id "5" is left out of the list.
                                if (!riderId.equals("") && !name.equals("") && !mobileNumber.equals("")) {

                                    FollowUser commentModel = new FollowUser();

                                    commentModel.setName(name);

                                    commentModel.setMobileNumber(mobileNumber);

                                    commentModel.setRiderId(riderId);

                                    commentModel.setInvite(invite);
                                    commentModel.setFollowing(isFollowing);
                                    commentModel.setRequested(isRequested);

                                    likedUsers.add(commentModel);

                                }
                            }
                            likedUsersAdapter.notifyDataSetChanged();

                        } else {
                            // On failure "resultStatus" holds a text message rather than an array,
                            // and it is shown in place of the hidden list.
                            String resultStatus = jsonObject.getString("resultStatus");

                            noCommentsText.setVisibility(View.VISIBLE);
                            noCommentsText.setText(resultStatus);
                            likedRecyclerView.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        // A missing key or malformed reply stops parsing. Users already added from
                        // earlier entries stay in the list, but the adapter is not notified of
                        // them.
                        e.printStackTrace();
                    }
                    Log.e("Response", response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void
                onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    Toast.makeText(LikedNameActivity.this, R.string.error_message, Toast.LENGTH_SHORT).show();

                    Log.e("error", String.valueOf(error));
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    // Volley calls this when it builds the POST body, so the field values are read
                    // at send time. The activity id comes from preferences, not from the intent.
                    Map<String, String> parms = new HashMap<>();
                    parms.put("rider_id", riderId);
                    parms.put("user_id", userId);
                    parms.put("activityID", PrefsHelper.getString2("activityID","",LikedNameActivity.this));
                    parms.put("type",likeType);
                    Log.e("parmsLike======", parms.toString());
                    Log.e("params", parms.toString());
                    return parms;
                }
            };
            requestQueue.add(stringRequest);
            // A zero initial timeout and a negative retry count mean the policy never grants a
            // retry; caching is turned off as well.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setShouldCache(false);
        } else {
            // Offline, no request is made and the list stays empty.
            NetworkUtil.showNoInternet(LikedNameActivity.this);
        }
    }
}
