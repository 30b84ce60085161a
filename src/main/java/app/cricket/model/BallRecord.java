/*
 * Gathers match-level and ball-level details into one mutable bean of strings plus a single
 * boolean finished flag. Most fields pair a getter and setter that read and write the same field
 * directly, with no validation. The exceptions are the player and batsman accessors, which cross
 * over: setPlayer and getPlayer work on the batsman field, while setBatsman and getBatsman work on
 * the player field.
 */
package app.cricket.model;

/**
 * All fields are private and start null, except isFinished, which starts false.
 */
public class BallRecord {
    /**
     * player is read and written only through getBatsman and setBatsman, so it holds whatever was
     * last passed to setBatsman.
     */
    private String player;
    private String bowler;
    private String fielder;
    /**
     * strike and extras are kept as text exactly as given; callers needing counts must parse them
     * and handle null.
     */
    private String strike;
    private String extras;
    private String partner;
    private String umpireTwo;
    private String scorer;
    private String referee;
    private String sponsor;
    /**
     * sessionKey is stored and returned unchanged; nothing here derives it from other fields or
     * checks it.
     */
    private String sessionKey;
    /**
     * inningsId and innings are separate fields with their own accessors; setting one leaves the
     * other as it was.
     */
    private String inningsId;
    /**
     * battingTeam and bowlingTeam are set independently, so nothing stops both from holding the
     * same team.
     */
    private String battingTeam;
    private String bowlingTeam;
    private String venue;
    /**
     * umpire and umpireTwo are stored separately with no ordering rule between them.
     */
    private String umpire;
    private String captain;
    private String coach;
    /**
     * batsman is read and written only through getPlayer and setPlayer; for example setPlayer("A")
     * then getPlayer() returns "A" while getBatsman() is unaffected.
     */
    private String batsman;
    private String date;
    private String series;
    private String season;
    /**
     * score, runs, overs, wickets and target are independent strings; none is computed from
     * another, so updating runs does not change score.
     */
    private String score;
    private String runs;
    private String overs;
    private String wickets;
    private String target;
    private String matchType;
    private String weather;
    /**
     * isFinished is the only non-string field; its getter is named isFinished and its setter
     * setFinished, following the JavaBeans boolean naming pattern.
     */
    private boolean isFinished;
    private String commentary;
    private String innings;
    private String result;
    private String winner;
    private String notes;
    private String summary;
    private String tag;

    /**
     * Returns the batsman field, not player, so it reflects the last setPlayer call.
     */
    public String getPlayer() {
        return batsman;
    }

    public String getBowlingTeam() {
        return bowlingTeam;
    }

    public String getCaptain() {
        return captain;
    }

    public String getInnings() {
        return innings;
    }

    public String getCommentary() {
        return commentary;
    }

    public String getFielder() {
        return fielder;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Returns the player field, so it reflects the last setBatsman call, not setPlayer.
     */
    public String getBatsman() {
        return player;
    }

    public String getUmpireTwo() {
        return umpireTwo;
    }

    public boolean isFinished() {
        return isFinished;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setInningsId(String inningsId) {
        this.inningsId = inningsId;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public void setMatchType(String matchType) {
        this.matchType = matchType;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public void setStrike(String strike) {
        this.strike = strike;
    }

    public void setBattingTeam(String battingTeam) {
        this.battingTeam = battingTeam;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setBowler(String bowler) {
        this.bowler = bowler;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public void setReferee(String referee) {
        this.referee = referee;
    }

    public void setCoach(String coach) {
        this.coach = coach;
    }

    public void setOvers(String overs) {
        this.overs = overs;
    }

    public void setWickets(String wickets) {
        this.wickets = wickets;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getWinner() {
        return winner;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getResult() {
        return result;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getInningsId() {
        return inningsId;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public String getVenue() {
        return venue;
    }

    public void setScorer(String scorer) {
        this.scorer = scorer;
    }

    public String getMatchType() {
        return matchType;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getWeather() {
        return weather;
    }

    public void setFinished(boolean isFinished) {
        this.isFinished = isFinished;
    }

    public String getExtras() {
        return extras;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getStrike() {
        return strike;
    }

    public void setUmpire(String umpire) {
        this.umpire = umpire;
    }

    public String getBattingTeam() {
        return battingTeam;
    }

    public void setRuns(String runs) {
        this.runs = runs;
    }

    public String getDate() {
        return date;
    }

    /**
     * Writes batsman; a later getBatsman call will not see this value.
     */
    public void setPlayer(String player) {
        this.batsman = player;
    }

    public String getBowler() {
        return bowler;
    }

    public void setBowlingTeam(String bowlingTeam) {
        this.bowlingTeam = bowlingTeam;
    }

    public String getSponsor() {
        return sponsor;
    }

    public void setCaptain(String captain) {
        this.captain = captain;
    }

    public String getReferee() {
        return referee;
    }

    public void setInnings(String innings) {
        this.innings = innings;
    }

    public String getCoach() {
        return coach;
    }

    public void setCommentary(String commentary) {
        this.commentary = commentary;
    }

    public String getOvers() {
        return overs;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public String getWickets() {
        return wickets;
    }

    public void setFielder(String fielder) {
        this.fielder = fielder;
    }

    public String getNotes() {
        return notes;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * Writes player; the value comes back from getBatsman, not getPlayer.
     */
    public void setBatsman(String batsman) {
        this.player = batsman;
    }

    public String getPartner() {
        return partner;
    }

    public void setUmpireTwo(String umpireTwo) {
        this.umpireTwo = umpireTwo;
    }

    public String getSeason() {
        return season;
    }

    public String getScorer() {
        return scorer;
    }

    public String getTarget() {
        return target;
    }

    public String getScore() {
        return score;
    }

    public String getUmpire() {
        return umpire;
    }

    public String getRuns() {
        return runs;
    }


}
