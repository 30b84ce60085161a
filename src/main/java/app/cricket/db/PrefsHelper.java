/*
 * Keeps a ball-by-ball cricket scoring log in the SQLite table BallByBall, stored in
 * acmeCricket.db at schema version 1. onCreate builds the table and onUpgrade drops and rebuilds
 * it, so any version bump discards all stored balls. insertBalls copies each MatchScoreData into a
 * row. The two query methods return cursors filtered by scorer type, one of them also by over and
 * innings, and clearBallRecords empties the table. Every column is text, so overs, runs and scores
 * are stored and matched as strings.
 */
package app.cricket.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model.MatchScoreData;

import java.util.List;

public class PrefsHelper extends SQLiteOpenHelper {


    public PrefsHelper(Context context) {

        // SQLiteOpenHelper opens the file lazily, so onCreate runs on the first database access
        // only when the file does not exist yet.
        super(context, "acmeCricket.db", null, 1);

    }


    @Override

    public void onCreate(SQLiteDatabase db) {


        // AUTOINCREMENT keeps row ids from being reused even after clearBallRecords; the other
        // fourteen columns all hold text.
        String createBallByBallTable2 = "create table BallByBall(id integer primary key autoincrement, "
                + "BattingTeam text, "
                + "Bowler text, "
                + "Striker text, "
                + "NonStriker text, "
                + "Overs text, "
                + "BallType text, "
                + "Runs text, "
                + "Score text, "
                + "Innings text, "
                + "WicketOption text, "
                + "WicketText text, "
                + "Extras text, "
                + "ScorerType text,"
                + "Category text)";

        try {


            db.execSQL(createBallByBallTable2);

        } catch (SQLException e) {

            // A failure is only printed, so later inserts and queries run against whatever table
            // state resulted.
            e.printStackTrace();
        }


    }

    @Override

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        db.execSQL("DROP TABLE IF EXISTS BallByBall");

        onCreate(db);
    }


    public void insertBalls(List<MatchScoreData> ballsRecordList) {


        // Each row is inserted separately without a transaction, so a failure midway leaves the
        // earlier rows stored; an empty list inserts nothing.
        for (int i = 0; i < ballsRecordList.size(); i++) {

            MatchScoreData ballsRec = ballsRecordList.get(i);

            // After the first call, getWritableDatabase returns the helper's cached connection, so
            // calling it on every pass does not reopen the file.
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("BattingTeam", ballsRec.getBattingTeamName());
            values.put("Bowler", ballsRec.getBowlerName());
            values.put("Striker", ballsRec.getStrikerName());
            values.put("NonStriker", ballsRec.getNonStrikerName());
            values.put("Overs", ballsRec.getOvers());
            values.put("BallType", ballsRec.getBallType());
            values.put("Runs", ballsRec.getRuns());
            values.put("Score", ballsRec.getScore());
            values.put("Innings", ballsRec.getInnings());
            values.put("WicketOption", ballsRec.getWicketOption());
            values.put("WicketText", ballsRec.getWicketText());
            values.put("Extras", ballsRec.getExtras());
            values.put("ScorerType", ballsRec.getScorerType());
            values.put("Category", ballsRec.getCategory());

            // insert the data
            db.insert("BallByBall", null, values);

        }

    }

    public Cursor queryBallsByOversAndInnings(String oversForEach, String inning, String scorerType) {


        SQLiteDatabase db = getWritableDatabase();


        String sql = "SELECT * FROM BallByBall WHERE "
                + "Overs = ?"
                + " AND Innings = ?"
                + " AND ScorerType = ?";


        // Values are bound as text and must match exactly, so Overs "3.2" does not match "3.20",
        // and a null argument becomes the string "null". The caller must close the returned
        // cursor.
        Cursor cursor = db.rawQuery(sql, new String[]{
                String.valueOf(oversForEach), String.valueOf(inning), String.valueOf(scorerType)});

        return cursor;
    }

    public void clearBallRecords() {

        SQLiteDatabase db = getWritableDatabase();

        // A null where clause deletes every row but keeps the table.
        db.delete("BallByBall", null, null);

    }

    public Cursor queryBallsByScorerType(String scorerType) {

        SQLiteDatabase db = getWritableDatabase();

        String sql = "SELECT * FROM BallByBall WHERE "
                + "ScorerType = ?";

        // The same exact text matching applies, and this cursor must also be closed by the caller.
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(scorerType)});

        return cursor;

    }


}
