/*
 * Runs a 9-by-9 crossword round. onCreate builds 81 empty grid cells and a parallel list of answer
 * cells. fetchPuzzle posts the event, department and rider IDs to the server, marks black boxes
 * from the reply, fills the across and down hint lists, and starts a one-second elapsed-time
 * timer. The player's letters reach gridCells through onCellChanged. Submit runs checkAnswers,
 * which stops the timer, grades every hinted word against the grid, collects the solved words and
 * calls submitPuzzle to post the score and duration. On success the score screen opens and reads
 * the static cell and hint lists directly, so they must still hold this round.
 */
package com.campus.life.app.crossWord;

import com.campus.life.app.Config;
import com.campus.life.app.R;

import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.ProgressDialogHelper;
import app.util.RequestManager;

import puzzle.CrossWordCell;
import puzzle.HintAdapter;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrossWordMainActivity extends AppCompatActivity implements View.OnClickListener, CrossWordAdapter.CellChangeListener {
    RecyclerView gridRecycler;
    RecyclerView acrossRecycler;
    RecyclerView downRecycler;
    Context context;
    private String eventId;
    private String departmentId;
    private String riderId;
    private String puzzleId;
    /**
     * Index i holds the cell whose ID is i+1, so IDs 1 to 81 run row by row across the grid. The
     * list is static so CwScoreActivity can read it after this activity finishes.
     */
    static List<CrossWordCell> gridCells = new ArrayList<>();
    /**
     * Built in the same order and with the same IDs as gridCells, so the black-box loop and the
     * grading loops use one index for both lists. Grading writes the correct letters here.
     */
    static List<CrossWordCell> answerCells = new ArrayList<>();
    static List<CrossWordCell> acrossHints = new ArrayList<>();
    static List<CrossWordCell> downHints = new ArrayList<>();
    CrossWordAdapter gridAdapter;
    HintAdapter acrossAdapter;
    HintAdapter downAdapter;
    TextView submitButton;
    TextView exitButton;
    TextView timerText;
    TextView messageText;
    TextView okButton;
    LinearLayout mainLayout;
    LinearLayout hintLayout;
    LinearLayout progressLayout;
    ProgressBar progressBar;
    private long startTime;
    ProgressDialog progressDialog;
    CardView messageCard;
    /**
     * While true, onCellChanged ignores edits. checkAnswers sets it; only the submit error
     * listener and onDestroy clear it. Because it is static, it would otherwise carry into the
     * next round.
     */
    static boolean checking = false;
    private int solvedWordCount = 0;
    private int pointsPerWord = 10;
    private int score = 0;
    private int solvedPuzzleVisible = 0;
    private int puzzleVisible = 0;
    private Handler handler = new Handler();
    /**
     * Replaced on each checkAnswers run. It holds one object per fully correct word, with cellID,
     * type and word, and is sent as the submittedPuzzle parameter.
     */
    JSONArray submittedPuzzle = new JSONArray();

    /**
     * Shows the time since startTime as HH:MM:SS and reposts itself every second until
     * removeCallbacks is called. For example, 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds,
     * shown as "01:02:05". Hours are not wrapped, so they can grow past two digits.
     */
    private Runnable timerTask = new Runnable() {
        @SuppressLint("DefaultLocale")
        @Override
        public void run() {
            // Calculate elapsed time
            long millis = System.currentTimeMillis() - startTime;
            int hours = (int) (millis / (1000 * 60 * 60));
            int minutes = (int) ((millis / (1000 * 60)) % 60);
            int seconds = (int) ((millis / 1000) % 60);

            // Update the TextView
            timerText.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));

            // Schedule the next update
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Asks before leaving. The dialog is not cancelable, so the player must pick YES, which
     * finishes the activity, or CANCEL, which only closes the dialog.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(getString(R.string.cw_exit));
        builder.setCancelable(false);
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                finish();
            }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Must run after gridAdapter exists, because it notifies it. It appends to the lists, so
     * onCreate clears them first; otherwise the grid would grow past 81 cells.
     */
    public void populateGrid() {
        for (int i = 1; i <= 9 * 9; i++) {
            CrossWordCell crossWordCell = new CrossWordCell();
            crossWordCell.setCellId(String.valueOf(i));
            crossWordCell.setBlackBox(0);
            crossWordCell.setStatus(2);
            crossWordCell.setValue("");
            gridCells.add(crossWordCell);
        }
        gridAdapter.notifyDataSetChanged();
        for (int i = 1; i <= 9 * 9; i++) {
            CrossWordCell crossWordCell = new CrossWordCell();
            crossWordCell.setCellId(String.valueOf(i));
            crossWordCell.setBlackBox(0);
            crossWordCell.setStatus(2);
            // Every answer cell starts as "a"; checkAnswers overwrites only the cells covered by a
            // hinted word.
            crossWordCell.setValue("a");
            answerCells.add(crossWordCell);
        }
    }

    public void fetchPuzzle() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            String url = Config.BASE_URL + "crossword/crosswordPuzzleConfig.php";
            final Request<String> jsonObjectRequest = new StringRequest(Request.Method.POST, url,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String responseString) {
                            Log.d("cwresponse", responseString);
                            try {
                                JSONObject response = new JSONObject(responseString);
                                // The status arrives as a string and is compared ignoring case.
                                // puzzleID and both visibility flags are stored before the check,
                                // so they are kept even when the puzzle is hidden or the status is
                                // false.
                                String status = response.optString("status", "false");

                                puzzleId = response.optString("puzzleID", "");
                                solvedPuzzleVisible = response.optInt("solvedPuzzleVisible", 0);
                                puzzleVisible = response.optInt("PuzzleVisible", 0);
                                if (status.equalsIgnoreCase("true")) {
                                    // Only a flag of exactly 1 shows the puzzle. Any other value
                                    // shows the server's hide message, and the timer never starts.
                                    if (puzzleVisible == 1) {
                                        JSONArray blackboxes = response.getJSONArray("blackBoxArray");
                                        for (int i = 0; i < blackboxes.length(); i++) {
                                            // Black-box IDs are matched as strings against cell
                                            // IDs. The first match is marked in both parallel
                                            // lists and the inner search stops; an ID outside 1 to
                                            // 81 matches nothing.
                                            for (int j = 0; j < gridCells.size(); j++) {
                                                if (gridCells.get(j).getCellId().equalsIgnoreCase(blackboxes.getString(i))) {
                                                    gridCells.get(j).setBlackBox(1);
                                                    answerCells.get(j).setBlackBox(1);
                                                    break;
                                                }
                                            }
                                        }
                                        gridAdapter.notifyDataSetChanged();
                                        // Each across hint keeps its start cell ID, clue and
                                        // answer. checkAnswers later uses the answer's length to
                                        // know how many cells the word spans.
                                        JSONArray accrossHint = response.getJSONArray("accorssHintArray");
                                        for (int i = 0; i < accrossHint.length(); i++) {
                                            JSONObject hintObject = accrossHint.getJSONObject(i);
                                            CrossWordCell crossWordCell = new CrossWordCell();
                                            crossWordCell.setCellId(hintObject.optString("cellID", ""));
                                            crossWordCell.setHint(hintObject.optString("hint", ""));
                                            crossWordCell.setAnswer(hintObject.optString("answer", ""));
                                            acrossHints.add(crossWordCell);
                                        }
                                        acrossAdapter.notifyDataSetChanged();

                                        JSONArray downHint = response.getJSONArray("downHintArray");
                                        for (int i = 0; i < downHint.length(); i++) {
                                            JSONObject hintObject = downHint.getJSONObject(i);
                                            CrossWordCell crossWordCell = new CrossWordCell();
                                            crossWordCell.setCellId(hintObject.optString("cellID", ""));
                                            crossWordCell.setHint(hintObject.optString("hint", ""));
                                            crossWordCell.setAnswer(hintObject.optString("answer", ""));
                                            downHints.add(crossWordCell);
                                        }
                                        downAdapter.notifyDataSetChanged();
                                        messageCard.setVisibility(View.GONE);
                                        mainLayout.setVisibility(View.VISIBLE);
                                        // The clock starts only once the grid is shown, so loading
                                        // time is not counted.
                                        startTime = System.currentTimeMillis();

                                        // Start the timer
                                        handler.postDelayed(timerTask, 0);
                                    } else {
                                        String message = response.optString("PuzzleHideMSG", "");
                                        messageCard.setVisibility(View.VISIBLE);
                                        messageText.setText(message);
                                    }
                                } else {
                                    String message = response.optString("response", "");
                                    messageCard.setVisibility(View.VISIBLE);
                                    messageText.setText(message);
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                                messageCard.setVisibility(View.VISIBLE);
                                messageText.setText("Something went wrong, please try again.");
                            }
                            // Runs after both a handled and a failed parse, so the loading view
                            // goes away once any reply arrives.
                            progressLayout.setVisibility(View.GONE);
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressLayout.setVisibility(View.GONE);
                    messageCard.setVisibility(View.VISIBLE);
                    messageText.setText("Something went wrong, please try again.");
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("eventID", eventId);
                    params.put("departmentID", departmentId);
                    params.put("riderID", riderId);
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("CWparams", "" + params);
                    return params;
                }
            };

            // Volley retry policy with a zero initial timeout and a negative retry count. Caching
            // is turned off so each fetch goes to the server.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            jsonObjectRequest.setShouldCache(false);
            RequestManager.getInstance(context).addToRequestQueue(jsonObjectRequest);
        } else {
            NetworkUtil.showNoInternet(context);
        }
    }

    /**
     * The duration in seconds comes from parsing the frozen timer text, not from startTime, so
     * checkAnswers stops the timer first. For example, "00:12:40" gives 0*3600 + 12*60 + 40 = 760.
     */
    public void submitPuzzle() {
        String timeString = timerText.getText().toString().trim();
        String[] timeParts = timeString.split(":");
        int hours = Integer.parseInt(timeParts[0]);
        int minutes = Integer.parseInt(timeParts[1]);
        int seconds = Integer.parseInt(timeParts[2]);
        int duration = hours * 3600 + minutes * 60 + seconds;
        if (NetworkUtil.isNetworkAvailable(context)) {

            progressDialog = ProgressDialogHelper.create(context);
            progressDialog.show();
            String url = Config.BASE_URL + "crossword/submitPuzzle.php";
            final Request<String> jsonObjectRequest = new StringRequest(Request.Method.POST, url,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String responseString) {
                            Log.d("cwresponse", responseString);
                            try {
                                JSONObject response = new JSONObject(responseString);
                                // Here status is read as a JSON boolean, unlike the string
                                // comparison in fetchPuzzle.
                                boolean status = response.optBoolean("status", false);
                                String message = response.optString("response", "");
                                if (status) {
                                    // The score screen receives time, solved words, points and the
                                    // total word count as strings; the total is the number of
                                    // across plus down hints.
                                    Intent ii = new Intent(context, CwScoreActivity.class);
                                    ii.putExtra("time", timerText.getText().toString().trim());
                                    ii.putExtra("words", String.valueOf(solvedWordCount));
                                    ii.putExtra("points", String.valueOf(score));
                                    ii.putExtra("noword", String.valueOf(acrossHints.size() + downHints.size()));
                                    ii.putExtra("solvedPuzzleVisible", solvedPuzzleVisible);
                                    startActivity(ii);
                                    // Finishing leaves the static lists filled, and
                                    // CwScoreActivity then displays them.
                                    finish();
                                } else {
                                    // A false status only shows the server's message. The grid
                                    // stays graded, checking stays true and the timer stays
                                    // stopped.
                                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            progressDialog.dismiss();
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Undoes the grading marks: the "-" placed in empty cells is cleared, every
                    // cell returns to status 2, and edits are allowed again. The timer resumes
                    // from the same startTime, so the failed attempt's time still counts.
                    progressDialog.dismiss();
                    Toast.makeText(context, "Something went wrong, please try again.", Toast.LENGTH_SHORT).show();
                    for (CrossWordCell cell : gridCells) {
                        if (cell.getValue().equals("-")) {
                            cell.setValue("");
                        }
                        cell.setStatus(2);
                    }
                    gridAdapter.notifyDataSetChanged();
                    checking = false;
                    handler.postDelayed(timerTask, 0);

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("eventID", eventId);
                    params.put("departmentID", departmentId);
                    params.put("riderID", riderId);
                    // This is "" when the fetch reply had no puzzleID.
                    params.put("puzzleID", puzzleId);
                    params.put("gameScore", String.valueOf(score));
                    params.put("submittedPuzzle", submittedPuzzle.toString());
                    params.put("duration", String.valueOf(duration));
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("CWparams", "" + params);
                    return params;
                }
            };

            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            jsonObjectRequest.setShouldCache(false);
            RequestManager.getInstance(context).addToRequestQueue(jsonObjectRequest);
        } else {
            NetworkUtil.showNoInternet(context);
        }
    }

    /**
     * Grades every across word and then every down word. A matching letter gets status 1 and a
     * wrong or empty one gets 0. It also fills answerCells with the correct letters, counts fully
     * correct words and submits. Stopping the timer first freezes the text that submitPuzzle
     * parses, and setting checking blocks edits during grading.
     */
    public void checkAnswers() throws JSONException {
        handler.removeCallbacks(timerTask);
        Log.d("wordcolor",gridCells.get(0).getStatus()+" ,"+gridCells.get(1).getStatus()+" ,"+gridCells.get(5).getStatus());
        checking = true;
        solvedWordCount = 0;
        submittedPuzzle = new JSONArray();
        for (int i = 0; i < acrossHints.size(); i++) {
            int cellid = Integer.parseInt(acrossHints.get(i).getCellId());
            String answer = acrossHints.get(i).getAnswer();
            int answerLength = answer.length();
            char[] answerArray = answer.toCharArray();
            int k = 0;
            String myAnswer = "";
            // An across word starting at cell ID c with n letters covers indices c-1 to c+n-2. For
            // example, ID 10 with 4 letters covers indices 9 to 12, which are cell IDs 10 to 13.
            for (int j = cellid - 1; j < cellid + answerLength - 1; j++) {
                Log.d("mycellid",gridCells.get(j).getCellId()+" ,"+cellid);

                // An empty cell gets "-" so it shows as unanswered. It is left out of myAnswer,
                // which then comes out shorter than the answer and cannot match.
                if (gridCells.get(j).getValue().trim().isEmpty()) {
                    gridCells.get(j).setValue("-");
                    gridCells.get(j).setStatus(0);
                } else {
                    // The k guard stops reading past the answer's letters. Across grading
                    // overwrites the status outright.
                    if (k < answerArray.length) {
                        gridCells.get(j).setStatus(gridCells.get(j).getValue().trim().equalsIgnoreCase(String.valueOf(answerArray[k])) ? 1 : 0);
                    }
                    myAnswer = myAnswer + gridCells.get(j).getValue().trim();
                }
                if (k < answerArray.length) {
                    answerCells.get(j).setValue(String.valueOf(answerArray[k]));
                    k = k + 1;
                }
            }
            // Compared ignoring case, like the per-letter check, so lower-case input still counts
            // as solved.
            if (answer.equalsIgnoreCase(myAnswer)) {
                solvedWordCount++;
                JSONObject wordPuzzle = new JSONObject();
                wordPuzzle.put("cellID", cellid);
                wordPuzzle.put("type", "accross");
                wordPuzzle.put("word", myAnswer);
                submittedPuzzle.put(wordPuzzle);
            }
            Log.d("myanswer",myAnswer+"  ,"+answer+" ,"+answerLength+" ,"+answerArray.length+" ,"+solvedWordCount);
        }
        for (int i = 0; i < downHints.size(); i++) {
            int cellid = Integer.parseInt(downHints.get(i).getCellId());
            String answer = downHints.get(i).getAnswer();
            int answerLength = answer.length();
            char[] answerArray = answer.toCharArray();
            // A down word moves one row, 9 indices, per letter. For example, ID 5 with 3 letters
            // covers indices 4, 13 and 22, which are cell IDs 5, 14 and 23.
            int j = cellid - 1;
            int k = 0;
            String myAnswer = "";
            while(answerLength>0){
                Log.d("mycellid",gridCells.get(j).getCellId()+" ,"+cellid);
                if (gridCells.get(j).getValue().trim().isEmpty()) {
                    gridCells.get(j).setValue("-");
                    gridCells.get(j).setStatus(0);
                } else {
                    if (k < answerArray.length) {
                        if (gridCells.get(j).getValue().trim().equalsIgnoreCase(String.valueOf(answerArray[k]))) {
                            gridCells.get(j).setStatus(1);
                        } else {
                            // A cell already marked 1, for example by a crossing across word,
                            // keeps that mark even if it does not match this down word.
                            if(gridCells.get(j).getStatus()!=1)
                                gridCells.get(j).setStatus(0);
                        }

                    }
                    myAnswer = myAnswer + gridCells.get(j).getValue().trim();
                }
                if (k < answerArray.length) {
                    answerCells.get(j).setValue(String.valueOf(answerArray[k]));
                    k = k + 1;
                }
                answerLength = answerLength -1;
                // Next cell of a down word is one grid row (9 cells) further
                j = j + 9;
            }
            if (answer.equalsIgnoreCase(myAnswer)) {
                solvedWordCount++;
                JSONObject wordPuzzle = new JSONObject();
                wordPuzzle.put("cellID", cellid);
                wordPuzzle.put("type", "down");
                wordPuzzle.put("word", myAnswer);
                submittedPuzzle.put(wordPuzzle);
            }
            Log.d("myanswer",myAnswer+"  ,"+answer+" ,"+answerLength+" ,"+answerArray.length+" ,"+solvedWordCount+" ,"+submittedPuzzle.length());

        }
        // Each solved word is worth pointsPerWord, so 3 solved words give 30 points.
        score = solvedWordCount * pointsPerWord;
        // Only queues the request. Volley delivers the reply later on the main thread, so the
        // lines after this call run before either listener.
        submitPuzzle();
        Log.d("wordcolor1",gridCells.get(0).getStatus() + " ," + gridCells.get(1).getStatus()+ " ," + gridCells.get(5).getStatus()+" ,"+submittedPuzzle.getJSONObject(0).getString("word")+" ,"+submittedPuzzle.getJSONObject(1).getString("word"));


    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * tv_ok sits on the message card that is shown when the puzzle is hidden or fails to load; it
     * closes the screen.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_submit) {
            try {
                checkAnswers();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.tv_ok) {
            finish();
        } else if (v.getId() == R.id.tv_exit) {
            showExitDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cross_word_main);
        this.context = this;
        exitButton = findViewById(R.id.tv_exit);
        timerText = findViewById(R.id.tv_timer);
        hintLayout = findViewById(R.id.ll_hint);
        mainLayout = findViewById(R.id.ll_main);
        progressLayout = findViewById(R.id.ll_progress);
        progressBar = findViewById(R.id.progressbar);
        submitButton = findViewById(R.id.tv_submit);
        gridRecycler = (RecyclerView) findViewById(R.id.recyclerview);
        acrossRecycler = (RecyclerView) findViewById(R.id.recycle_accross);
        downRecycler = (RecyclerView) findViewById(R.id.recycle_down);
        messageText = findViewById(R.id.tv_message);
        messageCard = findViewById(R.id.card_message);
        okButton = findViewById(R.id.tv_ok);
        // The lists are static and may still hold the previous round that the score screen showed,
        // so they are emptied before new cells are built.
        gridCells.clear();
        answerCells.clear();
        downHints.clear();
        acrossHints.clear();
        eventId = getIntent().getStringExtra("eventID");
        departmentId = getIntent().getStringExtra("departmentID");
        // The rider ID comes from stored preferences, not from the launching intent.
        riderId = PrefsHelper.getString("riderID", "cykul", this);
        // Nine columns wrap the 81 cells of gridCells into a 9-by-9 grid, matching the step of 9
        // used for down words in checkAnswers.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 9);
        // Set layout manager
        gridRecycler.setLayoutManager(layoutManager);
        gridAdapter = new CrossWordAdapter(context,gridCells,this);
        gridRecycler.setAdapter(gridAdapter);
        submitButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        // Called after gridAdapter exists, since it notifies that adapter. fetchPuzzle comes last
        // so the hint adapters exist before its reply fills their lists.
        populateGrid();
        acrossRecycler.setLayoutManager(new LinearLayoutManager(context));
        acrossAdapter = new HintAdapter(context, acrossHints);
        acrossRecycler.setAdapter(acrossAdapter);
        downRecycler.setLayoutManager(new LinearLayoutManager(context));
        downAdapter = new HintAdapter(context, downHints);
        downRecycler.setAdapter(downAdapter);
        fetchPuzzle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the self-reposting timer so it no longer runs after the screen is gone. It also
        // clears the static checking flag so the next round accepts input.
        handler.removeCallbacks(timerTask);
        checking = false;

    }

    /**
     * Called by CrossWordAdapter when a cell's text changes, and ignored while grading. A cell ID
     * of 0 or less is skipped. Otherwise the value is stored in gridCells at ID minus 1, and the
     * submit button is shown on the first edit.
     */
    @Override
    public void onCellChanged(CrossWordCell crossWordCell, String myValue) {
        if(!checking) {
            if(Integer.parseInt(crossWordCell.getCellId().trim())>0) {
                if (submitButton.getVisibility() == View.GONE) {
                    submitButton.setVisibility(View.VISIBLE);
                }
                Log.d("cellvalue", myValue+" ,"+crossWordCell.getCellId());
                gridCells.get(Integer.parseInt(crossWordCell.getCellId().trim()) - 1).setValue(myValue);
            }
        }
    }
}
