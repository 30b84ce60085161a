/*
 * Shows the room-code chat for one match and lets the player stored in preferences send a room
 * code to the opponent, up to a per-match limit set by the server. onCreate reads the match, event
 * and team ids from the launching Intent and works out the opponent from the stored name and rider
 * id. It then wires the send button and the start-match dialog, and calls fetchChatData.
 * fetchChatData posts the match id to the chat endpoint and refills the shared comments list. It
 * also recounts the player's own messages and reloads chatLimit and the two display texts, which
 * the send handler and the dialog then read. Both requests go through one Volley queue that is
 * built on first use and stopped in onDestroy.
 */
package com.campus.life.app.lcSports.leagues.lcscorer.activities;

import app.util.PrefsHelper;
import app.util.NetworkUtil;
import app.util.WindowInsetsHelper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.campus.life.app.R;
import app.drabera.ActivityRecord;
import com.campus.life.app.lcSports.leagues.Config;
import app.ui.sheet.RoomShareAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Carrom_shedule_click extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * These are filled from the launching Intent and from preferences in onCreate. opponentName
     * and opponentRiderId start as empty strings, so when the user matches neither side they stay
     * empty rather than null. departmentId is overwritten by its extra, which is null if the
     * caller did not supply it.
     */
    String eventId,matchId,team1Id,team2Id,teamAName,teamBName,riderId,opponentName="",opponentRiderId="",departmentId="";
    TextView startMatchText,informationText;
    EditText commentInput;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefresh;
    RelativeLayout progressLayout;
    ;Context context;RoomShareAdapter adapter;
    RequestQueue requestQueue;
    ArrayList<String> stringList = new ArrayList<>();
    String[] defaultMessages = new String[] {"Please share you Room ID of Carrom King"};
    ArrayList<ActivityRecord> comments; TextView noCommentsText; LinearLayout linearLayout;
    /**
     * carromKingText holds the dialog text from the latest parsed chat reply and stays empty until
     * the first reply arrives.
     */
    String emptyText="", myTeamName,player2Score="",carromKingText="";
    /**
     * chatLimit starts at 0, so the send button refuses every message until fetchChatData has
     * loaded the server's limit. myMessageCount is recomputed from scratch on each parsed reply,
     * not incremented when a message is sent.
     */
    int myMessageCount=0;int chatLimit=0;
    @Override
    public boolean onSupportNavigateUp() {finish(); return super.onSupportNavigateUp();}
    /**
     * Holds the last informationText from the server, which is also written into the bottom
     * TextView.
     */
    String informationText11="";

    /**
     * Asks PackageManager for the package's info and turns the NameNotFoundException thrown for an
     * unknown package into false.
     */
    private boolean isPackageInstalled(String s) {
        PackageManager packageManager = getPackageManager();
        try {
            packageManager.getPackageInfo(s, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Builds the Volley queue on first use with the application context, so both requests share
     * one queue and the queue does not hold this Activity. onDestroy stops it.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * The ids and the opponent are resolved before any send or fetch reads them. The adapter is
     * created after the first fetchChatData call, which works because Volley delivers the response
     * on the main thread only after onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carromsheduleclick);
        WindowInsetsHelper windowInsetsHelper = new WindowInsetsHelper();
        windowInsetsHelper.apply(this, getWindow().getDecorView());

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar just installed by setSupportActionBar. The up
        // arrow ends the screen through onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        commentInput=(EditText)findViewById(R.id.comment_et); noCommentsText=(TextView)findViewById(R.id.no_comments);
        ImageView sendBtn=(ImageView)findViewById(R.id.send_image); recyclerView=(RecyclerView)findViewById(R.id.Recycler_comment);
        linearLayout=(LinearLayout)findViewById(R.id.linearLayout); progressLayout=(RelativeLayout)findViewById(R.id.rl_progress_center);
        startMatchText=(TextView)findViewById(R.id.tv_startmatch);
        informationText=(TextView)findViewById(R.id.tv_bottom);
        swipeRefresh= (SwipeRefreshLayout)findViewById(R.id.swipeRefresh);

        //set the refresh listener
        swipeRefresh.setOnRefreshListener(this);

        // Opens a dialog showing carromKingText from the last fetch. OK starts the game app if its
        // package is installed, and otherwise opens its store page in whatever app handles web
        // URLs.
        startMatchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(Carrom_shedule_click.this);
                final LayoutInflater factory = getLayoutInflater();
                final View startmatch_alert = factory.inflate(R.layout.startamatch_alert, null);
                builder.setView(startmatch_alert);
                // Because the dialog cannot be cancelled, back presses and outside taps do not
                // dismiss it; only its two buttons close it.
                builder.setCancelable(false);
                final AlertDialog dialog2 = builder.create();
                (dialog2.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog2.show();
                TextView tvtext=(TextView) startmatch_alert.findViewById(R.id.tv_text);
                tvtext.setText(carromKingText);
                Button btn_ok=(Button) startmatch_alert.findViewById(R.id.btn_ok);
                Button btn_cancel=(Button) startmatch_alert.findViewById(R.id.btn_cancel);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog2.cancel();
                    }
                });
                // The typeface is loaded from assets each time the dialog opens, using the font
                // file name held in a string resource.
                tvtext.setTypeface(Typeface.createFromAsset(getAssets(), getResources().getString(R.string.fontname)));
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog2.cancel();
                        Intent intent;
                        // An installed package can still lack a launch intent. In that case a
                        // toast is shown and nothing is started.
                        if(isPackageInstalled("com.git.carromking")){
                            intent = getPackageManager().getLaunchIntentForPackage("com.git.carromking");
                            if (intent == null) {
                                Toast.makeText(Carrom_shedule_click.this, "Application not available", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }else{
                            // When the package is not installed, an ACTION_VIEW intent sends the
                            // user to the app's store listing instead.
                            intent=new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.git.carromking&hl=en_IN"));
                        }
                        startActivity(intent);

                    }
                });
            }
        });

        Intent intent=getIntent();
        eventId =intent.getStringExtra("eventID"); matchId =intent.getStringExtra("matchID");
        team1Id=intent.getStringExtra("team1ID"); team2Id =intent.getStringExtra("team2ID");
        teamAName =intent.getStringExtra("teamA"); teamBName =intent.getStringExtra("teamB");
        departmentId =intent.getStringExtra("departmentID");

        // The stored first and last names are joined with one space and compared
        // case-insensitively with both team names to pick myTeamName and opponentName. For
        // example, stored first "x" and last "y" give "x y", which matches teamBName "X Y" and
        // makes teamA the opponent. With no match, opponentName stays empty and myTeamName stays
        // null.
        String firstName= PrefsHelper.getString2("firstName","",Carrom_shedule_click.this);
        String lastName= PrefsHelper.getString2("lastName","",Carrom_shedule_click.this);
        riderId= PrefsHelper.getString2("riderID","",Carrom_shedule_click.this);

        //to compare teams and get user's opponent
        String fullName=firstName+" "+lastName;
        if(fullName.equalsIgnoreCase(teamAName)){
            opponentName =teamBName;
            myTeamName=teamAName;
        }else if(fullName.equalsIgnoreCase(teamBName)){
            opponentName = teamAName;
            myTeamName=teamBName;
        }
        // The opponent's rider id is chosen the same way, by matching the stored riderID against
        // team1Id and team2Id. If neither matches, opponentRiderId stays empty and is sent that
        // way.
        if (riderId.equals(team1Id)){
            opponentRiderId = team2Id;
        }else if(riderId.equals(team2Id)){
            opponentRiderId = team1Id;
        }

        context=this; comments=new ArrayList<ActivityRecord>();
        // A message is sent only while the player's own messages from the last fetch number fewer
        // than chatLimit. For example, chatLimit 3 with two own messages allows one more send;
        // after it, the refetch counts 3 and further taps show the quota toast.
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(myMessageCount<chatLimit){
                    String textRoomId= commentInput.getText().toString();
                    // Code is "yes" only when the whole input is digits: "48213" gives yes, while
                    // "4821a" or " 48213" give no. The server receives this flag alongside the raw
                    // text.
                    Pattern pattern = Pattern.compile("[0-9]+");
                    Matcher matcher = pattern.matcher(textRoomId);
                    String code = matcher.matches() ? "yes" : "no";

                    // Empty input is rejected here, but input made only of spaces passes this test
                    // and is sent with Code "no".
                    if (!textRoomId.equals("")) {
                        if (NetworkUtil.isConnected(context)) {
                            // The spinner shown here is hidden by fetchChatData after a successful
                            // send, or in the catch below when the reply cannot be parsed.
                            progressLayout.setVisibility(View.VISIBLE);
                            RequestQueue queue = getRequestQueue();
                            // One request queue is shared by this screen. The form fields are
                            // supplied by getParams when Volley sends the request.
                            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                                    Config.notifyRoomCode,
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            try {
                                                // The raw reply is logged before parsing. Any parse
                                                // failure, including a missing "response" key, is
                                                // caught and reported with the error message.
                                                Log.e("Response_",""+response);
                                                JSONObject jObj = new JSONObject(response);
                                                String responsetrue = jObj.getString("response");
                                                if (responsetrue.equalsIgnoreCase("true")) {

                                                    // On success the input is cleared and the chat is
                                                    // reloaded. The reload recounts myMessageCount
                                                    // against chatLimit and hides the spinner.
                                                    commentInput.setText("");
                                                    fetchChatData();
                                                } else {
                                                    String message = jObj.getString("message");
                                                    // The server's own message is shown when it rejects
                                                    // the send. If "message" is missing, getString
                                                    // throws and the catch shows the error message.
                                                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                progressLayout.setVisibility(View.GONE);
                                                Toast.makeText(context, R.string.error_message, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    },
                                    new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            Log.e("err", "" + error.getMessage());
                                            Toast.makeText(context, R.string.error_message, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                            ) {
                                @Override
                                protected Map<String, String> getParams() {
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("matchID", matchId);
                                    // rider_id is read again from preferences when Volley builds
                                    // the form, rather than taken from the riderId field set in
                                    // onCreate.
                                    params.put("rider_id", PrefsHelper.getString2("riderID", "", context));
                                    params.put("opprider_id", opponentRiderId);
                                    params.put("textMessage", textRoomId);
                                    params.put("Code", code);
                                    params.put("eventID", eventId);
                                    params.put("departmentID", departmentId);

                                    Log.e("Params", "" + params.toString());
                                    return params;
                                }
                            };
                            queue.add(stringRequest);
                            //Disabling Volley Retry Logic
                            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                            //Disabling Volley Caching Logic
                            stringRequest.setShouldCache(false);

                        } else {
                            NetworkUtil.showNoConnection(context);
                        }
                    } else {
                        Toast.makeText(Carrom_shedule_click.this, "Please enter message", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(Carrom_shedule_click.this, "Exhausted message quota for this match", Toast.LENGTH_SHORT).show();
                }
            }
        });

        fetchChatData();
        adapter=new RoomShareAdapter(context,comments);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    /**
     * Posts the match id and the organization string resource to the chat endpoint and rebuilds
     * the screen state from the reply. chatLimit, informationText and textForCarromKing are read
     * from every parsed reply, but message rows come only when response is "true". The offline,
     * success, parse-failure and HTTP-error paths each clear the pull-to-refresh indicator and the
     * spinner.
     */
    private void fetchChatData(){
        Log.e("fetchdata","called");
        if (NetworkUtil.isConnected(context)) {
            RequestQueue queue = getRequestQueue();
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    Config.chatDetails,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject2=new JSONObject(response);
                                Log.e("responsejson==",response);
                                String responsestring = jsonObject2.getString("response");
                                // The list and the counter are reset before any rows are read, so
                                // a refetch replaces the messages rather than appending to them.
                                comments.clear();
                                myMessageCount=0;
                                Log.e("response==",responsestring);
                                // optInt and optString fall back to 0 and an empty string when a
                                // key is absent, so a reply without chatLimit blocks sending until
                                // a later fetch supplies one.
                                chatLimit = jsonObject2.optInt("chatLimit");
                                informationText11 = jsonObject2.optString("informationText");
                                informationText.setText(informationText11);
                                carromKingText = jsonObject2.optString("textForCarromKing");
                                if(responsestring.equalsIgnoreCase("true")){
                                    JSONArray jsonArray=jsonObject2.getJSONArray("resultStatus");
                                    // Each row must carry all six string keys. A missing key
                                    // throws JSONException, and the catch skips the remaining
                                    // rows, so the list keeps only the rows added before it.
                                    for(int i=0;i<jsonArray.length();i++){
                                        JSONObject jobject =jsonArray.getJSONObject(i);
                                        String riderId=jobject.getString("rider_id");
                                        String toRiderId=jobject.getString("torider_id");
                                        String textMessage=jobject.getString("textMessage");
                                        String createdDate=jobject.getString("createdDate");
                                        String fullName=jobject.getString("fullName");
                                        String tofullName=jobject.getString("tofullName");

                                        // Only rows sent by the stored riderID count toward the
                                        // quota. For example, three rows of which two carry that
                                        // rider_id give myMessageCount 2.
                                        if(riderId.equals(PrefsHelper.getString2("riderID","",Carrom_shedule_click.this))){
                                            myMessageCount++;
                                        }

                                        ActivityRecord activityRecord1=new ActivityRecord(riderId,toRiderId,textMessage,fullName,tofullName,createdDate);
                                        comments.add(activityRecord1);
                                    }
                                    // The empty-state text is hidden and the list is shown even
                                    // when resultStatus is an empty array.
                                    noCommentsText.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    adapter.notifyDataSetChanged();

                                }else {
                                    // On the "false" path resultStatus must still be a string. If
                                    // the key is absent, getString throws, the catch skips the
                                    // lines below and clears the refresh indicator and spinner.
                                    jsonObject2.getString("resultStatus");
                                    recyclerView.setVisibility(View.GONE);
                                }
                                // These run only when parsing succeeds. A JSONException clears
                                // both indicators in the catch.
                                swipeRefresh.setRefreshing(false);
                                progressLayout.setVisibility(View.GONE);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                swipeRefresh.setRefreshing(false);
                                progressLayout.setVisibility(View.GONE);
                                Toast.makeText(context, R.string.error_message, Toast.LENGTH_SHORT).show();
                            }
                            // The raw reply is logged after handling, on both the success path and
                            // the parse-failure path.
                            Log.e("Response", response);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(context, R.string.error_message, Toast.LENGTH_SHORT).show();
                            Log.e("error", "" + error);
                            progressLayout.setVisibility(View.GONE);
                            swipeRefresh.setRefreshing(false);
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("matchID", matchId);
                    params.put("whichapp", getResources().getString(R.string.organization));

                    Log.e("params", ""+params.toString());
                    return params;
                }
            };
            queue.add(stringRequest);
            //Disabling Volley Retry Logic
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            //Disabling Volley Caching Logic
            stringRequest.setShouldCache(false);

        } else {
            // When offline, both indicators are cleared here because no response callback will run
            // to clear them.
            swipeRefresh.setRefreshing(false);
            progressLayout.setVisibility(View.GONE);
            NetworkUtil.showNoConnection(context);
        }
    }
    //To get the fresh messages
    @Override
    public void onRefresh() {
        // A pull gesture reruns the full fetch. The fetch's response or error listener then stops
        // the refresh animation.
        fetchChatData();
    }

    @Override
    protected void onDestroy() {
        // Stops the dispatcher threads that the queue built in getRequestQueue started; the check
        // skips this when no request was ever made.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
