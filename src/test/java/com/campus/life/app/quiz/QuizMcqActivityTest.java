package com.campus.life.app.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import android.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

/** Taking a multiple-choice quiz and submitting it. */
@RunWith(RobolectricTestRunner.class)
public class QuizMcqActivityTest {
    /**
     * Set in setUp from TestSupport.server(); tests read its quizSubmissions table and write its
     * quizzes table.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        // Emptying the table means the first value a test reads back is that test's own
        // submission, not one left by an earlier test.
        server.table("quizSubmissions").clear();
        // The correct answer to q1 is "4" and to q2 is "Paris", so answering "4" and then "Rome"
        // scores 1 of 2.
        JSONArray questions = new JSONArray()
                .put(new JSONObject().put("questionID", "q1").put("question", "2 + 2?").put("questionType", "radio")
                        .put("options", new JSONArray().put("3").put("4")).put("correctans", "4"))
                .put(new JSONObject().put("questionID", "q2").put("question", "Capital of France?").put("questionType", "radio")
                        .put("options", new JSONArray().put("Paris").put("Rome")).put("correctans", "Paris"));
        JSONObject style = new JSONObject().put("themeColor", "#1565C0").put("questionBGColor", "#FFFFFF")
                .put("questionTextColor", "#212121");
        // The timer value, "0" here and "60" below, is the only difference between the two stored
        // quizzes.
        server.table("quizzes").put("quiz-e1", new JSONObject().put("timer", "0").put("quizColorStyle", style)
                .put("questions", questions).toString());
        server.table("quizzes").put("quiz-timed", new JSONObject().put("timer", "60").put("quizColorStyle", style)
                .put("questions", questions).toString());
    }

    /** Starts the 60-second quiz: its questions and countdown begin when OK is tapped. */
    private QuizMcqActivity startedTimedQuiz() {
        Intent intent = new Intent().putExtra("eventID", "quiz-timed").putExtra("departmentID", "d1").putExtra("name", "Timed quiz");
        QuizMcqActivity quiz = Robolectric.buildActivity(QuizMcqActivity.class, intent).setup().get();
        // The questions load asynchronously; assertTrue fails unless both questions are in place
        // before the wait ends.
        assertTrue(TestSupport.waitUntil(() -> quiz.questions.size() == 2, 5000));
        // The timed quiz starts its questions and countdown only after bt_ok. Laying out
        // rv_feedback afterwards creates the question rows that choose reads.
        quiz.findViewById(R.id.bt_ok).performClick();
        layout(quiz.findViewById(R.id.rv_feedback));
        return quiz;
    }

    @SuppressWarnings("unchecked")
    private String sentDuration() {
        // Waits for a submission, then takes the duration field of the first stored map, which is
        // this test's only submission because setUp cleared the table.
        assertTrue(TestSupport.waitUntil(() -> !server.table("quizSubmissions").isEmpty(), 5000));
        return ((Map<String, String>) server.table("quizSubmissions").values().iterator().next()).get("duration");
    }

    @Test
    public void aTimedQuizSendsTheSecondsLeft() {
        QuizMcqActivity quiz = startedTimedQuiz();
        choose(quiz.findViewById(R.id.rv_feedback), 0, "4");
        // This uses 20 000 ms of the 60-second timer, leaving 60 - 20 = 40 seconds, the duration
        // the test expects.
        TestSupport.idleFor(20_000);
        quiz.findViewById(R.id.rl_submit).performClick();
        assertEquals("40", sentDuration());
    }

    @Test
    public void aQuizWhoseTimeRunsOutIsSubmittedWithNoneLeft() {
        startedTimedQuiz();
        // 61 000 ms outlasts the 60-second timer, so the quiz submits itself with no tap on
        // rl_submit and sends a duration of 0.
        TestSupport.idleFor(61_000);
        assertEquals("0", sentDuration());
    }

    /** The question rows bound again on a refresh of the list still send each question once, with its answer. */
    @Test
    @SuppressWarnings("unchecked")
    public void reboundQuestionsAreSentOnce() throws Exception {
        QuizMcqActivity quiz = startedTimedQuiz();
        RecyclerView questions = quiz.findViewById(R.id.rv_feedback);
        // Forces every question row to be bound again before answering. The submission must still
        // hold one answer per question, not one per binding.
        questions.getAdapter().notifyDataSetChanged();
        choose(questions, 0, "4");
        quiz.findViewById(R.id.rl_submit).performClick();
        assertTrue(TestSupport.waitUntil(() -> !server.table("quizSubmissions").isEmpty(), 5000));
        JSONArray answers = new JSONArray(((Map<String, String>) server.table("quizSubmissions").values().iterator().next()).get("quiz"));
        // Two entries for two questions: q1 comes first with its pick, and q2 is present even
        // though it was left unanswered.
        assertEquals(2, answers.length());
        assertEquals("q1", answers.getJSONObject(0).getString("questionID"));
        assertEquals("4", answers.getJSONObject(0).getString("answer"));
    }

    /** A checkbox question scrolled away and back keeps its ticks, and a further tick adds to them. */
    @Test
    @SuppressWarnings("unchecked")
    public void reboundCheckboxQuestionKeepsItsPicks() throws Exception {
        JSONObject style = new JSONObject().put("themeColor", "#1565C0").put("questionBGColor", "#FFFFFF")
                .put("questionTextColor", "#212121");
        JSONArray questions = new JSONArray().put(new JSONObject().put("questionID", "c1").put("question", "Primary colours?")
                .put("questionType", "checkbox").put("options", new JSONArray().put("Red").put("Green").put("Blue")));
        server.table("quizzes").put("quiz-check", new JSONObject().put("timer", "0").put("quizColorStyle", style)
                .put("questions", questions).toString());
        Intent intent = new Intent().putExtra("eventID", "quiz-check").putExtra("departmentID", "d1").putExtra("name", "Colours");
        QuizMcqActivity quiz = Robolectric.buildActivity(QuizMcqActivity.class, intent).setup().get();
        RecyclerView list = quiz.findViewById(R.id.rv_feedback);
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter() != null, 5000));
        // Red and Green are ticked before the rebind, and both boxes must still read as checked
        // afterwards.
        choose(list, 0, "Red");
        choose(list, 0, "Green");
        // The rebind, followed by a fresh layout of the question list and then its options list,
        // recreates the checkbox rows that are inspected next.
        list.getAdapter().notifyDataSetChanged();
        layout(list);
        RecyclerView options = list.getChildAt(0).findViewById(R.id.rv_options);
        layout(options);
        assertTrue(((CheckBox) options.getChildAt(0).findViewById(R.id.cb_option)).isChecked());
        assertTrue(((CheckBox) options.getChildAt(1).findViewById(R.id.cb_option)).isChecked());
        choose(list, 0, "Blue");
        quiz.findViewById(R.id.rl_submit).performClick();
        assertTrue(TestSupport.waitUntil(() -> !server.table("quizSubmissions").isEmpty(), 5000));
        JSONArray answers = new JSONArray(((Map<String, String>) server.table("quizSubmissions").values().iterator().next()).get("quiz"));
        // The picks are joined with commas in the order they were ticked, with Blue added after
        // the rebind.
        assertEquals("Red,Green,Blue", answers.getJSONObject(0).getString("answer"));
    }

    /** A dropdown question bound again keeps the rider's pick instead of falling back to the first item. */
    @Test
    @SuppressWarnings("unchecked")
    public void reboundDropdownQuestionKeepsItsPick() throws Exception {
        JSONObject style = new JSONObject().put("themeColor", "#1565C0").put("questionBGColor", "#FFFFFF")
                .put("questionTextColor", "#212121");
        JSONArray questions = new JSONArray().put(new JSONObject().put("questionID", "d1").put("question", "Favourite sport?")
                .put("questionType", "dropdown").put("options", new JSONArray().put("Cricket").put("Football").put("Hockey")));
        server.table("quizzes").put("quiz-drop", new JSONObject().put("timer", "0").put("quizColorStyle", style)
                .put("questions", questions).toString());
        Intent intent = new Intent().putExtra("eventID", "quiz-drop").putExtra("departmentID", "d1").putExtra("name", "Sports");
        QuizMcqActivity quiz = Robolectric.buildActivity(QuizMcqActivity.class, intent).setup().get();
        RecyclerView list = quiz.findViewById(R.id.rv_feedback);
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter() != null, 5000));
        layout(list);
        RecyclerView options = list.getChildAt(0).findViewById(R.id.rv_options);
        layout(options);
        ((Spinner) options.getChildAt(0).findViewById(R.id.sp_option)).setSelection(2);
        layout(options);
        // Idles briefly so the spinner's new selection is taken up before the list is rebound.
        TestSupport.idleFor(100);
        // A rebind that reset the spinner to its first item would send Cricket instead of Hockey.
        list.getAdapter().notifyDataSetChanged();
        layout(list);
        layout(list.getChildAt(0).findViewById(R.id.rv_options));
        TestSupport.idleFor(100);
        quiz.findViewById(R.id.rl_submit).performClick();
        assertTrue(TestSupport.waitUntil(() -> !server.table("quizSubmissions").isEmpty(), 5000));
        JSONArray answers = new JSONArray(((Map<String, String>) server.table("quizSubmissions").values().iterator().next()).get("quiz"));
        assertEquals("Hockey", answers.getJSONObject(0).getString("answer"));
    }

    /**
     * Measures at exactly 1000 pixels wide and at most 4000 high, then lays out at the measured
     * height. A RecyclerView creates its child rows only during layout, so this must run before
     * any getChildAt call.
     */
    private void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1000, view.getMeasuredHeight());
    }

    /**
     * Picks an option by its label in the question row at the given child index; that index
     * matches the question's position only while every row fits from the top. Lays out the
     * question list and then that row's option list, and clicks the first cb_option whose text
     * equals the label. Throws an AssertionError naming the option if none matches.
     */
    private void choose(RecyclerView questions, int question, String option) {
        layout(questions);
        RecyclerView options = questions.getChildAt(question).findViewById(R.id.rv_options);
        layout(options);
        for (int i = 0; i < options.getChildCount(); i++) {
            CheckBox box = options.getChildAt(i).findViewById(R.id.cb_option);
            // contentEquals compares the label with the CharSequence from getText without
            // converting it to a String first.
            if (option.contentEquals(box.getText())) {
                box.performClick();
                return;
            }
        }
        throw new AssertionError("no option " + option);
    }

    @Test
    public void answeredQuizIsSubmittedAndScored() throws Exception {
        Intent intent = new Intent().putExtra("eventID", "quiz-e1").putExtra("departmentID", "d1").putExtra("name", "Weekly quiz");
        QuizMcqActivity quiz = Robolectric.buildActivity(QuizMcqActivity.class, intent).setup().get();
        RecyclerView questions = quiz.findViewById(R.id.rv_feedback);
        assertTrue(TestSupport.waitUntil(() -> questions.getAdapter() != null, 5000));
        // The name extra appears as the screen title in tv_app_name.
        assertEquals("Weekly quiz", ((TextView) quiz.findViewById(R.id.tv_app_name)).getText().toString());

        // "4" is right for q1 and "Rome" is wrong for q2, which gives the expected score of 1 of
        // 2.
        choose(questions, 0, "4");
        choose(questions, 1, "Rome");
        quiz.findViewById(R.id.rl_submit).performClick();
        assertTrue(TestSupport.waitUntil(() -> !server.table("quizSubmissions").isEmpty(), 5000));
        @SuppressWarnings("unchecked")
        Map<String, String> sent = (Map<String, String>) server.table("quizSubmissions").values().iterator().next();
        JSONArray answers = new JSONArray(sent.get("quiz"));
        // Scans every answer instead of reading a fixed index, so the check holds whatever order
        // the answers are sent in.
        boolean sawQ1 = false;
        for (int i = 0; i < answers.length(); i++) {
            JSONObject a = answers.getJSONObject(i);
            if (a.getString("questionID").equals("q1") && a.getString("answer").equals("4")) {
                sawQ1 = true;
            }
        }
        assertTrue(sawQ1);
        // The progress dialog shows until the answer comes.
        assertTrue(TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowAlertDialog.getLatestDialog() instanceof android.app.ProgressDialog), 10000));
        // ProgressDialog extends AlertDialog, so the wait above had to rule it out; the latest
        // dialog is now the one carrying the score.
        AlertDialog result = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("You scored 1 of 2", org.robolectric.Shadows.shadowOf(result).getMessage().toString());
    }
}
