package app.tracking;

/** How often, in milliseconds, a recording asks for a location fix. */
public final class TrackingSettings {

    public static int updateInterval = 1000;

    private TrackingSettings() {
    }
}
