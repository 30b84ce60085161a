/*
 * Walks an event's hub and the features its sub-menu opens, each against StandInServer tables.
 * setUp empties the tables these tests read and stores event EV1 with its name. It also stores the
 * rider's id, bib and names, and adds one tile for department RIDE. subMenu() opens the hub and
 * taps that tile. openFromSubMenu() first adds one sub-menu row whose name and category are the
 * wanted feature, then taps it. Most tests therefore start on the feature's own screen and check
 * what it shows, what it saves to the server and which screen it starts next.
 */
package com.campus.life.app.events.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.util.PrefsHelper;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.campus.life.app.events.EventsWebViewActivity;
import com.campus.life.app.events.emergencyRequests.Request_Status;
import com.campus.life.app.recordActivity.PlankActivity;
import com.campus.life.app.sidemenu.MyQRCodeActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

/** An event's hub, its sub-menu and the features the sub-menu opens. */
@RunWith(RobolectricTestRunner.class)
public class EventHubTest {
    StandInServer server;
    Context context;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // These tables are emptied before every test; gameFeedback, activities and
        // mechanicRequests are emptied only by the tests that count them.
        for (String table : new String[] {"eventTiles", "eventBanners", "subEvents", "riderKit", "routes", "wallets",
                "walletTransactions", "medicalRequests"}) {
            server.table(table).clear();
        }
        context = RuntimeEnvironment.getApplication();
        // a tapped event tile of the home screen leaves its event here
        context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                .putString("eventID", "EV1").putString("eventName", "Campus Ride").commit();
        PrefsHelper.putString("riderID", "R12", context);
        PrefsHelper.putString("bibNumber", "B42", context);
        PrefsHelper.putString("firstName", "Asha", context);
        PrefsHelper.putString("lastName", "Rao", context);
        // The tile's departmentID RIDE is what the sub-menu rows below are matched against.
        server.table("eventTiles").put("t1", row("eventID", "EV1", "name", "Ride day", "departmentID", "RIDE",
                "imageUrl", server.baseUrl() + "images/tile.png", "category", "activity", "webUrl", ""));
    }

    /**
     * Pairs consecutive arguments as key and value, so row("a", "1", "b", "2") gives {a=1, b=2}. A
     * repeated key keeps its last value, and an odd count throws ArrayIndexOutOfBoundsException.
     */
    Map<String, Object> row(String... fields) {
        Map<String, Object> row = new HashMap<>();
        for (int i = 0; i < fields.length; i += 2) {
            row.put(fields[i], fields[i + 1]);
        }
        return row;
    }

    /** Taps the list's first row and starts the screen it asks for. */
    static Activity tapFirst(Activity activity, int list) {
        RecyclerView recycler = activity.findViewById(list);
        // The rows arrive asynchronously, and only the first one is tapped.
        assertTrue(TestSupport.waitUntil(() -> recycler.getChildCount() > 0, 10000));
        recycler.getChildAt(0).performClick();
        return TestSupport.followStartedActivity(activity);
    }

    /** The event's hub, its "Ride day" tile tapped: the tile's sub-menu. */
    Activity subMenu() {
        Activity hub = Robolectric.buildActivity(EventsMainActivity.class,
                new Intent(context, EventsMainActivity.class).putExtra("url", "")).setup().get();
        // Checked at once, without waiting, against the event name stored in setUp.
        assertTrue(TestSupport.visibleTexts(hub).contains("Campus Ride"));
        return tapFirst(hub, R.id.recyclerView_rideList);
    }

    /** Opens the feature that the tile's sub-menu holds as its one item. */
    Activity openFromSubMenu(String category) {
        // The feature's name doubles as its category, and department RIDE matches the tapped tile.
        server.table("subEvents").put("s1", row("eventID", "EV1", "departmentID", "RIDE", "name", category,
                "category", category, "imageUrl", server.baseUrl() + "images/tile.png", "webUrl", ""));
        Activity subMenu = subMenu();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(subMenu).contains(category), 10000));
        return tapFirst(subMenu, R.id.recyclerView_List);
    }

    @Test
    public void eventTileOpensItsSubMenu() {
        server.table("subEvents").put("s1", row("eventID", "EV1", "departmentID", "RIDE", "name", "Support Stations",
                "category", "Support Stations", "imageUrl", server.baseUrl() + "images/tile.png", "webUrl", ""));
        server.table("subEvents").put("s2", row("eventID", "EV1", "departmentID", "FOOD", "name", "Stalls",
                "category", "activity", "imageUrl", server.baseUrl() + "images/tile.png", "webUrl", ""));
        Activity subMenu = subMenu();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(subMenu).contains("Support Stations"), 10000));
        // The tapped tile's own name is shown on the sub-menu too.
        assertTrue(TestSupport.visibleTexts(subMenu).contains("Ride day"));
        // The FOOD row belongs to the same event but a different department, so it is left out.
        assertFalse(TestSupport.visibleTexts(subMenu).contains("Stalls"));
    }

    @Test
    public void bannerOpensItsEventPage() {
        server.table("eventBanners").put("b1", row("eventID", "EV1", "bannerName", "Night ride", "image", server.baseUrl() + "images/tile.png",
                "country", "IN", "category", "webview", "webUrl", server.baseUrl() + "pages/night-ride"));
        Activity hub = Robolectric.buildActivity(EventsMainActivity.class,
                new Intent(context, EventsMainActivity.class).putExtra("url", "")).setup().get();
        ViewPager pager = hub.findViewById(R.id.image_pagerview);
        assertTrue(TestSupport.waitUntil(() -> pager.getChildCount() > 0, 10000));
        pager.getChildAt(0).performClick();
        Activity page = TestSupport.followStartedActivity(hub);
        assertTrue(page instanceof EventsWebViewActivity);
        assertTrue(TestSupport.visibleTexts(page).contains("Night ride"));
        // The web view must have loaded the banner's webUrl.
        assertEquals(server.baseUrl() + "pages/night-ride", shadowOf((WebView) page.findViewById(R.id.webview_list)).getLastLoadedUrl());
    }

    @Test
    public void feedbackOnAnEventItemIsKept() {
        // Removing any earlier entry means the key can only appear through this submission.
        server.table("gameFeedback").remove("event##R12");
        Activity feedback = openFromSubMenu("Feedback");
        assertTrue(TestSupport.visibleTexts(feedback).contains("Feedback"));
        ((RatingBar) feedback.findViewById(R.id.rating)).setRating(4);
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("Great water stops");
        feedback.findViewById(R.id.bt_submit).performClick();
        // The feedback is kept under a key that ends with rider id R12.
        assertTrue(TestSupport.waitUntil(() -> server.table("gameFeedback").containsKey("event##R12"), 10000));
        Map<?, ?> kept = (Map<?, ?>) server.table("gameFeedback").get("event##R12");
        assertEquals("4", kept.get("rating"));
        // The department comes from the tapped tile and the event from the stored preferences.
        assertEquals("RIDE", kept.get("departmentID"));
        assertEquals("EV1", kept.get("eventID"));
        assertEquals("Great water stops", kept.get("feedbacktext"));
    }

    @Test
    public void walletShowsBalanceAndHistory() {
        server.table("wallets").put("B42", "250");
        server.table("walletTransactions").put("1", row("bibNumber", "B42", "itemName", "Masala dosa", "amount", "60",
                "orderTime", "10:30", "stallName", "South Corner"));
        // This row belongs to another bib, so it must stay hidden.
        server.table("walletTransactions").put("2", row("bibNumber", "B7", "itemName", "Cold coffee", "amount", "40",
                "orderTime", "11:00", "stallName", "Brew"));
        Activity wallet = openFromSubMenu("Wallet");
        // A history line reads item, " - ", stall, a newline, then the order time.
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(wallet).contains("Masala dosa - South Corner\n10:30"), 10000));
        assertTrue(TestSupport.visibleTexts(wallet).contains("250"));
        // The first and last name from setUp are joined by a space.
        assertTrue(TestSupport.visibleTexts(wallet).contains("Asha Rao"));
        assertFalse(TestSupport.visibleTexts(wallet).contains("Cold coffee - Brew\n11:00"));
    }

    /** A rider whose profile holds no first name still gets the wallet. */
    @Test
    public void walletOpensWithoutAFirstName() {
        server.table("wallets").put("B42", "250");
        // Blanks the first name that setUp stored.
        PrefsHelper.putString("firstName", "", context);
        Activity wallet = openFromSubMenu("Wallet");
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(wallet).contains("250"), 10000));
    }

    /** A food festival item opens its department's menu for the same event. */
    @Test
    public void foodFestivalOpensItsDepartmentsMenu() {
        Activity festival = openFromSubMenu("Food Festival");
        assertTrue(festival instanceof EventsSubMainActivity);
        // The tapped item's name is shown as the screen's title.
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(festival).contains("Food Festival"), 10000));        assertEquals("Food Festival", ((TextView) festival.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void riderKitItemLeadsToMyQrCode() {
        server.table("riderKit").put("1", row("eventID", "RIDE", "name", "T-shirt", "departmentID", "RIDE",
                "imageUrl", server.baseUrl() + "images/tile.png", "category", "kit", "webUrl", "", "alertMessage", "Show your QR code at the kit desk"));
        Activity kit = openFromSubMenu("Rider Kit");
        RecyclerView items = kit.findViewById(R.id.lv_riderKit);
        assertTrue(TestSupport.waitUntil(() -> items.getChildCount() > 0, 10000));
        items.getChildAt(0).performClick();
        // The row's alertMessage is what the dialog shows.
        assertEquals("Show your QR code at the kit desk", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The QR code screen is started only after the positive button, so the test waits for it.
        assertTrue(TestSupport.waitUntil(() -> shadowOf(kit).peekNextStartedActivity() != null, 2000));
        assertEquals(MyQRCodeActivity.class.getName(), shadowOf(kit).getNextStartedActivity().getComponent().getClassName());
    }

    /** The sub-menu's plank opens the plank timer for the event, and a timed plank is saved to it. */
    @Test
    public void plankItemTimesAPlankForTheEvent() {
        // Emptying the table lets size() == 1 count only this plank.
        server.table("activities").clear();
        android.provider.Settings.Secure.putString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3");
        Activity plank = openFromSubMenu("plank");
        assertTrue(String.valueOf(plank), plank instanceof PlankActivity);
        android.widget.TextView time = plank.findViewById(R.id.tv_time);
        plank.findViewById(R.id.startButton).performClick();
        // The timer must read at least 1 before it is stopped, so a non-zero plank is saved.
        assertTrue(TestSupport.waitUntil(() -> TestSupport.reading(time) >= 1, 5000));
        plank.findViewById(R.id.stopButton).performClick();
        plank.findViewById(R.id.finishButton).performClick();
        assertTrue(TestSupport.waitUntil(() -> server.table("activities").size() == 1, 5000));
        Map<?, ?> saved = (Map<?, ?>) server.table("activities").values().iterator().next();
        assertEquals("Plank", saved.get("rideMode"));
        // The plank is saved against the event id EV1.
        assertEquals("EV1", saved.get("challengeID"));
        assertTrue(TestSupport.waitUntil(() -> shadowOf(plank).peekNextStartedActivity() != null, 5000));
    }

    @Test
    public void routeItemNavigatesToItsPlace() {
        server.table("routes").put("1", row("eventID", "EV1", "itemID", "Start End", "latlong", "18.52,73.85", "image", ""));
        Activity routes = openFromSubMenu("Route");
        GridView grid = routes.findViewById(R.id.grid);
        // The adapter can still be null before the routes load.
        assertTrue(TestSupport.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1, 10000));
        // Clicks position 0 with no view and id 0.
        grid.performItemClick(null, 0, 0);
        // The started intent's data carries the route's latlong as the daddr parameter.
        assertTrue(shadowOf(routes).getNextStartedActivity().getData().toString().contains("daddr=18.52,73.85"));
    }

    @Test
    public void medicalHelpIsCalledToMyLocation() {
        // The permission is granted before the screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity medical = openFromSubMenu("Medical Support");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(18.52);
        here.setLongitude(73.85);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // Idling lets the simulated location reach the screen before the call is made.
        TestSupport.idleFor(100);
        EditText moreInfo = medical.findViewById(R.id.moreinfo);
        moreInfo.setText("Fell near the library");
        ViewGroup form = (ViewGroup) moreInfo.getParent();
        // The call button has no id lookup here; it is the view right after the info field in the
        // same parent, so reordering that layout breaks the test.
        View callButton = form.getChildAt(form.indexOfChild(moreInfo) + 1);
        callButton.performClick();
        assertTrue(TestSupport.waitUntil(() -> server.table("medicalRequests").size() == 1, 10000));
        // The first request is stored under key "1", which the status screen then shows.
        Map<?, ?> call = (Map<?, ?>) server.table("medicalRequests").get("1");
        assertEquals("18.52", call.get("latitude"));
        assertEquals("EV1", call.get("eventID"));
        assertEquals("B42", call.get("bibno"));
        assertEquals("Fell near the library", call.get("extra_info"));
        assertTrue(TestSupport.waitUntil(() -> shadowOf(medical).peekNextStartedActivity() != null, 10000));
        Activity status = TestSupport.followStartedActivity(medical);
        assertTrue(TestSupport.visibleTexts(status).contains("1"));
    }

    @Test
    public void mechanicIsCalledForThePickedIssues() {
        server.table("mechanicRequests").clear();
        Activity mechanic = openFromSubMenu("Mechanical Support");
        Spinner issues = mechanic.findViewById(R.id.spin2);
        // The issue list holds 22 entries.
        assertEquals(22, issues.getAdapter().getCount());
        ((EditText) mechanic.findViewById(R.id.moreinfo2)).setText("Rear wheel wobbles");
        // Picking position 1 appends ", Puncture" to the text already typed.
        issues.setSelection(1);
        assertEquals("Rear wheel wobbles, Puncture", ((EditText) mechanic.findViewById(R.id.moreinfo2)).getText().toString());
        ViewGroup form = (ViewGroup) issues.getParent();
        // The call button is the second view after the spinner in the same parent.
        form.getChildAt(form.indexOfChild(issues) + 2).performClick();
        assertTrue(TestSupport.waitUntil(() -> server.table("mechanicRequests").size() == 1, 10000));
        Map<?, ?> call = (Map<?, ?>) server.table("mechanicRequests").get("1");
        assertEquals("Rear wheel wobbles, Puncture", call.get("extra_info"));
        assertEquals("B42", call.get("bibno"));
        // The screen relaunches itself when it comes back to the front, so skip its own intent.
        assertTrue(TestSupport.waitUntil(() -> {
            // Each poll removes one started intent, so intents for other screens are passed over
            // until Request_Status appears.
            Intent next = shadowOf(mechanic).getNextStartedActivity();
            return next != null && next.getComponent() != null && Request_Status.class.getName().equals(next.getComponent().getClassName());
        }, 10000));
    }
}
