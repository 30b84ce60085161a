package com.campus.life.app.multipost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
        String[] levels = {"State", "District", "Taluk", "Village", "Category"};
        for (int n = 1; n <= 5; n++) {
            server.table("labels").put("label" + n + "Text", levels[n - 1]);
        }
        server.table("labels").put("label1Data", List.of("Kerala"));
        server.table("labels").put("label5Data", List.of("Sports"));
        story("s1", "Marathon prep", "Long run on Sunday");
        story("s2", "Chess club", "Rapid games tonight");
        PrefsHelper.putString("riderID", "q1", RuntimeEnvironment.getApplication());
    }

    private void story(String id, String title, String text) {
        Map<String, Object> post = new HashMap<>();
        post.put("riderID", "q2");
        post.put("category", "textStory");
        post.put("name", "Dev");
        post.put("title", title);
        post.put("description", text);
        post.put("shareURL", "");
        server.table("posts").put(id, post);
    }

    /** Job 18: the search lists the posts, and a typed search in the filter screen narrows them. */
    @Test
    public void aTypedSearchNarrowsThePosts() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchStoryActivity.class)
                .putExtra("name", "Posts").putExtra("departmentID", "").putExtra("eventID", "E1").putExtra("type", "nofilter");
        SearchStoryActivity screen = Robolectric.buildActivity(SearchStoryActivity.class, intent).setup().get();
        TextView count = screen.findViewById(R.id.tv_postcount);
        assertTrue(TestSupport.waitUntil(() -> count.getText().toString().equals("2/2"), 10000));
        screen.findViewById(R.id.ll_filter).performClick();
        Intent asked = shadowOf(screen).peekNextStartedActivityForResult().intent;
        Activity filter = TestSupport.followStartedActivity(screen);
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(filter).contains("Select Category"), 10000));
        ((EditText) filter.findViewById(R.id.et_opensearch)).setText("marathon");
        filter.findViewById(R.id.tv_opensearch).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        assertTrue(TestSupport.waitUntil(() -> count.getText().toString().equals("1/1"), 10000));
        assertTrue(TestSupport.visibleTexts(screen).contains("Marathon prep"));
    }
}
