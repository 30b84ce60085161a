/*
 * Lets the user pick the winner of a two-player carrom match and passes that result to
 * CarromNewScoreEntryOne. onCreate reads the match details from the launching Intent and the two
 * players' ids, names and pictures from PrefsHelper, then fills the two player cards. Tapping a
 * card marks it as selected, unmarks the other, and stores that card's name and id as the winner.
 * Submit forwards the incoming match extras plus the winner to the next screen and closes this
 * one, or shows a toast if no card was picked.
 */
package com.campus.life.app.Carrom;

import app.util.PrefsHelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.campus.life.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import com.bumptech.glide.request.RequestOptions;

public class CarromNewScoreEntry extends AppCompatActivity implements View.OnClickListener {

    TextView toolbarNameView, submitButton;
    Toolbar toolbar;
    Context activity;
    TextView player1NameView, player2NameView, player1IdView, player2IdView;
    TextView player1InfoNameView, player2InfoNameView;
    CardView player1Card, player2Card;
    CircleImageView player1Avatar, player2Avatar;
    ImageView player1CheckIcon, player2CheckIcon;
    /**
     * Both start empty and are set only by tapping a card, so the submit check reads an empty
     * value as "no winner chosen yet".
     */
    String winTeamName="", winTeamId="";
    String player1Name,player2Name,player1Id,player2Id,player1ProfilePic,player2ProfilePic,title;
    String riderId,eventId,matchId,departmentId,matchDate="";
    /**
     * Stays 0 when the launching Intent carries no "enterscoretime" extra, and is forwarded to the
     * next screen unchanged.
     */
    long enterScoreTime=0;

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation goes through the normal back handling before the superclass result is
        // returned.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            // Highlighting card 1 and resetting card 2 in the same branch keeps only one card
            // marked. The name comes from the info view, which holds the real name, not the "You"
            // label.
            case R.id.card1:
                player1Card.setBackgroundResource(R.drawable.greendark_5dp_back);
                player1CheckIcon.setVisibility(View.VISIBLE);
                player1Avatar.setBorderColor(getResources().getColor(R.color.colorPrimaryLight));
                winTeamName = player1InfoNameView.getText().toString().trim();
                // The id is read from the slot's own id view, so after the swap in onCreate it
                // belongs to the player shown in that slot, not to the player1 prefs entry.
                winTeamId = player1IdView.getText().toString().trim();

                player2Card.setBackgroundResource(R.drawable.white_5dp_back);
                player2CheckIcon.setVisibility(View.GONE);
                player2Avatar.setBorderColor(getResources().getColor(R.color.shimmerBackground));
                break;

            case R.id.card2:
                player2Card.setBackgroundResource(R.drawable.greendark_5dp_back);
                player2CheckIcon.setVisibility(View.VISIBLE);
                player2Avatar.setBorderColor(getResources().getColor(R.color.colorPrimaryLight));
                winTeamName = player2InfoNameView.getText().toString().trim();
                winTeamId = player2IdView.getText().toString().trim();

                player1Card.setBackgroundResource(R.drawable.white_5dp_back);
                player1CheckIcon.setVisibility(View.GONE);
                player1Avatar.setBorderColor(getResources().getColor(R.color.shimmerBackground));
                break;

            case R.id.submit:
                // Both values must be non-empty. Before any card is tapped both are "", so submit
                // only shows the toast.
                if (!winTeamId.isEmpty() && !winTeamName.isEmpty()) {
                    Intent next = new Intent(activity, CarromNewScoreEntryOne.class);
                    next.putExtra("eventID", eventId);
                    next.putExtra("matchID", matchId);
                    next.putExtra("name", title);
                    next.putExtra("departmentID", departmentId);
                    next.putExtra("winteamName", winTeamName);
                    next.putExtra("winteamID", winTeamId);
                    next.putExtra("matchdate", matchDate);
                    next.putExtra("enterscoretime",enterScoreTime);
                    startActivity(next);
                    // Finishing here removes this screen from the back stack, so going back from
                    // the next screen skips it.
                    finish();
                } else {
                    Toast.makeText(activity,"Select the winner",Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.carromnew_scoreentry);
        activity = this;
        toolbar = findViewById(R.id.in_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarNameView = findViewById(R.id.tv_toolbar_name);
        // The rider id is compared against both player ids below to decide which player fills the
        // first slot.
        riderId = PrefsHelper.getString2("riderID","",activity);
        Intent previousIntent = getIntent();
        eventId = previousIntent.getStringExtra("eventID");
        matchId = previousIntent.getStringExtra("matchID");
        departmentId = previousIntent.getStringExtra("departmentID");
        title = previousIntent.getStringExtra("name");
        matchDate = previousIntent.getStringExtra("matchdate");
        enterScoreTime = previousIntent.getLongExtra("enterscoretime",0);
        toolbarNameView.setText(title);
        player1Id = PrefsHelper.getString2("player1ID","",activity);
        player2Id = PrefsHelper.getString2("player2ID","",activity);
        player1Name = PrefsHelper.getString2("player1Name","",activity);
        player2Name = PrefsHelper.getString2("player2Name","",activity);
        player1ProfilePic = PrefsHelper.getString2("p1ProfilePic","",activity);
        player2ProfilePic = PrefsHelper.getString2("p2ProfilePic","",activity);
        player1Card = findViewById(R.id.card1);
        player2Card = findViewById(R.id.card2);
        player1CheckIcon = findViewById(R.id.right1);
        player2CheckIcon = findViewById(R.id.right2);
        player1Avatar = findViewById(R.id.iv_player1);
        player2Avatar = findViewById(R.id.iv_player2);
        submitButton = findViewById(R.id.submit);
        player1NameView = findViewById(R.id.tv_player1name);
        player2NameView = findViewById(R.id.tv_player2name);
        player1IdView = findViewById(R.id.tv_palyer1ID);
        player2IdView = findViewById(R.id.tv_palyer2ID);
        player1InfoNameView = findViewById(R.id.tv_p1name);
        player2InfoNameView = findViewById(R.id.tv_p2name);

        // The user icon is used both while a picture loads and when it fails, so a missing or
        // empty picture value still shows an avatar.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.error(R.drawable.ic_user);
        requestOptions.placeholder(R.drawable.ic_user);
        requestOptions.priority(Priority.HIGH);
        Log.d("myriderID", player1Id + "," + player2Id + "," + player1Name + "," + player2Name + "," + title);
        // The signed-in rider is always shown in the first slot
        if (player1Id.equalsIgnoreCase(riderId)) {
            player1NameView.setText("You");
            player1IdView.setText(player1Id);
            player1InfoNameView.setText(player1Name);
            player2NameView.setText(player2Name);
            player2IdView.setText(player2Id);
            player2InfoNameView.setText(player2Name);
            Glide.with(activity).applyDefaultRequestOptions(requestOptions).load(player1ProfilePic).into(player1Avatar);
            Glide.with(activity).applyDefaultRequestOptions(requestOptions).load(player2ProfilePic).into(player2Avatar);
        } else if (player2Id.equalsIgnoreCase(riderId)) {
            player1NameView.setText("You");
            player1IdView.setText(player2Id);
            player1InfoNameView.setText(player2Name);
            player2NameView.setText(player1Name);
            player2IdView.setText(player1Id);
            player2InfoNameView.setText(player1Name);
            Glide.with(activity).applyDefaultRequestOptions(requestOptions).load(player2ProfilePic).into(player1Avatar);
            Glide.with(activity).applyDefaultRequestOptions(requestOptions).load(player1ProfilePic).into(player2Avatar);
        }
        // If the rider id matches neither player, neither branch runs and the cards keep whatever
        // the layout gives them. Tapping one then takes the winner from those views.
        player1Card.setOnClickListener(this);
        player2Card.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's home item closes the screen directly instead of going through the
        // superclass.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
