package app.model;

/**
 * One sound-therapy track as the sonic screens list it: id, name, stream URL and header line.
 * The playlist sets name and url, the player sets audioName and audioUrl: each pair is one field.
 */
public class AudioItem {
    private String id;
    private String audioName;
    private String audioUrl;
    private String header;
    private int selected;
    private int loved;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getAudioName() { return audioName; }
    public void setAudioName(String audioName) { this.audioName = audioName; }
    public String getName() { return audioName; }
    public void setName(String name) { this.audioName = name; }
    public String getAudioUrl() { return audioUrl; }
    public void setAudioUrl(String audioUrl) { this.audioUrl = audioUrl; }
    public String getUrl() { return audioUrl; }
    public void setUrl(String url) { this.audioUrl = url; }
    public String getHeader() { return header; }
    public void setHeader(String header) { this.header = header; }
    public int getSelected() { return selected; }
    public int getLoved() { return loved; }
}
