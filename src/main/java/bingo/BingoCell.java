/*
 * A plain bean for one tambola-screen item, with a getter and setter per field that store and
 * return the value unchanged; the adapters read only the fields their rows show, number and marked
 * for the grid, text and winner for the claims.
 */
package bingo;

/**
 * One item of the tambola screen: a ticket or called-number cell, a claim button, a winner row or
 * another player's activity offered for a shabash.
 */
public class BingoCell {
    /**
     * Values that come as text stay Strings, number and enableCount included, so any comparison or
     * arithmetic is left to callers; an unset field reads as null.
     */
    private String number, rowId, text, winner, buttonId, enableCount, status, activityId, activityText, userId;
    /**
     * Both start at 0 until their setter runs.
     */
    private int cellId, shabStatus;
    /**
     * Both start false; marked picks the grid cell's background in NumberGridAdapter.
     */
    private boolean marked, enabled;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getRowId() {
        return rowId;
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getWinner() {
        return winner;
    }

    public void setWinner(String winner) {
        this.winner = winner;
    }

    public String getButtonId() {
        return buttonId;
    }

    public void setButtonId(String buttonId) {
        this.buttonId = buttonId;
    }

    public String getEnableCount() {
        return enableCount;
    }

    public void setEnableCount(String enableCount) {
        this.enableCount = enableCount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityText() {
        return activityText;
    }

    public void setActivityText(String activityText) {
        this.activityText = activityText;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getCellId() {
        return cellId;
    }

    public void setCellId(int cellId) {
        this.cellId = cellId;
    }

    public int getShabStatus() {
        return shabStatus;
    }

    public void setShabStatus(int shabStatus) {
        this.shabStatus = shabStatus;
    }

    public boolean isMarked() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
