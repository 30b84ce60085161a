/*
 * Exercises the stars-of-the-day screen under Robolectric against the StandInServer's stars table.
 * That table is seeded with four stars across challenges 7 and 8, and two riders are seeded in
 * accounts. Every test opens the screen for event 7, so only stars 1 to 3 belong. Each test first
 * waits for count to reach three. It then narrows the list through the filter activity's result,
 * narrows it through a rider pick in the search box, or checks that the list still loads under the
 * German default locale.
 */
package com.campus.life.app.starofday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import app.util.PrefsHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StarofdayActivityTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.table("stars").clear();
        // The viewing rider, 901, has no account row and no stars of its own.
        PrefsHelper.putString2("riderID", "901", RuntimeEnvironment.getApplication());
        rider("902", "Asha");
        rider("903", "Ravi");
        // Challenge 7 holds three stars: one walk and two runs, rider 902 twice and 903 once; star
        // 4 is in challenge 8 and never shows for event 7.
        star("1", "7", "902", "2026-12-01", "walk");
        star("2", "7", "903", "2026-12-02", "run");
        star("3", "7", "902", "2026-12-03", "run");
        star("4", "8", "903", "2026-12-03", "run");
    }

    /**
     * Account rows are keyed p10- plus the rider ID, and lastName is left blank.
     */
    private void rider(String riderId, String first) {
        Map<String, String> a = new HashMap<>();
        a.put("rider_id", riderId);
        a.put("firstName", first);
        a.put("lastName", "");
        server.table("accounts").put("p10-" + riderId, a);
    }

    /**
     * Every star shares the same challenge name, distance, speed and time; only challenge, rider,
     * date and mode vary, and activityID is "a" plus the id.
     */
    private void star(String id, String challengeId, String riderId, String day, String mode) {
        Map<String, Object> s = new HashMap<>();
        s.put("challengeID", challengeId);
        s.put("challengeName", "December walk");
        s.put("rider_id", riderId);
        s.put("rideDate", day);
        s.put("activityMode", mode);
        s.put("distance", "5.2");
        s.put("avgspeed", "6.1");
        s.put("elapsedTime", "00:51:00");
        s.put("activityID", "a" + id);
        server.table("stars").put(id, s);
    }

    private static int count(StarofdayActivity screen) {
        RecyclerView list = screen.findViewById(R.id.recyclelist);
        // Returns -1 until an adapter is attached, so no wait for a count can pass before the
        // first load.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The challenge's stars show newest first; the filter narrows them to one type. */
    @Test
    @SuppressWarnings("unchecked")
    public void browseStarsWithAFilter() {
        // As the league hub's "starlist" tile opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StarofdayActivity.class)
                .putExtra("name", "Stars").putExtra("eventID", "7").putExtra("departmentID", "2");
        StarofdayActivity stars = Robolectric.buildActivity(StarofdayActivity.class, intent).setup().get();
        // Three stars belong to challenge 7.
        assertTrue(TestSupport.waitUntil(() -> count(stars) == 3, 10000));
        RecyclerView list = stars.findViewById(R.id.recyclelist);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder first = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(first, 0);
        // Newest first puts star 3, which has the latest rideDate, at position 0, and its day
        // shows as the asserted day-and-month text.
        assertEquals("03 December", ((TextView) first.itemView.findViewById(R.id.tv_date)).getText().toString());

        stars.findViewById(R.id.ll_filter).performClick();
        // The filter screen is the activity the click started.
        Activity filter = TestSupport.followStartedActivity(stars);
        Spinner types = filter.findViewById(R.id.spintype);
        types.setSelection(2); // Select, All, run, walk
        // A Spinner delivers its selection callback only after a measure and layout, and idling
        // the main looper runs it before submit is pressed.
        types.measure(0, 0);
        types.layout(0, 0, 480, 100);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        filter.findViewById(R.id.submit).performClick();
        // Robolectric does not route the filter's result back by itself, so it is handed to the
        // stars screen as if the filter had returned it.
        shadowOf(stars).receiveResult(new Intent(stars, StarofdayFilter.class), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // Filtering to run leaves stars 2 and 3 of challenge 7.
        assertTrue(TestSupport.waitUntil(() -> count(stars) == 2, 10000));
    }

    /** Picking a rider by name in the search box narrows the stars to theirs. */
    @Test
    public void findARidersStars() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StarofdayActivity.class)
                .putExtra("name", "Stars").putExtra("eventID", "7").putExtra("departmentID", "2");
        StarofdayActivity stars = Robolectric.buildActivity(StarofdayActivity.class, intent).setup().get();
        assertTrue(TestSupport.waitUntil(() -> count(stars) == 3, 10000));
        AutoCompleteTextView box = stars.findViewById(R.id.autoCompleteTextView);
        // The box is given focus first, as a user typing into it would give it.
        box.requestFocus();
        shadowOf(stars).setCurrentFocus(box);
        // "Ra" starts only one of the two seeded first names, so one suggestion is expected.
        box.setText("Ra");
        assertTrue(TestSupport.waitUntil(() -> box.getAdapter().getCount() == 1, 10000));
        // a tap on the one suggestion, in the list as the popup holds it
        ListView suggestions = new ListView(stars);
        suggestions.setAdapter(box.getAdapter());
        // The listener is called directly at position 0 with a null view, so the pick has to come
        // from the parent's adapter.
        box.getOnItemClickListener().onItemClick(suggestions, null, 0, 0);
        // Rider 903 has one star in challenge 7.
        assertTrue(TestSupport.waitUntil(() -> count(stars) == 1, 10000));
        // The last STAR_OF_DAY_URL request carries the picked rider's ID, 903, as searchRider.
        assertEquals("903", server.requests("STAR_OF_DAY_URL").get(server.requests("STAR_OF_DAY_URL").size() - 1).get("searchRider"));
    }

    /** On a device set to German the stars show all the same. */
    @Test
    public void starsShowOnAGermanDevice() {
        // The default locale is saved and restored in finally, so later tests do not run under
        // Germany even if the wait fails.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), StarofdayActivity.class)
                    .putExtra("name", "Stars").putExtra("eventID", "7").putExtra("departmentID", "2");
            StarofdayActivity stars = Robolectric.buildActivity(StarofdayActivity.class, intent).setup().get();
            // The same three rows load under Germany as under the default locale.
            assertTrue(TestSupport.waitUntil(() -> count(stars) == 3, 10000));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
