/*
 * Binds each CardItem of a keyboard row to a key view, reading the item's fields in this game's
 * own way. getCode marks image keys, getType holds the letter, getPoints the image resource and
 * getScore the state. Every key passes taps to the KeyListener whatever its state. refresh redraws
 * all keys from the shared list after the caller changes their scores.
 */
package com.campus.life.app.wordgame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.activityfeed.CardItem;

import com.campus.life.app.R;

import java.util.List;

/**
 * One row of a word game's keyboard. A key shows its letter, or its image for enter and erase,
 * on a background that tells its state: unused, right, wrong (or elsewhere in the word), absent.
 */
public class KeyboardAdapter extends RecyclerView.Adapter<KeyboardAdapter.KeyHolder> {
    public interface KeyListener {
        void onKeyClick(CardItem key);
    }

    private final Context context;
    private final List<CardItem> keys;
    private final KeyListener listener;

    public KeyboardAdapter(Context context, List<CardItem> keys, KeyListener listener) {
        this.context = context;
        this.keys = keys;
        this.listener = listener;
    }

    @Override
    public KeyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new KeyHolder(LayoutInflater.from(context).inflate(R.layout.keyboard_key, parent, false));
    }

    @Override
    public void onBindViewHolder(KeyHolder holder, int position) {
        final CardItem key = keys.get(position);
        // Only the exact code "image" makes an image key; a null code counts as a letter key,
        // since equals is called on the literal.
        boolean image = "image".equals(key.getCode());
        holder.letter.setVisibility(image ? View.GONE : View.VISIBLE);
        holder.icon.setVisibility(image ? View.VISIBLE : View.GONE);
        // The letter text is set on image keys too, where it stays hidden.
        holder.letter.setText(key.getType());
        if (image) {
            // getPoints is used as a drawable resource id here, so for image keys it must hold
            // one.
            holder.icon.setImageResource(key.getPoints());
        }
        // A score of 1 draws right, 2 wrong and 3 absent; any other value, such as 0, draws the
        // unused key.
        int background = key.getScore() == 1 ? R.drawable.key_right
                : key.getScore() == 2 ? R.drawable.key_wrong
                : key.getScore() == 3 ? R.drawable.key_absent : R.drawable.key_unused;
        holder.itemView.setBackgroundResource(background);
        // Set on every bind, absent keys included, so whether a tap counts is left to the
        // listener.
        holder.itemView.setOnClickListener(v -> listener.onKeyClick(key));
    }

    /** Redraws the keys after their states changed. */
    public void refresh() {
        // Rebinds every key instead of only the changed ones, so the caller need not track
        // positions.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return keys.size();
    }

    static class KeyHolder extends RecyclerView.ViewHolder {
        final TextView letter;
        final ImageView icon;

        KeyHolder(View view) {
            super(view);
            letter = view.findViewById(R.id.key_letter);
            icon = view.findViewById(R.id.key_icon);
        }
    }
}
