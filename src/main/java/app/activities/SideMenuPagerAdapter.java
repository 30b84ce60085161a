/*
 * Creates a new fragment each time a tab position is requested; the state pager may destroy and
 * rebuild pages, so the number travels in the arguments Bundle rather than in a field. Position 0
 * is following, 1 is followers, and any other position gets an activities page.
 */
package app.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.campus.life.app.sidemenu.ConnectionsFragment;
import com.campus.life.app.sidemenu.FollowingFragment;

/**
 * The pages of the profile's tabs: the people I follow, my followers and my activities. The two
 * lists get the user's number as "Mymob".
 */
public class SideMenuPagerAdapter extends FragmentStatePagerAdapter {
    private final int tabCount;
    private final String mobileNumber;

    public SideMenuPagerAdapter(FragmentManager fm, int tabCount, String mobileNumber) {
        // This mode keeps the older paging behaviour, in which off-screen pages receive
        // setUserVisibleHint calls.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.tabCount = tabCount;
        this.mobileNumber = mobileNumber;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        if (position == 0) {
            fragment = new FollowingFragment();
        } else if (position == 1) {
            fragment = new ConnectionsFragment();
        } else {
            // Returns early without arguments, so the activities page is not given the number.
            return new MyActivitiesFragment();
        }
        Bundle args = new Bundle();
        // Both list fragments receive the number under this exact key.
        args.putString("Mymob", mobileNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
