/*
 * Tests the preferred-league picker. Setup stores a riderID, one activity type (Cycling, category
 * cardio) and two leagues listed under "Cycle". The first test opens the search dialog, picks
 * Cycling and then the second league, and expects "L2" to be saved under the preference named
 * "Cycling". The second test checks that the cardio list holds its one challenge once, after a
 * trip to the other tab and back.
 */
package com.campus.life.app.sidemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util.PrefsHelper;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PrefLeagueTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.store.clear();
        PrefsHelper.putString("riderID", "R1", RuntimeEnvironment.getApplication());
        Map<String, String> activity = new HashMap<>();
        activity.put("category", "cardio");
        activity.put("activityMode", "Cycling");
        activity.put("image", "");
        activity.put("sportType", "cycle");
        activity.put("challengeID", "A1");
        activity.put("subImage", "");
        activity.put("activityBased", "distance");
        server.table("activityTypes").put("1", activity);
        List<Map<String, String>> leagues = new ArrayList<>();
        leagues.add(league("L1", "City cycling league"));
        leagues.add(league("L2", "Hill cycling league"));
        server.table("leagues").put("Cycle", leagues);
    }

    /**
     * Builds a league row with an id, a name and an empty logo.
     */
    Map<String, String> league(String id, String name) {
        Map<String, String> league = new HashMap<>();
        league.put("challengeID", id);
        league.put("rideName", name);
        league.put("rideLogo", "");
        return league;
    }

    /**
     * The dialog's RecyclerView binds no rows until it is measured and laid out. Without this,
     * findViewHolderForAdapterPosition returns null. The 1000 by 10000 pixel size leaves room for
     * every row.
     */
    RecyclerView listOf(Dialog dialog) {
        RecyclerView list = dialog.findViewById(R.id.mRecyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 10000);
        return list;
    }

    @Test
    public void choosePreferredLeagueOfASport() {
        PrefLeague activity = Robolectric.buildActivity(PrefLeague.class).setup().get();
        // Both answers are in before the list opens.
        assertTrue(TestSupport.waitUntil(() -> !activity.allActivities.isEmpty() && !activity.leagues.isEmpty(), 10000));
        // Gives the main looper 500 ms to apply both results to the screen before the search
        // button is used.
        TestSupport.idleFor(500);
        activity.findViewById(R.id.btsearch).performClick();
        // Row 0 of the search dialog is the single seeded activity, Cycling. Tapping its card is
        // expected to load that sport's leagues into the latest dialog.
        listOf(ShadowDialog.getLatestDialog()).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card).performClick();

        // The result of this wait is not asserted here; the count is asserted just below.
        TestSupport.waitUntil(() -> listOf(ShadowDialog.getLatestDialog()).getAdapter() != null
                && listOf(ShadowDialog.getLatestDialog()).getAdapter().getItemCount() == 2, 5000);
        RecyclerView leagues = listOf(ShadowDialog.getLatestDialog());
        assertEquals(2, leagues.getAdapter().getItemCount());
        // Position 1 is the second league added, L2.
        leagues.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rg_select).performClick();
        Context context = RuntimeEnvironment.getApplication();
        // getString2 is read with the activityMode name as the key, so the choice is stored per
        // activity.
        assertTrue(TestSupport.waitUntil(() -> PrefsHelper.getString2("Cycling", "", context).equals("L2"), 2000));
    }

    /**
     * Returns how many items the latest dialog lists, or 0 when there is no dialog, it is not
     * showing, or it has no adapter yet, so it can be polled inside waitUntil.
     */
    int listed() {
        Dialog sheet = ShadowDialog.getLatestDialog();
        return sheet != null && sheet.isShowing() && listOf(sheet).getAdapter() != null ? listOf(sheet).getAdapter().getItemCount() : 0;
    }

    /** Back from the other tab, which shows the challenges again, each challenge of a kind is listed once. */
    @Test
    public void challengesListedOnceAfterComingBack() {
        PrefLeague activity = Robolectric.buildActivity(PrefLeague.class).setup().get();
        // The cardio tab is clicked on each poll, because a click made before the data arrives
        // lists nothing. Exactly one item is expected.
        assertTrue(TestSupport.waitUntil(() -> {
            activity.findViewById(R.id.tvcardio).performClick();
            return listed() == 1;
        }, 10000));
        // The sheet is dismissed so listed() cannot count it again later.
        ShadowDialog.getLatestDialog().dismiss();
        activity.findViewById(R.id.tvmyactivities).performClick();
        TestSupport.idleFor(100);
        // Popping the back stack returns from the my-activities fragment to the challenges.
        activity.getSupportFragmentManager().popBackStackImmediate();
        View footer = activity.findViewById(R.id.heagonfooter);
        // The footer is hidden first, so the wait passes only once the screen shows it again after
        // coming back.
        footer.setVisibility(View.GONE);
        assertTrue(TestSupport.waitUntil(() -> footer.getVisibility() == View.VISIBLE, 10000));
        activity.findViewById(R.id.tvcardio).performClick();
        // The count is checked at once with no wait: a challenge added a second time on return
        // would give 2.
        assertEquals(1, listed());
    }
}
