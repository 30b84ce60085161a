/*
 * Runs one timed multiple-choice quiz screen: it fetches the quiz over the network, restyles the
 * screen with server-sent colours, fills a list with questions and posts the collected answers
 * back. onCreate binds views and calls loadQuiz. loadQuiz either shows an intro card, whose OK
 * button builds the question list and reveals the timer, or builds the list at once when the timer
 * is zero or less. Answers arrive through submitAnswers from QuestionAdapter2, or from the exit
 * dialog. Both paths go through submitQuiz, and the shared submitting flag keeps them from posting
 * twice.
 */
package com.campus.life.app.quiz;

import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.quiz.Answer;
import app.quiz.Question;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuizMcqActivity extends AppCompatActivity implements QuestionAdapter2.SubmitListener {
    Context context;
    private RecyclerView questionList;
    LinearLayout noDataLayout;
    TextView noDataText;
    ProgressBar progressBar;
    /**
     * exitMessage starts with a built-in text and is replaced only when the load response carries
     * a non-blank exitMessage.
     */
    private String riderId, departmentId, eventId, quizName, themeColor, questionBgColor, questionTextColor,exitMessage="Are you sure you want to exit? If you exit, you will not be able to take this quiz again for the day!";
    CardView submitCard,okCard;
    TextView timerText,dialogText;
    LinearLayout timerLayout;
    CardView textCard;
    /**
     * Reassigned after loading to the fixed-size list that Arrays.asList returns, so code holding
     * it must not add or remove items.
     */
    List<Question> questions = new ArrayList<>();
    CountDownTimer countDownTimer;
    /**
     * Seconds or units as the server sends them; greater than zero routes loading through the
     * intro card, otherwise the list is shown straight away.
     */
    long timerDuration = 0;
    Window window;
    AppBarLayout appBar;
    /**
     * The same list instance goes to every QuestionAdapter2 built here, so the exit dialog reads
     * whatever answers the adapter has stored in it.
     */
    List<Answer> answers = new ArrayList<>();
    /**
     * True from the moment a submit request is sent until it fails. It stays true after a
     * successful submit, so later submit attempts are ignored.
     */
    boolean submitting=false;
    public static long elapsedTime;
    @Override
    public void onBackPressed() {
        // A visible timer row means the OK button was pressed and the quiz is running, so leaving
        // needs confirmation; otherwise the screen closes at once.
        if (timerLayout.getVisibility() == View.VISIBLE) {
            showExitDialog(exitMessage);
        } else {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            finish();
        }
    }

    /**
     * Shows a non-cancelable confirm dialog. Continue only closes it. Exit submits the answers
     * gathered so far and leaves closing the screen to the result dialog.
     */
    private void showExitDialog(String exitMessage1) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.tambola_exit_dialog, null);
        builder.setView(dialogView);

        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        // The inflated layout draws its own shape, so the default window background is cleared to
        // transparent.
        Objects.requireNonNull(window).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView message = dialogView.findViewById(R.id.tv_message);
        TextView continueText = dialogView.findViewById(R.id.tv_continue);
        TextView exitText = dialogView.findViewById(R.id.tv_exit);

        message.setText(exitMessage1);
        continueText.setOnClickListener(view -> dialog.dismiss());
        exitText.setOnClickListener(view -> {
            dialog.dismiss();


            try {
                JSONArray jsonArray = new JSONArray();
                // Each stored answer becomes one object; two answers give a two-element array such
                // as [{"answer":…,"questionID":…},{…}].
                for (int j = 0; j < answers.size(); j++) {

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("answer",answers.get(j).getAnswer());
                    jsonObject.put("questionID", answers.get(j).getQuestionId());
                    jsonArray.put(jsonObject);
                }
                Log.e("QuizDataad", jsonArray.toString());
                String quizJson = jsonArray.toString();
                // Skips the post when a submit is already in flight or has succeeded, so pressing
                // Exit again cannot send a second request.
                if(!submitting)
                {
                    // The elapsed value is divided by 1000 and padded to at least two digits: 7500
                    // gives "07" and 125000 gives "125".
                    String timerDuration = String.format("%02d", (elapsedTime / 1000));
                    submitQuiz(quizJson,timerDuration);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        });
    }


    /**
     * Posts the rider, event and department ids, then sets up the screen from the reply. On a
     * network error or a false result_status it shows the no-data text instead. When offline no
     * request is sent.
     */
    private void loadQuiz() {

        String url = Config.b2;
        if(NetworkUtil.isConnected(this)) {
            StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    Log.e("Response", "----->" + response);
                    try {

                        // The spinner is hidden before parsing, so it disappears even if the JSON
                        // turns out to be malformed.
                        progressBar.setVisibility(View.GONE);
                        JSONObject result = new JSONObject(response);
                        String result_status = result.getString("result_status");
                        // result_status is compared as the text "true", not as a JSON boolean.
                        if (result_status.equals("true")) {
                            questionList.setVisibility(View.VISIBLE);
                            timerDuration = Long.parseLong(result.getString("timer").trim());
                            JSONObject quizStyle = result.getJSONObject("quizColorStyle");
                            themeColor = quizStyle.getString("themeColor").trim();
                            questionBgColor = quizStyle.getString("questionBGColor").trim();
                            questionTextColor = quizStyle.getString("questionTextColor").trim();
                            if(result.has("message") && !result.isNull("message"))
                            {
                                if (!result.getString("message").trim().equals(""))
                                {
                                    // Html.fromHtml turns the message into styled text, and
                                    // toString keeps only its plain characters for the intro card.
                                    Spanned spanned = Html.fromHtml(result.getString("message").trim());
                                    String myText = new String(spanned.toString());
                                    dialogText.setText(myText.trim());
                                }
                            }
                            if(result.has("exitMessage") && !result.isNull("exitMessage"))
                            {
                                if (!result.getString("exitMessage").trim().equals(""))
                                {
                                     exitMessage = result.getString("exitMessage").trim();
                                }
                            }
                            // Change theme colors
                            window.setStatusBarColor(Color.parseColor(themeColor));
                            appBar.setBackgroundColor(Color.parseColor(themeColor));
                            submitCard.setCardBackgroundColor(Color.parseColor(themeColor));
                            okCard.setCardBackgroundColor(Color.parseColor(themeColor));
                            // mcq list
                            Gson jsonMapper = new GsonBuilder().create();
                            JSONArray question_info = result.getJSONArray("questions");
                            // The questions array is turned back into text and mapped into
                            // Question objects in one call.
                            Question[] questionArray = jsonMapper.fromJson(question_info.toString(), Question[].class);
                            questions = Arrays.asList(questionArray);
                            // With a positive timer only the intro card appears here, and the list
                            // is built when OK is tapped; with zero or less the list is built
                            // immediately.
                            if (timerDuration > 0)
                            {
                                textCard.setVisibility(View.VISIBLE);

                                } else
                                {
                                    // Same construction as the OK handler, but without the layout
                                    // animation and without showing the timer row, so back presses
                                    // then close the screen directly.
                                    QuestionAdapter2 adapter = new QuestionAdapter2(context, questions, QuizMcqActivity.this, submitCard, questionList, timerText, timerDuration, countDownTimer, themeColor, questionBgColor, questionTextColor,answers);
                                    LinearLayoutManager layoutManager1 = new LinearLayoutManager(context);
                                    questionList.setLayoutManager(layoutManager1);
                                    questionList.setAdapter(adapter);
                                    questionList.setNestedScrollingEnabled(false);
                                    adapter.notifyDataSetChanged();
                                }
                        } else {
                            questionList.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                            // On a false result the server's report_status text is shown as the
                            // reason for the empty screen.
                            String report_status = result.getString("report_status");
                            noDataText.setText(report_status);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    progressBar.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    questionList.setVisibility(View.GONE);
                    String error_message = getString(R.string.error_message);
                    noDataText.setText(error_message);
                    Log.e("Error", "" + error.toString());
                    // A Toast is shown only for these three error types; every error still shows
                    // the generic no-data message.
                    if (error instanceof NoConnectionError||error instanceof NetworkError||error instanceof TimeoutError) {
                        Toast.makeText(context, "Please check your Network", Toast.LENGTH_SHORT).show();
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // The ids come from the launching Intent and from preferences; whichapp sends
                    // the organization string resource.
                    Map<String, String> params = new HashMap<>();
                    params.put("riderID", riderId);
                    params.put("eventID", eventId);
                    params.put("departmentID", departmentId);
                    params.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("mcqParams==>", "" + params);

                    return params;
                }
            };
            Volley.newRequestQueue(QuizMcqActivity.this).add(request);

        }else
        {
            NetworkUtil.showNoConnection( context);
        }

    }

    /**
     * Sends the answer JSON and the duration string. On success it cancels the timer and shows a
     * dialog that closes the screen. On failure the flag is cleared so a later attempt can post
     * again.
     */
    private void submitQuiz(String quizJson, String timerDuration) {

        String url = Config.c2;

        if(NetworkUtil.isConnected(this)) {
            // Set before the request is queued, so a second call arriving while the reply is
            // pending is ignored by the callers' checks.
            submitting=true;
            ProgressDialog progressDialog = new ProgressDialog(QuizMcqActivity.this);
        progressDialog.show();
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {

                    progressDialog.dismiss();
                    JSONObject result = new JSONObject(response);
                    Log.d("mcqstbmit", "response----->" + response);
                    // Only this branch leaves submitting true and passes true, so OK on the result
                    // dialog finishes the activity.
                    if (result.getString("result_status").equals("true")) {
                        if (QuizMcqActivity.this.countDownTimer != null) {
                            QuizMcqActivity.this.countDownTimer.cancel();
                        }
                        showResultDialog(context, result.getString("report_status"), true);
                    } else {
                        // A rejected submit keeps the screen open and allows another attempt.
                        submitting=false;
                        showResultDialog(context, result.getString("report_status"), false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    submitting=false;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any transport failure re-enables submitting; the progress dialog is dismissed
                // here as well, since the success listener never runs.
                submitting=false;

                progressDialog.dismiss();
                if (error instanceof NoConnectionError || error instanceof NetworkError || error instanceof TimeoutError) {
                    Toast.makeText(context, "Please check your Network", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Same ids as the load request, plus the serialized answers and the formatted
                // duration.
                params.put("eventID", eventId);
                params.put("departmentID", departmentId);
                params.put("riderID", riderId);
                params.put("quiz", quizJson);
                params.put("duration", timerDuration);
                params.put("whichapp", context.getResources().getString(R.string.organization));
                Log.d("mcqparams", "---->" + params);
                return params;
            }
        };
        Volley.newRequestQueue(QuizMcqActivity.this).add(request);

    }else
        {
            NetworkUtil.showNoConnection( context);
        }

    }
    /**
     * Not cancelable, so OK is the only way out. The screen closes only when finishActivity is
     * true.
     */
    public void showResultDialog(Context context, String message, boolean finishActivity) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setMessage(message).setCancelable(false);

        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                if (finishActivity) {
                    finish();
                }
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setTitle(getString(R.string.app_name));
        alertDialog.show();
    }

    /**
     * Stops any running timer so it cannot fire after the activity is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();


        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    /**
     * The status bar gets the default primary colour first and is repainted with the quiz theme
     * once loading succeeds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_mcq_activity);
        context = this;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView app_name = findViewById(R.id.tv_app_name);
        // riderId falls back to an empty string when the preference is missing, and that value is
        // sent as is.
        riderId = PrefsHelper.getString2("riderID", "", context);
        Intent intent = getIntent();
        departmentId = intent.getStringExtra("departmentID");
        eventId = intent.getStringExtra("eventID");
        quizName = intent.getStringExtra("name");
        app_name.setText(quizName);
        questionList = findViewById(R.id.rv_feedback);
        noDataLayout = findViewById(R.id.ll_nodata);
        noDataText = findViewById(R.id.tv_nodata);
        progressBar = findViewById(R.id.progressbar);
        submitCard = findViewById(R.id.rl_submit);
        timerText = findViewById(R.id.tv_timer);
        timerLayout = findViewById(R.id.ll_timer);
        textCard = findViewById(R.id.ll_textcard);
        okCard = findViewById(R.id.bt_ok);
        appBar = findViewById(R.id.toolbarin);
        dialogText=findViewById(R.id.tv_dialogtext);
        // The request runs in the background, and the OK listener below is attached before any
        // reply can show the intro card.
        loadQuiz();

        // Builds the question list from the loaded data, animates it in and shows the timer row.
        // From then on back presses open the exit dialog.
        okCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionAdapter2 adapter = new QuestionAdapter2(context, questions, QuizMcqActivity.this, submitCard, questionList, timerText, timerDuration, countDownTimer, themeColor, questionBgColor, questionTextColor,answers);
                LinearLayoutManager layoutManager1 = new LinearLayoutManager(context);
                questionList.setLayoutManager(layoutManager1);
                questionList.setAdapter(adapter);
                questionList.setNestedScrollingEnabled(false);
                LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(context, R.anim.normalani);
                questionList.setLayoutAnimation(animationController);
                adapter.notifyDataSetChanged();
                timerLayout.setVisibility(View.VISIBLE);
                textCard.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Called back by QuestionAdapter2. It ignores calls once the activity is finishing or
     * destroyed, so no dialog is shown on a dead window, and it also ignores calls while a submit
     * is pending or done.
     */
    @Override
    public void submitAnswers(String quizJson, String timerDuration) {

        if (!QuizMcqActivity.this.isFinishing() && !QuizMcqActivity.this.isDestroyed()) {
            if(!submitting)
            {
                submitQuiz(quizJson,timerDuration);
            }

        }
    }

    /**
     * Follows the same rule as onBackPressed: confirm while the timer row is visible, otherwise
     * cancel the timer and finish.
     */
    @Override
    public boolean onSupportNavigateUp() {
        if (timerLayout.getVisibility() == View.VISIBLE) {
            showExitDialog(exitMessage);
        } else {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            finish();
        }
        return super.onSupportNavigateUp();
    }
}
