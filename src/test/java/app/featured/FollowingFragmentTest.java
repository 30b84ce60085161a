package app.featured;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.campus.life.app.homeScreenNew.HomeScreenV2;
import com.campus.life.app.news.NewsDetailActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FollowingFragmentTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.table("feed").clear();
        member("900", "r1");
        member("901", "r2");
        member("902", "r3");
        server.table("follows").put("900>901", "2026-12-01");
        newsCard("001", "r2", "901", "Asha", "n1");
        newsCard("002", "r3", "902", "Ravi", "n2");
        PrefsHelper.putString("riderID", "r1", RuntimeEnvironment.getApplication());
    }

    private void member(String mobile, String riderId) {
        Map<String, String> member = new HashMap<>();
        member.put("mobileNumber", mobile);
        member.put("riderID", riderId);
        server.table("members").put(mobile, member);
    }

    private void newsCard(String order, String riderId, String mobile, String name, String id) {
        Map<String, String> card = new HashMap<>();
        card.put("category", "news");
        card.put("rider_id", riderId);
        card.put("mobileNumber", mobile);
        card.put("name", name);
        card.put("activityID", id);
        card.put("challengeID", "");
        card.put("challengeName", "Campus news");
        card.put("coverImg", "");
        card.put("activityDate", "2026-12-01");
        card.put("leaderboard", "");
        card.put("Joined", "No");
        server.table("feed").put(order, card);
    }

    private HomeScreenV2 openTimeline() {
        HomeScreenV2 home = Robolectric.buildActivity(HomeScreenV2.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_timeline);
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(home).contains("Asha"), 10000));
        return home;
    }

    @Test
    public void theFeedShowsTheCardsOfFollowedRidersOnly() {
        HomeScreenV2 home = openTimeline();
        assertFalse(TestSupport.visibleTexts(home).contains("Ravi"));
    }

    @Test
    public void tappingANewsCardOpensTheNewsItem() {
        HomeScreenV2 home = openTimeline();
        RecyclerView list = home.findViewById(R.id.mRecyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("n1", started.getStringExtra("id"));
    }
}
