/*
 * One stair challenge of the rider's list, filled by Gson from an item of the list's JSON: where the
 * building is, its block, stairwell count, floor count and how many QR codes it holds.
 */
package app.floor;

public class ChallengeLocation {
    private String challengeID;
    private String country;
    private String state;
    private String city;
    private String locality;
    private String building;
    private String block;
    private String stairwell;
    private String floors;
    private int qrcount;

    public String getChallengeID() {
        return challengeID;
    }

    public String getCountry() {
        return country;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }

    public String getLocality() {
        return locality;
    }

    public String getBuilding() {
        return building;
    }

    public String getBlock() {
        return block;
    }

    public String getStairwell() {
        return stairwell;
    }

    public String getFloors() {
        return floors;
    }

    public int getQrcount() {
        return qrcount;
    }
}
