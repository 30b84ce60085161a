package app.drabera;

/**
 * One line of an activity summary (activity name, distance, played, lost, points), as the
 * activities list of a rider's timeline shows it.
 */
public class ActivityItem {
    private final String activityName;
    private final String distance;
    private final String played;
    private final String lost;
    private final String points;

    public ActivityItem(String activityName, String distance, String played, String lost, String points) {
        this.activityName = activityName;
        this.distance = distance;
        this.played = played;
        this.lost = lost;
        this.points = points;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getDistance() {
        return distance;
    }

    public String getPlayed() {
        return played;
    }

    public String getLost() {
        return lost;
    }

    public String getPoints() {
        return points;
    }
}
