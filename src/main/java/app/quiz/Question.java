/*
 * Quiz item used both for a whole question and, in the options list, for a single answer option.
 * The option form uses optionText, correctAnswer, optionChecked and selectedOption. Gson fills it
 * using the keys named in @SerializedName, and the fields without that annotation are matched by
 * their own field names. Some fields have only a getter, so they can be filled only by JSON.
 * Others have only a setter, so their values go in but are never read back through this class.
 */
package app.quiz;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Question {

    private String chapter;

    private String subtopic;

    private String subjectName;

    @SerializedName("link")
    private String link;

    @SerializedName("linkimage")
    private String linkImage;

    @SerializedName("questionID")
    private String questionId;

    @SerializedName("total_attempt")
    private String totalAttempt;

    @SerializedName("totalScore")
    private String totalScore;

    /**
     * Text of one option; the options adapter shows it as a row label.
     */
    @SerializedName("optiontext")
    private String optionText;

    /**
     * Held as a single capital letter such as "A", which the options adapter turns into a row
     * index by its place in the alphabet.
     */
    @SerializedName("correctans")
    private String correctAnswer;

    /**
     * The options adapter sets this to "1" on the row the user picked.
     */
    @SerializedName("optionchecked")
    private String optionChecked;

    @SerializedName("question")
    private String question;

    @SerializedName("questionType")
    private String questionType;

    /**
     * An int, unlike the other numeric-looking fields; it holds the picked row's position, and a
     * missing key leaves it 0.
     */
    @SerializedName("selectedoption")
    private int selectedOption;

    @SerializedName("questionAnswer")
    private String questionAnswer;

    /**
     * List of option strings from the "options" key; the getter returns the stored list itself, so
     * edits through it change this object.
     */
    @SerializedName("options")
    private ArrayList<String> options;


    /**
     * Difficulty, hint, explanation and source have no annotation, so Gson reads them from keys
     * spelled exactly as the field names.
     */
    private String difficulty;

    private String hint;

    private String explanation;

    private String source;

    public void setOptionText(String optionText) { this.optionText = optionText; }
    public void setQuestion(String question){ this.question = question; }
    public void setQuestionAnswer(String questionAnswer) { this.questionAnswer = questionAnswer; }
    public void setExplanation(String explanation) { this.explanation = explanation; }
    public void setSource(String source) {this.source = source;}
    public void setSelectedOption(int selectedOption) {this.selectedOption = selectedOption;}

    public void setDifficulty(String difficulty) { this.difficulty = difficulty; }
    public void setTotalScore(String totalScore) { this.totalScore = totalScore; }
    public void setTotalAttempt(String totalAttempt) { this.totalAttempt = totalAttempt; }

    public String getCorrectAnswer() { return correctAnswer; }
    public String getSubjectName() {return subjectName; }
    public String getChapter(){ return chapter;}
    public String getSubtopic() {return subtopic; }
    public String getHint() { return hint; }
    public String getLink() {return link; }
    public String getLinkImage() {return linkImage; }
    public ArrayList<String> getOptions() { return options; }
    public String getOptionChecked() {return optionChecked; }
    public String getOptionText() { return optionText; }
    public String getQuestion() { return question; }
    public String getQuestionAnswer() {return questionAnswer; }
    /**
     * Question id, type and options have getters but no setters, so only deserialization fills
     * them.
     */
    public String getQuestionId() { return questionId; }
    public String getQuestionType() {return questionType; }
    public String getExplanation(){ return explanation; }
    public String getSource() {return source;}
    public String getTotalScore() {return totalScore;}
    public String getTotalAttempt() { return totalAttempt;}

    public void setCorrectAnswer(String correctAnswer) {this.correctAnswer = correctAnswer;}
    public void setSubjectName(String subjectName){ this.subjectName = subjectName;}
    public void setChapter(String chapter){ this.chapter = chapter;}
    public void setSubtopic(String subtopic) {this.subtopic = subtopic;}
    public void setHint(String hint) { this.hint = hint;}
    public void setLink(String link){ this.link = link;}
    public void setLinkImage(String linkImage ){this.linkImage = linkImage;}
    public void setOptionChecked(String optionChecked ) {this.optionChecked = optionChecked; }
}
