package searchlist;

/**
 * IDs for themes.
 */
public final class ThemeIds {

    /**
     * Must match the generated resource table entry it refers to.
     */
    public static final int THEME_FIRST = 2131755008;

}
