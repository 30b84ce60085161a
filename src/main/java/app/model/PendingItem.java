package app.model;

/**
 * One pending request entry, kept in lists of a rider's requests.
 */
public class PendingItem {
}
