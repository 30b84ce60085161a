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
}
