/*
 * Holds the scorer screens' endpoint addresses as string constants that they pass to Volley as
 * POST targets. In the screens shown, the points table screens post to POINT_TABLE and
 * UPDATE_POINTS. The deliveries list picks T20_GET_BALL or BOX_GET_BALL according to the stored
 * game type. The class has no methods or state besides these constants.
 */
package com.campus.life.app.lcSports.leagues.lcscorer;

import com.campus.life.app.Config;

/**
 * Endpoints of the cricket and racket scorer. Every address is the server setting of {@link Config#BASE_URL} followed by
 * "scorer/" and the field's name.
 */
public class URLs {
    /**
     * The path segment is the field name exactly, case included, so renaming a field here does not
     * rename the server route, and a new endpoint must repeat its route spelling in both places.
     */
    public static final String ADD_MATCH = Config.BASE_URL + "scorer/ADD_MATCH";
    public static final String ADD_NEW_PLAYER = Config.BASE_URL + "scorer/ADD_NEW_PLAYER";
    public static final String ADD_PLAYER_TO_TEAM = Config.BASE_URL + "scorer/ADD_PLAYER_TO_TEAM";
    public static final String ADD_TEAM_PLAYER = Config.BASE_URL + "scorer/ADD_TEAM_PLAYER";
    public static final String ALL_TEAMS = Config.BASE_URL + "scorer/ALL_TEAMS";
    /**
     * The BOX_ and T20_ endpoints come in pairs (ball details, edit ball, get ball). A caller
     * chooses one of a pair by game type, as OverDeatil does with its gameID test.
     */
    public static final String BOX_BALL_DETAILS = Config.BASE_URL + "scorer/BOX_BALL_DETAILS";
    public static final String BOX_EDIT_BALL = Config.BASE_URL + "scorer/BOX_EDIT_BALL";
    public static final String BOX_GET_BALL = Config.BASE_URL + "scorer/BOX_GET_BALL";
    public static final String CHANGE_INNING = Config.BASE_URL + "scorer/CHANGE_INNING";
    public static final String CHECK_BOWLER = Config.BASE_URL + "scorer/CHECK_BOWLER";
    public static final String COMMENTARY = Config.BASE_URL + "scorer/COMMENTARY";
    public static final String CREATE_TEAM = Config.BASE_URL + "scorer/CREATE_TEAM";
    public static final String DELETE_TEAMS = Config.BASE_URL + "scorer/DELETE_TEAMS";
    public static final String E = Config.BASE_URL + "scorer/E";
    public static final String MATCH_DATA = Config.BASE_URL + "scorer/MATCH_DATA";
    public static final String MATCH_RESULT = Config.BASE_URL + "scorer/MATCH_RESULT";
    public static final String MATCH_STATUS = Config.BASE_URL + "scorer/MATCH_STATUS";
    /**
     * Posted by MainPointTableActivity with eventID and whichapp. It answers with resultStatus,
     * pointTable and reportStatus.
     */
    public static final String POINT_TABLE = Config.BASE_URL + "scorer/POINT_TABLE";
    public static final String REGISTER_PLAYER = Config.BASE_URL + "scorer/REGISTER_PLAYER";
    public static final String REVISE_TARGET = Config.BASE_URL + "scorer/REVISE_TARGET";
    public static final String SAVE_TEAM_SQUAD = Config.BASE_URL + "scorer/SAVE_TEAM_SQUAD";
    public static final String SCORECARD = Config.BASE_URL + "scorer/SCORECARD";
    public static final String SUBMIT_SCORE = Config.BASE_URL + "scorer/SUBMIT_SCORE";
    /**
     * Chosen over BOX_GET_BALL only when the stored gameID equals "T20", ignoring case.
     */
    public static final String T20_BALL_DETAILS = Config.BASE_URL + "scorer/T20_BALL_DETAILS";
    public static final String T20_EDIT_BALL = Config.BASE_URL + "scorer/T20_EDIT_BALL";
    public static final String T20_GET_BALL = Config.BASE_URL + "scorer/T20_GET_BALL";
    public static final String T20_TEAM_ROLE = Config.BASE_URL + "scorer/T20_TEAM_ROLE";
    public static final String T20_TEAM_SQUAD = Config.BASE_URL + "scorer/T20_TEAM_SQUAD";
    public static final String TEAM_PLAYERS = Config.BASE_URL + "scorer/TEAM_PLAYERS";
    public static final String TEAM_ROLE = Config.BASE_URL + "scorer/TEAM_ROLE";
    public static final String TEAM_SQUAD = Config.BASE_URL + "scorer/TEAM_SQUAD";
    /**
     * Posted by EditPointTableActivity with eventID, teamID, points and nrr. Its reportStatus is
     * shown as a toast.
     */
    public static final String UPDATE_POINTS = Config.BASE_URL + "scorer/UPDATE_POINTS";
    /**
     * Paths are case-sensitive strings, so this address ("scorer/U") and the one in u ("scorer/u")
     * are different routes, as are W/w and X/x.
     */
    public static final String U = Config.BASE_URL + "scorer/U";
    public static final String UNDO_BALL = Config.BASE_URL + "scorer/UNDO_BALL";
    public static final String UPDATE_OVERS = Config.BASE_URL + "scorer/UPDATE_OVERS";
    public static final String W = Config.BASE_URL + "scorer/W";
    public static final String WAGON_WHEEL = Config.BASE_URL + "scorer/WAGON_WHEEL";
    public static final String X = Config.BASE_URL + "scorer/X";
    public static final String Y = Config.BASE_URL + "scorer/Y";
    public static final String b = Config.BASE_URL + "scorer/b";
    public static final String deleteFixtures = Config.BASE_URL + "scorer/deleteFixtures";
    public static final String g = Config.BASE_URL + "scorer/g";
    public static final String i = Config.BASE_URL + "scorer/i";
    public static final String l = Config.BASE_URL + "scorer/l";
    public static final String loadAllMatches = Config.BASE_URL + "scorer/loadAllMatches";
    public static final String n = Config.BASE_URL + "scorer/n";
    public static final String o = Config.BASE_URL + "scorer/o";
    public static final String p = Config.BASE_URL + "scorer/p";
    public static final String s = Config.BASE_URL + "scorer/s";
    public static final String u = Config.BASE_URL + "scorer/u";
    public static final String v = Config.BASE_URL + "scorer/v";
    public static final String w = Config.BASE_URL + "scorer/w";
    public static final String x = Config.BASE_URL + "scorer/x";
}
