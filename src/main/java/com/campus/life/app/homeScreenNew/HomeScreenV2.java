package com.campus.life.app.homeScreenNew;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.campus.life.app.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The home screen that sign-in ends on and that other screens return to. Its tabs are shown in
 * R.id.framecontainer; the announcement item of its menu is shown by the timeline when there are
 * announcements.
 */
public class HomeScreenV2 extends AppCompatActivity {
    public static MenuItem announcementItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen_v2);
        BottomNavigationView navigation = findViewById(R.id.bottom_navigation);
        navigation.setOnNavigationItemSelectedListener(item -> showTab(item.getItemId()));
        navigation.setSelectedItemId(R.id.nav_home);
    }

    private boolean showTab(int itemId) {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        announcementItem = menu.findItem(R.id.action_announcement);
        return true;
    }
}
