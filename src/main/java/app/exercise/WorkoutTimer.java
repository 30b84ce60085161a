/*
 * Runs a background thread that ticks every delayMillis, posting each tick to a Handler so the
 * elapsed time, rep count and set count are written to views and spoken through TextToSpeech.
 * startTimer sets the state and starts the thread; pause and notifyResume toggle a state string
 * that waitWhilePaused checks under pauseLock, and time spent blocked while paused is subtracted
 * from the displayed elapsed time. Push-Ups counts one rep per tick, while Surya Namaskar steps
 * through twelve poses per set, choosing between two image arrays by set parity. setCount,
 * repCount and targetReps are static, so the constructor and reset clear counts shared by every
 * instance.
 */
package app.exercise;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.PrefsHelper;

import com.campus.life.app.R;

public class WorkoutTimer extends Thread {
    /**
     * Static lock shared by every instance; notifyResume on any instance wakes waiters of all
     * instances, and each one re-checks its own state before continuing.
     */
    private static final Object pauseLock = new Object();
    /**
     * Static, so the constructor and reset overwrite them for every timer, and the posted tick
     * Runnable reads and writes them on the handler's thread; targetReps is assigned the
     * delayMillis constructor argument.
     */
    public static int setCount = 1, repCount = 0, targetReps;
    public static String elapsedText;
    public String exerciseName;
    Bundle speechParams;
    TextToSpeech speech, speech2;
    Context context;
    private Handler handler;
    private TextView timeView, repsView, setView;
    private long startTime;
    private ImageView poseView;
    private long pausedTime = 0, elapsedTime = 0;
    private volatile boolean running = false;
    /**
     * Holds "init", "started" or "paused"; only "paused" makes the loop block.
     */
    private volatile String state = "init";
    public int delayMillis;

    public WorkoutTimer(Handler handler, TextView repsView, TextView setView, long startTime, String exerciseName, TextToSpeech speech, TextToSpeech speech2, int delayMillis, ImageView poseView, Context context, TextView timeView) {
        this.handler = handler;
        this.repsView = repsView;
        this.setView = setView;
        this.startTime = startTime;
        // startTime is a time already elapsed, in milliseconds; run shifts its clock origin back
        // by it so the display continues from that value, e.g. 90000 shows 00:01:30 on the first
        // tick.
        this.elapsedTime = startTime;
        this.exerciseName = exerciseName;
        this.speech = speech;
        this.speech2 = speech2;
        setCount = 1;
        repCount = 0;
        targetReps = delayMillis;
        this.poseView = poseView;
        this.context = context;
        this.timeView = timeView;
        this.delayMillis = delayMillis;
        speechParams = new Bundle();
    }

    // Blocks while paused and adds the time spent waiting to the given total
    private long waitWhilePaused(long pausedTime) {
        // Called on the timer thread, so the thread itself blocks here; the while loop re-checks
        // after every wake, so a notify without a state change just waits again, and an interrupt
        // is logged and the loop continues.
        synchronized (pauseLock) {
            while (state.equals("paused")) {
                try {
                    long startBlock = System.currentTimeMillis();
                    pauseLock.wait();
                    pausedTime += (System.currentTimeMillis() - startBlock);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return pausedTime;
    }

    public static String formatElapsed(long elapsed) {
        StringBuilder sb = new StringBuilder();
        sb.append(formatHours(elapsed));
        // After hours are taken, the remainder modulo one hour feeds minutes and its remainder
        // modulo one minute feeds seconds; e.g. 3723000 ms gives 1 hour, 123000 left, 2 minutes,
        // 3000 left, so "01:02:03".
        elapsed = elapsed % (3600 * 1000);
        sb.append(':').append(formatMinutes(elapsed)).append(':').append(formatSeconds(elapsed%(60*1000)));
        return sb.toString();
    }

    private static String formatHours(long elapsed) {
        int val = (int) elapsed / (3600*1000);
        // Values under 10 get one leading zero so each field is at least two digits; larger values
        // print in full, so 125 hours shows "125".
        if (val < 10) {
            return "0"+val;
        } else {
            return Integer.toString(val);
        }
    }

    private static String formatMinutes(long elapsed) {
        int val = (int) elapsed / (60*1000);
        if (val < 10) {
            return "0"+val;
        } else {
            return Integer.toString(val);
        }
    }

    private static String formatSeconds(long elapsed) {
        int val = (int) elapsed / 1000;
        if (val < 10) {
            return "0"+val;
        } else {
            return Integer.toString(val);
        }
    }

    /**
     * Twelve poses per set, indexed by repCount - 1 for reps 1 to 12; downImages differs from
     * upImages only at indices 3 and 8, where ashwa_anchalanasana and ashwa_sanchalanasana swap
     * places.
     */
    static Integer[] upImages = {R.drawable.pranamasana, R.drawable.hasta_uttanasana, R.drawable.pada_hastasana_1, R.drawable.ashwa_anchalanasana,
            R.drawable.parvathasana, R.drawable.ashtanga_namaskara, R.drawable.bhujangasana, R.drawable.parvathasana_2,
            R.drawable.ashwa_sanchalanasana, R.drawable.pada_hastasana_2, R.drawable.hasta_uttanasana_2, R.drawable.pranamasana};

    static Integer[] downImages = {R.drawable.pranamasana, R.drawable.hasta_uttanasana, R.drawable.pada_hastasana_1, R.drawable.ashwa_sanchalanasana,
            R.drawable.parvathasana, R.drawable.ashtanga_namaskara, R.drawable.bhujangasana, R.drawable.parvathasana_2,
            R.drawable.ashwa_anchalanasana, R.drawable.pada_hastasana_2, R.drawable.hasta_uttanasana_2, R.drawable.pranamasana};

    //Controlling the voice
    public void unmuteVoice() {
        // Only changes the params bundle; the volume takes effect on the next speak call that
        // passes speechParams.
        speechParams.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, 1.0f);
    }

    //controlling the voice
    public void muteVoice() {
        speechParams.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, 0.0f);
    }

    /**
     * Only sets the flag; the thread blocks at the top of its next loop iteration, so the tick
     * already sleeping still completes and posts.
     */
    public synchronized void pause() {
        state = "paused";
    }

    /**
     * Thread.start may be called only once per instance, so a second startTimer, or one after
     * reset, throws IllegalThreadStateException.
     */
    public void startTimer() {
        state = "started";
        this.start();
    }

    /**
     * Clearing running lets run exit after its current sleep; a thread blocked while paused is
     * woken and exits too.
     */
    public void reset() {
        running = false;
        synchronized (pauseLock) {
            state = "init";
            pauseLock.notifyAll();
        }
        setCount = 1;
        repCount = 0;
    }

    @Override
    public void run() {
        // The origin is wall-clock time shifted back by startTime, so now begins at startTime
        // rather than zero.
        final long start = System.currentTimeMillis() - startTime;
        running = true;
        while (running) {
            pausedTime = waitWhilePaused(pausedTime);
            if (!running) {
                break;
            }
            try {
                final long now = System.currentTimeMillis() - start;
                // View updates are posted so they run on the handler's thread; now is captured per
                // tick, while pausedTime is read when the Runnable actually runs.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        elapsedTime = now - pausedTime;
                        elapsedText = formatElapsed(elapsedTime);
                        if (running) {
                            timeView.setText(elapsedText);
                        }
                        // Increments before speaking, so the first tick announces 1; a
                        // "volumecontrol" preference equal to "0" sets volume 0 for each
                        // announcement, anything else volume 1.
                        if (exerciseName.equalsIgnoreCase("Push-Ups")) {
                            repCount += 1;
                            repsView.setText(String.valueOf(repCount));
                            String MuteText = PrefsHelper.getString2("volumecontrol", "", context);
                            if (MuteText.equalsIgnoreCase("0")) {
                                muteVoice();
                            } else {
                                unmuteVoice();
                            }
                            speech.speak(String.valueOf(repCount), TextToSpeech.QUEUE_FLUSH, speechParams, null);
                        } else if (exerciseName.equalsIgnoreCase("Surya Namaskar")) {
                            // Per set the ticks go: repCount 0 announces the set number and shows
                            // 0 reps, 1 to 12 show and speak the rep with its pose, and reaching
                            // 13 rolls over to the next set, so one set takes 13 ticks.
                            if (repCount == 0) {
                                setView.setText(String.valueOf(setCount));
                                repsView.setText(String.valueOf(0));
                                String MuteText = PrefsHelper.getString2("volumecontrol", "", context);
                                if (MuteText.equalsIgnoreCase("0")) {
                                    muteVoice();
                                } else {
                                    unmuteVoice();
                                }
                                speech.speak("SET " + String.valueOf(setCount), TextToSpeech.QUEUE_FLUSH, speechParams, null);
                            } else if (repCount < 13) {
                                repsView.setText(String.valueOf(repCount));
                                String MuteText = PrefsHelper.getString2("volumecontrol", "", context);
                                if (MuteText.equalsIgnoreCase("0")) {
                                    muteVoice();
                                } else {
                                    unmuteVoice();
                                }
                                speech.speak(String.valueOf(repCount), TextToSpeech.QUEUE_FLUSH, speechParams, null);
                                // Even sets use downImages and odd sets upImages; setCount starts
                                // at 1, so the first set uses upImages.
                                if ((setCount % 2) == 0) {
                                    poseView.setImageResource(downImages[repCount - 1]);
                                } else {
                                    poseView.setImageResource(upImages[repCount - 1]);
                                }
                            }
                            repCount += 1;
                            if (repCount == 13) {
                                setCount++;
                                repCount = 0;
                            }
                        }
                    }
                });
                // delayMillis is read on every iteration, so setDelay changes the tick rate from
                // the next sleep onward; an interrupt is logged and the loop keeps going.
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void notifyResume() {
        // Set before notifying so the woken thread sees a non-paused state and leaves its wait
        // loop.
        state = "started";
        synchronized (pauseLock) {
            pauseLock.notifyAll();
        }
    }

    public void setDelay(int delayMillis) {
        this.delayMillis = delayMillis;
    }
}
