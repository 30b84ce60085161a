package app.activityfeed;

/**
 * A key of the word games' on-screen keyboards: its letter (type), whether it shows text or an
 * image (code; points then holds the image's drawable), its state (score: 0 unused, 1 right,
 * 2 wrong) and its place in the row (rank).
 */
public class CardItem {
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
}
