/*
 * Shows reward cards whose layout depends on whether the promo is claimed and what kind it is.
 * Unclaimed promos show a sample image and, if disabled, a message. Claimed ones show a voucher
 * code with its logo, a gift pack image, or a rupee amount with a brand logo. Tapping a card
 * passes the promo to OnRewardClickListener.
 */
package app.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.campus.life.app.R;

import app.models.GiftPromo;

import java.util.ArrayList;
import java.util.List;

public class RewardAdapter extends RecyclerView.Adapter<RewardAdapter.RewardHolder> {

    Context context;
    List<GiftPromo> items;
    int selectedPos = RecyclerView.NO_POSITION;
    RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_newsposter);
    String type;
    OnRewardClickListener listener;

    public RewardAdapter(Context context, ArrayList<GiftPromo> items,OnRewardClickListener listener) {
        this.context = context;
        this.items = items;
        this.type = type;
        this.listener = listener;

    }

    @Override
    public RewardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.rewards_adapter, parent, false);
        return new RewardHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the position itself as the id.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView only gives a holder back to the
        // position it was created for. Views a branch leaves untouched keep their state from
        // inflation or from the last bind at that same position.
        return position;
    }

    @Override
    public void onBindViewHolder(RewardHolder holder, int position) {
        final GiftPromo promo = items.get(position);

        // The amount reads as the rupee string, a space and the gift value.
        String str = context.getResources().getString(R.string.rupee);

        holder.amount.setText(str + " " + promo.getGift());
        // Hidden before the branches; only the gift pack branch shows it again.
        holder.giftPackImage.setVisibility(View.GONE);
        // Claimed is compared exactly, so a value other than "0" or "1" changes only the amount
        // text and the gift pack image. getClaimed() must not return null.
        if (promo.getClaimed().equals("0")){
            holder.swipeMessage.setVisibility(View.GONE);
            holder.sampleImage.setVisibility(View.VISIBLE);
            holder.couponLayout.setVisibility(View.GONE);
            holder.image.setVisibility(View.GONE);
            holder.amount.setVisibility(View.GONE);
            // The message shows only when enabled is "0" and then displays the promo's enabled
            // text; otherwise it stays hidden.
            if (promo.getEnabled().equals("0")){
                holder.swipeMessage.setVisibility(View.VISIBLE);
                holder.swipeMessage.setText(promo.getEnabledText());
            }
        }else if (promo.getClaimed().equals("1")){
            // The category is checked before the title, so a voucher titled "giftpack" still shows
            // as a coupon, with the gift value as its code.
            if (promo.getCategory().equalsIgnoreCase("voucher")) {
                holder.swipeMessage.setVisibility(View.GONE);
                holder.sampleImage.setVisibility(View.GONE);
                holder.couponLayout.setVisibility(View.VISIBLE);
                holder.amountLayout.setVisibility(View.GONE);
                holder.couponCode.setText(promo.getGift());
                Glide.with(context)
                        .load(promo.getLogo())
                        .apply(options)
                        .into(holder.couponImage);

            }else if (promo.getTitle().equalsIgnoreCase("giftpack")){
                // Gift packs hide the amount text and brand image and show the brand logo in the
                // gift pack image inside the amount layout.
                holder.couponLayout.setVisibility(View.GONE);
                holder.amountLayout.setVisibility(View.VISIBLE);
                holder.swipeMessage.setVisibility(View.GONE);
                holder.sampleImage.setVisibility(View.GONE);
                holder.giftPackImage.setVisibility(View.VISIBLE);
                holder.image.setVisibility(View.GONE);
                holder.text.setVisibility(View.GONE);
                holder.amount.setVisibility(View.GONE);
                Glide.with(context)
                        .load(promo.getBrandLogo())
                        .into(holder.giftPackImage);
            }
            else  {
                // Any other claimed promo shows the amount layout with the brand logo, the text
                // and the rupee amount.
                holder.couponLayout.setVisibility(View.GONE);
                holder.amountLayout.setVisibility(View.VISIBLE);
                holder.swipeMessage.setVisibility(View.GONE);
                holder.sampleImage.setVisibility(View.GONE);
                Glide.with(context)
                        .load(promo.getBrandLogo())
                        .into(holder.image);
                holder.image.setVisibility(View.VISIBLE);
                holder.text.setVisibility(View.VISIBLE);
                holder.amount.setVisibility(View.VISIBLE);
            }
        }

        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gets the promo captured when the holder was last bound.
                listener.onRewardClick(promo);
            }
        });

    }

    public interface OnRewardClickListener {
        void onRewardClick(GiftPromo item);
    }

    public class RewardHolder extends RecyclerView.ViewHolder {

        ImageView image,sampleImage,couponImage,giftPackImage;
        TextView amount,swipeMessage,couponCode,text;
        RelativeLayout amountLayout;
        LinearLayout couponLayout;

        CardView card;
        public RewardHolder(View view) {
            super(view);

            amount = view.findViewById(R.id.tv_amount);
            card = view.findViewById(R.id.card);
            swipeMessage = view.findViewById(R.id.swipe_message);
            sampleImage = view.findViewById(R.id.sample_image);
            image = view.findViewById(R.id.image);
            amountLayout = view.findViewById(R.id.amount_layout);
            couponImage = view.findViewById(R.id.coupn_img);
            couponLayout = view.findViewById(R.id.coupon_layout);
            couponCode = view.findViewById(R.id.couponcode);
            text = view.findViewById(R.id.text);
            giftPackImage = view.findViewById(R.id.giftpackimage);

        }
    }


}
