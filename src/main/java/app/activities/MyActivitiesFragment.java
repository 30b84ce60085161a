/*
 * Fetches the stored rider's per-activity totals and shows them in a two-column grid through
 * ActivityAdapter. A load starts when the fragment is visible: from onCreateView if the visible
 * hint is already set, or from setUserVisibleHint once the view exists. Each reply is parsed into
 * ActivityRecord objects that a new adapter displays, and an empty reply shows the server's
 * message instead.
 */
package app.activities;

import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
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

public class MyActivitiesFragment extends Fragment{


    ArrayList<ActivityRecord> activities ;
    RecyclerView recyclerView;
    Context context;
    LinearLayout noDataLayout;
    RelativeLayout progressLayout;
    TextView noDataText;
    ActivityAdapter adapter;
    String riderId;
    /**
     * Static, so every instance shares one queue. It is built lazily from the application context
     * and is not stopped by this class.
     */
    private static RequestQueue myActivityqueue;

    public MyActivitiesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profilemy_activity, container, false);
        context = getActivity();
        riderId = PrefsHelper.getString2(PrefsHelper.riderIdKey,"",context);
        recyclerView = view.findViewById(R.id.recycle);

        progressLayout = view.findViewById(R.id.rl_progress_center);
        noDataLayout = view.findViewById(R.id.ll_nodata);
        noDataText = view.findViewById(R.id.tv_nodata);

        recyclerView.setLayoutManager(new GridLayoutManager(context,2));

        // setUserVisibleHint can run before the view exists and then skips loading, so the load
        // also starts here if the fragment is already marked visible.
        if (getUserVisibleHint()) {
            loadMyActivities();
        }

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        super.setUserVisibleHint(isFragmentVisible_);
        // progressLayout is null until onCreateView runs, and this check keeps an earlier
        // visibility change from touching missing views. Each time the fragment becomes visible
        // again, the list reloads.
        if (isFragmentVisible_ && progressLayout != null) {
            loadMyActivities();
        }
    }

    public void loadMyActivities(){
        if (NetworkUtil.isNetworkAvailable(context)) {
            progressLayout.setVisibility(View.VISIBLE);
            if (myActivityqueue == null) {
                myActivityqueue = Volley.newRequestQueue(context.getApplicationContext());
            }
            StringRequest ActivityPostRequest = new StringRequest(Request.Method.POST, Config.T0,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            progressLayout.setVisibility(android.view.View.GONE);
                            // A fresh list for each reply, so rows from an earlier load are not
                            // kept.
                            activities = new ArrayList<>();
                            Log.d("pactivity", response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray activArray = jsonObject.getJSONArray("myActivity");
                                // An empty "myActivity" array shows the reply's "message" text
                                // instead; a missing message key throws and leaves the no-data
                                // view unchanged.
                                if (activArray.length() > 0) {
                                    noDataLayout.setVisibility(View.GONE);
                                    for (int i = 0; i < activArray.length(); i++) {
                                        JSONObject currentRow = activArray.getJSONObject(i);

                                        ActivityRecord records = new ActivityRecord();
                                        records.setRank(currentRow.getString("rank"));
                                        records.setActivity(currentRow.getString("activity"));
                                        records.setTotalDuration(currentRow.getString("totalDuration"));
                                        records.setTotalDistance(currentRow.getString("totalDistance"));
                                        records.setTotalSets(currentRow.getString("totalSets"));
                                        records.setTotalMatches(currentRow.getString("totalMatches"));
                                        records.setTotalWins(currentRow.getString("totalWins"));
                                        records.setLevel(currentRow.getString("level"));
                                        // Every key is read with getString, so a row lacking any
                                        // of them throws. The grid then keeps whatever adapter it
                                        // had, because setAdapter runs only after the loop.
                                        records.setTotalSteps(currentRow.getString("totalSteps"));

                                        activities.add(records);
                                    }

                                    // ActivityAdapter takes this list by reference, along with
                                    // riderId, which it forwards to Stats.
                                    adapter = new ActivityAdapter(context,activities,riderId);

                                    recyclerView.setAdapter(adapter);

                                    adapter.notifyDataSetChanged();
                                } else {
                                    String message = jsonObject.getString("message");
                                    noDataLayout.setVisibility(View.VISIBLE);
                                    noDataText.setText(message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressLayout.setVisibility(android.view.View.GONE);
                            Log.e("error", ""+error);
                        }
                    }) {
                @Override
                protected Map<String, String> getParams(){
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("rider_id",riderId);
                    params.put("whichapp", context.getResources().getString(R.string.organization));

                    Log.e("MyActivitiesparam", ""+params);
                    return params;
                }
            };

            myActivityqueue.add(ActivityPostRequest);
            // Uses Volley's default timeout with a retry limit of -1, so a failed attempt is not
            // retried. Caching is turned off so that each load posts to the server.
            ActivityPostRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            ActivityPostRequest.setShouldCache(false);
        } else {
            // Offline, no request is sent and NetworkUtil.showNoNetwork is called instead.
            NetworkUtil.showNoNetwork(context);
        }
    }
}
