/*
 * Exercises Create_Group's checks and reward dialog for a private challenge, and its member chips
 * for a league team. Each test opens the screen with extras that name the event. The challenge
 * tests then set static fields for activity, target and dates, and fill in the name, size and fee
 * fields before tapping create. Rewards are entered either straight into the screen's reward lists
 * or through the reward dialog, whose rows hold an amount and a computed percentage. When the
 * checks pass, a group is stored under key "1" in the groups table, which setUp empties.
 */
package com.campus.life.app.MyGroups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.util.PrefsHelper;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class Create_GroupTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Only the groups table is cleared, so a new challenge is the first group and takes key
        // "1".
        server.table("groups").clear();
        PrefsHelper.putString("riderID", "R9", RuntimeEnvironment.getApplication());
    }

    /** A paid private challenge: rewards may not pass the fees collected, and Chauka-Bara needs a multiple of 8 players. */
    @Test
    public void paidChallengeChecks() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Create_Group.class).putExtra("eventID", "Private")
                .putExtra("departmentID", "").putExtra("tabsOrder", "").putExtra("teamSize", "").putExtra("customLeague", "");
        Create_Group screen = Robolectric.buildActivity(Create_Group.class, intent).setup().get();
        // Activity, target and dates are static fields on Create_Group, set here after the screen
        // is built and before create is tapped.
        Create_Group.activityName = "Chauka-Bara";
        Create_Group.target = "10";
        Create_Group.startDate = "2030-03-05";
        Create_Group.endDate = "2030-03-09";
        ((EditText) screen.findViewById(R.id.et_groupname)).setText("Board");
        ((EditText) screen.findViewById(R.id.et_partsize)).setText("12");
        ((EditText) screen.findViewById(R.id.et_participantfee)).setText("100");
        // The three reward lists run in parallel: entry 0 is position 1, at 100 percent and an
        // amount of 1300.
        screen.rewardPositions.add("1");
        screen.rewardPercentages.add("100");
        screen.rewardAmounts.add("1300");

        screen.findViewById(R.id.btcreate).performClick();
        // The fees collected are 12 players times 100, which is 1200; a reward of 1300 is more
        // than that, so create is refused.
        assertEquals("Reward amount should not exceed total fee", ShadowToast.getTextOfLatestToast());
        screen.rewardAmounts.set(0, "1200");
        screen.findViewById(R.id.btcreate).performClick();
        // At 1200 the reward check passes and the size check is reached, which refuses 12 because
        // it is not a multiple of 8.
        assertEquals("Participant size should be 8 or multiple of 8", ShadowToast.getTextOfLatestToast());
        // Neither refused attempt reached the server.
        assertTrue(server.table("groups").isEmpty());

        ((EditText) screen.findViewById(R.id.et_partsize)).setText("16");
        // 16 is twice 8, so create goes through, and the paid challenge is stored with category
        // "pay".
        screen.findViewById(R.id.btcreate).performClick();
        assertTrue(TestSupport.waitUntil(() -> server.table("groups").containsKey("1"), 5000));
        assertEquals("pay", ((Map<?, ?>) server.table("groups").get("1")).get("category"));
    }

    /** A reward's percentage is worked out from its amount and the fees collected (fee times size), and sent with the challenge. */
    @Test
    public void rewardPercentageOfTotalFee() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Create_Group.class).putExtra("eventID", "Private")
                .putExtra("departmentID", "").putExtra("tabsOrder", "").putExtra("teamSize", "").putExtra("customLeague", "");
        Create_Group screen = Robolectric.buildActivity(Create_Group.class, intent).setup().get();
        Create_Group.activityName = "Walking";
        Create_Group.target = "10";
        Create_Group.startDate = "2030-03-05";
        Create_Group.endDate = "2030-03-09";
        ((EditText) screen.findViewById(R.id.et_groupname)).setText("Walkers");
        ((EditText) screen.findViewById(R.id.et_partsize)).setText("3");
        ((EditText) screen.findViewById(R.id.et_participantfee)).setText("100");
        screen.findViewById(R.id.ll_setrewards).performClick();
        android.app.Dialog rewards = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // In row 0 of the dialog, child 1 is the amount field and child 2 is the percentage field.
        android.view.ViewGroup row = (android.view.ViewGroup) ((android.view.ViewGroup) rewards.findViewById(R.id.ll_rewards)).getChildAt(0);
        ((EditText) row.getChildAt(1)).setText("100");
        // The fees are 3 times 100, which is 300; 100 out of 300 is 33.33 percent, shown to two
        // decimals, and it fills in as soon as the amount is typed.
        assertEquals("33.33", ((EditText) row.getChildAt(2)).getText().toString());
        rewards.findViewById(R.id.btset).performClick();

        screen.findViewById(R.id.btcreate).performClick();
        assertTrue(TestSupport.waitUntil(() -> server.table("groups").containsKey("1"), 5000));
        // The percentages are sent as a list in its text form, here holding one entry.
        assertEquals("[33.33]", ((Map<?, ?>) server.table("groups").get("1")).get("rewardPercentage"));
    }

    /** Rewards saved for two positions, then the team size lowered to one: the rewards open again with the first saved row. */
    @Test
    public void rewardsReopenAfterSizeLowered() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Create_Group.class).putExtra("eventID", "Private")
                .putExtra("departmentID", "").putExtra("tabsOrder", "").putExtra("teamSize", "").putExtra("customLeague", "");
        Create_Group screen = Robolectric.buildActivity(Create_Group.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_partsize)).setText("3");
        ((EditText) screen.findViewById(R.id.et_participantfee)).setText("100");
        screen.findViewById(R.id.ll_setrewards).performClick();
        android.app.Dialog rewards = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The add button puts a second row into the dialog, so two positions get the amounts 100
        // and 50.
        rewards.findViewById(R.id.add).performClick();
        android.view.ViewGroup rows = rewards.findViewById(R.id.ll_rewards);
        ((EditText) ((android.view.ViewGroup) rows.getChildAt(0)).getChildAt(1)).setText("100");
        ((EditText) ((android.view.ViewGroup) rows.getChildAt(1)).getChildAt(1)).setText("50");
        rewards.findViewById(R.id.btset).performClick();

        ((EditText) screen.findViewById(R.id.et_partsize)).setText("1");
        screen.findViewById(R.id.ll_setrewards).performClick();
        rows = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ll_rewards);
        // After the size drops to 1, the dialog opens with a single row, and that row keeps the
        // first saved amount, 100, not the second.
        assertEquals(1, rows.getChildCount());
        assertEquals("100", ((EditText) ((android.view.ViewGroup) rows.getChildAt(0)).getChildAt(1)).getText().toString());
    }

    /** A picked member's chip tapped twice in quick succession: the member is taken off once and the screen stays. */
    @Test
    public void doubleTapTakesOffAPickedMember() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Create_Group.class).putExtra("eventID", "L1")
                .putExtra("departmentID", "D1").putExtra("tabsOrder", "").putExtra("teamSize", "3").putExtra("customLeague", "1");
        ActivityController<Create_Group> controller = Robolectric.buildActivity(Create_Group.class, intent).setup();
        Map<String, String> picked = new HashMap<>();
        picked.put("name", "Asha");
        picked.put("mobno", "9800000002");
        // Adding to the static list before pause and resume lets the resumed screen show the
        // member as if they had been picked on the buddy screen.
        Create_Group.participantList.add(picked);
        controller.pause().resume();
        RecyclerView chips = controller.get().findViewById(R.id.recycler_view);
        // The list is measured and laid out by hand so that its view holders exist for
        // findViewHolderForAdapterPosition.
        chips.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        chips.layout(0, 0, 1000, 2000);
        // The adapter holds two items before the tap and one after it, and position 1 is Asha's
        // chip.
        View cancel = chips.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_cancel);
        cancel.performClick();
        // The second tap lands on the chip that was just removed; it must remove nothing more and
        // must not close the screen.
        cancel.performClick();
        assertEquals(1, chips.getAdapter().getItemCount());
        assertTrue(Create_Group.participantList.isEmpty());
    }
}
