/*
 * Draws a text field as a row of underlined slots, each with its character centred above the line,
 * in place of the normal background. init scales the dp sizes by display density and sets boxCount
 * to maxLength, so six slots are drawn. A click always moves the cursor to the end before any
 * listener given to setOnClickListener runs.
 */
package com.campus.life.app.login;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.campus.life.app.R;

public class OtpEditText extends AppCompatEditText {
    private Paint paint;
    /**
     * Spacing, baseline offset and stroke width start in dp and are multiplied by density in init;
     * at density 3, spacing 10 becomes 30 pixels.
     */
    private float boxSpacing = 10;
    private float boxCount = 4;
    private float baselineOffset = 8;
    private int maxLength = 6;
    private float strokeWidth = 2.0f;
    private OnClickListener clickListener;

    public OtpEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        float multi = context.getResources().getDisplayMetrics().density;
        strokeWidth = multi * strokeWidth;

        // The copy keeps the underline's stroke and colour from changing how the characters are
        // drawn.
        paint = new Paint(getPaint());
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(getResources().getColor(R.color.colorPrimaryDark));

        setBackgroundResource(0);
        boxSpacing = boxSpacing * multi;
        baselineOffset = baselineOffset * multi;
        boxCount = maxLength;

        // The wrapper is installed on the superclass once. The overridden setOnClickListener only
        // stores the caller's listener, so the wrapper is never replaced.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelection(getText().length());
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int availableWidth = getWidth() - getPaddingRight() - getPaddingLeft();
        float boxWidth;
        if (boxSpacing < 0) {
            //calculate box width if spacing is negative
            boxWidth = availableWidth / (boxCount * 2 - 1);
        } else {
            // With 600 px available, 30 px spacing and 6 slots, each slot is (600 - 150) / 6 = 75
            // px wide, and each next slot starts 105 px after the last.
            boxWidth = (availableWidth - (boxSpacing * (boxCount - 1))) / boxCount;
        }
        int startX = getPaddingLeft();
        int bottom = getHeight() - getPaddingBottom();
        Editable text = getText();
        int textLength = text.length();
        float[] textWidths = new float[textLength];
        getPaint().getTextWidths(getText(), 0, textLength, textWidths);
        int index = 0;
        for (; index < boxCount; startX += boxSpacing < 0 ? boxWidth * 2 : boxSpacing + boxWidth) {
            canvas.drawLine(startX, bottom, startX + boxWidth, bottom, paint);
            // Only slots that hold a typed character get text, drawn baselineOffset above the
            // underline.
            if (getText().length() > index) {
                float middle = startX + boxWidth / 2;
                canvas.drawText(text, index, index + 1, middle - textWidths[0] / 2, bottom - baselineOffset, getPaint());
            }
            index++;
        }
    }

    @Override
    public void setCustomSelectionActionModeCallback(ActionMode.Callback actionModeCallback) {
        // Any call throws, so no caller can install a custom selection menu.
        throw new RuntimeException("setCustomSelectionActionModeCallback() not supported.");
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }
}
