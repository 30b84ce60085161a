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
import java.util.List;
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
        server.table("activityLikes").remove("la1");
        Map<String, Object> card = new HashMap<>();
        for (String key : new String[]{"ChallengeName", "accessType", "activityBased", "aiFlag", "avgspeed", "calories",
                "dataRestrict", "description", "distance", "elapsedTime", "errorText", "goals", "level", "levelHide",
                "mapRestrict", "matchID", "moves", "oppRiderID", "pace", "profileUrl", "reportCount", "rideTime", "sets",
                "syncType", "timelineCardType", "versus", "webUrl", "commentCount"}) {
            card.put(key, "");
        }
        card.put("category", "activity");
        card.put("activityID", "la1");
        card.put("challengeID", "L1");
        card.put("activityMode", "Walking");
        card.put("activityName", "Walk");
        card.put("name", "Priya");
        card.put("rider_id", "w2");
        card.put("rideDate", "2026-12-06");
        card.put("likeCount", "4");
        card.put("likedbyme", 0);
        card.put("activityImages", List.of());
        server.table("leagueFeed").put("L1", List.of(card));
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
        assertEquals("5", ((TextView) card.findViewById(R.id.tv_like_count)).getText().toString());
        assertTrue(TestSupport.waitUntil(() -> server.table("activityLikes").get("la1") != null
                && ((Set<?>) server.table("activityLikes").get("la1")).contains("w1"), 10000));
    }
}
