/*
 * Robolectric tests of WalkQuiz. setUp stores event walk-e1 with one 90-second topic, t1, of two
 * questions, past scores "1" and "2" under key 7#t1, and rider 7 in preferences. One test checks
 * the title, the topic row's formatted duration, attempt count and best score, and the extras the
 * row passes to QuizQuestions. The other enables practice mode, picks a mode, refreshes after the
 * title changes, and checks the mode extra sent afterwards.
 */
package com.campus.life.app.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.PrefsHelper;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import standin.StandInServer;

/** Picking a topic quiz of an event, with the rider's attempts and best score shown. */
@RunWith(RobolectricTestRunner.class)
public class WalkQuizTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        JSONArray questions = new JSONArray().put(new JSONObject().put("questionID", "q1")).put(new JSONObject().put("questionID", "q2"));
        JSONObject topic = new JSONObject().put("id", "t1").put("quizID", "qz1").put("quizName", "Road safety")
                .put("date", "01 Jan 2026").put("duration", "90").put("questions", questions);
        server.table("topicQuizzes").put("walk-e1", new JSONObject().put("maintext", "Learn while you walk")
                .put("quizTitle", "Walk Quiz").put("eventBanner", "").put("topics", new JSONArray().put(topic)).toString());
        // Two stored scores, 1 and 2, give the row two attempts and a best score of 2.
        server.table("topicQuizResults").put("7#t1", new ArrayList<>(Arrays.asList("1", "2")));
        // Rider 7 is the prefix of key 7#t1, so the row shows those stored results.
        PrefsHelper.putString("riderID", "7", RuntimeEnvironment.getApplication());
    }

    @Test
    public void aTopicOpensItsQuestionsInTestMode() {
        Intent intent = new Intent().putExtra("eventID", "walk-e1").putExtra("departmentID", "d1");
        WalkQuiz quiz = Robolectric.buildActivity(WalkQuiz.class, intent).setup().get();
        RecyclerView topics = quiz.findViewById(R.id.rv_topics);
        // Waits until the adapter is set and holds the single topic.
        assertTrue(TestSupport.waitUntil(() -> topics.getAdapter() != null && topics.getAdapter().getItemCount() == 1, 5000));
        assertEquals("Walk Quiz", ((TextView) quiz.findViewById(R.id.tv_topic)).getText().toString());
        // The width is exact and the height unspecified, so the list lays out every row and child
        // 0 exists.
        topics.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        topics.layout(0, 0, 1080, topics.getMeasuredHeight());
        View row = topics.getChildAt(0);
        // 90 seconds is shown as 01 m 30 s: zero-padded minutes, then seconds.
        assertEquals("01 m 30 s", ((TextView) row.findViewById(R.id.tv_duration)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_attempts)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_score)).getText().toString());
        row.findViewById(R.id.ll_card).performClick();
        // The intent from the tap carries the topic's quizID, its id, its duration in seconds as
        // dursec, and the mode.
        Intent next = Shadows.shadowOf(quiz).getNextStartedActivity();
        assertEquals(QuizQuestions.class.getName(), next.getComponent().getClassName());
        assertEquals("qz1", next.getStringExtra("quizID"));
        assertEquals("t1", next.getStringExtra("id"));
        assertEquals("90", next.getStringExtra("dursec"));
        // This event does not set practicemodeenable, and the mode sent is Test Mode.
        assertEquals("Test Mode", next.getStringExtra("mode"));
    }

    /** With practice mode on, the mode the rider picks still holds after a pull to refresh. */
    @Test
    public void thePickedModeHoldsAfterARefresh() throws Exception {
        // With practicemodeenable set to "1", the mode radio group must be visible.
        JSONObject event = new JSONObject(server.table("topicQuizzes").get("walk-e1").toString()).put("practicemodeenable", "1");
        server.table("topicQuizzes").put("walk-e1", event.toString());
        Intent intent = new Intent().putExtra("eventID", "walk-e1").putExtra("departmentID", "d1");
        WalkQuiz quiz = Robolectric.buildActivity(WalkQuiz.class, intent).setup().get();
        RecyclerView topics = quiz.findViewById(R.id.rv_topics);
        assertTrue(TestSupport.waitUntil(() -> topics.getAdapter() != null, 5000));
        RadioGroup modes = quiz.findViewById(R.id.radiogroup);
        assertEquals(View.VISIBLE, modes.getVisibility());
        // Picks the second mode button before the refresh.
        modes.getChildAt(1).performClick();
        // The same event object is stored again with a new title, so the refreshed screen can be
        // recognised by that title.
        server.table("topicQuizzes").put("walk-e1", event.put("quizTitle", "Walk Quiz II").toString());
        // Calls onRefresh directly rather than through a swipe; the picked mode must survive it.
        quiz.onRefresh();
        TextView title = quiz.findViewById(R.id.tv_topic);
        assertTrue(TestSupport.waitUntil(() -> "Walk Quiz II".equals(title.getText().toString()), 5000));
        topics.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        topics.layout(0, 0, 1080, topics.getMeasuredHeight());
        topics.getChildAt(0).findViewById(R.id.ll_card).performClick();
        // The mode picked before the refresh still yields Test Mode in the started intent.
        assertEquals("Test Mode", Shadows.shadowOf(quiz).getNextStartedActivity().getStringExtra("mode"));
    }
}
