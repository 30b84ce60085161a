/*
 * Gson model of a question with exactly four options. Every field is marked @Expose, so it is
 * still read when Gson is set to skip fields without that mark. There are no setters, so values
 * come only from deserialization, and keys missing from the JSON leave the matching getter
 * returning null.
 */
package app.quiz;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuestionData {

    @Expose
    @SerializedName("questionID")
    private String questionId;
    @Expose
    @SerializedName("questionContent")
    private String questionContent;
    @Expose
    @SerializedName("option1")
    private String option1;
    @Expose
    @SerializedName("option2")
    private String option2;
    @Expose
    @SerializedName("option3")
    private String option3;
    @Expose
    @SerializedName("option4")
    private String option4;

    public String getOption1() {
        return option1;
    }

    public String getOption2() {
        return option2;
    }

    public String getOption3() { return option3; }

    public String getOption4() { return option4; }

    public String getQuestionContent() {
        return questionContent;
    }

    public  String getQuestionId() { return questionId; }
}
