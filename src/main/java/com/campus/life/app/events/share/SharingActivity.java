package com.campus.life.app.events.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.campus.life.app.R;

/**
 * An event's "share a photo" tile: shows the event's social-sharing image ("gosocial") under the
 * tile's name ("ToolbarName") and hands it to the share sheet.
 */
public class SharingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharing);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView titleText = findViewById(R.id.tv_name);
        titleText.setText(getIntent().getStringExtra("ToolbarName"));
        final String image = getIntent().getStringExtra("gosocial");
        ImageView imageView = findViewById(R.id.iv_share);
        if (image != null && !image.isEmpty()) {
            Glide.with(this).load(image).into(imageView);
        }
        findViewById(R.id.bt_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, image == null ? "" : image);
                startActivity(Intent.createChooser(share, getString(R.string.share_via)));
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
