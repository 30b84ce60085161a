/*
 * Gson fills the fields by the key in each SerializedName, so a Java field name can differ from
 * its key, e.g. "departmentID" goes into departmentId. Every field is a String with only a getter,
 * and a key missing from the JSON leaves its field null.
 */
package eventlist;

import com.google.gson.annotations.SerializedName;

/**
 * One tile of an event's sub-event list, as the sub-events service sends it under "resultStatus".
 */
public class EventItem {

    @SerializedName("name")
    private String name;

    @SerializedName("category")
    private String category;

    @SerializedName("departmentID")
    private String departmentId;

    @SerializedName("eventID")
    private String eventId;

    @SerializedName("webUrl")
    private String webUrl;

    @SerializedName("imageUrl")
    private String imageUrl;

    @SerializedName("tabsOrder")
    private String tabsOrder;

    /**
     * The JSON key is all lowercase "tabheader", unlike "tabsOrder"; editing the annotation
     * changes which key is read.
     */
    @SerializedName("tabheader")
    private String tabHeader;

    @SerializedName("header")
    private String header;

    public String getName() { return name; }
    public String getCategory() { return category; }
    public String getDepartmentId() { return departmentId; }
    public String getEventId() { return eventId; }
    public String getWebUrl() { return webUrl; }
    public String getImageUrl() { return imageUrl; }
    public String getTabsOrder() { return tabsOrder; }
    public String getTabHeader() { return tabHeader; }
    public String getHeader() { return header; }
}
