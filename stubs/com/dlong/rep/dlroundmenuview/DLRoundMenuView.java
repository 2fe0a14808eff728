/*
 * Stand-in for DLRoundMenuView (com.dlong.rep.dlroundmenuview, a round direction pad served only
 * from JitPack, not from Maven Central). It keeps only what the app calls: the click, long click
 * and touch listeners, reporting the touched area: 0 = up, 1 = right, 2 = down, 3 = left,
 * -1 = the centre, and -2 when the finger is lifted.
 */
package com.dlong.rep.dlroundmenuview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * This stub draws nothing and reads no XML attributes, so only the view's background shows on
 * screen. The library's view draws the round pad itself.
 */
public class DLRoundMenuView extends View {

    public interface OnMenuClickListener {
        void OnMenuClick(int position);
    }

    public interface OnMenuLongClickListener {
        void OnMenuLongClick(int position);
    }

    public interface OnMenuTouchListener {
        void OnTouch(MotionEvent event, int position);
    }

    private OnMenuClickListener menuClickListener;
    private OnMenuLongClickListener menuLongClickListener;
    private OnMenuTouchListener menuTouchListener;
    private int touchedArea = -1;
    private boolean longClicked;

    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            longClicked = true;
            if (menuLongClickListener != null) {
                menuLongClickListener.OnMenuLongClick(touchedArea);
            }
        }
    };

    public DLRoundMenuView(Context context) {
        super(context);
    }

    public DLRoundMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DLRoundMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.menuClickListener = listener;
    }

    public void setOnMenuLongClickListener(OnMenuLongClickListener listener) {
        this.menuLongClickListener = listener;
    }

    public void setOnMenuTouchListener(OnMenuTouchListener listener) {
        this.menuTouchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchedArea = areaOf(event.getX(), event.getY());
                longClicked = false;
                postDelayed(longPress, 500);
                if (menuTouchListener != null) {
                    menuTouchListener.OnTouch(event, touchedArea);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPress);
                if (menuTouchListener != null) {
                    menuTouchListener.OnTouch(event, -2);
                }
                if (!longClicked && event.getActionMasked() == MotionEvent.ACTION_UP && menuClickListener != null) {
                    menuClickListener.OnMenuClick(touchedArea);
                }
                return true;
            default:
                return true;
        }
    }

    /** The area under (x, y): the centre circle (a third of the radius) or one of four quarters. */
    private int areaOf(float x, float y) {
        float dx = x - getWidth() / 2f;
        float dy = y - getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        if (Math.hypot(dx, dy) < radius / 3f) {
            return -1;
        }
        if (Math.abs(dy) >= Math.abs(dx)) {
            return dy < 0 ? 0 : 2;
        }
        return dx > 0 ? 1 : 3;
    }
}
