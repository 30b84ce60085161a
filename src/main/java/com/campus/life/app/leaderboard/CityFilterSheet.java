/*
 * A bottom sheet that lets the user pick a city for the leaderboard filter. setupDialog inflates
 * the sheet, reads the saved "eventID" from the "MyPref" preferences and calls loadCities.
 * loadCities posts to the leaderboard filter URL and builds a list that starts with "All" and then
 * has each city from "locationData". The list is shown through a CityAdapter with this sheet as
 * its listener. onCityClick forwards the chosen name to the host activity, cast in onAttach to
 * ValueSelectionListener, and then dismisses the sheet.
 */
package com.campus.life.app.leaderboard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import app.util.RequestManager;
import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.filter.ValueSelectionListener;
import app.util.SessionData;

public class CityFilterSheet extends BottomSheetDialogFragment implements CityAdapter.OnCityClickListener {
    /**
     * Set only in onAttach, so it is available before setupDialog or any row click.
     */
    ValueSelectionListener listener;
    String selectedCity = "";
    String pendingFilter="";
    Context context;
    String eventId;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ValueSelectionListener, or this cast throws
        // ClassCastException when the sheet attaches.
        listener = (ValueSelectionListener) context;
    }

    @Override
    public void onCityClick(String cityName) {
        // The "All" row is passed on as the literal string "All", exactly like a city name.
        listener.onValueSelected(cityName);
        this.dismiss();
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void setupDialog(Dialog dialog, int i) {
        super.setupDialog(dialog, i);
        final Context hostContext = super.getActivity();
        // Kept in a field because loadCities and the request's getParams both read it later, after
        // this method has returned.
        this.context=hostContext;
        // This layout is shared with MonthFilterSheet. Only the title and the close arrow are set
        // up here.
        View inflate = View.inflate(super.getContext(), R.layout.bottem_activity, null);
        dialog.setContentView(inflate);
        ((TextView) inflate.findViewById(R.id.tv_name)).setText(R.string.select_city);
        ((ImageView) inflate.findViewById(R.id.img_down)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.rv_activity);
        ProgressBar progressBar = (ProgressBar) inflate.findViewById(R.id.progress_bar);
        final SharedPreferences preferences = hostContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // Null when no "eventID" was saved, and then no challengeID parameter is sent.
        this.eventId = preferences.getString("eventID", null);
        Log.e("Bottom Sheet Fragment", "" + this.pendingFilter);
        loadCities(this.eventId, progressBar, recyclerView);
    }

    public void loadCities(final String orgId, final ProgressBar progressBar, final RecyclerView recyclerView) {
        final ArrayList arrayList = new ArrayList();
        // Uses the shared queue from the RequestManager singleton, reached through the application
        // context, so the queue outlives this sheet.
        RequestQueue requestQueue = RequestManager.getInstance(this.context.getApplicationContext()).getRequestQueue();
        progressBar.setVisibility(View.VISIBLE);
        // The request is a POST, so the parameters from getParams are sent as the form body.
        StringRequest request = new StringRequest(Request.Method.POST, Config.LEADERBOARD_FILTER_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // getInt throws JSONException when "count" is missing. The catch below then
                    // hides the spinner and no adapter is set.
                    int i = object.getInt("count");
                    SessionData sessionData = new SessionData();
                    // "All" is added before the check on count, so it is the first row even when
                    // the server reports zero cities.
                    sessionData.setEndTime("All");
                    arrayList.add(sessionData);
                    if (i > 0) {
                        // For example, a count of 2 with locationData [{"city":"A"},{"city":"B"}]
                        // gives the rows All, A, B, in the order the server sends them.
                        JSONArray jsonArray = object.getJSONArray("locationData");
                        for (int i2 = 0; i2 < jsonArray.length(); i2++) {
                            String string = jsonArray.getJSONObject(i2).getString("city");
                            SessionData sessionData2 = new SessionData();
                            sessionData2.setEndTime(string);
                            arrayList.add(sessionData2);
                        }
                    }
                    progressBar.setVisibility(View.GONE);
                    // A new adapter is built for each response, with this sheet as its click
                    // listener.
                    final CityAdapter cityAdapter = new CityAdapter(getActivity(), arrayList, CityFilterSheet.this);
                    recyclerView.setAdapter(cityAdapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    cityAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network failure only hides the spinner. The list stays empty and no message is
                // shown.
                progressBar.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the POST body, on its own schedule and after
                // loadCities has returned.
                HashMap hashMap = new HashMap();
                // When no event id is saved, challengeID is left out and only "whichapp" is sent.
                if (orgId != null) {
                    hashMap.put("challengeID", orgId);
                }
                hashMap.put("whichapp", context.getResources().getString(R.string.organization));
                Log.d("params", hashMap.toString());
                return hashMap;
            }
        };
        requestQueue.add(request);
    }
}
