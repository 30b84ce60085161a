/*
 * Feeds track cards to a RecyclerView: each card shows a track's name, header and loved state. A
 * tap on a card goes to the OnCardClickListener given at construction. A card slides in when its
 * position is bound beyond any position bound before. Filtering is delegated to SonicFilter, which
 * replaces this adapter's items list.
 */
package com.campus.life.app.sonicHealing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import java.util.ArrayList;
import java.util.List;

import app.model.AudioItem;

/*this class serves the recyclerview which shows the sonic cards*/

public class SonicListAdapter extends RecyclerView.Adapter<SonicListAdapter.ViewHolder> implements Filterable {
    SonicFilter filter;
    List<AudioItem> items = new ArrayList<>();
    Context context;
    /**
     * Cards animate only when bound beyond this mark, so scrolling back up does not replay the
     * animation. Example: after positions 0 to 5 are bound, rebinding 3 does not animate, while 6
     * animates and raises the mark.
     */
    private int lastAnimatedPosition = -1; //highest position animated so far

    OnCardClickListener listener; //user defined callback declared
    public SonicListAdapter(Context context,List<AudioItem> items, OnCardClickListener listener){
        this.items = items;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sonic_list_layout, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        if(filter == null) {
            filter = new SonicFilter(this, items);
        }
        return filter;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AudioItem item = items.get(position);
        if (position > lastAnimatedPosition) { //scroll down
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.up_from_bottem);
            holder.itemView.startAnimation(animation);
            lastAnimatedPosition = position;
        }
        final String sonicUrl = item.getAudioUrl();
        final String sonicName = item.getAudioName();

        holder.nameText.setText(sonicName);
        holder.mantraText.setText(item.getHeader());

        // A loved value of 0 shows the empty heart; any other value shows the filled one.
        if(item.getLoved()==0)
            holder.loveIcon.setBackgroundResource(R.drawable.heart);
        else
            holder.loveIcon.setBackgroundResource(R.drawable.heartfull);

        // The listener gets the item captured at bind time, so a recycled holder reports the item
        // it was last bound to.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCardClicked(item);
            }
        });
    }

    /**
     * Looks up the card's views once per holder, so binding reuses them without searching the
     * layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView cardImage,loveIcon;
        TextView nameText,mantraText;
        RelativeLayout rootLayout,resyyLayout;
        public ViewHolder(View itemView1) {

            super(itemView1);
            cardImage = itemView1.findViewById(R.id.imageForCard);
            nameText = itemView1.findViewById(R.id.tv_challenge_name);
            loveIcon = itemView1.findViewById(R.id.love);
            resyyLayout = itemView1.findViewById(R.id.resyy);
            rootLayout = itemView1.findViewById(R.id.rl_layout);
            mantraText = itemView1.findViewById(R.id.tv_mantra);
        }
    }

    /**
     * Implemented by the activity, which switches playback to the tapped track.
     */
    public interface OnCardClickListener {
        void onCardClicked(AudioItem selectedItem); //user-defined callback
    }
}
