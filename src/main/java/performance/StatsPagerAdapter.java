package performance;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import player.StatsFragment;

/**
 * The pages of an event's performance stats, in the order of its tabs: batting, then bowling, each
 * the event's players ranked by that stat (a stats page asked for no one player).
 */
public class StatsPagerAdapter extends FragmentStatePagerAdapter {
    private static final String[] TYPES = {"batting", "bowling"};
    private final int count;
    private final String eventId, departmentId;

    public StatsPagerAdapter(FragmentManager fm, int count, String eventId, String departmentId) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.count = count;
        this.eventId = eventId;
        this.departmentId = departmentId;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment page = new StatsFragment();
        Bundle args = new Bundle();
        args.putString("eventID", eventId);
        args.putString("departmentID", departmentId);
        args.putString("playerID", "");
        args.putString("type", TYPES[position]);
        page.setArguments(args);
        return page;
    }

    @Override
    public int getCount() {
        return count;
    }
}
