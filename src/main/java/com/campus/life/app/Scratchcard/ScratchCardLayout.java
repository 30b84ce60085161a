package com.campus.life.app.Scratchcard;

import app.scratch.ScratchListener;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A card whose children are hidden under a scratch overlay; once enough is scratched away the
 * overlay is removed and the whole card shows.
 */
public class ScratchCardLayout extends FrameLayout implements ScratchCardView.ScratchCompleteListener {

    private final ScratchCardView scratchCardView;

    public ScratchCardLayout(Context context) {
        this(context, null);
    }

    public ScratchCardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScratchCardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scratchCardView = new ScratchCardView(context, attrs, defStyleAttr);
        scratchCardView.setCompleteListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added last, so the overlay lies above the card's own children.
        addView(scratchCardView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setScratchDrawable(Drawable drawable) {
        scratchCardView.setOverlayDrawable(drawable);
    }

    public void setRevealFullAtPercent(int percent) {
        scratchCardView.setThreshold(percent);
    }

    public void setScratchEnabled(boolean enabled) {
        scratchCardView.setScratchEnabled(enabled);
    }

    public void setScratchListener(ScratchListener listener) {
        scratchCardView.setScratchListener(listener);
    }

    @Override
    public void onComplete() {
        scratchCardView.setVisibility(GONE);
    }
}
