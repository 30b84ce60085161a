/*
 * Holds the body text of one news entry, read for each row of NewsDetailAdapter.
 */
package app.news;

public class NewsItem {
    private String body;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
