/*
 * Wrapper for one list response: a heading, title and other text fields, plus the Challenge
 * objects under the JSON key data. Gson fills data and names from their annotated keys and the
 * rest from keys matching their Java names. The text fields can be changed later through setters,
 * but data and names have only getters.
 */
package app.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ChallengeList {
    private String heading;
    private String title;
    /**
     * Despite the plural name, this key is bound to a single String, not a list.
     */
    @SerializedName("names")
    private String names;
    /**
     * Each element of the JSON array under data is built as a Challenge using that class's key
     * mappings.
     */
    @SerializedName("data")
    private ArrayList<Challenge> data;
    public String getHeading() {
        return heading;
    }
    private String link;
    private String description;
    private String message;
    private String status;
    private String footnote;
    public String getTitle() {
        return title;
    }
    public String getLink() {
        return link;
    }
    /**
     * Returns the stored list itself, so adding to or removing from it changes this object; it
     * stays null when the response has no data key.
     */
    public ArrayList<Challenge> getData() {
        return data;
    }
    public String getNames() {
        return names;
    }
    public String getDescription() {
        return description;
    }
    public String getMessage() {
        return message;
    }
    public String getStatus() {
        return status;
    }
    public String getFootnote() {
        return footnote;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setFootnote(String footnote) {
        this.footnote = footnote;
    }
}
