/*
 * Holds one cricket-style scoring record, read from JSON or built in code. It can be either a
 * single delivery entered by a scorer or a running innings summary with commentary, together with
 * event and listing details. Gson matches JSON keys to fields through @SerializedName, and fields
 * without that annotation are matched by their own names. When Gson fills an object, keys absent
 * from the JSON leave fields null, 0 or false. The two constructors fill different, overlapping
 * sets of fields, so which getters return data depends on how the object was made.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MatchScoreData implements Serializable {

    @SerializedName("eventID")
    private String eventId;

    @SerializedName("enabledTime")
    private String enabledTime;

    @SerializedName("disabledTime")
    private String disabledTime;

    @SerializedName("alertMessage")
    private String alertMessage;

    @SerializedName("title")
    private String title;
    @SerializedName("tabsOrder")
    private String tabsOrder;

    @SerializedName("gameTypeCategory")
    private String gameTypeCategory;

    /**
     * No annotation, so Gson reads this from a key spelled exactly "sessionNote"; nothing else in
     * the class assigns it.
     */
    private String sessionNote;

    /**
     * Filled from a "pageNumber" key or by setPageNumber; no constructor touches it, so a
     * constructed object starts at 0.
     */
    private int pageNumber;

    @SerializedName("searchKeywords")
    private String searchKeywords;

    @SerializedName("enableExitLeague")
    private String enableExitLeague;

    @SerializedName("goSocialIMG")
    private String goSocialImg;

    @SerializedName("dateFilter")
    private String dateFilter;

    /**
     * The JSON key is all lowercase ("leaderbspecify"); changing the annotation value would stop
     * the field from being read.
     */
    @SerializedName("leaderbspecify")
    private String leaderbSpecify;

    @SerializedName("imageUrl")
    private String imageUrl;

    @SerializedName("webUrl")
    private String webUrl;

    @SerializedName("name")
    private String name;

    @SerializedName("departmentID")
    private String departmentId;

    @SerializedName("battingTeamName")
    private String battingTeamName;

    @SerializedName("bowlerName")
    private String bowlerName;

    @SerializedName("strikerName")
    private String strikerName;

    @SerializedName("nonStrikerName")
    private String nonStrikerName;

    /**
     * Overs, runs, score and innings are kept as text exactly as received or passed in; no
     * arithmetic is done on them here.
     */
    @SerializedName("overs")
    private String overs;

    @SerializedName("ballType")
    private String ballType;

    @SerializedName("runs")
    private String runs;

    @SerializedName("score")
    private String score;

    @SerializedName("innings")
    private String innings;

    @SerializedName("wicketOption")
    private String wicketOption;

    @SerializedName("wicketText")
    private String wicketText;

    @SerializedName("extras")
    private String extras;

    @SerializedName("scorerType")
    private String scorerType;

    /**
     * Unlike the string score fields this is an int, set by the first constructor; a JSON
     * "teamScore" value that is not a whole number would fail Gson parsing.
     */
    private int teamScore;

    /**
     * Position of the delivery, set by the first constructor and changeable later through
     * setBallIndex.
     */
    private int ballIndex;

    @SerializedName("category")
    private String category;

    /**
     * Field and key are both spelled "commentry", so the incoming JSON must use that exact
     * spelling.
     */
    @SerializedName("commentry")
    private String commentry;

    @SerializedName("currentScore")
    private String currentScore;

    /**
     * Has no annotation; it is set by the second constructor or, when deserialized, from a key
     * spelled "hasPlayerFlag".
     */
    private boolean hasPlayerFlag;

    /**
     * The abbreviated keys hold the striker's and non-striker's runs and balls faced as strings;
     * for example "24" runs off "18" balls stays text until a caller parses it.
     */
    @SerializedName("srunscored")
    private String strikerRunsScored;

    @SerializedName("sballfaced")
    private String strikerBallsFaced;

    @SerializedName("nonsrunscored")
    private String nonStrikerRunsScored;

    @SerializedName("nonsballfaced")
    private String nonStrikerBallsFaced;

    @SerializedName("bowlerData")
    private String bowlerData;

    private String playerNote;

    /**
     * Set by the second constructor and by setActiveFlag; the first constructor leaves it false.
     */
    private boolean isActiveFlag;

    @SerializedName("wdnbExtras")
    private String wdnbExtras;

    /**
     * Read only from JSON as whole numbers; when the key is missing the value stays 0, and no
     * constructor or setter changes it.
     */
    @SerializedName("complaintFlag")
    private int complaintFlag;

    @SerializedName("inningStartFlag")
    private int inningStartFlag;

    private String playerRole;

    /**
     * The constructor stores the list reference it is given, so later changes to that list are
     * visible through getOptionList.
     */
    private ArrayList<String> optionList;


    /**
     * Builds a single-delivery entry. Commentary, current score, per-batter figures, bowler data
     * and the option list are left null, and both booleans stay false.
     */
    public MatchScoreData(String battingTeamName, String bowlerName, String strikerName,
                          String nonStrikerName, String overs, String ballType, String runs,
                          String score, String innings, String wicketOption, String wicketText,
                          String extras, String scorerType, int teamScore, int ballIndex,
                          String category) {
        this.battingTeamName = battingTeamName;
        this.bowlerName = bowlerName;
        this.strikerName = strikerName;
        this.nonStrikerName = nonStrikerName;
        this.overs = overs;
        this.ballType = ballType;
        this.runs = runs;
        this.score = score;
        this.innings = innings;
        this.wicketOption = wicketOption;
        this.wicketText = wicketText;
        this.extras = extras;
        this.scorerType = scorerType;
        this.teamScore = teamScore;
        this.ballIndex = ballIndex;
        this.category = category;
    }

    // Constructor
    public MatchScoreData(String battingTeamName, String bowlerName, String strikerName,
                          String nonStrikerName, String overs, String innings, String commentry,
                          String currentScore, boolean hasPlayerFlag, String strikerRunsScored,
                          String strikerBallsFaced, String nonStrikerRunsScored,
                          String nonStrikerBallsFaced, String bowlerData, String runs,
                          String playerNote, String category, String wicketOption, String extras,
                          boolean isActiveFlag, String wdnbExtras, String playerRole, ArrayList<String> optionList) {
        // The second constructor builds a running summary. It fills commentary, current score,
        // batter and bowler figures, the active flag and the option list, but leaves score,
        // ballType, wicketText, scorerType, teamScore and ballIndex at their defaults.
        this.battingTeamName = battingTeamName;
        this.bowlerName = bowlerName;
        this.strikerName = strikerName;
        this.nonStrikerName = nonStrikerName;
        this.overs = overs;
        this.innings = innings;
        this.commentry = commentry;
        this.currentScore = currentScore;
        this.hasPlayerFlag = hasPlayerFlag;
        this.strikerRunsScored = strikerRunsScored;
        this.strikerBallsFaced = strikerBallsFaced;
        this.nonStrikerRunsScored = nonStrikerRunsScored;
        this.nonStrikerBallsFaced = nonStrikerBallsFaced;
        this.bowlerData = bowlerData;
        this.runs = runs;
        this.playerNote = playerNote;
        this.category = category;
        this.wicketOption = wicketOption;
        this.extras = extras;
        this.isActiveFlag = isActiveFlag;
        this.wdnbExtras = wdnbExtras;
        this.playerRole = playerRole;
        // The list is stored as is, not copied, so the caller and this object share one list.
        this.optionList = optionList;
    }

    // Getter and Setter methods
    public int getTeamScore() { return teamScore; }
    /**
     * Name and the other listing fields (title, URLs, keywords, tabs order and similar) are filled
     * only from JSON, so they are null on constructed objects.
     */
    public String getName() { return name; }
    public String getNonStrikerName() { return nonStrikerName; }
    public String getNonStrikerBallsFaced() { return nonStrikerBallsFaced; }
    public String getNonStrikerRunsScored() { return nonStrikerRunsScored; }
    public String getOvers() { return overs; }
    public String getRuns() { return runs; }
    public String getScore() { return score; }
    public String getScorerType() { return scorerType; }
    public String getSearchKeywords() { return searchKeywords; }
    public String getPlayerNote() { return playerNote; }
    public int getPageNumber() { return pageNumber; }
    public String getStrikerBallsFaced() { return strikerBallsFaced; }
    public String getStrikerName() { return strikerName; }
    public String getStrikerRunsScored() { return strikerRunsScored; }
    public String getAlertMessage() { return alertMessage; }
    public String getTabsOrder() { return tabsOrder; }
    public String getBallType() { return ballType; }
    public String getTitle() { return title; }
    public String getBattingTeamName() { return battingTeamName; }
    public String getWdnbExtras() { return wdnbExtras; }
    public String getBowlerData() { return bowlerData; }
    public String getWebUrl() { return webUrl; }
    public String getBowlerName() { return bowlerName; }
    public String getWicketOption() { return wicketOption; }
    public String getCategory() { return category; }

    public String getWicketText() { return wicketText; }
    public int getBallIndex() { return ballIndex; }
    public boolean isActiveFlag() { return isActiveFlag; }
    public String getCommentry() { return commentry; }
    public boolean hasPlayerFlag() { return hasPlayerFlag; }
    public String getCurrentScore() { return currentScore; }

    public void setBallIndex(int ballIndex) { this.ballIndex = ballIndex; }

    public String getDateFilter() { return dateFilter; }
    public void setCommentry(String commentry) {
        this.commentry = commentry;
    }
    public String getDepartmentId() { return departmentId; }

    public void setCurrentScore(String currentScore) {
        this.currentScore = currentScore;
    }
    /**
     * Null for objects built with the first constructor or from JSON without an "optionList" key.
     */
    public ArrayList<String> getOptionList() {return optionList;}

    public void setActiveFlag(boolean activeFlag) { isActiveFlag = activeFlag; }

    /**
     * Returns the value read from the "disabledTime" key; the "enabledTime" value comes from
     * getEnabledTime.
     */
    public String getEnabledDisabledTime() { return disabledTime; }

    public void setPageNumber(int pageNumber) { this.pageNumber = pageNumber; }

    public String getEnableExitLeague() {return enableExitLeague;}
    public String getEnabledTime() {return enabledTime; }
    public String getEventId() { return eventId; }
    public String getExtras() { return extras; }
    public String getGameTypeCategory() { return gameTypeCategory; }
    public String getGoSocialImg() {return goSocialImg; }
    public String getSessionNote() { return sessionNote; }
    public String getImageUrl() {return imageUrl;}
    public String getInnings() {return innings;}
    public String getLeaderbSpecify() { return leaderbSpecify; }
    /**
     * Both flags are plain ints from JSON; the class gives the values no meaning of its own.
     */
    public int getComplaintFlag() { return complaintFlag; }
    public int getInningStartFlag() { return inningStartFlag; }
}
