package com.campus.life.app.pushnotification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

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
        new PushDatabaseHelper(app).clearNotifications();
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("campus")
                .addData("category", "follow").addData("title", "New follow request")
                .addData("body", "Asha Rao wants to follow you").addData("name", "Asha Rao").build());

        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(234567000);
        assertEquals("New follow request", shown.extras.getString(Notification.EXTRA_TITLE));
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(RequestActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("Asha Rao wants to follow you", new PushDatabaseHelper(app).getMessages().get(0).message);
    }
}
