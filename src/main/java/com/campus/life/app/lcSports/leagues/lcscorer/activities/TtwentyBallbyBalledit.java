/*
 * Lets a scorer reopen one already-recorded ball, change what happened on it and send the edited
 * ball back to the server. onCreate reads the ball ID and ball number from the launching intent
 * and the match, game type, event, scorer, team and innings values from preferences, picks the
 * load and submit URLs by game type, builds the option grids and then calls loadBall. loadBall
 * fills the screen from the server reply, turning player IDs into names through MatchDataStore and
 * marking the stored options in selectedItems. Taps on options arrive in onExtraAdded and
 * onExtraRemoved, which keep selectedExtras and show or hide the extra-run and wicket sections;
 * player pickers answer through onResult. submitBall turns the selections and displayed names into
 * the POST fields, and on success updates the local OUT status, broadcasts an update and closes
 * the screen.
 */
package com.campus.life.app.lcSports.leagues.lcscorer.activities;

import app.util.NetworkUtil;
import app.util.PrefsHelper;

import app.adapter.ExtrasAdapter;
import app.adapter.RunsAdapter;
import app.callbacks.ResultCallback;
import app.cricket.model.ValueHolder;
import app.ui.sheet.PlayerSelectionSheet;

import app.db2.MatchDataStore;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.lcSports.leagues.lcscorer.URLs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own listener for four kinds of input: view clicks (onClick), picks from the player
 * selection sheet (onResult), extra-run picks from RunsAdapter (onRunSelected) and toggles of the
 * ball option grid from ExtrasAdapter (onExtraAdded and onExtraRemoved). All of them write into
 * the shared string fields below, which submitBall reads at the end.
 */
public class TtwentyBallbyBalledit extends AppCompatActivity implements View.OnClickListener,ResultCallback,RunsAdapter.RunSelectListener,ExtrasAdapter.ExtrasListener {

    LinearLayout wicketTakerLayout,topLayout,nonStrikerLayout,bowlerLayout,wicketTypeLayout,imgSwitchLayout;
    /**
     * Each batsman has a label and a name view that are always set together; the labels feed
     * swapBatsmen and the run-out batsman list, while the name views feed validation and the
     * player ID lookups in submitBall.
     */
    TextView bowlerNameView,strikerNameView,nonStrikerNameView,fielderView,fielder1View,strikerNameLabel,nonStrikerNameLabel,bowlerLabel,
    totalOversView,battingTeamNameView,p1RunsView,p1BallsView,p2RunsView,p2BallsView;

    String[] wicketTypes,runList,overList,noBallWicketTypes,wideWicketTypes;
    Button submitButton,cancelButton;
    Spinner wicketTypeSpinner,batsmanSpinner;
    /**
     * Ball state is kept as strings because it goes straight into the POST map. category holds the
     * chosen extras joined by "+" (for example "NB+BYE"), wicketOption is "1" for a wicket and "0"
     * otherwise, extras is the extra-run value, and originalBatsmanOutId is the out batsman as
     * loaded, compared with batsmanOutId after a successful submit.
     */
    String bowlerId = "",strikerId="",nonStrikerId="",overId = "",category = "LD",runsOption = "0",runs = "0",extras = "0",wicketOption = "0",
    wicket = "",unusedText = "",batsmanOutId="",originalBatsmanOutId="",outBatsmanSelection="",boundary = "0",fielderName="",outBatsmanName="",
    legalBall = "1",fielder1Id="",fielder2Id="",battingTeamName="",bowlingTeamName="",innings,reservedLabel = "",gameType,reservedText = "",reservedCount = "",
    ballConceded,scorerId,strikerName,nonStrikerName,bowlerName;
    LinearLayout strikerLayout,fielderLayout,fielderLayout1,batsmanLayout,wicketTakerLayout1;

    LinearLayout extraRunLayout;
    com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet;
    NestedScrollView scrollView;

    RecyclerView runRecycler,extraRunRecycler;
    RunsAdapter extraRunAdapter;
    boolean unusedFlag = false;

    List<ValueHolder> runItems = new ArrayList<>();
    ArrayList<String> batsmanOptions = new ArrayList<>();
    ArrayAdapter spinnerAdapter;
    /**
     * Sent as "1" when the ball carries a wide or a no-ball and "0" otherwise; loadBall takes it
     * from the server and submitBall recomputes it from selectedExtras.
     */
    String wdnbExtras = "0";
    /**
     * Labels for the ball option grid, shown five to a row, so these fifteen labels fill three
     * rows. "4's" and "6's" are stored as "4" and "6" in selectedExtras, and UNDO is never stored.
     */
    String [] ballOptions = {"0", "1", "2", "3", "UNDO", "5", "7", "4's", "6's", "OUT", "WD", "NB", "BYE", "LB", "#"};
    List<ValueHolder> ballOptionItems = new ArrayList<>();

    ExtrasAdapter ballOptionAdapter;
    /**
     * Current selection as reported by the option grid, in tap order; submitBall builds category,
     * runs and the wicket flag only from this list. It starts empty, because loadBall fills
     * selectedItems instead.
     */
    ArrayList<String> selectedExtras = new ArrayList<>();
    /**
     * Recomputed on each submit as the sum of the numeric entries in selectedExtras.
     */
    int totalRuns = 0;
    /**
     * Taken from the server in loadBall and sent back unchanged in the edit request.
     */
    int ballNum = 0;
    String ballId,ballNumber;


    MatchDataStore playerDataHelper;
    /**
     * Labels the option grid shows as already selected when its adapter is built; loadBall adds
     * the stored category parts, run value and OUT, and swapBatsmen clears it.
     */
    ArrayList<String> selectedItems = new ArrayList<>();
    /**
     * Values for the extra-run grid, taken from the run list resource in onCreate.
     */
    List<ValueHolder> extraRunItems = new ArrayList<>();

    String eventId,matchId,submitUrl,loadUrl,battingTeamId,bowlingTeamId;
    Context context;
    private ProgressDialog progressDialog;
    private RequestQueue requestQueue;

    /**
     * Creates one queue lazily on the application context; loadBall and submitBall share it, and
     * onDestroy stops it.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Asks before replacing a player who is already set. On Yes it opens the player selection
     * sheet for the given side and role with the current names, and the pick comes back through
     * onResult. onResult also calls this after a striker and non-striker clash, so Yes reopens the
     * same picker.
     */
    public void confirmChange(String message, final String teamType, final String playerRole, final String strikerName, final String nonStrikerName) {

        AlertDialog.Builder adb=new AlertDialog.Builder(context);
        adb.setMessage(message);
        // The dialog can't be dismissed by tapping outside it or pressing back, so only Yes or No
        // closes it.
        adb.setCancelable(false);

        adb.setPositiveButton("Yes",new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                PlayerSelectionSheet bottomSheetFragment = PlayerSelectionSheet.newInstance(context,teamType,matchId,playerRole,strikerName,nonStrikerName);
                bottomSheetFragment.show(getSupportFragmentManager(), "BottomSheetActivity");

            }});
        adb.setNegativeButton("No",new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }});


        AlertDialog alert=adb.create();
        alert.show();
    }

    /**
     * Exchanges the two batsmen on screen together with their figures. For example, striker A with
     * 12 runs off 8 and non-striker B with 3 off 5 become striker B with 3 off 5 and non-striker A
     * with 12 off 8. It then discards every selection on the ball so that the edit starts again
     * from nothing.
     */
    public void swapBatsmen(String strikerName, String strikerRun, String strikerOver, String nonStrikerName, String nonstrickerRun, String nonStrikerOver){

        strikerNameLabel.setText(nonStrikerName);
        strikerNameView.setText(nonStrikerName);
        nonStrikerNameLabel.setText(strikerName);
        nonStrikerNameView.setText(strikerName);
        p1RunsView.setText(nonstrickerRun);
        p1BallsView.setText(nonStrikerOver);
        p2RunsView.setText(strikerRun);
        p2BallsView.setText(strikerOver);
        selectedItems.clear();
        selectedExtras.clear();
        // The adapter is rebuilt with the cleared selectedItems so that no option stays
        // highlighted after the swap.
        ballOptionAdapter = new ExtrasAdapter(ballOptionItems,context,this,selectedItems);
        runRecycler.setAdapter(ballOptionAdapter);
        outBatsmanSelection = "";
        batsmanOutId = "";
        wicketOption = "0";
        runsOption="0";
        // category is cleared here, and submitBall rebuilds it from selectedExtras in any case.
        category="";
        extras="0";
        wdnbExtras = "0";
        wicket = "";
        fielder1Id="";
        // The wicket type goes back to the first entry and both the wicket and extra-run sections
        // are hidden, so that the screen matches the cleared state.
        wicketTypeSpinner.setSelection(0);
        wicketTypeLayout.setVisibility(View.GONE);
        extraRunLayout.setVisibility(View.GONE);


    }

    /**
     * Checks run in a fixed order: network, striker, non-striker, bowler and then the bye extra
     * run, and each failure shows its own toast and sends nothing. Only when all of them pass does
     * it derive category, runs, boundary and the player IDs and post the ball to submitUrl.
     */
    public void submitBall(){
        if (NetworkUtil.isConnected(this)) {
            totalRuns = 0;
            // "Select", "Player1" and "Player2" are the placeholder texts that loadBall puts in
            // when it can't find a name, so a batsman still showing one of them is treated as not
            // chosen.
            if (!strikerNameView.getText().toString().trim().equalsIgnoreCase("Select") && !strikerNameView.getText().toString().trim().contains("Player1") && !strikerNameView.getText().toString().trim().contains("Player2")) {
                if (!nonStrikerNameView.getText().toString().trim().equalsIgnoreCase("Select") && !nonStrikerNameView.getText().toString().trim().contains("Player1") && !nonStrikerNameView.getText().toString().trim().contains("Player2")) {

                    if (!bowlerNameView.getText().toString().trim().equalsIgnoreCase("Select")){

                        // category is rebuilt on every submit so that the value loaded from the
                        // server doesn't carry over. For example, selectedExtras [NB, 2, OUT]
                        // gives category "NB", totalRuns 2 and wicketOption "1", while [BYE, NB]
                        // gives "BYE+NB", because parts are joined in tap order.
                        category = "";

                        // NB, WD, BYE and LB go into the category, OUT sets the wicket flag, the rest are run values
                        for (int i=0;i<selectedExtras.size();i++){

                            if(selectedExtras.get(i).trim().equalsIgnoreCase("NB")){
                                if (!category.equals("")) {
                                    category = category + "+" + selectedExtras.get(i).trim();
                                } else {
                                    category = selectedExtras.get(i).trim();
                                }

                            }
                            else  if(selectedExtras.get(i).trim().equalsIgnoreCase("WD")){
                                if (!category.equals("")) {
                                category = category + "+" + selectedExtras.get(i).trim();
                                } else {
                                    category = selectedExtras.get(i).trim();
                                }
                            }
                            else  if(selectedExtras.get(i).trim().equalsIgnoreCase("BYE") || selectedExtras.get(i).trim().equalsIgnoreCase("LB")){
                                if (!category.equals("")) {
                                    category = category + "+" + selectedExtras.get(i).trim();
                                } else {
                                    category = selectedExtras.get(i).trim();
                                }
                            }
                            else  if(selectedExtras.get(i).trim().equalsIgnoreCase("OUT")){
                                // wicket holds the type currently chosen in the wicket spinner, so
                                // a Retired Hurt dismissal is sent with wicketOption "0" even
                                // though OUT is selected.
                                if(!wicket.equalsIgnoreCase("Retired Hurt")) {
                                    wicketOption = "1";
                                }else{
                                    wicketOption = "0";

                                }
                            }
                           else {
                                try {
                                    // Numeric labels add up: [1, 2] gives 3, and a tapped "4's",
                                    // stored as "4", adds 4.
                                    totalRuns = totalRuns + Integer.parseInt(selectedExtras.get(i).trim());
                                } catch (NumberFormatException e) {
                                    // Labels without a run value, such as #, add no runs
                                }

                            }
                        }

                        // Only an empty extras string stops the submit. extras is "0" whenever the
                        // extra-run section was last hidden and becomes the picked value through
                        // onRunSelected, so in practice this catches an empty extras value loaded
                        // from the server while BYE is selected.
                        if (category.contains("BYE") && extras.isEmpty()) {
                            Toast.makeText(context, "Enter extra run", Toast.LENGTH_SHORT).show();
                        }else {
                            // These matches are case-sensitive against the labels exactly as the
                            // grid reports them.
                            if(selectedExtras.contains("WD") || selectedExtras.contains("NB")){
                                wdnbExtras = "1";
                            }else{
                                wdnbExtras = "0";
                            }

                            // boundary is "1" for a four and "2" for a six; because a four is
                            // checked first, a selection that holds both is sent as "1".
                            if(selectedExtras.contains("4")){
                                boundary = "1";
                            }else if(selectedExtras.contains("6")){
                                boundary = "2";
                            }else{
                                boundary = "0";
                            }
                            // createProgressDialog already attempts show() once; the dialog is
                            // dismissed in both response handlers.
                            progressDialog = TtwentyBallbyBalledit.createProgressDialog(TtwentyBallbyBalledit.this);
                            progressDialog.show();

                            // IDs are found by the displayed name within this match and game type,
                            // so each displayed name must match a name in MatchDataStore.
                            strikerId = playerDataHelper.getPlayerId(strikerNameView.getText().toString().trim(),matchId,gameType);

                            nonStrikerId = playerDataHelper.getPlayerId(nonStrikerNameView.getText().toString().trim(),matchId,gameType);
                            bowlerId = playerDataHelper.getPlayerId(bowlerNameView.getText().toString().trim(),matchId,gameType);
                            // The first fielder is always looked up from its text, even when that
                            // text is still "Select", whereas the second fielder is looked up only
                            // after the check below.
                            fielder1Id = playerDataHelper.getPlayerId(fielderView.getText().toString().trim(),matchId,gameType);
                            // The second fielder ID is sent only when a name has been picked;
                            // otherwise the field is sent empty.
                            if (!fielder1View.getText().toString().trim().equalsIgnoreCase("") && !fielder1View.getText().toString().trim().equalsIgnoreCase("Select") ){
                                fielder2Id = playerDataHelper.getPlayerId(fielder1View.getText().toString().trim(),matchId,gameType);

                            }
                            else{
                                fielder2Id = "";
                            }

                            Log.d("strikerID",strikerId+","+nonStrikerId+","+bowlerId);
                            // Instantiate the RequestQueue.
                            RequestQueue queue = getRequestQueue();
                            // Request a string response from the provided URL.
                            StringRequest stringRequest = new StringRequest(Request.Method.POST, submitUrl,
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            Log.d("balledit_respo",response);
                                            try {

                                                JSONObject jsonObject = new JSONObject(response);
                                                // resultStatus arrives as a string and is compared
                                                // with "true" ignoring case.
                                                if (jsonObject.getString("resultStatus").equalsIgnoreCase("true")) {

                                                    Log.d("outData",originalBatsmanOutId+","+batsmanOutId);

                                                    // When the out batsman changed during the edit, the
                                                    // previously recorded one is marked OUT in the local
                                                    // store and the newly chosen one, if any, is
                                                    // added with status OUT.
                                                    if (!originalBatsmanOutId.equalsIgnoreCase(batsmanOutId)) {
                                                        playerDataHelper.deletePlayerStatus(originalBatsmanOutId, matchId, gameType, "OUT");

                                                        // An empty batsmanOutId means that the edited ball
                                                        // has no out batsman, so only the removal of the old
                                                        // OUT status applies.
                                                        if (!batsmanOutId.isEmpty())
                                                            playerDataHelper.insertPlayer(matchId, batsmanOutId, outBatsmanSelection, "batting", "batsman", battingTeamId, gameType, "OUT");
                                                    }

                                                    // On success the screen also tells the user the
                                                    // server's reportStatus text.
                                                    outBatsmanSelection = "";
                                                    Toast.makeText(context, jsonObject.getString("reportStatus"), Toast.LENGTH_SHORT).show();
                                                    // The broadcast is limited to this app's package, so
                                                    // only receivers of this action in this app are told
                                                    // that a ball changed; the screen then closes.
                                                    Intent intent = new Intent();
                                                    intent.setPackage(getPackageName());
                                                    intent.setAction("com.cykul.update_Ball");
                                                    sendBroadcast(intent);
                                                    finish();

                                                }
                                                else{

                                                    Toast.makeText(context, jsonObject.getString("reportStatus"), Toast.LENGTH_SHORT).show();

                                                }

                                            }

                                            catch (JSONException e){
                                                // A reply that can't be parsed gets the generic
                                                // error toast, and the dialog is still dismissed
                                                // below.
                                                e.printStackTrace();
                                                Toast.makeText(context, R.string.error_message, Toast.LENGTH_LONG).show();

                                            }

                                            // This line runs after success, a server refusal or a
                                            // parse error alike; on success finish() has already
                                            // been called but the dialog still has to be dismissed
                                            // here.
                                            progressDialog.dismiss();

                                        }
                                    }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    //displaying the error in toast if occurrs
                                    Log.e("err", "" + error.getMessage());

                                    // Network or server errors keep the screen open with all its
                                    // selections, so the user can submit again.
                                    Toast.makeText(context, R.string.error_message, Toast.LENGTH_LONG).show();
                                    progressDialog.dismiss();


                                }
                            }) {
                                @Override
                                protected Map<String, String> getParams() {
                                    //creating parameters for the post request
                                    Map<String, String> params = new HashMap<>();
                                    //adding parameters to the request
                                    params.put("ballID", ballId);
                                    params.put("bowlerID", bowlerId);
                                    params.put("strikerID", strikerId);
                                    params.put("nonStrikerID", nonStrikerId);
                                    params.put("overID", overId);
                                    params.put("ballNum", ballNum + "");
                                    // category can be empty for a plain delivery, and runs carries
                                    // the summed totalRuns rather than the runs field loaded from
                                    // the server.
                                    params.put("category", category);
                                    params.put("runsOption", runsOption);
                                    params.put("runs", totalRuns + "");
                                    params.put("extras", extras);
                                    params.put("wicketOption", wicketOption);
                                    params.put("wicket", wicket);
                                    params.put("fielder1", fielder1Id);
                                    params.put("fielder2", fielder2Id);
                                    params.put("eventID", eventId);
                                    params.put("matchID", matchId);
                                    params.put("teamID", battingTeamId);
                                    params.put("bowlingTeamID", bowlingTeamId);
                                    params.put("scorerID", scorerId);
                                    params.put("innings", innings);
                                    params.put("batsmanOutID", batsmanOutId);
                                    params.put("boundary", boundary);
                                    params.put("wdnbExtras", wdnbExtras);
                                    // The organization string resource is sent with every request
                                    // so the server knows which app the call comes from.
                                    params.put("whichapp", getResources().getString(R.string.organization));

                                    Log.d("ballparams", params.toString());

                                    //returning parameters
                                    return params;
                                }
                            };

                            //Adding the string request to the queue
                            queue.add(stringRequest);
                            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
                            stringRequest.setShouldCache(false);

                        }

                    }else{
                        Toast.makeText(context, "Enter Bowler name", Toast.LENGTH_SHORT).show();


                    }


                } else {
                    Toast.makeText(context, "Enter NonStriker name", Toast.LENGTH_SHORT).show();

                }
            } else {
                Toast.makeText(context, "Enter Striker name", Toast.LENGTH_SHORT).show();
            }

        }

        else {

            NetworkUtil.showNoConnectionMessage(this);

        }

    }

    /**
     * show() is called before setContentView because a ProgressDialog sets up its own layout when
     * it is first shown; calling it first lets the custom progress layout replace that one. A
     * BadTokenException, thrown when the activity window can't host the dialog, is ignored so that
     * the dialog object is still returned.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);
        // The transparent background leaves only the custom layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    /**
     * Fetches the stored ball using its ID and the scorer ID. On success the reportStatus object
     * fills overId, ballNum, category, runs, wicket, the extras and the player names, marks the
     * matching options in selectedItems and then builds both grids with those choices selected.
     */
    public void loadBall() {

        if (NetworkUtil.isConnected(this)) {
            {
                progressDialog = createProgressDialog(this);

                progressDialog.show();

                // Instantiate the RequestQueue.
                RequestQueue queue = getRequestQueue();
                // Request a string response from the provided URL.
                StringRequest stringRequest = new StringRequest(Request.Method.POST, loadUrl,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.d("ballrespo", response);
                                try {

                                    JSONObject jsonObject = new JSONObject(response);

                                    if (jsonObject.getString("resultStatus").trim().equalsIgnoreCase("true")) {

                                        // On success reportStatus is a JSON object holding the
                                        // ball, whereas on failure it is read as message text.
                                        JSONObject jsonArray = jsonObject.getJSONObject("reportStatus");
                                        {

                                            String strickerId = jsonArray.getString("strikerID");
                                            String nStstrikerID = jsonArray.getString("nonStrikerID");
                                            overId = jsonArray.getString("overID");
                                            ballNum = Integer.parseInt(jsonArray.getString("ballNum"));
                                            category = jsonArray.getString("category").trim();
                                            wdnbExtras = jsonArray.getString("wdnbExtras").trim();
                                            boundary = jsonArray.getString("boundary").trim();

                                            // A stored category such as "NB+BYE" is split into
                                            // ["NB", "BYE"] so that each part is highlighted on
                                            // its own; the "+" is escaped because split takes a
                                            // regular expression. A category without "+", such as
                                            // "WD", is added as it stands.
                                            if(!category.equalsIgnoreCase("")){

                                                if(category.contains("+")){
                                                    List<String> selectList = Arrays.asList(category.split("\\+"));
                                                    selectedItems.addAll(selectList);
                                                }
                                                else{
                                                    selectedItems.add(category);
                                                }
                                            }


                                            // The server sends player IDs, which are turned into
                                            // names through the local store. When no name is found
                                            // the label shows "Player1" or "Player2" and the name
                                            // view shows "Select", and submitBall then refuses to
                                            // send until a player is picked.
                                            String sStrikerName = playerDataHelper.getPlayerName(strickerId,matchId,gameType);
                                            String nSstrikerName = playerDataHelper.getPlayerName(nStstrikerID,matchId,gameType);

                                            if (!sStrikerName.equals("")) {
                                                strikerNameLabel.setText(sStrikerName);
                                                strikerNameView.setText(sStrikerName);
                                            }else{
                                                strikerNameLabel.setText("Player1");
                                                strikerNameView.setText("Select");
                                            }
                                            if (!nSstrikerName .equals(""))  {
                                                nonStrikerNameLabel.setText(nSstrikerName);
                                                nonStrikerNameView.setText(nSstrikerName);
                                            }else{
                                                nonStrikerNameLabel.setText("Player2");
                                                nonStrikerNameView.setText("Select");
                                            }

                                            // An empty bowler ID leaves "Select", which submitBall
                                            // rejects.
                                            String bowlerIdFromServer = jsonArray.getString("bowlerID");
                                            if (!bowlerIdFromServer.equals("")){
                                                String bowlerName = playerDataHelper.getPlayerName(bowlerIdFromServer,matchId,gameType);
                                                bowlerNameView.setText(bowlerName);
                                            }
                                            else{
                                                bowlerNameView.setText("Select");

                                            }



                                            runsOption = jsonArray.getString("runsOption");
                                            ballConceded = jsonArray.getString("ballConceded");
                                           runs = jsonArray.getString("runs").trim();

                                           // Stored runs are mapped to grid labels: "4" becomes
                                           // "4's", "6" becomes "6's" and anything else, such as
                                           // "0" or "2", is used as is. A run value is therefore
                                           // always highlighted, "0" included.
                                           if(runs.equalsIgnoreCase("4")){
                                               selectedItems.add("4's");
                                           }else{
                                               if(!runs.equalsIgnoreCase("6")) {
                                                   selectedItems.add(runs);
                                               }else{
                                                   selectedItems.add("6's");
                                               }
                                           }

                                            wicketOption = jsonArray.getString("wicketOption");
                                            wicket = jsonArray.getString("wicket").trim();
                                            // A stored wicket marks OUT and shows the wicket
                                            // section; requestChildFocus asks the parent to scroll
                                            // it into view.
                                            if(wicketOption.equalsIgnoreCase("1")){
                                                selectedItems.add("OUT");
                                                wicketTypeLayout.setVisibility(View.VISIBLE);
                                                wicketTypeLayout.getParent().requestChildFocus(wicketTypeLayout,wicketTypeLayout);

                                            }

                                            // The out batsman as loaded is kept apart from
                                            // batsmanOutId so that the submit handler can tell
                                            // whether the out batsman changed.
                                            originalBatsmanOutId = jsonArray.getString("batsmanOutID");
                                            Log.d("tally_batsmanOutID",originalBatsmanOutId);



                                            // Only a run out loads the out batsman into
                                            // batsmanOutId and keeps the name to preselect in the
                                            // batsman spinner; for other types batsmanOutId stays
                                            // empty until the wicket spinner listener sets it.
                                            if(wicket.equalsIgnoreCase("Run Out")){
                                                batsmanOutId = jsonArray.getString("batsmanOutID");
                                                batsmanLayout.setVisibility(View.VISIBLE);

                                                outBatsmanName = playerDataHelper.getPlayerName(batsmanOutId,matchId,gameType).trim();
                                                Log.d("outBatsmanName",outBatsmanName);

                                            }

                                            // With an empty ball type the full wicket list is
                                            // used, whatever the stored category, and the stored
                                            // wicket is preselected when it is found in that list.
                                            setupWicketSpinner(wicket,"");

                                            // Fielder names are shown only when the server sent an
                                            // ID; otherwise the texts keep their layout defaults.
                                            String fielder1FromServer = jsonArray.getString("fielder1").trim();
                                            if (!fielder1FromServer.equalsIgnoreCase("")){
                                                String fielderName = playerDataHelper.getPlayerName(fielder1FromServer,matchId,gameType);
                                                fielderView.setText(fielderName);
                                            }
                                            String fielder2FromServer = jsonArray.getString("fielder2").trim();
                                            if (!fielder2FromServer.equalsIgnoreCase("")){
                                                String fielderName2 = playerDataHelper.getPlayerName(fielder2FromServer,matchId,gameType);
                                                fielder1View.setText(fielderName2);

                                            }

                                            // extras is kept exactly as stored, so an empty value
                                            // here is what the bye check in submitBall rejects.
                                            extras = jsonArray.getString("extras").trim();
                                            Log.d("selectedItem",selectedItems+"");

                                            // The adapter receives selectedItems, so the loaded
                                            // options appear already selected, and it reports
                                            // later taps back to this activity.
                                            ballOptionAdapter = new ExtrasAdapter(ballOptionItems,context,TtwentyBallbyBalledit.this,selectedItems);
                                            runRecycler.setAdapter(ballOptionAdapter);
                                            ballOptionAdapter.notifyDataSetChanged();
                                            // The extra-run grid is built with the stored extras
                                            // value as its preselected run.
                                            if(extras.equalsIgnoreCase("")){
                                                extraRunAdapter = new RunsAdapter(extraRunItems,context,TtwentyBallbyBalledit.this,"");

                                            }else{
                                                extraRunAdapter = new RunsAdapter(extraRunItems,context,TtwentyBallbyBalledit.this,extras);

                                            }

                                            extraRunRecycler.setAdapter(extraRunAdapter);

                                            // On a JSONException the dialog is dismissed in the handler below.
                                            progressDialog.dismiss();


                                        }


                                    } else {

                                        // A false resultStatus closes the progress dialog and
                                        // leaves the screen with its default texts.
                                        progressDialog.dismiss();
                                        Toast.makeText(context, "No data", Toast.LENGTH_SHORT).show();
                                    }


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    progressDialog.dismiss();
                                    Toast.makeText(context, R.string.error_message, Toast.LENGTH_LONG).show();
                                }

                            }

                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //displaying the error in toast if occurrs
                        Log.e("err", "" + error.getMessage());
                        Toast.makeText(context, R.string.error_message, Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();


                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        //creating parameters for the post request
                        Map<String, String> params = new HashMap<>();
                        //adding parameters to the request

                        params.put("ballID", ballId);
                        // Only the ball ID, the scorer ID and the app identifier are needed to
                        // fetch a ball.
                        params.put("scorerID",scorerId);
                        params.put("whichapp", getResources().getString(R.string.organization));
                        Log.d("ballparams", params.toString());
                        //returning parameters
                        return params;
                    }
                };

                //Adding the string request to the queue
                queue.add(stringRequest);
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
                stringRequest.setShouldCache(false);

            }

        } else {

            NetworkUtil.showNoConnectionMessage(this);

        }


    }

    /**
     * Offers a choice of out batsman: a prompt entry followed by the striker and non-striker names
     * read from the labels. Picking either name sets batsmanOutId from the local store and records
     * the name in outBatsmanSelection, while position 0 leaves both unchanged.
     */
    public void setupBatsmanSpinner(String outBatsman){


        // The list is cleared before refilling so that repeated calls don't pile up names.
        if (batsmanOptions != null) {
            batsmanOptions.clear();
        }
        String strickerName = strikerNameLabel.getText().toString().trim();
        String nStrickername = nonStrikerNameLabel.getText().toString().trim();

        batsmanOptions.add("Select Batsman");
        batsmanOptions.add(strickerName);
        batsmanOptions.add(nStrickername);
        ArrayAdapter batsmanSpinnerAdapter = new ArrayAdapter<String>(this,R.layout.spinner_item, batsmanOptions);

        batsmanSpinner.setAdapter(batsmanSpinnerAdapter);

        // If outBatsman is empty or matches neither name, the prompt at position 0 stays selected.
        for(int i = 0;i < batsmanOptions.size();i ++){
            if(batsmanOptions.get(i).equals(outBatsman)){
                batsmanSpinner.setSelection(i);
            }

        }

        // Android's Spinner reports its current selection to this listener after layout, so a
        // preselected batsman also fills batsmanOutId without a tap.
        batsmanSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if(position > 0) {
                    batsmanOutId = playerDataHelper.getPlayerId(batsmanOptions.get(position),matchId,gameType);
                    outBatsmanSelection = batsmanOptions.get(position);

                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Chooses the wicket type list by ball type: the no-ball list for "NB", the wide list for "WD"
     * and the full list otherwise, and preselects wktTypeFromServer ignoring case. The listener
     * reads from the same list, because ballType is captured when it is created.
     */
    public void setupWicketSpinner(String wktTypeFromServer,String ballType) {
        if (ballType.equalsIgnoreCase("NB")) {
            noBallWicketTypes = getResources().getStringArray(R.array.noball_wkt_type);
            spinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, noBallWicketTypes);

            wicketTypeSpinner.setAdapter(spinnerAdapter);
            for (int i = 0; i < noBallWicketTypes.length; i ++) {
                if (wktTypeFromServer.equalsIgnoreCase(noBallWicketTypes[i])){

                    wicketTypeSpinner.setSelection(i);
                }
            }

        } else if (ballType.equalsIgnoreCase("WD")) {
            wideWicketTypes = getResources().getStringArray(R.array.wideball_wkt_type);

            spinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, wideWicketTypes);

            wicketTypeSpinner.setAdapter(spinnerAdapter);
            for (int i = 0; i < wideWicketTypes.length; i ++) {
                if (wktTypeFromServer.equalsIgnoreCase(wideWicketTypes[i])){

                    wicketTypeSpinner.setSelection(i);
                }
            }


        } else {
            spinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, wicketTypes);

            wicketTypeSpinner.setAdapter(spinnerAdapter);
            for (int i = 0; i < wicketTypes.length; i ++) {
                if (wktTypeFromServer.equalsIgnoreCase(wicketTypes[i])){

                    wicketTypeSpinner.setSelection(i);
                }
            }
        }

        // Position 0 is ignored, leaving wicket and the fielder rows as they were. Each other type
        // sets wicket, then chooses which fielder rows and batsman choice to show and who is out.
        wicketTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The batsman choice is hidden first and shown again only for a run out or the
                // group that has no fielder.
                batsmanLayout.setVisibility(View.GONE);

                if (position > 0) {
                    if (ballType.equalsIgnoreCase("NB")) {

                        wicket = noBallWicketTypes[position];

                    } else if (ballType.equalsIgnoreCase("WD")) {

                        wicket = wideWicketTypes[position];
                    } else {
                        wicket = wicketTypes[position];
                    }

                    // A run out can involve two fielders and either batsman, so both fielder rows
                    // and the batsman choice appear and the fielder texts reset to "Select".
                    if (wicket.equalsIgnoreCase("Run Out")) {

                        fielderLayout.setVisibility(View.VISIBLE);
                        fielderLayout1.setVisibility(View.VISIBLE);
                        batsmanLayout.setVisibility(View.VISIBLE);
                        setupBatsmanSpinner(outBatsmanName);
                        fielderView.setText("Select");
                        fielder1View.setText("Select");


                    } else if (wicket.equalsIgnoreCase("Bowled") || wicket.equalsIgnoreCase("LBW")
                            || wicket.equalsIgnoreCase("Caught & Bowled") || wicket.equalsIgnoreCase("Hit Ball Twice") || wicket.equalsIgnoreCase("Hit Wicket")) {


                        // Only one fielder row shows, holding the bowler's name, and the striker
                        // is recorded as the out batsman.
                        fielderLayout.setVisibility(View.VISIBLE);
                        fielderLayout1.setVisibility(View.GONE);

                        // The bowler is credited with these dismissals
                        fielderName = bowlerNameView.getText().toString().trim();
                        fielderView.setText(fielderName);
                        batsmanOutId = playerDataHelper.getPlayerId(strikerNameView.getText().toString().trim(),matchId,gameType);

                        Log.d("newbatsmanOutID", batsmanOutId);

                        outBatsmanSelection = strikerNameView.getText().toString().trim();


                    } else if (wicket.equalsIgnoreCase("Retired Hurt") || wicket.equalsIgnoreCase("Retired Out") ||
                            wicket.equalsIgnoreCase("Timed Out") || wicket.equalsIgnoreCase("Obstruct Field")
                            || wicket.equalsIgnoreCase("Absent") || wicket.equalsIgnoreCase("Mankaded")) {

                        // These types have no fielder and the user picks which batsman is out.
                        // legalBall becomes "0", and the early return skips the assignment of "1"
                        // below.
                        fielderLayout.setVisibility(View.GONE);
                        fielderLayout1.setVisibility(View.GONE);
                        batsmanLayout.setVisibility(View.VISIBLE);
                        setupBatsmanSpinner(outBatsmanName);
                        legalBall = "0";
                        return;

                    } else {
                        // Any other type from the list shows one fielder row to pick and records
                        // the striker as out.
                        fielderLayout.setVisibility(View.VISIBLE);
                        fielderLayout1.setVisibility(View.GONE);
                        batsmanOutId = playerDataHelper.getPlayerId(strikerNameView.getText().toString().trim(),matchId,gameType);
                        outBatsmanSelection = strikerNameView.getText().toString().trim();
                        fielderView.setText("Select");

                    }

                    // Reached for every type apart from the no-fielder group, which returned
                    // above.
                    legalBall = "1";
                }

            }


            @Override
            public void onNothingSelected (AdapterView < ? > parent){

            }
        });
    }

    /**
     * Routes each click by view ID; the player buttons open the selection sheet, either directly
     * or after confirmChange, and the sheet answers through onResult.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.cancel:
                finish();
                break;

            // The confirmation is skipped while the striker still shows "Select", since there is
            // nobody to replace.
            case R.id.striker_lay:
                String strickerName = strikerNameView.getText().toString().trim();
                String nStrickerName = nonStrikerNameView.getText().toString().trim();
                if (!strickerName.equalsIgnoreCase("Select")){


                    confirmChange("Do you want to change the striker in the middle?","batting","striker",strickerName,nStrickerName);

                }else {
                    PlayerSelectionSheet bottomSheetFragment = PlayerSelectionSheet.newInstance(context, "batting", matchId, "striker", strickerName, nStrickerName);
                    bottomSheetFragment.show(getSupportFragmentManager(), "BottomSheetActivity");
                }

                break;
            // Same flow as the striker, with role "nonStriker".
            case R.id.nonstriker_lay:

                String strickerNameFnStriker = strikerNameView.getText().toString().trim();
                String nStrickerNameFnStriker = nonStrikerNameView.getText().toString().trim();
                if (!nStrickerNameFnStriker.equalsIgnoreCase("Select")){


                    confirmChange("Do you want to change the non-striker in the middle?","batting","nonStriker",strickerNameFnStriker,nStrickerNameFnStriker);

                }else {
                    PlayerSelectionSheet bottomSheetFragment = PlayerSelectionSheet.newInstance(context, "batting", matchId, "nonStriker", strickerNameFnStriker, nStrickerNameFnStriker);
                    bottomSheetFragment.show(getSupportFragmentManager(), "BottomSheetActivity");
                }


                break;

            // The bowler picker lists the bowling side, but still passes both batsmen's names to
            // the sheet.
            case R.id.bowler_lay:

                String bowlerNameView1 = bowlerNameView.getText().toString().trim();
                String strickerName1 = strikerNameView.getText().toString().trim();
                String nStrickerName1 = nonStrikerNameView.getText().toString().trim();

                if (!bowlerNameView1.equalsIgnoreCase("Select")){


                    confirmChange("Do you want to change the bowler in the middle?","bowling","bowler",strickerName1,nStrickerName1);

                }else {
                    PlayerSelectionSheet bottomSheetFragment1 = PlayerSelectionSheet.newInstance(context, "bowling", matchId, "bowler", strickerName1, nStrickerName1);
                    bottomSheetFragment1.show(getSupportFragmentManager(), "BottomSheetActivity");
                }

                break;

            case R.id.submit:

                submitBall();

                break;

            // The first fielder is chosen from the bowling side with role "Fielder"; onResult puts
            // the name in fielderView.
            case R.id.wk_taker_lay:

                String strickerName5 = strikerNameView.getText().toString().trim();
                String nStrickerName5 = nonStrikerNameView.getText().toString().trim();
                PlayerSelectionSheet bottomSheetFragment5 = PlayerSelectionSheet.newInstance(context, "bowling", matchId, "Fielder", strickerName5, nStrickerName5);
                bottomSheetFragment5.show(getSupportFragmentManager(), "BottomSheetActivity");


                break;
            // The second fielder uses role "Fielder1", which onResult writes to fielder1View.
            case R.id.wk_taker_lay1:
                String fielder = fielder1View.getText().toString().trim();
                String strickerName6 = strikerNameView.getText().toString().trim();
                String nStrickerName6 = nonStrikerNameView.getText().toString().trim();


                PlayerSelectionSheet bottomSheetFragment6 = PlayerSelectionSheet.newInstance(context, "bowling", matchId, "Fielder1", strickerName6, nStrickerName6);
                bottomSheetFragment6.show(getSupportFragmentManager(), "BottomSheetActivity");
                break;
            // Figures are read from the label and count views before swapping, so the swap can
            // exchange them as displayed.
            case R.id.img_switch:
                String sName = strikerNameLabel.getText().toString().trim();
                String sRun = p1RunsView.getText().toString().trim();
                String sBall = p1BallsView.getText().toString().trim();
                String nsName = nonStrikerNameLabel.getText().toString().trim();
                String nsRun = p2RunsView.getText().toString().trim();
                String nsBall = p2BallsView.getText().toString().trim();

                swapBatsmen(sName,sRun,sBall,nsName,nsRun,nsBall);
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ballby_balledit);
        context = this;

        Bundle intent = getIntent().getExtras();
        ballId = intent.getString("ballID");
        ballNumber = intent.getString("ballno");

        Log.d("balldata",ballId+","+ballNumber);

        playerDataHelper = new MatchDataStore(this);

        matchId = PrefsHelper.getString( "matchID", "", getApplicationContext());
       gameType = PrefsHelper.getString( "gameID", "", context);
       eventId = PrefsHelper.getString("eventID", "",context);
       scorerId = PrefsHelper.getString("riderID","",context);

        // Team values are stored under keys that start with the game type and match ID; for
        // example, game type "T20" and match "55" give the key "T2055battingTeamID".
        battingTeamId = PrefsHelper.getString( gameType+matchId + "battingTeamID", "", getApplicationContext());
        bowlingTeamId = PrefsHelper.getString( gameType+matchId + "bowlingTeamID", "", getApplicationContext());

        Log.d("dataCount",playerDataHelper.countByMatchGame( matchId,gameType)+","+battingTeamId+","+bowlingTeamId+","+gameType);

        battingTeamName = PrefsHelper.getString(gameType+ matchId + "battingTeam", "", context);
        bowlingTeamName = PrefsHelper.getString(gameType + matchId + "bowlingTeam", "", context);
        Log.d("Match_teamName", matchId + "," + eventId + "," + battingTeamName + "," + bowlingTeamName);
        innings = PrefsHelper.getString("innings", "", context);
        Log.d("inningsNo", innings);

        // BOX and T20 each have their own load and edit endpoints.
        if (gameType.equalsIgnoreCase("BOX")) {

            loadUrl = URLs.BOX_GET_BALL;
            submitUrl = URLs.BOX_EDIT_BALL;
        } else if (gameType.equalsIgnoreCase("T20")) {

            loadUrl = URLs.T20_GET_BALL;
            submitUrl = URLs.T20_EDIT_BALL;

        }

        scrollView = (NestedScrollView) findViewById(R.id.nestedscroll);
        topLayout = (LinearLayout) findViewById(R.id.top_lay);
        p1RunsView = (TextView)findViewById(R.id.p1_runs);
        p1BallsView = (TextView)findViewById(R.id.p1_balls);
        p2RunsView = (TextView)findViewById(R.id.p2_runs);
        p2BallsView = (TextView)findViewById(R.id.p2_balls);
        battingTeamNameView = (TextView)findViewById(R.id.batTeamName);
        battingTeamNameView.setText(battingTeamName);
        extraRunLayout = (LinearLayout)findViewById(R.id.select_extraRun_lay);
        wicketTypeLayout = (LinearLayout) findViewById(R.id.wkt_type_lay);

        wicketTakerLayout1 = (LinearLayout) findViewById(R.id.wk_taker_lay1);
        wicketTypeSpinner = (Spinner) findViewById(R.id.wik_type_spin);
        fielder1View = (TextView) findViewById(R.id.wik_taker_spin1);
        fielderLayout = (LinearLayout) findViewById(R.id.fielderlayout);
        fielderLayout1 = (LinearLayout) findViewById(R.id.fielderlayout1);
        batsmanSpinner = (Spinner) findViewById(R.id.slct_batsman);
        bowlerLayout = (LinearLayout) findViewById(R.id.bowler_lay);
        strikerLayout = (LinearLayout) findViewById(R.id.striker_lay);
        nonStrikerLayout = (LinearLayout) findViewById(R.id.nonstriker_lay);

        batsmanLayout = (LinearLayout) findViewById(R.id.slct_batsman_layout);
        bowlerNameView = (TextView) findViewById(R.id.bowler_spin);
        strikerNameView = (TextView) findViewById(R.id.striker_spin);
        nonStrikerNameView = (TextView) findViewById(R.id.nonstriker_spin);
        strikerNameLabel = (TextView)findViewById(R.id.tv_striker_name);
        nonStrikerNameLabel = (TextView)findViewById(R.id.tv_non_striker_name);
        bowlerLabel = (TextView)findViewById(R.id.bowler);
        imgSwitchLayout = (LinearLayout)findViewById(R.id.img_switch);
        totalOversView = (TextView) findViewById(R.id.total_overs);
        totalOversView.setText(ballNumber);
        submitButton = (Button) findViewById(R.id.submit);
        wicketTakerLayout = (LinearLayout) findViewById(R.id.wk_taker_lay);
        fielderView = (TextView) findViewById(R.id.wik_taker_spin);
        cancelButton = (Button) findViewById(R.id.cancel);
        extraRunRecycler = (RecyclerView)findViewById(R.id.extraRunrecycle);
        runRecycler = (RecyclerView) findViewById(R.id.recyclerun);
        wicketTypes = getResources().getStringArray(R.array.wkt_type);
        runList = getResources().getStringArray(R.array.run_list);
        overList = getResources().getStringArray(R.array.over_list);

        bowlerLayout.setOnClickListener(this);
        strikerLayout.setOnClickListener(this);
        nonStrikerLayout.setOnClickListener(this);
        wicketTakerLayout.setOnClickListener(this);
        wicketTakerLayout1.setOnClickListener(this);
        strikerNameLabel.setOnClickListener(this);
        nonStrikerNameLabel.setOnClickListener(this);
        imgSwitchLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        bottomSheet = new com.google.android.material.bottomsheet.BottomSheetDialog(this);


        // Five columns for the fifteen ball options give three rows.
        runRecycler.setLayoutManager(new GridLayoutManager(this,5));
        for (int i = 0; i < ballOptions.length; i++) {

                ballOptionItems.add(new ValueHolder(ballOptions[i]));

        }

        // The last entry of the run list is not offered as an extra run
        for (int i = 0; i < runList.length-1; i++) {

            // The extra-run grid uses six columns.
            extraRunItems.add(new ValueHolder(runList[i]));

        }

        extraRunRecycler.setLayoutManager(new GridLayoutManager(context,6));

        // Called only after every view, listener and item list above exists.
        loadBall();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    @Override
    public void onResult(String playerId, String teamType, String secondary, String playerRole) {

        String strickerName1 = strikerNameView.getText().toString();
        String nStrickerName1 = nonStrikerNameView.getText().toString();

        Log.d("bowlerName", secondary);
        if(playerRole.equalsIgnoreCase("striker")){


            if (nStrickerName1.equalsIgnoreCase(secondary)){

                // The other batsman's current name is compared with the pick to keep the two
                // batsmen distinct.
                confirmChange("Striker and No-Striker should not be same", teamType,playerRole,strickerName1,nStrickerName1);

            }
            else {
                strikerName = secondary;
                strikerNameView.setText(secondary);
                strikerNameLabel.setText(secondary);

                p1RunsView.setText("0");
                p1BallsView.setText("0");
            }

        }
        else if(playerRole.equalsIgnoreCase("bowler")) {

            // The bowler pick is applied without a duplicate check.
            bowlerName = secondary;
            bowlerNameView.setText(bowlerName);
        }
        else if(playerRole.equalsIgnoreCase("nonStriker")) {

            if (strickerName1.equalsIgnoreCase(secondary)){

                confirmChange("Striker and No-Striker should not be same", teamType,playerRole,strickerName1,nStrickerName1);

            }
            else {
                nonStrikerName = secondary;
                nonStrikerNameView.setText(nonStrikerName);
                nonStrikerNameLabel.setText(nonStrikerName);
                p2RunsView.setText("0");
                p2BallsView.setText("0");
            }
        }else if(playerRole.equalsIgnoreCase("Fielder")) {

            // fielderName holds the latest fielder pick of either row.
            fielderName = secondary;
            fielderView.setText(secondary);
        }else if(playerRole.equalsIgnoreCase("Fielder1")) {

            fielderName = secondary;
            fielder1View.setText(secondary);
        }

    }

    @Override
    public void onRunSelected(String menu) {

        Log.d("myrun", "xyz"+menu);
        extras = menu;



    }

    @Override
    public void onExtraAdded(String extra) {

        if(extra.equalsIgnoreCase("4's")){
            selectedExtras.add("4");

        }else if(extra.equalsIgnoreCase("6's")){
            selectedExtras.add("6");
        }else{
            // A wide or no-ball marks legalBall "0" and is stored as tapped.
            if(extra.equalsIgnoreCase("WD") || extra.equalsIgnoreCase("NB")){
                legalBall = "0";
                selectedExtras.add(extra);
            }else if(extra.equalsIgnoreCase("UNDO")){
                // UNDO is not kept as a selection
            }else{
                selectedExtras.add(extra);
            }

        }
        // The extra-run section opens for BYE, LB or WD; a no-ball on its own doesn't open it.
        if(selectedExtras.contains("BYE") || selectedExtras.contains("LB") || selectedExtras.contains("WD")){

            extraRunLayout.setVisibility(View.VISIBLE);
            extraRunLayout.getParent().requestChildFocus(extraRunLayout,extraRunLayout);
        }else{
            // The grid is rebuilt with the current extras value before extras is reset to "0", so
            // the old value is the one passed to the new adapter.
            extraRunAdapter = new RunsAdapter(extraRunItems,context,this,extras);
            extraRunRecycler.setAdapter(extraRunAdapter);

            extras = "0";
            extraRunLayout.setVisibility(View.GONE);
        }

        // The wicket list follows the ball type, with NB taking priority over WD, so [NB, WD, OUT]
        // uses the no-ball list.
        if(selectedExtras.contains("OUT")){

            if(selectedExtras.contains("NB")){
                setupWicketSpinner("","NB");

            }else if (selectedExtras.contains("WD")){
                setupWicketSpinner("","WD");
            }else{
                setupWicketSpinner("","");
            }


            fielderLayout.setVisibility(View.GONE);
            fielderLayout1.setVisibility(View.GONE);
            wicketTypeLayout.setVisibility(View.VISIBLE);
            wicketOption = "1";
            wicketTypeLayout.getParent().requestChildFocus(wicketTypeLayout,wicketTypeLayout);
            // Every toggle while OUT is selected resets the wicket type, so the user has to choose
            // it again afterwards.
            wicketTypeSpinner.setSelection(0);
            fielderView.setText("Select");

        }
        else{
            // Without OUT, all wicket data is cleared so that none of it reaches the request.
            wicketTypeLayout.setVisibility(View.GONE);
            wicketOption = "0";
            wicket = "";
            fielder1Id = "";
            batsmanOutId = "";
            outBatsmanSelection = "";
        }

    }


    @Override
    public void onExtraRemoved(String extra) {
        Log.d("remove_boxx", selectedExtras+"");
        if(extra.equalsIgnoreCase("4's")){
            selectedExtras.remove("4");

        }else if(extra.equalsIgnoreCase("6's")){
            selectedExtras.remove("6");
        }else{
            if(extra.equalsIgnoreCase("WD") || extra.equalsIgnoreCase("NB")){
                legalBall = "0";

            }

            selectedExtras.remove(extra);
        }


        if(selectedExtras.contains("BYE") || selectedExtras.contains("LB") || selectedExtras.contains("WD")){

            extraRunLayout.setVisibility(View.VISIBLE);
            extraRunLayout.getParent().requestChildFocus(extraRunLayout,extraRunLayout);
        }else{
            // Here the grid is rebuilt with no preselected run, and extras goes back to "0".
            extraRunAdapter = new RunsAdapter(extraRunItems,context,this,"");
            extraRunRecycler.setAdapter(extraRunAdapter);

            extras = "0";
            extraRunLayout.setVisibility(View.GONE);
        }

        // The wicket section is redrawn from the remaining list, so removing WD from [WD, OUT]
        // switches to the full wicket list.
        if(selectedExtras.contains("OUT")){

            if(selectedExtras.contains("NB")){
                setupWicketSpinner("","NB");

            }else if (selectedExtras.contains("WD")){
                setupWicketSpinner("","WD");
            }else{
                setupWicketSpinner("","");
            }


            fielderLayout.setVisibility(View.GONE);
            fielderLayout1.setVisibility(View.GONE);
            wicketTypeLayout.setVisibility(View.VISIBLE);
            wicketOption = "1";
            wicketTypeLayout.getParent().requestChildFocus(wicketTypeLayout,wicketTypeLayout);

            wicketTypeSpinner.setSelection(0);
            fielderView.setText("Select");

        }
        else{
            // With OUT gone the wicket section hides, the spinner returns to its first entry and
            // the wicket fields are cleared.
            wicketTypeLayout.setVisibility(View.GONE);
            wicketOption = "0";
            wicketTypeSpinner.setSelection(0);
            wicket = "";
            batsmanOutId = "";
            outBatsmanSelection = "";
        }


    }
}
