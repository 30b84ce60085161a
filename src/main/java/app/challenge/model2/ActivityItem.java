/*
 * Holds one challenge-related record as plain strings that Gson fills from JSON and that screens
 * read back through getters. Every field is a String, so numbers, dates and flags arrive and leave
 * unparsed, and any conversion is left to the caller. Most fields carry an @SerializedName naming
 * their JSON key; the few without one are matched by Gson under the field name itself. Below the
 * plain accessors, a second set of methods reaches the same fields under other names, so one field
 * can carry several meanings and the last setter called on it wins.
 */
package app.challenge.model2;

import com.google.gson.annotations.SerializedName;

/**
 * There is no explicit constructor, so Gson and callers start from the implicit no-argument one,
 * and every field stays null until it is set or deserialized.
 */
public class ActivityItem {

    /**
     * Getters hand back the stored reference as is, which is null when the JSON lacked the key and
     * no setter ran.
     */
    public String getSets() {
        return sets;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getTarget() {
        return target;
    }

    public String getRemark() {
        return remark;
    }

    public String getTitle() {
        return title;
    }

    public String getWvalue() {
        return wvalue;
    }

    /**
     * Writes the same field as setActivityBased further down.
     */
    public void setActivityBase(String value) {
        this.activityBase = value;
    }

    public void setActivityName(String value) {
        this.activityName = value;
    }

    public void setAdminName(String value) {
        this.adminName = value;
    }

    public void setAttempts(String value) {
        this.attempts = value;
    }

    public void setCategory(String value) {
        this.category = value;
    }

    public void setChallengeName(String value) {
        this.challengeName = value;
    }

    public void setDistance(String value) {
        this.distance = value;
    }

    public void setDuration(String value) {
        this.duration = value;
    }

    public void setEndDate(String value) {
        this.endDate = value;
    }

    /**
     * summary is also written by setEntryType, so calling both keeps only the later value.
     */
    public void setSummary(String value) {
        this.summary = value;
    }

    public void setFinishedMsg(String value) {
        this.finishedMsg = value;
    }

    public void setFirstName(String value) {
        this.firstName = value;
    }

    public void setGroupID(String value) {
        this.groupID = value;
    }

    public void setInvitemsg(String value) {
        this.invitemsg = value;
    }

    /**
     * Writes the same field as setFinished.
     */
    public void setIsFinished(String value) {
        this.isFinished = value;
    }

    public void setJoined(String value) {
        this.joined = value;
    }

    public void setLastName(String value) {
        this.lastName = value;
    }

    /**
     * subtitle also receives the league id through setLeagueId.
     */
    public void setSubtitle(String value) {
        this.subtitle = value;
    }

    /**
     * Writes the same field as setLeagueName; the two names differ only in letter case.
     */
    public void setLeaguename(String value) {
        this.leaguename = value;
    }

    public void setMaxTeamSize(String value) {
        this.maxTeamSize = value;
    }

    public String getActivityBase() {
        return activityBase;
    }

    public void setLvalue(String value) {
        this.lvalue = value;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setMmobNo(String value) {
        this.mmobNo = value;
    }

    public String getAttempts() {
        return attempts;
    }

    /**
     * mobileNo is also written by setMobileNumber and setMobile, and read by getMobileNumber.
     */
    public void setMobileNo(String value) {
        this.mobileNo = value;
    }

    public String getCategory() {
        return category;
    }

    public void setMriderId(String value) {
        this.mriderId = value;
    }

    public String getChallengeName() {
        return challengeName;
    }

    public void setMvalue(String value) {
        this.mvalue = value;
    }

    public String getDistance() {
        return distance;
    }

    /**
     * The value set here is returned by both getName and getFullName.
     */
    public void setName(String value) {
        this.name = value;
    }

    public String getDuration() {
        return duration;
    }

    public void setParticipantsCount(String value) {
        this.participantsCount = value;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setParticipationFee(String value) {
        this.participationFee = value;
    }

    public String getSummary() {
        return summary;
    }

    public void setPtsvalue(String value) {
        this.ptsvalue = value;
    }

    public String getFinishedMsg() {
        return finishedMsg;
    }

    public void setReward(String value) {
        this.reward = value;
    }

    public String getGroupID() {
        return groupID;
    }

    /**
     * selected doubles as the status read and written by getStatus and setStatus.
     */
    public void setSelected(String value) {
        this.selected = value;
    }

    public String getInvitemsg() {
        return invitemsg;
    }

    public void setSets(String value) {
        this.sets = value;
    }

    public String getIsFinished() {
        return isFinished;
    }

    public void setStartDate(String value) {
        this.startDate = value;
    }

    public String getJoined() {
        return joined;
    }

    public void setTarget(String value) {
        this.target = value;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * remark also holds the team id from setTeamId, so a remark and a team id cannot be kept at
     * the same time.
     */
    public void setRemark(String value) {
        this.remark = value;
    }

    public String getLeaguename() {
        return leaguename;
    }

    /**
     * setMessage writes into this same field.
     */
    public void setTitle(String value) {
        this.title = value;
    }

    public String getMaxTeamSize() {
        return maxTeamSize;
    }

    public void setWvalue(String value) {
        this.wvalue = value;
    }

    public String getMmobNo() {
        return mmobNo;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getMriderId() {
        return mriderId;
    }

    public String getMvalue() {
        return mvalue;
    }

    public String getName() {
        return name;
    }

    public String getParticipantsCount() {
        return participantsCount;
    }

    public String getParticipationFee() {
        return participationFee;
    }

    public String getReward() {
        return reward;
    }

    public String getSelected() {
        return selected;
    }

    @SerializedName("groupID")
    private String groupID;

    @SerializedName("participantsCount")
    private String participantsCount;

    @SerializedName("maxTeamSize")
    private String maxTeamSize;

    @SerializedName("participationFee")
    private String participationFee;

    @SerializedName("activityName")
    private String activityName;

    @SerializedName("target")
    private String target;

    @SerializedName("startDate")
    private String startDate;

    @SerializedName("endDate")
    private String endDate;

    /**
     * The JSON key is capitalised as "Name", unlike the field, so a payload that uses "name"
     * leaves this null.
     */
    @SerializedName("Name")
    private String name;

    @SerializedName("challengeName")
    private String challengeName;

    @SerializedName("mobileNo")
    private String mobileNo;

    @SerializedName("firstName")
    private String firstName;

    private String remark;
    private String summary;
    private String subtitle;
    private String title;

    @SerializedName("invitemsg")
    private String invitemsg;

    @SerializedName("joined")
    private String joined;

    @SerializedName("reward")
    private String reward;

    @SerializedName("mvalue")
    private String mvalue;

    @SerializedName("lvalue")
    private String lvalue;

    @SerializedName("wvalue")
    private String wvalue;

    @SerializedName("selected")
    private String selected;

    @SerializedName("duration")
    private String duration;

    @SerializedName("leaguename")
    private String leaguename;

    @SerializedName("sets")
    private String sets;

    @SerializedName("ptsvalue")
    private String ptsvalue;

    @SerializedName("attempts")
    private String attempts;

    @SerializedName("mmobNo")
    private String mmobNo;

    @SerializedName("lastName")
    private String lastName;

    @SerializedName("isFinished")
    private String isFinished;

    @SerializedName("finishedMsg")
    private String finishedMsg;

    @SerializedName("adminName")
    private String adminName;

    @SerializedName("mriderId")
    private String mriderId;

    @SerializedName("category")
    private String category;

    @SerializedName("distance")
    private String distance;

    @SerializedName("activityBase")
    private String activityBase;

    /**
     * actionType has no annotation and no setter, so it gets a value only from deserialization
     * under the key actionType.
     */
    private String actionType;

    // The group leaderboard's rows (adapter.LeaderboardAdapter) read these.
    @SerializedName("time")
    private String time;

    @SerializedName("reps")
    private String reps;

    @SerializedName("location")
    private String location;

    @SerializedName("teamName")
    private String teamName;

    // The group, team and buddy screens read and write these values under the names below.
    public void setId(String value) { groupID = value; }
    /**
     * getId and getGroupId both return groupID, which setId, setGroupId and setGroupID all write.
     */
    public String getId() { return groupID; }
    public void setGroupId(String value) { groupID = value; }
    public String getGroupId() { return groupID; }
    /**
     * Stores the team id in remark rather than in a field of its own.
     */
    public void setTeamId(String value) { remark = value; }
    /**
     * The league id goes into subtitle.
     */
    public void setLeagueId(String value) { subtitle = value; }
    /**
     * The entry type goes into summary.
     */
    public void setEntryType(String value) { summary = value; }
    public void setActivityBased(String value) { activityBase = value; }
    public void setActivity(String value) { activityName = value; }
    /**
     * Returns activityName, which setActivity and setActivityName both write.
     */
    public String getSport() { return activityName; }
    public void setFinished(String value) { isFinished = value; }
    public void setLeagueName(String value) { leaguename = value; }
    public String getLeagueName() { return leaguename; }
    public void setMobileNumber(String value) { mobileNo = value; }
    public void setMobile(String value) { mobileNo = value; }
    public String getMobileNumber() { return mobileNo; }
    public String getFullName() { return name; }
    /**
     * Reads maxTeamSize.
     */
    public String getMaxParticipants() { return maxTeamSize; }
    public String getFee() { return participationFee; }
    public String getType() { return category; }
    /**
     * The group name is kept in challengeName.
     */
    public String getGroupName() { return challengeName; }
    /**
     * setTeamSize writes participantsCount, which getJoinedCount reads back, so a team size of "4"
     * set here later reads as a joined count of "4".
     */
    public void setTeamSize(String value) { participantsCount = value; }
    public String getJoinedCount() { return participantsCount; }
    /**
     * Message text is kept in title.
     */
    public void setMessage(String value) { title = value; }
    /**
     * The status is kept in selected and shared with setSelected and getSelected.
     */
    public void setStatus(String value) { selected = value; }
    public String getStatus() { return selected; }
    public String getRiderId() { return mriderId; }
    public String getActionType() { return actionType; }
    public String getTime() { return time; }
    public String getReps() { return reps; }
    public String getLocation() { return location; }
    public String getTeamName() { return teamName; }
}
