package com.campus.life.app.fotolity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.campus.life.app.R;
import com.github.chrisbanes.photoview.PhotoView;

/**
 * One contest photo full size with its uploader and likes, opened from the photo walls, the feeds
 * and links. "feed" is the photo's address, "likes" a count (a link gives none), "shareURL" what
 * the share button sends.
 */
public class ImageViewer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);
        final Intent intent = getIntent();
        ((TextView) findViewById(R.id.viewer_name)).setText(intent.getStringExtra("name"));
        Object likes = intent.getExtras() == null ? null : intent.getExtras().get("likes");
        ((TextView) findViewById(R.id.viewer_likes)).setText(likes == null || "".equals(likes) ? "" : likes + " likes");
        Glide.with(this).load(intent.getStringExtra("profile")).into((ImageView) findViewById(R.id.viewer_profile));
        Glide.with(this).load(intent.getStringExtra("feed")).into((PhotoView) findViewById(R.id.viewer_photo));
        Button share = findViewById(R.id.viewer_share);
        share.setOnClickListener(v -> {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, intent.getStringExtra("shareURL"));
            startActivity(Intent.createChooser(send, getString(R.string.viewer_share)));
        });
    }
}
