/*
 * Maps one match's summary data between external keys and Java fields through Gson's
 * SerializedName annotations, with every value held as a string. When Gson reads input, it fills
 * the fields by reflection from the annotated keys without calling the setters, and a key missing
 * from the input leaves its field null. The accessors are plain reads and writes with no parsing,
 * so scores, ids and the game-over marker reach callers as raw text.
 */
package app.cricket.model;

import com.google.gson.annotations.SerializedName;

public class MatchInfo {
    /**
     * Each SerializedName value spells the external key for its field, for example currBatTeamID for
     * currentBatTeamId; renaming the Java field leaves that key unchanged.
     */
    @SerializedName("currBatTeamID")
    private String currentBatTeamId;

    /**
     * The current batting and bowling team ids are separate keys; nothing here checks that they
     * differ or that either matches teamID1 or teamID2.
     */
    @SerializedName("currBowlTeamID")
    private String currentBowlTeamId;

    @SerializedName("matchID")
    private String matchId;

    @SerializedName("eventID")
    private String eventId;

    /**
     * Slot 1 groups teamID1, teamName1 and team1score, and slot 2 the matching keys for the other
     * team; the code does not tie them together, so each is filled independently.
     */
    @SerializedName("teamID1")
    private String teamId1;

    @SerializedName("teamName1")
    private String teamName1;

    @SerializedName("teamID2")
    private String teamId2;

    @SerializedName("teamName2")
    private String teamName2;

    @SerializedName("matchDate")
    private String matchDate;

    @SerializedName("matchResult")
    private String matchResult;

    /**
     * gameOver is kept as text rather than a boolean, so callers must compare its string value and
     * also handle null when the key is absent.
     */
    @SerializedName("gameOver")
    private String gameOver;

    /**
     * The key is team1score with a lowercase s while the field is team1Score; Gson matches the
     * annotation value, so the key's exact case matters.
     */
    @SerializedName("team1score")
    private String team1Score;

    @SerializedName("team2score")
    private String team2Score;

    /**
     * electToBatTeamID and toss are separate keys; nothing here derives one from the other.
     */
    @SerializedName("electToBatTeamID")
    private String electToBatTeamId;

    @SerializedName("toss")
    private String toss;

    /**
     * remarks carries no SerializedName annotation and has no setter, so here it is only ever read and stays
     * null unless assigned elsewhere.
     */
    private String remarks;

    public void setTeamId1(String teamId1) {
        this.teamId1 = teamId1;
    }

    public void setTeamId2(String teamId2) {
        this.teamId2 = teamId2;
    }

    public void setTeamName1(String teamName1) {
        this.teamName1 = teamName1;
    }

    public void setTeamName2(String teamName2) {
        this.teamName2 = teamName2;
    }

    public void setToss(String toss) {
        this.toss = toss;
    }

    public String getCurrentBatTeamId() {
        return currentBatTeamId;
    }

    public String getCurrentBowlTeamId() {
        return currentBowlTeamId;
    }

    public String getElectToBatTeamId() {
        return electToBatTeamId;
    }

    public String getEventId() {
        return eventId;
    }

    public String getGameOver() {
        return gameOver;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getMatchDate() {
        return matchDate;
    }

    public String getMatchId() {
        return matchId;
    }

    public String getMatchResult() {
        return matchResult;
    }

    public String getTeam1Score() {
        return team1Score;
    }

    public String getTeam2Score() {
        return team2Score;
    }

    public String getTeamId1() {
        return teamId1;
    }

    public String getTeamId2() {
        return teamId2;
    }

    public String getTeamName1() {
        return teamName1;
    }

    public String getTeamName2() {
        return teamName2;
    }

    public String getToss() {
        return toss;
    }

    public void setCurrentBatTeamId(String currentBatTeamId) {
        this.currentBatTeamId = currentBatTeamId;
    }

    public void setCurrentBowlTeamId(String currentBowlTeamId) {
        this.currentBowlTeamId = currentBowlTeamId;
    }

    public void setElectToBatTeamId(String electToBatTeamId) {
        this.electToBatTeamId = electToBatTeamId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setGameOver(String gameOver) {
        this.gameOver = gameOver;
    }

    public void setMatchDate(String matchDate) {
        this.matchDate = matchDate;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setMatchResult(String matchResult) {
        this.matchResult = matchResult;
    }

    public void setTeam1Score(String team1Score) {
        this.team1Score = team1Score;
    }

    public void setTeam2Score(String team2Score) {
        this.team2Score = team2Score;
    }
}
