/*
 * Turns each incoming data push into a system notification and, for categories other than chat, a
 * row in the local push database. onMessageReceived resets the per-message fields, reads the
 * payload keys, bumps a stored display counter and writes the row (deduplicated for "shabhash").
 * It then picks a target screen by category, attaches a PendingIntent carrying a foreground flag
 * and posts the notification under one fixed id. Chat messages skip the database and the counter,
 * show the sender's picture fetched with getBitmapFromUrl, and get no tap action.
 */
package com.campus.life.app.pushnotification;

import app.util.PrefsHelper;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.campus.life.app.MyGroups.PendingRequest_screen;
import com.campus.life.app.R;
import com.campus.life.app.database.PushDatabaseHelper;
import com.campus.life.app.homeScreenNew.HomeScreenV2;
import com.campus.life.app.homeScreenNew.Individual_Rewards;
import com.campus.life.app.lcSports.home.SportsMainActivity;
import com.campus.life.app.recordActivity.Notify_LikeActivity;
import com.campus.life.app.sidemenu.RequestActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Counts data messages handled while this class is loaded; it is static and is not persisted,
     * and here it is only incremented and logged.
     */
    static int notificationCount = 0;
    /**
     * Mirror of the persisted "displayCount" preference. Each non-chat message reads the stored
     * value, adds one and writes it back, so the count survives restarts; for example, a stored 4
     * becomes 5.
     */
    public static int displayCount =0 ;
    /**
     * Local store for received notifications, written for non-chat categories and queried for
     * existing "shabhash" rows.
     */
    PushDatabaseHelper pushDatabase = new PushDatabaseHelper(this);
    /**
     * Per-message values taken from the payload; they feed both the database row and the intent
     * extras.
     */
    String activityId = "", name = "", activityMode = "", timelineCardType = "", riderId="";

    /**
     * Returns true only when the first entry in the running-process list belongs to this package
     * and has foreground importance; later entries are not examined.
     */
    private boolean isAppInForeground() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        return appProcesses.get(0).processName.equalsIgnoreCase(getPackageName()) && appProcesses.get(0).importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    /**
     * Runs for each message delivered to the service, and all work happens synchronously in this
     * call, including the profile-picture download for chat.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Intent commentIntent, reward_Intent, follow_Intent, sports_Intent;
        Log.e("remoteMessage123", remoteMessage.getData() + "");
        PendingIntent pendingIntent = null;
        // One intent per destination screen is prepared up front with CLEAR_TOP, so a tap reuses
        // an existing instance of that screen in the task and drops the activities above it. Only
        // the intent chosen by category is wrapped in a PendingIntent.
        commentIntent = new Intent(this, Notify_LikeActivity.class);
        commentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Intent intent5 = new Intent(this, HomeScreenV2.class);
        intent5.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


        follow_Intent = new Intent(this, RequestActivity.class);
        follow_Intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


        Intent intent3 = new Intent(this, PendingRequest_screen.class);
        intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        reward_Intent = new Intent(this, Individual_Rewards.class);
        reward_Intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


        sports_Intent = new Intent(this, SportsMainActivity.class);
        sports_Intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        TaskStackBuilder mStackBuilder = TaskStackBuilder.create(this);
        mStackBuilder.addParentStack(HomeScreenV2.class);

        // Fields persist across messages on this service instance, so they are reset to keep
        // earlier values from leaking in.
        activityId = "";
        riderId = "";
        name = "";
        activityMode = "";
        timelineCardType = "";

        // Only data payloads are handled; a message with an empty data map produces no row and no
        // notification.
        if (remoteMessage.getData().size() > 0) {
            // Timestamp stored with the row: four-digit year, short month name, day, and 24-hour
            // hours and minutes, in the device's default locale and time zone.
            @SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat("yyyy-MMM-dd HH:mm");
            Date date = new Date();
            String datetime = dateFormat.format(date);
            String discription = "";
            String category = "";

            // Category defaults to the empty string, which fails every category test below and
            // ends in the home-screen branch.
            if (remoteMessage.getData().get("category") != null) {
                category = remoteMessage.getData().get("category");
            }

            // Chat messages skip the counter and the database; every other category is recorded
            // before the notification is built.
            if(!category.equalsIgnoreCase("chat"))
            {
                displayCount=PrefsHelper.getInt("displayCount",0,this);
                displayCount=displayCount+1;
                PrefsHelper.putInt("displayCount",displayCount,this);

                // Each optional key is trimmed when present and otherwise left as the empty string
                // set above.
                if (remoteMessage.getData().get("activityID") != null) {
                    activityId = remoteMessage.getData().get("activityID").trim();
                }
                if (remoteMessage.getData().get("rider_id") != null) {
                    riderId = remoteMessage.getData().get("rider_id").trim();
                }
                if (remoteMessage.getData().get("name") != null) {
                    name = remoteMessage.getData().get("name").trim();
                }
                if (remoteMessage.getData().get("activityMode") != null) {
                    activityMode = remoteMessage.getData().get("activityMode").trim();
                }
                if (remoteMessage.getData().get("timelineCardType") != null) {
                    timelineCardType = remoteMessage.getData().get("timelineCardType").trim();
                }
                if (remoteMessage.getData().get("category") != null) {
                    category = remoteMessage.getData().get("category");
                }
                if (remoteMessage.getData().get("body") != null) {
                    discription = remoteMessage.getData().get("body");
                }

                // Group join requests reuse three fields: eventID goes into riderId, departmentID
                // into activityMode and the type value into name. The stored row and the later
                // intent extras therefore carry these values instead.
                if (category.equalsIgnoreCase("mygroup") && remoteMessage.getData().get("type") != null && remoteMessage.getData().get("type").equalsIgnoreCase("request")) {

                    if (remoteMessage.getData().get("eventID") != null) {
                        riderId = remoteMessage.getData().get("eventID");
                    }
                    if(remoteMessage.getData().get("departmentID")!=null)
                    {
                        activityMode = remoteMessage.getData().get("departmentID");
                    }
                    if(remoteMessage.getData().get("type")!=null)
                    {
                        name = remoteMessage.getData().get("type");
                    }

                }

                // For "shabhash", a row is added only if no row with the same category, activityId
                // and riderId exists, so repeated pushes for one activity are stored once. Other
                // categories insert on every message.
                if (category.equalsIgnoreCase("shabhash")) {
                    boolean isactExsit = pushDatabase.exists(category, activityId, riderId);
                    Log.d("isactExsit", isactExsit + "");
                    if (!isactExsit) {
                        pushDatabase.insertNotification(discription, datetime, name, activityId, riderId, activityMode, timelineCardType, category);
                    }
                } else {
                    Log.d("yyyyyyy", activityId + "//" + activityMode + "//" + name);
                    pushDatabase.insertNotification(discription, datetime, name, activityId, riderId, activityMode, timelineCardType, category);
                }


                Log.d("displaymessage", discription);


            }



            Log.e("data ", "called");




            // The channel id must match the one created below, or Android 8 and later will not
            // show the notification.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "Defaultt")
                    .setSmallIcon(R.drawable.logo_share)
                    .setAutoCancel(true)
                    .setContentText(discription);


            // Chat shows the raw body as expanded text and sets a title only when myName is sent.
            // discription is not read for chat, so the body appears only through the expanded
            // style.
            if (category.equalsIgnoreCase("chat")) {
                notificationBuilder.setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(remoteMessage.getData().get("body")));

                if (remoteMessage.getData().get("profilePic") != null && !remoteMessage.getData().get("profilePic").isEmpty()) {
                    // Blocks while the picture downloads; a failed fetch returns null, and that
                    // null is passed on as the large icon.
                    Bitmap bitmap = getBitmapFromUrl(remoteMessage.getData().get("profilePic"));
                    notificationBuilder.setLargeIcon((bitmap));
                } else {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_user);
                    notificationBuilder.setLargeIcon((bitmap));

                }
            if (remoteMessage.getData().get("myName") != null) {
                notificationBuilder.setContentTitle("Message from " + remoteMessage.getData().get("myName"));
            }


            }
            else {
                // Other categories take their title from the "title" key; when that key is absent,
                // null is passed as the title.
                notificationBuilder.setContentTitle(remoteMessage.getData().get("title"));
                notificationBuilder.setStyle(new NotificationCompat.BigTextStyle()
                        .bigText((discription)));
            }



            // The branches below follow one pattern. Each sets "Notification" on the target intent
            // to "No" when the app is in the foreground and "yes" otherwise, appends the intent to
            // the stack and wraps it in a PendingIntent with request code 0.
            if (category.equalsIgnoreCase("shabhash") || category.equalsIgnoreCase("comment")) {
                // Holds the result of isAppInForeground, so true means the app is in the
                // foreground and sets "No".
                Boolean isAppIsInBackground = isAppInForeground();
                String actmode = "";
                String timelineCardType1 = "";
                // Mode and card type are read again here without trimming, while activityID comes
                // from the trimmed field.
                if (remoteMessage.getData().get("activityMode") != null) {
                    actmode = remoteMessage.getData().get("activityMode");
                }
                if (remoteMessage.getData().get("timelineCardType") != null) {
                    timelineCardType1 = remoteMessage.getData().get("timelineCardType");
                }
                commentIntent.putExtra("activityID", activityId);
                commentIntent.putExtra("activityMode", actmode);
                commentIntent.putExtra("timelineCardType", timelineCardType1);
                commentIntent.putExtra("category", category);
                if (isAppIsInBackground) {
                    commentIntent.putExtra("Notification", "No");
                } else {
                    commentIntent.putExtra("Notification", "yes");
                }
                mStackBuilder.addNextIntent(reward_Intent);
                // Below Android 12 the PendingIntent is one-shot and works for a single tap; from
                // 12 on it stays usable. FLAG_IMMUTABLE is set in both cases, since Android 12
                // requires a mutability flag.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    // Request code 0 is shared by every branch, and UPDATE_CURRENT replaces the
                    // extras of an existing matching PendingIntent with this message's values.
                    pendingIntent = PendingIntent.getActivity(this, 0, commentIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingIntent = PendingIntent.getActivity(this, 0, commentIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                }

                notificationBuilder.setContentIntent(pendingIntent);

            } else if (category.equalsIgnoreCase("reward")) {


                if (isAppInForeground()) {

                    reward_Intent.putExtra("Notification", "No");
                } else {


                    reward_Intent.putExtra("Notification", "yes");
                }
                mStackBuilder.addNextIntent(reward_Intent);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    // Without UPDATE_CURRENT, a matching PendingIntent that already exists is
                    // returned with its earlier extras.
                    pendingIntent = PendingIntent.getActivity(this, 0, reward_Intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingIntent = PendingIntent.getActivity(this, 0, reward_Intent, PendingIntent.FLAG_IMMUTABLE);
                }
                notificationBuilder.setContentIntent(pendingIntent);
            }


            /*start home*/
            else if (category.equalsIgnoreCase("home")) {
                if (isAppInForeground()) {

                    intent5.putExtra("Notification", "No");
                } else {


                    intent5.putExtra("Notification", "yes");
                }
                mStackBuilder.addNextIntent(intent5);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    pendingIntent = PendingIntent.getActivity(this, 0, intent5, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingIntent = PendingIntent.getActivity(this, 0, intent5, PendingIntent.FLAG_IMMUTABLE);
                }
                notificationBuilder.setContentIntent(pendingIntent);
            }
            /*start follow*/
            else if (category.equalsIgnoreCase("follow")) {
                if (isAppInForeground()) {

                    follow_Intent.putExtra("Notification", "No");
                } else {


                    follow_Intent.putExtra("Notification", "yes");
                }
                mStackBuilder.addNextIntent(follow_Intent);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    pendingIntent = PendingIntent.getActivity(this, 0, follow_Intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingIntent = PendingIntent.getActivity(this, 0, follow_Intent, PendingIntent.FLAG_IMMUTABLE);
                }
                notificationBuilder.setContentIntent(pendingIntent);
            }
            /*end follow*/


            /*Start Group*/
            else if (category.equalsIgnoreCase("mygroup")) {
                // Group messages open the pending-request screen only when type is "request" in
                // any letter case; other types and a missing type go to the home screen.
                if (remoteMessage.getData().get("type") != null) {

                    if (remoteMessage.getData().get("type").equalsIgnoreCase("request")) {
                        Boolean isAppIsInBackground = isAppInForeground();
                        Log.d("hhhh",riderId+"//"+activityMode);
                        // These extras carry eventID and departmentID when those keys were sent,
                        // and otherwise the trimmed rider_id and activityMode values.
                        intent3.putExtra("eventID", riderId);
                        intent3.putExtra("departmentID", activityMode);


                        if (isAppIsInBackground) {
                            intent3.putExtra("Notification", "No");
                        } else {
                            intent3.putExtra("Notification", "yes");
                        }
                        mStackBuilder.addNextIntent(intent3);
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                            pendingIntent = PendingIntent.getActivity(this, 0, intent3, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                        } else {
                            pendingIntent = PendingIntent.getActivity(this, 0, intent3, PendingIntent.FLAG_IMMUTABLE);
                        }
                        notificationBuilder.setContentIntent(pendingIntent);
                    } else {
                        if (isAppInForeground()) {

                            intent5.putExtra("Notification", "No");
                        } else {


                            intent5.putExtra("Notification", "yes");
                        }
                        mStackBuilder.addNextIntent(intent5);
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                            pendingIntent = PendingIntent.getActivity(this, 0, intent5, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                        } else {
                            pendingIntent = PendingIntent.getActivity(this, 0, intent5, PendingIntent.FLAG_IMMUTABLE);
                        }
                        notificationBuilder.setContentIntent(pendingIntent);
                    }
                } else {
                    if (isAppInForeground()) {

                        intent5.putExtra("Notification", "No");
                    } else {


                        intent5.putExtra("Notification", "yes");
                    }
                    mStackBuilder.addNextIntent(intent5);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                        pendingIntent = PendingIntent.getActivity(this, 0, intent5, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                    } else {
                        pendingIntent = PendingIntent.getActivity(this, 0, intent5, PendingIntent.FLAG_IMMUTABLE);
                    }
                    notificationBuilder.setContentIntent(pendingIntent);
                }

            }
            /*END Group*/
            else if (category.equalsIgnoreCase("chat")) {
                // chat notifications get no content intent
            }
            else {
                // Any other category, including the empty default, opens the home screen.
                if (isAppInForeground()) {

                    intent5.putExtra("Notification", "No");
                } else {


                    intent5.putExtra("Notification", "yes");
                }
                mStackBuilder.addNextIntent(intent5);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    pendingIntent = PendingIntent.getActivity(this, 0, intent5, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingIntent = PendingIntent.getActivity(this, 0, intent5, PendingIntent.FLAG_IMMUTABLE);
                }
                notificationBuilder.setContentIntent(pendingIntent);
            }


            // Counts every posted data message, chat included.
            notificationCount++;
            Log.e("storecount", notificationCount + "");


            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


            // Creating a channel that already exists keeps its user settings, so calling this on
            // every message just ensures the channel is there before notify.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // O - Oreo
                notificationManager.createNotificationChannel(new NotificationChannel("Defaultt", "Default channel", NotificationManager.IMPORTANCE_DEFAULT));
            }


            // Every notification uses this one fixed id, so each new message replaces the one
            // already shown instead of stacking beside it.
            notificationManager.notify(234567000, notificationBuilder.build());


        }
    }



    /**
     * Blocking network fetch; returns null on any I/O failure or when the stream cannot be
     * decoded. The stream and connection are closed afterwards.
     */
    public Bitmap getBitmapFromUrl(String url) {
        try {
            // A malformed URL throws MalformedURLException, which is an IOException, so it also
            // ends in the catch and returns null.
            URL newUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) newUrl.openConnection();
            // The nested finally blocks close the stream first and then disconnect, whether
            // decoding succeeds or not.
            try {
                connection.setDoInput(true);
                connection.connect();
                InputStream inputStream = connection.getInputStream();
                try {
                    return BitmapFactory.decodeStream(inputStream);
                } finally {
                    inputStream.close();
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

}
