/*
 * Shows a list of challenge categories. Each row has a title, a "view all" link and a nested
 * two-column grid of challenge cards. onBindViewHolder gives up to six of the row's challenges to
 * a new ChallengeAdapter. It also wires the link to open the full list for that category, passing
 * the adapter's type string. A category whose name contains "Finished", or whose list is empty,
 * gets a title and a link but no grid adapter.
 */
package app.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.homeScreenNew.MoreChallengesFragment;

import app.models.Challenge;
import app.models.ChallengeList;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    Context context;
    List<ChallengeList> categories;
    int selectedIndex = -1;
    /**
     * Reassigned on every bind to the bound category's list, so between binds it holds the data of
     * the row bound last.
     */
    ArrayList<Challenge> currentChallenges;
    String type;

    public CategoryAdapter(Context context, List<ChallengeList> categories, String type) {
        this.context = context;
        this.categories = categories;
        // Starts as an empty list, and onBindViewHolder replaces it before use.
        this.currentChallenges = new ArrayList<>();
        this.type = type;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.fitness_layout, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.categories.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they identify a slot, not a category that might move.
        return (long) position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only for the same
        // position.
        return position;
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, final int position) {
        final ChallengeList category = this.categories.get(position);
        holder.titleView.setText(category.getNames());

        // If getData() returns null or getNames() returns null, the size or contains call throws
        // NullPointerException inside the try. It is caught and its stack trace printed, and the
        // click listener below is still attached.
        currentChallenges = category.getData();
        try {
            if (currentChallenges.size() > 0) {
                if (!category.getNames().contains("Finished")) {
                    // Up to six challenges go to the grid unchanged; from seven on, only the first
                    // six go. For 10 challenges, items 0 to 5 are shown and the rest are reached
                    // through view all.
                    if (currentChallenges.size() < 7) {

                        ChallengeAdapter adapter = new ChallengeAdapter(context, currentChallenges);
                        holder.itemsList.setAdapter(adapter);
                        holder.itemsList.setLayoutManager(new GridLayoutManager(context, 2));
                        adapter.notifyDataSetChanged();
                        // With nested scrolling off, the grid moves with the outer list instead of
                        // scrolling on its own.
                        holder.itemsList.setNestedScrollingEnabled(false);

                    } else {
                        // show only the first six challenges
                        ArrayList<Challenge> sublist = new ArrayList<>(currentChallenges.subList(0, 6));
                        // subList is a view backed by the category's list; copying it into a new
                        // ArrayList gives the inner adapter a separate six-item list.
                        ChallengeAdapter adapter = new ChallengeAdapter(context, sublist);
                        holder.itemsList.setAdapter(adapter);
                        holder.itemsList.setLayoutManager(new GridLayoutManager(context, 2));
                        adapter.notifyDataSetChanged();
                        holder.itemsList.setNestedScrollingEnabled(false);
                    }

                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        holder.viewAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // category is the final local for this row, so each row's listener sends its own
                // name as arrName along with the adapter-wide type string.
                Intent intent = new Intent(context, MoreChallengesFragment.class);
                intent.putExtra("arrName", category.getNames());
                intent.putExtra("type", type);
                context.startActivity(intent);
            }
        });
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView viewAllButton;
        RecyclerView itemsList;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.tv_name);
            this.viewAllButton = itemView.findViewById(R.id.tv_view);
            this.itemsList = itemView.findViewById(R.id.rv_data);
        }
    }
}
