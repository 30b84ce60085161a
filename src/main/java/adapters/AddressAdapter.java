/*
 * Binds a list of Challenge records into two-text rows (label for the name, value for the address)
 * and sends the tapped row's address string to the AddressListener supplied by the screen. The
 * adapter keeps the caller's list rather than a copy, so the screen must call a notify method
 * after changing it.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.models.Challenge;

import com.campus.life.app.R;

import java.util.List;

/**
 * The saved delivery addresses (name and address); a tap hands the address to the listener.
 */
public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressHolder> {

    /**
     * The callback gets only the address string, not the whole record, so the receiver cannot tell
     * which named entry was tapped.
     */
    public interface AddressListener {
        void onAddressSelected(String address);
    }

    List<Challenge> addresses;
    Context context;
    AddressListener listener;

    public AddressAdapter(List<Challenge> addresses, Context context, AddressListener listener) {
        this.addresses = addresses;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public AddressHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddressHolder(LayoutInflater.from(context).inflate(R.layout.label_value_row, parent, false));
    }

    @Override
    public void onBindViewHolder(AddressHolder holder, int position) {
        // Captured as final so the click handler reports the record bound here; the handler is
        // replaced on every bind, so a recycled row always reports its current record.
        final Challenge address = addresses.get(position);
        holder.nameText.setText(address.getRideName());
        holder.addressText.setText(address.getAddress());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAddressSelected(address.getAddress());
            }
        });
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    public class AddressHolder extends RecyclerView.ViewHolder {
        /**
         * tv_label shows the name and tv_value shows the address, the same pair of views the event
         * flow rows use.
         */
        TextView nameText, addressText;

        public AddressHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_label);
            addressText = itemView.findViewById(R.id.tv_value);
        }
    }
}
