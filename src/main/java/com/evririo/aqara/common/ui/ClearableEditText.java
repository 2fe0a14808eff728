/*
 * Edit text that shows a clear icon in its end compound-drawable slot while it has focus and holds
 * text, and empties itself when that icon is tapped. Focus changes and text changes both go
 * through setClearIconVisible, which puts the icon in or takes it out and tells the listener only
 * when the visibility actually flips. The touch handler tests a tap against the icon's intrinsic
 * width at the end edge, mirrored for right-to-left layouts.
 */
package com.evririo.aqara.common.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.evririo.aqara.R;

/**
 * An edit text with a clear icon at its end. The icon shows while the field has focus and text;
 * a tap on it empties the field. The listener hears each change of the icon's visibility.
 */
public class ClearableEditText extends AppCompatEditText implements TextWatcher {

    public Drawable clearDrawable;

    public boolean clearVisible;

    public OnClearStatusListener onClearStatusListener;

    public ClearableEditText(Context context) {
        this(context, null);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearDrawable = ContextCompat.getDrawable(context, R.drawable.ic_edit_clear);
        if (clearDrawable != null) {
            // Bounds are needed because setCompoundDrawablesRelative draws a drawable with the
            // bounds it already has, and without them the icon would not show.
            clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        }
        addTextChangedListener(this);
        // The icon starts hidden; clearVisible is already false, so the listener is not called
        // here.
        setClearIconVisible(false);
    }

    public void setOnClearStatusListener(OnClearStatusListener listener) {
        this.onClearStatusListener = listener;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setClearIconVisible(focused && length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finger lifted while the icon shows can clear; other events, and taps away from
        // the icon, fall through to normal editing.
        if (clearVisible && event.getAction() == MotionEvent.ACTION_UP && clearDrawable != null) {
            // Example: width 300, paddingRight 16 and an icon 24 wide give left 260, so a
            // left-to-right tap at x ≥ 260 clears; in RTL the icon is at the start and the test is
            // x ≤ paddingLeft + 24.
            int left = getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth();
            boolean rtl = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL;
            if (rtl ? event.getX() <= getPaddingLeft() + clearDrawable.getIntrinsicWidth() : event.getX() >= left) {
                // setText("") runs onTextChanged, which hides the icon through
                // setClearIconVisible.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Uses the drawable resource as the clear icon; 0 keeps the current one.
     */
    public void setClearIconRes(int resId) {
        if (resId == 0) {
            return;
        }
        clearDrawable = ContextCompat.getDrawable(getContext(), resId);
        if (clearDrawable != null) {
            clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        }
        Drawable[] drawables = getCompoundDrawablesRelative();
        // Keeps the start, top and bottom drawables and shows the new icon only if the old one was
        // visible.
        setCompoundDrawablesRelative(drawables[0], drawables[1], clearVisible ? clearDrawable : null, drawables[3]);
    }

    public void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawablesRelative();
        setCompoundDrawablesRelative(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
        if (clearVisible != visible) {
            clearVisible = visible;
            if (onClearStatusListener != null) {
                onClearStatusListener.onClearStatusChanged(visible);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every change, including setText calls, so text set in code also shows the icon
        // while the field is focused.
        setClearIconVisible(hasFocus() && s.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public interface OnClearStatusListener {
        void onClearStatusChanged(boolean visible);
    }
}
