/*
 * Holds one standings row as strings with plain accessors, so numbers such as points or net run
 * rate are neither parsed nor checked.
 */
package app.cricket.model;

public class StandingsRow{
    private String matches;
    private String wins;

    /**
     * Values come back exactly as set; no total such as wins plus losses is checked against
     * matches.
     */
    public String getPoints() {
        return points;
    }

    public String getMatches() {
        return matches;
    }

    public String getNetRunRate() {
        return netRunRate;
    }

    public String getWins() {
        return wins;
    }

    public String getDraws() {
        return draws;
    }

    public String getNoResults() {
        return noResults;
    }

    public String getLosses() {
        return losses;
    }

    private String losses;
    private String draws;
    /**
     * noResults has package access and no setter, so only code in app.cricket.model can assign it;
     * otherwise getNoResults returns null.
     */
    String noResults;
    private String points;
    private String netRunRate;

    public void setPoints(String points) {
        this.points = points;
    }

    public void setMatches(String matches) {
        this.matches = matches;
    }

    public void setNetRunRate(String netRunRate) {
        this.netRunRate = netRunRate;
    }

    public void setWins(String wins) {
        this.wins = wins;
    }

    public void setDraws(String draws) {
        this.draws = draws;
    }

    public void setLosses(String losses) {
        this.losses = losses;
    }
}
