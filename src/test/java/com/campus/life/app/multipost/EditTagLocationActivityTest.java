/*
 * Exercises the location-tag editor with a four-level chain seeded in the labels and subFilters
 * tables: label1Data lists the states, and each subFilters key joins a level to its parent choice,
 * giving Kerala, Ernakulam, Aluva, Edathala. Tests open the screen with eventID 7, type post and
 * id 42, wait for each spinner to fill from the level above, pick a choice, tap tv_search, and
 * then read what was stored under 42 in locationTags. Other cases cover posting closed by
 * postOptions, a missing fourth label, and a state taken back before saving.
 */
package com.campus.life.app.multipost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Spinner;

import org.robolectric.RuntimeEnvironment;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EditTagLocationActivityTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Cleared before refilling, so only the labels put here are present.
        server.table("labels").clear();
        server.table("labels").put("label1Text", "State");
        server.table("labels").put("label1Data", Arrays.asList("Karnataka", "Kerala"));
        server.table("labels").put("label2Text", "District");
        server.table("labels").put("label3Text", "Taluk");
        server.table("labels").put("label4Text", "Village");
        // Only Kerala has children, and each level below has just one choice, which pick() relies
        // on.
        server.table("subFilters").put("state:Kerala", Arrays.asList("Ernakulam"));
        server.table("subFilters").put("district:Ernakulam", Arrays.asList("Aluva"));
        server.table("subFilters").put("Taluk:Aluva", Arrays.asList("Edathala"));
        // Both are cleared so a tag saved by an earlier test cannot satisfy the containsKey waits,
        // and so no posting option is set unless a test puts one.
        server.table("locationTags").clear();
        server.table("postOptions").clear();
    }

    /** The location tags of a post are edited, as the story screen's "edit location" opens it. */
    @Test
    public void editLocationTagsOfPost() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditTagLocationActivity.class)
                .putExtra("name", "Tag location").putExtra("departmentID", "").putExtra("eventID", "7")
                .putExtra("type", "post").putExtra("id", "42");
        EditTagLocationActivity activity = Robolectric.buildActivity(EditTagLocationActivity.class, intent).setup().get();
        Spinner states = activity.findViewById(R.id.spin_label1);
        // The three entries are the two states plus the one at position 0, which
        // stateTakenBackAsksForAState shows counts as no state; so position 2 is Kerala, as the
        // label1Value assertion checks.
        assertTrue(TestSupport.waitUntil(() -> states.getAdapter() != null && states.getAdapter().getCount() == 3, 5000));

        states.setSelection(2);
        pick(activity, R.id.spin_label2);
        pick(activity, R.id.spin_label3);
        pick(activity, R.id.spin_label4);
        // tv_search is the Update action; here it saves the picked chain under the post id.
        activity.findViewById(R.id.tv_search).performClick();

        assertTrue(TestSupport.waitUntil(() -> server.table("locationTags").containsKey("42"), 5000));
        @SuppressWarnings("unchecked")
        Map<String, String> tags = (Map<String, String>) server.table("locationTags").get("42");
        assertEquals("Kerala", tags.get("label1Value"));
        // The eventID extra 7 is stored with the tags.
        assertEquals("7", tags.get("eventID"));
        assertEquals("Edathala", tags.get("label4Value"));
    }

    /** While the service has posting closed, its message shows instead of the form. */
    @Test
    public void closedPostingShowsMessage() {
        // With enablePostOption at 0, the screen shows postOptionMessage and hides ll_main.
        server.table("postOptions").put("enablePostOption", 0);
        server.table("postOptions").put("postOptionMessage", "Tagging opens on Monday");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditTagLocationActivity.class)
                .putExtra("name", "Tag location").putExtra("departmentID", "").putExtra("eventID", "7")
                .putExtra("type", "post").putExtra("id", "42");
        EditTagLocationActivity activity = Robolectric.buildActivity(EditTagLocationActivity.class, intent).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Tagging opens on Monday"), 5000));
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.ll_main).getVisibility());
    }

    /** Where the service has no village level, the levels it has are saved. */
    @Test
    public void tagsSaveWithoutAVillageLevel() {
        // With label4Text gone, only three levels are picked, and label4Value is stored as an
        // empty string.
        server.table("labels").remove("label4Text");
        EditTagLocationActivity activity = openStates();
        ((Spinner) activity.findViewById(R.id.spin_label1)).setSelection(2);
        pick(activity, R.id.spin_label2);
        pick(activity, R.id.spin_label3);
        activity.findViewById(R.id.tv_search).performClick();
        assertTrue(TestSupport.waitUntil(() -> server.table("locationTags").containsKey("42"), 5000));
        assertEquals("Aluva", ((Map<?, ?>) server.table("locationTags").get("42")).get("label3Value"));
        assertEquals("", ((Map<?, ?>) server.table("locationTags").get("42")).get("label4Value"));
    }

    /** A state picked and then taken back asks for a state on Update. */
    @Test
    public void stateTakenBackAsksForAState() {
        EditTagLocationActivity activity = openStates();
        Spinner states = activity.findViewById(R.id.spin_label1);
        states.setSelection(2);
        pick(activity, R.id.spin_label2);
        // Position 0 takes the state back after a district was already picked.
        states.setSelection(0);
        // Lets the selection handler run before Update is tapped.
        TestSupport.idleFor(200);
        activity.findViewById(R.id.tv_search).performClick();
        assertEquals("Please Select State", ShadowToast.getTextOfLatestToast());
        // The toast comes with nothing stored under 42.
        assertFalse(server.table("locationTags").containsKey("42"));
    }

    /** The screen as the story screen opens it, once its states are listed. */
    private EditTagLocationActivity openStates() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditTagLocationActivity.class)
                .putExtra("name", "Tag location").putExtra("departmentID", "").putExtra("eventID", "7")
                .putExtra("type", "post").putExtra("id", "42");
        EditTagLocationActivity activity = Robolectric.buildActivity(EditTagLocationActivity.class, intent).setup().get();
        Spinner states = activity.findViewById(R.id.spin_label1);
        assertTrue(TestSupport.waitUntil(() -> states.getAdapter() != null && states.getAdapter().getCount() == 3, 5000));
        return activity;
    }

    /** Waits for the level's choices loaded from the level above, then picks the first. */
    private void pick(EditTagLocationActivity activity, int spinnerId) {
        Spinner spinner = activity.findViewById(spinnerId);
        // The two entries are the position-0 entry plus the single child seeded for the parent, so
        // position 1 is that child.
        assertTrue(TestSupport.waitUntil(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 2, 5000));
        spinner.setSelection(1);
    }
}
