/*
 * Hosts the leaderboard's Individual and Team tabs in a view pager and titles the screen with the
 * saved event name. Tabs and pager are kept in step in both directions. The filter row starts
 * LeaderboardFilter for a result, and that result is passed on to every fragment in the fragment
 * manager. Back and up both return to the home screen when the saved activity type is "save", and
 * otherwise just close this screen.
 */
package com.campus.life.app.leaderboard;

import app.util.PrefsHelper;
import app.filter.TabPagerAdapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.campus.life.app.R;
import com.campus.life.app.homeScreenNew.HomeScreenV2;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import java.util.List;
import java.util.Objects;

public class LeaderboardTeam extends AppCompatActivity {
    Context context;
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Request code for LeaderboardFilter; the fragments receive filter results under this code
     * through onActivityResult.
     */
    int filterRequestCode = 1;
    /**
     * A comma-joined list of tab names, which onCreate splits back into ["Individual","Team"] at
     * indexes 0 and 1.
     */
    String tabTitles = "Individual"+","+"Team";
    RelativeLayout allLayout;
    LinearLayout filterLayout;
    String tabHeader;
    TextView titleView;
    ImageView backButton;
    String savedMode;

    @Override
    public boolean onSupportNavigateUp() {
        // Same rule as onBackPressed: a "save" activity type opens HomeScreenV2 instead of
        // finishing, and CLEAR_TOP removes the activities above it if an instance is already in
        // the task.
        String type = PrefsHelper.getString2("activityType","",context);
        if(type.equalsIgnoreCase("save")){
            Intent intent = new Intent(this, HomeScreenV2.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }else {
            finish();
        }
        // Returns true because navigation is handled here rather than by the default up behaviour.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The activity gets the result because it started LeaderboardFilter, and each fragment
        // then sees the same code and data, so each must ignore codes that are not its own.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        for (Fragment frag :
                fragmentList) {
            frag.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        String type = PrefsHelper.getString2("activityType","",context);
        // In the "save" case this screen is not finished directly; it is removed only when
        // CLEAR_TOP finds the home screen below it.
        if(type.equalsIgnoreCase("save")){
            Intent intent = new Intent(this, HomeScreenV2.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard_frag);
        context = LeaderboardTeam.this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        tabLayout = (TabLayout) findViewById(R.id.tab);
        viewPager = (ViewPager) findViewById(R.id.simpleView);
        filterLayout = (LinearLayout) findViewById(R.id.ll_filter);
        backButton = (ImageView) findViewById(R.id.back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The custom back arrow goes through onBackPressed, so it follows the same "save"
                // rule.
                onBackPressed();
            }
        });

        titleView = (TextView) findViewById(R.id.tv_leaderboard);

        SharedPreferences sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        // Falls back to tabTitles when the key is absent or stored as empty; tabHeader is only
        // logged, and the tabs are always built from tabTitles.
        if (sharedPreferences.contains("tabheader")) {
            tabHeader = sharedPreferences.getString("tabheader", "");
            if (tabHeader == null || tabHeader.isEmpty()) {
                tabHeader = tabTitles;
            }
        } else {
            tabHeader = tabTitles;
        }

        String filter = sharedPreferences.getString("filter", null);
        String eventName = sharedPreferences.getString("eventName", null);

        // Log.d with a null message throws, so the "filter" and "eventName" values are logged
        // through String.valueOf.
        Log.d("mydata",String.valueOf(filter));
        Log.d("mydata1",String.valueOf(eventName));
        Log.d("mydata2",tabHeader);

        TextView eventNameText = (TextView) findViewById(R.id.tv_name);
        // A missing event name leaves both text views blank.
        eventNameText.setText(eventName);
        titleView.setText(eventName);

        String[] myTabTitles = tabTitles.split(",");

        allLayout = (RelativeLayout) findViewById(R.id.rl_all);

        String individual = myTabTitles[0];
        String team = myTabTitles[1];


        TabLayout.Tab firstTab = tabLayout.newTab();
        firstTab.setText(individual);
        tabLayout.addTab(firstTab);

        TabLayout.Tab secondTab = tabLayout.newTab();
        secondTab.setText(team);
        tabLayout.addTab(secondTab);

        // Each tab gets a custom view whose font is loaded from the asset path named by
        // fontname_bold; a failure on one tab is caught and that tab keeps its default view.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {

            try {
                View tab = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
                ((TextView) tab).setTypeface(Typeface.createFromAsset(getAssets(),getResources().getString(R.string.fontname_bold)));

                Objects.requireNonNull(tabLayout.getTabAt(i)).setCustomView(((TextView) tab));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Because the defaults are "defaultname", only a stored empty first or last name shows the
        // 10-second reminder, and a missing one does not.
        String firstName = PrefsHelper.getString2("firstName", "defaultname",LeaderboardTeam.this);
        String lastName = PrefsHelper.getString2("lastName", "defaultname",LeaderboardTeam.this);
        if (firstName.isEmpty() || lastName.isEmpty()){
            Snackbar.make(allLayout,"Please update your profile",10000).show();
        }

        savedMode = PrefsHelper.getString2(PrefsHelper.prefKey, "", LeaderboardTeam.this);

        // The adapter is given the tab count, two here, so the pages line up with the tabs.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());

        viewPager.setAdapter(adapter);

        // Pager swipes move the tab indicator, and the tab listener below moves the pager, so the
        // two stay in step both ways.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));


        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.d("tabselecteed", tab.getPosition() + "," + tab.getText());
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Log.d("tabReselecteed", tab.getPosition() + "");
            }
        });


        filterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LeaderboardFilter.class);
                // Started for a result so that onActivityResult can pass the chosen filters on to
                // the fragments.
                startActivityForResult(intent, filterRequestCode);
            }
        });


    }

}
