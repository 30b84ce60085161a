/*
 * Scores a two-player tennis match from two tap handlers, one per player, and keeps the score both
 * in int counters and in the text of the on-screen views. btpoints1 and btpoints2 move a player's
 * point view through 0, 15, 30, 40 and AD, turn a won game into a games count, switch to a
 * tiebreak at six games all, and close a set when a player reaches six games with a two-game lead
 * or wins the tiebreak. At the end of each set they post the set's game score through submitScore.
 * Every point, tiebreak point and won game is also pushed as a small map onto pointLog; the undo
 * button set up in onCreate reads the end of that log to roll the displayed score back.
 * matchcomplete opens showResultDialog once enough sets are won, and its submit posts the final
 * result and closes the screen on success. onCreate must run first, because it reads totalSets and
 * binds the views that the handlers use.
 */
package com.campus.life.app.lcSports.leagues.lcscorer.activities;

import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.campus.life.app.Config;
import com.campus.life.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class Tennis_Scoring extends AppCompatActivity {
    /**
     * player1Column and player2Column get one new score box per set, added on that set's first
     * point; commentaryLayout holds the rebuilt game rows and commentaryPanel is shown only while
     * there are any.
     */
    LinearLayout player1Column, player2Column, commentaryLayout, commentaryPanel;
    /**
     * setsPlayer1 and setsPlayer2 are read back with Integer.parseInt in several places, so they
     * must always hold plain integers. gamesPlayer1/2 and tiebreakPlayer1/2 are never bound from
     * the layout; they are only assigned when a set's first point creates the boxes, and each new
     * set points them at the newest boxes.
     */
    TextView statusText, setsPlayer1, setsPlayer2, pointsPlayer1, pointsPlayer2, gamesPlayer1, gamesPlayer2,
            tiebreakPlayer1, tiebreakPlayer2, player1NameLabel, player2NameLabel,player1NameView, player2NameView,company1View,company2View;
    Button undoButton, completeButton;

    /**
     * Shared by every showMessage call; each call replaces the builder.
     */
    AlertDialog.Builder alertBuilder;
    /**
     * Replaced on each submitScore call, and the response and error listeners dismiss whichever
     * dialog the field holds at that moment.
     */
    ProgressDialog progressDialog;
    /**
     * Created once in onCreate; every score post is queued here.
     */
    RequestQueue requestQueue;
    /**
     * Set to the activity itself in onCreate and used for views, toasts, resources and the closing
     * broadcast.
     */
    Context appContext;
    /**
     * Created in onCreate with a UK locale once its engine reports it has started.
     */
    TextToSpeech textToSpeech;

    /**
     * Hidden image that flashTennisBall shows briefly on every won game.
     */
    ImageView tennisBallView;
    Animation zoomAnimation;

    /**
     * Filled from the intent extras in onCreate; teamAId and teamBId have the form name-company
     * and are also the value stored under "p1" or "p2" in every log entry.
     */
    String eventId, teamAId, teamBId, matchId,sportCategory,playerOneName,playerTwoName,playerOneCompany,playerTwoCompany;

    /**
     * pointsInGameP1/P2 count the taps in the current game and are only used to spot a game's
     * first point; setsWonP1/P2 mirror the sets views; totalSets is the number of sets the match
     * allows.
     */
    int pointsInGameP1 = 0, pointsInGameP2 = 0, setsWonP1 = 0, setsWonP2 = 0, gamesWonP1 = 0, gamesWonP2 = 0,
            tiebreakPointsP1 = 0, tiebreakPointsP2 = 0, totalSets;

    List<HashMap<String, String>>
            tiebreakLog = new ArrayList<HashMap<String, String>>();

    List<HashMap<String, String>>
            setLog = new ArrayList<HashMap<String, String>>();

    /**
     * Collects player one's won-game entries; it holds the same map objects that go into pointLog.
     */
    List<HashMap<String, String>>
            gameLogP1 = new ArrayList<HashMap<String, String>>();

    /**
     * Player two's counterpart of gameLogP1.
     */
    List<HashMap<String, String>>
            gameLogP2 = new ArrayList<HashMap<String, String>>();

    /**
     * Undo stack for the whole match. Each entry holds "p1" or "p2" mapped to that player's team
     * id, plus either "points" with the displayed point text, "Tiepoint" with the tiebreak count,
     * or "Game" with the player's games total after the win and "points" set to "0".
     */
    List<HashMap<String, String>>
            pointLog = new ArrayList<HashMap<String, String>>();

    /**
     * Won-game entries in the order they happened; addGameCommentary redraws every row from this
     * list, and undo removes its last element when it undoes a game.
     */
    List<HashMap<String, String>>
            gameCommentaryLog = new ArrayList<HashMap<String, String>>();

    List<HashMap<String, String>>
            matchLog = new ArrayList<HashMap<String, String>>();

    int spareCounterOne = 0;
    int spareCounterTwo = 0;

    // Whether the game score boxes may still be created at the start of a set
    boolean freshGameP1 = true;
    /**
     * Both flags start true and only the undo of a won game clears them, so after such an undo a
     * later set that restarts at 0-0 adds no new boxes.
     */
    boolean freshGameP2 = true;

    ArrayList<String> unusedNames = new ArrayList<String>();

    /**
     * Modal notice with a single OK button that just closes it; used for server replies and for
     * the "Sets Completed" and "Complete Minimum Sets" warnings.
     */
    public void showMessage(final String message) {

        alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setMessage(message);

        //Setting message manually and performing action on button click
        alertBuilder.setTitle("MatchDesk");
        alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();
            }
        });


        AlertDialog alert = alertBuilder.create();
        alert.show();

    }

    //Shows the tennis ball animation after a game is won

    public void flashTennisBall() {
        // The hide is posted 2000 ms later on the main thread, matching the zoom duration set in
        // onCreate. Each call posts its own hide, so when two games end within two seconds the
        // first timer also hides the second flash early.
        tennisBallView.setVisibility(View.VISIBLE);
        tennisBallView.startAnimation(zoomAnimation);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                tennisBallView.clearAnimation();
                tennisBallView.setVisibility(View.GONE);
            }
        }, 2000);

    }

    /**
     * Ignores all three parameters (undo calls it with 0, "" and "") and rebuilds every row from
     * gameCommentaryLog. Each row after the first is inserted at the top, so the newest game is
     * listed first. For example, the log [p1 game 1, p2 game 1, p1 game 2] shows "2 Games Won By"
     * for p1, then "1 Game Won By" for p2, then "1 Game Won By" for p1, top to bottom.
     */
    public void addGameCommentary(int gameNumber, String playerName, String color) {
        commentaryLayout.removeAllViews();
        if (gameCommentaryLog.size() > 0) {

            for (int i = 0; i < gameCommentaryLog.size(); i++) {
                HashMap<String, String> localGameLog = gameCommentaryLog.get(i);
                // Every entry in gameCommentaryLog is a won-game map, so "Game" is always present
                // here.
                int gCount = Integer.parseInt(localGameLog.get("Game"));
                // Entries carry exactly one of "p1" or "p2", so the absence of p1 means the entry
                // is player two's.
                String player = "p1";
                if (!localGameLog.containsKey("p1")) {
                    player = "p2";
                }
                // The name shown is the stored team id, the full name-company value, not the name
                // label's text.
                String pName = gameCommentaryLog.get(i).get(player);
                String commentaryText = "";
                commentaryPanel.setVisibility(View.VISIBLE);
                if (gCount == 1) {
                    commentaryText = gCount + " Game Won By " + pName;
                } else {
                    commentaryText = gCount + " Games Won By " + pName;
                }

                Animation animMove = null;
                animMove = AnimationUtils.loadAnimation(this, R.anim.left_slide);
                animMove.reset();
                LinearLayout rl = new LinearLayout(Tennis_Scoring.this);
                rl.setOrientation(LinearLayout.VERTICAL);

                TextView commentaryTextView = new TextView(appContext);

                commentaryTextView.setTextColor(getResources().getColor(R.color.colorRed));

                commentaryTextView.setTextSize(15);
                commentaryTextView.setPadding(20, 0, 0, 0);
                commentaryTextView.setText("" + commentaryText);
                rl.addView(commentaryTextView);
                Log.d("kurkure",""+commentaryLayout.getChildCount());
                if(commentaryLayout.getChildCount()>0)
                {
                    commentaryLayout.addView(rl,0);

                }
                else {
                    commentaryLayout.addView(rl);
                }
                commentaryTextView.getParent().requestChildFocus(commentaryTextView, commentaryTextView);
                commentaryTextView.clearAnimation();
                commentaryTextView.startAnimation(animMove);
            }


        } else {
            // An empty log, which can happen after undo, hides the whole commentary panel.
            commentaryPanel.setVisibility(View.GONE);
        }

    }

    /**
     * Posts one score update. Each closed set sends its set number as sets ("setkey") and the
     * games as set, for example "2" and "6-4"; the final result sends "result" as sets, the set
     * score as points, the result line, and "1" as res ("gameOver"). Offline, nothing is sent and
     * the no-internet notice is shown instead.
     */
    public void submitScore(final String sets, final String set, final String points, final String result, final String res) {

        if (NetworkUtil.isOnline(Tennis_Scoring.this)) {

            progressDialog = new ProgressDialog(Tennis_Scoring.this);

            progressDialog.setMessage("Please wait...");

            progressDialog.show();

            // Creating string request with post method.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.SCORE_UPDATE_URL,

                    new Response.Listener<String>() {

                        // The progress dialog is dismissed before parsing, so a reply that isn't
                        // valid JSON still clears it; the parse exception is only printed.
                        @Override
                        public void onResponse(String ServerResponse) {

                            // Hiding the progress dialog after all task complete.
                            try {

                                progressDialog.dismiss();

                                // Logging response coming from server.
                                Log.e("Response", "" + ServerResponse);

                                // The reply must hold both "responseStatus" and "response"; a
                                // missing key throws and is swallowed by the catch below.
                                JSONObject jsonobject = new JSONObject(ServerResponse);
                                String responseStatus = jsonobject.getString("responseStatus");


                                String message = jsonobject.getString("response");
                                Log.e("result", "" + ServerResponse);
                                // The status is compared as the string "true", so a status field
                                // of any other value falls to the toast branch.
                                if (responseStatus.equals("true")) {

                                    showMessage(message);
                                    // After any accepted update the two saved preference entries
                                    // keyed by match id plus team id are removed.
                                    if (!sets.equalsIgnoreCase("result")) {
                                        PrefsHelper.removeKey(matchId + teamAId, Tennis_Scoring.this);
                                        PrefsHelper.removeKey(matchId + teamBId, Tennis_Scoring.this);

                                    } else {
                                        // Only the final result closes the screen and sends a
                                        // broadcast limited to this app's package, so that a
                                        // receiver elsewhere in the app can react to the finished
                                        // match.
                                        PrefsHelper.removeKey(matchId + teamAId, Tennis_Scoring.this);
                                        PrefsHelper.removeKey(matchId + teamBId, Tennis_Scoring.this);
                                        finish();
                                        Intent intent = new Intent();
                                        intent.setPackage(getPackageName());
                                        intent.setAction("com.cykul.ttmatches");
                                        appContext.sendBroadcast(intent);

                                    }

                                } else {

                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put("Succes", "Failure");
                                    Toast.makeText(Tennis_Scoring.this, message, Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception e) {

                                e.printStackTrace();
                            }

                        }
                    },

                    new Response.ErrorListener() {

                        // Network and HTTP errors show a generic toast and keep the screen open,
                        // so the user can tap again to resend.
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            Toast.makeText(Tennis_Scoring.this,"Something went wrong, Please Try again",Toast.LENGTH_LONG).show();

                            // Hiding the progress dialog after all task complete.
                            progressDialog.dismiss();

                        }
                    }) {

                @Override
                protected Map<String, String> getParams() {

                    // Form fields of the POST; "whichapp" comes from the organization string
                    // resource.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("id", matchId);
                    params.put("setkey", sets);
                    params.put("set", set);
                    params.put("points", points);
                    params.put("result", result);
                    params.put("gameOver", res);
                    params.put("sport", sportCategory);
                    params.put("whichapp", appContext.getResources().getString(R.string.organization));


                    Log.e("param", "" + params.toString());

                    return params;
                }

            };

            // Adding the StringRequest object into requestQueue.
            requestQueue.add(stringRequest);
            // A retry count of -1 leaves the default policy with no retry attempts, so a failed
            // post is reported at once through the error listener.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
            stringRequest.setShouldCache(false);
        } else {
            // Nothing is queued while offline.
            NetworkUtil.showNoInternet(Tennis_Scoring.this);
        }
    }



    public void showResultDialog()
    {

        final androidx.appcompat.app.AlertDialog.Builder oDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(Tennis_Scoring.this);
        oDialogBuilder.setCancelable(true);
        // The dialog's views all come from the dialog_result_tt layout and are looked up on the
        // inflated view, not on the activity.
        View view = getLayoutInflater().inflate(R.layout.dialog_result_tt, null);
        oDialogBuilder.setView(view);
        final RadioButton playerOneRadio=(RadioButton)view.findViewById(R.id.rb_player1name);
        final   RadioButton playerTwoRadio=(RadioButton)view.findViewById(R.id.rb_player2name);
        RadioGroup group=(RadioGroup) view.findViewById(R.id.rgname);
        final EditText setsOneInput=(EditText)view.findViewById(R.id.noofsets1);
        final EditText setsTwoInput=(EditText)view.findViewById(R.id.noofsets2);


        final TextView resultView=(TextView)view.findViewById(R.id.matchresult) ;
        ImageView closeIcon = (ImageView) view.findViewById(R.id.ivclose);
        // Seeds the dialog from the sets views, which always hold integers once onCreate has run.
        int srp1=Integer.parseInt(setsPlayer1.getText().toString().trim());
        int srp2=Integer.parseInt(setsPlayer2.getText().toString().trim());
        // A set count tie falls to player two. The text is the name followed directly by "won by";
        // the same form is rebuilt whenever the radio choice changes.
        resultView.setText((srp1>srp2)?playerOneName+"won by":playerTwoName+"won by");
        setsOneInput.setText(String.valueOf(srp1));
        setsTwoInput.setText(String.valueOf(srp2));
        playerOneRadio.setText(playerOneName);
        playerTwoRadio.setText(playerTwoName);

        Button submitButton = (Button) view.findViewById(R.id.submit);
        final androidx.appcompat.app.AlertDialog dialog = oDialogBuilder.create();
        // The dialog can't be cancelled with back or an outside tap, so only the close icon or a
        // valid submit closes it.
        dialog.setCancelable(false);

        dialog.show();
////Event listner

        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Only the text is changed; the checked radio itself is never sent, and the winner
                // goes to the server only inside this text.
                if (playerOneRadio.isChecked()){
                    resultView.setText(playerOneName+"won by");
                }
                else {
                    resultView.setText(playerTwoName+"won by");
                }
            }
        });
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first field is trimmed, so a second field holding just spaces passes
                // this check.
                if (setsOneInput.getText().toString().trim().equals("") || setsTwoInput.getText().toString().equals("")) {
                    Toast.makeText(appContext, "Enter Player sets", Toast.LENGTH_SHORT).show();
                } else {

                    dialog.dismiss();

                    // Uses whatever is in the two fields, which the user may have edited; the sets
                    // counters themselves are left alone.
                    String sets = setsOneInput.getText().toString() + "-" + setsTwoInput.getText().toString();

                    // For example, sets fields 2 and 1 give points "2-1" and result "<name>won by
                    // (2-1)", sent with gameOver "1".
                    String result = resultView.getText().toString().trim() + "  " + "(" + sets + ")";
                    submitScore("result", "", sets, result, "1");


                }
            }


        });

        oDialogBuilder.setNegativeButton(
                "Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

    }
    /**
     * Handles one point for player one. Which branch runs is chosen from the displayed point text,
     * not from the int counters, except for the check on a game's first point. Every branch that
     * doesn't return falls through to the set-closing block at the end.
     */
    public void btpoints1(View view) {

        // sr is the number of completed sets, read from the two sets views; once it reaches
        // totalSets every tap only shows "Sets Completed". With totalSets 3, a 2-0 lead gives sr 2
        // and scoring still goes on.
        int sr = Integer.parseInt(setsPlayer1.getText().toString().trim()) + Integer.parseInt(setsPlayer2.getText().toString().trim());
        if (sr < totalSets) {
            // Counted on every tap, tiebreak points included; only a won game or a closed set
            // resets it.
            pointsInGameP1++;
            // At six games each every tap is a tiebreak point, and the point views show the
            // tiebreak counts instead of 0/15/30/40.
            if (gamesWonP1 == 6 && gamesWonP2 == 6) {
                statusText.setVisibility(View.VISIBLE);

                statusText.setText("TieBreak");
                tiebreakPointsP1++;
                pointsPlayer1.setText(String.valueOf(tiebreakPointsP1));
                pointsPlayer2.setText(String.valueOf(tiebreakPointsP2));
                HashMap<String, String> pointLogValue = new HashMap<String, String>();
                pointLogValue.put("Tiepoint", "" + tiebreakPointsP1);
                pointLogValue.put("p1", "" + teamAId);
                pointLog.add(pointLogValue);
                // A tiebreak is won at six or more points with a lead of two: 6-4 and 8-6 win, 6-5
                // and 7-6 go on.
                if (tiebreakPointsP1 < 6 || tiebreakPointsP1 - tiebreakPointsP2 < 2) {
                    return;
                }
                // The tiebreak win is logged like any other won game and then falls through to
                // close the set, so it submits "7-6".
                gamesWonP1++;
                HashMap<String, String> s1Entry = new HashMap<String, String>();
                s1Entry.put("Game", "" + gamesWonP1);
                s1Entry.put("p1", "" + teamAId);
                s1Entry.put("points", "0");
                pointLog.add(s1Entry);
                gameLogP1.add(s1Entry);
                gameCommentaryLog.add(s1Entry);
                flashTennisBall();
                addGameCommentary(gamesWonP1, player1NameLabel.getText().toString(), "colorRed");
                gamesPlayer1.setText(String.valueOf(gamesWonP1));
                // The small tiebreak boxes beside the games count keep the final tiebreak score on
                // show after the set closes.
                tiebreakPlayer1.setVisibility(View.VISIBLE);
                tiebreakPlayer1.setText(String.valueOf(tiebreakPointsP1));

                tiebreakPlayer2.setVisibility(View.VISIBLE);
                tiebreakPlayer2.setText(String.valueOf(tiebreakPointsP2));
                int srp2 = gamesWonP1;
                String gameCount = "" + srp2 + "-" + gamesWonP2;
                submitScore("" + (sr + 1), gameCount, "", "", "0");

                statusText.setVisibility(View.GONE);
            } else if (gamesWonP1 < 6 || gamesWonP1 - gamesWonP2 < 2) {

                // This is a normal game, unless player one already has six or more games with a
                // two-game lead at the time of the tap. A 1-0 count on the counters means this is
                // the game's first point.
                if (pointsInGameP1 == 1 && pointsInGameP2 == 0) {
                    LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    textParams.setMargins((int) getResources().getDimension(R.dimen._1sdp), 0, (int) getResources().getDimension(R.dimen._1sdp), 0);
                    textParams.gravity = Gravity.CENTER;
                    //Fresh game p1
                    if (gamesWonP1 == 0 && gamesWonP2 == 0 && freshGameP1) {

                        LinearLayout u1 = new LinearLayout(Tennis_Scoring.this);
                        u1.setOrientation(LinearLayout.HORIZONTAL);
                        u1.setLayoutParams(textParams);
                        u1.setBackground(getResources().getDrawable(R.drawable.textview_bg_gray));
                        u1.setPadding((int) getResources().getDimension(R.dimen._10sdp), (int) getResources().getDimension(R.dimen._2sdp), (int) getResources().getDimension(R.dimen._10sdp), (int) getResources().getDimension(R.dimen._2sdp));

                        player1Column.addView(u1);
                        gamesPlayer1 = new TextView(Tennis_Scoring.this);
                        gamesPlayer1.setText("0");
                        gamesPlayer1.setTextSize(getResources().getDimension(R.dimen._8sdp));
                        gamesPlayer1.setLayoutParams(textParams);
                        gamesPlayer1.setTextColor(Color.WHITE);
                        u1.addView(gamesPlayer1);


                        tiebreakPlayer1 = new TextView(Tennis_Scoring.this);
                        tiebreakPlayer1.setText("0");
                        tiebreakPlayer1.setVisibility(View.GONE);
                        tiebreakPlayer1.setTextSize(getResources().getDimension(R.dimen._5sdp));
                        tiebreakPlayer1.setLayoutParams(textParams);
                        tiebreakPlayer1.setTextColor(Color.WHITE);
                        u1.addView(tiebreakPlayer1);

                        LinearLayout u2 = new LinearLayout(Tennis_Scoring.this);
                        u2.setOrientation(LinearLayout.HORIZONTAL);
                        u2.setLayoutParams(textParams);
                        u2.setBackground(getResources().getDrawable(R.drawable.textview_bg_gray));
                        u2.setPadding((int) getResources().getDimension(R.dimen._10sdp), (int) getResources().getDimension(R.dimen._2sdp), (int) getResources().getDimension(R.dimen._10sdp), (int) getResources().getDimension(R.dimen._2sdp));

                        player2Column.addView(u2);


                        gamesPlayer2 = new TextView(Tennis_Scoring.this);
                        gamesPlayer2.setText("0");
                        gamesPlayer2.setTextSize(getResources().getDimension(R.dimen._8sdp));
                        gamesPlayer2.setLayoutParams(textParams);
                        gamesPlayer2.setTextColor(Color.WHITE);
                        gamesPlayer2.setBackgroundColor(getResources().getColor(R.color.colorLight));
                        u2.addView(gamesPlayer2);

                        tiebreakPlayer2 = new TextView(Tennis_Scoring.this);
                        tiebreakPlayer2.setText("0");
                        tiebreakPlayer2.setVisibility(View.GONE);
                        tiebreakPlayer2.setTextSize(getResources().getDimension(R.dimen._5sdp));
                        tiebreakPlayer2.setLayoutParams(textParams);
                        tiebreakPlayer2.setTextColor(Color.WHITE);
                        u2.addView(tiebreakPlayer2);


                    }


                    // The display is assumed to show 0 on a game's first point, so it goes
                    // straight to 15.
                    pointsPlayer1.setText("15");

                    HashMap<String, String> pointLogValue = new HashMap<String, String>();
                    pointLogValue.put("points", pointsPlayer1.getText().toString().trim());
                    pointLogValue.put("p1", "" + teamAId);
                    pointLog.add(pointLogValue);
                    return;
                } else if (pointsPlayer1.getText().toString().equalsIgnoreCase("0")) {
                    // Reached when player two scored first in this game, which puts the counters
                    // at 1-1 while this view still shows 0.
                    pointsPlayer1.setText("15");

                    HashMap<String, String> pointLogValue = new HashMap<String, String>();
                    pointLogValue.put("points", pointsPlayer1.getText().toString().trim());
                    pointLogValue.put("p1", "" + teamAId);
                    pointLog.add(pointLogValue);
                    return;
                } else if (pointsPlayer1.getText().toString().trim().equalsIgnoreCase("15")) {
                    pointsPlayer1.setText("30");

                    HashMap<String, String> pointLogValue = new HashMap<String, String>();
                    pointLogValue.put("points", pointsPlayer1.getText().toString().trim());
                    pointLogValue.put("p1", "" + teamAId);
                    pointLog.add(pointLogValue);
                    return;
                } else if (pointsPlayer1.getText().toString().trim().equalsIgnoreCase("30")) {
                    pointsPlayer1.setText("40");


                    HashMap<String, String> pointLogValue = new HashMap<String, String>();
                    pointLogValue.put("points", pointsPlayer1.getText().toString().trim());
                    pointLogValue.put("p1", "" + teamAId);
                    pointLog.add(pointLogValue);
                    // Reaching 40 while the other side already shows 40 puts up the deuce label.
                    if (pointsPlayer2.getText().toString().trim().equals("40")) {
                        statusText.setVisibility(View.VISIBLE);

                        statusText.setText("Duece");
                    }
                    return;
                } else if (pointsPlayer1.getText().toString().trim().equals("40")) {
                    // At 40, a tap against 40 or AD gives this player AD. If both then show AD,
                    // they are cut back to 40-40 and a second entry is pushed, so one tap can add
                    // two log entries.
                    if (pointsPlayer2.getText().toString().trim().equals("40") || pointsPlayer2.getText().toString().equalsIgnoreCase("AD")) {
                        pointsPlayer1.setText("AD");


                        HashMap<String, String> pointLogValue = new HashMap<String, String>();
                        pointLogValue.put("points", pointsPlayer1.getText().toString().trim());
                        pointLogValue.put("p1", "" + teamAId);
                        pointLog.add(pointLogValue);
                        if (pointsPlayer1.getText().toString().trim().equalsIgnoreCase("AD") && pointsPlayer2.getText().toString().trim().equalsIgnoreCase("AD")) {
                            pointsPlayer2.setText("40");
                            pointsPlayer1.setText("40");
                            statusText.setVisibility(View.VISIBLE);
                            statusText.setText("Duece");


                            HashMap<String, String> pointLogValueD = new HashMap<String, String>();
                            pointLogValueD.put("points", pointsPlayer1.getText().toString().trim());
                            pointLogValueD.put("p1", "" + teamAId);
                            pointLog.add(pointLogValueD);
                        }
                        return;
                    } else {
                        // A tap at 40 against 0, 15 or 30 wins the game. The single entry map is
                        // shared by pointLog, gameLogP1 and gameCommentaryLog, so undo can pop the
                        // matching item from each.
                        gamesWonP1++;
                        HashMap<String, String> pointLogValueG = new HashMap<String, String>();
                        pointLogValueG.put("Game", "" + gamesWonP1);
                        pointLogValueG.put("p1", "" + teamAId);

                        pointLogValueG.put("points", "0");
                        pointLog.add(pointLogValueG);
                        gameLogP1.add(pointLogValueG);
                        gameCommentaryLog.add(pointLogValueG);
                        flashTennisBall();
                        addGameCommentary(gamesWonP1, player1NameLabel.getText().toString(), "colorRed");
                        pointsInGameP1 = 0;
                        pointsInGameP2 = 0;
                        statusText.setVisibility(View.GONE);


                        pointsPlayer1.setText("0");
                        pointsPlayer2.setText("0");
                        gamesPlayer1.setText(String.valueOf(gamesWonP1));
                        // A game that brings the games to six all switches the point views to the
                        // tiebreak counts, which are 0-0 at that moment, and returns.
                        if (gamesWonP1 == 6 && gamesWonP2 == 6) {
                            statusText.setVisibility(View.VISIBLE);
                            statusText.setText("TieBreak");
                            pointsPlayer1.setText(String.valueOf(tiebreakPointsP1));
                            pointsPlayer2.setText(String.valueOf(tiebreakPointsP2));
                            return;
                        }
                        // For example, 6-5 returns here. At 7-5 or 6-4 a second Game entry is
                        // added to gameLogP1 and "7-5" or "6-4" is posted for set sr+1, then the
                        // tail closes the set.
                        if (gamesWonP1 < 6 || gamesWonP1 - gamesWonP2 < 2) {
                            return;
                        }
                        HashMap<String, String> pointLogValueS = new HashMap<String, String>();
                        pointLogValueS.put("Game", "" + gamesWonP1);
                        pointLogValueS.put("p1", "" + teamAId);
                        pointLogValueS.put("points", "0");
                        gameLogP1.add(pointLogValueS);
                        String gameCount = "" + gamesWonP1 + "-" + gamesWonP2;
                        submitScore("" + (sr + 1), gameCount, "", "", "0");
                    }
                } else if (pointsPlayer1.getText().toString().trim().equalsIgnoreCase("AD") && pointsPlayer2.getText().toString().equalsIgnoreCase("40")) {
                    // Winning from AD against 40 does the same game bookkeeping without the
                    // six-all check. A set-winning game here is posted and the set is closed by
                    // the tail below.
                    gamesWonP1++;
                    HashMap<String, String> pointLogValueG = new HashMap<String, String>();
                    pointLogValueG.put("Game", "" + gamesWonP1);
                    pointLogValueG.put("p1", "" + teamAId);
                    pointLogValueG.put("points", "0");
                    pointLog.add(pointLogValueG);

                    gameLogP1.add(pointLogValueG);
                    gameCommentaryLog.add(pointLogValueG);
                    flashTennisBall();
                    addGameCommentary(gamesWonP1, player1NameLabel.getText().toString(), "colorRed");
                    pointsInGameP1 = 0;
                    pointsInGameP2 = 0;


                    pointsPlayer1.setText("0");
                    pointsPlayer2.setText("0");

                    statusText.setVisibility(View.GONE);
                    gamesPlayer1.setText(String.valueOf(gamesWonP1));
                    if (gamesWonP1 < 6 || gamesWonP1 - gamesWonP2 < 2) {
                        return;
                    }
                    String gameCount = "" + gamesWonP1 + "-" + gamesWonP2;
                    submitScore("" + (sr + 1), gameCount, "", "", "0");

                } else if (pointsPlayer1.getText().toString().trim().equalsIgnoreCase("AD") && pointsPlayer2.getText().toString().trim().equalsIgnoreCase("AD")) {
                    // Both sides at AD are cut back to deuce, just as in the 40 branch above.
                    pointsPlayer2.setText("40");
                    pointsPlayer1.setText("40");
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText("Duece");

                    HashMap<String, String> pointLogValueD = new HashMap<String, String>();
                    pointLogValueD.put("points", pointsPlayer1.getText().toString().trim());
                    pointLogValueD.put("p1", "" + teamAId);
                    pointLog.add(pointLogValueD);
                    return;
                } else {
                    // Any other display text, such as a number left over from a tiebreak, changes
                    // nothing but the pointsInGameP1 count.
                    return;
                }


            } else {
                // Reached when an earlier tap left player one at six or more games with a two-game
                // lead without closing the set. This tap closes and posts the set rather than
                // scoring a point.
                HashMap<String, String> pointLogValueS = new HashMap<String, String>();
                pointLogValueS.put("Game", "" + gamesWonP1);
                pointLogValueS.put("p1", "" + teamAId);
                pointLogValueS.put("points", "0");
                pointLog.add(pointLogValueS);
                gameLogP1.add(pointLogValueS);
                String gameCount = "" + gamesWonP1 + "-" + gamesWonP2;
                submitScore("" + (sr + 1), gameCount, "", "", "0");

            }
            // The set is closed by zeroing every game and tiebreak counter. The point views and
            // the set's game boxes are left showing their last values.
            gamesWonP1 = 0;
            gamesWonP2 = 0;
            pointsInGameP1 = 0;
            pointsInGameP2 = 0;
            tiebreakPointsP1 = 0;
            tiebreakPointsP2 = 0;

            // Both setsWonP1 and setsPlayer1 advance, which raises sr on the next tap.
            setsWonP1++;
            setsPlayer1.setText(String.valueOf(setsWonP1));
        } else {
            showMessage("Sets Completed");
        }
    }

    /**
     * Player two's mirror of btpoints1, using the same branches with the roles of the two sides
     * swapped. It creates the set's boxes when player two wins the set's first point.
     */
    public void btpoints2(View view) {

        // Same completed-set count and limit as in btpoints1.
        int sr = Integer.parseInt(setsPlayer1.getText().toString().trim()) + Integer.parseInt(setsPlayer2.getText().toString().trim());
        if (sr < totalSets) {
            pointsInGameP2++;

            //For Creating  Scoring Layout

            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The layout parameters are built on every tap, though they are only used when a set's
            // boxes are created.
            textParams.setMargins((int) getResources().getDimension(R.dimen._1sdp), 0, (int) getResources().getDimension(R.dimen._1sdp), 0);
            textParams.gravity = Gravity.CENTER;
            // Tiebreak at six games all. The win test below needs six or more points with a
            // two-point lead for player two.
            if (gamesWonP1 == 6 && gamesWonP2 == 6) {
                statusText.setVisibility(View.VISIBLE);

                statusText.setText("TieBreak");

                tiebreakPointsP2++;


                pointsPlayer1.setText(String.valueOf(tiebreakPointsP1));
                pointsPlayer2.setText(String.valueOf(tiebreakPointsP2));
                HashMap<String, String> pointLogValue = new HashMap<String, String>();
                pointLogValue.put("Tiepoint", "" + tiebreakPointsP2);
                pointLogValue.put("p2", "" + teamBId);
                pointLog.add(pointLogValue);

                if (tiebreakPointsP2 < 6 || tiebreakPointsP2 - tiebreakPointsP1 < 2) {
                    return;
                }
                int srp1 = gamesWonP1;
                String gameCount = "" + srp1 + "-" + (gamesWonP2 + 1);
                submitScore("" + (sr + 1), gameCount, "", "", "0");

                tiebreakPlayer1.setVisibility(View.VISIBLE);
                tiebreakPlayer1.setText(String.valueOf(tiebreakPointsP1));

                tiebreakPlayer2.setVisibility(View.VISIBLE);
                tiebreakPlayer2.setText(String.valueOf(tiebreakPointsP2));

                // Unlike player one's tiebreak path, this one also resets both point views to 0
                // before the set closes.
                pointsPlayer1.setText("0");
                pointsPlayer2.setText("0");
                gamesWonP2++;
                HashMap<String, String> s1Entry = new HashMap<String, String>();
                s1Entry.put("Game", "" + gamesWonP2);
                s1Entry.put("p2", "" + teamBId);
                s1Entry.put("points", "0");
                pointLog.add(s1Entry);
                gameLogP2.add(s1Entry);
                gameCommentaryLog.add(s1Entry);
                flashTennisBall();
                addGameCommentary(gamesWonP2, player2NameLabel.getText().toString(), "gray");
                gamesPlayer2.setText(String.valueOf(gamesWonP2));

                statusText.setVisibility(View.GONE);
            } else if (gamesWonP2 < 6 || gamesWonP2 - gamesWonP1 < 2) {


                // A 1-0 count for player two on the counters marks this game's first point. At 0-0
                // games with freshGameP2 still set, the boxes for both columns are created here.
                if (pointsInGameP2 == 1 && pointsInGameP1 == 0) {
                    if (gamesWonP1 == 0 && gamesWonP2 == 0 && freshGameP2) {

                        LinearLayout u1 = new LinearLayout(Tennis_Scoring.this);
                        u1.setOrientation(LinearLayout.HORIZONTAL);
                        u1.setLayoutParams(textParams);
                        u1.setBackground(getResources().getDrawable(R.drawable.textview_bg_gray));
                        u1.setPadding((int) getResources().getDimension(R.dimen._10sdp), (int) getResources().getDimension(R.dimen._2sdp), (int) getResources().getDimension(R.dimen._10sdp), (int) getResources().getDimension(R.dimen._2sdp));

                        player1Column.addView(u1);
                        gamesPlayer1 = new TextView(Tennis_Scoring.this);
                        gamesPlayer1.setText("0");
                        gamesPlayer1.setTextSize(getResources().getDimension(R.dimen._8sdp));
                        gamesPlayer1.setLayoutParams(textParams);
                        gamesPlayer1.setTextColor(Color.WHITE);
                        u1.addView(gamesPlayer1);

                        tiebreakPlayer1 = new TextView(Tennis_Scoring.this);
                        tiebreakPlayer1.setText("0");
                        tiebreakPlayer1.setVisibility(View.GONE);
                        tiebreakPlayer1.setTextSize(getResources().getDimension(R.dimen._5sdp));
                        tiebreakPlayer1.setLayoutParams(textParams);
                        tiebreakPlayer1.setTextColor(Color.WHITE);
                        u1.addView(tiebreakPlayer1);

                        LinearLayout u2 = new LinearLayout(Tennis_Scoring.this);
                        u2.setOrientation(LinearLayout.HORIZONTAL);
                        u2.setLayoutParams(textParams);
                        u2.setBackground(getResources().getDrawable(R.drawable.textview_bg_gray));
                        u2.setPadding((int) getResources().getDimension(R.dimen._10sdp), (int) getResources().getDimension(R.dimen._2sdp), (int) getResources().getDimension(R.dimen._10sdp), (int) getResources().getDimension(R.dimen._2sdp));

                        player2Column.addView(u2);


                        gamesPlayer2 = new TextView(Tennis_Scoring.this);
                        gamesPlayer2.setText("0");
                        gamesPlayer2.setTextSize(getResources().getDimension(R.dimen._8sdp));
                        gamesPlayer2.setLayoutParams(textParams);
                        gamesPlayer2.setTextColor(Color.WHITE);
                        gamesPlayer2.setBackgroundColor(getResources().getColor(R.color.colorLight));
                        u2.addView(gamesPlayer2);

                        tiebreakPlayer2 = new TextView(Tennis_Scoring.this);
                        tiebreakPlayer2.setText("0");
                        tiebreakPlayer2.setVisibility(View.GONE);
                        tiebreakPlayer2.setTextSize(getResources().getDimension(R.dimen._5sdp));
                        tiebreakPlayer2.setLayoutParams(textParams);
                        tiebreakPlayer2.setTextColor(Color.WHITE);
                        u2.addView(tiebreakPlayer2);

                    }


                    // The first point of a game goes straight to 15.
                    pointsPlayer2.setText("15");

                    HashMap<String, String> pointLogValue = new HashMap<String, String>();
                    pointLogValue.put("points", pointsPlayer2.getText().toString().trim());
                    pointLogValue.put("p2", "" + teamBId);
                    pointLog.add(pointLogValue);
                    return;
                } else if (pointsPlayer2.getText().toString().equalsIgnoreCase("0")) {
                    // Reached when player one scored first in the game, so the counters are 1-1
                    // while this view still shows 0.
                    pointsPlayer2.setText("15");

                    HashMap<String, String> pointLogValue = new HashMap<String, String>();
                    pointLogValue.put("points", pointsPlayer2.getText().toString().trim());
                    pointLogValue.put("p2", "" + teamBId);
                    pointLog.add(pointLogValue);
                    return;

                } else if (pointsPlayer2.getText().toString().trim().equalsIgnoreCase("15")) {
                    pointsPlayer2.setText("30");

                    HashMap<String, String> pointLogValue = new HashMap<String, String>();
                    pointLogValue.put("points", pointsPlayer2.getText().toString().trim());
                    pointLogValue.put("p2", "" + teamBId);
                    pointLog.add(pointLogValue);
                    return;
                } else if (pointsPlayer2.getText().toString().trim().equalsIgnoreCase("30")) {
                    // The deuce label is set before the log entry is pushed; the order doesn't
                    // change the entry, which records "40".
                    pointsPlayer2.setText("40");
                    if (pointsPlayer1.getText().toString().trim().equals("40")) {
                        statusText.setVisibility(View.VISIBLE);

                        statusText.setText("Duece");
                    }
                    HashMap<String, String> pointLogValue = new HashMap<String, String>();
                    pointLogValue.put("points", pointsPlayer2.getText().toString().trim());
                    pointLogValue.put("p2", "" + teamBId);
                    pointLog.add(pointLogValue);
                    return;


                } else if (pointsPlayer2.getText().toString().trim().equalsIgnoreCase("40")) {
                    // At 40 against 40 or AD, player two takes AD and the status line shows the
                    // deuce label. If both sides then show AD, both are cut back to 40-40 and a
                    // second entry is logged.
                    if (pointsPlayer1.getText().toString().trim().equals("40") || pointsPlayer1.getText().toString().equalsIgnoreCase("AD")) {
                        pointsPlayer2.setText("AD");
                        statusText.setVisibility(View.VISIBLE);

                        statusText.setText("Duece");

                        HashMap<String, String> pointLogValue = new HashMap<String, String>();
                        pointLogValue.put("points", pointsPlayer2.getText().toString().trim());
                        pointLogValue.put("p2", "" + teamBId);
                        pointLog.add(pointLogValue);

                        if (pointsPlayer1.getText().toString().trim().equals("AD") && pointsPlayer2.getText().toString().trim().equalsIgnoreCase("AD")) {
                            pointsPlayer2.setText("40");
                            pointsPlayer1.setText("40");
                            statusText.setVisibility(View.VISIBLE);

                            statusText.setText("Duece");

                            HashMap<String, String> pointLogValueD = new HashMap<String, String>();
                            pointLogValueD.put("points", pointsPlayer2.getText().toString().trim());
                            pointLogValueD.put("p2", "" + teamBId);
                            pointLog.add(pointLogValueD);
                        }
                        return;

                    } else {

                        // Game won from 40 against 0, 15 or 30. It follows the same six-all,
                        // set-win and posting steps as player one's game win.
                        gamesWonP2++;
                        HashMap<String, String> pointLogValueG = new HashMap<String, String>();
                        pointLogValueG.put("Game", "" + gamesWonP2);
                        pointLogValueG.put("p2", "" + teamBId);
                        pointLogValueG.put("points", "0");
                        pointLog.add(pointLogValueG);
                        gameLogP2.add(pointLogValueG);
                        gameCommentaryLog.add(pointLogValueG);
                        flashTennisBall();
                        addGameCommentary(gamesWonP2, player2NameLabel.getText().toString(), "gray");

                        pointsInGameP2 = 0;
                        pointsInGameP1 = 0;

                        statusText.setVisibility(View.GONE);


                        pointsPlayer1.setText("0");
                        pointsPlayer2.setText("0");
                        gamesPlayer2.setText(String.valueOf(gamesWonP2));

                        if (gamesWonP1 == 6 && gamesWonP2 == 6) {
                            statusText.setVisibility(View.VISIBLE);
                            statusText.setText("TieBreak");
                            pointsPlayer1.setText(String.valueOf(tiebreakPointsP1));
                            pointsPlayer2.setText(String.valueOf(tiebreakPointsP2));
                            return;
                        }
                        // For example, 6-4 or 7-5 for player two gets past this check; the set is
                        // posted and then closed by the tail below.
                        if (gamesWonP2 < 6 || gamesWonP2 - gamesWonP1 < 2) {
                            return;
                        }
                        HashMap<String, String> pointLogValueS = new HashMap<String, String>();
                        pointLogValueS.put("Game", "" + gamesWonP2);
                        pointLogValueS.put("p2", "" + teamBId);
                        pointLogValueS.put("points", "0");
                        gameLogP2.add(pointLogValueS);
                        String gameCount = "" + gamesWonP1 + "-" + gamesWonP2;
                        submitScore("" + (sr + 1), gameCount, "", "", "0");
                    }
                } else if (pointsPlayer2.getText().toString().trim().equalsIgnoreCase("AD") && pointsPlayer1.getText().toString().equalsIgnoreCase("40")) {
                    // Game won from AD against 40. A set-winning game here is posted and the set
                    // is closed by the tail below.
                    gamesWonP2++;
                    HashMap<String, String> pointLogValueG = new HashMap<String, String>();
                    pointLogValueG.put("Game", "" + gamesWonP2);
                    pointLogValueG.put("p2", "" + teamBId);
                    pointLogValueG.put("points", "0");
                    pointLog.add(pointLogValueG);
                    gameLogP2.add(pointLogValueG);
                    gameCommentaryLog.add(pointLogValueG);
                    flashTennisBall();
                    addGameCommentary(gamesWonP2, player2NameLabel.getText().toString(), "gray");
                    pointsInGameP2 = 0;
                    pointsInGameP1 = 0;

                    pointsPlayer1.setText("0");
                    pointsPlayer2.setText("0");

                    statusText.setVisibility(View.GONE);

                    pointsPlayer1.setText("0");
                    pointsPlayer2.setText("0");
                    gamesPlayer2.setText(String.valueOf(gamesWonP2));
                    // tiebreak logic

                    if (gamesWonP1 == 6 && gamesWonP2 == 6) {
                        statusText.setVisibility(View.VISIBLE);

                        statusText.setText("TieBreak");
                        pointsPlayer1.setText(String.valueOf(tiebreakPointsP1));
                        pointsPlayer2.setText(String.valueOf(tiebreakPointsP2));

                    }
                    if (gamesWonP2 < 6 || gamesWonP2 - gamesWonP1 < 2) {
                        return;
                    }
                    String gameCount = "" + gamesWonP1 + "-" + gamesWonP2;
                    submitScore("" + (sr + 1), gameCount, "", "", "0");


                } else if (pointsPlayer1.getText().toString().trim().equals("AD") && pointsPlayer2.getText().toString().trim().equalsIgnoreCase("AD")) {
                    // Both sides at AD are cut back to deuce.
                    pointsPlayer2.setText("40");
                    pointsPlayer1.setText("40");
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText("Duece");

                    HashMap<String, String> pointLogValueD = new HashMap<String, String>();
                    pointLogValueD.put("points", pointsPlayer2.getText().toString().trim());
                    pointLogValueD.put("p2", "" + teamBId);
                    pointLog.add(pointLogValueD);
                    return;
                } else {
                    // Any other display text leaves everything but the pointsInGameP2 count
                    // unchanged.
                    return;
                }


            } else {
                // Closes a set left standing by an earlier tap, without scoring this point.
                HashMap<String, String> pointLogValueS = new HashMap<String, String>();
                pointLogValueS.put("Game", "" + gamesWonP2);
                pointLogValueS.put("p2", "" + teamBId);
                pointLogValueS.put("points", "0");
                pointLog.add(pointLogValueS);
                gameLogP2.add(pointLogValueS);
                String gameCount = "" + gamesWonP1 + "-" + gamesWonP2;
                submitScore("" + (sr + 1), gameCount, "", "", "0");


            }
            // Same set reset as in btpoints1, except that setsWonP2 is the counter that advances.
            gamesWonP1 = 0;
            gamesWonP2 = 0;
            pointsInGameP1 = 0;
            pointsInGameP2 = 0;

            //Clear Tiebreak
            tiebreakPointsP1 = 0;
            tiebreakPointsP2 = 0;

            setsWonP2++;
            setsPlayer2.setText(String.valueOf(setsWonP2));
        } else {
            showMessage("Sets Completed");
        }
    }

    /**
     * re is the number of sets needed to win. (totalSets + 1) / 2 gives 2 for 3 sets and 3 for 5
     * sets; because of integer division, 4 sets also gives 2.
     */
    public void matchcomplete(View view) {
        int re = (totalSets + 1) / 2;
        int sc = Integer.parseInt(setsPlayer1.getText().toString().trim()) + Integer.parseInt(setsPlayer2.getText().toString().trim());
        Log.d("ggg", sc + "//" + re + "//" + totalSets + "//" + setsWonP1 + "//" + setsWonP2);
        // The dialog needs enough sets played and one player at the winning count. With 3 sets,
        // 2-0 or 2-1 opens it, while 1-1 shows the warning.
        if (sc >= re && (setsWonP1 >= re || setsWonP2 >= re)) {
            showResultDialog();
            Log.d("matchcomplete", "completed");

        } else {
            showMessage("Complete Minimum Sets ");
        }

    }


    /**
     * Binds the layout views, reads the match and players from the intent, wires the undo button
     * and loads totalSets. The scoring and completion handlers all rely on this setup having run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tennis);
        appContext = this;
        // On Lollipop and later, the status bar is drawn opaque in the primary color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

// clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

// finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        requestQueue = Volley.newRequestQueue(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        zoomAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
        // The 2000 ms duration matches the hide delay in flashTennisBall.
        zoomAnimation.setDuration(2000);
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.UK);
                }
            }
        });
        player1Column = (LinearLayout) findViewById(R.id.ll_p1);
        player2Column = (LinearLayout) findViewById(R.id.ll_p2);
        statusText = (TextView) findViewById(R.id.tvofshowing);
        setsPlayer1 = (TextView) findViewById(R.id.tvsets1);
        setsPlayer2 = (TextView) findViewById(R.id.tvsets2);
        pointsPlayer1 = (TextView) findViewById(R.id.tvpoints1);
        pointsPlayer2 = (TextView) findViewById(R.id.tvpoints2);
        commentaryLayout = (LinearLayout) findViewById(R.id.ll_commentry);
        undoButton = (Button) findViewById(R.id.btundo);
        completeButton = (Button) findViewById(R.id.bt_complete);
        player1NameLabel = (TextView) findViewById(R.id.p1nmae);
        player2NameLabel = (TextView) findViewById(R.id.p2nmae);
        player1NameView = (TextView) findViewById(R.id.player1name);
        player2NameView = (TextView) findViewById(R.id.player2name);
        company1View = (TextView) findViewById(R.id.companyname1);
        company2View = (TextView) findViewById(R.id.companyname2);
        commentaryPanel = (LinearLayout) findViewById(R.id.commentry);
        tennisBallView = (ImageView) findViewById(R.id.ivtennisball);
        //retrieve intent extra
        Bundle get_data = getIntent().getExtras();

        // Without extras, matchId stays null and no names are shown; the totalSets key below then
        // becomes "null Sets".
        if (get_data != null) {

            matchId = get_data.getString("Id");
            eventId = get_data.getString("eventId");
            teamAId = get_data.getString("team_A_ID");
            teamBId = get_data.getString("team_B_ID");
            sportCategory = get_data.getString("sportcatogory");
            // Each team id must contain a "-", or reading the second part throws. Only the first
            // two parts are used, so "A-B-C" gives name A and company B.
            String[] team1 = teamAId.split("-");
            playerOneName = team1[0];
            playerOneCompany = team1[1];
            String[] team2 = teamBId.split("-");
            playerTwoName = team2[0];
            playerTwoCompany = team2[1];
            player1NameLabel.setText(playerOneName);
            player1NameView.setText(playerOneName);
            player2NameLabel.setText(playerTwoName);
            player2NameView.setText(playerTwoName);
            company1View.setText(playerOneCompany);
            company2View.setText(playerTwoCompany);

        }
        // Undo looks only at the last pointLog entry, restores the point or games view from it and
        // from the entry before it, and then pops it. The sets counters and the pointsInGame
        // counters are never changed here.
        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // With an empty log the tap does nothing and no dialog is shown.
                if (pointLog.size() > 0) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(Tennis_Scoring.this);

                    builder.setMessage("Do you want to undo the score!");
                    builder.setTitle("MatchDesk");
                    builder.setCancelable(false);
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            HashMap<String, String> pointLogValue = pointLog.get(pointLog.size() - 1);
                            // Entries carry either "p1" or "p2", so anything without p1 is treated
                            // as player two's.
                            if (pointLogValue.containsKey("p1")) {

                                // Undoing a won game shows the stored total minus one, pops the
                                // last commentary entry and redraws it, and decrements gamesWonP1,
                                // which a closed set has already reset, so it stops at zero.
                                // A Game entry always has earlier point entries, so the size - 2
                                // read is in range. That previous entry is read whichever player
                                // it belongs to, so after a win from 40-15 player one's view goes
                                // back to 40.
                                if (pointLogValue.containsKey("Game")) {
                                    int gcount = Integer.parseInt(pointLogValue.get("Game")) - 1;
                                    gamesPlayer1.setText(String.valueOf(gcount));
                                    pointsPlayer1.setText(pointLogValue.get("points"));
                                    gameCommentaryLog.remove(gameCommentaryLog.size() - 1);
                                    addGameCommentary(0, "", "");
                                    if (gamesWonP1 > 0) {
                                        gamesWonP1--;
                                    }
                                    freshGameP1 = false;
                                    HashMap<String, String> pointLogValueRemove = pointLog.get(pointLog.size() - 2);
                                    if (pointLogValueRemove.containsKey("points")) {

                                        pointsPlayer1.setText(pointLogValueRemove.get("points"));
                                    }


                                } else if (pointLogValue.containsKey("Tiepoint")) {
                                    // A tiebreak point is rolled back only when the entry before
                                    // it is also a tiebreak point. Undoing the first tiebreak
                                    // point removes the entry but leaves both the views and
                                    // tiebreakPointsP1 as they are.
                                    HashMap<String, String> pointLogValueRemove = pointLog.get(pointLog.size() - 2);


                                    if (pointLogValueRemove.containsKey("Tiepoint")) {

                                        pointsPlayer1.setText(pointLogValueRemove.get("Tiepoint"));
                                        tiebreakPlayer1.setVisibility(View.GONE);
                                        tiebreakPlayer2.setVisibility(View.GONE);

                                        // The tiebreak count never goes below zero.
                                        if (tiebreakPointsP1 != 0) {
                                            tiebreakPointsP1--;
                                        }

                                    }

                                } else if (pointLogValue.containsKey("points")) {
                                    // If this is the only entry, the view goes back to 0.
                                    // Otherwise it takes player one's previous "points" text in
                                    // the current game, or 0 if there is none; for example, the log
                                    // [p1 "15", p1 "30"] goes back to "15".
                                    if (pointLog.size() == 1) {

                                        pointsPlayer1.setText("0");
                                    } else {
                                        pointsPlayer1.setText(previousPoints("p1"));
                                    }
                                }


                            } else {


                                // Player two's mirror of the branches above. The Game branch puts
                                // the entry's "0" into player one's point view and then takes
                                // player two's points from the previous entry.
                                if (pointLogValue.containsKey("Game")) {
                                    int gcount = Integer.parseInt(pointLogValue.get("Game")) - 1;
                                    gamesPlayer2.setText(String.valueOf(gcount));
                                    pointsPlayer1.setText(pointLogValue.get("points"));
                                    gameCommentaryLog.remove(gameCommentaryLog.size() - 1);
                                    addGameCommentary(0, "", "");
                                    if (gamesWonP2 > 0) {
                                        gamesWonP2--;
                                    }
                                    freshGameP2 = false;
                                    HashMap<String, String> pointLogValueRemove = pointLog.get(pointLog.size() - 2);
                                    if (pointLogValueRemove.containsKey("points")) {
                                        pointsPlayer2.setText(pointLogValueRemove.get("points"));
                                    }


                                } else if (pointLogValue.containsKey("Tiepoint")) {
                                    // As for player one, the display changes only when the
                                    // previous entry is also a tiebreak point, and the count stops
                                    // at zero.
                                    HashMap<String, String> pointLogValueRemove = pointLog.get(pointLog.size() - 2);


                                    if (pointLogValueRemove.containsKey("Tiepoint")) {

                                        pointsPlayer2.setText(pointLogValueRemove.get("Tiepoint"));
                                        tiebreakPlayer2.setVisibility(View.GONE);
                                        tiebreakPlayer1.setVisibility(View.GONE);
                                        if (tiebreakPointsP2 != 0) {
                                            tiebreakPointsP2--;
                                        }

                                    }

                                } else if (pointLogValue.containsKey("points")) {
                                    if (pointLog.size() == 1) {

                                        pointsPlayer2.setText("0");
                                    } else {
                                        pointsPlayer2.setText(previousPoints("p2"));
                                    }
                                }
                            }
                            // The pop comes last because every branch above reads the size - 1 and
                            // size - 2 positions of the log.
                            pointLog.remove(pointLog.size() - 1);
                            dialog.cancel();


                        }
                    });

                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {


                            dialog.cancel();
                        }
                    });


                    //Creating dialog box
                    AlertDialog alert = builder.create();
                    alert.show();

                }
            }

        });
        // The saved value must be an integer string; with the empty default, Integer.parseInt
        // throws and onCreate fails.
        String sets = PrefsHelper.getString2(matchId + " Sets", "", appContext);
        totalSets = Integer.parseInt(sets);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow just closes the screen and posts nothing.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Returns the given player's last "points" text before the newest log entry in the current game.
    private String previousPoints(String player) {
        for (int i = pointLog.size() - 2; i >= 0; i--) {
            HashMap<String, String> entry = pointLog.get(i);
            if (entry.containsKey("Game")) {
                return "0";
            }
            if (entry.containsKey(player) && entry.containsKey("points")) {
                return entry.get("points");
            }
        }
        return "0";
    }

    @Override
    protected void onDestroy() {
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        super.onDestroy();
    }
}
