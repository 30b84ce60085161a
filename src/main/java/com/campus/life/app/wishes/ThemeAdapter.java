/*
 * Shows CardGroup themes as image cards in a RecyclerView. Each card loads the item's summary as
 * its image with Glide and shows a selection overlay while the item is expanded. A tap reports the
 * item and its bound position to OnThemeClickListener. Filtering goes through ThemeFilter, which
 * replaces the themes list with the matches and refreshes the list. allThemes stays as the
 * filter's full source.
 */
package com.campus.life.app.wishes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.card.CardGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.campus.life.app.R;

import java.util.ArrayList;

import com.bumptech.glide.request.RequestOptions;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> implements Filterable {

    int selectedPosition = -1;
    Context context;
    ArrayList<CardGroup> themes;
    OnThemeClickListener  listener;
    RequestOptions requestOptions = new RequestOptions().error(R.drawable.placeholder1).placeholder(R.drawable.placeholder1).priority(Priority.HIGH);
    ThemeFilter filter;
    ArrayList<CardGroup> allThemes = new ArrayList<>();

    public ThemeAdapter(Context context, ArrayList<CardGroup> themes, OnThemeClickListener listener) {
        this.context = context;
        this.themes = themes;
        // Both fields start as references to the same list. Later, ThemeFilter reassigns themes
        // while allThemes still points to the original.
        this.allThemes = themes;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ThemeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.card_theme,parent,false);
        ThemeViewHolder viewHolder = new ThemeViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // The count follows the current, possibly filtered, list.
        return themes.size();
    }

    @Override
    public Filter getFilter() {
        //create the filter only once
        if(filter ==null)
        {
            // Built on the first call and reused after that, so it stays bound to the allThemes
            // list of that moment.
            filter = new ThemeFilter(this,allThemes);
        }
        return filter;
    }

    @Override
    public void onBindViewHolder(@NonNull ThemeViewHolder holder, @SuppressLint("RecyclerView") int position) {
        final CardGroup item = themes.get(position);
        Glide.with(context).load(item.getSummary()).apply(requestOptions).into(holder.themeImage);

        // The overlay comes only from the item's own state. To move the highlight, the listener
        // must change isExpanded and notify the adapter.
        if(item.isExpanded()==true){
            holder.selectLayer.setVisibility(View.VISIBLE);
        }
        else {
            holder.selectLayer.setVisibility(View.GONE);
        }
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time; after inserts or removals without a
                // rebind, it can differ from the item's place in the list.
                listener.onThemeClick(item,position);
                Log.d("cardposition",selectedPosition+" ,"+position);
            }
        });
    }

    public class ThemeViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout itemLayout;
        RelativeLayout selectLayer;
        ImageView themeImage, selectIcon;

        public ThemeViewHolder(@NonNull View view)
        {
        super(view);
            itemLayout = view.findViewById(R.id.rl_main);
            themeImage = view.findViewById(R.id.iv_theme);
            selectIcon = view.findViewById(R.id.iv_select);
            selectLayer = view.findViewById(R.id.rl_select);
        }
    }

    public interface OnThemeClickListener{
        public void onThemeClick(CardGroup theme, int position);
    }
}
