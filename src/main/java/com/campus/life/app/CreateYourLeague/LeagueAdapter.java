/*
 * Binds goal items into league cards in a RecyclerView, choosing for each item either a full cover
 * image or a detail layout with text, shield and action images. Taps on the card or its button
 * pass the bound item to the listener given to the constructor. Search filtering goes through one
 * lazily created LeagueFilter. That filter replaces this adapter's items list with its results and
 * shows or hides the shared empty view.
 */
package com.campus.life.app.CreateYourLeague;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.campus.life.app.R;

import app.goals.GoalItem;
import logging.LogUtil;

import java.util.List;

public class LeagueAdapter extends RecyclerView.Adapter<LeagueAdapter.LeagueViewHolder> implements Filterable
{
    /**
     * The rows currently shown. LeagueFilter reassigns this field on each filter pass, so it may
     * point to a filtered list rather than the one passed to the constructor.
     */
    List<GoalItem> items;
    LeagueFilter filter;
    OnLeagueClickListener listener;
    Context context;
    TextView emptyView;

    int selectedPosition = -1;

    private int previousPosition = -1;

    //image loading options
    RequestOptions imageOptions=new RequestOptions()
            .error(R.drawable.ic_logo_grey)
            .placeholder(R.drawable.ic_logo_grey)
            .priority(Priority.HIGH);

    @Override
    public void onBindViewHolder(final LeagueViewHolder holder, final int position)
    {
        final GoalItem goal = items.get(position);

        LogUtil.debug("mydata", "abc" + goal.getCategory() + "," + goal.getValue());

        // A non-blank value is used as the cover image URL. A value made only of whitespace counts
        // as blank, so such items fall through to the detail layout.
        if (!goal.getValue().trim().isEmpty())
        {
            // Each branch sets the visibility of both layouts because holders are recycled.
            // Without this, a holder would keep the layout state left by an earlier item.
            holder.mainLayout.setVisibility(View.GONE);

            Glide.with(context)
                    .load(goal.getValue())
                    .apply(imageOptions)
                    .into(holder.coverImage);

            holder.coverLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.coverLayout.setVisibility(View.GONE);
            holder.mainLayout.setVisibility(View.VISIBLE);

            // Only a tag equal to "1" gets the highlight colour. Any other tag resets the
            // background to white, which also clears a highlight left by a recycled holder.
            if (goal.getTag().equalsIgnoreCase("1"))
            {
                holder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.color5));
            }
            else
            {
                holder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            }

            holder.tvCategory.setText(goal.getCategory());

            holder.tvDates.setText(goal.getOwner());

            // Code and status are loaded as image sources without the placeholder and error
            // options used for the cover.
            Glide.with(context)
                    .load(goal.getCode())
                    .into(holder.actionImage);

            Glide.with(context)
                    .load(goal.getStatus())
                    .into(holder.shieldImage);
        }

        // The card and the create button report the same item, so both taps lead to the same
        // listener call.
        holder.card.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                listener.onLeagueSelected(goal);
            }
        });

        holder.createButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                listener.onLeagueSelected(goal);
            }
        });
    }

    @Override
    public LeagueViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.xpass_adapter_layout, parent, false);
        return new LeagueViewHolder(view);
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    @Override
    public LeagueFilter getFilter()
    {
        // The filter is created once and reused. It keeps the items list present at this first
        // call as the base it always filters from.
        if (filter == null)
        {
            filter = new LeagueFilter(this, items, emptyView);
        }

        return filter;
    }

    /**
     * Looks up the row's views once at creation, so binding does not repeat the view lookups.
     */
    public class LeagueViewHolder extends RecyclerView.ViewHolder
    {
        CardView card;
        TextView tvCategory, tvDates;
        ImageView shieldImage, actionImage, coverImage;
        RelativeLayout mainLayout, coverLayout;
        Button createButton;

        public LeagueViewHolder(View itemView)
        {
            super(itemView);
            tvCategory = itemView.findViewById(R.id.tv_category);
            tvDates = itemView.findViewById(R.id.tv_dates);
            card = itemView.findViewById(R.id.card);
            createButton = itemView.findViewById(R.id.bt_craete);
            shieldImage = itemView.findViewById(R.id.iv_shield);
            actionImage = itemView.findViewById(R.id.iv_acticon);
            mainLayout = itemView.findViewById(R.id.rl_main);
            coverImage = itemView.findViewById(R.id.iv_cover);
            coverLayout = itemView.findViewById(R.id.rl_cover);

        }
    }

    public LeagueAdapter(List<GoalItem> items, Context context, TextView emptyView, OnLeagueClickListener listener)
    {
        this.items = items;
        this.context = context;
        this.listener = listener;
        this.emptyView = emptyView;
    }

    public interface OnLeagueClickListener
    {
        void onLeagueSelected(GoalItem GoalItem);
    }
}
