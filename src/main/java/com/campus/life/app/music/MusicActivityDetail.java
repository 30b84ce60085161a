/*
 * Shows one music post whose fields arrive as Intent extras, and gives its owner share, title edit
 * and delete actions. onCreate reads the event and department ids from the MyPref preferences and
 * the post fields from the Intent, loads the profile image with Glide, splits the date extra into
 * date and time strings, then calls loadInfoItems to fill a two-column grid of label/value pairs.
 * onClick handles the share, settings, play, jury and back views by id. The settings dialogs lead
 * to updateMusicPost, which posts the change and, on success, broadcasts a MusicFeed action to
 * this package and finishes. The date split must run before loadInfoItems, because the grid reads
 * the strings it produces.
 */
package com.campus.life.app.music;

import app.activities.LeagueStatsAdapter;
import app.follow.DialogUtils;
import app.util.GridSpacingDecoration;
import app.util.ImageOptions;
import app.util.PrefsHelper;
import app.util.RequestManager;
import app.util.SessionData;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.fotolity.Juryquestions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class MusicActivityDetail extends AppCompatActivity implements View.OnClickListener, LeagueStatsAdapter.ItemClickListener {
    Context appContext;
    CircleImageView profileImage;
    ImageView shareButton, settingsButton, playButton, backButton;
    TextView nameText, leagueNameText, dateText, musicNameText;
    RecyclerView recyclerView;
    List<SessionData> infoItems;
    /**
     * loadInfoItems fills these two lists index by index and pairs them into infoItems, the list
     * the adapter shows, so entry i of each list forms one grid cell.
     */
    ArrayList<String> infoLabels, infoValues;

    RequestOptions imageOptions;
    Typeface titleTypeface, bodyTypeface;
    GridSpacingDecoration itemDecoration;
    LeagueStatsAdapter adapter;

    /**
     * Post fields copied from the Intent; count and likeCount fill grid cells, and audioId
     * identifies the post in the share text and in update requests.
     */
    String name, dateString, eventName, title, audioUrl, durationSeconds, riderId, eventId, departmentId,
            currentRiderId, audioId, count, imageUrl, likeCount, enable;

    /**
     * formattedDate and formattedTime stay empty when the date extra fails to parse, so the header
     * and grid then show blank date and time.
     */
    String shareUrl = "", formattedDate = "", formattedTime = "";
    /**
     * Passed to GridSpacingDecoration; gridColumns agrees with the two spans of the
     * GridLayoutManager set in onCreate.
     */
    int gridColumns = 2, gridSpacing = 1;
    boolean includeEdge = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_detail1);
        appContext = this;
        appContext = this;
        // eventID and departmentID come from the app's shared preferences, not from the Intent,
        // and default to empty strings.
        SharedPreferences prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        eventId = prefs.getString("eventID", "");
        departmentId = prefs.getString("departmentID", "");
        currentRiderId = PrefsHelper.getString("riderID", "", appContext);

        infoItems = new ArrayList<>();
        infoLabels = new ArrayList<>();
        infoValues = new ArrayList<>();

        // Both fonts load from bundled assets; createFromAsset throws if a font file is missing.
        titleTypeface = Typeface.createFromAsset(appContext.getAssets(), "fonts/AllerDisplay.ttf");
        bodyTypeface = Typeface.createFromAsset(appContext.getAssets(), "fonts/JosefinSans-Regular.ttf");

        shareButton=findViewById(R.id.btn_share);
        settingsButton=findViewById(R.id.img_settings);

        playButton=findViewById(R.id.iv_play);
        profileImage = findViewById(R.id.iv_profile);
        nameText=findViewById(R.id.tv_name);
        leagueNameText=findViewById(R.id.tv_league_name);
        dateText=findViewById(R.id.tv_date);
        musicNameText=findViewById(R.id.tv_music_name);
        recyclerView=findViewById(R.id.recyclerview);
        backButton = findViewById(R.id.iv_back);

        leagueNameText.setTypeface(titleTypeface);
        musicNameText.setTypeface(bodyTypeface);
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        dateString = intent.getStringExtra("date");
        eventName = intent.getStringExtra("eventName");
        title = intent.getStringExtra("title");
        audioUrl = intent.getStringExtra("videourl");
        durationSeconds = intent.getStringExtra("duration");
        riderId = intent.getStringExtra("riderID");
        likeCount = intent.getStringExtra("likecount");
        audioId = intent.getStringExtra("id");
        count = intent.getStringExtra("count");
        imageUrl = intent.getStringExtra("image_url");
        shareUrl = intent.getStringExtra("shareurl");
        enable = intent.getStringExtra("enable");
        imageOptions = new RequestOptions()
                .placeholder(R.drawable.music_placeholder)
                .error(R.drawable.music_placeholder)
                .priority(Priority.HIGH);

        // Glide loads the image_url extra into the circular profile view in the background, tied
        // to this activity's lifecycle.
        Glide.with(appContext).load(imageUrl).apply(ImageOptions.DEFAULT).into(profileImage);

        nameText.setText(name);
        leagueNameText.setText(eventName);
        musicNameText.setText(title);

        itemDecoration = new GridSpacingDecoration(gridColumns, gridSpacing, includeEdge);
        // The adapter wraps infoItems while it is still empty; loadInfoItems fills that list later
        // and notifies the adapter.
        adapter = new LeagueStatsAdapter(this, infoItems, this);

        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // Removing the decoration before adding it stops a repeated call from stacking the same
        // spacing twice.
        recyclerView.removeItemDecoration(itemDecoration);
        recyclerView.addItemDecoration(itemDecoration);

        // Share and settings are turned visible only for the owner; nothing here hides them, so
        // for other riders the layout's own visibility applies.
        if (riderId.equalsIgnoreCase(currentRiderId)){
            shareButton.setVisibility(View.VISIBLE);
            settingsButton.setVisibility(View.VISIBLE);
        }

        shareButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // The date extra must match this pattern, with month names and AM/PM read in the default
        // locale; on ParseException the trace is only printed and both strings stay empty.
        SimpleDateFormat sd = new SimpleDateFormat("dd MMM yyyy hh:mm a");
        try {
            Date date = sd.parse(dateString);
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM yyyy");
            SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm a");
            formattedDate = sdf1.format(date);
            formattedTime = sdf2.format(date);
            Log.d("datetime", sdf1.format(date) + "     ," + sdf2.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        dateText.setText(formattedDate);
        // Called after the date split so the Date and Time cells receive the formatted strings.
        loadInfoItems();

    }


    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Builds six label/value pairs in fixed order: Date, Time, Duration, Points, "Shab#" and one
     * blank pair. Points gets count and "Shab#" gets likeCount, and values are appended in the
     * same order as the labels so the loop can pair them by index.
     */
    public void loadInfoItems() {
        infoLabels.add("Date");
        infoLabels.add("Time");
        infoLabels.add("Duration");
        infoLabels.add("Points");
        infoLabels.add("Shab#");
        infoLabels.add("");

        infoValues.add(formattedDate);
        infoValues.add(formattedTime);
        // A null, empty or blank duration shows "0"; any other value is parsed as whole seconds.
        if (durationSeconds != null && !durationSeconds.trim().isEmpty()) {
            // Duration in seconds shown as mm:ss
            long duration = Long.parseLong(durationSeconds);
            // Hours are folded into minutes: 3725 seconds gives 3725 / 60 = 62 and 3725 % 60 = 5,
            // shown as "62:05". A non-numeric string throws NumberFormatException.
            long minutes = duration / 60;
            long seconds = duration % 60;
            // %02d pads each part to two digits, so 65 seconds gives 1 and 5, shown as "01:05".
            String timeString = String.format("%02d:%02d", minutes, seconds);
            infoValues.add(timeString);
        } else {
            infoValues.add("0");
        }

        // A count of "0" or an empty count shows "TBD" in the Points cell instead of the number.
        if (!count.equalsIgnoreCase("0") && !count.isEmpty()){
            infoValues.add(count);
        }else {
            infoValues.add("TBD");
        }
        infoValues.add(likeCount);
        infoValues.add("");
        for (int i = 0; i < infoLabels.size(); i++) {
            SessionData item = new SessionData(infoLabels.get(i), infoValues.get(i));
            infoItems.add(item);
        }
        // One full refresh once all pairs are in the list.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(SessionData statisticsItem) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_share:
                // The shareurl extra is joined directly to audioId, with no separator added.
                String body = shareUrl.concat(audioId);
                Log.d("sahreurl", body);
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                intent.putExtra(Intent.EXTRA_TEXT, body);
                // The text/plain share goes through the system chooser, titled "Share".
                appContext.startActivity(Intent.createChooser(intent, "Share"));
                break;

            case R.id.img_settings:
                AlertDialog.Builder dBuilder=new AlertDialog.Builder(appContext);
                View view1= LayoutInflater.from(appContext).inflate(R.layout.dailog_dance_setting,null);
                dBuilder.setView(view1);
                final AlertDialog dialog=dBuilder.create();
                dialog.show();
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                TextView delete=(TextView) view1.findViewById(R.id.tv_delete);
                TextView edittitle=(TextView) view1.findViewById(R.id.tv_edit);
                // The tv_edit entry of this settings layout is relabelled "Edit title" and opens
                // the title editor.
                edittitle.setText("Edit title");
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Delete asks for confirmation in a second dialog that cannot be
                        // cancelled, so only its Yes or No buttons close it.
                        AlertDialog.Builder builder=new AlertDialog.Builder(appContext);
                        View view2= LayoutInflater.from(appContext).inflate(R.layout.alertlogout,null,false);
                        builder.setView(view2);
                        builder.setCancelable(false);
                        TextView yes=(TextView) view2.findViewById(R.id.tv_yes);
                        TextView no=(TextView)view2.findViewById(R.id.tv_no);
                        TextView txtalert=(TextView)view2.findViewById(R.id.alert);
                        txtalert.setText(R.string.are_you_sure);
                        final AlertDialog dialog2=builder.create();
                        dialog2.show();
                        Objects.requireNonNull(dialog2.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // Sends the delete with an empty message; the confirmation dialog
                                // stays open until the request succeeds, when updateMusicPost
                                // dismisses it.
                                updateMusicPost("delete", "", dialog2);
                            }
                        });
                        no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog2.dismiss();
                            }
                        });
                    }
                });
                edittitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The settings dialog closes first; the title editor then opens as a new
                        // dialog, prefilled with the current title.
                        dialog.dismiss();
                        AlertDialog.Builder dBuilder2 = new AlertDialog.Builder(appContext);
                        View view2 = LayoutInflater.from(appContext).inflate(R.layout.dialog_dance_editdescrip, null, false);
                        dBuilder2.setView(view2);
                        EditText descripet = (EditText) view2.findViewById(R.id.et_descrption);
                        // LengthFilter caps the title at 50 characters, the same limit the info
                        // text states.
                        descripet.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                        TextView update = (TextView) view2.findViewById(R.id.tv_update);
                        TextView info = (TextView) view2.findViewById(R.id.tv_info);
                        descripet.setText(title);
                        info.setText("text character should not be more then 50");
                        final AlertDialog dialog3 = dBuilder2.create();
                        dialog3.show();
                        Objects.requireNonNull(dialog3.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        update.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The trimmed input shadows the title field; a blank entry keeps
                                // the dialog open and shows a prompt instead of sending.
                                String title = descripet.getText().toString().trim();
                                if (!title.isEmpty()) {
                                    // dialog3 is dismissed here and again on success; dismissing
                                    // an already dismissed dialog has no effect.
                                    dialog3.dismiss();
                                    updateMusicPost("audioTitle", title, dialog3);
                                } else {
                                    Toast.makeText(appContext, "Please enter title", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
                break;

            case R.id.iv_play:
                Intent i=new Intent(appContext, MusicPlayer.class);
                i.putExtra("name",name);
                i.putExtra("title",title);
                // audioUrl holds the value read from the videourl extra in onCreate.
                i.putExtra("audiourl", audioUrl);
                startActivity(i);
                break;

            case R.id.tv_jury:
                // Opens the jury questions screen with type "music"; the post's audio id is sent
                // under the imageID key and orinalImage is left empty.
                Intent intent2 = new Intent(appContext, Juryquestions.class);
                intent2.putExtra("eventID", eventId);
                intent2.putExtra("departmentID", departmentId);
                intent2.putExtra("imageID", audioId);
                intent2.putExtra("orinalImage", "");
                intent2.putExtra("type","music");
                appContext.startActivity(intent2);
                break;

            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Sends one change for this post: category "delete" with an empty message, or "audioTitle"
     * with the new title. If the response is "true", it dismisses forum_dialog, shows the server
     * message, broadcasts the MusicFeed action and finishes; otherwise it shows the message in a
     * dialog and stays open.
     */
    public void updateMusicPost(String category, String message, AlertDialog forum_dialog) {

        final ProgressDialog progressDialog = new ProgressDialog(appContext);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, Config.N2, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                progressDialog.dismiss();
                Log.e("Response", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The status must equal "true" exactly; a missing response or message key
                    // throws JSONException, which is only printed, so the progress dialog closes
                    // with nothing else shown.
                    String status = jsonObject.getString("response");
                    String message = jsonObject.getString("message");
                    if (status.equals("true")) {
                        forum_dialog.dismiss();
                        Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();

                        Intent intent1 = new Intent();
                        // setPackage limits delivery of the broadcast to receivers inside this
                        // app.
                        intent1.setPackage(getPackageName());
                        intent1.setAction("com.cykul.MusicFeed");
                        sendBroadcast(intent1);
                        // finish closes this detail screen once the server has confirmed the
                        // change.
                        finish();
                    } else {

                        DialogUtils.showMessageDialog(appContext, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors close the progress dialog and show a short message; the
                // confirmation or edit dialog state is left as it was.
                progressDialog.dismiss();
                Toast.makeText(appContext, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // eventID and departmentID come from preferences and riderID is the signed-in
                // rider, while category and message choose the change and carry its text.
                params.put("eventID",eventId);
                params.put("departmentID", departmentId);
                params.put("riderID", currentRiderId);
                params.put("audioID", audioId);
                params.put("category", category);
                params.put("message", message);
                params.put("whichapp", appContext.getResources().getString(R.string.organization));

                Log.e("musicmap", "" + params);


                return params;
            }
        };

        RequestManager.getInstance(appContext).addToRequestQueue(request);
    }




}
