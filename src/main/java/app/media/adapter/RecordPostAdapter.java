/*
 * Shows Challenge records as tappable title rows with an icon, where only records whose
 * getRideCount() is exactly 1 are visible. A click on a row hands the record's sponsor text to
 * RecordClickListener, leaving navigation to the caller. Because the adapter keeps the caller's
 * list, refresh() lets the caller redraw after changing it.
 */
package app.media.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import app.models.Challenge;

import java.util.List;

public class RecordPostAdapter extends RecyclerView.Adapter<RecordPostAdapter.RecordPostViewHolder> {
    Context context;
    List<Challenge> records;
    RecordClickListener listener;

    public RecordPostAdapter(Context context, List<Challenge> records, RecordClickListener listener) {
        this.context = context;
        this.records = records;
        this.listener=listener;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public interface RecordClickListener{
        void onTitleClick(String title);
    }

    @NonNull
    @Override
    public RecordPostViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's own context rather than the parent's, so the row takes that
        // context's theme.
        View view = LayoutInflater.from(context).inflate(R.layout.card_recordpost, parent, false);
        return new RecordPostViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecordPostViewHolder holder, int position) {
        Challenge record=records.get(position);
        // Rows with any other ride count, such as 0 or 2, keep their slot in the list but hide
        // their content layout.
        if(record.getRideCount()==1) {
            holder.mainLayout.setVisibility(View.VISIBLE);
            holder.titleText.setText(record.getSponsor());
            // getSequence() is used directly as a drawable resource id, so it must hold one.
            holder.icon.setImageResource(record.getSequence());
        }else{
            holder.mainLayout.setVisibility(View.GONE);
        }
        // The listener is set on hidden rows too, but a GONE layout receives no taps, so only
        // visible rows report clicks.
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTitleClick(record.getSponsor());
            }
        });
    }

    public class RecordPostViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        LinearLayout mainLayout;
        ImageView icon;
        public RecordPostViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText=itemView.findViewById(R.id.tv_title);
            mainLayout=itemView.findViewById(R.id.ll_main);
            icon=itemView.findViewById(R.id.iv_icon);
        }
    }
}
