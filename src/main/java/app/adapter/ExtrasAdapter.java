/*
 * Shows extras as selectable tiles and keeps the list of chosen names. WD, NB, LB and BYE exclude
 * one another, so at most one of those four can be selected at a time, while any other name is
 * selected freely. Each toggle updates the tile's colours and calls the ExtrasListener, so the
 * listener sees every add and remove in order. Names passed in as preselected are toggled once,
 * when their tile is first bound, which runs them through the same rules and callbacks.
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

public class ExtrasAdapter extends RecyclerView.Adapter<ExtrasAdapter.ExtraViewHolder> {

    private List<ValueHolder> items;
    private Context context;
    private ExtrasListener listener;
    /**
     * The current selection, owned by the adapter: onBindViewHolder reads it to colour tiles, and
     * toggleExtra changes it.
     */
    private final ArrayList<String> selectedExtras = new ArrayList<>();
    /**
     * Names to select at first, matched against item values ignoring case.
     */
    ArrayList<String> preselected = new ArrayList<>();
    /**
     * Names already seeded from preselected, so a tile scrolled back into view is not toggled off
     * again.
     */
    private final ArrayList<String> seededExtras = new ArrayList<>();


    public ExtrasAdapter(List<ValueHolder> items, Context context,
                         ExtrasListener listener, ArrayList<String> selectedExtras) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        this.preselected = selectedExtras;

    }

    @Override
    public ExtraViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.demo_card, parent, false);
        return new ExtraViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ExtraViewHolder holder,
                  final int position) {

        final ValueHolder item = items.get(position);
        String name = item.getValue();
        holder.nameView.setText(name);
        Log.d("preselectedSize", "" + preselected.size());
        // Each preselected name is toggled only on its first bind, so rebinding keeps the state.
        for (int i = 0; i < preselected.size(); i++) {
            // Toggling runs before the colour check below, so a seeded tile is drawn as selected
            // on the same bind. If two preselected entries differ only in case, seededExtras stops
            // the second toggle.
            if (name.equalsIgnoreCase(preselected.get(i)) && !seededExtras.contains(name)) {
                seededExtras.add(name);
                holder.toggleExtra(name, position);
            }
        }

        // Colours are set on every bind because holders are recycled. A tile whose name is not in
        // selectedExtras gets the bordered default look.
        if (!selectedExtras.contains(item.getValue())) {
            holder.container.setBackground(context.getResources().getDrawable(R.drawable.border_edittext_rectangle));
            holder.nameView.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            holder.nameView.setTextColor(context.getResources().getColor(R.color.white));
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value is trimmed before toggling, so " WD " still reaches the WD rule.
                holder.toggleExtra(item.getValue().trim(), position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return (items != null) ? items.size() : 0;
    }

    public class ExtraViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        RelativeLayout container;

        public ExtraViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            container = itemView.findViewById(R.id.rlRun);
        }

        /**
         * Removes the name if it is already selected, otherwise tries to add it. Matching is
         * case-sensitive, so only the exact strings "WD", "NB", "LB" and "BYE" are checked against
         * each other.
         */
        public void toggleExtra(String extra, int position) {
            if (selectedExtras.contains(extra)) {
                selectedExtras.remove(extra);
                container.setBackground(context.getResources().getDrawable(R.drawable.border_edittext_rectangle));
                nameView.setTextColor(context.getResources().getColor(R.color.colorBlack));
                listener.onExtraRemoved(extra);
            } else {
                switch (extra) {
                    case "WD":
                        if (!selectedExtras.contains("NB")
                                && !selectedExtras.contains("LB")
                                && !selectedExtras.contains("BYE")) {
                            selectExtra(container, nameView, extra);
                        } else {
                            // In a blocked branch the name is not in the list, so remove leaves it
                            // unchanged. The listener still gets onExtraRemoved, and an alert is
                            // shown. For example, with "NB" selected, tapping "WD" keeps NB, calls
                            // onExtraRemoved("WD") and shows the alert.
                            selectedExtras.remove(extra);
                            container.setBackground(context.getResources().getDrawable(R.drawable.border_edittext_rectangle));
                            listener.onExtraRemoved(extra);
                            showAlert("You can't select WD");
                        }
                        break;

                    case "NB":
                        if (!selectedExtras.contains("WD")
                                && !selectedExtras.contains("LB")
                                && !selectedExtras.contains("BYE")) {
                            selectExtra(container, nameView, extra);
                        } else {
                            selectedExtras.remove(extra);
                            container.setBackground(context.getResources().getDrawable(R.drawable.border_edittext_rectangle));
                            nameView.setTextColor(context.getResources().getColor(R.color.colorBlack));
                            listener.onExtraRemoved(extra);
                            showAlert("You can't select NB");
                        }
                        break;

                    case "LB":
                        if (!selectedExtras.contains("BYE")
                                && !selectedExtras.contains("WD")
                                && !selectedExtras.contains("NB")) {
                            selectExtra(container, nameView, extra);
                        } else {
                            selectedExtras.remove(extra);
                            container.setBackground(context.getResources().getDrawable(R.drawable.border_edittext_rectangle));
                            nameView.setTextColor(context.getResources().getColor(R.color.colorBlack));
                            listener.onExtraRemoved(extra);
                            showAlert("You can't select LB");
                        }
                        break;
                    case "BYE":
                        if (!selectedExtras.contains("LB")
                                && !selectedExtras.contains("WD")
                                && !selectedExtras.contains("NB")) {
                            selectExtra(container, nameView, extra);
                        } else {
                            selectedExtras.remove(extra);
                            container.setBackground(context.getResources().getDrawable(R.drawable.border_edittext_rectangle));
                            nameView.setTextColor(context.getResources().getColor(R.color.colorBlack));
                            listener.onExtraRemoved(extra);
                            showAlert("You can't select BYE");
                        }
                        break;
                    // Any other extra is added with no exclusion check.
                    default:
                        selectExtra(container, nameView, extra);
                        break;
                }

            }
        }
    }

    /**
     * The name is already in the list and the tile is recoloured before onExtraAdded runs.
     */
    public void selectExtra(RelativeLayout layout, TextView tv, String extra) {
        selectedExtras.add(extra);
        layout.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
        tv.setTextColor(context.getResources().getColor(R.color.colorWhite));
        listener.onExtraAdded(extra);
    }

    /**
     * Shows a modal dialog that closes only through its Ok button, because cancelable is false.
     * The context must be able to host an AppCompat dialog, such as an activity.
     */
    public void showAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }
    /**
     * Called once for each successful add and once for each removal, including refused selections.
     */
    public interface ExtrasListener {
        void onExtraAdded(String newExtra);
        void onExtraRemoved(String removedExtra);
    }
}
