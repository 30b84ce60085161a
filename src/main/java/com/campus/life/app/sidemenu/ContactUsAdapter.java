/*
 * Binds a list of EventDetails into card_contactus cards, each showing a text and an image loaded
 * with Glide. A tap on the card passes that row's item to the ItemClickListener given in the
 * constructor.
 */
package com.campus.life.app.sidemenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.campus.life.app.R;

import app.activities.EventDetails;

import java.util.List;

public class ContactUsAdapter extends RecyclerView.Adapter<ContactUsAdapter.ContactViewHolder>{

    Context context;
    List<EventDetails> items;
    ItemClickListener listener;
    /**
     * All rows share one set of options: the same drawable resource is shown while loading and on
     * failure, and loads are given high priority.
     */
    RequestOptions imageOptions = new RequestOptions().
            placeholder(2131232069).
            error(2131232069).
            priority(Priority.HIGH);

    /**
     * The list is kept by reference, so later changes to it show only after the caller notifies
     * the adapter.
     */
    public ContactUsAdapter(Context context, List<EventDetails> items, ItemClickListener listener){

        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        View v = LayoutInflater.from(context).inflate(R.layout.card_contactus, parent, false);
        return new ContactViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final ContactViewHolder holder, int i) {

        final EventDetails item = items.get(i);
        // The text comes from getId(), and the image source below comes from getDate().
        holder.nameText.setText(item.getId());

        Glide.with(context)
                .load(item.getDate())
                .apply(imageOptions)
                .into(holder.imageView);

        // The listener is set again on every bind because holders are reused, so each click
        // reports the item bound at that moment.
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick( item );
            }
        });
    }

    /**
     * Looks up the card's views once, when the holder is created, so binding only sets their
     * content.
     */
    public class ContactViewHolder extends RecyclerView.ViewHolder {

        LinearLayout mainLayout;
        TextView nameText;
        ImageView imageView;

        public ContactViewHolder(View view) {
            super(view);

            mainLayout = (LinearLayout) view.findViewById( R.id.ll_main );
            nameText = (TextView) view.findViewById( R.id.tv_name);
            imageView = (ImageView) view.findViewById( R.id.iv_img);
        }

    }

    public interface ItemClickListener{
        void onItemClick(EventDetails contactProfile);
    }
}
