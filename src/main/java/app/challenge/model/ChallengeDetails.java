/*
 * Holds one challenge's category, type, activity mode, image, sub-image and sport type as strings, plus an
 * integer level, with a getter and setter for each field. Nothing is validated, so the strings
 * stay null and the level stays 0 until they are set.
 */
package app.challenge.model;

public class ChallengeDetails {
    private String category, type, activityMode, image, subImage, sportType;
    private int level;

    public String getImage() {
        return image;
    }

    public String getSubImage() {
        return subImage;
    }

    public String getType() {
        return type;
    }

    public String getActivityMode() {
        return activityMode;
    }

    public int getLevel() {
        return level;
    }

    public String getCategory() {
        return category;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setSubImage(String subImage) { this.subImage = subImage; }

    public void setType(String type) { this.type = type; }

    public void setActivityMode(String activityMode) { this.activityMode = activityMode; }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSportType() { return sportType; }

    public void setSportType(String sportType) { this.sportType = sportType; }
}
