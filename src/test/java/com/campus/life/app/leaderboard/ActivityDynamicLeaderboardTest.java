/*
 * Tests the activity leaderboard screen for event E7 against a server seeded with two riders and
 * their distances. Rider 7001 is stored as the current rider before each test. The tests open the
 * screen, then drive its sheets and dialogs: the custom date range, the activity picker, the
 * location picker and paging by scrolling. Each test reads back what the screen shows, or the
 * parameters of the "keys/getActivityDynamicLeaderboard" requests the server recorded. Request
 * counts taken before an action tell whether that action sent a new load.
 */
package com.campus.life.app.leaderboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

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
import org.robolectric.shadows.ShadowToast;

import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ActivityDynamicLeaderboardTest {

    /**
     * This server handle is set in setUp and used by the rider and activity helpers and by the
     * request checks.
     */
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Clearing the table keeps each test's rows to what it seeds, and lets activity() number
        // its keys from 1.
        server.table("activities").clear();
        rider("7001", "Asha", "Rao");
        rider("7002", "Bala", "Iyer");
        activity("7001", "E7", "Run", "4.5");
        activity("7002", "E7", "Run", "6");
        activity("7002", "E7", "Walk", "2");
        // This 40 km row belongs to event E8. If it were counted on the E7 board, Asha would lead
        // instead of ranking second.
        activity("7001", "E8", "Run", "40");
        // This makes rider 7001, Asha, the one described by the rank and score lines.
        PrefsHelper.putString("riderID", "7001", RuntimeEnvironment.getApplication());
    }

    /**
     * The account is stored under "+91" plus the id, so rider 7002 is "+917002", the key
     * pickedLocationStaysInACustomRangeLoad edits. The mobile number is "9" plus the id.
     */
    void rider(String id, String first, String last) {
        Map<String, String> account = new HashMap<>();
        account.put("rider_id", id);
        account.put("firstName", first);
        account.put("lastName", last);
        account.put("mobileNumber", "9" + id);
        server.table("accounts").put("+91" + id, account);
    }

    void activity(String riderId, String eventId, String mode, String km) {
        Map<String, Object> row = new HashMap<>();
        row.put("rider_id", riderId);
        row.put("challengeID", eventId);
        row.put("rideMode", mode);
        row.put("distance", km);
        // Each key is the table size plus one, so the four setUp rows get keys "1" to "4" and
        // later rows continue from "5".
        server.table("activities").put(String.valueOf(server.table("activities").size() + 1), row);
    }

    @Test
    public void customActivityLeaderboardTable() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDynamicLeaderboard.class)
                .putExtra("name", "Campus Run").putExtra("eventID", "E7").putExtra("departmentID", "");
        ActivityDynamicLeaderboard activity = Robolectric.buildActivity(ActivityDynamicLeaderboard.class, intent).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Bala Iyer"), 5000));

        List<String> texts = TestSupport.visibleTexts(activity);
        // Bala's E7 total is 6 + 2 = 8 km across Run and Walk, against Asha's 4.5. So Bala is
        // listed first, with the total shown as "8.00".
        assertTrue(texts.indexOf("Bala Iyer") < texts.indexOf("Asha Rao"));
        assertTrue(texts.contains("8.00"));
        assertTrue(texts.contains("Distance (kms)"));
        // Asha is the current rider and has the lower total, so she is 2 of 2, with her 4.5 km
        // shown to two decimals.
        assertEquals("Your Rank: 2 of 2", ((TextView) activity.findViewById(R.id.tv_rank)).getText().toString());
        assertEquals("Distance (kms) : 4.50", ((TextView) activity.findViewById(R.id.tv_score)).getText().toString());
    }

    /**
     * Opens the E7 board and returns only after the first load has shown Bala. This way callers
     * act on a loaded screen.
     */
    ActivityDynamicLeaderboard open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDynamicLeaderboard.class)
                .putExtra("name", "Campus Run").putExtra("eventID", "E7").putExtra("departmentID", "");
        ActivityDynamicLeaderboard activity = Robolectric.buildActivity(ActivityDynamicLeaderboard.class, intent).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Bala Iyer"), 5000));
        return activity;
    }

    /**
     * The picker's month is zero-based, so (2026, 11, 10) means 10 December 2026 and fills the
     * field as "10-12-2026". Clicking the field opens the DatePickerDialog, which is fetched as
     * the latest dialog. The short idle lets the positive button's handler update the field.
     */
    static void pick(EditText field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleFor(100);
    }

    @Test
    public void customRangeMustNotEndBeforeItStarts() {
        ActivityDynamicLeaderboard activity = open();
        // The month control opens a sheet; the sheet's datepick item then opens the range dialog
        // with the start, end and submit views.
        activity.findViewById(R.id.leader_month).performClick();
        TestSupport.idleFor(200);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.datepick).performClick();
        TestSupport.idleFor(200);
        AlertDialog range = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText start = range.findViewById(R.id.startdate);
        EditText end = range.findViewById(R.id.enddate);

        pick(start, 2026, 11, 10);
        // An end of 5 December falls before the 10 December start. It is rejected: the end field
        // stays empty and a toast asks for an appropriate date.
        pick(end, 2026, 11, 5);
        assertEquals("", end.getText().toString());
        assertEquals("Select appropriate date", ShadowToast.getTextOfLatestToast());

        // The request count is taken before submitting, so that an unchanged count proves no load
        // was sent.
        int sent = server.requests("keys/getActivityDynamicLeaderboard").size();
        range.findViewById(R.id.submit).performClick();
        TestSupport.idleFor(200);
        // Submitting with an empty end date must not send any request.
        assertEquals(sent, server.requests("keys/getActivityDynamicLeaderboard").size());

        pick(end, 2026, 11, 12);
        assertEquals("12-12-2026", end.getText().toString());
        // a start moved past the chosen end clears the end again
        pick(start, 2026, 11, 14);
        assertEquals("", end.getText().toString());
        pick(start, 2026, 11, 10);
        pick(end, 2026, 11, 12);
        range.findViewById(R.id.submit).performClick();
        // A request beyond the count saved before the first submit shows that the valid range was
        // sent.
        assertTrue(TestSupport.waitUntil(() -> server.requests("keys/getActivityDynamicLeaderboard").size() > sent, 5000));
        List<StandInServer.Request> requests = server.requests("keys/getActivityDynamicLeaderboard");
        StandInServer.Request last = requests.get(requests.size() - 1);
        // The request carries dates as yyyy-MM-dd, while the fields show dd-MM-yyyy.
        assertEquals("2026-12-10", last.get("startDate"));
        assertEquals("2026-12-12", last.get("endDate"));
    }

    /** Scrolling to the end of a full first page appends the riders of the second page once. */
    @Test
    public void secondPageAppendsTheNextRiders() {
        // Rows r0 to r20 get 100 down to 80 km. With Asha and Bala, 23 riders are on E7.
        for (int i = 0; i < 21; i++) {
            activity("r" + i, "E7", "Run", String.valueOf(100 - i));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDynamicLeaderboard.class)
                .putExtra("name", "Campus Run").putExtra("eventID", "E7").putExtra("departmentID", "");
        ActivityDynamicLeaderboard activity = Robolectric.buildActivity(ActivityDynamicLeaderboard.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // The first load gives 21 items: 20 rows and a trailing loading row.
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 21, 5000));
        list.scrollToPosition(20);
        // Scrolling to the last item loads the next page. Its 3 riders replace the loading row, so
        // 20 + 3 = 23 items.
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 23, 5000));
    }

    /** An empty page after a full one ends the list: its loading row goes and the rows stay shown. */
    @Test
    public void emptyPageAfterAFullOneEndsTheList() {
        // Rows r0 to r17 plus Asha and Bala make exactly 20 riders, so the second page comes back
        // empty.
        for (int i = 0; i < 18; i++) {
            activity("r" + i, "E7", "Run", String.valueOf(100 - i));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDynamicLeaderboard.class)
                .putExtra("name", "Campus Run").putExtra("eventID", "E7").putExtra("departmentID", "");
        ActivityDynamicLeaderboard activity = Robolectric.buildActivity(ActivityDynamicLeaderboard.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 21, 5000));
        list.scrollToPosition(20);
        // The empty page removes the loading row, dropping the count from 21 to 20.
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 20, 5000));
        // The empty message stays hidden because rows are still shown.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_nodata).getVisibility());
    }
    /**
     * Waits for a load request beyond the given count and returns the latest recorded one.
     */
    StandInServer.Request lastLoadAfter(int sent) {
        assertTrue(TestSupport.waitUntil(() -> server.requests("keys/getActivityDynamicLeaderboard").size() > sent, 5000));
        List<StandInServer.Request> requests = server.requests("keys/getActivityDynamicLeaderboard");
        return requests.get(requests.size() - 1);
    }

    /** The activity picked in the sheet is the one the board reloads with, and stays picked. */
    @Test
    public void pickedActivityFiltersTheBoard() {
        ActivityDynamicLeaderboard activity = open();
        activity.findViewById(R.id.leader_act).performClick();
        TestSupport.idleFor(200);
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(R.id.rv_activity);
        // Measuring and laying out the dialog's list creates its view holders. Without this,
        // findViewHolderForAdapterPosition returns null.
        choices.measure(0, 0);
        choices.layout(0, 0, 1080, 1920);
        int sent = server.requests("keys/getActivityDynamicLeaderboard").size();
        // The first choice in the activity sheet is sent as "Walking".
        choices.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Walking", lastLoadAfter(sent).get("activity"));
        // the board's reply leaves the picked label, so a pull to refresh keeps the filter
        assertTrue(TestSupport.waitUntil(() -> !activity.progressDialog.isShowing(), 5000));
        assertEquals("Walking", ((TextView) activity.findViewById(R.id.tv_act_name)).getText().toString());
        int refreshed = server.requests("keys/getActivityDynamicLeaderboard").size();
        // onRefresh is the pull-to-refresh callback, called directly here. Its load must reuse the
        // picked activity.
        activity.onRefresh();
        assertEquals("Walking", lastLoadAfter(refreshed).get("activity"));
    }
    /** A location picked before a custom date range stays in the range's reload. */
    @Test
    public void pickedLocationStaysInACustomRangeLoad() {
        ((Map<String, String>) server.table("accounts").get("+917002")).put("city", "Pune");
        // E7 is stored as the event in the MyPref preferences before the screen opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).edit().putString("eventID", "E7").commit();
        ActivityDynamicLeaderboard activity = open();
        activity.findViewById(R.id.leader_location).performClick();
        TestSupport.idleFor(200);
        RecyclerView cities = ShadowDialog.getLatestDialog().findViewById(R.id.rv_activity);
        // The city list loads asynchronously, so the test waits for an adapter with both entries.
        // Position 1 is then picked, and the request later shows it is "Pune".
        assertTrue(TestSupport.waitUntil(() -> cities.getAdapter() != null && cities.getAdapter().getItemCount() == 2, 5000));
        cities.measure(0, 0);
        cities.layout(0, 0, 1080, 1920);
        cities.findViewHolderForAdapterPosition(1).itemView.performClick();
        TestSupport.idleFor(200);

        activity.findViewById(R.id.leader_month).performClick();
        TestSupport.idleFor(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.datepick).performClick();
        TestSupport.idleFor(200);
        AlertDialog range = (AlertDialog) ShadowDialog.getLatestDialog();
        pick(range.findViewById(R.id.startdate), 2026, 11, 10);
        pick(range.findViewById(R.id.enddate), 2026, 11, 12);
        int sent = server.requests("keys/getActivityDynamicLeaderboard").size();
        range.findViewById(R.id.submit).performClick();
        StandInServer.Request load = lastLoadAfter(sent);
        assertEquals("2026-12-10", load.get("startDate"));
        // The location chosen before the range dialog is sent together with the range's start
        // date.
        assertEquals("Pune", load.get("location"));
    }
}
