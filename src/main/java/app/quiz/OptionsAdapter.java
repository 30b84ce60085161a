/*
 * RecyclerView adapter that shows the options of one quiz question, one row per Question item, and
 * records the user's pick. Its answer lists and correct/wrong lists are references the caller also
 * holds, so every pick made here is visible to the caller. onBindViewHolder reads answerMaps to
 * find the stored pick for currentQuestionId and colours rows. Each click updates those shared
 * lists and then calls notifyDataSetChanged so all rows are rebound. In "Test Mode" a pick can be
 * changed freely and only the chosen row is highlighted. In any other mode only the first pick
 * counts, it is scored at once, and the correct and wrong rows are marked.
 */
package app.quiz;

import android.content.Context;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OptionsAdapter extends RecyclerView.Adapter<OptionsAdapter.OptionViewHolder> {

    /**
     * Each element is one option row of the current question, not a separate question.
     */
    ArrayList<Question> questions;
    Context context;
    String categoryName;
    RelativeLayout container;
    String currentQuestionId;
    /**
     * answers, answerMaps and answeredQuestionIds each record the same pick in a different form
     * (letter, row position, id), and the click handler keeps them in step.
     */
    List<Answer> answers;
    ArrayList<String> answeredQuestionIds;
    /**
     * Ids of questions answered right or wrong outside Test Mode; their sizes are shown in
     * correctCountView and wrongCountView.
     */
    ArrayList<String> correctIds;
    ArrayList<String> wrongIds;
    List<Map<String, String>> answerMaps;
    SparseBooleanArray checkedStates;
    int positionOffset;

    private int selectedPosition = -1;

    String sessionId = "";

    ArrayList<String> answeredIds = new ArrayList<String>();

    TextView correctCountView;
    TextView wrongCountView;
    private RadioButton selectedRadio = null;

    String quizMode = "";

    // Constructor
    public OptionsAdapter(ArrayList<Question> questions, ArrayList<String> answeredQuestionIds,
                          List<Map<String, String>> answerMaps, Context context,ArrayList<String> correctIds,
                          ArrayList<String> wrongIds, String categoryName, RelativeLayout container, String currentQuestionId,
                          List<Answer> answers, int positionOffset, String sessionId, TextView correctCountView, TextView wrongCountView, String quizMode) {
        this.questions = questions;
        this.answeredQuestionIds = answeredQuestionIds;
        this.context = context;
        this.categoryName = categoryName;
        this.container = container;
        this.currentQuestionId = currentQuestionId;
        this.answers = answers;
        this.correctIds = correctIds;
        this.wrongIds = wrongIds;
        this.answerMaps = answerMaps;
        this.checkedStates = new SparseBooleanArray();
        this.positionOffset = positionOffset;
        this.sessionId = sessionId;
        this.correctCountView = correctCountView;
        this.wrongCountView = wrongCountView;
        this.quizMode = quizMode;
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Row views are inflated without attaching to the parent; RecyclerView attaches them
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.choose_options_adapter_activity, parent, false);
        return new OptionViewHolder(view);
    }

    /**
     * Swaps the option at index for a new Question carrying only the option text, the correct
     * answer, the given checked marker and the index as selectedOption. Every other field of the
     * old item is dropped.
     */
    public void replaceQuestion(int index, List<Question> questions,
                                Question optionItems, String optionChecked) {
        Question secondQuestion = new Question();
        secondQuestion.setOptionText(optionItems.getOptionText());
        secondQuestion.setCorrectAnswer(optionItems.getCorrectAnswer());
        secondQuestion.setOptionChecked(optionChecked);
        secondQuestion.setSelectedOption(index);

        // Replace the existing question with the new one
        questions.set(index, secondQuestion);
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position; // Use position as the ID
    }

    @Override
    public int getItemViewType(int position) {
        // Giving every position its own view type means a holder is never reused for a different
        // position. Styles set on one row therefore never carry over to another.
        return position; // Use position as the view type
    }

    public class OptionViewHolder extends RecyclerView.ViewHolder {
        TextView optionText;
        LinearLayout mainLayout;
        LinearLayout cardLayout;
        ImageView iconImage;

        public OptionViewHolder(View itemView) {
            super(itemView);
            optionText = itemView.findViewById(R.id.tv_option);
            cardLayout = itemView.findViewById(R.id.ll_card);
            mainLayout = itemView.findViewById(R.id.ll_main);
            iconImage = itemView.findViewById(R.id.iv_image);
        }
    }

    @Override
    public void onBindViewHolder(OptionViewHolder holder, int position) {
        Question question = questions.get(position);
        String optionText = question.getOptionText();

        String correctAnswer = question.getCorrectAnswer();
        String optionChecked = question.getOptionChecked();

        holder.optionText.setText(optionText);

        Log.d("mode4",quizMode);

        // Bind styling depends on the mode; this comparison ignores case, while the click
        // handler's comparison does not.
        if(quizMode.equalsIgnoreCase("Test Mode")) {

            // Rows are styled only once the current question has a recorded pick; until then they
            // show the plain layout.
            if (answeredQuestionIds.contains(currentQuestionId)) {
                char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
                String alphabetString = new String(alphabet);

                // The correct answer is a letter, and its index in the alphabet gives its row. For
                // example "C" gives 2; a value that is not a single capital letter gives -1 and
                // matches no row.
                int indexCorrect = alphabetString.indexOf(correctAnswer);


                for (int i = 0; i < answerMaps.size(); i++) {

                    String questionId = answerMaps.get(i).get("questionID");
                    String anspos = answerMaps.get(i).get("Anspos");

                    // Only the first map entry for this question is used. In Test Mode the click
                    // handler removes the old entry before adding a new one, so there is at most
                    // one.
                    if (questionId.equals(currentQuestionId)) {

                        Log.d("pos", anspos + "/" + position + "/" + indexCorrect);

                        // Anspos is the stored row of the pick, for example "1" for option B. That
                        // row gets the purple border and every other row gray, without revealing
                        // which is correct.
                        if (position == Integer.parseInt(anspos)) {
                            holder.cardLayout.setBackground(context.getResources().getDrawable(R.drawable.purple_rectangular_boder_curve));

                        } else {
                            holder.cardLayout.setBackground(context.getResources().getDrawable(R.drawable.gray_rectangular_boder_curve));
                        }

                        // Test Mode hides the icon on every row so no correct or wrong mark is
                        // shown.
                        holder.iconImage.setVisibility(View.GONE);

                        break;
                    }

                }
            }
        }else{
            if (answeredQuestionIds.contains(currentQuestionId)) {
                char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
                String alphabetString = new String(alphabet);

                int indexCorrect = alphabetString.indexOf(correctAnswer);


                for (int i = 0; i < answerMaps.size(); i++) {

                    String questionId = answerMaps.get(i).get("questionID");
                    String anspos = answerMaps.get(i).get("Anspos");

                    if (questionId.equals(currentQuestionId)) {

                        Log.d("pos", anspos + "/" + position + "/" + indexCorrect);

                        // A picked row that is not the correct one turns red with the wrong icon.
                        // The correct row turns purple with the correct icon whether picked or
                        // not. Other rows are left unchanged.
                        if (position == Integer.parseInt(anspos) && position != indexCorrect) {
                            holder.cardLayout.setBackground(context.getResources().getDrawable(R.drawable.red_rectangular_boder_curve));
                            holder.iconImage.setImageDrawable(context.getResources().getDrawable(R.drawable.wrong_icon));
                        }else if( position == indexCorrect) {
                            holder.cardLayout.setBackground(context.getResources().getDrawable(R.drawable.purple_rectangular_boder_curve));
                            holder.iconImage.setImageDrawable(context.getResources().getDrawable(R.drawable.correct_icon));
                        } else {
                            break;
                        }

                        break;
                    }

                }
            }
        }
        holder.cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Test Mode lets the user change a pick, so any previous map entry and Answer for
                // this question are removed first. The new pick then replaces them rather than
                // being added beside them.
                if(quizMode.equals("Test Mode")){
                    for (int i = 0; i < answerMaps.size(); i++) {

                        String questionId = answerMaps.get(i).get("questionID");
                        String anspos = answerMaps.get(i).get("Anspos");

                        if (questionId.equals(currentQuestionId)) {
                            answerMaps.remove(i);
                            break;
                        }

                    }

                    for (int i = 0; i < answers.size(); i++) {

                        if (answers.get(i).getQuestionId().equals(currentQuestionId)) {
                            answers.remove(i);
                            break;
                        }

                    }

                    // Turns the row position into its letter, for example 0 to "A" and 3 to "D";
                    // only positions 0 to 25 have a letter.
                    String optionText = Character.toString("ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray()[position]);

                    answers.add(new Answer( currentQuestionId, optionText));

                    Map<String, String> answerMap = new HashMap<>();
                    answerMap.put("questionID", currentQuestionId);
                    answerMap.put("Anspos", String.valueOf(position));

                    answerMaps.add(answerMap);
                    // This id is added on every Test Mode click, so the list can hold it more than
                    // once; the contains checks give the same result either way.
                    answeredQuestionIds.add(currentQuestionId);

                }else {

                    // Outside Test Mode the first pick is final, and later clicks on any row of
                    // this question do nothing.
                    if (answeredQuestionIds.contains(currentQuestionId)) {
                        return;
                    } else {

                        // Marks the picked row's item with optionChecked "1" and its position
                        // before the pick is recorded.
                        replaceQuestion(position, questions, question, "1");

                        answeredQuestionIds.add(currentQuestionId);

                        String optionText = Character.toString("ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray()[position]);

                        Map<String, String> answerMap = new HashMap<>();
                        answerMap.put("questionID", currentQuestionId);
                        answerMap.put("Anspos", String.valueOf(position));

                        answerMaps.add(answerMap);

                        answers.add(new Answer(currentQuestionId, optionText));

                        // Scoring compares the picked letter with the stored correct letter; for
                        // example, clicking row 1 ("B") when the answer is "B" adds the id to
                        // correctIds.
                        if (optionText.equals(question.getCorrectAnswer())) {
                            correctIds.add(currentQuestionId);
                        } else {
                            wrongIds.add(currentQuestionId);
                        }

                        // Both counters are refreshed from the list sizes after every scored pick.
                        correctCountView.setText(correctIds.size() + "");
                        wrongCountView.setText(wrongIds.size() + "");

                    }
                }
                    // Rebinding every row repaints all highlights from the updated lists; without
                    // it only the tapped row's data would change, and nothing on screen would
                    // update.
                    notifyDataSetChanged();

            }
        });
    }

}
