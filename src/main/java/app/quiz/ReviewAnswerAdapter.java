/*
 * Lists reviewed questions in the given order, each row numbered from 1 with the question text
 * above its answer.
 */
package app.quiz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import java.util.List;

/**
 * Rows of ReviewAnswers: each reviewed question with its right answer.
 */
public class ReviewAnswerAdapter extends RecyclerView.Adapter<ReviewAnswerAdapter.AnswerHolder> {

    List<Question> questions;
    Context context;

    public ReviewAnswerAdapter(List<Question> questions, Context context) {
        this.questions = questions;
        this.context = context;
    }

    @Override
    public AnswerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AnswerHolder(LayoutInflater.from(context).inflate(R.layout.quiz_review_answer_row, parent, false));
    }

    @Override
    public void onBindViewHolder(AnswerHolder holder, int position) {
        Question question = questions.get(position);
        // Numbering follows the adapter position, so position 0 shows as "1. " followed by the
        // question.
        holder.questionText.setText((position + 1) + ". " + question.getQuestion());
        // The second line shows the question's answer text as stored.
        holder.answerText.setText(question.getQuestionAnswer());
    }

    @Override
    public int getItemCount() {
        // One row per question; an empty list shows nothing.
        return questions.size();
    }

    public class AnswerHolder extends RecyclerView.ViewHolder {
        TextView questionText, answerText;

        public AnswerHolder(View itemView) {
            super(itemView);
            questionText = itemView.findViewById(R.id.tv_question);
            answerText = itemView.findViewById(R.id.tv_answer);
        }
    }
}
