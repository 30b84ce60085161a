package app.model;

/**
 * One team's row on a team leaderboard: its name, the figure it is ranked by (kept as the text
 * shown), its rank, city and id.
 */
public class RankEntry {
    private final String name;
    private final String value;
    private final int rank;
    private final String city;
    private final String id;

    public RankEntry(String name, String value, int rank, String city, String id) {
        this.name = name;
        this.value = value;
        this.rank = rank;
        this.city = city;
        this.id = id;
    }

    public String getName() { return name; }
    public String getTeamName() { return name; }
    public String getLocation() { return value; }
    public int getRank() { return rank; }
    public String getCity() { return city; }
    /** The service lists no department for a team. */
    public String getDepartment() { return ""; }
    public String getId() { return id; }
    public String getTeamId() { return id; }
}
