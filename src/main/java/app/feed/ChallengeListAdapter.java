/*
 * Shows challenges as cards with a logo, a name, an info button and a join button, and narrows
 * them by ride name through ChallengeFilter2. Tapping info stores the challenge's fields in the
 * private "MyPref" shared preferences and its category under "rideCategory". It then opens a
 * screen chosen from the joined flag and the category. Tapping join stores the same fields and
 * hands the challenge to the ChallengeJoinListener. items is what is on screen and is replaced by
 * each filter result. allItems keeps the constructor's list as the filter's source.
 */
package app.feed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.models.Challenge;
import app.util.PrefsHelper;

import com.bumptech.glide.Glide;
import com.campus.life.app.R;
import com.campus.life.app.challengeInfo.ChallengeDetailsScreen;
import com.campus.life.app.challengeInfo.ChallengeInfo;
import com.campus.life.app.events.home.EventsMainActivity;
import com.campus.life.app.fotolity.ImageHomeScreen;
import com.campus.life.app.lcSports.home.SportsMainActivity;
import com.campus.life.app.lcSports.leagues.LeagueMainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.bumptech.glide.request.RequestOptions;

public class ChallengeListAdapter extends RecyclerView.Adapter<ChallengeListAdapter.ChallengeViewHolder> implements Filterable {
    /**
     * List currently displayed: getItemCount and onBindViewHolder read it, and
     * ChallengeFilter2.publishResults reassigns it on every filter pass.
     */
    List<Challenge> items = new ArrayList<>();
    /**
     * Source for filtering, assigned the same list object the constructor receives, so an empty
     * query restores exactly that list.
     */
    List<Challenge> allItems=new ArrayList<>();
    private int selectedPosition = -1;
    ChallengeFilter2 filter;
    /**
     * One Glide option set shared by all rows: centre-crop, show a placeholder resource while
     * loading, and request a 450 by 401 pixel image.
     */
    RequestOptions imageOptions = new RequestOptions().centerCrop().placeholder(2131232069).override(450, 401);
    /**
     * Called with the tapped challenge from the join button. The adapter itself only saves the
     * selection before handing it on.
     */
    ChallengeJoinListener joinListener;
    Context context;
    public ChallengeListAdapter(Context context,List<Challenge> items, ChallengeJoinListener listener) {
        this.items = items;
        this.joinListener = listener;
        this.allItems=items;
        this.context=context;

    }
    @Override
    public ChallengeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_layout, parent, false);
        return new ChallengeViewHolder(view);
    }
    @Override
    public void onBindViewHolder(ChallengeViewHolder holder, int position) {
        // position indexes the current, possibly filtered, items, so after a search position 0 is
        // the first match rather than the first challenge overall.
        final Challenge c = items.get(position);
        String url=c.getRideLogo();
        String myId=c.getChallengeId();
        String name=c.getRideName();

        Glide.with(context).load(url).apply(imageOptions).into(holder.imageView);
        holder.nameView.setText(name);

        // The join button is hidden when the challenge is joined ("YES" counts too) or when
        // enableJoinButton trims to "0", so " 0" also hides it. Any other value, such as "1" or
        // empty, shows it. Both branches set visibility because a recycled holder keeps the
        // previous row's state.
        boolean isJoined = c.getJoined().equalsIgnoreCase("yes");
        if (isJoined || c.getEnableJoinButton().trim().equals("0")) {
            holder.joinButton.setVisibility(View.GONE);
        } else {
            holder.joinButton.setVisibility(View.VISIBLE);
        }
        holder.infoButton.setOnClickListener(view -> {
            HashMap<String, String> eventParams = new HashMap<>();
            eventParams.put("ChallengeName",name);
            // Saving comes first, so the selected challenge's fields are already in "MyPref" when
            // the next screen starts.
            saveSelectedChallenge(c);
            String category=c.getCategory();
            PrefsHelper.putString("rideCategory",category,context);
            Intent intent;
            // A joined challenge is routed by category, compared ignoring case. "ride" and "event"
            // open their home screens with the logo url. "fotolity" and "league" start their
            // screens here, and any other category opens ChallengeInfo. A challenge that is not
            // joined always opens ChallengeDetailsScreen.
            if (c.getJoined().equalsIgnoreCase("yes")) {
                if (category.equalsIgnoreCase("ride")) {
                    intent = new android.content.Intent(context, EventsMainActivity.class);
                    intent.putExtra("url", url);
                }else if (category.equalsIgnoreCase("event")) {
                    intent = new android.content.Intent(context, SportsMainActivity.class);
                    intent.putExtra("url", url);
                }else if (category.equalsIgnoreCase("fotolity")) {
                    // Starts the screen here and returns, skipping the shared startActivity below;
                    // the challenge id travels as "eventID".
                    context.startActivity(new android.content.Intent(context, ImageHomeScreen.class).putExtra("eventID",myId));
                    return;
                }else if (category.equalsIgnoreCase("league")) {
                    // For a league the challenge id is sent as "departmentID" along with the ride
                    // name.
                    context.startActivity(new android.content.Intent(context, LeagueMainActivity.class).putExtra("departmentID",myId).putExtra("name",c.getRideName()));
                    return;
                }
                else {
                     intent = new android.content.Intent(context, ChallengeInfo.class);
                }
            } else {
                intent = new android.content.Intent(context, ChallengeDetailsScreen.class);
            }
            context.startActivity(intent);
        });
        // The join handler also saves the selection first, then passes the very Challenge object
        // bound to this row to the listener.
        holder.joinButton.setOnClickListener(v -> {
            saveSelectedChallenge(c);
            joinListener.onJoinClicked(c);
        });
    }

    /**
     * Writes the challenge's fields as strings under fixed keys in the private "MyPref" file. This
     * overwrites whatever earlier selection was stored under the same keys, so only the last
     * tapped challenge is kept.
     */
    public void saveSelectedChallenge(Challenge selectedChallenge) {
        HashMap<String, String> eventParams = new HashMap<>();
        eventParams.put("ChallengeName", selectedChallenge.getRideName());
        HashMap<String, String> eventParams2 = new HashMap<>();
        eventParams2.put("SearchTerm", selectedChallenge.getRideName());
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPref", android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("eventID", selectedChallenge.getChallengeId());
        editor.putString("eventName", selectedChallenge.getRideName());
        editor.putString("about", selectedChallenge.getAbout());
        editor.putString("tabheader", selectedChallenge.getTabHeader());
        editor.putString("header", selectedChallenge.getHeader());
        editor.putString("challengeInfo", selectedChallenge.getChallengeInfo());
        editor.putString("rewards", selectedChallenge.getRewards());
        editor.putString("menuItems", selectedChallenge.getMenuItems());
        editor.putString("banner", selectedChallenge.getRideBanner());
        editor.putString("invite", selectedChallenge.getInviteText());
        editor.putString("amount", selectedChallenge.getAmount());
        editor.putString("totalAmount", selectedChallenge.getTotalAmount());
        editor.putString("amountRised", selectedChallenge.getAmountRaised());
        editor.putString("cibuttons", selectedChallenge.getSecondaryButtons());
        editor.putString("promo",selectedChallenge.getPromo());
        editor.putString("leader",selectedChallenge.getLeaderboard());
        editor.putString("filter",selectedChallenge.getFilter());
        editor.putString("tabsOrder",selectedChallenge.getTabsOrder());
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so later reads in this process see the new values.
        editor.apply();

    }

    @Override
    public int getItemCount() {
        // Counts the displayed list, so the row count shrinks and grows with each filter result.
        return items.size();
    }

    @Override
    public Filter getFilter() {
        // Built once and reused, so every call returns the same filter bound to allItems.
        if(filter==null){
            filter=new ChallengeFilter2(this,allItems);
        }
        return filter;
    }

    /**
     * Looks up the card's image, name and two buttons once per view inflated from search_layout,
     * so binding does not search the view tree again.
     */
    public class ChallengeViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameView;
        Button infoButton;
        Button joinButton;

        public ChallengeViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageForCard);
            nameView = itemView.findViewById(R.id.tv_challenge_name);
            infoButton = itemView.findViewById(R.id.btn_info);
            joinButton = itemView.findViewById(R.id.btn_join);
        }
    }

    /**
     * Implemented by the screen that owns the list to act on a join tap.
     */
    public interface ChallengeJoinListener {
        void onJoinClicked(Challenge challenge);
    }
}
