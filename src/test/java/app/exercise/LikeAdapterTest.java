/*
 * Robolectric tests for the likers list opened from a like push notification. setUp wipes the
 * whole server store and signs in as mobile 9000000001, rider 1001. It also clears stored
 * notifications and adds two members, me and Asha (1002), to both the members and accounts tables.
 * Then it seeds my activity 77 liked by 1002. openLikePush hands a RemoteMessage to
 * MyFirebaseMessagingService, takes the posted notification's content intent, starts
 * Notify_LikeActivity with it and waits for Asha's name. The tests then check each liker's follow
 * label and the follows or requests that reach the server, and that a name opens the profile.
 */
package app.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.PrefsHelper;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.campus.life.app.database.PushDatabaseHelper;
import com.campus.life.app.pushnotification.MyFirebaseMessagingService;
import com.campus.life.app.recordActivity.Notify_LikeActivity;
import com.campus.life.app.sidemenu.FriendProfileActivity;
import com.google.firebase.messaging.RemoteMessage;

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

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LikeAdapterTest {
    StandInServer server;

    /**
     * Writes the person to members keyed by mobile number, and a copy with rider_id added to
     * accounts; the copy is made first, so the members row carries riderID but not rider_id.
     */
    void member(String number, String first, String riderId) {
        Map<String, String> m = new HashMap<>();
        m.put("firstName", first);
        m.put("lastName", "Rao");
        m.put("mobileNumber", number);
        m.put("riderID", riderId);
        server.table("members").put(number, m);
        Map<String, String> account = new HashMap<>(m);
        account.put("rider_id", riderId);
        server.table("accounts").put(number, account);
    }

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Clearing the whole store removes every table, so each test starts from only what setUp
        // and the test itself put there.
        server.store.clear();
        Context context = RuntimeEnvironment.getApplication();
        PrefsHelper.putString("mobileNumber", "9000000001", context);
        PrefsHelper.putString("riderID", "1001", context);
        // Notifications saved by earlier tests are removed from the push database before a new
        // push arrives.
        new PushDatabaseHelper(context).clearNotifications();
        member("9000000001", "Me", "1001");
        member("9000000002", "Asha", "1002");
        Map<String, Object> ride = new HashMap<>();
        ride.put("rider_id", "1001");
        ride.put("rideMode", "Cycling");
        ride.put("activityName", "Morning ride");
        ride.put("distance", "12.5");
        server.table("activities").put("77", ride);
        // An ArrayList is used so the second test can append a liker; a List.of list would reject
        // add.
        List<String> likers = new ArrayList<>();
        likers.add("1002");
        server.table("likes").put("77", likers);
    }

    /** Asha's like push arrives and is opened: the liked activity with its likers. */
    Notify_LikeActivity openLikePush() {
        Context app = RuntimeEnvironment.getApplication();
        // The message data names the liked activity 77, its mode and the liker 1002, with category
        // shabhash and the title and body shown.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("campus")
                .addData("category", "shabhash").addData("title", "Shabhash!").addData("activityID", "77")
                .addData("activityMode", "Cycling").addData("rider_id", "1002").addData("name", "Asha Rao")
                .addData("body", "Asha Rao gave you a Shabhash").build());
        // The test reads the notification posted under the id 234567000 and takes the intent its
        // content PendingIntent would send.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(234567000);
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        Notify_LikeActivity activity = Robolectric.buildActivity(Notify_LikeActivity.class, opens).setup().get();
        // Waiting for the liker's full name shows the likers list has loaded.
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Asha Rao"), 15000));
        return activity;
    }

    @Test
    public void followALikerFromALikePushAndOpenTheirProfile() {
        Notify_LikeActivity activity = openLikePush();
        assertTrue(TestSupport.visibleTexts(activity).contains("Morning ride"));

        RecyclerView list = activity.findViewById(R.id.recycle_like);
        // Row 0 is Asha, the only liker in the default data, and she is not yet followed.
        TextView follow = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvfollow);
        assertEquals("Follow", follow.getText().toString());
        follow.performClick();
        // A follow is stored under the key "follower mobile>followed mobile".
        assertTrue(TestSupport.waitUntil(() -> server.table("follows").containsKey("9000000001>9000000002"), 5000));
        assertTrue(TestSupport.waitUntil(() -> "Following".equals(follow.getText().toString()), 5000));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name).performClick();
        // Tapping the liker's name must start FriendProfileActivity with the liker's mobile number
        // as the friendnum extra.
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(FriendProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("9000000002", profile.getStringExtra("friendnum"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void likersIFollowOrAskedShowSoAndATapOnFollowingSendsNothing() {
        // Ravi (1003) is added as a second liker after Asha, so the list holds two rows.
        member("9000000003", "Ravi", "1003");
        ((List<String>) server.table("likes").get("77")).add("1003");
        // An existing follow from me to Asha should make her label read Following.
        server.table("follows").put("9000000001>9000000002", "01 Jan 2026");
        Map<String, String> asked = new HashMap<>();
        // A request row with status "2" from me to Ravi is what this test expects to show as
        // Requested.
        asked.put("status", "2");
        server.table("requests").put("9000000001>9000000003", asked);

        RecyclerView list = openLikePush().findViewById(R.id.recycle_like);
        // Both likers must be laid out before their rows are read.
        assertTrue(TestSupport.waitUntil(() -> list.getChildCount() == 2, 5000));
        // The last liker shows first.
        TextView ravi = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvfollow);
        TextView asha = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvfollow);
        assertEquals("Following", asha.getText().toString());
        assertEquals("Requested", ravi.getText().toString());
        // Requests for FOLLOW_URL are counted before the tap, so any follow request sent by
        // tapping Following would raise the count.
        int sent = server.requests("FOLLOW_URL").size();
        asha.performClick();
        // After idling, the count and the Following label must both be unchanged.
        TestSupport.idleFor(1000);
        assertEquals(sent, server.requests("FOLLOW_URL").size());
        assertEquals("Following", asha.getText().toString());
    }
}
