/*
 * Lists vendor names as text rows and reports the tapped name to a VendorClickListener. Each bind
 * sets the row's text and a fresh click handler for that name.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import java.util.ArrayList;

public class VendorAdapter extends RecyclerView.Adapter<VendorAdapter.VendorViewHolder> {

    private Context context;
    private ArrayList<String> vendors;
    VendorClickListener listener;

    public VendorAdapter(Context context, ArrayList<String > data, VendorClickListener listener){
        this.context = context;
        // Kept by reference. A non-null list is required, since getItemCount reads its size
        // directly.
        this.vendors = data;
        this.listener = listener;
    }

    @Override
    public VendorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.avendor_layout, parent, false);
        return new VendorViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return vendors.size();
    }

    @Override
    public void onBindViewHolder(VendorViewHolder holder, int position) {
        String vendor = vendors.get(position);
        holder.nameView.setText(vendor);
        holder.bindClick(vendor);
    }

    public class VendorViewHolder extends RecyclerView.ViewHolder
    {
        TextView nameView;

        public VendorViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
        }

        /**
         * Set again on every bind, so a recycled row reports the vendor it now shows, not an
         * earlier one.
         */
        public void bindClick(final String vendor){
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onVendorClicked(vendor);
                }
            });
        }
    }

    /**
     * Receives the exact string shown in the tapped row.
     */
    public interface VendorClickListener{
        void onVendorClicked(String name);
    }

}
