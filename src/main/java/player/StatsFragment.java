/*
 * Shows a player's statistics as a two-column grid of key/value entries. It sends the same
 * argument values and "Pro_data" resultType as InfoFragment to Config.playerInfoAll. On success,
 * "resultStatus" is read as an array of entries rather than as a profile object. Failure replies,
 * parse errors and network errors fill the no-data panel. When offline, that panel shows the
 * internet message.
 */
package player;

import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.model3.KeyValue;
import app.timeline.PlayerInfoAdapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.campus.life.app.R;
import com.campus.life.app.lcSports.leagues.Config;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatsFragment extends Fragment {

    Context context;
    Gson gson;
    /**
     * Starts empty and is replaced only by a successful reply; the offline branch checks its size.
     */
    List<KeyValue> battingStats = new ArrayList<>();
    RecyclerView battingList;
    RequestQueue requestQueue;
    String resultType = "";
    LinearLayout noDataLayout;
    TextView noDataText;
    RelativeLayout progressLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_player_batting, container, false);

        context = getActivity();
        battingList = view.findViewById(R.id.rv_info);
        gson = new GsonBuilder().create();
        noDataLayout = view.findViewById(R.id.ll_nodata);
        noDataText = view.findViewById(R.id.tv_nodata);
        progressLayout = view.findViewById(R.id.rl_progress_center);

        requestQueue = Volley.newRequestQueue(getActivity());

        // getArguments() must be non-null here too, and a missing key is posted as null.
        String eventID = getArguments().getString("eventID");
        String playerID = getArguments().getString("playerID");
        String type = getArguments().getString("type");

        SharedPreferences pro_preferences = context.getSharedPreferences("Pro_data", Context.MODE_PRIVATE);
        // An absent preference becomes an empty string, still sent as "overAll".
        resultType = pro_preferences.getString("resultType", "");
        Log.e("resultType", resultType);

        fetchBattingStats(eventID, playerID, type, resultType);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (requestQueue != null) {
            // Stops the queue so requests still waiting in it are not dispatched once the view is
            // destroyed.
            requestQueue.stop();
        }
    }

    private void fetchBattingStats(final String eventID, final String playerID, final String type, final String resultType) {
        if (NetworkUtil.isOnline(getActivity())) {
            // The request is a POST, so the body fields come from the override below.
            Request<String> request = new StringRequest(Request.Method.POST, Config.playerInfoAll,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            // Hidden first so the spinner goes away on every parse outcome.
                            progressLayout.setVisibility(View.GONE);

                            try {
                                Log.e("Response All Sports:"+type, "" + response);

                                JSONObject object = new JSONObject(response);

                                // The same case-insensitive "true" check as the profile screen;
                                // any other value shows "resultStatus" as text.
                                if (object.getString("response").equalsIgnoreCase("true")) {

                                    noDataLayout.setVisibility(View.GONE);
                                    // Here "resultStatus" must be an array; an object or a string
                                    // throws JSONException into the catch.
                                    JSONArray array = object.getJSONArray("resultStatus");
                                    KeyValue[] data = gson.fromJson(array.toString(), KeyValue[].class);
                                    // Arrays.asList yields a fixed-size list backed by the array,
                                    // so it cannot be added to later.
                                    battingStats = Arrays.asList(data);

                                    PlayerInfoAdapter battingAdapter = new PlayerInfoAdapter(context, battingStats);
                                    // Two columns, so entries fill the grid row by row, two per
                                    // row.
                                    battingList.setLayoutManager(new GridLayoutManager(context, 2));
                                    battingList.setAdapter(battingAdapter);
                                    battingList.setNestedScrollingEnabled(false);
                                    battingAdapter.notifyDataSetChanged();

                                } else {
                                    String noData = object.getString("resultStatus");
                                    noDataLayout.setVisibility(View.VISIBLE);
                                    noDataText.setText(noData);
                                }


                            } catch (Exception e) {
                                // The spinner is already hidden above, so only the error text
                                // needs showing.
                                e.printStackTrace();
                                noDataLayout.setVisibility(View.VISIBLE);
                                noDataText.setText(R.string.error_message);
                            }


                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("err", "" + error.getMessage());
                    progressLayout.setVisibility(View.GONE);
                    Toast.makeText(StatsFragment.this.getActivity(), R.string.error_message, Toast.LENGTH_LONG).show();
                    noDataLayout.setVisibility(View.VISIBLE);
                    noDataText.setText(R.string.error_message);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Posting parameters
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("eventID", eventID);
                    map.put("type", type);
                    map.put("playerID", playerID);
                    map.put("riderID", PrefsHelper.getString2("riderID", "cykul", StatsFragment.this.getActivity()));
                    map.put("overAll", resultType);
                    map.put("whichapp", getResources().getString(R.string.organization));

                    Log.e("Params", map.toString());
                    return map;
                }
            };

            // A retry count of -1 means a failed request is reported at once with no second
            // attempt.
            request.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0F));
            request.setShouldCache(false);
            requestQueue.add(request);
        } else {
            // Offline, no request is sent: the spinner is hidden and the internet message appears
            // only while battingStats holds no entries, so stats from an earlier reply suppress
            // it.
            progressLayout.setVisibility(View.GONE);

            if (battingStats.size() < 1) {
                noDataLayout.setVisibility(View.VISIBLE);
                noDataText.setText(R.string.internet);
            }
        }
    }

}
