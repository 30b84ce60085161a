/*
 * Shows a clickable list of names taken from Challenge items, with one TextView per row. Each
 * row's tap reports the item's ride name and challenge id to the VendorClickListener given at
 * construction. The list is read in place and not copied.
 */
package com.campus.life.app.myActivities;

import app.models.Challenge;
import app.util.WindowInsetsHelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import java.util.List;

public class VendorAdapter extends RecyclerView.Adapter<VendorAdapter.VendorViewHolder> {


    Context context;
    List<Challenge> vendors;
    VendorAdapter.VendorClickListener listener;

    public VendorAdapter(Context context, List<Challenge> vendors, VendorAdapter.VendorClickListener listener) {
        this.context = context;
        this.vendors=vendors;
        this.listener=listener;
    }
    public interface VendorClickListener
    {
        /**
         * Receives the values from getRideName and getChallengeId of the tapped item.
         */
        void onVendorClick(String name,String id);
    }
    public class VendorViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        public VendorViewHolder(View itemView) {
            super(itemView);
            nameText=itemView.findViewById(R.id.tv_name);
        }

        /**
         * Replaces any earlier listener on this row, so a recycled holder reports the item it was
         * last bound to.
         */
        public void setOnItemClick(final String name, final String id)
        {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onVendorClick(name,id);
                }
            });
        }
    }
    @NonNull
    @Override
    public VendorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.avendor_layout,parent,false);
        // Insets are applied once per inflated row, not on each bind.
        new WindowInsetsHelper().applyToItemView(context,v);
        VendorViewHolder vendorViewHolder = new VendorViewHolder(v);
        return vendorViewHolder;
    }


    @Override
    public int getItemCount() {
        return vendors.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VendorViewHolder holder, int position) {
        Challenge vendor = vendors.get(position);
        final String name = vendor.getRideName();
        final String id = vendor.getChallengeId();

        holder.nameText.setText(name);

        holder.setOnItemClick(name,id);

    }
}
