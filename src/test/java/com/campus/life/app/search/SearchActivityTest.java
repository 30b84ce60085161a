/*
 * Exercises challenge search. setUp seeds four challenges in two countries, and the screen fills
 * its country spinner from them. A country choice narrows the state spinner, and pressing search
 * starts a results screen whose list is read back. Spinner changes are followed by short pauses so
 * their selection listeners run before the next step.
 */
package com.campus.life.app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.store.clear();
        // Only C3 is both in Karnataka and a walk; C1 shares its state and C2 its activity, so
        // either filter alone would let a second challenge through.
        challenge("C1", "City ride", "India", "Karnataka", "Bengaluru", "Cycle");
        challenge("C2", "Hill walk", "India", "Kerala", "Kochi", "Walk");
        challenge("C3", "Lake walk", "India", "Karnataka", "Mysuru", "Walk");
        challenge("C4", "Coast run", "Sri Lanka", "Western", "Colombo", "Run");
    }

    /**
     * Builds one challenge row; all rows share cause and finishedTag, so only name, place and
     * activity tell them apart in a search.
     */
    void challenge(String id, String name, String country, String state, String city, String activity) {
        Map<String, String> c = new HashMap<>();
        c.put("name", name);
        c.put("country", country);
        c.put("state", state);
        c.put("city", city);
        c.put("cause", "Rivers");
        c.put("activity", activity);
        c.put("finishedTag", "1");
        server.table("challenges").put(id, c);
    }

    @Test
    public void advancedChallengeSearch() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        Spinner country = activity.findViewById(R.id.spinnerChallegeCountry);
        // The country adapter is set only once the challenges load, so selecting must wait for it.
        assertTrue(TestSupport.waitUntil(() -> country.getAdapter() != null, 5000));
        country.setSelection(0);
        // A condition that never holds makes this call run to its 100 ms limit, giving the country
        // listener time to refill the state spinner.
        TestSupport.waitUntil(() -> false, 100);
        Spinner state = activity.findViewById(R.id.spinnerChallegeState);
        // India's states only, then the hint.
        assertEquals(2, state.getAdapter().getCount());
        assertEquals("Karnataka", state.getAdapter().getItem(0));
        state.setSelection(0);
        TestSupport.waitUntil(() -> false, 100);
        ((CheckBox) activity.findViewById(R.id.cb_walk)).setChecked(true);
        activity.findViewById(R.id.btn_search).performClick();

        // Search opens the results as a new activity, which the test starts by hand from the
        // recorded intent.
        Activity results = TestSupport.followStartedActivity(activity);
        ListView list = results.findViewById(R.id.lv_results);
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter().getCount() > 0, 5000));
        assertEquals(1, list.getAdapter().getCount());
        // Karnataka plus the walk box leaves C3 as the single match.
        assertEquals("Lake walk", list.getAdapter().getItem(0));
    }

    /**
     * Presses search, opens the results screen and waits until its list is non-empty, so a search
     * with no match fails on this assert instead of returning an empty list.
     */
    static ListView results(SearchActivity activity) {
        activity.findViewById(R.id.btn_search).performClick();
        ListView list = TestSupport.followStartedActivity(activity).findViewById(R.id.lv_results);
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter().getCount() > 0, 5000));
        return list;
    }

    @Test
    public void aTypedChallengeNameNarrowsTheSearchToThatChallenge() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertTrue(TestSupport.waitUntil(() -> ((Spinner) activity.findViewById(R.id.spinnerChallegeCountry)).getAdapter() != null, 5000));
        ((AutoCompleteTextView) activity.findViewById(R.id.et_challenge)).setText("Hill walk", false);

        // The typed name is expected to narrow the search to C2 alone while no place filter is
        // set.
        ListView list = results(activity);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Hill walk", list.getAdapter().getItem(0));
    }

    @Test
    public void anotherCountryDropsTheStatePickedInTheFirst() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        Spinner country = activity.findViewById(R.id.spinnerChallegeCountry);
        assertTrue(TestSupport.waitUntil(() -> country.getAdapter() != null, 5000));
        country.setSelection(0);
        TestSupport.waitUntil(() -> false, 100);
        ((Spinner) activity.findViewById(R.id.spinnerChallegeState)).setSelection(0);
        TestSupport.waitUntil(() -> false, 100);
        // Index 1 is expected to be the second country; if the Karnataka choice survived this
        // change, no challenge would match both and the wait in results would fail on an empty
        // list.
        country.setSelection(1);
        TestSupport.waitUntil(() -> false, 100);

        ListView list = results(activity);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Coast run", list.getAdapter().getItem(0));
    }
}
