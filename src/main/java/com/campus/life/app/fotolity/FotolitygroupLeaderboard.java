package com.campus.life.app.fotolity;

/**
 * The photo contest's group leaderboard a sports tile opens with "eventID", "departmentID" and
 * "name": the paged photo leaderboard (Leaderboard), which nothing else opens.
 */
public class FotolitygroupLeaderboard extends Leaderboard {
}
