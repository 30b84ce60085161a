/*
 * Keeps one Contacts table keyed by mobile number, each row holding three text flags that default
 * to '0'. Every public update method ends in the private update, which changes one column and
 * inserts a new row when no row matched, so callers never have to create a contact first. An
 * upgrade drops the table and all stored flags.
 */
package app.activities;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The contacts kept on the device with their relation flags: the lists and the profile screen
 * update the following, block and request-sent flags of a number after the server has taken the
 * change.
 */
public class ContactDatabase extends SQLiteOpenHelper {

    public ContactDatabase(Context context) {
        // Schema version 1; raising it makes onUpgrade run, which wipes every stored contact.
        super(context, "contacts.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE Contacts(mobileNumber TEXT PRIMARY KEY, following TEXT DEFAULT '0'," +
                " block TEXT DEFAULT '0', requestsent TEXT DEFAULT '0')");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // All flags are lost here and come back only as later update calls write them again.
        db.execSQL("DROP TABLE IF EXISTS Contacts");
        onCreate(db);
    }

    /**
     * Works as an upsert. For example, updateBlock("1", "555") for an unknown number: the update
     * touches 0 rows, so the values become {block: "1", mobileNumber: "555"} and are inserted,
     * leaving following and requestsent at '0'.
     */
    private void update(String column, String value, String mobileNumber) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(column, value);
        if (db.update("Contacts", values, "mobileNumber = ?", new String[]{mobileNumber}) == 0) {
            values.put("mobileNumber", mobileNumber);
            db.insert("Contacts", null, values);
        }
    }

    public void updateFollow(String following, String mobileNumber) {
        update("following", following, mobileNumber);
    }

    /**
     * The Status variants only delegate, so both names write the same column.
     */
    public void updateFollowStatus(String following, String mobileNumber) {
        updateFollow(following, mobileNumber);
    }

    public void updateBlock(String block, String mobileNumber) {
        update("block", block, mobileNumber);
    }

    public void updateBlockStatus(String block, String mobileNumber) {
        updateBlock(block, mobileNumber);
    }

    public void updateRequestSent(String requestSent, String mobileNumber) {
        update("requestsent", requestSent, mobileNumber);
    }

    public void updateRequestStatus(String requestSent, String mobileNumber) {
        updateRequestSent(requestSent, mobileNumber);
    }
}
