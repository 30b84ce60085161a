/*
 * Holds one player's leaderboard row as plain text. The player adapter shows count, points, wins,
 * matches and losses as they are. The name, rider id and mobile number are written to preferences
 * when the row is tapped. Fields are public and also have getters and setters, so both paths read
 * and write the same values.
 */
package app.leaderboard2;

public class LeaderboardEntry {
    /**
     * The stats are strings, not numbers, so nothing here sorts or adds them; whatever text is set
     * is shown unchanged.
     */
    public String count;
    public String points;
    public String wins;
    public String matches;
    public String losses;

    public String name;
    /**
     * This id is compared, ignoring case, with the signed-in rider's id to pick which activity
     * title gets stored.
     */
    public String riderId;
    public String mobileNumber;




    public LeaderboardEntry() {
    }

    public String getCount() {
        return count;
    }
    public String getLosses() {
        return losses;
    }
    public String getMatches() {
        return matches;
    }

    public String getPoints() {
        return points;
    }
    public String getWins() {
        return wins;
    }
    public String getMobileNumber() {
        return mobileNumber;
    }
    public String getName() {
        return name;
    }
    public String getRiderId() {
        return riderId;
    }

    public void setCount(String count) {
        this.count = count;
    }
    public void setLosses(String losses) {
        this.losses = losses;
    }
    public void setMatches(String matches) {
        this.matches = matches;
    }
    public void setPoints(String points) {
        this.points = points;
    }
    public void setWins(String wins) {
        this.wins = wins;
    }
    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setRiderId(String riderId) {
        this.riderId = riderId;
    }

}
