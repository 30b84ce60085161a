/*
 * Binds each BingoCell to a button row whose look and clickability come from the cell's enabled
 * flag and status string. Only open buttons get a click listener, which passes the cell to the
 * ButtonClickListener. The adapter wraps the caller's list, so a changed status shows once the
 * adapter is notified.
 */
package com.campus.life.app.tambola;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import bingo.BingoCell;

import java.util.List;

/**
 * The claim buttons of a tambola game. A button can be tapped once it is enabled and not yet
 * claimed (status "enable"); a claim the server accepted shows status "true", a refused one
 * "false".
 */
public class TambolaButtonAdapter extends RecyclerView.Adapter<TambolaButtonAdapter.ButtonHolder> {
    private final Context context;
    private final List<BingoCell> buttons;
    private final ButtonClickListener listener;

    public interface ButtonClickListener {
        void onButtonClick(BingoCell cell);
    }

    public TambolaButtonAdapter(Context context, List<BingoCell> buttons, ButtonClickListener listener) {
        this.context = context;
        this.buttons = buttons;
        this.listener = listener;
    }

    @Override
    public ButtonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ButtonHolder(LayoutInflater.from(context).inflate(R.layout.tambola_button_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ButtonHolder holder, int position) {
        final BingoCell cell = buttons.get(position);
        // Both tests are needed: an enabled cell whose status is "true" or "false" has already
        // been decided and stays closed. getStatus() must not be null, or equals throws.
        boolean open = cell.isEnabled() && cell.getStatus().equals("enable");
        holder.text.setText(cell.getText());
        holder.text.setEnabled(open);
        // Any status other than "true" or "false", including "enable", draws the plain button
        // background.
        holder.text.setBackgroundResource(cell.getStatus().equals("true") ? R.drawable.tambola_button_claimed
                : cell.getStatus().equals("false") ? R.drawable.tambola_button_refused : R.drawable.tambola_button);
        // Null is set for closed buttons because a recycled view may still carry the listener from
        // an open one.
        holder.text.setOnClickListener(open ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onButtonClick(cell);
            }
        } : null);
    }

    @Override
    public int getItemCount() {
        return buttons.size();
    }

    static class ButtonHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ButtonHolder(View view) {
            super(view);
            text = view.findViewById(R.id.tv_button);
        }
    }
}
