/*
 * Robolectric test for the jury scoring screen. setUp seeds two questions and signs in rider 901.
 * The test opens Juryquestions with the extras the jury viewer passes, lays out the question list,
 * scores only the first question and submits. It then reads the stored JSONObject under
 * "image#77#901" and checks that it holds one integer answer, and that the screen finishes.
 */
package com.campus.life.app.fotolity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import app.util.PrefsHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class JuryquestionsTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Question ids "1" and "2" become the keys of the submitted answers.
        server.table("juryQuestions").put("1", "Composition");
        server.table("juryQuestions").put("2", "Lighting");
        PrefsHelper.putString2("riderID", "901", RuntimeEnvironment.getApplication());
    }

    /** A juror scores one of two questions: the score goes as an integer, the unanswered one is left out. */
    @Test
    public void juryScoresAPhoto() throws Exception {
        // As the jury viewer opens it.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Juryquestions.class);
        i.putExtra("imageID", "77");
        i.putExtra("eventID", "5");
        i.putExtra("departmentID", "2");
        // The extra key is spelled "orinalImage", as the screen under test reads it.
        i.putExtra("orinalImage", "");
        i.putExtra("type", "photolity");
        Juryquestions screen = Robolectric.buildActivity(Juryquestions.class, i).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycle);
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter() != null, 10000));
        // A 480×2000 layout is tall enough for both question rows to be created as children, which
        // the count of 2 checks.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0);
        // Picks score four on the first question only; the second question gets no answer.
        first.findViewById(R.id.ll_four).performClick();
        screen.findViewById(R.id.submit).performClick();
        // Answers are stored under "image#photo#rider": image 77 scored by rider 901.
        assertTrue(TestSupport.waitUntil(() -> server.table("juryAnswers").containsKey("image#77#901"), 10000));
        JSONObject answers = (JSONObject) server.table("juryAnswers").get("image#77#901");
        // Compared with the int 4, so an answer stored as the string "4" would fail.
        assertEquals(4, answers.get("1"));
        // One key only, so the unanswered question 2 is left out, not sent as empty or zero.
        assertEquals(1, answers.length());
        // After submitting, the screen finishes.
        assertTrue(TestSupport.waitUntil(screen::isFinishing, 5000));
    }
}
