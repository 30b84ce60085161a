/*
 * Lets the user pick device photos for a post. It queries MediaStore for image file paths, newest
 * first, and shows them in a three-column grid. Taps toggle selection up to a limit derived from
 * the post's upload limit. OK sends the picked paths as a broadcast limited to this app and
 * closes. The path of each image is kept in the MatchDetails playerName field, which the adapter
 * and the selection list both read.
 */
package com.campus.life.app.recordActivity.Gallery;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.homeScreenNew.PhotoGalleryActivity;
import com.campus.life.app.multipost.RecordPostActivity;

import java.util.ArrayList;
import java.util.List;

import app.feed.VideoGalleryAdapter;
import app.model2.MatchDetails;

/**
 * Photo picker of a post: the device's images in a grid, up to the post's limit less the
 * "maxSelection" items it already holds. OK broadcasts the picked paths ("Imagedata") as
 * "com.swagraam.list" with type "image", as the video picker does with its videos.
 */
public class FolderFragment extends AppCompatActivity {
    /**
     * One entry per device image, in query order. Grid positions index into this list.
     */
    final List<MatchDetails> images = new ArrayList<>();
    /**
     * Paths in the order they were picked. This is the list that gets broadcast.
     */
    final ArrayList<String> picked = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_gallery);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText(getIntent().getStringExtra("title"));
        // The remaining room in the post: if uploadCountLimit is 5 and the caller passes
        // maxSelection 2, at most 3 photos can be picked here.
        final int maxAllowed = RecordPostActivity.uploadCountLimit - getIntent().getIntExtra("maxSelection", 0);
        // Only the file path column is read, sorted by date added in descending order.
        // try-with-resources closes the cursor, and a null cursor just leaves the grid empty.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                MatchDetails image = new MatchDetails();
                image.setPlayerName(cursor.getString(0));
                images.add(image);
            }
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        final VideoGalleryAdapter adapter = new VideoGalleryAdapter(this, images);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new PhotoGalleryActivity.RecyclerItemClickListener(this, recyclerView, (view, position) -> {
            MatchDetails image = images.get(position);
            // A selected image is always deselectable. A new pick is allowed only while fewer than
            // maxAllowed are picked, and otherwise a toast shows the limit message.
            if (image.isSelected()) {
                image.setSelected(false);
                // Removes by path value, so the matching path leaves the list wherever it sits.
                picked.remove(image.getPlayerName());
            } else if (picked.size() < maxAllowed) {
                image.setSelected(true);
                picked.add(image.getPlayerName());
            } else {
                Toast.makeText(this, RecordPostActivity.mediaLimitMessage, Toast.LENGTH_SHORT).show();
            }
            // Redraws the tapped cell so its selected state shows, then updates the title to the
            // count, for example "2 / 3".
            adapter.notifyItemChanged(position);
            titleView.setText(picked.size() + " / " + maxAllowed);
        }));
        findViewById(R.id.tv_ok).setOnClickListener(v -> {
            Intent list = new Intent("com.swagraam.list");
            // Setting the package keeps the broadcast inside this app.
            list.setPackage(getPackageName());
            list.putExtra("type", "image");
            // The list is sent even when empty, so the receiver gets a broadcast whether or not
            // anything was picked.
            list.putStringArrayListExtra("Imagedata", picked);
            sendBroadcast(list);
            finish();
        });
    }
}
