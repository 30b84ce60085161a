/*
 * Model for one gift or promotion entry, filled by Gson from JSON keys that often differ from the
 * Java names, such as optout, eventID, id, brandlogo and webviewURLGP. Status values such as
 * claimed, enable and optout are kept as Strings, so callers compare the text themselves.
 * termsUrl, title and image have no annotation and bind to keys with their own names; title and
 * image are also public fields. Every field has a setter, so an instance can be built by hand as
 * well as parsed.
 */
package app.models;

import com.google.gson.annotations.SerializedName;

public class GiftPromo {
    @SerializedName("optout")
    private String optOut;
    @SerializedName("eventID")
    private String eventId;
    /**
     * This annotation applies to itemId below despite the blank line, so the JSON key id fills
     * itemId.
     */
    @SerializedName("id")

    private String itemId;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWebviewUrl(String webviewUrl) {
        this.webviewUrl = webviewUrl;
    }

    @SerializedName("category")
    private String category;
    /**
     * The key carries a GP suffix that the Java name drops; renaming the key would stop this field
     * from binding.
     */
    @SerializedName("webviewURLGP")
    private String webviewUrl;
    @SerializedName("gift")
    private String gift;
    private String termsUrl;

    @SerializedName("brandlogo")
    private String brandLogo;
    @SerializedName("claimed")
    private String claimed;

    @SerializedName("logo")
    private String logo;
    /**
     * The key is enable while the field and its accessors use enabled; the value is a String, not
     * a boolean.
     */
    @SerializedName("enable")
    private String enabled;
    @SerializedName("enabledText")
    private String enabledText;

    /**
     * Public, so title and image can be written directly as well as through setTitle and setImage.
     */
    public String title;
    public String image;
    public String getBrandLogo() {
        return brandLogo;
    }



    public String getCategory() {
        return category;
    }

    public String getClaimed() {
        return claimed;
    }

    public String getTermsUrl() {
        return termsUrl;
    }

    public String getEnabled() {
        return enabled;
    }

    public String getEnabledText() {
        return enabledText;
    }


    public String getEventId() {
        return eventId;
    }




    public String getGift() {
        return gift;
    }

    public String getItemId() {
        return itemId;
    }

    public String getLogo() {
        return logo;
    }






    public String getImage() {
        return image;
    }

    public String getOptOut() {
        return optOut;
    }

    public String getTitle() {
        return title;
    }

    public String getWebviewUrl() {
        return webviewUrl;
    }


    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
    }



    public void setCategory(String category) {
        this.category = category;
    }

    public void setClaimed(String claimed) {
        this.claimed = claimed;
    }

    public void setTermsUrl(String termsUrl) {
        this.termsUrl = termsUrl;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public void setEnabledText(String enabledText) {
        this.enabledText = enabledText;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setGift(String gift) {
        this.gift = gift;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setOptOut(String optOut) {
        this.optOut = optOut;
    }
}
