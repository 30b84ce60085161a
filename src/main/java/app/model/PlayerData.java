/*
 * Plain mutable holder with two groups of text values, each reached through its own getter and
 * setter. One group is display text: label, detail, code, summary, section, icon, badge, hint and
 * note. The other is one fitness activity's record. Every value is a String, including numeric and
 * date ones such as distance, step count and start date. Nothing is parsed, checked or defaulted,
 * so callers convert and format values themselves, and unset fields return null. Serializable lets
 * instances be written out with Java serialization.
 */
package app.model;

import java.io.Serializable;

/**
 * Has no explicit constructor, so instances start with every field null and are filled through the
 * setters.
 */
public class PlayerData implements Serializable   {
    private String label;

    private String detail;

    private String code;

    private String summary;

    private String section;

    private String icon;

    private String badge;

    private String hint;

    private String note;

    public String getLabel() { return label; }

    public String getSection() { return section; }

    public String getSummary() { return summary; }

    public String getHint() {
        return hint;
    }

    public String getDetail() { return detail; }

    public String getNote() {
        return note;
    }

    public String getBadge() { return badge; }

    public String getCode() {
        return code;
    }

    public String getIcon() {
        return icon;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSection(String section) { this.section = section; }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setDetail(String detail) { this.detail = detail; }

    public void setNote(String note) { this.note = note; }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setCode(String code) { this.code = code; }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    // The records of an imported fitness activity or daily summary.
    private String activityId;
    /**
     * Activity name and type are free text; no fixed set of types is enforced here.
     */
    private String activityName;
    private String activityType;
    /**
     * Speed, distance and duration carry no unit in this class; whatever unit the producer used is
     * returned unchanged.
     */
    private String avgSpeed;
    private String distance;
    private String duration;
    /**
     * Start and end dates are independent strings; nothing checks their format or that the start
     * comes before the end.
     */
    private String endDate;
    private String startDate;
    /**
     * Step count is kept as text, for example "8500", so summing counts needs Integer.parseInt or
     * similar at the call site.
     */
    private String stepCount;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(String avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStepCount() {
        return stepCount;
    }

    public void setStepCount(String stepCount) {
        this.stepCount = stepCount;
    }
}
