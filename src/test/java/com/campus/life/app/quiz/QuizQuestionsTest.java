/*
 * Robolectric tests of a topic quiz played in test mode. setUp stores event quiz-e9 with topic t9
 * of two radio questions, a member with riderID 8, and that rider ID in preferences, then removes
 * any earlier result under key 8#t9. play opens QuizQuestions with a topic launch's extras, idles
 * 30 seconds, taps one option card per question with bt_next between pages and bt_submit on the
 * last, and follows through to NewQuizResult. Tests check the counts of right and wrong answers,
 * the logged time, answer review, the answersAfter gate and the shared scorecard.
 */
package com.campus.life.app.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.PrefsHelper;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** A topic quiz of an event: answering it, reviewing its answers and sharing its scorecard. */
@RunWith(RobolectricTestRunner.class)
public class QuizQuestionsTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        // Results are keyed by rider ID, "#" and topic id. Removing 8#t9 makes each test's attempt
        // the first one, which the single-element result list and the 100.00% lifetime figure
        // depend on.
        server.table("topicQuizResults").remove("8#t9");
        // The answer letters follow option order: B is the second option, "4", for q1, and A is
        // the first, "Paris", for q2. So picks 1 then 0 answer both questions correctly.
        JSONArray questions = new JSONArray()
                .put(new JSONObject().put("questionID", "q1").put("question", "2 + 2?").put("questionType", "radio")
                        .put("questionAnswer", "B").put("options", new JSONArray().put("3").put("4")))
                .put(new JSONObject().put("questionID", "q2").put("question", "Capital of France?").put("questionType", "radio")
                        .put("questionAnswer", "A").put("options", new JSONArray().put("Paris").put("Rome")));
        JSONObject topic = new JSONObject().put("id", "t9").put("quizID", "QZ9").put("quizName", "Basics")
                .put("date", "01 Jan 2026").put("duration", "120").put("questions", questions);
        server.table("topicQuizzes").put("quiz-e9", new JSONObject().put("maintext", "Learn").put("quizTitle", "Campus Quiz")
                .put("eventBanner", "").put("topics", new JSONArray().put(topic)).toString());
        Map<String, String> member = new HashMap<>();
        member.put("riderID", "8");
        member.put("firstName", "Asha");
        member.put("lastName", "Rao");
        member.put("mobileNumber", "9000000008");
        server.table("members").put("9000000008", member);
        // Rider 8 matches the member record whose first and last names the scorecard shows.
        PrefsHelper.putString("riderID", "8", RuntimeEnvironment.getApplication());
    }

    /**
     * A fixed 1000-by-2000 layout makes the list create the shown page as child 0, and makes each
     * options list create its cards.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 2000);
    }

    /**
     * Uses the topic's stored duration of 120 seconds.
     */
    private NewQuizResult play(int... picks) {
        return play("120", picks);
    }

    /** Plays the topic of that length in seconds in test mode as WalkQuiz opens it, picking the given option of each question, and submits. */
    private NewQuizResult play(String dursec, int... picks) {
        Intent intent = new Intent().putExtra("id", "t9").putExtra("quizID", "QZ9").putExtra("dursec", dursec)
                .putExtra("date", "01 Jan 2026").putExtra("quizname", "Basics").putExtra("mode", "Test Mode")
                .putExtra("quizcategory", "").putExtra("module", "").putExtra("eventID", "quiz-e9")
                .putExtra("departmentID", "d1").putExtra("banner", "");
        QuizQuestions quiz = Robolectric.buildActivity(QuizQuestions.class, intent).setup().get();
        RecyclerView pages = quiz.findViewById(R.id.rv_details);
        assertTrue(TestSupport.waitUntil(() -> pages.getAdapter() != null, 5000));
        // Thirty seconds pass before any answer is given, which is why the logged times are
        // expected to start with 00:00:3.
        TestSupport.idleFor(30_000);
        for (int q = 0; q < picks.length; q++) {
            layout(pages);
            // Relies on the question now showing being child 0 after each fresh layout.
            View page = pages.getChildAt(0);
            RecyclerView options = page.findViewById(R.id.rv_options);
            options.getChildAt(picks[q]).findViewById(R.id.ll_card).performClick();
            // Every question but the last moves on with bt_next; the last one submits.
            page.findViewById(q < picks.length - 1 ? R.id.bt_next : R.id.bt_submit).performClick();
        }
        assertTrue(TestSupport.waitUntil(() -> Shadows.shadowOf(quiz).peekNextStartedActivity() != null, 5000));
        return (NewQuizResult) TestSupport.followStartedActivity(quiz);
    }

    @Test
    public void answerATopicQuizAndSeeTheScore() {
        // Option 1 is right for q1 ("4") and wrong for q2 ("Rome"), so the result is one point and
        // one wrong answer.
        NewQuizResult result = play(1, 1);
        assertEquals("1", ((TextView) result.findViewById(R.id.tv_points)).getText().toString());
        assertEquals("1", ((TextView) result.findViewById(R.id.tv_wrongs)).getText().toString());
        // The table keeps a list of scores for each rider and topic, and this first attempt stores
        // "1".
        assertEquals(Arrays.asList("1"), server.table("topicQuizResults").get("8#t9"));
        assertTrue(String.valueOf(server.table("topicQuizTimes").get("8#t9")).startsWith("00:00:3"));
    }

    /** An hour-and-a-half quiz answered in half a minute logs half a minute, whatever hours are left. */
    @Test
    public void anHourLongQuizLogsTheTimeSpent() throws Exception {
        JSONObject event = new JSONObject(server.table("topicQuizzes").get("quiz-e9").toString());
        // 5400 seconds is 90 minutes; the stored topic and the dursec extra passed to play agree
        // on it.
        event.getJSONArray("topics").getJSONObject(0).put("duration", "5400");
        server.table("topicQuizzes").put("quiz-e9", event.toString());
        play("5400", 1, 1);
        // The logged time is the roughly 30 seconds spent, not the time left out of 5400 seconds.
        assertTrue(String.valueOf(server.table("topicQuizTimes").get("8#t9")).startsWith("00:00:3"));
    }

    @Test
    public void reviewTheCorrectAnswers() {
        // Both picks are option 0: "3" is wrong for q1 and "Paris" is right for q2. The review
        // must still list q1's correct answer, "4".
        NewQuizResult result = play(0, 0);
        result.findViewById(R.id.ll_reviewans).performClick();
        Activity review = TestSupport.followStartedActivity(result);
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(review).contains("Paris"), 5000));
        List<String> texts = TestSupport.visibleTexts(review);
        assertTrue(texts.toString(), texts.contains("1. 2 + 2?") && texts.contains("4"));
    }

    @Test
    public void answersStayHiddenUntilTheTopicsAttemptsAreDone() throws Exception {
        JSONObject event = new JSONObject(server.table("topicQuizzes").get("quiz-e9").toString());
        // Answers stay hidden until two attempts are made, so this first attempt leaves one more.
        // The review tap then starts nothing and shows an alert instead.
        event.getJSONArray("topics").getJSONObject(0).put("answersAfter", 2);
        server.table("topicQuizzes").put("quiz-e9", event.toString());
        NewQuizResult result = play(1, 0);
        assertEquals("*Note : 1 more attempts to see the answers", ((TextView) result.findViewById(R.id.tv_attempts)).getText().toString());
        result.findViewById(R.id.ll_reviewans).performClick();
        assertEquals(null, Shadows.shadowOf(result).getNextStartedActivity());
        // If no alert appeared, an empty string is compared, so the assertion fails with a message
        // instead of a NullPointerException.
        assertEquals("Few more attempts has to complete to see answers",
                org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() == null ? ""
                        : Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void shareAQuizScorecard() {
        // Both answers are right, giving 2 of 2; as the only stored attempt, it also makes the
        // lifetime figure 100.00%.
        NewQuizResult result = play(1, 0);
        result.findViewById(R.id.ll_share).performClick();
        assertTrue(TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog, 5000));
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("Asha Rao", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(((TextView) card.findViewById(R.id.tv_thistime)).getText().toString().startsWith("2 of 2 in 00:00:3"));
        assertEquals("100.00%", ((TextView) card.findViewById(R.id.tv_lifetime)).getText().toString());
    }
}
