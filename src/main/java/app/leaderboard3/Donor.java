/*
 * Holds one leaderboard entry. Rank, name, amount and location are shown in the list rows, while
 * the profile id and friend number are used to open a profile. All values are strings set by
 * whoever builds the list, except flagged and position.
 */
package app.leaderboard3;

public class Donor {

  private   String rank;
  private   String name;
  private   String amount;
   private String location;
    private String label;
    /**
     * An empty value makes the option sheet show "Profile not found" instead of opening a profile.
     */
    private   String profileId;
    /**
     * Sent as the "friendnum" extra when the option sheet opens the friend profile.
     */
    private   String friendNumber;
    /**
     * Package-private, unlike the other fields, so code in this package can also read it directly.
     */
    boolean flagged;
    private int position;



    public int getPosition() {
        return position;
    }

    public String getAmount() {
        return amount;
    }

    public String getLabel() {
        return label;
    }

    public String getLocation() {
        return location;
    }

    public String getFriendNumber() {
        return friendNumber;
    }

    public String getName() {
        return name;
    }

    public String getRank() {
        return rank;
    }

    public String getProfileId() {
        return profileId;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setFriendNumber(String friendNumber) {
        this.friendNumber = friendNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }
}
