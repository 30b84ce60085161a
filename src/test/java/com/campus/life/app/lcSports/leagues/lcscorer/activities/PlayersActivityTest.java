/*
 * Tests the event player pool screen: adding a player through its menu dialog, refusing a bad
 * mobile number, deleting after confirmation, and listing correctly when the screen was created
 * without a network. Setup seeds six players and waits until the list shows them, so each test
 * starts from an adapter count of 6.
 */
package com.campus.life.app.lcSports.leagues.lcscorer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PlayersActivityTest {
    StandInServer server;
    PlayersActivity activity;
    RecyclerView list;

    @Before
    public void setUp() {
        server = TestSupport.server();
        ScorerSeed.twoTeams(server);
        ScorerSeed.prefs("Box", "admin");
        activity = Robolectric.buildActivity(PlayersActivity.class).setup().get();
        list = activity.findViewById(R.id.recyclerview);
        // The adapter may be set only once data arrives, so its presence is checked before its
        // count.
        TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6, 5000);
    }

    /**
     * Opens the add dialog from the options menu, fills in name and mobile and presses add. It
     * returns the dialog so a caller can read the field errors.
     */
    Dialog addPlayer(String name, String mobile) {
        shadowOf(activity).clickMenuItem(R.id.addplayer);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etFirstName)).setText(name);
        ((EditText) dialog.findViewById(R.id.etMobile)).setText(mobile);
        dialog.findViewById(R.id.btnAddPlayer).performClick();
        return dialog;
    }

    @Test
    public void addsAPlayerToTheEventPoolAndDeletesOne() {
        // A ten-digit number is accepted, and both the list and the server's players table gain
        // Kiran.
        addPlayer("Kiran", "9123456780");
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 7, 5000);
        assertTrue(server.table("scorer.players").values().stream().anyMatch(p -> "Kiran".equals(((Map<?, ?>) p).get("firstName"))));

        // Opens the confirmation for A1 directly rather than through a row, then confirms it.
        activity.showDeleteConfirmation("Are you want to delete the selected Player", "A1");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 6, 5000);
        assertFalse(server.table("scorer.players").containsKey("A1"));
    }

    @Test
    public void aMobileNumberOfOtherThanTenDigitsIsRefused() {
        // With eleven digits the mobile field carries the error, and the server still holds only
        // the six seeded players.
        Dialog dialog = addPlayer("Kiran", "91234567801");
        assertEquals("Mobile number is not valid", ((EditText) dialog.findViewById(R.id.etMobile)).getError().toString());
        assertEquals(6, server.table("scorer.players").size());
    }

    @Test
    public void aPlayerAddedOnAScreenOpenedOfflineIsListedOnceOnline() {
        // The active network is saved so it can be restored once the screen has been created
        // without one.
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // A fresh screen replaces the one from setUp and is created while no network is active.
        activity = Robolectric.buildActivity(PlayersActivity.class).setup().get();
        list = activity.findViewById(R.id.recyclerview);
        // The network returns before the add, and the list is then expected to reach all seven
        // players.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        addPlayer("Kiran", "9123456780");
        TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 7, 5000);
        assertEquals(7, list.getAdapter().getItemCount());
    }
}
