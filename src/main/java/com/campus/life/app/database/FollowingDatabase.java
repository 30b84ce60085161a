/*
 * Keeps a local SQLite list of followed riders, storing each rider id and name only in encrypted
 * form. Writes pass each value through encrypt, which applies DES in ECB mode with zero-byte
 * padding and then Base64; reads run the stored text back through decrypt. The key is built once
 * per instance from a string returned by a native method whose library loads when the class is
 * first initialised.
 */
package com.campus.life.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;
import android.util.Log;

import app.model.FollowingEntry;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class FollowingDatabase extends SQLiteOpenHelper {
    /**
     * Field initialisers run after the static block has loaded the native library, so the native
     * call is available here; the key bytes come from the string in the platform default charset.
     */
    SecretKey secretKey = new SecretKeySpec(getsecretkey().getBytes(), "DES");

    /*******
     * INITIALISATION
     *********/
    public FollowingDatabase(Context context, String dbname) {
        super(context, dbname, null, 1);
    }

    static {
        System.loadLibrary("keys");
    }

    public static native String getsecretkey();


    ArrayList<FollowingEntry> followings;

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE Following(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "riderid TEXT," +
                "name TEXT )");
    }

    /*********
     * UPGRADE DATABASE WHEN VERSION CHANGES
     ***************/
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS Following");
        // Recreating after the drop leaves an empty table, so a schema version change loses every
        // stored following.
        onCreate(db);
    }

    /*******
     * COUNT ALL RECORDS FROM DATABASE
     **************/
    public int getCount() {
        // Counts rows by opening a cursor over every row and reading its size, then logs the
        // count.
        String countQuery = "SELECT  * FROM Following";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int totalRows = cursor.getCount();
        cursor.close();
        Log.e("Count", "Offline Data Count" + totalRows);
        // return count
        return totalRows;
    }

    /**
     * Each call replaces the followings field with a new list built from the table, in the order
     * the query returns rows.
     */
    public ArrayList<FollowingEntry> getFollowings() {
        followings = new ArrayList();
        String selectQuery = "select * from Following";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Column 1 is riderid and column 2 is name; the decrypted name is passed first and
                // the rider id second. A value whose decryption throws a caught cipher exception
                // arrives as an empty string.
                FollowingEntry followingEntry = new FollowingEntry(decrypt(cursor.getString(2)), decrypt(cursor.getString(1)));
                followings.add(followingEntry);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return followings;
    }

    public boolean addFollowing(String id, String name) {
        boolean succeeded;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("riderid", encrypt(id));
        values.put("name", encrypt(name));

        long index = db.insert("Following", null, values);
        // SQLiteDatabase.insert returns the new row id, or -1 on error, so true means a row was
        // written.
        succeeded = index > -1;
        return succeeded;
    }

    public void clearAll() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause deletes every row but keeps the table.
        db.delete("Following", null, null);
    }

    /**
     * Reverses encrypt: Base64-decodes the text, DES-decrypts it with the same key and mode, and
     * drops the zero-byte padding. Any caught cipher exception is printed and leaves the result as
     * an empty string.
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

    public String encrypt(String data) {
        String answer = "";
        try {
            // ECB with no IV is deterministic, so the same input and key always give the same
            // stored text; a caught cipher exception makes the method return an empty string.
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
}
