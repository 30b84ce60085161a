/*
 * Holds a team's profile strings and doubles as a holder for a finished challenge, whose setters
 * write into five of the same fields that the team getters read.
 */
package app.teams;

public class TeamProfile {

    public String getManager() {
        return manager;
    }

    private String code;
    private String shortName;
    private String location;
    private String city;

    public String getCode() {
        return code;
    }

    private String region;
    /**
     * manager starts as an empty string rather than null, as does logo, so their getters return
     * text even when never set.
     */
    private String manager = "";
    private String captain;

    public String getRegion() {
        return region;
    }

    public String getCity() {
        return city;
    }

    public String getLocation() {
        return location;
    }

    public String getLogo() {
        return logo;
    }

    private String logo = "";

    public String getShortName() {
        return shortName;
    }

    public String getCaptain() {
        return captain;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setCaptain(String captain) {
        this.captain = captain;
    }

    // The finished-challenges list fills the same slots under the challenge's names.
    public void setChallengeId(String challengeId) {
        // Shares code with setCode, so whichever runs last wins; getCode then returns the
        // challenge id.
        this.code = challengeId;
    }

    /**
     * Stored in shortName, so getShortName returns the challenge text.
     */
    public void setText(String text) {
        this.shortName = text;
    }

    /**
     * Stored in location and read back with getLocation.
     */
    public void setCompleted(String completed) {
        this.location = completed;
    }

    /**
     * The image URL goes into region, not logo, so getLogo is unaffected.
     */
    public void setImageUrl(String imageUrl) {
        this.region = imageUrl;
    }

    /**
     * The challenge name goes into city and returns from getCity.
     */
    public void setChallengeName(String challengeName) {
        this.city = challengeName;
    }
}
