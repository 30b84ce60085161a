/*
 * Pairs a question id with the chosen option letter, written to JSON under the keys "questionID"
 * and "answer".
 */
package app.quiz;

import com.google.gson.annotations.SerializedName;

public class Answer {

    @SerializedName("questionID")
    private String questionId;

    @SerializedName("answer")
    private String answer;

    // Constructor
    public Answer( String questionId, String answer) {

        this.questionId = questionId;
        this.answer = answer;
    }

    // Getters
    public String getAnswer() { return answer; }

    public String getQuestionId() { return questionId;}
}
