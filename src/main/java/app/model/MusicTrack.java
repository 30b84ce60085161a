package app.model;

/** A song on the device, as the upload screen lists it: file path, title and length in seconds. */
public class MusicTrack {
    private String path;
    private String title;
    private long durationSeconds;

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSongName() { return title; }
    public long getDurationSeconds() { return durationSeconds; }
    public void setDuration(long durationSeconds) { this.durationSeconds = durationSeconds; }
}
