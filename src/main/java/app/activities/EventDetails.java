package app.activities;

/**
 * One card of a list: an id, a title and a date (the contact-us list keeps the contact text, the
 * category and the icon address in them).
 */
public class EventDetails {
    private String id;
    private String title;
    private String date;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
