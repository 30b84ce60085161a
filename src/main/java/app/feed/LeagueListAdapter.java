/*
 * Shows leagues as cards from search_layoutnew and narrows them by name or sport type through
 * LeagueFilter. A joined league shows only the info button. An unjoined league shows only the join
 * button, and only when it has a non-empty web url. When neither button is shown, tapping the card
 * opens a private-league dialog. The info tap saves the league into "MyPref" and "rideCategory",
 * then opens a screen by category. The join tap saves it and passes it to the LeagueJoinListener.
 */
package app.feed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.models.Challenge;
import app.util.PrefsHelper;

import com.bumptech.glide.Glide;
import com.campus.life.app.R;
import com.campus.life.app.challengeInfo.ChallengeDetailsScreen;
import com.campus.life.app.events.home.EventsMainActivity;
import com.campus.life.app.fotolity.ImageHomeScreen;
import com.campus.life.app.lcSports.home.MasterMainActivity;
import com.campus.life.app.lcSports.home.SportsMainActivity;
import com.campus.life.app.lcSports.leagues.LeagueMainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import com.bumptech.glide.request.RequestOptions;

public class LeagueListAdapter extends RecyclerView.Adapter<LeagueListAdapter.LeagueViewHolder> implements Filterable {
    /**
     * Displayed list, read by getItemCount and onBindViewHolder and reassigned by
     * LeagueFilter.publishResults.
     */
    List<Challenge> items = new ArrayList<>();
    /**
     * Filter source, the same list object passed to the constructor.
     */
    List<Challenge> allItems=new ArrayList<>();
    private int selectedPosition = -1;
    LeagueFilter filter;
    /**
     * Shared Glide options: centre-crop, a placeholder resource while loading, and a 450 by 401
     * pixel target size.
     */
    RequestOptions imageOptions = new RequestOptions().centerCrop().placeholder(2131232069).override(450, 401);
    /**
     * Receives the league when its join button is tapped, after the selection has been saved.
     */
    LeagueJoinListener joinListener;
    Context context;
    public LeagueListAdapter(Context context,List<Challenge> items, LeagueJoinListener listener) {
        this.items = items;
        this.joinListener = listener;
        this.allItems=items;
        this.context=context;

    }
    @Override
    public LeagueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_layoutnew, parent, false);
        return new LeagueViewHolder(view);
    }
    @Override
    public void onBindViewHolder(LeagueViewHolder holder, int position) {
        final Challenge c = items.get(position);
        String url=c.getRideLogo();
        String myId=c.getChallengeId();
        String name=c.getRideName();

        Glide.with(context).load(url).apply(imageOptions).into(holder.imageView);
        holder.nameView.setText(name);

        // Exactly one of three states is set on every bind. Joined: only info is shown. Unjoined
        // with a web url: only join is shown. Unjoined with a null or "" web url: neither is
        // shown, which makes the card tap below open the dialog.
        boolean isJoined = c.getJoined().equalsIgnoreCase("yes");
        if (isJoined){
            holder.joinButton.setVisibility(View.GONE);
            holder.infoButton.setVisibility(View.VISIBLE);
        } else {
            holder.infoButton.setVisibility(View.GONE);
            if (c.getWebUrl()!=null && !c.getWebUrl().isEmpty()){
                holder.joinButton.setVisibility(View.VISIBLE);
            }else{
                holder.joinButton.setVisibility(View.GONE);
            }
        }
        holder.infoButton.setOnClickListener(view -> {
            HashMap<String, String> eventParams = new HashMap<>();
            eventParams.put("ChallengeName",name);
            // Saved before any screen opens, so "MyPref" already holds this league when the
            // destination starts.
            saveSelectedChallenge(c);
            String category=c.getCategory();
            PrefsHelper.putString("rideCategory",category,context);
            Intent intent;
            // A joined league is routed by category, ignoring case. "ride", "event" and
            // "masterLeague" open their home screens with the logo url. "fotolity" and "league"
            // start their screens here with the id.
            if (c.getJoined().equalsIgnoreCase("yes")) {
                if (category.equalsIgnoreCase("ride")) {
                    intent = new android.content.Intent(context, EventsMainActivity.class);
                    intent.putExtra("url", url);
                }else if (category.equalsIgnoreCase("event")) {
                    intent = new android.content.Intent(context, SportsMainActivity.class);
                    intent.putExtra("url", url);
                }else if (category.equalsIgnoreCase("fotolity")) {
                    context.startActivity(new android.content.Intent(context, ImageHomeScreen.class).putExtra("eventID",myId));
                    return;
                }else if (category.equalsIgnoreCase("masterLeague")) {
                    intent = new android.content.Intent(context, MasterMainActivity.class);
                    intent.putExtra("url", url);
                }else if (category.equalsIgnoreCase("league")) {
                    context.startActivity(new android.content.Intent(context, LeagueMainActivity.class).putExtra("departmentID",myId).putExtra("name",c.getRideName()));
                    return;
                }
                else {
                     // An unrecognised category opens nothing, even though the fields and
                     // "rideCategory" were already saved above.
                     return;
                }
            } else {
                // An unjoined league opens the details screen.
                intent = new android.content.Intent(context, ChallengeDetailsScreen.class);
            }
            context.startActivity(intent);
        });
        // Saves the selection, then passes this row's Challenge object to the listener.
        holder.joinButton.setOnClickListener(v -> {
            saveSelectedChallenge(c);
            joinListener.onJoinClicked(c);
        });

        // With neither button shown the league is private, so tapping the card explains that in a dialog
        holder.mainLayout.setOnClickListener(v -> {
            // Reads the visibility set during this bind, so the dialog appears exactly for
            // unjoined leagues without a web url.
            if (holder.infoButton.getVisibility() == View.GONE && holder.joinButton.getVisibility() == View.GONE){
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                LayoutInflater inflater = LayoutInflater.from(context);
                // Inflated with no parent because the AlertDialog supplies its own window.
                View dialogView = inflater.inflate(R.layout.dialog_private_league, null);

                builder.setView(dialogView);

                AlertDialog dialog = builder.create();
                dialog.setCancelable(true);
                dialog.show();

                // Runs after show(), when the dialog window exists. It replaces the default dialog
                // background with a transparent one so only the inflated layout is drawn.
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                TextView tvOk = dialogView.findViewById(R.id.tv_ok);
                // OK dismisses the dialog; because it is cancelable, the back key closes it too.
                tvOk.setOnClickListener(view -> dialog.dismiss());
            }
        });
    }

    /**
     * Stores the league's fields under the same fixed keys in the private "MyPref" file,
     * overwriting any earlier selection.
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
        // apply() updates memory immediately and persists in the background.
        editor.apply();

    }

    @Override
    public int getItemCount() {
        // Follows the displayed list, so filtering changes the row count.
        return items.size();
    }

    @Override
    public Filter getFilter() {
        // Created once and reused, so all searches share one LeagueFilter bound to allItems.
        if(filter==null){
            filter=new LeagueFilter(this,allItems);
        }
        return filter;
    }

    /**
     * Holds the card's views from search_layoutnew, including the ll_main container whose taps
     * trigger the private-league dialog.
     */
    public class LeagueViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameView;
        Button infoButton;
        Button joinButton;
        LinearLayout mainLayout;

        public LeagueViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageForCard);
            nameView = itemView.findViewById(R.id.tv_challenge_name);
            infoButton = itemView.findViewById(R.id.btn_info);
            joinButton = itemView.findViewById(R.id.btn_join);
            mainLayout = itemView.findViewById(R.id.ll_main);
        }
    }

    /**
     * Implemented by the owning screen to handle a join tap on a league.
     */
    public interface LeagueJoinListener {
        void onJoinClicked(Challenge challenge);
    }
}
