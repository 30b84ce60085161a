package app.feed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.activities.ContactProfile;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.campus.life.app.R;
import com.campus.life.app.sidemenu.FriendProfileActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Lists incoming friend requests. Accepted rows are removed from the shared friends list in
 * AcceptResponseListener.
 */
public class FriendRequestAdapter extends RecyclerView.Adapter<FriendRequestAdapter.FriendViewHolder> {
    /** Context used for inflation and navigation. */
    final Context context;
    /** List of pending incoming friend requests. */
    final List<ContactProfile> friends;
    /**
     * Row position marker, {@code -1} by default.
     */
    int selectedPosition = -1;
    /**
     * Defaults applied when loading each row's avatar (user-icon placeholder).
     */
    final com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions()
            .error(R.drawable.ic_user)
            .placeholder(R.drawable.ic_user)
            .priority(Priority.HIGH);
    /** Layout shown once {@link #friends} becomes empty. */
    final LinearLayout emptyLayout;

    /**
     * Creates a new {@link FriendRequestAdapter}.
     *
     * @param context     context used for inflation and navigation
     * @param friends     list of pending incoming friend requests; accepted
     *                    rows are removed from this list
     * @param emptyLayout layout shown once {@link #friends} is empty
     */
    public FriendRequestAdapter(Context context, List<ContactProfile> friends, LinearLayout emptyLayout) {
        this.context = context;
        this.friends = friends;
        this.emptyLayout = emptyLayout;
    }

    @Override
    public FriendViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.friendrequestadapter, viewGroup, false);
        return new FriendViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return friends.size();
    }

    /**
     * Item ids equal positions, so ids are not stable across removals.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position gets its own view type, so ViewHolders are never reused between positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(FriendViewHolder holder, int position) {
        // The display name comes from getPhone(), the avatar URL from getWebsite(), and the
        // profile userId from getCompany().
        ContactProfile contact = friends.get(position);
        String name = contact.getPhone().trim();
        String friendId = contact.getId().trim();

        holder.nameView.setText(name);

        // trim() runs before the null check, so a null website throws here before the check is
        // reached.
        String photo = contact.getWebsite().trim();
        if (photo != null && (!photo.equalsIgnoreCase("") || !photo.isEmpty())) {
            Glide.with(context).load(photo).apply(requestOptions).into(holder.profileImage);
        } else {
            holder.profileImage.setImageResource(R.drawable.ic_user);
        }

        // Accept button: opens a confirmation dialog; the request is sent only after the user taps Yes.
        holder.acceptButton.setOnClickListener(new AcceptClickListener(this, position, friendId));

        // Card tap: opens FriendProfileActivity (view the requester's profile)
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // trim() never returns null, so this branch never returns. A null id would throw
                // on the call before the comparison.
                if (contact.getId().trim() == null) {
                    return;
                } else {
                    // Skip navigation when the id is empty.
                    String phoneNumber = contact.getId().trim();
                    if (phoneNumber.isEmpty() || phoneNumber.equals("")) {
                    } else {
                        Intent profileIntent = new Intent(context, FriendProfileActivity.class);
                        profileIntent.putExtra("friendnum", phoneNumber);
                        profileIntent.putExtra("from", "knowmore");
                        profileIntent.putExtra("name", name);
                        profileIntent.putExtra("userId", contact.getCompany());
                        context.startActivity(profileIntent);
                    }
                }
            }
        });
    }

    public class FriendViewHolder extends RecyclerView.ViewHolder {
        /** Row card; opens the requester's profile on tap. */
        CardView cardView;
        /** Row avatar (Glide target). */
        CircleImageView profileImage;
        /** The requester's display name. */
        TextView nameView;
        /** The Accept button — wires {@link AcceptClickListener} on tap. */
        TextView acceptButton;
        /** Layout holding the row's buttons. */
        LinearLayout buttonsLayout;

        public FriendViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            acceptButton = (TextView) itemView.findViewById(R.id.bt_accept);
            cardView = (CardView) itemView.findViewById(R.id.card);
            profileImage = (CircleImageView) itemView.findViewById(R.id.iv_profile);
            buttonsLayout = (LinearLayout) itemView.findViewById(R.id.ll_buttons);
        }
    }
}
