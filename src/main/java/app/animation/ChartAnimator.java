/*
 * Holds two animation phases that start at 1.0 and that chart code can read. animateX runs an
 * ObjectAnimator that moves phaseX from 0 to 1 over the given number of milliseconds and passes
 * each frame to the listener given to the constructor.
 */
package app.animation;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Build;

public class ChartAnimator {
    protected float phaseX = 1.0f;
    protected float phaseY = 1.0f;
    private ValueAnimator.AnimatorUpdateListener updateListener;

    public ChartAnimator(ValueAnimator.AnimatorUpdateListener animatorUpdateListener) {
        updateListener = animatorUpdateListener;
    }

    public ChartAnimator() {
    }

    public void animateX(int i) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The property name must match setPhaseX, because ObjectAnimator finds that setter by
            // reflection. Renaming the setter would stop phaseX from changing.
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this, "phaseX", new float[]{0.0f, 1.0f});
            ofFloat.setDuration((long) i);
            ofFloat.addUpdateListener(updateListener);
            ofFloat.start();
        }
    }

    public float getPhaseY() {
        return phaseY;
    }

    public float getPhaseX() {
        return phaseX;
    }

    public void setPhaseX(float f) {
        phaseX = f;
    }
}
