/*
 * Lists the challenges of one category in a two-column grid, narrows the list through a search
 * view, and opens a follow-up screen when a tile is tapped. onCreate reads the stored mobile
 * number and the intent's "arrName" and "type" extras, shows type as the title, and calls
 * loadChallenges. That method's POST reply is parsed with Gson into Challenge objects and handed
 * to a ChallengeAdapter. The adapter reports taps back to onItemClick, which copies the
 * challenge's fields into the "MyPref" preferences. It then picks a destination from the
 * challenge's category and joined flag. onDestroy stops the request queue if one was created.
 */
package com.campus.life.app.homeScreenNew;

import app.models.Challenge;
import app.feed.ChallengeAdapter;
import app.util.PrefsHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.CreateYourLeague.CreateYourLeague;
import com.campus.life.app.challengeInfo.ChallengeInfo;
import com.campus.life.app.events.home.EventsMainActivity;
import com.campus.life.app.fotolity.ImageHomeScreen;
import com.campus.life.app.lcSports.home.MasterMainActivity;
import com.campus.life.app.lcSports.home.SportsMainActivity;
import com.campus.life.app.lcSports.leagues.LeagueMainActivity;
import com.campus.life.app.lcSports.leagues.LeagueSubActivity;
import com.campus.life.app.search.EventRegistration;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class MoreChallengesFragment extends AppCompatActivity implements ChallengeAdapter.OnChallengeClickListener {
    Context context;



            RecyclerView recyclerView;
            /**
             * This list is set to an empty list in onCreate and replaced by the parsed list in
             * loadChallenges. The adapter is built from whichever list is current when a reply
             * arrives.
             */
            List<Challenge> challenges;
            ChallengeAdapter challengeAdapter;
            String defaultName = "", defaultType = "";
            ProgressBar progressBar;
            /**
             * Gson is built once in onCreate and reused for every parse.
             */
            Gson gson;
            MaterialSearchView searchView;
            String eventId,type;
            /**
             * The queue is kept as a field so onDestroy can stop the one created by the latest
             * loadChallenges call.
             */
            RequestQueue postRequest;



        /**
         * email is sent as "mobileNumber" and type as "viewType". onCreate passes the "arrName"
         * extra here, not the "type" extra it uses for the title.
         */
        private void loadChallenges(final String email, final String type) {
            postRequest = Volley.newRequestQueue(context);

            // initialize a post method request
            StringRequest sr = new StringRequest(Request.Method.POST, Config.c, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The spinner is hidden before parsing, so it disappears even when the body is
                    // not valid JSON.
                    progressBar.setVisibility(View.GONE);
                    try {
                        Log.e("sunnyresponse", "" + response);
                        // parse the response string into json object
                        JSONObject jresponse = new JSONObject(response);
                        // The reply is expected as an object whose "Data" array holds objects,
                        // each with its own "data" array of challenge objects. A missing key
                        // throws JSONException and ends in the error toast.
                        JSONArray jsonArray = jresponse.getJSONArray("Data");

                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(j);
                            JSONArray yearsArray = jsonObject.getJSONArray("data");

                            // Each pass replaces challenges rather than adding to it, so with two
                            // elements in Data the grid shows the second one's challenges. With an
                            // empty Data array, the list that was current before the call is kept.
                            // Arrays.asList gives a fixed-size list backed by the parsed array.
                            challenges = Arrays.asList(gson.fromJson(yearsArray.toString(), Challenge[].class));

                        }


                        // A new adapter is built on each successful reply, with this activity
                        // passed as both the context and the click listener. The search listener
                        // in onCreate filters whichever adapter is current.
                        challengeAdapter = new ChallengeAdapter(MoreChallengesFragment.this, challenges, MoreChallengesFragment.this);
                        recyclerView.setAdapter(challengeAdapter);
                        // The grid shows two tiles per row.
                        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
                        challengeAdapter.notifyDataSetChanged();
                        recyclerView.setVisibility(View.VISIBLE);



                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context, R.string.error_message, Toast.LENGTH_SHORT).show();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // error in getting json
                    Toast.makeText(context, R.string.error_message, Toast.LENGTH_SHORT).show();

                    // On a failed request the grid is hidden and the spinner removed, so only the
                    // toast reports the failure.
                    recyclerView.setVisibility(View.GONE);

                    progressBar.setVisibility(View.GONE);

                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    // Volley reads this map as the form body. whichapp comes from the organization
                    // string resource, as in the other requests of this package.
                    final Map<String, String> map = new HashMap<>();
                    map.put("mobileNumber", email);
                    map.put("viewType", type);
                    map.put("whichapp", getResources().getString(R.string.organization));

                    Log.d("moreparams",map.toString());

                    return map;
                }

            };

            postRequest.add(sr);
            sr.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            sr.setShouldCache(false);

        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_more_challenges);
            context = MoreChallengesFragment.this;
            challenges = new ArrayList<>();
            gson = new GsonBuilder().create();
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            progressBar = findViewById(R.id.progressbar);
            TextView name=findViewById(R.id.tv_name);

            searchView = findViewById(R.id.search_view);





            SharedPreferences sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            // This holds the challenge ID saved by the last onItemClick, or null if none has been
            // saved under "MyPref".
            eventId = sharedPreferences.getString("eventID", null);

            Intent intent = getIntent();
            // The default string is used when no mobile number has been stored.
            String  email = PrefsHelper.getString2("mobileNumber", "acme", context);
            String arrname = intent.getStringExtra("arrName");
            type = intent.getStringExtra("type");
            Log.d("categorytype",type+","+arrname);
            name.setText(type);
            // recyclerView is looked up after this call, which still works because Volley delivers
            // the reply later on the main thread, after onCreate has returned.
            loadChallenges(email,arrname);


            recyclerView = findViewById(R.id.list_more);

            searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Before the first reply there is no adapter, so text typed into the search
                    // view is ignored until the list has loaded. Returning false leaves the search
                    // view's own handling in place.
                    if (challengeAdapter != null) {
                        challengeAdapter.getFilter().filter(newText);

                    }
                    return false;
                }
            });

        }

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.menu_main, menu);
            MenuItem item = menu.findItem(R.id.action_search);
            // The toolbar's search item is tied to the MaterialSearchView, so tapping it opens the
            // search bar.
            searchView.setMenuItem(item);
            return true;
        }

        @Override
        public boolean onSupportNavigateUp() {

            // finish() closes this screen before the default up-navigation handling runs.
            finish();
            return super.onSupportNavigateUp();
        }

        @Override
        protected void onDestroy() {
            // Stopping the queue halts its dispatch threads once the screen is being destroyed.
            if (postRequest != null) {
                postRequest.stop();
            }
            super.onDestroy();
        }

    @Override
    public void onItemClick(final Challenge challenge) {
        final String category = challenge.getCategory();
        final String rideBanner = challenge.getRideBanner();
        final String  challengeId= challenge.getChallengeId();
        final String eventType=challenge.getEventType();
        SharedPreferences shareds = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editors = shareds.edit();

        editors.putString("eventID", challenge.getChallengeId());
        editors.putString("eventName", challenge.getRideName());
        editors.putString("about",challenge.getAbout());
        editors.putString("tabheader",challenge.getTabHeader());
        editors.putString("header",challenge.getHeader());
        editors.putString("challengeInfo",challenge.getChallengeInfo());
        editors.putString("rewards",challenge.getRewards());
        editors.putString("menuItems",challenge.getMenuItems());
        editors.putString("banner",challenge.getRideBanner());
        editors.putString("invite",challenge.getInviteText());
        editors.putString("amount",challenge.getAmount());
        editors.putString("totalAmount",challenge.getTotalAmount());
        editors.putString("amountRised",challenge.getAmountRaised());
        editors.putString("cibuttons",challenge.getSecondaryButtons());
        editors.putString("cibuttonsone",challenge.getButtons());
        editors.putString("promo",challenge.getPromo());
        editors.putString("leader",challenge.getLeaderboard());
        editors.putString("filter",challenge.getFilter());
        editors.putString("tabsOrder",challenge.getTabsOrder());
        Log.d("MysportType","ss"+challenge.getSportType());
        Log.d("mycategory",category+","+challenge.getTabsOrder());
        editors.putString("sportType",challenge.getSportType());
        editors.apply();
        PrefsHelper.putString2("rideCategory",category,context);
        PrefsHelper.putString2("EventTypesearch",eventType,context);


        // Category tests ignore case, so "Ride" and "RIDE" both take the ride branch. A webview
        // tile opens HomeWebViewActivity at once and only when webUrl is non-empty; with an empty
        // URL the tap only saves preferences.
        if (category.equalsIgnoreCase("webview")) {
            if (!challenge.getWebUrl().equals("")){

                Intent intent = new Intent(context, HomeWebViewActivity.class);
                intent.putExtra("webUrl", challenge.getWebUrl());
                startActivity(intent);
            }

        }



        else if (category.equalsIgnoreCase("ride")) {
            // The ride, event, masterLeague, fotolity, league and fallback branches start their
            // screen 300 ms after the tap, while webview, parenttile and createLeague start at
            // once. new Handler() binds to the looper of the calling UI thread, so each Runnable
            // runs on the main thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A joined ride opens EventsMainActivity with the banner URL. Otherwise, a
                    // dialog offers two registration choices.
                    if (challenge.getJoined().equalsIgnoreCase("Yes")) {
                        Intent ride = new Intent(context, EventsMainActivity.class);
                        ride.putExtra("url", rideBanner);
                        context.startActivity(ride);
                    } else {
                        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                        LayoutInflater inflater = LayoutInflater.from(context);
                        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.event_registartion_layout, null, false);

                        builder.setView(view);
                        final androidx.appcompat.app.AlertDialog dialog = builder.create();
                        // The animation style is set on the dialog window before show(), so the
                        // opening transition already uses it.
                        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

                        dialog.show();



                        Window window = dialog.getWindow();
                        Objects.requireNonNull(window).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        final RelativeLayout joy,sign;
                        final ImageView banner;
                        joy=view.findViewById(R.id.rl_joy);
                        sign=view.findViewById(R.id.rl_sign);
                        banner=view.findViewById(R.id.img_banner);
                        // Picasso shows the placeholder drawable until the banner image has
                        // loaded.
                        Picasso.with(context).load(challenge.getRideBanner()).placeholder(R.drawable.lc_logo_snap).into(banner);


                        // Each choice closes the dialog and opens EventRegistration with the
                        // challenge ID, a category of "joy" or "signature", and the matching
                        // display name from string resources.
                        joy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                Intent intent = new Intent(context, EventRegistration.class);
                                intent.putExtra("challengeID", challenge.getChallengeId());
                                intent.putExtra("category", "joy");
                                intent.putExtra("name", context.getString(R.string.joy_rider));
                                context.startActivity(intent);

                            }
                        });
                        sign.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                Intent intent = new Intent(context, EventRegistration.class);
                                intent.putExtra("challengeID", challenge.getChallengeId());
                                intent.putExtra("category", "signature");
                                intent.putExtra("name", context.getString(R.string.signature_rider));
                                context.startActivity(intent);

                            }
                        });

                    }

                }
            }, 300);
        }
        else  if (category.equalsIgnoreCase("event")) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    Intent intent;
                    // A joined event opens SportsMainActivity and any other opens ChallengeInfo;
                    // both receive the banner URL as "url".
                    if (challenge.getJoined().equalsIgnoreCase("Yes")) {
                        intent = new Intent(context, SportsMainActivity.class);
                    } else {
                        intent = new Intent(context, ChallengeInfo.class);
                    }
                    intent.putExtra("url", rideBanner);
                    context.startActivity(intent);

                }
            }, 300);
        }

        else if (category.equalsIgnoreCase("masterLeague")){
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    Intent intent;
                    // This follows the same rule as events, except that a joined master league
                    // opens MasterMainActivity.
                    if (challenge.getJoined().equalsIgnoreCase("Yes")){
                        intent = new Intent(context, MasterMainActivity.class);
                    }else {
                        intent = new Intent(context, ChallengeInfo.class);

                    }
                    intent.putExtra("url", rideBanner);
                    context.startActivity(intent);


                }
            }, 300);



        }



        else {
            if (category.equalsIgnoreCase("fotolity")){
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                            Intent  intent = new Intent(context, ImageHomeScreen.class);

                        context.startActivity(intent);

                    }
                }, 300);

            }
            else if (category.equalsIgnoreCase("league")){
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (challenge.getJoined().equalsIgnoreCase("Yes")){

                            // For a joined league, a trimmed sport type equal to "asthachamma" in
                            // any case opens LeagueSubActivity, and any other sport type opens
                            // LeagueMainActivity. Both receive the challenge ID as "departmentID"
                            // and the ride name as "name". An unjoined league opens ChallengeInfo
                            // with the banner URL.
                            if (challenge.getSportType().trim().equalsIgnoreCase("asthachamma")) {
                                context.startActivity(new Intent(context, LeagueSubActivity.class).putExtra("departmentID", challengeId).putExtra("name", challenge.getRideName()));
                            }
                            else {
                                MoreChallengesFragment.this.startActivity(new Intent(context, LeagueMainActivity.class).putExtra("departmentID", challengeId).putExtra("name", challenge.getRideName()));
                            }

                        }else {
                            Intent intent = new Intent(context, ChallengeInfo.class);
                            intent.putExtra("url", rideBanner);
                            context.startActivity(intent);

                        }





                    }
                }, 300);


            }

            else if (category.equalsIgnoreCase("parenttile")){
                // parenttile routes exactly like event, to SportsMainActivity or ChallengeInfo,
                // but without the delay.
                Intent intent;
                if (challenge.getJoined().equalsIgnoreCase("Yes")) {
                    intent= new Intent(context, SportsMainActivity.class);

                }
                else {
                    intent= new Intent(context, ChallengeInfo.class);
                }
                intent.putExtra("url", rideBanner);
                context.startActivity(intent);

            }

            else if (category.equalsIgnoreCase("createLeague")){
                // createLeague opens CreateYourLeague at once and passes no extras.
                Intent intent = new Intent(context, CreateYourLeague.class);

                context.startActivity(intent);

            }

            else {
                // Any category not matched above opens ChallengeInfo after the delay. Unlike the
                // other ChallengeInfo branches, this one also passes the joined flag as "join".
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(context, ChallengeInfo.class);
                        intent.putExtra("join", challenge.getJoined());
                        intent.putExtra("url", rideBanner);
                        context.startActivity(intent);

                    }
                }, 300);
            }

        }

    }

}
