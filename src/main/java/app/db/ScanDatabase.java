/*
 * Records QR code scans in a local SQLite table. Each row holds event and department ids, the
 * scanned code, a position and a time, all as text. insertScanData is the only write path, and
 * nothing here reads rows back.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ScanDatabase extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "campuslifescandata.db";
    public static final int VERSION = 1;

    public ScanDatabase(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // There is no try block here, so a failing create statement propagates to whichever call
        // first opens the database.
        db.execSQL("CREATE TABLE ScanData" +
                "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "eventID TEXT," +
                "departmentID TEXT," +
                "qrcode TEXT," +
                "lattitude TEXT," +
                "longitude TEXT," +
                "time TEXT )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS ScanData");
        onCreate(db);
    }
    public boolean insertScanData(String eventid,String departmentid,String qrcode,String lattitude,String longitude,String time){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("eventID",eventid);
        cv.put("departmentID",departmentid);
        cv.put("qrcode",qrcode);
        cv.put("lattitude",lattitude);
        cv.put("longitude",longitude);
        cv.put("time",time);
        // insert gives a row id of 1 or more on success and -1 on failure, so result > -1
        // separates the same cases as the other helpers' == -1 test.
        long result=db.insert("ScanData",null,cv);
        if(result>-1){
            return true;
        }
        else{
            return false;
        }
    }
}
