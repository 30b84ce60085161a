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

import e8.k_2;

import g8.p_2;
import g8.t_2;

import n6.l1_2;
import n6.l_2;
import n6.m1_2;
import n6.n_2;
import n6.v1_2;

import n7.f0_2;
import n7.q0_2;

import t6.f_2;

/**
 * Full-screen player for the stream URL passed in the "videourl" extra; the screen and a wake lock
 * are held on while it is open.
 */
public class VideoPlayer extends AppCompatActivity {

    v1_2 player;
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
        // FULL_WAKE_LOCK keeps the screen and CPU on until release() runs in onStop or onDestroy.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "customvideoplayer:wakelock");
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
        if (playerView.getPlayer() != null) {
            playerView.getPlayer().a();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses through the player attached in onResume; if that setup failed, getPlayer()
        // returns null and this call throws.
        playerView.getPlayer().x(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            p_2 bandwidthMeter = new p_2();
            n_2 	dataSourceFactory ;

            dataSourceFactory = new n_2(this, 2, 0L);


            // A new player is built on every resume; the earlier one is released in onStop.
            player =  new v1_2.b_2(this, dataSourceFactory)
                    .A(new l_2())
                    .z();

            Uri uri = Uri.parse(videoUrl);
            t_2 mediaDataSourceFactory = new t_2("exoplayer_video");
            f_2 extractorsFactory = new f_2();
            f0_2.b_2 mediaSourceFactory = new f0_2.b_2(mediaDataSourceFactory);
            f0_2 mediaSource = mediaSourceFactory.b(uri);

            // Acquires the lock again with a timeout equal to the duration reported before any
            // media is set; on the same reference-counted lock, each acquire needs its own
            // release.
            wakeLock.acquire(player.getDuration());
            playerView.setPlayer(player);
            player.d1(mediaSource);

            player.x(true);
            player.Q0(new m1_2.c_2()
            {
                @Override
                public void B(boolean isLoading)
                {
                }

                @Override
                public void H()
                {

                }

                @Override
                public void S(boolean playWhenReady, int playbackState)
                {
                    // 1 idle, 2 buffering, 3 ready, 4 ended
                    switch (playbackState)
                    {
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
                public void u(q0_2 trackGroups, k_2 trackSelections)
                {
                }

                @Override
                public void C(int repeatMode)
                {
                }

                @Override
                public void q(int shuffleModeEnabled)
                {
                }

                @Override
                public void l(boolean isLoading)
                {
                }

                @Override
                public void c(l1_2 error)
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
            playerView.getPlayer().a();

        }
        if(wakeLock !=null) {
            // Release also runs again in onDestroy after onStop; on a reference-counted lock with
            // no holds left, an extra release throws.
            wakeLock.release();

        }
    }
}
