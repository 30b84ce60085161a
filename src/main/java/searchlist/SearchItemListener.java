package searchlist;

/**
 * Listener that is notified when a SearchItem changed
 */
public interface SearchItemListener<E extends SearchItem> {

    /**
     * Called after the item has changed; the two flags tell the listener whether and how to
     * refresh.
     */
    void onItemUpdated(E searchItem, boolean updateRv, boolean async);

}
