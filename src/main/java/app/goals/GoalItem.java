/*
 * Holds one goal's data as plain strings and two string lists. Everything is set and read through
 * simple accessors with no parsing, checks or defaults, so every field stays null until its setter
 * is called. Dates, amounts and progress are kept as text, so any comparison or arithmetic on them
 * must convert them first. GoalsAdapter shows getName as a row's title and uses it as the key it
 * looks up in its selection lists.
 */
package app.goals;

import java.util.ArrayList;

/**
 * Fields have no access modifier, so any class in app.goals can read or change them directly
 * without the accessors.
 */
public class GoalItem {

    /**
     * name is both the title GoalsAdapter displays and its selection key. Changing it after a row
     * is selected makes that row appear unselected on the next bind.
     */
    String name;
    String code;
    /**
     * startDate, endDate and dueDate are unparsed strings, so nothing here checks their format or
     * that the start comes before the end.
     */
    String startDate;
    String endDate;
    /**
     * value, target, weight and progress are also text; nothing here keeps them numeric or
     * compares progress with target.
     */
    String value;
    String unit;
    String target;
    String weight;
    String category;
    String scope;
    String owner;
    String status;
    String dueDate;
    String notes;
    /**
     * tag is a single string separate from the tags list, and setting one never touches the other.
     */
    String tag;
    String reference;
    String period;
    String subtitle;
    String iconUrl;
    /**
     * options and tags are stored as given: the setters keep the caller's list and the getters
     * return that same list, so adding to a returned list changes this item.
     */
    ArrayList<String> options;
    ArrayList<String> tags;
    String kind;
    String color;
    String icon;
    String reward;
    String progress;
    String source;
    String remark;
    String summary;
    String image;
    String extra;

    public String getSummary() {
        return summary;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    /**
     * Replaces the whole list reference; passing null makes getTags return null.
     */
    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * A null list is stored as is, so callers of getOptions must allow for null.
     */
    public void setOptions(ArrayList<String> options) {
        this.options = options;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Read by GoalsAdapter for each bound row, both for the title text and for the contains checks
     * against the selection lists.
     */
    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }

    public String getTarget() {
        return target;
    }

    public String getWeight() {
        return weight;
    }

    public String getCategory() {
        return category;
    }

    public String getScope() {
        return scope;
    }

    public String getOwner() {
        return owner;
    }

    public String getStatus() {
        return status;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getNotes() {
        return notes;
    }

    public String getReference() {
        return reference;
    }

    public String getPeriod() {
        return period;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public ArrayList<String> getOptions() {
        return options;
    }

    public String getKind() {
        return kind;
    }

    public String getColor() {
        return color;
    }

    public String getIcon() {
        return icon;
    }

    public String getReward() {
        return reward;
    }

    public String getProgress() {
        return progress;
    }

    public String getRemark() {
        return remark;
    }

    public String getTag() {
        return tag;
    }

    public String getSource() {
        return source;
    }

    public String getExtra() {
        return extra;
    }
}
