/*
 * Plain data holder for one stairwell floor: its number, name, step counts kept as text, assigned
 * QR code and challenge, plus display fields such as label, description and sort order. The three
 * constructors fill different subsets of fields. Setters exist only for the core floor fields, so
 * label, description, totalSteps, sortOrder and stepsBelow can be set only through a constructor.
 * Annotated fields are bound to JSON keys that differ from the field names.
 */
package app.floor;

import app.json.JsonKey;

public class Floor {
    private int floorNumber;
    @JsonKey("floor")
    private String floorName;
    private String stepsBelow;
    private String stepsAbove;
    @JsonKey("assiginedQRcode")
    private String qrCode;
    @JsonKey("clickedChallengeID")
    private String challengeId;
    private String challengeName;
    private String label;


    private int sortOrder;
    private String description;
    private int totalSteps;

    public Floor(){

    }

    /**
     * Builds a display-only entry, so all floor, QR and challenge fields stay null and the number
     * and sort order stay 0.
     */
    public Floor(String label,String description,int totalSteps) {
        this.label = label;
        this.description = description;
        this.totalSteps = totalSteps;

    }

    public String getChallengeId() {
        return challengeId;
    }

    public int getTotalSteps() {
        return totalSteps;
    }

    public String getFloorName() {

        return floorName;
    }

    public int getFloorNumber() {
        return floorNumber;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getChallengeName() {
        return challengeName;
    }

    /**
     * Fills every field except description and totalSteps, which stay null and 0.
     */
    public Floor(int floorNumber, String floorName, String stepsBelow, String stepsAbove, String qrCode, String challengeId, String challengeName, String label, int sortOrder) {
        this.floorNumber = floorNumber;
        this.floorName = floorName;
        this.stepsBelow = stepsBelow;
        this.stepsAbove = stepsAbove;
        this.qrCode = qrCode;
        this.challengeId = challengeId;
        this.challengeName = challengeName;
        this.label = label;
        this.sortOrder = sortOrder;

    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getStepsAbove() {
        return stepsAbove;
    }

    public String getStepsBelow() {
        return stepsBelow;
    }

    public void setChallengeId(String challengeId) {
        this.challengeId = challengeId;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public void setFloorNumber(int floorNumber) {
        this.floorNumber = floorNumber;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setChallengeName(String challengeName) {
        this.challengeName = challengeName;
    }


    public void setStepsAbove(String stepsAbove) {
        this.stepsAbove = stepsAbove;
    }
}
