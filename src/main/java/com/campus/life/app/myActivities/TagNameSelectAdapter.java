/*
 * Shows tag names as rows the user can switch on and off, and reports each switch to
 * TagSelectListener with the item and the word add or remove. The adapter keeps the current
 * selection in a set of CardItem objects, so the selection follows the item rather than the row
 * position. Membership in the set relies on CardItem's equals and hashCode.
 */
package com.campus.life.app.myActivities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import app.drabera.CardItem;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TagNameSelectAdapter extends RecyclerView.Adapter<TagNameSelectAdapter.TagNameViewHolder> {

    List<CardItem> items;
    Context context;
    TagSelectListener listener;
    /**
     * Starts empty for each new adapter, so every row begins unchecked. Items that are equal to
     * each other share one entry, so checking one shows every row with an equal item as checked on
     * its next bind.
     */
    Set<CardItem> selectedItems = new HashSet<>();

    public TagNameSelectAdapter(List<CardItem> items, Context context, TagSelectListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    public interface TagSelectListener{
        /**
         * operation is "add" when a row becomes checked and "remove" when it is cleared.
         */
        void onTagToggled(CardItem cardItem, String operation);
    }

    public class TagNameViewHolder extends RecyclerView.ViewHolder{

        TextView nameText;
        RelativeLayout mainLayout;
        ImageView checkIcon;

        public TagNameViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            mainLayout = itemView.findViewById(R.id.rl_main);
            checkIcon = itemView.findViewById(R.id.iv_right);
        }
    }


    @NonNull
    @Override
    public TagNameSelectAdapter.TagNameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.card_tagname_select, parent, false);
        return new TagNameViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull TagNameSelectAdapter.TagNameViewHolder holder, int position) {
        CardItem item = items.get(position);
        holder.nameText.setText(item.getSubtitle());
        // Every bind restores the row's check icon from the selected items kept by the adapter,
        // so a holder that is recycled or rebound shows the right selection.
        holder.checkIcon.setVisibility(selectedItems.contains(item) ? View.VISIBLE : View.INVISIBLE);
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check icon's visibility holds the selection state
                if(holder.checkIcon.getVisibility() == View.INVISIBLE){
                    // The listener runs while the item is still absent from the set; the set and
                    // the icon change only after it returns, and if it throws, neither changes.
                    listener.onTagToggled(item,"add");
                    selectedItems.add(item);
                    holder.checkIcon.setVisibility(View.VISIBLE);
                }
                else{
                    listener.onTagToggled(item,"remove");
                    selectedItems.remove(item);
                    holder.checkIcon.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
}
