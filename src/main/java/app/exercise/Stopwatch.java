/*
 * Runs a clock on its own thread and posts each reading through the given Handler, which writes it
 * as HH:MM:SS into timeView. startTimer may be called only once per instance, because Thread.start
 * throws on a second call. pause makes the loop block in accumulatePause until resumeTimer or
 * reset wakes it, and time spent blocked is subtracted from the shown value. reset ends the loop.
 * tickCount, displayTime, playState, startValue and offset are static, so all instances share
 * them.
 */
package app.exercise;

import android.content.Context;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

public class Stopwatch extends Thread {
    /**
     * Sleep between ticks in milliseconds, taken from the constructor's startValue: 1000 gives one
     * update a second.
     */
    public int tickInterval;
    public static int tickCount;
    public static int startValue;
    public String label;
    private long startTime;
    private long pausedTime=0;
    private long elapsed=0;
    private boolean running=false;
    private volatile String status="init";
    private Handler handler;
    private TextView titleView;
    private TextView timeView;
    private ImageView icon;
    /**
     * Static, so pause and resume signalling is shared across all instances.
     */
    private static final Object lock = new Object();
    public static String displayTime;
    TextToSpeech ttsPrimary;
    TextToSpeech ttsSecondary;
    SeekBar seekBar;
    Context context;
    public static int offset=0;
    public static int playState=1;

    public Stopwatch(Handler handler, final int startValue, SeekBar seekBar, Context context, TextView timeView, int offset) {
        this.handler = handler;
        this.titleView=titleView;
        this.startTime=startTime;
        this.elapsed=startTime;
        this.label=label;
        this.ttsPrimary=ttsPrimary;
        this.ttsSecondary=ttsSecondary;
        playState=1;
        tickCount=0;
        this.startValue=startValue;
        this.icon=icon;
        this.context=context;
        this.timeView=timeView;
        this.seekBar=seekBar;
        this.offset=offset;
        this.tickInterval=startValue;

    }

    /**
     * Splits milliseconds into two-digit fields: 3,723,000 gives 1 hour, the remainder 123,000
     * gives 2 minutes, and the remainder 3,000 gives 3 seconds, so "01:02:03".
     */
    public static String format(long time) {
        String hours = formatHours(time);
        time = time % 3600000;
        String minutes = formatMinutes(time);
        time = time % 60000;
        String seconds = formatSeconds(time);
        return hours + ":" + minutes + ":" + seconds;
    }

    private static String formatHours(long time) {
        // Hours have no cap and only get a leading zero below 10, so 100 hours prints as "100".
        int times = (int) time / 3600000;
        if (times < 10) {
            return "0" + Integer.toString(times);
        }
        return Integer.toString(times);
    }

    private static String formatMinutes(long time) {
        int times = (int) time / 60000;
        if (times < 10) {
            return "0" + Integer.toString(times);
        }
        return Integer.toString(times);
    }

    private static String formatSeconds(long time) {
        int times = (int) time / 1000;
        if (times < 10) {
            return "0" + Integer.toString(times);
        }
        return Integer.toString(times);
    }

    // blocks while paused and adds the time spent waiting to the given pause total
    private long accumulatePause(long pause) {
        synchronized (lock) {
            // Status is rechecked after every wakeup, so a wakeup while still paused goes back to
            // waiting.
            while (status.equals("paused")) {

                try {
                    long start = System.currentTimeMillis();
                    lock.wait();
                    long pausetime = System.currentTimeMillis() - start;
                    // Each wait's length is added, so pauses of 2 s and 3 s add 5000 to the total.
                    pause += pausetime;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return pause;
        }
    }
    /**
     * Only sets the flag. The thread finishes its current sleep and posted tick, then blocks on
     * its next pass through accumulatePause.
     */
    public synchronized void pause() {
        status = "paused";
    }

    public void startTimer() {
        status="started";
        this.start();
    }

    /**
     * running is cleared before the lock is notified, so a paused thread wakes, returns from
     * accumulatePause and breaks out at the check in run. This sets tickCount to 1, whereas the
     * constructor sets it to 0.
     */
    public void reset() {
        running=false;
        synchronized (lock) {
            status="init";
            lock.notifyAll();
        }
        Stopwatch.playState=1;
        Stopwatch.tickCount=1;
    }

    /**
     * status is set before notifyAll, so the woken thread sees "started" and leaves its wait loop.
     */
    public void resumeTimer() {
        status="started";
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    @Override
    public void run() {
        // startTime is 0 here, so temptime is the current time, and finalTemptime below becomes
        // milliseconds since the thread began.
        long temptime = System.currentTimeMillis() - startTime;

        running=true;

        while(running) {
            // pausedTime carries across the whole run, so the shown time excludes every pause so
            // far.
            pausedTime=accumulatePause(pausedTime);
            // When reset wakes a paused thread, running is already false, so the loop exits before
            // posting another tick.
            if (!running) {
                break;
            }

            try {
                final long finalTemptime = System.currentTimeMillis() - temptime;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Computed on the UI thread from the captured reading and the current
                        // pausedTime.
                        Stopwatch.this.elapsed = finalTemptime - pausedTime;
                        Stopwatch.displayTime = format(elapsed);

                        if (running) {
                            // A tick already queued when reset runs leaves the text alone but
                            // still increments tickCount.
                            timeView.setText(displayTime);
                        }
                        Stopwatch.tickCount++;
                        android.util.Log.d("time", ""+tickCount);
                    }
                });
                //interval in ms
                Thread.sleep(tickInterval);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }




}
