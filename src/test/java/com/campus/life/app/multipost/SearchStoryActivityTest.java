/*
 * Exercises the post search screen against seeded server tables. setUp sets five label levels with
 * one state and one category, seeds text stories s1 and s2 by rider q2, and stores q1 under the
 * riderID preference, so the viewer is not the author. openPosts starts the screen with type
 * nofilter and waits for tv_postcount to read the given text, such as 2/2, and card lays out the
 * list to return a row. Tests cover typed and level filters returned from the filter screen,
 * paging that ends on an empty page, reporting, and likes that go through LikeService and are
 * listed by liker.
 */
package com.campus.life.app.multipost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.campus.life.app.fotolity.LikeService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SearchStoryActivityTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.table("posts").clear();
        server.table("locationTags").clear();
        server.table("labels").clear();
        // Only the report and likes these tests create are removed, since those tables are not
        // cleared.
        server.table("reports").values().removeIf(r -> "s1".equals(((Map<?, ?>) r).get("videoID")));
        server.table("likes").keySet().removeAll(List.of("textStory#s1", "mivPosts#s3"));
        String[] levels = {"State", "District", "Taluk", "Village", "Category"};
        for (int n = 1; n <= 5; n++) {
            // label1Text is State, through to label5Text, which is Category.
            server.table("labels").put("label" + n + "Text", levels[n - 1]);
        }
        server.table("labels").put("label1Data", List.of("Kerala"));
        server.table("labels").put("label5Data", List.of("Sports"));
        story("s1", "Marathon prep", "Long run on Sunday");
        story("s2", "Chess club", "Rapid games tonight");
        // Differs from the q2 of the seeded posts, so these are another rider's posts.
        PrefsHelper.putString("riderID", "q1", RuntimeEnvironment.getApplication());
    }

    private void story(String id, String title, String text) {
        post(id, "textStory", title, text);
    }

    private void post(String id, String category, String title, String text) {
        Map<String, Object> post = new HashMap<>();
        post.put("riderID", "q2");
        post.put("category", category);
        post.put("name", "Dev");
        post.put("title", title);
        post.put("description", text);
        post.put("shareURL", "");
        server.table("posts").put(id, post);
    }

    /** The post search as its tile opens it, once it counts the given posts. */
    private SearchStoryActivity openPosts(String counted) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchStoryActivity.class)
                .putExtra("name", "Posts").putExtra("departmentID", "").putExtra("eventID", "E1").putExtra("type", "nofilter");
        SearchStoryActivity screen = Robolectric.buildActivity(SearchStoryActivity.class, intent).setup().get();
        TextView count = screen.findViewById(R.id.tv_postcount);
        // The screen is ready once the count text matches, for example 2/2 for the two seeded
        // stories.
        assertTrue(TestSupport.waitUntil(() -> count.getText().toString().equals(counted), 10000));
        return screen;
    }

    private static View card(SearchStoryActivity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.recycle);
        list.scrollToPosition(position);
        // Zero specs measure unbounded before layout, so the row at the position has a view
        // holder.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The search lists the posts, and a typed search in the filter screen narrows them. */
    @Test
    public void aTypedSearchNarrowsThePosts() {
        SearchStoryActivity screen = openPosts("2/2");
        TextView count = screen.findViewById(R.id.tv_postcount);
        screen.findViewById(R.id.ll_filter).performClick();
        // The request intent is kept because the result has to be handed back to the search
        // through receiveResult.
        Intent asked = shadowOf(screen).peekNextStartedActivityForResult().intent;
        Activity filter = TestSupport.followStartedActivity(screen);
        // Waiting for Select Category marks the filter screen as loaded before typing.
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(filter).contains("Select Category"), 10000));
        ((EditText) filter.findViewById(R.id.et_opensearch)).setText("marathon");
        filter.findViewById(R.id.tv_opensearch).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        // Lowercase marathon matches Marathon prep, and the count falls to 1/1.
        assertTrue(TestSupport.waitUntil(() -> count.getText().toString().equals("1/1"), 10000));
        assertTrue(TestSupport.visibleTexts(screen).contains("Marathon prep"));
    }

    /** A next page that comes back empty, as when the posts fill whole pages, ends the paging and its loading row. */
    @Test
    public void anEmptyNextPageEndsThePaging() {
        // Adds s3 through s20, for 20 stories in all.
        for (int n = 3; n <= 20; n++) {
            story("s" + n, "Story " + n, "Text " + n);
        }
        SearchStoryActivity screen = openPosts("20/20");
        RecyclerView list = screen.findViewById(R.id.recycle);
        // The 21 rows are the 20 stories plus a loading row at position 20.
        assertEquals(21, list.getAdapter().getItemCount());
        list.scrollToPosition(20);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Scrolling to the loading row asks for the next page; it comes back empty and the row
        // goes, leaving 20.
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 20, 10000));
    }

    /** Where the service has no village level, a filter search returns the state picked. */
    @Test
    public void aFilterWithoutAVillageLevelSearches() {
        server.table("labels").remove("label4Text");
        SearchStoryActivity screen = openPosts("2/2");
        screen.findViewById(R.id.ll_filter).performClick();
        Activity filter = TestSupport.followStartedActivity(screen);
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(filter).contains("Select Category"), 10000));
        ((Spinner) filter.findViewById(R.id.spin_label1)).setSelection(1);
        filter.findViewById(R.id.tv_search).performClick();
        assertEquals("Kerala", shadowOf(filter).getResultIntent().getStringExtra("label1Value"));
    }

    /** Reporting another rider's post stores the report, closes its dialog and shows the service's word. */
    @Test
    public void reportingAPostClosesItsDialog() {
        SearchStoryActivity screen = openPosts("2/2");
        // Card 0 is s1, the story the report is checked against.
        card(screen, 0).findViewById(R.id.ll_report).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.rb_one)).setChecked(true);
        dialog.findViewById(R.id.btn_submit).performClick();
        assertTrue(TestSupport.waitUntil(() -> !dialog.isShowing(), 10000));
        assertEquals("Thanks, your report was sent", ShadowToast.getTextOfLatestToast());
        // The stored report must name s1 and the REPORT_URL service.
        assertTrue(server.table("reports").values().stream().anyMatch(r -> "s1".equals(((Map<?, ?>) r).get("videoID"))
                && "REPORT_URL".equals(((Map<?, ?>) r).get("service"))));
    }

    /** A liked text story, shown again, keeps its text. */
    @Test
    public void aLikedStoryKeepsItsTextWhenShownAgain() {
        SearchStoryActivity screen = openPosts("2/2");
        card(screen, 0).findViewById(R.id.img_like).performClick();
        ((RecyclerView) screen.findViewById(R.id.recycle)).getAdapter().notifyItemChanged(0);
        // Row 0 was rebound by notifyItemChanged after the like; its story text must still be the
        // description.
        assertEquals("Long run on Sunday", ((TextView) card(screen, 0).findViewById(R.id.tv_story)).getText().toString());
    }

    /** Likes of a text story and of a post with photos: each is counted, a like reaches the service, and the likers are listed. */
    @Test
    public void storyAndPostLikesAreCountedAndListed() {
        member("q1", "Uma", "9300000001");
        member("q3", "Kavi", "9300000003");
        post("s3", "mivPosts", "Fair photos", "Stalls");
        // Likes are keyed category#id; both start with q3 alone, so each count shows 1.
        for (String liked : new String[]{"textStory#s1", "mivPosts#s3"}) {
            // A concurrent key set, written into the likes table.
            Set<String> likers = ConcurrentHashMap.newKeySet();
            likers.add("q3");
            server.table("likes").put(liked, likers);
        }
        SearchStoryActivity screen = openPosts("3/3");
        // Positions 0 and 2 are the two liked posts; each goes from 1 to 2 on tap.
        for (int position : new int[]{0, 2}) {
            View card = card(screen, position);
            assertEquals("1", ((TextView) card.findViewById(R.id.tv_like_count)).getText().toString());
            card.findViewById(R.id.img_like).performClick();
            assertEquals("2", ((TextView) card.findViewById(R.id.tv_like_count)).getText().toString());
            // The tap starts LikeService; the test runs that intent itself with handleIntent so
            // the like reaches the server.
            Intent like = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            Robolectric.buildIntentService(LikeService.class, like).create().handleIntent();
        }
        assertTrue(TestSupport.waitUntil(() -> List.of("textStory#s1", "mivPosts#s3").stream()
                .allMatch(liked -> ((Set<?>) server.table("likes").get(liked)).contains("q1")), 10000));
        // A fresh search must show the stored count of 2 and the un-like icon for q1's like.
        View again = card(openPosts("3/3"), 0);
        assertEquals("2", ((TextView) again.findViewById(R.id.tv_like_count)).getText().toString());
        assertEquals(View.VISIBLE, again.findViewById(R.id.img_un_like).getVisibility());
        for (int position : new int[]{0, 2}) {
            card(screen, position).findViewById(R.id.linear_like).performClick();
            Activity likers = TestSupport.followStartedActivity(screen);
            // Each liker list shows the first and last names of q1 and q3 from the members table.
            assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(likers).containsAll(List.of("Uma Rao", "Kavi Rao")), 10000));
        }
    }

    /**
     * Members are keyed by mobile number, with Rao as every last name.
     */
    private void member(String riderId, String name, String mobile) {
        Map<String, String> member = new HashMap<>();
        member.put("riderID", riderId);
        member.put("firstName", name);
        member.put("lastName", "Rao");
        member.put("mobileNumber", mobile);
        server.table("members").put(mobile, member);
    }
}
