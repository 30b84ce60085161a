/*
 * Covers the image with an opaque grey layer that the user rubs away with a finger, and reports
 * how much has been uncovered. onSizeChanged builds an off-screen bitmap the size of the view and
 * paints the cover into it; touches build a path that is drawn into that bitmap with a clearing
 * paint, and onDraw paints the bitmap over the image. After each finished segment, the cleared
 * share of the image area is measured on a background task and handed to the RevealListener, which
 * hears onRevealed once the share reaches exactly 1. Touch down resets the path and anchor point
 * that later moves and the lift build on.
 */
package com.campus.life.app.homeScreenNew;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import app.gallery.BitmapUtils;

public class ScratchImageView extends AppCompatImageView {
    private Paint bitmapPaint;
    private Paint erasePaint;
    private Paint borderPaint;

    private Bitmap scratchBitmap;
    private Canvas scratchCanvas;
    private Path strokePath;
    private Path cursorPath;

    /**
     * Last ratio delivered by the background measurement; starts at 0 and stops changing once it
     * equals 1.
     */
    private float revealPercent;

    private RevealListener revealListener;
    /**
     * Set by onSizeChanged; until then there is no overlay bitmap, so onDraw paints only the
     * image.
     */
    private boolean erasing;

    private BitmapDrawable overlayDrawable;

    /**
     * Anchor of the current segment: where the stroke path restarts and where the cursor circle is
     * centred.
     */
    private float lastX;
    private float lastY;

    /**
     * Measurements started but not yet finished, guarded by this object's monitor because it is
     * decremented on the background thread.
     */
    private int pendingTasks = 0;

    public ScratchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Made here, as onSizeChanged draws the overlay with them on the first size.
        strokePath = new Path();
        cursorPath = new Path();
        bitmapPaint = new Paint(Paint.DITHER_FLAG);
        erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        // CLEAR erases the overlay to fully transparent pixels, the zero bytes the reveal counts.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // 60 pixels wide, the size of the 30 pixel cursor circle.
        setStrokeWidth(5);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(0xff9e9e9e);
        // An opaque grey cover stretched over the whole view.
        Bitmap cover = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        cover.eraseColor(0xff9e9e9e);
        overlayDrawable = new BitmapDrawable(getResources(), cover);
    }

    public interface RevealListener {
        void onPercentChanged(ScratchImageView scratchImageView, float percent);

        void onRevealed(ScratchImageView scratchImageView);
    }

    @SuppressLint("StaticFieldLeak")
    private void computeRevealPercent() {
        // Once revealed, or with nobody listening, no further measurement is started.
        if (isRevealed() || revealListener == null) return;

        int[] bounds = getImageBounds();
        final int left = bounds[0];
        final int top = bounds[1];
        final int bw = bounds[2] - bounds[0];
        final int bh = bounds[3] - bounds[1];

        // Skip the computation while earlier ones are still running
        synchronized (this) {
            // Lets at most two measurements run at once, so a fast finger does not queue one task
            // per segment.
            if (pendingTasks > 1) {
                Log.d("Captcha", "Count greater than 1");
                return;
            }

            pendingTasks++;
        }
        new AsyncTask<Integer, Void, Float>() {
            @Override
            protected Float doInBackground(Integer... vars) {
                try {
                    // The crop covers only the image bounds, so padding or empty space around the
                    // image does not count toward the ratio.
                    return BitmapUtils.getZeroPixelRatio(
                            Bitmap.createBitmap(scratchBitmap, vars[0], vars[1], vars[2], vars[3])
                    );
                } finally {
                    // Decremented in finally so the counter drops even if cropping or measuring
                    // throws.
                    synchronized (ScratchImageView.this) {
                        pendingTasks--;
                    }
                }
            }

            @Override
            public void onPostExecute(Float percentage) {
                // Runs on the main thread; a task that finishes after an earlier one already
                // reached 1 changes nothing.
                if (!isRevealed()) {
                    float previous = revealPercent;
                    revealPercent = percentage;
                    if (previous != percentage) {
                        revealListener.onPercentChanged(ScratchImageView.this, percentage);
                    }
                    if (isRevealed()) {
                        revealListener.onRevealed(ScratchImageView.this);
                    }
                }
            }
        }.execute(left, top, bw, bh);
    }

    private void finishStroke() {
        // Draws the segment into the overlay bitmap, then restarts the path at the anchor so the
        // next segment joins without a gap.
        strokePath.lineTo(lastX, lastY);
        scratchCanvas.drawPath(strokePath, erasePaint);
        cursorPath.reset();
        strokePath.reset();
        strokePath.moveTo(lastX, lastY);
        computeRevealPercent();
    }

    private void extendStroke(float x, float y) {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        // Moves under 4 pixels on both axes are ignored and the anchor stays, so small moves add
        // up: from (0,0), a move to (2,3) is skipped, while a move to (10,2) curves to the
        // midpoint (5,1) and then lines to (10,2).
        if (dx >= 4 || dy >= 4) {
            strokePath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            lastX = x;
            lastY = y;
            finishStroke();
        }

        cursorPath.reset();
        cursorPath.addCircle(lastX, lastY, 30f, Path.Direction.CW);
    }

    private void startStroke(float x, float y) {
        strokePath.reset();
        strokePath.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    private void endStroke() {
        finishStroke();
    }

    public int getColor() {
        return erasePaint.getColor();
    }

    public Paint getErasePaint() {
        return erasePaint;
    }

    /**
     * Returns left, top, right, bottom of the area the image occupies in view pixels. A drawable
     * must be set, since its bounds are read. Example with CENTER, a 200 by 100 view without
     * padding and an 80 by 40 drawable: sw=100, sh=50, so l=60, t=30 and the result is 60, 30,
     * 140, 70.
     */
    public int[] getImageBounds() {
        int l = getPaddingLeft();
        int t = getPaddingTop();
        int r = getPaddingRight();
        int b = getPaddingBottom();
        int cw = getWidth() - l - r;
        int ch = getHeight() - b - t;

        final int sw = cw / 2;
        final int sh = ch / 2;

        Drawable drawable = getDrawable();

        Rect rect = drawable.getBounds();

        int bl = rect.left;
        int br = (rect.right);
        int bt = (rect.top);
        int bb = (rect.bottom);

        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        // A drawable with no intrinsic size falls back to the size of its bounds; either is then
        // clipped to the content area.
        if (dw <= 0) {
            dw = br - bl;
        }
        if (dh <= 0) {
            dh = bb - bt;
        }
        if (dh > ch) {
            dh = ch;
        }
        if (dw > cw) {
            dw = cw;
        }

        // Other scale types keep the padded content area
        ImageView.ScaleType scaleType = getScaleType();
        switch (scaleType) {
            case FIT_START:
                t = sh - dh / 2;
                ch = dh;
                cw = dw;
                break;
            case FIT_END:
                l = cw - r - dw;
                t = sh - dh / 2;
                ch = dh;
                cw = dw;
                break;
            case CENTER:
                l = sw - dw / 2;
                t = sh - dh / 2;
                ch = dh;
                cw = dw;
                break;
            default:
                break;
        }

        return new int[]{
                l,
                t,
                l + cw,
                t + ch,
        };
    }

    public boolean isRevealed() {
        // Exact comparison: only a measured ratio of exactly 1 counts as revealed.
        return revealPercent == 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
            if (erasing) {
                // The overlay bitmap goes on top of the image drawn by super, and the stroke still
                // being built is painted after it.
                canvas.drawBitmap(scratchBitmap, 0, 0, bitmapPaint);
                canvas.drawPath(strokePath, erasePaint);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A fresh bitmap on every size change, so earlier scratching is lost and the cover is
        // whole again.
        scratchBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        scratchCanvas = new Canvas(scratchBitmap);
        scratchCanvas.drawBitmap(scratchBitmap, 0, 0, bitmapPaint);
        scratchCanvas.drawPath(strokePath, erasePaint);


        Rect rect = new Rect(0, 0, scratchBitmap.getWidth(), scratchBitmap.getHeight());

        overlayDrawable.setBounds(rect);
        scratchCanvas.drawRoundRect(new RectF(rect), 20, 20, borderPaint);
        // The 1 by 1 grey bitmap, stretched to the rectangle, covers the whole bitmap.
        overlayDrawable.draw(scratchCanvas);
        erasing = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startStroke(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                extendStroke(x, y);
                break;
            case MotionEvent.ACTION_UP:
                endStroke();
                break;
            default:
                // Other actions return without a redraw; returning true keeps the gesture's later
                // events coming to this view.
                return true;
        }
        invalidate();
        return true;
    }

    public void setRevealListener(RevealListener listener) {
        this.revealListener = listener;
    }

    public void setStrokeWidth(int width) {
        // Scaled by 12, so the default of 5 gives a 60 pixel stroke.
        this.erasePaint.setStrokeWidth((float) width * 12);
    }


}
