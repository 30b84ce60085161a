/*
 * Holds one activity's summary as plain strings. MyActivitiesFragment fills it from a JSON row
 * through the setters, and ActivityAdapter reads the getters to fill a grid row. No value is
 * parsed or checked, so numbers stay as the text the server sent and unset fields stay null.
 */
package app.activities;

public class ActivityRecord {
    /**
     * Shown as "Rank  #" followed by this text.
     */
    private String rank;
    private String activity;
    /**
     * Shown under "Hrs" for Plank, Rubik's Cube and Flat Foot Squat.
     */
    private String totalDuration;
    /**
     * Shown for Walking, Running, Cycling, Stair Climbing and any unlisted activity name.
     */
    private String totalDistance;
    private String totalSets;
    /**
     * Matches and wins are shown only for Ashta Chamma, in its own layout.
     */
    private String totalMatches;
    private String totalWins;
    private String level,totalSteps;
    /**
     * Neither MyActivitiesFragment nor ActivityAdapter sets or reads these seven values.
     */
    private String extraValue1,extraValue2,extraValue3,extraValue4,extraValue5,extraValue6,extraValue7;

    public void setTotalDistance(String totalDistance) {
        this.totalDistance = totalDistance;
    }

    public void setTotalDuration(String totalDuration) {
        this.totalDuration = totalDuration;
    }

    public void setTotalMatches(String totalMatches) {
        this.totalMatches = totalMatches;
    }

    public void setTotalSets(String totalSets) {
        this.totalSets = totalSets;
    }

    public void setTotalWins(String totalWins) {
        this.totalWins = totalWins;
    }

    public String getActivity() {
        return activity;
    }

    public String getExtraValue7() {
        return extraValue7;
    }

    public String getExtraValue3() {
        return extraValue3;
    }

    public String getExtraValue2() {
        return extraValue2;
    }

    public String getExtraValue4() {
        return extraValue4;
    }

    public String getExtraValue1() {
        return extraValue1;
    }

    public String getLevel() {
        return level;
    }

    public String getExtraValue5() {
        return extraValue5;
    }

    public String getRank() {
        return rank;
    }

    public String getExtraValue6() {
        return extraValue6;
    }

    public String getTotalSteps() {
        return totalSteps;
    }

    public String getTotalDistance() {
        return totalDistance;
    }

    public String getTotalDuration() {
        return totalDuration;
    }

    public String getTotalMatches() {
        return totalMatches;
    }

    public String getTotalSets() {
        return totalSets;
    }

    public String getTotalWins() {
        return totalWins;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setExtraValue7(String extraValue7) {
        this.extraValue7 = extraValue7;
    }

    public void setExtraValue3(String extraValue3) {
        this.extraValue3 = extraValue3;
    }

    public void setExtraValue2(String extraValue2) {
        this.extraValue2 = extraValue2;
    }

    public void setExtraValue4(String extraValue4) {
        this.extraValue4 = extraValue4;
    }

    public void setExtraValue1(String extraValue1) {
        this.extraValue1 = extraValue1;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setExtraValue5(String extraValue5) {
        this.extraValue5 = extraValue5;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setExtraValue6(String extraValue6) {
        this.extraValue6 = extraValue6;
    }

    public void setTotalSteps(String totalSteps) {
        this.totalSteps = totalSteps;
    }
}
