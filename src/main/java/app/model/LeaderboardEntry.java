package app.model;

/**
 * One rider's row on an activity leaderboard, as the leaderboard service lists it; every figure
 * is kept as the text the service sends, except the row's rank.
 */
public class LeaderboardEntry {
    private String riderId;
    private String avgSpeed;
    private String distance;
    private int rank;
    private String firstName;
    private String lastName;
    private String city;
    private String challengeId;
    private String accessType;
    private String activityMode;
    private String mobileNumber;
    private String bestDuration;
    private String maxDuration;
    private String avgDuration;
    private String playedCount;
    private String sets;
    private String pace;

    public LeaderboardEntry(String riderId, String avgSpeed, String distance, int rank, String firstName, String lastName,
                            String city, String challengeId, String accessType, String activityMode, String mobileNumber,
                            String bestDuration, String maxDuration, String avgDuration, String playedCount, String sets, String pace) {
        this.riderId = riderId;
        this.avgSpeed = avgSpeed;
        this.distance = distance;
        this.rank = rank;
        this.firstName = firstName;
        this.lastName = lastName;
        this.city = city;
        this.challengeId = challengeId;
        this.accessType = accessType;
        this.activityMode = activityMode;
        this.mobileNumber = mobileNumber;
        this.bestDuration = bestDuration;
        this.maxDuration = maxDuration;
        this.avgDuration = avgDuration;
        this.playedCount = playedCount;
        this.sets = sets;
        this.pace = pace;
    }
}
