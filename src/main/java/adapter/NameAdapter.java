/*
 * Lists chosen participants as cards that can be removed. Tapping a card's cancel icon drops that
 * person from Create_Group's participantNumbers and participantList and removes the row from the
 * list. The first card has no cancel icon and a green border, and the other cards are gray.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.MyGroups.Create_Group;
import com.campus.life.app.R;

import app.challenge.model2.ActivityItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NameAdapter  extends RecyclerView.Adapter<NameAdapter.NameViewHolder>  {
    List<ActivityItem>items;
    Context context;
    public interface NameCallback { }
    NameCallback listener;
    private int pendingIndex = -1;
    int selectedIndex = -1;
    /**
     * The list passed in is changed in place when a card is removed.
     */
    public NameAdapter(List<ActivityItem> items, Context ctx) {
        this.items = items;
        this.context = ctx;
        this.listener=listener;
    }
    @NonNull
    @Override
    public NameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.names_layout, parent, false);
        return new NameViewHolder(view);
    }

    public class NameViewHolder extends RecyclerView.ViewHolder{
        TextView nameText;
        ImageView cancelImage;
        LinearLayout cardLayout;
         public NameViewHolder(View v) {
             super(v);
             nameText=v.findViewById(R.id.tvname);
             cardLayout=v.findViewById(R.id.ll_maincard);
             cancelImage=v.findViewById(R.id.iv_cancel);

         }
     }
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull NameViewHolder holder, final int position) {


        final ActivityItem item=items.get(position);
        String namesString=item.getName();
        holder.nameText.setText(namesString);

        holder.cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // HashMap equality compares entries, so this new map removes the first
                // participantList entry with the same name and mobno.
                Map<String, String> map = new HashMap<String, String>();
                map.put("name", item.getName());
                map.put("mobno", item.getMobileNumber());
                Create_Group.participantNumbers.remove(item.getMobileNumber());
                Create_Group.participantList.remove(map);
                // The current adapter position is used because earlier removals shift rows after
                // this one was bound. NO_POSITION means the holder has no position right now, and
                // the tap is then ignored.
                final int i = holder.getAdapterPosition();
                if (i == RecyclerView.NO_POSITION) return;
                items.remove(i);
                notifyItemRemoved(i);
                // Rebinds rows from i onward so shifted rows get new listeners and the new first
                // row gets the first-row styling.
                notifyItemRangeChanged(i,items.size());

            }
        });
        // The first card cannot be removed: it has no cancel icon and a green border.
        if (position==0)
        {
            holder.cancelImage.setVisibility(View.GONE);
            holder.cardLayout.setBackground(context.getResources().getDrawable(R.drawable.green_rectangular_boder));
        }
        else
        {
            holder.cancelImage.setVisibility(View.VISIBLE);
            holder.cardLayout.setBackground(context.getResources().getDrawable(R.drawable.gray_rectangular_boder));
        }
    }
}
