/*
 * Shows a list of media items as full-screen pages the user can swipe through. onCreate reads the
 * list and a start index from the launching Intent's extras. It then wires the back button and the
 * pager in that order, because setupViewPager needs the views that initViews finds.
 */
package com.campus.life.app.multipost;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.media.adapter.PhotoPagerAdapter;
import app.model2.MatchDetails;

import com.campus.life.app.R;

import java.util.ArrayList;

public class MediaViewerActivity extends AppCompatActivity {

    ImageView backButton;
    ViewPager viewPager;
    PhotoPagerAdapter adapter;
    Context context;
    ArrayList<MatchDetails> mediaList = new ArrayList<>();

    private void initViews() {
        backButton = findViewById(R.id.img_back);
        viewPager = findViewById(R.id.image_pagerview);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds a fresh PhotoPagerAdapter over mediaList and jumps to currentItem. The page-change
     * callbacks are empty, so paging changes no state here.
     */
    private void setupViewPager(int currentItem) {
        adapter = new PhotoPagerAdapter(context);
        adapter.setItems(mediaList);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentItem);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_viewer);
        context = MediaViewerActivity.this;

        Window window = this.getWindow();
        window.setStatusBarColor(this.getResources().getColor(R.color.colorBlack));

        Bundle bundle = getIntent().getExtras();
        // The list arrives under "mylist", the key MivPostDetailActivity uses when it opens this
        // screen.
        mediaList = bundle.getParcelableArrayList("mylist");
        // A missing "currentItem" opens the first page, index 0.
        int pos = bundle.getInt("currentItem", 0);

        initViews();
        setupViewPager(pos);


    }
}
