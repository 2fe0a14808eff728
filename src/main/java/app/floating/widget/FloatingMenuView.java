/*
 * Wraps one FloatingButton, built in the constructor with the docking side, default height and
 * restore flag passed through unchanged; show, dismiss and isShowing simply forward to that
 * button, so it exists before any of them can be called.
 */
package app.floating.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.evririo.aqara.common.ui.floting.FloatingButton;

/**
 * The voice assistant's floating menu: the floating button (docked at the given side and height)
 * whose panel tap runs the click callback.
 */
public class FloatingMenuView {
    private final FloatingButton floatingButton;

    public FloatingMenuView(Context context, int location, int defaultY, boolean restorePosition, final OnClickCallback callback) {
        floatingButton = new FloatingButton(context, location, defaultY, restorePosition, new FloatingButton.IOnItemClicked() {
            @Override
            public void onItemClicked(LinearLayout item) {
                // The tapped item is ignored, so every item runs the same callback; a null
                // callback makes a tap do nothing.
                if (callback != null) {
                    callback.onClick();
                }
            }

            @Override
            public void onClose() {
            }

            @Override
            public void onMenuClosed() {
            }

            @Override
            public void onMenuOpened() {
            }
        });
    }

    public void show() {
        floatingButton.show();
    }

    public void dismiss() {
        floatingButton.dismiss();
    }

    public boolean isShowing() {
        return floatingButton.isShown();
    }

    public interface OnClickCallback {
        void onClick();
    }
}
