/*
 * Shows one player's profile. It reads eventID, playerID and type from the fragment arguments and
 * a resultType from the "Pro_data" preferences, POSTs them to Config.playerInfoAll through a
 * Volley queue owned by the fragment, and fills the name, city, photo and a key/value list from
 * the reply. A reply whose "response" is not "true" shows its "resultStatus" text in the no-data
 * panel. Parse failures and network errors show the shared error string. Tapping the photo opens
 * ProfileViewActivity with the URL and name kept from the last successful reply.
 */
package player;

import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.model3.KeyValue;
import app.timeline.PlayerInfoAdapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.campus.life.app.R;
import com.campus.life.app.lcSports.leagues.Config;
import com.campus.life.app.lcSports.leagues.profileStats.ProfileViewActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class InfoFragment extends Fragment {

    Context context;
    ImageView photoView;
    TextView nameView, cityView;
    Gson gson;
    RecyclerView playerList;
    RequestQueue requestQueue;
    /**
     * photoUrl and playerName keep their empty initial values until a successful reply sets them,
     * so a tap on the photo before then starts the profile screen with two empty strings.
     */
    String photoUrl = "", playerName = "", resultType = "";
    List<KeyValue> players = new ArrayList<>();
    LinearLayout noDataLayout;
    TextView noDataText;
    RequestOptions placeholder;
    RelativeLayout progressLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_player_info, container, false);
        context = getActivity();

        nameView = rootview.findViewById(R.id.tv_name);
        cityView = rootview.findViewById(R.id.tv_city);
        photoView = rootview.findViewById(R.id.iv_photo);
        noDataLayout = rootview.findViewById(R.id.ll_nodata);
        noDataText = rootview.findViewById(R.id.tv_nodata);
        progressLayout = rootview.findViewById(R.id.rl_progress_center);
        playerList = rootview.findViewById(R.id.rv_info);
        gson = new GsonBuilder().create();

        requestQueue = Volley.newRequestQueue(getActivity());

        // getArguments() must return a bundle or this throws; a missing key gives null, which is
        // passed unchanged into the posted parameters.
        String eventID = getArguments().getString("eventID");
        String playerID = getArguments().getString("playerID");
        String type = getArguments().getString("type");

        SharedPreferences pro_preferences = context.getSharedPreferences("Pro_data", Context.MODE_PRIVATE);
        // An absent preference becomes an empty string, which is still sent as the "overAll"
        // field.
        resultType = pro_preferences.getString("resultType", "");
        Log.e("resultType", resultType);

        placeholder = new RequestOptions();
        // Only an error image is set, so Glide shows this resource when the photo fails to load
        // but sets no placeholder while loading.
        placeholder.error(2131232069);

        fetchPlayerInfo(eventID, playerID, type, resultType);

        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ProfileViewActivity.class);
                intent.putExtra("imageURL", photoUrl);
                intent.putExtra("playerName", playerName);
                startActivity(intent);
            }
        });

        return rootview;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (requestQueue != null) {
            // Stopping the queue keeps requests still waiting in it from being dispatched after
            // this view is gone; a new queue is made in the next onCreateView.
            requestQueue.stop();
        }
    }

    private void fetchPlayerInfo(final String eventID, final String playerID, final String type, final String resultType) {
        // When offline no request is sent and the panels keep the state the layout gave them; only
        // the no-internet notice appears.
        if (NetworkUtil.isOnline(getActivity())) {
            // The request is a POST, so the body fields come from the override below.
            Request<String> request = new StringRequest(Request.Method.POST, Config.playerInfoAll,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            // Hidden before parsing so the spinner goes away whether the reply
                            // parses or throws.
                            progressLayout.setVisibility(View.GONE);

                            // A missing key, a wrong JSON type or a Gson failure below throws into
                            // the catch, which then shows the generic error text; views already
                            // filled before the throw keep what was set.
                            try {
                                Log.e("Response All Sports", "" + response);

                                JSONObject object = new JSONObject(response);

                                // Success is any "response" value equal to "true" ignoring case,
                                // so "TRUE" also passes; any other value takes the else branch.
                                if (object.getString("response").equalsIgnoreCase("true")) {

                                    noDataLayout.setVisibility(View.GONE);
                                    playerList.setVisibility(View.VISIBLE);

                                    // On success "resultStatus" must be an object holding
                                    // firstName, lastName, pic, organization, city and a "data"
                                    // array.
                                    JSONObject obj = object.getJSONObject("resultStatus");

                                    String fName = obj.getString("firstName");
                                    String lName = obj.getString("lastName");
                                    photoUrl = obj.getString("pic");
                                    // getString throws when "organization" is absent, so a reply
                                    // without it ends in the catch block.
                                    obj.getString("organization");
                                    String city = obj.getString("city");

                                    playerName = fName + " " + lName;
                                    nameView.setText(playerName);
                                    cityView.setText(city);
                                    Glide.with(context).applyDefaultRequestOptions(placeholder).load(photoUrl).into(photoView);

                                    JSONArray array = obj.getJSONArray("data");
                                    // The array is turned back into text so Gson can map each
                                    // element to a KeyValue; an empty array gives an empty list.
                                    KeyValue[] data = gson.fromJson(array.toString(), KeyValue[].class);
                                    // Arrays.asList gives a fixed-size list backed by the array,
                                    // so adding or removing entries later throws.
                                    players = Arrays.asList(data);

                                    PlayerInfoAdapter adapter = new PlayerInfoAdapter(context, players);
                                    playerList.setLayoutManager(new LinearLayoutManager(context));
                                    playerList.setAdapter(adapter);
                                    playerList.setNestedScrollingEnabled(false);
                                    adapter.notifyDataSetChanged();

                                } else {
                                    // On failure "resultStatus" holds a message string that is
                                    // shown as-is in the no-data panel.
                                    String noData = object.getString("resultStatus");
                                    noDataLayout.setVisibility(View.VISIBLE);
                                    noDataText.setText(noData);
                                }


                            } catch (Exception e) {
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
                    Toast.makeText(InfoFragment.this.getActivity(), R.string.error_message, Toast.LENGTH_LONG).show();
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
                    map.put("riderID", PrefsHelper.getString2("riderID", "cykul", InfoFragment.this.getActivity()));
                    map.put("overAll", resultType);
                    map.put("whichapp", getResources().getString(R.string.organization));

                    Log.e("Params", map.toString());
                    return map;
                }
            };

            // With a retry count of -1 the first failure is not retried and goes straight to the
            // error listener.
            request.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0F));
            // Caching is off, so every visit asks the server again instead of reusing an earlier
            // reply.
            request.setShouldCache(false);
            requestQueue.add(request);
        } else {
            NetworkUtil.showNoInternet(getActivity());
        }
    }

}
