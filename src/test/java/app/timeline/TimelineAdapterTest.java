package app.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.campus.life.app.homeScreenNew.HomeScreenV2;
import com.campus.life.app.lcSports.leagues.LeagueTimeline;
import com.campus.life.app.myActivities.ShareTagActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TimelineAdapterTest {
    /**
     * Assigned in setUp before each test.
     */
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Only 9101's like set and share list are removed, so results left by an earlier test
        // cannot make this test's waits pass early.
        server.table("activityLikes").remove("9101");
        server.table("activities").clear();
        Map<String, Object> row = new HashMap<>();
        row.put("rider_id", "w2");
        row.put("challengeID", "L1");
        row.put("rideMode", "Walking");
        row.put("activityName", "Walk");
        row.put("startTime", "2026-12-06 07:00:00");
        server.table("activities").put("9101", row);
        // Any account row carrying rider_id w2 is dropped before the put, so exactly one w2
        // account remains whatever key an earlier row used.
        server.table("accounts").values().removeIf(a -> "w2".equals(((Map<?, ?>) a).get("rider_id")));
        server.table("accounts").put("w2", new HashMap<>(Map.of("rider_id", "w2", "firstName", "Priya", "lastName", "")));
        // My sharing is turned off: my shares go to leaguemates.
        server.table("accounts").values().removeIf(a -> "w1".equals(((Map<?, ?>) a).get("rider_id")));
        server.table("accounts").put("w1", new HashMap<>(Map.of("rider_id", "w1", "firstName", "Ravi", "lastName", "", "disableShare", "1")));
        // Star key "L1-1" points at activityID 9101, so liking the star and liking the activity
        // both land in activityLikes under "9101".
        server.table("stars").put("L1-1", new HashMap<>(Map.of("challengeID", "L1", "challengeName", "League", "rider_id", "w2", "rideDate", "2026-12-06",
                "activityMode", "Walking", "distance", "4.0", "avgspeed", "5.0", "elapsedTime", "00:48:00", "activityID", "9101")));
        server.table("suggestions").clear();
        // I am in league L1 (registered) and L2 (a member); Priya shares L1, Priyanka L2, Priyesh neither.
        server.table("sharedActivities").remove("9101");
        server.table("accounts").put("w3", new HashMap<>(Map.of("rider_id", "w3", "firstName", "Priyanka", "lastName", "")));
        server.table("accounts").put("w4", new HashMap<>(Map.of("rider_id", "w4", "firstName", "Priyesh", "lastName", "")));
        // Registrations are keyed "league:rider": w1 and w2 share L1, while w4 is only in L3,
        // which w1 is not in.
        for (String key : new String[] {"L1:w1", "L1:w2", "L3:w4"}) {
            server.table("registrations").put(key, new HashMap<String, String>());
        }
        // Members are keyed "league|rider": w1 and w3 are joined in L2, so w3 is a leaguemate
        // through L2 alone.
        server.table("leagueMembers").put("L2|w1", "joined");
        server.table("leagueMembers").put("L2|w3", "joined");
        PrefsHelper.putString("riderID", "w1", RuntimeEnvironment.getApplication());
    }

    /** After a visit to home, liking an activity of the league's timeline counts up and is stored; sharing its star goes to my leaguemates of any league. */
    @Test
    public void likingALeagueActivityStoresTheLike() {
        // Home's timeline is visited first. w1 follows no one, so the wait ends on the
        // empty-following message.
        HomeScreenV2 home = Robolectric.buildActivity(HomeScreenV2.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_timeline);
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(home).contains("You are not following anyone yet"), 8000));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeagueTimeline.class).putExtra("eventID", "L1");
        LeagueTimeline screen = Robolectric.buildActivity(LeagueTimeline.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.mRecyclerView);
        // Two rows: position 0 holds the star list (star_recycle) and position 1 the activity
        // card.
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 2, 10000));
        // Laid out by hand so both rows are bound and their view holders can be looked up.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertTrue(TestSupport.visibleTexts(screen).contains("Priya"));
        View card = list.findViewHolderForAdapterPosition(1).itemView;
        card.findViewById(R.id.img_like).performClick();
        // 9101's like set was removed in setUp, so the count starts at 0 and shows 1 right after
        // the click.
        assertEquals("1", ((TextView) card.findViewById(R.id.tv_like_count)).getText().toString());
        assertTrue(TestSupport.waitUntil(() -> server.table("activityLikes").get("9101") != null
                && ((Set<?>) server.table("activityLikes").get("9101")).contains("w1"), 10000));
        RecyclerView stars = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.star_recycle);
        stars.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_share).performClick();
        // Launches the activity the league screen started and returns it.
        ShareTagActivity share = (ShareTagActivity) TestSupport.followStartedActivity(screen);
        ((EditText) share.findViewById(R.id.et_search)).setText("priy");
        share.findViewById(R.id.tv_search).performClick();
        RecyclerView found = share.findViewById(R.id.recyclerview_check);
        assertTrue(TestSupport.waitUntil(() -> found.getAdapter().getItemCount() == 2, 5000));
        // Lets the found rows bind before their texts are read.
        TestSupport.idleFor(100);
        assertTrue(TestSupport.visibleTexts(share).containsAll(List.of("Priya", "Priyanka")));
        assertFalse(TestSupport.visibleTexts(share).contains("Priyesh"));
        found.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_main).performClick();
        found.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_main).performClick();
        // Both rows were selected above. Submitting should send the share and finish the screen.
        share.findViewById(R.id.ll_submit).performClick();
        assertTrue(TestSupport.waitUntil(share::isFinishing, 5000));
        Set<String> to = new HashSet<>();
        // Shares for 9101 are a list of maps with a "to" rider id. Collecting them into a set
        // ignores order, and the set must be exactly w2 and w3.
        for (Object sent : (List<?>) server.table("sharedActivities").get("9101")) {
            to.add(((Map<?, ?>) sent).get("to").toString());
        }
        assertEquals(Set.of("w2", "w3"), to);
    }

    /** Liking a star of the league's star list counts up on the star and stores the like. */
    @Test
    public void likingAStarCountsOnTheStar() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeagueTimeline.class).putExtra("eventID", "L1");
        LeagueTimeline screen = Robolectric.buildActivity(LeagueTimeline.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.mRecyclerView);
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 2, 10000));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        RecyclerView stars = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.star_recycle);
        View star = stars.findViewHolderForAdapterPosition(0).itemView;
        // The count is read first, so the test does not depend on the seeded value; the click must
        // add exactly one.
        int count = Integer.parseInt(((TextView) star.findViewById(R.id.tv_like_count)).getText().toString());
        star.findViewById(R.id.img_like).performClick();
        assertEquals(String.valueOf(count + 1), ((TextView) star.findViewById(R.id.tv_like_count)).getText().toString());
        // The star's activityID is 9101, so its like is stored under the same key as a like on the
        // activity.
        assertTrue(TestSupport.waitUntil(() -> server.table("activityLikes").get("9101") != null
                && ((Set<?>) server.table("activityLikes").get("9101")).contains("w1"), 10000));
    }
}
