/*
 * Plays one video, whose address arrives as the "videourl" extra, full screen, with the screen
 * kept on and a full wake lock held. onCreate only binds the views and takes the lock; each
 * onResume builds a new ExoPlayer with a progressive HTTP source and starts playback. onPause
 * pauses playback, onStop releases the player and the lock, and onDestroy releases both again if
 * they remain. A listener shows the buffering bar while the player buffers and hides it when the
 * player is ready or has ended.
 */
package com.campus.life.app.dance;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.campus.life.app.R;
import com.google.android.exoplayer2.ui.PlayerView;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

public class VideoPlayer extends AppCompatActivity {

    SimpleExoPlayer player;
    /**
     * If the extra is missing this becomes null; Uri.parse then throws inside the try in onResume,
     * and the error is only logged.
     */
    String videoUrl="";
    ProgressBar bufferingBar;
    ImageView backButton;
    private PowerManager.WakeLock wakeLock;
    Context context;
    PlayerView playerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_player2);
        context = this;

        backButton = findViewById(R.id.iv_back);
        bufferingBar = findViewById(R.id.progressBar);
        playerView = findViewById(R.id.exo_player_view);
        videoUrl = getIntent().getStringExtra("videourl");
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A full wake lock keeps the screen and CPU on during playback, on top of
        // FLAG_KEEP_SCREEN_ON.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "customvideoplayer:wakelock");
        wakeLock.setReferenceCounted(false);
        wakeLock.acquire();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(wakeLock !=null) {
            wakeLock.release();
        }
        // Releases the player the view still holds, if there is one.
        if (playerView.getPlayer() != null) {
            playerView.getPlayer().release();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses through the view's player; because onResume builds a new player, playback starts
        // again from the beginning after a pause and resume.
        playerView.getPlayer().setPlayWhenReady(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(this).build();
            DefaultRenderersFactory 	dataSourceFactory ;

            // Prefers extension renderers over the built-in ones when they are present, and sets
            // the video joining time to zero.
            dataSourceFactory = new DefaultRenderersFactory(this).setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER).setAllowedVideoJoiningTimeMs(0L);


            // A new player is built on every resume; the earlier one is released first.
            if (player != null) {
                player.release();
            }
            player =  new SimpleExoPlayer.Builder(this, dataSourceFactory)
                    .setTrackSelector(new DefaultTrackSelector(this))
                    .build();

            Uri uri = Uri.parse(videoUrl);
            // Streams the file over HTTP as a single progressive source, using the fixed user
            // agent exoplayer_video.
            DefaultHttpDataSource.Factory mediaDataSourceFactory = new DefaultHttpDataSource.Factory().setUserAgent("exoplayer_video");
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            ProgressiveMediaSource.Factory mediaSourceFactory = new ProgressiveMediaSource.Factory(mediaDataSourceFactory);
            ProgressiveMediaSource mediaSource = mediaSourceFactory.createMediaSource(MediaItem.fromUri(uri));

            // Acquires the lock again; it is not reference-counted, so a single release drops it.
            wakeLock.acquire();
            playerView.setPlayer(player);
            // prepare sets the source and starts loading; with playWhenReady true, playback begins
            // as soon as enough is buffered.
            player.prepare(mediaSource);

            player.setPlayWhenReady(true);
            player.addListener(new Player.Listener()
            {
                @Override
                public void onLoadingChanged(boolean isLoading)
                {
                }

                public void onSeekProcessed()
                {

                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState)
                {
                    // 1 idle, 2 buffering, 3 ready, 4 ended
                    switch (playbackState)
                    {
                        // Ended and ready (case 3) hide the buffering bar, buffering shows it, and
                        // idle leaves it as it is.
                        case 4:
                            Log.d("Myvideostate","ended");
                            bufferingBar.setVisibility(View.GONE);
                            break;
                        case 2:
                            Log.d("Myvideostate","buffering");
                            bufferingBar.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            Log.d("Myvideostate","iddle");
                            break;
                        case 3:
                            bufferingBar.setVisibility(View.GONE);
                            break;
                    }
                }

                @Override
                public void onTracksChanged(Tracks tracks)
                {
                }

                @Override
                public void onRepeatModeChanged(int repeatMode)
                {
                }

                @Override
                public void onPositionDiscontinuity(int shuffleModeEnabled)
                {
                }

                @Override
                public void onIsLoadingChanged(boolean isLoading)
                {
                }

                @Override
                public void onPlayerError(PlaybackException error)
                {
                }
            });
        } catch (Exception e) {
            Log.e("MainAcvtivity", " exoplayer error " + e.toString());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (playerView.getPlayer() != null) {
            playerView.getPlayer().release();
            // Clearing the field makes the next onResume build a fresh player without calling
            // release on this one again.
            player = null;

        }
        if(wakeLock !=null) {
            // Release also runs again in onDestroy after onStop; the lock is not reference-counted,
            // so the extra release does nothing.
            wakeLock.release();

        }
    }
}
