/*
 * Lets the user pick buddies for a league or challenge from a list sent by the server. onCreate
 * reads the stored mobile number and rider id plus the intent extras and sets the static settings
 * flag, group id or team size. It then calls loadBuddies, which posts those values to the league
 * buddies URL. The reply becomes a name-sorted list of ActivityItem rows, shown through
 * BuddyAdapter with this activity as its callback. Typing in the search box filters that adapter
 * once rows exist. Requests carry this activity as their tag, so onDestroy can cancel them before
 * stopping the queue.
 */
package com.campus.life.app.MyGroups;

import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.ProgressDialogHelper;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.Config;
import com.campus.life.app.R;

import adapter.BuddyAdapter;

import app.challenge.model2.ActivityItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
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

public class AddLeagueBuddies extends AppCompatActivity implements BuddyAdapter.BuddyCallback {
    Context context;
    /**
     * Public and static, so the value set by the latest onCreate persists after this screen closes
     * and other classes can read it. It is true only when the "from" extra is "settings".
     */
    public static Boolean fromSettings = false;
    /**
     * Set only when the screen is not opened from settings; on the settings path it keeps whatever
     * an earlier instance stored.
     */
    public static int teamSize;
    /**
     * Set only when the screen is opened from settings, from the "groupId" extra; the other path
     * leaves the previous value in place.
     */
    public static String groupId = "";
    /**
     * eventId, departmentId and customLeague are overwritten from intent extras and go to both the
     * request and the adapter. getStringExtra leaves them null when an extra is absent.
     */
    String mobileNumber = "", riderId = "",eventId="",departmentId="",customLeague="";
    ProgressDialog progressDialog;
    LinearLayout noDataLayout;
    EditText searchEdit;
    RecyclerView buddiesList;
    BuddyAdapter buddiesAdapter;
    /**
     * loadBuddies appends to this list and never clears it. It holds only rows that passed the
     * name and number checks.
     */
    ArrayList<ActivityItem> buddies = new ArrayList<>();
    TextView doneText;
    CardView cardView;
    RequestQueue mRequestQueue;

    @Override
    protected void onDestroy() {
        // cancelAll matches the tag set on each buddies request, so a reply arriving after this
        // point is not delivered to the destroyed screen's views.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(AddLeagueBuddies.this);
            mRequestQueue.stop();
        }
        // A dialog left showing would still be attached to the destroyed activity's window, so it
        // is dismissed before the activity goes.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * The queue is created even when offline, but the request is built only when a connection
     * exists. Offline, the list is hidden and nothing else appears: no dialog, no no-data layout
     * and no notice.
     */
    public void loadBuddies() {
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(context);
        if (NetworkUtil.isConnected(context)) {
            // Each call makes a new dialog and keeps it in the field, where the reply handlers and
            // onDestroy dismiss it.
            progressDialog = ProgressDialogHelper.create(context);
            progressDialog.show();
            StringRequest mStringRequest = new StringRequest(Request.Method.POST, Config.LEAGUE_BUDDIES_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("res",""+response);

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("resultStatus");

                        if (status.equalsIgnoreCase("true")) {
                            noDataLayout.setVisibility(View.GONE);
                            JSONArray dataArray = jsonObject.getJSONArray("reportStatus");
                            for (int i = 0; i < dataArray.length(); i++) {
                                // This runs inside the loop, so search is enabled whenever the
                                // array has at least one element, even if every element is
                                // filtered out below.
                                searchEdit.setEnabled(true);
                                JSONObject object = dataArray.getJSONObject(i);
                                ActivityItem item = new ActivityItem();
                                String firstName = object.getString("firstName").trim();
                                String lastName = object.getString("lastName").trim();
                                String mobileNumberValue = object.getString("mobileNumber").trim();
                                // Skip the signed-in user's own entry
                                if (!mobileNumberValue.replace(" ", "").equalsIgnoreCase(mobileNumber.replace(" ", ""))) {
                                    // Names are joined as first and last. For example, "Ann" and
                                    // "Lee" give "Ann Lee", an empty first name with "Lee" gives
                                    // "Lee", and an empty last name keeps the first name alone.
                                    if (!lastName.equals("")) {
                                        if (firstName.equals(""))
                                            firstName = lastName;
                                        else
                                            firstName = firstName + " " + lastName;
                                    }
                                    // All spaces are stripped from the number, so "98 76" becomes
                                    // "9876", and the check for the user's own entry also
                                    // compares the values with spaces stripped.
                                    mobileNumberValue = mobileNumberValue.replace(" ", "");
                                    if (mobileNumberValue != null && firstName != null) {
                                        // Entries whose number or combined name is empty are
                                        // dropped without notice.
                                        if (!mobileNumberValue.equals("") && !firstName.equals("")) {
                                            item.setName(firstName);
                                            item.setMobileNumber(mobileNumberValue);
                                            item.setSelected("0");
                                            buddies.add(item);
                                        }
                                    }
                                }
                            }
                            // The sort ignores case, so "bob" comes before "Carl".
                            Collections.sort(buddies, new Comparator<ActivityItem>() {
                                @Override
                                public int compare(ActivityItem e1, ActivityItem e2) {
                                    return e1.getName().compareToIgnoreCase(e2.getName());
                                }
                            });
                            Log.d("listsizeeeee", "" + buddies.size());
                            // Each success builds a new adapter over the whole sorted list. It
                            // gets this activity as its BuddyCallback and the event, league and
                            // department values from the intent.
                            buddiesAdapter = new BuddyAdapter(buddies, context, AddLeagueBuddies.this,eventId,customLeague,departmentId);
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(AddLeagueBuddies.this.context, 1);
                            buddiesList.setLayoutManager(gridLayoutManager);
                            buddiesList.setAdapter(buddiesAdapter);
                            buddiesList.setNestedScrollingEnabled(false);
                            buddiesAdapter.notifyDataSetChanged();


                        } else {
                            // Any status other than "true", compared ignoring case, shows the
                            // no-data layout and leaves the list as it was.
                            noDataLayout.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                    // On a parse error the dialog is still dismissed and the no-data layout is
                    // shown.
                    progressDialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network failure also shows the no-data layout and closes the dialog.
                    noDataLayout.setVisibility(View.VISIBLE);
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // The user's own mobile number goes as "follower", along with the rider id,
                    // the event and department ids and the organization string.
                    Map<String, String> localHashMap = new HashMap<String, String>();
                    localHashMap.put("follower", mobileNumber);
                    localHashMap.put("rider_id", riderId);
                    localHashMap.put("challengeID",eventId);
                    localHashMap.put("departmentID",departmentId);
                    localHashMap.put("whichapp",getResources().getString(R.string.organization));
                    Log.e("followparam", localHashMap.toString());
                    return localHashMap;
                }
            };
            // The tag is this activity, which matches the cancelAll call in onDestroy.
            mStringRequest.setTag(AddLeagueBuddies.this);
            mRequestQueue.add(mStringRequest);
            mStringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1f));
            // Caching is off, so each load goes to the server instead of reusing a stored earlier
            // reply.
            mStringRequest.setShouldCache(false);
        } else {
            buddiesList.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_league_buddies);
        context = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        buddiesList = findViewById(R.id.recycler_view);
        noDataLayout = findViewById(R.id.ll_nodata);
        cardView = findViewById(R.id.card_view);
        searchEdit = findViewById(R.id.et_search);
        doneText = findViewById(R.id.tv_done);
        // Done closes the screen without sending anything.
        doneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mobileNumber = PrefsHelper.getString2("mobileNumber", "", context);
        riderId = PrefsHelper.getString2("riderID", "", this);
        // The launching intent must carry a "from" extra, because both getExtras and the value are
        // used without null checks.
        String fromWhere = getIntent().getExtras().getString("from");
        // The buddy rows read the settings flag of both lists, and only this list is open now.
        ContactsTabFragment.fromSettings = false;
        // Any value other than "settings" (ignoring case) takes the team path, where the
        // "teamsize" extra must be a numeric string. For example, "5" becomes 5, while a missing
        // or non-numeric value throws.
        if (fromWhere.equalsIgnoreCase("settings")) {
            fromSettings = true;
            groupId = getIntent().getExtras().getString("groupId");
        } else {
            fromSettings = false;
            teamSize = Integer.parseInt(getIntent().getExtras().getString("teamsize"));
        }
        eventId = getIntent().getStringExtra("eventID");
        departmentId = getIntent().getStringExtra("departmentID");
        customLeague = getIntent().getStringExtra("customLeague");
        // The load starts before the search listener is attached. The listener's size check keeps
        // typing from reaching buddiesAdapter, which stays null until the first successful reply
        // fills the list and then builds the adapter in the same handler.
        loadBuddies();

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (buddies.size() > 0) {
                    buddiesAdapter.getFilter().filter(charSequence);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


    }

}
