package app.feed;

import android.content.Context;

import com.campus.life.app.myActivities.ActivityModel;

import java.util.ArrayList;

/**
 * The cards of my activity history: the following feed's cards, opened through
 * ActivityClickListener, with a loading row (placeholder) while more are fetched.
 */
public class ActivityFeedAdapter extends FeedAdapter {

    public interface ActivityClickListener {
        void onActivityClicked(ActivityModel activity);
    }

    public ActivityFeedAdapter(ArrayList<ActivityModel> activities, Context context, ActivityClickListener listener) {
        super(activities, context, listener::onActivityClicked, "myActivities");
    }

    public void showPlaceholder() {
        addLoadingItem();
    }

    public void removePlaceholder() {
        removeLoadingItem();
    }
}
