package com.campus.life.app.CreateYourLeague;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.PrefsHelper;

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
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CreateYourLeagueTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.table("leagueThemes").clear();
        server.table("leagues").clear();
        server.table("leagueActivities").put("Fitness", List.of("Walking"));
        server.table("activityIcons").put("Walking", "");
        Map<String, String> theme = new HashMap<>();
        theme.put("templateID", "T1");
        theme.put("title", "Step League");
        theme.put("activityMode", "Walking");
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
        PrefsHelper.putString("firstName", "Mira", app);
    }

    private ConfirmLeague openTemplate() {
        CreateYourLeague browse = Robolectric.buildActivity(CreateYourLeague.class).setup().get();
        RecyclerView tiles = browse.findViewById(R.id.rv_xpass);
        assertTrue(TestSupport.waitUntil(() -> tiles.getAdapter() != null && tiles.getChildCount() > 0, 5000));
        assertEquals("05 Mar to 02 Apr, 2030", ((TextView) tiles.getChildAt(0).findViewById(R.id.tv_dates)).getText().toString());
        tiles.getChildAt(0).findViewById(R.id.bt_craete).performClick();
        Activity next = TestSupport.followStartedActivity(browse);
        assertTrue(next instanceof ConfirmLeague);
        return (ConfirmLeague) next;
    }

    /** Jobs 1 and 3: a template from the server opens the confirm screen, which creates the league. */
    @Test
    public void createLeagueFromTemplate() {
        ConfirmLeague confirm = openTemplate();
        ((EditText) confirm.findViewById(R.id.et_shortname)).setText("ACME");
        confirm.findViewById(R.id.bt_craete).performClick();

        assertTrue(TestSupport.waitUntil(() -> server.table("leagues").containsKey("1"), 5000));
        @SuppressWarnings("unchecked")
        Map<String, String> league = (Map<String, String>) server.table("leagues").get("1");
        assertEquals("T1", league.get("templateID"));
        assertEquals("ACME Step League", league.get("leagueName"));
        assertEquals("Walking", league.get("activityMode"));
    }

    /** The short name starts as the rider's first name, and an emptied one is refused before anything is sent. */
    @Test
    public void shortNameIsRequired() {
        ConfirmLeague confirm = openTemplate();
        EditText shortName = confirm.findViewById(R.id.et_shortname);
        assertEquals("MIRA", shortName.getText().toString());
        shortName.setText("");
        confirm.findViewById(R.id.bt_craete).performClick();
        TestSupport.idleFor(300);
        assertEquals("Please enter league short name", ShadowToast.getTextOfLatestToast());
        assertTrue(server.table("leagues").isEmpty());
    }
}
