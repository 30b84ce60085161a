/*
 * Shows one player's photo, with the player's name in the toolbar, both taken from the "imageURL"
 * and "playerName" extras that the profile screen's photo click sends. Unlike the profile screen,
 * it sets no placeholder, so the view stays empty until the image loads.
 */
package com.campus.life.app.lcSports.leagues.profileStats;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.campus.life.app.R;

import java.util.Objects;

public class ProfileViewActivity extends AppCompatActivity {

    @Override
    public boolean onSupportNavigateUp() {
        // Makes the toolbar's up arrow behave like the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_view);
        Toolbar toolbar = findViewById(R.id.in_toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        String playerName = getIntent().getStringExtra("playerName");
        String imageUrl = getIntent().getStringExtra("imageURL");
        TextView toolBarTV = findViewById(R.id.tv_toolbar_name);
        toolBarTV.setText(playerName);

        ImageView imageView = findViewById(R.id.img_view);
        // Glide.with(this) ties the load to this activity's lifecycle, so the load is cancelled
        // when the activity is destroyed.
        Glide.with(this).load(imageUrl).into(imageView);
    }
}
