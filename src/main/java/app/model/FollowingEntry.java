package app.model;

/**
 * A person the user follows, as the search suggestions list them: the name (shown) and the rider
 * id.
 */
public class FollowingEntry {
    private final String name;
    private final String riderId;

    public FollowingEntry(String name, String riderId) {
        this.name = name;
        this.riderId = riderId;
    }

    public String getName() {
        return name;
    }

    public String getRiderId() {
        return riderId;
    }

    public String getId() {
        return riderId;
    }

    @Override
    public String toString() {
        return name;
    }
}
