/*
 * Lists the quizzes of an event and department, fetched with one POST, and opens QuizQuestions for
 * the quiz the user taps. onCreate binds the views, reads the rider id from preferences and the
 * event and department ids from the launching intent, then calls loadTopics, and each swipe
 * refresh calls it again. The response sets the header texts, the mode, category, module and
 * banner fields, the channel thumbnail strip and the topic list. Those fields, together with the
 * radio group's current choice, are read when a topic is tapped and copied into the QuizQuestions
 * intent, so the screen's shared state is whatever the latest response and radio selection left
 * behind.
 */
package com.campus.life.app.quiz;

import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.RequestManager;

import app.quiz.Question;
import app.quiz.QuizThumbnailAdapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.campus.life.app.Config;
import com.campus.life.app.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalkQuiz extends AppCompatActivity implements TopicAdapter.TopicClickListener, SwipeRefreshLayout.OnRefreshListener {


    /**
     * eventId and departmentId come from the intent, the rest from each topic response. Mode also
     * changes when a radio button is checked, and category and module keep their last value when a
     * response omits them.
     */
    String mode="", eventId="", departmentId="", banner="", category="", module="";
    RecyclerView topicsRecycler, thumbnailsRecycler;
    TextView noDataText, mainText, quizTitle, linkText, linkHeadText;
    SwipeRefreshLayout refreshLayout;
    Context context;
    ImageView backButton;
    LinearLayout hyperlinkLayout;
    Typeface headerTypeface, bodyTypeface;
    /**
     * Stays null until the user checks a mode button, and while it is null loadTopics falls back
     * to "Practice Mode".
     */
    private RadioButton selectedModeButton;
    RadioGroup modeGroup;
    /**
     * Read from preferences with "" as the default and sent as rider_id.
     */
    String riderId;
    Animation slideAnimation;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * The intent keys must match the ones QuizQuestions reads. "id" takes the topic hint, "dursec"
     * the raw duration in seconds, "date" the subject name, and "quizname" the source. The topic
     * parser keeps the quiz id in explanation, so "quizID" is read from there.
     */
    @Override
    public void onTopicSelected(Question topic) {
        Intent intent = new Intent(WalkQuiz.this, QuizQuestions.class);
        intent.putExtra("id", topic.getHint());
        intent.putExtra("quizID", topic.getExplanation());
        intent.putExtra("dursec", topic.getSubtopic());
        intent.putExtra("date", topic.getSubjectName());
        intent.putExtra("quizname", topic.getSource());
        // Mode, category, module and banner are read at tap time, so they carry the current radio
        // choice and the values from the latest response.
        intent.putExtra("mode", mode);
        intent.putExtra("quizcategory",category);
        intent.putExtra("module",module);
        intent.putExtra("eventID",eventId);
        intent.putExtra("departmentID",departmentId);
        intent.putExtra("banner",banner);
        Log.d("mode",mode);
        startActivity(intent);
        // A slide transition replaces the default activity animation.
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    /**
     * Posts the event, department, rider and organization to the quiz endpoint and fills the
     * header, the channel thumbnails and the topic list. When there is no network it stops the
     * refresh spinner and shows the network error.
     */
    private void loadTopics() {
        // Without a network no dialog is created, so only the refresh spinner has to be stopped.
        if (NetworkUtil.isNetworkAvailable(WalkQuiz.this)) {
            final ProgressDialog progressDialog = new ProgressDialog(this.context);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            // The user cannot dismiss the dialog, so every path through the response and error
            // listeners dismisses it.
            progressDialog.setCancelable(false);
            StringRequest notificationRequest = new StringRequest(Request.Method.POST, Config.QUIZ_URL_APPEND, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    Log.e("Response", "----->" +response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        // getString also turns a JSON boolean true into "true", so both forms
                        // pass. Any other value shows report_status instead.
                        if (jsonObject.getString("result_status").equals("true"))
                        {
                            topicsRecycler.setVisibility(View.VISIBLE);
                            noDataText.setVisibility(View.GONE);
                            // getString throws JSONException when maintext, quizTitle,
                            // eventBanner, channel or topics is missing. The rest is then skipped,
                            // and the catch only stops the spinner and closes the dialog.
                            mainText.setText(jsonObject.getString("maintext"));
                            quizTitle.setText(jsonObject.getString("quizTitle"));
                            if(jsonObject.has("category") && !jsonObject.isNull("category")) {
                                category = jsonObject.getString("category").trim();
                            }
                            if(jsonObject.has("module") && !jsonObject.isNull("module")) {
                                module = jsonObject.getString("module").trim();
                            }
                            // optString returns "" for a missing key, which selects Test Mode.
                            // When practice is enabled the group is shown and the mode follows the
                            // checked button. The Test Mode branch leaves the group's visibility
                            // as it was.
                            if(jsonObject.optString("practicemodeenable").equals("1"))
                            {
                                modeGroup.setVisibility(View.VISIBLE);
                                if (selectedModeButton == null) {
                                    mode = "Practice Mode";
                                } else {
                                    mode = String.valueOf(selectedModeButton.getText());
                                }
                            }
                            else
                            {
                                mode = "Test Mode";
                            }
                            banner = jsonObject.getString("eventBanner");
                            // A JSON null channel reads as the text "null" and is caught by the
                            // isNull check, and an empty string hides the strip. Any other value
                            // must be an array, because getJSONArray throws otherwise, and an
                            // empty array "[]" also hides the strip.
                            String link = jsonObject.getString("channel").trim();
                            final ArrayList<Question> quizList = new ArrayList<>();
                            if(link.equals("")||link.equals(null)||jsonObject.isNull("channel")) {
                                hyperlinkLayout.setVisibility(View.GONE);
                            }
                            else {
                                JSONArray channelarray = jsonObject.getJSONArray("channel");
                                if(channelarray.length()>0) {

                                    // Each channel entry becomes a thumbnail carrying its trimmed
                                    // link and tile image, laid out in a horizontal row.
                                    for (int i = 0; i < channelarray.length(); i++) {
                                        JSONObject childJSONObject = channelarray.getJSONObject(i);
                                        Question question = new Question();
                                        question.setLink(childJSONObject.getString("channelLink").trim());
                                        question.setLinkImage(childJSONObject.getString("tileImage").trim());
                                        quizList.add(question);
                                    }
                                    QuizThumbnailAdapter quizadapter = new QuizThumbnailAdapter(quizList,WalkQuiz.this.context);
                                    LinearLayoutManager rel = new LinearLayoutManager(WalkQuiz.this.context, LinearLayoutManager.HORIZONTAL, false);
                                    thumbnailsRecycler.setLayoutManager(rel);
                                    thumbnailsRecycler.setNestedScrollingEnabled(false);
                                    thumbnailsRecycler.setAdapter(quizadapter);
                                    hyperlinkLayout.setVisibility(View.VISIBLE);
                                }
                                else
                                {
                                    hyperlinkLayout.setVisibility(View.GONE);
                                }

                            }

                            JSONArray jsonArray = jsonObject.getJSONArray("topics");

                            final ArrayList<Question> topicsList = new ArrayList<>();

                            // Topic fields are stored in Question setters whose names differ from
                            // the keys: count, id, quizID, quizName and date go to difficulty,
                            // hint, explanation, source and subjectName, which onTopicSelected
                            // reads back.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject childJSONObject = jsonArray.getJSONObject(i);
                                Question question = new Question();
                                question.setDifficulty(childJSONObject.getString("count"));
                                question.setHint(childJSONObject.getString("id"));
                                question.setExplanation(childJSONObject.getString("quizID"));
                                question.setSource(childJSONObject.getString("quizName"));
                                question.setSubjectName(childJSONObject.getString("date"));
                                question.setTotalAttempt(childJSONObject.getString("total_attempt"));
                                question.setTotalScore(childJSONObject.getString("totalScore"));
                                // duration is given in seconds, and multiplying by 1000 gives
                                // milliseconds.
                                long dursec = Long.parseLong(childJSONObject.getString("duration")) * 1000;
                                // The pattern is formatted in UTC so the epoch offset adds no zone
                                // shift. Minutes are counted from the whole duration, so 3600 s or
                                // more shows as 60 m or more.
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
                                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                                String mTime = simpleDateFormat.format(new Date(dursec));
                                // Only the seconds are taken from the formatted text, and the
                                // minutes come from the whole duration.
                                String mins[] = mTime.split(":");
                                // Worked cases: 125 gives 125000 ms, "02:05", totalMin 2 and "02 m
                                // 05 s". 45 gives totalMin 0, so min is "00" and only "45 s"
                                // shows. 3725 formats as "02:05" but totalMin is 62, giving "62 m
                                // 05 s".
                                long totalMin = dursec / 60000;
                                // Pads to two digits below 10, so the "00" test below catches
                                // durations under one minute.
                                String min = (totalMin < 10 ? "0" : "") + totalMin;
                                String sec = mins[1];
                                String timetxt = "";
                                if(min.equals("00"))
                                {
                                    timetxt = sec+" s";
                                }
                                else
                                {
                                    timetxt = min+" m "+sec+" s";
                                }
                                question.setChapter(timetxt);
                                // chapter holds the display text, while the raw seconds string is
                                // kept here and sent to QuizQuestions as "dursec".
                                question.setSubtopic(childJSONObject.getString("duration"));
                                topicsList.add(question);
                            }
                            // Passing this activity as the listener routes topic taps to
                            // onTopicSelected. Every refresh builds a new adapter that replaces
                            // the old list.
                            TopicAdapter adapter = new TopicAdapter(topicsList, WalkQuiz.this.context,WalkQuiz.this);
                            // A single-column grid, so the topics lay out as a vertical list.
                            GridLayoutManager layoutManager = new GridLayoutManager(WalkQuiz.this.context, 1);
                            topicsRecycler.setLayoutManager(layoutManager);
                            topicsRecycler.setAdapter(adapter);
                            topicsRecycler.setNestedScrollingEnabled(false);
                            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.normalani);
                            topicsRecycler.setLayoutAnimation(controller);
                        } else {
                            // A false status hides the list and shows the server's report text in
                            // its place.
                            topicsRecycler.setVisibility(View.GONE);
                            noDataText.setVisibility(View.VISIBLE);
                            String status = jsonObject.getString("report_status");
                            noDataText.setText(status);
                        }
                        refreshLayout.setRefreshing(false);
                        progressDialog.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        refreshLayout.setRefreshing(false);
                        progressDialog.dismiss();
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Stops the spinner, closes the dialog and shows the generic error text. The
                    // topic list's visibility is left unchanged.
                    refreshLayout.setRefreshing(false);
                    progressDialog.dismiss();
                    noDataText.setVisibility(View.VISIBLE);
                    String err = WalkQuiz.this.getString(R.string.error_message);
                    noDataText.setText(err);
                }

            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Sent as form fields. eventID and departmentID are "" when the launching
                    // intent lacked them.
                    Map<String, String> params = new HashMap<>();
                    params.put("eventID",eventId);
                    params.put("departmentID",departmentId);
                    params.put("rider_id",riderId);
                    // The organization string resource identifies the app to the endpoint.
                    params.put("whichapp",WalkQuiz.this.context.getResources().getString(R.string.organization));

                    Log.e("mcqParams==>", "" + params);

                    return params;
                }
            };
            // Volley's default socket timeout is used. It allows
            // 2 retries with a backoff multiplier of 1.
            int socketTimeout = DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 2, 1f);
            notificationRequest.setRetryPolicy(policy);
            // Volley runs the request asynchronously, so the listeners fire after loadTopics has
            // returned.
            RequestManager.getInstance(this.context).addToRequestQueue(notificationRequest);

        } else {
            refreshLayout.setRefreshing(false);
            NetworkUtil.showNetworkError(this.context);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walk_quiz);
        // Must be set before the typefaces are loaded and before loadTopics, which builds its
        // dialog and adapters from this field.
        context = this;
        quizTitle =(TextView)findViewById(R.id.tv_topic);
        backButton =(ImageView)findViewById(R.id.back);
        mainText =(TextView)findViewById(R.id.textview);
        topicsRecycler =(RecyclerView)findViewById(R.id.rv_topics);
        noDataText =(TextView)findViewById(R.id.tv_nodata);
        modeGroup =(RadioGroup) findViewById(R.id.radiogroup);
        refreshLayout =(SwipeRefreshLayout)findViewById(R.id.swipeRefresh);
        refreshLayout.setOnRefreshListener(this);
        linkText =(TextView) findViewById(R.id.tv_link);
        hyperlinkLayout =(LinearLayout)findViewById(R.id.ll_hyperlink);
        linkHeadText =(TextView)findViewById(R.id.tv_linkhead);
        thumbnailsRecycler =(RecyclerView)findViewById(R.id.rv_thubnails);
        headerTypeface = Typeface.createFromAsset(context.getAssets(),"fonts/AllerDisplay.ttf");
        bodyTypeface = Typeface.createFromAsset(context.getAssets(),"fonts/Exo-Light.ttf");
        mainText.setTypeface(bodyTypeface);
        quizTitle.setTypeface(bodyTypeface);
        riderId = PrefsHelper.readString("riderID", "", context);
        Intent intent= getIntent();
        // Extras are trimmed, and a missing one becomes "", which is still sent with the request.
        if (intent.hasExtra("eventID")) {
            eventId = intent.getStringExtra("eventID").trim();
        }
        else
        {
            eventId = "";
        }
        if (intent.hasExtra("departmentID")) {
            departmentId = intent.getStringExtra("departmentID").trim();
        }
        else
        {
            departmentId = "";
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WalkQuiz.this.finish();
            }
        });

        // Colours the status bar on Lollipop and later, where setStatusBarColor exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(WalkQuiz.this.getResources().getColor(R.color.quizbg));
        }
        // Looks up the checked button again and stores its label text as the mode, which
        // loadTopics and onTopicSelected then use.
        modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, final int checkedId) {
                int radioButtonId = modeGroup.getCheckedRadioButtonId();
                selectedModeButton = findViewById(radioButtonId);
                mode = String.valueOf(selectedModeButton.getText());

            }
        });
        slideAnimation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.left_slide);
        // Called last, after every view field that its callbacks touch has been bound.
        loadTopics();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onRefresh() {
        loadTopics();
    }


}
