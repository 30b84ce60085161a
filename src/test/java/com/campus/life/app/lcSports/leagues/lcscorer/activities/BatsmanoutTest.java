/*
 * Checks that the Batsmanout screen lists the batting players stored as "OUT" in the local match
 * store, and that it can undo one dismissal. Two such players are stored for match M1 in game
 * "Box". Turning one row's switch opens a dialog, and confirming it with the negative button
 * should drop that player from the list and update the store.
 */
package com.campus.life.app.lcSports.leagues.lcscorer.activities;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.db2.MatchDataStore;
import app.util.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class BatsmanoutTest {

    @Test
    public void aDismissedBatsmanIsMadeNotOutAndLeavesTheList() {
        TestSupport.server();
        Context c = RuntimeEnvironment.getApplication();
        // The screen takes its match and game from these preferences, so they must equal the match
        // and game of the rows inserted below.
        PrefsHelper.putString("matchID", "M1", c);
        PrefsHelper.putString("gameID", "Box", c);
        MatchDataStore store = new MatchDataStore(c);
        store.insertPlayer("M1", "A1", "PlayerA1", "batting", "batsman", "T1", "Box", "OUT");
        store.insertPlayer("M1", "A2", "PlayerA2", "batting", "batsman", "T1", "Box", "OUT");
        Batsmanout activity = Robolectric.buildActivity(Batsmanout.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycle);
        // Rows are bound asynchronously, so the switch is toggled only once both children exist;
        // toggling earlier would find no row to act on.
        TestSupport.waitUntil(() -> list.getChildCount() == 2, 2000);
        ((SwitchCompat) list.getChildAt(0).findViewById(R.id.switch_status)).setChecked(true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 1, 2000);
        assertEquals(1, list.getAdapter().getItemCount());
        // Both rows began as "OUT", and now exactly one batting row for "Box" matches "1". This
        // shows the change reached the store and did not only hide the row from the list.
        assertEquals(1, store.queryByTeam("M1", "batting", "Box", "1").getCount());
    }
}
