/*
 * Holds one fixture as Gson reads it: two teams with names, logos and scores, plus date, category,
 * result and a web link, all as strings. Only the first team's id is kept. Setters cover the team
 * names and id, category, game-over state, date, name, result, rounds and scores, so callers can
 * build or patch a record without JSON.
 */
package app.model3;

import com.google.gson.annotations.SerializedName;

public class MatchData {
	@SerializedName("matchDate")
    private String matchDate;

	@SerializedName("teamName1")
    private String teamName1;

	@SerializedName("teamName2")
    private String teamName2;

	@SerializedName("teamLogo1")
    private String teamLogo1;

	@SerializedName("teamLogo2")
    private String teamLogo2;

	@SerializedName("matchID")
    private String matchId;

	@SerializedName("category")
    private String category;

	/**
	 * The keys team1score and team2score are lowercase, while the fields are camel-case.
	 */
	@SerializedName("team1score")
    private String team1Score;

	@SerializedName("team2score")
    private String team2Score;

	@SerializedName("rounds")
    private String rounds;

	/**
	 * This reads the key gameOver, while EventData reads gameover, so the two classes can't share
	 * one JSON shape for it.
	 */
	@SerializedName("gameOver")
    private String gameOver;

	@SerializedName("teamID1")
    private String teamId1;

	@SerializedName("matchName")
    private String matchName;

	@SerializedName("matchResult")
    private String matchResult;

	@SerializedName("webUrl")
    private String webUrl;

	@SerializedName("gameType")
    private String gameType;

	@SerializedName("urlCategory")
    private String urlCategory;

	/**
	 * Kept apart from matchDate; nothing in this class derives one from the other or compares
	 * them.
	 */
	@SerializedName("matchDateSort")
    private String matchDateSort;

	public void setTeamId1(String teamId1) {
		this.teamId1 = teamId1;
	}

	public void setTeamName1(String teamName1) {
		this.teamName1 = teamName1;
	}

	public void setTeamName2(String teamName2) {
		this.teamName2 = teamName2;
	}

	public String getCategory() {
		return category;
	}

	public String getGameOver() {
		return gameOver;
	}

	public String getGameType() {
		return gameType;
	}

	public String getMatchDate() {
		return matchDate;
	}

	public String getMatchDateSort() {
		return matchDateSort;
	}

	public String getMatchId() {
		return matchId;
	}

	public String getMatchName() {
		return matchName;
	}

	public String getMatchResult() {
		return matchResult;
	}

	public String getRounds() {
		return rounds;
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

	public String getTeamLogo1() {
		return teamLogo1;
	}

	public String getTeamLogo2() {
		return teamLogo2;
	}

	public String getTeamName1() {
		return teamName1;
	}

	public String getTeamName2() {
		return teamName2;
	}

	public String getUrlCategory() {
		return urlCategory;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setGameOver(String gameOver) {
		this.gameOver = gameOver;
	}

	public void setMatchDate(String matchDate) {
		this.matchDate = matchDate;
	}

	public void setMatchName(String matchName) {
		this.matchName = matchName;
	}

	public void setMatchResult(String matchResult) {
		this.matchResult = matchResult;
	}

	public void setRounds(String rounds) {
		this.rounds = rounds;
	}

	public void setTeam1Score(String team1Score) {
		this.team1Score = team1Score;
	}

	public void setTeam2Score(String team2Score) {
		this.team2Score = team2Score;
	}
}
