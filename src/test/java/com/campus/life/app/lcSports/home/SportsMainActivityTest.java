/*
 * Robolectric tests of the event home and the menu screens reached from its tiles:
 * SportsMainActivity, SportsParentActivity, SubLevels and SportsMainSubActivity. setUp stores home
 * settings and one teams tile for event ev2, and writes ev2 as eventID in the MyPref preferences,
 * since the home screen is built without an intent. Each test seeds eventTiles or subMenus with a
 * single tile of the category under test, opens a screen and waits for its RecyclerView to hold
 * that one tile. It then taps the tile and follows the started activity, or reads the latest
 * dialog. Tests that cover several screens loop over rows of event ID, activity class and the view
 * ID that takes the click, because SubLevels and SportsMainSubActivity rows are clicked on img_url
 * while the others use cardview.
 */
package com.campus.life.app.lcSports.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.campus.life.app.lcSports.leagues.TeamsActivity;
import com.campus.life.app.lcSports.leagues.lcscorer.activities.Box_crick_Allmatches;
import com.campus.life.app.quiz.QuizActivity;
import com.campus.life.app.recordActivity.PlankActivity;

import app.util.PrefsHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SportsMainActivityTest {

    @Before
    public void setUp() {
        StandInServer server = TestSupport.server();
        Map<String, Object> home = new HashMap<>();
        // The flags are the string "1". displaySearchField is what makes rl_search visible in the
        // first test.
        home.put("enableExitLeague", "1");
        home.put("displaySearchField", "1");
        server.table("eventHomes").put("ev2", home);
        Map<String, String> tile = new HashMap<>();
        tile.put("category", "teams");
        tile.put("name", "Teams");
        tile.put("eventID", "ev2");
        tile.put("departmentID", "d2");
        tile.put("imageUrl", "");
        server.table("eventTiles").put("ev2", Collections.singletonList(tile));
        // commit writes synchronously, so the event ID is in preferences before any activity is
        // built. apply could still be pending at that point.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("eventID", "ev2").commit();
    }

    /** The event home shows the event's tiles, and a tile opens its screen. */
    @Test
    public void eventHomeTileOpensScreen() {
        SportsMainActivity home = Robolectric.buildActivity(SportsMainActivity.class).setup().get();
        RecyclerView tiles = home.findViewById(R.id.rcvAllSports);
        // Tiles arrive asynchronously, so the wait ends only when the adapter holds exactly the
        // one seeded tile.
        assertTrue(TestSupport.waitUntil(() -> tiles.getAdapter() != null && tiles.getAdapter().getItemCount() == 1, 5000));
        assertTrue(home.findViewById(R.id.rl_search).isShown());
        // Idling 100 ms lets the RecyclerView lay out its row, so position 0 has a view holder to
        // click. Without it, findViewHolderForAdapterPosition can return null.
        TestSupport.idleFor(100);
        tiles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardview).performClick();
        // 500 ms gives the click's handler time to start the next activity before it is followed.
        TestSupport.idleFor(500);
        Activity next = TestSupport.followStartedActivity(home);
        assertTrue(next instanceof TeamsActivity);
    }

    /** Opens the event home with one tile of the given category and taps it. */
    private SportsMainActivity tapTile(String category, String name) {
        Map<String, String> tile = new HashMap<>();
        tile.put("category", category);
        tile.put("name", name);
        tile.put("eventID", "ev2");
        tile.put("departmentID", "d2");
        tile.put("imageUrl", "");
        TestSupport.server().table("eventTiles").put("ev2", Collections.singletonList(tile));
        SportsMainActivity home = Robolectric.buildActivity(SportsMainActivity.class).setup().get();
        RecyclerView tiles = home.findViewById(R.id.rcvAllSports);
        assertTrue(TestSupport.waitUntil(() -> tiles.getAdapter() != null && tiles.getAdapter().getItemCount() == 1, 5000));
        TestSupport.idleFor(100);
        tiles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardview).performClick();
        TestSupport.idleFor(500);
        return home;
    }

    /** The score tile asks for the cricket format and opens the match list of the one chosen. */
    @Test
    public void scoreTileOpensCricketScoringOfTheChosenFormat() {
        SportsMainActivity home = tapTile("score", "Score");
        // The score tile opens a format dialog instead of starting an activity at once.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RadioButton t20 = dialog.findViewById(R.id.t20cricket);
        assertEquals("T20 Cricket", t20.getText().toString());
        t20.performClick();
        dialog.findViewById(R.id.submit).performClick();
        // Submit must close the dialog before the match list starts. The chosen format is then
        // read back as gameID "T20" through the new activity's context.
        assertFalse(dialog.isShowing());
        Activity next = TestSupport.followStartedActivity(home);
        assertTrue(next instanceof Box_crick_Allmatches);
        assertEquals("T20", PrefsHelper.getString("gameID", "", next));
    }

    /** The quiz tile opens the event's quiz. */
    @Test
    public void quizTileOpensTheEventsQuiz() throws Exception {
        // The quiz is stored as a JSON string with a title and an empty topic array, so the quiz
        // screen has a title to show.
        TestSupport.server().table("topicQuizzes").put("ev2", new JSONObject().put("maintext", "Learn as you play")
                .put("quizTitle", "Sports Quiz").put("eventBanner", "").put("topics", new JSONArray()).toString());
        // checkActivities(true) makes startActivity throw when the target is not declared in the
        // manifest, so the quiz launch is also checked against the manifest.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        SportsMainActivity home = tapTile("quiz", "Quiz");
        Activity quiz = TestSupport.followStartedActivity(home);
        assertTrue(quiz instanceof QuizActivity);
        assertTrue(TestSupport.waitUntil(() -> "Sports Quiz".contentEquals(((TextView) quiz.findViewById(R.id.tv_topic)).getText()), 5000));
    }

    /** The plank tile of the event home, of its parent menu and of a sub-league's levels times a plank for the tile's event. */
    @Test
    public void plankTilesTimeAPlankForTheirEvent() {
        StandInServer server = TestSupport.server();
        // Clearing makes the final count of 3 reflect only the planks finished in this loop.
        server.table("activities").clear();
        Context app = RuntimeEnvironment.getApplication();
        // Each row holds an event ID, a hub class and the view ID whose click opens the tile.
        Object[][] hubs = {{"ev2", SportsMainActivity.class, R.id.cardview}, {"ev5", SportsParentActivity.class, R.id.cardview},
                {"ev6", SubLevels.class, R.id.img_url}};
        for (Object[] hub : hubs) {
            String event = (String) hub[0];
            Map<String, String> tile = new HashMap<>();
            tile.put("category", "plank");
            tile.put("name", "Plank " + event);
            tile.put("eventID", event);
            tile.put("departmentID", event);
            tile.put("imageUrl", "");
            server.table("eventTiles").put(event, Collections.singletonList(tile));
            // The tile goes into both eventTiles and subMenus, so it is found whichever table the
            // hub lists from.
            server.table("subMenus").put(event, Collections.singletonList(tile));
            // The MyPref eventID is set to the loop's event as well as the intent extras, so both
            // sources name the same event.
            app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("eventID", event).commit();
            Activity home = Robolectric.buildActivity((Class<? extends Activity>) hub[1], new Intent(app, (Class<?>) hub[1])
                    .putExtra("eventID", event).putExtra("departmentID", event).putExtra("name", "Hub")).setup().get();
            RecyclerView tiles = home.findViewById(R.id.rcvAllSports);
            assertTrue(TestSupport.waitUntil(() -> tiles.getAdapter() != null && tiles.getAdapter().getItemCount() == 1, 5000));
            TestSupport.idleFor(100);
            tiles.findViewHolderForAdapterPosition(0).itemView.findViewById((Integer) hub[2]).performClick();
            TestSupport.idleFor(500);
            Activity plank = TestSupport.followStartedActivity(home);
            assertTrue(String.valueOf(plank), plank instanceof PlankActivity);
            TextView time = plank.findViewById(R.id.tv_time);
            plank.findViewById(R.id.startButton).performClick();
            // The timer must read at least 1 before the stop and finish buttons are pressed, so
            // they act on a plank that has run.
            assertTrue(TestSupport.waitUntil(() -> TestSupport.reading(time) >= 1, 5000));
            plank.findViewById(R.id.stopButton).performClick();
            plank.findViewById(R.id.finishButton).performClick();
            // The loop moves on only after finishing has started a next screen, so each hub's
            // plank is done before the next hub opens.
            assertTrue(TestSupport.waitUntil(() -> shadowOf(plank).peekNextStartedActivity() != null, 5000));
        }
        // One record per hub is expected. Collecting challengeID into a set and comparing it with
        // ev2, ev5 and ev6 proves that each plank was saved under its own tile's event.
        assertEquals(3, server.table("activities").size());
        java.util.Set<Object> events = new java.util.HashSet<>();
        for (Object saved : server.table("activities").values()) {
            assertEquals("Plank", ((Map<?, ?>) saved).get("rideMode"));
            events.add(((Map<?, ?>) saved).get("challengeID"));
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("ev2", "ev5", "ev6")), events);
    }

    /** A video tile's countdown closed before the video's start opens no player, on each hub that shows one. */
    @Test
    public void videoCountdownClosedEarlyOpensNoPlayer() {
        Context app = RuntimeEnvironment.getApplication();
        // Times are formatted in this pattern in the local time zone.
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Object[][] hubs = {{"ev2", SportsMainActivity.class, R.id.cardview}, {"ev5", SportsParentActivity.class, R.id.cardview},
                {"ev6", SubLevels.class, R.id.img_url}, {"ev7", SportsMainSubActivity.class, R.id.img_url}};
        for (Object[] hub : hubs) {
            String event = (String) hub[0];
            Map<String, String> tile = new HashMap<>();
            tile.put("category", "videotimer");
            tile.put("name", "Opening show");
            tile.put("eventID", event);
            tile.put("departmentID", event);
            tile.put("imageUrl", "show.mp4");
            tile.put("webUrl", "show.mp4");
            tile.put("title", "");
            tile.put("alertMessage", "Starts soon");
            // If it is 12:00:00 now, enabledTime is 12:00:10 and disabledTime 13:00:00, so the tap
            // comes before the start and a countdown dialog is expected.
            tile.put("enabledTime", format.format(new java.util.Date(System.currentTimeMillis() + 10000)));
            tile.put("disabledTime", format.format(new java.util.Date(System.currentTimeMillis() + 3600000)));
            TestSupport.server().table("eventTiles").put(event, Collections.singletonList(tile));
            TestSupport.server().table("subMenus").put(event, Collections.singletonList(tile));
            app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("eventID", event).commit();
            Activity home = Robolectric.buildActivity((Class<? extends Activity>) hub[1], new Intent(app, (Class<?>) hub[1])
                    .putExtra("eventID", event).putExtra("departmentID", event).putExtra("name", "Hub")).setup().get();
            RecyclerView tiles = home.findViewById(R.id.rcvAllSports);
            assertTrue(TestSupport.waitUntil(() -> tiles.getAdapter() != null && tiles.getAdapter().getItemCount() == 1, 5000));
            TestSupport.idleFor(100);
            tiles.findViewHolderForAdapterPosition(0).itemView.findViewById((Integer) hub[2]).performClick();
            TestSupport.idleFor(500);
            Dialog countdown = ShadowDialog.getLatestDialog();
            assertTrue(String.valueOf(hub[1]), countdown.isShowing());
            // Back closes the countdown about 10 s before the start. Idling 15 s then runs past
            // the start time, when a countdown still running could open the player.
            countdown.onBackPressed();
            TestSupport.idleFor(15000);
            // A null next activity means no player was started. The hub class name is the message,
            // to show which hub failed.
            assertEquals(String.valueOf(hub[1]), null, shadowOf(home).getNextStartedActivity());
        }
    }

    /** A parent menu's event tile that allows leaving its league opens a menu whose more button offers it, and leaving works. */
    @Test
    public void nestedEventMenuOffersLeavingTheLeague() {
        Map<String, String> tile = new HashMap<>();
        tile.put("category", "event");
        tile.put("name", "Inter-college league");
        tile.put("eventID", "ev5");
        // departmentID ev8 names the nested league. The opened menu lists ev8's tiles, and the
        // membership key below is built from ev8.
        tile.put("departmentID", "ev8");
        tile.put("imageUrl", "");
        tile.put("enableExitLeague", "1");
        TestSupport.server().table("eventTiles").put("ev5", Collections.singletonList(tile));
        // ev8 gets the tile too, so the nested menu has one tile to wait for.
        TestSupport.server().table("eventTiles").put("ev8", Collections.singletonList(tile));
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("eventID", "ev5").commit();
        SportsParentActivity parent = Robolectric.buildActivity(SportsParentActivity.class,
                new Intent(app, SportsParentActivity.class).putExtra("name", "Hub")).setup().get();
        RecyclerView tiles = parent.findViewById(R.id.rcvAllSports);
        assertTrue(TestSupport.waitUntil(() -> tiles.getAdapter() != null && tiles.getAdapter().getItemCount() == 1, 5000));
        TestSupport.idleFor(100);
        tiles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardview).performClick();
        TestSupport.idleFor(500);
        Activity league = TestSupport.followStartedActivity(parent);
        assertTrue(league instanceof SportsParentActivity);
        RecyclerView leagueTiles = league.findViewById(R.id.rcvAllSports);
        assertTrue(TestSupport.waitUntil(() -> leagueTiles.getAdapter() != null && leagueTiles.getAdapter().getItemCount() == 1, 5000));
        // iv_dot must be shown because the tile carries enableExitLeague "1".
        assertTrue(league.findViewById(R.id.iv_dot).isShown());
        // The membership key is the league ID and the rider ID joined by "|". The rider ID falls
        // back to "orbitrix" when none is stored, the same default the activity would use.
        String member = "ev8|" + PrefsHelper.getString("riderID", "orbitrix", app);
        TestSupport.server().table("leagueMembers").put(member, "joined");
        ((SportsParentActivity) league).leaveLeague();
        assertTrue(TestSupport.waitUntil(() -> !TestSupport.server().table("leagueMembers").containsKey(member), 5000));
    }

    /** A sub-level's photo contest tile opens the contest under the tile's name. */
    @Test
    public void subLevelPhotoContestOpensUnderItsName() {
        Map<String, String> tile = new HashMap<>();
        tile.put("category", "fotolity");
        tile.put("name", "Campus in colour");
        tile.put("eventID", "ev6");
        tile.put("departmentID", "ev6");
        tile.put("imageUrl", "");
        TestSupport.server().table("subMenus").put("ev6", Collections.singletonList(tile));
        Context app = RuntimeEnvironment.getApplication();
        SubLevels levels = Robolectric.buildActivity(SubLevels.class, new Intent(app, SubLevels.class)
                .putExtra("eventID", "ev6").putExtra("departmentID", "ev6").putExtra("name", "Hub")).setup().get();
        RecyclerView tiles = levels.findViewById(R.id.rcvAllSports);
        assertTrue(TestSupport.waitUntil(() -> tiles.getAdapter() != null && tiles.getAdapter().getItemCount() == 1, 5000));
        TestSupport.idleFor(100);
        // SubLevels rows take the click on img_url, not cardview.
        tiles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_url).performClick();
        Activity contest = TestSupport.followStartedActivity(levels);
        assertEquals("Campus in colour", ((TextView) contest.findViewById(R.id.title)).getText().toString());
    }

    /** A swipe refresh rebuilds the banners and their dots, on the event home and on its parent menu. */
    @Test
    public void refreshRebuildsBannersAndDots() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The same three refreshes run on both hubs. The home map is edited in place between
        // refreshes, not put into the table again.
        for (Class<? extends Activity> hub : java.util.Arrays.asList(SportsMainActivity.class, SportsParentActivity.class)) {
            Map<String, Object> home = new HashMap<>();
            home.put("banners", Collections.singletonList("a.png"));
            TestSupport.server().table("eventHomes").put("ev2", home);
            Activity screen = Robolectric.buildActivity(hub, new Intent(app, hub).putExtra("name", "Hub")).setup().get();
            androidx.viewpager.widget.ViewPager pager = screen.findViewById(R.id.image_pagerview);
            android.view.ViewGroup dots = screen.findViewById(R.id.image_count);
            assertTrue(TestSupport.waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1, 5000));
            // With a single banner the dots row stays hidden.
            assertFalse(dots.isShown());

            home.put("banners", java.util.Arrays.asList("a.png", "b.png", "c.png"));
            refresh(screen);
            assertTrue(hub.getName(), TestSupport.waitUntil(() -> pager.getAdapter().getCount() == 3, 5000));
            assertTrue(hub.getName(), dots.isShown());
            // Moving to the last of three pages means the next refresh, down to two pages, leaves
            // the current item past the new end.
            pager.setCurrentItem(2);

            home.put("banners", java.util.Arrays.asList("a.png", "b.png"));
            refresh(screen);
            assertTrue(hub.getName(), TestSupport.waitUntil(() -> pager.getAdapter().getCount() == 2, 5000));
            // Exactly two dots shows that the three earlier dots were removed, not added to.
            assertEquals(hub.getName(), 2, dots.getChildCount());
            pager.setCurrentItem(1);
            TestSupport.idleFor(100);
            // The pager must still move to page 1 after shrinking, which shows the rebuilt adapter
            // and dots stay in step.
            assertEquals(hub.getName(), 1, pager.getCurrentItem());
        }
    }

    /** Runs the screen's swipe-to-refresh, as the layout does when the user pulls it down. */
    private static void refresh(Activity screen) throws Exception {
        // SwipeRefreshLayout keeps its listener in the private mListener field with no getter.
        // Reflection reads it and calls onRefresh, running the screen's refresh code without a
        // pull gesture.
        java.lang.reflect.Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(screen.findViewById(R.id.simpleSwipeRefreshLayout))).onRefresh();
    }
}
