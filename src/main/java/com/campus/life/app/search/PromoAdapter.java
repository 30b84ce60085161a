/*
 * Shows a list of coupons in a RecyclerView, one row per coupon, and hands the apply action back
 * to the screen that owns the list. The constructor stores the context, the coupon list and a
 * PromoApplyListener. onCreateViewHolder inflates a discount_layout row, PromoViewHolder finds its
 * four text views, and onBindViewHolder fills them from the coupon at that position. A tap on a
 * row's apply button passes the coupon's code, id, key, custom value and the button itself to the
 * listener, which decides what applying means.
 */
package com.campus.life.app.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import java.util.List;

import promo.Coupon;

public class PromoAdapter extends RecyclerView.Adapter<PromoAdapter.PromoViewHolder>{
    Context context;
    List<Coupon> promos;
    private PromoApplyListener listener;

    @Override
    public void onBindViewHolder(final PromoViewHolder holder, int position) {
        Coupon promo = promos.get(position);
        final String promo_id = promo.getId();
        final String promo_code = promo.getCode();
        String cName = promo.getCompanyName();
        String promo_text = promo.getText();
        final String promo_key = promo.getKey();
        final String Custom = promo.getCustom();
        holder.promoText.setText(promo_text);
        holder.promoCode.setText(promo_code);
        holder.companyName.setText(cName);

        // setOnClickListener replaces the listener from the row's earlier binding, so a recycled
        // holder forwards the values captured for its current coupon.
        holder.applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button text is the gate. A tap is forwarded only while the button reads
                // Apply, compared without case. If the text is changed to anything else, later
                // taps on that row are ignored.
                if (holder.applyButton.getText().toString().equalsIgnoreCase("Apply")) {
                    listener.applyPromo(promo_code, promo_id, promo_key, holder.applyButton, Custom);
                }
            }
        });
    }

    @Override
    public PromoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent but not attached, because the RecyclerView
        // attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.discount_layout, parent, false);
        return new PromoViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return promos.size();
    }

    public PromoAdapter(Context context, List<Coupon> promoList, PromoApplyListener listener) {
        this.context = context;
        promos = promoList;
        this.listener = listener;
    }

    public class PromoViewHolder extends RecyclerView.ViewHolder {
        TextView promoText, promoCode, companyName;
        TextView applyButton;

        public PromoViewHolder(View itemView) {
            super(itemView);
            promoCode = (TextView) itemView.findViewById(R.id.tv_promo);
            promoText = (TextView) itemView.findViewById(R.id.tv_promotext);
            applyButton = (TextView) itemView.findViewById(R.id.tv_use);
            companyName = (TextView) itemView.findViewById(R.id.tv_cname);
            // The apply button starts visible in every row. The listener may hide it after
            // applying.
            applyButton.setVisibility(View.VISIBLE);
        }
    }

    public interface PromoApplyListener {
        void applyPromo(String code, String id, String key, TextView button, String custom);
    }
}
