/*
 * Shows card groups in a RecyclerView; each row carries the group's quality text, a nested list of
 * its contacts drawn by FollowAdapter, and a name section that tapping the tag area hides or
 * reveals. The tapped state lives in a per-group set rather than in the recycled views, and every
 * bind works out visibility again from that set and the layout's starting state.
 */
package app.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Priority;
import com.campus.life.app.R;
import contacts.Contact;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class CardGroupAdapter extends RecyclerView.Adapter<CardGroupAdapter.CardGroupViewHolder> {

    Context context;
    ArrayList<CardGroup> groups;
    /**
     * Overwritten on every bind with the items of the group just bound, so it holds only the last
     * bound row's list.
     */
    ArrayList<Contact> detailItems;
    // Groups whose name section has been switched away from the layout's initial state
    private final Set<CardGroup> toggledGroups = new HashSet<>();
    RequestOptions placeholderOptions = new RequestOptions().placeholder(R.drawable.placeholder1).error(R.drawable.placeholder1).priority(Priority.HIGH);


    public CardGroupAdapter(Context context, ArrayList<CardGroup> groups){
        this.context = context;
        this.groups = groups;
        detailItems = new ArrayList<>();

    }

    @Override
    public CardGroupViewHolder onCreateViewHolder (ViewGroup parent,int viewType){

        View itemView;
        itemView = LayoutInflater.from(context).inflate(R.layout.card_sendcard_detail, parent, false);

        return new CardGroupViewHolder(itemView);
    }

    @Override
    public int getItemCount(){
        return groups.size();
    }

    /** Shows the groups again after the host has changed them. */
    public void refresh() {
        notifyDataSetChanged();
    }




    @Override
    public void onBindViewHolder(final CardGroupViewHolder holder, int position){

        final CardGroup group = groups.get(position);

        holder.qualityText.setText(group.getQuality());
        // Membership in the set inverts the layout default: with the section visible in the
        // layout, an untouched group gives true != false, so it is shown, and a toggled group
        // gives true != true, so it is hidden; the tapped state therefore survives when a holder
        // is reused for another group.
        boolean nameShown = holder.nameShownByDefault != toggledGroups.contains(group);
        holder.nameLayout.setVisibility(nameShown ? View.VISIBLE : View.GONE);
        holder.iconView.setImageResource(nameShown ? R.drawable.ic_up : R.drawable.ic_down);
        detailItems = group.getItems();

        FollowAdapter followAdapter = new FollowAdapter(context,detailItems);
        holder.detailList.setLayoutManager(new LinearLayoutManager(context));
        holder.detailList.setAdapter(followAdapter);
        holder.detailList.setNestedScrollingEnabled(false);


        // Toggles the name section and swaps the arrow icon
        holder.tagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove returns false when the group was absent, so this pair flips membership;
                // CardGroup does not override equals, so the set matches only the same object, and
                // replaced group objects start untoggled.
                if (!toggledGroups.remove(group)) {
                    toggledGroups.add(group);
                }
                // The view is flipped from its current visibility, which agrees with the set
                // because bind derived it from the same membership.
                if(holder.nameLayout.getVisibility() == View.VISIBLE){
                    holder.nameLayout.setVisibility(View.GONE);
                    holder.iconView.setImageResource(R.drawable.ic_down);
                }
                else{
                    holder.nameLayout.setVisibility(View.VISIBLE);
                    holder.iconView.setImageResource(R.drawable.ic_up);
                }

            }
        });



    }

    public class CardGroupViewHolder extends RecyclerView.ViewHolder

    {
        ImageView imageView;
        TextView qualityText;
        RecyclerView detailList;
        RelativeLayout tagLayout;
        ImageView iconView;
        LinearLayout nameLayout;
        final boolean nameShownByDefault;



        public CardGroupViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.imageview);

            detailList = itemView.findViewById(R.id.recyclerview);
            tagLayout = itemView.findViewById(R.id.rl_tag);
            iconView = itemView.findViewById(R.id.iv_img);
            nameLayout = itemView.findViewById(R.id.ll_name);
            // Read before any bind changes the view, so it records the visibility the inflated
            // layout starts with, which each bind compares against.
            nameShownByDefault = nameLayout.getVisibility() == View.VISIBLE;
            qualityText = itemView.findViewById(R.id.tv_quality);




        }
    }



}
