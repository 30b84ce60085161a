/*
 * Holds one configuration entry parsed by Gson, each field filled from the JSON key in its
 * SerializedName annotation. Every value, ids included, is kept as a string, so callers must parse
 * or split it themselves. There are only getters: Gson sets the private fields by reflection, and
 * a key missing from the JSON leaves its field null.
 */
package app.model3;

import com.google.gson.annotations.SerializedName;

public class AppConfigData {
	
	@SerializedName("name")
    private String name;
	
	@SerializedName("activity")
    private String activity;
	
	@SerializedName("category")
    private String category;
	
	@SerializedName("challengeNames")
    private String challengeNames;
	
	@SerializedName("dateFilter")
    private String dateFilter;
	
	/**
	 * The JSON key departmentID differs in case from the field, so renaming the field is harmless
	 * but changing the annotation changes which key is read.
	 */
	@SerializedName("departmentID")
    private String departmentId;
	
	/**
	 * The key goSocialIMG maps to the camel-case field goSocialImg.
	 */
	@SerializedName("goSocialIMG")
    private String goSocialImg;
	
	@SerializedName("inviteText")
    private String inviteText;
	
	@SerializedName("eventID")
    private String eventId;
	
	@SerializedName("imageUrl")
    private String imageUrl;
	
	@SerializedName("newImageUrl")
    private String newImageUrl;
	
	/**
	 * tabsOrder and leaderboardTabs are single strings, so a JSON array under either key makes
	 * Gson fail instead of filling the field.
	 */
	@SerializedName("tabsOrder")
    private String tabsOrder;
	
	@SerializedName("webUrl")
    private String webUrl;

	@SerializedName("title")
    private String title;

	@SerializedName("eventName")
    private String eventName;

	@SerializedName("leaderboardTabs")
    private String leaderboardTabs;

	@SerializedName("shareText")
    private String shareText;
	
	public String getActivity() {
		return activity;
	}
	
	public String getCategory() {
		return category;
	}
	
	public String getChallengeNames() {
		return challengeNames;
	}
	
	public String getDateFilter() {
		return dateFilter;
	}
	
	public String getDepartmentId() {
		return departmentId;
	}
	
	public String getEventId() {
		return eventId;
	}
	
	public String getGoSocialImg() {
		return goSocialImg;
	}
	
	public String getImageUrl() {
		return imageUrl;
	}
	
	public String getInviteText() {
		return inviteText;
	}
	
	public String getName() {
		return name;
	}
	
	public String getNewImageUrl() {
		return newImageUrl;
	}
	
	public String getTabsOrder() {
		return tabsOrder;
	}
	
	public String getWebUrl() {
		return webUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getEventName() {
		return eventName;
	}

	public String getLeaderboardTabs() {
		return leaderboardTabs;
	}

	public String getShareText() {
		return shareText;
	}

}
