package app.activityfeed;

/**
 * A key of the word games' on-screen keyboards: its letter (type), whether it shows text or an
 * image (code; points then holds the image's drawable), its state (score: 0 unused, 1 right,
 * 2 wrong or elsewhere in the word, 3 not in the word) and its place in the row (rank). A square
 * of a finished word game's share grid keeps only its background.
 */
public class CardItem {
    private android.graphics.drawable.Drawable background;
    private String code;
    private String type;
    private int points;
    private int score;
    private int rank;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public android.graphics.drawable.Drawable getBackground() {
        return background;
    }

    public void setBackground(android.graphics.drawable.Drawable background) {
        this.background = background;
    }
}
