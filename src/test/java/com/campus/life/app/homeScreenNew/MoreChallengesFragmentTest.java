package com.campus.life.app.homeScreenNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.util.PrefsHelper;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.campus.life.app.challengeInfo.ChallengeInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** A challenge category lists its challenges, and a tile opens its hub. */
@RunWith(RobolectricTestRunner.class)
public class MoreChallengesFragmentTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // The whole store is emptied first, so rows left by other tests cannot change the expected
        // count of one.
        server.store.clear();
        Context context = RuntimeEnvironment.getApplication();
        // Preferences are written before the activity is built, because setup() runs its creation
        // straight away.
        PrefsHelper.putString("riderID", "R7", context);
        PrefsHelper.putString("mobileNumber", "9876543210", context);
        // Only C1's third argument matches the arrName extra passed below, so the list is expected
        // to hold one item.
        server.table("challenges").put("C1", HomeMenuAndInviteTest.challenge("Stair sprint", "challenge", "Stairs"));
        server.table("challenges").put("C2", HomeMenuAndInviteTest.challenge("Lake walk", "challenge", "Walks"));
    }

    @Test
    public void categoryListsItsChallengesAndOpensOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreChallengesFragment.class)
                .putExtra("arrName", "Stairs").putExtra("type", "Stair challenges");
        MoreChallengesFragment list = Robolectric.buildActivity(MoreChallengesFragment.class, intent).setup().get();
        RecyclerView grid = list.findViewById(R.id.list_more);
        // The list fills asynchronously, so the test polls for up to 5000 ms for an adapter
        // holding exactly one item.
        assertTrue(TestSupport.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1, 5000));
        // Robolectric does not lay views out by itself, so measuring and laying out at 1080 by
        // 1920 creates the view holder looked up next.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestSupport.idleFor(400);
        // After the 400 ms idle, the recorded intent is followed into a real activity so that its
        // visible texts can be read.
        Activity hub = TestSupport.followStartedActivity(list);
        assertTrue(hub instanceof ChallengeInfo);
        assertTrue(TestSupport.visibleTexts(hub).contains("Stair sprint"));
        // The tap is expected to write the tapped challenge's key, C1, under eventID.
        assertEquals("C1", list.getSharedPreferences("MyPref", 0).getString("eventID", null));
    }
}
