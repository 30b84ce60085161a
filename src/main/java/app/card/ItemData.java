/*
 * Plain holder for a value string, a display label and a checked flag. Each setter stores its
 * argument as given.
 */
package app.card;

public class ItemData {

    private String value;
    private String label;
    private boolean checked;

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public void setValue(String cus_id) {
        this.value = cus_id;
    }

    public void setLabel(String name) {
        this.label = name;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
