/*
 * Lists fitness goals in a RecyclerView, one row per ActivityModel with its date range, activity
 * mode, achieved and target amounts, and icon. Units follow the activity base, and dates are
 * reformatted for display. Edit and delete buttons each open a confirmation dialog, and only a Yes
 * answer calls GoalActionListener with the goal and the action name.
 */
package app.feed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.campus.life.app.R;
import com.campus.life.app.myActivities.ActivityModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GoalAdapter extends RecyclerView.Adapter<GoalAdapter.GoalHolder> {

    private Context context;
    /**
     * May be null; getItemCount then reports no rows, so binding is never reached.
     */
    public List<ActivityModel> items;
    List<ActivityModel> allItems = new ArrayList<>();
    /**
     * Only an error drawable is set, so the icon slot stays as it was while loading and shows the
     * poster only if loading fails.
     */
    RequestOptions options = new RequestOptions().error(R.drawable.ic_newsposter);
    private GoalActionListener listener;

    public GoalAdapter(Context context, List<ActivityModel> items,GoalActionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        allItems = items;
    }

    @Override
    public void onBindViewHolder(GoalHolder holder, int position) {
        final ActivityModel activity = items.get(position);
        // Both dates must be in year-month-day form; they are shown as a short month name, day and
        // year joined by " to ".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = sdf.parse(activity.getStartedDate());
            Date endDate = sdf.parse(activity.getEndDate());
            SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd,yyyy");
            holder.date.setText(dateFormat.format(date) + " to " + dateFormat.format(endDate));
        } catch (ParseException e) {
            // A ParseException from either date replaces the whole range with "--".
            e.printStackTrace();
            holder.date.setText("--");
        }
        holder.activity.setText(activity.getActivityMode());

        // The unit suffix depends on the base, ignoring case: "map" gives KMs, "CountBased" gives
        // sets, and any other value gives h. getActivityBase() must not be null.
        if (activity.getActivityBase().equalsIgnoreCase("map")){
            holder.archivedTarget.setText(activity.getArchivedTarget() + " KMs");
            holder.target.setText(activity.getTarget() + " KMs");
        }else if (activity.getActivityBase().equalsIgnoreCase("CountBased")){
            holder.archivedTarget.setText(activity.getArchivedTarget() + " sets");
            holder.target.setText(activity.getTarget() + " sets");
        }
        else {
            holder.archivedTarget.setText(activity.getArchivedTarget() + " h");
            holder.target.setText(activity.getTarget() + " h");
        }
        // Runs after the suffix is added: a null achieved target would read "null KMs", so it is
        // replaced with "--". The target has no such check.
        if(activity.getArchivedTarget() == null){
            holder.archivedTarget.setText("--");
        }
        String imageUrl = activity.getActivityIcon();
        // A non-null, non-empty URL is loaded with Glide. Otherwise the drawable is set directly,
        // which also clears an icon left in a recycled holder.
        if(imageUrl != null && (!imageUrl.equalsIgnoreCase("") || !imageUrl.isEmpty())){
            Glide.with(context)
                    .load(imageUrl)
                    .apply(options)
                    .into(holder.image);
        }
         else {
            holder.image.setImageResource(R.drawable.ic_newsposter);
        }

        // The listener gets the goal captured at bind time and the action "edit" only after Yes;
        // No just dismisses the dialog.
        holder.editButton.setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("Are you sure! you want to edit the goal?");

            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    listener.onGoalAction(activity,"edit");
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
            
        });
        // Same flow as edit, passing the action "delete" after Yes.
        holder.deleteButton.setOnClickListener(view -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Are you sure! you want to delete the goal?");

                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onGoalAction(activity,"delete");
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
        });

    }

    @Override
    public GoalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.myfitnessgoal_adapter, parent, false);
        return new GoalHolder(view);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public class GoalHolder extends RecyclerView.ViewHolder {
        /**
         * Every view here is cast to TextView, including the edit and delete buttons, so the
         * layout must use TextView or a subclass for each.
         */
        TextView date,activity,archivedTarget,target,editButton,deleteButton;
        ImageView image;
        public GoalHolder(View view) {
            super(view);

            date = (TextView) view.findViewById(R.id.tv_date);
            activity = (TextView) view.findViewById(R.id.tv_activity);
            archivedTarget = (TextView) view.findViewById(R.id.tv_archivedtarget);
            target = (TextView) view.findViewById(R.id.tv_target);
            editButton = (TextView) view.findViewById(R.id.bt_edit);
            deleteButton = (TextView) view.findViewById(R.id.bt_delete);
            image = (ImageView) view.findViewById(R.id.iv_activity);

        }
    }
    public interface GoalActionListener {
        void onGoalAction(ActivityModel activity,String action);
    }
}
