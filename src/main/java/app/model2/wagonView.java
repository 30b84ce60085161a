package app.model2;

/**
 * One photo or video of a multi-media post in the following feed.
 */
public class wagonView {
    private String category;
    private String filePath;
    private String duration;
    private String coverPhoto;

    public void setCategory(String category) {
        this.category = category;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setCoverPhoto(String coverPhoto) {
        this.coverPhoto = coverPhoto;
    }
}
