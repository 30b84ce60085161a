/*
 * Carries one delivery's details as eighteen text fields, each with a plain getter and setter and
 * no checks or conversion. Counts such as runs, ball number and balls left are kept as strings, so
 * any caller doing arithmetic must parse them and handle null or non-numeric text itself.
 */
package app.cricket.model;

public class BallEvent {
    /**
     * Fields have package access, so code in app.cricket.model can read or write them directly
     * without the accessors; every field starts null until set.
     */
    String ballId;
    String overNumber;
    /**
     * runsScored is stored exactly as given, so a value like "4" stays text, and a missing value
     * is never turned into zero.
     */
    String runsScored;
    String extrasType;
    String wicketType;
    /**
     * fielderName, dismissedName and wicketType are independent fields; nothing here requires them
     * to be set together or clears them when a delivery has no dismissal.
     */
    String fielderName;
    String strikerName;
    String nonStrikerName;
    String bowlerName;
    String dismissedName;
    String boundary;
    String deliveryType;
    String commentary;
    String innings;
    /**
     * overNumber and overCount are separate fields with no link between them, so setting one
     * leaves the other unchanged.
     */
    String overCount;
    String ballNumber;
    /**
     * ballsLeft is not derived from ballNumber or overCount; callers must keep the three
     * consistent themselves.
     */
    String ballsLeft;
    String timestamp;

    public void setBowlerName(String bowlerName) {
        this.bowlerName = bowlerName;
    }

    public void setBallId(String ballId) {
        this.ballId = ballId;
    }

    public void setFielderName(String fielderName) {
        this.fielderName = fielderName;
    }

    public void setOverNumber(String overNumber) {
        this.overNumber = overNumber;
    }

    public void setWicketType(String wicketType) {
        this.wicketType = wicketType;
    }

    public void setDismissedName(String dismissedName) {
        this.dismissedName = dismissedName;
    }

    public void setStrikerName(String strikerName) {
        this.strikerName = strikerName;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public void setBoundary(String boundary) {
        this.boundary = boundary;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getBallNumber() {
        return ballNumber;
    }

    public String getOverCount() {
        return overCount;
    }

    public String getInnings() {
        return innings;
    }

    public String getBallsLeft() {
        return ballsLeft;
    }

    public String getNonStrikerName() {
        return nonStrikerName;
    }

    public String getRunsScored() {
        return runsScored;
    }

    public String getCommentary() {
        return commentary;
    }

    public String getExtrasType() {
        return extrasType;
    }

    public String getBowlerName() {
        return bowlerName;
    }

    public String getBallId() {
        return ballId;
    }

    public String getFielderName() {
        return fielderName;
    }

    public String getOverNumber() {
        return overNumber;
    }

    public String getWicketType() {
        return wicketType;
    }

    public String getDismissedName() {
        return dismissedName;
    }

    public String getStrikerName() {
        return strikerName;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public String getBoundary() {
        return boundary;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setBallNumber(String ballNumber) {
        this.ballNumber = ballNumber;
    }

    public void setOverCount(String overCount) {
        this.overCount = overCount;
    }

    public void setInnings(String innings) {
        this.innings = innings;
    }

    public void setBallsLeft(String ballsLeft) {
        this.ballsLeft = ballsLeft;
    }

    public void setNonStrikerName(String nonStrikerName) {
        this.nonStrikerName = nonStrikerName;
    }

    public void setRunsScored(String runsScored) {
        this.runsScored = runsScored;
    }

    public void setCommentary(String commentary) {
        this.commentary = commentary;
    }

    public void setExtrasType(String extrasType) {
        this.extrasType = extrasType;
    }
}
