/*
 * Lists Challenge records as two text columns, showing getShareText() in the serial-number view
 * and getSponsor() in the note view. The list is read by position on each bind and is never
 * changed here.
 */
package app.media.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import app.models.Challenge;

import java.util.List;

public class RecordListAdapter extends RecyclerView.Adapter<RecordListAdapter.RecordViewHolder> {
    Context context;
    List<Challenge> records;

    public RecordListAdapter(Context context, List<Challenge> records) {
        this.context = context;
        this.records = records;
    }

    @NonNull
    @Override
    public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item, parent, false);
        return new RecordViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecordViewHolder holder, int position) {
        // Both views are overwritten on every bind, so a recycled row never keeps an older
        // record's text.
        Challenge record=records.get(position);
        holder.serialText.setText(record.getShareText());
        holder.noteText.setText(record.getSponsor());
    }

    public class RecordViewHolder extends RecyclerView.ViewHolder {
        TextView serialText,noteText;
        public RecordViewHolder(@NonNull View itemView) {
            super(itemView);
            serialText=itemView.findViewById(R.id.tv_sno);
            noteText=itemView.findViewById(R.id.tv_note);
        }
    }
}
