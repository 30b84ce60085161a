/*
 * Holds the image and four text fields of one card; every field is set and read through its own
 * plain setter and getter, with no checks.
 */
package app.drabera;

import android.graphics.Bitmap;

public class CardItem {
    public Bitmap getImage() {
        return image;
    }

    public String getLabel() {
        return label;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDetail() {
        return detail;
    }

    /**
     * All fields start as null and stay so until their setter is called.
     */
    private Bitmap image;
    private String label;
    private String title;
    private String subtitle;
    private String detail;

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

}
