package app.model;

/**
 * One rider's row on an activity leaderboard, as the leaderboard service lists it; every figure
 * is kept as the text the service sends, except the row's rank. The screens' adapters read it
 * under their own getter names, so several getters below answer with the same field.
 */
public class LeaderboardEntry {
    private String riderId = "";
    private String avgSpeed = "";
    private String value = "";
    private int rank;
    private String firstName = "";
    private String lastName = "";
    private String city = "";
    private String challengeId = "";
    private String accessType = "";
    private String activityMode = "";
    private String mobileNumber = "";
    private String best = "";
    private String max = "";
    private String average = "";
    private String played = "";
    private String sets = "";
    private String pace = "";

    /** The loading row at the foot of a list. */
    public LeaderboardEntry() {
    }

    public LeaderboardEntry(String riderId, String avgSpeed, String value, int rank, String firstName, String lastName,
                            String city, String challengeId, String accessType, String activityMode, String mobileNumber,
                            String best, String max, String average, String played, String sets, String pace) {
        this.riderId = riderId;
        this.avgSpeed = avgSpeed;
        this.value = value;
        this.rank = rank;
        this.firstName = firstName;
        this.lastName = lastName;
        this.city = city;
        this.challengeId = challengeId;
        this.accessType = accessType;
        this.activityMode = activityMode;
        this.mobileNumber = mobileNumber;
        this.best = best;
        this.max = max;
        this.average = average;
        this.played = played;
        this.sets = sets;
        this.pace = pace;
    }

    /** A row of a target leaderboard: what the rider achieved, shown beside the rider's target. */
    public LeaderboardEntry(String riderId, String achieved, int rank, String firstName, String lastName,
                            String challengeId, String accessType, String activityMode, String mobileNumber, String target) {
        this(riderId, "", achieved, rank, firstName, lastName, target, challengeId, accessType, activityMode, mobileNumber,
                "", "", "", "", "", "");
    }

    public String getRiderId() { return riderId; }
    public String getId() { return riderId; }
    public String getScore() { return value; }
    public String getValue() { return value; }
    public String getDistance() { return value; }
    public int getRank() { return rank; }
    public String getFirstName() { return firstName; }
    public String getLastName() { return lastName; }
    public String getName() { return (firstName + " " + lastName).trim(); }
    public String getLocation() { return city; }
    public String getRegistration() { return city; }
    public String getCity() { return city; }
    /** The service lists no department for a row. */
    public String getDepartment() { return ""; }
    public String getComposite() { return avgSpeed; }
    public String getBibNumber() { return challengeId; }
    public String getStatus() { return challengeId; }
    public String getEntryId() { return accessType; }
    public String getActivityType() { return activityMode; }
    public String getEventName() { return activityMode; }
    public String getCourseId() { return mobileNumber; }
    public String getSlug() { return mobileNumber; }
    public String getBestValue() { return best; }
    public String getBest() { return best; }
    public String getMaxValue() { return max; }
    public String getMax() { return max; }
    public String getAvgValue() { return average; }
    public String getAverage() { return average; }
    public String getPlayedValue() { return played; }
    public String getPlayed() { return played; }
    public String getSets() { return sets; }
    public String getAvgPace() { return pace; }
}
