/*
 * Holds one feed or activity record as a flat set of fields. Gson fills them from the JSON keys
 * named in @SerializedName, or, on unannotated fields under its default naming, by the field name;
 * setters can fill them too. Nothing is computed or checked: every getter returns the stored value
 * or reference, a missing key leaves a field null (false for the booleans), and counts, dates,
 * flags and scores all stay as text. Many accessor pairs are aliases of one field, so a write
 * through any alias is seen by all the others and the last write wins. Parsed org.json pieces and
 * nested child models can be kept alongside the raw values.
 */
package com.campus.life.app.myActivities;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.leaderboard2.LeaderboardEntry;
import app.model2.wagonView;
import starlist.StarItem;
import com.google.gson.annotations.SerializedName;

/**
 * There is no explicit constructor, so the implicit no-argument one leaves every field at its
 * initializer or Java default, which is also the state Gson starts from before applying keys.
 */
public class ActivityModel {

    /**
     * Filled from the key activityID with a capital ID; Gson matches keys exactly, so a payload
     * sending activityId would leave this null. getActivityID, getActivityId and both their
     * setters read and write this one field, while activityid further down is a separate field
     * that none of them touch.
     */
    @SerializedName("activityID")
    private String activityId;

    /**
     * Comes from its own key and is kept apart from activityType and timelineCardType; setting one
     * of the three never changes the other two.
     */
    @SerializedName("activityMode")
    private String activityMode;

    @SerializedName("activityName")
    private String activityName;

    /**
     * Kept under the name mno as it stands.
     */
    @SerializedName("mno")
    private String mno;

    @SerializedName("moves")
    private String moves;

    private String teamKey;

    public String getTeamKey() {
        return teamKey;
    }

    public void setTeamKey(String teamKey) {
        this.teamKey = teamKey;
    }

    /**
     * Returns the raw text of the moves key untouched; anyone doing arithmetic must parse it and
     * handle null or non-numeric text first.
     */
    public String getMoves() {
        return moves;
    }

    public String getMno() {
        return mno;
    }

    public void setMno(String mno) {
        this.mno = mno;
    }

    public void setMoves(String moves) {
        this.moves = moves;
    }

    /**
     * Reads distance, which is declared further down; instance fields may be used by methods
     * before their declaration, so member order here has no effect on behaviour or on Gson
     * mapping.
     */
    public String getDistance() {
        return distance;
    }

    public String getSets() {
        return sets;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    @SerializedName("appVersion")
    private String appVersion;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    @SerializedName("timelineCardType")
    private String timelineCardType;

    public String getTimelineCardType() {
        return timelineCardType;
    }

    public void setTimelineCardType(String timelineCardType) {
        this.timelineCardType = timelineCardType;
    }

    /**
     * Kept as plain text from the leaderboard key; the typed LeaderboardEntry list in children is
     * a separate field that this value never fills.
     */
    @SerializedName("leaderboard")
    private String leaderboard;

    /**
     * The JSON key is all lower case (avgspeed) while the field is camel case, so renaming either
     * side without the other stops the value from arriving.
     */
    @SerializedName("avgspeed")
    private String avgSpeed;

    @SerializedName("calories")
    private String calories;

    @SerializedName("category")
    private String category;

    /**
     * Bound to the key challengeID; as with activityId, the case of the key must match exactly.
     */
    @SerializedName("challengeID")
    private String challengeId;

    @SerializedName("challengeName")
    private String challengeName;

    @SerializedName("description")
    private String description;

    @SerializedName("distance")
    private String distance;

    private String region;

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    @SerializedName("elapsedTime")
    private String elapsedTime;

    @SerializedName("errorText")
    private String errorText;

    @SerializedName("goals")
    private String goals;

    /**
     * A primitive boolean, so a missing isSame key leaves it false. isSame, getSame and
     * isOwnActivity all read it, and setSame and setOwnPost both write it, so the five accessors
     * always agree.
     */
    @SerializedName("isSame")
    private boolean isSame;

    @SerializedName("joined")
    private String joined;

    /**
     * Counts arrive and stay as text. To bump one, parse it, add, and store the result back as
     * text, for example "4" becoming "5"; check for null first, because a missing key leaves it
     * null.
     */
    @SerializedName("likeCount")
    private String likeCount;

    /**
     * The key is likedbyme in lower case while the field is likedByMe; the accessors use the
     * field's spelling.
     */
    @SerializedName("likedbyme")
    private String likedByMe;

    @SerializedName("name")
    private String name;

    /**
     * The key is serviceid in lower case; getServiceId and setServiceId use the camel-case field.
     */
    @SerializedName("serviceid")
    private String serviceId;

    /**
     * Bound to the key spelled acessType; the annotation must keep that exact spelling for the
     * value to be read, even though the field and accessors are spelled accessType.
     */
    @SerializedName("acessType")
    private String accessType;

    @SerializedName("deviceInfo")
    private String deviceInfo;

    @SerializedName("startTime")
    private String startTime;

    /**
     * Also reached as getActivityDate and setActivityDate, so both pairs see the same date text.
     */
    @SerializedName("createdDate")
    private String createdDate;
    @SerializedName("levelHide")
    private String levelHide;

    /**
     * Also read and written as getDataRestrict and setDataRestrict.
     */
    @SerializedName("dataAccess")
    private String dataAccess;

    /**
     * Shared with getActivityBased and setActivityBased; writing through either pair changes what
     * the other returns.
     */
    @SerializedName("activityBase")
    private String activityBase;

    @SerializedName("pace")
    private String pace;

    public String getPace() {
        return pace;
    }

    public void setPace(String pace) {
        this.pace = pace;
    }

    public String getActivityBase() {
        return activityBase;
    }

    public void setActivityBase(String activityBase) {
        this.activityBase = activityBase;
    }

    public String getDataAccess() {
        return dataAccess;
    }

    public void setDataAccess(String dataAccess) {
        this.dataAccess = dataAccess;
    }

    public String getLevelHide() {
        return levelHide;
    }

    public void setLevelHide(String levelHide) {
        this.levelHide = levelHide;
    }

    /**
     * Also exposed as getImportApp and setImportApp; the two pairs hold one value.
     */
    @SerializedName("syncType")
    private String syncType;

    @SerializedName("webUrl")
    private String webUrl;

    @SerializedName("movingTime")
    private String movingTime;

    /**
     * Shared with getCoverImage and setCoverImage; for example, setCoverImage("a.jpg") makes
     * getCoverImg() return "a.jpg". It is separate from coverPath and coverPhotoUrl.
     */
    @SerializedName("coverImg")
    private String coverImg;

    @SerializedName("reportCount")
    private String reportCount;

    @SerializedName("activityImage")
    private String activityImage;

    @SerializedName("activityIcon")
    private String activityIcon;

    @SerializedName("commentCount")
    private String commentCount;

    @SerializedName("versus")
    private String versus;

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getMovingTime() {
        return movingTime;
    }

    public void setMovingTime(String movingTime) {
        this.movingTime = movingTime;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getChallengeName() {
        return challengeName;
    }

    public void setChallengeName(String challengeName) {
        this.challengeName = challengeName;
    }

    public String getCalories() {
        return calories;
    }

    public void setCalories(String calories) {
        this.calories = calories;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * Unannotated, like routeId just below, so both are matched only by their own field names or
     * filled through their setters; neither is derived from routeUrl or routeInfo.
     */
    private String routeName;

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    private String routeId;

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public String getSport() {
        return sport;
    }

    public void setSport(String sport) {
        this.sport = sport;
    }

    private String sport;

    public String getVersus() {
        return versus;
    }

    public void setVersus(String versus) {
        this.versus = versus;
    }

    public String getSessionName() {
        return sessionName;
    }

    public void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }

    /**
     * Also reached as getTime and setTime, so the short and long names hold one value.
     */
    @SerializedName("rideTime")
    private String rideTime;

    public String getRideTime() {
        return rideTime;
    }

    public void setRideTime(String rideTime) {
        this.rideTime = rideTime;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getActivityIcon() {
        return activityIcon;
    }

    public void setActivityIcon(String activityIcon) {
        this.activityIcon = activityIcon;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getOppRiderId() {
        return oppRiderId;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    /**
     * Unannotated and independent of coverImg and coverPhotoUrl; writing any one of the three
     * leaves the other two unchanged.
     */
    private String coverPath;
    /**
     * Bound to the key oppRiderID with a capital ID, while the accessors spell it oppRiderId.
     */
    @SerializedName("oppRiderID")
    private String oppRiderId;

    public void setOppRiderId(String oppRiderId) {
        this.oppRiderId = oppRiderId;
    }

    private String trackId;
    private String trackName;
    private String rideType;
    private String rideTitle;
    private String rideNotes;
    private String routeUrl;
    private String summaryText;
    private String messageText;
    private String statusText;
    private String detailsText;
    private String extraText;
    private String infoText;
    private String nextText;
    @SerializedName("rideDate")
    private String rideDate;
    private String nameSuffix;
    private String tournamentName;
    private String athleteName;
    private String venueName;
    private String coachName;

    public String getSeason() {
        return season;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    private String season;

    public String getTrackId() {
        return trackId;
    }

    public String getTrackName() {
        return trackName;
    }

    public String getRideType() {
        return rideType;
    }

    public String getRideTitle() {
        return rideTitle;
    }

    public String getRideNotes() {
        return rideNotes;
    }

    public String getRouteUrl() {
        return routeUrl;
    }

    public String getSummaryText() {
        return summaryText;
    }

    public String getMessageText() {
        return messageText;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getDetailsText() {
        return detailsText;
    }

    public String getExtraText() {
        return extraText;
    }

    public String getInfoText() {
        return infoText;
    }

    public String getNextText() {
        return nextText;
    }

    public String getRideDate() {
        return rideDate;
    }

    public String getNameSuffix() {
        return nameSuffix;
    }

    public String getTournamentName() {
        return tournamentName;
    }

    public String getAthleteName() {
        return athleteName;
    }

    public String getVenueName() {
        return venueName;
    }

    public String getCoachName() {
        return coachName;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public void setTrackName(String trackName) {
        this.trackName = trackName;
    }

    public void setRideType(String rideType) {
        this.rideType = rideType;
    }

    public void setRideTitle(String rideTitle) {
        this.rideTitle = rideTitle;
    }

    public void setRideNotes(String rideNotes) {
        this.rideNotes = rideNotes;
    }

    public void setRouteUrl(String routeUrl) {
        this.routeUrl = routeUrl;
    }

    public void setSummaryText(String summaryText) {
        this.summaryText = summaryText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public void setDetailsText(String detailsText) {
        this.detailsText = detailsText;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    public void setInfoText(String infoText) {
        this.infoText = infoText;
    }

    public void setNextText(String nextText) {
        this.nextText = nextText;
    }

    public void setRideDate(String rideDate) {
        this.rideDate = rideDate;
    }

    public void setNameSuffix(String nameSuffix) {
        this.nameSuffix = nameSuffix;
    }

    public void setTournamentName(String tournamentName) {
        this.tournamentName = tournamentName;
    }

    public void setAthleteName(String athleteName) {
        this.athleteName = athleteName;
    }

    public void setVenueName(String venueName) {
        this.venueName = venueName;
    }

    public void setCoachName(String coachName) {
        this.coachName = coachName;
    }

    public void setSets(String sets) {
        this.sets = sets;
    }

    /**
     * Declared after setSets and getSets use it; the order has no effect.
     */
    @SerializedName("sets")
    private String sets;

    public String getJoined() {
        return joined;
    }

    public void setJoined(String joined) {
        this.joined = joined;
    }

    public String getLeaderboard() {
        return leaderboard;
    }

    /**
     * teamName is unannotated and independent of teamKey and teamId; setting one leaves the others
     * as they were.
     */
    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    private String teamName;

    public void setLeaderboard(String leaderboard) {
        this.leaderboard = leaderboard;
    }

    public String getSyncType() {
        return syncType;
    }

    public void setSyncType(String syncType) {
        this.syncType = syncType;
    }

    public String getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(String avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public String getLikedByMe() {
        return likedByMe;
    }

    public void setLikedByMe(String likedByMe) {
        this.likedByMe = likedByMe;
    }

    public String getChallengeId() {
        return challengeId;
    }

    public void setChallengeId(String challengeId) {
        this.challengeId = challengeId;
    }

    public String getDescription() {
        return description;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Also read and written as getMapRestrict and setMapRestrict.
     */
    @SerializedName("mapAccess")
    private String mapAccess;

    public String getAccessType() {
        return accessType;
    }

    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }

    public String getMapAccess() {
        return mapAccess;
    }

    public void setMapAccess(String mapAccess) {
        this.mapAccess = mapAccess;
    }

    public String getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(String elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGoals() {
        return goals;
    }

    public void setGoals(String goals) {
        this.goals = goals;
    }

    public String getErrorText() {
        return errorText;
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    /**
     * Same field as getSame and isOwnActivity; Gson fills the field itself, not through this
     * accessor.
     */
    public boolean isSame() {
        return isSame;
    }

    public void setSame(boolean same) {
        isSame = same;
    }

    /**
     * Package-private rather than private, so classes in this package can assign it directly
     * without setActivityTitle1. It is a different field from activityTitle.
     */
    String activityTitle1;

    public String getActivityTitle1() {
        return activityTitle1;
    }

    public void setActivityTitle1(String activityTitle1) {
        this.activityTitle1 = activityTitle1;
    }

    public String getActivityMode() {
        return activityMode;
    }

    public void setActivityMode(String activityMode) {
        this.activityMode = activityMode;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    private String activityid;

    public String getActivityid() {
        return activityid;
    }

    public void setActivityid(String activityid) {
        this.activityid = activityid;
    }

    public String getReportCount() {
        return reportCount;
    }

    public void setReportCount(String reportCount) {
        this.reportCount = reportCount;
    }

    public String getActivityImage() {
        return activityImage;
    }

    public void setActivityImage(String activityImage) {
        this.activityImage = activityImage;
    }

    public String getLogParam() {
        return logParam;
    }

    public void setLogParam(String logParam) {
        this.logParam = logParam;
    }

    private String logParam;

    /**
     * Unannotated. Under default naming it is matched by the key headline_minor, underscore
     * included, and its accessors keep that spelling.
     */
    private String headline_minor;
    private String scoreTeamA;
    private String scoreTeamB;
    private String gameTime;

    public String getHeadline_minor() {
        return headline_minor;
    }

    public void setHeadline_minor(String headline_minor) {
        this.headline_minor = headline_minor;
    }

    public String getScoreTeamA() {
        return scoreTeamA;
    }

    public void setScoreTeamA(String scoreTeamA) {
        this.scoreTeamA = scoreTeamA;
    }

    public String getScoreTeamB() {
        return scoreTeamB;
    }

    public void setScoreTeamB(String scoreTeamB) {
        this.scoreTeamB = scoreTeamB;
    }

    public String getGameTime() {
        return gameTime;
    }

    public void setGameTime(String gameTime) {
        this.gameTime = gameTime;
    }

    /**
     * Reached through both getMatchID/setMatchID and getMatchId/setMatchId, which share this one
     * field.
     */
    @SerializedName("matchID")
    private String matchID;

    public String getMatchID() {
        return matchID;
    }

    public void setMatchID(String matchID) {
        this.matchID = matchID;
    }

    boolean isFinished = false;

    public boolean isFinished() {
        return isFinished;
    }

    public void setFinished(boolean finished) {
        isFinished = finished;
    }

    public String getActivityID() {
        return activityId;
    }

    public void setActivityID(String activityId) {
        this.activityId = activityId;
    }

    private String groupId;
    private String groupName;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * The key starts with a capital P (ProfileIcon). getProfileIcon, getProfileUrl and
     * getUserImage all return this field, and their three setters overwrite it; for example,
     * setUserImage("u") followed by setProfileUrl("p") leaves "p".
     */
    @SerializedName("ProfileIcon")
    private String profileIcon;

    private String teamId;

    public String getProfileIcon() {
        return profileIcon;
    }

    public void setProfileIcon(String profileIcon) {
        this.profileIcon = profileIcon;
    }

    private String sessionName;

    public String getRawJson() {
        return rawJson;
    }

    public void setRawJson(String rawJson) {
        this.rawJson = rawJson;
    }

    /**
     * Only stored and returned; nothing in this class parses it or keeps it in step with
     * jsonObject or the typed fields.
     */
    private String rawJson;

    private String valueType;

    public String getValueType() {
        return valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    private String avatarUrl;

    /**
     * Returns the stored list itself, not a copy, so adding to it changes this model.
     * setStarItems, setStarList and setStars all replace the same reference.
     */
    public ArrayList<StarItem> getStarItems() {
        return starItems;
    }

    public void setStarItems(ArrayList<StarItem> starItems) {
        this.starItems = starItems;
    }

    /**
     * Holds typed LeaderboardEntry objects, kept apart from the leaderboard text and from
     * childActivities.
     */
    private ArrayList<LeaderboardEntry> children;

    private ArrayList<StarItem> starItems;

    public ArrayList<LeaderboardEntry> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<LeaderboardEntry> children) {
        this.children = children;
    }

    /**
     * A raw ArrayList, so the element type is not checked. Readers must cast each element, and a
     * wrong cast fails only at that point with ClassCastException.
     */
    private ArrayList subActivities;

    public ArrayList getSubActivities() {
        return subActivities;
    }

    public void setSubActivities(ArrayList subActivities) {
        this.subActivities = subActivities;
    }

    /**
     * Nests ActivityModel inside ActivityModel. setAggregateGameList, setGames and setGameCards
     * also replace this list, and nothing limits the nesting depth.
     */
    private ArrayList<ActivityModel> childActivities;

    public ArrayList<ActivityModel> getChildActivities() {
        return childActivities;
    }

    public void setChildActivities(ArrayList<ActivityModel> childActivities) {
        this.childActivities = childActivities;
    }

    /**
     * setJsonObject, setSummaryJson, setFromJson and populateFromJson all just store this
     * reference. None of them reads keys from the object, so the string fields keep their previous
     * values.
     */
    private JSONObject jsonObject;

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getRideTag() {
        return rideTag;
    }

    /**
     * Stores its argument, named typeTwoTag, in rideTag; rideTags is a separate field that this
     * does not touch.
     */
    public void setRideTag(String typeTwoTag) {
        this.rideTag = typeTwoTag;
    }

    public String getRideTags() {
        return rideTags;
    }

    public void setRideTags(String rideTags) {
        this.rideTags = rideTags;
    }

    private String rideTag;

    private String rideTags;

    /**
     * Public as well as behind accessors, like jsonItems, so a direct assignment and setJsonRows
     * have the same effect.
     */
    public JSONArray jsonRows;
    public JSONArray jsonItems;

    public JSONArray getJsonRows() {
        return jsonRows;
    }

    public void setJsonRows(JSONArray jsonRows) {
        this.jsonRows = jsonRows;
    }

    public JSONArray getJsonItems() {
        return jsonItems;
    }

    public void setJsonItems(JSONArray jsonItems) {
        this.jsonItems = jsonItems;
    }

    private String activityTitle;
    private String groupTitle;
    private String maxRom;
    private String hostId;
    private String hostName;
    private String hostNote;

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getHostNote() {
        return hostNote;
    }

    public void setHostNote(String hostNote) {
        this.hostNote = hostNote;
    }

    public String getLogStartEpoc() {
        return logStartEpoc;
    }

    public void setLogStartEpoc(String logStartEpoc) {
        this.logStartEpoc = logStartEpoc;
    }

    /**
     * Held as text like the other times; no conversion to a number happens here.
     */
    private String logStartEpoc;

    public String getMaxRom() {
        return maxRom;
    }

    public void setMaxRom(String maxRom) {
        this.maxRom = maxRom;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    private String riderId;
    private String mobileNumber;
    /**
     * Also exposed as getActivityImages and setActivityImages. Both pairs hand out and replace the
     * same list reference.
     */
    private ArrayList<String> images;
    /**
     * Public, defaults to false, and is written either directly or through setSelected.
     */
    public boolean selected;

    public String getRiderId() {
        return riderId;
    }

    public void setRiderId(String riderId) {
        this.riderId = riderId;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    private String pedSteps;
    private String matchResult;
    private String aiFlag;
    private String player1Score;
    private String player2Score;
    private String player2Name;
    private String player2Image;
    private String round;
    private String carromBackImage;
    private String wordsPlayed;
    private String successRate;
    private String sendCardImage;
    private String startedDate;
    private String endDate;
    private String duration;
    private String imageUrl;
    private String descriptionText;
    private String activityLabel;
    private String roundCount;
    private String playerOneName;
    private String playerTwoName;
    private String commentaryText;
    private String tag;
    /**
     * Both JSONArray fields are stored as given; the getters return the same array object, so
     * edits through it show up here.
     */
    private JSONArray aggregateCards;
    private JSONArray activityArray;

    public String getPedSteps() {
        return pedSteps;
    }

    public void setPedSteps(String pedSteps) {
        this.pedSteps = pedSteps;
    }

    public String getMatchResult() {
        return matchResult;
    }

    public void setMatchResult(String matchResult) {
        this.matchResult = matchResult;
    }

    public String getAiFlag() {
        return aiFlag;
    }

    public void setAiFlag(String aiFlag) {
        this.aiFlag = aiFlag;
    }

    public String getPlayer1Score() {
        return player1Score;
    }

    public void setPlayer1Score(String player1Score) {
        this.player1Score = player1Score;
    }

    public String getPlayer2Score() {
        return player2Score;
    }

    public void setPlayer2Score(String player2Score) {
        this.player2Score = player2Score;
    }

    public String getPlayer2Name() {
        return player2Name;
    }

    public void setPlayer2Name(String player2Name) {
        this.player2Name = player2Name;
    }

    public String getPlayer2Image() {
        return player2Image;
    }

    public void setPlayer2Image(String player2Image) {
        this.player2Image = player2Image;
    }

    public String getRound() {
        return round;
    }

    public void setRound(String round) {
        this.round = round;
    }

    public String getCarromBackImage() {
        return carromBackImage;
    }

    public void setCarromBackImage(String carromBackImage) {
        this.carromBackImage = carromBackImage;
    }

    public String getWordsPlayed() {
        return wordsPlayed;
    }

    public void setWordsPlayed(String wordsPlayed) {
        this.wordsPlayed = wordsPlayed;
    }

    public String getSuccessRate() {
        return successRate;
    }

    public void setSuccessRate(String successRate) {
        this.successRate = successRate;
    }

    public String getSendCardImage() {
        return sendCardImage;
    }

    public void setSendCardImage(String sendCardImage) {
        this.sendCardImage = sendCardImage;
    }

    public String getStartedDate() {
        return startedDate;
    }

    public void setStartedDate(String startedDate) {
        this.startedDate = startedDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public void setDescriptionText(String descriptionText) {
        this.descriptionText = descriptionText;
    }

    public String getActivityLabel() {
        return activityLabel;
    }

    public void setActivityLabel(String activityLabel) {
        this.activityLabel = activityLabel;
    }

    public String getRoundCount() {
        return roundCount;
    }

    public void setRoundCount(String roundCount) {
        this.roundCount = roundCount;
    }

    public String getPlayerOneName() {
        return playerOneName;
    }

    public void setPlayerOneName(String playerOneName) {
        this.playerOneName = playerOneName;
    }

    public String getPlayerTwoName() {
        return playerTwoName;
    }

    public void setPlayerTwoName(String playerTwoName) {
        this.playerTwoName = playerTwoName;
    }

    public String getCommentaryText() {
        return commentaryText;
    }

    public void setCommentaryText(String commentaryText) {
        this.commentaryText = commentaryText;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public JSONArray getAggregateCards() {
        return aggregateCards;
    }

    public void setAggregateCards(JSONArray aggregateCards) {
        this.aggregateCards = aggregateCards;
    }

    public JSONArray getActivityArray() {
        return activityArray;
    }

    public void setActivityArray(JSONArray activityArray) {
        this.activityArray = activityArray;
    }

    private String comment;
    private String mentions;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getMentions() {
        return mentions;
    }

    public void setMentions(String mentions) {
        this.mentions = mentions;
    }

    /**
     * Unannotated and separate from levelHide, which comes from its own key.
     */
    private String level;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * target and archivedTarget have getters only, so within this class they stay null unless Gson
     * fills them by field name.
     */
    private String target;
    private String archivedTarget;

    public String getTarget() {
        return target;
    }

    public String getArchivedTarget() {
        return archivedTarget;
    }

    /*
     * The feeds read and write some of the fields above under these names too.
     */

    public String getActivityId() {
        // Returns the same activityId field as getActivityID.
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getMatchId() {
        return matchID;
    }

    public void setMatchId(String matchID) {
        this.matchID = matchID;
    }

    public String getCoverImage() {
        return coverImg;
    }

    public void setCoverImage(String coverImg) {
        this.coverImg = coverImg;
    }

    public ArrayList<StarItem> getStarList() {
        return starItems;
    }

    public void setStarList(ArrayList<StarItem> starItems) {
        this.starItems = starItems;
    }

    public void setStars(ArrayList<StarItem> starItems) {
        this.starItems = starItems;
    }

    public String getActivityBased() {
        return activityBase;
    }

    public void setActivityBased(String activityBase) {
        this.activityBase = activityBase;
    }

    public String getMapRestrict() {
        return mapAccess;
    }

    public void setMapRestrict(String mapAccess) {
        this.mapAccess = mapAccess;
    }

    public String getDataRestrict() {
        return dataAccess;
    }

    public void setDataRestrict(String dataAccess) {
        this.dataAccess = dataAccess;
    }

    public String getProfileUrl() {
        return profileIcon;
    }

    public void setProfileUrl(String profileIcon) {
        this.profileIcon = profileIcon;
    }

    public String getUserImage() {
        return profileIcon;
    }

    public void setUserImage(String profileIcon) {
        this.profileIcon = profileIcon;
    }

    public String getActivityDate() {
        return createdDate;
    }

    public void setActivityDate(String createdDate) {
        this.createdDate = createdDate;
    }

    /**
     * A read-only alias of description; writes go through setDescription.
     */
    public String getActivityDescription() {
        return description;
    }

    public String getDate() {
        return rideDate;
    }

    public void setDate(String rideDate) {
        this.rideDate = rideDate;
    }

    public String getTime() {
        return rideTime;
    }

    public void setTime(String rideTime) {
        this.rideTime = rideTime;
    }

    /**
     * Same value as isSame() and getSame(); setOwnPost and setSame both write it.
     */
    public boolean isOwnActivity() {
        return isSame;
    }

    public void setOwnPost(boolean same) {
        isSame = same;
    }

    public boolean getSame() {
        return isSame;
    }

    public String getSteps() {
        return pedSteps;
    }

    public void setSteps(String pedSteps) {
        this.pedSteps = pedSteps;
    }

    public String getFlag() {
        return aiFlag;
    }

    public void setFlag(String aiFlag) {
        this.aiFlag = aiFlag;
    }

    /**
     * Reads syncType under another name, so it matches getSyncType exactly.
     */
    public String getImportApp() {
        return syncType;
    }

    public void setImportApp(String syncType) {
        this.syncType = syncType;
    }

    /**
     * Returns deviceInfo, the same field as getDeviceInfo.
     */
    public String getDeviceType() {
        return deviceInfo;
    }

    public void setDeviceType(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public ArrayList<String> getActivityImages() {
        return images;
    }

    public void setActivityImages(ArrayList<String> images) {
        this.images = images;
    }

    /**
     * Stores the object in jsonObject, the same field setJsonObject, setFromJson and
     * populateFromJson write.
     */
    public void setSummaryJson(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public void setFromJson(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    /**
     * Assigns the reference only, and no field is filled from its keys. Later changes to the
     * passed object are seen through getJsonObject.
     */
    public void populateFromJson(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    /**
     * Replaces childActivities, the same list that setGames, setGameCards and setChildActivities
     * write; the last call wins.
     */
    public void setAggregateGameList(ArrayList<ActivityModel> childActivities) {
        this.childActivities = childActivities;
    }

    public void setGames(ArrayList<ActivityModel> childActivities) {
        this.childActivities = childActivities;
    }

    public void setGameCards(ArrayList<ActivityModel> childActivities) {
        this.childActivities = childActivities;
    }

    /**
     * Reads points, which setValue and setPoints both write.
     */
    public String getValue() {
        return points;
    }

    public void setValue(String points) {
        this.points = points;
    }

    /** The jury points of a video or audio post, which its detail screen shows as its count. */
    public String getCount() {
        return juryPoints;
    }

    public void setJuryPoints(String juryPoints) {
        this.juryPoints = juryPoints;
    }

    /**
     * Writes oppProfileUrl, the same field setOppProfileUrl writes.
     */
    public void setOppProfileIcon(String oppProfileUrl) {
        this.oppProfileUrl = oppProfileUrl;
    }

    /**
     * Writes logo, the same field setLogo writes.
     */
    public void setCompanyLogo(String logo) {
        this.logo = logo;
    }

    private String points;

    /**
     * Written by setJuryPoints and read back through getCount.
     */
    private String juryPoints;

    /**
     * From here on the fields are unannotated. Some are filled only through their setters or by
     * Gson through field names, and several have no getter in this class.
     */
    private String shareUrl;

    private String myScore;

    private String oppScore;

    private String oppName;

    private String oppProfileUrl;

    private String rounds;

    private String logo;

    private String backgroundImage;

    private String banners;

    private String coverPhotoUrl;

    private String viewCount;

    private String videoUrl;

    private String videoTitle;

    private String audioUrl;

    private String audioTitle;

    private String departmentId;

    private String line1;

    private String line2;

    private String line3;

    private String resultText;

    private String question;

    private String questionId;

    private String option1;

    private String option2;

    private String option1Count;

    private String option2Count;

    private String opted;

    private String pollEnded;

    private String pollEndsIn;

    private String totalVotes;

    private String answer;

    /**
     * Holds the caller's list as given, with wagonView elements.
     */
    private ArrayList<wagonView> mediaItems;

    private String activityType;

    private String status;

    private String routeInfo;

    public void setPoints(String points) {
        this.points = points;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setMyScore(String myScore) {
        this.myScore = myScore;
    }

    public void setOppScore(String oppScore) {
        this.oppScore = oppScore;
    }

    public void setOppName(String oppName) {
        this.oppName = oppName;
    }

    public void setOppProfileUrl(String oppProfileUrl) {
        this.oppProfileUrl = oppProfileUrl;
    }

    public void setRounds(String rounds) {
        this.rounds = rounds;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public String getBanners() {
        return banners;
    }

    public void setBanners(String banners) {
        this.banners = banners;
    }

    public String getCoverPhotoUrl() {
        return coverPhotoUrl;
    }

    public void setCoverPhotoUrl(String coverPhotoUrl) {
        this.coverPhotoUrl = coverPhotoUrl;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getAudioTitle() {
        return audioTitle;
    }

    public void setAudioTitle(String audioTitle) {
        this.audioTitle = audioTitle;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public void setLine3(String line3) {
        this.line3 = line3;
    }

    public void setResultText(String resultText) {
        this.resultText = resultText;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setOption1(String option1) {
        this.option1 = option1;
    }

    public void setOption2(String option2) {
        this.option2 = option2;
    }

    public void setOption1Count(String option1Count) {
        this.option1Count = option1Count;
    }

    public void setOption2Count(String option2Count) {
        this.option2Count = option2Count;
    }

    public void setOpted(String opted) {
        this.opted = opted;
    }

    public void setPollEnded(String pollEnded) {
        this.pollEnded = pollEnded;
    }

    public void setPollEndsIn(String pollEndsIn) {
        this.pollEndsIn = pollEndsIn;
    }

    public void setTotalVotes(String totalVotes) {
        this.totalVotes = totalVotes;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setMediaItems(ArrayList<wagonView> mediaItems) {
        this.mediaItems = mediaItems;
    }

    /**
     * activityType is unannotated and separate from activityMode and timelineCardType, which come
     * from their own keys.
     */
    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * routeInfo is its own field, independent of routeName, routeId and routeUrl.
     */
    public String getRouteInfo() {
        return routeInfo;
    }

    public void setRouteInfo(String routeInfo) {
        this.routeInfo = routeInfo;
    }
}
