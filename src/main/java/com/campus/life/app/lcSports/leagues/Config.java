/*
 * Supplies the server endpoint strings used by the leagues screens; each one is read once from a
 * native library when the class is first initialized. The static block runs before the fields are
 * assigned, because initializers run in textual order and every field calls a native getter that
 * needs the library loaded. If loading fails, the error ends class initialization and later uses
 * of Config fail too.
 */
package com.campus.life.app.lcSports.leagues;

public class Config {

    static {
        // Loads the native library named keys, which implements every getter below.
        System.loadLibrary("keys");
    }

    /**
     * All fields are set eagerly, so the first touch of any constant, such as
     * astaGroupLeaderboard, calls every native getter once.
     */
    public static final String homeUrl = getHomeUrl();
    public static final String teamsUrl = getTeamsUrl();
    public static final String playersUrl = getPlayersUrl();
    public static final String schedule = getSchedule();
    public static final String schedule1 = getSchedule1();
    public static final String playerInfoAll = getPlayerInfoAll();
    public static final String astaGroupLeaderboard = getAstagroupleaderboard();
    public static final String astaIndiLeaderboard = getAstaindileaderboard();
    public static final String test=getTest();
    public static final String carromMatchScoring=getCarromMatchScoring();
    public static final String carromSchedule=getCarromSchedule();
    public static final String carromUpdateScore=getCarromUpdateScore();
    public static final String carromFetchMatch=getCarromFetchMatch();
    public static final String notifyRoomCode=getNotifyRoomCode();
    public static final String chatDetails=getGetChatDetails();
    public static final String myMatches=getMyMatches();
    public static final String carromFetchData=getCarromFetchdata();
    public static final String carromAcceptDecline=getCarromAccptDecline();
    public static final String carromFixtures=getCarromFixtures();
    public static final String carromFixtureResults=getCarromFixtureResults();
    public static final String carromNotifyOpponent=getCarromNotifyopponent();
    public static final String chessFixtures=getChessFixtures();
    public static final String chessFixtureResults=getChessFixtureResults();
    public static final String chessLeaderboard=getChessLeaderboard();

    /**
     * Each native getter returns one endpoint string and runs only during class initialization.
     */
    private static native String getHomeUrl();

    private static native String getTeamsUrl();

    private static native String getPlayersUrl();

    private static native String getSchedule();

    private static native String getSchedule1();

    private static native String getPlayerInfoAll();

    private static native String getAstagroupleaderboard();

    private static native String getAstaindileaderboard();

    private static native String getTest();

    private static native String getCarromMatchScoring();

    private static native String getCarromSchedule();

    private static native String getCarromUpdateScore();

    private static native String getCarromFetchMatch();

    private static native String getNotifyRoomCode();

    private static native String getGetChatDetails();

    private static native String getMyMatches();

    private static native String getCarromFetchdata();

    private static native String getCarromAccptDecline();

    private static native String getCarromFixtures();

    private static native String getCarromFixtureResults();

    private static native String getCarromNotifyopponent();

    private static native String getChessFixtures();

    private static native String getChessFixtureResults();

    private static native String getChessLeaderboard();


}
