/*
 * Holds a mutable record of ten text fields and one integer count, with plain accessors that read
 * and write the fields directly.
 */
package app.cricket.model;

public class MatchRecord {
    public int getCount() {
        return count;
    }

    public String getOwner() {
        return owner;
    }

    public String getRegion() {
        return region;
    }

    public String getDetail() {
        return detail;
    }

    public String getSummary() {
        return summary;
    }

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getKind() {
        return kind;
    }

    public String getLabel() {
        return label;
    }

    public String getNote() {
        return note;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Fields have package access, so other classes in app.cricket.model can change them without
     * the setters.
     */
    String code;
    String kind;
    String detail;
    String note;
    String title;
    String status;
    String summary;
    String region;
    String owner;
    /**
     * count has no setter, so outside the package it can only be set through the two-argument
     * constructor; it is 0 otherwise.
     */
    int count;
    String label;



/**
 * Leaves every string null and count at 0.
 */
public MatchRecord(){}
/**
 * Sets only count and label; the other strings stay null until their setters are called.
 */
public MatchRecord(int count, String label)
{
    this.count = count;
    this.label = label;
}

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
