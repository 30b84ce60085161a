/*
 * Stores stair-climbing floor assignments and stairwell records in a local SQLite file with two
 * tables. assignQR holds one row per floor: its QR code, step counts, challenge and stairwell keys
 * and a status. stairWell holds a name, count and id per stairwell. Writers insert rows one at a
 * time and change them with UPDATE or DELETE text built by concatenation, with every value passed
 * through DatabaseUtils.sqlEscapeString so it arrives as a quoted SQL literal. Readers either hand
 * an open Cursor to the caller, or open one, take a count or the first row, and close it.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.floor.Floor;

import java.util.List;

public class StairwellDatabase extends SQLiteOpenHelper {
    public StairwellDatabase(Context context) {
        // Version 1 means onCreate runs only when the file does not exist yet, and onUpgrade runs
        // only if this number is raised.
        super(context, "campuslifestairClimbing.db", null, 1);
    }

    /**
     * Inserts one assignQR row per Floor in list order, with no transaction around the loop, so
     * rows inserted before a failure stay stored; an empty list inserts nothing.
     */
    public void insertFloors(List<Floor> floors) {
        for (int i = 0; i < floors.size(); i++) {
            Floor model = floors.get(i);
            // After the first call, getWritableDatabase returns the helper's already open
            // database, so asking for it on every row does not reopen the file.
            SQLiteDatabase db = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("floorNo", model.getFloorNumber());
            contentValues.put("floorName", model.getFloorName());
            contentValues.put("stepsBelow", model.getStepsBelow());
            contentValues.put("stepsAbove", model.getStepsAbove());
            contentValues.put("qrCode", model.getQrCode());
            contentValues.put("challengeID", model.getChallengeId());
            // The stairwellNo and stairwellName columns are filled from getChallengeName() and
            // getLabel(), and status from getSortOrder(); every query below that filters on these
            // columns matches against these stored values.
            contentValues.put("stairwellNo", model.getChallengeName());
            contentValues.put("stairwellName", model.getLabel());
            contentValues.put("status", model.getSortOrder());
            // insert reports a failed row by returning -1 rather than throwing, and the loop
            // continues with the next Floor either way.
            db.insert("assignQR", null, contentValues);
        }
    }

    /**
     * Adds one stairWell row with all three values stored as text; getStairwellCount later parses
     * stairwellCount back to an int.
     */
    public void insertStairwell(String stairwellName, String stairwellCount, String stairwellID) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("stairwellName", stairwellName);
        contentValues.put("stairwellCount", stairwellCount);
        contentValues.put("stairwellID", stairwellID);
        db.insert("stairWell", null, contentValues);
    }

    /**
     * Sets floorName and stepsAbove (taken from flightNo) on every assignQR row whose floorNo and
     * stairwellName match. String.valueOf turns floorNo 3 into "3", and a null String into the
     * text "null", which sqlEscapeString quotes like any other word, so it never matches SQL NULL.
     */
    public void updateFloorDetails(int floorNo, String floorName, String flightNo, String stairwellName) {
        try {
            String query = "UPDATE assignQR SET floorName = " + DatabaseUtils.sqlEscapeString(String.valueOf(floorName)) + "," +
                    "stepsAbove = " + DatabaseUtils.sqlEscapeString(String.valueOf(flightNo)) +
                    " WHERE floorNo = " + DatabaseUtils.sqlEscapeString(String.valueOf(floorNo)) + " " +
                    "AND stairwellName = " + DatabaseUtils.sqlEscapeString(String.valueOf(stairwellName));
            SQLiteDatabase db = getWritableDatabase();
            db.execSQL(query);
            Log.e("update query", query);
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }
    }

    /**
     * Replaces qrCode on rows matching all four of floorNo, floorName, stairwellNo and
     * challengeID; unlike updateFloorDetails it keys on stairwellNo rather than stairwellName.
     */
    public void updateQrCode(int floorNo, String floorName, String qrCode, String stairwellNo, String challengeID) {
        try {
            String query = "UPDATE assignQR SET qrCode = " + DatabaseUtils.sqlEscapeString(String.valueOf(qrCode)) +
                    " WHERE floorNo = " + DatabaseUtils.sqlEscapeString(String.valueOf(floorNo)) + " " +
                    "AND floorName = " + DatabaseUtils.sqlEscapeString(String.valueOf(floorName)) +
                    " AND stairwellNo = " + DatabaseUtils.sqlEscapeString(String.valueOf(stairwellNo)) + " " +
                    "AND challengeID = " + DatabaseUtils.sqlEscapeString(String.valueOf(challengeID));
            SQLiteDatabase db = getWritableDatabase();
            db.execSQL(query);
            Log.e("update query", query);
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }
    }

    /**
     * Does the work of updateFloorDetails plus a qrCode change in a single UPDATE keyed on floorNo
     * and stairwellName, so the three columns change together or not at all.
     */
    public void updateFloorAndQr(int floorNo, String floorName, String flightNo, String qrCodeString, String stairwellName) {
        try {
            String query = "UPDATE assignQR SET floorName = " + DatabaseUtils.sqlEscapeString(String.valueOf(floorName)) + "," +
                    "stepsAbove = " + DatabaseUtils.sqlEscapeString(String.valueOf(flightNo)) +
                    ",qrCode = " + DatabaseUtils.sqlEscapeString(String.valueOf(qrCodeString)) +
                    " WHERE floorNo = " + DatabaseUtils.sqlEscapeString(String.valueOf(floorNo)) + " " +
                    "AND stairwellName = " + DatabaseUtils.sqlEscapeString(String.valueOf(stairwellName));
            SQLiteDatabase db = getWritableDatabase();
            db.execSQL(query);
            Log.e("update query", query);
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }
    }

    /**
     * Writes nextStatus to every floor row of one stairwell in one challenge, so all its floors
     * share one status afterwards; getFloorStatus reads it back from the top floor.
     */
    public void updateStatus(String stairwellName, String nextStatus, String stairwellNo, String challengeID) {
        try {
            String query = "UPDATE assignQR SET status = " + DatabaseUtils.sqlEscapeString(String.valueOf(nextStatus)) +
                    " WHERE stairwellName = " + DatabaseUtils.sqlEscapeString(String.valueOf(stairwellName)) + " " +
                    "AND stairwellNo = " + DatabaseUtils.sqlEscapeString(String.valueOf(stairwellNo)) +
                    " AND challengeID = " + DatabaseUtils.sqlEscapeString(String.valueOf(challengeID));
            SQLiteDatabase db = getWritableDatabase();
            db.execSQL(query);
            Log.e("update query", query);
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }
    }

    /**
     * Deletes every assignQR row; stairWell rows are left in place, and deleteAllStairwells clears
     * those.
     */
    public void clearAssignments() {
        getWritableDatabase().delete("assignQR", null, null);
    }

    public void deleteFloor(int floorNo, String floorName, String challengeID, String stairwellNo) {
        SQLiteDatabase db = getReadableDatabase();
        String selectQuery = "DELETE FROM assignQR WHERE floorNo = " + DatabaseUtils.sqlEscapeString(String.valueOf(floorNo)) +
                " AND floorName = " + DatabaseUtils.sqlEscapeString(String.valueOf(floorName)) + " " +
                "AND challengeID = " + DatabaseUtils.sqlEscapeString(String.valueOf(challengeID)) +
                " AND stairwellNo = " + DatabaseUtils.sqlEscapeString(String.valueOf(stairwellNo));
        // the delete runs when the cursor is filled by getCount()
        Cursor c = db.rawQuery(selectQuery, null);
        Log.e("Delete Floor", selectQuery);
        // A DELETE returns no result rows, so getCount is 0 here and the first branch closes the
        // cursor.
        if (c.getCount() <= 0) {
            c.close();
        } else {
            c.moveToFirst();
        }
    }

    /**
     * Removes all floor rows of one stairwell within one challenge without touching stairWell,
     * using the same rawQuery mechanism as deleteFloor.
     */
    public void deleteStairwell(String stairwellNo, String challengeID) {
        SQLiteDatabase db = getReadableDatabase();
        String selectQuery = "DELETE FROM assignQR WHERE stairwellNo = " + DatabaseUtils.sqlEscapeString(String.valueOf(stairwellNo)) + " " +
                "AND challengeID = " + DatabaseUtils.sqlEscapeString(String.valueOf(challengeID));
        Cursor c = db.rawQuery(selectQuery, null);
        Log.e("Delete Stairwell", selectQuery);

        if (c.getCount() <= 0) {
            c.close();
        } else {
            c.moveToFirst();
        }
    }

    /**
     * Empties the stairWell table and leaves assignQR rows alone, again running the DELETE through
     * rawQuery and getCount.
     */
    public void deleteAllStairwells() {
        SQLiteDatabase db = getReadableDatabase();
        String selectQuery = "DELETE FROM stairWell";
        Cursor c = db.rawQuery(selectQuery, null);
        Log.e("Delete Stairwell", selectQuery);
        if (c.getCount() <= 0) {
            c.close();
        } else {
            c.moveToFirst();
        }
    }

    /**
     * Returns an open Cursor over one stairwell's floors, highest floorNo first, which the caller
     * must close. Parameters come as (stairwellNo, challengeId), the reverse of
     * queryFloorsForStairwell, which runs the same query.
     */
    public Cursor queryFloorsDescending(String stairwellNo, String challengeId){
        SQLiteDatabase db = getWritableDatabase();
        return db.rawQuery("SELECT * FROM assignQR WHERE challengeID = " + DatabaseUtils.sqlEscapeString(String.valueOf(challengeId)) + " " +
                "AND stairwellNo = " + DatabaseUtils.sqlEscapeString(String.valueOf(stairwellNo)) + " ORDER BY floorNo DESC", null);
    }

    /**
     * Same query as queryFloorsDescending but with challengeId first; passing arguments in the
     * other method's order filters each column on the other value.
     */
    public Cursor queryFloorsForStairwell(String challengeId, String stairwellNo){
        SQLiteDatabase db = getWritableDatabase();
        return db.rawQuery("SELECT * FROM assignQR WHERE challengeID = " + DatabaseUtils.sqlEscapeString(String.valueOf(challengeId)) + " " +
                "AND stairwellNo = " + DatabaseUtils.sqlEscapeString(String.valueOf(stairwellNo)) + " ORDER BY floorNo DESC", null);
    }

    /**
     * Returns an open Cursor over every stairWell row for the caller to close; with no ORDER BY
     * the row order is not guaranteed.
     */
    public Cursor getAllStairwells() {
        SQLiteDatabase db = getWritableDatabase();
        return db.rawQuery("SELECT * FROM stairWell", null);
    }

    /**
     * Counts all assignQR rows by filling a cursor and reading getCount, giving 0 on an empty
     * table.
     */
    public int countAssignments() {
        String selectQuery = "SELECT  * FROM assignQR";
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        int rowCount = c.getCount();
        c.close();
        return rowCount;
    }

    /**
     * Returns floorNo of the highest floor in one stairwell, or 0 when it has none. Sorting by
     * floorNo descending puts the maximum in the first row, and column 1 is floorNo in the
     * onCreate layout (id is column 0). Example: floors 1, 2 and 5 give 5.
     */
    public int getTopFloorNo(String challengeID, String stairwellNo) {
        String selectQuery = "SELECT  * FROM assignQR where challengeID = " + DatabaseUtils.sqlEscapeString(String.valueOf(challengeID)) + " " +
                "AND stairwellNo = " + DatabaseUtils.sqlEscapeString(String.valueOf(stairwellNo)) + " ORDER BY floorNo DESC";
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        int floorNo = 0;

        if (c.getCount() <= 0) {
            c.close();
        } else if (c.moveToFirst()) {
            floorNo = c.getInt(1);
        }

        // Closing a cursor twice has no further effect, so the empty branch above closing it first
        // is harmless.
        c.close();

        return floorNo;
    }

    /**
     * Returns one row per distinct (stairwellNo, stairwellName) pair in a challenge; SQLite fills
     * the other columns of each row from one member of its group, so floor fields there describe a
     * single floor only. The caller closes the cursor.
     */
    public Cursor getGroupedStairwells(String challengeID) {
        SQLiteDatabase db = getWritableDatabase();
        String query = "SELECT * FROM assignQR WHERE challengeID = " + DatabaseUtils.sqlEscapeString(String.valueOf(challengeID)) + " " +
                "group by stairwellNo,stairwellName";
        Log.e("getGroupAllData", query);
        return db.rawQuery(query, null);
    }

    /**
     * Runs once, when the database file is first created. The column order fixes the indexes read
     * elsewhere: floorNo at 1 in assignQR for getTopFloorNo, and stairwellCount at 2 and
     * stairwellID at 3 in stairWell, so reordering columns breaks those reads. Only floorNo is an
     * int column; step counts and status are text.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL("create table assignQR(id integer primary key autoincrement, floorNo int, floorName text, " +
                    "stepsBelow text, stepsAbove text, qrCode text, challengeID text, stairwellNo text, stairwellName text," +
                    "status text)");
            db.execSQL("create table stairWell(id integer primary key autoincrement, stairwellName text, " +
                    "stairwellCount text, stairwellID text)");

        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }
    }

    /**
     * Drops both tables and recreates them, discarding all stored floors and stairwells whenever
     * the version number rises.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS assignQR");
        db.execSQL("DROP TABLE IF EXISTS stairWell");
        db.execSQL("create table assignQR(id integer primary key autoincrement, floorNo int, floorName text, " +
                "stepsBelow text, stepsAbove text, qrCode text, challengeID text, stairwellNo text, stairwellName text," +
                "status text)");
        db.execSQL("create table stairWell(id integer primary key autoincrement, stairwellName text, " +
                "stairwellCount text, stairwellID text)");
        onCreate(db);
    }

    /**
     * Counts rows in one challenge and stairwell name that already use qr_code, so 0 means the
     * code is not yet assigned there; the ORDER BY has no effect on a count.
     */
    public int countQrCodeUses(String qr_code, String challengeID, String stairwellName) {
        String selectQuery = "SELECT  * FROM assignQR where qrCode = " + DatabaseUtils.sqlEscapeString(String.valueOf(qr_code)) + " " +
                "AND challengeID = " + DatabaseUtils.sqlEscapeString(String.valueOf(challengeID)) +
                " AND stairwellName = " + DatabaseUtils.sqlEscapeString(String.valueOf(stairwellName)) + " ORDER BY floorNo DESC";
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        Log.e("qrCodeCount",selectQuery);
        int rowCount = c.getCount();
        c.close();
        return rowCount;
    }

    /**
     * Counts stairWell rows, 0 on an empty table.
     */
    public int countStairwells() {
        String selectQuery = "SELECT  * FROM stairWell";
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        int rowCount = c.getCount();
        c.close();
        return rowCount;
    }

    /**
     * Counts floor rows for one stairwell in a challenge, keyed on stairwellNo only, whereas
     * countFloorsInStairwell also requires stairwellName to match.
     */
    public int countFloors(String challengeID, String stairwellNo) {
        String selectQuery = "SELECT  * FROM assignQR where challengeID = " + DatabaseUtils.sqlEscapeString(String.valueOf(challengeID)) + " " +
                "AND stairwellNo = " + DatabaseUtils.sqlEscapeString(String.valueOf(stairwellNo)) + " ORDER BY floorNo DESC";
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        int rowCount = c.getCount();
        c.close();

        return rowCount;
    }

    /**
     * Returns stairwellCount of the first stairWell row with this name, or 0 when none exists. The
     * stored text goes through Integer.parseInt, which throws NumberFormatException for a null or
     * non-numeric value such as "3a".
     */
    public int getStairwellCount(String stairwellName) {
        String selectQuery = "SELECT  * FROM stairWell WHERE stairwellName = " + DatabaseUtils.sqlEscapeString(String.valueOf(stairwellName));
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        String stairwellCount = "0";

        if (c.getCount() <= 0) {
            c.close();
        } else if (c.moveToFirst()) {
            stairwellCount = c.getString(2);
        }

        c.close();
        return Integer.parseInt(stairwellCount);
    }

    /**
     * Returns stairwellID from the first row with this name, or an empty string when none exists;
     * with duplicate names and no ORDER BY, which row comes first is not fixed.
     */
    public String getStairwellId(String stairwellName) {
        String id = "";

        String selectQuery = "SELECT  * FROM stairWell where stairwellName = " + DatabaseUtils.sqlEscapeString(String.valueOf(stairwellName));
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.getCount() <= 0) {
            c.close();
        } else if (c.moveToFirst()) {
            id = c.getString(3);
        }

        c.close();
        return id;
    }

    /**
     * Returns 1 if any floor row exists for the challenge and 0 otherwise, used as a yes/no flag;
     * the ORDER BY does not change the result.
     */
    public int hasFloors(String challengeID) {
        int hasFloor = 0;
        String selectQuery = "SELECT  * FROM assignQR where challengeID = " + DatabaseUtils.sqlEscapeString(String.valueOf(challengeID)) + " ORDER BY floorNo DESC";
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.getCount() <= 0) {
            c.close();
        } else if (c.moveToFirst()) {
            hasFloor = 1;
        }

        c.close();

        return hasFloor;
    }

    /**
     * Returns the number of rows matching all three keys, reading getCount only after moveToFirst
     * succeeds, and 0 when nothing matches.
     */
    public int countFloorsInStairwell(String stairwellName, String stairwellNo, String challengeID) {
        int count = 0;
        String selectQuery = "SELECT  * FROM assignQR where stairwellName = " + DatabaseUtils.sqlEscapeString(String.valueOf(stairwellName)) + " " +
                "AND stairwellNo = " + DatabaseUtils.sqlEscapeString(String.valueOf(stairwellNo)) +
                " AND challengeID = " + DatabaseUtils.sqlEscapeString(String.valueOf(challengeID)) + " " +
                "ORDER BY floorNo DESC";
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.getCount() <= 0) {
            c.close();
        } else if (c.moveToFirst()) {
            count = c.getCount();
        }

        c.close();

        return count;
    }

    /**
     * Returns status of the highest-numbered floor matching the three keys, or 0 when none match;
     * status is stored as text and getInt converts it, so "2" gives 2.
     */
    public int getFloorStatus(String stairwellName, String stairwellNo, String challengeID) {
        String selectQuery = "SELECT  * FROM assignQR where stairwellName = " + DatabaseUtils.sqlEscapeString(String.valueOf(stairwellName)) + " " +
                "AND stairwellNo = " + DatabaseUtils.sqlEscapeString(String.valueOf(stairwellNo)) + " " +
                "AND challengeID = " + DatabaseUtils.sqlEscapeString(String.valueOf(challengeID)) + " " +
                "ORDER BY floorNo DESC";
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        int floorStatus = 0;

        if (c.getCount() <= 0) {
            c.close();
        } else if (c.moveToFirst()) {
            floorStatus = c.getInt(c.getColumnIndex("status"));
        }

        c.close();

        return floorStatus;
    }
}
