/*
 * Scores a match between two sides, one set at a time, and reports each finished set and the final
 * result to the server. The +/- buttons change the current set's points, which are also saved in
 * preferences under matchId plus team id so an interrupted set survives a restart. setcomplete
 * checks the set rule and calls submitSet; only a successful reply bumps the set tallies, adds a
 * table row and clears the saved points. matchcomplete and the walkover button open a result
 * dialog that submits with setkey "result", after which the screen closes and sends a broadcast.
 * onCreate must bind the views and rebuild earlier sets before the listeners are used.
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
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.views.CustomBoldTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class TT_Scoring extends AppCompatActivity {


    TextView player1ScoreView, player2ScoreView, companyName1View, companyName2View, testCompleteView, titleView, player1SetsView, player2SetsView;
    String matchId, eventId, teamAId, teamBId, sportCategory, savedPlayer1Score, savedPlayer2Score;
    String teamAName, teamBName, teamASubId, teamBSubId;
    /**
     * Points of the set in progress, mirrored in the score views and in preferences. addSetRow
     * sets them back to zero.
     */
    int player1Score = 0, player2Score = 0;
    /**
     * Read from preferences in onCreate. matchcomplete derives the number of sets needed to win
     * from it.
     */
    int maxSets;
    /**
     * Seeded from the setslist extra in onCreate and raised only after the server accepts a set.
     * setsPlayed + 1 is the set number sent by setcomplete.
     */
    int player1SetsWon = 0, player2SetsWon = 0, setsPlayed = 0;

    Context context;

    TableLayout tableLayout;
    RequestQueue requestQueue;
    ProgressDialog progressDialog;

    /**
     * Replaced in onCreate by the intent's list. Each entry is "player1-player2", for example
     * "11-7".
     */
    ArrayList<String> setsList = new ArrayList<>();
    CustomBoldTextView player1NameView, player2NameView, team1NameView, team2NameView;

    ImageView player1AddButton, player2AddButton, player1MinusButton, player2MinusButton;
    TextView walkoverButton;


    public void showMessage(String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(TT_Scoring.this);
        builder.setCancelable(true);
        final View customLayout = getLayoutInflater().inflate(R.layout.alert_dialog, null);
        builder.setView(customLayout);
        final TextView tvText = customLayout.findViewById(R.id.tv_text);
        final Button btnOk = customLayout.findViewById(R.id.btn_ok);

        tvText.setText(message);
        final AlertDialog dialog = builder.create();
        // The dialog is made non-cancelable after it is created, so back or an outside tap cannot
        // close it. Only OK dismisses it.
        dialog.setCancelable(false);
        dialog.show();

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * setkey is either the next set number as text or "result". For a set, set carries "p1-p2" and
     * the other fields are empty with gameOver "0". For a result, set is empty and points, result
     * and gameOver "1" describe the outcome. A progress dialog stays up until the reply or the
     * error arrives.
     */
    public void submitSet(final String setkey, final String set, final String points, final String result, final String gameOver) {
        // Without a network nothing is sent, and the current points and tallies stay as they are,
        // so the user can retry.
        if (NetworkUtil.isNetworkAvailable(TT_Scoring.this)) {
            progressDialog = new ProgressDialog(TT_Scoring.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.TT_SCORE_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {

                        progressDialog.dismiss();
                        Log.e("Response", "" + response);
                        JSONObject jsonObject = new JSONObject(response);
                        // getString throws if either key is missing. The catch below then shows
                        // the generic toast, and the tallies are left unchanged.
                        String responseStatus = jsonObject.getString("responseStatus");
                        String onAppStatus = jsonObject.getString("response");


                        Log.e("result", response);
                        // The status is compared as the text "true", not as a JSON boolean.
                        if (responseStatus.equals("true")) {

                            showMessage(onAppStatus);

                            // Set tallies are taken from the posted string, so editing the points
                            // while a request is pending does not change the numbers recorded.
                            if (!setkey.equalsIgnoreCase("result")) {
                                // "11-9" gives 11 and 9 here, so the first branch adds a set for
                                // player 1.
                                int player1Points = Integer.parseInt(set.split("-")[0]);
                                int player2points = Integer.parseInt(set.split("-")[1]);
                                // setcomplete never submits equal points, so one of these branches
                                // runs for every set it sends.
                                if (player1Points > player2points) {
                                    player1SetsWon++;
                                    setsPlayed++;
                                    player1SetsView.setText(String.valueOf(player1SetsWon));

                                } else if (player2points > player1Points) {
                                    player2SetsWon++;
                                    setsPlayed++;
                                    player2SetsView.setText(String.valueOf(player2SetsWon));
                                }

                                // addSetRow also zeroes the live points. Removing both saved keys
                                // stops onCreate from restoring the finished set's points.
                                addSetRow(setsPlayed, player1Points, player2points);
                                PrefsHelper.removeKey(matchId + teamAId, TT_Scoring.this);
                                PrefsHelper.removeKey(matchId + teamBId, TT_Scoring.this);
                            } else {
                                PrefsHelper.removeKey(matchId + teamAId, TT_Scoring.this);
                                PrefsHelper.removeKey(matchId + teamBId, TT_Scoring.this);
                                finish();
                                Intent intent = new Intent();
                                intent.setPackage(getPackageName());
                                intent.setAction("com.cykul.ttmatches");
                                context.sendBroadcast(intent);

                            }
                        } else {

                            final HashMap<String, String> param = new HashMap<String, String>();
                            param.put("Succes", "Failure");


                            // The server refused the request. Its message is shown, and no tally,
                            // row or saved point changes.
                            Toast.makeText(TT_Scoring.this, onAppStatus, Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(TT_Scoring.this, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(TT_Scoring.this, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();
                    // Timeouts and HTTP errors only dismiss the progress dialog. The points stay
                    // on screen, so the same set can be submitted again.
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {

                    final Map<String, String> params = new HashMap<String, String>();


                    params.put("id", matchId);
                    params.put("setkey", setkey);
                    params.put("set", set);
                    params.put("points", points);
                    params.put("result", result);
                    params.put("gameOver", gameOver);
                    params.put("sport", sportCategory);
                    params.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("param", "" + params.toString());
                    return params;
                }
            };

            // Default timeout and no retries, so a slow or lost reply reaches the error listener
            // instead of the POST being sent again and recording the set twice.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, -1, 1f));
            // Turns off Volley's response cache for this POST.
            stringRequest.setShouldCache(false);

            requestQueue.add(stringRequest);

        } else {
            NetworkUtil.showNetworkError(TT_Scoring.this);
        }
    }


    /**
     * Pre-fills the final score from the two set views and names the side with more sets as the
     * winner. The radio buttons can change that name before submitting. Submit posts setkey
     * "result" with the two set counts as points and gameOver "1".
     */
    public void showResultDialog() {


        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(TT_Scoring.this);
        builder.setCancelable(true);
        final View customLayout = getLayoutInflater().inflate(R.layout.dialog_result_tt, null);
        builder.setView(customLayout);


        final RadioButton radioButtonPlayer1 = (RadioButton) customLayout.findViewById(R.id.rb_player1name);
        final RadioButton radioButtonPlayer2 = (RadioButton) customLayout.findViewById(R.id.rb_player2name);

        final RadioGroup radioGroup = (RadioGroup) customLayout.findViewById(R.id.rgname);
        final EditText sets1 = (EditText) customLayout.findViewById(R.id.noofsets1);
        final EditText sets2 = (EditText) customLayout.findViewById(R.id.noofsets2);
        final TextView matchResultView = (TextView) customLayout.findViewById(R.id.matchresult);

        ImageView close = (ImageView) customLayout.findViewById(R.id.ivclose);

        // Parsed from the set views rather than the int fields. Any text in those views that is
        // not an integer throws NumberFormatException here.
        int setsOfPlayer1 = Integer.parseInt(player1SetsView.getText().toString().trim());
        int setsOfPlayer2 = Integer.parseInt(player2SetsView.getText().toString().trim());

        // With 2 against 1 the label names teamAName. On a tie it names teamBName.
        matchResultView.setText((setsOfPlayer1 > setsOfPlayer2 ? teamAName : teamBName) + "won by");
        sets1.setText(String.valueOf(setsOfPlayer1));
        sets2.setText(String.valueOf(setsOfPlayer2));
        radioButtonPlayer1.setText(teamAName);
        radioButtonPlayer2.setText(teamBName);

        final Button btnOk = (Button) customLayout.findViewById(R.id.submit);

        final androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();

        // Changing the radio choice only rewrites the winner label. The set count fields keep
        // their values.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {


                matchResultView.setText((radioButtonPlayer1.isChecked() ? teamAName : teamBName) + "won by");
            }
        });


        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();

            }
        });


        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both set fields must be non-empty. Otherwise a toast appears and the dialog
                // stays open.
                if (sets1.getText().toString().trim().equals("") || sets2.getText().toString().equals("")) {
                    Toast.makeText(TT_Scoring.this, "Enter Player sets", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();

                    // Counts of 3 and 1 give points "3-1", and result becomes the winner label,
                    // two spaces and "(3-1)".
                    String setsByWinner = sets1.getText().toString() + "-" + sets2.getText().toString();
                    String result = matchResultView.getText().toString().trim() + "  (" + setsByWinner + ")";


                    submitSet("result", "", setsByWinner, result, "1");
                }

            }
        });


        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });


    }


    public void addSetRow(int sets, int player1score, int player2score) {

        //table Row start
        player1Score = 0;
        // Zeroing here is why onCreate restores saved points only after it has rebuilt the earlier
        // sets.
        player2Score = 0;
        player1ScoreView.setText("0");
        player2ScoreView.setText("0");

        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth(); // deprecated
        // The three cells (set number, player 1, player 2) each take a third of the display width.
        // On a 1080-pixel display each is 360 wide.
        int columnWidth = width / 3;
        TableRow tableRow = new TableRow(this);
        TableRow.LayoutParams lparam = new TableRow.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tableRow.setLayoutParams(lparam);

        // The row is attached first, and the three cells added below share the single WClayout
        // params object.
        tableLayout.addView(tableRow);


        //table Row end
        TableRow.LayoutParams WClayout = new TableRow.LayoutParams(columnWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

        CustomBoldTextView setsView = new CustomBoldTextView(this);
        setsView.setText(String.valueOf(sets));
        setsView.setTextColor(Color.WHITE);
        setsView.setGravity(Gravity.CENTER);
        setsView.setLayoutParams(WClayout);
        setsView.setBackground(getResources().getDrawable(R.drawable.cellborder));

        tableRow.addView(setsView);


        CustomBoldTextView player1View = new CustomBoldTextView(this);
        player1View.setText(String.valueOf(player1score));
        player1View.setTextColor(Color.WHITE);
        player1View.setBackground(getResources().getDrawable(R.drawable.cellborder));
        player1View.setGravity(Gravity.CENTER);
        player1View.setLayoutParams(WClayout);

        tableRow.addView(player1View);


        CustomBoldTextView player2View = new CustomBoldTextView(this);
        player2View.setText(String.valueOf(player2score));
        player2View.setTextColor(Color.WHITE);
        player2View.setBackground(getResources().getDrawable(R.drawable.cellborder));
        player2View.setGravity(Gravity.CENTER);
        player2View.setLayoutParams(WClayout);
        tableRow.addView(player2View);

    }


    /**
     * The View argument is not read. minSets is a majority of maxSets under integer division: 5
     * gives 3, 3 gives 2 and 4 gives 2. The result dialog opens only when setsPlayed reaches
     * minSets and one side has won at least minSets.
     */
    public void matchcomplete(View view) {
        int minSets = (maxSets + 1) / 2;
        Log.d("ggg", maxSets + "//" + minSets + "//" + setsPlayed + "//" + player1SetsWon + "//" + player2SetsWon);
        if (setsPlayed >= minSets) {
            if (player1SetsWon >= minSets || player2SetsWon >= minSets) {

                showResultDialog();
                Log.d("matchcomplete", "completed");

            } else {
                showMessage("Complete Minimum Sets ");
            }
        } else {
            showMessage("Complete Minimum Sets ");
        }


    }


    /**
     * Leaving does not clear the saved points, so reopening the match restores an unfinished set.
     */
    @Override
    public void onBackPressed() {
        finish();
        Intent intent = new Intent();
        intent.setPackage(getPackageName());
        intent.setAction("com.cykul.ttmatches");
        context.sendBroadcast(intent);
    }

    /**
     * Order matters here. Extras and saved points are read, views are bound, earlier sets are
     * rebuilt (which zeroes the live points), and only then are saved points restored and
     * listeners attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tt_scroring);
        context = this;
        titleView = (TextView) findViewById(R.id.tv_name);
        requestQueue = Volley.newRequestQueue(this);


        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            matchId = bundle.getString("Id");
            eventId = bundle.getString("eventId");
            teamAId = bundle.getString("team_A_ID");
            teamBId = bundle.getString("team_B_ID");
            sportCategory = bundle.getString("sportcatogory");
            titleView.setText(sportCategory);

            // team ids have the form "name-subId"
            String player1SplitId[] = teamAId.split("-");
            // For "Alpha-7" the name is "Alpha" and the sub id is "7". An id without "-" throws
            // ArrayIndexOutOfBoundsException on the next line, and any segments after the second
            // are ignored.
            teamAName = player1SplitId[0];
            teamASubId = player1SplitId[1];

            String player2SplitId[] = teamBId.split("-");
            teamBName = player2SplitId[0];
            teamBSubId = player2SplitId[1];

        }

        // These are the same keys the +/- buttons write and submitSet clears. The empty default
        // means no unfinished set.
        savedPlayer1Score = PrefsHelper.getString(matchId + teamAId, "", context);
        savedPlayer2Score = PrefsHelper.getString(matchId + teamBId, "", context);

        Log.d("myTTdata", savedPlayer1Score + savedPlayer2Score);

        tableLayout = findViewById(R.id.tablelayout);

        player1AddButton = findViewById(R.id.tv1add);
        player2AddButton = findViewById(R.id.tv2add);

        player1MinusButton = findViewById(R.id.tv1minus);
        player2MinusButton = findViewById(R.id.tv2minus);

        player1ScoreView = findViewById(R.id.tvplayer1score);

        player2ScoreView = findViewById(R.id.tvplayer2score);

        player1SetsView = findViewById(R.id.player1won);

        player2SetsView = findViewById(R.id.player2won);

        player1NameView = findViewById(R.id.player1name);

        player2NameView = findViewById(R.id.player2name);

        team1NameView = findViewById(R.id.tr1name);

        team2NameView = findViewById(R.id.tr2name);

        testCompleteView = findViewById(R.id.tvtestcomplete);

        companyName1View = findViewById(R.id.companyname1);

        companyName2View = findViewById(R.id.companyname2);

        walkoverButton = findViewById(R.id.walkover);

        player1NameView.setText(teamAName);
        player2NameView.setText(teamBName);

        companyName1View.setText(teamASubId);
        companyName2View.setText(teamBSubId);

        team1NameView.setText(teamAName);
        team2NameView.setText(teamBName);


        // The set count is stored under matchId followed by " Sets". If it is absent, the empty
        // default makes Integer.parseInt throw NumberFormatException.
        maxSets = Integer.parseInt(PrefsHelper.getString(matchId + " Sets", "", context));

        // Each entry rebuilds one table row numbered from 1. For ["11-7", "9-11"] the rows are 1
        // and 2, each side gets one set, and setsPlayed becomes 2. An entry with equal points adds
        // a row but no win.
        setsList = getIntent().getStringArrayListExtra("setslist");
        for (int i = 0; i < setsList.size(); i++) {

            if (setsList.size() > 0) {
                setsPlayed = (setsList.size());


                String players1Points = setsList.get(i).split("-")[0];
                String players2Points = setsList.get(i).split("-")[1];

                int player1Points = Integer.parseInt(players1Points);
                int player2Points = Integer.parseInt(players2Points);

                int j = i + 1;

                addSetRow(j, player1Points, player2Points);


                if (player1Points > player2Points) {
                    player1SetsWon++;


                } else if (player2Points > player1Points) {
                    player2SetsWon++;
                }

                // With an empty list these lines never run, so the set views keep the text from
                // the layout.
                player1SetsView.setText(String.valueOf(player1SetsWon));
                player2SetsView.setText(String.valueOf(player2SetsWon));

            }

        }


        // An empty saved value means the set had not started, so the zero left by addSetRow or the
        // field default stays.
        if (!savedPlayer1Score.equalsIgnoreCase("")) {
            player1ScoreView.setText(savedPlayer1Score);
            player1Score = Integer.parseInt(savedPlayer1Score);
        }
        if (!savedPlayer2Score.equalsIgnoreCase("")) {
            player2ScoreView.setText(savedPlayer2Score);
            player2Score = Integer.parseInt(savedPlayer2Score);
        }

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        // Reuses the result layout with the score section hidden and a new title. Submitting
        // requires a radio choice and posts setkey "result", empty set and points, the text
        // "Walkover by " plus the chosen name, and gameOver "1".
        walkoverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(TT_Scoring.this);
                builder.setCancelable(true);
                final View customLayout = getLayoutInflater().inflate(R.layout.dialog_result_tt, null);
                builder.setView(customLayout);


                final RadioButton radioButtonPlayer1 = (RadioButton) customLayout.findViewById(R.id.rb_player1name);
                final RadioButton radioButtonPlayer2 = (RadioButton) customLayout.findViewById(R.id.rb_player2name);

                final RadioGroup radioGroup = (RadioGroup) customLayout.findViewById(R.id.rgname);

                radioGroup.setVisibility(View.VISIBLE);
                LinearLayout resultlayout = (LinearLayout) customLayout.findViewById(R.id.ll_result);

                TextView title = (TextView) customLayout.findViewById(R.id.title);


                ImageView close = (ImageView) customLayout.findViewById(R.id.ivclose);


                title.setText("Walkover by whom ?");
                resultlayout.setVisibility(View.GONE);
                radioButtonPlayer1.setText(TT_Scoring.this.teamAName);
                radioButtonPlayer2.setText(TT_Scoring.this.teamBName);


                final Button btnOk = (Button) customLayout.findViewById(R.id.submit);

                final androidx.appcompat.app.AlertDialog dialog = builder.create();
                dialog.setCancelable(false);
                dialog.show();


                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dialog.dismiss();

                    }
                });


                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (radioButtonPlayer1.isChecked() || radioButtonPlayer2.isChecked()) {
                            dialog.dismiss();

                            // The checked id is looked up inside the dialog's own layout, since
                            // these radio buttons are not in the activity's view tree.
                            int selectedId = radioGroup.getCheckedRadioButtonId();
                            RadioButton selectedButton = (RadioButton) customLayout.findViewById(selectedId);

                            String walkover = "Walkover by " + selectedButton.getText();
                            Log.d("walkover", walkover);
                            submitSet("result", "", "", walkover, "1");
                        } else {
                            Toast.makeText(TT_Scoring.this, "Select the player who did walkover", Toast.LENGTH_SHORT).show();
                        }
                    }
                });


                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });


            }
        });


        player1AddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no upper bound. Each tap stores the new view text under matchId plus
                // teamAId, so a restart brings it back.
                int player1ScoreInt = ++player1Score;
                player1ScoreView.setText(String.valueOf(player1ScoreInt));
                PrefsHelper.putString(matchId + teamAId, player1ScoreView.getText().toString(), TT_Scoring.this);
            }
        });

        player1MinusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The guard compares the view text with "0", so points never go below zero.
                if (!(player1ScoreView.getText().toString().equals("0"))) {
                    int player1ScoreInt = --player1Score;
                    player1ScoreView.setText(String.valueOf(player1ScoreInt));
                    PrefsHelper.putString(matchId + teamAId, player1ScoreView.getText().toString(), TT_Scoring.this);
                }
            }
        });


        player2AddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int player2ScoreInt = ++player2Score;
                player2ScoreView.setText(String.valueOf(player2ScoreInt));
                PrefsHelper.putString(matchId + teamBId, player2ScoreView.getText().toString(), TT_Scoring.this);
            }
        });

        player2MinusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(player2ScoreView.getText().toString().equals("0"))) {
                    int player2ScoreInt = --player2Score;
                    player2ScoreView.setText(String.valueOf(player2ScoreInt));
                    PrefsHelper.putString(matchId + teamBId, player2ScoreView.getText().toString(), TT_Scoring.this);
                }

            }
        });


    }


    /**
     * The toolbar up arrow behaves like back: it closes the screen and sends the same broadcast.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            Intent intent = new Intent();
            intent.setPackage(getPackageName());
            intent.setAction("com.cykul.ttmatches");
            context.sendBroadcast(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    // A set is won with at least 11 points and a lead of two.
    public void setcomplete(View view) {

        // Reads the current points from the score views. The score is always written in
        // player1-player2 order, whoever won, because submitSet splits it that way.
        int player1Points = Integer.parseInt(player1ScoreView.getText().toString());
        int player2points = Integer.parseInt(player2ScoreView.getText().toString());
        // 11-9 is submitted. 11-10 falls through to "Complete the set" because the lead is under
        // two. 10-10 never enters this block and also gets that message, while 12-12 reaches
        // "Deuce".
        if (player1Points >= 11 || player2points >= 11) {
            if (player1Points > player2points) {
                if ((player1Points - player2points) >= 2) {
                    String score = player1Points + "-" + player2points;
                    // The set number is one past setsPlayed, so after two sets it sends "2"+1 =
                    // "3". points and result stay empty and gameOver is "0".
                    submitSet(String.valueOf(setsPlayed + 1), score, "", "", "0");
                    return;
                }
            } else if (player2points > player1Points) {
                if ((player2points - player1Points) >= 2) {
                    String score = player1Points + "-" + player2points;
                    submitSet(String.valueOf(setsPlayed + 1), score, "", "", "0");
                    return;
                }
            } else {
                // Equal points at 11 or more only show this message. Nothing is submitted.
                showMessage("Deuce");
                return;
            }
        }
        // This is reached when neither side has 11 yet, or when the leader is ahead by just one.
        showMessage("Complete the set");


    }
}
