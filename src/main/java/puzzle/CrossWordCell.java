package puzzle;

/**
 * A square of the 9x9 crossword grid (cell ids 1..81, row by row), or a hint: the id of the cell
 * its word starts at, the hint and the answer. A grid cell holds the typed letter (value),
 * whether it is a black box (1) and its check status (0 wrong, 1 right, 2 not checked).
 */
public class CrossWordCell {
    private String cellId = "";
    private int blackBox;
    private int status = 2;
    private String value = "";
    private String hint = "";
    private String answer = "";
    private String serialNumber = "";

    public String getCellId() {
        return cellId;
    }

    public void setCellId(String cellId) {
        this.cellId = cellId;
    }

    public int getBlackBox() {
        return blackBox;
    }

    public void setBlackBox(int blackBox) {
        this.blackBox = blackBox;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getSerialNumber() {
        return serialNumber;
    }
}
