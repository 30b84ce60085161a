/*
 * Shows a tab strip for following, my activities and featured content, and swaps the fragment held
 * in the activity's framecontainer when a tab is tapped. Creating the view inflates the layout,
 * looks up the four tab views and writes two fixed strings into the private MyPref preferences. It
 * then adds a FollowingFragment only when the container is empty or its fragment is on the way
 * out. Each tab listener gives its own tab a white background with black text and gives the other
 * two the primary color with white text. It then hands a new fragment to replaceFragment.
 */
package app.featured;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.campus.life.app.R;

public class TimelineFragment2 extends Fragment {
    Context context;

    TextView followingTab;
    TextView myActivitiesTab;
    TextView myGroupsTab;
    TextView featuredTab;

    /**
     * Uses the activity's fragment manager, not the child manager, so the swap targets the
     * activity's framecontainer. The back stack entry lets Back undo each switch, and commit only
     * schedules the transaction to run later.
     */
    private void replaceFragment(Fragment fragment){
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.framecontainer, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootview = inflater.inflate(R.layout.activity_timeline_fragment, container, false);
        // Kept as the host activity, which getActivity returns non-null while the view is being
        // created; the preferences below are opened through it.
        context = getActivity();

        myActivitiesTab = (TextView) rootview.findViewById(R.id.tvmyactivities);
        followingTab = (TextView) rootview.findViewById(R.id.tvfollowing);
        myGroupsTab = (TextView) rootview.findViewById(R.id.tvmygroups);
        featuredTab = (TextView) rootview.findViewById(R.id.tv_featured);

        // Runs on every view creation and overwrites both keys each time; apply saves in the
        // background without blocking this call.
        SharedPreferences settings = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("eventID", "Myactivity");
        editor.putString("tabsOrder", "Walk,Run,Cycle,Plank");
        editor.apply();

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // The tab shown before is still found here while this transaction removes it.
        Fragment shown = fragmentManager.findFragmentById(R.id.framecontainer);
        // When a live fragment is already in the container, nothing is added, so recreating this
        // view does not stack a second FollowingFragment over it.
        if (shown == null || shown.isRemoving()) {
            Fragment fragment = new FollowingFragment();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.framecontainer, fragment);
            // Pushed like a tab switch, so Back undoes this add as well.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }

        // Set Current tab.
        followingTab.setBackgroundColor(getResources().getColor(R.color.white));
        followingTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followingTab.setBackgroundColor(getResources().getColor(R.color.white));
                followingTab.setTextColor(getResources().getColor(R.color.black));

                myActivitiesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                myActivitiesTab.setTextColor(getResources().getColor(R.color.white));

                featuredTab.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                featuredTab.setTextColor(getResources().getColor(R.color.white));

                // A fresh fragment and a new back stack entry are made on every tap, even when
                // this tab's fragment is already shown.
                Fragment fragment = new FollowingFragment();
                replaceFragment(fragment);
            }
        });
        // My Activities.
        myActivitiesTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myActivitiesTab.setBackgroundColor(getResources().getColor(R.color.white));
                followingTab.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                myActivitiesTab.setTextColor(getResources().getColor(R.color.black));
                followingTab.setTextColor(getResources().getColor(R.color.white));

                featuredTab.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                featuredTab.setTextColor(getResources().getColor(R.color.white));

                Fragment fragment = new MyActivitiesFragment();
                replaceFragment(fragment);
            }
        });
        featuredTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                featuredTab.setBackgroundColor(getResources().getColor(R.color.white));
                featuredTab.setTextColor(getResources().getColor(R.color.black));

                myActivitiesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                myActivitiesTab.setTextColor(getResources().getColor(R.color.white));

                followingTab.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                followingTab.setTextColor(getResources().getColor(R.color.white));

                Fragment fragment = new FeaturedFragment();
                replaceFragment(fragment);

            }
        });
        return rootview;
    }
}
