/*
 * Holds a tile's fields, set either by the five-argument constructor or by the setters;
 * alertMessage has no constructor argument and is set only through its setter. The no-argument
 * constructor leaves every field null until a setter runs.
 */
package app.model;

/**
 * One tile of an event hub or rider kit: its name, department, image, category and web address.
 */
public class ChallengeItem {
    private String name;
    private String departmentId;
    private String imageUrl;
    private String category;
    private String webUrl;
    private String alertMessage;

    public ChallengeItem() {
    }

    public ChallengeItem(String name, String departmentId, String imageUrl, String category, String webUrl) {
        this.name = name;
        this.departmentId = departmentId;
        this.imageUrl = imageUrl;
        this.category = category;
        this.webUrl = webUrl;
    }

    /**
     * These getters answer with other fields: getId gives name, getTitle departmentId, getSubtitle
     * category and getType webUrl. A change to one of these fields therefore changes what both of
     * its getters return.
     */
    public String getId() { return name; }
    public String getTitle() { return departmentId; }
    public String getSubtitle() { return category; }
    public String getType() { return webUrl; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDepartmentId() { return departmentId; }
    public void setDepartmentId(String departmentId) { this.departmentId = departmentId; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getCategory() { return category; }
    public String getWebUrl() { return webUrl; }
    public String getAlertMessage() { return alertMessage; }
    public void setAlertMessage(String alertMessage) { this.alertMessage = alertMessage; }
}
