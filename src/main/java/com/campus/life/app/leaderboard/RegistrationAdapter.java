/*
 * A RecyclerView adapter that draws each JuryQuestion as a table row, with one column per entry in
 * its options JSON array. It can also show a trailing progress row while more items load. The
 * constructor stores the caller's list as both items and originalItems, and addItems, addItem,
 * removeItem and clearItems change that list in place. addProgress appends a blank JuryQuestion,
 * and while hasProgress is set, getItemViewType gives the last position the spinner type 0 and
 * every other position type 1. getFilter lazily builds a FollowerSearchFilter over originalItems.
 */
package com.campus.life.app.leaderboard;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.views.CustomTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import app.feed.BaseViewHolder;
import app.filter.FollowerSearchFilter;
import app.follow.JuryQuestion;
import app.util.PrefsHelper;

public class RegistrationAdapter extends RecyclerView.Adapter<BaseViewHolder> implements Filterable {
    Context context;
    public List<JuryQuestion> items;
    OnItemClickListener itemClickListener;
    /**
     * Column indexes supplied by the caller. These columns get a fixed base width, and column 0
     * among them is left-aligned.
     */
    ArrayList<Integer> highlightedColumns;
    /**
     * Replaced in the constructor by the caller's list, so it and items are one list until items
     * is reassigned.
     */
    List<JuryQuestion> originalItems = new ArrayList<>();
    FollowerSearchFilter filter;
    /**
     * highlightState, itemWidth and itemGravity are shared scratch values, overwritten on every
     * bind and every column.
     */
    int highlightState = 0, itemWidth, itemGravity;

    public interface OnItemClickListener {
        void onItemClick(JuryQuestion item);
    }

    public RegistrationAdapter(Context context, List<JuryQuestion> items, OnItemClickListener itemClickListener, ArrayList<Integer> arrList) {
        this.items = items;
        originalItems = items;
        this.context = context;
        this.itemClickListener = itemClickListener;
        highlightedColumns = arrList;
    }

    private void removeItem(JuryQuestion item) {
        // Removes the first equal entry and notifies its position. If the item is absent, nothing
        // happens.
        int loc = items.indexOf(item);
        if (loc > -1) {
            items.remove(loc);
            notifyItemRemoved(loc);
        }
    }

    public void addItems(List<JuryQuestion> fileDetails) {
        // Sends no change notification, so the caller must refresh the view after calling this.
        items.addAll(fileDetails);
    }

    /**
     * Appends a placeholder item that is shown as a progress row until removeProgress() is called.
     */
    public void addProgress() {
        hasProgress = true;
        addItem(new JuryQuestion());
    }

    public void clearItems() {
        // Removes from the front one item at a time, sending one notifyItemRemoved per item.
        while (getItemCount() > 0) {
            removeItem(getItem(0));
        }
    }

    JuryQuestion getItem(int position) {
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        holder.bind(position);
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // Only types 0 and 1 are produced by getItemViewType. Any other type would return null.
        switch (viewType) {
            case 0:
                return new ProgressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbar_layout, parent, false));

            case 1:
                return new RegistrationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.registrationslist_adapter,parent,false));
            default:
                return null;
        }


    }

    private boolean hasProgress = false;

    public void removeProgress() {
        hasProgress = false;
        // Assumes the placeholder from addProgress is still the last item. On an empty list,
        // getItem(-1) throws IndexOutOfBoundsException.
        int loc = (items.size() - 1);
        JuryQuestion e = getItem(loc);
        if (e != null) {
            items.remove(loc);
            notifyItemRemoved(loc);
        }
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new FollowerSearchFilter(this, originalItems);
        }
        return filter;
    }

    @Override
    public int getItemViewType(int position) {
        Log.d("modelArrayList", "" + items.size());
        // For example, with 5 items and hasProgress set, position 4 is type 0 (the spinner) and
        // positions 0 to 3 are type 1.
        return (hasProgress && position == items.size() - 1) ? 0 : 1;
    }

    public void addItem(JuryQuestion chatModel) {
        items.add(chatModel);
        notifyItemInserted(items.size() - 1);
    }


    public class RegistrationViewHolder extends BaseViewHolder {
        LinearLayout rowLayout, columnsLayout;
        public RegistrationViewHolder(View v) {
            super(v);
            rowLayout = (LinearLayout) v.findViewById(R.id.ll_row);
            columnsLayout = (LinearLayout) v.findViewById(R.id.ll_layout);
        }

        @Override
        protected void unbind() {

        }

        @Override
        public void bind(final int position) {
            final JuryQuestion item = items.get(position);
            JSONArray optionsarray = item.getOptions();
            columnsLayout.removeAllViews();
            LinearLayout.LayoutParams params;
            // Read from preferences on every bind, with "" as the default, so a change to the
            // saved id shows after the next bind.
            String riderId = PrefsHelper.getString2("riderID", "", context);
            // A row whose detail equals the saved riderID gets the divider background and white
            // text. All other rows get a white background and the normal text color.
            if (item.getDetail().equals(riderId)) {
                highlightState = 1;
                columnsLayout.setBackgroundColor(context.getResources().getColor(R.color.devider));
            } else {
                highlightState = 0;
                columnsLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
            for (int i = 0; i < optionsarray.length(); i++) {
                LinearLayout linearLayout = new LinearLayout(context.getApplicationContext());
                // For example, with highlightedColumns [0,2] and three options, column 0 is 100 px
                // and left-aligned, column 1 is 0 px and centred, and column 2 is 100 px and
                // centred. All three have weight 1, so the space left over is split equally among
                // them.
                if (highlightedColumns.contains(i) && i == 0) {
                    itemWidth = 100;
                    itemGravity = Gravity.LEFT;
                } else if (highlightedColumns.contains(i)) {
                    itemWidth = 100;
                    itemGravity = Gravity.CENTER;
                } else {
                    itemWidth = 0;
                    itemGravity = Gravity.CENTER;
                }
                params = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                params.weight = 1.0f;
                params.gravity = itemGravity;
                linearLayout.setLayoutParams(params);
                // Padding is given in raw pixels, not dp.
                linearLayout.setPadding(10, 26, 10, 26);
                LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView rowTextView = new CustomTextView(context.getApplicationContext());
                rowTextView.setLayoutParams(textViewParams);
                try {
                    // If getString fails, the column is still added with empty text.
                    rowTextView.setText(optionsarray.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Resources resources = context.getResources();
                rowTextView.setTextColor((highlightState == 1) ? resources.getColor(R.color.white) :
                        resources.getColor(R.color.textColor));
                rowTextView.setTextSize(12);
                rowTextView.setEllipsize(TextUtils.TruncateAt.END);
                rowTextView.setSingleLine();
                rowTextView.setGravity(itemGravity);
                linearLayout.addView(rowTextView);
                columnsLayout.addView(linearLayout);
            }
            // The listener captures the item read at bind time, so a click reports the question
            // shown in that row.
            rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(item);
                }
            });
        }
    }
    /**
     * The holder for the progress placeholder row. It only looks up the spinner container.
     */
    public class ProgressViewHolder extends BaseViewHolder {
        RelativeLayout progressBar;
        ProgressViewHolder(View v) {
            super(v);
            progressBar = (RelativeLayout) v.findViewById(R.id.progressBar);
        }
        @Override
        protected void unbind() {
        }
    }


}
