/*
 * Fills a grid of challenge cards and routes a tapped card to the right screen. Each bind loads
 * the card image through Glide with shared options, shows or hides the finished badge, and plays a
 * slide-in animation. The animation's direction depends on the last animated position. A tap calls
 * openChallenge. openChallenge first copies the challenge's fields into the "MyPref" preferences
 * and PrefsHelper. Then, after 300 ms, it opens a screen chosen by category and joined state, or
 * for a non-joined ride it shows a two-option registration dialog.
 */
package app.home.adapter;

import app.util.PrefsHelper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.campus.life.app.R;
import com.campus.life.app.challengeInfo.ChallengeInfo;
import com.campus.life.app.events.home.EventsMainActivity;
import com.campus.life.app.lcSports.home.SportLeagueMainActivity;
import com.campus.life.app.lcSports.home.SportsMainActivity;
import com.campus.life.app.lcSports.leagues.LeagueMainActivity;
import com.campus.life.app.lcSports.leagues.LeagueSubActivity;
import com.campus.life.app.search.EventRegistration;

import app.models.Challenge;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Objects;

public class ChallengeAdapter extends RecyclerView.Adapter<ChallengeAdapter.ChallengeViewHolder> {

    RequestOptions imageOptions;
    Context context;
    ArrayList<Challenge> challenges;
    /**
     * Position of the card animated last. slideIn compares against it to pick a direction.
     * Starting at -1 makes the first card, at position 0, slide in from the right.
     */
    int lastAnimatedPosition = -1;

    public ChallengeAdapter(Context context, ArrayList<Challenge> challenges) {

        // Built once and reused for every card: center-crop, a placeholder while loading, and a
        // fixed 450 by 401 target size.
        imageOptions = new RequestOptions()
                .centerCrop()
                .placeholder(2131232069)
                .override(450, 401);

        this.context = context;
        // The list is kept by reference. CategoryAdapter passes either a category's own list or a
        // six-item copy of it.
        this.challenges = challenges;

    }

    @Override
    public ChallengeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.mychalleneges_layout, parent, false);
        return new ChallengeViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return challenges.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is reused only for the same position.
        return position;
    }

    @Override
    public void onBindViewHolder(ChallengeViewHolder holder, int position) {
        Challenge challenge = challenges.get(position);
        // Glide loads the URL asynchronously and shows the placeholder in cardImage until the
        // image arrives.
        String url = challenge.getRideLogo();

        // load the card image
        Glide.with(context).load(url).apply(imageOptions).into(holder.cardImage);

        // The finished badge shows when getFinishedTag() is "0" and hides for any other value. Both
        // branches set visibility, so a reused view never keeps a stale badge.
        if (challenge.getFinishedTag().equalsIgnoreCase("0")) {
            holder.finishedBadge.setVisibility(View.VISIBLE);

        } else {
            holder.finishedBadge.setVisibility(View.GONE);

        }

        // Runs on every bind, including rebinds while scrolling, so a card animates each time it
        // comes into view.
        slideIn(holder.itemView, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // challenge is the local for this position, so each card's listener opens its own
                // challenge.
                openChallenge(challenge);
            }
        });

    }

    private void slideIn(View v, int position) {
        // Moving to a higher position than last time slides from the right, and otherwise from the
        // left. For example, if the last position was 3, binding 4 slides from the right and
        // binding 2 slides from the left. The position is then recorded for the next call.
        Animation a = AnimationUtils.loadAnimation(context, position > lastAnimatedPosition ? R.anim.slide_from_right : R.anim.slide_from_left);
        v.startAnimation(a);
        lastAnimatedPosition = position;
    }

    /**
     * Saves the challenge's fields for the screens opened next, then branches on the category read
     * here.
     */
    private void openChallenge(Challenge challenge) {

        final String rideCategory = challenge.getCategory();
        final String rallyDialog = challenge.getRideBanner();
        final String signatureText = challenge.getChallengeId();
        final String eventType = challenge.getEventType();
        final String sports = challenge.getSportType();


        // Every field goes into the private "MyPref" file under fixed keys. apply() updates the
        // in-memory values at once and writes to disk in the background, so the screen opened
        // after the delay can read them.
        final SharedPreferences preferences = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.putString("eventID", challenge.getChallengeId());
        preferencesEditor.putString("eventName", challenge.getRideName());
        preferencesEditor.putString("about", challenge.getAbout());
        preferencesEditor.putString("tabheader", challenge.getTabHeader());
        preferencesEditor.putString("header", challenge.getHeader());
        preferencesEditor.putString("challengeInfo", challenge.getChallengeInfo());
        preferencesEditor.putString("rewards", challenge.getRewards());
        preferencesEditor.putString("menuItems", challenge.getMenuItems());
        preferencesEditor.putString("banner", challenge.getRideBanner());
        preferencesEditor.putString("invite", challenge.getInviteText());
        preferencesEditor.putString("amount", challenge.getAmount());
        preferencesEditor.putString("totalAmount",challenge.getTotalAmount());
        preferencesEditor.putString("amountRised",challenge.getAmountRaised());
        preferencesEditor.putString("cibuttons", challenge.getSecondaryButtons());
        preferencesEditor.putString("cibuttonsone", challenge.getButtons());
        preferencesEditor.putString("promo", challenge.getPromo());
        preferencesEditor.putString("leader", challenge.getLeaderboard());
        preferencesEditor.putString("filter", challenge.getFilter());
        preferencesEditor.putString("tabsOrder", challenge.getTabsOrder());
        preferencesEditor.apply();

        // rideCategory and the event type are also stored through PrefsHelper. rideCategory then
        // selects the branch below.
        PrefsHelper.putString("rideCategory", rideCategory, context);
        PrefsHelper.putString("EventTypesearch", eventType, context);

        Log.d("mycategory", rideCategory + "," + challenge.getTabsOrder() + "," + sports + "," + challenge.getHeader() + challenge.getTabHeader());

        // open the screen for the category: ride, event, league or any other
        if (rideCategory.equalsIgnoreCase("ride")) {

            // Handler() binds to the calling thread's looper. Clicks arrive on the main thread, so
            // the runnable and the screen launch run there 300 ms later.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Joined is compared to "Yes" ignoring case. Any other value, such as "No",
                    // counts as not joined and shows the registration dialog instead.
                    if (challenge.getJoined().equalsIgnoreCase("Yes")) {
                        Intent intent = new Intent(context, EventsMainActivity.class);
                        intent.putExtra("url", rallyDialog);
                        context.startActivity(intent);

                    } else {

                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            View add = LayoutInflater.from(context).inflate(R.layout.event_registartion_layout, null, false);
                            builder.setView(add);
                            final AlertDialog dialog = builder.create();
                            // The window animation is set before show() so that it applies to the
                            // opening. The transparent background is applied once the dialog is
                            // showing.
                            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                            dialog.show();
                            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            RelativeLayout joy = add.findViewById(R.id.rl_joy);
                            RelativeLayout signature = add.findViewById(R.id.rl_sign);
                            ImageView banner = add.findViewById(R.id.img_banner);
                        // Picasso fills the dialog banner from the same banner URL that joined
                        // users receive as the url extra.
                        Picasso.with(context).load(challenge.getRideBanner()).placeholder(R.drawable.lc_logo_snap).into(banner);

                            joy.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // The dialog is dismissed before the registration screen
                                    // starts, so it does not stay on top when the user returns.
                                    dialog.dismiss();

                                    // Both choices start EventRegistration with the challenge id.
                                    // They differ only in the category extra, "joy" or
                                    // "signature", and in the localized display name.
                                    Intent intent = new Intent(context, EventRegistration.class);
                                    intent.putExtra("challengeID", challenge.getChallengeId());
                                    intent.putExtra("category", "joy");
                                    intent.putExtra("name", context.getString(R.string.joy_rider));
                                    context.startActivity(intent);
                                }
                            });


                            signature.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    dialog.dismiss();
                                    Intent intent = new Intent(context, EventRegistration.class);
                                    intent.putExtra("challengeID", challenge.getChallengeId());
                                    intent.putExtra("category", "signature");
                                    intent.putExtra("name", context.getString(R.string.signature_rider));

                                    context.startActivity(intent);

                                }
                            });



                    }
                }
            }, 300);


        } else if (rideCategory.equalsIgnoreCase("event")) {

            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {


                    if (challenge.getJoined().equalsIgnoreCase("Yes")) {
                        Intent intent;
                        // For "allSports", the league screen gets the challenge id as
                        // departmentID. Its name and category come from the same "MyPref" file,
                        // under keys not written above, and default to empty strings.
                        if (sports.equalsIgnoreCase("allSports")) {
                            intent = new Intent(context, SportLeagueMainActivity.class);
                            intent.putExtra("departmentID", challenge.getChallengeId());
                            intent.putExtra("name", preferences.getString("name", ""));
                            intent.putExtra("category", preferences.getString("category", ""));

                        } else {

                            // Any other sport type opens the sports screen with the banner URL as
                            // url.
                            intent = new Intent(context, SportsMainActivity.class);
                            intent.putExtra("url", rallyDialog);
                        }
                        context.startActivity(intent);
                    } else {

                        // A non-joined event opens the info screen with the banner URL.
                        Intent intent = new Intent(context, ChallengeInfo.class);
                        intent.putExtra("url", rallyDialog);
                        context.startActivity(intent);

                    }


                }
            }, 300);

        } else if (rideCategory.equalsIgnoreCase("league")) {

            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {


                    if (challenge.getJoined().equalsIgnoreCase("Yes")) {
                        Intent intent;


                        // sportType is trimmed before the case-insensitive match, so " Asthachamma
                        // " still selects LeagueSubActivity. Both league screens get the challenge
                        // id (signatureText) as departmentID and the ride name.
                        if (challenge.getSportType().trim().equalsIgnoreCase("asthachamma")) {
                            intent = new Intent(context, LeagueSubActivity.class);
                            context.startActivity((intent).putExtra("departmentID", signatureText)
                            .putExtra("name", challenge.getRideName()));

                        } else {


                            intent = new Intent(context, LeagueMainActivity.class);
                            context.startActivity((intent).putExtra("departmentID", signatureText)
                            .putExtra("name", challenge.getRideName()));
                        }


                    } else {


                        // A non-joined league, like a non-joined event, opens the info screen with
                        // the banner URL only.
                        Intent intent = new Intent(context, ChallengeInfo.class);
                        intent.putExtra("url", rallyDialog);
                        context.startActivity(intent);

                    }


                }
            }, 300);


        } else {

            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Any other category, whatever its text, opens the info screen directly. This
                    // is the only branch that passes the raw joined value, as join.
                    Intent intent = new Intent(context, ChallengeInfo.class);
                    intent.putExtra("url", rallyDialog);
                    intent.putExtra("join", challenge.getJoined());
                    context.startActivity(intent);
                }
            }, 300);


        }


    }

    public class ChallengeViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        ImageView cardImage, finishedBadge;

        public ChallengeViewHolder(View itemView) {

            super(itemView);
            cardImage = itemView.findViewById(R.id.imageForCard);
            finishedBadge = itemView.findViewById(R.id.finishedTag);
            cardView = itemView.findViewById(R.id.cardview);
            // The ripple drawable becomes the card's foreground, so touch feedback draws over the
            // image. It uses the outer adapter's context, which is why the holder is an inner
            // class.
            cardView.setForeground(context.getResources().getDrawable(R.drawable.ripple_effect_new));

        }
    }
}
