/*
 * Shows the contacts that the mobile number passed in the arguments follows. It POSTs that number
 * and an organization string to Config.FOLLOWING_URL with Volley, parses the JSON reply into
 * ContactProfile rows and sorts them by name. Each load puts a new ContactListAdapter on the
 * RecyclerView. onCreateView sets up the views and the request queue and starts the first load, a
 * swipe starts another, and onDestroyView stops the queue. The centre progress view is hidden on a
 * reply, on an error and when offline, and the no-data view shows for an empty list or a status
 * other than "true".
 */
package com.campus.life.app.sidemenu;

import com.campus.life.app.Config;
import com.campus.life.app.R;

import app.activities.ContactProfile;
import app.util.NetworkUtil;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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

public class  FollowingFragment extends Fragment implements ContactListAdapter.InviteListener
{


    RecyclerView recyclerView;
    RelativeLayout progressLayout;
    RequestQueue requestQueue;
    ArrayList<ContactProfile> allItems;
    ArrayList<String> mobileNumbers;
    TextView noDataText;
    LinearLayout noDataLayout;
    String searchQuery = new String();
    String myMobile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View v = inflater.inflate(R.layout.contt, container, false);

        recyclerView = (RecyclerView)v.findViewById(R.id.mRecyclerView);
        // Reads "Mymob" from getArguments(); this becomes the "follower" request parameter, so a missing
        // value leaves it null.
        myMobile=getArguments().getString("Mymob");
        progressLayout = (RelativeLayout)v.findViewById(R.id.rl_progress_center);
        noDataLayout = (LinearLayout)v.findViewById(R.id.ll_nodata);
        noDataText = (TextView)v.findViewById(R.id.tv_nodata);
        // One queue per created view; it is stopped in onDestroyView.
        requestQueue = Volley.newRequestQueue(getActivity());
        allItems = new ArrayList();
        mobileNumbers = new ArrayList();


        // Only the first load shows the centre progress view; loads started by a swipe do not.
        progressLayout.setVisibility(View.VISIBLE);
        loadFollowing();

        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);
        SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFollowing();
                // The swipe spinner is cleared as soon as the request is queued, so the list
                // changes later, when onResponse runs.
                swipeRefreshLayout.setRefreshing(false);
            }
        };
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);




        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        requestQueue.stop();
    }

    /**
     * Required by ContactListAdapter.InviteListener, since this fragment is passed to every
     * adapter it builds; an invite from a row has no effect here.
     */
    @Override
    public void onInvite(String mobile,String name) {

    }




    /**
     * When offline, this only hides the progress view: no request is sent and the list shown stays
     * as it was.
     */
    public void loadFollowing(){


        if(NetworkUtil.isOnline(getActivity()))
        {

            StringRequest request =  new StringRequest(Request.Method.POST, Config.FOLLOWING_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    // Hidden before parsing so the progress view clears even when the reply is not
                    // valid JSON.
                    progressLayout.setVisibility(View.GONE);
                    try {

                        Log.e("mmkls", response.toString());
                        ArrayList<ContactProfile> nearestShobs = new ArrayList<>();
                        JSONObject mainObj = new JSONObject(response);
                        // Both keys must be present, or a JSONException skips the rest of this
                        // handler and leaves the list as it was. reportStatus is read here as text
                        // for the failure message, and on success it is read again as an object
                        // holding the following array.
                        String resultStatus =mainObj.getString("resultStatus");
                        String reportStatus= mainObj.getString("reportStatus");


                        // Only the exact text "true" counts as success.
                        if(resultStatus.equals("true"))
                        {
                            JSONObject rpObj=mainObj.getJSONObject("reportStatus");
                            JSONArray dataArray = rpObj.getJSONArray("following");

                            for (int sh = 0; sh < dataArray.length(); sh++) {

                                JSONObject innerObj = dataArray.getJSONObject(sh);
                                String fname=innerObj.getString("firstName").trim();
                                String lname=innerObj.getString("lastName").trim();
                                String Val=fname+" "+lname;
                                // Entries whose first and last names are both blank are dropped.
                                // For example, " " and "" give " ", which trims to empty, while
                                // "Ann" and "" give "Ann " and are kept.
                                if(!Val.trim().isEmpty())
                                {
                                    ContactProfile nearObj = new ContactProfile();
                                    // The mobile number is stored as the id and the full name as
                                    // the name; the sort and the filter match on these fields.
                                    nearObj.setId(innerObj.getString("mobileNumber"));
                                    // These four setters store fixed constants, not values from
                                    // the reply.
                                    nearObj.setEmail("1");
                                    nearObj.setRole("1");
                                    nearObj.setGender("0");
                                    nearObj.setName(Val);
                                    nearObj.setState("0");
                                    nearObj.setAddress(innerObj.getString("location"));
                                    nearestShobs.add(nearObj);
                                }

                            }

                            if (nearestShobs.size() > 0) {
                                noDataLayout.setVisibility(View.GONE);
                                // The sort ignores case, so "bob" comes before "Carl".
                                Collections.sort(nearestShobs, new Comparator<ContactProfile>() {
                                    @Override
                                    public int compare(final ContactProfile object1, final ContactProfile object2) {
                                        return object1.getName().compareToIgnoreCase(object2.getName());
                                    }
                                });
                            }
                            else
                            {
                                noDataLayout.setVisibility(View.VISIBLE);
                                noDataText.setText("no data found");
                                progressLayout.setVisibility(View.GONE);
                            }








                            // The adapter is built even for an empty list, so rows from an earlier
                            // load are cleared. Each load replaces the adapter and the layout
                            // manager.
                            ContactListAdapter adapter = new ContactListAdapter(nearestShobs, getActivity(), FollowingFragment.this);
                            recyclerView.setAdapter(adapter);
                            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                            recyclerView.setNestedScrollingEnabled(false);
                            adapter.notifyDataSetChanged();

                        }
                        else
                        {
                            noDataLayout.setVisibility(View.VISIBLE);
                            noDataText.setText(reportStatus);
                            progressLayout.setVisibility(View.GONE);
                        }



                    } catch (JSONException e) {
                        // After a parse failure the progress view is already hidden, and the other
                        // views keep their earlier state.
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // A network or server error only hides the progress view; no message is shown
                    // and the list is left unchanged.
                    progressLayout.setVisibility(View.GONE);

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();

                    params.put("follower", myMobile);
                    params.put("whichapp", FollowingFragment.this.getResources().getString(R.string.organization));

                    Log.e("mmkl", params.toString());

                    return params;
                }
            };
            requestQueue.add(request);
            // single attempt, response not cached
            request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, -1, 1.0F));
            request.setShouldCache(false);
        }
        else
        {
            progressLayout.setVisibility(View.GONE);
        }






    }




}
