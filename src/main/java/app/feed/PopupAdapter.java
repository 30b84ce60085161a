/*
 * Shows ChallengeList items as inflated popup_item rows and hands the tapped item to the
 * PopupListener. The list is held by reference, not copied, so changes the caller makes to it show
 * only after this adapter is notified.
 */
package app.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.models.ChallengeList;

import com.bumptech.glide.Glide;
import com.campus.life.app.R;

import java.util.List;

/**
 * Lists announcements (challenge name, text and image); a tapped one is handed to the listener,
 * which shows it as a popup.
 */
public class PopupAdapter extends RecyclerView.Adapter<PopupAdapter.PopupHolder> {
    private final List<ChallengeList> items;
    private final Context context;
    private final PopupListener listener;

    public interface PopupListener {
        void showPopup(ChallengeList list);
    }

    public PopupAdapter(List<ChallengeList> items, Context context, PopupListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public PopupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PopupHolder(LayoutInflater.from(context).inflate(R.layout.popup_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PopupHolder holder, int position) {
        ChallengeList item = items.get(position);
        // The model's fields are read under other names: getLink fills the title line, getMessage
        // the text, and getDescription is loaded by Glide as the image address.
        holder.name.setText(item.getLink());
        holder.text.setText(item.getMessage());
        Glide.with(context).load(item.getDescription()).into(holder.image);
        // The item is captured at each bind, so the tap on a recycled row reports the item that
        // row shows now.
        holder.itemView.setOnClickListener(v -> listener.showPopup(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class PopupHolder extends RecyclerView.ViewHolder {
        final TextView name, text;
        final ImageView image;

        PopupHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_name);
            text = view.findViewById(R.id.tv_text);
            image = view.findViewById(R.id.img_banner);
        }
    }
}
