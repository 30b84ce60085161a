/*
 * Each accessor reads or writes its field directly with no parsing, so points, wins and nrr reach
 * callers exactly as the input spelled them.
 */
package app.cricket.model;

import com.google.gson.annotations.SerializedName;

/**
 * Standings entry whose fields are all strings, each tied by SerializedName to the external key shown.
 */
public class TeamStanding {

    /**
     * teamID and id are separate keys filling separate fields; nothing here copies one into the
     * other when only one is present.
     */
    @SerializedName("teamID")
    private String teamId;

    @SerializedName("points")
    private String points;

    @SerializedName("matches")
    private String matches;

    @SerializedName("wins")
    private String wins;

    @SerializedName("losses")
    private String losses;

    /**
     * nrr is stored as text, so a value such as "0.512" must be parsed by the caller before any
     * comparison or sorting.
     */
    @SerializedName("nrr")
    private String nrr;

    /**
     * Likewise teamName and name are distinct keys, so input carrying only name leaves getTeamName
     * returning null.
     */
    @SerializedName("teamName")
    private String teamName;

    @SerializedName("name")
    private String name;

    @SerializedName("id")
    private String id;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getLosses() {
        return losses;
    }

    public String getMatches() {
        return matches;
    }

    public String getNrr() {
        return nrr;
    }

    public String getPoints() {
        return points;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getWins() {
        return wins;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLosses(String losses) {
        this.losses = losses;
    }

    public void setMatches(String matches) {
        this.matches = matches;
    }

    public void setNrr(String nrr) {
        this.nrr = nrr;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setWins(String wins) {
        this.wins = wins;
    }
}
