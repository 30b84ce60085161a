package searchlist;

/**
 * IDs for styles.
 */
public final class StyleIds {

    /**
     * Must match the generated resource table entry it refers to.
     */
    public static final int STYLE_FIRST = 2131951831;

}
