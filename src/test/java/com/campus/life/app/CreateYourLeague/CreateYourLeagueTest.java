package com.campus.life.app.CreateYourLeague;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.PrefsHelper;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.campus.life.app.donation.DonationLeaderboardTest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.campus.life.app.homeScreenNew.HomeScreenV2;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CreateYourLeagueTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.table("leagueThemes").clear();
        server.table("leagues").clear();
        server.table("leagueOptions").clear();
        // Walking is listed under Fitness and given an icon entry. The browse screen's activity
        // buttons use both tables.
        server.table("leagueActivities").put("Fitness", List.of("Walking"));
        server.table("activityIcons").put("Walking", "");
        Map<String, String> theme = new HashMap<>();
        theme.put("templateID", "T1");
        theme.put("title", "Step League");
        theme.put("activityMode", "Walking");
        // Dates are stored as "yyyy-MM-dd HH:mm:ss". The tile is expected to show them as "05 Mar
        // to 02 Apr, 2030".
        theme.put("startDate", "2030-03-05 10:00:00");
        theme.put("endDate", "2030-04-02 10:00:00");
        theme.put("custom", "0");
        theme.put("reward", "0");
        theme.put("fee", "0");
        theme.put("donation", "0");
        theme.put("currency", "INR");
        server.table("leagueThemes").put("T1", theme);
        Application app = RuntimeEnvironment.getApplication();
        PrefsHelper.putString("riderID", "R9", app);
        // The first name later becomes the default short name, in upper case as "MIRA".
        PrefsHelper.putString("firstName", "Mira", app);
    }

    /**
     * This opens a fresh browse screen and takes the first tile without any searches.
     */
    private ConfirmLeague openTemplate() {
        return openTemplate(Robolectric.buildActivity(CreateYourLeague.class).setup().get(), 0);
    }

    /** Opens the first template once the browse screen has run the given number of searches. */
    private ConfirmLeague openTemplate(CreateYourLeague browse, int searches) {
        RecyclerView tiles = browse.findViewById(R.id.rv_xpass);
        // The adapter is set only once templates arrive, and the child count shows that tiles have
        // been laid out.
        assertTrue(TestSupport.waitUntil(() -> tiles.getAdapter() != null && tiles.getChildCount() > 0, 5000));
        for (int i = 0; i < searches; i++) {
            // Each search answer comes in a new adapter instance. Comparing it with the previous
            // instance proves that this search's answer has landed, not just the earlier one.
            RecyclerView.Adapter<?> before = tiles.getAdapter();
            browse.findViewById(R.id.tv_search).performClick();
            assertTrue(TestSupport.waitUntil(() -> tiles.getAdapter() != before && tiles.getChildCount() > 0, 5000));
        }
        assertEquals("05 Mar to 02 Apr, 2030", ((TextView) tiles.getChildAt(0).findViewById(R.id.tv_dates)).getText().toString());
        // bt_craete is the tile's create button, which starts ConfirmLeague.
        tiles.getChildAt(0).findViewById(R.id.bt_craete).performClick();
        // followStartedActivity builds the activity that the browse screen started, so the test
        // can drive it.
        Activity next = TestSupport.followStartedActivity(browse);
        assertTrue(next instanceof ConfirmLeague);
        return (ConfirmLeague) next;
    }

    /** A template from the server opens the confirm screen (without the custom card), which creates the league. */
    @Test
    public void createLeagueFromTemplate() {
        ConfirmLeague confirm = openTemplate();
        assertEquals(android.view.View.GONE, confirm.findViewById(R.id.card_custom).getVisibility());
        ((EditText) confirm.findViewById(R.id.et_shortname)).setText("ACME");
        confirm.findViewById(R.id.bt_craete).performClick();

        // The table was cleared, so the new league is expected under id "1".
        assertTrue(TestSupport.waitUntil(() -> server.table("leagues").containsKey("1"), 5000));
        @SuppressWarnings("unchecked")
        Map<String, String> league = (Map<String, String>) server.table("leagues").get("1");
        assertEquals("T1", league.get("templateID"));
        // The league name is the short name, a space and the template title: "ACME" + " " + "Step
        // League".
        assertEquals("ACME Step League", league.get("leagueName"));
        assertEquals("Walking", league.get("activityMode"));
        assertTrue(TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_message) != null
                && "ACME Step League has been created".contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText()), 5000));
    }

    /** A month search asks for the activity chosen on the activity buttons, and lists that activity's templates. */
    @Test
    @SuppressWarnings("unchecked")
    public void monthSearchAsksForTheChosenActivity() {
        server.table("leagueActivities").put("Fitness", List.of("Walking", "Running"));
        server.table("activityIcons").put("Running", "");
        // T2 copies T1 and overrides only its id, title, activity and dates, so its fees and flags
        // stay the same as T1's.
        Map<String, String> theme = new HashMap<>((Map<String, String>) server.table("leagueThemes").get("T1"));
        theme.putAll(Map.of("templateID", "T2", "title", "Run League", "activityMode", "Running",
                "startDate", "2030-07-01 10:00:00", "endDate", "2030-07-31 10:00:00"));
        server.table("leagueThemes").put("T2", theme);
        CreateYourLeague browse = Robolectric.buildActivity(CreateYourLeague.class).setup().get();
        RecyclerView tiles = browse.findViewById(R.id.rv_xpass);
        assertTrue(TestSupport.waitUntil(() -> tiles.getAdapter() != null && tiles.getChildCount() > 0, 5000));

        // clickText clicks the view showing "Running" within the activity buttons and returns
        // whether it found one.
        assertTrue(DonationLeaderboardTest.clickText(browse.findViewById(R.id.button_layout1), "Running"));
        browse.findViewById(R.id.et_month).performClick();
        TestSupport.idleFor(100);
        // Tapping the month field opens a picker dialog, and the month is chosen there by its
        // text.
        assertTrue(DonationLeaderboardTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "July"));
        RecyclerView.Adapter<?> before = tiles.getAdapter();
        browse.findViewById(R.id.tv_search).performClick();
        // the answer's templates come in a new adapter
        assertTrue(TestSupport.waitUntil(() -> tiles.getAdapter() != before && tiles.getChildCount() > 0
                && "01 Jul to 31 Jul, 2030".equals(((TextView) tiles.getChildAt(0).findViewById(R.id.tv_dates)).getText().toString()), 5000));
        // Only the last request to the template service belongs to this search. Earlier requests
        // came from the screen's first load.
        List<StandInServer.Request> asked = server.requests("LEAGUE_THEMES_URL");
        assertEquals("Running", asked.get(asked.size() - 1).get("activity"));
        assertEquals("July", asked.get(asked.size() - 1).get("month"));
    }

    /** Where leagues are custom: the organisation's goals and sets of riders are offered, and the chosen set is sent. */
    @Test
    public void customLeagueForASetOfRiders() {
        // Challenges become the goals list, locations and functions fill the two spinners, and
        // services are listed for each function.
        server.table("leagueOptions").putAll(Map.of("challenges", List.of("5K", "10K"), "locations", List.of("Pune", "Delhi"),
                "functions", List.of("Sales"), "services", Map.of("Sales", List.of("North", "South"))));
        // a search loads the sets again: after one search and after two, each is listed once
        CreateYourLeague browse = Robolectric.buildActivity(CreateYourLeague.class).setup().get();
        ConfirmLeague confirm = null;
        // Each pass runs one more search on the same browse screen and opens a new confirm screen.
        // The counts stay at 2 locations and 1 function after both the first and the second
        // search.
        for (int search = 1; search <= 2; search++) {
            confirm = openTemplate(browse, 1);
            assertEquals(2, ((android.widget.Spinner) confirm.findViewById(R.id.sp_location)).getAdapter().getCount());
            assertEquals(1, ((android.widget.Spinner) confirm.findViewById(R.id.sp_function)).getAdapter().getCount());
        }
        assertEquals(android.view.View.VISIBLE, confirm.findViewById(R.id.card_custom).getVisibility());
        RecyclerView goals = confirm.findViewById(R.id.rv_goals);
        assertEquals(2, goals.getAdapter().getItemCount());
        android.widget.Spinner locations = confirm.findViewById(R.id.sp_location);
        ((EditText) confirm.findViewById(R.id.et_shortname)).setText("ACME");
        // The predefined option sends the spinner choices. Index 1 of the locations is "Delhi",
        // and "Sales" is the only function.
        confirm.findViewById(R.id.rb_predefined).performClick();
        locations.setSelection(1);
        // Idling lets the spinner's selection listener run before create is pressed.
        TestSupport.idleFor(100);
        confirm.findViewById(R.id.bt_craete).performClick();

        assertTrue(TestSupport.waitUntil(() -> server.table("leagues").containsKey("1"), 5000));
        Map<?, ?> league = (Map<?, ?>) server.table("leagues").get("1");
        assertEquals("Delhi", league.get("location"));
        assertEquals("Sales", league.get("function"));
        // Both goals are sent, joined by a comma with no space.
        assertEquals("5K,10K", league.get("goals"));
    }

    /** A template with a creator's fee sends the new league to the payment page, which keeps the order unpaid, so no league is made. */
    @Test
    public void creatorFeeEndsUnpaid() throws Exception {
        @SuppressWarnings("unchecked")
        Map<String, String> theme = (Map<String, String>) server.table("leagueThemes").get("T1");
        // creatorFee "1" with amount 499 makes create start the payment page instead of storing a
        // league.
        theme.put("creatorFee", "1");
        theme.put("amount", "499");
        server.table("creatorOrders").clear();
        ConfirmLeague confirm = openTemplate();
        ((EditText) confirm.findViewById(R.id.et_shortname)).setText("ACME");
        confirm.findViewById(R.id.bt_craete).performClick();
        Activity payment = TestSupport.followStartedActivity(confirm);
        // The payment screen receives the page address as "webUrl" and the form body as
        // "postparams".
        assertTrue(payment instanceof PostWebViewActivity);

        // Robolectric's WebView loads no page: post the form to the page's address as the browser engine would
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(payment.getIntent().getStringExtra("webUrl")).openConnection();
        // setDoOutput makes HttpURLConnection send a POST with the body written below.
        page.setDoOutput(true);
        page.getOutputStream().write(payment.getIntent().getStringExtra("postparams").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // Reading the input stream sends the request and returns the page as UTF-8 text.
        String html = new String(page.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        assertEquals("text/html", page.getContentType());
        // The page names the theme's currency, the amount and the full league name. It is passed
        // as the failure message so that a mismatch prints the page.
        assertTrue(html, html.contains("Payment of INR 499 for ACME Step League is not paid"));
        // The first creator order after clearing the table is expected under "CF1". It stays
        // unpaid and names its template.
        Map<?, ?> order = (Map<?, ?>) server.table("creatorOrders").get("CF1");
        assertEquals("unpaid", order.get("status"));
        assertEquals("T1", order.get("templateID"));
        assertTrue(server.table("leagues").isEmpty());
    }

    /** The short name starts as the rider's first name, and an emptied one is refused before anything is sent. */
    @Test
    public void shortNameIsRequired() {
        ConfirmLeague confirm = openTemplate();
        EditText shortName = confirm.findViewById(R.id.et_shortname);
        // The field starts with the first name from setUp in upper case.
        assertEquals("MIRA", shortName.getText().toString());
        shortName.setText("");
        confirm.findViewById(R.id.bt_craete).performClick();
        // Idling gives the screen time to post its toast before the toast text is read.
        TestSupport.idleFor(300);
        assertEquals("Please enter league short name", ShadowToast.getTextOfLatestToast());
        // An empty leagues table shows that nothing was sent.
        assertTrue(server.table("leagues").isEmpty());
    }

    /** My league, opened for editing as the league hub's edit tile opens it, once the form holds it. */
    private ConfirmLeague openMyLeague() {
        return openMyLeague("2030-03-05 10:00:00", "2030-04-02 10:00:00");
    }

    private ConfirmLeague openMyLeague(String startDate, String endDate) {
        // Map.of takes at most ten pairs, so the fields are split over two calls. The copy into a
        // HashMap makes the stored league changeable.
        Map<String, Object> league = new HashMap<>(Map.of("templateID", "T1", "riderID", "R9", "leagueName", "ACME Step League",
                "leagueShortName", "ACME", "activityMode", "Walking", "startDate", startDate,
                "endDate", endDate, "goals", "5000", "currency", "INR", "format", ""));
        league.putAll(Map.of("targetUnit", "steps", "template", "0", "joiningFee", "", "rewards", "0", "donation", "0", "customLeague", "0"));
        server.table("leagues").put("L7", league);
        // "editleague" opens the confirm screen in edit mode for league L7 instead of for a new
        // league.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmLeague.class).putExtra("from", "editleague")
                .putExtra("eventID", "L7").putExtra("departmentID", "D1").putExtra("name", "ACME Step League");
        ConfirmLeague edit = Robolectric.buildActivity(ConfirmLeague.class, intent).setup().get();
        EditText goal = edit.findViewById(R.id.et_customgoal);
        // The form is filled asynchronously from the server. Waiting for the stored goal shows
        // that all of its fields are loaded.
        assertTrue(TestSupport.waitUntil(() -> goal.getText().toString().equals("5000"), 5000));
        return edit;
    }

    /** The creator changes the goal of the league, and the server holds the new one. */
    @Test
    public void editMyLeague() {
        ConfirmLeague edit = openMyLeague();
        assertEquals("ACME", ((EditText) edit.findViewById(R.id.et_shortname)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_customgoal)).setText("8000");
        edit.findViewById(R.id.bt_craete).performClick();

        @SuppressWarnings("unchecked")
        Map<String, Object> league = (Map<String, Object>) server.table("leagues").get("L7");
        assertTrue(TestSupport.waitUntil(() -> "8000".equals(league.get("goals")), 5000));
        // The date, name and short name are checked to stay as they were stored while only the
        // goal changes.
        assertEquals("2030-03-05 10:00:00", league.get("startDate"));
        assertEquals("ACME Step League", league.get("leagueName"));
        assertEquals("ACME", league.get("leagueShortName"));
    }

    /** An update keeps the league's noon and evening times as they are stored. */
    @Test
    public void editKeepsAfternoonTimes() {
        // Both times fall at or after noon, and both are checked to come back exactly as stored
        // after an update that changes nothing.
        ConfirmLeague edit = openMyLeague("2030-03-05 12:30:00", "2030-04-02 18:00:00");
        edit.findViewById(R.id.bt_craete).performClick();

        // The "has been updated" dialog shows that the server has answered, so the stored dates
        // are read only after it appears.
        assertTrue(TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && String.valueOf(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).endsWith("has been updated"), 5000));
        Map<?, ?> league = (Map<?, ?>) server.table("leagues").get("L7");
        assertEquals("2030-03-05 12:30:00", league.get("startDate"));
        assertEquals("2030-04-02 18:00:00", league.get("endDate"));
    }

    /** The creator deletes the league after confirming, and is taken back to the home screen. */
    @Test
    public void deleteMyLeague() {
        ConfirmLeague edit = openMyLeague();
        edit.findViewById(R.id.iv_delete).performClick();
        // The delete icon first asks for confirmation, and the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The test waits for both the removal from the table and the result dialog, because either
        // may come first.
        assertTrue(TestSupport.waitUntil(() -> !server.table("leagues").containsKey("L7") && "ACME Step League has been deleted"
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 5000));
        // The positive button of the result dialog leads to the home screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below can
        // still take it.
        assertTrue(TestSupport.waitUntil(() -> shadowOf(edit).peekNextStartedActivity() != null, 2000));
        Intent home = shadowOf(edit).getNextStartedActivity();
        assertEquals(HomeScreenV2.class.getName(), home.getComponent().getClassName());
        assertEquals("league", home.getStringExtra("from"));
    }
}
