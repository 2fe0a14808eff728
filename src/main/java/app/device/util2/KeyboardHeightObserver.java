/*
 * Resizes an activity's content view when the soft keyboard covers part of the window. The
 * constructor records the status bar height, takes the first child of the content frame and
 * registers a global layout listener. On each layout pass the listener compares the visible window
 * height with the last one seen. When it changes, the content height is set either to the visible
 * area or to the height recorded on the first layout, and a new layout is requested.
 */
package app.device.util2;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class KeyboardHeightObserver {

  public interface KeyboardVisibilityListener {
    void onKeyboardVisibilityChanged(boolean visible);
  }

  public View contentView;
  // 首次布局时的内容高度，软键盘收起时恢复为该高度
  public int keyboardHeight;
  public int statusBarHeight;
  public FrameLayout.LayoutParams contentParams;
  /**
   * Starts at 0, so the first layout pass always runs the resize logic.
   */
  public int previousVisibleHeight;
  public KeyboardVisibilityListener listener;
  public boolean initialLayoutPending = true;

  public KeyboardHeightObserver(Activity activity) {
    int resourceId = activity.getResources()
      .getIdentifier("status_bar_height", "dimen", "android");
    statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);

    FrameLayout content = activity.findViewById(android.R.id.content);
    contentView = content.getChildAt(0);

    contentView.getViewTreeObserver()
      .addOnGlobalLayoutListener(
        new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {
            if (initialLayoutPending) {
              keyboardHeight = contentView.getHeight();
              initialLayoutPending = false;
            }
            adjustContentHeight();
          }
        });
    // Cached once; adjustContentHeight changes this same params object and then requests a layout
    // so the new height takes effect.
    contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
  }

  public static void attachTo(Activity activity) {
    // The observer is not stored, but the registered listener holds a reference to it, so it stays
    // alive as long as the view tree observer keeps the listener.
    KeyboardHeightObserver observer = new KeyboardHeightObserver(activity);
  }

  private void adjustContentHeight() {
    int okHeight = computeVisibleHeight();

    // Skipping unchanged heights keeps the requestLayout below from triggering endless resize
    // passes.
    if (okHeight != previousVisibleHeight) {

      View rootContentView = contentView.getRootView();
      int rootContentHeight = rootContentView.getHeight();

      int softInputHeight = rootContentHeight - okHeight;

      // More than a quarter of the root being hidden counts as the keyboard being open. With a
      // 1920-pixel root and 1100 visible, 820 exceeds 480, and the content becomes 1100 plus the
      // status bar height on KitKat and later.
      if (softInputHeight > (rootContentHeight / 4)) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
          contentParams.height = rootContentHeight - softInputHeight + statusBarHeight;
        } else {
          contentParams.height = rootContentHeight - softInputHeight;
        }

      } else {
        contentParams.height = keyboardHeight;
      }

      contentView.requestLayout();
      previousVisibleHeight = okHeight;
    }
  }

  /**
   * Height of the window area left uncovered by system decorations and the keyboard, taken from
   * getWindowVisibleDisplayFrame.
   */
  private int computeVisibleHeight() {
    Rect frame = new Rect();
    contentView.getWindowVisibleDisplayFrame(frame);
    return frame.bottom - frame.top;
  }

  private boolean isFullScreen(Activity activity) {
    return (activity.getWindow()
      .getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
  }
}
