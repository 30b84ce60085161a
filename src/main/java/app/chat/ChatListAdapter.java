/*
 * Binds chat messages into a RecyclerView. A message sent by the rider id stored in preferences
 * appears as the right-hand bubble, and any other message as the left-hand one. Every row inflates
 * both bubble layouts. Binding toggles their visibility so only one shows, then writes the text
 * into that side's title view.
 */
package app.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.PrefsHelper;

import com.campus.life.app.R;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.RequestOptions;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ChatViewHolder> {

    /**
     * Held by reference to the caller's list. Item count and binding read it directly, so after
     * changing it the caller must notify the adapter.
     */
    public List<ChatMessage> chats;
    Context context;
    List<ChatMessage> messages = new ArrayList<>();
    RequestOptions imageOptions = new RequestOptions().fitCenter()
        .error(2131232069)
        .override(450, 401);


    public ChatListAdapter(Context context, List<ChatMessage> chats) {
        this.context = context;
        this.chats = chats;
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.chatlistnew, parent, false);
        return new ChatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, int position) {
        ChatMessage chat = chats.get(position);
        // The current rider id is looked up again for every row rather than cached in the adapter.
        String user = PrefsHelper.getString2("riderID", "exampleco", context);
        TextView title;
        // getRiderId() is dereferenced here, so a message with a null rider id throws. Each branch
        // sets both layouts because recycled rows may still show the other side.
        if (chat.getRiderId().equals(user)) {
            holder.rightLayout.setVisibility(View.VISIBLE);
            holder.leftLayout.setVisibility(View.GONE);
            title = holder.rightTitle;
        } else {
            holder.leftLayout.setVisibility(View.VISIBLE);
            holder.rightLayout.setVisibility(View.GONE);
            title = holder.leftTitle;
        }
        // Only the text is bound. The image views the holder finds are left untouched.
        title.setText(chat.getMessage());
    }

    @Override
    public int getItemCount() {
        return chats.size();
    }

    /**
     * Caches one row's view lookups. lay1 is the left bubble and lay2 the right, as used in
     * binding.
     */
    public class ChatViewHolder extends RecyclerView.ViewHolder {

        LinearLayout leftLayout;
        LinearLayout rightLayout;
        TextView rightTitle;
        TextView leftTitle;
        ImageView rightImage;
        ImageView leftImage;


        public ChatViewHolder(View view) {
            super(view);

            leftLayout = view.findViewById(R.id.lay1);
            rightLayout = view.findViewById(R.id.lay2);
            rightTitle = view.findViewById(R.id.title1);
            // This id is referenced through another library's R class, so it must resolve to a
            // view present in this row layout.
            leftTitle = view.findViewById(R.id.title);
            leftImage = view.findViewById(R.id.img);
            rightImage = view.findViewById(R.id.img1);
        }
    }
}
