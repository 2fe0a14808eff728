/*
 * Draws a column of letters, each in an equal slice of the view's height, and turns a touch into
 * the letter under the finger. A down or move event maps its y position to a slot and marks that
 * slot through setTouchIndex, which also redraws. The slot's first character goes to the listener
 * only when the slot changes. touchIndex is the one shared state: setLetters resets it to -1, and
 * the list can move it with either setTouchIndex without the listener being called.
 */
package com.evririo.aqara.device.devicepage.gateway.rallator.match.view.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical bar of index letters beside a list: touching a letter selects it and tells the
 * listener; the list marks the letter of the section it shows with setTouchIndex.
 */
public class IndexPickerView extends View {

    public interface OnIndexSelectedListener {
        void onIndexSelected(char index);
    }

    private final List<String> letters = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnIndexSelectedListener indexListener;
    /**
     * The marked slot, or -1 for none. onDraw colors this slot, and onTouchEvent compares against
     * it to skip repeated touches on the same slot.
     */
    private int touchIndex = -1;

    public IndexPickerView(Context context) {
        this(context, null);
    }

    public IndexPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setIndexListener(OnIndexSelectedListener indexListener) {
        this.indexListener = indexListener;
    }

    public void setLetters(List<String> letters) {
        this.letters.clear();
        this.letters.addAll(letters);
        touchIndex = -1;
        invalidate();
    }

    /**
     * Marks the letter at the position; -1 (or any position outside the letters) marks none.
     */
    public void setTouchIndex(int touchIndex) {
        this.touchIndex = touchIndex >= 0 && touchIndex < letters.size() ? touchIndex : -1;
        invalidate();
    }

    /**
     * Marks the given letter (none when it is not in the bar).
     */
    public void setTouchIndex(String letter) {
        setTouchIndex(letters.indexOf(letter));
    }

    public int getTouchIndex() {
        return touchIndex;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.isEmpty()) {
            return;
        }
        float itemHeight = (float) getHeight() / letters.size();
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == touchIndex ? Color.parseColor("#FF6E92DE") : Color.parseColor("#FF909090"));
            // Centers each letter in its slot. Ascent is negative, so subtracting half of descent
            // plus ascent moves the baseline down by half the glyph height. With a height of 260
            // and 26 letters, each slot is 10 high and slot 3 is centered at 35.
            float baseline = itemHeight * i + itemHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(letters.get(i), getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // With a height of 260 and 26 letters, y=95 gives 95/260*26 = 9.5, truncated to slot
            // 9. Drags past the bottom give indexes at or beyond the size, and drags at least a
            // slot above the top give negative ones; the next check drops both. Because the cast
            // truncates toward zero, a y just above the top still gives slot 0.
            int index = (int) (event.getY() / getHeight() * letters.size());
            if (index >= 0 && index < letters.size() && index != touchIndex) {
                setTouchIndex(index);
                String letter = letters.get(index);
                // An empty string is still marked but sends nothing, because it has no first
                // character to pass.
                if (indexListener != null && !letter.isEmpty()) {
                    indexListener.onIndexSelected(letter.charAt(0));
                }
            }
            // Consuming the down event is what brings this view the later moves of the same
            // gesture.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
