/*
 * Sends greeting cards from SendCardActivity under Robolectric with rider 7 signed in, one card
 * type in greetingCards, and rider 7 following rider 8. A send goes through five steps. Choosing
 * the spinner's card type reveals the templates, and tapping a template fills the comment. An @
 * tag in the name field filters the followed riders in listView, and picking one puts the full
 * name in the field. tv_submit then writes a sentCards row. The tests check that row, the
 * confirmation dialog, the detail screen, that an erased tag drops its receiver, and that nothing
 * is sent without a tag.
 */
package com.campus.life.app.wishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.PrefsHelper;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import java.security.Security;
import java.util.HashMap;
import java.util.Map;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Sending a greeting card to a followed rider from the event's tile, then seeing who got it. */
@RunWith(RobolectricTestRunner.class)
public class SendCardActivityTest {
    private StandInServer server;

    /**
     * Members are keyed by mobile number; follows rows by follower mobile, >, followed mobile.
     */
    private void member(String riderID, String mobile, String first, String last) {
        Map<String, String> member = new HashMap<>();
        member.put("firstName", first);
        member.put("lastName", last);
        member.put("riderID", riderID);
        member.put("mobileNumber", mobile);
        server.table("members").put(mobile, member);
    }

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Android's runtime holds the Bouncy Castle provider that the followed-riders table's
        // cipher (DES with zero-byte padding) comes from; the JVM under Robolectric does not.
        if (Security.getProvider("BC") == null) {
            // The provider is added only when absent, so it is installed once however many tests
            // run.
            Security.addProvider(new BouncyCastleProvider());
        }
        server.table("greetingCards").clear();
        server.table("sentCards").clear();
        member("7", "9000000007", "Asha", "Rao");
        member("8", "9000000008", "Ravi", "Kumar");
        server.table("follows").put("9000000007>9000000008", "01 Jan 2026");
        // The follow of rider 9 is removed, so only the follow of rider 8 remains unless a test
        // adds it back.
        server.table("follows").remove("9000000007>9000000009");
        Map<String, String> card = new HashMap<>();
        card.put("type", "Cheer Up");
        card.put("card", server.baseUrl() + "cards/c1.png");
        card.put("quality", "Energetic");
        server.table("greetingCards").put("c1", card);
        Context app = RuntimeEnvironment.getApplication();
        // riderID and mobileNumber match member 7, the follower in the follows key.
        PrefsHelper.putString("riderID", "7", app);
        PrefsHelper.putString("mobileNumber", "9000000007", app);
        app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                .putString("eventID", "e1").putString("departmentID", "d1").commit();
    }

    @Test
    public void aCardSentToATaggedLeaguemateIsShownWithItsReceiver() {
        SendCardActivity page = Robolectric.buildActivity(SendCardActivity.class).setup().get();
        ListView riders = page.findViewById(R.id.listView);
        // typeList has two entries with the card type at index 1, which the spinner selects below;
        // the rider list holds the one followed rider.
        assertTrue(TestSupport.waitUntil(() -> page.typeList.size() == 2 && riders.getAdapter().getCount() == 1, 5000));
        ((Spinner) page.findViewById(R.id.spinner)).setSelection(1);
        // Choosing the type reveals the template area.
        assertTrue(TestSupport.waitUntil(() -> page.findViewById(R.id.ll_template).getVisibility() == View.VISIBLE, 5000));
        RecyclerView themes = page.findViewById(R.id.recyclerview_theme);
        // Measuring 1080 px wide with unbounded height lays out the theme rows, so child 0 exists
        // to click.
        themes.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        themes.layout(0, 0, 1080, themes.getMeasuredHeight());
        themes.getChildAt(0).performClick();
        // The comment is filled from the card's quality, Energetic.
        assertEquals("You are so Energetic", ((EditText) page.findViewById(R.id.et_comment)).getText().toString());
        EditText name = page.findViewById(R.id.et_name);
        // The text changes twice, first to a bare @ and then to @Rav, as typing would change it.
        name.setText("@");
        name.setText("@Rav");
        // The list shows once the tag filters to the single matching follow.
        assertTrue(TestSupport.waitUntil(() -> riders.getVisibility() == View.VISIBLE && riders.getAdapter().getCount() == 1, 5000));
        riders.performItemClick(riders.getAdapter().getView(0, null, riders), 0, 0);
        // Picking a rider replaces the tag text with that rider's full name.
        assertEquals("Ravi Kumar", name.getText().toString().trim());
        page.findViewById(R.id.tv_submit).performClick();
        assertTrue(TestSupport.waitUntil(() -> server.table("sentCards").size() == 1, 5000));
        @SuppressWarnings("unchecked")
        Map<String, String> sent = (Map<String, String>) server.table("sentCards").get("1");
        // The receiver is rider 8, the tagged follow.
        assertEquals("8", sent.get("whomtosend"));
        assertEquals("c1", sent.get("cardID"));
        assertEquals("Cheer Up", sent.get("happyMoment"));
        // The progress dialog comes first; wait for the one with the message.
        assertTrue(TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_message) != null, 5000));
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        // The count in the message is the number of tagged receivers, one here.
        assertEquals("Your card was sent to 1 leaguemates", ((TextView) done.findViewById(R.id.tv_message)).getText().toString());

        Intent open = new Intent(RuntimeEnvironment.getApplication(), SendCardDetail.class)
                .putExtra("id", "1").putExtra("eventID", "e1").putExtra("riderID", "7");
        // The detail screen opens the new row by its id, "1".
        SendCardDetail detail = Robolectric.buildActivity(SendCardDetail.class, open).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(detail).contains("Ravi Kumar"), 5000));
        assertTrue(TestSupport.visibleTexts(detail).contains("Cheer Up"));
    }

    /** A tagged name erased from the field no longer receives the card. */
    @Test
    public void anErasedTagIsNotSentTheCard() {
        // A second follow gives two riders in the list.
        member("9", "9000000009", "Meena", "Shah");
        server.table("follows").put("9000000007>9000000009", "01 Jan 2026");
        SendCardActivity page = Robolectric.buildActivity(SendCardActivity.class).setup().get();
        ListView riders = page.findViewById(R.id.listView);
        assertTrue(TestSupport.waitUntil(() -> page.typeList.size() == 2 && riders.getAdapter().getCount() == 2, 5000));
        ((Spinner) page.findViewById(R.id.spinner)).setSelection(1);
        assertTrue(TestSupport.waitUntil(() -> page.findViewById(R.id.ll_template).getVisibility() == View.VISIBLE, 5000));
        RecyclerView themes = page.findViewById(R.id.recyclerview_theme);
        themes.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        themes.layout(0, 0, 1080, themes.getMeasuredHeight());
        themes.getChildAt(0).performClick();
        EditText name = page.findViewById(R.id.et_name);
        name.setText("@Rav");
        assertTrue(TestSupport.waitUntil(() -> riders.getAdapter().getCount() == 1, 5000));
        riders.performItemClick(riders.getAdapter().getView(0, null, riders), 0, 0);
        // A second tag is typed after the first name.
        name.setText(name.getText().toString() + "@Mee");
        assertTrue(TestSupport.waitUntil(() -> riders.getAdapter().getCount() == 1
                && riders.getAdapter().getItem(0).toString().contains("Meena"), 5000));
        riders.performItemClick(riders.getAdapter().getView(0, null, riders), 0, 0);
        // Each pick appends a name, leaving two spaces between the two.
        assertEquals("Ravi Kumar  Meena Shah", name.getText().toString().trim());
        // Meena's name is erased with backspace.
        name.setText("Ravi Kumar ");
        // Only names still in the field are sent, so the erased second tag is dropped.
        page.findViewById(R.id.tv_submit).performClick();
        assertTrue(TestSupport.waitUntil(() -> server.table("sentCards").size() == 1, 5000));
        @SuppressWarnings("unchecked")
        Map<String, String> sent = (Map<String, String>) server.table("sentCards").get("1");
        // Only rider 8 is sent the card, in the single row.
        assertEquals("8", sent.get("whomtosend"));
    }

    @Test
    public void aCardIsNotSentUntilALeaguemateIsTagged() {
        // S3 requests are counted before the attempt and compared after it, to show no send
        // request went out.
        int sends = server.requests("S3").size();
        SendCardActivity page = Robolectric.buildActivity(SendCardActivity.class).setup().get();
        assertTrue(TestSupport.waitUntil(() -> page.typeList.size() == 2, 5000));
        ((Spinner) page.findViewById(R.id.spinner)).setSelection(1);
        // happyMoment takes the chosen card type.
        assertTrue(TestSupport.waitUntil(() -> page.happyMoment.equals("Cheer Up"), 5000));
        page.findViewById(R.id.tv_submit).performClick();
        // Without a tag, submit is refused with a toast and no S3 request is made.
        assertEquals("Tag your leaguemate", ShadowToast.getTextOfLatestToast());
        assertEquals(sends, server.requests("S3").size());
    }
}
