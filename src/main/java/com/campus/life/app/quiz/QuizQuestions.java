/*
 * Runs one quiz attempt. onCreate reads the quiz settings from the launching Intent, then
 * fetchQuestions posts to Config.o2 and, on success, parses the "questions" array with Gson and
 * hands the list, the timer views and answeredList to a QuestionAdapter shown in questionList. The
 * adapter calls back through openQuestion and submitAnswers. submitAnswers turns the timer text
 * into time spent, and submitQuiz posts the answers to Config.p2 and then opens NewQuizResult.
 * Pressing back cancels the timer and, when answeredList holds entries, submits those before
 * finishing. Fetch and submit send the same identifiers and the same test/practice mapping of
 * quizMode.
 */
package com.campus.life.app.quiz;

import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.RequestManager;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.Config;
import com.campus.life.app.R;

import app.quiz.Answer;
import app.quiz.Question;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

/**
 * The activity is both listeners QuestionAdapter needs, so it passes itself twice when building
 * the adapter.
 */
public class QuizQuestions extends AppCompatActivity implements QuestionAdapter.OnQuestionSelectedListener, QuestionAdapter.OnSubmitListener {
    Context context;
    TextView timerText, quizIdText, topicNameText, wrongCountText, correctCountText, noDataText;
    RelativeLayout adapterContainer, timerLayout;
    ProgressBar progressBar;
    RecyclerView questionList;
    LinearLayout topBarLayout, noDataLayout, headerLayout;
    ImageView backButton;
    List<Question> questions = new ArrayList<>();
    Typeface typeface;
    /**
     * Every string starts as "" so params built from fields that are never set stay non-null.
     * onCreate overwrites most of them from Intent extras, and getStringExtra gives null for an
     * extra that is absent.
     */
    String topicName = "", riderId = "", topicId = "", quizMode = "", dateText, eventId = "", departmentId = "", quizId = "",
            bannerUrl = "", deviceUuid = "", deviceInfo = "", appVersion = "", quizCategory = "", quizModule = "";
    /**
     * Total quiz length in seconds, taken from the "dursec" extra. Both submit paths subtract the
     * remaining time shown in timerText from it to get the time spent.
     */
    long durationSeconds;
    /**
     * onBackPressed cancels it only when it is non-null.
     */
    CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_questions);
        context = this;
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Exo-Light.ttf");
        timerText = findViewById(R.id.tv_timervale);
        timerLayout = findViewById(R.id.rl_timer);
        backButton = findViewById(R.id.back);
        progressBar = findViewById(R.id.view_progress_bar);
        topicNameText = findViewById(R.id.tv_topicname);
        quizIdText = findViewById(R.id.tv_quizid);
        topBarLayout = findViewById(R.id.ll_topbar);
        wrongCountText = findViewById(R.id.tv_noofwrongs);
        correctCountText = findViewById(R.id.tv_noofcorrects);
        noDataLayout = findViewById(R.id.ll_nodata);
        noDataText = findViewById(R.id.tv_nodata);
        headerLayout = findViewById(R.id.ll_header);
        // ANDROID_ID and the brand/model/SDK string are sent only with the submit request, not
        // with the question fetch.
        deviceUuid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceInfo = "Brand: " + Build.BRAND + " - Model: " + Build.MODEL + " - Version: " + Build.VERSION.SDK_INT;
        // If the package lookup fails, appVersion keeps its "" default and is sent that way.
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersion = pInfo.versionName;
            Log.d("appversion", appVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // setStatusBarColor exists only from API 21. It needs system bar backgrounds drawn and the
        // translucent status flag cleared before the colour shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.quizbg));
        }
        Intent in = getIntent();
        questionList = findViewById(R.id.rv_details);
        // The rider id is read from saved preferences, with "" when none is stored.
        riderId = PrefsHelper.getString2("riderID", "", context);
        topicId = in.getStringExtra("id");
        // The "dursec" extra must be a numeric string. Long.parseLong throws on null or
        // non-numeric text, which stops onCreate here.
        durationSeconds = Long.parseLong(in.getStringExtra("dursec"));
        dateText = in.getStringExtra("date");
        topicName = in.getStringExtra("quizname");
        quizMode = in.getStringExtra("mode");
        quizId = in.getStringExtra("quizID");
        bannerUrl = in.getStringExtra("banner");
        quizCategory = in.getStringExtra("quizcategory");
        quizModule = in.getStringExtra("module");
        quizIdText.setText(quizId);
        topicNameText.setText(topicName);
        // Optional extras are trimmed when present and otherwise forced to "", so both params
        // always carry a string.
        if (in.hasExtra("eventID")) {
            eventId = in.getStringExtra("eventID").trim();
        } else {
            eventId = "";
        }
        if (in.hasExtra("departmentID")) {
            departmentId = in.getStringExtra("departmentID").trim();
        } else {
            departmentId = "";
        }
        Log.d("mode2", quizMode);
        // The fetch runs last, after every field its request params read has been set.
        fetchQuestions();
    }

    public void showMessageDialog(Context context, String s_errorMessage, boolean b_isReset) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setMessage(s_errorMessage).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = alertDialog.create();
        dialog.setTitle(getString(R.string.app_name));
        dialog.show();
    }

    /**
     * Posts the quiz request and builds the question list from the reply. When offline it shows
     * NetworkUtil's no-connection message and sends no request.
     */
    private void fetchQuestions() {
        if (NetworkUtil.isConnected(context)) {
            // The blocking dialog is dismissed on every path of both listeners, including parse
            // failures and request errors, so the screen is not left locked.
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.show();
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            StringRequest sr_request = new StringRequest(Request.Method.POST, Config.o2, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("Response", "----->" + response);
                    try {
                        questionList.setVisibility(View.VISIBLE);
                        JSONObject jso_response = new JSONObject(response);
                        // result_status is compared as the text "true". Any other value shows
                        // report_status in the no-data panel instead of questions. A missing key
                        // throws JSONException and lands in the catch, which closes the dialog
                        // and shows the generic error text in the no-data panel.
                        if (jso_response.getString("result_status").equals("true")) {
                            timerLayout.setVisibility(View.VISIBLE);
                            headerLayout.setVisibility(View.VISIBLE);
                            // Mode text is matched without regard to case, so "test mode" also
                            // counts as test mode and hides the top bar.
                            if (quizMode.equalsIgnoreCase("Test Mode")) {
                                topBarLayout.setVisibility(View.GONE);
                            } else {
                                topBarLayout.setVisibility(View.VISIBLE);
                            }
                            Gson objectMapper = new GsonBuilder().create();
                            JSONArray jsa_data = jso_response.getJSONArray("questions");
                            // Gson maps each element of "questions" onto Question. Arrays.asList
                            // then gives a fixed-size list backed by that array, which replaces
                            // the empty list set at construction.
                            Question[] questionsArray = objectMapper.fromJson(jsa_data.toString(), Question[].class);
                            questions = Arrays.asList(questionsArray);
                            // answeredList is passed as the same instance. Whatever it holds when
                            // back is pressed is what onBackPressed submits.
                            QuestionAdapter ca_questions = new QuestionAdapter(context, questions, adapterContainer, questionList, QuizQuestions.this, QuizQuestions.this, timerText, durationSeconds, countDownTimer, progressBar, quizMode, correctCountText, wrongCountText, answeredList);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                            // The anonymous manager overrides canScrollVertically to always return false. It, not
                            // the horizontal manager built just above, is the one installed on
                            // questionList.
                            final LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
                                @Override
                                public boolean canScrollVertically() {
                                    return false;
                                }
                            };
                            questionList.setLayoutManager(layoutManager);
                            questionList.setAdapter(ca_questions);
                            questionList.setNestedScrollingEnabled(false);
                            // notifyDataSetChanged is called on the adapter only after the adapter is attached to
                            // questionList.
                            ca_questions.notifyDataSetChanged();
                        } else {
                            questionList.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                            String repMsg = jso_response.getString("report_status");
                            noDataText.setText(repMsg);
                        }
                        progressDialog.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                        questionList.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                        noDataText.setText(context.getString(R.string.error_message));
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    noDataLayout.setVisibility(View.VISIBLE);
                    String errMsg = context.getString(R.string.error_message);
                    noDataText.setText(errMsg);
                    Log.e("Error", "" + error.toString());
                    // Only connectivity and timeout errors get the extra toast. Other failures
                    // show just the generic error text in the no-data panel.
                    if (error instanceof NoConnectionError || error instanceof NetworkError || error instanceof TimeoutError) {
                        Toast.makeText(context, "Please check your Network", Toast.LENGTH_SHORT).show();
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("topicID", topicId);
                    params.put("riderID", riderId);
                    params.put("eventID", eventId);
                    params.put("departmentID", departmentId);
                    String sMode = "";
                    if (quizMode.equalsIgnoreCase("Test Mode")) {
                        sMode = "test";
                    } else {
                        sMode = "practice";
                    }
                    params.put("quiz_mode", sMode);
                    params.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("mcqParams==>", "" + params);
                    return params;
                }
            };
            RequestManager.getInstance(context).addToRequestQueue(sr_request);
        } else {
            NetworkUtil.showNoConnection(context);
        }
    }

    /**
     * Field initializers run before onCreate, so the list already exists when fetchQuestions hands
     * it to the adapter. This class never adds to it and only reads it in onBackPressed.
     */
    List<Answer> answeredList = new ArrayList<>();

    @Override
    public void openQuestion(Question question, int pos) {
        // Forwards the chosen position to questionList.scrollToPosition.
        questionList.scrollToPosition(pos);
    }

    @Override
    public void submitAnswers(String tanswers) {
        // For example, "02:30" gives 150 seconds left; with durationSeconds 600, the time spent
        // is 450.
        int duration = secondsLeft();
        int totalDurationSeconds = Integer.parseInt(String.valueOf(durationSeconds));
        int actualDuration = totalDurationSeconds - duration;
        // 450 seconds becomes a Date 450000 ms after the epoch. Formatting it in GMT gives
        // "00:07:30", whereas a local zone would shift the hour.
        Date dt = new Date(actualDuration * 1000L);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        String newTime = sdf.format(dt);
        // An empty from marks a normal submit, which opens the result screen on success rather
        // than just finishing.
        submitQuiz(tanswers, newTime, "");
        Log.d("aannnnn", tanswers + "-" + newTime);
    }

    /**
     * from decides what happens after a reply parses. "back" always finishes, whatever
     * result_status says. Any other value opens NewQuizResult on "true", or otherwise shows
     * report_status in a dialog and stays.
     */
    private void submitQuiz(final String answers, final String actualDuration, final String from) {
        // A submit fired while the activity is finishing or destroyed is dropped, so no dialog is
        // shown on a closing window.
        if (!isFinishing() && !isDestroyed()) {
            if (NetworkUtil.isConnected(context)) {
                final ProgressDialog progressDialog = new ProgressDialog(context);
                progressDialog.show();
                progressDialog.setMessage("Please Wait...");
                progressDialog.setCancelable(false);
                Request<String> sr_request = new StringRequest(Request.Method.POST, Config.p2, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("mcqstbmit", "response----->" + response);
                        try {
                            // The dialog is closed before parsing, so a JSONException leaves no
                            // dialog open; the catch then finishes on the back path or shows the
                            // generic error message.
                            progressDialog.dismiss();
                            JSONObject jso_response = new JSONObject(response);
                            String resStatus = jso_response.getString("result_status");
                            if (from.equalsIgnoreCase("back")) {
                                finish();
                            } else {
                                if (resStatus.equals("true")) {
                                    Intent intQ = new Intent(QuizQuestions.this, NewQuizResult.class);
                                    // The raw reply JSON is passed as text in "msg", together with
                                    // the ids, banner and mode this screen was started with.
                                    intQ.putExtra("msg", jso_response.toString());
                                    intQ.putExtra("eventID", eventId);
                                    intQ.putExtra("departmentID", departmentId);
                                    intQ.putExtra("topicanme", topicName);
                                    intQ.putExtra("quizID", quizId);
                                    intQ.putExtra("id", topicId);
                                    intQ.putExtra("banner", bannerUrl);
                                    intQ.putExtra("mode", quizMode);
                                    startActivity(intQ);
                                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                                    // Finishing after startActivity takes the quiz screen off the
                                    // back stack, so back from the result screen does not return
                                    // to the answered questions.
                                    finish();
                                } else {
                                    showMessageDialog(context, jso_response.getString("report_status"), false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (from.equalsIgnoreCase("back")) {
                                finish();
                            } else {
                                showMessageDialog(context, context.getString(R.string.error_message), false);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a request error the dialog closes and the activity stays open, on the
                        // back path too.
                        progressDialog.dismiss();
                        if (error instanceof NoConnectionError || error instanceof NetworkError || error instanceof TimeoutError) {
                            Toast.makeText(context, "Please check your Network", Toast.LENGTH_SHORT).show();
                        }
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("eventID", eventId);
                        params.put("departmentID", departmentId);
                        params.put("riderID", riderId);
                        params.put("topicID", topicId);
                        params.put("quizduration", actualDuration);
                        params.put("quiz", answers);
                        String sMode = "";
                        if (quizMode.equalsIgnoreCase("Test Mode")) {
                            sMode = "test";
                        } else {
                            sMode = "practice";
                        }
                        params.put("quiz_mode", sMode);
                        params.put("uuid", deviceUuid);
                        params.put("deviceInfo", deviceInfo);
                        params.put("appVersion", appVersion);
                        params.put("module", quizModule);
                        params.put("category", quizCategory);
                        params.put("whichapp", context.getResources().getString(R.string.organization));
                        Log.d("mcqparams", "---->" + params);
                        return params;
                    }
                };
                // Only the submit request sets its own retry policy. The fetch requests keep the
                // request class's default.
                sr_request.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0F));
                RequestManager.getInstance(context).addToRequestQueue(sr_request);
            } else {
                NetworkUtil.showNoConnection(context);
            }
        }
    }

    /**
     * Seconds left on timerText, which reads "M : S", or "H : M : S" from an hour on; spaces are
     * stripped before parsing. For example, "1 : 2 : 5" gives 3725.
     */
    private int secondsLeft() {
        int left = 0;
        for (String part : timerText.getText().toString().split(":")) {
            left = left * 60 + Integer.parseInt(part.replace(" ", ""));
        }
        return left;
    }

    @Override
    public void onBackPressed() {
        // Cancelling first stops the countdown while the exit submit is in flight.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Submit the answers given so far before leaving
        if (answeredList.size() > 0) {
            String answers;
            try {
                // Each answer becomes {"answer": ..., "questionID": ...} in list order. If
                // building fails, an empty string is sent as the answers.
                JSONArray jsa_answers = new JSONArray();
                for (int i = 0; i < answeredList.size(); i++) {
                    JSONObject jso_answer = new JSONObject();
                    jso_answer.put("answer", answeredList.get(i).getAnswer());
                    jso_answer.put("questionID", answeredList.get(i).getQuestionId());
                    jsa_answers.put(jso_answer);
                }
                Log.e("QuizDataad", jsa_answers.toString());
                answers = jsa_answers.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                answers = "";
            }
            // Uses the same arithmetic as submitAnswers. For example, "01:05" left of a
            // 300-second quiz gives 235 seconds, sent as "00:03:55".
            int duration = secondsLeft();
            int actualDuration = Integer.parseInt(String.valueOf(durationSeconds)) - duration;
            Date dt = new Date(actualDuration * 1000L);
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            // "back" makes submitQuiz finish the activity once a reply parses, instead of calling
            // super.onBackPressed here.
            submitQuiz(answers, sdf.format(dt), "back");
        } else {
            // With no answers recorded, back leaves through the default handling without
            // contacting the server.
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        Log.d("closed", "tree");

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
