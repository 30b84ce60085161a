package eventflow;

/**
 * One step of an event's running order: what happens and when.
 */
public class EventFlowItem {

    private final String description;
    private final String value;

    public EventFlowItem(String description, String value) {
        this.description = description;
        this.value = value;
    }

    public String getDescription() { return description; }
    public String getValue() { return value; }
}
