/*
 * Shows the posts of people the user follows as a paged list that is fetched from the server with
 * a POST and grows as the user scrolls. loadFeed is the only way data comes in: onCreateView asks
 * for page 1, the scroll listener asks for each next page, and onRefresh clears the adapter and
 * asks for page 1 again. Its response handler turns each card into an ActivityModel according to
 * its category, writes server settings to preferences and to static fields, and on page 1 may show
 * a startup popup or an upcoming popup. currentPage, hasMoreData and isLoadingMore are shared by
 * the scroll listener's overrides, the response and error handlers and onRefresh. onItemClicked
 * turns a tapped card into navigation, often writing event details to the MyPref store first, and
 * a promotion dialog can run a countdown kept in promotionTimer.
 */
package app.featured;

import app.drabera.FollowUser;
import app.exercise.ActivityPickerSheet;
import app.feed.EndlessScrollListener;
import app.feed.FeedAdapter;
import app.model2.wagonView;
import starlist.StarItem;
import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.SplashActivity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.campus.life.app.Config;
import com.campus.life.app.challengeInfo.ChallengeInfo;
import com.campus.life.app.dance.DanceActivityDetail;
import com.campus.life.app.fotolity.ImageViewer;
import com.campus.life.app.homeScreenNew.ChaukabaraScoreMatch;
import com.campus.life.app.homeScreenNew.HomeScreenV2;
import com.campus.life.app.homeScreenNew.HomeWebViewActivity;
import com.campus.life.app.homeScreenNew.ImportActivityDetail;
import com.campus.life.app.homeScreenNew.Individual_Rewards;
import com.campus.life.app.lcSports.home.MasterMainActivity;
import com.campus.life.app.lcSports.home.SportsMainActivity;
import com.campus.life.app.lcSports.leagues.LeagueMainActivity;
import com.campus.life.app.lcSports.leagues.LeagueSubActivity;
import com.campus.life.app.lcSports.leagues.WebViewActivity;
import com.campus.life.app.lcSports.leagues.WebViewActivitypopup;
import com.campus.life.app.music.MusicActivityDetail;
import com.campus.life.app.myActivities.ActivityModel;
import com.campus.life.app.myActivities.ViewActivityDetails;
import com.campus.life.app.news.NewsDetailActivity;
import com.campus.life.app.sidemenu.NewProfile;
import com.campus.life.app.sonicHealing.MusicOptonsActivity;
import com.campus.life.app.wishes.GreetingDetailActivity;
import com.campus.life.app.wishes.SendCardDetail;
import com.campus.life.app.wordgame.WordgameAggregateDetail;
import com.campus.life.app.wordgame.WridlDetailActivity;
import com.facebook.shimmer.ShimmerFrameLayout;

import com.bumptech.glide.request.RequestOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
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
 * Serves as the adapter's item listener, so taps on cards arrive in onItemClicked, and as the
 * swipe layout's refresh listener, so a pull-down calls onRefresh; both paths end in loadFeed or a
 * screen launch.
 */
public class FollowingFragment extends Fragment implements FeedAdapter.ItemListener, SwipeRefreshLayout.OnRefreshListener {
    RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private FeedAdapter adapter;
    ArrayList<FollowUser> items;
    Context context;
    LinearLayout noDataLayout;
    TextView noDataText;
    SwipeRefreshLayout swipeRefreshLayout;
    ShimmerFrameLayout shimmerContainer;
    RelativeLayout progressCenter;
    /**
     * riderId is read from preferences in onCreateView and sent as both rider_id and user_id. It
     * is also compared, ignoring case, with each card's rider_id to mark the user's own posts.
     * challengeId and activityFilter are sent as challengeID and activity with the initial values
     * shown here, since nothing in this class assigns them again.
     */
    String riderId,challengeId="", activityFilter= "All";
    private Boolean pendingFlag = false;
    int defaultPage = 2;
    /**
     * pageLimit is the number of counted entries that makes a page full; a response that counts
     * fewer than 50 entries is handled as the last page, which drops the loading row and sets
     * hasMoreData.
     */
    private int pageLimit = 50;
    private int initialPage = 1;
    /**
     * currentPage is the page last asked for by scrolling. loadMoreItems raises it before each
     * request, onRefresh resets it to 1, and the error handler lowers it again when the request
     * for that same later page fails. The success handler reads it to decide whether to remove the
     * previous loading row.
     */
    private int currentPage = 1;
    /**
     * hasMoreData is the value the scroll listener's isLoading override returns. It becomes true
     * after a short page or in the no-follower branch, and onRefresh is the only place that sets
     * it back to false.
     */
    private boolean hasMoreData = false;
    /**
     * isLoadingMore is the value the scroll listener's isLastPage override returns. loadMoreItems
     * sets it true just before a request; a full page, the no-follower branch, a parse failure and
     * a network error set it back to false.
     */
    private boolean isLoadingMore = false;
    int offset = 0;
    boolean firstLoad;
    int upcomingCount;
    Spannable followHint;
    RequestOptions glideOptions;
    String savedRiderId;
    com.google.gson.Gson cacheConfig;
    /**
     * Holds the running countdown of the promotion dialog so that the dialog's dismiss listener
     * and onDestroyView can cancel it; each new countdown replaces the reference.
     */
    private CountDownTimer promotionTimer;
    /**
     * Created on the first loadFeed call and stopped and cleared in onDestroy, so every request of
     * one fragment instance shares one queue and its dispatcher threads.
     */
    private RequestQueue requestQueue;

    /**
     * These three statics are overwritten by every successful response from streamInterval,
     * accuracy and stepSensitivity, falling back to 3000, 18 and 20 when a key is missing or not
     * numeric. Any reader therefore sees the values of the last parsed response, or the initial
     * values before the first one arrives.
     */
    public static int refreshIntervalMs = 3000;
    public static  Float accuracyThreshold  = 18.0f;
    public static  Float stepSensitivity    = 20.0F;


    /**
     * Builds the Glide options once per fragment instance: the same drawable resource serves as
     * placeholder and as error image, and the load is given high priority. showPromotionDialog
     * applies these options to its image.
     */
    public  FollowingFragment() {
        // Required empty public constructor
        glideOptions = new RequestOptions()
                .error(2131232069)
                .placeholder(2131232069)
                .priority(Priority.HIGH);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View root = inflater.inflate(com.campus.life.app.R.layout.home_following_activity_layout, container, false);
        // The host activity is kept as the context for preferences, intents, dialogs, Glide and
        // the request queue for the rest of the fragment's life; it is captured here, before the
        // first request is sent.
        context = getActivity();
        items = new ArrayList<>();

        recyclerView=root.findViewById(com.campus.life.app.R.id.mRecyclerView);
        progressCenter = root.findViewById(com.campus.life.app.R.id.rl_progress_center);
        swipeRefreshLayout = root.findViewById(com.campus.life.app.R.id.swipeRefresh);
        // The user has to pull 700 pixels before the refresh fires, which keeps small drags on the
        // list from reloading the feed.
        swipeRefreshLayout.setDistanceToTriggerSync(700);
        noDataText = root.findViewById(com.campus.life.app.R.id.tv_nodata);
        noDataLayout = root.findViewById(com.campus.life.app.R.id.ll_nodata);
        shimmerContainer = root.findViewById(com.campus.life.app.R.id.shimmer_view_container);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Tells RecyclerView that adapter changes do not change the size of the RecyclerView
        // itself, so adding pages does not force a layout of its parent.
        recyclerView.setHasFixedSize(true);

        cacheConfig = new com.google.gson.GsonBuilder().create();

        // An empty string is the fallback when no rider id is stored. Every request then sends an
        // empty rider_id and user_id, and a card counts as the user's own only when its rider_id
        // is empty as well.
        riderId = PrefsHelper.getString2( "riderID", "", getActivity());
        savedRiderId = riderId;
        firstLoad= true;
        Log.e("Pref RiderID",riderId);
       // The first page is requested before the adapter and scroll listener below exist. This
       // works because Volley delivers the response later on the main thread, after onCreateView
       // has returned. The offline path runs at once, but it only touches views already looked up
       // above.
       loadFeed(String.valueOf(initialPage),"first");

        // Offsets 6 to 10 cover the word Here, since Click and the space after it take six
        // characters. The colour, underline, bold and click spans below all use that same range.
        followHint = new SpannableString("Click Here To Start Following");
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted at either end
        // of the range.
        followHint.setSpan(new ForegroundColorSpan(Color.BLUE), 6, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        followHint.setSpan(new UnderlineSpan(), 6, 10, 0);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        followHint.setSpan(boldSpan, 6, 10, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // Tapping the spanned word opens NewProfile from the fragment; updateDrawState only keeps
        // the default link drawing of the superclass.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, NewProfile.class);
                startActivity(intent);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
            }
        };

        followHint.setSpan(clickableSpan, 6, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what lets a ClickableSpan inside noDataText receive taps; without
        // it the text would show the span but ignore touches.
        noDataText.setMovementMethod(LinkMovementMethod.getInstance());


        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with an empty list and is filled by addActivities from the response
        // handlers; the followpage string is handed to FeedAdapter with this fragment as its
        // listener.
        adapter = new FeedAdapter(new ArrayList<ActivityModel>(), context, this, "followpage");
        recyclerView.setAdapter(adapter);
        // The listener is built on this fragment's layout manager and learns, through the three
        // overrides below, what this fragment reports as loading and as last page and how to fetch
        // more.
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {

            @Override
            public boolean isLoading() {
                // Answers with hasMoreData, so whatever the response handlers and onRefresh write
                // to that flag is what the listener receives as its loading state.
                return hasMoreData;
            }

            @Override
            public boolean isLastPage() {
                // Answers with isLoadingMore, which loadMoreItems sets true right before it sends
                // a request and the handlers clear on a full page or on failure.
                return isLoadingMore;
            }

            @Override
            protected void loadMoreItems() {
                // The flag is raised before the request is sent, so it is already set the next
                // time the listener asks. Example: with currentPage at 1, this call moves it to 2
                // and requests page 2 with source second, so the shimmer stays hidden.
                isLoadingMore = true;
                currentPage += 1;
                // The value sent as the page parameter is the new currentPage written as text.
                String limit = String.valueOf(currentPage);
                loadFeed(limit, "second");
            }
        });

        return root;
    }
    @Override
    public void onPause() {
        super.onPause();
        // The shimmer animation is stopped while the fragment is paused and started again in
        // onResume, so it does not run off screen.
        shimmerContainer.stopShimmer();
    }

    @Override
    public void onItemClicked(ActivityModel activityItem) {

        Intent in;
        // mivPosts and textStory cards, like the other categories that return at once, have no
        // detail screen from this feed.
        if (activityItem.getCategory().equalsIgnoreCase("mivPosts")) {
            return;
        }
        if(activityItem.getCategory().equalsIgnoreCase("textStory")) {

            return;
        }
        else if(activityItem.getCategory().equalsIgnoreCase("registration")) {
            // The event id and name are written to the shared MyPref file before the in-app web
            // screen opens with the card's web address, and the method returns without reaching
            // the final launch.
            SharedPreferences sp = this.context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = sp.edit();
            editor.putString("eventID", activityItem.getChallengeId());
            editor.putString("eventName", activityItem.getChallengeName());
            editor.apply();
            in = new Intent(context, HomeWebViewActivity.class);
            in.putExtra("webUrl",activityItem.getWebUrl());
            startActivity(in);
            return;

        }

        else if(activityItem.getCategory().equalsIgnoreCase("aggregatecardsWG")){
            in = new Intent(context, WordgameAggregateDetail.class);
        }

        else if(activityItem.getCategory().equalsIgnoreCase("bullsnbears") || activityItem.getCategory().equalsIgnoreCase("wordGames") || activityItem.getCategory().equalsIgnoreCase("hangman")) {
            in = new Intent(context, WridlDetailActivity.class);
            // Word game cards pass the post id, event id, the poster's rider id and the card type
            // as extras; the intent is launched by the startActivity at the end of the method.
            in.putExtra("id",activityItem.getActivityId());
            in.putExtra("eventID",activityItem.getChallengeId());
            in.putExtra("riderID",activityItem.getRiderId());
            in.putExtra("type",activityItem.getTimelineCardType());
        } else if(activityItem.getCategory().equalsIgnoreCase("sendaCard")) {
            in = new Intent(context, SendCardDetail.class);
            // Send-a-card posts get the post id, event id and poster's rider id, and are launched
            // at the end of the method.
            in.putExtra("id",activityItem.getActivityId());
            in.putExtra("eventID",activityItem.getChallengeId());
            in.putExtra("riderID",activityItem.getRiderId());
        }

        else if(activityItem.getCategory().equalsIgnoreCase("greeting")) {
            in = new Intent(context, GreetingDetailActivity.class);
            // Greeting and news details both receive only the post id and the event id, and both
            // are started by the final startActivity.
            in.putExtra("id",activityItem.getActivityId());
            in.putExtra("eventID",activityItem.getChallengeId());
        }
        else if(activityItem.getCategory().equalsIgnoreCase("news")) {
            in = new Intent(context, NewsDetailActivity.class);
            in.putExtra("id",activityItem.getActivityId());
            in.putExtra("eventID",activityItem.getChallengeId());
        }
        else if(activityItem.getCategory().equalsIgnoreCase("search")) {
            in = new Intent(context, HomeScreenV2.class);
            // FLAG_ACTIVITY_CLEAR_TOP brings an existing HomeScreenV2 to the front and closes the
            // screens above it, and from=search is passed to it; the launch happens at the end of
            // the method.
            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            in.putExtra("from","search");        }
        else if(activityItem.getCategory().equalsIgnoreCase("audioPosts")) {
            in = new Intent(context, MusicActivityDetail.class);
            // The audio detail screen gets the post's fields as extras: videourl carries the audio
            // address, image_url the poster's profile picture, and enable is always 0 from this
            // screen.
            in.putExtra("name",activityItem.getName());
            in.putExtra("date",activityItem.getActivityDate());
            in.putExtra("title",activityItem.getAudioTitle());
            in.putExtra("eventName",activityItem.getChallengeName());
            in.putExtra("videourl",activityItem.getAudioUrl());
            in.putExtra("duration",activityItem.getDuration());
            in.putExtra("riderID",activityItem.getRiderId());
            in.putExtra("likecount",activityItem.getLikeCount());
            in.putExtra("id",activityItem.getActivityId());
            in.putExtra("count",activityItem.getCount());
            in.putExtra("image_url",activityItem.getProfileUrl());
            in.putExtra("shareurl",activityItem.getShareUrl());
            in.putExtra("enable","0");
            startActivity(in);
            return;
        }
        else if(activityItem.getCategory().equalsIgnoreCase("videoPosts")) {
            // Video posts store the event id and an empty departmentID in MyPref, so a department
            // id written earlier is replaced before the dance detail screen opens.
            SharedPreferences sp = this.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("eventID", activityItem.getChallengeId());
            editor.putString("departmentID","");
            editor.apply();

            in = new Intent(this.context, DanceActivityDetail.class);
            in.putExtra("name",activityItem.getName());
            in.putExtra("date",activityItem.getActivityDate());
            in.putExtra("description",activityItem.getDescription());
            in.putExtra("eventName",activityItem.getChallengeName());
            in.putExtra("videourl",activityItem.getVideoUrl());
            in.putExtra("duration",activityItem.getDuration());
            in.putExtra("riderID",activityItem.getRiderId());
            in.putExtra("likecount",activityItem.getLikeCount());
            in.putExtra("id",activityItem.getActivityId());
            in.putExtra("count",activityItem.getCount());
            in.putExtra("viewcount",activityItem.getViewCount());
            // image_url carries the video's cover photo here, while the audio branch above puts
            // the profile picture under the same key.
            in.putExtra("image_url",activityItem.getCoverPhotoUrl());
            in.putExtra("shareurl",activityItem.getShareUrl());
            in.putExtra("timelineCardType",activityItem.getTimelineCardType());
            startActivity(in);
            return;

        }

        else if(activityItem.getCategory().equalsIgnoreCase("record")) {
            // The record card writes a fixed event id and the tab order Walk, Run, Cycle, More to
            // MyPref, then shows the activity picker sheet instead of starting a screen.
            SharedPreferences sp = this.context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("eventID", "Myactivity");
            editor.putString("tabsOrder","Walk,Run,Cycle,More");
            editor.apply();
            ActivityPickerSheet bottomSheet = new ActivityPickerSheet();
            androidx.fragment.app.FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // Adding the sheet with only a tag attaches it without placing it in a container view;
            // getActivity must return the host here, as the fragment manager is taken from it.
            transaction.add(bottomSheet, "BottomSheetDialog");
            transaction.commit();

            return;
        }

        else if(activityItem.getCategory().equalsIgnoreCase("carrom")) {
            // Only fixture cards react; any other carrom card ignores the tap. Joined is compared
            // with Yes ignoring case, so any other value, including an empty one, goes to
            // ChallengeInfo with that value passed as join.
            if(activityItem.getTimelineCardType().equalsIgnoreCase("fixture")) {
                if(activityItem.getJoined().equalsIgnoreCase("Yes")) {
                    SharedPreferences sp = this.context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("eventID", activityItem.getChallengeId());
                    editor.putString("banner", activityItem.getCoverImage());
                    editor.putString("eventName", activityItem.getChallengeName());
                    editor.apply();
                    in = new Intent(this.context, SportsMainActivity.class);
                    // Members start the sports screen directly from the host context after the
                    // event id, cover image and name were stored, and the method returns.
                    this.context.startActivity(in);
                    return;
                }
                else {
                    in = new Intent(this.context, ChallengeInfo.class).putExtra("join", activityItem.getJoined());
                }
            }
            else
                return;

        }
        else if(activityItem.getCategory().equalsIgnoreCase("Starsofmonth") || activityItem.getCategory().equalsIgnoreCase("Dailysummarycard") || activityItem.getCategory().equalsIgnoreCase("Chess") || activityItem.getCategory().equalsIgnoreCase("prediction") || activityItem.getCategory().equalsIgnoreCase("quizResult") || activityItem.getCategory().equalsIgnoreCase("resultCard")){
            // Stars of the month, daily summaries, chess, predictions, quiz results and result
            // cards have no screen to open from this feed.
            return;
        }
        else if(activityItem.getCategory().equalsIgnoreCase("follow")){

            in =new Intent(this.context,NewProfile.class);
            // Follow cards open NewProfile directly and return.
            startActivity(in);
            return;
        }

        else if(activityItem.getCategory().equalsIgnoreCase("advertisement")) {
            // The event and rider ids are appended to the card's address as they are. Example:
            // address U, challenge id 7 and rider id 42 give U?eventID=7&&riderID=42, which is
            // logged and then used by both branches below.
            String weburl = activityItem.getWebUrl() + "?eventID="+activityItem.getChallengeId()+"&&riderID="+riderId;
            Log.d("weburl",weburl);
            // webview cards open in the in-app web screen with the full address and the challenge
            // id as both departmentID and eventID; browser cards go to any app that handles
            // ACTION_VIEW; any other card type does nothing.
            if(activityItem.getTimelineCardType().equalsIgnoreCase("webview") ) {
                in = new Intent(context, WebViewActivity.class);
                in.putExtra("name", activityItem.getChallengeName());
                in.putExtra("webUrl", weburl);
                in.putExtra("departmentID", activityItem.getChallengeId());
                in.putExtra("eventID", activityItem.getChallengeId());
                in.putExtra("category", "level");
                startActivity(in);
                return;
            }
            else if(activityItem.getTimelineCardType().equalsIgnoreCase("browser") ) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(weburl));
                    startActivity(intent);
                } catch (ActivityNotFoundException e){
                    // When no installed app can open the address, the tap only leaves a stack
                    // trace in the log.
                    e.printStackTrace();
                }
                return;
            }
            else {
                return;
            }
        }
        else if(activityItem.getCategory().equalsIgnoreCase("welcome")){
            in = new Intent(context, HomeScreenV2.class);
            // Welcome cards bring HomeScreenV2 to the front like the search card, but with
            // from=league, through the final launch.
            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            in.putExtra("from","league");
        }
        else if(activityItem.getCategory().equalsIgnoreCase("event") ) {
            Log.d("joined",activityItem.getJoined());
            // The event id, banners, name and leaderboard are stored in MyPref before the Joined
            // check, so they are written whichever way the tap goes.
            SharedPreferences sp = this.context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("eventID", activityItem.getChallengeId());
            editor.putString("banner", activityItem.getBanners());
            editor.putString("eventName", activityItem.getChallengeName());
            editor.putString("leader", activityItem.getLeaderboard());
            editor.apply();
            // Members open the sports screen. Anyone else is sent to the browser with the card's
            // web address, or with a fixed site address when that web address is empty.
            if(activityItem.getJoined().equalsIgnoreCase("Yes")){
                Intent intent = new Intent(context, SportsMainActivity.class);
                context.startActivity(intent);
                return;
            }
            else{

                String webUrl;
                if(!(activityItem.getWebUrl().isEmpty()))
                    webUrl=activityItem.getWebUrl();
                else
                    webUrl = "https://website.example/home/";
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(webUrl));
                startActivity(intent);
                return;
            }
        }

        else if(activityItem.getCategory().equalsIgnoreCase("masterLeague")){
            Log.d("joined",activityItem.getJoined());
            SharedPreferences sp = this.context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("eventID", activityItem.getChallengeId());
            editor.putString("banner", activityItem.getBanners());
            editor.putString("eventName", activityItem.getChallengeName());
            editor.putString("leader", activityItem.getLeaderboard());
            editor.apply();
            // Members of a master league reach MasterMainActivity through the final launch; others
            // get the browser exactly as in the event branch.
            if (activityItem.getJoined().equalsIgnoreCase("Yes")) {
                in = new Intent(context, MasterMainActivity.class);
            } else {

                String webUrl;
                if (!(activityItem.getWebUrl().isEmpty()))
                    webUrl = activityItem.getWebUrl();
                else
                    webUrl = "https://website.example/home/";
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(webUrl));
                startActivity(intent);
                return;
            }
        }
        else if(activityItem.getCategory().equalsIgnoreCase("league")){
            // The trimmed name picks the screen: Chauka-Bara and Ashta Chamma open the sub-league
            // screen, cube does nothing, and any other name opens the main league screen, all
            // compared ignoring case. The untrimmed name is what gets stored as eventName.
            String ename = activityItem.getChallengeName().trim();
            Log.d("joined",activityItem.getJoined());
            SharedPreferences sp = this.context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("eventID",activityItem.getChallengeId());
            editor.putString("banner", activityItem.getBanners());
            editor.putString("eventName", activityItem.getChallengeName());
            editor.apply();
            if(activityItem.getJoined().equalsIgnoreCase("Yes")){
                if (ename.equalsIgnoreCase("Chauka-Bara") || ename.equalsIgnoreCase("Ashta Chamma"))
                    in = new Intent(context, LeagueSubActivity.class).putExtra("departmentID", activityItem.getChallengeId()).
                            putExtra("name", activityItem.getChallengeName());

                else if(ename.equalsIgnoreCase("cube"))
                    return;
                else
                in = new Intent(context, LeagueMainActivity.class).putExtra("departmentID", activityItem.getChallengeId()).
                        putExtra("name", activityItem.getChallengeName());
                // Members start the chosen league screen here and return; non-members fall through
                // to ChallengeInfo, which is launched at the end without extras.
                context.startActivity(in);
                return;
            }
            else{
                in = new Intent(context, ChallengeInfo.class);
            }
        }

        else if(activityItem.getCategory().equalsIgnoreCase("promotion")) {
            // Promotion cards are routed by their card type, and where they store an event they
            // use the cover image as banner, not the banners field used by plain event cards. An
            // unknown card type ignores the tap.
            if(activityItem.getTimelineCardType().equalsIgnoreCase("league")){
                String ename = activityItem.getChallengeName().trim();
                SharedPreferences sp = this.context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("eventID",activityItem.getChallengeId());
                editor.putString("banner", activityItem.getCoverImage());
                editor.putString("eventName", activityItem.getChallengeName());
                editor.apply();
                if(activityItem.getJoined().equalsIgnoreCase("Yes")){
                    if (ename.equalsIgnoreCase("Chauka-Bara") || ename.equalsIgnoreCase("Ashta Chamma"))
                        in = new Intent(context, LeagueSubActivity.class).putExtra("departmentID", activityItem.getChallengeId()).
                                putExtra("name", activityItem.getChallengeName());

                    else if(ename.equalsIgnoreCase("cube"))
                        return;
                    else
                        in = new Intent(context, LeagueMainActivity.class).putExtra("departmentID", activityItem.getChallengeId()).
                                putExtra("name", activityItem.getChallengeName());
                    context.startActivity(in);
                    return;
                }
                else{
                    in = new Intent(context, ChallengeInfo.class);
                }
            }
            else if(activityItem.getTimelineCardType().equalsIgnoreCase("webview")) {
                // Builds the same address form as advertisement cards and opens it in the in-app
                // web screen with category level.
                String weburl = activityItem.getWebUrl() + "?eventID="+activityItem.getChallengeId()+"&&riderID="+riderId;
                in = new Intent(context, WebViewActivity.class);
                in.putExtra("name", activityItem.getChallengeName());
                in.putExtra("webUrl", weburl);
                in.putExtra("departmentID", activityItem.getChallengeId());
                in.putExtra("eventID", activityItem.getChallengeId());
                in.putExtra("category","level");
                startActivity(in);
                return;
            }
            else if(activityItem.getTimelineCardType().equalsIgnoreCase("browser") ) {
                String weburl = activityItem.getWebUrl() + "?eventID="+activityItem.getChallengeId()+"&&riderID="+riderId;
                Log.d("weburl",weburl);
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(weburl));
                    startActivity(intent);
                } catch (ActivityNotFoundException e){
                    e.printStackTrace();
                }

                return;
            }
            else if(activityItem.getTimelineCardType().equalsIgnoreCase("event") ) {
                SharedPreferences sp = this.context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("eventID",activityItem.getChallengeId());
                editor.putString("banner", activityItem.getCoverImage());
                editor.putString("eventName", activityItem.getChallengeName());
                editor.apply();
                // Members open the sports screen here; others get ChallengeInfo with the join
                // value, launched at the end of the method.
                if(activityItem.getJoined().equalsIgnoreCase("Yes")){
                    in = new Intent(context, SportsMainActivity.class);
                    context.startActivity(in);
                    return;
                }
                else{
                    in = new Intent(context, ChallengeInfo.class);
                    in.putExtra("join", activityItem.getJoined());
                }
            }
            else if(activityItem.getTimelineCardType().equalsIgnoreCase("masterLeague")){
                SharedPreferences sp = this.context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("eventID",activityItem.getChallengeId());
                editor.putString("banner", activityItem.getCoverImage());
                editor.putString("eventName", activityItem.getChallengeName());
                editor.apply();
                // Both outcomes of a master league promotion are launched by the final
                // startActivity.
                if(activityItem.getJoined().equalsIgnoreCase("Yes")){
                    in = new Intent(context, MasterMainActivity.class);
                }
                else{
                    in = new Intent(context, ChallengeInfo.class);
                    in.putExtra("join", activityItem.getJoined());
                }
            }
            else if(activityItem.getTimelineCardType().equalsIgnoreCase("welcome")){
                in = new Intent(context, HomeScreenV2.class);
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                in.putExtra("from","league");
            }
            else{
                return;
            }
        }
        else if(activityItem.getCategory().equalsIgnoreCase("voucher") || activityItem.getCategory().equalsIgnoreCase("amount") || activityItem.getCategory().equalsIgnoreCase("certificate")){
            in = new Intent(this.context, Individual_Rewards.class);
            // The card's own category is passed on, so one rewards screen serves voucher, amount
            // and certificate cards.
            in.putExtra("category",activityItem.getCategory());
            startActivity(in);
            return;
        }
        else if(activityItem.getCategory().equalsIgnoreCase("fotolity")){

            // Only the first image is handed to the viewer. Cards parsed from this feed always
            // carry exactly one image from imageURL; an empty list ignores the tap.
            ArrayList<String> images = activityItem.getImages();

            if(images.size()>0) {
                in = new Intent(this.context, ImageViewer.class);
                 in.putExtra("name",activityItem.getName());
                 in.putExtra("profile",activityItem.getProfileUrl());
                 in.putExtra("feed",images.get(0));
                 in.putExtra("likes",activityItem.getLikeCount());
                 in.putExtra("imageID",activityItem.getActivityId());
                 in.putExtra("customerRiderID",activityItem.getRiderId());
                 in.putExtra("eventID",activityItem.getChallengeId());
                 in.putExtra("departmentID",activityItem.getChallengeId());
                  in.putExtra("type","");
                  in.putExtra("shareURL",activityItem.getShareUrl());
                  in.putExtra("from","");
                startActivity(in);
            }
            return;
        }
        else if(activityItem.getActivityName().equalsIgnoreCase("Ashta Chamma")){
            // From here on no category branch matched, so the activity name, then the activity
            // mode, then the card type decide. An Ashta Chamma activity opens the score screen for
            // its match.
            String challengeName =activityItem.getWebUrl();
            String matchId = activityItem.getMatchId();
            try {

                in = new Intent(context, ChaukabaraScoreMatch.class);
                // The score screen gets the match id, the poster's rider id and which=1.
                in.putExtra("matchID", activityItem.getMatchId());
                in.putExtra("riderID", activityItem.getRiderId());
                in.putExtra("which", "1");
                startActivity(in);
            } catch (ActivityNotFoundException e){
                e.printStackTrace();
            }
            return;
        }

        else if(activityItem.getActivityMode().equalsIgnoreCase("sonicTherapy")){
            in = new Intent(context, MusicOptonsActivity.class);
            // The sonicTherapy check ignores case, while the sonicSubscribe and sonicHearing
            // checks below compare case-sensitively with equals.
            in.putExtra("departmentID",activityItem.getChallengeId());
            in.putExtra("eventID",activityItem.getChallengeId());
            in.putExtra("cardType",activityItem.getActivityBased());
            startActivity(in);
            return;
        }

        else if(activityItem.getActivityMode().equals("sonicSubscribe")){
            try {
                // For sonicSubscribe activities the parser replaced webUrl with the response-wide
                // sonicSubLink, so this opens that link in an external app.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(activityItem.getWebUrl()));
                startActivity(intent);
            } catch (ActivityNotFoundException e){
                e.printStackTrace();
            }
            return;
        }

        else if(activityItem.getActivityMode().equals("sonicHearing")){
            return;
        }

        else if(activityItem.getTimelineCardType().equalsIgnoreCase("histogram") || activityItem.getActivityMode().equalsIgnoreCase("histogram")){
            in = new Intent(context, ImportActivityDetail.class);
            // histogram matches on either the card type or the activity mode and opens the
            // imported-activity detail with the trimmed challenge name, sync type and ride date.
            in.putExtra("riderName",activityItem.getName());
            in.putExtra("ChallengeName",activityItem.getChallengeName().trim());
            in.putExtra("syncType",activityItem.getSyncType());
            in.putExtra("eventID",activityItem.getChallengeId());
            in.putExtra("riderID",activityItem.getRiderId());
            in.putExtra("date",activityItem.getRideDate());
            in.putExtra("activityID",activityItem.getActivityId());
            in.putExtra("activityName",activityItem.getActivityName());
            in.putExtra("activity",activityItem.getActivityMode());
            startActivity(in);
            return;
        }
        else  if (activityItem.getActivityMode().equalsIgnoreCase("Quiz")) {
            return;
        }
        else {

            // Any other card is handled as a recorded activity: its name and description go to
            // preferences along with key=home, and the details screen receives the metrics, access
            // rules and images as extras.
            PrefsHelper.putString("activityName", activityItem.getActivityName(), this.context);
            PrefsHelper.putString("activityDesc", activityItem.getActivityDescription(), this.context);
            PrefsHelper.putString("key", "home", this.context);
            Log.d("MyimagesSize",""+activityItem.getImages().size());

            in = new Intent(context, ViewActivityDetails.class);
            in.putExtra("riderID", activityItem.getRiderId());
            in.putExtra("eventID", activityItem.getChallengeId());
            in.putExtra("dist", activityItem.getDistance());
            in.putExtra("date", activityItem.getRideDate());
            in.putExtra("time", activityItem.getRideTime());
            in.putExtra("activityID", activityItem.getActivityId());
            in.putExtra("error", activityItem.getErrorText());

            in.putExtra("accessType", activityItem.getAccessType());
            in.putExtra("mapAccess", activityItem.getMapRestrict());
            in.putExtra("dataAccess", activityItem.getDataRestrict());

            in.putExtra("avgSpeed", activityItem.getAvgSpeed());
            in.putExtra("activity", activityItem.getActivityMode());
            in.putExtra("elTime", activityItem.getElapsedTime());
            in.putExtra("calories", activityItem.getCalories());
            in.putExtra("actName", activityItem.getActivityName());
            in.putExtra("likeCount", activityItem.getLikeCount());
            in.putExtra("liked", activityItem.getLikedByMe());
            in.putExtra("commentCount", activityItem.getCommentCount());
            in.putExtra("riderName", activityItem.getName());
            in.putExtra("activityBase", activityItem.getActivityBased());
            in.putExtra("sets", activityItem.getSets());
            in.putExtra("pace", activityItem.getPace());
            // images is an ArrayList of strings, so putExtra stores it through the Serializable
            // overload.
            in.putExtra("images", activityItem.getImages());
            in.putExtra("syncType", activityItem.getSyncType());
            startActivity(in);
            return;
        }
        // Every branch that built in without starting it ends here, and the launch goes through
        // the host activity's context.
        this.context.startActivity(in);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the shimmer that onPause stopped; the shimmer view may already be hidden by a
        // finished load, in which case the animation runs unseen.
        shimmerContainer.startShimmer();
    }

    @Override
    public void onDestroyView() {
        // Cancelling the countdown here keeps it from writing to a text view and dismissing a
        // dialog after the fragment's views are gone.
        if (promotionTimer != null) {
            promotionTimer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Stopping the queue halts its dispatcher threads; clearing the field means a later
        // loadFeed on the same instance would create a new queue.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    /**
     * Shows the startup popup with an image, text and one button. It can be closed by back or by
     * tapping outside, by the close area or the button, and closes itself when the countdown runs
     * out.
     */
    public void showPromotionDialog(String popupimage, String description, String buttontext, String timerduration) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The activity's content view is only the parent for inflation, so the layout's own root
        // parameters are kept; the inflated view is not attached to it.
        ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(context).inflate(com.campus.life.app.R.layout.dialog_promotion, viewGroup, false);
        TextView timer = dialogView.findViewById(com.campus.life.app.R.id.tv_timer);
        RelativeLayout closerelayout = dialogView.findViewById(com.campus.life.app.R.id.close);
        TextView buttonok = dialogView.findViewById(com.campus.life.app.R.id.button);
        TextView popupText = dialogView.findViewById(com.campus.life.app.R.id.tv_popuptext);
        ImageView popupimageView = dialogView.findViewById(com.campus.life.app.R.id.iv_img);
        buttonok.setText(buttontext);
        popupText.setText(description);

        // The image loads with the placeholder and error drawable from glideOptions; an empty
        // image address ends on the error drawable.
        Glide.with(context).load(popupimage).apply(glideOptions).into(popupimageView);

        builder.setView(dialogView);
        // The duration must be whole seconds written as digits. An empty or non-numeric value
        // shows the dialog without a countdown. Example: "90" gives 90000 ms.
        long durationInSeconds = -1;
        try {
            durationInSeconds = Long.parseLong(timerduration);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // A failed parse leaves -1 and gives -1000 here, which is never used, because the
        // countdown below is skipped for any negative value.
        long durationInMillis = durationInSeconds * 1000;

        AlertDialog alertDialog= builder.create();
        alertDialog.setCancelable(true);
        alertDialog.show();
        // The countdown starts only after the dialog is shown. A duration of 0 still passes this
        // check, and a CountDownTimer of zero length finishes at once, so such a dialog closes as
        // soon as it opens.
        if (durationInSeconds >= 0) {
            startCountdown(timer, alertDialog, durationInMillis);
        }
        // Every way of closing, whether timer, button, close area, back or an outside tap, cancels
        // the shared timer here.
        alertDialog.setOnDismissListener(d -> {
            if (promotionTimer != null) promotionTimer.cancel();
        });
        closerelayout.setOnClickListener(v -> {

            alertDialog.dismiss();


        });
        buttonok.setOnClickListener(v -> {
            alertDialog.dismiss();
        });
    }


    /**
     * Ties a CountDownTimer to the dialog: each one-second tick writes the time left as
     * minutes.seconds into time, and the end of the countdown closes the dialog.
     */
    private void startCountdown(TextView time,Dialog dialog,long milliSecond) {
        // The timer ticks once per second. It holds references to the dialog and the text view
        // until it finishes or is cancelled.
        promotionTimer = new CountDownTimer(milliSecond, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: 125000 ms left gives 2 minutes and 5 seconds, shown as 02.05. Minutes
                // wrap at 60, so 3725000 ms also shows 02.05.
                long minuteUntilFinished = (millisUntilFinished / (1000 * 60) % 60);
                long secondUntilFinished = (millisUntilFinished / 1000) % 60;
                Log.d("timedata","" + minuteUntilFinished+","+secondUntilFinished);

                // String.format without a locale uses the device's default locale for the digits.
                String formatedTime = String.format("%02d", minuteUntilFinished) + "." +
                        String.format("%02d", secondUntilFinished);
                time.setText(formatedTime);
            }

            @Override
            public void onFinish() {
                // Dismissing here also runs the dialog's dismiss listener, which cancels the timer
                // that has just finished.
                dialog.dismiss();
            }
        }.start();
    }


    /**
     * Sends one POST for the given page and, on success, appends the parsed cards to the adapter.
     * Source first shows the shimmer; any other source relies on the swipe spinner or the list's
     * loading row. With no network no request is made and the no-connection message is shown.
     */
    public void loadFeed(final String page,String source)
    {
        if(NetworkUtil.isNetworkAvailable(getActivity())) {
            if(source.equalsIgnoreCase("first")) {
                shimmerContainer.setVisibility(View.VISIBLE);
                shimmerContainer.startShimmer();
            }

            // One request queue is created on the first call and reused until the fragment is
            // destroyed.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(getActivity());
            }
            // Each request's handlers see the page they asked for through the captured page
            // parameter, while currentPage may have changed by the time the reply arrives.
            RequestQueue queue = requestQueue;
            StringRequest myReq = new StringRequest(Request.Method.POST,
                    Config.A,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response ) {

                            // Volley delivers this on the main thread, so the views, the adapter
                            // and the flags can be touched directly without posting back to the
                            // UI.
                            Log.e("response",response);
                            recyclerView.setVisibility(View.VISIBLE);
                            // This local list hides the items field; it collects only this
                            // response's cards and reaches the adapter once, after all parsing is
                            // done.
                            ArrayList<ActivityModel> items = new ArrayList<>();



                            // Any exception in this block, such as a required key missing from one
                            // card or a bad number, abandons the whole response. Nothing parsed so
                            // far reaches the adapter, and the catch below only resets the
                            // indicators and isLoadingMore.
                            try {


                                JSONObject jsonResponse = new JSONObject(response);
                                // followcount and followrespText are required; if either is
                                // missing the response goes straight to the catch and nothing is
                                // shown.
                                int followerCount = jsonResponse.getInt("followcount");
                                String followerText=jsonResponse.getString("followrespText");

                                // optInt turns a numeric string into a number and falls back to
                                // the given default when the key is missing or not numeric.
                                refreshIntervalMs = jsonResponse.optInt ("streamInterval",3000);
                                accuracyThreshold = (float)jsonResponse.optInt ("accuracy",18);
                                stepSensitivity   = (float)jsonResponse.optInt ("stepSensitivity",20);


                               // The average speeds for walk, run and cycle are stored as text,
                               // with defaults 10.00, 15.00 and 35.00. The sonic link is kept in
                               // subscribeSonic for the activity cards parsed below.
                               String walkSpeed =  jsonResponse.optString("walkAvgSpeed","10.00");
                               String runSpeed = jsonResponse.optString("runAvgSpeed","15.00");
                               String subscribeSonic = jsonResponse.optString("sonicSubLink");
                               String cycleSpeed = jsonResponse.optString("cycleAvgSpeed","35.00");
                               PrefsHelper.putString("walkAvgSpeed",walkSpeed, context);
                               PrefsHelper.putString("runAvgSpeed",runSpeed, context);
                                PrefsHelper.putString("cycleAvgSpeed",cycleSpeed, context);
                               // The flag title and description are trimmed and stored, and the
                               // duplicate flag texts go to keys of their own.
                               String flagtitle =  jsonResponse.optString("Flagtitle").trim();
                                PrefsHelper.putString("flagtitle",flagtitle,context);
                               String flagdescription =  jsonResponse.optString("Flagdescription").trim();
                                String cyolcard = jsonResponse.optString("CYOLCard").trim();
                                String disableShare = jsonResponse.optString("disableShare").trim();
                                // The share switches are stored as text; disableShare defaults to
                                // empty, while the image and video switches default to 0.
                                String disableImageShare = jsonResponse.optString("disableImageShare","0").trim();
                                String disableVideoShare = jsonResponse.optString("disableVideoShare","0").trim();
                                PrefsHelper.putString("flagdescription",flagdescription,context);
                                String flagdescriptionDup =  jsonResponse.optString("FlagDupdescription").trim();
                                String flagtitledup = jsonResponse.optString("FlagDuptitle").trim();
                                PrefsHelper.putString("flagDuptitle",flagtitledup,context);
                                PrefsHelper.putString("flagDupdescription",flagdescriptionDup,context);
                                // The reward counts default to 0 when absent and are stored as
                                // ints for other screens to read.
                                int couponCardt = jsonResponse.optInt("rewardVoucherCount");
                                int amountCardt = jsonResponse.optInt("rewardAmountCount");
                                int trophyCardt = jsonResponse.optInt("rewardTrophyCount");
                                PrefsHelper.putInt("couponcardtl",couponCardt,context);
                                PrefsHelper.putInt("amountcardtl",amountCardt,context);
                                PrefsHelper.putInt("trophytl",trophyCardt,context);
                                PrefsHelper.putString("cyolcard",cyolcard,context);
                                PrefsHelper.putString("disableShare",disableShare,context);
                                PrefsHelper.putString("disableImageShare",disableImageShare,context);
                                PrefsHelper.putString("disableVideoShare",disableVideoShare,context);

                                // Popups are only considered on page 1, so a pull to refresh can
                                // offer them again, subject to their own once-only checks.
                                if(page.equalsIgnoreCase("1")){

                                    String countHomePopup = jsonResponse.optString("startupPopupCount","0");
                                    // The startup popup needs startupPopupCount of exactly 1 and a
                                    // startupPopup key. A startupPopup value that is not an object
                                    // throws, and the whole page is dropped.
                                    if(countHomePopup.equalsIgnoreCase("1") && jsonResponse.has("startupPopup")) {
                                        JSONObject popup = jsonResponse.getJSONObject("startupPopup");
                                        String homePopupID = popup.optString("popupID", "");
                                        Log.d("popupvalue", "" + SplashActivity.showStartupPopup);

                                        // The static flag on SplashActivity is cleared before the
                                        // popup shows, so later page-1 responses in the same
                                        // process skip it unless something sets the flag again.
                                        if (SplashActivity.showStartupPopup) {
                                            SplashActivity.showStartupPopup = false;
                                            String imageUrl = popup.optString("popupImage", "");
                                            String htmlDescription = popup.optString("popupText", "");
                                            String buttonText = popup.optString("buttonText", "Close");

                                            // duration defaults to empty, which
                                            // showPromotionDialog treats as no countdown.
                                            String timerDuration = popup.optString("duration", "");

                                            showPromotionDialog(imageUrl, htmlDescription, buttonText, timerDuration);

                                        }
                                    }
                                }
                                // announcementItem is a static menu item on HomeScreenV2 and must
                                // already exist when the response arrives. A positive
                                // upcomingCount shows it; zero or a missing key hides it.
                                upcomingCount = jsonResponse.optInt("upcomingCount");
                                if(upcomingCount>0){
                                    HomeScreenV2.announcementItem.setVisible(true);
                                }
                                else{
                                    HomeScreenV2.announcementItem.setVisible(false);
                                }

                                // followresultStatus is required even when the follower count is
                                // zero, because that branch reads suggestion cards from it.
                                final JSONArray farray = jsonResponse.getJSONArray("followresultStatus");
                                if (page.equals("1")) {
                                    // When upcoming is an object, optString returns its JSON text,
                                    // so any non-empty value leads to getJSONObject. A non-empty
                                    // value that is not an object throws and drops the whole page.
                                    if(!(jsonResponse.optString("upcoming","").trim().equals(""))) {

                                        JSONObject upcomingPopup= jsonResponse.getJSONObject("upcoming");

                                        String popup = upcomingPopup.getString("popup").trim();
                                        String popupID = upcomingPopup.getString("popupID").trim();
                                        // A stored 1 under popup followed by the id marks the
                                        // popup as seen. Only a tap on the button, close icon,
                                        // text or image writes it, so the popup comes back on
                                        // every page 1 until one of those is tapped.
                                        String popupShow = PrefsHelper.getString2("popup"+popupID,"",context);

                                        // The popup is shown only when the server sets popup to 1
                                        // and this id has not been marked as seen.
                                        if (popup.equals("1") && !popupShow.equals("1")) {

                                            // Every key read with getString is required in this
                                            // object; webUrl and screenCategory may be missing and
                                            // then become empty strings.
                                            String image = upcomingPopup.getString("popupImage").trim();
                                            String text = upcomingPopup.getString("popupText").trim();
                                            String category = upcomingPopup.getString("category").trim();
                                            String challengeID =upcomingPopup.getString("challengeID").trim();
                                            String challengeName =upcomingPopup.getString("challengeName").trim();
                                            String webUrl =upcomingPopup.optString("webUrl").trim();
                                            String screenCategory=upcomingPopup.optString("screenCategory").trim();

                                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                            LayoutInflater inflater = getLayoutInflater();
                                            View dialogLayout = inflater.inflate(
                                                    com.campus.life.app.R.layout.homescreen_popup,null);
                                            builder.setView(dialogLayout);
                                            final TextView popuptexts = dialogLayout.findViewById(com.campus.life.app.R.id.poptext);
                                            final TextView bt_learnmore = dialogLayout.findViewById(com.campus.life.app.R.id.bt_learnmore);
                                            final ImageView bt_close = dialogLayout.findViewById(com.campus.life.app.R.id.close);
                                            final ImageView popimg = dialogLayout.findViewById(com.campus.life.app.R.id.pop_image);

                                            // The image here uses its own placeholder and error
                                            // drawable, not the shared glideOptions.
                                            RequestOptions requestOptions = new RequestOptions().error(com.campus.life.app.R.drawable.placeholder1).placeholder(com.campus.life.app.R.drawable.placeholder1).priority(Priority.HIGH);

                                            // A category of dontknow or an empty category hides
                                            // the learn more button, which leaves the close icon,
                                            // the text and the image as ways out.
                                            if(category.equalsIgnoreCase("dontknow") || category.equalsIgnoreCase("")){

                                                bt_learnmore.setVisibility(View.GONE);
                                            }
                                            // Empty text hides the text view and an empty image
                                            // address hides the image view, so neither can then be
                                            // tapped to run the action.
                                            if(text.equals(""))
                                                popuptexts.setVisibility(View.GONE);
                                            if(image.equals(""))
                                                popimg.setVisibility(View.GONE);
                                            else
                                                Glide.with(context).load(image).apply(requestOptions).into(popimg);

                                            popuptexts.setText(text);

                                            final AlertDialog alertDialog = builder.create();
                                            // The popup cannot be closed with back or by tapping
                                            // outside, so one of the four listeners below has to
                                            // close it.
                                            alertDialog.setCancelable(false);
                                            Window window = alertDialog.getWindow();
                                            // The transparent background lets the layout's own
                                            // shape show without the default dialog frame.
                                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                            WindowManager.LayoutParams wlp = window.getAttributes();

                                            wlp.windowAnimations = com.campus.life.app.R.style.DialogTheme;
                                            wlp.gravity = Gravity.CENTER;
                                            wlp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                                            // The window is centred and moved 60 pixels off the
                                            // vertical centre, sized to its content, and the
                                            // dimming behind it is turned off.
                                            wlp.y = 60;
                                            wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                                            window.setAttributes(wlp);
                                            // The window attributes are set before show, so the
                                            // first frame already uses them.
                                            alertDialog.show();
                                            bt_learnmore.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {

                                                    // The action starts before the dialog closes, and
                                                    // the seen mark is written last; cancel also
                                                    // dismisses the dialog.
                                                    handlePopupAction(category,webUrl,challengeID,challengeName,image,screenCategory);
                                                    alertDialog.cancel();
                                                    PrefsHelper.putString("popup"+popupID,"1",context);

                                                }
                                            });

                                            bt_close.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    // The close icon only closes the popup and marks it
                                                    // as seen; no action runs.
                                                    alertDialog.dismiss();
                                                    PrefsHelper.putString("popup"+popupID,"1",context);

                                                }
                                            });

                                            popuptexts.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    handlePopupAction(category,webUrl,challengeID,challengeName,image,screenCategory);
                                                    alertDialog.cancel();
                                                    PrefsHelper.putString("popup"+popupID,"1",context);
                                                }
                                            });

                                            popimg.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {

                                                    handlePopupAction(category,webUrl,challengeID,challengeName,image,screenCategory);
                                                    alertDialog.cancel();
                                                    PrefsHelper.putString("popup"+popupID,"1",context);


                                                }
                                            });




                                        }

                                    }

                                }
                                // With no followed users, page 1 shows suggestion cards from
                                // followresultStatus, or the server's message when there are none.
                                // Later pages add nothing, and every page in this branch stops the
                                // spinner.
                                if (followerCount <= 0) {
                                    swipeRefreshLayout.setRefreshing(false);
                                    // Integer.parseInt works here because every caller passes the
                                    // page as a number in text.
                                    if (Integer.parseInt(page) <= 1) {
                                        shimmerContainer.stopShimmer();
                                        shimmerContainer.setVisibility(View.GONE);
                                        if (farray.length() > 0) {

                                            for (int i = 0; i < farray.length(); i++) {
                                                JSONObject object = farray.getJSONObject(i);
                                                ActivityModel item = new ActivityModel();
                                                // Suggestion cards keep only category, web address,
                                                // name, cover and date. category defaults to empty
                                                // when absent; the other four keys are required.
                                                item.setCategory(object.has("category")?object.getString("category").trim():"");
                                                item.setWebUrl(object.getString("webUrl"));
                                                item.setChallengeName(object.getString("challengeName"));
                                                item.setCoverImage(object.getString("coverImg"));
                                                item.setActivityDate(object.getString("activityDate"));
                                                items.add(item);

                                            }
                                        } else {
                                            noDataLayout.setVisibility(View.VISIBLE);
                                            noDataText.setText(followerText);
                                        }
                                        Log.d("farray",""+farray.length()+","+items.size());
                                        // notifyDataSetChanged redraws the whole list after the
                                        // batch is added.
                                        adapter.addActivities(items);
                                        adapter.notifyDataSetChanged();
                                    }
                                    // For any page in this branch the loading row is removed,
                                    // hasMoreData is set and isLoadingMore is cleared.
                                    adapter.removeLoadingItem();
                                    hasMoreData = true;
                                    isLoadingMore = false;
                                } else {
                                    // Each entry of followresultStatus becomes at most one
                                    // ActivityModel chosen by its trimmed category, matched
                                    // ignoring case; count keeps track of entries for the
                                    // page-size check after the loop.
                                    noDataLayout.setVisibility(View.GONE);
                                    Log.e("Followresponse",farray.toString());
                                    Log.d("foloowersize",""+farray.length());
                                    int count=0,i=0;
                                    // i only advances at the bottom of the loop after whichever
                                    // branch ran; no branch skips that step.
                                    while (i < farray.length()) {

                                        JSONObject object = farray.getJSONObject(i);
                                        String category = "";
                                        ActivityModel item = new ActivityModel();
                                        if(object.has("category"))
                                            category = object.getString("category").trim();

                                        // Word game cards read most fields with getString, so a
                                        // missing field drops the page. mobileNumber and
                                        // timelineCardType default to empty, and images are read
                                        // only when activityImages is present.
                                        if (category.equalsIgnoreCase("bullsnbears") || category.equalsIgnoreCase("wordGames") || category.equalsIgnoreCase("hangman")) {
                                            item.setCategory(category);

                                            if(object.has("mobileNumber"))
                                                item.setMobileNumber(object.getString("mobileNumber"));
                                            else
                                                item.setMobileNumber("");

                                            item.setName(object.getString("name"));
                                            String gameRider = object.getString("rider_id");
                                            item.setRiderId(gameRider);
                                            item.setCommentCount(object.getString("commentCount"));
                                            item.setLikeCount(object.getString("likeCount"));
                                            // likedbyme is read with getInt, which also accepts a
                                            // numeric string, and is stored back as text; for
                                            // example 1 becomes "1".
                                            item.setLikedByMe(String.valueOf(object.getInt("likedbyme")));
                                            item.setChallengeName(object.getString("challengeName"));
                                            item.setActivityId(object.getString("activityID"));
                                            item.setActivityDate(object.getString("activityDate"));
                                            item.setChallengeId(object.getString("challengeID"));
                                            if(object.has("timelineCardType"))
                                                item.setTimelineCardType(object.getString("timelineCardType"));
                                            else
                                                item.setTimelineCardType("");

                                            // A post is marked as the user's own when its rider_id
                                            // equals the stored riderId, ignoring case.
                                            if(gameRider.equalsIgnoreCase(riderId))
                                                item.setOwnPost(true);
                                            else
                                                item.setOwnPost(false);

                                            if(object.getString("profileUrl") == null)
                                                item.setProfileUrl("");
                                            else
                                                item.setProfileUrl(object.getString("profileUrl"));

                                            item.setRideDate(object.getString("rideDate"));
                                            item.setRideTime(object.getString("rideTime"));
                                            item.setWordsPlayed(object.getString("wordsPlayed"));
                                            item.setSuccessRate(object.getString("successRate"));
                                            item.setPoints(object.getString("points"));

                                            ArrayList<String> img = new ArrayList<>();
                                            if (object.has("activityImages")) {
                                                JSONArray imgarray = object.getJSONArray("activityImages");
                                                if (imgarray.length() > 0) {
                                                    Log.d("myAct", "" + imgarray.length());
                                                    for (int k = 0; k < imgarray.length(); k++) {
                                                        String imgs = imgarray.getString(k);
                                                        img.add(imgs);
                                                    }
                                                }
                                            }
                                            item.setImages(img);

                                            items.add(item);
                                            count++;
                                        }

                                        else if ((category.equalsIgnoreCase("sendaCard"))) {
                                            // Send-a-card posts store quality as the activity name
                                            // and companyLogo as the logo, which is empty when
                                            // absent. Unlike word games, activityImages is
                                            // required here.
                                            item.setCategory(category);

                                            if(object.has("mobileNumber"))
                                                item.setMobileNumber(object.getString("mobileNumber"));
                                            else
                                                item.setMobileNumber("");

                                            item.setName(object.getString("name"));
                                            String registrationRiderId = object.getString("rider_id");
                                            item.setRiderId(registrationRiderId);
                                            item.setCommentCount(object.getString("commentCount"));
                                            item.setLikeCount(object.getString("likeCount"));
                                            item.setLikedByMe(String.valueOf(object.getInt("likedbyme")));
                                            item.setChallengeName(object.getString("challengeName"));
                                            item.setActivityId(object.getString("activityID"));
                                            item.setActivityDate(object.getString("activityDate"));
                                            item.setChallengeId(object.getString("challengeID"));
                                            if(object.has("timelineCardType"))
                                                item.setTimelineCardType(object.getString("timelineCardType"));
                                            else
                                                item.setTimelineCardType("");

                                            if(object.has("companyLogo"))
                                                item.setLogo(object.getString("companyLogo"));
                                            else
                                                item.setLogo("");

                                            if(registrationRiderId.equalsIgnoreCase(riderId))
                                                item.setOwnPost(true);
                                            else
                                                item.setOwnPost(false);

                                            if(object.getString("profileUrl") == null)
                                                item.setProfileUrl("");
                                            else
                                                item.setProfileUrl(object.getString("profileUrl"));

                                            item.setRideDate(object.getString("rideDate"));
                                            item.setRideTime(object.getString("rideTime"));
                                            item.setActivityName(object.getString("quality"));
                                            item.setDescription(object.getString("description"));

                                            JSONArray imgarray = object.getJSONArray("activityImages");
                                            ArrayList<String> img = new ArrayList<>();
                                            if (imgarray.length() > 0) {
                                                Log.d("myAct", "" + imgarray.length());
                                                for (int k = 0; k < imgarray.length(); k++) {
                                                    String imgs = imgarray.getString(k);
                                                    img.add(imgs);
                                                }
                                            }
                                            item.setImages(img);

                                            items.add(item);
                                            count++;
                                        }

                                        else if (category.equalsIgnoreCase("aggregatecards")) {
                                            // The card keeps the raw aggregatecardslist array as
                                            // it arrived, without parsing its entries.
                                            item.setCategory(category);
                                            item.setAggregateCards( object.getJSONArray("aggregatecardslist"));

                                            items.add(item);
                                            count++;
                                        } else if (category.equalsIgnoreCase("aggregatecardsWG")) {
                                            item.setCategory(category);
                                            // The first element of aggregatecardsGamelist is kept
                                            // whole as summary JSON, and each later element is
                                            // parsed like a word game post and added after it.
                                            // Example: an array of three gives one summary and two
                                            // games.
                                            JSONArray cardArray = object.getJSONArray("aggregatecardsGamelist");
                                            ArrayList<ActivityModel> gameList = new ArrayList<>();
                                            for(int j =0; j<cardArray.length(); j++) {
                                                ActivityModel subItem = new ActivityModel();
                                                JSONObject subObject = cardArray.getJSONObject(j);
                                                if(j==0) {
                                                    subItem.setSummaryJson(subObject);
                                                    gameList.add(subItem);
                                                }else {
                                                    if (subObject.has("mobileNumber"))
                                                        subItem.setMobileNumber(subObject.getString("mobileNumber"));
                                                    else
                                                        subItem.setMobileNumber("");

                                                    subItem.setName(subObject.getString("name"));
                                                    String aggregateGameRider = subObject.getString("rider_id");
                                                    subItem.setRiderId(aggregateGameRider);
                                                    subItem.setCommentCount(subObject.getString("commentCount"));
                                                    subItem.setLikeCount(subObject.getString("likeCount"));
                                                    subItem.setLikedByMe(String.valueOf(subObject.getInt("likedbyme")));
                                                    subItem.setChallengeName(subObject.getString("challengeName"));
                                                    subItem.setActivityId(subObject.getString("activityID"));
                                                    subItem.setActivityDate(subObject.getString("activityDate"));
                                                    subItem.setChallengeId(subObject.getString("challengeID"));
                                                    if (subObject.has("timelineCardType"))
                                                        subItem.setTimelineCardType(subObject.getString("timelineCardType"));
                                                    else
                                                        subItem.setTimelineCardType("");

                                                    if (aggregateGameRider.equalsIgnoreCase(riderId))
                                                        subItem.setOwnPost(true);
                                                    else
                                                        subItem.setOwnPost(false);

                                                    if (subObject.getString("profileUrl") == null)
                                                        subItem.setProfileUrl("");
                                                    else
                                                        subItem.setProfileUrl(subObject.getString("profileUrl"));

                                                    subItem.setRideDate(subObject.getString("rideDate"));
                                                    subItem.setRideTime(subObject.getString("rideTime"));
                                                    subItem.setWordsPlayed(subObject.getString("wordsPlayed"));
                                                    subItem.setSuccessRate(subObject.getString("successRate"));
                                                    subItem.setPoints(subObject.getString("points"));

                                                    JSONArray imgarrayCard = subObject.getJSONArray("activityImages");
                                                    ArrayList<String> imgCard = new ArrayList<>();
                                                    if (imgarrayCard.length() > 0) {
                                                        Log.d("myAct", "" + imgarrayCard.length());
                                                        for (int k = 0; k < imgarrayCard.length(); k++) {
                                                            String imgs = imgarrayCard.getString(k);
                                                            imgCard.add(imgs);
                                                        }
                                                        subItem.setImages(imgCard);
                                                    }
                                                    else{
                                                        subItem.setImages(imgCard);
                                                    }

                                                    gameList.add(subItem);
                                                }

                                            }

                                            item.setAggregateGameList(gameList);
                                            items.add(item);
                                            count++;
                                        }

                                        else if (category.equalsIgnoreCase("Starsofmonth") || category.equalsIgnoreCase("promotion") || category.equalsIgnoreCase("search") || category.equalsIgnoreCase("quizResult") || category.equalsIgnoreCase("resultCard")) {
                                            // Starsofmonth, promotion, search, quizResult and
                                            // resultCard share one parser with extra fields by
                                            // category; likedbyme is taken as text here, not
                                            // through getInt.
                                            item.setCategory(category);
                                            item.setChallengeName(object.getString("challengeName"));
                                            item.setCoverImage(object.getString("coverImg"));

                                            // Only Starsofmonth reads activityImages, and for it
                                            // the key is required; the other categories of this
                                            // group leave images unset.
                                            if(category.equalsIgnoreCase("Starsofmonth")){
                                                JSONArray imgarray = object.getJSONArray("activityImages");
                                                ArrayList<String> img = new ArrayList<>();
                                                if (imgarray.length() > 0) {
                                                    Log.d("myAct", "" + imgarray.length());
                                                    for (int k = 0; k < imgarray.length(); k++) {
                                                        String imgs = imgarray.getString(k);
                                                        img.add(imgs);
                                                    }
                                                    item.setImages(img);
                                                }
                                                else{
                                                  item.setImages(img);
                                                }
                                            }
                                            item.setRiderId(object.getString("rider_id"));
                                            item.setActivityId(object.getString("activityID"));
                                            item.setLikedByMe(object.getString("likedbyme"));
                                            item.setLikeCount(object.getString("likeCount"));
                                            item.setCommentCount(object.getString("commentCount"));
                                            item.setActivityDate(object.getString("activityDate"));
                                            String statusRider = object.getString("rider_id");
                                           item.setProfileUrl(object.getString("profileUrl"));
                                            item.setName(object.getString("name"));
                                            if (object.has("mobileNumber"))
                                                item.setMobileNumber(object.getString("mobileNumber"));
                                            else
                                                item.setMobileNumber("");

                                            if (statusRider.equalsIgnoreCase(riderId)) {
                                                item.setOwnPost(true);
                                            } else {
                                                item.setOwnPost(false);
                                            }

                                            // Promotion cards need timelineCardType, webUrl and
                                            // Joined, which onItemClicked uses to route the tap.
                                            if(category.equalsIgnoreCase("promotion")){

                                                item.setTimelineCardType(object.getString("timelineCardType"));
                                                item.setWebUrl(object.getString("webUrl"));
                                                item.setJoined(object.getString("Joined"));
                                            }
                                            else if(category.equalsIgnoreCase("quizResult") || category.equalsIgnoreCase("resultCard")){
                                                // Quiz and result cards store points as myScore and
                                                // line2 as the result text; result cards also keep
                                                // all three lines.
                                                item.setDescription(object.getString("description"));
                                                item.setMyScore(object.getString("points"));
                                                item.setResultText(object.optString("line2",""));
                                            }
                                            if(category.equalsIgnoreCase("resultCard")) {

                                                item.setLine1(object.optString("line1", ""));
                                                item.setLine2(object.optString("line2", ""));
                                                item.setLine3(object.optString("line3", ""));

                                            }
                                            // challengeID is optional in this group and becomes
                                            // empty when absent.
                                            if(object.has("challengeID"))
                                                item.setChallengeId(object.getString("challengeID"));
                                            else
                                                item.setChallengeId("");

                                            items.add(item);
                                            count++;
                                        } else if (category.equalsIgnoreCase("audioPosts")) {
                                            // Audio posts need the usual social fields plus
                                            // audioTitle, shareURL, background and logo; the
                                            // background is stored as the cover photo.
                                            item.setCategory(category);
                                            if(object.has("mobileNumber"))
                                                item.setMobileNumber(object.getString("mobileNumber"));
                                            else
                                                item.setMobileNumber("");

                                            item.setName(object.getString("name"));
                                           String  audioRider = object.getString("rider_id");
                                            item.setRiderId(audioRider);
                                            item.setCommentCount(object.getString("commentCount"));
                                            item.setLikeCount(object.getString("likeCount"));
                                            item.setLikedByMe(String.valueOf(object.getInt("likedbyme")));
                                            item.setChallengeName(object.getString("challengeName"));
                                            item.setActivityId(object.getString("activityID"));
                                            item.setActivityDate(object.getString("activityDate"));
                                            item.setChallengeId(object.getString("challengeID"));

                                            if(audioRider.equalsIgnoreCase(riderId)){
                                                item.setOwnPost(true);
                                            }
                                            else{
                                                item.setOwnPost(false);
                                            }

                                            if(object.getString("profileUrl") == null)
                                                item.setProfileUrl("");
                                            else
                                                item.setProfileUrl(object.getString("profileUrl"));

                                            // isNull is true for a missing key as well as for a
                                            // JSON null, so either one gives an empty audio
                                            // address.
                                            if(!object.isNull("audioURL"))
                                                item.setAudioUrl(object.getString("audioURL"));
                                            else
                                                item.setAudioUrl("");

                                            // A null or missing duration leaves the duration
                                            // unset, an empty one becomes 0, and any other value
                                            // is trimmed.
                                            if(!object.isNull("duration")){
                                                if(object.getString("duration").isEmpty()){
                                                    item.setDuration("0");
                                                }
                                                else{
                                                    item.setDuration(object.getString("duration").trim());
                                                }
                                            }
                                            if(!object.isNull("juryPoints")){
                                                item.setJuryPoints(object.getString("juryPoints").trim());
                                            }
                                            else{
                                                item.setJuryPoints("0");
                                            }
                                            item.setAudioTitle(object.getString("audioTitle").trim());
                                            item.setShareUrl(object.getString("shareURL").trim());
                                            item.setCoverPhotoUrl(object.getString("background").trim());
                                            item.setLogo(object.getString("logo").trim());

                                            items.add(item);
                                            count++;
                                        }
                                        else if (category.equalsIgnoreCase("videoPosts")) {
                                            // Video posts default videoURL, coverPhotoURL,
                                            // juryPoints and views when they are null or missing;
                                            // shareURL stays required.
                                            item.setCategory(category);
                                            if(object.has("mobileNumber"))
                                                item.setMobileNumber(object.getString("mobileNumber"));
                                            else
                                                item.setMobileNumber("");

                                            item.setName(object.getString("name"));
                                            String videoRider = object.getString("rider_id");
                                            item.setRiderId(videoRider);
                                            item.setCommentCount(object.getString("commentCount"));
                                            item.setLikeCount(object.getString("likeCount"));
                                            item.setLikedByMe(String.valueOf(object.getInt("likedbyme")));
                                            item.setChallengeName(object.getString("challengeName"));
                                            item.setActivityId(object.getString("activityID"));
                                            item.setActivityDate(object.getString("activityDate"));
                                            item.setChallengeId(object.getString("challengeID"));


                                            if(videoRider.equalsIgnoreCase(riderId)){
                                                item.setOwnPost(true);
                                            }
                                            else{
                                                item.setOwnPost(false);
                                            }
                                            if(object.getString("profileUrl") == null)
                                                item.setProfileUrl("");
                                            else
                                                item.setProfileUrl(object.getString("profileUrl"));

                                            if(!object.isNull("videoURL"))
                                                item.setVideoUrl(object.getString("videoURL"));
                                            else
                                                item.setVideoUrl("");

                                            if(!object.isNull("coverPhotoURL"))
                                                item.setCoverPhotoUrl(object.getString("coverPhotoURL"));
                                            else
                                                item.setCoverPhotoUrl("");

                                            if(!object.isNull("duration")){
                                                if(object.getString("duration").isEmpty()){
                                                    item.setDuration("0");
                                                }
                                                else{
                                                    item.setDuration(object.getString("duration").trim());
                                                }
                                            }
                                            if(!object.isNull("juryPoints")){
                                                // optString falls back to 0 only when the key is
                                                // absent, which the isNull check above has already
                                                // ruled out.
                                                item.setJuryPoints(object.optString("juryPoints","0").trim());
                                            }
                                            else{
                                                item.setJuryPoints("0");
                                            }
                                            // A null or missing views value shows as 0.
                                            if(!object.isNull("views")){
                                                item.setViewCount(object.getString("views").trim());
                                            }
                                            else{
                                                item.setViewCount("0");
                                            }
                                            item.setVideoTitle(object.optString("videoTitle","").trim());
                                            item.setShareUrl(object.getString("shareURL").trim());


                                            item.setTimelineCardType(object.optString("timelineCardType",""));
                                            item.setDescription(object.optString("description",""));
                                            items.add(item);
                                            count++;
                                        }

                                        else if (category.equalsIgnoreCase("Starlist")) {
                                            // A Starlist card becomes one item holding one
                                            // StarItem per element of stars. Without a stars key
                                            // nothing is added, not even the card itself.
                                            item.setCategory(category);
                                            if (object.has("stars")) {
                                                ArrayList<StarItem> starList = new ArrayList<>();
                                                JSONArray starArray = object.getJSONArray("stars");
                                                // every star counts toward the page size
                                                for (int k = 0; k < starArray.length(); k++) {
                                                    count++;
                                                    JSONObject starObject = starArray.getJSONObject(k);
                                                    StarItem star = new StarItem();
                                                    star.setCoverImage(starObject.getString("coverImg"));
                                                    String rideDate = starObject.getString("rideDate");
                                                    // The server date must match dd-MMM-yy with a month
                                                    // abbreviation in English.
                                                    // Example: "05-Mar-24" becomes "05 March". A
                                                    // ParseException here drops the page through the
                                                    // outer catch.
                                                    Date date = new SimpleDateFormat("dd-MMM-yy", Locale.ENGLISH).parse(rideDate);
                                                    // The display format is built without a locale, so
                                                    // the month name follows the device's default
                                                    // language.
                                                    String displayDate = new SimpleDateFormat("dd MMMM").format(date);
                                                    Log.d("Mydate", displayDate + "  " + rideDate);
                                                    star.setRideDate(displayDate);
                                                    if (starObject.getString("profileUrl") != null)
                                                        star.setProfileUrl(starObject.getString("profileUrl"));
                                                    else
                                                        star.setProfileUrl("");
                                                    star.setFirstName(starObject.getString("firstName"));
                                                    star.setLastName(starObject.getString("lastName"));
                                                    star.setChallengeName(starObject.getString("challengeName"));
                                                    star.setDistance(starObject.getString("distance"));
                                                    star.setAvgSpeed(starObject.getString("avgspeed"));
                                                    star.setElapsedTime(starObject.getString("elapsedTime"));
                                                    star.setActivityId(starObject.getString("activityID"));
                                                    star.setLikedByMe(starObject.getString("likedbyme"));
                                                    star.setLikeCount(starObject.getString("likeCount"));
                                                    star.setCommentCount(starObject.getString("commentCount"));
                                                    String starRider = starObject.getString("rider_id").trim();
                                                    star.setRiderId(starRider);
                                                    // Own posts are marked here with the comparison the
                                                    // other way round, which gives the same result
                                                    // because equalsIgnoreCase is symmetric.
                                                    if (riderId.equalsIgnoreCase(starRider))
                                                        star.setOwnPost(true);
                                                    else
                                                        star.setOwnPost(false);
                                                    starList.add(star);
                                                }
                                                item.setStarList(starList);
                                                items.add(item);
                                                Log.d("starlistSize", "" + starList.size());
                                            }
                                        }

                                        else if (category.equalsIgnoreCase("activity")) {
                                            // Activity cards read a long list of required keys
                                            // with getString; any missing one, such as matchID or
                                            // versus, drops the whole page.
                                            Log.d("FollowingName",object.getString("name"));
                                            item.setCategory(category);
                                            if(object.has("mobileNumber"))
                                                item.setMobileNumber(object.getString("mobileNumber"));
                                            else
                                                item.setMobileNumber("");

                                            item.setPedSteps(object.getString("pedSteps"));
                                            item.setActivityMode(object.getString("activityMode"));
                                            item.setAvgSpeed(object.getString("avgspeed"));
                                            item.setDistance(object.getString("distance"));
                                            item.setRideDate(object.getString("rideDate"));
                                            item.setRideTime(object.getString("rideTime"));
                                            item.setActivityId(object.getString("activityID"));
                                            item.setChallengeId(object.getString("challengeID"));
                                            item.setElapsedTime(object.getString("elapsedTime"));
                                            item.setAccessType(object.getString("accessType"));
                                            item.setErrorText(object.getString("errorText"));
                                            item.setMapRestrict(object.getString("mapRestrict"));
                                            item.setDataRestrict(object.getString("dataRestrict"));
                                            item.setName(object.getString("name"));
                                            item.setLikeCount(object.getString("likeCount"));
                                            item.setLikedByMe(String.valueOf(object.getInt("likedbyme")));
                                            item.setCommentCount(object.getString("commentCount"));
                                            item.setReportCount(object.getString("reportCount"));
                                            item.setActivityName(object.getString("activityName"));
                                            item.setDescription(object.getString("description"));
                                            item.setChallengeName(object.getString("ChallengeName"));
                                            item.setCalories(object.getString("calories"));
                                            item.setProfileUrl(object.getString("profileUrl"));
                                            item.setRiderId(object.getString("rider_id"));
                                            item.setWebUrl(object.getString("webUrl"));
                                            item.setMatchId(object.getString("matchID"));
                                            item.setActivityBased(object.getString("activityBased"));
                                            item.setPace(object.getString("pace"));
                                            item.setSets(object.getString("sets"));
                                            item.setLevelHide(object.getString("levelHide"));
                                            item.setLevel(object.getString("level"));

                                            if(object.getString("profileUrl") == null)
                                                item.setProfileUrl("");
                                            else
                                                item.setProfileUrl(object.getString("profileUrl"));

                                            item.setVersus(object.getString("versus"));
                                            item.setOppRiderId(object.getString("oppRiderID"));
                                            item.setGoals(object.getString("goals"));
                                            item.setMoves(object.getString("moves"));
                                            item.setMatchResult(object.getString("matchResult"));
                                            // aiFlag defaults to 0 when absent.
                                            if(object.has("aiFlag"))
                                                item.setAiFlag(object.getString("aiFlag"));
                                            else
                                                item.setAiFlag("0");

                                            // The value healthkit is replaced by a display label
                                            // before it is stored; a missing syncType becomes
                                            // empty.
                                            if (object.has("syncType")) {
                                                String syncType=(object.getString("syncType"));
                                                if(syncType.equalsIgnoreCase("healthkit"))
                                                    syncType="Apple Health";
                                                item.setSyncType(syncType);
                                            }
                                            else
                                                item.setSyncType("");

                                            JSONArray imgarray = object.getJSONArray("activityImages");
                                            ArrayList<String> img = new ArrayList<>();
                                            if (imgarray.length() > 0) {
                                                Log.d("myAct", "" + imgarray.length());
                                                for (int k = 0; k < imgarray.length(); k++) {
                                                    String imgs = imgarray.getString(k);
                                                    img.add(imgs);
                                                }
                                            }
                                            item.setImages(img);

                                            if ((object.getString("rider_id")).equalsIgnoreCase(riderId))
                                                item.setOwnPost(true);
                                            else
                                                item.setOwnPost(false);

                                            if(object.has("timelineCardType"))
                                                item.setTimelineCardType(object.getString("timelineCardType"));
                                            else
                                                item.setTimelineCardType("");

                                            // Ashta Chamma activities also need backgroundImage,
                                            // rounds, oppname and oppprofileUrl.
                                            if(object.getString("activityName").equalsIgnoreCase("Ashta Chamma")){
                                                item.setBackgroundImage(object.getString("backgroundImage"));
                                                item.setRounds(object.getString("rounds"));
                                                if(object.getString("profileUrl") == null)
                                                    item.setProfileUrl("");
                                                else
                                                    item.setProfileUrl(object.getString("profileUrl"));

                                                item.setOppName(object.getString("oppname"));
                                                if(object.getString("oppprofileUrl") == null)
                                                    item.setOppProfileUrl("");
                                                else
                                                    item.setOppProfileUrl(object.getString("oppprofileUrl"));
                                            }
                                            else {
                                                // Sonic activities take webUrl from the
                                                // response-wide sonicSubLink instead of their own,
                                                // and also need activityImage, timelineCardType and
                                                // rounds.
                                                if (object.getString("activityMode").equalsIgnoreCase("sonicTherapy") || (object.getString("activityMode").equalsIgnoreCase("sonicSubscribe"))) {
                                                    item.setActivityImage(object.getString("activityImage"));
                                                    item.setTimelineCardType(object.getString("timelineCardType"));
                                                    item.setRounds(object.getString("rounds"));
                                                    item.setWebUrl(subscribeSonic);
                                                }
                                                else if ((object.getString("activityMode")).equalsIgnoreCase("Quiz")) {
                                                    // Quiz activities need activityImage, and an empty
                                                    // score on either side becomes 0.
                                                    item.setActivityImage(object.getString("activityImage"));
                                                    if(object.getString("myScore").isEmpty())
                                                        item.setMyScore("0");
                                                    else
                                                        item.setMyScore(object.getString("myScore"));

                                                    if(object.getString("oppScore").isEmpty())
                                                        item.setOppScore("0");
                                                    else
                                                        item.setOppScore(object.getString("oppScore"));

                                                }
                                            }
                                            items.add(item);
                                            count++;
                                        }

                                        else if (category.equalsIgnoreCase("carrom") || category.equalsIgnoreCase("Chess")) {
                                            // Carrom and chess cards share one parser. Only chess
                                            // reads description; both need rounds,
                                            // timelineCardType, coverImg, Joined and
                                            // backgroundImage.
                                            item.setCategory(category);
                                            item.setActivityId(object.getString("activityID"));
                                            item.setRideDate(object.getString("rideDate"));
                                            item.setRideTime(object.getString("rideTime"));
                                            item.setChallengeId(object.getString("challengeID"));
                                            item.setChallengeName(object.getString("ChallengeName"));
                                            String riderID = object.getString("rider_id");

                                            if(riderID.equalsIgnoreCase(riderId))
                                                item.setOwnPost(true);
                                            else
                                                item.setOwnPost(false);
                                            item.setRiderId(riderID);
                                            item.setActivityMode(object.getString("activityMode"));
                                            item.setOppRiderId(object.getString("oppRiderID"));
                                            item.setLikeCount(object.getString("likeCount"));
                                            item.setLikedByMe(String.valueOf(object.getInt("likedbyme")));
                                            item.setCommentCount(object.getString("commentCount"));
                                            item.setReportCount(object.getString("reportCount"));
                                            if(category.equalsIgnoreCase("Chess"))
                                                item.setDescription(object.getString("description"));
                                            item.setRounds(object.getString("rounds"));
                                            item.setTimelineCardType(object.getString("timelineCardType"));
                                            if(object.getString("myScore").isEmpty())
                                                item.setMyScore("0");
                                            else
                                                item.setMyScore(object.getString("myScore"));

                                            if(object.getString("oppScore").isEmpty())
                                                item.setOppScore("0");
                                            else
                                                item.setOppScore(object.getString("oppScore"));

                                            // An empty matchResult is replaced with the fixed text
                                            // Yet to be declare.
                                            if(object.getString("matchResult").isEmpty())
                                                item.setMatchResult("Yet to be declare");
                                            else
                                                item.setMatchResult(object.getString("matchResult"));
                                            item.setCoverImage(object.getString("coverImg"));
                                            item.setJoined(object.getString("Joined"));

                                            item.setBackgroundImage(object.getString("backgroundImage"));

                                            if(object.getString("profileUrl") == null)
                                                item.setProfileUrl("");
                                            else
                                                item.setProfileUrl(object.getString("profileUrl"));

                                            // A null or missing oppname or name shows as a dash.
                                            item.setOppName((!object.isNull ("oppname")) ? object.getString("oppname") : "-");
                                            item.setName((!object.isNull ("name")) ? object.getString("name") : "-");

                                            if(object.isNull("oppprofileUrl"))
                                                item.setOppProfileUrl("");
                                            else
                                                item.setOppProfileUrl(object.getString("oppprofileUrl"));



                                            if (object.has("mobileNumber"))
                                                item.setMobileNumber(object.getString("mobileNumber"));
                                            else
                                                item.setMobileNumber("");

                                            items.add(item);
                                            count++;
                                        } else if (category.equalsIgnoreCase("advertisement")) {
                                            // Advertisements require web address, name, cover,
                                            // date, challenge id, card type and activity id; the
                                            // social fields fall back to 0 or empty.
                                            item.setCategory(category);
                                            item.setWebUrl(object.getString("webUrl"));
                                            item.setChallengeName(object.getString("challengeName"));
                                            item.setCoverImage(object.getString("coverImg"));
                                            item.setActivityDate(object.getString("activityDate"));
                                            item.setChallengeId(object.getString("challengeID"));
                                            item.setTimelineCardType(object.getString("timelineCardType"));
                                            item.setActivityId(object.getString("activityID"));
                                            item.setLikedByMe(object.optString("likedbyme","0"));
                                            item.setLikeCount(object.optString("likeCount","0"));
                                            item.setCommentCount(object.optString("commentCount","0"));
                                            item.setProfileUrl(object.optString("profileUrl",""));
                                            item.setName(object.optString("name",""));

                                            if(object.has("mobileNumber"))
                                                item.setMobileNumber(object.optString("mobileNumber"));
                                            else
                                                item.setMobileNumber("");


                                            String riderIDAdv = object.optString("rider_id","");
                                            if(riderIDAdv.equalsIgnoreCase(riderId))
                                                item.setOwnPost(true);
                                            else
                                                item.setOwnPost(false);
                                            items.add(item);
                                            count++;

                                        }
                                        else if (category.equalsIgnoreCase("voucher") || category.equalsIgnoreCase("amount") || category.equalsIgnoreCase("certificate")) {
                                            // Reward cards need only coverImg; name, profile and
                                            // challenge name default to empty.
                                            item.setCategory(category);
                                            item.setChallengeName(object.optString("challengeName",""));
                                            item.setCoverImage(object.getString("coverImg"));
                                            item.setProfileUrl(object.optString("profileUrl",""));
                                            item.setName(object.optString("name",""));

                                            if(object.has("mobileNumber"))
                                                item.setMobileNumber(object.getString("mobileNumber"));
                                            else
                                                item.setMobileNumber("");


                                            items.add(item);
                                            count++;
                                        }

                                        else if (category.equalsIgnoreCase("prediction")) {

                                            // Prediction cards require the question, both options,
                                            // profile, name, challenge name, background and poll
                                            // end time; the other fields are read with optString.
                                            item.setCategory(category);
                                            item.setActivityId(object.getString("activityID").trim());
                                            item.setQuestionId(object.getString("questionID").trim());
                                            item.setQuestion(object.getString("question").trim());
                                            item.setOption1(object.getString("option1").trim());
                                            item.setOption2(object.getString("option2").trim());
                                            item.setProfileUrl(object.getString("profileUrl").trim());
                                            item.setName(object.getString("name").trim());

                                            item.setChallengeName(object.getString("challengeName").trim());
                                            item.setBackgroundImage(object.getString("backgroundImage").trim());

                                            item.setPollEndsIn(object.getString("pollEndsIN").trim());
                                            item.setRiderId(object.optString("rider_id").trim());

                                            item.setChallengeId(object.optString("challengeID").trim());

                                            if(object.isNull("departmentID"))
                                                item.setDepartmentId("");
                                            else
                                                item.setDepartmentId(object.optString("departmentID").trim());


                                            item.setAnswer(object.optString("answer").trim());
                                            item.setLikedByMe(object.optString("likedbyme").trim());
                                            item.setLikeCount(object.optString("likeCount").trim());
                                            item.setCommentCount(object.optString("commentCount").trim());
                                            item.setOption1Count(object.optString("option1Count").trim());
                                            item.setOption2Count(object.optString("option2Count").trim());
                                            item.setOpted(object.optString("opted").trim());
                                            item.setPollEnded(object.optString("pollEnded").trim());
                                            // mobileNumber is always empty for predictions.
                                            item.setMobileNumber("");

                                            String option1 = object.optString("option1Count").trim();
                                            String option2 = object.optString("option2Count").trim();

                                            // Example: option1Count 12 and option2Count 30 give a
                                            // total of 42. An empty or non-numeric count throws
                                            // NumberFormatException, which the outer catch turns
                                            // into a dropped page.
                                            int sum = Integer.parseInt(option1) + Integer.parseInt(option2);

                                            item.setTotalVotes(String.valueOf(sum));

                                            String optedriderid = object.optString("rider_id").trim();

                                            if(optedriderid.equalsIgnoreCase(riderId)) {

                                                item.setOwnPost(true);
                                            }
                                            else {

                                                item.setOwnPost(false);

                                            }
                                            items.add(item);
                                            count++;
                                        }
                                        else if (category.equalsIgnoreCase("greeting")) {
                                            // Greetings show the organisation as the name, its
                                            // logo as the profile picture and happyMoment as the
                                            // title; activityImages is required.
                                            item.setCategory(category);
                                            item.setRideDate(object.getString("rideDate"));
                                            item.setRideTime(object.getString("rideTime"));
                                            item.setProfileUrl(object.getString("companyLogo"));
                                            item.setName(object.getString("organisation"));
                                            item.setChallengeName(object.getString("happyMoment"));
                                            item.setRiderId(object.getString("rider_id"));
                                            item.setActivityId(object.getString("activityID"));
                                            item.setLikedByMe(object.getString("likedbyme"));
                                            item.setLikeCount(object.getString("likeCount"));
                                            item.setCommentCount(object.getString("commentCount"));
                                            item.setActivityDate(object.getString("activityDate"));
                                            item.setChallengeId(object.getString("challengeID"));
                                            if (object.getString("rider_id").equalsIgnoreCase(riderId))
                                                item.setOwnPost(true);
                                            else
                                                item.setOwnPost(false);

                                            item.setTimelineCardType(object.getString("timelineCardType"));

                                            JSONArray imgarray = object.getJSONArray("activityImages");
                                            ArrayList<String> img = new ArrayList<>();
                                            if (imgarray.length() > 0) {
                                                Log.d("myAct", "" + imgarray.length());
                                                for (int k = 0; k < imgarray.length(); k++) {
                                                    String imgs = imgarray.getString(k);
                                                    img.add(imgs);
                                                }
                                            }
                                            item.setImages(img);
                                            item.setMobileNumber("");

                                            items.add(item);
                                            count++;
                                        }
                                        else if (category.equalsIgnoreCase("fotolity")) {
                                            // The single imageURL becomes a one-element image
                                            // list, which onItemClicked later hands to the image
                                            // viewer.
                                            item.setCategory(category);
                                            if(object.has("mobileNumber"))
                                                item.setMobileNumber(object.getString("mobileNumber"));
                                            else
                                                item.setMobileNumber("");

                                            item.setName(object.getString("name"));
                                            String fotolityRider = object.getString("rider_id");
                                            item.setRiderId(fotolityRider);
                                            item.setLikeCount(object.getString("likeCount"));
                                            item.setLikedByMe(String.valueOf(object.getInt("likedbyme")));
                                            item.setChallengeName(object.getString("challengeName"));
                                            item.setActivityId(object.getString("activityID"));
                                            item.setActivityDate(object.getString("activityDate"));
                                            item.setChallengeId(object.getString("challengeID"));
                                            item.setCommentCount(object.getString("commentCount"));
                                            item.setShareUrl(object.getString("shareURL"));

                                            if(fotolityRider.equalsIgnoreCase(riderId)){
                                                item.setOwnPost(true);
                                            }
                                            else{
                                                item.setOwnPost(false);
                                            }

                                            ArrayList<String> img = new ArrayList<>();
                                            img.add(object.getString("imageURL"));
                                            item.setImages(img);

                                            if(object.getString("profileUrl") == null)
                                                item.setProfileUrl("");
                                            else
                                                item.setProfileUrl(object.getString("profileUrl"));

                                            item.setTimelineCardType(object.optString("timelineCardType",""));
                                            item.setDescription(object.optString("description",""));

                                            items.add(item);
                                            count++;

                                        }

                                        else if (category.equalsIgnoreCase("Dailysummarycard")) {
                                            // Daily summary cards keep only name, cover, rider id
                                            // and date, all required.
                                            item.setCategory(category);
                                            item.setChallengeName(object.getString("challengeName"));
                                            item.setCoverImage(object.getString("coverImg"));
                                            item.setRiderId(object.getString("rider_id"));
                                            item.setActivityDate(object.getString("activityDate"));

                                            items.add(item);
                                            count++;
                                        }

                                        else if (category.equalsIgnoreCase("textStory")) {
                                            // The story title goes into the challenge name and is
                                            // empty when missing; description and card type are
                                            // optional.
                                            item.setCategory(category);
                                            if(object.has("mobileNumber"))
                                                item.setMobileNumber(object.getString("mobileNumber"));
                                            else
                                                item.setMobileNumber("");
                                            item.setName(object.getString("name"));
                                            String riderIDStory = object.getString("rider_id");
                                            item.setRiderId(riderIDStory);
                                            item.setLikeCount(object.getString("likeCount"));
                                            item.setLikedByMe(String.valueOf(object.getInt("likedbyme")));
                                            item.setChallengeName(object.optString("title","").trim());
                                            item.setActivityId(object.getString("activityID"));
                                            item.setActivityDate(object.getString("activityDate"));
                                            item.setChallengeId(object.getString("challengeID"));
                                            item.setCommentCount(object.getString("commentCount"));
                                            item.setShareUrl(object.getString("shareURL"));
                                            if(riderIDStory.equalsIgnoreCase(riderId)){
                                                item.setOwnPost(true);
                                            }
                                            else{
                                                item.setOwnPost(false);
                                            }

                                            if(object.getString("profileUrl") == null)
                                                item.setProfileUrl("");
                                            else
                                                item.setProfileUrl(object.getString("profileUrl"));

                                            item.setDescription(object.optString("description","").trim());
                                            item.setTimelineCardType(object.optString("timelineCardType", ""));


                                            items.add(item);
                                            count++;
                                        }
                                        else if (category.equalsIgnoreCase("mivPosts")) {
                                            // MIV posts read the same social fields as stories,
                                            // with challengeName optional.
                                            item.setCategory(category);
                                            if(object.has("mobileNumber"))
                                                item.setMobileNumber(object.getString("mobileNumber"));
                                            else
                                                item.setMobileNumber("");
                                            item.setName(object.getString("name"));
                                            String riderIDstr = object.getString("rider_id");
                                            item.setRiderId(riderIDstr);
                                            item.setLikeCount(object.getString("likeCount"));
                                            item.setLikedByMe(String.valueOf(object.getInt("likedbyme")));
                                            item.setActivityId(object.getString("activityID"));
                                            item.setActivityDate(object.getString("activityDate"));
                                            item.setChallengeId(object.getString("challengeID"));
                                            item.setCommentCount(object.getString("commentCount"));
                                            item.setShareUrl(object.getString("shareURL"));

                                            if(riderIDstr.equalsIgnoreCase(riderId)){
                                                item.setOwnPost(true);
                                            }
                                            else{
                                                item.setOwnPost(false);
                                            }


                                            if(object.getString("profileUrl") == null)
                                                item.setProfileUrl("");
                                            else
                                                item.setProfileUrl(object.getString("profileUrl"));

                                            item.setDescription(object.optString("description", "").trim());
                                            item.setTimelineCardType(object.optString("timelineCardType", ""));
                                            item.setChallengeName(object.optString("challengeName", "").trim());

                                            ArrayList<wagonView> mediaList = new ArrayList<>();
                                            // Media are read only when imagesVideos is a JSON
                                            // array; any other value gives an empty list. Each
                                            // media item defaults category, path and cover to
                                            // empty and duration to 0.
                                            if (object.has("imagesVideos") && object.get("imagesVideos") instanceof JSONArray) {
                                                JSONArray mediaArray = object.getJSONArray("imagesVideos");
                                                if (mediaArray.length() > 0) {
                                                    for (int k = 0; k < mediaArray.length(); k++) {
                                                        JSONObject mediaObject = mediaArray.getJSONObject(k);
                                                        wagonView media = new wagonView();
                                                        media.setCategory(mediaObject.optString("category", ""));
                                                        media.setFilePath(mediaObject.optString("filepath", ""));
                                                        if (!mediaObject.isNull("duration"))
                                                            media.setDuration(mediaObject.optString("duration", "0"));
                                                        else
                                                            media.setDuration("0");
                                                        media.setCoverPhoto(mediaObject.optString("coverPhoto", ""));
                                                        mediaList.add(media);
                                                    }
                                                }
                                            }
                                            item.setMediaItems(mediaList);

                                            items.add(item);
                                            count++;
                                        }
                                        else if(category.equalsIgnoreCase("event") || category.equalsIgnoreCase("league") || category.equalsIgnoreCase("masterLeague") || category.equalsIgnoreCase("welcome") || category.equalsIgnoreCase("news")){

                                            // Event, league, masterLeague, welcome and news cards
                                            // need name, cover, date, challenge id, leaderboard
                                            // and Joined; webUrl and banners default to empty and
                                            // the social fields to optString defaults.
                                            item.setCategory(category);
                                            item.setChallengeName(object.getString("challengeName"));
                                            if(object.has("webUrl")){
                                                item.setWebUrl(object.getString("webUrl"));
                                            }
                                            else{
                                                item.setWebUrl("");
                                            }
                                            item.setCoverImage(object.getString("coverImg"));

                                            item.setActivityDate(object.getString("activityDate"));
                                            item.setChallengeId(object.getString("challengeID"));
                                            item.setLeaderboard(object.getString("leaderboard"));
                                            item.setJoined(object.getString("Joined"));

                                            if(object.has("banners"))
                                                item.setBanners(object.getString("banners"));
                                            else
                                                item.setBanners("");

                                            item.setRiderId(object.optString("rider_id"));
                                            item.setActivityId(object.optString("activityID"));
                                            item.setLikedByMe(object.optString("likedbyme"));
                                            item.setLikeCount(object.optString("likeCount"));
                                            item.setCommentCount(object.optString("commentCount"));
                                            item.setProfileUrl(object.optString("profileUrl"));
                                            item.setName(object.optString("name"));
                                            if(object.has("mobileNumber"))
                                                item.setMobileNumber(object.optString("mobileNumber"));
                                            else
                                                item.setMobileNumber("");

                                            String riderIduser = object.optString("rider_id");
                                            if(riderIduser.equalsIgnoreCase(riderId))
                                                item.setOwnPost(true);
                                            else
                                                item.setOwnPost(false);


                                            items.add(item);
                                            count++;

                                        }
                                        else {
                                            // unrecognised cards are not shown but still count toward the page size
                                            count++;
                                        }
                                        i++;
                                    }

                                    // The shimmer is stopped on every page, although only a
                                    // request with source first started it.
                                    shimmerContainer.stopShimmer();
                                    shimmerContainer.setVisibility(View.GONE);
                                    // For later pages the loading row added after the previous
                                    // page is removed before the new cards are appended; page 1
                                    // after a refresh starts from a cleared adapter.
                                    if (currentPage != 1) {
                                        adapter.removeLoadingItem();
                                    }
                                    adapter.addActivities(items);
                                    swipeRefreshLayout.setRefreshing(false);
                                    // A loading row is appended after every page and removed again
                                    // below when the page turns out short.
                                    adapter.addLoadingItem();
                                    Log.d("itemsSize",items.size()+","+count);
                                    // visibleThreshold is a static on EndlessScrollListener, so
                                    // this page's item count becomes the threshold for every
                                    // instance of it.
                                    EndlessScrollListener.visibleThreshold = items.size();
                                    // This branch runs when fewer counted entries came back than
                                    // a full page of pageLimit. Unrecognised cards add to count but
                                    // not to items, and each star adds to count while the whole
                                    // star list adds one item. A Starlist with an empty "stars"
                                    // array is the one case that adds an item without counting it.
                                    // Example: 3 activity cards and 1 unknown card give count 4,
                                    // so this branch runs.
                                    if (count < pageLimit) {
                                        hasMoreData = true;
                                        adapter.removeLoadingItem();
                                    } else {
                                        // A full page clears isLoadingMore, which is the value
                                        // isLastPage reports to the listener.
                                        isLoadingMore = false;
                                    }

                                }

                            } catch (Exception e) {
                                // Any parse failure ends here; the adapter keeps what it had, and
                                // the loading row of an earlier page is left in place.
                                e.printStackTrace();
                                shimmerContainer.stopShimmer();
                                shimmerContainer.setVisibility(View.GONE);
                                swipeRefreshLayout.setRefreshing(false);
                                isLoadingMore = false;
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Example: currentPage is 3 and the request for page 3 fails, so currentPage
                    // drops to 2 and the next loadMoreItems asks for 3 again. A failure of a
                    // request for any other page leaves currentPage alone.
                    Log.e("error",""+error);
                    // On a network or server error the list is hidden until the next response, and
                    // the refresh indicator, the shimmer and the loading flag are reset.
                    recyclerView.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    shimmerContainer.stopShimmer();
                    shimmerContainer.setVisibility(View.GONE);
                    isLoadingMore = false;
                    // A failed later page is requested again on the next scroll.
                    if (page.equals(String.valueOf(currentPage)) && currentPage > 1)
                        currentPage--;

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley sends these pairs as a form-encoded POST body, and getParams runs
                    // when the body is built, so riderId and the filters are read at send time.
                    final Map<String, String> params = new HashMap<String, String>();
                    params.put("page",page);
                    params.put("rider_id", riderId);
                    params.put("challengeID",challengeId);
                    params.put("user_id", riderId);
                    params.put("activity",activityFilter);
                    params.put("key","following");
                    // getResources requires the fragment to still be attached when the body is
                    // built.
                    params.put("whichapp",FollowingFragment.this.getResources().getString(com.campus.life.app.R.string.organization));
                    Log.e("param",""+params);
                    return params;
                }
            };
            queue.add(myReq);
            // The policy keeps Volley's default timeout; a retry count of -1 leaves no retry, so a
            // timeout goes straight to the error listener. Caching is turned off so every page
            // comes from the server.
            myReq.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, -1, 1));
            myReq.setShouldCache(false);
        }

        else {
            // Offline, no request is made: the spinner and shimmer stop and the no-data area shows
            // the connection message. A scroll-triggered call has already raised currentPage and
            // set isLoadingMore before it gets here.
            swipeRefreshLayout.setRefreshing(false);
            shimmerContainer.stopShimmer();
            shimmerContainer.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);

            noDataText.setText(com.campus.life.app.R.string.internet);
        }

    }

    /**
     * Turns an upcoming popup's category and screenCategory into navigation: webview opens the
     * popup web screen, browser an external app, and appview one of the app's own screens. An
     * empty address or an unknown value does nothing.
     */
    public void handlePopupAction(String category,String webUrl,String challengeID,String challengeName,String popupImageUrl,String screenCategory){
        Intent intent;
        if(category.equalsIgnoreCase("webview")){

            if(!webUrl.equals("")) {
                 intent = new Intent(context, WebViewActivitypopup.class);
                intent.putExtra("webUrl",webUrl);

            }
            else{
                return;
            }
        }

        else if(category.equalsIgnoreCase("appview")){

            if(screenCategory.equalsIgnoreCase("search")){
                intent = new Intent(context, HomeScreenV2.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("from","search");
                context.startActivity(intent);
                return;
            }

            else if(screenCategory.equalsIgnoreCase("event") ||screenCategory.equalsIgnoreCase("league") || screenCategory.equalsIgnoreCase("masterLeague")){
                // Event, league and master league targets store the challenge, the popup image as
                // banner and an empty leaderboard as the current event before opening.
                SharedPreferences sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("eventID",challengeID);
                editor.putString("banner", popupImageUrl);
                editor.putString("eventName", challengeName);
                editor.putString("leader", "");
                editor.apply();
                if(screenCategory.equalsIgnoreCase("event")){
                    intent = new Intent(context, SportsMainActivity.class);

                    context.startActivity(intent);
                    return;
                }
                else if(screenCategory.equalsIgnoreCase("league")){
                    // League targets are launched by the final startActivity with the challenge id
                    // as departmentID and the name.
                    intent= new Intent(context, LeagueMainActivity.class).putExtra("departmentID", challengeID).
                            putExtra("name", challengeName);
                }

                else if (screenCategory.equalsIgnoreCase("masterLeague")){
                    intent = new Intent(context, MasterMainActivity.class);
                    context.startActivity(intent);
                    return;
                }
                else{
                    return;
                }
            }
            else if(screenCategory.equalsIgnoreCase("reward")){
                // Rewards open with category amount and are launched at the end of the method.
                intent = new Intent(context, Individual_Rewards.class);
                intent.putExtra("category","amount");
            }

            else{
                return;
            }


        }

        else if(category.equalsIgnoreCase("browser")){

            if(!webUrl.equals("")) {
                try {
                    Intent intent1 = new Intent(Intent.ACTION_VIEW);
                    intent1.setData(Uri.parse(webUrl));
                    startActivity(intent1);
                } catch (ActivityNotFoundException e){
                    e.printStackTrace();
                }

                return;
            }

            else{
                return;
            }


        }
        else{
            return;
        }

        // Only webview, league and reward targets reach this launch, which goes through the
        // fragment.
        startActivity(intent);

    }

    @Override
    public void onRefresh() {

        currentPage = 1;
        offset = 0;
        hasMoreData = false;
        adapter.clearActivities();
        loadFeed(String.valueOf(currentPage),"second");

    }

}
