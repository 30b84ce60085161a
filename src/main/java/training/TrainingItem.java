package training;

/**
 * One training video: its id, the YouTube video id and its title.
 */
public class TrainingItem {

    private final String id;
    private final String videoId;
    private final String title;

    public TrainingItem(String id, String videoId, String title) {
        this.id = id;
        this.videoId = videoId;
        this.title = title;
    }

    public String getId() { return id; }
    public String getVideoId() { return videoId; }
    public String getTitle() { return title; }
}
