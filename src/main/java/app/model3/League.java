package app.model3;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a league tile: its name and logo; both stay null when missing.
 */
public class League {

    @SerializedName("name")
    private String name;

    @SerializedName("logoUrl")
    private String logoUrl;

    public String getName() {
        return name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }
}
