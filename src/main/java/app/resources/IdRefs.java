package app.resources;

/** View id resource values. */
public final class IdRefs {

    /**
     * Value is compared directly against view ids, so it must match the id the resource table
     * assigns.
     */
    public static final int firstId =
            2131363297;

    public static final int secondId =
            2131364377;
}
