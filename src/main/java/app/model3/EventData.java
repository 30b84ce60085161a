/*
 * Carries one match record read by Gson, with setters so code can also build or change one without
 * JSON. Scores, points, ids and dates are all strings, so any arithmetic or date handling needs
 * parsing first. A key missing from the JSON leaves its field null.
 */
package app.model3;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class EventData {

	@SerializedName("ID")
    private String id;

	@SerializedName("type")
    private String type;

	@SerializedName("gender")
    private String gender;

	/**
	 * The JSON key is lowercase matchname; the annotation ties this class to that spelling, unlike
	 * MatchData, which reads matchName.
	 */
	@SerializedName("matchname")
    private String matchName;

	@SerializedName("match_type")
    private String matchType;

	@SerializedName("sportcategory")
    private String sportCategory;

	@SerializedName("venue")
    private String venue;

	/**
	 * Held as a string, so any check on it has to compare text rather than test a boolean.
	 */
	@SerializedName("gameover")
    private String gameOver;

	@SerializedName("result")
    private String result;

	/**
	 * A raw ArrayList, so Gson fills it with its default types, maps for JSON objects and doubles
	 * for numbers, and callers must cast each element.
	 */
	@SerializedName("setslist")
    private ArrayList setsList;

	/**
	 * The underscored keys team_A_ID and team_B_ID map to camel-case fields.
	 */
	@SerializedName("team_A_ID")
    private String teamAId;

	@SerializedName("team_B_ID")
    private String teamBId;

	@SerializedName("teamAScore")
    private String teamAScore;

	/**
	 * The JSON key is plural teamBScores, unlike teamAScore, and the field and its accessors
	 * follow that spelling.
	 */
	@SerializedName("teamBScores")
    private String teamBScores;

	@SerializedName("points")
    private String points;

	@SerializedName("eventID")
    private String eventId;

	@SerializedName("matchDate")
    private String matchDate;

	public void setSportCategory(String sportCategory) {
		this.sportCategory = sportCategory;
	}

	public void setTeamAScore(String teamAScore) {
		this.teamAScore = teamAScore;
	}

	public void setTeamBScores(String teamBScores) {
		this.teamBScores = teamBScores;
	}

	public void setTeamAId(String teamAId) {
		this.teamAId = teamAId;
	}

	public void setTeamBId(String teamBId) {
		this.teamBId = teamBId;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setVenue(String venue) {
		this.venue = venue;
	}

	public String getEventId() {
		return eventId;
	}

	public String getGameOver() {
		return gameOver;
	}

	public String getGender() {
		return gender;
	}

	public String getId() {
		return id;
	}

	public String getMatchDate() {
		return matchDate;
	}

	public String getMatchType() {
		return matchType;
	}

	public String getMatchName() {
		return matchName;
	}

	public String getResult() {
		return result;
	}

	public ArrayList getSetsList() {
		return setsList;
	}

	public String getSportCategory() {
		return sportCategory;
	}

	public String getTeamAScore() {
		return teamAScore;
	}

	public String getTeamBScores() {
		return teamBScores;
	}

	public String getTeamAId() {
		return teamAId;
	}

	public String getTeamBId() {
		return teamBId;
	}

	public String getType() {
		return type;
	}

	public String getVenue() {
		return venue;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public void setGameOver(String gameOver) {
		this.gameOver = gameOver;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMatchDate(String matchDate) {
		this.matchDate = matchDate;
	}

	public void setMatchType(String matchType) {
		this.matchType = matchType;
	}

	public void setMatchName(String matchName) {
		this.matchName = matchName;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setSetsList(ArrayList setsList) {
		this.setsList = setsList;
	}
}
