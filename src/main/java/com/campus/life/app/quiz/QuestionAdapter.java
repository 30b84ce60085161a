/*
 * Shows one quiz question per RecyclerView item, with its HTML text, its position counter, its
 * option list and prev, next and submit controls, and runs a single countdown for the whole quiz.
 * The first bind of position 0 creates and starts the timer. Each tick rewrites timerText. When
 * the timer finishes, or when submit is tapped, the answers list is turned into a JSON array
 * string and handed to OnSubmitListener. Navigation leaves through OnQuestionSelectedListener with
 * the target index. The selection, answered, marked and answer lists belong to the adapter and are
 * passed to every OptionsAdapter built during binding, and the answered and marked counts are
 * redrawn from their sizes on each bind.
 */
package com.campus.life.app.quiz;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.quiz.Answer;
import app.quiz.OptionsAdapter;
import app.quiz.Question;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.QuestionHolder> {
    List<Question> questions;
    Context context;
    RecyclerView optionsRecycler;
    OnQuestionSelectedListener questionListener;
    OnSubmitListener submitListener;
    RelativeLayout optionsLayout;
    TextView timerText;
    /**
     * The timer created on the first bind of position 0 replaces whatever the constructor stored
     * here, and the submit button cancels the timer this field holds at tap time.
     */
    CountDownTimer countDownTimer;
    /**
     * Treated as seconds: it is multiplied by 1000 when the countdown is built, so a value of 90
     * gives a 90000 ms timer.
     */
    long durationMillis;
    ProgressBar progressBar;
    TextView answeredCountText, markedCountText;
    // Counts timer ticks since the first question was bound
    int position;
    /**
     * Set to true on every tick and back to false when the countdown finishes.
     */
    boolean timerRunning =false;
    private boolean timerStarted = false;
    /**
     * Only logged here and forwarded to each OptionsAdapter.
     */
    String mode="";

    public QuestionAdapter(Context context, List<Question> questions, RelativeLayout optionsLayout, RecyclerView optionsRecycler, final OnQuestionSelectedListener questionListener, OnSubmitListener submitListener, TextView timerText, long durationMillis, CountDownTimer countDownTimer, ProgressBar progressBar, String modes, TextView answeredtext, TextView markedcount, List<Answer> answers) {
        this.context=context;
        this.questions = questions;
        this.questionListener=questionListener;
        this.submitListener=submitListener;
        this.optionsLayout=optionsLayout;
        this.optionsRecycler=optionsRecycler;
        this.timerText=timerText;
        this.durationMillis=durationMillis;
        this.countDownTimer=countDownTimer;
        this.progressBar=progressBar;
        this.mode=modes;
        this.answeredCountText=answeredtext;
        this.markedCountText=markedcount;
        this.answers=answers;
    }

    /**
     * The prev and next buttons call this with the index of the question to show. The Question
     * argument is the one being left, not the target.
     */
    public interface OnQuestionSelectedListener {
        void openQuestion(Question question, int position);
    }

    /**
     * Item ids are simply the positions.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public QuestionHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(QuestionAdapter.this.context).inflate(R.layout.choose_ans_adapter_activity, parent, false);

        return new QuestionHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    /**
     * Holds the option strings of the most recently bound question and is overwritten on every
     * bind.
     */
    ArrayList<String> options = new ArrayList<>();
    /**
     * The same instances of these lists, and of answers, go to the OptionsAdapter of every bound
     * question, while the sizes of answeredIds and markedIds feed the counters.
     */
    ArrayList<String> selectedOptionIds = new ArrayList<>();
    ArrayList<String> answeredIds = new ArrayList<>();
    ArrayList<String> markedIds = new ArrayList<>();
    /**
     * Supplied by the constructor and serialized in list order by both submit paths. An empty list
     * yields "[]".
     */
    List<Answer> answers;
    List<Map<String,String>> answerMaps = new ArrayList<>();
    @Override
    public void onBindViewHolder(final QuestionHolder holder, int position) {

        // A final copy lets the click listeners compute the neighbouring indices.
        final int index = position;
        final Question question = questions.get(position);
        Spanned questionText = Html.fromHtml(question.getQuestion().trim());
        // Only the length of this trimmed plain text is used, to cut the Spanned so its formatting
        // spans survive. For example, parsed text ending in two newlines is cut two characters
        // shorter.
        String question2 = new String(questionText.toString()).replaceAll("\\s+$", "");
        // Drop the trailing whitespace that Html.fromHtml appends
        holder.questionText.setText(questionText.subSequence(0, question2.length()));
        holder.totalNumberText.setText(" / " + questions.size());
        holder.currentNumberText.setText(String.valueOf(position + 1));
        // Only the last question shows submit. With a single question, position 0 shows submit and
        // hides both prev and next.
        if (position + 1 == questions.size()) {
            holder.submitButton.setVisibility(View.VISIBLE);
        } else {
            holder.submitButton.setVisibility(View.GONE);
        }
        answeredCountText.setText(""+answeredIds.size());
        markedCountText.setText(""+markedIds.size());

        // Resets the tick counter to 1 and hides prev because there is no earlier question.
        if (position == 0) {
            this.position = 1;
            holder.prevButton.setVisibility(View.GONE);
            // The timerStarted guard keeps a rebind of position 0 from starting a second timer. It
            // becomes true as soon as the countdown is created and stays true after it finishes.
            if (!timerStarted) {
                timerStarted = true;
                // The countdown runs for the stored value times 1000 ms and ticks roughly every
                // 1000 ms, so 90 gives about 90 ticks.
                countDownTimer = new CountDownTimer(durationMillis * 1000, 1000) {

                    // Builds the same payload as the submit button, one object with "answer" and
                    // "questionID" per Answer in list order, and passes it as a string to
                    // submitListener. A JSONException is only printed, and nothing is submitted.
                    public void onFinish() {
                        timerRunning = false;
                        countDownTimer.cancel();
                        JSONArray anArray = null;
                        try {
                            anArray = new JSONArray();
                            for(int i=0;i<answers.size();i++) {
                                JSONObject jsonObject1 = new JSONObject();
                                jsonObject1.put("answer",answers.get(i).getAnswer());
                                jsonObject1.put("questionID",answers.get(i).getQuestionId());
                                anArray.put(jsonObject1);
                            }
                            Log.e("QuizDataad",anArray.toString());
                            submitListener.submitAnswers(anArray.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    public void onTick(long millisUntilFinished) {
                        QuestionAdapter.this.position++;
                        timerRunning = true;
                        // Splits the remaining time into fields. For example, 3725000 ms gives
                        // days 0, hours 1, minutes 2 and seconds 5 and shows "1 : 2 : 5", while
                        // 125000 ms shows "2 : 5". Fields are not zero-padded, and only the days
                        // form adds " sec".
                        long days = millisUntilFinished / 86400000;
                        long hours = (millisUntilFinished / 3600000) % 24;
                        long minutes = (millisUntilFinished / 60000) % 60;
                        long seconds = (millisUntilFinished / 1000) % 60;
                        if (days > 0) {
                            timerText.setText(days + " : " + hours + " : " + minutes + " : " + seconds + " sec");
                        } else if (hours > 0 && days == 0) {
                            timerText.setText(hours + " : " + minutes + " : " + seconds);
                        } else {
                            timerText.setText(minutes + " : " + seconds);
                        }
                    }

                }.start();
            }
        } else {
            holder.prevButton.setVisibility(View.VISIBLE);
        }

        // The last index hides next, so navigation can only move forward through index size-1.
        if (position == questions.size() - 1) {
            holder.nextButton.setVisibility(View.GONE);
        } else {
            holder.nextButton.setVisibility(View.VISIBLE);
        }

        options = question.getOptions();
        // With no options the list gets no new adapter. Because holders are kept per position, any
        // adapter it still shows belongs to this same question.
        if (options.size() > 0) {

            ArrayList<Question> optionList = new ArrayList<>();
            for (int j = 0; j < options.size(); j++) {
                // Each option string is wrapped in a fresh Question that carries the trimmed
                // correct answer, the unchecked flag "0" and selectedOption -1, so every bind
                // starts the option list unselected.
                Question optionquestion = new Question();
                optionquestion.setOptionText(options.get(j));
                optionquestion.setCorrectAnswer(question.getQuestionAnswer().trim());
                optionquestion.setOptionChecked("0");
                optionquestion.setSelectedOption(-1);
                optionList.add(optionquestion);

            }
            Log.d("mode3",mode);

            // Hands the adapter-level lists to the options adapter, together with the question's
            // trimmed type, id and answer, the two count views and the mode.
            holder.optionsAdapter = new OptionsAdapter(optionList, selectedOptionIds, answerMaps, context, answeredIds, markedIds,question.getQuestionType().trim(), optionsLayout,question.getQuestionId().trim(),answers,holder.getAdapterPosition(),question.getQuestionAnswer().trim(),answeredCountText,markedCountText,mode);
            holder.optionsList.setAdapter(holder.optionsAdapter);
            holder.optionsList.setNestedScrollingEnabled(false);
        }

        // Asks for index-1 or index+1. Prev is hidden at 0 and next at the last index, so visible
        // buttons only request indices from 0 to size-1.
        holder.prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                questionListener.openQuestion(question, index - 1);
            }
        });
        holder.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               questionListener.openQuestion(question, index + 1);
            }
        });

       holder. submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is null until the first bind of position 0 creates the timer, unless
                // the constructor supplied one.
                if(countDownTimer!=null) {
                    countDownTimer.cancel();
                }
                JSONArray anArray = null;
                try {
                    anArray = new JSONArray();
                    for(int i=0;i<answers.size();i++) {
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("answer",answers.get(i).getAnswer());
                        jsonObject1.put("questionID",answers.get(i).getQuestionId());
                        anArray.put(jsonObject1);
                    }
                    Log.e("QuizDataad",anArray.toString());
                    submitListener.submitAnswers(anArray.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Finds the item views once and gives the options list a vertical LinearLayoutManager, so
     * binding only has to set its adapter.
     */
    public class QuestionHolder extends RecyclerView.ViewHolder {
        LinearLayout prevButton, nextButton;
        RecyclerView optionsList;
        LinearLayout questionLayout, headerLayout, topBar, footer;
      TextView questionText, currentNumberText, totalNumberText, submitButton, questionNumberText;
        private OptionsAdapter optionsAdapter;
        LinearLayoutManager optionsLayoutManager;

        public QuestionHolder(View itemView) {
            super(itemView);

            prevButton =(LinearLayout) itemView.findViewById(R.id.bt_prev);
            nextButton =(LinearLayout) itemView.findViewById(R.id.bt_next);
            questionText =(TextView) itemView.findViewById(R.id.tv_question);
            optionsList =(RecyclerView) itemView.findViewById(R.id.rv_options);
            questionLayout =(LinearLayout) itemView.findViewById(R.id.ll_quest);
            currentNumberText =(TextView) itemView.findViewById(R.id.tv_currentques);
            totalNumberText =(TextView) itemView.findViewById(R.id.tv_totalques);
            headerLayout =(LinearLayout)itemView.findViewById(R.id.ll_header);
            submitButton =(TextView)itemView.findViewById(R.id.bt_submit);
            questionNumberText =(TextView)itemView.findViewById(R.id.tv_qno);
            optionsLayoutManager = new LinearLayoutManager(QuestionAdapter.this.context);
            optionsLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            optionsList.setLayoutManager(optionsLayoutManager);
            topBar =(LinearLayout)itemView.findViewById(R.id.ll_topbar);
            footer =(LinearLayout)itemView.findViewById(R.id.ll_footer);

        }
    }
    /**
     * Receives the JSON array string built from answers, one object with "answer" and "questionID"
     * per entry.
     */
    public interface OnSubmitListener {
        void submitAnswers(String answerList);
    }
}
