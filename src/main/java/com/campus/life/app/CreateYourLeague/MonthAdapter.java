/*
 * Lists GoalItem names as month cards and reports the tapped card's name through
 * MonthSelectListener. Binding only sets the label and the click handler, so any marking of a
 * chosen month is up to the listener.
 */
package com.campus.life.app.CreateYourLeague;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import app.goals.GoalItem;

import java.util.List;

public class MonthAdapter extends RecyclerView.Adapter<MonthAdapter.MonthViewHolder> {

    List<GoalItem> items;
    Context context;
    MonthSelectListener listener;
    int selectedPosition = -1;
    private int lastPosition = -1;

    public MonthAdapter(List<GoalItem> items, Context context, MonthSelectListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public MonthViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.month_adapter,
                parent, false);

        MonthViewHolder viewHolder = new MonthViewHolder(v);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(MonthViewHolder holder5, final int position) {
        final GoalItem item = items.get(position);
        final MonthViewHolder holder = holder5;
        holder.monthText.setText(item.getName());
        // The listener gets the name, not the position, so two items with the same name cannot be
        // told apart.
        holder.cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMonthSelected(item.getName());
            }
        });
    }

    /**
     * Called once per tap with the tapped item's name.
     */
    public interface MonthSelectListener {
        void onMonthSelected(String selectedMonth);
    }

    public class MonthViewHolder extends RecyclerView.ViewHolder {

        LinearLayout cardLayout;
        TextView monthText;

        /**
         * The views are looked up once per holder and reused on every bind.
         */
        public MonthViewHolder(View v) {
            super(v);
            cardLayout = v.findViewById(R.id.ll_card);
            monthText = v.findViewById(R.id.tv_month);
        }
    }
}
