/*
 * Plain holder for one banner entry: a title, subtitle, image URL, call-to-action text and an
 * integer order. Every field is public, so callers can read or write it directly as well as
 * through the accessors. The import-screen setters write into the same five fields rather than
 * separate storage, so one object can be filled under either set of names.
 */
package app.models;

public class BannerItem {
    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getOrder() {
        return order;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCtaText() {
        return ctaText;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Public fields can be assigned directly, which skips every setter in this class.
     */
    public String subtitle;
    public void setCtaText(String ctaText) {
        this.ctaText = ctaText;
    }

    public String ctaText;
    public String imageUrl;

    public String title;
    public int order;

    /** The import screens' names for the same fields: distance, start, end, note and row number. */
    public String getDistance() {
        return title;
    }

    public void setDistance(String distance) {
        title = distance;
    }

    public void setStartTime(String startTime) {
        subtitle = startTime;
    }

    public void setEndTime(String endTime) {
        imageUrl = endTime;
    }

    /**
     * setDescription and setNote both write ctaText, so whichever is called last is the value
     * kept.
     */
    public void setDescription(String description) {
        ctaText = description;
    }

    public void setNote(String note) {
        ctaText = note;
    }

    /**
     * setSerialNumber and setIndex both overwrite order, so after setIndex(3) the order is 3
     * whatever serial number came before.
     */
    public void setSerialNumber(int serialNumber) {
        order = serialNumber;
    }

    public void setIndex(int index) {
        order = index;
    }
}
