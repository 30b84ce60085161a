/*
 * Shows imported activity records as alternating left and right cards built from BannerItem
 * fields. The mode given to the constructor decides which labels and layouts each card shows. In
 * hourly mode, title and subtitle fill an hourly distance and a time. In any other mode, they fill
 * distance and start time, and the end time comes from the image URL field.
 */
package app.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import app.models.BannerItem;

import java.util.List;

public class ImportDetailAdapter extends RecyclerView.Adapter<ImportDetailAdapter.ImportDetailHolder> {

    private Context context;
    private List<BannerItem> items;
    /**
     * Compared ignoring case with "hourly" on every bind, so it must not be null.
     */
    String mode;

    public ImportDetailAdapter(Context context,List<BannerItem> items,String mode) {
        this.context = context;
        this.items = items;
        this.mode = mode;
    }

    @Override
    public ImportDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.card_import_detail, parent, false);
        return new ImportDetailHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ImportDetailHolder holder, int position) {
        final BannerItem item = items.get(position);
        // These three are set in both modes; title, subtitle and CTA text must be non-null because
        // of trim().
        holder.distance.setText(item.getTitle().trim());
        holder.startTime.setText(item.getSubtitle().trim());
        holder.avgSpeed.setText(item.getCtaText().trim());

        item.getOrder();

        // Hourly mode hides the distance and start time blocks, reuses the title and subtitle for
        // the hourly distance and end time, and relabels the end text as "Time".
        if(mode.equalsIgnoreCase("hourly")){
            holder.hourlyDistLayout.setVisibility(View.VISIBLE);
            holder.hourlyDist.setText(item.getTitle().trim());
            holder.endTime.setText(item.getSubtitle().trim());
            holder.distLayout.setVisibility(View.GONE);
            holder.startTimeLayout.setVisibility(View.GONE);
            holder.endText.setText("Time");

        }else {
            // Every view the hourly branch changes is set back here, so a recycled holder does not
            // keep hourly settings. The image URL field must be non-null because of trim().
            holder.hourlyDistLayout.setVisibility(View.GONE);
            holder.distLayout.setVisibility(View.VISIBLE);
            holder.startTimeLayout.setVisibility(View.VISIBLE);
            holder.endText.setText("End Time");
            holder.endTime.setText(item.getImageUrl().trim());
        }


        // Rows alternate between the left and the right layout
        if((position + 1) % 2 == 0){
            // Example: position 0 gives 1 % 2 = 1, showing the left layout, and position 1 gives 2
            // % 2 = 0, showing the right. Even positions go left and odd go right, and both
            // layouts are set each time.
            holder.rightLayout.setVisibility(View.VISIBLE);
            holder.leftLayout.setVisibility(View.GONE);
        }else {
            holder.leftLayout.setVisibility(View.VISIBLE);
            holder.rightLayout.setVisibility(View.GONE);
        }
    }

    public class ImportDetailHolder extends RecyclerView.ViewHolder {
        TextView distance,startTime,endTime,avgSpeed;
        RelativeLayout leftLayout,rightLayout;
        LinearLayout hourlyDistLayout,distLayout,startTimeLayout;
        TextView hourlyDist,endText;
        public ImportDetailHolder(View view) {
            super(view);

            distance = view.findViewById(R.id.tv_distance);
            startTime = view.findViewById(R.id.tv_start_time);
            endTime = view.findViewById(R.id.tv_end_time);
            avgSpeed = view.findViewById(R.id.tv_avg_speed);
            leftLayout = view.findViewById(R.id.rl_left);
            rightLayout = view.findViewById(R.id.rl_right);
            hourlyDistLayout = view.findViewById(R.id.ll_hourly_dist);
            hourlyDist = view.findViewById(R.id.tv_dist_hourly);
            distLayout = view.findViewById(R.id.ll_dist);
            startTimeLayout = view.findViewById(R.id.ll_starttime);
            endText = view.findViewById(R.id.tv_endtext);
        }
    }

}
