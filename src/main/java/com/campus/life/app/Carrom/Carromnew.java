/*
 * Drives one rider's view of a scheduled carrom league match. It posts to a matches endpoint and
 * builds the screen from the reply: the current fixture, the finished matches and the menu tiles.
 * It then walks the rider through four steps: check-in, accepting instructions, exchanging a room
 * code, and score entry. Each rider's live check-in status, the shared room code and the match
 * chat live in the Firebase Realtime Database, under paths built from native-library prefixes plus
 * rider or match ids, and listeners on them recolour avatars, fill fields and grow the chat list.
 * CountDownTimers count to the match time and its grace window, open check-in and, if the opponent
 * never checks in, claim a walkover. On destroy the rider's status is reset, listeners and timers
 * are stopped, and the Volley queue is halted.
 */
package com.campus.life.app.Carrom;

import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.chat.ChatListAdapter;
import app.chat.ChatMessage;
import app.chat.MatchListAdapter;
import app.cricket.model.BallRecord;

import com.android.volley.toolbox.StringRequest;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import com.bumptech.glide.request.RequestOptions;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.campus.life.app.R;
import com.campus.life.app.lcSports.leagues.Config;
import com.campus.life.app.lcSports.leagues.WebViewActivity;
import com.campus.life.app.progressview.StateProgressBar;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.android.volley.DefaultRetryPolicy;

public class Carromnew extends AppCompatActivity implements View.OnClickListener, TileAdapter.TileClickListener {

    /**
     * Step containers, shown one at a time. layoutTwo is check-in (progress state ONE), layoutOne
     * is the instructions step (TWO), layoutThree is the room-code step (THREE) and layoutFour is
     * the score step (FOUR). layoutWaiting appears while waiting for the opponent after check-in,
     * and layoutWalkover after a successful walkover claim.
     */
    LinearLayout layoutNoData, layoutProgress, layoutOne, layoutTwo, layoutThree, layoutFour, layoutFive, layoutWalkover, layoutIwonFinal, layoutOppWonFinal, layoutIwonSub, layoutOppWonSub, layoutIwon, layoutTimer, layoutOpponentWon, layoutWaiting, layoutSix, layoutEdit, layoutFinishedMatch, layoutFixtures;
    FirebaseDatabase database;
    EditText etMyScore, etOpponentScore, etRoomId;
    TextView tvNoData, btnContinue, tvWinnerText, tvOppWinnerText, tvLlTwoText, btnReady, tvTimer, btnShareCode, btnProceed, tvWaiting, btnStartMatch, btnPlayer2Entered, tvGraceTimeUnused, tvNoMatch, tvIwonSub, tvOppSub, btnWalkoverDone, tvWalkover, tvYetStart, btnInstallApp, tvContinueText, tvIwon, tvOpponentWon, tvToolbarName, btnEdit, tvScoreHint3, tvScoreHint4, tvScoreHeader, tvEnterScore, tvPlayer1Name, tvPlayer2Name, tvMatchDate;
    ImageView ivChat;
    CircleImageView ivPlayer1, ivPlayer2;
    CardView cardFixture, cardNoMatch;
    RecyclerView rvTiles, rvLeagues, rvChat, rvFinished;
    RelativeLayout progressCenter;
    Date date;
    long timeDifference;
    Context context;
    Animation animleftright1;
    /**
     * The player ids, match date, winner data and pictures start empty, so the equalsIgnoreCase
     * and isEmpty checks work before the first reply arrives. loadMatchData fills them from the
     * first listed match. myRiderId comes from PrefsHelper and is compared case-insensitively with
     * player1Id and player2Id to decide which side this rider plays.
     */
    String name, eventId, departmentId, matchId, oppRiderId, myRiderId, player1Name, player2Name,
            myMatchesKey = "myMatches", opponentId = "", player1Id = "", player2Id = "", matchDate = "",
            walkoverWinnerName = "", winnerPic = "", result = "",
            carromAppPackage = "com.git.carromking", player1Pic = "", player2Pic = "";
    String pendingRiderId = "false";
    /**
     * checkin becomes 1 once this rider checks in, either through the dialog or when a reload
     * resumes at step four. status becomes 1 when the opponent reports "1". opponentStatus mirrors
     * the opponent as 0 or 1 and is polled by the waiting timers. remainder lets the check-in
     * button be enabled only once per countdown. activity_count becomes 1 after this rider
     * publishes a room code.
     */
    int checkin = 0, status = 0, opponentStatus = 0, myMatchesCount = 0, remainder = 0, activity_count = 0;
    /**
     * Step indicator whose current state is set alongside each layout switch, so the highlighted
     * number always matches the visible step container.
     */
    StateProgressBar progressBar;
    RequestOptions options = new RequestOptions();
    /**
     * Milliseconds left until the match start, decremented by 1000 on each tick of timer in the
     * enable-plus-timeout case to decide when check-in opens.
     */
    long graceTimer;
    TextView graceTimeText;
    DatabaseReference statusPlayer1, databaseReference2;
    BroadcastReceiver resultReceiver;
    /**
     * Adapters: adapter holds the finished-matches list and is recreated on every load.
     * chatAdapter is recreated each time the chat sheet opens, but always wraps the same chatList.
     */
    MatchListAdapter adapter;
    ChatListAdapter chatAdapter;
    /**
     * Chat messages and their database keys persist for the life of the activity; messageIds is
     * consulted so a full-snapshot update from the chat listener appends only unseen messages.
     */
    ArrayList<ChatMessage> chatList = new ArrayList<>();
    ArrayList<String> messageIds = new ArrayList<>();
    private RequestQueue volleyQueue;
    /**
     * Each reference and listener pair is kept so that its register method can detach the previous
     * listener before attaching a new one, and onDestroy can detach all three.
     */
    private DatabaseReference statusRef, shareCodeRef, chatRef;
    private ValueEventListener statusListener, shareCodeListener, chatListener;

    static {
        System.loadLibrary("keys");
    }

    /**
     * Prefix of a match's chat node; the match id is appended, and the node holds the messages
     * child and the p1Active and p2Active flags.
     */
    public static native String getChat();

    /**
     * Prefix of the per-rider check-in nodes; a rider id is appended and its status child holds
     * that rider's state as a string.
     */
    public static native String getCheck();

    /**
     * Suffix placed after getCheck() and player1Id to form the node whose codevalue child carries
     * the room code shared by both riders.
     */
    public static native String getshare();

    /**
     * timer counts to the match start. timer2 runs either the grace countdown or the wait until
     * check-in opens at the start. timer1 and timer3 wait for the opponent after check-in. Each is
     * cancelled before being replaced, so at most one instance of each runs.
     */
    CountDownTimer timer, timer1, timer2, timer3;

    @Override
    protected void onDestroy() {
        // Teardown order matters. The receiver registered in onPause is unregistered, then all
        // four countdowns stop so none can fire a walkover or touch views later. Next, outofGame
        // resets this rider's database status. Last, the three database listeners and the shared
        // request queue are released.
        super.onDestroy();
        unregisterReceiver(resultReceiver);
        if (timer != null) timer.cancel();
        if (timer1 != null) timer1.cancel();
        if (timer2 != null) timer2.cancel();
        if (timer3 != null) timer3.cancel();
        outofGame();
        if (statusRef != null && statusListener != null)
            statusRef.removeEventListener(statusListener);
        if (shareCodeRef != null && shareCodeListener != null)
            shareCodeRef.removeEventListener(shareCodeListener);
        if (chatRef != null && chatListener != null)
            chatRef.removeEventListener(chatListener);
        if (volleyQueue != null)
            volleyQueue.stop();
        Log.d("Robin", "OnDestroy");
    }

    /**
     * Creates a single Volley queue lazily on the application context and reuses it for every
     * request, so one stop call in onDestroy halts all pending requests.
     */
    private RequestQueue getVolleyQueue() {
        if (volleyQueue == null)
            volleyQueue = Volley.newRequestQueue(getApplicationContext());
        return volleyQueue;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Registers the receiver created in onCreate for this action, so a matching broadcast
        // while the screen is paused or in the background reloads the match data. From API 33 the
        // flag overload is used and marks the receiver as not exported.
        IntentFilter filter = new IntentFilter("com.cykul.carrom_home");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(resultReceiver, filter,
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(resultReceiver, filter);
        }
        Log.d("Robin", "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Acts only after this rider has checked in and the opponent has reported ready. The write
        // goes to this rider's own status node, the same node outofGame sets to "0". The delay is
        // done with a Handler posting to the main thread.
        if (status == 1 && checkin == 1) {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    statusPlayer1 = database.getReference(getCheck() + myRiderId);
                    statusPlayer1.child("status").setValue("1");
                }
            }, 700);
        }
        Log.d("Robin", "onResume");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.carrom_new);
        context = this;
        // The toolbar serves as the action bar. Its up arrow is routed through onSupportNavigateUp
        // to the double-press back logic, and the default title is hidden in favour of
        // tvToolbarName.
        Toolbar toolbarPayment = (Toolbar) findViewById(R.id.in_toolbar);
        setSupportActionBar(toolbarPayment);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        tvToolbarName = (TextView) findViewById(R.id.tv_toolbar_name);
        database = FirebaseDatabase.getInstance();
        layoutNoData = (LinearLayout) findViewById(R.id.ll_nodata);
        tvNoData = (TextView) findViewById(R.id.tv_nodata);
        btnContinue = (TextView) findViewById(R.id.bt_continue);
        btnReady = (TextView) findViewById(R.id.bt_ready);
        btnShareCode = (TextView) findViewById(R.id.bt_sharecode);
        btnStartMatch = (TextView) findViewById(R.id.bt_startmatch);
        cardFixture = (CardView) findViewById(R.id.fixture_layout);
        layoutFixtures = (LinearLayout) findViewById(R.id.ll_fixtures);
        ivPlayer1 = (CircleImageView) findViewById(R.id.iv_player1);
        ivPlayer2 = (CircleImageView) findViewById(R.id.iv_player2);
        tvPlayer1Name = (TextView) findViewById(R.id.tv_player1name);
        tvPlayer2Name = (TextView) findViewById(R.id.tv_player2name);
        tvMatchDate = (TextView) findViewById(R.id.tv_matchdate);
        // One shared Glide option set: the user icon shows while loading and on failure, and
        // requests run at high priority. It is reused for the avatars, the won dialog and the chat
        // header.
        options.error(R.drawable.ic_user);
        options.placeholder(R.drawable.ic_user);
        options.priority(com.bumptech.glide.Priority.HIGH);
        etRoomId = (EditText) findViewById(R.id.et_enterroomid);
        etMyScore = (EditText) findViewById(R.id.et_myscore);
        etOpponentScore = (EditText) findViewById(R.id.et_opponentscore);
        tvScoreHint3 = (TextView) findViewById(R.id.ll3_text);
        tvScoreHint4 = (TextView) findViewById(R.id.ll4_text);
        layoutOne = (LinearLayout) findViewById(R.id.ll_one);
        layoutTwo = (LinearLayout) findViewById(R.id.ll_two);
        layoutThree = (LinearLayout) findViewById(R.id.ll_three);
        layoutFour = (LinearLayout) findViewById(R.id.ll_four);
        layoutFive = (LinearLayout) findViewById(R.id.ll_five);
        layoutIwon = (LinearLayout) findViewById(R.id.ll_iwon);
        layoutOpponentWon = (LinearLayout) findViewById(R.id.ll_opponentwon);
        layoutSix = (LinearLayout) findViewById(R.id.ll_six);
        tvIwon = (TextView) findViewById(R.id.tv_iwon);
        tvOpponentWon = (TextView) findViewById(R.id.tv_opponentwon);
        tvScoreHeader = (TextView) findViewById(R.id.tv_scoreentryheader);
        tvOppWinnerText = (TextView) findViewById(R.id.tv_oppwinnertext);
        tvWinnerText = (TextView) findViewById(R.id.tv_winnertext);
        btnEdit = (TextView) findViewById(R.id.bt_edit);
        tvTimer = (TextView) findViewById(R.id.tv_timer);
        layoutIwonFinal = (LinearLayout) findViewById(R.id.ll_iwonfinal);
        layoutOppWonFinal = (LinearLayout) findViewById(R.id.ll_oppwonfinal);
        layoutIwonSub = (LinearLayout) findViewById(R.id.ll_iwonsub);
        tvIwonSub = (TextView) findViewById(R.id.iwonsub);
        layoutOppWonSub = (LinearLayout) findViewById(R.id.ll_oppwonsub);
        tvOppSub = (TextView) findViewById(R.id.oppsub);
        layoutEdit = (LinearLayout) findViewById(R.id.ll_edit);
        rvTiles = (RecyclerView) findViewById(R.id.rv_tiles);
        rvLeagues = (RecyclerView) findViewById(R.id.rv_leagues);
        progressCenter = (RelativeLayout) findViewById(R.id.rl_progress_center);
        btnPlayer2Entered = (TextView) findViewById(R.id.bt_palyer2entered);
        btnInstallApp = (TextView) findViewById(R.id.install_app);
        tvContinueText = (TextView) findViewById(R.id.text_continue);
        tvLlTwoText = (TextView) findViewById(R.id.ll_two_text);
        graceTimeText = (TextView) findViewById(R.id.grace_time_text);
        tvEnterScore = (TextView) findViewById(R.id.bt_enterscore);
        layoutProgress = (LinearLayout) findViewById(R.id.progress_layout);
        tvNoMatch = (TextView) findViewById(R.id.tv_nomatch);
        cardNoMatch = (CardView) findViewById(R.id.nomatch_card);
        layoutWaiting = (LinearLayout) findViewById(R.id.ll_waiting);
        btnProceed = (TextView) findViewById(R.id.bt_proceed);
        tvWaiting = (TextView) findViewById(R.id.tv_waiting);
        rvFinished = (RecyclerView) findViewById(R.id.recycle_finish);
        // The finished-matches list gets its layout manager once here; the adapter is attached
        // later on each successful load.
        rvFinished.setLayoutManager(new LinearLayoutManager(context));
        layoutFinishedMatch = (LinearLayout) findViewById(R.id.ll_finishedmatch);
        layoutWalkover = (LinearLayout) findViewById(R.id.ll_walkover);
        tvWalkover = (TextView) findViewById(R.id.tv_walkover);
        btnWalkoverDone = (TextView) findViewById(R.id.bt_walkover_done);
        layoutTimer = (LinearLayout) findViewById(R.id.ll_timer);
        tvYetStart = (TextView) findViewById(R.id.tv_yet_start);
        ivChat = (ImageView) findViewById(R.id.iv_chat);
        // The rider id must be read before updateRiderStatus and loadMatchData run, because both
        // the request parameters and the status comparisons depend on it.
        myRiderId = PrefsHelper.getString2("riderID", "", context);
        // A single slide-in animation, shortened to 500 ms, is reused every time a step container
        // is revealed.
        animleftright1 = AnimationUtils.loadAnimation(context, R.anim.left_slide);
        animleftright1.setDuration(500);
        progressBar = (StateProgressBar) findViewById(R.id.your_state_progress_bar_id);
        Intent intent = getIntent();
        // Extras from the caller: name becomes the toolbar title and is forwarded to other
        // screens. eventId keys every server request. departmentId is only forwarded to the
        // fixture, web and score screens.
        name = intent.getStringExtra("name");
        eventId = intent.getStringExtra("eventID");
        departmentId = intent.getStringExtra("departmentID");
        tvToolbarName.setText(name);
        // If the package held in carromAppPackage is installed, the continue hint changes and the
        // install button is hidden; otherwise the button stays and opens the store page.
        if (isAppInstalled(carromAppPackage)) {
            tvContinueText.setText("Looks like you have installed Carrom King app..");
            btnInstallApp.setVisibility(View.GONE);
        }
        btnInstallApp.setOnClickListener(this);
        btnContinue.setOnClickListener(this);
        btnReady.setOnClickListener(this);
        btnShareCode.setOnClickListener(this);
        btnStartMatch.setOnClickListener(this);
        layoutIwon.setOnClickListener(this);
        layoutOpponentWon.setOnClickListener(this);
        tvIwonSub.setOnClickListener(this);
        tvOppSub.setOnClickListener(this);
        btnPlayer2Entered.setOnClickListener(this);
        btnEdit.setOnClickListener(this);
        tvEnterScore.setOnClickListener(this);
        btnProceed.setOnClickListener(this);
        btnWalkoverDone.setOnClickListener(this);
        ivChat.setOnClickListener(this);
        // On this first call opponentId is still empty. loadMatchData calls updateRiderStatus
        // again once the opponent is known, and that call detaches this first listener.
        updateRiderStatus();
        loadMatchData();
        // The receiver is only created here and registered in onPause; its single task is to
        // refresh the screen from the server.
        resultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadMatchData();
            }
        };
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow goes through onBackPressed, so it also needs a second press within
        // two seconds to leave.
        onBackPressed();
        return true;
    }

    /**
     * Watches the opponent's status child and recolours the opponent's avatar border. "-1" gives
     * red and "1" gives the primary colour and marks the opponent ready. "0" gives color3 and any
     * other value a neutral shade. Which avatar belongs to the opponent depends on whether this
     * rider is player1 or player2. If neither id matches, nothing changes.
     */
    private void updateRiderStatus() {
        Log.d("send_riderID", opponentId);
        if (statusRef != null && statusListener != null)
            statusRef.removeEventListener(statusListener);
        // The path is getCheck() plus opponentId, then status. Removing the old listener first
        // keeps only one live listener, even though loadMatchData calls this method on every
        // reload.
        statusRef = database.getReference(getCheck() + opponentId).child("status");
        statusListener = statusRef.addValueEventListener(new ValueEventListener() {


            @Override
            public void onCancelled(@NonNull DatabaseError bVar) {

            }

            @Override
            public void onDataChange(@NonNull DataSnapshot aVar) {
                // A missing node reads as null and is ignored, so the borders and opponentStatus
                // keep their previous values.
                String status = aVar.getValue(String.class);
                if (status != null) {

                    Log.d("rolevalue", status + "," + player1Id + "," + player2Id);

                    // Player1 case: the opponent is player2, so ivPlayer2 shows the state.
                    // Example: the opponent writes "1", giving opponentStatus 1 and a primary
                    // border; a later "0" gives opponentStatus 0 and a color3 border. A value of
                    // "1" also sets the activity-level status used by onResume, and that is never
                    // cleared here.
                    if (player1Id.equalsIgnoreCase(myRiderId)) {
                        if (!status.equals("0")) {
                            if (status.equals("-1")) {
                                opponentStatus = 0;
                                ivPlayer2.setBorderColor(getResources().getColor(R.color.red600));

                            } else if (status.equals("1")) {
                                opponentStatus = 1;
                                // Setting the activity's status to 1 makes onResume, once this
                                // rider has checked in, write its own status "1" again after a
                                // 700 ms delay.
                                Carromnew.this.status = 1;
                                ivPlayer2.setBorderColor(getResources().getColor(R.color.colorPrimary));
                            } else {
                                opponentStatus = 0;
                                ivPlayer2.setBorderColor(getResources().getColor(R.color.shimmerBackground));
                            }
                        } else {
                            opponentStatus = 0;
                            ivPlayer2.setBorderColor(getResources().getColor(R.color.color3));
                        }
                    } else if (player2Id.equalsIgnoreCase(myRiderId)) {
                        if (!status.equals("0")) {
                            if (status.equals("-1")) {
                                opponentStatus = 0;
                                ivPlayer1.setBorderColor(getResources().getColor(R.color.red600));
                            } else if (status.equals("1")) {
                                opponentStatus = 1;
                                Carromnew.this.status = 1;
                                ivPlayer1.setBorderColor(getResources().getColor(R.color.colorPrimary));
                            } else {
                                opponentStatus = 0;
                                ivPlayer1.setBorderColor(getResources().getColor(R.color.shimmerBackground));
                            }
                        } else {
                            opponentStatus = 0;
                            ivPlayer1.setBorderColor(getResources().getColor(R.color.color3));
                        }
                    }
                }
            }
        });
    }

    /*
     * Listens for the room code shared by the opponent and fills it in.
     */
    private void listenShareCode() {
        // Detaching first keeps listeners from stacking up across repeated loadMatchData calls.
        if (shareCodeRef != null && shareCodeListener != null)
            shareCodeRef.removeEventListener(shareCodeListener);
        // Both riders read and write the same slot under player1Id. Whichever side publishes a
        // code, the other side sees it through this listener.
        shareCodeRef = database.getReference(getCheck() + player1Id + getshare()).child("codevalue");
        shareCodeListener = shareCodeRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onCancelled(@NonNull DatabaseError bVar) {

            }

            @Override
            public void onDataChange(@NonNull DataSnapshot aVar) {
                String roomId = aVar.getValue(String.class);
                // Null and empty values are ignored. Empty is what outofGame writes when a rider
                // leaves, so clearing the slot never wipes a code already shown in the field.
                if (roomId != null) {
                    if (!roomId.isEmpty()) {
                        // Only a rider who has not published a code (activity_count still 0) gets
                        // the code locked into the field and the button switched to copy mode.
                        // bt_sharecode detects that mode by the button text.
                        if (activity_count == 0) {
                            etRoomId.setText(roomId);
                            etRoomId.setEnabled(false);
                            etRoomId.setClickable(false);
                            btnShareCode.setText("Copy Code");
                            tvScoreHint3.setText("Your opponent shared room code.Please copy");
                        }
                    }


                }
            }
        });
    }

    /**
     * Returns true when the package manager can resolve the package. Example: for an absent
     * package getPackageInfo throws NameNotFoundException, so installed stays false.
     */
    private boolean isAppInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }


    /**
     * Builds a non-cancelable progress dialog with a transparent background. show is attempted
     * first, and a BadTokenException (raised when the window cannot be attached) is swallowed, so
     * the caller still receives a dialog. The custom layout is applied after the show attempt.
     */
    public static ProgressDialog createLoadingDialog(Context context) {
        ProgressDialog pd = new ProgressDialog(context);
        try {
            pd.show();
        } catch (WindowManager.BadTokenException e) {

        }
        pd.setCancelable(false);
        pd.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        pd.setContentView(R.layout.progressdialog);
        return pd;
    }


    /*
     * Loads this rider's matches for the event from the api
     * and sets the values into the ui
     */

    long matchEnableTime, matchTimeoutTime, enterscoretime;
    /**
     * Posts eventID, rider id, an empty round and the organization string to Config.myMatches,
     * then rebuilds the screen from the reply. The first upcoming match sets the players, step,
     * countdowns and listeners; then come the finished list, the menu tiles and the no-match card.
     * Without a network it shows the no-network notice and hides the fixture, progress and
     * finished sections.
     */
    private void loadMatchData() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            progressCenter.setVisibility(View.VISIBLE);
            RequestQueue requestQueue = getVolleyQueue();
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    Config.myMatches, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The spinner is hidden before parsing, so a malformed reply does not leave it
                    // on screen. Any exception inside the try abandons every later section of this
                    // handler, including the tiles.
                    progressCenter.setVisibility(View.GONE);
                    try {
                        Log.e("Response_Schedule", "" + response);
                        JSONObject jsonObject = new JSONObject(response);
                        String success = jsonObject.getString("success");
                        String message = jsonObject.getString("message");
                        matchEnableTime = jsonObject.optInt("matchEnableTime");
                        matchTimeoutTime = jsonObject.optInt("matchTimeoutTime");
                        enterscoretime = jsonObject.optInt("EnterScoreTime");
                        // getInt throws when chatButton is absent, which sends control to the
                        // catch and skips the rest of the parsing.
                        if (jsonObject.getInt("chatButton") == 1) {
                            ivChat.setVisibility(View.VISIBLE);
                        } else {
                            ivChat.setVisibility(View.GONE);
                        }


                        int matchesCount = jsonObject.getInt("myMatchesCount");
                        if (matchesCount > 0) {

                            cardFixture.setVisibility(View.VISIBLE);
                            layoutProgress.setVisibility(View.VISIBLE);

                            // Countdowns from an earlier load are cancelled before new ones start,
                            // because this method runs again on broadcasts and after the won
                            // dialog closes.
                            if (timer1 != null)
                                timer1.cancel();
                            if (timer2 != null)
                                timer2.cancel();
                            if (timer3 != null)
                                timer3.cancel();
                            if (timer != null)
                                timer.cancel();


                            // optJSONArray returns null when matches is absent, and the length
                            // call then throws into the catch.
                            JSONObject object = jsonObject.getJSONObject(myMatchesKey);
                            JSONArray jsonArray = object.optJSONArray("matches");

                            int length = jsonArray.length();
                            myMatchesCount = length;

                            // matchDate is cleared on every load with matches, so a reply whose
                            // list is empty leaves no stale date for score entry.
                            matchDate = "";

                            if (jsonArray.length() > 0) {
                                // The body runs for index 0 only, so just the first listed match
                                // drives the fixture card and the step flow.
                                for (int i = 0; i < 1; i++) {

                                    JSONObject jsonTitles = jsonArray.getJSONObject(i);
                                    matchId = jsonTitles.getString("id");
                                    player1Pic = jsonTitles.getString("p1ProfilePic").trim();
                                    player2Pic = jsonTitles.getString("p2ProfilePic").trim();
                                    // Both avatars load with the shared options. The pictures, ids
                                    // and names are also stored through PrefsHelper under fixed
                                    // keys.
                                    Glide.with(context).applyDefaultRequestOptions(options).load(player1Pic).into(ivPlayer1);
                                    Glide.with(context).applyDefaultRequestOptions(options).load(player2Pic).into(ivPlayer2);
                                    player1Id = jsonTitles.getString("player1ID");
                                    player2Id = jsonTitles.getString("player2ID");
                                    player1Name = jsonTitles.getString("player1Name");
                                    player2Name = jsonTitles.getString("player2Name");
                                    PrefsHelper.putString("p1ProfilePic", player1Pic, context);
                                    PrefsHelper.putString("p2ProfilePic", player2Pic, context);
                                    PrefsHelper.putString("player1ID", player1Id, context);
                                    PrefsHelper.putString("player2ID", player2Id, context);
                                    PrefsHelper.putString("player1Name", player1Name, context);
                                    PrefsHelper.putString("player2Name", player2Name, context);


                                    // matchID_carrom holds the last match this device saw. For the
                                    // same match, the value stored under the match id picks the
                                    // step: empty returns to check-in (state ONE), and "3" jumps
                                    // to step four. Any other stored value leaves the layouts
                                    // untouched. A new match is recorded and always starts at
                                    // check-in.
                                    String riderId = PrefsHelper.getString2("matchID_carrom", "", context);
                                    if (riderId.equalsIgnoreCase(matchId)) {
                                        String case_finish = PrefsHelper.getString2(matchId, "", context);
                                        if (case_finish.isEmpty()) {
                                            progressBar.setCurrentStateNumber(StateProgressBar.StateNumber.ONE);
                                            layoutOne.setVisibility(View.GONE);
                                            layoutTwo.setVisibility(View.VISIBLE);
                                            layoutThree.setVisibility(View.GONE);
                                            layoutFour.setVisibility(View.GONE);
                                            layoutWaiting.setVisibility(View.GONE);
                                            layoutWalkover.setVisibility(View.GONE);
                                        } else if (case_finish.equalsIgnoreCase("3")) {
                                            // outofGame sets the status to "0" when the screen is
                                            // destroyed. Resuming at step four therefore writes
                                            // "1" again, sets checkin and colours this rider's own
                                            // avatar.
                                            statusPlayer1 = database.getReference(getCheck() + myRiderId);
                                            statusPlayer1.child("status").setValue("1");
                                            checkin = 1;
                                            if (player1Id.equalsIgnoreCase(myRiderId))
                                                ivPlayer1.setBorderColor(getResources().getColor(R.color.colorPrimary));
                                            else
                                                ivPlayer2.setBorderColor(getResources().getColor(R.color.colorPrimary));
                                            layoutFour.startAnimation(animleftright1);
                                            progressBar.setCurrentStateNumber(StateProgressBar.StateNumber.FOUR);
                                            layoutOne.setVisibility(View.GONE);
                                            layoutTwo.setVisibility(View.GONE);
                                            layoutThree.setVisibility(View.GONE);
                                            layoutWaiting.setVisibility(View.GONE);
                                            layoutWalkover.setVisibility(View.GONE);
                                            layoutFour.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        progressBar.setCurrentStateNumber(StateProgressBar.StateNumber.ONE);
                                        PrefsHelper.putString("matchID_carrom", matchId, context);
                                        layoutTwo.setVisibility(View.VISIBLE);
                                        layoutOne.setVisibility(View.GONE);
                                        layoutThree.setVisibility(View.GONE);
                                        layoutFour.setVisibility(View.GONE);
                                        layoutWaiting.setVisibility(View.GONE);
                                        layoutWalkover.setVisibility(View.GONE);
                                    }


                                    // Side detection: the player whose id equals this rider is
                                    // labelled "You". The other becomes oppRiderId and opponentId,
                                    // and only the first space-separated word of that player's
                                    // name is shown; for example "first second" displays as
                                    // "first".
                                    if (player1Id.equalsIgnoreCase(myRiderId)) {
                                        oppRiderId = player2Id;

                                        tvPlayer1Name.setText("You");
                                        if (player2Name.contains(" ")) {
                                            String[] opponent = player2Name.split(" ");
                                            tvPlayer2Name.setText(opponent[0]);
                                        } else tvPlayer2Name.setText(player2Name);

                                        opponentId = jsonTitles.getString("player2ID").trim();

                                    } else if (player2Id.equalsIgnoreCase(myRiderId)) {
                                        oppRiderId = player1Id;
                                        tvPlayer2Name.setText("You");
                                        if (player1Name.contains(" ")) {
                                            String[] opponent = player1Name.split(" ");
                                            tvPlayer1Name.setText(opponent[0]);
                                        } else tvPlayer1Name.setText(player1Name);

                                        opponentId = jsonTitles.getString("player1ID").trim();
                                    }
                                    // Both listeners are re-attached now that opponentId and
                                    // player1Id are known; each removes its previous listener
                                    // first.
                                    updateRiderStatus();
                                    listenShareCode();
                                    // matchDate is parsed as yyyy-MM-dd HH:mm:ss in the device's
                                    // default time zone and shown as time above day-month. A parse
                                    // failure throws into the catch, skipping the countdowns and
                                    // every later section.
                                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    matchDate = jsonTitles.getString("matchDate");
                                    date = format.parse(matchDate);
                                    SimpleDateFormat targetFormat = new SimpleDateFormat("dd MMM");
                                    SimpleDateFormat targetFormat2 = new SimpleDateFormat("hh:mm aa");
                                    Log.d("mycarromdate", targetFormat.format(date) + "," + targetFormat2.format(date));
                                    tvMatchDate.setText(targetFormat2.format(date) + "\n" + targetFormat.format(date));
                                    Date date1 = new Date();
                                    // timeDifference is the milliseconds left until the start, and
                                    // is negative once the start has passed. Every countdown below
                                    // derives from it or from date.
                                    timeDifference = date.getTime() - date1.getTime();
                                    Log.d("schedule_timediff", "" + timeDifference);
                                    // Four cases on the two timings. Both 0: check-in is open with
                                    // no timer. Only a timeout: count to the start, then run a
                                    // grace countdown. Only an enable window: check-in stays
                                    // disabled until the start. Both: check-in opens
                                    // matchEnableTime minutes before the start and closes when the
                                    // grace window ends.
                                    if (matchEnableTime == 0 && matchTimeoutTime == 0) {
                                        tvYetStart.setVisibility(View.VISIBLE);
                                        layoutTimer.setVisibility(View.GONE);
                                        btnReady.setEnabled(true);
                                        btnReady.setBackgroundResource(R.drawable.rectangle_button);
                                        ivChat.setVisibility(View.VISIBLE);
                                    } else if (matchEnableTime == 0 && matchTimeoutTime > 0) {
                                        tvYetStart.setVisibility(View.GONE);
                                        layoutTimer.setVisibility(View.VISIBLE);
                                        graceTimeText.setVisibility(View.VISIBLE);
                                        graceTimeText.setText("+ You get a grace time of " + matchTimeoutTime + " minutes");
                                        if (timer != null)
                                            timer.cancel();
                                        // Counts down to the start; its onFinish hands over to
                                        // timer2 for the grace window.
                                        timer = new CountDownTimer(timeDifference, 1000) {
                                            @Override
                                            public void onTick(long millisUntilFinished) {
                                                // Splits the remaining milliseconds into days,
                                                // hours, minutes and seconds. Example: 90061000 ms
                                                // gives 1 day, 1 hour, 1 min, 1 sec. With no days,
                                                // only hours, minutes and seconds are shown; under
                                                // one hour, only minutes and seconds.
                                                long days = millisUntilFinished / (24 * 60 * 60 * 1000);
                                                long hours = millisUntilFinished / (60 * 60 * 1000) % 24;
                                                long minutes = millisUntilFinished / (60 * 1000) % 60;
                                                long seconds = millisUntilFinished / 1000 % 60;
                                                // format the textview to show the easily readable format
                                                if (days > 0) {
                                                    tvTimer.setText(days + " day : " + hours + " hour : " + minutes + " mins : " + seconds + " sec");
                                                } else if (hours > 0 && days == 0) {
                                                    tvTimer.setText(hours + " hour : " + minutes + " mins : " + seconds + " sec");
                                                } else {
                                                    tvTimer.setText(minutes + " mins : " + seconds + " sec");
                                                }
                                            }

                                            @Override
                                            public void onFinish() {
                                                graceTimeText.setVisibility(View.GONE);
                                                Date date1 = new Date();
                                                // The grace length is recomputed from the clock, so
                                                // any time already past the start is deducted.
                                                // Example: with a timeout of 10 and the start
                                                // reached exactly, this gives about 600000 ms, first
                                                // shown as 10 mins : 0 sec.
                                                long milsec = date.getTime() - date1.getTime();
                                                long graceTimeword = milsec + (matchTimeoutTime * 60 * 1000);
                                                if (timer2 != null)
                                                    timer2.cancel();
                                                timer2 = new CountDownTimer(graceTimeword, 1000) {
                                                    @Override
                                                    public void onTick(long millisUntilFinished) {
                                                        // Only minutes and seconds are displayed, so a grace
                                                        // window of an hour or more shows its minutes modulo
                                                        // 60.
                                                        long seconds = millisUntilFinished / 1000 % 60;
                                                        // format the textview to show the easily readable format
                                                        long minutes = millisUntilFinished / (60 * 1000) % 60;
                                                        tvTimer.setText(minutes + " mins : " + seconds + " sec");

                                                    }

                                                    @Override
                                                    public void onFinish() {
                                                        // At the end of the grace window, check-in and chat
                                                        // are closed and the check-in button is greyed out.
                                                        tvTimer.setText("Time Over");
                                                        ivChat.setVisibility(View.GONE);
                                                        graceTimeText.setVisibility(View.GONE);
                                                        btnReady.setEnabled(false);
                                                        btnReady.setBackgroundResource(R.drawable.button_ash);

                                                    }
                                                }.start();
                                            }
                                        }.start();


                                    } else if (matchEnableTime > 0 && matchTimeoutTime == 0) {
                                        // Check-in stays disabled and the countdown hidden until
                                        // the start; timer2 then only waits out timeDifference.
                                        tvYetStart.setVisibility(View.VISIBLE);
                                        layoutTimer.setVisibility(View.GONE);
                                        btnReady.setEnabled(false);
                                        btnReady.setBackgroundResource(R.drawable.button_ash);
                                        if (timer2 != null)
                                            timer2.cancel();
                                        // The ticks are empty: this timer exists only to enable
                                        // check-in when the start arrives.
                                        timer2 = new CountDownTimer(timeDifference, 1000) {
                                            @Override
                                            public void onTick(long millisUntilFinished) {
                                            }

                                            @Override
                                            public void onFinish() {
                                                Log.d("carromtimer", "carromtimer");
                                                btnReady.setEnabled(true);
                                                btnReady.setBackgroundResource(R.drawable.rectangle_button);
                                            }
                                        }.start();
                                    } else if (matchEnableTime > 0 && matchTimeoutTime > 0) {
                                        tvYetStart.setVisibility(View.GONE);
                                        layoutTimer.setVisibility(View.VISIBLE);
                                        // Checks whether the start plus grace has already passed.
                                        // Example: a start 15 min ago (timeDifference -900000)
                                        // with a 10 min timeout gives -300000, so check-in closes
                                        // at once and no timer starts.
                                        if (timeDifference + (matchTimeoutTime * 60 * 1000) < 0) {
                                            tvTimer.setText("Time Over");
                                            ivChat.setVisibility(View.GONE);
                                            graceTimeText.setVisibility(View.GONE);
                                            btnReady.setEnabled(false);
                                            btnReady.setBackgroundResource(R.drawable.button_ash);
                                        } else {
                                            // graceTimer starts at the time left to the start and
                                            // drops by 1000 on each tick below.
                                            graceTimer = timeDifference;
                                            graceTimeText.setVisibility(View.VISIBLE);
                                            graceTimeText.setText("+ You get a grace time of " + matchTimeoutTime + " minutes");
                                            if (timer != null)
                                                timer.cancel();
                                            timer = new CountDownTimer(timeDifference, 1000) {
                                                @Override
                                                public void onTick(long millisUntilFinished) {
                                                    long days = millisUntilFinished / (24 * 60 * 60 * 1000);
                                                    long hours = millisUntilFinished / (60 * 60 * 1000) % 24;
                                                    long minutes = millisUntilFinished / (60 * 1000) % 60;
                                                    long seconds = millisUntilFinished / 1000 % 60;
                                                    // format the textview to show the easily readable format
                                                    if (days > 0) {
                                                        tvTimer.setText(days + " day : " + hours + " hour : " + minutes + " mins : " + seconds + " sec");
                                                    } else if (hours > 0 && days == 0) {
                                                        tvTimer.setText(hours + " hour : " + minutes + " mins : " + seconds + " sec");
                                                    } else {
                                                        tvTimer.setText(minutes + " mins : " + seconds + " sec");
                                                    }
                                                    // Opens check-in once the remaining time falls to
                                                    // the enable window. Example: with 30 minutes to go
                                                    // and matchEnableTime 5, graceTimer reaches 300000
                                                    // after about 25 minutes of ticks and the button is
                                                    // enabled. remainder then stops it being re-applied
                                                    // on later ticks.
                                                    if ((graceTimer -= 1000) <= matchEnableTime * 60 * 1000) {
                                                        if (remainder == 0) {
                                                            btnReady.setEnabled(true);
                                                            btnReady.setBackgroundResource(R.drawable.rectangle_button);
                                                            remainder = 1;
                                                        }

                                                    }
                                                }

                                                @Override
                                                public void onFinish() {
                                                    graceTimeText.setVisibility(View.GONE);

                                                    // Same grace hand-off as in the timeout-only case:
                                                    // the length is the time still left until start plus
                                                    // the timeout.
                                                    Date date1 = new Date();
                                                    long milsec = date.getTime() - date1.getTime();
                                                    long graceTimeword = milsec + (matchTimeoutTime * 60 * 1000);
                                                    if (timer2 != null)
                                                        timer2.cancel();
                                                    timer2 = new CountDownTimer(graceTimeword, 1000) {
                                                        @Override
                                                        public void onTick(long millisUntilFinished) {
                                                            long seconds = millisUntilFinished / 1000 % 60;
                                                            // format the textview to show the easily readable format
                                                            long minutes = millisUntilFinished / (60 * 1000) % 60;
                                                            tvTimer.setText(minutes + " mins : " + seconds + " sec");

                                                        }

                                                        @Override
                                                        public void onFinish() {
                                                            tvTimer.setText("Time Over");
                                                            ivChat.setVisibility(View.GONE);
                                                            graceTimeText.setVisibility(View.GONE);
                                                            btnReady.setEnabled(false);
                                                            btnReady.setBackgroundResource(R.drawable.button_ash);

                                                        }
                                                    }.start();
                                                }
                                            }.start();
                                        }
                                    }

                                }

                            } else {
                                cardFixture.setVisibility(View.GONE);
                                layoutProgress.setVisibility(View.GONE);
                            }

                        } else {
                            cardFixture.setVisibility(View.GONE);
                            layoutProgress.setVisibility(View.GONE);

                        }
                        // previousMatchesCount is read with getInt, so if it is missing, parsing
                        // ends here and the tiles are not built.
                        int previousMatchesCount = jsonObject.getInt("previousMatchesCount");
                        if (previousMatchesCount > 0) {
                            layoutFinishedMatch.setVisibility(View.VISIBLE);
                            JSONObject object = jsonObject.getJSONObject("previousMatches");
                            JSONArray jsonArray = object.getJSONArray("matches");
                            if (jsonArray.length() > 0) {
                                List<BallRecord> records = new ArrayList<>();
                                layoutFinishedMatch.setVisibility(View.VISIBLE);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject objects = jsonArray.getJSONObject(i);
                                    // Each finished match is packed into a BallRecord for
                                    // MatchListAdapter. The player names go into score and runs,
                                    // and the two scores into umpire and player. Match type goes
                                    // into bowler, the pictures into notes and summary, the result
                                    // into season, and the date into date.
                                    BallRecord holder = new BallRecord();
                                    holder.setScore(objects.getString("player1Name").trim());
                                    holder.setRuns(objects.getString("player2Name").trim());
                                    holder.setUmpire(objects.getString("player1Score").trim());
                                    holder.setPlayer(objects.getString("player2Score").trim());
                                    holder.setBowler(objects.getString("match_type").trim());
                                    holder.setNotes(objects.getString("p1ProfilePic").trim());
                                    holder.setSummary(objects.getString("p2ProfilePic").trim());
                                    holder.setSeason(objects.getString("result").trim());
                                    holder.setDate(objects.getString("matchDate").trim());
                                    records.add(holder);
                                }
                                // A new adapter replaces the old one on each load, so the list
                                // shows only what this reply contains.
                                adapter = new MatchListAdapter(context, records);
                                rvFinished.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            } else layoutFinishedMatch.setVisibility(View.GONE);
                        } else layoutFinishedMatch.setVisibility(View.GONE);

                        // tilesStatus is compared as the string "true". When it matches,
                        // listofTiles must be present, or the length call throws into the catch.
                        String tilesstatus = jsonObject.getString("tilesStatus");
                        if (tilesstatus.equals("true")) {
                            JSONArray jsonArray13 = jsonObject.optJSONArray("listofTiles");
                            List<BallRecord> records = new ArrayList<>();
                            if (jsonArray13.length() > 0) {

                                for (int i = 0; i < jsonArray13.length(); i++) {
                                    JSONObject jsonObject13 = jsonArray13.getJSONObject(i);
                                    // Each tile becomes a BallRecord: name in commentary, image in
                                    // innings, category in result, page address in fielder.
                                    // onTileClicked branches on result and reads fielder for web
                                    // tiles.
                                    BallRecord holder = new BallRecord();
                                    holder.setCommentary(jsonObject13.getString("name").trim());
                                    holder.setInnings(jsonObject13.getString("imageUrl").trim());
                                    holder.setResult(jsonObject13.getString("category").trim());
                                    holder.setFielder(jsonObject13.getString("webUrl").trim());
                                    records.add(holder);
                                }
                                RecyclerView.Adapter adapter = new TileAdapter(context, records, Carromnew.this);
                                rvTiles.setAdapter(adapter);
                                // Tiles are laid out four per row.
                                rvTiles.setLayoutManager(new GridLayoutManager(context, 4));
                                adapter.notifyDataSetChanged();

                            }
                        }

                        // When both counts are zero, the server's message appears in the no-match
                        // card and the other sections are hidden.
                        if (jsonObject.getInt("previousMatchesCount") == 0 && jsonObject.getInt("myMatchesCount") == 0) {
                            cardNoMatch.setVisibility(View.VISIBLE);
                            tvNoMatch.setText(message);
                            cardFixture.setVisibility(View.GONE);
                            layoutProgress.setVisibility(View.GONE);
                            layoutFinishedMatch.setVisibility(View.GONE);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network or server error hides every match section and shows a generic
                    // message; nothing is retried from here.
                    Log.e("err", "" + error.getMessage());
                    progressCenter.setVisibility(View.GONE);
                    Toast.makeText(context, R.string.error_message, Toast.LENGTH_LONG).show();
                    cardFixture.setVisibility(View.GONE);
                    layoutProgress.setVisibility(View.GONE);
                    layoutFinishedMatch.setVisibility(View.GONE);

                }
            }) {
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<>();
                    // Form fields for the POST. round is always sent empty, and whichapp carries
                    // the organization string resource.
                    params.put("eventID", eventId);
                    params.put("rider_id", myRiderId);
                    params.put("round", "");
                    params.put("whichapp", getResources().getString(R.string.organization));

                    Log.e("Params", params.toString());
                    return params;

                }
            };
            requestQueue.add(stringRequest);
            // Volley retry policy with a 0 ms initial timeout, -1 retries and a backoff multiplier
            // of 1.0. Caching is turned off so each load reaches the server.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    -1,
                    1.0f));
            stringRequest.setShouldCache(false);
        } else {
            NetworkUtil.showNoNetwork(this);
            progressCenter.setVisibility(View.GONE);
            cardFixture.setVisibility(View.GONE);
            layoutProgress.setVisibility(View.GONE);
            layoutFinishedMatch.setVisibility(View.GONE);

        }

    }


    /*
     * Handles a click on a league tile.
     */
    @Override
    public void onTileClicked(BallRecord data) {
        // Three categories are matched case-insensitively: the fixtures screen, score entry and a
        // web page. Any other category does nothing.
        if (data.getResult().equalsIgnoreCase("carromschedule")) {
            Intent intent = new Intent(context, CarromFixtures.class);
            intent.putExtra("name", name);
            intent.putExtra("eventID", eventId);
            startActivity(intent);
        } else if (data.getResult().equalsIgnoreCase("carromappscore")) {
            // Score entry needs a current match (myMatchesCount above zero) and must fall inside
            // the entry window.
            if (myMatchesCount > 0) {
                Date date2 = new Date();
                // minutes is whole minutes until the start, truncated toward zero. Entry is
                // allowed while it is negative and above -enterscoretime, or always when
                // enterscoretime is 0. Example with enterscoretime 30: a start 10 min ago gives
                // -10, accepted; 40 min ago gives -40, rejected; within the first minute after the
                // start the value is 0, rejected.
                long minutes = (date.getTime() - date2.getTime()) / (60 * 1000);
                if ((minutes < 0 && minutes > -enterscoretime) || enterscoretime == 0) {
                    Intent intent = new Intent(context, CarromNewScoreEntry.class);
                    intent.putExtra("eventID", eventId);
                    intent.putExtra("matchID", matchId);
                    intent.putExtra("name", name);
                    intent.putExtra("departmentID", departmentId);
                    intent.putExtra("matchdate", matchDate);
                    intent.putExtra("enterscoretime", enterscoretime);
                    startActivity(intent);
                } else
                    Toast.makeText(context, "Timer Over", Toast.LENGTH_SHORT).show();

            } else
                Toast.makeText(context, "No matches found to enter/update a score", Toast.LENGTH_SHORT).show();
        } else if (data.getResult().equalsIgnoreCase("webview")) {
            // Web tiles pass the tile's stored address and the fixed category "level" to the web
            // view screen.
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("name", name);
            intent.putExtra("webUrl", data.getFielder());
            intent.putExtra("departmentID", departmentId);
            intent.putExtra("eventID", eventId);
            intent.putExtra("category", "level");
            startActivity(intent);
        }

    }

    /*
     * Requires a second BACK press within two seconds to leave.
     */
    boolean doubleBackToExitPressedOnce = false;

    /**
     * The first press only sets the flag and shows a hint. A Handler clears the flag after 2000
     * ms, so only a second press inside that window reaches the default back handling.
     */
    @Override
    public void onBackPressed() {


        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /*
     * Resets this rider's check-in status and the shared room code.
     */
    public void outofGame() {
        // Reads this rider's check-in node once. Only if the node holds a value is the status set
        // to "0". When player1Id is known, the shared code slot read by listenShareCode is also
        // emptied. It runs from onDestroy as the screen closes.
        database.getReference(getCheck()).child(myRiderId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }

            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                Map<String, Object> riders2 = (Map<String, Object>) snapshot.getValue();
                if (riders2 != null) {
                    statusPlayer1 = database.getReference(getCheck() + myRiderId);
                    statusPlayer1.child("status").setValue("0");
                    if (!player1Id.isEmpty()) {
                        databaseReference2 = database.getReference(getCheck() + player1Id + getshare());
                        databaseReference2.child("codevalue").setValue("");
                    }

                }
            }
        });

    }

    /**
     * Listens to the messages child of the match's chat node. Every change delivers the whole
     * list, so messages are de-duplicated by key through messageIds and only unseen ones are
     * appended to chatList.
     */
    public void loadChatMessages(String matchId) {
        if (chatRef != null && chatListener != null)
            chatRef.removeEventListener(chatListener);
        chatRef = database.getReference(getChat() + matchId).child("messages");
        chatListener = chatRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onCancelled(@NonNull DatabaseError bVar) {

            }

            @Override
            public void onDataChange(@NonNull DataSnapshot aVar) {
                for (DataSnapshot child : aVar.getChildren()) {

                    // The key is the send time in milliseconds written by the send button. It is
                    // stored in the message's imageUrl field and used as the message's identity.
                    String key = child.getKey().toString();
                    String messageData = child.getValue().toString();
                    if (messageData != null) {
                        if (!messageData.isEmpty()) {
                            ChatMessage message = new ChatMessage();
                            message.setImageUrl(key);
                            // Each message is stored as "<riderId>@<text>". Everything after
                            // the first "@" is kept as text, and values without an "@" are
                            // skipped.
                            String result[] = messageData.split("@", 2);
                            if (result.length > 1) {
                                message.setMessage(result[1]);
                                message.setRiderId(result[0]);
                                // The sender's picture goes into the timestamp field, as
                                // player1Pic or player2Pic depending on which id the sender
                                // matches; an id matching neither leaves it unset.
                                if (result[0].equals(player1Id)) {
                                    message.setTimestamp(player1Pic);
                                } else if (result[0].equals(player2Id)) {
                                    message.setTimestamp(player2Pic);
                                }
                                if (!messageIds.contains(key)) {
                                    messageIds.add(key);
                                    chatList.add(message);
                                }
                                // The adapter exists only after the chat sheet has been opened.
                                // Until then messages accumulate silently; afterwards the list
                                // scrolls to the last item.
                                if (chatAdapter != null) {
                                    chatAdapter.notifyDataSetChanged();
                                    rvChat.scrollToPosition(rvChat.getAdapter().getItemCount() - 1);

                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows the first instruction dialog. Its agree text advances to the room-code step (state
     * THREE) only when the checkbox is ticked; otherwise a toast asks for agreement and the dialog
     * stays open. Tapping outside closes it without advancing.
     */
    public void showIntroOneDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = getLayoutInflater();
        @SuppressLint("InflateParams")
        View view = inflater.inflate(R.layout.dialog_carrom_intro_one, null);
        builder.setView(view);
        final AlertDialog create = builder.create();
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.chk_agree);
        TextView tvAgree = (TextView) view.findViewById(R.id.tv_agree);
        create.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        create.setCancelable(true);
        create.show();
        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox.isChecked()) {
                    create.dismiss();
                    layoutThree.startAnimation(animleftright1);
                    progressBar.setCurrentStateNumber(StateProgressBar.StateNumber.THREE);
                    layoutOne.setVisibility(View.GONE);
                    layoutThree.setVisibility(View.VISIBLE);
                } else
                    Toast.makeText(Carromnew.this, "Please agree the above instruction", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Uses the same checkbox gate as the first dialog. Agreeing opens the score-entry screen with
     * the event, match, title, department, match date and score window, the same extras the score
     * tile sends.
     */
    public void showIntroTwoDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = getLayoutInflater();
        @SuppressLint("InflateParams")
        View view = inflater.inflate(R.layout.dialog_carrom_intro_two, null);
        builder.setView(view);
        final AlertDialog create = builder.create();
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.chk_agree);
        TextView tvContinue = (TextView) view.findViewById(R.id.tv_continue);
        create.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        create.setCancelable(true);
        create.show();
        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox.isChecked()) {
                    create.dismiss();
                    Intent intent = new Intent(context, CarromNewScoreEntry.class);
                    intent.putExtra("eventID", eventId);
                    intent.putExtra("matchID", matchId);
                    intent.putExtra("name", name);
                    intent.putExtra("departmentID", departmentId);
                    intent.putExtra("matchdate", matchDate);
                    intent.putExtra("enterscoretime", enterscoretime);
                    startActivity(intent);

                } else
                    Toast.makeText(Carromnew.this, "Please agree the above instruction", Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Asks the server to notify the opponent that this rider has checked in. It sends both rider
     * ids and this rider's own name, chosen by side. Without a network nothing is sent, and the
     * reply is only parsed and logged.
     */
    public void sendMatchReady() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            RequestQueue requestQueue = getVolleyQueue();
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    Config.carromNotifyOpponent, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.e("Response_", "" + response);
                        JSONObject jsonObject = new JSONObject(response);
                        // getString throws when response is absent; the exception is only printed.
                        jsonObject.getString("response");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("err", "" + error.getMessage());
                    Toast.makeText(context, R.string.error_message, Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<>();
                    params.put("matchID", matchId);
                    params.put("rider_id", myRiderId);
                    params.put("opprider_id", oppRiderId);
                    params.put("eventID", eventId);
                    params.put("departmentID", "");
                    params.put("name", myRiderId.equalsIgnoreCase(player1Id) ? player1Name : player2Name);
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("Params", params.toString());
                    return params;
                }
            };
            // The request joins the shared queue with the same retry and no-cache settings as the
            // other posts, so onDestroy can stop it.
            requestQueue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    -1 ,
                    1.0f));

            stringRequest.setShouldCache(false);
        }
    }


    /* Sends the entered room code to the server to notify the opponent
     */
    public void submitShareCode() {
        // The code is sent with a Code flag of "yes" when it consists only of digits, and "no"
        // otherwise. Example: "48213" gives yes, while "AB12" or "12 3" gives no.
        String roome_id = etRoomId.getText().toString();
        Pattern p = Pattern.compile("[0-9]+");
        Matcher m = p.matcher(roome_id);
        boolean is_number = m.matches();
        String is_number_string = is_number ? "yes" : "no";

        // An empty code stops here with a toast and no request.
        if (!roome_id.equals("")) {
            if (NetworkUtil.isNetworkAvailable(context)) {
                progressCenter.setVisibility(View.VISIBLE);
                RequestQueue requestQueue = getVolleyQueue();
                StringRequest stringRequest = new StringRequest(Request.Method.POST,
                        Config.notifyRoomCode, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.e("Response_", "" + response);
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("response");
                            // Any response other than "true" shows the server's message. The
                            // spinner is hidden on success, on failure and on parse errors alike.
                            if (!success.equalsIgnoreCase("true")) {
                                String errorMsg = jsonObject.getString("message");
                                Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
                            }
                            progressCenter.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                            progressCenter.setVisibility(View.GONE);
                        }
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("err", "" + error.getMessage());
                        Toast.makeText(context, R.string.error_message, Toast.LENGTH_SHORT).show();
                        progressCenter.setVisibility(View.GONE);
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {

                        Map<String, String> params = new HashMap<>();
                        params.put("matchID", matchId);
                        // This rider's id is re-read from PrefsHelper. The type "league" separates
                        // this post from the chat notification sent to the same endpoint.
                        params.put("rider_id", PrefsHelper.getString2("riderID", "", context));
                        params.put("opprider_id", oppRiderId);
                        params.put("textMessage", roome_id);
                        params.put("Code", is_number_string);
                        params.put("eventID", eventId);
                        params.put("departmentID", "");
                        params.put("type", "league");
                        params.put("whichapp", getResources().getString(R.string.organization));
                        Log.e("Params", params.toString());
                        return params;
                    }

                };
                requestQueue.add(stringRequest);
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                        0,
                        -1,
                        1.0f));
                stringRequest.setShouldCache(false);
            } else
                NetworkUtil.showNoNetwork(context);
        } else Toast.makeText(this, "Please enter share code", Toast.LENGTH_SHORT).show();
    }

    /* Claims a walkover win for this rider and shows the walkover layout on success
     */
    public void sendWalkover(String winTeamID, String winnerName, String imageUrl) {
        // Posts a walkOver request to Config.carromFetchData with the winner's id and name, match
        // number 0, and empty scores and image. On success it keeps the name, picture and the
        // server's matchResult for the won dialog and deletes the match's whole chat node. A false
        // success shows the server message; a network error only closes the loading dialog.
        String url = Config.carromFetchData;
        if (NetworkUtil.isNetworkAvailable(context)) {
            // The loading dialog is shown before the request and dismissed first thing in both the
            // response and the error listener.
            final ProgressDialog loading2 = createLoadingDialog(context);
            loading2.show();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("walkoverresponse", response);
                            loading2.dismiss();
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(response);
                                // getBoolean throws if success is missing; that JSONException is
                                // printed, and the dialog has already been dismissed.
                                boolean stat = jsonObject.getBoolean("success");
                                if (stat) {
                                    layoutWaiting.setVisibility(View.GONE);
                                    layoutWalkover.setVisibility(View.VISIBLE);
                                    // The walkover text embeds winnerName, the name passed by the
                                    // caller.
                                    tvWalkover.setText("Looks like your opponent " + winnerName + " hasn't joined the game in the given time limit, you are the default winner of this round");
                                    String teamNum = jsonObject.getString("matchResult").trim();
                                    walkoverWinnerName = winnerName;
                                    winnerPic = imageUrl;
                                    result = teamNum;
                                    // Removing the chat node clears the messages and the activity
                                    // flags for this match.
                                    database.getReference(getChat() + matchId).removeValue();

                                } else {
                                    String message = jsonObject.getString("message").trim();
                                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            loading2.dismiss();
                        }
                    }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("eventID", eventId.trim());
                    params.put("matchID", matchId.trim());
                    params.put("rider_id", myRiderId.trim());
                    params.put("matchNumber", "0");
                    params.put("myScore", "");
                    params.put("opponentScore", "");
                    params.put("winTeamID", winTeamID.trim());
                    params.put("winnerName", winnerName.trim());
                    params.put("requestType", "walkOver");
                    params.put("image", "");
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("walkoverParams", "" + params.toString());
                    return params;
                }
            };

            getVolleyQueue().add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    -1,
                    1.0f));
            stringRequest.setShouldCache(false);
        } else {
            NetworkUtil.showNoNetwork(context);
        }
    }

    /**
     * Posts the chat text to the same endpoint as submitShareCode, with type "chat" and Code "no".
     * The response is only logged and errors are ignored. Without a network nothing is sent.
     */
    public void sendChatNotification(String rider_id, String oppRiderId, String send_id, String matchId, String myChat) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            RequestQueue requestQueue = getVolleyQueue();
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    Config.notifyRoomCode, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("noti", response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("matchID", matchId);
                    params.put("rider_id", rider_id);
                    params.put("opprider_id", oppRiderId);
                    params.put("textMessage", myChat);
                    params.put("type", "chat");
                    params.put("Code", "no");
                    params.put("eventID", eventId);
                    params.put("departmentID", "");
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("mmkl", params.toString());
                    return params;
                }
            };
            requestQueue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    -1,
                    1.0f));
            stringRequest.setShouldCache(false);

        }
    }

    /**
     * Shows the winner's picture, name and result in a non-cancelable dialog with its own window
     * animation. Only the close icon dismisses it, and closing reloads the match data to refresh
     * the screen.
     */
    public void showWonDialog(String winnerName, String winnerPic, String result) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_carromwon, null);
        builder.setView(view);
        final AlertDialog create = builder.create();
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        TextView tvResult = (TextView) view.findViewById(R.id.tv_result);
        ImageView ivClose = (ImageView) view.findViewById(R.id.close);
        ivClose.setVisibility(View.VISIBLE);
        final CircleImageView civPlayer = (CircleImageView) view.findViewById(R.id.iv_dialog_player);
        Glide.with(context).applyDefaultRequestOptions(options).load(winnerPic).into(civPlayer);
        tvName.setText(winnerName);
        tvResult.setText(result);
        create.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        create.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        create.setCancelable(false);
        create.show();
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                create.dismiss();
                loadMatchData();
            }
        });
    }

    /**
     * A single handler serves every clickable view registered in onCreate, switched on the view
     * id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.install_app:
                // Opens the external game's store page through ACTION_VIEW; this needs an
                // installed app that can handle the address.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.git.carromking&hl=en_IN"));
                startActivity(intent);
                break;
            // continue opens the first instructions, and enter score opens the second
            // instructions, which lead to the score screen.
            case R.id.bt_continue:
                showIntroOneDialog();
                break;
            case R.id.bt_enterscore:
                showIntroTwoDialog();

                break;
            // proceed moves from waiting to the instructions step (state TWO). Its button is
            // enabled by the waiting timers once the opponent is ready.
            case R.id.bt_proceed:
                layoutOne.startAnimation(animleftright1);
                progressBar.setCurrentStateNumber(StateProgressBar.StateNumber.TWO);
                layoutOne.setVisibility(View.VISIBLE);
                layoutTwo.setVisibility(View.GONE);
                layoutWaiting.setVisibility(View.GONE);
                break;
            // Check-in confirmation. Yes writes "1" to this rider's status node (with a fallback
            // id if none is stored), sets checkin and colours this rider's avatar. If the opponent
            // is already ready, the flow goes straight to the instructions step. Otherwise the
            // opponent is notified and the waiting layout shows while timers watch opponentStatus.
            case R.id.bt_ready:
                final AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                builder1.setMessage("Are you sure you want to Check-In ");
                builder1.setCancelable(false);
                builder1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        statusPlayer1 = database.getReference(getCheck() + PrefsHelper.getString2("riderID", "nimbus", context));
                        statusPlayer1.child("status").setValue("1");
                        checkin = 1;
                        if (player1Id.equalsIgnoreCase(myRiderId))
                            ivPlayer1.setBorderColor(getResources().getColor(R.color.colorPrimary));
                        else
                            ivPlayer2.setBorderColor(getResources().getColor(R.color.colorPrimary));

                        if (opponentStatus == 1) {
                            layoutOne.startAnimation(animleftright1);
                            progressBar.setCurrentStateNumber(StateProgressBar.StateNumber.TWO);
                            layoutOne.setVisibility(View.VISIBLE);
                            layoutTwo.setVisibility(View.GONE);
                            layoutWaiting.setVisibility(View.GONE);
                        } else {
                            sendMatchReady();
                            layoutWaiting.setVisibility(View.VISIBLE);
                            layoutTwo.setVisibility(View.GONE);
                            Date date1 = new Date();
                            // timer1 runs until the start. A check-in after the start gives a
                            // non-positive duration, which makes CountDownTimer finish at once, so
                            // timer3 starts immediately.
                            long milsec = date.getTime() - date1.getTime();
                            if (timer1 != null)
                                timer1.cancel();
                            timer1 = new CountDownTimer(milsec, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    // Polls opponentStatus every second. As soon as
                                    // updateRiderStatus sets it to 1, proceed is enabled and this
                                    // timer cancels itself, so the grace timer never starts.
                                    if (opponentStatus == 1) {
                                        tvWaiting.setText("Your opponent is ready now");
                                        btnProceed.setEnabled(true);
                                        btnProceed.setBackgroundResource(R.drawable.rectangle_button);
                                        cancel();
                                    }
                                }

                                @Override
                                public void onFinish() {
                                    // timer3 covers the grace window. Example: with a timeout of
                                    // 10 and timer1 ending right at the start, this is about
                                    // 600000 ms. Checking in 3 minutes after the start gives about
                                    // 420000 ms.
                                    long timeToWait = date.getTime() - new Date().getTime() + (matchTimeoutTime * 60 * 1000);
                                    if (timer3 != null)
                                        timer3.cancel();
                                    timer3 = new CountDownTimer(timeToWait, 1000) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                            if (opponentStatus == 1) {
                                                tvWaiting.setText("Your opponent is ready now");
                                                btnProceed.setEnabled(true);
                                                btnProceed.setBackgroundResource(R.drawable.rectangle_button);
                                                cancel();
                                            }
                                        }

                                        @Override
                                        public void onFinish() {
                                            // If the grace window ends with no ready opponent,
                                            // this rider claims the walkover with its own id, name
                                            // and picture as the winner.
                                            if (player1Id.equalsIgnoreCase(myRiderId)) {
                                                sendWalkover(player1Id, player1Name, player1Pic);
                                            } else if (player2Id.equalsIgnoreCase(myRiderId)) {
                                                sendWalkover(player2Id, player2Name, player2Pic);
                                            }
                                            Log.d("carromserver", "server heating");


                                        }
                                    }.start();
                                }
                            }.start();
                        }
                    }
                });
                builder1.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                    }
                });

                // The button colours are set after show, because AlertDialog creates its buttons
                // when it is shown.
                AlertDialog alert11 = builder1.create();
                alert11.show();
                alert11.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                alert11.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));

                break;
            case R.id.bt_sharecode:

                // The button text selects the mode. "Copy Code", set by listenShareCode when the
                // opponent has published, copies the received code; any other text publishes the
                // typed code. Both paths move to step four and store "3" under the match id, which
                // loadMatchData reads to resume there.
                if (btnShareCode.getText().toString().equalsIgnoreCase("Copy Code")) {
                    if (!etRoomId.getText().toString().isEmpty()) {
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("Copy text", etRoomId.getText().toString().trim());
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show();
                        layoutFour.startAnimation(animleftright1);
                        progressBar.setCurrentStateNumber(StateProgressBar.StateNumber.FOUR);
                        layoutThree.setVisibility(View.GONE);
                        layoutFour.setVisibility(View.VISIBLE);
                        PrefsHelper.putString(matchId, "3", context);
                    } else
                        Toast.makeText(context, "Nothing to copy", Toast.LENGTH_SHORT).show();
                } else {
                    if (!etRoomId.getText().toString().isEmpty()) {
                        // activity_count is set before the write, so when this rider's own
                        // listener fires for the code it wrote, the button stays in publish mode.
                        activity_count = 1;
                        databaseReference2 = database.getReference(getCheck()+player1Id+getshare());
                        databaseReference2.child("codevalue").setValue(etRoomId.getText().toString());
                        submitShareCode();
                        layoutFour.startAnimation(animleftright1);
                        progressBar.setCurrentStateNumber(StateProgressBar.StateNumber.FOUR);
                        layoutThree.setVisibility(View.GONE);
                        layoutFour.setVisibility(View.VISIBLE);
                        PrefsHelper.putString(matchId, "3", context);
                    } else
                        Toast.makeText(context, "Enter Rome code", Toast.LENGTH_SHORT).show();
                }

                break;
            // Shows the won dialog with the winner name, picture and result kept by sendWalkover;
            // before a successful claim these are still empty.
            case R.id.bt_walkover_done:
                Log.d("walkover_result", walkoverWinnerName + "," + winnerPic + "," + result);
                showWonDialog(walkoverWinnerName, winnerPic, result);
                break;
            case R.id.bt_palyer2entered:
                layoutFive.setVisibility(View.GONE);
                layoutSix.setVisibility(View.VISIBLE);

                layoutEdit.setVisibility(View.VISIBLE);
                break;
            // The choice is highlighted at once, and the score field and submit row appear 200 ms
            // later via a Handler on the main thread.
            case R.id.ll_iwon:
                tvIwon.setBackground(getResources().getDrawable(R.drawable.green_rectangular_boder));
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvWinnerText.setVisibility(View.VISIBLE);
                        tvScoreHeader.setText("Enter your score");
                        tvIwon.setVisibility(View.GONE);
                        etMyScore.setVisibility(View.VISIBLE);
                        layoutIwonSub.setVisibility(View.VISIBLE);
                    }
                }, 200);
                break;
            case R.id.ll_opponentwon:
                tvOpponentWon.setBackground(getResources().getDrawable(R.drawable.green_rectangular_boder));
                final Handler handler2 = new Handler();
                handler2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layoutOppWonSub.setVisibility(View.VISIBLE);
                        tvOppWinnerText.setVisibility(View.VISIBLE);
                        tvScoreHeader.setText("Enter your score");
                        tvOpponentWon.setVisibility(View.GONE);
                        etOpponentScore.setVisibility(View.VISIBLE);
                    }
                }, 200);
                break;
            // After submitting an own win, shows a line saying the rider is waiting for the
            // opponent, by name, and reveals the button to press once they have entered their
            // score.
            case R.id.iwonsub:
                tvOppWinnerText.setVisibility(View.VISIBLE);
                tvOppWinnerText.setText("Waiting for " + (player1Id.equalsIgnoreCase(myRiderId) ? player2Name : player1Name) + " to submit their score");
                layoutIwon.setVisibility(View.GONE);
                layoutIwonFinal.setVisibility(View.VISIBLE);

                btnPlayer2Entered.setVisibility(View.VISIBLE);
                layoutIwonSub.setVisibility(View.GONE);
                layoutOppWonSub.setVisibility(View.GONE);
                tvOpponentWon.setVisibility(View.GONE);
                break;
            case R.id.oppsub:
                layoutIwon.setVisibility(View.GONE);
                layoutOppWonFinal.setVisibility(View.VISIBLE);
                layoutIwonFinal.setVisibility(View.VISIBLE);
                layoutOpponentWon.setVisibility(View.GONE);
                btnPlayer2Entered.setVisibility(View.VISIBLE);
                layoutIwonSub.setVisibility(View.GONE);
                layoutOppWonSub.setVisibility(View.GONE);
                break;
            // Opens the chat sheet for this match. While it is open, this rider's p1Active or
            // p2Active flag under the chat node is "true"; closing with the icon or hiding the
            // sheet sets it to "false". Tapping outside cannot dismiss it.
            case R.id.iv_chat:
                final DatabaseReference databaseM = database.getReference(getChat() + matchId);
                View view1 = LayoutInflater.from(context).inflate(R.layout.layout, null);
                final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(context, R.style.TransparentDialog);
                mBottomSheetDialog.setCancelable(false);
                mBottomSheetDialog.setContentView(view1);
                BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(mBottomSheetDialog.findViewById(R.id.design_bottom_sheet));
                behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View itemView, int newState) {
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            if (player1Id.equals(PrefsHelper.getString2("riderID", "nimbus", context)))
                                databaseM.child("p1Active").setValue("false");
                            else if (player2Id.equals(PrefsHelper.getString2("riderID", "nimbus", context)))
                                databaseM.child("p2Active").setValue("false");
                            mBottomSheetDialog.cancel();
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View view, float v) {

                    }
                });
                // The sheet opens fully expanded; the callback above reacts only to the hidden
                // state.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                ImageView imPlayer = mBottomSheetDialog.findViewById(R.id.img1);
                TextView tvNoData = mBottomSheetDialog.findViewById(R.id.tv_nodata);
                ProgressBar progressBar = mBottomSheetDialog.findViewById(R.id.chat_progress);
                // The header shows the opponent: player1, unless this rider is player1, in which
                // case player2. Either branch attaches the chat listener, which replaces any
                // earlier one.
                if (!player1Id.equals(PrefsHelper.getString2("riderID", "nimbus", context))) {
                    Glide.with(context).load(player1Pic).apply(options).into(imPlayer);
                    tvNoData.setText(player1Name);
                    loadChatMessages(matchId);
                } else if (!player2Id.equals(PrefsHelper.getString2("riderID", "nimbus", context))) {
                    Glide.with(context).load(player2Pic).apply(options).into(imPlayer);
                    tvNoData.setText(player2Name);
                    loadChatMessages(matchId);
                }

                if (player1Id.equals(PrefsHelper.getString2("riderID", "nimbus", context)))
                    databaseM.child("p1Active").setValue("true");
                else if (player2Id.equals(PrefsHelper.getString2("riderID", "nimbus", context)))
                    databaseM.child("p2Active").setValue("true");
                ImageView ivClose = mBottomSheetDialog.findViewById(R.id.close);
                ImageView imSend = mBottomSheetDialog.findViewById(R.id.send);
                EditText edittext = mBottomSheetDialog.findViewById(R.id.edit);
                // rvChat and chatAdapter are replaced each time the sheet opens, but they wrap the
                // long-lived chatList, so earlier messages appear at once.
                rvChat = (RecyclerView) mBottomSheetDialog.findViewById(R.id.recy);
                chatAdapter = new ChatListAdapter(context, chatList);
                rvChat.setLayoutManager(new LinearLayoutManager(context));
                rvChat.scrollToPosition(chatList.size() - 1);
                rvChat.setAdapter(chatAdapter);
                chatAdapter.notifyDataSetChanged();
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (player1Id.equals(PrefsHelper.getString2("riderID", "nimbus", context)))
                            databaseM.child("p1Active").setValue("false");
                        else if (player2Id.equals(PrefsHelper.getString2("riderID", "nimbus", context)))
                            databaseM.child("p2Active").setValue("false");
                        mBottomSheetDialog.cancel();
                    }
                });
                imSend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sending needs a network and non-blank text. The message is written under
                        // a key equal to the current time in milliseconds. A notification is then
                        // posted with the sender first and the other player second. A sender
                        // matching neither id writes the message without a notification, and the
                        // input is cleared afterwards.
                        String myChat = edittext.getText().toString();
                        if (!NetworkUtil.isNetworkAvailable(context)) {
                            NetworkUtil.showNoNetwork(context);
                        } else if (myChat.trim().isEmpty()) {
                            Toast.makeText(context, "Message cannot be empty", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            String send_id = PrefsHelper.getString2("riderID", "nimbus", context);
                            // messages are stored as "<riderId>@<text>" under the match's "messages" node
                            databaseM.child("messages").child(String.valueOf(System.currentTimeMillis())).setValue(send_id + "@" + myChat);
                            if (player1Id.equals(send_id)) {
                                sendChatNotification(player1Id, player2Id, send_id, matchId, myChat);
                            } else if (player2Id.equals(send_id)) {
                                sendChatNotification(player2Id, player1Id, send_id, matchId, myChat);
                            }
                            edittext.setText("");
                        }
                    }
                });

                mBottomSheetDialog.show();
                break;

            default:
                break;
        }

    }

}
