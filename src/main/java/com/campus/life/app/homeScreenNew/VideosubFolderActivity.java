/*
 * Lets the user tick videos from the folder chosen in VideoFolderActivity, within a shared upload
 * count and a per-video duration limit. The ticked videos are collected in the static
 * selectedVideos list. onCreate copies VideoFolderActivity.videoItems, works out the remaining
 * allowance and shows a three-column grid. Each tap toggles one item and rewrites the running
 * count in the title. Done sends the package-only "com.swagraam.list" broadcast, which also closes
 * VideoFolderActivity, and then finishes this screen.
 */
package com.campus.life.app.homeScreenNew;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.multipost.RecordPostActivity;

import app.feed.VideoGalleryAdapter;
import app.model2.MatchDetails;

import java.util.ArrayList;
import java.util.List;

public class VideosubFolderActivity extends AppCompatActivity {


    Context context;
    RecyclerView recyclerView;
    VideoGalleryAdapter adapter;
    TextView titleView, doneButton;
    List<MatchDetails> mediaItems = new ArrayList<>();
    /**
     * selectedCount counts items ticked here; initialCount is the number already chosen elsewhere;
     * maxAllowed is what remains of RecordPostActivity.uploadCountLimit.
     */
    int selectedCount = 0;
    int maxAllowed = 0;
    int initialCount = 0;
    /**
     * Static, so the selection outlives this activity; onCreate clears it, so each visit starts
     * empty.
     */
    public static List<MatchDetails> selectedVideos = new ArrayList<>();

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_gallery);
        context = VideosubFolderActivity.this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        titleView = (TextView) findViewById(R.id.tv_title);
        doneButton = (TextView) findViewById(R.id.tv_ok);
        selectedVideos.clear();

        initialCount = getIntent().getIntExtra("maxSelection", 0);

        // With a limit of 10 and a maxSelection of 3, maxAllowed is 7.
        maxAllowed = RecordPostActivity.uploadCountLimit - initialCount;
        // True only when initialCount is non-zero; otherwise the count first appears after a tap.
        if (maxAllowed != RecordPostActivity.uploadCountLimit) {
            titleView.setText(initialCount + selectedCount + " / " + RecordPostActivity.uploadCountLimit + " ( Photo + Video )");
        }

        // addAll copies references, so setSelected below changes the same MatchDetails objects
        // that VideoFolderActivity.videoItems holds.
        mediaItems.addAll(VideoFolderActivity.videoItems);

        Log.d("videosize1",mediaItems.size()+"");
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new VideoGalleryAdapter(context, mediaItems);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new PhotoGalleryActivity.RecyclerItemClickListener(this, recyclerView, new PhotoGalleryActivity.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.d("imagepath", mediaItems.get(position).getNickname());
                if (!mediaItems.get(position).isSelected()) {
                    if (selectedCount < maxAllowed) {
                        // Score is whole seconds; a video exactly at durationLimit is accepted.
                        if(mediaItems.get(position).getScore() <= RecordPostActivity.durationLimit) {
                            mediaItems.get(position).setSelected(true);
                            adapter.notifyItemChanged(position);
                            selectedVideos.add(mediaItems.get(position));
                            selectedCount++;
                        }else{
                            Toast.makeText(context, RecordPostActivity.durationMessage, Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(context, RecordPostActivity.mediaLimitMessage, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    mediaItems.get(position).setSelected(false);
                    adapter.notifyItemChanged(position);
                    // Removes the first entry whose path matches ignoring case, keeping
                    // selectedCount equal to selectedVideos.size().
                    for (int i = 0; i < selectedVideos.size(); i++) {
                        if (selectedVideos.get(i).getNickname().equalsIgnoreCase(mediaItems.get(position).getNickname())) {

                            selectedVideos.remove(i);
                            selectedCount--;
                            break;
                        }
                    }

                }

                // Addition runs before concatenation: an initialCount of 3 and a selectedCount of
                // 2 show "5 / " and then the limit.
                titleView.setText(initialCount + selectedCount + " / " + RecordPostActivity.uploadCountLimit + " ( Photo + Video )");


            }
        }));

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("videolist.size", selectedVideos.size() + "");
                Intent in = new Intent();
                in.setPackage(VideosubFolderActivity.this.getPackageName());
                in.putExtra("type", "video");
                in.setAction("com.swagraam.list");
                VideosubFolderActivity.this.sendBroadcast(in);
                finish();
            }
        });

    }


}
