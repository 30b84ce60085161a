/*
 * Binds each BingoCell of a ticket to one number cell. The cell's text, background and tap
 * handling depend on whether its number is "0" and whether it is marked. Taps on playable numbers
 * go to the TicketCellClickListener. The adapter wraps the caller's list, so a newly marked number
 * shows once the adapter is notified.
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
 * A tambola ticket, nine cells a row: a "0" is a blank cell, a struck number is marked, and a tap
 * on a number not yet struck goes to the listener.
 */
public class TambolaTicketAdapter extends RecyclerView.Adapter<TambolaTicketAdapter.CellHolder> {
    private final Context context;
    private final List<BingoCell> cells;
    private final TicketCellClickListener listener;

    public interface TicketCellClickListener {
        void onNumberClick(BingoCell cell);
    }

    public TambolaTicketAdapter(Context context, List<BingoCell> cells, TicketCellClickListener listener) {
        this.context = context;
        this.cells = cells;
        this.listener = listener;
    }

    @Override
    public CellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CellHolder(LayoutInflater.from(context).inflate(R.layout.tambola_number_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(CellHolder holder, int position) {
        final BingoCell cell = cells.get(position);
        // A cell is blank only when its number text is exactly "0"; getNumber() must not be null.
        boolean blank = cell.getNumber().equals("0");
        // For example, "0" shows as empty text and "23" shows as 23.
        holder.number.setText(blank ? "" : cell.getNumber());
        // Blank is tested first, so a "0" cell keeps the blank background even if it is marked.
        holder.number.setBackgroundResource(blank ? R.drawable.tambola_cell_blank
                : cell.isMarked() ? R.drawable.tambola_cell_marked : R.drawable.tambola_cell);
        // Null clears any listener a recycled holder carries from a playable cell, so blank and
        // struck numbers cannot be tapped.
        holder.number.setOnClickListener(blank || cell.isMarked() ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNumberClick(cell);
            }
        });
    }

    @Override
    public int getItemCount() {
        return cells.size();
    }

    static class CellHolder extends RecyclerView.ViewHolder {
        final TextView number;

        CellHolder(View view) {
            super(view);
            number = view.findViewById(R.id.tv_number);
        }
    }
}
