package app.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.campus.life.app.lcSports.leagues.LeagueTimeline;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TimelineAdapterTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.table("activityLikes").remove("9101");
        server.table("activities").clear();
        Map<String, Object> row = new HashMap<>();
        row.put("rider_id", "w2");
        row.put("challengeID", "L1");
        row.put("rideMode", "Walking");
        row.put("activityName", "Walk");
        row.put("startTime", "2026-12-06 07:00:00");
        server.table("activities").put("9101", row);
        server.table("accounts").values().removeIf(a -> "w2".equals(((Map<?, ?>) a).get("rider_id")));
        server.table("accounts").put("w2", new HashMap<>(Map.of("rider_id", "w2", "firstName", "Priya", "lastName", "")));
        PrefsHelper.putString("riderID", "w1", RuntimeEnvironment.getApplication());
    }

    /** Job 11: liking an activity of the league's timeline counts up and is stored on the activities' service. */
    @Test
    public void likingALeagueActivityStoresTheLike() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeagueTimeline.class).putExtra("eventID", "L1");
        LeagueTimeline screen = Robolectric.buildActivity(LeagueTimeline.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.mRecyclerView);
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 1, 10000));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertTrue(TestSupport.visibleTexts(screen).contains("Priya"));
        View card = list.findViewHolderForAdapterPosition(0).itemView;
        card.findViewById(R.id.img_like).performClick();
        assertEquals("1", ((TextView) card.findViewById(R.id.tv_like_count)).getText().toString());
        assertTrue(TestSupport.waitUntil(() -> server.table("activityLikes").get("9101") != null
                && ((Set<?>) server.table("activityLikes").get("9101")).contains("w1"), 10000));
    }
}
