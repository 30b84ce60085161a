/*
 * Feeds a list of benefit strings to a RecyclerView, one card per string, with each string shown
 * in the card's title view.
 */
package benefit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import java.util.ArrayList;

public class BenefitAdapter extends RecyclerView.Adapter<BenefitAdapter.BenefitViewHolder> {
    ArrayList<String> benefits;
    Context context;

    public BenefitAdapter(Context context, ArrayList<String> benefits) {
        this.context = context;
        // The list is kept by reference, not copied, so the item count and bound text follow later
        // changes once the adapter is notified.
        this.benefits = benefits;
    }

    @Override
    public BenefitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the card to the parent itself; the
        // parent still supplies the layout parameters.
        View v = LayoutInflater.from(context).inflate(R.layout.card_benefit, parent, false);
        return new BenefitViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return benefits.size();
    }

    @Override
    public void onBindViewHolder(BenefitViewHolder holder, final int position) {
        holder.titleView.setText(benefits.get(position));

    }
    public class BenefitViewHolder extends RecyclerView.ViewHolder{
        TextView titleView;
        public BenefitViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }



}
