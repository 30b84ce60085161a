/*
 * A custom view that draws up to five state circles spaced evenly across its width, joined by a
 * line. It fills the states up to the current one with green and the rest with grey. The setters
 * store a state number from the enum and call invalidate, which makes onDraw repaint from the two
 * counters.
 */
package com.campus.life.app.progressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of numbered state circles joined by a line; the states up to the current one are filled.
 */
public class StateProgressBar extends View {

    /**
     * Limits the numbers callers can pass to the range 1 to 5.
     */
    public enum StateNumber {
        ONE(1), TWO(2), THREE(3), FOUR(4), FIVE(5);

        private final int value;

        StateNumber(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Default number of circles drawn until setMaxStateNumber is called.
     */
    private int maxStateNumber = 4;
    private int currentStateNumber = 1;

    public StateProgressBar(Context context) {
        super(context);
    }

    public StateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentStateNumber(StateNumber state) {
        // Clamped to the maximum in force at the time of the call. For example, FIVE with a
        // maximum of 4 stores 4.
        currentStateNumber = Math.min(state.getValue(), maxStateNumber);
        invalidate();
    }

    public int getCurrentStateNumber() {
        return currentStateNumber;
    }

    public void setMaxStateNumber(StateNumber state) {
        maxStateNumber = state.getValue();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each state gets an equal slot and its circle is centred in that slot. With width 400 and
        // 4 states, step is 100, the centres fall at 50, 150, 250 and 350, and a height of 60
        // gives a radius of 20.
        float step = getWidth() / (float) maxStateNumber;
        float radius = Math.min(step, getHeight()) / 3f;
        float y = getHeight() / 2f;
        paint.setStrokeWidth(radius / 3f);
        for (int i = 0; i < maxStateNumber; i++) {
            // States with index below currentStateNumber are green. With current 2, the circles at
            // index 0 and 1 are green and the rest are grey.
            paint.setColor(i < currentStateNumber ? 0xFF388E3C : 0xFFBDBDBD);
            float x = step * i + step / 2f;
            if (i > 0) {
                // Each circle after the first draws the segment back to the previous centre, in
                // this circle's colour. It is drawn before the circle, so the circle covers the
                // line's ends.
                canvas.drawLine(x - step, y, x, y, paint);
            }
            canvas.drawCircle(x, y, radius, paint);
        }
    }
}
