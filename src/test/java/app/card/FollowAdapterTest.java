package app.card;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import app.util.PrefsHelper;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.campus.life.app.wishes.SendCardDetail;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FollowAdapterTest {
    StandInServer server;

    /**
     * Arguments alternate key and value, so row("a", "1", "b", "2") gives {a=1, b=2}. An odd count
     * throws ArrayIndexOutOfBoundsException on the last key.
     */
    static Map<String, String> row(String... pairs) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Clearing every table means no follow exists beforehand, so the button is expected to
        // start as "Follow".
        server.store.clear();
        Context context = RuntimeEnvironment.getApplication();
        PrefsHelper.putString("mobileNumber", "9000000001", context);
        PrefsHelper.putString("riderID", "1001", context);
        server.table("members").put("9000000001", row("firstName", "Asha", "lastName", "Rao", "mobileNumber", "9000000001", "riderID", "1001"));
        server.table("members").put("9000000002", row("firstName", "Ravi", "lastName", "Kumar", "mobileNumber", "9000000002", "riderID", "1002"));
        server.table("greetingCards").put("c1", row("quality", "Cheer Up"));
        // whomtosend is Ravi's riderID 1002, which links the sent card to the member whose name
        // the test waits for.
        server.table("sentCards").put("1", row("cardID", "c1", "whomtosend", "1002", "happyMoment", "Cheer Up", "sentOn", "2026-12-01 10:00:00"));
    }

    @Test
    public void followARecipientOfMySentCard() {
        // The "id" extra "1" is the sentCards key written in setUp.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendCardDetail.class)
                .putExtra("id", "1").putExtra("eventID", "e1").putExtra("riderID", "1001");
        SendCardDetail detail = Robolectric.buildActivity(SendCardDetail.class, intent).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(detail).contains("Ravi Kumar"), 5000));

        Button follow = detail.getWindow().getDecorView().findViewById(R.id.status);
        assertTrue("Follow".equals(follow.getText().toString()));
        follow.performClick();

        // Follow keys are "follower mobile>followed mobile", here Asha following Ravi.
        assertTrue(TestSupport.waitUntil(() -> server.table("follows").containsKey("9000000001>9000000002"), 5000));
        // The label is polled separately, since it may change only after the server call
        // completes.
        assertTrue(TestSupport.waitUntil(() -> "Following".equals(follow.getText().toString()), 5000));
    }
}
