package app.exercise;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

// Stopwatch thread that broadcasts the elapsed time from the UI thread
public class StopwatchService extends Thread {

    // Synchronization object
    private static final Object lock = new Object();
    // Exercise start time
    private long startTime;
    // Total paused time
    private long totalPaused = 0;
    // Elapsed time counter
    private long elapsed = 0;
    // Formatted elapsed time for display
    public static String formattedTime;
    private volatile boolean running = false;
    // Handler to post runnable
    private Handler handler;
    // Current state o the stop watch
    private volatile String state = "init";
    Context context;

    // Set values and create new workout timer
    public StopwatchService(Context context, Handler handler, long startTime) {
        this.context=context;
        this.handler = handler;
        this.elapsed = startTime;
    }


    // Used to pause exercise or resume depending on state
    private long waitIfPaused(long total){
        synchronized (lock) {
            while (state.equals("paused")) {
                try {
                    long pauseStarted = System.currentTimeMillis();
                    lock.wait();
                    long pauseEnded = System.currentTimeMillis();
                    long pauseDuration = pauseEnded - pauseStarted;
                    total += pauseDuration;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return total;
        }
    }

    // Returns formatted time depending on the value supplied
    public static String formatTime(long curTime){
        String hours = formatHours(curTime);
        long mil = curTime % (1000 * 60 * 60);
        String minutes = formatMinutes(mil);
        mil %= 1000 * 60;

        String seconds = formatSeconds(mil);

        return hours + ":" + minutes + ":" + seconds;
    }

    // Used by formatTime() to format hours
    private static String formatHours(long time){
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
    private static String formatMinutes(long time){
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
    private static String formatSeconds(long time){
        String seconds;
        int s = (int) time / 1000;
        if (s < 10) {
            seconds = "0" + s;
        } else {
            seconds = Integer.toString(s);
        }
        return seconds;
    }


    // Synchronized method to pause the exercise
    public synchronized void pause() {

        String pauseTime=String.valueOf(elapsed);
        state = "paused";
        Log.d("pauseTime",""+pauseTime);

    }

    // Method to start the exercise
    public void startTimer() {
        state = "started";
        this.start();
    }



    // Method to resume the exercise
    public void resumeTimer() {
        state = "started";
        synchronized (lock) {
            lock.notifyAll(); //resumes the thread
        }
    }

    // Ends the thread once the step service is destroyed, waking it first if it is paused
    public void stopTimer() {
        running = false;
        resumeTimer();
    }

    // Called by thread.start()
    // Starts the Stop watch ui thread
    @Override
    public void run() {
        long runStart = System.currentTimeMillis() - startTime;
        running = true;
        while (running) {
            // Wait if exercise is paused
            totalPaused = waitIfPaused(totalPaused);
            try {
                // Get current time since start
                long curTime = System.currentTimeMillis() - runStart;

                    handler.post(
                            // Create Runnable to run on handler thread (UI Thread)
                            new Runnable() {
                                @Override
                                public void run() {
                                    elapsed = curTime - totalPaused;
                                    Log.d("pausetimedata",""+totalPaused+elapsed);

                                    formattedTime = formatTime(elapsed);

                                    // If the user is still exercising
                                    if (running) {
                                        // Broadcast the new time
                                        Intent msgIntent = new Intent("com.campus.life.appstepmanual.broadcast");
                                        msgIntent.setPackage(context.getPackageName());
                                        msgIntent.putExtra("MyTime",elapsed);
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);

                                    }
                                }
                            }
                    );

                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }
}
