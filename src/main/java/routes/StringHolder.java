package routes;

/**
 * One published route segment as the route screens keep it: its finish (title), start (code) and
 * waypoints (summary), as the server sends them.
 */
public class StringHolder {
    private String title;
    private String code;
    private String summary;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
