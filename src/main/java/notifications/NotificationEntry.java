package notifications;

/**
 * One stored push message and when it arrived.
 */
public class NotificationEntry {
    public final String message;
    public final String timestamp;

    public NotificationEntry(String message, String timestamp) {
        this.message = message;
        this.timestamp = timestamp;
    }
}
