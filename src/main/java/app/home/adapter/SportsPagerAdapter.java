/*
 * Supplies the pages of a sports view pager. Positions 0, 1 and 2 each create a new
 * LiveScoreFragment, LiveScoreFragment2 and LiveScoreFragment3 respectively. The page count is
 * whatever the constructor received.
 */
package app.home.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.livescore.LiveScoreFragment;
import app.livescore.LiveScoreFragment2;
import app.livescore.LiveScoreFragment3;

public class SportsPagerAdapter extends FragmentPagerAdapter {

    int pageCount;

    public SportsPagerAdapter(FragmentManager fm, int pageCount) {

        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return new LiveScoreFragment();

            case 1:
                return new LiveScoreFragment2();


            case 2:
                return new LiveScoreFragment3();

            default:
                // Positions above 2 get null, so the pager works only when pageCount is at most 3.
                return null;
        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
