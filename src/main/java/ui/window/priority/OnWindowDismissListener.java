/*
 * Single callback invoked once a window has been dismissed.
 */
package ui.window.priority;

public interface OnWindowDismissListener {
    void onDismiss();
}
