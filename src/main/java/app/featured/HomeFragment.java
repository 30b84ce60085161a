/*
 * Shows a home screen with an auto-advancing banner pager above a two-column grid of challenges,
 * filled from paged POST requests to Config.EVENTS_URL through a Volley queue. onCreateView wires
 * the views and requests page 1. Scrolling to the bottom of the NestedScrollView requests further
 * pages, and swipe-to-refresh clears the list and starts again from page 1. Only a "first"
 * response rebuilds the banners and can enable the options menu, while every response appends its
 * "Data" items to the events list shown and filtered by the ChallengeAdapter. Tapping a challenge
 * stores its fields in SharedPreferences and opens a screen chosen by its category and joined
 * flag, and the page, isLoading and lastPageReached fields keep scroll paging in step with
 * responses.
 */
package app.featured;

import app.feed.BannerPagerAdapter;
import app.feed.ChallengeAdapter;
import app.models.Challenge;
import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.SessionData;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.CreateYourLeague.CreateYourLeague;
import com.campus.life.app.challengeInfo.ChallengeInfo;
import com.campus.life.app.events.home.EventsMainActivity;
import com.campus.life.app.fotolity.ImageHomeScreen;
import com.campus.life.app.homeScreenNew.HomeScreenV2;
import com.campus.life.app.homeScreenNew.HomeWebViewActivity;
import com.campus.life.app.homeScreenNew.MoreChallengesFragment;
import com.campus.life.app.lcSports.home.MasterMainActivity;
import com.campus.life.app.lcSports.home.SportsMainActivity;
import com.campus.life.app.lcSports.leagues.LeagueMainActivity;
import com.campus.life.app.lcSports.leagues.LeagueSubActivity;
import com.campus.life.app.search.EventRegistration;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnChallengeClickListener so the adapter routes taps to onItemClick, and
 * OnPageChangeListener so setupBanners can register this fragment to keep the dot indicators in
 * step with the banner pager.
 */
public class HomeFragment extends Fragment implements ChallengeAdapter.OnChallengeClickListener, ViewPager.OnPageChangeListener {
    ChallengeAdapter adapter;
    List<Challenge> events;
    /**
     * Banner entries parsed from "scrollingBanners"; each SessionData setter is reused to carry
     * one banner field, and BannerPagerAdapter receives this list.
     */
    List<SessionData> banners;
    RequestQueue requestQueue;
    EditText searchInput;
    /**
     * progressCenter is shown for a "first" load and progressBottom for later pages; every
     * response or error hides both.
     */
    RelativeLayout progressCenter, progressBottom;
    Context context;
    RecyclerView recyclerView;
    LinearLayout emptyView;
    Gson jsonMapper;
    String mobileNumber,riderId;
    LinearLayout bannerContainer,listContainer;
    private LinearLayout dotsContainer;
    /**
     * currentBanner is the selected pager position, and bannerCount is the number of dot views,
     * always equal to the length of previousText.
     */
    private int currentBanner = 0,bannerCount;
    ViewPager bannerPager;
    /**
     * One dot ImageView per banner, indexed by pager position; rebuilt whenever the banner list is
     * rebuilt.
     */
    ImageView[] previousText;
     BannerPagerAdapter bannerAdapter;
    /**
     * Created once per view in onCreateView, used by setupBanners to schedule AutoScrollTask, and
     * cancelled in onDestroyView.
     */
    Timer bannerTimer;
    /**
     * Number of the last page requested: 1 after creation or refresh, raised by the scroll
     * listener and lowered again when that page's request fails.
     */
    private int page=1;
    /**
     * isLoading is true from sending a request until its response or error. lastPageReached is set
     * when a page returns no or empty "Data", and it stops scroll paging until a refresh clears
     * it.
     */
    private boolean isLoading, lastPageReached;

    NestedScrollView scrollView;
    SwipeRefreshLayout swipeRefresh;


    /**
     * This menu is only shown after setHasOptionsMenu(true), which loadEvents calls when a
     * first-page response has lcTeam equal to "1".
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.lc_team, menu);
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.layout_leaguefragment, container, false);

        context = getActivity();
        scrollView = view.findViewById(R.id.nestedscrollview);
        searchInput = view.findViewById(R.id.et_search);
        progressCenter = view.findViewById(R.id.rl_progress_center);
        progressBottom=view.findViewById(R.id.rl_progress_center_bottom);

        recyclerView = view.findViewById(R.id.recyclerview);
        listContainer=view.findViewById(R.id.ll_list);
        emptyView = view.findViewById(R.id.ll_nodata);

        // The request does not use this copy; getParams reads riderID from preferences again each
        // time it builds the body.
        riderId= PrefsHelper.getString2("riderID", "", getActivity());

        // Two columns: the grid places challenges in pairs, left then right.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));

        // loadEvents and the refresh listener change this list in place and then rely on
        // notifyDataSetChanged on the adapter built from it.
        events = new ArrayList<>();
        jsonMapper = new GsonBuilder().create();
        adapter = new ChallengeAdapter(context, events,this);
        recyclerView.setAdapter(adapter);
        swipeRefresh = view.findViewById(R.id.swipe_refresh_layout);
        // A refresh empties the list, resets paging and reloads page 1 as "first", so banners and
        // the options menu are rebuilt too. The swipe spinner is hidden at once and progressCenter
        // shows the load instead.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                events.clear();
                 page = 1;
                lastPageReached = false;
                loadEvents(page,"first");
                swipeRefresh.setRefreshing(false);

            }
        });


        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke passes the full current text to the adapter's filter; the
                // matching rule lives in ChallengeAdapter.
                if (adapter != null)
                    adapter.getFilter().filter(s);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        bannerPager = view.findViewById(R.id.image_pagerview);
        dotsContainer = (LinearLayout) view.findViewById(R.id.image_count);
        bannerContainer = view.findViewById(R.id.rl_viewpager);

        banners = new ArrayList<>();
        // A single Timer for this view; the banner auto-scroll task is scheduled on it only in
        // setupBanners.
        bannerTimer = new Timer();

        // One queue per view, stopped in onDestroyView so that queued requests are not sent after
        // the view is gone.
        requestQueue = Volley.newRequestQueue(context);
        // Read once here and sent as the mobileNumber parameter with every page request.
        mobileNumber = PrefsHelper.getString2("mobileNumber", "exampleco", context);

        // Initial load: page is 1, and "first" makes the response build the banners and may enable
        // the menu.
        loadEvents(page,"first");

        // Loads the next page once the list is scrolled down to its end
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    // True at the bottom edge: for content 2000px tall in a 800px view this fires
                    // once scrollY reaches 1200. scrollY > oldScrollY keeps an upward move from
                    // loading again, and no page is requested while one is in flight or after the
                    // last page.
                    if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight()) &&
                            scrollY > oldScrollY && !isLoading && !lastPageReached) {
                        // The page number is raised before the request is sent; onErrorResponse
                        // lowers it again if this page fails.
                        page++;
                        loadEvents(page,"second");

                    }
                }
            }
        });


        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The lc_team item only exists once the menu is enabled, and it opens
        // MoreChallengesFragment with fixed arrName and type extras.
        if (id == R.id.lc_team) {
            Intent subcatIntent = new Intent(context, MoreChallengesFragment.class);
            subcatIntent.putExtra("arrName", "LC Team");
            subcatIntent.putExtra("type", "VB Team");
            context.startActivity(subcatIntent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends one page request. The page parameter hides the field, so getParams and the error
     * listener see the page that was asked for, even if a refresh changes the field meanwhile.
     * With no network nothing happens: no spinner is shown and isLoading stays false.
     */
    private void loadEvents(final int page,final String type){
        if (NetworkUtil.isNetworkAvailable(context)) {
            // Set before sending so that further scroll events cannot fire a second request for
            // the next page while this one is in flight.
            isLoading = true;

            if(type.equalsIgnoreCase("first")){
                progressCenter.setVisibility(View.VISIBLE);
            }else{
                progressBottom.setVisibility(View.VISIBLE);
            }

            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.EVENTS_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("eventfragResponse", Config.EVENTS_URL);
                    // Both spinners are hidden whatever the type, and isLoading is cleared before
                    // parsing, so a parse failure still leaves paging usable.
                    progressCenter.setVisibility(View.GONE);
                    progressBottom.setVisibility(View.GONE);
                    isLoading = false;

                    try {
                        JSONObject object = new JSONObject(response);
                        // Banners and the menu flag come only with a "first" load; later pages
                        // only append challenges.
                        if(type.equalsIgnoreCase("first")){
                            banners.clear();

                            // Only a trimmed, case-insensitive "1" turns the menu on; any other
                            // value, or no lcTeam key, leaves it as it was.
                            if(object.has("lcTeam")){
                                if(object.getString("lcTeam").trim().equalsIgnoreCase("1"))
                                    setHasOptionsMenu(true);
                            }

                            // getInt throws JSONException if bannersCount is missing, which skips
                            // everything below, including the challenge list. The loop that
                            // follows uses the array's own length, not this count.
                            int total_banners = object.getInt("bannersCount");
                            if(total_banners>0){
                                JSONArray bannerList = object.getJSONArray("scrollingBanners");

                                for (int i = 0; i < bannerList.length(); i++) {
                                    JSONObject item = (JSONObject) bannerList.get(i);
                                    // Field mapping: eventID to start time, bannerName to end
                                    // time, image to date, status to calories, country to title,
                                    // category to device name and webUrl to last sync date, with
                                    // fixed values in user id, height and refresh token.
                                    SessionData s = new SessionData();
                                    s.setStartTime(item.getString("eventID"));
                                    s.setEndTime(item.getString("bannerName"));
                                    s.setDate(item.getString("image"));
                                    s.setCalories(item.getString("status"));
                                    s.setTitle(item.getString("country"));
                                    s.setUserId("no");
                                    s.setDeviceName(item.getString("category"));
                                    s.setLastSyncDate(item.getString("webUrl"));
                                    s.setHeight("registerChallenges");
                                    s.setRefreshToken("");
                                    banners.add(s);
                                }



                                // setupBanners adds dot views and schedules the timer, so it runs
                                // only while the container is still hidden. A refresh rebuilds the
                                // dots and adapter through refreshBanners instead.
                                if(bannerContainer.getVisibility()!=View.VISIBLE)
                                    setupBanners();
                                else
                                    refreshBanners();

                                // Showing the container is what later makes a refresh take the
                                // refreshBanners path.
                                bannerContainer.setVisibility(View.VISIBLE);
                            } else if (bannerContainer.getVisibility() == View.VISIBLE)
                                refreshBanners();

                        }

                         // Gson maps the "Data" array onto Challenge objects, which are appended
                         // after any earlier pages. Example: page 3 returns [] so nothing is
                         // added, lastPageReached becomes true and further bottom scrolls request
                         // nothing.
                         if(object.has("Data")) {
                             emptyView.setVisibility(View.GONE);
                             JSONArray s = object.getJSONArray("Data");
                             List<Challenge> data = new ArrayList<>();
                             data = Arrays.asList(jsonMapper.fromJson(s.toString(), Challenge[].class));

                             events.addAll(data);
                             if (data.isEmpty())
                                 lastPageReached = true;

                         }else{
                             // Without "Data", a first load shows the empty view, and a later page
                             // counts as the last page.
                             if(type.equalsIgnoreCase("first"))
                             emptyView.setVisibility(View.VISIBLE);
                             else
                             lastPageReached = true;
                         }

                        // The adapter is told about the appended items only here, after parsing
                        // succeeded; the list and its container are then made visible.
                        adapter.notifyDataSetChanged();
                        recyclerView.setVisibility(View.VISIBLE);
                        listContainer.setVisibility(View.VISIBLE);


                    } catch (JSONException e) {
                        // On malformed JSON the list is left as it was; spinners and isLoading
                        // were already reset above.
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Example: page 3 fails while the field is still 3, so it drops to 2 and the
                    // next bottom scroll asks for 3 again. If a refresh has meanwhile set the
                    // field to 1, the check fails and the field is left alone.
                    progressCenter.setVisibility(View.GONE);
                    progressBottom.setVisibility(View.GONE);
                    isLoading = false;
                    // A failed later page is requested again on the next scroll.
                    if (HomeFragment.this.page == page && page > 1)
                        HomeFragment.this.page--;

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> data = new HashMap<String, String>();
                    data.put("mobileNumber", mobileNumber);
                    data.put("rider_id", PrefsHelper.getString2("riderID", "", context));
                    data.put("page", String.valueOf(page));
                    data.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("Eparams", data.toString());

                    return data;
                }
            };

            requestQueue.add(stringRequest);
            // The default timeout with a backoff of 1: together with the negative retry count this
            // request is sent once and never retried. It is set after add(), so it only applies if
            // the queue has not yet dispatched the request.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, -1, 1));
            stringRequest.setShouldCache(false);
        }

    }

    @Override
    public void onItemClick(Challenge item) {
        // Captured as locals so that the delayed Runnables below can read them after onItemClick
        // has returned.
        String category = item.getCategory();
        String rideBanner = item.getRideBanner();
        final String challengeId = item.getChallengeId();
        final String eventType = item.getEventType();

        // Every field of the tapped challenge is written to "MyPref" for the opened screen to
        // read; apply() updates the in-memory preferences at once and writes to disk in the
        // background, so they are readable before the delayed start.
        SharedPreferences sharedpreferences = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("eventID", item.getChallengeId());
        editor.putString("eventName", item.getRideName());
        editor.putString("about", item.getAbout());
        editor.putString("tabheader", item.getTabHeader());
        editor.putString("header", item.getHeader());
        editor.putString("challengeInfo", item.getChallengeInfo());
        editor.putString("rewards", item.getRewards());
        editor.putString("menuItems", item.getMenuItems());
        editor.putString("banner", item.getRideBanner());
        editor.putString("invite", item.getInviteText());
        editor.putString("amount", item.getAmount());
        editor.putString("totalAmount", item.getTotalAmount());
        editor.putString("amountRised", item.getAmountRaised());
        editor.putString("cibuttons", item.getSecondaryButtons());
        editor.putString("cibuttonsone", item.getButtons());
        editor.putString("promo", item.getPromo());
        editor.putString("leader", item.getLeaderboard());
        editor.putString("filter", item.getFilter());
        editor.putString("tabsOrder", item.getTabsOrder());
        Log.d("MysportType", "ss"+item.getSportType());
        Log.d("mycategory", category+","+item.getTabsOrder());
        editor.putString("sportType", item.getSportType());
        editor.apply();
        // The category and event type are also stored through PrefsHelper, separately from
        // "MyPref".
        PrefsHelper.putString("rideCategory", category, context);
        PrefsHelper.putString("EventTypesearch", eventType, context);

        // Categories are matched case-insensitively, and most branches start their screen after a
        // 300 ms Handler delay. For "event", a joined challenge ("Yes") opens SportsMainActivity
        // and any other value opens ChallengeInfo, both with the banner URL.
        if (category.equalsIgnoreCase("event")) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent eventsIntent;
                    if (item.getJoined().equalsIgnoreCase("Yes"))
                        eventsIntent = new Intent(context, SportsMainActivity.class);
                    else
                        eventsIntent = new Intent(context, ChallengeInfo.class);
                    eventsIntent.putExtra("url", rideBanner);
                    context.startActivity(eventsIntent);

                }
            }, 300);
        }
        else if (category.equalsIgnoreCase("league")) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent leagueIntent;
                    if (item.getJoined().equalsIgnoreCase("Yes")) {
                        if(item.getSportType().trim().equalsIgnoreCase("asthachamma")){
                            context.startActivity(new Intent(context, LeagueSubActivity.class)
                                    .putExtra("departmentID", challengeId)
                                    .putExtra("name", item.getRideName()));
                        }
                        else
                            context.startActivity(new Intent(context, LeagueMainActivity.class)
                                .putExtra("departmentID", challengeId)
                                .putExtra("name", item.getRideName()));
                    } else {
                        leagueIntent = new Intent(context, ChallengeInfo.class);
                        leagueIntent.putExtra("url", rideBanner);
                        context.startActivity(leagueIntent);
                    }
                }
            }, 300);
        } else if (category.equalsIgnoreCase("masterLeague")) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent eventsIntent;
                    if (item.getJoined().equalsIgnoreCase("Yes"))
                        eventsIntent = new Intent(context, MasterMainActivity.class);
                    else
                        eventsIntent = new Intent(context, ChallengeInfo.class);

                    eventsIntent.putExtra("url", rideBanner);
                    context.startActivity(eventsIntent);
                }
            }, 300);
        } else if (category.equalsIgnoreCase("registration")) {

            // An empty webUrl makes the tap do nothing; otherwise the page opens in
            // HomeWebViewActivity through the fragment's startActivity, with no delay.
            if(!item.getWebUrl().equals("")){
                Intent fotolityintent = new Intent(context, HomeWebViewActivity.class);
                fotolityintent.putExtra("webUrl", item.getWebUrl());
                startActivity(fotolityintent);
            }


        }
        else if (category.equalsIgnoreCase("webview")) {
            // Same handling as "registration": the web URL opens in HomeWebViewActivity unless it
            // is empty.
            if(!item.getWebUrl().equals("")){
                Intent homeintent = new Intent(context, HomeWebViewActivity.class);
                homeintent.putExtra("webUrl", item.getWebUrl());
                startActivity(homeintent);
            }

        }
        else if (category.equalsIgnoreCase("parenttile")) {
            // Same targets as "event", but the screen starts at once without the 300 ms delay.
            Intent parSub;
              if (item.getJoined().equalsIgnoreCase("Yes"))
                  parSub = new Intent(context, SportsMainActivity.class);
                else
                  parSub = new Intent(context, ChallengeInfo.class);

                  parSub.putExtra("url", rideBanner);
              context.startActivity(parSub);

        }

        else if (category.equalsIgnoreCase("fotolity")) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Opens the image home screen unconditionally, whatever the joined flag.
                    context.startActivity(new Intent(context, ImageHomeScreen.class));
                }
            }, 300);
        }  else if (category.equalsIgnoreCase("ride")) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A joined ride opens EventsMainActivity; otherwise a dialog offers two
                    // registration types before EventRegistration opens.
                    if (item.getJoined().equalsIgnoreCase("Yes")) {
                        Intent eventsIntent = new Intent(context, EventsMainActivity.class);
                        eventsIntent.putExtra("url", rideBanner);
                        context.startActivity(eventsIntent);
                    } else {
                        AlertDialog.Builder alertDialogAndroid =  new AlertDialog.Builder(context);
                        View mView = LayoutInflater.from(context).inflate(R.layout.event_registartion_layout, null, false);

                        alertDialogAndroid.setView(mView);

                        AlertDialog dialog = alertDialogAndroid.create();
                        // The animation style is set on the window attributes before show() so
                        // that the opening transition uses it.
                        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                        dialog.show();
                        Window window = dialog.getWindow();
                        Objects.requireNonNull(window);
                        // A transparent window background lets only the inflated layout's own
                        // shape show behind the dialog content.
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        RelativeLayout rl_joy = mView.findViewById(R.id.rl_joy);
                        RelativeLayout rl_sign = mView.findViewById(R.id.rl_sign);
                        ImageView banner = mView.findViewById(R.id.img_banner);

                        // Picasso loads the ride banner into the dialog and falls back to
                        // lc_logo_snap if loading fails.
                        Picasso.with(context).load(item.getRideBanner()).error(R.drawable.lc_logo_snap).into(banner);

                        rl_joy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Each choice dismisses the dialog first, then opens
                                // EventRegistration with the same challenge id and a category of
                                // "joy" or "signature".
                                dialog.dismiss();
                                Intent intent = new Intent(context, EventRegistration.class);
                                intent.putExtra("challengeID", item.getChallengeId());
                                intent.putExtra("category", "joy");
                                intent.putExtra("name", context.getString(R.string.joy_rider));
                                context.startActivity(intent);
                            }
                        });

                        rl_sign.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                dialog.dismiss();
                                Intent intent = new Intent(context, EventRegistration.class);
                                intent.putExtra("challengeID", item.getChallengeId());
                                intent.putExtra("category", "signature");
                                intent.putExtra("name", context.getString(R.string.signature_rider));
                                context.startActivity(intent);
                            }
                        });
                    }
                }
            }, 300);
        } else if (category.equalsIgnoreCase("createLeague")) {
            Intent createLeague=new Intent(context,CreateYourLeague.class);
            context.startActivity(createLeague);
        }

        else if (category.equalsIgnoreCase("joinLeague")) {
            Intent homeIntent = new Intent(context, HomeScreenV2.class);
            // FLAG_ACTIVITY_CLEAR_TOP brings an existing HomeScreenV2 forward and closes the
            // activities above it instead of stacking a new copy.
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            homeIntent.putExtra("from", "search");
            context.startActivity(homeIntent);

        }
        else if (category.equalsIgnoreCase("invite")) {
            // The share text comes from stored preferences; an empty value still opens the
            // chooser, which is titled with the app name.
            String shareBody = PrefsHelper.getString2("shareAppText", "", context);
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.app_name)));


        }

        else  {
            // Any other category goes to ChallengeInfo and passes the joined value along with the
            // banner URL.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent i = new Intent(context, ChallengeInfo.class);
                    i.putExtra("join",item.getJoined());
                    i.putExtra("url", rideBanner);
                    context.startActivity(i);
                }
            }, 300);
        }


    }


    /**
     * Builds the banner pager the first time banners arrive: it registers this fragment for page
     * changes, creates the adapter, adds one dot per banner, marks the current one and starts
     * auto-scrolling every 5 seconds after a 5 second wait.
     */
    public void setupBanners(){


        bannerPager.addOnPageChangeListener(this);

        bannerAdapter = new BannerPagerAdapter(context);


        bannerCount = banners.size();
        Log.e("PageList Count", bannerCount + "");

        // Sized from the banner list, so dots and pages match one to one; updateDots relies on
        // this length.
        previousText = new ImageView[bannerCount];

        for (int i = 0; i < bannerCount; i++) {

            previousText[i] = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels, so each dot gets 8 px on its left and right.
            params.setMargins(8, 0, 8, 0);
            dotsContainer.addView(previousText[i], params);
        }

        bannerAdapter.setChallenges(banners);
        bannerPager.setAdapter(bannerAdapter);
        updateDots(currentBanner);
        // Timer.schedule throws IllegalStateException once the timer has been cancelled; it is
        // caught and logged here instead of ending the response handler.
        try {
            bannerTimer.schedule(new AutoScrollTask(), 5000, 5000);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }


    /**
     * Used when banners are already shown. A new adapter resets the pager to page 0, the old dots
     * are removed and rebuilt from the current list, and currentBanner returns to 0. The timer is
     * not rescheduled; the task already running reads bannerAdapter on each tick, so it follows
     * the new adapter.
     */
    private void refreshBanners() {
        bannerAdapter = new BannerPagerAdapter(context);
        bannerAdapter.setChallenges(banners);
        bannerPager.setAdapter(bannerAdapter);
        dotsContainer.removeAllViews();
        bannerCount = banners.size();
        previousText = new ImageView[bannerCount];
        for (int i = 0; i < bannerCount; i++) {
            previousText[i] = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(8, 0, 8, 0);
            dotsContainer.addView(previousText[i], params);
        }
        currentBanner = 0;
        // With no banners previousText is empty, so updateDots is skipped to avoid indexing it.
        if (bannerCount > 0)
            updateDots(currentBanner);
    }

    // Moves the banner pager one page forward, wrapping back to the first page
    class AutoScrollTask extends TimerTask {
        @Override
        public void run() {
            bannerPager.post(new Runnable() {
                @Override
                public void run() {
                    // Example with 4 banners: positions 0, 1 and 2 move forward by one, and at
                    // position 3 the pager wraps back to 0.
                    if (bannerPager.getCurrentItem() < bannerAdapter.getCount() - 1)
                        bannerPager.setCurrentItem(bannerPager.getCurrentItem() + 1, true);
                    else
                        bannerPager.setCurrentItem(0, true);
                }
            });
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Runs for both user swipes and timer moves, so the dots always follow the visible banner.
     */
    @Override
    public void onPageSelected(int position) {

        currentBanner = position;
        updateDots(position);


    }

    /**
     * All dots are reset to the unselected drawable, then the one at selectedDot is highlighted;
     * selectedDot must be below bannerCount.
     */
    private void updateDots(int selectedDot) {

        for (int i = 0; i < bannerCount; i++) {
            previousText[i].setImageDrawable(context.getResources().getDrawable(R.drawable.non_selected_color));
        }
        previousText[selectedDot].setImageDrawable(context.getResources().getDrawable(R.drawable.selected_dot));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDestroyView() {
        // Cancelling the timer ends auto-scrolling, and stopping the queue ends the pending
        // requests for this view. The next onCreateView creates a fresh Timer and queue.
        bannerTimer.cancel();
        requestQueue.stop();
        isLoading = false;
        super.onDestroyView();
    }

}
