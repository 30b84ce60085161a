package com.campus.life.app.lcSports.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AllshowsportsTest {

    @Before
    public void setUp() {
        StandInServer server = TestSupport.server();
        Map<String, String> sport = new HashMap<>();
        sport.put("category", "cycling");
        sport.put("name", "Cycling");
        // An empty imageUrl is enough for the sport's tile to be listed.
        sport.put("imageUrl", "");
        server.table("sportCategories").put("1", sport);
        // Banners are emptied so the first test starts with none; the second test seeds its own.
        server.table("sportBanners").clear();
        Map<String, Object> section = new HashMap<>();
        section.put("names", "Upcoming rides");
        section.put("data", new ArrayList<>());
        // Cycling's events are a single section with a name and no entries, which is enough to
        // show the section heading.
        server.table("sportEvents").put("cycling", Collections.singletonList(section));
        Map<String, String> account = new HashMap<>();
        account.put("rider_id", "r4");
        account.put("mobileNumber", "9000000004");
        account.put("firstName", "Nila");
        account.put("userType", "organizer");
        // The account row is keyed by +91 followed by the mobile number stored in preferences
        // below, and its userType is organizer.
        server.table("accounts").put("+919000000004", account);
        PrefsHelper.putString("mobileNumber", "9000000004", RuntimeEnvironment.getApplication());
    }

    /** A sport opens its events, and the rider's profile from the server is kept on the device. */
    @Test
    public void sportToEvents() {
        Allshowsports sports = Robolectric.buildActivity(Allshowsports.class).setup().get();
        RecyclerView list = sports.findViewById(R.id.list_more);
        // Waits for the one seeded sport to appear.
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 5000));
        TestSupport.idleFor(100);
        // The click goes to the cardview inside the row; the 500 ms idle afterwards lets the
        // started intent be recorded before it is followed.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardview).performClick();
        TestSupport.idleFor(500);
        Activity events = TestSupport.followStartedActivity(sports);
        assertTrue(events instanceof SportsEvent);
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(events).contains("Upcoming rides"), 5000));
        // No test code writes userType, so reading organizer here shows that the account was
        // fetched from the server and saved on the device.
        assertEquals("organizer", PrefsHelper.getString("userType", "", events));
    }

    /**
     * Builds a banner whose fields are all empty strings except eventID, so two banners differ
     * only by that id.
     */
    private static Map<String, String> banner(String eventId) {
        Map<String, String> b = new HashMap<>();
        for (String k : new String[] {"bannerName", "image", "status", "country", "category", "webUrl"}) b.put(k, "");
        b.put("eventID", eventId);
        return b;
    }

    /** A pull-to-refresh that brings more banners shows them all, one dot each. */
    @Test
    public void refreshShowsTheNewBanners() throws Exception {
        StandInServer server = TestSupport.server();
        // The server starts with one cycling banner, so one dot is expected first.
        server.table("sportBanners").put("cycling", Collections.singletonList(banner("1")));
        org.robolectric.android.controller.ActivityController<SportsEvent> screen = Robolectric.buildActivity(SportsEvent.class,
                new Intent(RuntimeEnvironment.getApplication(), SportsEvent.class).putExtra("category", "cycling").putExtra("name", "Cycling")).setup();
        SportsEvent events = screen.get();
        LinearLayout dots = events.findViewById(R.id.image_count);
        // The dot row is filled asynchronously, so its child count is polled.
        assertTrue(TestSupport.waitUntil(() -> dots.getChildCount() == 1, 5000));
        // The second banner is added on the server only, so it can appear on screen only through
        // the refresh.
        server.table("sportBanners").put("cycling", java.util.Arrays.asList(banner("1"), banner("2")));
        // The refresh listener is read from SwipeRefreshLayout's private mListener field by
        // reflection, and its onRefresh is called directly in place of a pull gesture.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(events.findViewById(R.id.swipe_refresh_layout))).onRefresh();
        // One dot per banner: two after the refresh.
        assertTrue(TestSupport.waitUntil(() -> dots.getChildCount() == 2, 5000));
        // The pager must also hold two pages, so the dots and pages agree.
        assertEquals(2, events.bannerPager.getAdapter().getCount());
        // Moving to the second page uses the page that only the refreshed data provides.
        events.bannerPager.setCurrentItem(1);
        // The screen is taken through pause, stop and destroy so its teardown runs within the
        // test.
        screen.pause().stop().destroy();
    }
}
