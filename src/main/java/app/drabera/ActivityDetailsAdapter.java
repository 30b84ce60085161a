/*
 * Binds a list of activity groups to rows. Each row shows a title taken from the group's activity
 * mode, an image loaded with Glide, and a nested single-column list built from the group's JSON
 * array. onBindViewHolder parses every object in that array into a fresh ActivityModel. It then
 * hands the resulting list to a new ActivityListAdapter, so the nested rows are rebuilt on every
 * bind. The context given to the constructor is used both for Glide and for each nested adapter.
 */
package app.drabera;

import com.bumptech.glide.Glide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.myActivities.ActivityModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.bumptech.glide.request.RequestOptions;

public class ActivityDetailsAdapter extends RecyclerView.Adapter<ActivityDetailsAdapter.ActivityDetailsViewHolder> {
    /**
     * The same placeholder drawable is shown while an image loads and when loading fails.
     */
    RequestOptions option = new RequestOptions().placeholder(R.drawable.placeholder1).error(R.drawable.placeholder1);
    Context context;
    RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
    /**
     * The list is held by reference, and getItemCount and onBindViewHolder read it on every call,
     * so changes to it appear only after the usual RecyclerView notify call.
     */
    ArrayList<ActivityModel> list;

    public ActivityDetailsAdapter(Context context, ArrayList<ActivityModel> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public ActivityDetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.bulkactivitiesdetailsadpater_layout, parent, false);
        ActivityDetailsViewHolder myViewHolder = new ActivityDetailsViewHolder(v);
        return myViewHolder;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(ActivityDetailsViewHolder holder, int position) {
        ActivityModel bulk_model = list.get(position);

        // The row title is the group's activity mode string.
        holder.tv_name.setText(bulk_model.getActivityMode());
        // Glide uses the row's own holder image view as its target, so a recycled row replaces the
        // image load left over from its previous position.
        Glide.with(context).load(bulk_model.getImageUrl()).apply(option).into(holder.imageview);

        JSONArray lastLoginArray=bulk_model.getActivityArray();
        // Any missing key throws JSONException and abandons the whole nested list, so the inner
        // RecyclerView is left without an adapter.
        try {
            // A new list on every bind means a recycled holder never shares items with the
            // position it showed before.
            ArrayList<ActivityModel>arrayList=new ArrayList<>();
            ActivityModel model = null;
            // Each element must be an object holding all ten string keys read below, and the
            // nested rows keep array order: an array of three objects gives three rows, first
            // object on top.
            for (int i = 0; i < lastLoginArray.length(); i++) {
                // A fresh model on each pass keeps every list entry a separate object.
                model = new ActivityModel();
                JSONObject  joleObj = lastLoginArray.getJSONObject(i);
                model.setRiderId(joleObj.getString("rider_id"));
                model.setActivityID(joleObj.getString("activityID"));
                model.setChallengeId(joleObj.getString("challengeID"));
                model.setActivityMode(joleObj.getString("activityMode"));
                model.setElapsedTime(joleObj.getString("elapsedTime"));
                model.setPace(joleObj.getString("pace"));
                model.setSets(joleObj.getString("sets"));
                model.setStartedDate(joleObj.getString("startedDate"));
                model.setEndDate(joleObj.getString("endDate"));
                model.setDistance(joleObj.getString("distance"));
                arrayList.add(model);
            }
            ActivityListAdapter adapter=new ActivityListAdapter(context,arrayList);
            // With a span count of 1, the grid lays the nested rows out as one vertical column.
            GridLayoutManager gridLayoutManager=new GridLayoutManager(context,1);
            holder.rv_details_follow.setLayoutManager(gridLayoutManager);
            holder.rv_details_follow.setAdapter(adapter);
              // With nested scrolling off, the inner list does not scroll on its own and scroll
              // gestures are passed to the outer list.
              holder.rv_details_follow.setNestedScrollingEnabled(false);
        } catch (JSONException e) {
            e.printStackTrace();
            // Removing the adapter drops any nested rows left from this holder's previous binding,
            // so a failed parse shows an empty list rather than another group's items.
            holder.rv_details_follow.setAdapter(null);
        }

    }

    /**
     * Looks up the title, image and nested list views once for each inflated row, so binds only
     * set values on them.
     */
    public class ActivityDetailsViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        ImageView imageview;
        RecyclerView rv_details_follow;


        public ActivityDetailsViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_actname);
            imageview = (ImageView) itemView.findViewById(R.id.image);
            rv_details_follow=(RecyclerView)itemView.findViewById(R.id.rv_data);

        }
    }
}
