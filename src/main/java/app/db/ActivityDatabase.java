/*
 * Stores activity summaries in a local SQLite file with one table, myActivities, where every field
 * is kept as text. insertActivity copies one ActivityModel into a row, getActivities returns all
 * rows as a cursor, and clearActivities empties the table. The helper opens the database on first
 * use and builds the table through onCreate.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.campus.life.app.myActivities.ActivityModel;

public class ActivityDatabase extends SQLiteOpenHelper{
	
	public static final String DATABASE_NAME="campuslifemyActivity.db";
	public static final int VERSION=1;

	public ActivityDatabase(Context c){
		super(c,DATABASE_NAME, null, VERSION);
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {

			// Column names must match the keys used in insertActivity, because a key with no
			// matching column makes the insert fail and return false.
			db.execSQL("create table myActivities(id integer primary key autoincrement,"
					+ "avgspeed text, "
					+ "distance text, "
					+ "rideDate text,"
					+ "rideTime text,"
					+ "activityID text, "
					+ "elapsedTime text, "
					+ "errorText text, "
					+ "activityMode text, "
					+ "name text, "
					+ "likeCount text,"
					+ "likedbyme text, "
					+ "CommentCount text, "
					+ "reportCount text, "
					+ "mapRestrict text, "
					+ "dataRestrict text, "
					+ "activityName text, "
					+ "description text)");
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping the table before onCreate discards every stored activity when VERSION is
		// raised.
		db.execSQL("drop table if exists myActivities");
		onCreate(db);
	}

	public  boolean insertActivity(ActivityModel m){

		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();

		cv.put("avgspeed", m.getAvgSpeed());
		cv.put("distance", m.getDistance());
		cv.put("rideDate", m.getRideDate());
		cv.put("rideTime", m.getRideTime());
		cv.put("activityID", m.getActivityID());
		cv.put("elapsedTime", m.getElapsedTime());
		cv.put("errorText", m.getErrorText());
		cv.put("activityMode", m.getActivityMode());
		cv.put("name", m.getName());
		cv.put("likeCount", m.getLikeCount());
		cv.put("likedbyme", m.getLikedByMe());
		cv.put("CommentCount", m.getCommentCount());
		cv.put("reportCount", m.getReportCount());
		cv.put("mapRestrict", m.getMapAccess());
		cv.put("dataRestrict", m.getDataAccess());
		cv.put("activityName", m.getActivityName());
		cv.put("description", m.getDescription());
		// insert returns the new row id, or -1 when the row could not be written; -1 is the only
		// case that maps to false.
		long result = db.insert("myActivities", null, cv);		
		if (result == -1) {
			return false;
		} else {
			return true;
		}		
	}

	public Cursor getActivities(){
		SQLiteDatabase db = getWritableDatabase();

		// The caller owns the returned cursor and must close it. There is no ORDER BY, so rows
		// have no guaranteed order.
		Cursor cr = db.rawQuery("select * from myActivities", null);
		return cr;
	}


	public void clearActivities() {
		SQLiteDatabase db = this.getWritableDatabase();
		// A null where clause deletes every row. The AUTOINCREMENT counter is kept, so later ids
		// keep rising instead of starting again at 1.
		db.delete("myActivities", null, null);
	}

}
