/*
 * Runs one player's tambola game screen. It fetches a ticket and a set of claim buttons from the
 * server, sends each tapped number or claim button back as a strike, and updates the grids from
 * the replies. onCreate reads the rider, event and department ids, wires the two RecyclerViews to
 * ticketCells and buttonList, and calls loadTicket; that reply supplies the ticketId and gameId
 * every later request sends. Accepted strikes can unlock buttons, start the GameStatusTask that
 * polls for game over, and queue activities into shabList, which the top panel shows one at a
 * time. Leaving goes through exitGame and then a feedback dialog before the activity finishes.
 */
package com.campus.life.app.tambola;

import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.RequestManager;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.Config;
import com.campus.life.app.R;

import bingo.BingoCell;
import bingo.NumberGridAdapter;
import bingo.WinnerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

/**
 * Acts as its own click listener for the screen's views and as the callback for both adapters.
 * Ticket taps arrive in onNumberClick and claim button taps arrive in onButtonClick.
 */
public class TambolaMainPage extends AppCompatActivity implements View.OnClickListener, TambolaTicketAdapter.TicketCellClickListener, TambolaButtonAdapter.ButtonClickListener {
    RecyclerView ticketRecycler, buttonRecycler;
    TambolaTicketAdapter ticketAdapter;
    TambolaButtonAdapter buttonAdapter;
    /**
     * Backing list given to ticketAdapter in onCreate. loadTicket appends one cell per entry of
     * row1, row2 and row3, in that order, and every later change is followed by
     * ticketAdapter.notifyDataSetChanged.
     */
    List<BingoCell> ticketCells = new ArrayList<>();
    /**
     * ticketId and gameId stay "" until a successful loadTicket reply sets them. Every strike,
     * exit, winner, number-call and poll request sends them.
     */
    String riderId, eventId = "", departmentId = "", ticketId = "", firstName = "", lastName = "", gameId = "";
    RelativeLayout loadingLayout, mainLayout;
    TextView nameText, noMatchText, okText, gameOverText, shabText, shabActivityText;
    /**
     * cellCounter numbers ticket cells from 1 upward across all three rows. strikeCount counts
     * only strikes the server accepted during this activity, and each button's enableCount is
     * compared against it.
     */
    int cellCounter = 0, strikeCount = 0;
    LinearLayout topLayout, shabLayout, shabButtonLayout, shabInnerLayout;
    List<BingoCell> buttonList = new ArrayList<>();
    /**
     * Holds the button ids that strike replies have unlocked. It accumulates across replies and is
     * never cleared, so an id listed once keeps its button eligible for every later check.
     */
    ArrayList<String> enabledButtonIds = new ArrayList<>();
    Context context;
    CardView noMatchCard, winCard, numberCallCard, exitCard;
    /**
     * Shared by sendButtonStrike, exitGame, strikeNumber and submitFeedback. Each call replaces it
     * with a new non-cancellable dialog, and each reply or error dismisses the dialog the field
     * holds at that moment.
     */
    ProgressDialog progressDialog;
    GameStatusTask statusTask;
    /**
     * gameOver stays 0 until a poll reply reports game status "1". refreshDelay is the sleep
     * between polls in milliseconds: 10000 by default, replaced by the ticket reply's refreshTime.
     */
    int gameOver = 0, unusedCounter = 0, refreshDelay = 10000;
    ImageView cancelIcon;
    ProgressBar shabProgress;
    NumberGridAdapter numberAdapter;
    /**
     * The 90 number-call cells, "1" to "90", built in onCreate and shared with numberAdapter.
     * Marks set from number-call replies are never cleared, so they build up across openings of
     * that dialog.
     */
    final ArrayList<BingoCell> calledNumbers = new ArrayList<>();
    /**
     * Last feedback text and star rating the user chose. The rating must be above zero before
     * submitFeedback is called.
     */
    String feedbackText = "";
    int rating = 0;
    /**
     * activityList is rebuilt from each strike reply. shabList keeps every activity seen so far,
     * with shabStatus 0 while pending, 1 after a successful like and 2 after the user dismissed
     * it.
     */
    List<BingoCell> activityList = new ArrayList<>();
    List<BingoCell> shabList = new ArrayList<>();

    /**
     * Shows a non-cancellable confirmation that carries msg. Continue only closes it. Exit closes
     * it and calls exitGame with the current gameId and ticketId, which opens the feedback dialog
     * if the server accepts.
     */
    private void showExitDialog(String msg) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.tambola_exit_dialog, null);
        dialogBuilder.setView(dialogView);
        final AlertDialog dialog = dialogBuilder.create();
        dialog.setCancelable(false);
        dialog.show();

        Window window = dialog.getWindow();
        // The transparent window background lets the inflated layout's own shape show in place of
        // the default dialog frame.
        Objects.requireNonNull(window).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView messageText = dialogView.findViewById(R.id.tv_message);
        TextView continueText = dialogView.findViewById(R.id.tv_continue);
        TextView exitText = dialogView.findViewById(R.id.tv_exit);

        messageText.setText(msg);

        continueText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        exitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                exitGame(gameId, ticketId);
            }
        });
    }

    /**
     * Collects a star rating and optional text after a successful exit. Submit passes them to
     * submitFeedback, which finishes the activity on success. The cancel icon finishes the
     * activity without sending anything.
     */
    private void showFeedbackDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_feedback, null);
        Button submitButton = dialogView.findViewById(R.id.btn_submit);
        RatingBar ratingBar = dialogView.findViewById(R.id.rating);
        EditText feedbackEdit = dialogView.findViewById(R.id.sendtext);
        ImageView cancelIcon = dialogView.findViewById(R.id.iv_cancel);

        dialogBuilder.setView(dialogView);
        final AlertDialog dialog = dialogBuilder.create();
        dialog.setCancelable(true);
        dialog.show();
        Window window = dialog.getWindow();
        Objects.requireNonNull(window).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // This method will be called when the rating is changed
                TambolaMainPage.this.rating = (int) rating;
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rating of 0 means no star has been chosen yet, so submission is blocked with a
                // prompt.
                if (rating <= 0) {
                    Toast.makeText(context, "Please select the rating", Toast.LENGTH_SHORT).show();
                } else {
                    // Empty text leaves feedbackText as it was: "" unless an earlier submit set
                    // it. Non-empty text is trimmed before it is stored and sent.
                    if (!feedbackEdit.getText().toString().equals("")) {
                        feedbackText = feedbackEdit.getText().toString().trim();
                    }
                    submitFeedback(rating, feedbackText);
                }
            }
        });

        cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Shows the 1–90 grid in 15 columns, which makes six rows, and asks the server which numbers
     * have been called. Matching cells are marked in calledNumbers and the shared numberAdapter is
     * refreshed. Without network no request is made, and the grid only shows marks from earlier
     * openings.
     */
    private void showNumberCallDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.tambola_numbercall);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.tambola_numbercall_dialog, null);
        RecyclerView recyclerView = dialogView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 15));
        recyclerView.setAdapter(numberAdapter);
        numberAdapter.notifyDataSetChanged();
        RelativeLayout loadingLayout = dialogView.findViewById(R.id.rl_loading);
        ImageView cancelIcon = dialogView.findViewById(R.id.iv_close);

        dialogBuilder.setView(dialogView);
        final AlertDialog dialog = dialogBuilder.create();
        dialog.setCancelable(true);
        dialog.show();

        if (NetworkUtil.isNetworkAvailable(context)) {
            loadingLayout.setVisibility(View.VISIBLE);
            StringRequest postRequest = new StringRequest(Request.Method.POST, Config.TAMBOLA_NUMBERS_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // response
                            Log.d("winresponse", response);
                            loadingLayout.setVisibility(View.GONE);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String status = jsonObject.getString("status");

                                // Only a "true" status marks anything; any other status leaves the
                                // grid unchanged.
                                if (status.equalsIgnoreCase("true")) {
                                    JSONArray array = jsonObject.getJSONArray("numbers");
                                    Log.d("numbercallsize", "" + array.length());

                                    // For each called number, the first unmarked cell with the
                                    // same text is marked. Cells already marked are skipped, so a
                                    // number reported again finds no match and changes nothing.
                                    // With 90 cells and n called numbers this makes at most 90·n
                                    // comparisons.
                                    for (int i = 0; i < array.length(); i++) {
                                        for (int j = 0; j < calledNumbers.size(); j++) {
                                            if (!calledNumbers.get(j).isMarked()) {
                                                if (calledNumbers.get(j).getNumber().equalsIgnoreCase(array.getString(i))) {
                                                    calledNumbers.get(j).setMarked(true);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    numberAdapter.notifyDataSetChanged();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // error
                            loadingLayout.setVisibility(View.GONE);
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // Values are read from the fields when Volley builds the request body, so they
                    // reflect the ids as they are when the request is sent.
                    params.put("eventID", eventId);
                    params.put("departmentID", departmentId);
                    params.put("riderID", riderId);
                    params.put("ticketID", ticketId);
                    params.put("gameID", gameId);
                    // whichapp is taken from the organization string resource, the same way in
                    // every request here.
                    params.put("whichapp", getResources().getString(R.string.organization));

                    Log.e("exitgame", "" + params);
                    return params;
                }
            };
            RequestManager.getInstance(context).addToRequestQueue(postRequest);
        }

        cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows the winners list in two columns. Each opening sends a new request and builds a fresh
     * WinnerAdapter from the reply's winners array of text and winner pairs.
     */
    private void showWinnerDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.tambola_winner_dialog, null);
        RecyclerView recyclerView = dialogView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        RelativeLayout loadingLayout = dialogView.findViewById(R.id.rl_loading);
        ImageView cancelIcon = dialogView.findViewById(R.id.iv_close);
        TextView gameoverText = dialogView.findViewById(R.id.tv_gameover);

        dialogBuilder.setView(dialogView);
        final AlertDialog dialog = dialogBuilder.create();
        dialog.setCancelable(true);
        dialog.show();
        Window window = dialog.getWindow();
        Objects.requireNonNull(window).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if (NetworkUtil.isNetworkAvailable(context)) {
            loadingLayout.setVisibility(View.VISIBLE);
            StringRequest postRequest = new StringRequest(Request.Method.POST, Config.TAMBOLA_WINNERS_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // response
                            Log.d("winresponse", response);
                            loadingLayout.setVisibility(View.GONE);

                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String status = jsonObject.getString("status").trim();
                                // winners is read without checking status. If the key is missing,
                                // the JSONException skips everything after it, including the
                                // game-over part.
                                JSONArray array = jsonObject.getJSONArray("winners");
                                ArrayList<BingoCell> bingoCells = new ArrayList<>();

                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    BingoCell cell = new BingoCell();
                                    cell.setText(object.getString("text"));
                                    cell.setWinner(object.getString("winner"));

                                    bingoCells.add(cell);
                                }

                                WinnerAdapter adapter = new WinnerAdapter(context, bingoCells);
                                recyclerView.setAdapter(adapter);

                                // gameOver is optional in this reply. When its status is "1", the
                                // top panel and the dialog's own game-over text are shown; this
                                // does not change the gameOver field.
                                if (jsonObject.has("gameOver")) {
                                    JSONObject object = jsonObject.getJSONObject("gameOver");
                                    String gameStatus = object.getString("status");

                                    if (gameStatus.equalsIgnoreCase("1")) {
                                        topLayout.setVisibility(View.VISIBLE);
                                        gameoverText.setVisibility(View.VISIBLE);
                                        gameoverText.setText(object.getString("text"));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // error
                            loadingLayout.setVisibility(View.GONE);
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("eventID", eventId);
                    params.put("departmentID", departmentId);
                    params.put("riderID", riderId);
                    params.put("ticketID", ticketId);
                    params.put("gameID", gameId);
                    params.put("whichapp", getResources().getString(R.string.organization));

                    Log.e("exitgame", "" + params);
                    return params;
                }
            };
            RequestManager.getInstance(context).addToRequestQueue(postRequest);
        }

        cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends a like for the activity shown in the top panel, hiding the panel's buttons behind a
     * progress bar until the reply or error arrives. On success the matching shabList item gets
     * status 1 and the next item with status 0, if any, is shown; otherwise the server's
     * reportStatus is toasted. Uses the shared RequestManager queue.
     */
    private void sendLike(final String activityid, final String like) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            shabInnerLayout.setVisibility(View.GONE);
            shabProgress.setVisibility(View.VISIBLE);
            StringRequest request = new StringRequest(Request.Method.POST, Config.ACTIVITY_LIKE_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            shabProgress.setVisibility(View.GONE);
                            shabInnerLayout.setVisibility(View.VISIBLE);

                            // response
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String status = jsonObject.getString("resultStatus");
                                String responseText = jsonObject.getString("reportStatus");

                                if (status.equalsIgnoreCase("true")) {
                                    // The current item is hidden first, then the next pending item
                                    // is shown. If none is left, both panels stay hidden.
                                    for (int i = 0; i < shabList.size(); i++) {
                                        if (shabList.get(i).getActivityId().equalsIgnoreCase(activityid)) {
                                            shabList.get(i).setShabStatus(1);
                                            shabLayout.setVisibility(View.GONE);
                                            topLayout.setVisibility(View.GONE);
                                            break;
                                        }
                                    }

                                    for (int j = 0; j < shabList.size(); j++) {
                                        if (shabList.get(j).getShabStatus() == 0) {
                                            topLayout.setVisibility(View.VISIBLE);
                                            shabLayout.setVisibility(View.VISIBLE);
                                            shabText.setText(shabList.get(j).getActivityText());
                                            shabActivityText.setText(shabList.get(j).getActivityId());
                                            break;
                                        }
                                    }
                                } else {
                                    Toast.makeText(context, responseText, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            Log.e("Response", response);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // error
                            shabProgress.setVisibility(View.GONE);
                            shabInnerLayout.setVisibility(View.VISIBLE);
                            // On error the buttons come back so the user can try again, and the
                            // item keeps status 0.
                            Toast.makeText(context, R.string.error_message, Toast.LENGTH_SHORT).show();
                            Log.e("error", "" + error);
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("rider_id", riderId);
                    params.put("activityID", activityid);
                    params.put("like", like);
                    // like is the value passed in ("1" from the panel's button), and report is
                    // always "0".
                    params.put("report", "0");
                    params.put("whichapp", context.getResources().getString(R.string.organization));

                    Log.d("likeparams", "" + params);
                    return params;
                }
            };
            RequestManager.getInstance(context).addToRequestQueue(request);
            // Sets a zero initial timeout, a maximum retry count of -1 and the default backoff
            // multiplier, and turns caching off for this request.
            request.setRetryPolicy(new DefaultRetryPolicy(0, -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            request.setShouldCache(false);
        } else {
            Toast.makeText(context, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onButtonClick(BingoCell cell) {
        // Called by TambolaButtonAdapter. Only the button id is taken from the cell; the current
        // gameId and ticketId go with it.
        sendButtonStrike(gameId, ticketId, cell.getButtonId());
    }

    @Override
    public void onNumberClick(BingoCell cell) {
        // Called by TambolaTicketAdapter. The tapped cell object itself is passed along, so the
        // reply can mark it directly without searching ticketCells.
        strikeNumber(gameId, ticketId, cell.getNumber(), cell.getRowId(), cell.getCellId(), cell);
    }

    /**
     * Claims a button. On status "true" every button with btnId gets status "true"; otherwise it
     * gets "false". Either way the adapter is refreshed and the server's response text is shown as
     * a centered toast. The blocking progress dialog stays up until the reply or error arrives.
     */
    public void sendButtonStrike(final String gameId, final String ticketId, final String btnId) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait....");
            progressDialog.show();

            StringRequest postRequest = new StringRequest(Request.Method.POST, Config.TAMBOLA_BUTTON_STRIKE_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {

                                JSONObject jsonObject = new JSONObject(response);
                                String status = jsonObject.getString("status").trim();

                                if (status.equalsIgnoreCase("true")) {
                                    String toastMessage = jsonObject.getString("response").trim();
                                    showCustomToast(toastMessage);

                                    // Ids are compared exactly, and every matching entry is
                                    // updated, not just the first.
                                    for (int i = 0; i < buttonList.size(); i++) {
                                        if (buttonList.get(i).getButtonId().equals(btnId)) {
                                            buttonList.get(i).setStatus("true");
                                        }
                                    }

                                    buttonAdapter.notifyDataSetChanged();
                                } else {
                                    for (int i = 0; i < buttonList.size(); i++) {
                                        if (buttonList.get(i).getButtonId().equals(btnId)) {
                                            buttonList.get(i).setStatus("false");
                                        }
                                    }

                                    buttonAdapter.notifyDataSetChanged();

                                    String toastMessage = jsonObject.getString("response").trim();
                                    showCustomToast(toastMessage);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Dismissed after parsing, so it also closes when the reply is not
                            // valid JSON.
                            progressDialog.dismiss();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // error
                            progressDialog.dismiss();
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("eventID", eventId);
                    params.put("departmentID", departmentId);
                    params.put("riderID", riderId);
                    params.put("ticketID", ticketId);
                    params.put("gameID", gameId);
                    params.put("btnID", btnId);
                    params.put("whichapp", getResources().getString(R.string.organization));

                    Log.e("buttonstrikes", "" + params);
                    return params;
                }
            };
            RequestManager.getInstance(context).addToRequestQueue(postRequest);
        } else {
            NetworkUtil.showNoInternetMessage(context);
        }
    }

    /**
     * Game-over check used by GameStatusTask. It asks the winners endpoint and sets gameOver to 1
     * only when status is "true" and gameOver.status is "1". The method returns as soon as the
     * request is queued, so the flag changes later, when the reply is handled.
     */
    public void pollGameStatus() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            StringRequest postRequest = new StringRequest(Request.Method.POST, Config.TAMBOLA_WINNERS_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // response
                            Log.d("backresponse", response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String firstStatus = jsonObject.getString("status").trim();

                                if (firstStatus.equalsIgnoreCase("true")) {
                                    // Unlike showWinnerDialog, this requires gameOver once status
                                    // is "true". If it is missing, the JSONException leaves the
                                    // flag unchanged.
                                    JSONObject object = jsonObject.getJSONObject("gameOver");
                                    String gameStatus = object.getString("status");

                                    if (gameStatus.equalsIgnoreCase("1")) {
                                        gameOver = 1;
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // error
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("eventID", eventId);
                    params.put("departmentID", departmentId);
                    params.put("riderID", riderId);
                    params.put("ticketID", ticketId);
                    params.put("gameID", gameId);
                    params.put("whichapp", getResources().getString(R.string.organization));

                    Log.e("exitgame", "" + params);
                    return params;
                }
            };
            RequestManager.getInstance(context).addToRequestQueue(postRequest);
        }
    }

    /**
     * Shows resultText in the custom_toast layout, centered vertically, for the short duration.
     * Used for the server's strike, button and exit messages.
     */
    public void showCustomToast(String resultText) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.relativeLayout));
        TextView toastText = layout.findViewById(R.id.tv_text);
        toastText.setText(resultText);
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Tells the server this ticket is leaving the game. Status "true" opens the feedback dialog.
     * Anything else shows the server's response text and keeps the player on the screen.
     */
    public void exitGame(final String gameId, final String ticketId) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait....");
            progressDialog.show();
            StringRequest postRequest = new StringRequest(Request.Method.POST, Config.TAMBOLA_EXIT_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String status = jsonObject.getString("status").trim();

                                if (status.equalsIgnoreCase("true")) {
                                    showFeedbackDialog();

                                } else {
                                    String toastMessage = jsonObject.getString("response").trim();
                                    showCustomToast(toastMessage);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            progressDialog.dismiss();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // error
                            progressDialog.dismiss();
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("eventID", eventId);
                    params.put("departmentID", departmentId);
                    params.put("riderID", riderId);
                    params.put("ticketID", ticketId);
                    params.put("gameID", gameId);
                    params.put("whichapp", getResources().getString(R.string.organization));

                    Log.e("exitgame", "" + params);
                    return params;
                }
            };
            RequestManager.getInstance(context).addToRequestQueue(postRequest);
        } else {
            NetworkUtil.showNoInternetMessage(context);
        }
    }

    /**
     * Fetches this rider's ticket for the event and department. On success it stores ticketID and
     * gameID, builds ticketCells from the three row arrays, takes refreshTime as the poll delay,
     * builds buttonList, and shows the main layout with the winner and number-call cards.
     * Otherwise it shows the no-match card with the server's text.
     */
    public void loadTicket() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            loadingLayout.setVisibility(View.VISIBLE);

            StringRequest postRequest = new StringRequest(Request.Method.POST, Config.TAMBOLA_TICKET_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            loadingLayout.setVisibility(View.GONE);

                            try {
                                // Reset so cell ids start at 1 for this ticket.
                                cellCounter = 0;
                                JSONObject jsonObject = new JSONObject(response);
                                String status = jsonObject.getString("status");

                                if (status.equalsIgnoreCase("true")) {
                                    ticketId = jsonObject.getString("ticketID");
                                    gameId = jsonObject.getString("gameID");
                                    JSONArray firstRowArray = jsonObject.getJSONArray("row1");

                                    // Each entry becomes one cell with a running id. With nine
                                    // entries per row, row1 gets ids 1–9, row2 gets 10–18 and row3
                                    // gets 19–27, and each row fills one line of the nine-column
                                    // grid set in onCreate.
                                    for (int i = 0; i < firstRowArray.length(); i++) {
                                        cellCounter++;
                                        BingoCell cell = new BingoCell();
                                        // A "0" entry is created already marked, so it counts as
                                        // done from the start; real numbers start unmarked. Both
                                        // branches keep the entry's text and the running id.
                                        if (firstRowArray.getString(i).equals("0")) {
                                            cell.setMarked(true);
                                            cell.setNumber(firstRowArray.getString(i));
                                            cell.setCellId(cellCounter);
                                        } else {
                                            cell.setMarked(false);
                                            cell.setNumber(firstRowArray.getString(i));
                                            cell.setCellId(cellCounter);
                                        }
                                        cell.setRowId("row1");
                                        ticketCells.add(cell);
                                    }

                                    JSONArray secondRowArray = jsonObject.getJSONArray("row2");

                                    for (int i = 0; i < secondRowArray.length(); i++) {
                                        cellCounter++;
                                        BingoCell cell = new BingoCell();
                                        if (secondRowArray.getString(i).equals("0")) {
                                            cell.setMarked(true);
                                            cell.setNumber(secondRowArray.getString(i));
                                            cell.setCellId(cellCounter);
                                        } else {
                                            cell.setMarked(false);
                                            cell.setNumber(secondRowArray.getString(i));
                                            cell.setCellId(cellCounter);
                                        }
                                        cell.setRowId("row2");
                                        ticketCells.add(cell);
                                    }

                                    JSONArray thirdRowArray = jsonObject.getJSONArray("row3");

                                    for (int i = 0; i < thirdRowArray.length(); i++) {
                                        cellCounter++;
                                        BingoCell cell = new BingoCell();
                                        if (thirdRowArray.getString(i).equals("0")) {
                                            cell.setMarked(true);
                                            cell.setNumber((thirdRowArray.getString(i)));
                                            cell.setCellId(cellCounter);
                                        } else {
                                            cell.setMarked(false);
                                            cell.setNumber((thirdRowArray.getString(i)));
                                            cell.setCellId(cellCounter);
                                        }
                                        cell.setRowId("row3");
                                        ticketCells.add(cell);
                                    }

                                    ticketAdapter.notifyDataSetChanged();

                                    // If refreshTime is absent, null or blank, refreshDelay keeps
                                    // its current value. Otherwise the value is parsed as an
                                    // integer number of milliseconds, so "5000" makes each poll
                                    // wait five seconds.
                                    if (jsonObject.has("refreshTime")) {
                                        if (!jsonObject.isNull("refreshTime")) {
                                            String refreshTime = jsonObject.getString("refreshTime").trim();

                                            if (!refreshTime.isEmpty()) {
                                                int time = Integer.parseInt(refreshTime);
                                                refreshDelay = time;
                                            }
                                        }
                                    }

                                    JSONArray buttonArray = jsonObject.getJSONArray("buttons");

                                    // Buttons start disabled with status "enable". strikeNumber
                                    // enables them later, by enableCount or by id, and
                                    // sendButtonStrike replaces the status.
                                    for (int i = 0; i < buttonArray.length(); i++) {
                                        JSONObject dataObject = buttonArray.getJSONObject(i);
                                        BingoCell cell = new BingoCell();
                                        cell.setButtonId(dataObject.getString("btnID"));
                                        cell.setText(dataObject.getString("text"));
                                        cell.setEnableCount(dataObject.getString("enableCount"));
                                        cell.setEnabled(false);
                                        cell.setStatus("enable");
                                        buttonList.add(cell);
                                    }

                                    buttonAdapter.notifyDataSetChanged();
                                    mainLayout.setVisibility(View.VISIBLE);
                                    winCard.setVisibility(View.VISIBLE);
                                    numberCallCard.setVisibility(View.VISIBLE);
                                } else {
                                    mainLayout.setVisibility(View.GONE);
                                    noMatchCard.setVisibility(View.VISIBLE);
                                    noMatchText.setText(jsonObject.getString("response").trim());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a network error only the spinner is hidden; nothing else is
                            // shown.
                            loadingLayout.setVisibility(View.GONE);
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("eventID", eventId);
                    params.put("departmentID", departmentId);
                    params.put("riderID", riderId);
                    params.put("whichapp", getResources().getString(R.string.organization));

                    Log.e("tambolaparams", "" + params);
                    return params;
                }
            };
            // Uses the same zero-timeout, -1 retry policy as sendLike, with caching off so Volley
            // does not serve a stored reply.
            postRequest.setRetryPolicy((new DefaultRetryPolicy(0, -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)));
            postRequest.setShouldCache(false);
            RequestManager.getInstance(context).addToRequestQueue(postRequest);
        } else {
            NetworkUtil.showNoInternetMessage(context);
        }
    }

    /**
     * Sends a tapped ticket number with its row and cell id. If the server accepts it, the cell is
     * marked, strikeCount rises, buttons may unlock, the status poll may start and new activities
     * may be queued for the top panel. If the server refuses, its response text is toasted and
     * nothing changes.
     */
    public void strikeNumber(final String gameId, final String ticketId, final String number, final String rowId, final int cellId, final BingoCell cell) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait....");
            progressDialog.show();
            StringRequest postRequest = new StringRequest(Request.Method.POST, Config.TAMBOLA_STRIKE_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("strikeresponse", response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String status = jsonObject.getString("status");

                                if (status.equalsIgnoreCase("true")) {
                                    // Counted before the button check, so the first accepted
                                    // strike compares each enableCount with "1".
                                    strikeCount++;

                                    // cell is the object the adapter passed to onNumberClick, so
                                    // marking it and refreshing the adapter shows the strike.
                                    cell.setMarked(true);
                                    ticketAdapter.notifyDataSetChanged();

                                    // The buttons array is optional. Its ids are appended to
                                    // enabledButtonIds, duplicates included, which only matters
                                    // for matching.
                                    if (jsonObject.has("buttons")) {
                                        JSONArray buttonArray = jsonObject.getJSONArray("buttons");

                                        for (int i = 0; i < buttonArray.length(); i++) {
                                            JSONObject jsonObject1 = buttonArray.getJSONObject(i);
                                            enabledButtonIds.add(jsonObject1.getString("btnID"));
                                        }
                                    }

                                    Log.d("enablelist", "" + enabledButtonIds.size());

                                    // Only buttons that are still disabled are checked. A button
                                    // unlocks when its enableCount text equals strikeCount, so
                                    // enableCount "5" unlocks on the fifth accepted strike, or
                                    // when its id matches an entry in enabledButtonIds, ignoring
                                    // case. The count match compares strings, so "05" never equals
                                    // "5". Nothing here disables a button again.
                                    for (int i = 0; i < buttonList.size(); i++) {
                                        if (!buttonList.get(i).isEnabled()) {
                                            if (buttonList.get(i).getEnableCount().equals(String.valueOf(strikeCount))) {
                                                buttonList.get(i).setEnabled(true);
                                            } else {
                                                if (enabledButtonIds.size() > 0) {
                                                    for (int j = 0; j < enabledButtonIds.size(); j++) {
                                                        if (buttonList.get(i).getButtonId().equalsIgnoreCase(enabledButtonIds.get(j))) {
                                                            buttonList.get(i).setEnabled(true);
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    buttonAdapter.notifyDataSetChanged();

                                    // Here refreshTime is a switch: the value "1" starts
                                    // GameStatusTask. The null check keeps a second task from
                                    // starting on later strikes, even after the first one has
                                    // ended.
                                    if (jsonObject.has("refreshTime")) {
                                        String refreshTime = jsonObject.getString("refreshTime");

                                        if (refreshTime.trim().equalsIgnoreCase("1")) {
                                            if (statusTask == null) {
                                                Log.d("asynccalled", "called");
                                                statusTask = new GameStatusTask();
                                                statusTask.execute();
                                            }
                                        }
                                    }

                                    // Activities are read only when giveShabshEnable is "1" and
                                    // activities is present and not null.
                                    if (jsonObject.has("giveShabshEnable")) {
                                        if (jsonObject.getString("giveShabshEnable").equalsIgnoreCase("1")) {
                                            if (jsonObject.has("activities")) {
                                                if (!jsonObject.isNull("activities")) {
                                                    activityList.clear();
                                                    JSONArray dataArray = jsonObject.getJSONArray("activities");

                                                    for (int i = 0; i < dataArray.length(); i++) {
                                                        JSONObject object = dataArray.getJSONObject(i);
                                                        String riderid = object.getString("userID").trim();

                                                        // Activities whose userID equals this rider's id,
                                                        // ignoring case, are skipped, so a rider is never
                                                        // offered their own activity.
                                                        if (!riderid.equalsIgnoreCase(riderId)) {
                                                            BingoCell listItem = new BingoCell();
                                                            listItem.setActivityText(object.getString("text"));
                                                            listItem.setActivityId(object.getString("activityID"));
                                                            listItem.setUserId(object.getString("userID"));
                                                            activityList.add(listItem);
                                                        }
                                                    }

                                                    // An activity joins shabList only if no entry has
                                                    // the same activityId, ignoring case. An activity
                                                    // already liked or dismissed keeps its status and is
                                                    // not shown again. Duplicates within one reply
                                                    // collapse too, because the first copy is added
                                                    // before the next is checked.
                                                    for (int j = 0; j < activityList.size(); j++) {
                                                        boolean exist = false;
                                                        for (int k = 0; k < shabList.size(); k++) {
                                                            if (activityList.get(j).getActivityId().equalsIgnoreCase(shabList.get(k).getActivityId())) {
                                                                exist = true;
                                                                break;
                                                            }
                                                        }

                                                        if (!exist) {
                                                            BingoCell shabItem = new BingoCell();
                                                            shabItem.setActivityText(activityList.get(j).getActivityText());
                                                            shabItem.setActivityId(activityList.get(j).getActivityId());
                                                            shabItem.setUserId(activityList.get(j).getUserId());
                                                            shabItem.setShabStatus(0);
                                                            shabList.add(shabItem);
                                                        }
                                                    }

                                                    // Shows the first pending item in shabList order. If
                                                    // the panel is already showing an item, it is
                                                    // replaced by that first pending item.
                                                    for (int i = 0; i < shabList.size(); i++) {
                                                        if (shabList.get(i).getShabStatus() == 0) {
                                                            topLayout.setVisibility(View.VISIBLE);
                                                            shabLayout.setVisibility(View.VISIBLE);
                                                            shabText.setText(shabList.get(i).getActivityText());
                                                            shabActivityText.setText(shabList.get(i).getActivityId());
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // The refusal text is read from response. If that key is
                                    // missing, the JSONException is caught and the dialog is still
                                    // dismissed below.
                                    showCustomToast(jsonObject.getString("response"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Dismissed after all the parsing above, including when the parsing
                            // threw.
                            progressDialog.dismiss();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // error
                            progressDialog.dismiss();
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("eventID", eventId);
                    params.put("departmentID", departmentId);
                    params.put("riderID", riderId);
                    params.put("ticketID", ticketId);
                    params.put("number", number);
                    params.put("rowID", rowId);
                    params.put("cellID", String.valueOf(cellId));
                    params.put("gameID", gameId);
                    params.put("whichapp", getResources().getString(R.string.organization));

                    Log.e("tambolastrikes", "" + params);
                    return params;
                }
            };
            RequestManager.getInstance(context).addToRequestQueue(postRequest);
        } else {
            NetworkUtil.showNoInternetMessage(context);
        }
    }

    /**
     * Sends the rating and text under category "tambola". On result_status "true" it toasts
     * report_status and finishes the activity. Otherwise it toasts report_status and leaves the
     * feedback dialog open for another try.
     */
    public void submitFeedback(final int rating, final String feedback) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait....");
            progressDialog.show();

            StringRequest request = new StringRequest(Request.Method.POST, Config.FEEDBACK_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("helpresponse", response);
                    progressDialog.dismiss();

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("result_status");
                        String reportStatus = jsonObject.getString("report_status");

                        if (status.equalsIgnoreCase("true")) {
                            Toast.makeText(context, reportStatus, Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(context, reportStatus, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("err", "" + error.getMessage());
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> stringMap = new HashMap<>();
                    stringMap.put("eventID", eventId);
                    stringMap.put("riderID", riderId);
                    stringMap.put("TicketID", ticketId);
                    stringMap.put("feedbacktext", feedback);
                    stringMap.put("rating", String.valueOf(rating));
                    stringMap.put("category", "tambola");
                    stringMap.put("whichapp", context.getResources().getString(R.string.organization));

                    Log.d("helpParams", stringMap.toString());
                    return stringMap;
                }
            };
            // Uses the shared RequestManager queue. The retry policy and cache flag are
            // set on this same request object right after it is queued.
            RequestManager.getInstance(context).addToRequestQueue(request);
            request.setRetryPolicy((new DefaultRetryPolicy(0, -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)));
            request.setShouldCache(false);
        } else {
            NetworkUtil.showNoInternetMessage(context);
        }
    }

    @Override
    public void onBackPressed() {
        // mainLayout becomes visible only after a ticket has loaded, so only then does Back ask
        // before leaving. On the no-match screen or while loading, Back finishes at once.
        if (mainLayout.getVisibility() == View.VISIBLE) {
            showExitDialog("Are you sure ! You want to exit from the Game");
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Routes clicks from the screen's own views; each dialog sets up its own listeners.
        switch (v.getId()) {
            case R.id.tv_ok:
                finish();
                break;

            case R.id.iv_win:
                showWinnerDialog();
                break;

            case R.id.iv_numbercall:
                showNumberCallDialog();
                break;

            case R.id.iv_exit:
                showExitDialog("Are you sure ! You want to exit from the Game");
                break;

            case R.id.iv_cancel:
                // The hidden text view holds the id of the activity currently shown. Dismissing
                // marks that item with status 2 and moves to the next pending one, the same way a
                // successful like does with status 1.
                String activityid = shabActivityText.getText().toString().trim();
                for (int i = 0; i < shabList.size(); i++) {
                    if (shabList.get(i).getActivityId().equalsIgnoreCase(activityid)) {
                        shabList.get(i).setShabStatus(2);
                        shabLayout.setVisibility(View.GONE);
                        topLayout.setVisibility(View.GONE);
                        break;
                    }
                }

                for (int j = 0; j < shabList.size(); j++) {
                    if (shabList.get(j).getShabStatus() == 0) {
                        topLayout.setVisibility(View.VISIBLE);
                        shabLayout.setVisibility(View.VISIBLE);
                        shabText.setText(shabList.get(j).getActivityText());
                        shabActivityText.setText(shabList.get(j).getActivityId());
                        break;
                    }
                }
                break;

            case R.id.tv_shab:
                // Likes the shown activity with like "1". The panel moves to the next item only
                // after the server accepts the like.
                sendLike(shabActivityText.getText().toString().trim(), "1");
                break;
        }
    }

    /**
     * Sets up a full-screen, title-less window that keeps the screen on, reads ids and names from
     * preferences, wires views and adapters, then starts loadTicket. requestWindowFeature has to
     * come before setContentView, which Android requires.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_tambola_main_page);
        Log.d("tambolacalled", "oncreate");

        context = TambolaMainPage.this;
        // riderId comes from PrefsHelper, while eventId and departmentId come from the MyPref
        // preferences. Missing values become "" and are still sent with every request.
        riderId = PrefsHelper.getString2("riderID", "", TambolaMainPage.this);
        SharedPreferences preferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        eventId = preferences.getString("eventID", "");
        departmentId = preferences.getString("departmentID", "");
        shabInnerLayout = findViewById(R.id.ll_shab_inner);
        shabProgress = findViewById(R.id.progress_shab);
        shabActivityText = findViewById(R.id.tv_shabactid);
        // This iv_cancel is the top panel's dismiss icon. The feedback dialog's iv_cancel is a
        // separate view with its own listener.
        cancelIcon = findViewById(R.id.iv_cancel);
        shabLayout = findViewById(R.id.ll_shab);
        topLayout = findViewById(R.id.ll_top);
        shabButtonLayout = findViewById(R.id.tv_shab);
        shabText = findViewById(R.id.tv_shabtext);
        ticketRecycler = findViewById(R.id.recyclerview);
        loadingLayout = findViewById(R.id.rl_loading);
        nameText = findViewById(R.id.tv_name);
        mainLayout = findViewById(R.id.rl_main);
        buttonRecycler = findViewById(R.id.recycle_button);
        noMatchCard = findViewById(R.id.cardview);
        noMatchText = findViewById(R.id.tv_nomatch);
        okText = findViewById(R.id.tv_ok);
        winCard = findViewById(R.id.iv_win);
        numberCallCard = findViewById(R.id.iv_numbercall);
        gameOverText = findViewById(R.id.tv_gameover);
        exitCard = findViewById(R.id.iv_exit);
        // Nine columns, so each nine-entry ticket row fills one grid line.
        GridLayoutManager layoutManager = new GridLayoutManager(TambolaMainPage.this, 9);
        ticketRecycler.setLayoutManager(layoutManager);
        ticketAdapter = new TambolaTicketAdapter(context, ticketCells, TambolaMainPage.this);
        ticketRecycler.setAdapter(ticketAdapter);
        buttonRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        buttonAdapter = new TambolaButtonAdapter(context, buttonList, TambolaMainPage.this);
        buttonRecycler.setAdapter(buttonAdapter);
        firstName = PrefsHelper.getString2("firstName", "", context);
        lastName = PrefsHelper.getString2("lastName", "", context);
        // The space between the two names means fullName always has at least one character, so the
        // check below always passes. Only the first character is uppercased: "abc" and "def" give
        // "Abc def".
        String fullName = firstName + " " + lastName;

        if (!fullName.isEmpty()) {
            fullName = fullName.substring(0, 1).toUpperCase() + fullName.substring(1);
        }

        nameText.setText(fullName);

        okText.setOnClickListener(TambolaMainPage.this);
        winCard.setOnClickListener(TambolaMainPage.this);
        numberCallCard.setOnClickListener(TambolaMainPage.this);
        exitCard.setOnClickListener(TambolaMainPage.this);
        cancelIcon.setOnClickListener(TambolaMainPage.this);
        shabButtonLayout.setOnClickListener(TambolaMainPage.this);
        // loadTicket only queues its request. The number grid below is built right after it, and
        // numberAdapter is first used when the user opens the number-call dialog.
        loadTicket();

        // Creates one unmarked cell for each number from 1 to 90, in order.
        for (int h = 1; h <= 90; h++) {
            BingoCell cell = new BingoCell();
            cell.setMarked(false);
            cell.setNumber(String.valueOf(h));
            calledNumbers.add(cell);
        }

        numberAdapter = new NumberGridAdapter(context, calledNumbers);
    }

    /**
     * Cancels the poll task with interruption so its loop stops. A cancelled AsyncTask does not
     * call onPostExecute, so no winners dialog opens after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (statusTask != null) {
            statusTask.cancel(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Polls for game over on a background thread. Each pass sleeps for refreshDelay and then
     * queues pollGameStatus. The loop stops when the task is cancelled or gameOver becomes 1;
     * after that, onPostExecute shows the game-over views and the winners on the main thread.
     */
    public class GameStatusTask extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected Integer doInBackground(Integer... voids) {
            while (true) {
                // stop polling once the task has been cancelled
                if (isCancelled()) {
                    break;
                }
                if (NetworkUtil.isNetworkAvailable(context)) {
                    try {
                        // An interruption from cancel(true) throws here and skips pollGameStatus;
                        // the next isCancelled check then ends the loop. pollGameStatus returns
                        // before its reply arrives, so the check below sees results of earlier
                        // polls. With the default 10000 ms, a game over reported by one poll is
                        // usually noticed after the next sleep, about ten seconds later.
                        Thread.sleep(refreshDelay);
                        pollGameStatus();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    if (gameOver == 1) {
                        break;
                    }
                }
            }
            // The returned value equals the field, and onPostExecute reads the field directly.
            return gameOver;
        }

        @Override
        protected void onPostExecute(Integer isOver) {
            super.onPostExecute(isOver);
            Log.d("tambolacalled", "calledPost");
            // Shows the exit card, the top panel and the game-over text, then opens the winners
            // dialog, whose own request fills in the final results.
            if (gameOver == 1) {
                exitCard.setVisibility(View.VISIBLE);
                topLayout.setVisibility(View.VISIBLE);
                gameOverText.setVisibility(View.VISIBLE);
                showWinnerDialog();
                if (statusTask != null) {
                    statusTask.cancel(true);
                }
            }
        }
    }

}
