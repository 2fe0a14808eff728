/*
 * Lays out two text buttons in a LinearLayout and chooses its orientation during measurement. The
 * constructor creates both buttons, adds them and starts horizontal. setButtonTexts changes the
 * labels and requests a new layout. Each onMeasure then checks whether both labels, with their
 * padding, fit in half the given width, switches orientation when the answer changes, and only
 * then measures. Clicks reach the listener only when one is set.
 */
package com.evririo.aqara.common.ui.selfadaptionbutton;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * A pair of dialog buttons that sit side by side (left / right) while both labels fit in half the
 * width, and one above the other (up / down) when a label is too long.
 */
public class SelfAdaptionButtons extends LinearLayout {
    /**
     * Added first, so it is the left button when horizontal and the top one when vertical;
     * rightOrDownBtn is always the second child.
     */
    private final TextView leftOrUpBtn;
    private final TextView rightOrDownBtn;
    private OnButtonsClickListener listener;

    public SelfAdaptionButtons(Context context) {
        this(context, null);
    }

    public SelfAdaptionButtons(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        leftOrUpBtn = createButton(context, 0xFF333333);
        rightOrDownBtn = createButton(context, 0xFF00A0E9);
        addView(leftOrUpBtn);
        addView(rightOrDownBtn);
        // Starts with equal halves; the first onMeasure may still switch to vertical once labels
        // are set.
        arrange(HORIZONTAL);
        // The listener is read at click time, so one set after construction still works; with none
        // set, clicks do nothing.
        leftOrUpBtn.setOnClickListener(v -> {
            if (listener != null) {
                listener.onLeftOrUpBtnClick(v);
            }
        });
        rightOrDownBtn.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRightOrDownBtnClick(v);
            }
        });
    }

    private TextView createButton(Context context, int textColor) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(textColor);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // 12 dp converted to pixels and truncated, e.g. 24 px at density 2; fits adds it twice for
        // left and right padding.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    private void arrange(int orientation) {
        setOrientation(orientation);
        for (TextView button : new TextView[]{leftOrUpBtn, rightOrDownBtn}) {
            // Horizontal gives each button width 0 and weight 1, so the two split the width
            // equally, which is why onMeasure tests against half. Vertical makes each button span
            // the full width.
            LayoutParams params = orientation == HORIZONTAL
                    ? new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
                    : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            button.setLayoutParams(params);
        }
    }

    public void setButtonTexts(CharSequence leftOrUpText, CharSequence rightOrDownText) {
        leftOrUpBtn.setText(leftOrUpText);
        rightOrDownBtn.setText(rightOrDownText);
        // Forces onMeasure to run again so the orientation is decided for the new labels.
        requestLayout();
    }

    public void setRightOrDownBtnEnable(boolean enable) {
        rightOrDownBtn.setEnabled(enable);
        // A disabled button is dimmed to 40% opacity as well as disabled.
        rightOrDownBtn.setAlpha(enable ? 1f : 0.4f);
    }

    public void setOnButtonsClickListener(OnButtonsClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // A width of 0 skips the check and keeps the current orientation. Example: width 600 gives
        // half 300; a 250 px label plus 24 + 24 padding is 298 and fits, while a 260 px label
        // makes 308, which forces vertical.
        if (width > 0) {
            int half = width / 2;
            boolean fits = fits(leftOrUpBtn, half) && fits(rightOrDownBtn, half);
            int wanted = fits ? HORIZONTAL : VERTICAL;
            // Layout params are replaced only when the orientation actually changes.
            if (getOrientation() != wanted) {
                arrange(wanted);
            }
        }
        // Runs after arrange so the new layout params count in this same pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private static boolean fits(TextView button, int width) {
        Paint paint = button.getPaint();
        CharSequence text = button.getText();
        // Null text counts as width 0. The text is measured as one line, so a label that could
        // wrap still counts as too wide.
        float textWidth = text == null ? 0 : paint.measureText(text.toString());
        return textWidth + button.getPaddingLeft() + button.getPaddingRight() <= width;
    }

    public interface OnButtonsClickListener {
        void onLeftOrUpBtnClick(@Nullable View textView);

        void onRightOrDownBtnClick(@Nullable View textView);
    }
}
