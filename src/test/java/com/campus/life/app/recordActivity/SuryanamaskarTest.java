/*
 * Tests the count-based Suryanamaskar screen: picking a pace or theme from a dialog list fed by
 * the server, counting at that pace, saving the count and playing audio. setUp seeds two push-up
 * paces and one surya namaskar pace, along with the rider and event. The audio tests install a
 * media-info provider that fetches the address the player is given and reports a WAV's length.
 * silence() supplies a one-second WAV for the server to serve.
 */
package com.campus.life.app.recordActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import java.util.Map;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SuryanamaskarTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.table("activities").clear();
        // A TreeMap keeps the keys sorted, so "1 sec" is the first row, which the push-up test
        // clicks.
        Map<String, String> paces = new TreeMap<>();
        paces.put("1 sec", "1");
        paces.put("2 sec", "2");
        server.table("paces").put("pushUpPace", paces);
        // One pace only, so the theme test waits for a single pace row.
        server.table("paces").put("suryanamaskarPace", Map.of("10 sec", "10"));
        Application app = RuntimeEnvironment.getApplication();
        PrefsHelper.putString("riderID", "R7", app);
        app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("eventID", "E5").apply();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
    }

    @Test
    public void countsPushUpsAtTheChosenPaceAndSavesThem() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), Suryanamaskar.class)
                .putExtra("mode", "Push-Ups").putExtra("activtybase", "CountBased").putExtra("imageurl", "");
        Suryanamaskar activity = Robolectric.buildActivity(Suryanamaskar.class, start).setup().get();
        activity.findViewById(R.id.tvpace).performClick();
        RecyclerView paces = ShadowDialog.getLatestDialog().findViewById(R.id.mRecyclerView);
        assertTrue(TestSupport.waitUntil(() -> paces.getChildCount() == 2, 5000));
        paces.getChildAt(0).findViewById(R.id.card).performClick();
        // The chosen row's key "1 sec" is shown as "Pace = 1 sec".
        assertEquals("Pace = 1 sec", ((TextView) activity.findViewById(R.id.pacevalue)).getText().toString());

        // Taken before the click, so the bound below covers the whole run.
        long started = System.currentTimeMillis();
        activity.findViewById(R.id.startButton).performClick();
        TestSupport.idleFor(11500);
        TextView counts = activity.findViewById(R.id.tv_counts);
        // Waits for three counts. The check after it bounds the count by wall time: after 2,400
        // ms, at most 1 + 2400 / 1000 = 3.
        assertTrue(TestSupport.waitUntil(() -> TestSupport.reading(counts) >= 3, 6000));
        // one push-up a tick, the first at once, then one a second at the chosen pace
        assertTrue(TestSupport.reading(counts) <= 1 + (System.currentTimeMillis() - started) / 1000);
        activity.findViewById(R.id.stopButton).performClick();
        // Read after stopping; the upload must carry the same number in "sets".
        String shown = counts.getText().toString();
        activity.findViewById(R.id.finishButton).performClick();

        assertTrue(TestSupport.waitUntil(() -> server.table("activities").size() == 1, 5000));
        Map<?, ?> saved = (Map<?, ?>) server.table("activities").get("1");
        assertEquals("Push-Ups", saved.get("rideMode"));
        assertEquals("R7", saved.get("rider_id"));
        assertEquals(shown, saved.get("sets"));
    }

    /**
     * One theme row with every field fixed except "theme", which takes values such as "nopace" or
     * "withpace".
     */
    private static Map<String, String> theme(String kind) {
        return Map.of("pace", "10 sec", "sets", "12 sets", "url", "", "imageUrl", "", "duration", "0:02:00", "banner", "", "theme", kind);
    }

    /**
     * Robolectric's media player plays nothing it is not told of: as a device's player does, this one fetches the address it
     * is given and plays the answer if it is a WAV sound, for as long as the sound lasts.
     */
    private static ShadowMediaPlayer.MediaInfo fetched(DataSource source) {
        try {
            // Reflection on DataSource's private "dataSource" field gives the address string. A
            // missing field lands in the catch and yields null.
            java.lang.reflect.Field address = DataSource.class.getDeclaredField("dataSource");
            address.setAccessible(true);
            // Opens the address and reads the whole response body into memory.
            byte[] sound = new java.net.URL((String) address.get(source)).openStream().readAllBytes();
            java.nio.ByteBuffer wav = java.nio.ByteBuffer.wrap(sound).order(java.nio.ByteOrder.LITTLE_ENDIAN);
            // Compares the first four bytes with the tag silence() writes. Duration in ms is the
            // data size at offset 40 times 1000, divided by the byte rate at offset 28: 8000 *
            // 1000 / 8000 = 1000. Anything of 44 bytes or fewer, or without the tag, gives null.
            return sound.length > 44 && wav.getInt(0) == 0x46464952 ? new ShadowMediaPlayer.MediaInfo(wav.getInt(40) * 1000 / wav.getInt(28), 0) : null;
        } catch (java.io.IOException | ReflectiveOperationException e) {
            return null;
        }
    }

    /** A second of silence as an 8 kHz, 8-bit mono WAV file. */
    private static byte[] silence() {
        // A 44-byte header plus 8,000 one-byte samples; at 8,000 samples a second that is 1 s.
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + 8000).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        // After the tag come the remaining size (36 + data), the 16-byte fmt chunk, format 1, one
        // channel, rate 8000, byte rate 8000, block align 1, 8 bits, then a data chunk of 8,000
        // bytes.
        wav.put("RIFF".getBytes()).putInt(36 + 8000).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(8000);
        return wav.array();
    }

    /** Surya namaskar: the themes are listed to choose from, and starting plays the intro before the count. */
    @Test
    public void suryaNamaskarThemesAndIntro() {
        // Clearing leaves exactly the two themes the list must show.
        server.table("themes").clear();
        server.table("themes").put("Morning", theme("nopace"));
        server.table("themes").put("Sunrise", theme("withpace"));
        // The server serves the one-second WAV as the "intro" sound.
        server.table("sounds").put("intro", silence());
        // From here on, every data source a media player is given is fetched and measured by
        // fetched.
        ShadowMediaPlayer.setMediaInfoProvider(SuryanamaskarTest::fetched);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), Suryanamaskar.class)
                .putExtra("mode", "Surya Namaskar").putExtra("activtybase", "CountBased").putExtra("imageurl", "");
        Suryanamaskar activity = Robolectric.buildActivity(Suryanamaskar.class, start).setup().get();
        activity.findViewById(R.id.tvtheme).performClick();
        RecyclerView themes = ShadowDialog.getLatestDialog().findViewById(R.id.mRecyclerView);
        assertTrue(TestSupport.waitUntil(() -> themes.getChildCount() == 2, 5000));
        themes.getChildAt(0).findViewById(R.id.card).performClick();
        // The first theme row is "Morning", shown with the "Theme : " prefix.
        assertEquals("Theme : Morning", ((TextView) activity.findViewById(R.id.tvthemename)).getText().toString());
        activity.findViewById(R.id.tvpace).performClick();
        RecyclerView paces = ShadowDialog.getLatestDialog().findViewById(R.id.mRecyclerView);
        assertTrue(TestSupport.waitUntil(() -> paces.getChildCount() == 1, 5000));
        paces.getChildAt(0).findViewById(R.id.card).performClick();

        activity.findViewById(R.id.startButton).performClick();
        // Start plays the intro on bgPlayer at once. Its 1000 ms duration is the one-second WAV
        // measured by fetched.
        assertTrue(activity.bgPlayer.isPlaying());
        assertEquals(1000, activity.bgPlayer.getDuration());
    }

    /** A theme with its own audio: when the track ends and the rider repeats it, the stopwatch counts the repeated round too. */
    @Test
    public void repeatingAThemeTrackKeepsTheStopwatchRunning() {
        server.table("themes").clear();
        // The theme's url is the intro address, so its track is the one-second silence.
        server.table("themes").put("Sunrise", Map.of("pace", "10 sec", "sets", "12 sets", "url", Config.introAudioUrl,
                "imageUrl", "", "duration", "0:02:00", "banner", "", "theme", "withpace"));
        server.table("sounds").put("intro", silence());
        ShadowMediaPlayer.setMediaInfoProvider(SuryanamaskarTest::fetched);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), Suryanamaskar.class)
                .putExtra("mode", "Surya Namaskar").putExtra("activtybase", "CountBased").putExtra("imageurl", "");
        Suryanamaskar activity = Robolectric.buildActivity(Suryanamaskar.class, start).setup().get();
        activity.findViewById(R.id.tvtheme).performClick();
        RecyclerView themes = ShadowDialog.getLatestDialog().findViewById(R.id.mRecyclerView);
        assertTrue(TestSupport.waitUntil(() -> themes.getChildCount() == 1, 5000));
        themes.getChildAt(0).findViewById(R.id.card).performClick();

        activity.findViewById(R.id.startButton).performClick();
        // The theme track is on audioPlayer, not bgPlayer.
        assertTrue(TestSupport.waitUntil(() -> activity.audioPlayer.isPlaying(), 5000));
        // Runs past the 1,000 ms track length so the track ends and the end prompt appears.
        TestSupport.idleFor(1100);
        AlertDialog ended = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(false, activity.audioPlayer.isPlaying());
        // the stopwatch, paused at the end of the track, settles on the time of the first round
        TestSupport.waitUntil(() -> false, 1500);
        // The waitUntil just above never succeeds, so it only lets 1,500 ms pass. firstRound is
        // the reading after that pause.
        TextView time = activity.findViewById(R.id.tv_time);
        String firstRound = time.getText().toString();
        // The positive button repeats the track. The stopwatch must then move off firstRound
        // within 4 s.
        ended.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.waitUntil(() -> !time.getText().toString().equals(firstRound), 4000));
    }
}
