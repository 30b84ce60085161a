/*
 * Shows ActivityModel cards in a RecyclerView and sends report requests for them. The list passed
 * in is held and changed in place by addActivities, the loading-row methods and clearActivities,
 * and each change is followed by the matching notify call so the RecyclerView's positions stay in
 * step. onCreateViewHolder picks a progress row or a card holder by getItemViewType, and
 * onBindViewHolder fills a card and wires its tap and report button. Both report methods build a
 * form map and hand it to send, which posts it through one request queue shared by every
 * FeedAdapter.
 */
package app.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import android.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.myActivities.ActivityModel;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.PrefsHelper;

/**
 * The cards of the following feed: one card per activity, opened through the listener, with the
 * report action of ReportDialogClickListener; the last row is a loading row while more are fetched.
 */
public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ItemListener {
        void onItemClicked(ActivityModel activityItem);
    }

    /**
     * Used to inflate rows, load images with Glide, show toasts and read resources and
     * preferences.
     */
    final Context context;
    /**
     * The caller's own list, not a copy, so every add, remove and clear here also changes the list
     * the screen passed in.
     */
    final ArrayList<ActivityModel> activities;
    final ItemListener listener;
    /** "followpage" or "friendpage": the page that shows the feed. */
    final String page;
    /** The free-text reason of the report dialog that is open. */
    EditText commentInput;
    /**
     * True only while the last element of activities is the placeholder added by addLoadingItem;
     * getItemViewType and removeLoadingItem both rely on it.
     */
    private boolean loadingAdded;
    /**
     * Static, so all FeedAdapter instances post reports through one Volley queue, created on the
     * first report from the application context rather than this adapter's context.
     */
    private static RequestQueue reportQueue;

    public FeedAdapter(ArrayList<ActivityModel> activities, Context context, ItemListener listener, String page) {
        this.activities = activities;
        this.context = context;
        this.listener = listener;
        this.page = page;
    }

    /**
     * Notifies only the appended range: with 10 rows and 5 new items, positions 10 to 14 are
     * reported inserted. Call removeLoadingItem first, since new items land after a placeholder
     * that is still in the list and the last of them would then be drawn as the loading row.
     */
    public void addActivities(List<ActivityModel> items) {
        int start = activities.size();
        activities.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    /**
     * The empty ActivityModel is the placeholder; while the flag is set it is the last row and
     * getItemViewType gives it type 0, so it is drawn as a progress bar.
     */
    public void addLoadingItem() {
        loadingAdded = true;
        activities.add(new ActivityModel());
        notifyItemInserted(activities.size() - 1);
    }

    /**
     * Removes only when the flag says the last row is the placeholder, so a second call or a call
     * after clearActivities does nothing. notifyItemRemoved takes the size after removal, which is
     * the old last index: 11 rows become 10 and position 10 is reported removed.
     */
    public void removeLoadingItem() {
        if (loadingAdded && !activities.isEmpty()) {
            loadingAdded = false;
            activities.remove(activities.size() - 1);
            notifyItemRemoved(activities.size());
        }
    }

    /** Starts the list afresh, as a screen does once it has set the adapter. */
    public void init() {
        clearActivities();
    }

    public void clearActivities() {
        // The flag is reset with the list, since a stale flag would make the next last item render
        // as a loading row; notifyDataSetChanged redraws all rows because no single range
        // describes the change.
        activities.clear();
        loadingAdded = false;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the loading row and type 1 a card. Only the last position can be 0, and only
        // while loadingAdded is set: with 6 rows and the flag set, position 5 is 0 and positions 0
        // to 4 are 1.
        return loadingAdded && position == activities.size() - 1 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return activities.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // The progress row has no fields to bind, so an anonymous ViewHolder around the
            // inflated layout is enough.
            return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.progressbar_layout, parent, false)) {
            };
        }
        // Each card holder keeps a reference to this adapter in its feedAdapter field.
        return new ActivityCardHolder(this, LayoutInflater.from(context).inflate(R.layout.card_feed, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The loading row's holder is not an ActivityCardHolder, so binding it leaves it as
        // inflated.
        if (!(viewHolder instanceof ActivityCardHolder)) {
            return;
        }
        ActivityCardHolder holder = (ActivityCardHolder) viewHolder;
        final ActivityModel item = activities.get(position);
        // The holder keeps this card's rider id; the report listener set below is given the
        // holder.
        holder.riderId = item.getRiderId();
        // Suggestion cards (for a rider who follows nobody) carry only their challenge's name.
        holder.nameText.setText(item.getName() == null ? item.getChallengeName() : item.getName());
        holder.activityText.setText(item.getActivityName());
        holder.dateText.setText(item.getCreatedDate());
        // The first image in the activity's list is used. With a null or empty list the cover
        // image is used instead, and if that is null or empty too the image view is set to GONE so
        // it takes no space.
        String image = item.getImages() != null && !item.getImages().isEmpty() ? item.getImages().get(0) : item.getCoverImage();
        if (image != null && !image.isEmpty()) {
            holder.image.setVisibility(View.VISIBLE);
            Glide.with(context).load(image).into(holder.image);
        } else {
            holder.image.setVisibility(View.GONE);
        }
        // An aggregated word-game card lists its games; its first entry is the card's summary.
        boolean games = "aggregatecardsWG".equalsIgnoreCase(item.getCategory()) && item.getChildActivities() != null && !item.getChildActivities().isEmpty();
        // Visibility is set on every bind, because a recycled holder may still show a game list
        // from an earlier card.
        holder.gameList.setVisibility(games ? View.VISIBLE : View.GONE);
        if (games) {
            // Child 0 is the summary and is passed separately as its JSON object; children 1 to
            // the end are the games. They are copied into a new list because subList is only a
            // view of the original. A card with a single child gets an empty game list.
            ArrayList<ActivityModel> played = new ArrayList<>(item.getChildActivities().subList(1, item.getChildActivities().size()));
            // The last argument is a two-argument callback with an empty body.
            holder.gameList.setAdapter(new app.activityfeed.ActivityFeedAdapter(context, played, item.getChildActivities().get(0).getJsonObject(), page, (summary, list) -> { }));
        }
        // item is final and captured, so a tap reports the activity bound at this moment; each
        // rebind replaces the listener.
        holder.itemView.setOnClickListener(v -> listener.onItemClicked(item));
        // A null card type or activity name becomes an empty string before it reaches the report
        // listener; cardType is passed in both the second and the fifth place.
        String cardType = item.getTimelineCardType() == null ? "" : item.getTimelineCardType();
        String activityName = item.getActivityName() == null ? "" : item.getActivityName();
        holder.reportButton.setOnClickListener(new ReportDialogClickListener(holder, cardType, item.getActivityID(), item.getChallengeName(), cardType, activityName));
    }

    /**
     * Reports a video, music or photo post: optionId "dance" and "music" go to their contests'
     * report services, "" to the photo posts' one.
     */
    public void submitReport(final String riderId, final String activityId, final String challengeName, final String option, final String reason, final AlertDialog dialog, final String optionId) {
        // optionId must not be null, since equals is called on it. Any value other than dance or
        // music falls through to REPORT_URL, not only the empty string.
        String url = optionId.equals("dance") ? Config.danceReportUrl : optionId.equals("music") ? Config.musicReportUrl : Config.REPORT_URL;
        Map<String, String> params = new HashMap<>();
        params.put("riderID", PrefsHelper.getString2("riderID", "", context));
        // Null ids become empty strings so the form never carries null values; option and reason
        // go in as given.
        params.put("postRiderID", riderId == null ? "" : riderId);
        params.put("videoID", activityId == null ? "" : activityId);
        params.put("eventID", challengeName == null ? "" : challengeName);
        params.put("issue", option);
        params.put("message", reason);
        params.put("whichapp", context.getResources().getString(R.string.organization));
        send(url, params, dialog);
    }

    /** Reports an activity card of the feed. */
    public void submitActivityReport(final String activityId, final String report, final String reportText, final AlertDialog dialog) {
        Map<String, String> params = new HashMap<>();
        // This service takes other field names (rider_id, activityID, report, reportText) than
        // submitReport's and always posts to LIKE_REPORT_URL.
        params.put("rider_id", PrefsHelper.getString2("riderID", "", context));
        params.put("activityID", activityId == null ? "" : activityId);
        params.put("report", report);
        params.put("reportText", reportText);
        send(Config.LIKE_REPORT_URL, params, dialog);
    }

    /**
     * Posts the map as form fields through getParams. The reply must be JSON. Its reportStatus is
     * toasted whatever it says (empty if absent), and the dialog is dismissed only when
     * resultStatus equals true in any letter case, so a refused report leaves the dialog open. A
     * reply that is not JSON is only printed, and a network error shows the generic error toast;
     * in both cases the dialog stays open.
     */
    private void send(String url, final Map<String, String> params, final AlertDialog dialog) {
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    Toast.makeText(context, object.optString("reportStatus", ""), Toast.LENGTH_SHORT).show();
                    if (object.optString("resultStatus").equalsIgnoreCase("true")) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, error -> Toast.makeText(context, R.string.error_message, Toast.LENGTH_SHORT).show()) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // The response is not kept in Volley's cache, so each report is sent to the server.
        request.setShouldCache(false);
        if (reportQueue == null) {
            reportQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        reportQueue.add(request);
    }

    /**
     * Finds the card's views once, when the holder is created. The game list gets its
     * LinearLayoutManager, vertical by default, here, so each bind only has to set an adapter.
     */
    public static class ActivityCardHolder extends RecyclerView.ViewHolder {
        final FeedAdapter feedAdapter;
        String riderId;
        final TextView nameText, activityText, dateText;
        final ImageView image;
        final View reportButton;
        final RecyclerView gameList;

        ActivityCardHolder(FeedAdapter feedAdapter, View itemView) {
            super(itemView);
            this.feedAdapter = feedAdapter;
            nameText = itemView.findViewById(R.id.tv_name);
            activityText = itemView.findViewById(R.id.tv_activityname);
            dateText = itemView.findViewById(R.id.ridedateValue);
            image = itemView.findViewById(R.id.img_activity);
            reportButton = itemView.findViewById(R.id.ll_report);
            gameList = itemView.findViewById(R.id.rv_bulactivities);
            gameList.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(itemView.getContext()));
        }
    }
}
