/*
 * Shows one quiz question's choices and writes the rider's answer into a list shared with the
 * caller, keyed by question id. The constructor rebuilds the picked set from any stored answer.
 * Each row binds by type: a Spinner for dropdown, an EditText for textbox, otherwise a CheckBox
 * that toggles for checkbox and replaces the pick for any other type. Every change goes through
 * answer, which overwrites the question's entry in place or appends a new one.
 */
package app.quiz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The choices of one quiz question. The rider's answer is kept in the shared answers list under
 * the question's id: the chosen option for single-choice questions, the chosen options joined by
 * commas for "checkbox", the picked item for "dropdown" and the typed text for "textbox" (these
 * two show one row).
 */
public class QuizOptionAdapter extends RecyclerView.Adapter<QuizOptionAdapter.OptionHolder> {
    private final List<String> rows;
    private final List<String> choices;
    private final Context context;
    private final String type;
    private final String questionId;
    private final List<Answer> answers;
    /**
     * Picked options in the order first chosen; the LinkedHashSet drops duplicates and keeps the
     * joined answer's order stable.
     */
    private final Set<String> picked = new LinkedHashSet<>();

    public QuizOptionAdapter(List<String> rows, ArrayList<String> choices, Context context, String type,
                             CardView submitCard, String questionId, List<Answer> answers, int position,
                             String selected, String quizId) {
        this.rows = rows;
        this.choices = choices;
        this.context = context;
        this.type = type;
        this.questionId = questionId;
        this.answers = answers;
        for (Answer stored : answers) {
            if (stored.getQuestionId().equals(questionId) && !stored.getAnswer().isEmpty()) {
                // For checkbox a stored "a,b" becomes two picks; for other types the whole text is
                // one pick, so a comma inside an option survives there. Empty stored answers are
                // skipped.
                picked.addAll("checkbox".equalsIgnoreCase(type) ? Arrays.asList(stored.getAnswer().split(",")) : Collections.singletonList(stored.getAnswer()));
            }
        }
    }

    /**
     * Replaces the first Answer with this question id, else appends one, so repeated changes don't
     * add new entries for the same question.
     */
    private void answer(String value) {
        for (int i = 0; i < answers.size(); i++) {
            if (answers.get(i).getQuestionId().equals(questionId)) {
                answers.set(i, new Answer(questionId, value));
                return;
            }
        }
        answers.add(new Answer(questionId, value));
    }

    @Override
    public OptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OptionHolder(LayoutInflater.from(context).inflate(R.layout.quiz_option_row, parent, false));
    }

    @Override
    public void onBindViewHolder(OptionHolder holder, int position) {
        // One row layout holds all three widgets; only the one matching the type stays visible.
        holder.option.setVisibility("dropdown".equalsIgnoreCase(type) || "textbox".equalsIgnoreCase(type) ? View.GONE : View.VISIBLE);
        holder.dropdown.setVisibility("dropdown".equalsIgnoreCase(type) ? View.VISIBLE : View.GONE);
        holder.text.setVisibility("textbox".equalsIgnoreCase(type) ? View.VISIBLE : View.GONE);
        if ("dropdown".equalsIgnoreCase(type)) {
            holder.dropdown.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, choices));
            if (!picked.isEmpty()) {
                // A stored dropdown answer is the set's first element; its index in choices
                // selects it.
                holder.dropdown.setSelection(choices.indexOf(picked.iterator().next()));
            }
            holder.dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    answer(choices.get(pos));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } else if ("textbox".equalsIgnoreCase(type)) {
            // Restores the stored text into the box.
            holder.text.setText(String.join(",", picked));
            holder.text.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Saves the trimmed text on every edit, so an entry of only spaces is stored
                    // as an empty answer.
                    answer(s.toString().trim());
                }
            });
        } else {
            final String option = rows.get(position);
            holder.option.setText(option);
            holder.option.setChecked(picked.contains(option));
            holder.option.setOnClickListener(v -> {
                if ("checkbox".equalsIgnoreCase(type)) {
                    // remove returns false when the option is absent, so one tap toggles it: added
                    // if missing, removed if present.
                    if (!picked.remove(option)) {
                        picked.add(option);
                    }
                } else {
                    // Single choice: the new pick replaces any earlier one.
                    picked.clear();
                    picked.add(option);
                }
                // Unchecking the last checkbox writes an empty string, which the constructor
                // treats as no answer.
                answer(String.join(",", picked));
                // Rebinds every row so a single-choice question unchecks the previously picked
                // option.
                notifyDataSetChanged();
            });
        }
    }

    @Override
    public int getItemCount() {
        // For dropdown and textbox only the count of rows matters; their text is never read.
        return rows.size();
    }

    static class OptionHolder extends RecyclerView.ViewHolder {
        final CheckBox option;
        final Spinner dropdown;
        final EditText text;

        OptionHolder(View view) {
            super(view);
            option = view.findViewById(R.id.cb_option);
            dropdown = view.findViewById(R.id.sp_option);
            text = view.findViewById(R.id.et_option);
        }
    }
}
