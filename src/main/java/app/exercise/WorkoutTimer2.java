/*
 * Runs a workout on a background thread. Each tick waits while paused, then posts work to the
 * handler's thread to show the running time and advance the exercise, then sleeps sleepDuration
 * milliseconds. For "Push-Ups", each tick counts and speaks one more rep. For "Surya Namaskar",
 * rep zero plays a mantra clip and stretches the tick to the clip's length, then reps 1 to 12 are
 * spoken with a pose image before the cycle advances. startTimer must run first; pause,
 * resumeTimer and stopWorkout then steer the loop through the shared state string and lock.
 */
package app.exercise;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import app.util.PrefsHelper;
import com.campus.life.app.R;

// Workout thread that updates the UI thread through a handler
public class WorkoutTimer2 extends Thread {

    // Synchronization object
    private static final Object lock = new Object();
    // Views for the repetition and cycle counts
    private TextView repsView, cycleView;
    // Exercise start time
    private long startTime;
    // Total paused time
    private long totalPaused = 0;
    // Elapsed time counter
    private long elapsed = 0;
    // Formatted elapsed time for display
    public static String formattedTime;
    /**
     * Cleared by stopWorkout and read both by the loop and by the posted runnables, hence
     * volatile.
     */
    private volatile boolean running = false;
    // Handler to post runnable
    private Handler handler;
    // Current state o the stop watch
    private volatile String state = "init";
    /**
     * Static progress counters shared by every instance; the constructor and stopWorkout put them
     * back to cycle 1, rep 0 and the first mantra. mantraIndex is 1-based, so the mantra arrays
     * are read at mantraIndex - 1.
     */
    public static int cycle = 1;
    public static int repCount = 0;
    public static int mantraIndex = 1;
    public static int initialDuration;
    // The name of the current exercise
    public String exerciseName;
    private ImageView poseView;
    private TextView mantraView;
    private TextView timerView;
    Context context;
    /**
     * Plays the current mantra clip; it is replaced by a newly created player for each clip and by
     * a fresh unprepared one in stopWorkout.
     */
    MediaPlayer player;
    /**
     * Playback position saved by pause so resumeTimer can continue the clip from there; zero means
     * there is nothing to resume.
     */
    public static int pausePosition = 0;
    TextToSpeech speech;
    TextToSpeech speech2;
    /**
     * Speech parameters whose volume entry is switched by muteSpeech and unmuteSpeech; only the
     * Surya Namaskar rep announcements pass it to speak.
     */
    Bundle params;
    /**
     * Milliseconds the loop sleeps between ticks; the mantra branch raises it to the clip length,
     * and the clip's completion sets it back to defaultSleepDuration.
     */
    public int sleepDuration;
    public int defaultSleepDuration;

    /**
     * Pose images for reps 1 to 12, read at repCount - 1; the odd-cycle and even-cycle lists
     * differ only in their fourth and ninth entries, which are swapped.
     */
    static Integer[] poseImagesOdd = {R.drawable.pranamasana, R.drawable.hasta_uttanasana, R.drawable.pada_hastasana_1, R.drawable.ashwa_anchalanasana, R.drawable.parvathasana, R.drawable.ashtanga_namaskara, R.drawable.bhujangasana, R.drawable.parvathasana_2, R.drawable.ashwa_sanchalanasana, R.drawable.pada_hastasana_2, R.drawable.hasta_uttanasana_2, R.drawable.pranamasana};
    static Integer[] poseImagesEven = {R.drawable.pranamasana, R.drawable.hasta_uttanasana, R.drawable.pada_hastasana_1, R.drawable.ashwa_sanchalanasana, R.drawable.parvathasana, R.drawable.ashtanga_namaskara, R.drawable.bhujangasana, R.drawable.parvathasana_2, R.drawable.ashwa_anchalanasana, R.drawable.pada_hastasana_2, R.drawable.hasta_uttanasana_2, R.drawable.pranamasana};
    /**
     * Twelve clips and twelve matching display names in the same order, one per cycle before the
     * index wraps.
     */
    static Integer[] mantraRawIds = {R.raw.ommithrayanamaha1_v2, R.raw.omravayenamaha2_v2, R.raw.omsuryaanamaha3_v2, R.raw.ombhaanavenamaha4_v2, R.raw.omkhagaayanamaha5_v2, R.raw.ompooshnenamaha6_v2, R.raw.omhiranyagarbhanamaha7_v2, R.raw.omnarrechayenamaha8_v2, R.raw.omadityanamaha9_v2, R.raw.omsavitreenamaha10_v2, R.raw.omarkhayaamaha11_v2, R.raw.ombhaskarayanamaha12_v2};
    static String[] mantraNames = {"Om Mitraaya Namaha", "Om Ravaye Namaha", "Om Suryaaya Namaha", "Om Bhaanave Namaha", "Om Khagaaya Namaha", "Om Pooshne Namaha", "Om Hiranyagarbhaaya Namaha", "Om Mareechaye Namaha", "Om Adityaaya Namaha", "Om Savitre Namaha", "Om Arkaaya Namaha", "Om Bhaskaraaya Namaha"};

    // Set values and create new workout timer
    public WorkoutTimer2(Handler handler, TextView repsView, TextView cycleView, TextView mantraView, long startTime, String exerciseName, TextToSpeech speech, TextToSpeech speech2, int initialDuration, ImageView poseView, Context context, TextView timerView) {
        this.handler = handler;
        this.repsView = repsView;
        this.cycleView = cycleView;
        this.startTime = startTime;
        // elapsed takes the startTime argument as an offset: run subtracts it from the clock, so
        // passing 5000 makes the display start at 00:00:05.
        this.elapsed = startTime;
        this.exerciseName = exerciseName;
        this.speech = speech;
        this.speech2 = speech2;
        // Although written through this, these fields are static, so creating a timer resets the
        // counters for every instance.
        this.cycle = 1;
        this.repCount = 0;
        this.mantraIndex = 1;
        this.initialDuration = initialDuration;
        this.poseView = poseView;
        this.context = context;
        this.timerView = timerView;
        this.mantraView = mantraView;
        this.pausePosition = 0;
        // An empty player lets pause and resumeTimer call isPlaying before any mantra clip has
        // been created.
        this.player = new MediaPlayer();
        this.params = new Bundle();
        this.sleepDuration = initialDuration;
        this.defaultSleepDuration = initialDuration;
    }


    // Used to pause exercise or resume depending on state
    private long waitIfPaused(long total) {
        synchronized (lock) {
            // Loops rather than waiting once, so a wake-up while the state is still "paused" waits
            // again; stopWorkout sets "stopped" so the loop ends.
            while (state.equals("paused")) {
                try {
                    long pauseStarted = System.currentTimeMillis();
                    lock.wait();
                    long pauseEnded = System.currentTimeMillis();
                    long pauseDuration = pauseEnded - pauseStarted;
                    // Each wait's length is added to the pause total, which the posted runnable
                    // subtracts from the raw time; an interrupt is only printed, and the loop
                    // keeps waiting while still paused.
                    total += pauseDuration;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return total;
        }
    }

    // Returns formatted time depending on the value supplied
    public static String formatTime(long curTime) {
        // Splits milliseconds into hours, then the remainder within the hour into minutes, then
        // the remainder within the minute into seconds. Example: 3,725,000 ms gives 1 hour with
        // 125,000 ms left, which gives 2 minutes with 5,000 ms left, which gives 5 seconds, so the
        // result is "01:02:05".
        String hours = formatHours(curTime);
        long mil = curTime % (1000 * 60 * 60);
        String minutes = formatMinutes(mil);
        mil %= 1000 * 60;
        String seconds = formatSeconds(mil);
        return hours + ":" + minutes + ":" + seconds;
    }

    // Used by formatTime() to format hours
    private static String formatHours(long time) {
        String hours;
        int h = (int) time / (1000 * 60 * 60);
        if (h < 10) {
            hours = "0" + h;
        } else {
            hours = Integer.toString(h);
        }
        return hours;
    }

    // Used by formatTime() to format minutes
    private static String formatMinutes(long time) {
        String minutes;
        int m = (int) time / (1000 * 60);
        if (m < 10) {
            minutes = "0" + m;
        } else {
            minutes = Integer.toString(m);
        }
        return minutes;
    }

    // Used by formatTime() to format seconds
    private static String formatSeconds(long time) {
        String seconds;
        int s = (int) time / 1000;
        if (s < 10) {
            seconds = "0" + s;
        } else {
            seconds = Integer.toString(s);
        }
        return seconds;
    }

    /**
     * Sets zero volume on both channels; a null player is ignored.
     */
    public void mutePlayer(MediaPlayer player) {
        if (player != null) {
            player.setVolume(0, 0);
        }
    }

    public void unmutePlayer(MediaPlayer player) {
        if (player != null) {
            player.setVolume(1.0f, 1.0f);
        }
    }

    public void muteSpeech() {
        this.params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, 0);
    }

    // Synchronized method to pause the exercise
    public synchronized void pause() {
        // Records where the clip stopped so resumeTimer can continue it; the thread only notices
        // the new state at its next waitIfPaused, after its current sleep ends.
        if (player.isPlaying()) {
            pausePosition = player.getCurrentPosition();
            player.pause();
        }
        state = "paused";
    }

    // Called by thread.start()
    // Starts the Stop watch ui thread
    @Override
    public void run() {
        // Backdates the start by the constructor's elapsed offset, so curTime already includes it.
        startTime = System.currentTimeMillis();
        startTime -= elapsed;
        running = true;
        while (running) {
            Log.d("sleeptime", "" + sleepDuration);
            // Wait if exercise is paused
            totalPaused = waitIfPaused(totalPaused);
            // After stopWorkout wakes the thread from a pause, this exit keeps it from posting one
            // more tick.
            if (!running) {
                break;
            }
            try {
                // Get current time since start
                long curTime = System.currentTimeMillis() - startTime;
                handler.post(
                        // Create Runnable to run on handler thread (UI Thread)
                        new Runnable() {
                            @Override
                            public void run() {

                                elapsed = curTime - totalPaused;
                                formattedTime = formatTime(elapsed);
                                // If the user is still exercising
                                if (running) {
                                    timerView.setText(formattedTime);
                                }

                                // Each tick counts as one push-up: the count is raised, shown and
                                // spoken, and QUEUE_FLUSH drops any unfinished announcement.
                                if (exerciseName.equalsIgnoreCase("Push-Ups")) {
                                    repCount++;
                                    repsView.setText(String.valueOf(repCount));
                                    speech.speak(String.valueOf(repCount), TextToSpeech.QUEUE_FLUSH, null);
                                } else if (exerciseName.equalsIgnoreCase("Surya Namaskar")) {
                                    // Rep zero starts a cycle with its mantra; the isPlaying check
                                    // keeps later ticks from restarting a clip that is still
                                    // playing.
                                    if (repCount == 0) {
                                        if (!player.isPlaying()) {
                                            Log.d("came", "true");
                                            player.release();
                                            player = MediaPlayer.create(context, mantraRawIds[mantraIndex - 1]);
                                            // A "volumecontrol" preference of "0" mutes the clip;
                                            // any other value plays it at full volume.
                                            if (PrefsHelper.getString2("volumecontrol", "",context).equalsIgnoreCase("0")) {
                                                mutePlayer(player);
                                            } else {
                                                unmutePlayer(player);
                                            }
                                            player.start();

                                            mantraView.setText("Mantra : " + mantraNames[mantraIndex - 1]);
                                            cycleView.setText(String.valueOf(cycle));
                                            repsView.setText(String.valueOf(0));
                                            // The worker sleeps for sleepDuration, so setting it
                                            // to the clip length makes a following sleep roughly
                                            // span the mantra instead of a normal tick.
                                            sleepDuration = player.getDuration();

                                            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                                @Override
                                                public void onCompletion(MediaPlayer mp) {
                                                    // When the clip ends, ticks return to their normal
                                                    // length and repCount moves to 1, which sends the
                                                    // following ticks into the rep branch.
                                                    sleepDuration = defaultSleepDuration;
                                                    repCount++;
                                                    player.stop();
                                                    player.reset();

                                                }
                                            });
                                            // Rechecks every second while the clip plays and
                                            // reapplies the volume preference, so a change takes
                                            // effect mid-clip; once playback stops, it removes its
                                            // own callbacks and ends.
                                            final Handler handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    //Check if still playing

                                                    if (player.isPlaying()) {
                                                        if (PrefsHelper.getString2("volumecontrol", "",context).equalsIgnoreCase("0")) {
                                                            mutePlayer(player);
                                                        } else {
                                                            unmutePlayer(player);
                                                        }
                                                        Log.d("mediaPlaying", "mediaPlaying");

                                                        handler.postDelayed(this, 1000);
                                                    } else {
                                                        Log.d("mediaPlaying", "mediaNOTPlaying");
                                                        handler.removeCallbacksAndMessages(null);
                                                    }

                                                }
                                            }, 1000);

                                        }
                                    } else if (repCount < 13) {
                                        // Reps 1 to 12 each show the count, speak it with the
                                        // current volume parameter and show the matching pose from
                                        // the list for odd or even cycles.
                                        repsView.setText(String.valueOf(repCount));
                                        if (PrefsHelper.getString2("volumecontrol", "",context).equalsIgnoreCase("0")) {
                                            muteSpeech();
                                        } else {
                                            unmuteSpeech();
                                        }

                                        speech.speak(String.valueOf(repCount), TextToSpeech.QUEUE_FLUSH, params, null);
                                        if (cycle % 2 == 0) {
                                            poseView.setImageResource(poseImagesEven[repCount - 1]);
                                        } else {
                                            poseView.setImageResource(poseImagesOdd[repCount - 1]);
                                        }
                                        // Raising the count after the twelfth rep makes it 13,
                                        // which the check below handles in the same tick.
                                        repCount++;
                                    }
                                    // Ends a cycle by raising cycle and choosing the next mantra.
                                    // When the finished cycle is a multiple of 12, the index is
                                    // set to 0 before the increment, so cycle 12 with mantra 12
                                    // wraps to mantra 1 for cycle 13.
                                    if (repCount == 13) {
                                        if (cycle % 12 == 0) {
                                            mantraIndex = 0;
                                        }
                                        cycle++;
                                        mantraIndex++;
                                        repCount = 0;
                                    }
                                }
                            }
                        }
                );
                Log.d("theread", "" + sleepDuration);
                // sleepDuration is read on this thread, so a change made by a posted runnable
                // applies to a later sleep; an interrupt only cuts the sleep short and the loop
                // goes on.
                Thread.sleep(sleepDuration);


            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    public void unmuteSpeech() {
        this.params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, 1);
    }

    // Method to start the exercise
    public void startTimer() {
        state = "started";
        this.start();
    }

    /**
     * Stops the loop and resets progress. Setting the state and notifying under the lock wakes a
     * paused thread, whose waitIfPaused then returns and whose running check exits.
     */
    public void stopWorkout() {
        running = false;
        this.player.stop();
        this.player.release();
        this.player = new MediaPlayer();
        cycle = 1;
        mantraIndex = 1;
        pausePosition = 0;
        repCount = 0;
        synchronized (lock) {
            state = "stopped";
            lock.notifyAll();
        }
    }

    /**
     * Setting the default as well keeps the new tick length after a mantra clip's completion
     * restores sleepDuration.
     */
    public void setSleepDuration(int duration) {
        this.sleepDuration = duration;
        this.defaultSleepDuration = duration;
    }

    // Method to resume the exercise
    public void resumeTimer() {

        // Continues a clip that pause stopped midway; clearing pausePosition keeps a later resume
        // from seeking again.
        if (!this.player.isPlaying() && pausePosition > 0) {
            player.seekTo(pausePosition);
            player.start();
            pausePosition = 0;
        }
        state = "started";
        // Wakes the thread in waitIfPaused, which now sees "started" and leaves its loop.
        synchronized (lock) {
            lock.notifyAll(); //resumes the thread
        }
    }

}
