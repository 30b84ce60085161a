/*
 * Shows a single-choice list of ValueHolder values, tracking the selection by value string in
 * selectedName, not by position. It starts on preselectedName; a matching row is drawn in
 * colorPrimary with white text and reported to RunSelectListener, the others white with black
 * text. Tapping a row toggles: a different value becomes selected, the same value clears the
 * selection to an empty string, and in both cases the listener is told and every row is rebound.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import java.util.List;

import app.cricket.model.ValueHolder;

public class RunsAdapter extends RecyclerView.Adapter<RunsAdapter.RunViewHolder> {

    private List<ValueHolder> runs;
    private Context context;
    private RunSelectListener listener;
    private int selectedPosition = -1;
    private String preselectedName;
    /**
     * Used as the receiver of equals on every bind and tap, so it must not be null; the
     * constructor copies preselectedName into it.
     */
    private String selectedName = "";


    public interface RunSelectListener {
        void onRunSelected(String runName);
    }

    public RunsAdapter(List<ValueHolder> runs, Context context, RunSelectListener listener, String preselectedName) {
        this.runs = runs;
        this.context = context;
        this.listener = listener;
        this.preselectedName = preselectedName;
        this.selectedName = preselectedName;
    }

    @Override
    public void onBindViewHolder(RunViewHolder holder, int position) {
        ValueHolder run = runs.get(position);
        String runName = run.getValue();

        holder.runName.setText(runName);
        Log.d("preselectedItem", preselectedName);

        // Matching is by value, so if runs holds duplicate values, all of them are highlighted
        // together.
        if (!selectedName.equals(run.getValue())) {
            holder.runLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.runName.setTextColor(context.getResources().getColor(R.color.black));

        } else {

            // The selected entry re-reports itself whenever it is bound
            holder.runLayout.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            holder.runName.setTextColor(context.getResources().getColor(R.color.white));
            listener.onRunSelected(selectedName);
        }


        holder.runLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the value, not the position, so the toggle compares strings.
                holder.select(run.getValue());
            }
        });

    }

    @Override
    public RunViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.runs_layout, parent, false);
        return new RunViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if (runs != null) {
            return runs.size();
        }
        return 0;

    }

    public class RunViewHolder extends RecyclerView.ViewHolder {
        private TextView runName;
        RelativeLayout runLayout;

        public RunViewHolder(View itemView) {
            super(itemView);
            runName = itemView.findViewById(R.id.name);
            runLayout = itemView.findViewById(R.id.rlRun);

        }

        // Toggles the selection: picking the selected entry again clears it
        public void select(String run) {
            // With "4" selected, tapping "4" sets selectedName to "" and reports ""; tapping "6"
            // instead sets and reports "6".
            if (!selectedName.equals(run)) {
                selectedName = run;
                listener.onRunSelected(selectedName);
                // notifyDataSetChanged schedules a rebind of every row, which redraws colors from
                // selectedName; the background set on the next line lasts only until that rebind
                // runs.
                notifyDataSetChanged();
                runLayout.setBackgroundColor(context.getResources().getColor(R.color.colorBoxAccent));
            } else {

                selectedName = "";
                listener.onRunSelected(selectedName);
                notifyDataSetChanged();
                runLayout.setBackgroundColor(context.getResources().getColor(R.color.white));

            }


        }


    }
}
