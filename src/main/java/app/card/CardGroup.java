/*
 * Plain data holder for one card group: name, summary, quality label, image URL, expanded flag and
 * its list of contacts, each set and read through plain accessors with no checks.
 */
package app.card;

import contacts.Contact;

import java.util.ArrayList;

public class CardGroup {

    private String name;
    private String summary;
    /**
     * The setter keeps the caller's list and the getter hands back that same list, so changes made
     * through either side show up in the other.
     */
    private ArrayList<Contact> items;
    private String quality;
    private String imageUrl;
    private boolean expanded;

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public ArrayList<Contact> getItems() {
        return items;
    }

    public String getQuality() {
        return quality;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setItems(ArrayList<Contact> items) {
        this.items = items;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
