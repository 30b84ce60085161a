/*
 * Shows the details of one notified post (an exercise activity, a video, audio or photo feed post,
 * a sent card or a word-game result) together with either the people who liked it or its comments.
 * onCreate binds every view, reads the activityID, category and optional activityMode extras, and
 * uses the mode to decide which cards are visible. It then calls loadDetails, which posts to the
 * details endpoint and fills the cards and the like or comment list from one of three reply
 * shapes. Parsing the reply overwrites the shared fields activityId, challengeId and videoUrl. The
 * comment button, the play button and recordView read those fields at click time, so they carry
 * server values only once the reply has arrived.
 */
package com.campus.life.app.recordActivity;

import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.request.RequestOptions;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.activities.ContactProfile;
import app.exercise.CommentAdapter;
import app.exercise.LikeAdapter;
import app.util.ImageOptions;
import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.RequestManager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.dance.VideoPlayer;
import com.campus.life.app.homeScreenNew.HomeScreenV2;
import com.campus.life.app.music.MusicPlayer;
import com.campus.life.app.myActivities.CommentActivity;
import com.campus.life.app.myActivities.ActivityModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;



/**
 * Holds one field per bound view, plus the state shared between onCreate, the Volley callbacks and
 * the click listeners. The activity keeps no saved-instance state, so a recreated instance binds
 * its views again and fetches the details again from the intent extras.
 */
public class Notify_LikeActivity extends AppCompatActivity {

/**
 * Glide options for the main activity and cover images: they centre-crop and show placeholder1
 * both while loading and on failure. The high priority only affects how Glide orders its own
 * loads.
 */
RequestOptions imageOptions = new RequestOptions().centerCrop().error(R.drawable.placeholder1).placeholder(R.drawable.placeholder1).priority(Priority.HIGH);
    /**
     * The same placeholder and priority without cropping. It is used where the whole picture
     * should stay visible: card images, backgrounds, logos, the quiz images and the exercise image
     * strip.
     */
    RequestOptions defaultOptions = new RequestOptions().error(R.drawable.placeholder1).placeholder(R.drawable.placeholder1).priority(Priority.HIGH);
    RequestOptions musicOptions = new RequestOptions().error(R.drawable.music_placeholder).placeholder(R.drawable.music_placeholder).priority(Priority.HIGH);
    /**
     * Set to this at the top of onCreate. Glide, the intents, resource lookups and both request
     * builders read it, so nothing that uses it may run before onCreate.
     */
    Context context;
    LinearLayout videoContainer, commentLayout, likeLayout, dateLayout, imageLayout, distanceLayout, avgSpeedLayout, elapsedLayout, dayLayout, quizResultLayout, plankImages;
    /**
     * riderId comes from preferences, with an empty default when no rider is stored. activityId
     * starts as the intent extra and is replaced by the server's own id in most reply branches.
     * category decides whether likes or comments are shown and parsed.
     */
    String riderId, activityId, category;
    TextView activityName, leagueName, riderName, rideDate, rideDistance, likeCount;
    ImageView coverImage, playButton, fotolityImage, starsImage, quizBackground, meterImage, leagueIcon, vsLogo, carromBackground;
    RecyclerView likeList, commentList;
    LikeAdapter likeAdapter;
    Typeface openSansFont, josefinFont, displayFont, cuprumFont;
    TextView name, videoTitle, videoDate, distanceValue, speedValue, elapsedTimeValue, avgSpeedUnit, distanceTag, distanceUnit, avgSpeedTag, elapsedTimeLabel, histogramDay, histogramDate, carromChallengeName, carromRound, carromMatchDate, carromRoundResult, player1Name, player1Score, player2Name, player2Score, carromResult, upcomingText, quizLeagueName, testsTaken,percentage,thisTime,lifeTime,quizMainText,quizDesc,quizName;
    ImageView histogramImage;
    LinearLayout middleDataLayout,carromUpcomingLayout;
    CardView starsCard, card;
    /**
     * videoUrl starts empty, so the play button does nothing until the reply fills it. fromSource
     * stays empty when the intent has no activityMode extra. In that case no mode branch in
     * onCreate matches, and loadDetails takes its last, exercise-style branch.
     */
    String videoUrl = "", fromSource = "",audioUrl="";
    CircleImageView profileImage, sendCardUser, player1Image, player2Image;
    TextView commentCount, date,musicUsername,musicLeagueName,musicName,musicDate,qualityText;
    FloatingActionButton commentFab;
    RelativeLayout videoLayout, carromLayout, quizCard,sendCardLayout,musicLayout;
    /**
     * Filled only in the last reply branch. There it picks between the histogram layout and the
     * image handling that follows the activityMode checks.
     */
    String timelineCardType;
    ImageView sendCardImage,musicLogo,musicProfile,musicBackground,playIcon;

    /**
     * The toolbar's up arrow closes this screen. The superclass result is still returned, so the
     * navigation is reported as handled in the usual way.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    /**
     * The superclass finishes this activity first. Home is then started with CLEAR_TOP, so an
     * existing home instance in the task is brought forward and the activities above it are
     * cleared, rather than a second copy being stacked.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(context, HomeScreenV2.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * The order of steps matters here. The layout must be inflated before any findViewById, the
     * extras must be read before the visibility switch, and the mode and category must be set
     * before loadDetails, because its request parameters and reply parsing both read them.
     */
    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify__like);
        context = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so the action bar exists here. The
        // title is hidden because the cards below carry the names.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        commentFab = (FloatingActionButton) findViewById(R.id.float_message);
        imageLayout = (LinearLayout) findViewById(R.id.ll_image);
        commentList =  (RecyclerView) findViewById(R.id.cmnt_recycler);
        // The four fonts are read from the app's assets once per screen. Later branches only
        // assign them to views.
        displayFont = Typeface.createFromAsset(context.getAssets(), "fonts/AllerDisplay.ttf");
        josefinFont = Typeface.createFromAsset(context.getAssets(), "fonts/JosefinSans-Regular.ttf");
        openSansFont = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Semibold.ttf");
        cuprumFont = Typeface.createFromAsset(context.getAssets(), "fonts/Cuprum_Regular.ttf");
        sendCardLayout = (RelativeLayout) findViewById(R.id.rl_sendcard);
        sendCardImage = (ImageView) findViewById(R.id.img_sendcard);
        sendCardUser = (CircleImageView) findViewById(R.id.iv_user_sendcard);
        qualityText = (TextView) findViewById(R.id.tv_guality);
        musicLayout = (RelativeLayout) findViewById(R.id.rl_music_layout);
        musicProfile = (ImageView) findViewById(R.id.iv_music_profile);
        musicUsername = (TextView) findViewById(R.id.tv_music_username);
        musicLeagueName = (TextView) findViewById(R.id.tv_music_league_name);
        musicDate = (TextView) findViewById(R.id.tv_music_date);
        musicName = (TextView) findViewById(R.id.tv_music_name);
        musicLogo = (ImageView) findViewById(R.id.iv_music_logo);
        musicBackground = (ImageView) findViewById(R.id.iv_music_background);
        playIcon = (ImageView) findViewById(R.id.iv_play);
        // Only these two music labels get their fonts up front. The carrom and quiz views get
        // theirs inside the reply branches that show them.
        musicName.setTypeface(displayFont);
        musicLeagueName.setTypeface(josefinFont);
        coverImage = (ImageView) findViewById(R.id.iv_cover);
        playButton = (ImageView) findViewById(R.id.playbutton);
        videoContainer = (LinearLayout) findViewById(R.id.ll_videoLayout);
        name = (TextView) findViewById(R.id.tv_name);
        videoTitle = (TextView) findViewById(R.id.tv_videotitle);
        videoDate = (TextView) findViewById(R.id.tv_videodate);
        profileImage = (CircleImageView) findViewById(R.id.iv_profile);
        videoLayout = (RelativeLayout) findViewById(R.id.rl_video);
        fotolityImage = (ImageView) findViewById(R.id.fotolity_image);
        carromLayout = (RelativeLayout) findViewById(R.id.carrom_layout);
        carromBackground = (ImageView) findViewById(R.id.iv_carrom_back);
        carromUpcomingLayout = (LinearLayout) findViewById(R.id.ll_carrom_upcoming);
        carromChallengeName = (TextView) findViewById(R.id.tv_carrom_challenge_name);
        carromRound = (TextView) findViewById(R.id.tv_carrom_round);
        carromMatchDate = (TextView) findViewById(R.id.tv_carrom_matchdate);
        carromRoundResult = (TextView) findViewById(R.id.tv_carrom_round_result);
        player1Name = (TextView) findViewById(R.id.tv_carrom_player1name);
        player1Score = (TextView) findViewById(R.id.tv_carrom_player1score);
        player2Name = (TextView) findViewById(R.id.tv_carrom_player2name);
        player2Score = (TextView) findViewById(R.id.tv_carrom_player2score);
        carromResult = (TextView) findViewById(R.id.tv_carrom_result);
        player1Image = (CircleImageView) findViewById(R.id.iv_carrom_player1);
        player2Image = (CircleImageView) findViewById(R.id.iv_carrom_player2);
        upcomingText = (TextView) findViewById(R.id.tv_upcoming);
        vsLogo = (ImageView) findViewById(R.id.carrom_vs);
        activityName = (TextView) findViewById(R.id.tv_act_name);
        leagueName = (TextView) findViewById(R.id.tv_league_name);
        riderName = (TextView) findViewById(R.id.tv_rider_name);
        rideDate = (TextView) findViewById(R.id.tv_ride_date);
        rideDistance = (TextView) findViewById(R.id.tv_ride_distance);
        likeCount = (TextView) findViewById(R.id.tv_shab_count);
        distanceValue = (TextView) findViewById(R.id.distanceValue);
        speedValue = (TextView) findViewById(R.id.tv_speedvalue);
        elapsedTimeValue = (TextView) findViewById(R.id.eltime);
        date = (TextView) findViewById(R.id.tv_date);
        distanceTag = (TextView) findViewById(R.id.tv_distance_tag);
        distanceUnit = (TextView) findViewById(R.id.tv_distnace_unit);
        avgSpeedTag = (TextView) findViewById(R.id.tv_avgspd_tag);
        avgSpeedUnit = (TextView) findViewById(R.id.tv_avgspd_unit);
        distanceLayout = (LinearLayout) findViewById(R.id.ll_distance);
        avgSpeedLayout = (LinearLayout) findViewById(R.id.ll_avg_speed);
        elapsedLayout = (LinearLayout) findViewById(R.id.ll_el_time);
        plankImages = (LinearLayout) findViewById(R.id.ll_images_plank);
        likeList = (RecyclerView) findViewById(R.id.recycle_like);
        commentCount = (TextView) findViewById(R.id.tv_commnet_count);
        likeLayout = (LinearLayout) findViewById(R.id.ll_like);
        commentLayout = (LinearLayout) findViewById(R.id.ll_cmnt);
        elapsedTimeLabel = (TextView) findViewById(R.id.tv_elapse_time);
        histogramImage=(ImageView)findViewById(R.id.iv_histrogram);
        middleDataLayout =(LinearLayout) findViewById(R.id.ll_middle_data);
        starsImage =(ImageView)findViewById(R.id.ivstarsmonth);
        card =(CardView)findViewById(R.id.cardview);
        starsCard =(CardView)findViewById(R.id.card_starsofmonth);
        dayLayout=(LinearLayout)findViewById(R.id.ll_day);
        dateLayout =(LinearLayout)findViewById(R.id.ll_date);
        histogramDay=(TextView)findViewById(R.id.histro_day);
        histogramDate=(TextView)findViewById(R.id.histro_date);
        // Both lists need a vertical layout manager before any adapter is attached. Otherwise the
        // adapters set in the reply callbacks would lay out no rows.
        likeList.setLayoutManager(new LinearLayoutManager(context));
        commentList.setLayoutManager(new LinearLayoutManager(context));
        quizCard = (RelativeLayout) findViewById(R.id.ll_quizcard);
        quizLeagueName =(TextView) findViewById(R.id.tv_leaguename);
        testsTaken =(TextView) findViewById(R.id.tv_tests);
        percentage =(TextView) findViewById(R.id.tv_percentage);
        thisTime =(TextView) findViewById(R.id.tv_thistime);
        lifeTime =(TextView) findViewById(R.id.tv_lifetime);
        quizMainText =(TextView) findViewById(R.id.tv_maintext);
        quizBackground = (ImageView) findViewById(R.id.iv_quizback);
        meterImage = (ImageView) findViewById(R.id.iv_meter);
        leagueIcon = (ImageView) findViewById(R.id.iv_leagueicon);
        quizResultLayout=(LinearLayout) findViewById(R.id.ll_quizresult);
        quizName=(TextView) findViewById(R.id.tv_quizname);
        quizDesc=(TextView) findViewById(R.id.tv_quizdesc);
        // An empty rider id is sent as is when preferences hold none.
        riderId = PrefsHelper.getString("riderID", "", context);
        Intent intent = getIntent();
        // Callers are expected to pass both extras. category is compared below without a check,
        // and activityId is sent with the details request.
        activityId = intent.getStringExtra("activityID");
        category = intent.getStringExtra("category");
        // Only a present, non-null mode replaces the empty default, so fromSource is never null
        // when it is logged and compared below.
        if (intent.hasExtra("activityMode") && intent.getStringExtra("activityMode") != null) {
            fromSource = intent.getStringExtra("activityMode");
        }
        Log.d("activityMode", fromSource);
        // Word-game results reuse the stars card and the three-column stats row. The distance,
        // speed and elapsed columns are relabelled to words played, points and success rate, and
        // their unit labels are hidden. The reply later fills wordsPlayed, points and successRate
        // into those same columns.
        if(fromSource.equalsIgnoreCase("wridlResult") || fromSource.equalsIgnoreCase("wordGames")){
            starsCard.setVisibility(View.VISIBLE);
            middleDataLayout.setVisibility(View.VISIBLE);
            videoContainer.setVisibility(View.GONE);
            card.setVisibility(View.GONE);
            carromLayout.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
            sendCardLayout.setVisibility(View.GONE);
            distanceTag.setText("Words Played");
            distanceUnit.setVisibility(View.GONE);
            avgSpeedTag.setText("Points");
            avgSpeedUnit.setVisibility(View.GONE);
            elapsedTimeLabel.setText("Success Rate");

        }else if (fromSource.equalsIgnoreCase("sendaCard")) {
            videoContainer.setVisibility(View.VISIBLE);
            card.setVisibility(View.GONE);
            starsCard.setVisibility(View.GONE);
            carromLayout.setVisibility(View.GONE);
            middleDataLayout.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
            sendCardLayout.setVisibility(View.VISIBLE);

        } else if (fromSource.equalsIgnoreCase("videoFeed")) {
            videoContainer.setVisibility(View.VISIBLE);
            card.setVisibility(View.GONE);
            starsCard.setVisibility(View.GONE);
            starsCard.setVisibility(View.GONE);
            carromLayout.setVisibility(View.GONE);
            middleDataLayout.setVisibility(View.GONE);
        } else if (fromSource.equalsIgnoreCase("audioFeed")) {
            videoContainer.setVisibility(View.GONE);
            card.setVisibility(View.GONE);
            starsCard.setVisibility(View.GONE);
            starsCard.setVisibility(View.GONE);
            carromLayout.setVisibility(View.GONE);
            middleDataLayout.setVisibility(View.GONE);
            musicLayout.setVisibility(View.VISIBLE);
        } else if (fromSource.equalsIgnoreCase("fotolity")) {
            videoContainer.setVisibility(View.VISIBLE);
            card.setVisibility(View.GONE);
            starsCard.setVisibility(View.GONE);
            starsCard.setVisibility(View.GONE);
            carromLayout.setVisibility(View.GONE);
            middleDataLayout.setVisibility(View.GONE);
            fotolityImage.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.GONE);
        }
        // The category picks one of two lists. "shabhash" shows the likers and hides the comment
        // button; any other value shows the comment list and a button to add comments. The reply
        // parser uses the same test to decide which array to read.
        if (category.equalsIgnoreCase("shabhash")) {
            likeLayout.setVisibility(View.VISIBLE);
            commentFab.setVisibility(View.GONE);
        } else {
            commentLayout.setVisibility(View.VISIBLE);
            commentFab.setVisibility(View.VISIBLE);
        }
        // The request is queued here, and its reply is delivered later on the main thread. The
        // listeners registered below are therefore in place before any reply is handled.
        loadDetails();
        // The ids are read when the button is tapped. A tap before the reply arrives sends the
        // intent's activityId and an empty challengeId.
        commentFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CommentActivity.class);
                intent.putExtra("activityID", activityId);
                intent.putExtra("challengeID", challengeId);
                startActivity(intent);
            }
        });
        // Nothing happens while videoUrl is empty. Otherwise a view is recorded with category
        // "views", the current activityId and an empty title, and the player is opened with the
        // URL. The view request runs independently of the player.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoUrl != null && !videoUrl.isEmpty()) {
                    new RecordViewTask().execute("views", activityId, "");
                    Intent videoIntent = new Intent(context, VideoPlayer.class);
                    videoIntent.putExtra("videourl", videoUrl);
                    startActivity(videoIntent);
                }
            }
        });
    }

    /**
     * Empty until the reply supplies an eventID or challengeID. It is read by the comment button
     * and by recordView.
     */
    String challengeId = "";

    /**
     * Without a network it only shows the network error. With one, it shows a blocking progress
     * dialog and posts the rider, activity and mode. The reply is then parsed in one of three
     * ways, chosen by fromSource: feed posts, cards and word games, or everything else. The dialog
     * is dismissed once parsing finishes or fails, and also when the request itself fails.
     */
    private void loadDetails() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            // The dialog is final so both the success and error callbacks can dismiss it.
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            // All parsing sits inside one try block. A missing key or a wrong type stops the
            // filling at that point, but the dialog is still dismissed below.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.NOTIFY_DETAILS_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.d("Responsefrom", "" + response);
                        JSONObject jsonObject = new JSONObject(response);
                        // Feed posts report success in "resultStatus", all other cards in "status"
                        if (fromSource.equalsIgnoreCase("videoFeed") || fromSource.equalsIgnoreCase("audioFeed") || fromSource.equalsIgnoreCase("fotolity")) {
                            if (jsonObject.getString("resultStatus").trim().equalsIgnoreCase("true")) {
                                JSONObject resultData = jsonObject.getJSONObject("resultData");
                                String profilePicUrl = resultData.getString("profilePic").trim();
                                String name = resultData.getString("fullName").trim();
                                String leagueName = "";
                                // eventname and eventID may be null. leagueName then stays empty,
                                // and challengeId keeps its earlier value, which is empty on first
                                // load.
                                if (!resultData.isNull("eventname")) {
                                    leagueName = resultData.getString("eventname").trim();
                                }
                                if (!resultData.isNull("eventID")) {
                                    challengeId = resultData.getString("eventID").trim();
                                }
                                String date = resultData.getString("date").trim();
                                // These are the server's counters. In the comment category the
                                // comment count is replaced further down by the length of the
                                // returned comments array.
                                likeCount.setText(resultData.getString("likesCount").trim());
                                commentCount.setText(resultData.getString("commentCount").trim());
                                // The video branch replaces activityId with videoID. The play
                                // button then records the view against that id.
                                if (fromSource.equalsIgnoreCase("videoFeed")) {
                                    Glide.with(context).load(profilePicUrl).apply(ImageOptions.profileOptions).into(profileImage);
                                    // The field is qualified with the outer class because the
                                    // local variable name shadows the name TextView.
                                    Notify_LikeActivity.this.name.setText(name);
                                    videoTitle.setText(leagueName);
                                    activityId = resultData.getString("videoID").trim();
                                    videoDate.setText(date);
                                    Glide.with(context).load(resultData.getString("coverPhotoURL").trim()).apply(imageOptions).into(Notify_LikeActivity.this.coverImage);
                                    videoUrl = resultData.getString("videoURL").trim();
                                } else if (!fromSource.equalsIgnoreCase("fotolity")) {
                                    Glide.with(context).load(profilePicUrl).apply(ImageOptions.profileOptions).into(musicProfile);
                                    musicUsername.setText(name);
                                    musicLeagueName.setText(leagueName);
                                    musicDate.setText(date);
                                    audioUrl = resultData.getString("audioURL").trim();
                                    activityId = resultData.getString("audioID").trim();
                                    // The title is final so the play listener can capture it.
                                    // audioUrl is a field, so the listener reads its value at tap
                                    // time.
                                    final String audioTitle = resultData.getString("audioTitle").trim();
                                    musicName.setText(audioTitle);
                                    Glide.with(context).load(resultData.getString("backgroundImage").trim()).apply(defaultOptions).into(musicBackground);
                                    Glide.with(context).load(resultData.getString("leagueLogo").trim()).apply(defaultOptions).into(musicLogo);
                                    playIcon.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent audioIntent = new Intent(context, MusicPlayer.class);
                                            audioIntent.putExtra("name", name);
                                            audioIntent.putExtra("title", audioTitle);
                                            audioIntent.putExtra("audiourl", audioUrl);
                                            startActivity(audioIntent);
                                        }
                                    });
                                } else {
                                    Glide.with(context).load(profilePicUrl).apply(ImageOptions.profileOptions).into(profileImage);
                                    Notify_LikeActivity.this.name.setText(name);
                                    videoTitle.setText(leagueName);
                                    activityId = resultData.getString("imageID").trim();
                                    videoDate.setText(date);
                                    Glide.with(context).load(resultData.getString("imageURL").trim()).into(fotolityImage);
                                    videoUrl = resultData.getString("imageURL").trim();
                                }
                                // Each liker becomes a ContactProfile. The list is then reversed
                                // before display, so likes returned as A, B, C are shown as C, B,
                                // A.
                                if (category.equalsIgnoreCase("shabhash")) {
                                    List<ContactProfile> profileList = new ArrayList<ContactProfile>();
                                    // For feed posts the likes array sits at the top level of the
                                    // reply, beside resultData, not inside it. If the key is
                                    // missing, the outer catch stops here and no adapter is set.
                                    JSONArray likesData = jsonObject.getJSONArray("likesData");
                                    for (int i = 0; i < likesData.length(); i++) {
                                        JSONObject likes = likesData.getJSONObject(i);
                                        ContactProfile contactProfile = new ContactProfile();
                                        contactProfile.setName(likes.getString("name").trim());
                                        // Feed likes use the key riderID, while the card and
                                        // exercise branches read rider_id.
                                        contactProfile.setRiderId(likes.getString("riderID").trim());
                                        contactProfile.setLcMember(likes.getString("lcmember").trim());
                                        contactProfile.setFollowing(likes.getString("following").trim());
                                        contactProfile.setRequestSent(likes.getString("requestsent").trim());
                                        // A missing or null "mobileNumber" falls back to an empty
                                        // number.
                                        if (!likes.isNull("mobileNumber")) {
                                            contactProfile.setMobileNumber(likes.getString("mobileNumber").trim());
                                        } else {
                                            contactProfile.setMobileNumber("");
                                        }
                                        contactProfile.setStatus(likes.getString("status").trim());
                                        profileList.add(contactProfile);
                                    }
                                    Collections.reverse(profileList);
                                    likeAdapter = new LikeAdapter(context, profileList);
                                    likeList.setAdapter(likeAdapter);
                                } else {
                                    // Comments keep the server's order. Unlike the likes, every
                                    // comment must carry a mobileNumber.
                                    List<ActivityModel> comments = new ArrayList<>();
                                    JSONArray commentArray = jsonObject.getJSONArray("commentsData");
                                    // The displayed count is the number of comments in the array.
                                    // It overwrites the commentCount field read above.
                                    commentCount.setText(String.valueOf(commentArray.length()));
                                    for (int i = 0; i < commentArray.length(); i++) {
                                        JSONObject commentObject = commentArray.getJSONObject(i);
                                        ActivityModel comment = new ActivityModel();
                                        comment.setName(commentObject.getString("name").trim());
                                        comment.setRiderId(commentObject.getString("rider_id").trim());
                                        comment.setComment(commentObject.getString("comment").trim());
                                        comment.setMobileNumber(commentObject.getString("mobileNumber").trim());
                                        comment.setMentions(commentObject.getString("taggedNames").trim());
                                        comments.add(comment);
                                    }
                                    CommentAdapter commentAdapter = new CommentAdapter(context, comments);
                                    commentList.setAdapter(commentAdapter);
                                }
                            }
                        }else if (fromSource.equalsIgnoreCase("sendaCard") || fromSource.equalsIgnoreCase("wridlResult") || fromSource.equalsIgnoreCase("wordGames")) {
                            if (jsonObject.getString("status").trim().equalsIgnoreCase("true")) {
                                JSONObject resultData = jsonObject.getJSONObject("resultData");
                                // Only the first entry of activityImages is loaded, and an empty
                                // array stops parsing here. The quality text is rendered from HTML
                                // markup, and activityId becomes the server's activityID.
                                if(fromSource.equalsIgnoreCase("sendaCard")){
                                    name.setText(resultData.getString("name").trim());
                                    videoTitle.setText(resultData.getString("challengeName").trim());
                                    videoDate.setText(resultData.getString("rideDate").trim()+" "+resultData.getString("rideTime").trim());
                                    likeCount.setText(resultData.getString("likeCount").trim());
                                    JSONArray activityImages = resultData.getJSONArray("activityImages");
                                    Glide.with(context).load(activityImages.get(0)).apply(defaultOptions).into(sendCardImage);
                                    Glide.with(context).load(resultData.getString("profileUrl")).apply(ImageOptions.profileOptions).into(sendCardUser);
                                    qualityText.setText(Html.fromHtml(resultData.getString("quality")));
                                    activityId = resultData.getString("activityID");
                                    // The logo is optional. When the key is absent, the profile
                                    // view keeps its layout image.
                                    if(resultData.has("companyLogo")) {
                                        Glide.with(context).load(resultData.getString("companyLogo").trim()).apply(ImageOptions.profileOptions).into(profileImage);
                                    }
                                } else {

                                    // Fills the three relabelled columns. Words played goes in the
                                    // distance slot, points in the speed slot and success rate in
                                    // the elapsed slot, with the first activity image on the stars
                                    // card.
                                    JSONArray activityImages = resultData.getJSONArray("activityImages");
                                    Glide.with(context).load(activityImages.get(0)).apply(defaultOptions).into(starsImage);
                                    activityName.setText(resultData.getString("challengeName").trim());
                                    date.setText(resultData.getString("rideDate").trim()+" "+resultData.getString("rideTime").trim());
                                    distanceValue.setText(resultData.getString("wordsPlayed").trim());
                                    speedValue.setText(resultData.getString("points").trim());
                                    elapsedTimeValue.setText(resultData.getString("successRate").trim());
                                    activityId = resultData.getString("activityID");
                                    likeCount.setText(resultData.getString("likeCount").trim());
                                }
                                // When likesData is absent, no adapter is attached and the like
                                // list stays empty.
                                if (category.equalsIgnoreCase("shabhash")) {
                                    List<ContactProfile> profileList = new ArrayList<ContactProfile>();
                                    if (resultData.has("likesData")){
                                        JSONArray likesData = resultData.getJSONArray("likesData");
                                        for (int i = 0; i < likesData.length(); i++) {
                                            JSONObject likes = likesData.getJSONObject(i);
                                            ContactProfile contactProfile = new ContactProfile();
                                            contactProfile.setName(likes.getString("name").trim());
                                            contactProfile.setRiderId(likes.getString("rider_id").trim());
                                            contactProfile.setLcMember(likes.getString("lcmember").trim());
                                            contactProfile.setFollowing(likes.getString("following").trim());
                                            contactProfile.setRequestSent(likes.getString("requestsent").trim());
                                            if (!likes.isNull("mobileNumber")) {
                                                contactProfile.setMobileNumber(likes.getString("mobileNumber").trim());
                                            } else {
                                                contactProfile.setMobileNumber("");
                                            }
                                            contactProfile.setStatus(likes.getString("status").trim());
                                            profileList.add(contactProfile);
                                        }
                                        Collections.reverse(profileList);
                                        likeAdapter = new LikeAdapter(context, profileList);
                                        likeList.setAdapter(likeAdapter);
                                    }
                                } else {
                                    // Without commentsData, both the comment list and its count
                                    // keep their layout state.
                                    List<ActivityModel> comments = new ArrayList<>();
                                    if (resultData.has("commentsData")) {
                                        JSONArray commentArray = resultData.getJSONArray("commentsData");
                                        commentCount.setText(String.valueOf(commentArray.length()));
                                        for (int i = 0; i < commentArray.length(); i++) {
                                            JSONObject commentObject = commentArray.getJSONObject(i);
                                            ActivityModel comment = new ActivityModel();
                                            comment.setName(commentObject.getString("name").trim());
                                            comment.setRiderId(commentObject.getString("rider_id").trim());
                                            comment.setComment(commentObject.getString("comment").trim());
                                            comment.setMobileNumber(commentObject.getString("mobileNumber").trim());
                                            comment.setMentions(commentObject.getString("taggedNames").trim());
                                            comments.add(comment);
                                        }
                                        CommentAdapter commentAdapter = new CommentAdapter(context, comments);
                                        commentList.setAdapter(commentAdapter);
                                    }
                                }
                            }
                        }else {
                            if (jsonObject.getString("status").trim().equalsIgnoreCase("true")) {
                                JSONObject resultStatus = jsonObject.getJSONObject("resultStatus");
                                challengeId = resultStatus.getString("challengeID").trim();
                                activityName.setText(resultStatus.getString("activityName").trim());
                                leagueName.setText(resultStatus.getString("challengeName").trim());
                                likeCount.setText(resultStatus.getString("likeCount").trim());
                                // The chain below is checked in order and the first match wins.
                                // The histogram layout is therefore used only when activityMode
                                // matches none of the earlier modes.
                                final String activityMode = resultStatus.getString("activityMode").trim();
                                timelineCardType = resultStatus.getString("timelineCardType").trim();
                                String rideDate=resultStatus.getString("rideDate").trim();
                                date.setText(rideDate);
                                Log.d("Mynotifydata", activityMode + "," + category);
                                // Repetition exercises turn the distance column into pace, with a
                                // per-rep or per-set unit. The speed column shows the sets count,
                                // labelled Push-Ups or Sets, with no unit.
                                if (activityMode.equalsIgnoreCase("Push-Ups") || activityMode.equalsIgnoreCase("Surya Namaskar")) {
                                    distanceTag.setText("Pace");
                                    if (activityMode.equalsIgnoreCase("Push-Ups")) {
                                        distanceUnit.setText("SEC/PUSHUP");
                                        avgSpeedTag.setText("Push-Ups");
                                    } else {
                                        distanceUnit.setText("SEC/SET");
                                        avgSpeedTag.setText("Sets");
                                    }
                                    avgSpeedUnit.setVisibility(View.GONE);
                                    distanceValue.setText(resultStatus.getString("pace").trim());
                                    speedValue.setText(resultStatus.getString("sets").trim());
                                    elapsedTimeValue.setText(resultStatus.getString("elapsedTime").trim());
                                } else if (activityMode.equalsIgnoreCase("Steps")) {
                                    avgSpeedTag.setText("Steps");
                                    avgSpeedUnit.setVisibility(View.GONE);
                                    distanceValue.setText(resultStatus.getString("distance").trim());
                                    speedValue.setText(resultStatus.getString("pedSteps").trim());
                                    elapsedTimeValue.setText(resultStatus.getString("elapsedTime").trim());
                                } else if (activityMode.equalsIgnoreCase("Stair Climbing")) {
                                    starsCard.setVisibility(View.VISIBLE);
                                    card.setVisibility(View.GONE);
                                    distanceTag.setText("Steps");
                                    distanceUnit.setText("");
                                    avgSpeedTag.setText("Step Rate");
                                    avgSpeedUnit.setText("Steps/Min");
                                    distanceValue.setText(resultStatus.getString("distance").trim());
                                    speedValue.setText(resultStatus.getString("avgspeed").trim());
                                    elapsedTimeValue.setText(resultStatus.getString("elapsedTime").trim());
                                } else if (activityMode.contains("Plank") || activityMode.contains("Squat") || activityMode.equalsIgnoreCase("Rubik's Cube")) {
                                    distanceLayout.setVisibility(View.GONE);
                                    avgSpeedLayout.setVisibility(View.GONE);
                                    elapsedTimeValue.setText(resultStatus.getString("elapsedTime").trim());
                                }else if(activityMode.equalsIgnoreCase("Starsofmonth")){
                                    card.setVisibility(View.GONE);
                                    starsCard.setVisibility(View.VISIBLE);
                                    middleDataLayout.setVisibility(View.GONE);
                                }else if(activityMode.equalsIgnoreCase("quizResult")){
                                    card.setVisibility(View.GONE);
                                    starsCard.setVisibility(View.VISIBLE);
                                    middleDataLayout.setVisibility(View.GONE);
                                    quizResultLayout.setVisibility(View.VISIBLE);
                                }
                                else if (timelineCardType.equalsIgnoreCase("histogram")) {
                                    avgSpeedLayout.setVisibility(View.GONE);
                                    elapsedLayout.setVisibility(View.GONE);
                                    dayLayout.setVisibility(View.VISIBLE);
                                    dateLayout.setVisibility(View.VISIBLE);
                                    histogramDay.setVisibility(View.VISIBLE);
                                    histogramDate.setVisibility(View.VISIBLE);
                                    SimpleDateFormat postFormater = new SimpleDateFormat("dd-MMM-yy", Locale.ENGLISH);
                                    try {
                                        Date getdate = postFormater.parse(rideDate);
                                        String dayOfTheWeek = new SimpleDateFormat("EEEE").format(getdate);
                                        histogramDay.setText(dayOfTheWeek);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    histogramDate.setText(rideDate);
                                    distanceValue.setText(resultStatus.getString("distance").trim());
                                } else if(activityMode.equalsIgnoreCase("Quiz")){
                                    quizCard.setVisibility(View.VISIBLE);
                                    card.setVisibility(View.GONE);
                                    starsCard.setVisibility(View.GONE);
                                    middleDataLayout.setVisibility(View.GONE);
                                    quizLeagueName.setTypeface(cuprumFont);
                                    testsTaken.setTypeface(cuprumFont);
                                    percentage.setTypeface(cuprumFont);
                                    thisTime.setTypeface(cuprumFont);
                                    lifeTime.setTypeface(cuprumFont);
                                    quizMainText.setTypeface(cuprumFont);
                                    String activityImage = resultStatus.getString("activityImage").trim();
                                    String[] listOfImages = activityImage.split(",");
                                    List<String> imgList = new ArrayList<>(Arrays.asList(listOfImages));
                                    for (int i = 0; i < imgList.size(); i++) {
                                        if (i == 0) {
                                            Glide.with(context).load(imgList.get(i)).apply(defaultOptions).into(quizBackground);
                                        } else if (i == 1) {
                                            Glide.with(context).load(imgList.get(i)).into(leagueIcon);
                                        } else if (i == 2) {
                                            Glide.with(context).load(imgList.get(i)).into(meterImage);
                                        }
                                    }
                                    quizLeagueName.setText(resultStatus.getString("challengeName").trim());
                                    quizMainText.setText(resultStatus.getString("matchResult").trim());
                                    testsTaken.setText("Tests taken so far: "+resultStatus.getString("myScore").trim());
                                    percentage.setText(resultStatus.getString("pace").trim()+"%");
                                    thisTime.setText("This test: "+resultStatus.getString("oppScore").trim()+"%");
                                    lifeTime.setText("Full Module: "+resultStatus.getString("sets").trim()+"%");
                                } else if (activityMode.equalsIgnoreCase("Ashta Chamma")) {
                                    carromLayout.setVisibility(View.VISIBLE);
                                    card.setVisibility(View.GONE);
                                    starsCard.setVisibility(View.GONE);
                                    middleDataLayout.setVisibility(View.GONE);
                                    Glide.with(context).load(resultStatus.getString("backgroundImage").trim()).apply(defaultOptions).into(carromBackground);
                                    carromMatchDate.setText(resultStatus.getString("rideDate").trim());
                                    carromChallengeName.setText(resultStatus.getString("challengeName").trim());
                                    Glide.with(context).load(resultStatus.getString("profileUrl").trim()).apply(ImageOptions.profileOptions).into(player1Image);
                                    Glide.with(context).load(resultStatus.getString("oppprofileUrl").trim()).apply(ImageOptions.profileOptions).into(player2Image);
                                    carromChallengeName.setTypeface(displayFont);
                                    carromMatchDate.setTypeface(josefinFont);
                                    player1Name.setTypeface(josefinFont);
                                    player2Name.setTypeface(josefinFont);
                                    carromResult.setTypeface(josefinFont);
                                    player1Score.setTypeface(josefinFont);
                                    player2Score.setTypeface(josefinFont);
                                    carromChallengeName.setTextColor(context.getResources().getColor(R.color.black));
                                    carromMatchDate.setTextColor(context.getResources().getColor(R.color.black));
                                    player1Name.setTextColor(context.getResources().getColor(R.color.black));
                                    player2Name.setTextColor(context.getResources().getColor(R.color.black));
                                    carromResult.setTextColor(context.getResources().getColor(R.color.black));
                                    player1Score.setTextColor(context.getResources().getColor(R.color.black));
                                    player2Score.setTextColor(context.getResources().getColor(R.color.black));
                                    carromResult.setTextColor(context.getResources().getColor(R.color.black));
                                    String moves = resultStatus.getString("moves").trim();
                                    String goals = resultStatus.getString("goals").trim();
                                    // Both "moves" and "goals" normally hold a dash between two
                                    // parts, as in "12-9". Without a dash, the second part is
                                    // left empty.
                                    String[] moveValues = moves.split("-");
                                    // For moves "12-9" and goals "3-1", player 1 shows "(12-3)"
                                    // and player 2 shows "(9-1)". With moves "12" and the same
                                    // goals, player 2 gets "(-1)".
                                    String moveFirst = moveValues[0];
                                    String moveSecond = moveValues.length > 1 ? moveValues[1] : "";
                                    String[] goalValues = goals.split("-");
                                    String goalFirst = goalValues[0];
                                    String goalSecond = goalValues.length > 1 ? goalValues[1] : "";
                                    String player1result = "(" + moveFirst + "-" + goalFirst + ")";
                                    String player2result = "(" + moveSecond + "-" + goalSecond + ")";
                                    if (player1result.isEmpty()) {
                                        player1result = "0";
                                    }
                                    if (player2result.isEmpty()) {
                                        player2result = "0";
                                    }
                                    player1Score.setText(player1result);
                                    player2Score.setText(player2result);
                                    player1Name.setText(resultStatus.getString("riderName").trim());
                                    player2Name.setText(resultStatus.getString("oppname").trim());
                                    // An empty match result hides the result label; any other
                                    // value is shown.
                                    if (resultStatus.getString("matchResult").trim().equals("")) {
                                        carromResult.setVisibility(View.GONE);
                                    } else {
                                        carromResult.setVisibility(View.VISIBLE);
                                        carromResult.setText(resultStatus.getString("matchResult").trim());
                                    }
                                } else if(activityMode.equalsIgnoreCase("Chess")){
                                    card.setVisibility(View.GONE);
                                    carromLayout.setVisibility(View.VISIBLE);
                                    carromUpcomingLayout.setVisibility(View.GONE);
                                    starsCard.setVisibility(View.GONE);
                                    middleDataLayout.setVisibility(View.GONE);
                                    Glide.with(context).load(resultStatus.getString("backgroundImage")).apply(defaultOptions).into(carromBackground);
                                    carromChallengeName.setTypeface(displayFont);
                                    carromMatchDate.setTypeface(josefinFont);
                                    player1Name.setTypeface(josefinFont);
                                    player2Name.setTypeface(josefinFont);
                                    carromResult.setTypeface(josefinFont);
                                    player1Score.setTypeface(josefinFont);
                                    player2Score.setTypeface(josefinFont);
                                    upcomingText.setTypeface(josefinFont);
                                    carromChallengeName.setTextColor(context.getResources().getColor(R.color.black));
                                    carromMatchDate.setTextColor(context.getResources().getColor(R.color.black));
                                    player1Name.setTextColor(context.getResources().getColor(R.color.black));
                                    player2Name.setTextColor(context.getResources().getColor(R.color.black));
                                    carromResult.setTextColor(context.getResources().getColor(R.color.black));
                                    player1Score.setTextColor(context.getResources().getColor(R.color.black));
                                    player2Score.setTextColor(context.getResources().getColor(R.color.black));
                                    carromResult.setTextColor(context.getResources().getColor(R.color.black));
                                    upcomingText.setTextColor(context.getResources().getColor(R.color.black));
                                    vsLogo.setImageDrawable(context.getResources().getDrawable(R.drawable.vslogo));
                                    carromChallengeName.setText(resultStatus.getString("challengeName"));
                                    carromMatchDate.setText(resultStatus.getString("rideDate")+", "+resultStatus.getString("rideTime"));
                                    player1Name.setText(resultStatus.getString("riderName").trim());
                                    player2Name.setText(resultStatus.getString("oppname").trim());
                                    carromUpcomingLayout.setVisibility(View.GONE);
                                    carromRound.setVisibility(View.GONE);
                                    player1Score.setVisibility(View.VISIBLE);
                                    player2Score.setVisibility(View.VISIBLE);
                                    // Colour the score change: losses orange, gains in the primary colour
                                    String mypoints=resultStatus.getString("myScore").trim();
                                    Spannable player1Points = new SpannableString(mypoints);
                                    if (mypoints.contains("-")) {
                                        ForegroundColorSpan spanning = new ForegroundColorSpan(context.getResources().getColor(R.color.orange));
                                        player1Points.setSpan(spanning, mypoints.indexOf("-"), mypoints.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    } else if(mypoints.contains("+")){
                                        ForegroundColorSpan spanning = new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary));
                                        player1Points.setSpan(spanning, mypoints.indexOf("+"), mypoints.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    }else {
                                        ForegroundColorSpan spanning = new ForegroundColorSpan(Color.BLACK);
                                        player1Points.setSpan(spanning, 0, mypoints.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    }
                                    player1Score.setText(player1Points, TextView.BufferType.SPANNABLE);
                                    // The opponent's score follows the same sign-based colouring
                                    // as player 1.
                                    String oppoints=resultStatus.getString("oppScore").trim();
                                    Spannable oppPoints = new SpannableString(oppoints);
                                    if (oppoints.contains("-")) {
                                        ForegroundColorSpan spanning = new ForegroundColorSpan(context.getResources().getColor(R.color.orange));
                                        oppPoints.setSpan(spanning, oppoints.indexOf("-"), oppoints.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    } else if(oppoints.contains("+")){
                                        ForegroundColorSpan spanning = new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary));
                                        oppPoints.setSpan(spanning, oppoints.indexOf("+"), oppoints.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    }else {
                                        ForegroundColorSpan spanning = new ForegroundColorSpan(Color.BLACK);
                                        oppPoints.setSpan(spanning, 0, oppoints.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    }
                                    player2Score.setText(oppPoints, TextView.BufferType.SPANNABLE);
                                    carromUpcomingLayout.setVisibility(View.VISIBLE);
                                    String description = resultStatus.getString("description").trim();
                                    // Capitalises the first character; an empty description is
                                    // kept as it is.
                                    upcomingText.setText(description.isEmpty() ? description : description.substring(0, 1).toUpperCase() + description.substring(1));
                                    if (resultStatus.getString("matchResult").trim().equals("")) {
                                        carromResult.setVisibility(View.GONE);
                                    } else {
                                        carromResult.setVisibility(View.VISIBLE);
                                        carromResult.setText(resultStatus.getString("matchResult").trim().trim());
                                    }
                                    // An empty URL shows the ic_user drawable instead of starting
                                    // a Glide load.
                                    String player1Profile = resultStatus.getString("profileUrl").trim();
                                    String player2Profile = resultStatus.getString("oppprofileUrl").trim();
                                    if (player1Profile != null) {
                                        if (player1Profile.equalsIgnoreCase("") || player1Profile.isEmpty()) {
                                            player1Image.setImageResource(R.drawable.ic_user);
                                        } else {
                                            Glide.with(context).load(player1Profile).apply(ImageOptions.profileOptions).into(player1Image);
                                        }
                                    } else {
                                        player1Image.setImageResource(R.drawable.ic_user);
                                    }
                                    if (player2Profile != null) {
                                        if (player2Profile.equalsIgnoreCase("") || player2Profile.isEmpty()) {
                                            player2Image.setImageResource(R.drawable.ic_user);
                                        } else {
                                            Glide.with(context).load(player2Profile).apply(ImageOptions.profileOptions).into(player2Image);

                                        }
                                    } else {
                                        player2Image.setImageResource(R.drawable.ic_user);
                                    }
                                }else {
                                    elapsedTimeLabel.setText("Moving Time");
                                    distanceValue.setText(resultStatus.getString("distance").trim());
                                    speedValue.setText(resultStatus.getString("avgspeed").trim());
                                    elapsedTimeValue.setText(resultStatus.getString("movingTime").trim());
                                }
                                Log.d("Mynotifydata1", activityMode + "," + category + "," + timelineCardType);
                                // The two board games have already set their own images. For every
                                // other mode, the image is chosen by timelineCardType instead.
                                if (!activityMode.equalsIgnoreCase("Ashta Chamma") && !activityMode.equalsIgnoreCase("Chess")) {




                                    // Stars-of-month and quiz-result cards take a single URL from
                                    // activityImage, not the activityImages array.
                                    if(timelineCardType.equalsIgnoreCase("Starsofmonth")){
                                        String star=resultStatus.getString("activityImage").trim();
                                        Glide.with(context).load(star).apply(defaultOptions).into(starsImage);
                                    }  else if(timelineCardType.equalsIgnoreCase("quizResult")){
                                        String star=resultStatus.getString("activityImage").trim();
                                        Glide.with(context).load(star).apply(defaultOptions).into(starsImage);
                                        quizName.setTypeface(cuprumFont);
                                        quizDesc.setTypeface(cuprumFont);
                                        quizName.setText(resultStatus.getString("name"));
                                        // The description and score are joined by a newline. The
                                        // pink span runs from the description length plus one to
                                        // the length of the description and score together plus
                                        // one, covering exactly the score. For "Well done" and
                                        // "40", the text is "Well done\n40 points" and the span is
                                        // 10 to 12, which is "40".
                                        String quizResult= resultStatus.optString("description")+"\n"+resultStatus.optString("myScore")+" points";
                                        Spannable styledQuizResult = new SpannableString(quizResult);
                                        // Highlight the score on the second line
                                        ForegroundColorSpan spanning = new ForegroundColorSpan(context.getResources().getColor(R.color.pink));
                                        styledQuizResult.setSpan(spanning, (resultStatus.optString("description").length()+1), (resultStatus.optString("description")+resultStatus.optString("myScore")).length()+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        quizDesc.setText(styledQuizResult, TextView.BufferType.SPANNABLE);

                                    }else if (timelineCardType.equalsIgnoreCase("Stair Climbing")) {
                                        JSONArray activityImages = resultStatus.getJSONArray("activityImages");
                                        Glide.with(context).load(activityImages.get(0)).apply(defaultOptions).into(starsImage);
                                    } else if (timelineCardType.equalsIgnoreCase("histogram")) {
                                        histogramImage.setVisibility(View.VISIBLE);
                                        imageLayout.setVisibility(View.GONE);
                                        plankImages.setVisibility(View.GONE);
                                    } else {
                                        final JSONArray activityImages = resultStatus.getJSONArray("activityImages");
                                        Log.d("notifylength", "abcd" + activityImages.length());
                                        ArrayList<String> imageStrings = new ArrayList<String>();
                                        int windowwidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
                                        if (activityImages.length() > 0) {
                                            Log.d("myAct", "" + activityImages.length());
                                            if (activityImages.length() > 0) {
                                                imageStrings.add(activityImages.getString(0));
                                                final LinearLayout.LayoutParams params;
                                                ImageView imageView;
                                                // These are the same exercise modes as the branches
                                                // above. Their image goes into the plank strip
                                                // uncropped, while other activities use imageLayout
                                                // with centre-crop.
                                                if (activityMode.equalsIgnoreCase("Push-Ups") || activityMode.equalsIgnoreCase("Surya Namaskar") || activityMode.contains("Plank") || activityMode.contains("Squat") || activityMode.equalsIgnoreCase("Rubik's Cube") || activityMode.equalsIgnoreCase("Steps")) {
                                                    plankImages.setVisibility(View.VISIBLE);
                                                    imageLayout.setVisibility(View.GONE);
                                                    imageView = new ImageView(context);
                                                    plankImages.addView(imageView);
                                                    imageView.setAdjustViewBounds(true);
                                                    params = new LinearLayout.LayoutParams(windowwidth, ViewGroup.LayoutParams.MATCH_PARENT);
                                                    // The margins and widths are raw pixels, so the
                                                    // spacing does not scale with screen density.
                                                    params.setMargins(2, 0, 2, 0);
                                                    imageView.setLayoutParams(params);
                                                    Glide.with(context).load(imageStrings.get(0)).apply(defaultOptions).into(imageView);
                                                } else {
                                                    plankImages.setVisibility(View.GONE);
                                                    imageLayout.setVisibility(View.VISIBLE);
                                                    imageView = new ImageView(context);
                                                    imageLayout.addView(imageView);
                                                    if (imageStrings.size() == 1) {
                                                        params = new LinearLayout.LayoutParams(windowwidth, ViewGroup.LayoutParams.MATCH_PARENT);
                                                    } else {
                                                        params = new LinearLayout.LayoutParams(windowwidth - 25, ViewGroup.LayoutParams.MATCH_PARENT);
                                                    }
                                                    params.setMargins(2, 0, 2, 0);
                                                    imageView.setLayoutParams(params);
                                                    Glide.with(context).load(imageStrings.get(0)).apply(imageOptions).into(imageView);
                                                }
                                            }
                                        } else {
                                            card.setVisibility(View.GONE);
                                            starsCard.setVisibility(View.GONE);
                                        }

                                    }
                                }
                                Log.d("notifycategory", category + "," + timelineCardType);
                                // Likers whose trimmed name is empty are skipped. The rest are
                                // reversed before display, as in the other branches.
                                if (category.equalsIgnoreCase("shabhash")) {
                                    List<ContactProfile> profileList = new ArrayList<ContactProfile>();
                                    JSONArray likesData = resultStatus.getJSONArray("likesData");
                                    for (int i = 0; i < likesData.length(); i++) {
                                        JSONObject likes = likesData.getJSONObject(i);
                                        if(likes.getString("name").trim().equals("") ||likes.isNull("name") || likes.getString("name").trim()==null){
                                        }else {
                                            ContactProfile contactProfile = new ContactProfile();
                                            contactProfile.setName(likes.getString("name").trim());
                                            contactProfile.setRiderId(likes.getString("rider_id").trim());
                                            contactProfile.setLcMember(likes.getString("lcmember").trim());
                                            contactProfile.setFollowing(likes.getString("following").trim());
                                            contactProfile.setRequestSent(likes.getString("requestsent").trim());
                                            if (!likes.isNull("mobileNumber")) {
                                                contactProfile.setMobileNumber(likes.getString("mobileNumber").trim());
                                            } else {
                                                contactProfile.setMobileNumber("");
                                            }
                                            contactProfile.setStatus(likes.getString("status").trim());
                                            profileList.add(contactProfile);
                                        }
                                    }
                                    Collections.reverse(profileList);
                                    likeAdapter = new LikeAdapter(context, profileList);
                                    likeList.setAdapter(likeAdapter);
                                } else {
                                    List<ActivityModel> comments = new ArrayList<>();
                                    // The count shows the full array length, while entries with a
                                    // blank name are left out of the list. Three comments with one
                                    // blank name show a count of 3 and two rows.
                                    JSONArray commentArray = resultStatus.getJSONArray("commentsData");
                                    commentCount.setText(String.valueOf(commentArray.length()));
                                    for (int i = 0; i < commentArray.length(); i++) {
                                        JSONObject commentObject = commentArray.getJSONObject(i);
                                        if(commentObject.getString("name").trim().equals("") ||commentObject.isNull("name") || commentObject.getString("name").trim()==null){
                                        }else {
                                            ActivityModel comment = new ActivityModel();
                                            comment.setName(commentObject.getString("name").trim());
                                            comment.setRiderId(commentObject.getString("rider_id").trim());
                                            comment.setComment(commentObject.getString("comment").trim());
                                            comment.setMobileNumber(commentObject.getString("mobileNumber").trim());
                                            comment.setMentions(commentObject.getString("taggedNames").trim());
                                            comments.add(comment);
                                        }
                                    }
                                    CommentAdapter commentAdapter = new CommentAdapter(context, comments);
                                    commentList.setAdapter(commentAdapter);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs after every parse outcome, including a false status that fills nothing.
                    progressDialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed request, after the retry policy is used up, shows a toast and
                    // removes the dialog. The screen stays open with its layout defaults.
                    Toast.makeText(context, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley builds the body from these values when the request is sent.
                    // activityID is still the intent value at that point, because only the reply
                    // replaces it.
                    Map<String, String> params = new HashMap<>();
                    params.put("rider_id", riderId);
                    params.put("activityID", activityId);
                    // The mode is sent only for the six modes that the first two reply branches
                    // parse. Any other mode gets the exercise-style reply.
                    if(fromSource.equalsIgnoreCase("videoFeed") || fromSource.equalsIgnoreCase("audioFeed") || fromSource.equalsIgnoreCase("fotolity") || fromSource.equalsIgnoreCase("sendaCard") || fromSource.equalsIgnoreCase("wridlResult") || fromSource.equalsIgnoreCase("wordGames")) {
                        params.put("activityMode", fromSource);
                    }
                    params.put("whichapp",context.getResources().getString(R.string.organization));
                    Log.e("notifyparams","" + params.toString());
                    return params;
                }
            };
            // The retry policy uses Volley's default timeout, retry count and backoff, and is set
            // before the request is queued.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy());
            // The response is neither stored in nor served from Volley's cache, so each opening
            // fetches fresh counts.
            stringRequest.setShouldCache(false);
            // The request goes onto the queue held by RequestManager. The reply arrives later
            // through the listeners above.
            RequestManager.getInstance(context).addToRequestQueue(stringRequest);
        } else {
            // With no network, no dialog is shown and every card keeps its layout defaults.
            NetworkUtil.showNetworkError(this);
        }
    }

    /**
     * Runs recordView off the main thread. Its parameters are, in order, the view category, the
     * item id and the title. The pre- and post-execute steps only call the superclass, and the
     * result is always null.
     */
    public class RecordViewTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Exactly three parameters are expected; fewer would fail on the array index.
            recordView(params[0], params[1], params[2]);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    /**
     * Posts a view record. The arguments arrive in the order category, item id and title, while
     * challengeId and riderId are read from the fields when the request is sent. Nothing is sent
     * without a network, and the error listener does nothing, so a failed record goes unreported.
     */
    public void recordView(final String category, final String videoId, final String videoTitle) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.VIDEO_VIEWS_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The reply is logged. Only its "response" and "message" keys are
                            // read, and a reply lacking either is just logged as a JSON error.
                            Log.e("Response", response);

                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String responseMessage = jsonObject.getString("response");
                                String message = jsonObject.getString("message");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                    }

            },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    //Creating parameters
                    Map<String, String> params = new HashMap<String, String>();
                    //Adding parameters
                    params.put("eventID", challengeId);
                    // The department id is always sent empty. The eventID is whatever challengeId
                    // holds when the request is built, which is empty if no event came back.
                    params.put("departmentID","");
                    params.put("riderID",riderId);
                    // From the play button this is activityId, which the reply has replaced with
                    // the videoID.
                    params.put("videoID", videoId);
                    params.put("category", category);
                    params.put("videoTitle", videoTitle);
                    params.put("whichapp",context.getResources().getString(R.string.organization));
                    Log.e("viewmap",""+params);
                    //returning parameters
                    return params;
                }
            };
            // Unlike the details request, this one keeps the default retry and cache settings.
            RequestManager.getInstance(context).addToRequestQueue(stringRequest);
        }
    }
}
