/*
 * Feeds data-only RemoteMessages to MyFirebaseMessagingService.onMessageReceived. Each push uses a
 * service created by Robolectric.setupService. The tests then read back the notification posted
 * under id 234567000 through the NotificationManager shadow. They unwrap the intent its
 * contentIntent would start, and for the follow and like pushes they count or read the messages
 * kept by PushDatabaseHelper. The push helper turns alternating keys and values into the message's
 * data.
 */
package com.campus.life.app.pushnotification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.campus.life.app.MyGroups.PendingRequest_screen;
import com.campus.life.app.TestSupport;
import com.campus.life.app.database.PushDatabaseHelper;
import com.campus.life.app.sidemenu.RequestActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    @Test
    public void aFollowPushIsStoredAndOpensTheRequests() {
        Context app = RuntimeEnvironment.getApplication();
        // Stored messages are cleared first, so message 0 is this push's body.
        new PushDatabaseHelper(app).clearNotifications();
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("campus")
                .addData("category", "follow").addData("title", "New follow request")
                .addData("body", "Asha Rao wants to follow you").addData("name", "Asha Rao").build());

        // The comment-push test shows that a later push replaces what this id holds, so the
        // notification under it is always the newest.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(234567000);
        assertEquals("New follow request", shown.extras.getString(Notification.EXTRA_TITLE));
        // getSavedIntent recovers the intent wrapped inside the PendingIntent, so the test can
        // check its target without tapping anything.
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(RequestActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("Asha Rao wants to follow you", new PushDatabaseHelper(app).getMessages().get(0).message);
    }

    /**
     * The arguments are read in pairs: data[i] is a key and data[i + 1] is its value. For example,
     * push("a", "1", "b", "2") adds a=1 and b=2. An odd count throws at the last, unpaired key.
     */
    static void push(String... data) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("campus");
        for (int i = 0; i < data.length; i += 2) {
            message.addData(data[i], data[i + 1]);
        }
        // A new service instance handles every push.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(message.build());
    }

    /** A group's join request carries its event and department to that group's pending requests. */
    @Test
    public void aGroupRequestPushOpensThatGroupsPendingRequests() {
        Context app = RuntimeEnvironment.getApplication();
        // Category "mygroup" with type "request" has to lead to the group's pending requests, with
        // the event and department carried along as extras.
        push("category", "mygroup", "type", "request", "eventID", "E5", "departmentID", "D2",
                "title", "Join request", "body", "Asha Rao asks to join Walkers");

        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(234567000);
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(PendingRequest_screen.class.getName(), opens.getComponent().getClassName());
        assertEquals("E5", opens.getStringExtra("eventID"));
        assertEquals("D2", opens.getStringExtra("departmentID"));
    }

    /** Tapping the newest of two comment pushes opens the activity that it is about. */
    @Test
    public void aSecondCommentPushOpensItsOwnActivity() {
        Context app = RuntimeEnvironment.getApplication();
        push("category", "comment", "activityID", "N51", "activityMode", "Walking", "title", "Ravi Kumar commented", "body", "Well walked!");
        push("category", "comment", "activityID", "N52", "activityMode", "Running", "title", "Asha Rao commented", "body", "Good run!");

        // Both comments are posted under the same id, so the notification read here is the second
        // one. Its intent must carry "N52" and not "N51".
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(234567000);
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals("N52", opens.getStringExtra("activityID"));
        assertEquals("Running", opens.getStringExtra("activityMode"));
    }

    /** A like is kept once per activity and liker; a like by someone else is kept too. */
    @Test
    public void aRepeatedLikePushIsStoredOnce() {
        Context app = RuntimeEnvironment.getApplication();
        // Cleared so that the count below covers only these three pushes.
        new PushDatabaseHelper(app).clearNotifications();
        // Rider "1002" likes activity "77" twice and "1003" once. The repeated pair is stored
        // once, which leaves 2 messages.
        for (String liker : new String[] {"1002", "1002", "1003"}) {
            push("category", "shabhash", "activityID", "77", "rider_id", liker, "name", "Rider " + liker,
                    "title", "Shabhash!", "body", "Rider " + liker + " gave you a Shabhash");
        }
        assertEquals(2, new PushDatabaseHelper(app).getMessages().size());
    }
}
