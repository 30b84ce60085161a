/*
 * A mutable holder for one list entry: setters store values, getters return them, and there is no
 * other logic. In this package, JuryQuestionAdapter reads the question number, text and answer
 * value, and both filters match on the title. Several feed-style setters write into fields that
 * other accessors also use. For such a shared field, whichever setter ran last decides what its
 * getter returns. For example, setCommentCount("12") followed by setImageUrl("x") leaves
 * getImageUrl() returning "x". toString() returns the title, which stays null until setTitle is
 * called.
 */
package app.follow;

import org.json.JSONArray;

/**
 * Represents a question in the jury section.
 */
public class JuryQuestion {

    /**
     * Shown by JuryQuestionAdapter with a period appended, so "3" displays as "3." and a null
     * number displays as "null.".
     */
    private String questionNumber;
    private String questionText;
    /**
     * The chosen rating as text, "1" to "5". JuryQuestionAdapter calls equalsIgnoreCase on it
     * while binding, so every item in that adapter's list needs a non-null value. Any other string
     * leaves all five choices unhighlighted.
     */
    private String answerValue;
    private String juryId;
    private String answerLabel;
    private String sectionTitle;
    private String questionGroup;
    private String groupTitle;
    /**
     * The only field the two filters match on. They upper-case it before a substring test, so any
     * item handed to a filter needs a non-null title.
     */
    private String title;
    private String subtitle;
    private String status;
    private String type;
    private String reference;
    private String summary;
    private String description;
    private String category;
    private int count;
    private int sortOrder;
    private String filterKey;
    private String image;
    private String url;
    private String label;
    private String extra;
    private String extraText;
    private String subject;
    private String hint;
    private int score;
    private String code;
    private String detail;

    private String remark;

    /**
     * setOptions stores the caller's JSONArray reference as is. Later changes made through that
     * array therefore show through getOptions().
     */
    private JSONArray options;
    private boolean answered;
    private String note;

    public String getDetail() {
        return detail;
    }
    public String getType() {
        return type;
    }

    public String getCategory() {
        return category;
    }

    public String getRemark() {
        return remark;
    }

    public String getReference() {
        return reference;
    }
    public String getGroupTitle() {
        return groupTitle;
    }

    public String getQuestionNumber() {
        return questionNumber;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public void setAnswerValue(String answerValue) {
        this.answerValue = answerValue;
    }
    public void setScore(int score) {
        this.score = score;
    }

    public void setDescription(String description) {
        this.description = description;
    }
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
    public void setExtra(String extra) {
        this.extra = extra;
    }
    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }
    public void setJuryId(String juryId) {
        this.juryId = juryId;
    }
    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    /**
     * An ordinary instance field despite sitting among the methods. setImageUrl and
     * setCommentCount both write it, and the later call wins.
     */
    private String imageUrl;
    public void setOptions(JSONArray options) {
        this.options = options;
    }
    public void setLabel(String label) {
        this.label = label;
    }
    public void setNote(String note) {
        this.note = note;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setFilterKey(String filterKey) {
        this.filterKey = filterKey;
    }

    public void setAnswerLabel(String answerLabel) {
        this.answerLabel = answerLabel;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public void setImage(String image) {
        this.image = image;
    }


    public String getAnswerValue() {
        return answerValue;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getScore() {
        return score;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getDescription() {
        return description;
    }

    public void setQuestionText(String questionText) {
        this.questionText = questionText;
    }

    public String getImageUrl() {
        return imageUrl;
    }
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getExtra() {
        return extra;
    }
    public void setCode(String code) {
        this.code = code;
    }

    public String getExtraText() {
        return extraText;
    }
    public void setQuestionGroup(String questionGroup) {
        this.questionGroup = questionGroup;
    }

    public String getJuryId() {
        return juryId;
    }
    public void setDetail(String detail) {
        this.detail = detail;
    }


    public String getSubject() {
        return subject;
    }
    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }
    public void setCategory(String category) {
        this.category = category;
    }
    public String getUrl() {
        return url;
    }
    /*
     * The single-photo screen fills this holder under the feed's own names; each goes to the field
     * that FeedAdapter reads it from (profile picture: hint, liked: count, image id: status, date:
     * extraText, votes: remark, comment count: imageUrl, share link: type). The share and view
     * counts, caption, comment and video link have no reader and are kept as given.
     */
    private String shareCount, viewCount, caption, comment, videoUrl;

    /**
     * Stores into hint, so getHint() returns the profile picture until setHint or another
     * setProfilePic replaces it.
     */
    public void setProfilePic(String profilePic) {
        this.hint = profilePic;
    }

    /**
     * Stores into count, so getCount() returns the like count. A later setCount overwrites it, and
     * so does this call after a setCount.
     */
    public void setLiked(int liked) {
        this.count = liked;
    }

    /**
     * Stores into status; getStatus() reflects whichever of setStatus and setImageId ran last.
     */
    public void setImageId(String imageId) {
        this.status = imageId;
    }

    /**
     * Stores into extraText, so getExtraText() returns the date unless setExtraText runs
     * afterwards.
     */
    public void setDate(String date) {
        this.extraText = date;
    }

    /**
     * Stores into remark, shared with setRemark; getRemark() returns the vote count only while no
     * later setRemark has replaced it.
     */
    public void setVoteCount(String voteCount) {
        this.remark = voteCount;
    }

    /**
     * Stores into imageUrl, so getImageUrl() returns the comment count as a string until
     * setImageUrl runs again.
     */
    public void setCommentCount(String commentCount) {
        this.imageUrl = commentCount;
    }

    /**
     * Stores into type, so getType() returns the share link unless setType is called afterwards.
     */
    public void setShareUrl(String shareUrl) {
        this.type = shareUrl;
    }

    public void setShareCount(String shareCount) {
        this.shareCount = shareCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /** The photo walls set a photo's title here; FeedAdapter2 shows it from getUrl(). */
    public void setImageTitle(String imageTitle) {
        this.url = imageTitle;
    }
    /**
     * setUrl and setImageTitle write the same field, so getUrl() returns whichever was set last.
     */
    public void setUrl(String url) {
        this.url = url;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }

    public JSONArray getOptions() {
        return options;
    }
    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getLabel() {
        return label;
    }
    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }
    public String getNote() {
        return note;
    }
    public void setAnswered(boolean answered) {
        this.answered = answered;
    }

    public int getCount() {
        return count;
    }

    public void setQuestionNumber(String questionNumber) {
        this.questionNumber = questionNumber;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getFilterKey() {
        return filterKey;
    }

    public String getAnswerLabel() {
        return answerLabel;
    }

    @Override
    public String toString() {
        // Returns null for an untitled instance, so string concatenation of such an instance
        // yields "null".
        return title;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getSummary() {
        return summary;
    }

    public String getHint() {
        return hint;
    }

    public String getQuestionText() {
        return questionText;
    }
    public String getSubtitle() {
        return subtitle;
    }
    public String getCode() {
        return code;
    }
    public String getQuestionGroup() {
        return questionGroup;
    }

    /**
     * Every field starts at null, 0 or false until its setter runs. That starting state is what
     * saveAnswer's fresh objects keep in every field except the three it sets.
     */
    public JuryQuestion() {
    }

}
