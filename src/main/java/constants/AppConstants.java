package constants;

/**
 * Constants shared by the recording screens.
 */
public class AppConstants {
    /** How often a location update is asked for while recording, in milliseconds. */
    public static final long refreshIntervalMs = 5000;
}
