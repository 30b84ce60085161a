/*
 * Holds recorded activities in a local SQLite file. offlineData keeps summary rows, mostly text
 * plus an optional image blob, keyed by an actID that is not unique. locationData keeps GPS points
 * tied to an activity by actID, and allsports and activitymodes keep reference lists. Rows are
 * written by insertOfflineData or insertOfflineDataWithImage, rewritten by actID through
 * updateOfflineData, and looked up, counted or deleted by that same actID; a sport's status is
 * changed in place by id. Methods open the database on demand, and any cursor returned belongs to
 * the caller to close.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class OfflineDatabase extends SQLiteOpenHelper{
	
	public static final String DATABASE_NAME="campuslifeone50offline.db";
	public static final int VERSION=1;
    public OfflineDatabase(Context c){
        super(c,DATABASE_NAME, null, VERSION);
        
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {

            // actID has no unique constraint, so several rows may share one; the lookups and
            // counts by actID cover all of them.
            db.execSQL("create table offlineData(id integer primary key autoincrement,"
            		+ "actID text, "
            		+ "challengeID text, "
            		+ "mobileNumber text,"
					+ "distance text,"
					+ "speed text, "
					+ "avgSpeed text, "
					+ "rideMode text, "
					+ "deviceInfo text, "
					+ "elapsedTime text, "
					+ "movingTime text,"
					+ "startTime text, "
					+ "endTime text, "
					+ "accessType text, "
					+ "mapRestrict text, "
					+ "dataRestrict text, "
					+ "latitude text, "
					+ "longitude text, "
					+ "altitude text,"
					+ "actName text, "
					+ "actDesc text,"
					+ "pace text,"
					+ "sets text,"
					+ "activityBase text,"
					+ "appVesion text,"
					+ "image BLOB,"
					+ "datasave text,"
					+ "aiFlag text,"
					+ "stepcount text,"
					+ "pausetimeList text)");
            // Points are linked to an activity only by matching actID text, with no foreign key,
            // so deleting an offlineData row leaves its points in place until deleteLocationData
            // runs.
            db.execSQL("create table locationData(id integer primary key autoincrement,"
            		+ "actID text,"
            		+ "latitude text, "
            		+ "longitude text, "
            		+ "altitude text, "
            		+ "speed text, "
            		+ "adate text)");

			// id has no autoincrement and takes the value passed to insertSport, so inserting the
			// same id twice breaks the primary key.
			db.execSQL("create table allsports(id integer primary key ,"
					+ "eventID text,departmentID text, name text, status int)");

			db.execSQL("create table activitymodes(id integer primary key ,"
					+ "actitivitymode text,imageurl text)");
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    
    @Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	// All four tables are dropped, so every stored activity and its points are lost when
    	// VERSION rises.
    	db.execSQL("DROP TABLE IF EXISTS offlineData");
		db.execSQL("DROP TABLE IF EXISTS locationData");
		db.execSQL("DROP TABLE IF EXISTS allsports");
		db.execSQL("DROP TABLE IF EXISTS activitymodes");
        onCreate(db);        
    }

    /**
     * Fills only the first 24 columns. image, datasave, aiFlag, stepcount and pausetimeList stay
     * NULL, so rows written here are never counted by getUnsavedCount.
     */
    public  boolean insertOfflineData(String actID, String challengeID,String mobileNo,String distance,String speed,
    		String avgSpeed, String rideMode, String deviceInfo, String elapsedTime, String movingTime,String startTime,
    		String endTime,String accessType, String mapRestrict, String dataRestrict, String latitude,String longitude,
    		String altitude, String actName, String actDesc,String pace,String sets,String activityBase,String appVesion){
		
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("actID", actID);
		cv.put("challengeID", challengeID);
		cv.put("mobileNumber", mobileNo);
		cv.put("distance", distance);
		cv.put("speed", speed);
		cv.put("avgSpeed", avgSpeed);
		cv.put("rideMode", rideMode);
		cv.put("deviceInfo", deviceInfo);
		cv.put("elapsedTime", elapsedTime);
		cv.put("movingTime", movingTime);
		cv.put("startTime", startTime);
		cv.put("endTime", endTime);
		cv.put("accessType", accessType);
		cv.put("mapRestrict", mapRestrict);
		cv.put("dataRestrict", dataRestrict);
		cv.put("latitude", latitude);
		cv.put("longitude", longitude);
		cv.put("altitude", altitude);
		cv.put("actName", actName);
		cv.put("actDesc", actDesc);
		cv.put("pace",pace);
		cv.put("sets",sets);
		cv.put("activityBase",activityBase);
		cv.put("appVesion",appVesion);
		long result = db.insert("offlineData", null, cv);		
		if (result == -1) {
			return false;
		} else {
			return true;
		}		
	}
	/**
	 * Writes the same columns as insertOfflineData plus five more; image is stored as a BLOB, and
	 * datasave must be the text false for the row to count as unsaved.
	 */
	public  boolean insertOfflineDataWithImage(String actID, String challengeID,String mobileNo,String distance,String speed,
									  String avgSpeed, String rideMode, String deviceInfo, String elapsedTime, String movingTime,String startTime,
									  String endTime,String accessType, String mapRestrict, String dataRestrict, String latitude,String longitude,
									  String altitude, String actName, String actDesc,String pace,String sets,String activityBase,String appVesion,byte[] image,String datasave,String aiFlag,String stepcount,String pausetimeList){

		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("actID", actID);
		cv.put("challengeID", challengeID);
		cv.put("mobileNumber", mobileNo);
		cv.put("distance", distance);
		cv.put("speed", speed);
		cv.put("avgSpeed", avgSpeed);
		cv.put("rideMode", rideMode);
		cv.put("deviceInfo", deviceInfo);
		cv.put("elapsedTime", elapsedTime);
		cv.put("movingTime", movingTime);
		cv.put("startTime", startTime);
		cv.put("endTime", endTime);
		cv.put("accessType", accessType);
		cv.put("mapRestrict", mapRestrict);
		cv.put("dataRestrict", dataRestrict);
		cv.put("latitude", latitude);
		cv.put("longitude", longitude);
		cv.put("altitude", altitude);
		cv.put("actName", actName);
		cv.put("actDesc", actDesc);
		cv.put("pace",pace);
		cv.put("sets",sets);
		cv.put("activityBase",activityBase);
		cv.put("appVesion",appVesion);
		cv.put("image",image);
		cv.put("datasave",datasave);
		cv.put("aiFlag",aiFlag);
		cv.put("stepcount",stepcount);
		cv.put("pausetimeList",pausetimeList);
		long result = db.insert("offlineData", null, cv);
		if (result == -1) {
			return false;
		} else {
			return true;
		}
	}
    
    /**
     * Empties offlineData only; rows in locationData are left in place.
     */
    public void clearOfflineData() {
		SQLiteDatabase db = this.getWritableDatabase();
 		db.delete("offlineData",null,null);
 	}
    public void deleteOfflineData(String actid) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			// actID is bound, so its text is matched literally. A failure is printed and
			// swallowed, so the caller gets no return value or exception.
			db.execSQL("delete from offlineData where actID = ?", new Object[]{actid});
		} catch (SQLException e) {
			e.printStackTrace();
		}
 	}
 	public void deleteLocationData(String actid) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();

			// Removes every point for the activity; failures are printed and swallowed as in
			// deleteOfflineData.
			db.execSQL("delete from locationData where actID = ?", new Object[]{actid});
		} catch (SQLException e) {
			e.printStackTrace();
		}
 	}
    
    public Cursor getOfflineData(){
    	SQLiteDatabase db = getWritableDatabase();
		Cursor cr = db.rawQuery("select * from offlineData", null);
		return cr;
    }
	public Cursor getSportsById(String id){
		SQLiteDatabase db = getWritableDatabase();
		// A text id such as "5" is converted by the column's integer affinity and matches row 5. A
		// null id becomes "null" through String.valueOf and matches no row.
		Cursor cur = db.rawQuery("SELECT  * FROM allsports where id = ?", new String[]{String.valueOf(id)});
		return cur;
	}
	public Cursor getLocationData(String actID){
    	SQLiteDatabase db = getWritableDatabase();
		// There is no ORDER BY, so the caller should not rely on points coming back in the order
		// they were inserted.
		Cursor cr = db.rawQuery("SELECT  * FROM locationData where actID = ?", new String[]{String.valueOf(actID)});
		return cr;
    }
	public int getUnsavedCount(){
		SQLiteDatabase db = this.getWritableDatabase();
		// Counts only rows whose datasave is exactly the text false; for example, rows holding
		// "false", "true" and NULL give 1.
		String CountQuery = "SELECT  * FROM offlineData where datasave = 'false'" ;
		Cursor cursor = db.rawQuery(CountQuery, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
	public  boolean insertLocationData(String actID,String latitude, String longitude,String altitude,String speed,String adate){
		
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("actID", actID);
		cv.put("latitude", latitude);
		cv.put("longitude", longitude);
		cv.put("altitude", altitude);
		cv.put("speed", speed);
		cv.put("adate", adate);
		long result = db.insert("locationData", null, cv);		
		if (result == -1) {
			return false;
		} else {
			return true;
		}		
	}
	
 	public int getOfflineCount() {
		String countQuery = "SELECT  * FROM offlineData" ;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int count = cursor.getCount();
		cursor.close();
		// The logged count covers every row, whether saved or not.
		Log.e("Count","Offline Data Count"+count);
		return count;
	}
 	
    public int getOfflineCountForActivity(String actID) {
 		Log.e("Count Activity ID",actID);
		String countQuery = "SELECT  * FROM offlineData where actID = ?" ;
		SQLiteDatabase db = this.getReadableDatabase();
		// Returns how many rows share the actID, which can be more than 1 because actID is not
		// unique.
		Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(actID)});
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
 	public Cursor getOfflineDataForActivity(String actID){
    	SQLiteDatabase db = getWritableDatabase();
		Cursor cr = db.rawQuery("SELECT  * FROM offlineData where actID = ?", new String[]{String.valueOf(actID)});
		return cr;
    }
	/**
	 * status arrives as text, but the int column's affinity stores "1" as the number 1. A
	 * duplicate id makes the insert fail, so the method returns false.
	 */
	public  boolean insertSport(String id,String eventid,String departmentid,String name,String status){

		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("id", id);
		cv.put("eventID", eventid);
		cv.put("departmentID", departmentid);
		cv.put("name", name);
		cv.put("status", status);
		long result = db.insert("allsports", null, cv);
		if (result == -1) {
			return false;
		} else {
			return true;
		}
	}
	/**
	 * Overwrites every column except actID in all rows that match actID. A null image sets the
	 * blob to NULL. Returns the number of rows changed, which is 0 when none match.
	 */
	public  int updateOfflineData(String actID, String challengeID,String mobileNo,String distance,String speed,
				  String avgSpeed, String rideMode, String deviceInfo, String elapsedTime, String movingTime,String startTime,
				  String endTime,String accessType, String mapRestrict, String dataRestrict, String latitude,String longitude,
				  String altitude, String actName, String actDesc,String pace,String sets,String activityBase,String appVesion,byte[] image,String datasave,String aiFlag,String stepcount,String pausetimeList){

		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("challengeID", challengeID);
		cv.put("mobileNumber", mobileNo);
		cv.put("distance", distance);
		cv.put("speed", speed);
		cv.put("avgSpeed", avgSpeed);
		cv.put("rideMode", rideMode);
		cv.put("deviceInfo", deviceInfo);
		cv.put("elapsedTime", elapsedTime);
		cv.put("movingTime", movingTime);
		cv.put("startTime", startTime);
		cv.put("endTime", endTime);
		cv.put("accessType", accessType);
		cv.put("mapRestrict", mapRestrict);
		cv.put("dataRestrict", dataRestrict);
		cv.put("latitude", latitude);
		cv.put("longitude", longitude);
		cv.put("altitude", altitude);
		cv.put("actName", actName);
		cv.put("actDesc", actDesc);
		cv.put("pace",pace);
		cv.put("sets",sets);
		cv.put("activityBase",activityBase);
		cv.put("appVesion",appVesion);
		cv.put("image",image);
		cv.put("datasave",datasave);
		cv.put("aiFlag",aiFlag);
		cv.put("stepcount",stepcount);
		cv.put("pausetimeList",pausetimeList);
		int result = db.update("offlineData", cv,"actID = ? ", new String[]{actID});
		Log.d("stepupdate",result+"");
		return result;

	}
	public void updateSportStatus(int status,String id){
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			// status is an int, so the quoted literal is always a plain number, which the column's
			// integer affinity stores as a number; only id is bound.
			String query = "UPDATE allsports SET status = '" + status +"' WHERE id = ?";
			db.execSQL(query, new Object[]{id});
			// The logged query still shows the ? placeholder, not the bound id.
			Log.e("update query",query);
		}catch (SQLException e)
		{
			e.printStackTrace();
		}

	}

}
