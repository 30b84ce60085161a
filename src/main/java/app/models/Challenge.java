/*
 * Model for one challenge or ride event, built mostly by Gson: each @SerializedName maps a JSON
 * key onto a field whose Java name often differs from it. Nearly every value, including amounts,
 * counts shown as text and flags, is kept as a String, so callers do any parsing themselves.
 * Fields with no annotation are matched by their own Java name under Gson's default naming, and
 * several can also be filled through setters. Some fields are public or package-private, so they
 * can be read and written without the accessors.
 */
package app.models;

import com.google.gson.annotations.SerializedName;

import org.json.JSONArray;

/**
 * The mix of public, package-private and private fields is part of the contract: public ones such
 * as webUrl, sequence and rideCount can be changed directly by any caller.
 */
public class Challenge {
    @SerializedName("rewards")
    private String rewards;
    @SerializedName("challengeID")
    private String challengeId;
    @SerializedName("rideName")
    private String rideName;
    @SerializedName("rideLogo")
    private String rideLogo;
    @SerializedName("rideBanner")
    private String rideBanner;
    @SerializedName("status")
    private String status;
    @SerializedName("eventType")
    private String eventType;
    @SerializedName("inviteText")
    private String inviteText;
    @SerializedName("amount")
    private String amount;
    /**
     * The JSON key is spelled amountRised; only the Java name reads amountRaised, so the key must
     * stay as it is to keep binding.
     */
    @SerializedName("amountRised")
    private String amountRaised;
    @SerializedName("totalAmount")
    private String totalAmount;
    /**
     * The key challengeInfoButtonsTwo is exposed through getSecondaryButtons, while
     * challengeInfoButtons feeds getButtons.
     */
    @SerializedName("challengeInfoButtonsTwo")
    private String secondaryButtons;

    @SerializedName("challengeInfoButtons")
    private String buttons;
    @SerializedName("promo")
    private String promo;
    @SerializedName("leaderboard")
    private String leaderboard;
    @SerializedName("filter")
    private String filter;
    @SerializedName("tabsOrder")
    private String tabsOrder;
    @SerializedName("category")
    private String category;
    /**
     * The key begins with a capital J, and JSON key matching is case-sensitive, so a lower-case
     * joined would not fill this field.
     */
    @SerializedName("Joined")
    private String joined;
    @SerializedName("sportType")
    private String sportType;
    @SerializedName("menuItems")
    private String menuItems;
    @SerializedName("tabheader")
    private String tabHeader;
    @SerializedName("about")
    private String about;
    /**
     * Public as well as annotated, so it can be set from JSON or assigned directly; there is no
     * setter.
     */
    @SerializedName("webURL")
    public String webUrl;
    @SerializedName("header")
    private String header;
    /**
     * No annotation from here on, so these fields bind to JSON keys equal to their Java names, for
     * example subtitle and startDate.
     */
    private String subtitle;
    private String subheading;
    private String distance;
    private String time;
    private String location;
    /**
     * Held as an org.json JSONArray rather than a String, and reachable through setWaypoints and
     * getWaypoints.
     */
    private JSONArray waypoints;
    private String startDate;
    private String endDate;
    /**
     * Integer fields default to 0 when neither JSON nor a setter provides a value.
     */
    public int sequence;
    private String headerImage;
    public int rideCount;
    private String footer;
    @SerializedName("address")
    public String address;
    @SerializedName("feedbackurl")
    public String feedbackUrl;
    @SerializedName("city")
    private String city;
    /**
     * A String, not a boolean, so callers compare the text themselves.
     */
    @SerializedName("enableJoinButton")
    private String enableJoinButton;
    public String imageUrl;
    public String shareUrl;
    /**
     * Package-private with no annotation; set through setDetails or from a JSON key named details.
     */
    String details;
    private String notes;
    String eventName;
    private String finishedTag;

    /**
     * finishedTag has a getter but no setter, so outside this class it can only be filled from a
     * JSON key of the same name.
     */
    public String getFinishedTag() {
        return finishedTag;
    }

    /**
     * Backed by the annotated challengeInfo field declared further down; declaration order does
     * not affect Gson binding.
     */
    public String getChallengeInfo() {
        return challengeInfo;
    }

    /**
     * lmPhoto, lmName and rateQuestion have setters but no getters; they are read through their
     * public fields.
     */
    @SerializedName("lmphoto")
    public String lmPhoto;
    @SerializedName("lmname")
    public String lmName;
    @SerializedName("rateques")
    public String rateQuestion;
    /**
     * shareText is package-private with no annotation, filled by setShareText or a JSON key named
     * shareText.
     */
    String shareText;
    @SerializedName("ticketID")
    public String ticketId;

    public String getSecondaryButtons() {
        return secondaryButtons;
    }
    @SerializedName("feedback")
    public String feedback;

    public String getButtons() {
        return buttons;
    }

    private String sponsor;
    private String bannerText;

    /**
     * Maps the JSON key challengeInfo, read through getChallengeInfo.
     */
    @SerializedName("challengeInfo")
    private String challengeInfo;


    public String getChallengeId() {
        return challengeId;
    }
    public String getCategory() {
        return category;
    }

    public String getCity() {
        return city;
    }

    public String getRewards() {
        return rewards;
    }

    public String getRideLogo() {
        return rideLogo;
    }

    public String getRideName() {
        return rideName;
    }

    public String getShareText() {
        return shareText;
    }

    public String getSportType() {
        return sportType;
    }

    public String getStatus() {
        return status;
    }

    public String getBannerText() {
        return bannerText;
    }

    public String getTabHeader() {
        return tabHeader;
    }

    public String getTabsOrder() {
        return tabsOrder;
    }

    public String getNotes() {
        return notes;
    }

    public String getTicketId() {
        return ticketId;
    }

    public String getSponsor() {
        return sponsor;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getDetails() {
        return details;
    }

    public String getAbout() {
        return about;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getFooter() {
        return footer;
    }
    public void setFooter(String footer) {
        this.footer = footer;
    }
    public String getHeaderImage() {
        return headerImage;
    }

    public void setHeaderImage(String headerImage) {
        this.headerImage = headerImage;
    }


    public String getSubheading() {
        return subheading;
    }

    public void setSubheading(String subheading) {
        this.subheading = subheading;
    }

    public String getAddress() {
        return address;
    }

    /**
     * amount, amountRaised and totalAmount arrive as text, so arithmetic on them needs parsing by
     * the caller first.
     */
    public String getAmount() {
        return amount;
    }

    public String getAmountRaised() {
        return amountRaised;
    }

    public String getRideBanner() {
        return rideBanner;
    }
    public void setAddress(String address) {
        this.address = address;
    }

    public void setRideBanner(String rideBanner) {
        this.rideBanner = rideBanner;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setChallengeId(String challengeId) {
        this.challengeId = challengeId;
    }
    public void setEventName(String eventName) {
        this.eventName = eventName;
    }
    public void setRideCount(int rideCount) {
        this.rideCount = rideCount;
    }
    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setFeedbackUrl(String feedbackUrl) {
        this.feedbackUrl = feedbackUrl;
    }
    /**
     * shareLink is declared lower down as a package-private field with no annotation.
     */
    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }


    public int getRideCount() {
        return rideCount;
    }
    public void setLmPhoto(String lmPhoto) {
        this.lmPhoto = lmPhoto;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Stores the array reference it is given, so later changes to that JSONArray show through
     * getWaypoints.
     */
    public void setWaypoints(JSONArray waypoints) {
        this.waypoints = waypoints;
    }


    public JSONArray getWaypoints() {
        return waypoints;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setLmName(String lmName) {
        this.lmName = lmName;
    }



    public void setShareText(String shareText) {
        this.shareText = shareText;
    }


    public void setSportType(String sportType) {
        this.sportType = sportType;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }


    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public void setBannerText(String bannerText) {
        this.bannerText = bannerText;
    }

    public String getLeaderboard() {
        return leaderboard;
    }

    public String getMenuItems() {
        return menuItems;
    }

    public String getPromo() {
        return promo;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getDistance() {
        return distance;
    }

    public String getLocation() {
        return location;
    }

    public String getTime() {
        return time;
    }


    public String getEventName() {
        return eventName;
    }




    public String getStartDate() {
        return startDate;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getShareLink() {
        return shareLink;
    }

    /**
     * Separate from the public shareUrl field; the two have their own setters and getters.
     */
    String shareLink;

    public int getSequence() {
        return sequence;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setRideName(String rideName) {
        this.rideName = rideName;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getFeedbackUrl() {
        return feedbackUrl;
    }

    public void setRateQuestion(String rateQuestion) {
        this.rateQuestion = rateQuestion;
    }

    public String getHeader() {
        return header;
    }

    public String getEventType() {
        return eventType;
    }

    public String getFilter() {
        return filter;
    }

    public String getInviteText() {
        return inviteText;
    }

    public String getJoined() {
        return joined;
    }

    public String getEnableJoinButton() {
        return enableJoinButton;
    }

    /**
     * Sets the public shareUrl field, the same one reachable directly.
     */
    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }


}
