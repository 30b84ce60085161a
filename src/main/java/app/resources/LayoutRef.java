package app.resources;

/** Layout resource value. */
public final class LayoutRef {

    /**
     * Passed where a layout resource id is expected; inflating fails if no layout has this value.
     */
    public static final int layoutId =
            2131558953;
}
