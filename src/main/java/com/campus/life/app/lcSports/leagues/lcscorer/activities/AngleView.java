/*
 * Draws a red line from an origin near the middle of the view to a target point given at
 * construction, and reports that line's direction in degrees to an AngleListener on each draw.
 * onMeasure sets the origin from the measured size, so the angle only has meaning after layout has
 * run.
 */
package com.campus.life.app.lcSports.leagues.lcscorer.activities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

import com.campus.life.app.R;

public class AngleView extends View {
    AngleListener listener;
    Paint paint = new Paint();
    double centerX = 0, centerY = 0;
    double targetX, targetY;

    public AngleView(Context context, double xAxis, double yAxis, AngleListener listener1) {
        super(context);

        targetX = xAxis;
        targetY = yAxis;
        listener = listener1;
    }


    public void redraw() {
        invalidate();
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Invalidating inside onDraw schedules another draw, so the angle is recomputed and sent
        // to the listener on every frame, not just once.
        invalidate();
        paint.setStrokeWidth(2);
        paint.setColor(getResources().getColor(R.color.red));

        double deltaX = this.targetX - this.centerX;
        double deltaY = this.targetY - this.centerY;
        double angle = Math.atan2(deltaY, deltaX);
        // Screen y grows downward, so after this quarter-turn shift a target straight below the
        // origin gives 0 and one straight to the right gives -π/2.
        angle -= Math.PI / 2.0;
        // Convert radians to degrees. For example -π/2
        // becomes -90.
        angle = angle * (180 / Math.PI);
        // Wraps negatives into 0 to 360; -90 becomes 270.
        if (angle < 0)
            angle += 360;
        listener.onAngleChanged(angle);
        Log.d("MYangle", "" + angle);


        canvas.drawLine((float) centerX, (float) centerY, (float) targetX, (float) targetY, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        double intrinsicWidth = MeasureSpec.getSize(widthMeasureSpec);
        double intrinsicHeight = MeasureSpec.getSize(heightMeasureSpec);

        // line origin: horizontal center, slightly above the vertical center
        this.centerX = (intrinsicWidth / 2);
        this.centerY = (intrinsicHeight / 2) - 30;
    }

    public interface AngleListener {
        void onAngleChanged(double angle);
    }

}
