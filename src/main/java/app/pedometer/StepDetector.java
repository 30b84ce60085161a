/*
 * Turns accelerometer samples into step events: each updateAccel call averages recent sample
 * magnitudes, subtracts gravity and tells the registered listener of a step when that level rises
 * through the threshold.
 */
package app.pedometer;

/**
 * Finds steps in accelerometer samples: a step is the smoothed magnitude of the acceleration
 * rising through a threshold above gravity, at most one every STEP_DELAY_NS.
 */
public class StepDetector {
    private static final float GRAVITY = 9.81f;
    private static final float STEP_THRESHOLD = 2.0f;
    private static final long STEP_DELAY_NS = 250_000_000L;
    private static final int SMOOTHING = 4;

    private final float[] window = new float[SMOOTHING];
    private int samples;
    private boolean above;
    private long lastStepNs;
    private StepListener listener;

    public void registerListener(StepListener listener) {
        this.listener = listener;
    }

    public void updateAccel(long timeNs, float x, float y, float z) {
        // Ring buffer: with SMOOTHING 4 the fifth sample overwrites slot 0, and until then only
        // the filled slots are averaged.
        window[samples++ % SMOOTHING] = (float) Math.sqrt(x * x + y * y + z * z);
        int n = Math.min(samples, SMOOTHING);
        float sum = 0;
        for (int i = 0; i < n; i++) {
            sum += window[i];
        }
        float level = sum / n - GRAVITY;
        // A lastStepNs of 0 means no step yet, so the first crossing counts at once; later ones
        // need more than 0.25 s since the last step.
        if (!above && level > STEP_THRESHOLD && (lastStepNs == 0 || timeNs - lastStepNs > STEP_DELAY_NS)) {
            above = true;
            lastStepNs = timeNs;
            if (listener != null) {
                listener.onStep(timeNs);
            }
        } else if (above && level < STEP_THRESHOLD / 2) {
            above = false;
        }
    }
}
