/*
 * Stores incoming notifications in a local SQLite table and turns them into ContactProfile entries
 * for a list screen. insertNotification writes each row with its rider id encrypted by DES in ECB
 * mode with zero-byte padding and Base64, and exists relies on that scheme being deterministic to
 * find a matching row by ciphertext. getActivities calls getRawActivities to collect distinct
 * activity ids, then countByActivity and a newest-row query per id and category to build one
 * summary per group, and finally appends ungrouped rows. The list fields are scratch space: each
 * list getter replaces its field with a fresh list and returns it.
 */
package com.campus.life.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import app.activities.ContactProfile;
import notifications.NotificationEntry;

public class PushDatabaseHelper extends SQLiteOpenHelper {
    /**
     * The key comes from a native method in the library loaded by the static block below; static
     * initialisation finishes before any instance field is set, so the call is ready here.
     */
    SecretKey secretKey = new SecretKeySpec(getPushsecretkey().getBytes(), "DES");

    static {
        System.loadLibrary("keys");
    }

    public static native String getPushsecretkey();

    /**
     * Holds the result of the most recent getRawActivities call; getActivities works on its own
     * local list of the same name.
     */
    ArrayList<ContactProfile> rawActivities;
    ArrayList<ContactProfile> activities;
    ArrayList<NotificationEntry> messageList;
    ArrayList<String> activityIds;
    /**
     * Set to each entry as getMessages adds it, so after a call it holds the last message
     * returned, or keeps its earlier value if the table was empty.
     */
    NotificationEntry lastMessage;
    /**
     * Every instance opens the same fixed database file name.
     */
    public PushDatabaseHelper(Context context) {
        super(context, "campuslifepushNotification.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order matters because the read methods fetch by index: 0 id, 1 message, 2
        // activityID, 3 name, 4 riderId (encrypted), 5 activtymode, 6 timelineCardType, 7
        // category, 8 timestamp. timestamp falls back to SQLite's CURRENT_TIMESTAMP when an insert
        // omits it.
        String query = "CREATE TABLE notification(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "message TEXT," +
                "activityID TEXT," +
                "name TEXT," +
                "riderId TEXT," +
                "activtymode TEXT," +
                "timelineCardType TEXT," +
                "category TEXT," +
                "timestamp DATETIME DEFAULT CURRENT_TIMESTAMP)";
        db.execSQL(query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any schema version change discards every stored notification.
        db.execSQL("DROP TABLE IF EXISTS notification");
        onCreate(db);
    }

    public void clearNotifications() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause removes all rows and keeps the table.
        db.delete("notification", null, null);
    }

    /**
     * Base64-decodes, then DES-decrypts with this helper's own key; on a caught cipher exception
     * the stack trace is printed and an empty string is returned.
     */
    public String decrypt(String input) {
        String answer = "";

        try {
            byte[] bytes = Base64.decode(input.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("DES/ECB/ZeroBytePadding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] deciphered = cipher.doFinal(bytes);
            answer = new String(deciphered);
            Log.d("encryptabcd", answer);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }

        return answer;
    }

    /**
     * Same input giving the same output matters here: exists compares a freshly encrypted rider id
     * with stored ciphertext, which works because ECB without an IV is deterministic under one
     * key.
     */
    public String encrypt(String data) {
        String answer = "";
        try {
            byte[] enKey = data.getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("DES/ECB/ZeroBytePadding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            byte[] byte_cipherText = cipher.doFinal(enKey);
            answer = Base64.encodeToString(byte_cipherText, Base64.DEFAULT);
            Log.d("encryptabc", answer);
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            Log.d("abcException", e.toString());
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        return answer;
    }

    /**
     * Returns every activityID in insertion order, with duplicates and nulls included; the where 1
     * clause matches all rows.
     */
    public ArrayList<String> getActivityIds() {
        activityIds = new ArrayList();

        String seleccion = "activityID";
        String selectQuery = "Select "+seleccion+" from notification where 1 order by id asc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                activityIds.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return activityIds;
    }

    /**
     * Counts by loading the matching rows into a cursor and reading its size; both values are
     * bound as arguments, so quotes in them need no escaping.
     */
    public int countByActivity(String activityId, String category) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM notification WHERE activityID=? AND category=?", new String[]{activityId,category});

        int total = cursor.getCount(); // will return rows count

        cursor.close();

        return total;
    }

    /**
     * Returns at most 25 message and timestamp pairs, oldest first by id. The size check comes
     * before moveToNext, so the loop stops after the 25th row; with 30 rows, rows 26 to 30 are
     * never read.
     */
    public ArrayList<NotificationEntry> getMessages() {
        messageList = new ArrayList();
        String seleccion = "message"+","+"timestamp";
        String selectQuery = "Select "+seleccion+" from notification where 1 order by id asc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Arguments are passed as message then timestamp, which are columns 0 and 1 of
                // this narrower select.
                lastMessage = new NotificationEntry(cursor.getString(0),cursor.getString(1));
                messageList.add(lastMessage);
            } while (messageList.size() < 25 && cursor.moveToNext());
        }
        cursor.close();
        return messageList;
    }
    /**
     * Builds one bare ContactProfile per row, oldest first, carrying only the activityID (column
     * 2) in its photoUrl slot, with a null or empty id stored as an empty string.
     */
    public ArrayList<ContactProfile> getRawActivities(){
        rawActivities = new ArrayList();
        String seleccion1 = "*";
        String selectQuery = "Select "+seleccion1+" FROM notification where 1 order by id asc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null, null);
        if (cursor.moveToFirst()) {
            do {
                ContactProfile activity = new ContactProfile();
                if (cursor.getString(2) != null && !cursor.getString(2).isEmpty()) {
                    activity.setPhotoUrl(cursor.getString(2));
                }else {
                    activity.setPhotoUrl("");}
                rawActivities.add(activity);
            } while (cursor.moveToNext());
        }
        cursor.close();
return rawActivities ;
    }


    // Builds one grouped shabhash and one grouped comment entry per activity,
    // followed by all notifications that have no activity
    public ArrayList<ContactProfile> getActivities() {
        activities = new ArrayList<>();
        List<ContactProfile> rawActivities = getRawActivities();
        List<String> idlist = new ArrayList<>();
        // Collects distinct trimmed activity ids in first-seen order; entries whose photoUrl is
        // null or empty fall into the empty first branch and are skipped. For ids A, B, A the list
        // becomes A, B.
        for (int i = 0; i < rawActivities.size() ; i++) {
            if (rawActivities.get(i).getPhotoUrl() == null || rawActivities.get(i).getPhotoUrl().isEmpty()) {
            }else {
                String activityID = rawActivities.get(i).getPhotoUrl().trim();
                if (!idlist.contains(activityID)){
                    idlist.add(activityID);
                }
            }
        }
        SQLiteDatabase db = this.getReadableDatabase();
        Log.d("idlist",""+idlist.size());
        // For each id the shabhash pass runs before the comment pass, so a shabhash summary, when
        // present, always comes before the comment summary of the same activity.
        String[] param = {"shabhash","comment"};

        for (int i = 0; i < idlist.size() ; i++) {
            int c = countByActivity(idlist.get(i), "comment");
            Log.d("commentSize",""+c);
            for (int j = 0; j < param.length; j++) {
                if (param[j].equalsIgnoreCase("shabhash")) {
                    // count covers all shabhash rows for this activity, while the query fetches
                    // only the newest one by id; LIMIT 1 means the do-while runs at most once.
                    int count = countByActivity(idlist.get(i), "shabhash");
                    Cursor cursor = db.rawQuery("SELECT * FROM notification WHERE activityID=? AND category=? ORDER BY id DESC LIMIT 1", new String[]{idlist.get(i),"shabhash"});
                    if (cursor.moveToFirst()) {
                        do {
                            // A timestamp in year, abbreviated month, day and 24-hour time is
                            // shown again as day, abbreviated month, year with 12-hour time and
                            // AM/PM; text that fails to parse is shown as stored. Both formats use
                            // the default locale.
                            SimpleDateFormat currentParser = new SimpleDateFormat(
                                    "yyyy-MMM-dd HH:mm");
                            Date currentDate = null;
                            try {
                                currentDate = currentParser.parse(cursor.getString(8));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            SimpleDateFormat formatter = new SimpleDateFormat(
                                    "dd-MMM-yyyy hh:mm a");
                            ContactProfile activity = new ContactProfile();
                            if (currentDate != null) {
                                String dateFormat = formatter.format(currentDate);
                                activity.setZip(dateFormat);
                            } else {
                                activity.setZip(cursor.getString(8));
                            }

                            activity.setCountry("8");
                            activity.setId("");
                            String firstuserName = cursor.getString(3);
                            if (cursor.getString(3) != null) {
                                activity.setPhone(cursor.getString(3));
                            } else {
                                activity.setPhone("LifeCykul");
                            }
                            // Worked cases: with 1 row the stored message is shown unchanged; with
                            // 2 rows the text reads name and 1 other; with 5 rows it reads name
                            // and 4 others. A count of 0 cannot reach here, because the newest-row
                            // query would return nothing.
                            if (count == 2) {
                                activity.setBirthDate(firstuserName +" "+ "and" +" "+ (count - 1) + " "+
                                        "other gave you a Shabhash! Give Shab# to fellow athletes & share the joy of work-outs");
                            } else if (count <= 2) {
                                activity.setBirthDate(cursor.getString(1));
                            } else {
                                activity.setBirthDate(firstuserName +" "+ "and" +" "+ (count - 1) + " " +
                                        "others gave you a Shabhash! Give Shab# to fellow athletes & share the joy of work-outs");
                            }
                            // activityID goes into photoUrl, the same slot getRawActivities uses
                            // for it.
                            if (cursor.getString(2) != null) {
                                activity.setPhotoUrl(cursor.getString(2));
                                Log.d("MyactivityID", cursor.getString(2));
                            } else {
                                activity.setPhotoUrl("");
                            }
                            if (cursor.getString(4) != null) {
                                // riderId is stored encrypted, so it is decrypted before going
                                // into company; the other columns are copied as stored.
                                activity.setCompany(decrypt(cursor.getString(4)));
                            } else {
                                activity.setCompany("");
                            }
                            if (cursor.getString(5) != null) {
                                activity.setRole(cursor.getString(5));
                            } else {
                                activity.setRole("");
                            }
                            if (cursor.getString(6) != null) {
                                activity.setStatus(cursor.getString(6));
                            } else {
                                activity.setStatus("");
                            }
                            if (cursor.getString(7) != null) {
                                activity.setBio(cursor.getString(7));
                            } else {
                                activity.setBio("");
                            }
                            Log.d("Mydbdata", cursor.getString(0) + cursor.getString(1) + "," + cursor.getString(2) + "," + cursor.getString(3) + "," + cursor.getString(4) + cursor.getString(6) + "," + cursor.getString(7));
                            activities.add(activity);
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }else {
                    // Same grouping for comments: count is taken over all comment rows for the
                    // activity, and the display fields come from the newest one.
                    int count = countByActivity(idlist.get(i), "comment");
                    Cursor cursor1 = db.rawQuery("SELECT * FROM notification WHERE activityID=? AND category=? ORDER BY id DESC LIMIT 1", new String[]{idlist.get(i), "comment"});
                    if (cursor1.moveToFirst()) {
                        do {
                            String firstuserName;
                            SimpleDateFormat currentParser = new SimpleDateFormat(
                                    "yyyy-MMM-dd HH:mm");
                            Date currentDate = null;
                            try {
                                currentDate = currentParser.parse(cursor1.getString(8));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            SimpleDateFormat formatter = new SimpleDateFormat(
                                    "dd-MMM-yyyy hh:mm a");
                            ContactProfile activity = new ContactProfile();
                            if (currentDate != null) {
                                String dateFormat = formatter.format(currentDate);
                                activity.setZip(dateFormat);
                            } else {
                                activity.setZip(cursor1.getString(8));
                            }

                            activity.setCountry("8");
                            activity.setId("");
                            // When the sender name is null, the same fixed fallback name is used
                            // both for phone and in the summary sentence.
                            if (cursor1.getString(3) != null) {
                                firstuserName = cursor1.getString(3);
                                activity.setPhone(firstuserName);
                            } else {
                                activity.setPhone("LifeCykul");
                                firstuserName = "LifeCykul";
                            }
                            // The activity mode is put into the summary sentence; with 3 comments
                            // and a mode of Run it reads: name and 2 others have commented on your
                            // Run activity.
                            String mode = "";
                            if (cursor1.getString(5) != null) {
                                mode = cursor1.getString(5);
                                activity.setRole(mode);
                            } else {
                                activity.setRole("");
                            }
                            if (count == 2) {
                                activity.setBirthDate(firstuserName +" "+ "and" +" "+ (count - 1) + " "+
                                        "other has commented on your "+mode + " "+"activity");
                            } else if (count <= 2) {
                                Log.d("commentmsg", cursor1.getString(1));
                                activity.setBirthDate(cursor1.getString(1));
                            } else {
                                activity.setBirthDate(firstuserName +" "+ "and" +" "+ (count - 1) + " " +
                                        "others have commented on your "+mode + " "+"activity");
                            }
                            if (cursor1.getString(2) != null) {
                                activity.setPhotoUrl(cursor1.getString(2));
                                Log.d("MyactivityID", cursor1.getString(2));
                            } else {
                                activity.setPhotoUrl("");
                            }
                            if (cursor1.getString(4) != null) {
                                activity.setCompany(decrypt(cursor1.getString(4)));
                            } else {
                                activity.setCompany("");
                            }
                            if (cursor1.getString(6) != null) {
                                activity.setStatus(cursor1.getString(6));
                            } else {
                                // In this branch a missing timelineCardType becomes "0" rather
                                // than the empty string used by the other two builders.
                                String status = "0";
                                activity.setStatus(status);
                            }

                            if (cursor1.getString(7) != null) {
                                activity.setBio(cursor1.getString(7));
                            } else {
                                activity.setBio("");
                            }
                            Log.d("Mydbdata", cursor1.getString(0) + cursor1.getString(1) + "," + cursor1.getString(2) + "," + cursor1.getString(3) + "," + cursor1.getString(4) + cursor1.getString(6) + "," + cursor1.getString(7));
                            activities.add(activity);
                        } while (cursor1.moveToNext());
                    }
                    cursor1.close();
                }
            }
        }
        // Rows whose activityID is exactly the empty string are appended one per row, in the order
        // the query returns them, each showing its stored message as-is instead of a grouped
        // summary.
        Cursor cursor = db.rawQuery("SELECT * FROM notification WHERE activityID=?", new String[]{""});
        if (cursor.moveToFirst()) {
            do {
                SimpleDateFormat currentParser = new SimpleDateFormat(
                        "yyyy-MMM-dd HH:mm");
                Date currentDate = null;
                try {
                    currentDate = currentParser.parse(cursor.getString(8));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat formatter = new SimpleDateFormat(
                        "dd-MMM-yyyy hh:mm a");
                ContactProfile activity = new ContactProfile();
                if (currentDate != null) {
                    String dateFormat = formatter.format(currentDate);
                    activity.setZip(dateFormat);
                } else {
                    activity.setZip(cursor.getString(8));
                }
                activity.setCountry("8");
                activity.setId("");
                activity.setBirthDate(cursor.getString(1));
                // Here a null name falls back to an empty string, unlike in the grouped entries.
                if (cursor.getString(3) != null) {
                    activity.setPhone(cursor.getString(3));
                } else {
                    activity.setPhone("");
                }
                if (cursor.getString(2) != null) {
                    activity.setPhotoUrl(cursor.getString(2));
                } else {
                    activity.setPhotoUrl("");
                }
                if (cursor.getString(4) != null) {
                    activity.setCompany(decrypt(cursor.getString(4)));
                } else {
                    activity.setCompany("");
                }
                if (cursor.getString(5) != null) {
                    activity.setRole(cursor.getString(5));
                } else {
                    activity.setRole("");
                }
                if (cursor.getString(6) != null) {
                    activity.setStatus(cursor.getString(6));
                } else {
                    activity.setStatus("");
                }

                if (cursor.getString(7) != null) {
                    activity.setBio(cursor.getString(7));
                } else {
                    activity.setBio("");
                }
                activities.add(activity);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return activities;
    }

    /**
     * riderid is encrypted first because the column holds ciphertext; a match needs the same
     * category, activity id and rider. If encryption hits a caught exception, the empty string is
     * searched for instead.
     */
    public boolean exists(String category, String id, String riderid) {
        String name = encrypt(riderid);
        SQLiteDatabase db = this.getReadableDatabase();
        boolean flag = false;

        String Query = "SELECT * FROM notification WHERE category=? AND activityID=? AND riderId=? ";
        Cursor cursor = db.rawQuery(Query, new String[]{category,id, name});
        if (cursor.getCount() > 0) {
            flag = true;
        }
        cursor.close();
        return flag;
    }

    public boolean insertNotification(String message, String timedate, String name, String id, String riderId, String mode, String timelineCardType, String category) {
        boolean succeeded;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("message", message);
        // Supplying timestamp overrides the column's CURRENT_TIMESTAMP default; getActivities
        // tries to parse it as year, abbreviated month, day and 24-hour time.
        values.put("timestamp", timedate);
        values.put("name", name);
        values.put("activityID", id);
        // Only riderId is encrypted and every other value is stored as given, which is why exists
        // and getActivities treat just this column specially.
        values.put("riderId", encrypt(riderId));
        values.put("activtymode", mode);
        values.put("timelineCardType", timelineCardType);
        values.put("category", category);
        long index = db.insert("notification", null, values);
        // insert returns -1 on error and otherwise the new row id.
        succeeded = index > -1;
        return succeeded;
    }

}
