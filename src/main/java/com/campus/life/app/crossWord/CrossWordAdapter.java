/*
 * Shows crossword cells in a RecyclerView, one card per cell in list order, and reports each edit
 * of a letter cell back through a listener. Black cells get a dark background and no input. Other
 * cells show their serial number, their current value and a text color taken from the answer-check
 * status. Each card keeps the TextWatcher from its latest bind so that the next bind can detach it
 * before the text changes, which stops a recycled card from reporting edits into a cell it no
 * longer shows.
 */
package com.campus.life.app.crossWord;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import puzzle.CrossWordCell;

import java.util.List;

public class CrossWordAdapter extends RecyclerView.Adapter<CrossWordAdapter.CellViewHolder> {

    List<CrossWordCell> cells;
    Context context;
    CellChangeListener listener;
    boolean locked;

    // Listener to handle cell text changes
    public interface CellChangeListener {
        /**
         * Called on every text change in a cell's input with the whole trimmed text of that input,
         * not just the characters that changed.
         */
        void onCellChanged(CrossWordCell cell, String value);
    }

    public CrossWordAdapter(Context context, List<CrossWordCell> cells, CellChangeListener listener) {
        this.context = context;
        this.cells = cells;
        this.listener = listener;
        locked = locked;
    }

    @Override
    public CellViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.card_crossword_cell, parent, false);
        return new CellViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return cells.size();
    }

    @Override
    public void onBindViewHolder(CellViewHolder holder, int position) {
        CrossWordCell cell = cells.get(position);

        // Detach the watcher from this card's previous bind before its text is reset.
        if (holder.watcher != null) {
            holder.valueInput.removeTextChangedListener(holder.watcher);
        }

        // While the activity's static checking flag is set, the input is made unfocusable, not
        // clickable and disabled, so answers cannot be typed during a check.
        if (CrossWordMainActivity.checking) {
            holder.valueInput.setFocusable(false);
            holder.valueInput.setCursorVisible(false);
            holder.valueInput.setClickable(false);
            holder.valueInput.setEnabled(false);
        }

        // A blackBox value of 1 marks a blocked square; any other value is treated as a letter
        // cell.
        if (cell.getBlackBox() == 1) {
            holder.rootLayout.setBackground(context.getResources().getDrawable(R.drawable.cw_dark_back));
            holder.valueInput.setVisibility(View.GONE);
            holder.rootLayout.setElevation(0);
        } else {
            holder.serialNumberView.setText(cell.getSerialNumber());
            holder.rootLayout.setBackground(context.getResources().getDrawable(R.drawable.border_black));
            holder.valueInput.setVisibility(View.VISIBLE);
            holder.rootLayout.setElevation(8);
            holder.valueInput.setText(cell.getValue());

            // Text color reflects the result of the answer check
            if (cell.getStatus() == 0) {
                //wrong
                holder.valueInput.setTextColor(context.getResources().getColor(R.color.red));
            } else if (cell.getStatus() == 1) {
                //correct
                holder.valueInput.setTextColor(context.getResources().getColor(R.color.green1));
            } else {
                // not checked
                holder.valueInput.setTextColor(context.getResources().getColor(R.color.black));
            }
        }

        // The watcher is added only after setText above, so filling the card during bind does not
        // fire onCellChanged; the cell it captures is the one at this bind's position.
        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the full current text and trims it, so typing " a " reports "a" and
                // clearing the box reports an empty string.
                listener.onCellChanged(cell, holder.valueInput.getText().toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        holder.valueInput.addTextChangedListener(holder.watcher);
    }

    public class CellViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rootLayout;
        TextView serialNumberView;
        EditText valueInput;
        /**
         * Watcher from this card's most recent bind, null before the first bind; kept so
         * onBindViewHolder can remove it.
         */
        TextWatcher watcher;

        public CellViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rl_main);
            serialNumberView = itemView.findViewById(R.id.tv_sno);
            valueInput = itemView.findViewById(R.id.et_value);
        }
    }
}
