package ui.window.priority;

/**
 * The kind of window a WindowParams entry shows (IWindow shows "window、dialog等": a dialog or a
 * popup window); the scheduler keeps it with the entry.
 */
public enum WindowType {
    DIALOG,
    POPUPWINDOW
}
