package searchlist;

/**
 * IDs for resources.
 */
public final class ResourceIds {

    /**
     * Must match the generated resource table entry it refers to.
     */
    public static final int RES_FIRST = 2131623942;

}
