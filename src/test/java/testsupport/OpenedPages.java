package testsupport;

import android.app.Activity;

import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages a test opens, closed after it: a page left open keeps loading (and showing its
 * answers, toasts and errors) in the later tests of this JVM.
 */
public final class OpenedPages {

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private OpenedPages() {
    }

    /** Keeps the page to close it after the test. */
    public static <T extends Activity> ActivityController<T> track(ActivityController<T> page) {
        opened.add(page);
        return page;
    }

    /** Closes, newest first, the pages opened and not closed by the test itself. */
    public static void closeAll() {
        RuntimeException failed = null;
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<?> page = opened.get(i);
            try {
                if (!page.get().isDestroyed()) {
                    page.pause().stop().destroy();
                }
            } catch (RuntimeException e) {
                if (failed == null) {
                    failed = e;
                }
            }
        }
        opened.clear();
        if (failed != null) {
            throw failed;
        }
    }
}
