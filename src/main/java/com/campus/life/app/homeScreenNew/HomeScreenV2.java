package com.campus.life.app.homeScreenNew;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.exercise.TextCallback;
import app.featured.HomeFragment;
import app.featured.PeopleFragment;
import app.featured.TimelineFragment2;

import com.campus.life.app.R;
import com.campus.life.app.recordActivity.maps.MapsActivityNew;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The home screen that sign-in ends on and that other screens return to. The home and people tabs
 * are shown in R.id.framecontainer; the timeline's tab bar sits above it in R.id.tabcontainer and
 * puts its pages into R.id.framecontainer. The announcement item of its menu is shown by the
 * timeline when there are announcements, and opens them. The timeline's record card opens the
 * activity picker, which hands the chosen activity back here to start its recording.
 */
public class HomeScreenV2 extends AppCompatActivity implements TextCallback {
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
        FragmentManager manager = getSupportFragmentManager();
        manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment fragment : manager.getFragments()) {
            transaction.remove(fragment);
        }
        if (itemId == R.id.nav_timeline) {
            transaction.add(R.id.tabcontainer, new TimelineFragment2());
        } else if (itemId == R.id.nav_people) {
            transaction.add(R.id.framecontainer, new PeopleFragment());
        } else {
            transaction.add(R.id.framecontainer, new HomeFragment());
        }
        transaction.commit();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        announcementItem = menu.findItem(R.id.action_announcement);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_announcement) {
            startActivity(new Intent(this, Announcement_Activity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResult(String activity) {
        String mode = activity.equalsIgnoreCase("Walk") ? "Walking" : activity.equalsIgnoreCase("Run") ? "Running"
                : activity.equalsIgnoreCase("Cycle") ? "Cycling" : "";
        if (!mode.isEmpty()) {
            startActivity(new Intent(this, MapsActivityNew.class).putExtra("mode", mode));
        } else if (activity.equalsIgnoreCase("More")) {
            startActivity(new Intent(this, RecordMoreActivity.class));
        }
    }
}
