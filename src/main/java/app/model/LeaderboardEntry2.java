/*
 * Every String field starts as an empty string and highlight as 0, so a getter returns empty text
 * rather than null until a setter runs. Getters and setters do not always share a name with their
 * field, so look up the pair below before renaming either side.
 */
package app.model;

/**
 * One rider's row in the rank lists of the share screens, filled field by field from the
 * service's answer. The rank is kept as the text shown; the highlight (1) marks the rider whose
 * rank is being shown.
 */
public class LeaderboardEntry2 {
    private String riderId = "";
    private String firstName = "";
    private String lastName = "";
    private String city = "";
    private String value = "";
    private String rank = "";
    private int highlight;
    private String accessType = "";
    private String activityMode = "";
    private String mobileNumber = "";
    private String sets = "";
    private String pace = "";

    public String getRiderId() { return riderId; }
    public void setRiderId(String riderId) { this.riderId = riderId; }
    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }
    /**
     * getLocation reads city, which is written through setCity.
     */
    public String getLocation() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getValue() { return value; }
    /**
     * setDistance and setMetric both write value, which getValue returns; whichever is called last
     * wins.
     */
    public void setDistance(String value) { this.value = value; }
    public void setMetric(String value) { this.value = value; }
    public String getRank() { return rank; }
    public void setRank(String rank) { this.rank = rank; }
    /**
     * getRankNumber returns the highlight flag, not the rank; the rank text comes from getRank.
     */
    public int getRankNumber() { return highlight; }
    public void setHighlight(int highlight) { this.highlight = highlight; }
    public String getAccessType() { return accessType; }
    public void setAccessType(String accessType) { this.accessType = accessType; }
    /**
     * getEventName reads activityMode, which is written through setActivityMode.
     */
    public String getEventName() { return activityMode; }
    public void setActivityMode(String activityMode) { this.activityMode = activityMode; }
    public String getMobileNumber() { return mobileNumber; }
    public void setMobileNumber(String mobileNumber) { this.mobileNumber = mobileNumber; }
    public String getSets() { return sets; }
    public void setSets(String sets) { this.sets = sets; }
    public String getAvgPace() { return pace; }
    public void setPace(String pace) { this.pace = pace; }
}
