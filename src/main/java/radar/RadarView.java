/*
 * Custom view that draws a light grey ring and, for each item, a blue arc from the top whose sweep
 * in degrees is that item's innings string parsed as a float, with the value printed at the
 * centre. Values are parsed only in refresh, which must be called after the items change; until
 * then onDraw draws only the bare ring.
 */
package radar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import app.cricket.model.BallEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * A round gauge of values: each item's innings string is one value, drawn as a sweep out of a
 * full circle of 360 with the value written in the middle.
 */
public class RadarView extends View {
    private final List<BallEvent> items;
    private final List<Float> values = new ArrayList<>();
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sweep = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public RadarView(Context context, List<BallEvent> items) {
        super(context);
        this.items = items;
        track.setStyle(Paint.Style.STROKE);
        track.setStrokeWidth(24f);
        track.setColor(Color.LTGRAY);
        sweep.setStyle(Paint.Style.STROKE);
        sweep.setStrokeWidth(24f);
        sweep.setColor(Color.rgb(21, 101, 192));
        text.setColor(Color.BLACK);
        text.setTextSize(48f);
        text.setTextAlign(Paint.Align.CENTER);
    }

    /** Reads the values of the items again and redraws. */
    public void refresh() {
        // Clearing first keeps repeated refreshes from piling up old values.
        values.clear();
        for (BallEvent item : items) {
            // Float.parseFloat throws NumberFormatException for text that is not a number and
            // NullPointerException for null, so one bad item aborts the refresh with values only
            // partly filled.
            values.add(Float.parseFloat(item.getInnings()));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The 48 px margin leaves room for the 24 px stroke, half of which lies outside the oval.
        // For example, a 400x300 view gives size 252 and bounds from 74,24 to 326,276.
        float size = Math.min(getWidth(), getHeight()) - 48f;
        if (size <= 0) {
            return;
        }
        bounds.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        canvas.drawOval(bounds, track);
        for (float value : values) {
            // Starting at -90 puts the arc's start at twelve o'clock; a value of 90 sweeps a
            // quarter circle clockwise, and anything above 360 is capped at a full ring.
            canvas.drawArc(bounds, -90f, Math.min(value, 360f), false, sweep);
            // Locale.US keeps a dot as the decimal mark, so 72.46 prints as "72.5"; the y value is
            // the text baseline, so the text sits just above the centre.
            canvas.drawText(String.format(java.util.Locale.US, "%.1f", value), bounds.centerX(), bounds.centerY(), text);
        }
    }
}
