/*
 * Shows a list of card items as name rows, each displaying the item's subtitle next to a cancel
 * icon. Tapping the icon hands that row's item to the NameClickListener given by the caller, which
 * decides what to do with it. The adapter stores the caller's list reference and reads it on each
 * count and bind, so a change to the list appears only after its owner notifies the adapter.
 */
package com.campus.life.app.myActivities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import app.drabera.CardItem;

import java.util.List;

public class NameAdapter extends RecyclerView.Adapter<NameAdapter.NameViewHolder> {

    List<CardItem> items;
    Context context;
    NameClickListener listener;

    public NameAdapter(List<CardItem> items, Context context, NameClickListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    public interface NameClickListener{
        void onNameClick(CardItem item);
    }

    public class NameViewHolder extends RecyclerView.ViewHolder{

        TextView nameText;
        LinearLayout cardLayout;
        ImageView cancelIcon;

        public NameViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tvname);
            cardLayout = itemView.findViewById(R.id.ll_maincard);
            cancelIcon= itemView.findViewById(R.id.iv_cancel);
        }
    }


    @NonNull
    @Override
    public NameAdapter.NameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.names_layout, parent, false);
        return new NameViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull NameAdapter.NameViewHolder holder, int position) {
        CardItem item = items.get(position);
        holder.nameText.setText(item.getSubtitle());
        // The listener is attached again on every bind, so a recycled holder's icon reports the
        // item bound to it now, captured from this bind's position rather than from an earlier
        // one.
        holder.cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNameClick(item);
            }
        });
    }
}
