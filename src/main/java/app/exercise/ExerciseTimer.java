package app.exercise;

import android.os.Handler;
import android.widget.TextView;

// Thread for measuring the time of the current exercise
public class ExerciseTimer extends Thread {

    // Synchronization object
    private static final Object lock = new Object(); // Used with synchronized blocks as a lock for pausing exercise
    // Handler to post Runnable
    private Handler handler;
    // Elapsed time view
    private TextView timeView;
    // Exercise start time
    private long startTime;
    // Total paused time
    private long totalPaused = 0;
    // Elapsed time counter
    private long elapsed = 0;
    // Formatted elapsed time for display
    public static String formattedTime;
    private volatile boolean running = false;
    // The name of the current exercise
    public String exerciseName;
    // Current state o the stop watch
    private volatile String state = "init";

    // Set values and create new workout timer
    public ExerciseTimer(Handler handler, TextView timeView, long startTime, String exerciseName) {
        this.handler = handler;
        this.timeView = timeView;
        this.startTime = startTime;
        this.elapsed = startTime;
        this.exerciseName = exerciseName;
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
                }
            }
            return total;
        }
    }


    // Returns formatted time depending on the value supplied
    public static String formatForExercise(long curTime, String exerciseName) {
        String formattedTime;
        String hours = formatHours(curTime);
        long mil = curTime % (1000 * 60 * 60);
        String minutes = formatMinutes(mil);
        mil %= 1000 * 60;
        String seconds = formatSeconds(mil);
        if (exerciseName.equalsIgnoreCase("Rubik's Cube")
                || exerciseName.equalsIgnoreCase("Steps")) {
            formattedTime = hours + ":" + minutes + ":" + seconds;
        } else {
            formattedTime = minutes + ":" + seconds;
        }
        return formattedTime;
    }

    // Used by formatForExercise() to format hours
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

    // Used by formatForExercise() to format minutes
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

    // Used by formatForExercise() to format seconds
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


    // Synchronized method to pause the exercise
    public synchronized void pause() {
        state = "paused";
    }


// Method to start the exercise

    public void startTimer() {
        state = "started";
        this.start();
    }


    public void resumeTimer() {
        state = "started";
        synchronized (lock) {
            lock.notifyAll(); //resumes the thread
        }
    }


    // Ends the thread once the exercise screen is gone, waking it first if it is paused
    public void stopTimer() {
        running = false;
        resumeTimer();
    }


    @Override
    public void run() {
        startTime = System.currentTimeMillis();
        startTime -= elapsed;
        running = true;
        while (running) {
            totalPaused = waitIfPaused(totalPaused);
            try {
                // Get current time since start
                long curTime = System.currentTimeMillis() - startTime;
                handler.post(
                        // Create Runnable to run on handler thread (UI Thread)
                        new Runnable() {
                            @Override
                            public void run() {
                                // Update elapsed time counter
                                elapsed = curTime - totalPaused;
                                // Format the time
                                formattedTime = formatForExercise(elapsed, exerciseName);
                                // If the user is still exercising
                                if (running) {
                                    // Display the new time
                                    timeView.setText(formattedTime);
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
