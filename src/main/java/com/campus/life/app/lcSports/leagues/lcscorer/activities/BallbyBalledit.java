/*
 * Edits one already-scored ball. The activity fetches the ball from the server, shows it in an
 * editable form and posts the edited ball back. onCreate reads the ball ID and match IDs, picks a
 * load and a submit URL by game type ("BOX" or "T20"), builds the chip lists and calls
 * loadBallData. That response fills the player views and the selectedItem chips the adapter
 * highlights. The adapter callbacks onExtraAdded and onExtraRemoved keep selectedItems and the
 * extras and wicket panels in step, and onResult writes player choices from the selection sheet. A
 * submit folds those shared fields into request parameters and, on success, updates the local OUT
 * record, broadcasts a refresh and closes.
 */
package com.campus.life.app.lcSports.leagues.lcscorer.activities;

import app.util.PrefsHelper;
import app.util.NetworkUtil;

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

import app.adapter.ExtrasAdapter;
import app.adapter.RunsAdapter;
import app.callbacks.ResultCallback;
import app.db2.MatchDataStore;
import app.cricket.model.ValueHolder;
import app.ui.sheet.PlayerSelectionSheet;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.campus.life.app.R;
import com.campus.life.app.lcSports.leagues.lcscorer.URLs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BallbyBalledit extends AppCompatActivity implements View.OnClickListener
        , ResultCallback, RunsAdapter.RunSelectListener, ExtrasAdapter.ExtrasListener {

    /**
     * Set to this activity in onCreate; used for toasts, dialogs, adapters and the player sheets.
     */
    Context context;

    /**
     * The name views are the header labels and are mirrored into strikerView and nonStrikerView.
     * Submit checks names and resolves IDs from the selector views, while setupBatsmanSpinner and
     * the switch button read the header labels. totalOversView only shows the ball number passed
     * in the intent.
     */
    TextView strikerNameView, nonStrikerNameView, totalOversView;
    TextView bowlerView, strikerView, nonStrikerView, wicketTakerView;
    /**
     * p1 holds the striker's runs and balls and p2 the non-striker's. swapBatsmen exchanges them,
     * and onResult resets a side to "0" when a new player is chosen for it.
     */
    TextView p1RunsView, p1BallsView, p2RunsView, p2BallsView;
    TextView batTeamNameView, bowlerLabel;

    /**
     * Besides being containers, bowlerLayout, strikerLayout, nonStrikerLayout, wicketTakerLayout
     * and switchLayout are click targets routed through onClick. batsmanLayout, wicketTypeLayout
     * and extraRunLayout are shown and hidden by the chip and wicket logic.
     */
    LinearLayout topLayout, strikerLayout, nonStrikerLayout, bowlerLayout, batsmanLayout, fielderLayout;
    LinearLayout wicketTakerLayout, extraRunLayout, wicketTypeLayout, switchLayout;
    NestedScrollView scrollView;
    Spinner wicketTypeSpinner;
    /**
     * runRecycler shows the ball-option chips through an ExtrasAdapter. extraRunRecycler shows the
     * extra-run counts through a RunsAdapter, which reports a pick through onRunSelected.
     */
    RecyclerView runRecycler, extraRunRecycler;
    RunsAdapter extraRunAdapter;
    ExtrasAdapter extrasAdapter;
    Button submitButton, cancelButton;
    Spinner batsmanSpinner;

    /**
     * Local match store, created in onCreate. It maps player names to IDs and back per match and
     * game, and it holds the OUT status rows that a successful submit rewrites.
     */
    MatchDataStore dbHelper;
    /**
     * Rebuilt on each setupBatsmanSpinner call as a placeholder followed by the striker and
     * non-striker names, so index 0 is never a player.
     */
    ArrayList<String> batsmanOptions = new ArrayList<String>();
    BottomSheetDialog bottomSheetDialog;
    List<ValueHolder> tallyItems = new ArrayList<ValueHolder>();
    /**
     * Filled once in onCreate from runList, leaving out its last entry; these are the extra-run
     * counts offered in extraRunRecycler.
     */
    List<ValueHolder> extraRunItems = new ArrayList<ValueHolder>();
    /**
     * ballId comes from the intent extra "ballID" and keys both the load and the submit request.
     * loadUrl and submitUrl are set in onCreate only for the game types "BOX" and "T20".
     */
    String ballId, ballNo, loadUrl, submitUrl;
    /**
     * runsText is the loaded runs value and becomes one highlighted chip. outBatsmanName is the
     * loaded run-out batsman's name, used to preselect the batsman spinner.
     */
    String wicketType = "", runsText = "0", outBatsmanName = "", selectedPlayerName = "";
    String bowlerName, strikerName, nonStrikerName, wicketTakerName = "";
    String bowlerId = "", strikerId = "", nonStrikerId = "", matchId;
    /**
     * category starts as "LD", is replaced by the loaded value and is rebuilt at submit as a
     * "+"-joined list of extras. runsOption is sent back as loaded, except that swapBatsmen resets
     * it to "0". ballConceded is read from the server and only the box submit sends it.
     */
    String category = "LD", runsOption = "0", ballConceded, extras = "";
    /**
     * wicketOption is "1" when the ball counts as a wicket and "0" otherwise; innings comes from
     * preferences and is sent unchanged.
     */
    String wicketOption = "0", innings;
    String bowlingTeamId, battingTeamId;
    /**
     * The edited out batsman sent to the server. The chip, wicket-spinner and batsman-spinner
     * handlers write it, and it is cleared whenever the OUT chip goes away.
     */
    String batsmanOutId ="";
    String scorerId;
    /**
     * outBatsmanId keeps the out batsman as loaded from the server. After a successful submit it
     * is compared with batsmanOutId to decide whether the local OUT record changes. overId is
     * taken from the loaded ball and sent back unchanged.
     */
    String overId = "", batsmanOutName = "", outBatsmanId = "";
    /**
     * eventId and gameId come from preferences; gameId chooses URLs, extras rules and the submit
     * path. fielderId is resolved from wicketTakerView at submit time.
     */
    String eventId, gameId, fielderId = "";
    String battingTeamName = "", bowlingTeamName = "";
    String extraText1 = "", extraText2 = "", extraText3 = "";
    /**
     * Sent only by the T20 submit, which sets it just before posting.
     */
    String wdnbExtras = "";

    boolean flag = false;
    /**
     * One field shared by load and submit. Each call replaces it with a new dialog, and the
     * response listeners dismiss whichever dialog the field holds when they run.
     */
    private ProgressDialog pDialog;
    private RequestQueue requestQueue;

    /**
     * Creates the Volley queue lazily, on the first load or submit, from the application context.
     * The same queue then serves every request of this screen until onDestroy stops it.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Labels of the ball chips, in grid order. At submit "WD", "NB", "BYE" and "OUT" are handled
     * by name, and every other label is summed as a run count with Integer.parseInt.
     */
    String ballOptions[] = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "WD", "NB", "BYE", "OUT"};
    List<ValueHolder> ballOptionItems = new ArrayList<ValueHolder>();
    /**
     * The chips the user currently has toggled, kept by onExtraAdded (append) and onExtraRemoved
     * (removes the first equal entry). Both submit methods build their parameters from this list.
     */
    ArrayList<String> selectedItems = new ArrayList<String>();
    /**
     * Resource arrays read in onCreate. Index 0 of wicketTypes is treated as a placeholder,
     * because the wicket spinner listener ignores position 0.
     */
    String runList[], overList[], wicketTypes[];

    /**
     * totalRuns is recomputed from zero on every submit so repeated taps do not add up; ballNum
     * comes from the loaded ball and is sent back.
     */
    int totalRuns = 0, ballNum = 0;
    /**
     * The chips the ExtrasAdapter shows as selected when it is built. loadBallData fills it from
     * the server record, and swapBatsmen clears it.
     */
    ArrayList<String> selectedItem = new ArrayList<String>();

    /**
     * Shows the dialog first and only then sets its custom layout, with a transparent window
     * background so that only the layout is visible. Because it is not cancelable, the back key
     * cannot close it, so every response path must call dismiss.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            // the window is already gone; the dialog is still set up and returned
        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);

        return dialog;
    }

    // swaps striker and non-striker together with their runs and balls
    public void swapBatsmen(String strikName, String strikRuns, String strikBalls, String nonStrikerName, String nonStrikeRuns, String nonStrikeBalls) {
        strikerNameView.setText(nonStrikerName);
        strikerView.setText(nonStrikerName);
        nonStrikerNameView.setText(strikName);
        nonStrikerView.setText(strikName);
        p1RunsView.setText(nonStrikeRuns);
        p1BallsView.setText(nonStrikeBalls);
        p2RunsView.setText(strikRuns);
        p2BallsView.setText(strikBalls);

        // Swapping also starts the ball entry over: every chip is cleared and the extras, wicket
        // and run-out fields are reset, so the user has to select runs and extras again.
        selectedItem.clear();
        selectedItems.clear();
        // A new adapter is built because the old one still highlights the chips that were just
        // cleared from selectedItem.
        extrasAdapter = new ExtrasAdapter(ballOptionItems, context, this, selectedItem);
        runRecycler.setAdapter(extrasAdapter);
        batsmanOutName = "";
        batsmanOutId = "";
        wicketOption = "0";
        runsOption = "0";
        category = "";
        extras = "";
        wdnbExtras ="";
        wicketType = "";
        fielderId = "";
        // Position 0 is the placeholder, which the wicket listener ignores, so the old wicket type
        // is not reapplied.
        wicketTypeSpinner.setSelection(0);
        wicketTypeLayout.setVisibility(View.GONE);
        extraRunLayout.setVisibility(View.GONE);
    }

    /**
     * Validates the players, folds selectedItems into category, runs and wicketOption, resolves
     * player IDs and posts the T20 edit. Validation order is striker, non-striker, bowler. The
     * rejected texts "Select", "Player1" and "Player2" are the placeholders loadBallData sets when
     * no name is found. Because contains is used, any name holding "Player1" or "Player2" is also
     * refused.
     */
    public void submitT20Ball() {
        if (NetworkUtil.isOnline(BallbyBalledit.this)) {
            totalRuns = 0;
            if (strikerView.getText().toString().trim().equalsIgnoreCase("Select")
                    || strikerView.getText().toString().trim().contains("Player1")
                    || strikerView.getText().toString().trim().contains("Player2")) {
                Toast.makeText(context, "Enter Striker name", Toast.LENGTH_SHORT).show();
            } else if (nonStrikerView.getText().toString().trim().equalsIgnoreCase("Select")
                    || nonStrikerView.getText().toString().trim().contains("Player1")
                    || nonStrikerView.getText().toString().trim().contains("Player2")) {
                Toast.makeText(context, "Enter NonStriker name", Toast.LENGTH_SHORT).show();
            } else if (bowlerView.getText().toString().trim().equalsIgnoreCase("Select")) {
                Toast.makeText(context, "Enter Bowler name", Toast.LENGTH_SHORT).show();
            } else {
                // Rebuilt from scratch on each tap, so a second submit after an error does not
                // append to the earlier value.
                category = "";
                // Example: selectedItems ["WD", "1", "OUT"] with wicketType "Bowled" gives
                // category "WD", totalRuns 1 and wicketOption "1"; ["NB", "BYE", "2"] gives
                // category "NB+BYE" and totalRuns 2.
                for (int i = 0; i < selectedItems.size(); i++) {
                    if (selectedItems.get(i).trim().equalsIgnoreCase("NB")) {
                        category = category.equals("") ? selectedItems.get(i).trim() : category + "+" + selectedItems.get(i).trim();
                    } else if (selectedItems.get(i).trim().equalsIgnoreCase("WD")) {
                        category = category.equals("") ? selectedItems.get(i).trim() : category + "+" + selectedItems.get(i).trim();
                    } else if (selectedItems.get(i).trim().equalsIgnoreCase("BYE")) {
                        category = category.equals("") ? selectedItems.get(i).trim() : category + "+" + selectedItems.get(i).trim();
                    } else if (selectedItems.get(i).trim().equalsIgnoreCase("OUT")) {
                        // "Retired Hurt" keeps the OUT chip and wicket type but sends wicketOption
                        // "0", so that dismissal is not counted as a wicket.
                        if (!wicketType.equalsIgnoreCase("Retired Hurt")) {
                            wicketOption = "1";
                        }else{
                            wicketOption = "0";
                        }
                    } else {
                        totalRuns = totalRuns + Integer.parseInt(selectedItems.get(i).trim());
                    }
                }
                // In T20 only a bye needs an extra-run count, matching onExtraAdded, which shows
                // the extras panel only for BYE. The return comes before the progress dialog, so
                // nothing needs dismissing.
                if (category.contains("BYE")) {
                    if (extras.isEmpty()) {
                        Toast.makeText(context, "Enter extra run", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // wdnbExtras is "1" when a wide or no-ball is selected, and empty otherwise.
                if(selectedItems.contains("WD") || selectedItems.contains("NB") ){
                    wdnbExtras = "1";
                } else {
                    wdnbExtras = "";
                }
                // The dialog goes up before the name-to-ID lookups and stays until a response or
                // error listener dismisses it.
                pDialog = createProgressDialog(BallbyBalledit.this);
                pDialog.show();
                // onResult stores only names, so the IDs are looked up from the displayed names
                // here, at submit time. A name changed after selection therefore changes the ID
                // that is sent.
                strikerId = dbHelper.getPlayerId(strikerView.getText().toString().trim(), matchId, gameId);
                nonStrikerId = dbHelper.getPlayerId(nonStrikerView.getText().toString().trim(), matchId, gameId);
                bowlerId = dbHelper.getPlayerId(bowlerView.getText().toString().trim(), matchId, gameId);
                fielderId = dbHelper.getPlayerId(wicketTakerView.getText().toString().trim(), matchId, gameId);

                Log.d("strikerID", strikerId + "," + nonStrikerId + "," + bowlerId);
                RequestQueue MyRequestQueue = getRequestQueue();
                StringRequest MyStringRequest = new StringRequest(Request.Method.POST, submitUrl, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("balledit_respo", response);
                        try {
                            JSONObject jobj = new JSONObject(response);
                            String status = jobj.getString("resultStatus");
                            if (status.equalsIgnoreCase("true")) {
                                Log.d("outData", outBatsmanId + "," + batsmanOutId);
                                // When the edit changed who is out, the old OUT row is deleted and
                                // a new one is added for the new batsman, if there is one.
                                // Example: loaded "12" and edited "" removes 12's OUT row and adds
                                // none. When both are equal, both empty included, the local store
                                // is left alone.
                                if (!outBatsmanId.equalsIgnoreCase(batsmanOutId)) {
                                    dbHelper.deletePlayerStatus(outBatsmanId, matchId, gameId, "OUT");
                                    if (!batsmanOutId.isEmpty()) {
                                        dbHelper.insertPlayer(matchId, batsmanOutId, batsmanOutName, "batting", "batsman", battingTeamId, gameId, "OUT");
                                    }
                                }
                                batsmanOutName = "";
                                Toast.makeText(BallbyBalledit.this.context, jobj.getString("reportStatus"), Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent();
                                intent.setPackage(getPackageName());
                                // setPackage keeps this broadcast inside the app, so only this
                                // app's receivers for this action refresh their ball data.
                                intent.setAction("com.cykul.update_Ball");
                                sendBroadcast(intent);
                                // The screen closes only on success; on a false status the form
                                // stays as it is so the user can correct it and submit again.
                                finish();
                            } else {
                                Toast.makeText(BallbyBalledit.this.context, jobj.getString("reportStatus"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        pDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("err", error.getMessage() + "");
                        Toast.makeText(BallbyBalledit.this, R.string.error_message, Toast.LENGTH_LONG).show();
                        pDialog.dismiss();
                    }
                }) {

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> MyData = new HashMap<String, String>();
                        MyData.put("ballID", ballId);
                        MyData.put("bowlerID", bowlerId);
                        MyData.put("strikerID", strikerId);
                        MyData.put("nonStrikerID", nonStrikerId);
                        MyData.put("overID", overId);
                        MyData.put("ballNum", ballNum + "");
                        MyData.put("category", category);
                        MyData.put("runsOption", runsOption);
                        // The sum of every numeric chip, not only the last one, e.g. chips "1" and
                        // "2" would send "3".
                        MyData.put("runs", totalRuns + "");
                        MyData.put("extras", extras);
                        MyData.put("wicketOption", wicketOption);
                        MyData.put("wicket", wicketType);
                        MyData.put("fielder1", fielderId);
                        MyData.put("eventID", eventId);
                        MyData.put("matchID", matchId);
                        MyData.put("teamID", battingTeamId);
                        MyData.put("bowlingTeamID", bowlingTeamId);
                        MyData.put("scorerID", scorerId);
                        MyData.put("innings", innings);
                        // Empty when no wicket is selected, because onExtraAdded and
                        // onExtraRemoved clear it whenever OUT is absent.
                        MyData.put("batsmanOutID", batsmanOutId);
                        MyData.put("wdnbExtras", wdnbExtras);
                        Log.d("ballparams", MyData.toString());
                        return MyData;
                    }
                };
                // The retry policy and the cache flag are set before the request is queued.

                // a socket timeout of 0 means no timeout
                int socketTime = 0;
                RetryPolicy policy = new DefaultRetryPolicy(
                        socketTime,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

                MyStringRequest.setRetryPolicy(policy);
                MyStringRequest.setShouldCache(false);
                MyRequestQueue.add(MyStringRequest);
            }
        } else {
            // Offline: only the no-network notice is shown, and nothing is sent or changed.
            NetworkUtil.showNoNetwork(BallbyBalledit.this);
        }
    }

    /**
     * Asks before a player change. On Yes it opens PlayerSelectionSheet with type as the team side
     * and crease as the role, and the sheet's pick comes back to onResult with that role as its
     * last argument.
     */
    public void showConfirmDialog(String msg, final String type, final String crease, final String str_striker, final String str_nonStriker) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        // Not cancelable, so the user must answer Yes or No before going on.
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                PlayerSelectionSheet bottomSheetDialogFragment = PlayerSelectionSheet.newInstance(context,
                        type, matchId, crease, str_striker, str_nonStriker);
                bottomSheetDialogFragment.show(getSupportFragmentManager(), "BottomSheetActivity");
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Posts ballID, scorerID and the organization name to loadUrl and copies the returned
     * "reportStatus" object into the form. selectedItem is filled with the category parts, the
     * runs and OUT before the ExtrasAdapter is built, because the adapter receives that list when
     * it is constructed.
     */
    public void loadBallData() {
        if (NetworkUtil.isOnline(BallbyBalledit.this)) {
            pDialog = createProgressDialog(BallbyBalledit.this);
            pDialog.show();
            RequestQueue MyRequestQueue = getRequestQueue();
            StringRequest MyStringRequest = new StringRequest(Request.Method.POST, loadUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("ballrespo", response);
                    try {
                        JSONObject jobj = new JSONObject(response);
                        String status = jobj.getString("resultStatus");
                        if (status.trim().equalsIgnoreCase("true")) {
                            JSONObject reportStatus = jobj.getJSONObject("reportStatus");
                            String str_str = reportStatus.getString("strikerID");
                            String str_nonStriker = reportStatus.getString("nonStrikerID");

                            overId = reportStatus.getString("overID");
                            // ballNum must be a numeric string; it is kept as an int and sent back
                            // as text on submit.
                            ballNum = Integer.parseInt(reportStatus.getString("ballNum"));
                            category = reportStatus.getString("category").trim();
                            if(!category.equalsIgnoreCase("")){
                                // The "+" is escaped because split takes a regular expression,
                                // e.g. "WD+BYE" becomes the two chips "WD" and "BYE".
                                if (category.contains("+")) {
                                    List<String> items = Arrays.asList(category.split("\\+"));
                                    // The loaded chips go into selectedItem, which is what the
                                    // adapter highlights. selectedItems, which submit reads, is
                                    // filled only by onExtraAdded, which the adapter calls for
                                    // each chip it preselects.
                                    selectedItem.addAll(items);
                                }else{
                                    selectedItem.add(category);
                                }
                            }

                            // IDs are turned into names through the local store. An empty result
                            // shows "Player1" or "Player2" in the header and "Select" in the
                            // selector, which submit refuses until a player is chosen.
                            String striker = dbHelper.getPlayerName(str_str, matchId, gameId);
                            String nonStriker = dbHelper.getPlayerName(str_nonStriker, matchId, gameId);
                            if (!striker.equals("")) {
                                strikerNameView.setText(striker);
                                strikerView.setText(striker);
                            } else {
                                strikerNameView.setText("Player1");
                                strikerView.setText("Select");
                            }

                            if (!nonStriker.equals("")) {
                                nonStrikerNameView.setText(nonStriker);
                                nonStrikerView.setText(nonStriker);
                            } else {
                                nonStrikerNameView.setText("Player2");
                                nonStrikerView.setText("Select");
                            }
                            // An empty bowler ID leaves "Select", which submit rejects.
                            String bowler = reportStatus.getString("bowlerID");
                            if (!bowler.equals("")) {
                                String bowlerName = dbHelper.getPlayerName(bowler, matchId, gameId);
                                bowlerView.setText(bowlerName);
                            } else {
                                bowlerView.setText("Select");
                            }
                            runsOption = reportStatus.getString("runsOption");
                            ballConceded = reportStatus.getString("ballConceded");
                            runsText = reportStatus.getString("runs").trim();
                            // The runs value is always added as a chip, "0" included, so the zero
                            // chip shows as selected on a ball with no runs.
                            selectedItem.add(runsText);
                            wicketOption = reportStatus.getString("wicketOption");
                            wicketType = reportStatus.getString("wicket").trim();

                            // Only wicketOption "1" restores the OUT chip and the wicket panel;
                            // requestChildFocus asks the parent to scroll the panel into view.
                            if (wicketOption.equalsIgnoreCase("1")) {
                                selectedItem.add("OUT");
                                wicketTypeLayout.setVisibility(View.VISIBLE);
                                wicketTypeLayout.getParent().requestChildFocus(wicketTypeLayout, wicketTypeLayout);
                            }

                            // Kept as loaded so the success handler can tell whether the out
                            // batsman changed; batsmanOutId is filled here only for a run out.
                            outBatsmanId = reportStatus.getString("batsmanOutID");
                            Log.d("tally_batsmanOutID",outBatsmanId);
                            if (wicketType.equalsIgnoreCase("Run Out")) {
                                batsmanOutId = reportStatus.getString("batsmanOutID");
                                batsmanLayout.setVisibility(View.VISIBLE);
                                // The name lets setupBatsmanSpinner preselect the run-out batsman
                                // when the wicket spinner shows the batsman panel.
                                outBatsmanName = dbHelper.getPlayerName(batsmanOutId, matchId, gameId).trim();
                                Log.d("outBatsmanName", outBatsmanName);
                            }
                            // Called even when wicketType is empty; with no match the spinner
                            // stays on the placeholder.
                            setupWicketSpinner(wicketType);

                            // With an empty fielder ID, wicketTakerView keeps whatever text it
                            // already has.
                            String fielder = reportStatus.getString("fielder1").trim();
                            if (!fielder.equalsIgnoreCase("")) {
                                String fielderName = dbHelper.getPlayerName(fielder, matchId, gameId);
                                wicketTakerView.setText(fielderName);
                            }

                            // The loaded extra-run count, passed to RunsAdapter below as the value
                            // to show as chosen, and sent back unchanged unless onRunSelected or a
                            // chip change replaces it.
                            extras = reportStatus.getString("extras").trim();
                            Log.d("selectedItem",""+selectedItem);
                            extrasAdapter = new ExtrasAdapter(ballOptionItems, BallbyBalledit.this,BallbyBalledit.this, selectedItem);
                            runRecycler.setAdapter(extrasAdapter);
                            extrasAdapter.notifyDataSetChanged();

                            if (extras.equalsIgnoreCase("")) {
                                extraRunAdapter = new RunsAdapter(extraRunItems, BallbyBalledit.this.context, BallbyBalledit.this, "");
                            } else {
                                Log.d("ssextras", extras);
                                extraRunAdapter = new RunsAdapter(extraRunItems, BallbyBalledit.this.context, BallbyBalledit.this, extras);
                            }
                            extraRunRecycler.setAdapter(extraRunAdapter);

                            // The dialog is dismissed on each response path, a JSON parse
                            // failure included.
                            pDialog.dismiss();
                        } else {
                            pDialog.dismiss();
                            Toast.makeText(context, "No data", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        pDialog.dismiss();
                        Toast.makeText(context, R.string.error_message, Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("err", error.getMessage() + "");
                    Toast.makeText(BallbyBalledit.this, R.string.error_message, Toast.LENGTH_LONG).show();
                    pDialog.dismiss();

                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> MyData = new HashMap<String, String>();
                    MyData.put("ballID", ballId);
                    MyData.put("scorerID", scorerId);
                    // The same organization value is sent by the box submit.
                    MyData.put("whichapp", getResources().getString(R.string.organization));
                    Log.d("ballparams", MyData.toString());
                    return MyData;
                }
            };
            MyRequestQueue.add(MyStringRequest);

            // a socket timeout of 0 means no timeout
            int socketTime = 0;
            // With a retry count of -1, Volley's DefaultRetryPolicy has no attempts left from the
            // start, so a failed attempt is not retried.
            RetryPolicy policy = new DefaultRetryPolicy(
                    socketTime,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

            MyStringRequest.setRetryPolicy(policy);
            MyStringRequest.setShouldCache(false);
        } else {
            // Offline: the form stays empty and nothing is requested.
            NetworkUtil.showNoNetwork(BallbyBalledit.this);
        }
    }

    /**
     * Offers the two batsmen, read from the header labels, for a run out or retired hurt and
     * preselects the one equal to playerName. Example: ["Select Batsman", "A", "B"] with
     * playerName "B" selects index 2. With no match the spinner stays on the placeholder.
     */
    public void setupBatsmanSpinner(String playerName) {

        if (batsmanOptions != null) {
            batsmanOptions.clear();
        }
        String strikName = strikerNameView.getText().toString().trim();
        String nonStrikName = nonStrikerNameView.getText().toString().trim();

        batsmanOptions.add("Select Batsman");
        batsmanOptions.add(strikName);
        batsmanOptions.add(nonStrikName);

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, batsmanOptions);
        batsmanSpinner.setAdapter(dataAdapter);
        for (int i = 0; i < batsmanOptions.size(); i++) {
            if (batsmanOptions.get(i).equals(playerName)) {
                batsmanSpinner.setSelection(i);
            }
        }

        batsmanSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder; picking it leaves the previous out batsman
                // unchanged.
                if (position > 0) {
                    // The ID is looked up from the chosen name, so the out batsman is stored as an
                    // ID and a name.
                    batsmanOutId = dbHelper.getPlayerId(batsmanOptions.get(position), matchId, gameId);
                    batsmanOutName = batsmanOptions.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Same steps as submitT20Ball with three differences. Any of NB, WD or BYE requires an
     * extra-run count. ballConceded and the organization are sent. wdnbExtras is not sent.
     */
    public void submitBoxBall() {
        if (NetworkUtil.isOnline(BallbyBalledit.this)) {
            totalRuns = 0;
            if (strikerView.getText().toString().trim().equalsIgnoreCase("Select")
                    || strikerView.getText().toString().trim().contains("Player1")
                    || strikerView.getText().toString().trim().contains("Player2")) {
                Toast.makeText(context, "Enter Striker name", Toast.LENGTH_SHORT).show();
            } else if (nonStrikerView.getText().toString().trim().equalsIgnoreCase("Select")
                    || nonStrikerView.getText().toString().trim().contains("Player1")
                    || nonStrikerView.getText().toString().trim().contains("Player2")) {
                Toast.makeText(context, "Enter NonStriker name", Toast.LENGTH_SHORT).show();
            } else if (bowlerView.getText().toString().trim().equalsIgnoreCase("Select")) {
                Toast.makeText(context, "Enter Bowler name", Toast.LENGTH_SHORT).show();
            } else {
                category = "";
                for (int i = 0; i < selectedItems.size(); i++) {
                    if (selectedItems.get(i).trim().equalsIgnoreCase("NB")) {
                        category = category.equals("") ? selectedItems.get(i).trim() : category + "+" + selectedItems.get(i).trim();
                    } else if (selectedItems.get(i).trim().equalsIgnoreCase("WD")) {
                        category = category.equals("") ? selectedItems.get(i).trim() : category + "+" + selectedItems.get(i).trim();
                    } else if (selectedItems.get(i).trim().equalsIgnoreCase("BYE")) {
                        category = category.equals("") ? selectedItems.get(i).trim() : category + "+" + selectedItems.get(i).trim();
                    } else if (selectedItems.get(i).trim().equalsIgnoreCase("OUT")) {
                        if (!wicketType.equalsIgnoreCase("Retired Hurt")) {
                            wicketOption = "1";
                        }else{
                            wicketOption = "0";
                        }
                    } else {
                        totalRuns = totalRuns + Integer.parseInt(selectedItems.get(i).trim());
                    }
                }
                // Example: category "NB" with extras "" shows the toast and returns before the
                // progress dialog is created; this matches onExtraAdded, which shows the extras
                // panel for all three extras in BOX games.
                if (!category.isEmpty()) {
                    if (extras.isEmpty()) {
                        Toast.makeText(context, "Enter extra run", Toast.LENGTH_SHORT).show();
                        return;
                    }

                }
                pDialog = createProgressDialog(BallbyBalledit.this);
                pDialog.show();
                strikerId = dbHelper.getPlayerId(strikerView.getText().toString().trim(), matchId, gameId);
                nonStrikerId = dbHelper.getPlayerId(nonStrikerView.getText().toString().trim(), matchId, gameId);
                bowlerId = dbHelper.getPlayerId(bowlerView.getText().toString().trim(), matchId, gameId);
                fielderId = dbHelper.getPlayerId(wicketTakerView.getText().toString().trim(), matchId, gameId);

                Log.d("strikerID", strikerId + "," + nonStrikerId + "," + bowlerId);
                RequestQueue MyRequestQueue = getRequestQueue();
                StringRequest MyStringRequest = new StringRequest(Request.Method.POST, submitUrl, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("balledit_respo", response);
                        try {
                            JSONObject jobj = new JSONObject(response);
                            String status = jobj.getString("resultStatus");
                            if (status.equalsIgnoreCase("true")) {
                                // Same local OUT-row update as in the T20 path: only a changed out
                                // batsman deletes the old row and adds the new one, if any.
                                if (!outBatsmanId.equalsIgnoreCase(batsmanOutId)) {
                                    dbHelper.deletePlayerStatus(outBatsmanId, matchId, gameId, "OUT");
                                    if (!batsmanOutId.isEmpty()) {
                                        dbHelper.insertPlayer(matchId, batsmanOutId, batsmanOutName, "batting", "batsman", battingTeamId, gameId, "OUT");
                                    }
                                }
                                Toast.makeText(context, jobj.getString("reportStatus"), Toast.LENGTH_SHORT).show();
                                batsmanOutName = "";
                                Intent intent = new Intent();
                                intent.setPackage(getPackageName());
                                intent.setAction("com.cykul.update_Ball");
                                sendBroadcast(intent);
                                // As in the T20 path, the broadcast and finish happen only when
                                // the server reports success.
                                finish();
                            } else {
                                Toast.makeText(context, jobj.getString("reportStatus"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        pDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("err", error.getMessage() + "");
                        Toast.makeText(BallbyBalledit.this, R.string.error_message, Toast.LENGTH_LONG).show();
                        pDialog.dismiss();
                    }
                }) {

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> MyData = new HashMap<String, String>();
                        MyData.put("ballID", ballId);
                        MyData.put("bowlerID", bowlerId);
                        MyData.put("strikerID", strikerId);
                        MyData.put("nonStrikerID", nonStrikerId);
                        MyData.put("overID", overId);
                        MyData.put("ballNum", ballNum + "");
                        MyData.put("category", category);
                        MyData.put("runsOption", runsOption);
                        MyData.put("runs", totalRuns + "");
                        MyData.put("extras", extras);
                        MyData.put("wicketOption", wicketOption);
                        MyData.put("wicket", wicketType);
                        MyData.put("fielder1", fielderId);
                        MyData.put("eventID", eventId);
                        MyData.put("matchID", matchId);
                        MyData.put("teamID", battingTeamId);
                        MyData.put("bowlingTeamID", bowlingTeamId);
                        MyData.put("scorerID", scorerId);
                        MyData.put("innings", innings);
                        MyData.put("batsmanOutID", batsmanOutId);
                        // Only the box submit sends ballConceded, and it is the value read in
                        // loadBallData.
                        MyData.put("ballConceded", ballConceded);
                        MyData.put("whichapp", getResources().getString(R.string.organization));
                        Log.d("ballparams", MyData.toString());
                        return MyData;
                    }
                };
                MyRequestQueue.add(MyStringRequest);

                // a socket timeout of 0 means no timeout
                int socketTime = 0;
                RetryPolicy policy = new DefaultRetryPolicy(
                        socketTime,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

                MyStringRequest.setRetryPolicy(policy);
                MyStringRequest.setShouldCache(false);
            }
        } else {
            // Offline: nothing is sent.
            NetworkUtil.showNoNetwork(BallbyBalledit.this);
        }
    }

    /**
     * Binds the wicket types and preselects the one equal to wicketTypeName, ignoring case. The
     * listener decides from the chosen type who is out and who is credited.
     */
    public void setupWicketSpinner(final String wicketTypeName) {

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, wicketTypes);
        wicketTypeSpinner.setAdapter(dataAdapter);
        for (int i = 0; i < wicketTypes.length; i++) {
            if (wicketTypeName.equalsIgnoreCase(wicketTypes[i])) {
                wicketTypeSpinner.setSelection(i);
            }
        }
        wicketTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Hidden first so that moving from Run Out or Retired Hurt to another type does
                // not leave the batsman picker on screen.
                batsmanLayout.setVisibility(View.GONE);
                if (position > 0) {
                    wicketType = wicketTypes[position];
                    // Run out: the user picks which batsman is out, preselecting the loaded one.
                    if (wicketType.equalsIgnoreCase("Run Out")) {
                        batsmanLayout.setVisibility(View.VISIBLE);
                        setupBatsmanSpinner(outBatsmanName);
                    } else if (wicketType.equalsIgnoreCase("Bowled")
                            || wicketType.equalsIgnoreCase("LBW")
                            || wicketType.equalsIgnoreCase("Caught & Bowled")
                            || wicketType.equalsIgnoreCase("Mankaded")
                            || wicketType.equalsIgnoreCase("Hit Ball Twice")) {
                        // For dismissals credited to the bowler, the bowler's name becomes the
                        // wicket taker and the striker is taken as out.
                        wicketTakerName = bowlerView.getText().toString().trim();
                        wicketTakerView.setText(wicketTakerName);
                        batsmanOutId = dbHelper.getPlayerId(strikerView.getText().toString().trim(), matchId, gameId);
                        Log.d("newbatsmanOutID",batsmanOutId);
                        batsmanOutName = strikerView.getText().toString().trim();
                    }else if(wicketType.equalsIgnoreCase("Retired Hurt")){
                        fielderLayout.setVisibility(View.GONE);
                        batsmanLayout.setVisibility(View.VISIBLE);
                        setupBatsmanSpinner(outBatsmanName);
                    } else {
                        // Any other type marks the striker as out and resets the wicket taker to
                        // "Select" so a fielder must be chosen.
                        batsmanOutId = dbHelper.getPlayerId(strikerView.getText().toString().trim(), matchId, gameId);
                        batsmanOutName = strikerView.getText().toString().trim();
                        wicketTakerView.setText("Select");
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void onResult(String playerId, String playerName, String playerType, String from) {
        String strikName = strikerView.getText().toString();
        String nonStrikName = nonStrikerView.getText().toString();
        Log.d("bowlerName", playerType);
        if (from.equalsIgnoreCase("striker")) {
            if (nonStrikName.equalsIgnoreCase(playerType)) {
                showConfirmDialog("Striker and No-Striker should not be same", playerName, from, strikName, nonStrikName);
            } else {
                strikerName = playerType;
                strikerView.setText(playerType);
                strikerNameView.setText(playerType);
                p1RunsView.setText("0");
                p1BallsView.setText("0");
            }
        } else if (from.equalsIgnoreCase("nonStriker")) {
            if (strikName.equalsIgnoreCase(playerType)) {
                showConfirmDialog("Striker and No-Striker should not be same", playerName, from, strikName, nonStrikName);
            } else {
                nonStrikerName = playerType;
                nonStrikerView.setText(playerType);
                nonStrikerNameView.setText(playerType);
                p2RunsView.setText("0");
                p2BallsView.setText("0");
            }
        } else if (from.equalsIgnoreCase("bowler")) {
            bowlerName = playerType;
            bowlerView.setText(playerType);
        } else if (from.equalsIgnoreCase("wicketTaker")) {
            wicketTakerName = playerType;
            wicketTakerView.setText(playerType);
        }

    }

    @Override
    public void onRunSelected(String run) {
        Log.d("myrun", "xyz" + run);
        extras = run;
    }

    @Override
    public void onClick(View view) {
        // Routes taps by view ID. Changing a player who is already set asks for confirmation
        // first, while an empty slot ("Select") opens the selection sheet directly.
        switch (view.getId()) {
            case R.id.bowler_lay:
                String slctBowler = bowlerView.getText().toString().trim();
                String striker = strikerView.getText().toString().trim();
                String nonStriker = nonStrikerView.getText().toString().trim();
                if (!slctBowler.equalsIgnoreCase("Select")) {
                    showConfirmDialog("Do you want to change the bowler in the middle?", "bowling", "bowler", striker, nonStriker);
                } else {
                    PlayerSelectionSheet sheet = PlayerSelectionSheet.newInstance(context, "bowling", matchId, "bowler",
                            striker, nonStriker);
                    sheet.show(getSupportFragmentManager(), "BottomSheetActivity");
                }
                break;
            case R.id.submit:
                // Only "BOX" and "T20" have a submit path; for other game types the button does
                // nothing.
                if (gameId.equalsIgnoreCase("BOX")) {
                    submitBoxBall();
                } else if (gameId.equalsIgnoreCase("T20")) {
                    submitT20Ball();
                }
                break;
            case R.id.wk_taker_lay: {
                String str_Striker = strikerView.getText().toString().trim();
                String str_nonStriker = nonStrikerView.getText().toString().trim();
                // The wicket taker is chosen from the bowling side, without any confirmation.
                PlayerSelectionSheet sheet = PlayerSelectionSheet.newInstance(context, "bowling", matchId, "wicketTaker", str_Striker, str_nonStriker);
                sheet.show(getSupportFragmentManager(), "BottomSheetActivity");
                break;
            }
            case R.id.cancel:
                // Closes without saving and without the refresh broadcast.
                finish();
                break;
            case R.id.img_switch:
                // The current header values are passed so the swap also exchanges the run and ball
                // counts.
                swapBatsmen(strikerNameView.getText().toString().trim(), p1RunsView.getText().toString().trim(), p1BallsView.getText().toString().trim(),
                        nonStrikerNameView.getText().toString().trim(), p2RunsView.getText().toString().trim(), p2BallsView.getText().toString().trim());
                break;
            case R.id.striker_lay:
                String currentStriker = strikerView.getText().toString().trim();
                String currentNonStriker = nonStrikerView.getText().toString().trim();
                if (!currentStriker.equalsIgnoreCase("Select")) {
                    showConfirmDialog("Do you want to change the striker in the middle?", "batting", "striker", currentStriker, currentNonStriker);
                } else {
                    PlayerSelectionSheet sheet = PlayerSelectionSheet.newInstance(context, "batting", matchId, "striker",
                            currentStriker, currentNonStriker);
                    sheet.show(getSupportFragmentManager(), "BottomSheetActivity");
                }
                break;
            case R.id.nonstriker_lay:
                String strickc = strikerView.getText().toString().trim();
                String nonstrickc = nonStrikerView.getText().toString().trim();
                if (!nonstrickc.equalsIgnoreCase("Select")) {
                    showConfirmDialog("Do you want to change the non-striker in the middle?", "batting", "nonStriker", strickc, nonstrickc);
                } else {
                    PlayerSelectionSheet sheet = PlayerSelectionSheet.newInstance(context, "batting", matchId, "nonStriker",
                            strickc, nonstrickc);
                    sheet.show(getSupportFragmentManager(), "BottomSheetActivity");
                }
                break;
            default:
                break;
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ballby_balledit);

        context = this;
        ballId = getIntent().getExtras().getString("ballID");
        ballNo = getIntent().getExtras().getString("ballno");

        Log.d("balldata", ballId + "," + ballNo);
        dbHelper = new MatchDataStore(context);
        matchId = PrefsHelper.getString2("matchID", "", getApplicationContext());
        gameId = PrefsHelper.getString2("gameID", "", context);
        eventId = PrefsHelper.getString2("eventID", "", context);
        scorerId = PrefsHelper.getString2("riderID", "", context);

        // The team keys combine gameId and matchId, e.g. gameId "T20" with matchId "7" reads
        // "T207battingTeamID".
        battingTeamId = PrefsHelper.getString2(gameId + matchId + "battingTeamID", "", getApplicationContext());
        bowlingTeamId = PrefsHelper.getString2(gameId + matchId + "bowlingTeamID", "", getApplicationContext());
        Log.d("dataCount", dbHelper.countByMatchGame(matchId, gameId) + "," + battingTeamId + "," + bowlingTeamId + "," + gameId);
        battingTeamName = PrefsHelper.getString2(gameId + matchId + "battingTeam", "", context);
        bowlingTeamName = PrefsHelper.getString2(gameId + matchId + "bowlingTeam", "", context);
        Log.d("Match_teamName", matchId + "," + eventId + "," + battingTeamName + "," + bowlingTeamName);
        innings =  PrefsHelper.getString2("innings", "", context);
        Log.d("inningsNo", innings);
        // The game type fixes both URLs; other values leave them unset.
        if(gameId.equalsIgnoreCase("BOX")){
            loadUrl = URLs.BOX_BALL_DETAILS;
            submitUrl = URLs.BOX_EDIT_BALL;
        }else if(gameId.equalsIgnoreCase("T20")){
            loadUrl = URLs.T20_BALL_DETAILS;
            submitUrl = URLs.T20_EDIT_BALL;
        }
        scrollView = (NestedScrollView) findViewById(R.id.nestedscroll);
        topLayout = (LinearLayout) findViewById(R.id.top_lay);
        p1RunsView = (TextView) findViewById(R.id.p1_runs);
        p1BallsView = (TextView) findViewById(R.id.p1_balls);
        p2RunsView = (TextView) findViewById(R.id.p2_runs);
        p2BallsView = (TextView) findViewById(R.id.p2_balls);
        batTeamNameView = (TextView) findViewById(R.id.batTeamName);
        batTeamNameView.setText(battingTeamName);

        extraRunLayout = (LinearLayout) findViewById(R.id.select_extraRun_lay);

        wicketTypeLayout = (LinearLayout) findViewById(R.id.wkt_type_lay);
        wicketTypeSpinner = (Spinner) findViewById(R.id.wik_type_spin);
        fielderLayout = (LinearLayout) findViewById(R.id.fielderlayout);
        batsmanSpinner = (Spinner) findViewById(R.id.slct_batsman);

        bowlerLayout = (LinearLayout) findViewById(R.id.bowler_lay);
        strikerLayout = (LinearLayout) findViewById(R.id.striker_lay);
        nonStrikerLayout = (LinearLayout) findViewById(R.id.nonstriker_lay);
        batsmanLayout = (LinearLayout) findViewById(R.id.slct_batsman_layout);
        bowlerView = (TextView) findViewById(R.id.bowler_spin);
        strikerView = (TextView) findViewById(R.id.striker_spin);
        nonStrikerView = (TextView) findViewById(R.id.nonstriker_spin);
        strikerNameView = (TextView) findViewById(R.id.tv_striker_name);
        nonStrikerNameView = (TextView) findViewById(R.id.tv_non_striker_name);
        bowlerLabel = (TextView) findViewById(R.id.bowler);
        switchLayout = (LinearLayout) findViewById(R.id.img_switch);

        totalOversView = (TextView) findViewById(R.id.total_overs);
        totalOversView.setText(ballNo);
        submitButton = (Button) findViewById(R.id.submit);
        wicketTakerLayout = (LinearLayout) findViewById(R.id.wk_taker_lay);
        wicketTakerView = (TextView) findViewById(R.id.wik_taker_spin);

        cancelButton = (Button) findViewById(R.id.cancel);
        extraRunRecycler = (RecyclerView) findViewById(R.id.extraRunrecycle);
        runRecycler = (RecyclerView) findViewById(R.id.recyclerun);

        // These arrays must be loaded before loadBallData, whose response calls setupWicketSpinner
        // with wicketTypes.
        wicketTypes = getResources().getStringArray(R.array.wkt_type);
        runList = getResources().getStringArray(R.array.run_list);
        overList = getResources().getStringArray(R.array.over_list);

        bowlerLayout.setOnClickListener(this);
        strikerLayout.setOnClickListener(this);
        nonStrikerLayout.setOnClickListener(this);
        wicketTakerLayout.setOnClickListener(this);
        strikerNameView.setOnClickListener(this);
        nonStrikerNameView.setOnClickListener(this);
        switchLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        bottomSheetDialog = new BottomSheetDialog(this);

        // Four columns; the 12 ball options fill three rows.
        runRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        for (int i = 0; i < ballOptions.length; i++) {
            ValueHolder valueHolder = new ValueHolder(ballOptions[i]);
            ballOptionItems.add(valueHolder);
        }

        // The loop stops at length - 1, so the last run_list entry is never offered as an extra
        // count.
        for (int i = 0; i < runList.length - 1; i++) {
            ValueHolder valueHolder = new ValueHolder(runList[i]);
            extraRunItems.add(valueHolder);
        }
        extraRunRecycler.setLayoutManager(new GridLayoutManager(context, 6));

        // Called last, because its response writes to the views, the chip lists and the adapters
        // set up above.
        loadBallData();

    }

    @Override
    public void onExtraAdded(String type) {
        selectedItems.add(type);
        if (gameId.equalsIgnoreCase("BOX")) {
            if (!selectedItems.contains("WD") && !selectedItems.contains("NB")
                    && !selectedItems.contains("BYE")) {
                extraRunAdapter = new RunsAdapter(extraRunItems, BallbyBalledit.this.context, BallbyBalledit.this, extras);
                extraRunRecycler.setAdapter(extraRunAdapter);
                // Once no extra needing a count is selected, the stored count is dropped, so
                // submit does not send a stale value.
                extras = "";
                extraRunLayout.setVisibility(View.GONE);
            } else {
                extraRunLayout.setVisibility(View.VISIBLE);
                extraRunLayout.getParent().requestChildFocus(extraRunLayout, extraRunLayout);
            }
        } else {
            if (!selectedItems.contains("BYE")) {
                extraRunAdapter = new RunsAdapter(extraRunItems, BallbyBalledit.this.context, BallbyBalledit.this, extras);
                extraRunRecycler.setAdapter(extraRunAdapter);
                extras = "";
                extraRunLayout.setVisibility(View.GONE);
            } else {
                extraRunLayout.setVisibility(View.VISIBLE);
                extraRunLayout.getParent().requestChildFocus(extraRunLayout, extraRunLayout);
            }
        }

        // The wicket state follows the OUT chip: with OUT the panel shows and wicketOption is "1";
        // without it every wicket field is cleared.
        if (selectedItems.contains("OUT")) {
            wicketTypeLayout.setVisibility(View.VISIBLE);
            wicketOption = "1";
            wicketTypeLayout.getParent().requestChildFocus(wicketTypeLayout, wicketTypeLayout);
        } else {
            wicketTypeLayout.setVisibility(View.GONE);
            wicketOption = "0";
            wicketType = "";
            fielderId = "";
            batsmanOutId = "";
            batsmanOutName = "";
        }

    }

    @Override
    public void onExtraRemoved(String value) {
        selectedItems.remove(value);
        Log.d("remove_boxx",""+selectedItems);
        if (gameId.equalsIgnoreCase("BOX")) {

            if (!selectedItems.contains("WD") && !selectedItems.contains("NB")
                    && !selectedItems.contains("BYE")) {
                // The new RunsAdapter gets "" so that no extra-run count shows as chosen once no
                // extras remain.
                extraRunAdapter = new RunsAdapter(extraRunItems, BallbyBalledit.this.context, BallbyBalledit.this, "");
                extraRunRecycler.setAdapter(extraRunAdapter);
                extras = "";
                extraRunLayout.setVisibility(View.GONE);
            } else {
                extraRunLayout.setVisibility(View.VISIBLE);
                extraRunLayout.getParent().requestChildFocus(extraRunLayout, extraRunLayout);
            }
        } else {
            if (!selectedItems.contains("BYE")) {
                extraRunAdapter = new RunsAdapter(extraRunItems, BallbyBalledit.this.context, BallbyBalledit.this, "");
                extraRunRecycler.setAdapter(extraRunAdapter);
                extras = "";
                extraRunLayout.setVisibility(View.GONE);
            } else {
                extraRunLayout.setVisibility(View.VISIBLE);
                extraRunLayout.getParent().requestChildFocus(extraRunLayout, extraRunLayout);
            }
        }
        if (selectedItems.contains("OUT")) {
            wicketTypeLayout.setVisibility(View.VISIBLE);
            wicketOption = "1";
            wicketTypeLayout.getParent().requestChildFocus(wicketTypeLayout, wicketTypeLayout);
        } else {
            wicketTypeLayout.setVisibility(View.GONE);
            wicketOption = "0";
            // Like onExtraAdded, this clears wicketType and fielderId, and it also resets the
            // wicket spinner.
            wicketTypeSpinner.setSelection(0);
            wicketType = "";
            fielderId = "";
            batsmanOutId = "";
            batsmanOutName = "";
        }
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
