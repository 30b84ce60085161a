/*
 * Shows music tracks as a RecyclerView list of song names and reports a tap on a row to a
 * listener. It holds two references to the track list. musicList is what rows are drawn from, and
 * MusicFilter replaces it after each search. items stays the list passed in and is the list the
 * filter searches, so narrowing the view never loses the full set.
 */
package com.campus.life.app.music;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import java.util.ArrayList;
import java.util.List;

import app.model.MusicTrack;

public class MusicListAdapter extends RecyclerView.Adapter<MusicListAdapter.MusicViewHolder>
        implements Filterable {
    Context context;
    /**
     * Row count, row binding and taps all read this list. MusicFilter replaces it with the matches
     * of each search.
     */
    List<MusicTrack> musicList;
    /**
     * The constructor sets this to the same list object as musicList, and nothing here reassigns
     * it afterwards. It therefore keeps the unfiltered tracks while musicList changes.
     */
    List<MusicTrack> items = new ArrayList<>();
    MusicFilter filter;
    MusicListAdapter.MusicClickListener musicListener;

    public MusicListAdapter(Context context, List<MusicTrack> musicList,MusicListAdapter.MusicClickListener listener) {
        this.context = context;
        this.musicList = musicList;
        this.items = musicList;
        this.musicListener = listener;
    }

    @NonNull
    @Override
    public MusicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.card_musiclist, parent, false);
        return new MusicViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return musicList.size();
    }

    @Override
    public Filter getFilter() {
        // One filter is created lazily and reused. It is built over items, so every search starts
        // from the full list, not from the last result.
        if(filter==null)
        {
            filter=new MusicFilter(this,items);
        }
        return filter;
    }

    public interface MusicClickListener {
        void onMusicClick(MusicTrack music);
    }

    @Override
    public void onBindViewHolder(@NonNull final MusicViewHolder holder, final int position) {
        final MusicTrack currentPost = musicList.get(position);
        holder.songName.setText(currentPost.getSongName());

        // Each bind sets a fresh listener that captures the track at this position. A recycled row
        // therefore reports the track it now shows, not an earlier one.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            musicListener.onMusicClick(currentPost);

            }
        });
    }

    public class MusicViewHolder extends RecyclerView.ViewHolder {
        TextView songName;
        LinearLayout layout;
        public MusicViewHolder(@NonNull View itemView) {
            super(itemView);
            songName=itemView.findViewById(R.id.tv_songname);
            layout=itemView.findViewById(R.id.ll_layout);
        }
    }
}
