package app.timeline;

import android.content.Context;

import java.util.List;

import app.model3.AppConfigData;

/**
 * The tiles of a sub-league, shown as the league home's tiles are.
 */
public class AstaLeagueAdapter extends HomeLeagueAdapter {

    public interface LeagueClickListener extends HomeLeagueClickListener {
    }

    public AstaLeagueAdapter(Context context, List<AppConfigData> items, LeagueClickListener listener) {
        super(context, items, listener);
    }
}
