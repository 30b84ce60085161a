/*
 * Plays a list of audio tracks fetched from the server and reports the listening session back.
 * onCreate reads the session details from the launching intent, wires the controls and calls
 * loadSonicList. loadSonicList posts those details, fills the spinner with the returned track
 * names and starts the first track. Picking a spinner item or tapping a card releases the current
 * player before playAudio builds a new one, so only one player is live at a time. The finish
 * button stamps endDate and calls submitSession, which needs startDate from a successful load to
 * compute the session length in seconds.
 */
package com.campus.life.app.sonicHealing;

import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.RequestManager;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.homeScreenNew.HomeScreenV2;
import com.google.android.exoplayer2.ui.PlayerView;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.AudioItem;

public class SonicBottomSheetExampleActivity extends AppCompatActivity
        implements SonicListAdapter.OnCardClickListener {
    Spinner sonicSpinner;
    String lastSelected = "0";
    ImageView melodyImage;
    RelativeLayout pauseLayout;
    RelativeLayout playLayout;
    Button finishButton;
    LinearLayout bottomSheetLayout;
    PlayerView playerView;
    private TextView titleText;
    private TextView subtitleText;
    ImageView closeButton;
    MaterialSearchView searchView;
    /**
     * Session details read from the launching intent in onCreate and sent as POST fields by both
     * requests; duration holds the intent's "which" extra, not the measured length.
     */
    String riderId, eventId, departmentId = "", duration, feeling, cardType;
    /**
     * Stamped when the track list loads. Until then it is empty, so submitSession's parse fails
     * and sessionDuration keeps its previous value.
     */
    String startDate = "";
    /**
     * Spins the melody image; started in onCreate, paused by the pause control and started again
     * by the play control.
     */
    ObjectAnimator melodyAnimator;

    /**
     * Built once in onCreate and sent only with the session submission.
     */
    String deviceInfo;
    /**
     * Seconds between startDate and endDate, computed in submitSession; stays 0 if that
     * computation never succeeds.
     */
    long sessionDuration;
    /**
     * Replaced on each successful load; the spinner listener looks up tracks here by name.
     */
    ArrayList<AudioItem> sonicList = new ArrayList<AudioItem>();
    ArrayList<String> sonicNames = new ArrayList<String>();


    /**
     * Formats the current local time with the same pattern submitSession parses, so the start and
     * end stamps can be subtracted.
     */
    private String getCurrentDateTime() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formattedDate = df.format(c.getTime());
        return formattedDate;
    }

    private int firstCounter = 0, secondCounter = 0, thirdCounter = 0, minBufferMs = 5000, maxBufferMs = 5000;
    private Handler handler = new Handler();

    /**
     * Replaced on each track change; every caller of playAudio releases the old instance first,
     * and the back, close, navigate-up and destroy paths release it on exit.
     */
    private SimpleExoPlayer player; //ExoPlayer
    /**
     * URL of the track now playing. playAudio reads it, and the spinner listener compares against
     * it to skip the track already playing.
     */
    String audioUrl;
    /**
     * Stamped by the finish button just before submitSession reads it.
     */
    String endDate = "";

    /**
     * Builds a fresh player for audioUrl, attaches it to playerView and starts playback as soon as
     * enough is buffered. It does not release an earlier player, so callers must do that first.
     * The file is streamed over HTTP as a single progressive source, with the app's label in the
     * user agent.
     */
    private void playAudio() {
        // Renderer factory that prefers extension decoders when they are present; the builder
        // below sets 5 second seek steps in each direction.
        DefaultRenderersFactory loadControl = new DefaultRenderersFactory(this).setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER).setAllowedVideoJoiningTimeMs(0L);
        player = new SimpleExoPlayer.Builder(this, loadControl)
                .setTrackSelector(new DefaultTrackSelector(this))
                .setSeekForwardIncrementMs(5000L)
                .setSeekBackIncrementMs(5000L)
                .build();

        Util.getUserAgent(this, "Play Audio");

        DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory().setUserAgent(Util.getUserAgent(this, getApplicationInfo().loadLabel(getPackageManager()).toString()));
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(Uri.parse(audioUrl)));


        playerView.setPlayer(player);
        player.prepare(mediaSource);
        player.setPlayWhenReady(true);
        Log.d("timedutation", "" + player.getDuration());
    }

    @Override
    public boolean onSupportNavigateUp() { //closes the entire activity on toolbar back press
        if (player != null)
            player.release();
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onCardClicked(AudioItem audioItem) {
        titleText.setText(audioItem.getAudioName());
        subtitleText.setText(audioItem.getHeader());
        audioUrl = audioItem.getAudioUrl();
        if (player != null)
            player.release();
        playAudio();
    }

    /**
     * Posts the session details to Config.S2 and expects a JSON object whose details array lists
     * tracks with audioUrl, header, audioName and id. With at least one track, it fills the
     * spinner, stamps startDate, shows the bottom sheet and plays the first track. An empty array
     * leaves the sheet as it was. Without a connection, it only shows the no-connection notice.
     */
    public void loadSonicList() {
        if (NetworkUtil.isConnected(SonicBottomSheetExampleActivity.this)) {


            // Shown until either the response or the error listener dismisses it.
            final ProgressDialog progress = new ProgressDialog(SonicBottomSheetExampleActivity.this);
            progress.setMessage("Please wait...");
            progress.show();

            // getting data

            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.S2, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("respooo", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getJSONArray and getString throw if a key is missing, which sends the
                        // whole load to the catch below.
                        JSONArray jsonArray = jsonObject.getJSONArray("details");
                        // Fresh lists replace the old ones, so a repeated load does not append
                        // duplicates.
                        sonicList = new ArrayList<AudioItem>();
                        sonicNames = new ArrayList<String>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject sonicObject = jsonArray.getJSONObject(i);
                            String audioUrl = sonicObject.getString("audioUrl");
                            String header = sonicObject.getString("header");

                            String audioName = sonicObject.getString("audioName");
                            String id = sonicObject.getString("id");
                            AudioItem audioItem = new AudioItem();
                            audioItem.setAudioName(audioName);
                            audioItem.setId(id);
                            audioItem.setAudioUrl(audioUrl);
                            audioItem.setHeader(header);
                            sonicNames.add(audioName);
                            sonicList.add(audioItem);
                        }
                        // Dismissed here on a fully parsed response; a parse failure dismisses it
                        // in the catch below.
                        progress.dismiss();
                        if (sonicList.size() > 0) {

                            final ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                                    SonicBottomSheetExampleActivity.this, R.layout.spinner_itemnew, sonicNames) {
                                @Override
                                public boolean isEnabled(int position) {
                                    // Every item is a real track, so all stay selectable. The
                                    // first track is also started directly after loading.
                                    return true;
                                }

                                @Override
                                public View getDropDownView(int position, View convertView,
                                                            ViewGroup parent) {
                                    View view = super.getDropDownView(position, convertView, parent);
                                    TextView tv = (TextView) view;
                                    tv.setTextColor(Color.GRAY);
                                    return view;
                                }
                            };
                            spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);
                            sonicSpinner.setAdapter(spinnerArrayAdapter);
                            // Stamped once here, so the session length counts from the first
                            // track's start, not from later track changes.
                            startDate = getCurrentDateTime();
                            bottomSheetLayout.setVisibility(View.VISIBLE);
                            titleText.setText(sonicList.get(0).getAudioName());
                            subtitleText.setText(sonicList.get(0).getHeader());
                            audioUrl = sonicList.get(0).getAudioUrl();
                            // The track id is parsed as an integer. A non-numeric id throws here,
                            // so the catch runs and the first track is not started.
                            trackDuration = Integer.parseInt(sonicList.get(0).getId());
                            if (player != null)
                                player.release();
                            playAudio();

                        }
                    } catch (Exception e) {
                        Log.e("err", "" + e);
                        progress.dismiss();
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("err", "" + error.getMessage());
                    progress.dismiss();


                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("rider_id", riderId);
                    params.put("challengeID", eventId);
                    params.put("departmentID", departmentId);
                    params.put("duration", duration);
                    params.put("feeling", feeling);
                    params.put("type", cardType);
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.d("importParams", params.toString());
                    return params;
                }
            };
            RequestManager.getInstance(this).addToRequestQueue(stringRequest);
            // Volley reads these as a zero initial timeout and no retries, so a failed post goes
            // to the error listener instead of being resent.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0,
                    -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The response is not stored in Volley's cache.
            stringRequest.setShouldCache(false);

        } else {
            NetworkUtil.showNoConnection(this);
        }
    }

    /**
     * Computes the session length and posts it to Config.R2 with the other session details. A
     * resultStatus of "true" shows reportStatus and returns to the home screen on Ok. Any other
     * value shows reportStatus and stays here. endDate must be set first, as the finish button
     * does.
     */
    public void submitSession() {
        if (NetworkUtil.isConnected(this)) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date1 = format.parse(startDate);
                Date date2 = format.parse(endDate);//throws ParseException
                // Example: a start of 10:00:00 and an end of 10:05:30 on the same day differ by
                // 330000 ms, which becomes 330 seconds.
                long difference = date2.getTime() - date1.getTime();
                sessionDuration = TimeUnit.MILLISECONDS.toSeconds(difference);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("missstar", startDate);
                Log.e("missendtime", endDate);
                Log.e("miss", "" + e);
            }
            final ProgressDialog progress = new ProgressDialog(SonicBottomSheetExampleActivity.this);
            progress.setMessage("Please wait...");
            progress.show();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.R2, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("respooo", response);
                    try {
                        // Dismissed before parsing, so a malformed response still closes the
                        // dialog; the catch then tells the user.
                        progress.dismiss();

                        JSONObject jsonObject = new JSONObject(response);
                        String result = jsonObject.getString("resultStatus");
                        String reportStatus = jsonObject.getString("reportStatus");
                        Log.e("result", result);
                        if (result.equals("true")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(SonicBottomSheetExampleActivity.this);
                            builder.setMessage(reportStatus);
                            // Not cancelable, so the user must press Ok to leave through the home
                            // screen.
                            builder.setCancelable(false);
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Intent i = new Intent(SonicBottomSheetExampleActivity.this, HomeScreenV2.class);
                                    // Together these flags clear the current task and start the
                                    // home screen as the root of a new one, so Back from there
                                    // does not return here.
                                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(i);
                                    finish();
                                }
                            });
                            AlertDialog alert = builder.create();

                            alert.show();
                        } else {

                            // The server's message is shown and the user stays on this screen.
                            AlertDialog.Builder builder = new AlertDialog.Builder(SonicBottomSheetExampleActivity.this);
                            builder.setMessage(reportStatus);
                            builder.setCancelable(false);
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alert = builder.create();

                            alert.show();
                        }

                        return;

                    } catch (Exception e) {
                        Log.e("err", "" + e);
                        // Reached when the response is not JSON or lacks either status key; the
                        // progress dialog is already closed.
                        Toast.makeText(SonicBottomSheetExampleActivity.this, "Could not confirm the submission", Toast.LENGTH_LONG).show();
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    //hiding the progressbar after completion
                    Log.e("err", "" + error.getMessage());
                    progress.dismiss();

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("rider_id", riderId);
                    params.put("challengeID", eventId);
                    params.put("departmentID", departmentId);
                    params.put("deviceInfo", deviceInfo);
                    // Sent here as measured seconds, unlike loadSonicList, which sends the
                    // intent's value.
                    params.put("duration", String.valueOf(sessionDuration));
                    params.put("feeling", feeling);
                    params.put("startDate", startDate);
                    params.put("endDate", endDate);
                    params.put("type", cardType);
                    params.put("whichapp", getResources().getString(R.string.organization));


                    Log.d("nooooooo", params.toString());
                    return params;
                }
            };

            //adding our stringrequest to queue
            RequestManager.getInstance(this).addToRequestQueue(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0,
                    -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setShouldCache(false);

        } else {
            NetworkUtil.showNoConnection(this);
        }
    }

    @Override
    public void onBackPressed() {
        if (player != null)
            player.release();
        this.finish();
    }

    @Override
    protected void onDestroy() {
        // Covers exits that bypass the other handlers, such as the system destroying the activity.
        if (player != null)
            player.release();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sonic_persistent_bottomsheet);

        Intent i = getIntent();
        cardType = i.getStringExtra("cardType");
        // Reads like "Brand: <brand> - Model: <model> - Version: 33", with the SDK level as a
        // number.
        deviceInfo = "Brand: " + Build.BRAND + " - " + "Model: " + Build.MODEL + " - " + "Version: " + Build.VERSION.SDK_INT;
        eventId = i.getStringExtra("eventID");
        departmentId = i.getStringExtra("departmentID");
        duration = i.getStringExtra("which");
        feeling = i.getStringExtra("feeling");
        // The rider id comes from preferences, with a fixed fallback when none is stored.
        riderId = PrefsHelper.getString("riderID", "cykul", this); //fetch from prefs

        bottomSheetLayout = findViewById(R.id.bottomsheet);
        sonicSpinner = findViewById(R.id.spCars);
        closeButton = findViewById(R.id.bt_add1);
        melodyImage = findViewById(R.id.melody);
        playerView = findViewById(R.id.player_view);
        // Two full turns every 4000 ms at a constant rate, repeated forever: 180 degrees per
        // second.
        melodyAnimator = ObjectAnimator.ofFloat(melodyImage, View.ROTATION, 0f, 720f).setDuration(4000);
        melodyAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        melodyAnimator.setInterpolator(new LinearInterpolator());
        melodyAnimator.start();
        playLayout = findViewById(R.id.exo_play);
        finishButton = findViewById(R.id.finish);
        pauseLayout = findViewById(R.id.exo_pause);
        titleText = findViewById(R.id.txtSname);
        subtitleText = findViewById(R.id.txtSname1);
        subtitleText.setTypeface(null, Typeface.ITALIC);
        // Swaps the play control for the pause control, so only one shows, then resumes playback
        // and the spin.
        playLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playLayout.setVisibility(View.GONE);
                pauseLayout.setVisibility(View.VISIBLE);
                player.setPlayWhenReady(true);
                melodyAnimator.start();
            }
        });
        // Keeps the player prepared but stops output, and freezes the spin where it is.
        pauseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playLayout.setVisibility(View.VISIBLE);
                pauseLayout.setVisibility(View.GONE);
                player.setPlayWhenReady(false);
                melodyAnimator.pause();
            }
        });
        // Leaves without submitting the session.
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (player != null)
                    player.release();
                finish();
            }
        });
        // Order matters: endDate is stamped first because submitSession reads it to compute the
        // length. Playback stops whether or not the submission succeeds.
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endDate = getCurrentDateTime();
                if (player != null)
                    player.release();
                submitSession();
            }
        });
        sonicSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String seldelete = (String) parent.getItemAtPosition(position);
                // The track already playing is skipped; the first track is started directly after loading.
                if (position >= 0) {
                    for (int k = 0; k < sonicList.size(); k++) {

                        // Tracks are matched by name. The spinner reports its initial position 0
                        // after the adapter is set, when audioUrl already holds that track, so it
                        // is not restarted. If several tracks share the chosen name, each one not
                        // already playing starts in turn and the last stays loaded.
                        if (sonicList.get(k).getAudioName().equals(seldelete)
                                && !sonicList.get(k).getAudioUrl().equals(audioUrl)) {
                            titleText.setText(sonicList.get(k).getAudioName());
                            subtitleText.setText(sonicList.get(k).getHeader());
                            audioUrl = sonicList.get(k).getAudioUrl();
                            trackDuration = Integer.parseInt(sonicList.get(k).getId());
                            if (player != null)
                                player.release();
                            playAudio();
                        }
                    }
                }
            }

            // If no option selected
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        loadSonicList();

    }

    /**
     * trackDuration holds the integer id of the track last chosen by loading or the spinner; card
     * taps leave it unchanged.
     */
    int trackIndex = 0, trackDuration = 0;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        MenuItem item = menu.findItem(R.id.action_search);
        searchView = findViewById(R.id.search_view);
        searchView.setMenuItem(item);
        return true;
    }
}
