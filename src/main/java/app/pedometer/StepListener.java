package app.pedometer;

/** Told of each step that a StepDetector finds. */
public interface StepListener {
    void onStep(long timeNs);
}
