/*
 * Shows a list of TransactionItem, one row per element, in rows inflated from a label/value
 * layout. The label joins item name and stall name with " - " and puts the order time on a second
 * line. The value shows the amount string as given. The list is held by reference, so getItemCount
 * and binding always read the caller's current contents.
 */
package v2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import java.util.List;

/**
 * The wallet's transaction history: item and stall with the time, and the amount.
 */
public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.TransactionHolder> {

    Context context;
    List<TransactionItem> transactions;

    public TransactionAdapter(Context context, List<TransactionItem> transactions) {
        this.context = context;
        this.transactions = transactions;
    }

    @Override
    public TransactionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // still passed so the row's layout params resolve.
        return new TransactionHolder(LayoutInflater.from(context).inflate(R.layout.label_value_row, parent, false));
    }

    @Override
    public void onBindViewHolder(TransactionHolder holder, int position) {
        TransactionItem item = transactions.get(position);
        // For example, item "Tea", stall "North" and time "10:15" give "Tea - North" with "10:15"
        // below it.
        holder.descriptionText.setText(item.getItemName() + " - " + item.getStallName() + "\n" + item.getOrderTime());
        holder.amountText.setText(item.getAmount());
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    public class TransactionHolder extends RecyclerView.ViewHolder {
        TextView descriptionText, amountText;

        public TransactionHolder(View itemView) {
            super(itemView);
            // tv_label takes the description and tv_value the amount, so the shared layout reads
            // as label on one side and amount on the other.
            descriptionText = itemView.findViewById(R.id.tv_label);
            amountText = itemView.findViewById(R.id.tv_value);
        }
    }
}
