package player;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * The pages of a player's profile, in the order of its tabs: Info, then the batting, bowling and
 * fielding stats, each asked for the player in the event.
 */
public class PlayerPagerAdapter extends FragmentStatePagerAdapter {
    private static final String[] TYPES = {"info", "batting", "bowling", "fielding"};
    private final int count;
    private final String eventId, playerId;

    public PlayerPagerAdapter(FragmentManager fm, int count, String eventId, String playerId) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.count = count;
        this.eventId = eventId;
        this.playerId = playerId;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment page = position == 0 ? new InfoFragment() : new StatsFragment();
        Bundle args = new Bundle();
        args.putString("eventID", eventId);
        args.putString("playerID", playerId);
        args.putString("type", TYPES[position]);
        page.setArguments(args);
        return page;
    }

    @Override
    public int getCount() {
        return count;
    }
}
