package app.models;

/**
 * One banner slide with title, subtitle, image, button text and an order value. The int order
 * defaults to 0 when unset.
 */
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

    public String subtitle;
    public void setCtaText(String ctaText) {
        this.ctaText = ctaText;
    }

    public String ctaText;
    public String imageUrl;

    public String title;
    public int order;
}
