/*
 * Lists the problems a player can report about a carrom match result and acts on the one tapped.
 * onCreate reads the match details from the launching intent. It also builds the list from the
 * "issueslist" JSON extra, turning each entry into a BallRecord (issue text in strike, category in
 * extras) for an IssueAdapter that calls back onIssueClicked. An "updateScore" issue hands every
 * match extra to CarromUpdatescore and closes this screen. A "decline" issue calls
 * submitAcceptance, which posts through the activity's Volley queue and shows the server's message
 * before finishing. The Next button only shows a fixed message whose DONE button closes the
 * screen.
 */
package com.campus.life.app.Carrom;

import app.cricket.model.BallRecord;
import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.lcSports.leagues.Config;
import com.campus.life.app.lcSports.leagues.CustomLinearLayoutManger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.Volley;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

public class Carrom_rectify extends AppCompatActivity implements IssueAdapter.IssueClickListener {
    RecyclerView issuesList;
    /**
     * Both scores stay as the strings received in the intent; nothing here parses them.
     */
    String  player1Score,player2Score;
    TextView nextButton,issueText,toolbarName;
    Context context;
    CardView reasonCard;
    Toolbar toolbar;
    RequestQueue requestQueue;
    LinearLayout reasonLayout;
    /**
     * riderId comes from preferences; every other id here comes from the launching intent.
     */
    String departmentId,eventId,riderId,matchId,winTeamName,winTeamId;
    String issuesJson;
    /**
     * The defaults "0" and "" are overwritten in onCreate by getStringExtra, which yields null for
     * an extra the caller did not put.
     */
    String matchNumber="0",matchTitle,screenshotUrl,playerName,playerPicUrl,matchDate="";
    /**
     * Stays 0 when the intent carries no "enterscoretime" extra.
     */
    long enterScoreTime=0L;

    /**
     * Builds a non-cancelable progress dialog with a transparent window and the custom
     * progressdialog layout. The dialog is shown first and its content is then replaced by the
     * layout. A BadTokenException from show (the window token is no longer valid) is swallowed,
     * and the dialog is still configured and returned. submitAcceptance calls show() again on the
     * returned dialog.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }
    /**
     * The toolbar's up arrow acts like the back button, so it leaves this screen the same way.
     */
    @Override
    public boolean onSupportNavigateUp(){
        onBackPressed();
        return super.onSupportNavigateUp();
    }
    /**
     * Reads the intent extras first because the toolbar title and every later request and hand-off
     * use them, then builds the issue list and wires the Next button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carrom_rectify);
        context=this;
        toolbar=findViewById(R.id.in_toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar has just installed the
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        reasonCard=findViewById(R.id.cv_selectreasonnotlisted);
        reasonLayout=findViewById(R.id.ll_typeresoan);
        nextButton=findViewById(R.id.bt_next);
        toolbarName=findViewById(R.id.tv_toolbar_name);
        eventId= getIntent().getStringExtra("eventID");
        matchId= getIntent().getStringExtra("matchID");
        departmentId= getIntent().getStringExtra("departmentID");
        winTeamName= getIntent().getStringExtra("winteamName");
        winTeamId= getIntent().getStringExtra("winteamID");
        player1Score= getIntent().getStringExtra("player1Score");
        player2Score=getIntent().getStringExtra("player2Score");
        playerName= getIntent().getStringExtra("playername");
        playerPicUrl= getIntent().getStringExtra("playerpic_url");
        matchNumber= getIntent().getStringExtra("matchnumber");
        matchTitle= getIntent().getStringExtra("title");
        screenshotUrl= getIntent().getStringExtra("screenshot");
        issuesJson= getIntent().getStringExtra("issueslist");
        matchDate= getIntent().getStringExtra("matchdate");
        // Every value read here is forwarded unchanged to the score screen in onIssueClicked, so a
        // new extra must be added in both places.
        enterScoreTime= getIntent().getLongExtra("enterscoretime",0L);

        toolbarName.setText(matchTitle);

        requestQueue = Volley.newRequestQueue(this);
        issuesList=findViewById(R.id.rv_issues);
        issueText=findViewById(R.id.tv_issuetext);
        // Falls back to "" when no rider id is stored; the value is sent as "rider_id" when a
        // decline is posted.
        riderId = PrefsHelper.getString2("riderID", "", context);

        reasonCard=findViewById(R.id.cv_selectreasonnotlisted);
        reasonLayout=findViewById(R.id.ll_typeresoan);
        nextButton=findViewById(R.id.bt_next);
        toolbarName=findViewById(R.id.tv_toolbar_name);

        // Expected shape is {"issues": [[{"issueText": ..., "category": ...}, ...]]}; only the
        // first inner array is read. Any exception while parsing, for example a missing key or a
        // missing extra, is caught below and leaves the list with no adapter.
        try {
            JSONObject jsonObj = new JSONObject(issuesJson);
            JSONArray event=jsonObj.getJSONArray("issues").getJSONArray(0);


            List<BallRecord> singlesList = new ArrayList<>();
            final RecyclerView.Adapter gridAdapter;
            // With an empty inner array no adapter is attached, so the list shows nothing.
            if(event.length()> 0) {

                for (int k = 0; k < event.length(); k++) {

                    JSONObject c = event.getJSONObject(k);
                    BallRecord singles = new BallRecord();
                    // "category" is stored through setExtras, and onIssueClicked routes on that
                    // value ("updateScore" or "decline").
                    singles.setStrike(c.getString("issueText").trim());
                    singles.setExtras(c.getString("category").trim());
                    singlesList.add(singles);
                }

                Log.d("listdata",singlesList.toString());

                gridAdapter = new IssueAdapter( context, singlesList, this);
                issuesList.setLayoutManager(new CustomLinearLayoutManger(context));
                issuesList.setAdapter(gridAdapter);
                gridAdapter.notifyDataSetChanged();
            }

        }
        catch (Exception e){
            e.printStackTrace();
        }

        // Only shows the newissuesubmit_text message; DONE closes the screen without sending
        // anything.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog dialog = new AlertDialog.Builder(context).create();
                dialog.setMessage(context.getResources().getString(R.string.newissuesubmit_text));
                dialog.setButton("DONE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
                dialog.show();

            }
        });
    }

    /**
     * Posts the accept or decline flag for this match. param is sent as "accepted", and
     * onIssueClicked passes "0". With no network a dialog is shown and nothing is sent.
     */
    public void submitAcceptance(String param) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            // createProgressDialog has already tried to show it; both the success and the error
            // listener dismiss it before doing anything else.
            final ProgressDialog progressDialog = createProgressDialog(context);

            progressDialog.show();

            Request<String> postRequest = new StringRequest(Request.Method.POST, Config.carromAcceptDecline, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("acceptdata",response);
                    progressDialog.dismiss();
                    try {

                        // The response must be JSON with a "message" key. Otherwise the exception
                        // is only printed, no dialog appears and the screen stays open.
                        JSONObject jsonObj = new JSONObject(response);
                        String message = jsonObj.getString("message");

                        AlertDialog dialog = new AlertDialog.Builder(context).create();
                        dialog.setMessage(message);
                        dialog.setButton("DONE", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                                dialog.dismiss();
                            }
                        });
                        dialog.show();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.d("fetcgresponse",response);
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    progressDialog.dismiss();
                    // On a network or server error the screen stays open, so the player can pick
                    // an issue again.
                    Toast.makeText(context, R.string.error_message, Toast.LENGTH_SHORT).show();
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    // Volley calls this when the request is sent, so the values are read from the
                    // fields at that moment.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("eventID", eventId);
                    params.put("matchID", matchId);
                    params.put("rider_id", riderId);

                    params.put("matchNumber", matchNumber);
                    params.put("accepted", param);
                    params.put("whichapp", getResources().getString(R.string.organization));

                    Log.e("accptparams", "" + params.toString());
                    return params;
                }



            };
            // The retry policy and the cache flag are set before the request is queued.
            postRequest.setRetryPolicy(new DefaultRetryPolicy(0,
                    -1,
                    1.0F));
            postRequest.setShouldCache(false);
            requestQueue.add(postRequest);
        } else {
            NetworkUtil.showNoNetworkDialog(this);
        }
    }

    @Override
    public void onIssueClicked(BallRecord data) {
        // Categories are compared case-insensitively. A category other than "updateScore" or
        // "decline" does nothing on tap.
        if(data.getExtras().equalsIgnoreCase("updateScore")) {
            Intent intent = new Intent(context, CarromUpdatescore.class);
            intent.putExtra("eventID", eventId);
            intent.putExtra("matchID", matchId);
            intent.putExtra("departmentID", departmentId);
            intent.putExtra("winteamName", winTeamName);
            intent.putExtra("winteamID", winTeamId);
            intent.putExtra("player1Score", player1Score);
            intent.putExtra("player2Score", player2Score);
            intent.putExtra("matchnumber", matchNumber);
            intent.putExtra("title", matchTitle);
            intent.putExtra("playername", playerName);
            intent.putExtra("playerpic_url", playerPicUrl);
            intent.putExtra("from", "rectify");
            intent.putExtra("matchdate", matchDate);
            intent.putExtra("enterscoretime", enterScoreTime);
            if(data.getStrike().equalsIgnoreCase("I forgot to upload my screenshot")||data.getStrike().equalsIgnoreCase("I uploaded the wrong image"))
                intent.putExtra("from","image");
            intent.putExtra("screenshot", screenshotUrl);
            startActivity(intent);
            // Finishing here means going back from the score screen does not return to this list.
            finish();
        }else if(data.getExtras().equalsIgnoreCase("decline")) {
            submitAcceptance("0");
        }
    }
}
