/*
 * Holds one star entry as strings, so feed parsers can fill it by setter name. Several setters
 * write the same field, so whichever of a pair is called last wins, and a reader sees one value
 * per field whichever feed filled it. Each string starts as "", or as "0" for myLike and the like
 * and comment counts, so a field no feed set still reads as text.
 */
package starlist;

/**
 * One entry of an activity's star list (ActivityModel keeps a list of them). The feeds fill it
 * under two sets of names (coverImage/rideDate/profileUrl/challengeName/distance/elapsedTime/
 * likedByMe/riderId and coverImg/date/photoUrl/leagueName/starDistance/starTime/myLike/ownerId):
 * each pair is one field.
 */
public class StarItem {
    /**
     * Empty defaults keep getters from returning null for fields that no setter touched.
     */
    private String coverImg = "", date = "", photoUrl = "", logoUrl = "", firstName = "", lastName = "";
    private String leagueName = "", starDistance = "", avgSpeed = "", starTime = "", activityId = "";
    /**
     * myLike and the counts default to "0", so an unfilled entry shows zero likes and comments.
     */
    private String myLike = "0", likeCount = "0", commentCount = "0", ownerId = "";
    /** The star is the signed-in rider's own: tapping its like shows who liked it. */
    private boolean liked;
    private String activityMode = "";

    public String getCoverImg() {
        return coverImg;
    }

    public String getDate() {
        return date;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLeagueName() {
        return leagueName;
    }

    public String getStarDistance() {
        return starDistance;
    }

    public String getAvgSpeed() {
        return avgSpeed;
    }

    public String getStarTime() {
        return starTime;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getMyLike() {
        return myLike;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getOwnerId() {
        return ownerId;
    }

    /**
     * Set by setLiked, setOwnPost and setOwnStar, which all write this one flag.
     */
    public boolean isLiked() {
        return liked;
    }

    public void setCoverImg(String value) {
        coverImg = value;
    }

    /**
     * Writes coverImg for feeds that name the field coverImage; it overwrites any value set by
     * setCoverImg.
     */
    public void setCoverImage(String value) {
        coverImg = value;
    }

    public void setDate(String value) {
        date = value;
    }

    /**
     * Writes date for feeds that name it rideDate.
     */
    public void setRideDate(String value) {
        date = value;
    }

    public void setPhotoUrl(String value) {
        photoUrl = value;
    }

    public void setProfileUrl(String value) {
        photoUrl = value;
    }

    public void setLogoUrl(String value) {
        logoUrl = value;
    }

    public void setFirstName(String value) {
        firstName = value;
    }

    public void setLastName(String value) {
        lastName = value;
    }

    public void setLeagueName(String value) {
        leagueName = value;
    }

    /**
     * Writes leagueName, the same field setLeagueName fills.
     */
    public void setChallengeName(String value) {
        leagueName = value;
    }

    public void setStarDistance(String value) {
        starDistance = value;
    }

    /**
     * Writes starDistance, so calling it after setStarDistance replaces that value.
     */
    public void setDistance(String value) {
        starDistance = value;
    }

    public void setAvgSpeed(String value) {
        avgSpeed = value;
    }

    public void setStarTime(String value) {
        starTime = value;
    }

    public void setElapsedTime(String value) {
        starTime = value;
    }

    public void setActivityId(String value) {
        activityId = value;
    }

    public void setMyLike(String value) {
        myLike = value;
    }

    /**
     * Writes myLike, storing the feed's string unchanged.
     */
    public void setLikedByMe(String value) {
        myLike = value;
    }

    public void setLikeCount(String value) {
        likeCount = value;
    }

    public void setCommentCount(String value) {
        commentCount = value;
    }

    public void setOwnerId(String value) {
        ownerId = value;
    }

    /**
     * Writes ownerId, so a riderId and an ownerId can't both be kept.
     */
    public void setRiderId(String value) {
        ownerId = value;
    }

    public void setLiked(boolean value) {
        liked = value;
    }

    public void setOwnPost(boolean value) {
        liked = value;
    }

    public void setOwnStar(boolean value) {
        liked = value;
    }

    public void setActivityMode(String value) {
        activityMode = value;
    }
}
