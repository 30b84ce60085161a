package app.filter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.leaderboard.LeaderboardFragment;
import app.leaderboard.TeamLeaderboardFragment;

/**
 * Fixed pages: 0 is the individual leaderboard and 1 is the team one. pageCount must not go above
 * 2.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    // Count number of tabs
    int pageCount;

    public TabPagerAdapter(FragmentManager fragmentManager, int pageCount) {
        super(fragmentManager);
        this.pageCount = pageCount;
    }

    @Override
    public int getCount() {
        // Return total number of pages
        return pageCount;
    }

    @Override
    public Fragment getItem(int numPage) {
        // When page is called, it's screen and content is created
        switch (numPage) {
            case 0:
               return new LeaderboardFragment();
            case 1:
                return new TeamLeaderboardFragment();
            default:
                // Any index other than 0 or 1 returns null.
                return null;
        }
    }
}
