/*
 * Shows the players of one team in a two-column grid and opens a player's profile when one is
 * tapped. onCreate reads the event, department and team ids and a title from the launching intent,
 * then calls loadPlayers. loadPlayers POSTs them to Config.playersUrl with Volley and either fills
 * the grid from the response or shows a message in the empty panel. Swipe-to-refresh repeats the
 * same load, and the search view filters the current adapter once one exists. The request queue is
 * created on the first load, shared by all loads and stopped in onDestroy.
 */
package com.campus.life.app.lcSports.leagues;

import app.util.PrefsHelper;
import app.util.NetworkUtil;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.model3.PlayerData;
import app.timeline.PlayerAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.campus.life.app.R;
import com.campus.life.app.lcSports.leagues.profileStats.PlayerProfileMainActivity;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * The adapter reports taps through the PlayerClickListener interface, which lands in
 * onPlayerClicked below.
 */
public class PlayersActivity extends AppCompatActivity implements PlayerAdapter.PlayerClickListener {

    /**
     * Starts empty and is replaced on each successful load by the fixed-size list from
     * Arrays.asList; the offline branch of loadPlayers checks its size to decide whether to show
     * the no-internet message.
     */
    List<PlayerData> players=new ArrayList<>();
    RecyclerView recyclerView;
    RelativeLayout progressLayout;
    PlayerAdapter adapter;
    Context context;
    String departmentId;
    String name;
    String eventId;
    Gson gson;
    LinearLayout noDataLayout;
    TextView noDataText;
    MaterialSearchView searchView;
    /**
     * Created on the first load, reused by every refresh, and stopped in onDestroy.
     */
    RequestQueue requestQueue;

    /**
     * Relies on the views, gson and context that onCreate assigns before its first call. When
     * offline it sends nothing: it shows the no-internet prompt, hides the spinner and fills the
     * empty panel only if no players were loaded earlier, so a previous list stays on screen.
     */
    private void loadPlayers(final String eventId,final String departmentId,final String teamId) {

        if (NetworkUtil.isConnected(PlayersActivity.this)) {

            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(getApplicationContext());
            }
            Request<String> request = new StringRequest(Request.Method.POST, Config.playersUrl, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {

                    // The spinner is hidden before parsing, so a malformed body still clears it;
                    // the exception is printed and the error message is shown as the empty state.
                    progressLayout.setVisibility(View.GONE);
                    try {
                        Log.e("Response All Sports", response + "");

                        JSONObject jsonObject = new JSONObject(response);
                        // Success is read from the "response" field, compared with "true" ignoring
                        // case; any other value takes the else branch, and a missing field throws
                        // into the catch below.
                        if(jsonObject.getString("response").equalsIgnoreCase("true")) {


                            noDataLayout.setVisibility(View.GONE);
                            JSONArray jsonArray=jsonObject.getJSONArray("resultStatus");
                            // On success "resultStatus" is the player array; Gson maps it to
                            // PlayerData[], and a new adapter and two-column grid are built on
                            // every load instead of updating the old ones.
                            players= Arrays.asList(gson.fromJson(jsonArray.toString(), PlayerData[].class));
                            adapter=new PlayerAdapter(context,players,PlayersActivity.this);
                            recyclerView.setLayoutManager(new GridLayoutManager(context,2));
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();


                        }
                        else{
                            // On failure the same "resultStatus" key carries a message string,
                            // which is shown as the empty state.
                            String message=jsonObject.getString("resultStatus");
                            noDataLayout.setVisibility(View.VISIBLE);
                            noDataText.setText(message);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        noDataLayout.setVisibility(View.VISIBLE);
                        noDataText.setText(R.string.error_message);
                    }

                }
            }, new Response.ErrorListener() {

                // Runs for transport failures such as timeouts or error status codes; the message
                // appears both as a toast and in the empty panel, while the previous adapter is
                // left in place.
                @Override
                public void onErrorResponse(VolleyError error) {

                    Log.e("err", error.getMessage() + "");
                    progressLayout.setVisibility(View.GONE);
                    Toast.makeText(context, R.string.error_message, Toast.LENGTH_LONG).show();
                    noDataLayout.setVisibility(View.VISIBLE);
                    noDataText.setText(R.string.error_message);

                }
            }) {
                // Volley calls this when it builds the form-encoded POST body, so the captured ids
                // are read at send time. "type" is always "team", riderID comes from stored
                // preferences with the shown default, and whichapp comes from the organization
                // string resource.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("eventID", eventId);
                    params.put("departmentID", departmentId);
                    params.put("teamID", teamId);
                    params.put("type", "team");
                    params.put("riderID", PrefsHelper.getString2("riderID", "cykul", context));
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("Params", params.toString());
                    return params;
                }
            };

            // The retry policy and cache flag are set before queueing; the default timeout with
            // -1 retries means no retry is attempted.
            request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            request.setShouldCache(false);
            requestQueue.add(request);
        } else {
            NetworkUtil.showNoInternet(PlayersActivity.this);
            progressLayout.setVisibility(View.GONE);
            if(players.size()<1){
                noDataLayout.setVisibility(View.VISIBLE);
                noDataText.setText(R.string.internet);
            }
        }
    }

    /**
     * Finishing before calling super makes the toolbar up arrow close this screen and return to
     * whatever launched it.
     */
    @Override
    public boolean onSupportNavigateUp() {

        finish();
        return super.onSupportNavigateUp();
    }

    /**
     * Copies the tapped player's ids, name, city and picture URL into extras for the profile
     * screen; the name joins first and last name with a space, and string concatenation turns a
     * null part into the text null.
     */
    @Override
    public void onPlayerClicked(PlayerData model, ImageView imageView) {

        Intent intent = new Intent(this, PlayerProfileMainActivity.class);

        intent.putExtra("eventID",model.getEventId());
        intent.putExtra("departmentID",model.getDepartmentId());
        intent.putExtra("teamID", model.getTeamId());
        intent.putExtra("playerID",model.getPlayerId());
        intent.putExtra("playerName",model.getFirstName()+" "+model.getLastName());
        intent.putExtra("playerCity", model.getCity());
        intent.putExtra("imageURL", model.getPic());
        startActivity(intent);
        // Called right after startActivity so the bottom and top slide animations apply to this
        // transition.
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_in_top);

    }
    /**
     * Views, gson and context are assigned before loadPlayers runs because both response callbacks
     * use them. teamId is kept only as a final local captured by the refresh listener, not stored
     * in a field.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_league_main);
        context=this;
        recyclerView=findViewById(R.id.rv_leagues);
        progressLayout=findViewById(R.id.rl_progress_center);
        Toolbar toolbar =  findViewById(R.id.in_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView text =  findViewById(R.id.tv_toolbar_name);
        gson = new GsonBuilder().create();
        noDataLayout= findViewById(R.id.ll_nodata);
        noDataText= findViewById(R.id.tv_nodata);

        Intent intent=getIntent();
        departmentId=intent.getStringExtra("departmentID");
        name=intent.getStringExtra("name");
        eventId=intent.getStringExtra("eventID");
        final String teamId=intent.getStringExtra("teamID");
        text.setText(name);

        loadPlayers(eventId, departmentId,teamId);

        final SwipeRefreshLayout mySwipeRefreshLayout =  findViewById(R.id.simpleSwipeRefreshLayout);
        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPlayers(eventId, departmentId,teamId);
                // The indicator stops as soon as the request is queued, not when the response
                // arrives; the grid updates later through the callbacks.
                mySwipeRefreshLayout.setRefreshing(false);
            }
        });

        searchView=findViewById(R.id.search_view);
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the search view; filtering already
                // happens on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // the adapter only exists once the players have been loaded
                if (PlayersActivity.this.adapter != null) {
                    PlayersActivity.this.adapter.getFilter().filter(newText);
                }
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so no further queued request is sent once the
        // screen is destroyed.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // onCreate has already assigned searchView by the time the menu is created, so binding the
        // search action item here lets tapping it open the search view.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem item =  menu.findItem(R.id.action_search);
        searchView.setMenuItem(item);
        return true;
    }
}
