/*
 * Shows ValueHolder values as tappable rows and keeps one adapter-wide list of selected values,
 * enforcing which extras codes may be combined: WD, NB and BYE exclude one another, and LB
 * excludes BYE. Every tap goes through toggleSelection, which deselects, selects via markSelected,
 * or refuses with a dialog, and reports the outcome to the SelectionListener. Preselected values
 * are applied during binding through the same path, and each bind repaints the row from the
 * selected list.
 */
package app.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.cricket.model.ValueHolder;

import com.campus.life.app.R;

import java.util.ArrayList;
import java.util.List;

public class SelectablePlayerAdapter extends RecyclerView.Adapter<SelectablePlayerAdapter.PlayerViewHolder> {

    private List<ValueHolder> players;
    /**
     * Shared by all holders; only markSelected adds to it and toggleSelection calls that only when
     * the value is absent, so through tapping a value appears at most once.
     */
    private final ArrayList<String> selectedNames = new ArrayList<>();
    private Context context;
    private SelectionListener listener;
    /**
     * Replaced by the constructor argument and read in onBindViewHolder without a null check, so
     * callers must pass a list, even an empty one.
     */
    ArrayList<String> preselectedNames = new ArrayList<>();
    private final ArrayList<String> seededNames = new ArrayList<>();


    public interface SelectionListener {
        void onSelected(String name);
        void onDeselected(String name);
    }

    public SelectablePlayerAdapter(List<ValueHolder> players,
                                   Context context,
                                   SelectionListener listener,
                                   ArrayList<String> preselectedNames) {
        this.players = players;
        this.context = context;
        this.listener = listener;
        this.preselectedNames = preselectedNames;
    }

    public class PlayerViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;

        RelativeLayout rowLayout;

        public PlayerViewHolder(View itemView) {
            super(itemView);
            // Initialize the views
            nameView = itemView.findViewById(R.id.tv_name);

            rowLayout = itemView.findViewById(R.id.rlRun);
        }

        /**
         * A value already selected is always deselected, extras code or not, so the combination
         * rules below apply only when adding.
         */
        public void toggleSelection(String name, int pos) {

            if (selectedNames.contains(name)) {
                // Deselect the item
                selectedNames.remove(name);
                rowLayout.setBackground(context.getResources().getDrawable(R.drawable.border_edittext_rectangle));
                nameView.setTextColor(context.getResources().getColor(R.color.black));
                listener.onDeselected(name);
            } else {
                // Select the item
                switch (name){
                    // WD is refused while NB or BYE is selected; example: with [NB] selected,
                    // tapping WD leaves the list as [NB] and shows the message.
                    case "WD":
                        if (selectedNames.contains("NB") || selectedNames.contains("BYE")) {
                            // name is absent in this branch, so the list stays the same; the row
                            // is kept in its unselected look and the listener still receives
                            // onDeselected.
                            selectedNames.remove(name);
                            rowLayout.setBackground(context.getResources().getDrawable(R.drawable.border_edittext_rectangle));
                            nameView.setTextColor(context.getResources().getColor(R.color.black));
                            listener.onDeselected(name);
                            showMessage("You can't select WD");
                        }else {
                            // Select the item
                            markSelected(rowLayout, nameView, name);
                        }
                        break;
                    // NB is refused while WD or BYE is selected.
                    case "NB":
                        if (selectedNames.contains("WD") || selectedNames.contains("BYE")) {
                            selectedNames.remove(name);
                            rowLayout.setBackground(context.getResources().getDrawable(R.drawable.border_edittext_rectangle));
                            nameView.setTextColor(context.getResources().getColor(R.color.black));
                            listener.onDeselected(name);
                            showMessage("You can't select NB");
                        }else {
                            // Select the item
                            markSelected(rowLayout, nameView, name);
                        }
                        break;
                    // BYE is refused while LB, WD or NB is selected, so it can never join any
                    // other extras code.
                    case "BYE":
                        if (selectedNames.contains("LB") || selectedNames.contains("WD") || selectedNames.contains("NB")) {
                            selectedNames.remove(name);
                            rowLayout.setBackground(context.getResources().getDrawable(R.drawable.border_edittext_rectangle));
                            nameView.setTextColor(context.getResources().getColor(R.color.black));
                            listener.onDeselected(name);
                            showMessage("You can't select BYE");
                        }else {
                            // Select the item
                            markSelected(rowLayout, nameView, name);
                        }
                        break;
                    // LB is refused only while BYE is selected, so it may join WD or NB: from
                    // [NB], tapping LB gives [NB, LB], after which BYE is refused.
                    case "LB":
                        if (selectedNames.contains("BYE")) {
                            selectedNames.remove(name);
                            rowLayout.setBackground(context.getResources().getDrawable(R.drawable.border_edittext_rectangle));
                            nameView.setTextColor(context.getResources().getColor(R.color.black));
                            listener.onDeselected(name);
                            showMessage("You selected BYE so you can not select LB");
                        }else {
                            // Select the item
                            markSelected(rowLayout, nameView, name);
                        }
                        break;
                    // Values other than the four extras codes are selected with no restriction.
                    default:
                        // Select the item
                        markSelected(rowLayout, nameView, name);
                        break;
                }
            }
        }

    }

    /**
     * Adds name without a duplicate check, so callers must ensure it is absent, as toggleSelection
     * does; the colorPrimary fill and white text match what onBindViewHolder paints for selected
     * rows.
     */
    public void markSelected(RelativeLayout rowLayout, TextView nameView, String name){
        selectedNames.add(name);
        rowLayout.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
        nameView.setTextColor(context.getResources().getColor(R.color.white));
        listener.onSelected(name);
    }


    /**
     * Builds an alert from msg with a single "Ok" button whose handler only dismisses it; nothing
     * waits on the answer, so a refusal in toggleSelection is already final when this returns.
     */
    public void showMessage(String msg){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setMessage(msg);
        dialogBuilder.setCancelable(false);

        dialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = dialogBuilder.create();
        alert.show();
    }

    @Override
    public void onBindViewHolder(PlayerViewHolder holder, int position) {
        final ValueHolder name = players.get(position);
        holder.nameView.setText(name.getValue());

        Log.d("preselectedSize", ""+preselectedNames.size());
        // Each preselected value equal to this row's value, ignoring case, goes through
        // toggleSelection on the row's first bind only, so the extras rules and listener callbacks
        // apply to it just as to a tap.
        for(int i = 0; i < preselectedNames.size(); i++) {
            if (name.getValue().equalsIgnoreCase(preselectedNames.get(i))
                    && !seededNames.contains(name.getValue())) {
                seededNames.add(name.getValue());

                holder.toggleSelection(name.getValue(), position);
            }
        }

        // Repaints from selectedNames on every bind because a recycled holder still carries the
        // colours of the row it showed before.
        if (!selectedNames.contains(name.getValue())) {
            holder.rowLayout.setBackground(context.getResources().getDrawable(R.drawable.border_edittext_rectangle));
            holder.nameView.setTextColor(context.getResources().getColor(R.color.black));
        }else {
            holder.rowLayout.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            holder.nameView.setTextColor(context.getResources().getColor(R.color.white));
        }

        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps pass the trimmed value, so a value with surrounding spaces is stored
                // trimmed, while the preselect path above passes it untrimmed.
                holder.toggleSelection(name.getValue().trim(), position);
            }
        });


    }


    @Override
    public PlayerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.demo_card, parent, false);
        return new PlayerViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of throwing.
        if(players != null){
            return players.size();
        }else {
            return 0;
        }
    }
}
