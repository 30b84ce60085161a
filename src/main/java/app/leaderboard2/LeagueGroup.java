/*
 * Describes one league group: the league's details plus the group's name, rank and player rows.
 * The group adapter reads the name, rank and players, and the league filter matches on the league
 * name. Most fields are public and also have accessors, but groupId and players are private and
 * reachable only through their getter and setter.
 */
package app.leaderboard2;

import java.util.ArrayList;

public class LeagueGroup {

    public String leagueId;
    public String subtitle;
    public String logo;
    /**
     * The league filter upper-cases this value, so it must be non-null for every league being
     * filtered.
     */
    public String leagueName;
    public String groupName;
    /**
     * Kept as text; the group adapter trims it before display, so it must not be null.
     */
    public String rank;
    private int groupId;
    /**
     * The getter and setter pass this list by reference, so the group adapter binds the very list
     * stored here.
     */
    private ArrayList<LeaderboardEntry> players;
    public String description;
    public String status;
    public String venue;
    public String imageUrl;


    public int getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getVenue() {
        return venue;
    }

    public ArrayList<LeaderboardEntry> getPlayers() {
        return players;
    }
    public String getDescription() {
        return description;
    }

    public String getLeagueId() {
        return leagueId;
    }
    public String getImageUrl() {
        return imageUrl;
    }
    public String getLogo() {
        return logo;
    }
    public String getSubtitle() {
        return subtitle;
    }
    public String getLeagueName() {
        return leagueName;
    }
    public String getRank() {
        return rank;
    }
    public String getStatus() {
        return status;
    }



    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
    public void setVenue(String venue) {
        this.venue = venue;
    }
    public void setPlayers(ArrayList<LeaderboardEntry> players) {
        this.players = players;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public void setLeagueId(String leagueId) {
        this.leagueId = leagueId;
    }
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
    public void setLogo(String logo) {
        this.logo = logo;
    }
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
    public void setLeagueName(String leagueName) {
        this.leagueName = leagueName;
    }
    public void setRank(String rank) {
        this.rank = rank;
    }
    public void setStatus(String status) {
        this.status = status;
    }

}
