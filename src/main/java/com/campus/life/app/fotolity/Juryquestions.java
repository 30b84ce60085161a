/*
 * Loads the jury question list for one image, audio or video item, lets the user rate it through
 * JuryQuestionAdapter, and posts the answered questions back. onCreate reads the IDs from the
 * launching intent, picks the question URL, submit URL and status-bar colour from the type extra,
 * and then calls loadQuestions. The submit button builds answers from the shared questions list
 * and calls submitAnswers. Both requests share one lazily created Volley queue. After a successful
 * submit, music and dance items return their ID as the activity result, any other type broadcasts
 * a reload to the image feed, and the activity finishes.
 */
package com.campus.life.app.fotolity;

import app.util.PrefsHelper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import app.activities.FullPhotoPopup;
import app.follow.JuryQuestion;
import app.follow.JuryQuestionAdapter;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class Juryquestions extends AppCompatActivity {
    Context context;
    RecyclerView questionList;
    JuryQuestionAdapter questionAdapter;
    Toolbar toolbar;
    RelativeLayout loadingLayout;
    LinearLayout noDataLayout;
    TextView noDataText, submitButton;
    /**
     * The same list is given to JuryQuestionAdapter and read by the submit handler, which builds
     * the answers from each item's answer value.
     */
    List<JuryQuestion> questions = new ArrayList<>();
    /**
     * imageId holds the item's ID for every type; the requests send it as imageID, audioID or
     * videoID depending on type.
     */
    String riderId, eventId, departmentId, imageId, imageOriginalUrl = "";
    String type = "";
    String questionsUrl, submitUrl;
    ProgressDialog progressDialog;
    TextView viewImageText;
    ImageView imageView;
    AppBarLayout appBar;
    RequestQueue requestQueue;

    /**
     * Shows the dialog first and then swaps in the custom progressdialog layout over a transparent
     * window background. A BadTokenException from show is swallowed, and the dialog is still
     * configured and returned.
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

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onDestroy() {
        // Stops the shared queue before the activity is destroyed.
        if (requestQueue != null)
            requestQueue.stop();
        super.onDestroy();
    }

    public void loadQuestions() {
        // The loader stays visible until onResponse or onErrorResponse hides it.
        loadingLayout.setVisibility(View.VISIBLE);
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, questionsUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Success is flagged under "response", and the question array arrives under
                    // "resultStatus".
                    if (jsonObject.getString("response").trim().equalsIgnoreCase("true")) {
                        JSONArray json_data = jsonObject.getJSONArray("resultStatus");
                        if (json_data.length() > 0) {
                            for (int i = 0; i < json_data.length(); i++) {
                                JSONObject jsonObject1 = json_data.getJSONObject(i);
                                JuryQuestion juryQuestion = new JuryQuestion();
                                juryQuestion.setQuestionNumber(jsonObject1.getString("questionID").trim());
                                juryQuestion.setQuestionText(jsonObject1.getString("question").trim());
                                // A missing or null answer becomes "0", which the submit handler
                                // treats as unanswered and leaves out.
                                if (jsonObject1.has("answer") && !jsonObject1.isNull("answer"))
                                    juryQuestion.setAnswerValue(jsonObject1.getString("answer").trim());
                                else
                                    juryQuestion.setAnswerValue("0");
                                questions.add(juryQuestion);
                            }
                            // The adapter is built only after all questions are parsed, and the
                            // submit button is shown only when at least one question arrived.
                            questionAdapter = new JuryQuestionAdapter(context, questions, type);
                            questionList.setAdapter(questionAdapter);
                            submitButton.setVisibility(View.VISIBLE);
                        } else {
                            noDataLayout.setVisibility(View.VISIBLE);
                            noDataText.setText("No questions found");
                        }
                    } else {
                        noDataLayout.setVisibility(View.VISIBLE);
                        noDataText.setText("No questions found");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure hides the loader and shows the no-data message.
                    loadingLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    noDataText.setText("Could not load questions");
                }
                // Runs on every path through onResponse, so the loader is hidden after success, no
                // data and parse failure alike.
                loadingLayout.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only hides the loader; no message is shown.
                loadingLayout.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("eventID", eventId);
                params.put("departmentID", departmentId);
                params.put("rider_id", riderId);
                // The type picks the name of the ID field. Any other value, including "photolity"
                // from JuryViewer and the default "", sends imageID.
                if (type.equalsIgnoreCase("music"))
                    params.put("audioID", imageId);
                else if (type.equalsIgnoreCase("dance"))
                    params.put("videoID", imageId);
                else
                    params.put("imageID", imageId);
                params.put("whichapp", context.getResources().getString(R.string.organization));

                Log.e("juryparams", params + "");
                return params;
            }
        };
        // 10-second timeout, one retry and a backoff multiplier of 1.0, so the retry uses the same
        // timeout.
        RetryPolicy policy = new DefaultRetryPolicy(10000, 1,
                1.0f);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }

    /**
     * jsonObject maps question IDs to integer ratings and is sent as a string in the "answers"
     * field.
     */
    public void submitAnswers(JSONObject jsonObject) {
        progressDialog = createProgressDialog(context);
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, submitUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("jury_respo", response);
                // Dismissed before parsing, so the dialog closes for every reply that reaches this
                // listener.
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // On both outcomes "resultStatus" holds a message string that is shown as a
                    // toast.
                    if (jsonObject.getString("response").trim().equalsIgnoreCase("true")) {
                        Toast.makeText(context, jsonObject.getString("resultStatus").trim(), Toast.LENGTH_SHORT).show();

                        // Music and dance return the ID to the caller as the result. Other types
                        // send a broadcast limited to this package, with the action JuryViewer's
                        // receiver filters on.
                        if (type.equalsIgnoreCase("music") || type.equalsIgnoreCase("dance")){
                            Intent intent = new Intent();
                            intent.putExtra("id",imageId);
                            setResult(RESULT_OK, intent);
                        }else{
                            Intent intent = new Intent();
                            intent.setPackage(getPackageName());
                            intent.setAction("com.example.ImageFeed");
                            sendBroadcast(intent);
                        }
                        // Finishes only on success; on failure the activity stays open with the
                        // answers in place so the user can submit again.
                        finish();
                    } else {
                        Toast.makeText(context, jsonObject.getString("resultStatus").trim(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Could not confirm that the answers were saved", Toast.LENGTH_SHORT).show();
                }
                Log.d("juryrespo", response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only closes the dialog, with no message.
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("eventID", eventId);
                params.put("departmentID", departmentId);
                params.put("rider_id", riderId);
                params.put("answers", jsonObject.toString());
                if (type.equalsIgnoreCase("dance"))
                    params.put("videoID", imageId);
                else if (type.equalsIgnoreCase("music"))
                    params.put("audioID", imageId);
                else
                    params.put("imageID", imageId);
                params.put("whichapp", context.getResources().getString(R.string.organization));
                Log.e("jurysubmitparams", params + "");
                return params;
            }
        };
        // Normally the queue already exists from loadQuestions; the check keeps submitAnswers
        // usable on its own.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        RetryPolicy policy = new DefaultRetryPolicy(10000, 1,
                1.0f);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_juryquestions);
        context = Juryquestions.this;

        appBar = (AppBarLayout) findViewById(R.id.appbar);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        questionList = findViewById(R.id.recycle);
        loadingLayout = findViewById(R.id.rl_loading);
        noDataLayout = findViewById(R.id.ll_nodata);
        noDataText = findViewById(R.id.tv_nodata);
        submitButton = findViewById(R.id.submit);
        viewImageText = findViewById(R.id.iv_image);
        imageView = findViewById(R.id.iv_dum);
        questionList.setLayoutManager(new LinearLayoutManager(context));
        riderId = PrefsHelper.getString2("riderID", "", context);
        Intent intent = getIntent();
        // The launching intent must carry eventID, departmentID, imageID and orinalImage, because
        // getStringExtra returns null for a missing extra and trim is called directly on it.
        eventId = intent.getStringExtra("eventID").trim();
        departmentId = intent.getStringExtra("departmentID").trim();
        imageId = intent.getStringExtra("imageID").trim();
        imageOriginalUrl = intent.getStringExtra("orinalImage").trim();
        // type is optional and stays "" when absent, which selects the default image URLs below.
        if (intent.hasExtra("type"))
            type = intent.getStringExtra("type").trim();
        // Dance and music use Config URLs with the primary colour; any other type uses the
        // Constants URLs with gray.
        if (type.equalsIgnoreCase("dance")) {
            questionsUrl = Config.danceQuestionsUrl;
            submitUrl = Config.danceSubmitUrl;
            appBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
            }
        }else if (type.equalsIgnoreCase("music")) {
            questionsUrl = Config.musicQuestionsUrl;
            submitUrl = Config.musicSubmitUrl;
            appBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
            }
        } else {
            questionsUrl = Constants.juryQuestions;
            submitUrl = Constants.jurySubmitAnswer;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(R.color.colorGray));
            }
        }
        loadQuestions();
        if (!imageOriginalUrl.equals("")) {
            viewImageText.setVisibility(View.VISIBLE);
            SpannableString content = new SpannableString("View Image");
            // The span covers indices 0 to 10, which is the whole of "View Image" (10 characters).
            content.setSpan(new UnderlineSpan(), 0, 10, 0);
            viewImageText.setText(content);
        }
        viewImageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full-size popup only when there is a URL and imageView's drawable does
                // not equal the animated progress drawable.
                if (!imageOriginalUrl.isEmpty() && !imageView.getDrawable().equals(context.getResources().getDrawable(R.drawable.animated_progress_feeds))) {
                    new FullPhotoPopup(context, R.layout.popup_photo_full, imageView, imageOriginalUrl, null);
                }

            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject jsonObject = new JSONObject();
                for (int i = 0; i < questions.size(); i++) {
                    // Answers still at "0" are skipped. Example: question 12 answered "4" and
                    // question 13 left at "0" give {"12":4}.
                    if (!questions.get(i).getAnswerValue().equals("0")) {
                        Log.d("jurryanswer", questions.get(i).getQuestionNumber() + " " + questions.get(i).getAnswerValue());
                        try {
                            jsonObject.put(questions.get(i).getQuestionNumber(), Integer.parseInt(questions.get(i).getAnswerValue()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Submitted even when nothing was answered, in which case the answers field is an
                // empty JSON object.
                submitAnswers(jsonObject);
                Log.d("jsonrating", jsonObject + "");
            }
        });
    }
}
