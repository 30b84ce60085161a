/*
 * Shows a quiz's questions as cards, each with a nested list of options handled by
 * QuizOptionAdapter, and collects replies in the answers list shared with every options adapter.
 * Binding a question seeds an empty answer for its id, so every question that has been bound
 * appears in the submitted data even if left blank. Binding row 0 may start a countdown that
 * writes the remaining milliseconds into QuizMcqActivity.elapsedTime and submits automatically
 * when it ends. Tapping the submit card, or the timer finishing, serializes the answers to a JSON
 * array and hands it to the SubmitListener together with a time string.
 */
package com.campus.life.app.quiz;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.quiz.Answer;
import app.quiz.Question;
import app.quiz.QuizOptionAdapter;

public class QuestionAdapter2 extends RecyclerView.Adapter<QuestionAdapter2.QuestionViewHolder> {

    Context context;
    List<Question> questions;
    /**
     * Overwritten with the current question's option list on every bind, so it only reflects the
     * most recently bound row.
     */
    ArrayList<String> options = new ArrayList<>();
    CardView submitCard;
    RecyclerView questionList;
    public SubmitListener listener;
    long durationSeconds;
    /**
     * Starts as whatever the caller passed in. It is replaced by the timer built on the first bind
     * of row 0 when the duration is positive, and the submit click cancels it through this field.
     */
    CountDownTimer countDownTimer;
    String quizId;
    TextView timerView;
    String backgroundColor, textColor;
    /**
     * Shared by reference with each QuizOptionAdapter, so replies recorded there are what both
     * submit paths serialize, in list order.
     */
    List<Answer> answers;
    boolean timerRunning = false;
    /**
     * Keeps a second countdown from being built when row 0 is bound again after scrolling back to
     * it.
     */
    private boolean timerStarted = false;

    public interface SubmitListener {
        void submitAnswers(String data, String elapsed_time);
    }


    public QuestionAdapter2(Context context, List<Question> questions, SubmitListener listener, CardView submitCard, RecyclerView questionList, TextView timerView, long durationSeconds, CountDownTimer countDownTimer, String quizId, String backgroundColor, String textColor, List<Answer> answers) {
        this.context = context;
        this.questions = questions;
        this.listener = listener;
        this.submitCard = submitCard;
        this.questionList = questionList;
        this.timerView = timerView;
        this.durationSeconds = durationSeconds;
        this.countDownTimer = countDownTimer;
        this.quizId = quizId;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.answers = answers;
    }

    @Override
    public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.feedback_question_layout, parent, false);
        return new QuestionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final QuestionViewHolder holder, int position) {
        final Question question = questions.get(position);
        holder.questionView.setText(question.getQuestion());
        holder.numberView.setText((position + 1) + ". ");
        options = question.getOptions();
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so both
        // color strings must be in a form such as "#RRGGBB".
        holder.questionLayout.setBackgroundColor(Color.parseColor(backgroundColor));
        holder.numberView.setTextColor(Color.parseColor(textColor));
        holder.questionView.setTextColor(Color.parseColor(textColor));
        // The first bind of a question appends an entry with an empty answer for its id to the
        // shared answers list, which the options adapter receives as well.
        if (!hasAnswer(question.getQuestionId())) {
            answers.add(new Answer(question.getQuestionId(), ""));
        }
        if (options.size() > 0) {
            // A copy of the options that goes to the options adapter as its second argument,
            // separate from the list stored in the options field.
            ArrayList<String> options2 = new ArrayList<String>(options);
            // Dropdown and textbox questions pass a one-element list holding "1" as the first
            // argument instead of the option list, while the full copy still goes as the second.
            if (question.getQuestionType().equalsIgnoreCase("dropdown") || question.getQuestionType().equalsIgnoreCase("textbox")) {
                ArrayList<String> options1 = new ArrayList<>();
                options1.add("1");
                holder.optionsAdapter = new QuizOptionAdapter(options1, options2, context, question.getQuestionType(), submitCard, question.getQuestionId(), answers, holder.getAdapterPosition(), "", quizId);
            } else {
                holder.optionsAdapter = new QuizOptionAdapter(options, options2, context, question.getQuestionType(), submitCard, question.getQuestionId(), answers, holder.getAdapterPosition(), "", quizId);
            }

            holder.optionsRecycler.setAdapter(holder.optionsAdapter);
            holder.optionsRecycler.setNestedScrollingEnabled(false);
        }
        // The timer is only created on the first bind of row 0, and only when the duration is
        // positive; a duration of zero or less means no countdown at all.
        if (position == 0) {

            Log.d("dur", durationSeconds + "");

            if (!timerStarted && durationSeconds > 0) {
                timerStarted = true;
                // Ticks once per second over durationSeconds * 1000 milliseconds; for example, 90
                // seconds gives a 90000 ms countdown.
                countDownTimer = new CountDownTimer(durationSeconds * 1000, 1000) {

                    public void onTick(long millisUntilFinished) {
                        // Stores the remaining milliseconds, not the time spent, in the static
                        // field that the submit click reads.
                        QuizMcqActivity.elapsedTime = millisUntilFinished;
                        timerRunning = true;
                        // Splits the remaining time into days, hours, minutes and seconds by
                        // dividing and keeping the remainder at each step; 3725000 ms gives 0
                        // days, 1 hour, 2 minutes and 5 seconds, shown as "1 : 2 : 5".
                        long elapsedDays = millisUntilFinished / (24 * 60 * 60 * 1000);
                        millisUntilFinished = millisUntilFinished % (24 * 60 * 60 * 1000);
                        long elapsedHours = millisUntilFinished / (60 * 60 * 1000);
                        millisUntilFinished = millisUntilFinished % (60 * 60 * 1000);
                        long elapsedMinutes = millisUntilFinished / (60 * 1000);
                        millisUntilFinished = millisUntilFinished % (60 * 1000);
                        long elapsedSeconds = millisUntilFinished / 1000;
                        if (elapsedDays > 0) {
                            timerView.setText(elapsedDays + " : " + elapsedHours + " : " + elapsedMinutes + " : " + elapsedSeconds + " sec");


                        } else if(elapsedHours > 0 && elapsedDays == 0) {
                            timerView.setText(elapsedHours + " : " + elapsedMinutes + " : " + elapsedSeconds);
                        }
                        else {
                            // Under an hour, only minutes and zero-padded seconds are shown, so
                            // 125000 ms becomes "2m 05s".
                            String updatedElapsedSeconds = String.format("%02d", elapsedSeconds);
                            timerView.setText(elapsedMinutes + "m " + updatedElapsedSeconds + "s");
                        }

                    }

                    public void onFinish() {
                        timerRunning = false;
                        // Zeroes the static value before building the payload, so the automatic
                        // submission always reports "0" as its time string.
                        QuizMcqActivity.elapsedTime = 0;
                        countDownTimer.cancel();
                        try {
                            JSONArray array = new JSONArray();
                            for (int i = 0; i < answers.size(); i++) {
                                JSONObject jsonobject = new JSONObject();
                                jsonobject.put("answer", answers.get(i).getAnswer());
                                jsonobject.put("questionID", answers.get(i).getQuestionId());
                                array.put(jsonobject);
                            }
                            Log.e("QuizDataad", array.toString());
                            listener.submitAnswers(array.toString(), String.valueOf(QuizMcqActivity.elapsedTime));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        }

        // The submit card is shared by all rows, so each bind replaces its click listener; every
        // listener reads the same adapter fields, so the last one set behaves like any other.
        submitCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                try {
                    JSONArray array = new JSONArray();
                    for (int i = 0; i < answers.size(); i++) {
                        JSONObject jsonobject = new JSONObject();
                        jsonobject.put("answer", answers.get(i).getAnswer());
                        jsonobject.put("questionID", answers.get(i).getQuestionId());
                        array.put(jsonobject);
                    }
                    Log.e("QuizDataad", array.toString());
                    // Converts the stored remaining milliseconds to whole seconds with at least
                    // two digits: 7000 ms gives "07" and 125000 ms gives "125".
                    String elapsed_time = String.format("%02d", (QuizMcqActivity.elapsedTime / 1000));
                    listener.submitAnswers(array.toString(), elapsed_time);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView only reuses a
     * holder for the position it was created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Compares ids by their String.valueOf text, so an integer 7 and a string "7" count as the
     * same question; an empty list returns false.
     */
    private boolean hasAnswer(Object questionId) {
        for (int i = 0; i < answers.size(); i++) {
            if (String.valueOf(answers.get(i).getQuestionId()).equals(String.valueOf(questionId))) {
                return true;
            }
        }
        return false;
    }

    public class QuestionViewHolder extends RecyclerView.ViewHolder {
        TextView numberView, questionView;
        RecyclerView optionsRecycler;
        private QuizOptionAdapter optionsAdapter;
        LinearLayoutManager layoutManager;
        LinearLayout questionLayout;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            numberView = itemView.findViewById(R.id.tv_no);
            questionView = itemView.findViewById(R.id.tv_question);
            optionsRecycler = itemView.findViewById(R.id.rv_options);
            questionLayout = (LinearLayout) itemView.findViewById(R.id.ll_quest);

            // Each question holder gets its own vertical layout manager for its nested options
            // list, since a layout manager can be attached to only one RecyclerView.
            layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            optionsRecycler.setLayoutManager(layoutManager);
        }

    }
}
