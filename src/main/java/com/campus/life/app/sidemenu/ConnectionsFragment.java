/*
 * Shows the user's followers in a searchable, pull-to-refresh list and marks which of them the
 * user follows back. onCreateView binds the views, reads the "Mymob" argument, creates the request
 * queue and wires the refresh gesture and search box. loadConnections runs each time the fragment
 * becomes visible or the list is pulled down; it posts the user's number to the server, turns the
 * "followers" and "following" arrays into ContactProfile rows, sorts them by name and hands them
 * to a fresh ContactListAdapter. The shared connections list is emptied when a load starts and
 * refilled in the response callback, and the search box filters through whichever adapter was
 * built last.
 */
package com.campus.life.app.sidemenu;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.campus.life.app.Config;
import com.campus.life.app.R;

import app.activities.ContactProfile;
import app.util.NetworkUtil;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionsFragment extends Fragment implements ContactListAdapter.InviteListener{

    RecyclerView recyclerView;
    RequestQueue requestQueue;
    LinearLayout noDataLayout;
    TextView noDataText;
    EditText searchEditText;
    LinearLayout searchLayout;
    RelativeLayout progressLayout;

    /**
     * The user's own number, taken from the fragment arguments and sent to the server as the
     * "follower" form field.
     */
    String myMobile;

    ArrayList<ContactProfile> allItems;
    ArrayList<String> mobileNumbers;
    /**
     * Replaced by a new adapter on every parsed response; it stays null until the first response
     * arrives.
     */
    ContactListAdapter adapter;

    @SuppressLint("InlinedApi")
    String searchQuery = new String();


    /**
     * Rows backing the adapter. loadConnections empties it before each request, and the JSON error
     * path empties it again.
     */
    ArrayList<ContactProfile> connections = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.contt,container,false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.mRecyclerView);
        // The fragment needs an arguments Bundle holding "Mymob", because getArguments() is
        // dereferenced without a check.
        myMobile = getArguments().getString("Mymob");

        progressLayout = (RelativeLayout) rootView.findViewById(R.id.rl_progress_center);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.ll_nodata);
        noDataText = (TextView) rootView.findViewById(R.id.tv_nodata);
        searchLayout = (LinearLayout) rootView.findViewById(R.id.searchlayout);
        searchEditText = (EditText) rootView.findViewById(R.id.et_search);

        requestQueue = Volley.newRequestQueue(getActivity());

        allItems = new ArrayList<>();
        mobileNumbers = new ArrayList<>();

        // The centred spinner stays up until the first response is handled or the connectivity
        // check fails; loadConnections never shows it again.
        progressLayout.setVisibility(View.VISIBLE);

        final SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The refresh indicator is cleared as soon as the request is queued, not when the
                // response arrives.
                loadConnections();
                refreshLayout.setRefreshing(false);

            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // connections is filled only inside the response handler, which then creates
                // adapter, so a non-empty list means adapter is set; typing before any rows exist
                // filters nothing.
                if(connections.size() > 0)
                    adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // This runs whenever a pager makes the fragment the visible page, so each swipe back to it
        // reloads from the server.
        if(isVisibleToUser){
            loadConnections();
        }
    }

    public void loadConnections() {
        // When offline only the spinner is hidden; rows from an earlier load stay as they were.
        if(NetworkUtil.isConnected(getActivity())){

            connections.clear();

            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    Config.x0,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {

                                // The spinner is hidden before parsing so that it also goes away
                                // when parsing throws.
                                progressLayout.setVisibility(View.GONE);
                                JSONArray jsonarr = null;
                                JSONObject jrr = null;

                                // Despite its name, this list is filled from the "following" array
                                // and serves only as the set of numbers the user follows.
                                ArrayList<ContactProfile> followers = new ArrayList<>();
                                // Raw mobile numbers already turned into rows, used to drop
                                // repeated followers.
                                ArrayList<String>phoneBookNumbers = new ArrayList<>();

                                JSONObject jobj = new JSONObject(response);
                                // Both keys must be present; getString throws JSONException for a
                                // missing key, which leads to the catch block. On success
                                // reportStatus is an object, and here it is only read as text.
                                String result = jobj.getString("resultStatus");
                                String reportStatus = jobj.getString("reportStatus");

                                if (result.equals("true")) {
                                    searchLayout.setVisibility(View.VISIBLE);
                                    noDataLayout.setVisibility(View.GONE);

                                    // On success reportStatus holds two arrays: "followers"
                                    // becomes the rows and "following" is used only for matching.
                                    JSONObject reportStatusObj = jobj.getJSONObject("reportStatus");
                                    jsonarr = reportStatusObj.getJSONArray("followers");
                                    JSONArray followingJsonArray = reportStatusObj.getJSONArray("following");


                                    for (int i = 0; i < followingJsonArray.length(); i++) {

                                        JSONObject followingObj = followingJsonArray.getJSONObject(i);
                                        // The name always contains the joining space, so the
                                        // emptiness check trims again. For example, blank first
                                        // and last names give " ", which trims to "", and that
                                        // entry is skipped.
                                        String name = followingObj.getString("firstName").trim() + " " + followingObj.getString("lastName").trim();


                                        if (!name.trim().isEmpty()) {
                                            ContactProfile mcp1 = new ContactProfile();
                                            // Only the number, name and location matter for
                                            // matching; the other fields get fixed values.
                                            mcp1.setId(followingObj.getString("mobileNumber"));
                                            mcp1.setEmail("0");
                                            mcp1.setRole("1");
                                            mcp1.setState("0");
                                            mcp1.setGender("0");
                                            mcp1.setName(name);
                                            mcp1.setAddress(followingObj.getString("location"));
                                            followers.add(mcp1);
                                        }
                                    }

                                }else{

                                    // On a failed status the server's message is shown, and the
                                    // return skips building rows and a new adapter.
                                    noDataLayout.setVisibility(View.VISIBLE);
                                    noDataText.setText(reportStatus);
                                    progressLayout.setVisibility(View.GONE);
                                    searchLayout.setVisibility(View.GONE);
                                    return;
                                }


                                // jsonarr is non-null here because the failure branch has already
                                // returned.
                                for (int j = 0; j < jsonarr.length(); j++) {

                                    jrr = jsonarr.getJSONObject(j);

                                    // "1" when the number is also in the following list
                                    String isFollowing = "0";

                                    // Numbers are compared as integers after removing whitespace
                                    // and "+", so "+91 98" matches "9198". When either cleaned
                                    // string is not a valid integer, the cleaned strings are
                                    // compared directly instead; an empty number matches none.
                                    for(ContactProfile following : followers){

                                        // The follower's number is cleaned again for each followed
                                        // entry; the result is the same every time.
                                        String number1 = jrr.getString("mobileNumber");
                                        number1 = number1.replaceAll("\\s+","");
                                        number1 = number1.replace("+", "");

                                        String number2 = following.getId();
                                        number2 = number2.replaceAll("\\s+","");
                                        number2 = number2.replace("+", "");

                                        try {
                                            BigInteger int1 = new BigInteger(number1);
                                            BigInteger int2 = new BigInteger(number2);

                                            if(int1.compareTo(int2) == 0){
                                                isFollowing = "1";
                                                break;
                                            }
                                        } catch (NumberFormatException nfe) {
                                            if(!number1.isEmpty() && number1.equals(number2)){
                                                isFollowing = "1";
                                                break;
                                            }
                                        }
                                    }

                                    ContactProfile mcp = new ContactProfile();
                                    mcp.setId(jrr.getString("mobileNumber"));
                                    // The email field carries the follow-back flag, "1" or "0",
                                    // computed in the loop above.
                                    mcp.setEmail(isFollowing);
                                    mcp.setRole("1");
                                    mcp.setGender("0");
                                    // The state field holds the server's "requestsent" value
                                    // unchanged.
                                    mcp.setState(jrr.getString("requestsent"));
                                    mcp.setName(jrr.getString("firstName") + " " + jrr.getString("lastName"));
                                    mcp.setAddress(jrr.getString("location"));
                                    mcp.setCity("");

                                    // Duplicates are detected on the raw number string, so the
                                    // first occurrence wins. "+91 98" and "9198" differ as strings
                                    // and both become rows, even though the follow-back match
                                    // treats them as equal.
                                    if (!phoneBookNumbers.contains(jrr.getString("mobileNumber"))) {
                                        connections.add(mcp);
                                        phoneBookNumbers.add(jrr.getString("mobileNumber"));
                                    }
                                }


                                if(connections.size() > 0){

                                    // Sorted case-insensitively by display name, which is stored
                                    // as the name.
                                    Collections.sort(connections, new Comparator<ContactProfile>() {
                                        @Override
                                        public int compare(final ContactProfile object1, final ContactProfile object2) {
                                            return object1.getName().compareToIgnoreCase(object2.getName());
                                        }
                                    });

                                }else{

                                    // When nothing was added, the no-data message replaces the
                                    // list. An adapter is still built below with the empty list,
                                    // so old rows disappear too.
                                    noDataLayout.setVisibility(View.VISIBLE);
                                    noDataText.setText("no data found");
                                    progressLayout.setVisibility(View.GONE);
                                    searchLayout.setVisibility(View.GONE);
                                }


                                // A new adapter is built on every response, with this fragment as
                                // its invite listener, and the layout manager is set again each
                                // time.
                                adapter = new ContactListAdapter(connections, getActivity(), ConnectionsFragment.this);
                                recyclerView.setAdapter(adapter);
                                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                recyclerView.setNestedScrollingEnabled(false);
                                adapter.notifyDataSetChanged();


                            } catch (JSONException e) {
                                // Malformed or incomplete JSON clears the rows and refreshes the
                                // previous adapter, if there is one, so stale entries vanish.
                                e.printStackTrace();
                                connections.clear();
                                if(adapter != null)
                                    adapter.notifyDataSetChanged();
                                noDataLayout.setVisibility(View.VISIBLE);
                                noDataText.setText("no data found");
                                progressLayout.setVisibility(View.GONE);
                                searchLayout.setVisibility(View.GONE);
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // A network error hides only the spinner and the search bar; earlier rows and
                    // the no-data state are left untouched.
                    progressLayout.setVisibility(View.GONE);
                    searchLayout.setVisibility(View.GONE);
                }

            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // Sent as POST form fields: the user's own number and the organization string
                    // resource.
                    params.put("follower", myMobile);
                    params.put("whichapp", getResources().getString(R.string.organization));

                    Log.e("mmkl2",params.toString());
                    return params;
                }
            };
            requestQueue.add(stringRequest);

            // The retry policy has an initial timeout of 0 ms, a maximum of -1 retries and a
            // backoff multiplier of 1.0, and response caching is turned off.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
            stringRequest.setShouldCache(false);

        }else{
            progressLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Required by ContactListAdapter.InviteListener, because the adapter receives this fragment as
     * its listener; invite taps have no effect here.
     */
    @Override
    public void onInvite(String invitedName, String invitedNumber) {

    }
}
