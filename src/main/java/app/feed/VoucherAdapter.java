/*
 * Shows reward vouchers as logo cards in a RecyclerView. Each bind loads the promo logo with
 * Glide, shows a marker for promos whose claimed value is "0", and sends card taps to
 * OnVoucherClickListener.
 */
package app.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.campus.life.app.R;

import app.models.GiftPromo;

import java.util.ArrayList;
import java.util.List;

public class VoucherAdapter extends RecyclerView.Adapter<VoucherAdapter.VoucherHolder> {

    Context context;
    List<GiftPromo> items;
    int selectedPos = RecyclerView.NO_POSITION;
    RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_newsposter);
    String type;
    OnVoucherClickListener listener;

    public VoucherAdapter(Context context, ArrayList<GiftPromo> items,OnVoucherClickListener listener) {
        this.context = context;
        this.items = items;
        this.type = type;
        this.listener = listener;

    }

    @Override
    public VoucherHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.reward_voucher_layout, parent, false);
        return new VoucherHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(VoucherHolder holder, int position) {
        final GiftPromo promo = items.get(position);

        // The poster placeholder shows until the logo loads.
        Glide.with(context)
                .load(promo.getLogo())
                .apply(options)
                .into(holder.image);
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onVoucherClick(promo);
            }
        });
        // The marker is visible only when claimed equals "0", ignoring case, and gone otherwise;
        // getClaimed() must not return null.
        boolean seen = promo.getClaimed().equalsIgnoreCase("0");

        holder.seen.setVisibility(seen ? View.VISIBLE : View.GONE);
    }

    public interface OnVoucherClickListener {
        void onVoucherClick(GiftPromo item);
    }

    public class VoucherHolder extends RecyclerView.ViewHolder {

        TextView code;
        ImageView image;
        ImageView seen;
        CardView card;
        LinearLayout layout;

        public VoucherHolder(View view) {

            super(view);
             code = view.findViewById(R.id.couponcode);
             image = view.findViewById(R.id.coupn_img);
             seen = view.findViewById(R.id.seen);
            card = view.findViewById(R.id.card);
            layout = view.findViewById(R.id.coupon_layout);

        }
    }


}
