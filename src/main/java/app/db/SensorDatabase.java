/*
 * Keeps a list of sensors as a device type and number in its own SQLite file, separate from the
 * Sensors table in CampusLifeDatabase. Callers insert a sensor, read all sensors as a cursor,
 * count all of them or those with one number, and delete by number.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SensorDatabase extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "campuslifesensor.db";
    public static final int VERSION = 1;

    public SensorDatabase(Context c) {
        super(c, DATABASE_NAME, null, VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {

            // The table has no primary key or unique constraint, so the same deviceNo can be
            // stored twice; getSensorCountByNo lets a caller check before inserting.
            db.execSQL("create table Sensors(" + "deviceType text, deviceNo int)");
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    public boolean insertSensor(String deviceType, int deviceNo) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("deviceType", deviceType);
        cv.put("deviceNo", deviceNo);
        Log.e("Db Insert deviceNo",""+deviceNo);
        Log.e("Db Insert deviceType",deviceType);
        long result = db.insert("Sensors", null, cv);
        if (result == -1) {
            return false;
        } else {
            return true;
        }
    }

    public Cursor getSensors() {
        SQLiteDatabase db = getWritableDatabase();
        // The caller owns the returned cursor and must close it.
        Cursor cr = db.rawQuery("select * from Sensors", null);
        return cr;
    }

    public void deleteSensor(int data) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes every row with that number, so duplicate entries are removed together.
        db.delete("Sensors", "deviceNo = ?", new String[]{String.valueOf(data)});
    }

    public int getSensorCountByNo(int dno) {
        // dno is an int, so the concatenated text is only digits and an optional minus sign; for
        // example, 3 gives WHERE deviceNo=3.
        String countQuery = "SELECT  * FROM Sensors WHERE deviceNo=" + dno;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        return count;
    }

    public int getSensorCount() {
        String countQuery = "SELECT  * FROM Sensors";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        // The cursor is read only for its row count and closed before returning, so an empty table
        // gives 0.
        int count = cursor.getCount();
        cursor.close();

        return count;
    }
}
