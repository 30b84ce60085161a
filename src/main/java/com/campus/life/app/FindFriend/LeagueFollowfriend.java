/*
 * Shows the people a user can follow for a league event. It reads the event, department and title
 * from the launching intent and the user's rider ID and mobile number from stored preferences,
 * then posts them to the server. The response becomes a name-sorted list of contacts, without the
 * user, bound to a FollowAdapter. Search text from the material search view goes to that adapter's
 * filter. Tapping a contact that has a phone number opens that friend's profile.
 */
package com.campus.life.app.FindFriend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.campus.life.app.sidemenu.FriendProfileActivity;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import contacts.Contact;
import app.util.NetworkUtil;
import app.util.PrefsHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeagueFollowfriend extends AppCompatActivity implements FollowAdapter.OnUserClickListener {

    /**
     * Set to the activity itself in onCreate. It is used for inflating views, building requests
     * and starting activities.
     */
    Context context;

    RecyclerView recyclerView;
    RelativeLayout progressLayout;
    LinearLayout noDataLayout;
    TextView noDataText;

    /**
     * mobileNumber and riderId identify the follower in the request; eventId, departmentId and
     * name come from the intent.
     */
    String mobileNumber,riderId, eventId, departmentId, name;

    //data list
    ArrayList<Contact> friends = new ArrayList<>();
    /**
     * Stays null until the first successful response, which is why the search listener checks it
     * before filtering.
     */
    FollowAdapter adapter;
    RequestQueue queue;

    MaterialSearchView searchView;
    TextView nameView;

    @Override
    public void onUserClick(Contact contact) {
        // The profile screen receives the phone number under "friendnum". A blank number opens
        // nothing.
        String mobileNumber = contact.getPhone().trim();
        if (!mobileNumber.isEmpty()) {
            // Open the friend's profile
            Intent i = new Intent(context,
                    FriendProfileActivity.class);

            i.putExtra("friendnum", mobileNumber);
            context.startActivity(i);
        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closes this screen when the toolbar's up arrow is tapped, returning to whatever launched
        // it.
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_league_followfriend);

        context = this;
        //setting up toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The up arrow is shown while the built-in title is hidden, because the event name goes
        // into nameView instead.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        recyclerView = findViewById(R.id.recyclerview);
        searchView = findViewById(R.id.search_view);
        nameView = findViewById(R.id.tv_name);
        progressLayout = findViewById(R.id.rl_progress_center);
        noDataLayout = findViewById(R.id.ll_nodata);
        noDataText = findViewById(R.id.tv_nodata);

        eventId = getIntent().getStringExtra("eventID");
        departmentId = getIntent().getStringExtra("departmentID");
        name = getIntent().getStringExtra("name");

        // Both values come from PrefsHelper. They are read before loadFriends runs because its
        // request parameters use them.
        riderId = PrefsHelper.getString2("riderID", "cykul", this);
        mobileNumber = PrefsHelper.getString2("mobileNumber", "cykul", context);

        nameView.setText(name);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // The request is sent once each time the activity is created. Its results arrive later
        // through the Volley listeners.
        loadFriends();

        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText)
            {
                // Search input typed before the response arrives is ignored, because no adapter
                // exists yet.
                if (adapter != null)
                    adapter.getFilter().filter(newText);

                // Returning false leaves the search view's default handling in place.
                return false;
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Linking the menu item lets the toolbar's search icon open the material search view.
        MenuItem item = menu.findItem(R.id.action_search);
        searchView.setMenuItem(item);
        return true;
    }

    @Override
    protected void onDestroy() {
        if (queue != null) {
            // Stopping the queue halts its dispatchers, so queued requests no longer run once the
            // screen is gone.
            queue.stop();
        }
        super.onDestroy();
    }

    public void loadFriends(){

        // A new queue is created on each call and kept in the field so onDestroy can stop it.
        queue = Volley.newRequestQueue(context);

        if (NetworkUtil.isNetworkAvailable(context)) {
            StringRequest request = new StringRequest(Request.Method.POST, Config.LEAGUE_FOLLOW_FRIENDS_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("res", response + "");
                            try {
                                JSONObject mainObject = new JSONObject(response);
                                String resultStatus = mainObject.getString("resultStatus");
                                // Any status other than "true", in any letter case, shows the
                                // no-data layout instead of a list.
                                if (resultStatus.equalsIgnoreCase("true")) {

                                    noDataLayout.setVisibility(View.GONE);

                                    JSONArray array = mainObject.getJSONArray("reportStatus");

                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject jsonObject = array.getJSONObject(i);

                                        Contact contact = new Contact();

                                        //sharing object
                                        String sp_fname = jsonObject.getString("firstName").trim();
                                        String sp_lname = jsonObject.getString("lastName").trim();
                                        String sp_possibleMobileMatchesList = jsonObject.getString("mobileNumber").trim();

                                        // The user's own entry is skipped by comparing the number
                                        // from the response, spaces stripped, with the stored one.
                                        if (sp_possibleMobileMatchesList.replace(" ", "")
                                                .equalsIgnoreCase(mobileNumber)) {
                                            continue;
                                        } else {
                                            // check for name of sharing person
                                            if (!sp_lname.equals("")) {
                                                // Name assembly works like this: "Ana" and "Ruiz"
                                                // give "Ana Ruiz", an empty first name with "Ruiz"
                                                // gives "Ruiz", and an empty last name leaves the
                                                // first name unchanged.
                                                if (sp_fname.equals("")) {
                                                    sp_fname = sp_lname;
                                                } else {
                                                    sp_fname = sp_fname + " " + sp_lname;
                                                }
                                            }
                                        }

                                        // Spaces are removed, so "12 34 56" is stored as "123456",
                                        // the same form used in the self-check above.
                                        String formatted = sp_possibleMobileMatchesList.replace(" ", "");

                                        // Entries that lack either a phone number or a name are
                                        // dropped.
                                        if (formatted != null && sp_fname != null && !formatted.equals("") && !sp_fname.equals("")) {
                                            // The Contact fields carry server values: note holds
                                            // rider_id, address holds following, the photo URI
                                            // holds requestsent, email holds block and the lookup
                                            // key holds lcmember.
                                            contact.setName(sp_fname);
                                            contact.setPhone(formatted);
                                            contact.setNote(jsonObject.getString("rider_id").trim());
                                            contact.setAddress(jsonObject.getString("following").trim());
                                            contact.setPhotoUri(jsonObject.getString("requestsent").trim());
                                            contact.setEmail(jsonObject.getString("block").trim());
                                            contact.setLookupKey(jsonObject.getString("lcmember").trim());

                                            friends.add(contact);
                                        }
                                    }

                                    // Ordering ignores case, so "bob" comes before "Carl". The
                                    // adapter is built only after sorting, so it receives the
                                    // final order.
                                    Collections.sort(friends, new Comparator<Contact>() {
                                        @Override
                                        public int compare(Contact contact, Contact t1) {
                                            return contact.getName().compareToIgnoreCase(t1.getName());
                                        }
                                    });

                                    adapter = new FollowAdapter(context, friends,
                                            LeagueFollowfriend.this);

                                    recyclerView.setAdapter(adapter);

                                    adapter.notifyDataSetChanged();
                                }
                                else {
                                    noDataLayout.setVisibility(View.VISIBLE);
                                }

                            } catch (JSONException e) {
                                // On malformed JSON, the contacts added so far stay in the list
                                // and no adapter is set. The progress layout below is still
                                // hidden.
                                e.printStackTrace();

                            }
                            //hide progress layout
                            progressLayout.setVisibility(View.GONE);
                        }
                    },
                    new Response.ErrorListener() {
                        // Network or server errors only hide the progress layout. Neither a
                        // message nor the no-data layout is shown.
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            //hide progress layout
                            progressLayout.setVisibility(View.GONE);
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    // These values are sent as form fields of the POST, with whichapp taken from
                    // the organization string resource.
                    Map<String, String> params = new HashMap<>();

                    params.put("follower", mobileNumber);
                    params.put("rider_id", riderId);
                    params.put("challengeID", eventId);
                    params.put("departmentID", departmentId);
                    params.put("whichapp", context.getResources().getString(R.string.organization));

                    Log.e("followparam", params.toString());

                    return params;
                }
            };


            // The retry policy and cache flag are set before queueing.
            // A timeout of 0 uses no fixed limit.
            request.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1));
            request.setShouldCache(false);

            queue.add(request);
        }
        else
        {
            // Without a network, nothing is requested and the list view is hidden.
            recyclerView.setVisibility(View.GONE);
        }
    }
}
