/*
 * Lists a finished quiz's questions with their answers. onCreate reads the topic name, quiz ids
 * and optional event and department ids from the Intent. fetchAnswers then posts them to Config.q2
 * and fills answersList from the "questionary" array through a ReviewAnswerAdapter. A swipe on
 * swipeRefresh calls fetchAnswers again, and every reply path turns the refresh spinner off, so
 * each pull issues one new request.
 */
package com.campus.life.app.quiz;

import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.RequestManager;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.campus.life.app.Config;
import com.campus.life.app.R;

import app.quiz.Question;
import app.quiz.ReviewAnswerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

public class ReviewAnswers extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    TextView quizIdText, topicNameText, noDataText;
    Context context;
    String eventId = "", departmentId = "", dateText = "", statusText = "", quizId = "", riderId = "";
    SwipeRefreshLayout swipeRefresh;
    RecyclerView answersList;
    ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_answers);
        context = this;
        // The status bar colour is applied only on API 21 and later, where setStatusBarColor
        // exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.quizbg));
        }
        backButton = findViewById(R.id.back);
        quizIdText = findViewById(R.id.tv_quizid);
        topicNameText = findViewById(R.id.tv_topicname);
        answersList = findViewById(R.id.recycle);
        noDataText = findViewById(R.id.tv_nodata);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);
        riderId = PrefsHelper.getString2("riderID", "", context);
        Intent in = getIntent();
        // "topicname" and "quizID" are required: both are trimmed without a hasExtra check, so a
        // missing one throws here.
        topicNameText.setText(in.getStringExtra("topicname").trim());
        quizIdText.setText(in.getStringExtra("quizID").trim());
        // The "quizID" request param comes from the "id" extra. The "quizID" extra is only shown
        // in the header.
        quizId = in.getStringExtra("id");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Optional ids are trimmed when present and otherwise set to "", the same way
        // QuizQuestions reads them.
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
        fetchAnswers();
    }

    /**
     * Posts the rider, event, department and quiz ids. When offline, only NetworkUtil's
     * no-connection message is shown and nothing is sent.
     */
    private void fetchAnswers() {
        if (NetworkUtil.isConnected(context)) {
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            progressDialog.setCancelable(false);
            StringRequest sr_request = new StringRequest(Request.Method.POST, Config.q2, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("Response", "----->" + response);
                    try {
                        JSONObject jSonObject = new JSONObject(response);
                        // The text "true" means success. Any other value hides the list and shows
                        // report_status, and a missing key falls to the catch.
                        if (jSonObject.getString("result_status").equals("true")) {
                            noDataText.setVisibility(View.GONE);
                            answersList.setVisibility(View.VISIBLE);
                            JSONArray jsonArray = jSonObject.getJSONArray("questionary");
                            ArrayList<Question> questionsList = new ArrayList<>();
                            // Only the question and answer fields are copied, each trimmed. A row
                            // missing either key throws, leaving whatever adapter was set before
                            // still on screen.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                Question question = new Question();
                                question.setQuestion(jsonObject.getString("question").trim());
                                question.setQuestionAnswer(jsonObject.getString("answer").trim());
                                questionsList.add(question);
                            }
                            ReviewAnswerAdapter reviewAnswerAdapter = new ReviewAnswerAdapter(questionsList, context);
                            // A grid with span 1 lays the rows out as a single column.
                            GridLayoutManager layoutManager = new GridLayoutManager(context, 1);
                            answersList.setLayoutManager(layoutManager);
                            answersList.setAdapter(reviewAnswerAdapter);
                            answersList.setNestedScrollingEnabled(false);
                        } else {
                            answersList.setVisibility(View.GONE);
                            noDataText.setVisibility(View.VISIBLE);
                            String repMsg = jSonObject.getString("report_status");
                            noDataText.setText(repMsg);
                        }
                        // The dialog and the spinner are both cleared on success, on a non-true
                        // status and on a parse error, so neither is left showing.
                        swipeRefresh.setRefreshing(false);
                        progressDialog.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        swipeRefresh.setRefreshing(false);
                        progressDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    swipeRefresh.setRefreshing(false);
                    progressDialog.dismiss();
                    noDataText.setVisibility(View.VISIBLE);
                    String errMsg = context.getString(R.string.error_message);
                    noDataText.setText(errMsg);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("riderID", riderId);
                    params.put("eventID", eventId);
                    params.put("departmentID", departmentId);
                    params.put("quizID", quizId);
                    params.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("mcqParams==>", "" + params);
                    return params;
                }
            };
            RequestManager.getInstance(context).addToRequestQueue(sr_request);
        } else {
            swipeRefresh.setRefreshing(false);
            NetworkUtil.showNoConnection(context);
        }
    }

    @Override
    public void onRefresh() {
        fetchAnswers();
    }
}
