/*
 * Detects the soft keyboard by comparing the root view's height with the window's visible frame on
 * each global layout, and notifies registered listeners. The constructor registers on the view's
 * tree observer, so detection starts right away. keyboardShowing makes each change fire once per
 * transition, not on every layout. Any call to removeListener also detaches from the observer,
 * which ends events for every remaining listener.
 */
package app.ui.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public static interface KeyboardListener{
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden();
    }

    public final View view;

    public boolean keyboardShowing;

    public int keyboardHeight;

    public final List<KeyboardListener> listeners = new LinkedList<>();

    public KeyboardVisibilityListener(View view) {
        this(view, false);
    }

    public KeyboardVisibilityListener(View view, boolean keyboardShowing) {
        this.view = view;
        this.keyboardShowing = keyboardShowing;
        this.view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        int screenHeight = view.getRootView().getHeight();
        int rectHeight = rect.bottom - rect.top;
        // heightDiff is the part of the root hidden below the visible frame. For a 2000 px root
        // and a 1200 px frame it is 800, which is above 300, so the keyboard counts as shown with
        // height 800. A difference of exactly 300 changes neither state.
        int heightDiff = screenHeight - rectHeight;
        if (!keyboardShowing && heightDiff > 300) {
            keyboardShowing = true;
            notifyShown(heightDiff);
        } else if (keyboardShowing && heightDiff < 300) {
            keyboardShowing = false;
            notifyHidden();
        }
    }

    public void addListener(KeyboardListener listener){
        listeners.add(listener);
    }

    public void removeListener(KeyboardListener listener){
        listeners.remove(listener);
        if(view != null){
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    private void notifyShown(int height){
        // The height is updated only on show, so it still holds the last shown height after the
        // keyboard hides.
        this.keyboardHeight = height;
        for(KeyboardListener listener : listeners){
            if(listener != null){
                listener.onKeyboardShown(height);
            }
        }
    }

    private void notifyHidden(){
        for(KeyboardListener listener : listeners){
            if(listener != null){
                listener.onKeyboardHidden();
            }
        }
    }

    public void setKeyboardShowing(boolean keyboardShowing) {
        this.keyboardShowing = keyboardShowing;
    }

    public boolean isKeyboardShowing() {
        return keyboardShowing;
    }
}
