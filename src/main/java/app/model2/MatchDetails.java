/*
 * Holds one record that several screens fill through setters and read through getters: match
 * fields such as teams, date, toss and result, player fields, series fields, and a block of post
 * fields for feeds, plus an optional nested list of the same type. Only six player fields cross a
 * Parcel; writeToParcel and the Parcel constructor handle them in one fixed order, and CREATOR
 * rebuilds instances through that constructor. Several post fields have more than one setter or
 * getter under different names sharing one field, so the last setter called wins.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MatchDetails implements Parcelable
{
    /**
     * Nested records of the same type. The field stays null until setSubItems is called, and
     * getSubItems hands back this same list object, so edits made through either reference show in
     * both.
     */
    private  ArrayList<MatchDetails> subItems;

    /**
     * Match fields start as null and are never parcelled, so a copy rebuilt from a Parcel has all
     * of them null.
     */
    private  String matchDate;
    private  String matchTime;
    private  String homeTeam;
    private  String awayTeam;
    private  String venue;
    private  String tossWinner;
    private  String tossInfo;
    private  String matchType;
    private  String matchStatus;
    private  String resultText;

    private String streamUrl, scoreUrl;

    /**
     * Together with score and playerId, these are the only fields written to and read from a
     * Parcel.
     */
    private String playerName, country, nickname, role;
    private int score;
    private String playerId;
    private String bowlingTeam;
    private String overs;
    private String umpire;
    private String battingTeam;

    private String leagueName;
    private String seriesName;
    private String seriesId;

    private String commentary;

    /**
     * Stays 0 until setInningsNumber is called; a parcelled copy is also 0, since this field is
     * not written.
     */
    private int inningsNumber = 0;

    /**
     * False by default and not parcelled, so a copy rebuilt from a Parcel reports not live.
     */
    private boolean isLive=false;

    /** Post fields of the feeds: each value is read under the name its screens use. */
    private String id = "", name = "", title = "", description = "", date = "", category = "";
    private String imageUrl = "", videoUrl = "", shareUrl = "", profileImage = "", userId = "";
    /**
     * Count fields start as the string "0" rather than empty, so a getter returns "0" for a post
     * whose count was never set.
     */
    private String likeCount = "0", likeFlag = "0", commentCount = "0", viewCount = "0", juryPoints = "0";
    private String duration = "", riderId = "", athleteId = "", message = "", caption = "", location = "";
    private String status = "", mediaType = "", postType = "", timelineCardType = "", count = "";
    /**
     * These default to 0 and false and, like the post strings, are not parcelled.
     */
    private int jury;
    private boolean ownPost, likeStatus;








    /**
     * Selection flag for list screens; false by default and not carried through a Parcel, so a
     * rebuilt copy starts unselected.
     */
    private boolean isSelected = false;


    /**
     * Reads the six parcelled fields in exactly the order writeToParcel writes them: playerId,
     * playerName, role, nickname, country, then score as an int. Reordering either side without
     * the other shifts every value into the wrong field; all other fields keep their declared
     * defaults.
     */
    public MatchDetails(Parcel in)
    {
        playerId = in.readString();
        playerName = in.readString();
        role = in.readString();
        nickname = in.readString();
        country = in.readString();
        score = in.readInt();
    }

    /**
     * Empty record filled later through setters; match strings start null and post fields start at
     * their declared defaults.
     */
    public MatchDetails()
    {

    }

    /**
     * Lets Android rebuild a MatchDetails from a Parcel through the Parcel constructor, and build
     * typed arrays of the requested size whose slots start null.
     */
    public static final Creator<MatchDetails> CREATOR = new Creator<MatchDetails>()
    {
        public MatchDetails createFromParcel(Parcel in)
        {
            return new MatchDetails(in);
        }

        public MatchDetails[] newArray(int size)
        {
            return new MatchDetails[size];
        }
    };

    /**
     * Returns 0 because only strings and an int are written, with no file descriptors in the
     * parcel.
     */
    public int describeContents()
    {
        return 0;
    }

    public String getBattingTeam() {
        return battingTeam;
    }

    public int getInningsNumber() {
        return inningsNumber;
    }

    public boolean isLive() {
        return isLive;
    }

    public boolean isSelected()
    {
        return isSelected;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public void setScoreUrl(String s) {
        this.scoreUrl = s;
    }

    public void setBowlingTeam(String bowlingTeam) {
        this.bowlingTeam = bowlingTeam;
    }

    public void setUmpire(String umpire) {
        this.umpire = umpire;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setCommentary(String commentary) {
        this.commentary = commentary;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setOvers(String overs) {
        this.overs = overs;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public void setHomeTeam(String homeTeam) {
        this.homeTeam = homeTeam;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public void setSubItems(ArrayList<MatchDetails> subItems) {
        this.subItems = subItems;
    }

    /**
     * Writes leagueName, which is read back through getLeague.
     */
    public void setLeague(String leagueName) {
        this.leagueName = leagueName;
    }

    public void setMatchDate(String matchDate) {
        this.matchDate = matchDate;
    }

    public void setAwayTeam(String awayTeam) {
        this.awayTeam = awayTeam;
    }

    public void setMatchTime(String matchTime) {
        this.matchTime = matchTime;
    }

    public void setTossWinner(String tossWinner) {
        this.tossWinner = tossWinner;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setTossInfo(String tossInfo) {
        this.tossInfo = tossInfo;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    /**
     * Sets the flag that isLive reads; it is not parcelled.
     */
    public void setLive(boolean live) {
        isLive = live;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setSelected(boolean selected)
    {
        isSelected = selected;
    }

    public String getScoreUrl() {
        return scoreUrl;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public String getBowlingTeam() {
        return bowlingTeam;
    }

    public void setResultText(String resultText) {
        this.resultText = resultText;
    }

    public String getUmpire() {
        return umpire;
    }

    public void setMatchType(String matchType) {
        this.matchType = matchType;
    }

    public String getCountry() {
        return country;
    }

    public void setMatchStatus(String matchStatus) {
        this.matchStatus = matchStatus;
    }

    public int getScore() {
        return score;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCommentary() {
        return commentary;
    }

    public void setBattingTeam(String battingTeam) {
        this.battingTeam = battingTeam;
    }

    public String getRole() {
        return role;
    }

    public void setInningsNumber(int inningsNumber) {
        this.inningsNumber = inningsNumber;
    }

    public String getOvers() {
        return overs;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public String getHomeTeam() {
        return homeTeam;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public ArrayList<MatchDetails> getSubItems() {
        return subItems;
    }

    public String getLeague() {
        return leagueName;
    }

    public String getMatchDate() {
        return matchDate;
    }

    public String getAwayTeam() {
        return awayTeam;
    }

    public String getMatchTime() {
        return matchTime;
    }

    public String getTossWinner() {
        return tossWinner;
    }

    public String getTossInfo() {
        return tossInfo;
    }

    public String getVenue() {
        return venue;
    }

    public String getResultText() {
        return resultText;
    }

    /**
     * Writes the six player fields in the order the Parcel constructor reads them; flags is not
     * consulted. Match, series and post fields, subItems and the selection and live flags are not
     * written, so they are lost when the object crosses a Parcel.
     */
    public void writeToParcel(Parcel dest, int flags)
    {

        dest.writeString(playerId);
        dest.writeString(playerName);
        dest.writeString(role);
        dest.writeString(nickname);
        dest.writeString(country);
        dest.writeInt(score);
    }

    public String getMatchType() {
        return matchType;
    }

    public String getMatchStatus() {
        return matchStatus;
    }

    public String getNickname() {
        return nickname;
    }

    public String getId() {
        return id;
    }

    /**
     * Reads the same id field as getId; setActivityId and setImageId both write it.
     */
    public String getImageId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }

    public String getCategory() {
        return category;
    }

    /**
     * Returns category under another name, the same value getCategory returns.
     */
    public String getActivity() {
        return category;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getUserId() {
        return userId;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public String getLikeFlag() {
        return likeFlag;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getViewCount() {
        return viewCount;
    }

    public String getDuration() {
        return duration;
    }

    public String getRiderId() {
        return riderId;
    }

    public String getAthleteId() {
        return athleteId;
    }

    public String getMessage() {
        return message;
    }

    public String getCaption() {
        return caption;
    }

    public String getLocation() {
        return location;
    }

    public String getStatus() {
        return status;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getPostType() {
        return postType;
    }

    public String getTimelineCardType() {
        return timelineCardType;
    }

    public String getCount() {
        return count;
    }

    public boolean isLikeStatus() {
        return likeStatus;
    }

    /**
     * Writes id, the field getId and getImageId return; setImageId writes it too.
     */
    public void setActivityId(String value) {
        id = value;
    }

    public void setImageId(String value) {
        id = value;
    }

    public void setName(String value) {
        name = value;
    }

    public void setTitle(String value) {
        title = value;
    }

    public void setDescription(String value) {
        description = value;
    }

    public void setDate(String value) {
        date = value;
    }

    /**
     * Writes the same date field as setDate, so whichever of the two runs last wins.
     */
    public void setActivityDate(String value) {
        date = value;
    }

    public void setCategory(String value) {
        category = value;
    }

    public void setImageUrl(String value) {
        imageUrl = value;
    }

    public void setVideoUrl(String value) {
        videoUrl = value;
    }

    public void setShareUrl(String value) {
        shareUrl = value;
    }

    /**
     * Writes profileImage, the same field setProfileImage writes.
     */
    public void setProfileUrl(String value) {
        profileImage = value;
    }

    public void setProfileImage(String value) {
        profileImage = value;
    }

    /**
     * Stores the value in userId, shared with setUserId; getUserId returns whichever was set last.
     */
    public void setMobileNumber(String value) {
        userId = value;
    }

    public void setUserId(String value) {
        userId = value;
    }

    public void setLikeCount(String value) {
        likeCount = value;
    }

    /**
     * Alias of setLikeCount; both write likeCount.
     */
    public void setLikesCount(String value) {
        likeCount = value;
    }

    public void setLikeFlag(String value) {
        likeFlag = value;
    }

    /**
     * setLikeFlag, setLiked and setLikedByMe all write likeFlag, so getLikeFlag returns the value
     * of whichever ran last.
     */
    public void setLiked(String value) {
        likeFlag = value;
    }

    public void setLikedByMe(String value) {
        likeFlag = value;
    }

    public void setCommentCount(String value) {
        commentCount = value;
    }

    /**
     * Writes viewCount, which getViewCount reads back.
     */
    public void setViews(String value) {
        viewCount = value;
    }

    /**
     * Replaces the "0" default of juryPoints.
     */
    public void setJuryPoints(String value) {
        juryPoints = value;
    }

    public void setDuration(String value) {
        duration = value;
    }

    public void setRiderId(String value) {
        riderId = value;
    }

    public void setAthleteId(String value) {
        athleteId = value;
    }

    public void setMessage(String value) {
        message = value;
    }

    public void setCaption(String value) {
        caption = value;
    }

    public void setLocation(String value) {
        location = value;
    }

    public void setStatus(String value) {
        status = value;
    }

    public void setMediaType(String value) {
        mediaType = value;
    }

    public void setPostType(String value) {
        postType = value;
    }

    public void setTimelineCardType(String value) {
        timelineCardType = value;
    }

    public void setJury(int value) {
        jury = value;
    }

    public void setOwnPost(boolean value) {
        ownPost = value;
    }

    public void setLikeStatus(boolean value) {
        likeStatus = value;
    }
}
