package app.model;

import android.util.SparseArray;

/**
 * Names of the Google Fit activity codes that an imported activity segment carries.
 */
public final class ActivityTypes {
    private static final SparseArray<String> NAMES = new SparseArray<>();

    static {
        NAMES.put(0, "in_vehicle");
        NAMES.put(1, "biking");
        NAMES.put(3, "still");
        NAMES.put(4, "unknown");
        NAMES.put(7, "walking");
        NAMES.put(8, "running");
        NAMES.put(14, "biking.hand");
        NAMES.put(15, "biking.mountain");
        NAMES.put(16, "biking.road");
        NAMES.put(17, "biking.spinning");
        NAMES.put(56, "running.jogging");
        NAMES.put(57, "running.sand");
        NAMES.put(58, "running.treadmill");
        NAMES.put(82, "swimming");
        NAMES.put(88, "walking.treadmill");
        NAMES.put(93, "walking.fitness");
        NAMES.put(95, "walking.stroller");
    }

    private ActivityTypes() {
    }

    /** The name of a code, or "unknown" for a code not listed. */
    public static String getName(int code) {
        return NAMES.get(code, "unknown");
    }

    public static String fromCode(int code) {
        return getName(code);
    }
}
