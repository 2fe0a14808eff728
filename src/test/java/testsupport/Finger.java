package testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

/**
 * A finger on a list: touch events dispatched on it, the main looper run and the screen drawn
 * between them, as a frame is drawn on a device (Robolectric's window draws nothing itself; a row
 * that follows a drag, as an ItemTouchHelper's, moves as it is drawn).
 */
public final class Finger {

    private Finger() {
    }

    /** Drags the row from its right end to the list's left edge, and lets it settle. */
    public static void dragLeft(View list, View row) {
        float y = row.getTop() + row.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] xs = {row.getWidth() - 10, row.getWidth() - 60, 10, 10};
        for (int i = 0; i < actions.length; i++) {
            long now = SystemClock.uptimeMillis();
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, actions[i], xs[i], y, 0));
            frame(list, 20);
        }
        // the row settles
        for (int i = 0; i < 30; i++) {
            frame(list, 20);
        }
    }

    /** The main looper runs for ms, then the screen that holds the view is drawn. */
    private static void frame(View view, long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        View screen = view.getRootView();
        screen.draw(new Canvas(Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888)));
    }

    /** Taps the list where the view shows on the screen (inside the list). */
    public static void tap(View list, View view) {
        int[] at = new int[2];
        int[] origin = new int[2];
        view.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        float x = at[0] - origin[0] + view.getWidth() / 2f;
        float y = at[1] - origin[1] + view.getHeight() / 2f;
        assertTrue("the view shows outside the list", x > 0 && x < list.getWidth() && y > 0 && y < list.getHeight());
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
