/*
 * Holds a challenge's category, image, sub-image and title as strings. The fields are public and
 * also have getters and setters, so callers may read or write them either way with the same
 * effect, and any unset field is null.
 */
package app.challenge.model;

public class ChallengeSummary {

    public String category;

    public String image;

    public String subImage;

    public String title;

    public String getSubImage() {

        return subImage;
    }

    public String getTitle() {

        return title;
    }

    public String getCategory() {

        return category;
    }

    public String getImage() {

        return image;
    }

    public void setSubImage(String subImage) {

        this.subImage = subImage;
    }

    public void setTitle(String title) {

        this.title = title;
    }

    public void setCategory(String category) {

        this.category = category;
    }

    public void setImage(String image) {

        this.image = image;
    }
}
