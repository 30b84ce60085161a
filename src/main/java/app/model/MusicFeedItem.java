/*
 * Holds one song's fields, filled only through setters. With no constructor, every String starts
 * null, ownPost false and juryStatus 0. Many setters write the same field, so whichever is called
 * last decides what all the getters that share that field return. Apart from the alias groups,
 * each getter and setter reads or writes its own field directly.
 */
package app.model;

/**
 * One song of the audio wall. The wall, the search page and the adapter's copy set and read the
 * same values under different names (audioID/activityId/musicId, fullName/name, audioTitle/title/
 * musicName, liked/likeStatus, riderEnable/enable/juryEnabled, jury/juryStatus, juryPoints/count,
 * profilePic/imageUrl): each is one field.
 */
public class MusicFeedItem {
    private String id;
    private String audioUrl;
    private String riderId;
    private boolean ownPost;
    private String enable;
    private String name;
    private String mobileNumber;
    private String profileImage;
    private String likeCount;
    private String likeStatus;
    private String date;
    private String title;
    private int juryStatus;
    private String juryPoints;
    private String duration;
    private String commentCount;
    private String shareUrl;
    private String leagueName;
    private String logo;
    private String backgroundImage;
    private String departmentId;
    private String eventId;
    private String eventName;

    /**
     * getId, getActivityId and getMusicId all read id, and setAudioId, setActivityId and
     * setMusicId all write it: after setMusicId("7"), getActivityId returns 7.
     */
    public String getId() { return id; }
    public String getActivityId() { return id; }
    public String getMusicId() { return id; }
    public void setAudioId(String id) { this.id = id; }
    public void setActivityId(String id) { this.id = id; }
    public void setMusicId(String id) { this.id = id; }
    public String getAudioUrl() { return audioUrl; }
    public void setAudioUrl(String audioUrl) { this.audioUrl = audioUrl; }
    public String getRiderId() { return riderId; }
    public void setRiderId(String riderId) { this.riderId = riderId; }
    /**
     * setOwnPost, setOwnAudio and markMine all write ownPost, which isOwnPost reads.
     */
    public boolean isOwnPost() { return ownPost; }
    public void setOwnPost(boolean ownPost) { this.ownPost = ownPost; }
    public void setOwnAudio(boolean ownPost) { this.ownPost = ownPost; }
    public void markMine(boolean ownPost) { this.ownPost = ownPost; }
    /**
     * getEnable and getJuryEnabled both read enable, which setEnable, setRiderEnable and
     * setJuryEnabled all write; it is kept as text, not as a boolean.
     */
    public String getEnable() { return enable; }
    public String getJuryEnabled() { return enable; }
    public void setEnable(String enable) { this.enable = enable; }
    public void setRiderEnable(String enable) { this.enable = enable; }
    public void setJuryEnabled(String enable) { this.enable = enable; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    /**
     * setName and setFullName both write name.
     */
    public void setFullName(String name) { this.name = name; }
    public void setMobileNumber(String mobileNumber) { this.mobileNumber = mobileNumber; }
    public String getProfileImage() { return profileImage; }
    public void setProfileImage(String profileImage) { this.profileImage = profileImage; }
    /**
     * setProfileImage and setProfilePic both write profileImage, which getProfileImage and
     * getImageUrl both return.
     */
    public void setProfilePic(String profileImage) { this.profileImage = profileImage; }
    public String getLikeCount() { return likeCount; }
    public void setLikeCount(String likeCount) { this.likeCount = likeCount; }
    /**
     * setLikeCount and setLikesCount write the same count, kept as the text received.
     */
    public void setLikesCount(String likeCount) { this.likeCount = likeCount; }
    public String getLikeStatus() { return likeStatus; }
    public void setLikeStatus(String likeStatus) { this.likeStatus = likeStatus; }
    /**
     * setLiked writes the same likeStatus as setLikeStatus.
     */
    public void setLiked(String likeStatus) { this.likeStatus = likeStatus; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getTitle() { return title; }
    /**
     * getTitle and getMusicName both read title, which setTitle, setAudioTitle and setMusicName
     * all write.
     */
    public String getMusicName() { return title; }
    public void setTitle(String title) { this.title = title; }
    public void setAudioTitle(String title) { this.title = title; }
    public void setMusicName(String title) { this.title = title; }
    public int getJuryStatus() { return juryStatus; }
    public void setJuryStatus(int juryStatus) { this.juryStatus = juryStatus; }
    /**
     * setJuryStatus, setJury and markJudged all write the one int juryStatus.
     */
    public void setJury(int juryStatus) { this.juryStatus = juryStatus; }
    public void markJudged(int juryStatus) { this.juryStatus = juryStatus; }
    public void setJuryPoints(String juryPoints) { this.juryPoints = juryPoints; }
    public String getDuration() { return duration; }
    public void setDuration(String duration) { this.duration = duration; }
    public String getCommentCount() { return commentCount; }
    public void setCommentCount(String commentCount) { this.commentCount = commentCount; }
    public String getShareUrl() { return shareUrl; }
    public void setShareUrl(String shareUrl) { this.shareUrl = shareUrl; }
    public String getLeagueName() { return leagueName; }
    public void setLeagueName(String leagueName) { this.leagueName = leagueName; }
    public String getLogo() { return logo; }
    public void setLogo(String logo) { this.logo = logo; }
    public String getBackgroundImage() { return backgroundImage; }
    public void setBackgroundImage(String backgroundImage) { this.backgroundImage = backgroundImage; }
    /**
     * setBackgroundImage and setBackground both write backgroundImage.
     */
    public void setBackground(String backgroundImage) { this.backgroundImage = backgroundImage; }
    public String getDepartmentId() { return departmentId; }
    public void setDepartmentId(String departmentId) { this.departmentId = departmentId; }
    public String getEventId() { return eventId; }
    public void setEventId(String eventId) { this.eventId = eventId; }
    public String getEventName() { return eventName; }
    /**
     * getCount returns juryPoints, as written by setJuryPoints; getImageUrl returns profileImage.
     */
    public String getCount() { return juryPoints; }
    public String getImageUrl() { return profileImage; }
}
