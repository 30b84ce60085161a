package app.models;

/**
 * Speed and points for a ride; the fields are public and also reachable through the accessors.
 */
public class RideMetrics {
    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float speed;

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int points;

    /** The hourly import chart's names for the same fields: the distance and the hour it ends. */
    public float getDistance() {
        return speed;
    }

    public void setDistance(float distance) {
        speed = distance;
    }

    public int getEndTime() {
        return points;
    }

    public void setEndTime(int endTime) {
        points = endTime;
    }
}
