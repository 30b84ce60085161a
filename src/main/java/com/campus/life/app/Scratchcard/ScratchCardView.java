package com.campus.life.app.Scratchcard;

import app.scratch.DisplayUtils;
import app.scratch.ScratchListener;
import app.util.StyleableIds;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Custom view that paints an opaque overlay into its own bitmap and clears it along the touch
 * path, reporting how much of the overlay has been cleared.
 */
class ScratchCardView extends View {

    interface ScratchCompleteListener {
        void onComplete();
    }

    // bitmap that will be drawn to
    // and by scracthCanvas
    private Bitmap scratchBitmap;

    // canvas that will be drawn to
    // when player scratch the view
    // It draws and earses from `scratchBitmap`
    private Canvas scratchCanvas;

    // minimum % scratched before the scratch counts as finished.
    // a value of 100 means user has to scratch
    // entire view before the listener's
    // onScratchFinished is called
    private int threshold;

    private ScratchListener scratchListener;
    private ScratchCompleteListener completeListener;
    private boolean completed;

    // scratching path
    private Path scratchPath;

    // width of scratching stroke
    private float strokeWidth;

    // paint
    private Paint bitmapPaint;
    private Paint strokePaint;

    // user can swratch if true
    private boolean scratchEnabled;

    private float lastX;
    private float lastY;
    private Drawable overlayDrawable;

    ScratchCardView(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);

        readAttributes(context, attrs);
    }

    /**
     * Attributes are read by index into StyleableIds.scratchCard, so the indices 0 to 3 must
     * follow that array's order: overlay, enabled, threshold, stroke width.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        int[] styleableIds = StyleableIds.scratchCard;
        TypedArray attributes = context.obtainStyledAttributes(attrs, styleableIds);
        overlayDrawable = attributes.getDrawable(0);
        strokeWidth = attributes.getDimension(3, DisplayUtils.dpToPx(context, 30.0f));
        threshold = attributes.getInteger(2, 100);
        scratchEnabled = attributes.getBoolean(1, true);
        attributes.recycle();
    }

    /**
     * Must run only once the view has a non-zero size, since createBitmap rejects a width or
     * height of 0; the old bitmap is recycled first so that each size change holds a single
     * bitmap.
     */
    private void resetBitmap() {
        if(scratchBitmap != null) {
            scratchBitmap.recycle();
        }

        scratchBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        scratchCanvas = new Canvas(scratchBitmap);

        if(overlayDrawable != null) {
            overlayDrawable.setBounds(0, 0, scratchBitmap.getWidth(), scratchBitmap.getHeight());
            overlayDrawable.draw(scratchCanvas);
        } else {
            // Opaque fill used when no overlay drawable is set, so cleared pixels (value 0) can be
            // told apart from uncleared ones.
            scratchCanvas.drawColor(0xffc0c0c0);
        }
    }

    /**
     * The complete listener is only called when a scratch listener is also set; with no scratch
     * listener, neither is notified. Both are notified once, however long the scratching goes on.
     */
    private void notifyComplete() {
        if(scratchListener != null && !completed) {
            completed = true;
            if(completeListener != null) {
                completeListener.onComplete();
            }

            scratchListener.onScratchFinished();
        }
    }

    public void setScratchListener(ScratchListener scratchListener) {
        this.scratchListener = scratchListener;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    /**
     * The layout itself is stored as the complete listener, so ScratchCardLayout must implement
     * ScratchCompleteListener.
     */
    public void setCompleteListener(ScratchCardLayout scratchCardLayout) {
        this.completeListener = scratchCardLayout;
    }

    /**
     * Takes effect only on the next resetBitmap, which runs on a size change or on reattaching;
     * the current bitmap is not redrawn.
     */
    public void setOverlayDrawable(Drawable overlayDrawable) {
        this.overlayDrawable = overlayDrawable;
    }

    public void setScratchEnabled(boolean scratchEnabled) {
        this.scratchEnabled = scratchEnabled;
    }

    /**
     * Before the first size change strokePaint is still null, and the width is then picked up when
     * the paint is created.
     */
    public void setStrokeWidth(float f) {
        strokeWidth = f;

        if(strokePaint != null) {
            strokePaint.setStrokeWidth(f);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reattached at the size it had, no size change follows, so the bitmap recycled on
        // detaching is made again here; on the first attach the size is still 0 and
        // onSizeChanged makes it.
        if (scratchBitmap == null && getWidth() > 0 && getHeight() > 0) {
            resetBitmap();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // recycle it
        if (this.scratchBitmap != null) {
            this.scratchBitmap.recycle();
            this.scratchBitmap = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Relies on onSizeChanged having created the bitmap and paint; after detaching, the bitmap
        // is null until the view is attached again.
        canvas.drawBitmap(scratchBitmap, 0, 0, bitmapPaint);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldW, int oldH) {
        super.onSizeChanged(width, height, oldW, oldH);

        resetBitmap();

        if(scratchPath == null) {
            scratchPath = new Path();
        }

        if(strokePaint == null) {
            this.strokePaint = new Paint();
            strokePaint.setAntiAlias(true);
            strokePaint.setDither(true);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setFilterBitmap(true);
            strokePaint.setStrokeJoin(Paint.Join.ROUND);
            strokePaint.setStrokeCap(Paint.Cap.ROUND);
            strokePaint.setStrokeWidth(strokeWidth);
            // CLEAR mode makes every stroke erase the overlay pixels to fully transparent, which
            // is what the progress count checks for.
            strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        if(bitmapPaint == null) {
            this.bitmapPaint = new Paint();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {

        // Returning true still consumes the touch, so parent views do not receive it while
        // scratching is disabled.
        if (!scratchEnabled) return true;

        float eventX = motionEvent.getX();
        float eventY = motionEvent.getY();

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scratchPath.reset();
                scratchPath.moveTo(motionEvent.getX(), motionEvent.getY());
                lastX = eventX;
                lastY = eventY;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(eventX - lastX);
                float dy = Math.abs(eventY - lastY);
                // Movements under 4 px on both axes are skipped to avoid very short curve
                // segments, keeping the last point so that slow moves still add up to one; the
                // curve ends at the midpoint, giving smooth joins.
                if (dx >= 4 || dy >= 4) {
                    float cX = (eventX + lastX) / 2;
                    float cY = (eventY + lastY) / 2;
                    // Calculate mid point
                    scratchPath.quadTo(lastX, lastY, cX, cY);
                    lastX = eventX;
                    lastY = eventY;
                }

                if(scratchListener != null) {
                    int w = scratchBitmap.getWidth();
                    int h = scratchBitmap.getHeight();

                    int n = 0;

                    int area = w * h;

                    // Samples one pixel in each 3x3 block. For example, a 300x300 view gives
                    // 10,000 samples against an area of 90,000.
                    for (int y = 0; y < h; y += 3) {
                        for (int x = 0; x < w; x += 3) {
                            int pixel = scratchBitmap.getPixel(x, y);

                            if (pixel == 0) {
                                n++;
                            }
                        }
                    }


                    // only every third pixel in each direction is sampled, hence the factor of 9
                    int percent = (int)((((float)n / (float)area) * (9.0f)) * 100);

                    // Integer truncation means anything below 1% reports as 0 and is treated as a
                    // scratch start rather than as progress.
                    if(percent == 0) {
                        scratchListener.onScratchStart();
                    } else if(percent == 100 || percent >= this.threshold) {
                        notifyComplete();
                    } else {
                        // Assumes the parent is a ScratchCardLayout; any other parent throws
                        // ClassCastException here.
                        scratchListener.onScratchProgress((ScratchCardLayout)getParent(), percent);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                scratchPath.lineTo(eventX, eventY);
                break;
        }

        // Redraws the whole accumulated path on every event; since CLEAR only removes pixels,
        // drawing the same path again has no further effect.
        scratchCanvas.drawPath(scratchPath, strokePaint);

        invalidate();
        return true;
    }
}
