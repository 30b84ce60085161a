package app.exercise;

import android.os.Handler;
import android.widget.TextView;

// Thread for measuring total active time
public class ElapsedTimer extends Thread {

    // Synchronization object
    private static final Object lock = new Object();
    // Handler to post Runnable
    private Handler handler;
    // Elapsed time view
    private TextView elapsedView;
    //Secondary Elapsed Time View
    private TextView secondaryView;
    // Exercise start time
    private long startTime;
    // Total paused time
    private long totalPaused = 0;
    // Elapsed time counter
    private long elapsed = 0;
    // Formatted elapsed time for display
    public static String formattedTime;
    private boolean running = false;
    // Current state o the stop watch
    private volatile String state = "init";

    // Set values and create new workout timer
    public ElapsedTimer(Handler handler, TextView elapsedView, long startTime) {
        this.handler = handler;
        this.elapsedView = elapsedView;
        this.startTime = startTime;
        this.elapsed = startTime;
    }

    public ElapsedTimer(Handler handler, TextView elapsedView, TextView secondaryView, long startTime) {
        this.handler = handler;
        this.elapsedView = elapsedView;
        this.secondaryView = secondaryView;
        this.startTime = startTime;
        this.elapsed = startTime;
    }


    // Used to pause exercise or resume depending on state
    private long waitIfPaused(long total) {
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
                    running = false;
                    break;
                }
            }
            return total;
        }
    }

    // Returns formatted time depending on the value supplied
    public static String formatTime(long curTime) {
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

    // Cancel the UI runnable
    public void cancel() {
        handler.removeCallbacksAndMessages(null);
        interrupt();
    }


    // Synchronized method to pause the exercise
    public synchronized void pause() {
        state = "paused";
    }

    public void pauseTimer() {
        pause();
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


    // Called by thread.start()
    // Starts the Stop watch ui thread
    @Override
    public void run() {
        startTime = System.currentTimeMillis();
        startTime -= elapsed;
        running = true;
        while (running) {
            // Wait if exercise is paused
            totalPaused = waitIfPaused(totalPaused);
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
                                        // Display the new time
                                        elapsedView.setText(formattedTime);
                                    }
                                    // The secondary view is only set by the four-argument constructor
                                    if (secondaryView != null) {
                                        secondaryView.setText(formattedTime);
                                    }
                                }
                            }
                    );

                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
                running = false;
            }
        }

    }
}
