/*
 * Lists GoalItem rows in a RecyclerView either as highlighted cards, when mode is "goal" in any
 * letter case, or otherwise as checkboxes. The selection lives in two caller-owned lists of item
 * names: selectedGoals for cards and selectedOptions for checkboxes. The tap handlers edit these
 * lists in place, so the caller reads the choices back from them. Each bind restores a row from
 * those lists, and each toggle (allowed only when editable is "1") calls notifyDataSetChanged so
 * every row is rebound.
 */
package app.goals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import java.util.ArrayList;
import java.util.List;

public class GoalsAdapter extends RecyclerView.Adapter<GoalsAdapter.ViewHolder> {

    List<GoalItem> items;
    Context context;
    int selectedPosition = -1;
    private int lastPosition = -1;
    ArrayList<String> selectedGoals;
    ArrayList<String> selectedOptions;

    String mode = "";
    String heading = "";
    String editable = "";

    /**
     * Both lists are kept by reference, not copied. mode and editable must be non-null, since
     * every bind calls equalsIgnoreCase on them.
     */
    public GoalsAdapter(List<GoalItem> items, Context context, ArrayList<String> selectedGoals, ArrayList<String> selectedOptions,String mode,String editable) {
        this.items = items;
        this.context = context;
        this.selectedGoals = selectedGoals;
        this.mode = mode;
        this.editable = editable;
        this.selectedOptions = selectedOptions;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView adds the row view to the list itself.
        View contactView = inflater.inflate(R.layout.goals_adapter, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(contactView);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder ViewHolder, final int position) {

        final GoalItem item = items.get(position);
        String title = item.getName();

        ViewHolder.title.setText(title);


        if(mode.equalsIgnoreCase("goal"))
        {
            ViewHolder.checkBox.setVisibility(View.GONE);
            ViewHolder.rootLayout.setVisibility(View.VISIBLE);

            // Matching is by name with case-sensitive equals, so items that share a name also
            // share one selected state.
            if(selectedGoals.contains(item.getName()))
            {
                ViewHolder.cardLayout.setBackground(context.getResources().getDrawable(R.drawable.green_rectangular_boder_curve));
            }
            else
            {
                ViewHolder.cardLayout.setBackground(context.getResources().getDrawable(R.drawable.gray_rect_curve));

            }
        }
        else
        {
            ViewHolder.checkBox.setText(title);
            ViewHolder.checkBox.setVisibility(View.VISIBLE);
            ViewHolder.rootLayout.setVisibility(View.GONE);

            // detach the listener of a previous binding before restoring the checked state
            ViewHolder.checkBox.setOnCheckedChangeListener(null);

            if(selectedOptions.contains(item.getName()))
            {
                ViewHolder.checkBox.setChecked(true);
            }
            else
            {
                ViewHolder.checkBox.setChecked(false);
            }

            // Unless editable is "1", the checkbox ignores taps, so it only shows the state
            // restored above.
            if(!editable.equalsIgnoreCase("1"))
            {
                ViewHolder.checkBox.setClickable(false);
            }
        }

        ViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editable.equalsIgnoreCase("1"))
                {
                    // Toggles on membership: tapping "Run" while selectedGoals is [Run] empties
                    // the list, and the card turns gray on the rebind. remove drops only the first
                    // copy, so a name listed twice stays selected after one tap.
                    if(selectedGoals.contains(item.getName()))
                    {
                        selectedGoals.remove(item.getName());
                    }
                    else
                    {
                        selectedGoals.add(item.getName());
                    }

                    notifyDataSetChanged();
                }

            }
        });

        // Attached after setChecked above, so restoring the state does not fire it. Toggling by
        // list membership rather than by isChecked stays in step, because the box was just set
        // from that same list.
        ViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(editable.equalsIgnoreCase("1"))
                {
                    if(selectedOptions.contains(item.getName()))
                    {
                        selectedOptions.remove(item.getName());
                    }
                    else
                    {
                        selectedOptions.add(item.getName());
                    }

                    notifyDataSetChanged();
                }
            }
        });

    }

    public class ViewHolder extends RecyclerView.ViewHolder  {

        TextView title;
        ImageView icon;
        CheckBox checkBox;

        LinearLayout rootLayout,cardLayout;


        public ViewHolder(View itemView) {

            super(itemView);

            // Views are looked up once per holder, so rebinding a recycled row skips the search.
            title = (TextView) itemView.findViewById(R.id.tv_act);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_layout);
            cardLayout = (LinearLayout) itemView.findViewById(R.id.ll_card);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox) ;

        }
    }
}
