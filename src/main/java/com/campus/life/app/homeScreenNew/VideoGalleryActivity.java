/*
 * Shows every video on the device in a three-column grid, newest DATE_TAKEN first, and returns the
 * tapped one to the caller. onCreate attaches the adapter to videoList, lets loadVideos fill that
 * list from MediaStore, and then adds a tap listener. A tap puts the video's file path under
 * "videopath" and its playerName value under "thumb", sets RESULT_OK and finishes. Each entry
 * carries the file path as nickname and the formatted duration as country.
 */
package com.campus.life.app.homeScreenNew;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import app.feed.VideoGalleryAdapter;
import app.model2.MatchDetails;

import java.util.ArrayList;
import java.util.List;

public class VideoGalleryActivity extends AppCompatActivity {
    Context context;
    RecyclerView recyclerView;
    List<MatchDetails> videoList = new ArrayList<>();
    VideoGalleryAdapter adapter;

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Same formatting as in VideoFolderActivity: 59 seconds gives "00:59", 3600 gives "1:00:00",
     * and hours wrap every 24.
     */
    public String formatDuration(long durationInSeconds) {
        long seconds = durationInSeconds % 60;
        long minutes = (durationInSeconds / 60) % 60;
        long hours = (durationInSeconds / 3600) % 24;

        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format("%02d:%02d", minutes, seconds);
        }

    }


    /**
     * Runs on the main thread in onCreate and adds to videoList, which the adapter already holds,
     * then refreshes the adapter. The cursor is closed once it has been read.
     */
    public void loadVideos() {
        Uri uri;
        Cursor cursor;
        int column_index_data, column_index_folder_name, column_id, thum, video_duration;
        String absoluteTuriOfImage = null;
        uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        String[] projection = {MediaStore.Video.VideoColumns.DATA, MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media._ID, MediaStore.Video.Thumbnails.DATA, MediaStore.Video.VideoColumns.DURATION};

        // Return all videos on the device.
        String selection = null;

        // Which column to use to sort the results.
        String sortOrder = MediaStore.Video.Media.DATE_TAKEN + " DESC";

        // Get all data in the ROW.
        cursor = getApplicationContext().getContentResolver().query(uri, projection, selection, null, sortOrder);

        // These Images constants name the same columns as the Video ones in the projection, so the
        // lookups succeed.
        column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        column_index_folder_name = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        column_id = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
        // Video.Thumbnails.DATA is the same "_data" name as the path column, so this index reads
        // the file path again; that value becomes playerName and later the "thumb" extra.
        thum = cursor.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA);
        video_duration = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION);

        while (cursor.moveToNext()) {

            absoluteTuriOfImage = cursor.getString(column_index_data);
            Log.e("Column", absoluteTuriOfImage);
            Log.e("Folder", cursor.getString(column_index_folder_name));
            Log.e("column_id", cursor.getString(column_id));
            Log.e("thum", cursor.getString(thum));
            String durationValue = cursor.getString(video_duration);
            Log.e("video_duration", String.valueOf(durationValue));
            MatchDetails data = new MatchDetails();
            data.setNickname(absoluteTuriOfImage);
            data.setPlayerName(cursor.getString(thum));
            // MediaStore durations are milliseconds: 65000 becomes 65 seconds and "01:05". A null
            // duration counts as 0, and a non-numeric one makes parseLong throw; no score is set
            // here.
            long millis = durationValue == null ? 0 : Long.parseLong(durationValue);
            long durationInSec = millis / 1000;
            data.setCountry( formatDuration(durationInSec));
            videoList.add(data);

        }
        cursor.close();
        adapter.notifyDataSetChanged();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_gallery);
        context = VideoGalleryActivity.this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new VideoGalleryAdapter(context, videoList);
        recyclerView.setAdapter(adapter);
        loadVideos();

        recyclerView.addOnItemTouchListener(new PhotoGalleryActivity.RecyclerItemClickListener(this, recyclerView, new PhotoGalleryActivity.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Log.d("imagepath", videoList.get(position).getNickname());
                Intent result = new Intent();
                // The grid shows videoList in order, so the tapped position indexes the matching
                // entry.
                result.putExtra("thumb", videoList.get(position).getPlayerName());
                result.putExtra("videopath", videoList.get(position).getNickname());
                setResult(RESULT_OK, result);
                finish();


            }
        }));
    }


}
