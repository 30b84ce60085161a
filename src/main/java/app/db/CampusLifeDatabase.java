/*
 * Keeps settings and name/value pairs in one SQLite file, along with tables for sensors and for
 * match rolls, roll counts and goals; only settings and CustomData are written or read here.
 * Settings rows carry a name and a position and are counted or deleted by name. CustomData rows
 * are inserted, read back as a cursor, counted and cleared. Each helper opens the database on
 * demand and closes its own count cursors, while any cursor it returns belongs to the caller.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class CampusLifeDatabase extends SQLiteOpenHelper{
	
	public static final String DATABASE_NAME="CampusLifeone50.db";
	public static final int VERSION=1;
	public static final String TABLE_NAME="settings";

	public CampusLifeDatabase(Context c){
		super(c,DATABASE_NAME, null, VERSION);
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {

			// settings has no unique constraint on name, so the same name can be inserted more
			// than once; getSettingCountByName lets a caller check first.
			db.execSQL("create table " + TABLE_NAME +"(id integer primary key autoincrement, name text,"+ " pos int)");
			db.execSQL("create table CustomData(id integer primary key autoincrement, name text,"+ " nameValue text)");
			db.execSQL("create table Sensors(deviceType text, deviceNo int)");
			// IF NOT EXISTS lets onUpgrade create these tables before it calls onCreate without
			// causing a conflict.
			db.execSQL("CREATE TABLE IF NOT EXISTS Astachamma (id integer primary key autoincrement, matchid text, teamid text,rolls text,color int)");
			Log.d("peddamuku","MUKKU");
			db.execSQL("CREATE TABLE IF NOT EXISTS Astachammaroalcounts (id integer primary key autoincrement, matchid text, teamid text,starttime text,count int,rollcount int,strike int)");
			db.execSQL("CREATE TABLE IF NOT EXISTS Astachammagoals (id integer primary key autoincrement, matchid text, teamid text,goals text)");
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Sensors and the three match tables are kept across an upgrade; only settings and
		// CustomData lose their rows.
		db.execSQL("DROP TABLE IF EXISTS settings");
		db.execSQL("DROP TABLE IF EXISTS CustomData");
		db.execSQL("CREATE TABLE IF NOT EXISTS Astachamma (id integer primary key autoincrement, matchid text, teamid text,rolls text,color int)");
		db.execSQL("CREATE TABLE IF NOT EXISTS Astachammaroalcounts (id integer primary key autoincrement, matchid text, teamid text,starttime text,count int,rollcount int,strike int)");
		db.execSQL("CREATE TABLE IF NOT EXISTS Astachammagoals (id integer primary key autoincrement, matchid text, teamid text,goals text)");
		// Sensors still exists at this point, so its create statement inside onCreate throws. The
		// catch there absorbs the error, and the match tables after it are skipped, but they were
		// already created above.
		onCreate(db);
	}

	public  boolean insertSetting(String name,int pos){
		
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("name", name);
		cv.put("pos", pos);
		long result = db.insert(TABLE_NAME, null, cv);		
		if (result == -1) {
			return false;
		} else {
			return true;
		}		
	}
	
	public  boolean insertCustomData(String name,String nameValue){
		
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("name", name);
		cv.put("nameValue", nameValue);
		long result = db.insert("CustomData", null, cv);		
		if (result == -1) {
			return false;
		} else {
			return true;
		}		
	}

	public Cursor getCustomData(){
		SQLiteDatabase db = getWritableDatabase();
		Cursor cr = db.rawQuery("select * from CustomData where name = " + "name", null);
		return cr;
	}

	public int getSettingCount() {
		String countQuery = "SELECT  * FROM " + TABLE_NAME;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		// getCount walks the whole result to count it, so three rows give 3. The cursor is closed
		// before the count is returned.
		int count = cursor.getCount();
		cursor.close();

		return count;
	}

	public int getSettingCountByName(String sname) {
		String countQuery = "SELECT  * FROM " + TABLE_NAME +" where name = ?" ;
		SQLiteDatabase db = this.getReadableDatabase();
		// The name is bound as an argument, and a null sname becomes the text "null" through
		// String.valueOf, so it matches only a row literally named that.
		Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(sname)});
		int count = cursor.getCount();
		cursor.close();

		return count;
	}

	public int getCustomDataCount() {
		String countQuery = "SELECT  * FROM CustomData";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int count = cursor.getCount();
		cursor.close();

		return count;
	}

	public void clearCustomData() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("CustomData",null,null);
	}
	public void deleteSetting(String sname){
	SQLiteDatabase db = this.getWritableDatabase();
	// Removes every settings row with that exact name, so duplicates all go at once.
	db.delete(TABLE_NAME, "name = ?", new String[]{sname}) ;
	}

	
}
