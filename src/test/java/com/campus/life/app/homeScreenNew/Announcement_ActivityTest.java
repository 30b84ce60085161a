package com.campus.life.app.homeScreenNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.PrefsHelper;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.campus.life.app.lcSports.leagues.LeagueMainActivity;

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

/** Part 1, job 12: the announcements, one shown as a popup whose Learn More opens its league. */
@RunWith(RobolectricTestRunner.class)
public class Announcement_ActivityTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.table("popups").clear();
        PrefsHelper.putString("riderID", "R7", RuntimeEnvironment.getApplication());
        Map<String, String> popup = new HashMap<>();
        popup.put("challengeID", "L4");
        popup.put("challengeName", "Campus league");
        popup.put("category", "appview");
        popup.put("popupImage", "");
        popup.put("popupText", "Teams close on Friday");
        popup.put("webUrl", "");
        popup.put("screenCategory", "league");
        List<Object> popups = new ArrayList<>();
        popups.add(popup);
        server.table("popups").put("list", popups);
    }

    @Test
    public void announcementOpensItsLeague() {
        Announcement_Activity screen = Robolectric.buildActivity(Announcement_Activity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.mRecyclerView);
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 5000));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertTrue(TestSupport.visibleTexts(screen).contains("Campus league"));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Teams close on Friday", ((TextView) popup.findViewById(R.id.poptext)).getText().toString());
        popup.findViewById(R.id.bt_learnmore).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LeagueMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("L4", next.getStringExtra("departmentID"));
    }
}
