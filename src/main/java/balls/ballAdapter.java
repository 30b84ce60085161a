package balls;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.home.adapter.LiveScoreAdapter;
import app.model.MatchScoreData;

/**
 * The balls of a match as the live score lists them, refilled with each side's balls as they
 * are read.
 */
public class ballAdapter extends LiveScoreAdapter {
    private final ArrayList<MatchScoreData> balls;

    public ballAdapter(Context context) {
        this(context, new ArrayList<MatchScoreData>());
    }

    private ballAdapter(Context context, ArrayList<MatchScoreData> balls) {
        super(context, balls);
        this.balls = balls;
    }

    public void clear() {
        balls.clear();
        notifyDataSetChanged();
    }

    public void setItems(List<MatchScoreData> items) {
        balls.clear();
        balls.addAll(items);
        notifyDataSetChanged();
    }
}
