/*
 * Read-only player record filled by Gson: name parts, ids, role, picture, city and team, all as
 * strings. There are no setters, so values come only from JSON, and a key absent from a response
 * leaves its field null. First and last names are stored separately, so any full name has to be
 * joined by the caller.
 */
package app.model3;

import com.google.gson.annotations.SerializedName;

public class PlayerData {

	@SerializedName("firstName")
    private String firstName;

	@SerializedName("lastName")
    private String lastName;

	@SerializedName("playerID")
    private String playerId;

	@SerializedName("role")
    private String role;

	@SerializedName("pic")
    private String pic;

	@SerializedName("departmentID")
    private String departmentId;

	@SerializedName("eventID")
    private String eventId;

	@SerializedName("city")
    private String city;

	@SerializedName("teamID")
    private String teamId;

	@SerializedName("teamName")
    private String teamName;

	public String getCity() {
		return city;
	}

	public String getDepartmentId() {
		return departmentId;
	}

	public String getEventId() {
		return eventId;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getPic() {
		return pic;
	}

	public String getPlayerId() {
		return playerId;
	}

	public String getRole() {
		return role;
	}

	public String getTeamId() {
		return teamId;
	}

	public String getTeamName() {
		return teamName;
	}

}
