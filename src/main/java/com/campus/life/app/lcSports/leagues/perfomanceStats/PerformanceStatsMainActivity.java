/*
 * Shows a two-tab statistics screen, Batting then Bowling, for the event and department named in
 * the launching intent, with the intent's "name" extra as the toolbar title. The tabs are created
 * first, because the pager adapter is built from the tab count along with the event id and
 * department id. After that, the tabs and the pager follow each other both ways: a swipe selects
 * the matching tab, and a tab tap moves the pager.
 */
package com.campus.life.app.lcSports.leagues.perfomanceStats;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.campus.life.app.R;
import com.google.android.material.tabs.TabLayout;

import java.util.Objects;

import performance.StatsPagerAdapter;

public class PerformanceStatsMainActivity extends AppCompatActivity {

    String departmentId , toolbarTitle;
    TabLayout tabLayout;
    ViewPager viewPager;
    String battingLabel = "Batting";
    String bowlingLabel = "Bowling";

    Context context;
    String eventId;

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow acts like the back button, and then the superclass result is
        // returned.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfomance_stats);
        context = PerformanceStatsMainActivity.this;
        Toolbar toolbar = findViewById(R.id.in_toolbar);
        setSupportActionBar(toolbar);
        // Once setSupportActionBar wraps the toolbar, the action bar is non-null; requireNonNull
        // makes its absence fail at once. The title is hidden because the custom TextView shows
        // the name instead.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        tabLayout = findViewById(R.id.tab);
        viewPager = findViewById(R.id.simpleView);

        Intent intent = getIntent();
        // These extras are passed on to the adapter unchanged, so the launcher must supply
        // "departmentID", "name" and "eventID".
        departmentId = intent.getStringExtra("departmentID");
        toolbarTitle = intent.getStringExtra("name");
        eventId = intent.getStringExtra("eventID");
        TextView toolBarTV = findViewById(R.id.tv_toolbar_name);
        toolBarTV.setText(toolbarTitle);

        // The tabs are added before the adapter is built, so getTabCount() below returns 2.
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText(battingLabel);
        tabLayout.addTab(tab);

        tab = tabLayout.newTab();
        tab.setText(bowlingLabel);
        tabLayout.addTab(tab);

        StatsPagerAdapter adapter = new StatsPagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount(),eventId,departmentId);
        viewPager.setAdapter(adapter);
        // Swiping to a page selects the tab at the same index.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tapping a tab selects the page at the same index: position 0 is Batting and 1 is
                // Bowling.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {


            }
        });
    }


}
