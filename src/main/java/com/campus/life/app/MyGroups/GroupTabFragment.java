/*
 * Shows a challenge's leaderboard in an activity that reuses the contacts-tab layout, with the tab
 * strip and Done view hidden and the labels rewritten. Intent extras supply the group and
 * challenge details. These are kept in fields, passed as arguments to LeaderboardFragment, and the
 * group id is forwarded to GroupSettings when the settings text is tapped.
 */
package com.campus.life.app.MyGroups;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.campus.life.app.R;

import app.leaderboard.LeaderboardFragment;

public class GroupTabFragment extends AppCompatActivity {
    TextView contactsTab, lcBuddiesTab, appNameView, settingsView, doneView;
    Context context;
    LinearLayout tabsLayout;
    ImageView settingsIcon;
    /**
     * Default to "" only when there are no extras. With extras present, getString returns null for
     * any missing key and that null is stored.
     */
    String groupId = "", category = "", activity = "", challengeName = "", leagueName = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_tab_fragment);
        context = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        contactsTab = (TextView) findViewById(R.id.tvcontacts);
        lcBuddiesTab = (TextView) findViewById(R.id.tvlcbuddies);
        settingsIcon = (ImageView) findViewById(R.id.iv_settings);
        appNameView = (TextView) findViewById(R.id.tv_appname);
        doneView = (TextView) findViewById(R.id.tv_done);
        settingsView = (TextView) findViewById(R.id.tv_settings);
        tabsLayout = (LinearLayout) findViewById(R.id.tabs);
        tabsLayout.setVisibility(View.GONE);
        doneView.setVisibility(View.GONE);
        // These labels are set before the extras are read, so appNameView ends up showing
        // challengeName whenever extras exist.
        lcBuddiesTab.setText("LeaderBoard");
        appNameView.setText("LeaderBoard");
        contactsTab.setText("Team Chat");

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            groupId = extras.getString("groupId");
            category = extras.getString("category");
            activity = extras.getString("activity");
            challengeName = extras.getString("challengeName");
            leagueName = extras.getString("leagueName");
            appNameView.setText(challengeName);
        }
        settingsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes only the group id, so GroupSettings learns nothing else about the
                // challenge from this screen.
                Intent in = new Intent(context, GroupSettings.class);
                in.putExtra("groupId", groupId);
                context.startActivity(in);
            }
        });
        Fragment leaderboardFragment = new LeaderboardFragment();
        // This uses the intent's own extras Bundle as the fragment arguments. If the activity was
        // started without extras, an empty Bundle is used instead.
        Bundle args = extras != null ? extras : new Bundle();
        // When the extras Bundle is reused, these puts write back the values just read. When the
        // Bundle is new, they add the "" defaults so the fragment finds every key.
        args.putString("groupId", groupId);
        args.putString("category", category);
        args.putString("activity", activity);
        args.putString("challengeName", challengeName);
        args.putString("leagueName", leagueName);
        leaderboardFragment.setArguments(args);
        // After recreation the fragment manager restores the leaderboard it already holds, so
        // adding again would stack a second one. The new instance is therefore only attached on a
        // fresh start.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.framecontainer, leaderboardFragment);
            transaction.commit();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {

            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
