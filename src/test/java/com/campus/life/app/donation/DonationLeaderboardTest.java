package com.campus.life.app.donation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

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

import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DonationLeaderboardTest {

    StandInServer server;
    /**
     * Built up by gift(); this very list object is stored as D1's donations, so clearing or
     * refilling it changes what D1 holds.
     */
    List<Map<String, Object>> gifts = new ArrayList<>();

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Asha gives 500 and 900 and Ravi 1200; Meena is the only donor in Mumbai, the rest being
        // in Pune.
        gift("1", "Asha", "Rao", "500");
        gift("2", "Ravi", "Kumar", "1200");
        gift("1", "Asha", "Rao", "900");
        gift("3", "Meena", "Iyer", "300").put("location", "Mumbai");
        server.table("donations").put("D1", gifts);
        PrefsHelper.putString("riderID", "1", RuntimeEnvironment.getApplication());
    }

    /**
     * Adds one gift with mobile 90000000<rider> and location Pune, and returns its map so a caller
     * can change a field, as done for Meena's location.
     */
    Map<String, Object> gift(String rider, String first, String last, String amount) {
        Map<String, Object> g = new HashMap<>();
        g.put("rider_id", rider);
        g.put("firstName", first);
        g.put("lastName", last);
        g.put("mobileNumber", "90000000" + rider);
        g.put("location", "Pune");
        g.put("amount", amount);
        gifts.add(g);
        return g;
    }

    @Test
    public void donationLeaderboardRanksDonorsByTotalAndSearches() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DonationLeaderboard.class)
                .putExtra("eventID", "D1").putExtra("name", "Run for trees").putExtra("departmentID", "");
        DonationLeaderboard activity = Robolectric.buildActivity(DonationLeaderboard.class, intent).setup().get();
        // Rows read as text in view order: the rank one before the name, the total two after it.
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Asha Rao"), 5000));
        List<String> texts = TestSupport.visibleTexts(activity);
        // 500 + 900 = 1400 puts Asha first and Ravi's 1200 second.
        assertEquals("1400", texts.get(texts.indexOf("Asha Rao") + 2));
        assertEquals("1", texts.get(texts.indexOf("Asha Rao") - 1));
        assertEquals("2", texts.get(texts.indexOf("Ravi Kumar") - 1));

        ((EditText) ((ViewGroup) activity.findViewById(R.id.search_view)).getChildAt(0)).setText("ravi");
        // The search field is the first child of search_view; ravi in lower case still finds Ravi
        // Kumar, while Asha drops out.
        assertTrue(TestSupport.waitUntil(() -> !TestSupport.visibleTexts(activity).contains("Asha Rao"), 5000));
        assertTrue(TestSupport.visibleTexts(activity).contains("Ravi Kumar"));
    }

    @Test
    public void rankCountsOnAcrossPages() {
        // D1 holds the gifts list itself, so its entries are set aside, the list emptied to build
        // D2 from a copy, and then refilled.
        List<Map<String, Object>> many = new ArrayList<>(gifts);
        gifts.clear();
        // 51 donors giving 5000 down to 4950, so Donor N<i> ranks i + 1.
        for (int i = 0; i < 51; i++) {
            gift("r" + i, "Donor", "N" + i, String.valueOf(5000 - i));
        }
        server.table("donations").put("D2", new ArrayList<>(gifts));
        gifts.clear();
        gifts.addAll(many);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DonationLeaderboard.class)
                .putExtra("eventID", "D2").putExtra("name", "Run for trees").putExtra("departmentID", "");
        DonationLeaderboard activity = Robolectric.buildActivity(DonationLeaderboard.class, intent).setup().get();
        // The first page shows 50 rows, N0 to N49, and N50 only comes with the next page.
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Donor N49"), 5000));
        assertFalse(TestSupport.visibleTexts(activity).contains("Donor N50"));

        androidx.core.widget.NestedScrollView scroll = activity.findViewById(R.id.nestedscrollview);
        // Scrolling to the child's full height reaches the bottom. N50 then shows with rank 51,
        // and the last P1 request asked for page 2.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Donor N50"), 5000));
        List<String> texts = TestSupport.visibleTexts(activity);
        assertEquals("51", texts.get(texts.indexOf("Donor N50") - 1));
        assertEquals("2", server.requests("P1").get(server.requests("P1").size() - 1).get("page"));
    }

    /** A page that failed to load is asked for again on the next scroll to the bottom. */
    @Test
    public void aFailedPageIsLoadedOnTheNextScroll() throws Exception {
        gifts.clear();
        for (int i = 0; i < 51; i++) {
            gift("r" + i, "Donor", "N" + i, String.valueOf(5000 - i));
        }
        server.table("donations").put("D3", new ArrayList<>(gifts));
        StandInServer.Handler pages = server.handler("P1");
        // Flag shared with the handler: page 2 fails once, then every request goes to the saved
        // handler.
        boolean[] failed = {false};
        try {
            server.on("P1", req -> {
                if (req.get("page").equals("2") && !failed[0]) {
                    failed[0] = true;
                    throw new IllegalStateException("busy");
                }
                return pages.handle(req);
            });
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), DonationLeaderboard.class)
                    .putExtra("eventID", "D3").putExtra("name", "Run for trees").putExtra("departmentID", "");
            DonationLeaderboard activity = Robolectric.buildActivity(DonationLeaderboard.class, intent).setup().get();
            assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Donor N49"), 5000));
            androidx.core.widget.NestedScrollView scroll = activity.findViewById(R.id.nestedscrollview);
            scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
            // Waits for both the failure and the loading row being hidden again.
            assertTrue(TestSupport.waitUntil(() -> failed[0] && activity.findViewById(R.id.rl_loading).getVisibility() == android.view.View.GONE, 5000));
            // Scrolling up and back down is a new scroll to the bottom, which must ask for page 2
            // again.
            scroll.scrollTo(0, 0);
            scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
            assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Donor N50"), 5000));
        } finally {
            server.on("P1", pages);
        }
    }

    @Test
    public void filterByCity() {
        // Besides the intent extra, eventID D1 is also written to MyPref.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).edit().putString("eventID", "D1").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DonationLeaderboard.class)
                .putExtra("eventID", "D1").putExtra("name", "Run for trees").putExtra("departmentID", "");
        DonationLeaderboard activity = Robolectric.buildActivity(DonationLeaderboard.class, intent).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Meena Iyer"), 5000));

        // The location control opens a dialog of cities; waitUntil retries until the latest dialog
        // shows Mumbai.
        activity.findViewById(R.id.locationlayout).performClick();
        assertTrue(TestSupport.waitUntil(() -> {
            android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return sheet != null && texts(sheet.getWindow().getDecorView()).contains("Mumbai");
        }, 5000));
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        List<String> cities = texts(sheet.getWindow().getDecorView());
        // The three texts starting at All are All, Mumbai, Pune.
        assertEquals(List.of("All", "Mumbai", "Pune"), cities.subList(cities.indexOf("All"), cities.indexOf("All") + 3));
        // Choosing Mumbai leaves only Meena, and the last P1 request carries location Mumbai.
        clickText(sheet.getWindow().getDecorView(), "Mumbai");
        assertTrue(TestSupport.waitUntil(() -> !TestSupport.visibleTexts(activity).contains("Asha Rao")
                && TestSupport.visibleTexts(activity).contains("Meena Iyer"), 5000));
        assertEquals("Mumbai", server.requests("P1").get(server.requests("P1").size() - 1).get("location"));
    }

    /**
     * Depth first in child order, collects the text of each visible TextView, subclasses included;
     * a view that is not VISIBLE hides its whole subtree.
     */
    public static List<String> texts(android.view.View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() == android.view.View.VISIBLE) {
            if (view instanceof android.widget.TextView) {
                out.add(((android.widget.TextView) view).getText().toString());
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out;
    }

    /**
     * Searches depth first for a TextView whose text equals text, then clicks the nearest view
     * from it up through its parents that has a click listener, returning performClick's result. A
     * match with no such view yields false there and the search goes on with later children;
     * visibility is not checked.
     */
    public static boolean clickText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            for (android.view.View v = view; v != null; v = v.getParent() instanceof android.view.View ? (android.view.View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    return v.performClick();
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
