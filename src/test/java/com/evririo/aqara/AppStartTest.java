/*
 * Boots the app under Robolectric the way a launcher would and reports what appears on screen. The
 * package manager's launch intent picks the activity, which setup builds while the cloud answers
 * on the app's base URL. After the main looper drains, the test prints the activity, its view
 * tree, the next started activity and every route that ARouter could not find. It then draws the
 * decor view to a PNG, which is why the class uses native graphics mode. RouteLog collects the
 * missing paths from ARouter's warnings, and the last assertion accepts either a missing
 * /api/goLogin route or a started activity as the sign that the splash screen moved on.
 */
package com.evririo.aqara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.template.ILogger;
import com.alibaba.android.arouter.launcher.ARouter;
import com.evririo.aqara.application.base.BaseApplication;
import com.evririo.aqara.main.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import app.locale.BaseUrlManager;
import cloud.standin.CloudStandIn;

/**
 * Starts the app as a launcher does: the manifest's Application, then its launcher Activity. Prints
 * the screen that shows (activity and view tree), the screen or route it moved on to, and writes a
 * PNG of it to target/start.png, with the cloud stand-in answering. README: the start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    /**
     * Started before each test and stopped after it.
     */
    private CloudStandIn cloud;

    /** The app's cloud is the stand-in on the base URL that the app reads. */
    @Before
    public void startCloud() throws Exception {
        cloud = CloudStandIn.start(BaseUrlManager.getInstance().getCurrentBaseUrl());
    }

    /** The launcher page the test opened: closed after it (the splash stays on the event bus until destroyed). */
    private org.robolectric.android.controller.ActivityController<? extends Activity> launched;

    @After
    public void stopCloud() {
        // The field is null when the test failed before the activity was built; in that case only
        // the cloud is stopped.
        if (launched != null) {
            launched.pause().stop().destroy();
        }
        cloud.stop();
    }

    @Test
    public void startRunsTheSplashScreenAndRoutesOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // RuntimeEnvironment's application is the one the manifest names, so this line checks the
        // manifest rather than an app built by hand.
        assertTrue("the manifest's Application is the app's own", app instanceof BaseApplication);
        List<String> lostRoutes = new ArrayList<>();
        // The logger is set before the launch, so warnings from navigation during startup are
        // caught.
        ARouter.setLogger(new RouteLog(lostRoutes));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest names a launcher activity", launch);
        // The class named in the launch intent is loaded by reflection, so the test follows
        // whatever the manifest declares; the assertEquals further down then pins that class to
        // SplashActivity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        launched = Robolectric.buildActivity(launcher, launch).setup();
        Activity activity = launched.get();
        // Runs the work queued on the main thread during startup before the screen is read.
        ShadowLooper.idleMainLooper();

        System.out.println("Showing: " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        printTree(activity.getWindow().getDecorView(), "  ");
        // The next screen may be started through either the application or the activity, so both
        // shadows are checked; each call removes the intent it returns.
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null) next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            System.out.println("Moved on to: " + next.getComponent().getClassName());
        }
        for (String route : lostRoutes) {
            System.out.println("Route reached, not in the build yet: " + route);
        }
        // The picture is written before the assertions, so it exists even when they fail.
        writePng(activity.getWindow().getDecorView(), new File("target/start.png"));

        assertEquals(SplashActivity.class, launcher);
        // SplashActivity's own code ran: its layout is shown, and with no account signed in it
        // moved on to the sign-in route.
        View content = activity.findViewById(android.R.id.content);
        // A content view with at least one child shows that the splash screen's layout was set.
        assertTrue(((ViewGroup) content).getChildCount() > 0);
        // A route missing from the build logs its path instead of starting anything, so either
        // outcome counts as routing on.
        assertTrue("routed to sign-in: " + lostRoutes + " " + next,
                lostRoutes.contains("/api/goLogin") || next != null);
    }

    /**
     * Prints one line per view, two spaces deeper for each level, with the resource entry name of
     * each view that has an id.
     */
    private static void printTree(View view, String indent) {
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        System.out.println(indent + view.getClass().getSimpleName() + id);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTree(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static void writePng(View root, File file) throws Exception {
        // Exact measure specs lay the tree out at 1080 by 1920 pixels before drawing, so the
        // picture has a fixed size whatever the test screen is.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates target when it does not exist; for an existing directory mkdirs just returns
        // false.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality value of 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getPath());
    }

    /** ARouter reports a path that no route table holds through its logger. */
    private static final class RouteLog implements ILogger {
        private final List<String> lostRoutes;

        RouteLog(List<String> lostRoutes) {
            this.lostRoutes = lostRoutes;
        }

        /**
         * All other logger calls are dropped; only warnings are read.
         */
        @Override public void showLog(boolean isShowLog) { }
        @Override public void showStackTrace(boolean isShowStackTrace) { }
        @Override public void debug(String tag, String message) { }
        @Override public void info(String tag, String message) { }
        @Override public void error(String tag, String message) { }
        @Override public void error(String tag, String message, Throwable e) { }
        @Override public void monitor(String message) { }
        @Override public boolean isMonitorMode() { return false; }
        @Override public String getDefaultTag() { return "ARouter"; }

        @Override
        public void warning(String tag, String message) {
            // Takes the text between "path [" and the next "]". For "... path [/api/goLogin] ...",
            // start points at the p, start + 6 skips the six characters of "path [", and the
            // result is /api/goLogin.
            int start = message.indexOf("path [");
            if (start >= 0) {
                lostRoutes.add(message.substring(start + 6, message.indexOf(']', start)));
            }
        }
    }
}
