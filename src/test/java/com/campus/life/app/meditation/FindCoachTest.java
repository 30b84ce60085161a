/*
 * Exercises FindCoach: the coach list filtered by activity mode, the details screen, booking
 * returned by broadcast, each row's rating display, and the no-data layout for an empty or failing
 * list. setUp clears the facilitators table, seeds a Meditation coach and a Yoga coach, and stores
 * two benefits for Meditation. The coach helper fills a full row with fixed experience, rating
 * 4.5, 12 ratings, education and class count, so tests override only the fields they vary.
 */
package com.campus.life.app.meditation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import benefit.CoachBinder;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FindCoachTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.table("facilitators").clear();
        // Coaches are keyed by id; only coach 3 teaches Meditation.
        server.table("facilitators").put("3", coach("3", "Asha", "Meditation", "Calm mind", "2000"));
        server.table("facilitators").put("4", coach("4", "Ravi", "Yoga", "Flexibility", "900"));
        // Benefits are keyed by mode; the details screen is expected to list both Meditation
        // entries.
        server.table("sessionBenefits").put("Meditation", Arrays.asList("Less stress", "Better sleep"));
    }

    private static Map<String, Object> coach(String id, String name, String mode, String description, String fees) {
        Map<String, Object> coach = new HashMap<>();
        coach.put("id", id);
        coach.put("firstName", name);
        coach.put("lastName", "");
        coach.put("activityMode", mode);
        coach.put("description", description);
        coach.put("experience", "5");
        coach.put("rating", "4.5");
        coach.put("numofRatings", "12");
        coach.put("education", "MSc");
        coach.put("noofClasses", "8");
        coach.put("fees", fees);
        return coach;
    }

    /** The coaches of the league's activity are listed; booking one hands it back by broadcast. */
    @Test
    public void findCoachAndBookSession() {
        // The activitymode extra selects the mode, and only coach 3 matches, so the list holds one
        // row.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindCoach.class).putExtra("activitymode", "Meditation");
        FindCoach activity = Robolectric.buildActivity(FindCoach.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        assertTrue(TestSupport.waitUntil(() -> list.getChildCount() > 0, 5000));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Asha", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        // AtomicReference lets the receiver, an inner class, record the booked coach id for the
        // later check.
        AtomicReference<String> booked = new AtomicReference<>();
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent received) {
                // The coach comes in as a CoachBinder under extra "object_value", and its id is
                // recorded.
                booked.set(((CoachBinder) received.getExtras().getBinder("object_value")).getCoach().getId());
            }
        }, new IntentFilter("com.cykul.booksession"), Context.RECEIVER_NOT_EXPORTED);
        list.getChildAt(0).findViewById(R.id.bt_booksession).performClick();
        Activity details = TestSupport.followStartedActivity(activity);
        List<String> texts = TestSupport.visibleTexts(details);
        // Details must show the coach's description, class count and fees.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Calm mind", "8", "2000")));
        // Benefits load after the screen opens, so the test waits for both rows; the next line
        // checks one of them.
        TestSupport.waitUntil(() -> ((RecyclerView) details.findViewById(R.id.recyclerview)).getChildCount() == 2, 2000);
        assertTrue(TestSupport.visibleTexts(details).contains("Better sleep"));

        // bt_done sends the booking broadcast, and 100 ms of idle time lets it reach the receiver.
        details.findViewById(R.id.bt_done).performClick();
        TestSupport.idleFor(100);
        assertEquals("3", booked.get());
    }

    /** A coach's row shows the rating and, in its own view, the count of ratings; a coach not yet rated shows no count and no stars. */
    @Test
    @SuppressWarnings("unchecked")
    public void coachRowsShowRatingAndCountAndAnUnratedCoachNone() {
        Map<String, Object> fresh = coach("5", "Meera", "Meditation", "Breath", "500");
        // An empty rating with zero ratings is the unrated case.
        fresh.put("rating", "");
        fresh.put("numofRatings", "0");
        server.table("facilitators").put("5", fresh);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindCoach.class).putExtra("activitymode", "Meditation");
        FindCoach activity = Robolectric.buildActivity(FindCoach.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 2, 5000));
        Map<String, View> rows = new HashMap<>();
        // Holders are created and bound directly, so each position gets a row view even if it is
        // not laid out; view type 0 is used.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        for (int i = 0; i < 2; i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            // Rows are stored by coach name, so the checks do not depend on list order.
            rows.put(((TextView) holder.itemView.findViewById(R.id.tv_name)).getText().toString(), holder.itemView);
        }
        View rated = rows.get("Asha");
        assertEquals("4.5", ((TextView) rated.findViewById(R.id.tv_rate)).getText().toString());
        // The count is shown in parentheses in its own view.
        assertEquals("(12)", ((TextView) rated.findViewById(R.id.tv_rate_count)).getText().toString());
        assertEquals(4.5f, ((RatingBar) rated.findViewById(R.id.ratingBar)).getRating(), 0.01f);
        View unrated = rows.get("Meera");
        // For the unrated coach the count view is GONE and the bar shows 0.
        assertEquals(View.GONE, unrated.findViewById(R.id.tv_rate_count).getVisibility());
        assertEquals(0f, ((RatingBar) unrated.findViewById(R.id.ratingBar)).getRating(), 0.01f);
    }

    /** A mode that no coach teaches shows the no-data layout and lists nobody. */
    @Test
    public void noCoachForModeShowsNoData() {
        // No seeded coach teaches "Tai Chi", so the list stays empty and ll_nodata shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindCoach.class).putExtra("activitymode", "Tai Chi");
        FindCoach activity = Robolectric.buildActivity(FindCoach.class, intent).setup().get();
        assertTrue(TestSupport.waitUntil(() -> activity.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE, 5000));
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    /** A coach list that fails on the server shows the no-data layout rather than a blank screen. */
    @Test
    public void failedCoachListShowsNoData() {
        // The normal handler is kept and, in finally, put back, so later tests get working coach
        // lists even if this one fails.
        StandInServer.Handler real = server.handler("sessionBooking/facilitators.php");
        // Throwing from the handler makes the coach list request fail.
        server.on("sessionBooking/facilitators.php", req -> { throw new IllegalStateException("down"); });
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindCoach.class).putExtra("activitymode", "Meditation");
            FindCoach activity = Robolectric.buildActivity(FindCoach.class, intent).setup().get();
            assertTrue(TestSupport.waitUntil(() -> activity.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE, 5000));
        } finally {
            server.on("sessionBooking/facilitators.php", real);
        }
    }
}
