/*
 * Keeps a local SQLite table of players per match and game, each row holding player id, name,
 * team, role, team id and a status. Methods insert rows, change a status or team, delete rows, and
 * read cursors, a name, an id or a count. Each method opens the database through the helper on its
 * own. Raising the schema version drops the table and loses every stored row.
 */
package app.db2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MatchDataStore extends SQLiteOpenHelper {
    /**
     * Version 4. Raising this number makes onUpgrade run on the next open.
     */
    public MatchDataStore(Context context) {
        super(context, "onenessBoxcricket.db", null, 4);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A failed create is only printed, so later queries would meet a missing table.
        try {
            String createTable = "create table PlayesList(id integer primary key autoincrement," +
                    "playerID text, name text, matchID text, team text, role text, teamID text, gameID text, status text)";
            db.execSQL(createTable);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Old and new versions are ignored: every row is discarded and an empty table is
        // recreated.
        db.execSQL("DROP TABLE IF EXISTS PlayesList");
        onCreate(db);
    }

    /**
     * Removes every row matching all three values. String.valueOf turns a null argument into the
     * text "null", which then matches only rows holding that text. SQL errors are printed, not
     * thrown.
     */
    public void deleteByStatus(String matchID, String gameId, String status) {
        String deletQ = "delete from PlayesList where matchID = ? and gameID = ? and status = ?";
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL(deletQ, new Object[]{String.valueOf(matchID), String.valueOf(gameId), String.valueOf(status)});
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the status on every row of that player in that match, across all games. Returns true
     * when at least one row changed.
     */
    public boolean updateStatus(String matchId, String playerID, String status) {
        boolean isUpdated = false;
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("status", status);
        int updatedRows = database.update("PlayesList", cv, "matchID = ? AND playerID = ?", new String[]{matchId, playerID});
        isUpdated = updatedRows > 0;
        Log.d("mycount", "abc" + updatedRows);
        return isUpdated;
    }

    /**
     * Renames the team on every row that shares the team id, match and game.
     */
    public void updateTeam(String team, String matchID, String teamID, String gameId) {
        String udpateteamQ = "UPDATE PlayesList SET team = ? WHERE teamID = ? AND matchID = ? AND gameID = ?";
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL(udpateteamQ, new Object[]{String.valueOf(team), String.valueOf(teamID), String.valueOf(matchID), String.valueOf(gameId)});
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an open cursor that the caller must close. Rows must match the match, team name,
     * game and status.
     */
    public Cursor queryByTeam(String matchId, String team, String gameId, String status) {
        SQLiteDatabase database = getWritableDatabase();
        String query = "SELECT  * FROM PlayesList where matchID = ? AND team=? AND gameID=? AND status=?";
        return database.rawQuery(query, new String[]{String.valueOf(matchId), String.valueOf(team), String.valueOf(gameId), String.valueOf(status)});
    }

    /**
     * Also returns an open cursor, over every player row of one match and game.
     */
    public Cursor queryByMatchGame(String matchId, String gameId) {
        SQLiteDatabase database = getWritableDatabase();
        String query = "SELECT  * FROM PlayesList where matchID = ? AND gameID=?";
        return database.rawQuery(query, new String[]{String.valueOf(matchId), String.valueOf(gameId)});
    }

    /**
     * Adds one row without checking for an existing one. Calling it twice for the same player,
     * match and game stores two rows, and countByPlayer then reports 2.
     */
    public void insertPlayer(String matchId, String playerID, String name, String team, String role, String teamID, String gameId, String status) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("playerID", playerID);
        cv.put("name", name);
        cv.put("matchID", matchId);
        cv.put("team", team);
        cv.put("role", role);
        cv.put("teamID", teamID);
        cv.put("gameID", gameId);
        cv.put("status", status);
        db.insert("PlayesList", null, cv);
    }

    /**
     * Reads column 2, which is name in the created table (id, playerID, name, ...), from the first
     * matching row. Returns "" when nothing matches.
     */
    public String getPlayerName(String playerId, String matchId, String gameId) {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT  * FROM PlayesList WHERE playerID = ? AND matchID = ? AND gameID = ?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(playerId), String.valueOf(matchId), String.valueOf(gameId)});
        String name = "";
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            name = cursor.getString(2);
        }
        cursor.close();
        return name;
    }

    /**
     * Reverse lookup by name: returns column 1, playerID, of the first row with that name, or ""
     * when none match. If two players share a name, whichever row the cursor returns first wins.
     */
    public String getPlayerId(String player, String matchId, String gameId) {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT  * FROM PlayesList WHERE name = ? AND matchID = ? AND gameID = ?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(player), String.valueOf(matchId), String.valueOf(gameId)});
        String playerId = "";
        Log.e("Cursor Query", query);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            playerId = cursor.getString(1);
        }
        cursor.close();
        return playerId;
    }

    /**
     * The DELETE runs through rawQuery, and getCount is what steps the cursor through the
     * statement. A delete yields no rows, so the else branch closes the cursor.
     */
    public void deletePlayerStatus(String playerID, String matchId, String gameId, String status) {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "DELETE FROM PlayesList WHERE playerID = ? AND matchID = ? AND gameID = ? AND status = ?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(playerID), String.valueOf(matchId), String.valueOf(gameId), String.valueOf(status)});
        if (cursor.getCount() > 0)
            cursor.moveToFirst();
        else
            cursor.close();
    }

    /**
     * Counts by fetching the matching rows and reading getCount. A result of 0 means the player is
     * not stored for that match and game.
     */
    public int countByPlayer(String matchId, String gameId, String playerID) {

        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT  * FROM PlayesList WHERE matchID = ? AND gameID = ? AND playerID = ?";
        Cursor cnt = db.rawQuery(query, new String[]{String.valueOf(matchId), String.valueOf(gameId), String.valueOf(playerID)});
        int count = cnt.getCount();
        cnt.close();
        Log.e("Count", "Offline Data Count" + count);
        return count;
    }

    /**
     * Same count, for all players of one match and game.
     */
    public int countByMatchGame(String matchId, String gameId) {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT  * FROM PlayesList WHERE matchID = ? AND gameID = ?";
        Cursor cnt = db.rawQuery(query, new String[]{String.valueOf(matchId), String.valueOf(gameId)});
        int count = cnt.getCount();
        cnt.close();
        Log.e("Count", "Offline Data Count" + count);
        return count;
    }
}
