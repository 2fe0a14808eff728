/*
 * Runs the hot-update check for the base React Native bundle and preloads the bundle from the
 * app's files directory. Callers get the lazily created shared instance through
 * companion.getInstance(), then call updateHotBundleDatas. That method asks HotUpdateManager to
 * update the base bundle and passes the UpdateResult to a local handler. For NO_UPDATE or a
 * failure on a first init, the handler runs preLoadBundle and reports NO_UPGRADE or UPGRADE_FAIL
 * to an optional listener. A SUCCESS triggers a second update call and reports UPGRADE_SUCCESS on
 * the main handler.
 */
package app.loadmanager;

import android.content.Context;
import android.util.Log;

import java.io.File;

import app.NativeMediator;
import app.model.LoadMode;
import app.model.UpdateResult;
import reactnative.utils.ReactBundleUtils;

import app.account.MainHandler;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PreLoadManager {

    /**
     * Stays null until companion.getInstance() first creates it.
     */
    public static PreLoadManager instance;

    /**
     * Entry point for callers that need the shared instance.
     */
    public static final Companion companion = new Companion((DefaultConstructorMarker) null);

    public final NativeMediator nativeMediator = new NativeMediator();

    /**
     * Set to true by the update handler when an update runs with isFirstInit; outside the handler,
     * only the setter changes it.
     */
    public boolean hasExcuteFirstInit;

    public PreLoadManager() {
    }

    /**
     * Used by the companion when it creates the shared instance; the marker argument is ignored.
     */
    public PreLoadManager(DefaultConstructorMarker marker) {
        this();
    }

    // Accessors for the shared instance, used by the companion.
    public static final void setInstance(PreLoadManager manager) {
        instance = manager;
    }

    public static final PreLoadManager getInstance() {
        return instance;
    }

    /**
     * Listener that only null-checks its UpdateResult and otherwise ignores it; it receives the
     * result of the follow-up base bundle update after a success.
     */
    private static final class NoOpResultListener extends Lambda implements Function1 {
        static final NoOpResultListener INSTANCE = new NoOpResultListener();

        NoOpResultListener() {
            super(1);
        }

        public final void onUpdateResult(@NotNull UpdateResult updateResult) {
            Intrinsics.checkParameterIsNotNull(updateResult, "it");
        }

        @Override
        public Object invoke(Object p1) {
            onUpdateResult((UpdateResult) p1);
            return Unit.INSTANCE;
        }
    }

    /**
     * Sets the load type to HOTLOAD unconditionally; no version code is read here.
     */
    public final void setRnLoadTypeByVersionCode() {
        ReactBundleUtils.setCurrentLoadType(LoadMode.HOTLOAD);
        Log.w("设置加载模式", "设置加载模式成功！！");
    }

    public final boolean getHasExcuteFirstInit() {
        return this.hasExcuteFirstInit;
    }

    public final void preLoadBundle(@NotNull Context context) {
        Intrinsics.checkParameterIsNotNull(context, "applicationContext");
        File filesDir = context.getFilesDir();
        Intrinsics.checkExpressionValueIsNotNull(filesDir, "applicationContext.filesDir");
        // The path is filesDir's absolute path, a separator, then the cache assets directory; an
        // empty runnable is posted to the main handler only when upgradeBundleFile returns true.
        if (ReactBundleUtils.upgradeBundleFile(filesDir.getAbsolutePath() + File.separator + ReactBundleUtils.getCacheAssetsDir())) {
            MainHandler.getInstance().getHandler().post(NoOpRunnable.INSTANCE);
        }
    }

    /**
     * Default-argument bridge: bit 2 of mask means isFirstInit was omitted, so it becomes true.
     * With mask 2 the call forces true; with mask 0 the passed value is kept.
     */
    public static void updateHotBundleDatas$default(PreLoadManager preLoadManager, Context context, boolean isFirstInit, int mask, Object marker) {
        if ((mask & 2) != 0) {
            isFirstInit = true;
        }
        preLoadManager.updateHotBundleDatas(context, isFirstInit);
    }

    public final void updateHotBundleDatas(@NotNull Context context, boolean isFirstInit) {
        Intrinsics.checkParameterIsNotNull(context, "applicationContext");
        // Delegates with a null listener, so the result is only logged and, on a first init, acted
        // on.
        updateHotBundleDatas(context, isFirstInit, null);
    }

    public final void setHasExcuteFirstInit(boolean hasExcuteFirstInit) {
        this.hasExcuteFirstInit = hasExcuteFirstInit;
    }

    public static final class Companion {

        @NotNull
        public final PreLoadManager getInstance() {
            // Creates the instance on first use; later calls return the same object.
            if (PreLoadManager.getInstance() == null) {
                PreLoadManager.setInstance(new PreLoadManager((DefaultConstructorMarker) null));
            }
            PreLoadManager manager = PreLoadManager.getInstance();
            if (manager == null) {
                Intrinsics.throwNpe();
            }
            return manager;
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Outcome codes passed to the finishListener of updateHotBundleDatas.
         */
        public enum UpgradeCode {
            NO_UPGRADE,
            UPGRADE_FAIL,
            UPGRADE_SUCCESS;
        }
    }

    private static final class NoOpRunnable implements Runnable {
        static final NoOpRunnable INSTANCE = new NoOpRunnable();

        NoOpRunnable() {
        }

        @Override
        public final void run() {
        }
    }

    /**
     * Same default-argument bridge as above, but it forwards the caller's listener.
     */
    public static void updateHotBundleDatas$default(PreLoadManager preLoadManager, Context context, boolean isFirstInit, Function1 function1, int mask, Object marker) {
        if ((mask & 2) != 0) {
            isFirstInit = true;
        }
        preLoadManager.updateHotBundleDatas(context, isFirstInit, function1);
    }

    public final void updateHotBundleDatas(@NotNull Context context, boolean isFirstInit, @Nullable Function1<? super app.loadmanager.PreLoadManager.Companion.UpgradeCode, Unit> finishListener) {
        Intrinsics.checkParameterIsNotNull(context, "applicationContext");

        // Handles the result of the base bundle update check.
        final class UpdateResultHandler extends Lambda implements Function1 {
            UpdateResultHandler() {
                super(1);
            }

            public final void onUpdateResult(@NotNull UpdateResult updateResult) {
                Intrinsics.checkParameterIsNotNull(updateResult, "it");
                // The flag is only written when isFirstInit is true, so a later call with false
                // never clears it.
                if (isFirstInit) {
                    PreLoadManager.this.setHasExcuteFirstInit(isFirstInit);
                }
                switch (updateResult) {
                    case NO_UPDATE: {
                        Log.d("基础包", "不更新");
                        if (isFirstInit) {
                            // Preloading and the NO_UPGRADE callback happen only on a first init;
                            // otherwise NO_UPDATE is just logged.
                            PreLoadManager.this.preLoadBundle(context);
                            Function1 listener = finishListener;
                            if (listener != null) {
                                listener.invoke(Companion.UpgradeCode.NO_UPGRADE);
                            }
                        }
                        break;
                    }
                    case SUCCESS: {
                        // Runs a second base bundle update whose result goes to the no-op
                        // listener, so that result never reaches finishListener.
                        HotUpdateManager.Companion.getInstance().updateBaseBundle(0, null, NoOpResultListener.INSTANCE);
                        // Success is reported through the main handler whatever isFirstInit is,
                        // unlike the other two branches.
                        MainHandler.getInstance().getHandler().post(new Runnable() {
                            @Override
                            public final void run() {
                                Function1 listener = finishListener;
                                if (listener != null) {
                                    listener.invoke(Companion.UpgradeCode.UPGRADE_SUCCESS);
                                }
                                Log.d("基础包", "更新成功");
                            }
                        });
                        break;
                    }
                    // Every result other than NO_UPDATE and SUCCESS lands here; it is always
                    // logged, but preloading and UPGRADE_FAIL happen only on a first init.
                    default: {
                        if (isFirstInit) {
                            PreLoadManager.this.preLoadBundle(context);
                            Function1 listener = finishListener;
                            if (listener != null) {
                                listener.invoke(Companion.UpgradeCode.UPGRADE_FAIL);
                            }
                        }
                        Log.d("基础包", "热更新失败，采用本地的base包");
                        break;
                    }
                }
            }

            @Override
            public Object invoke(Object p1) {
                onUpdateResult((UpdateResult) p1);
                return Unit.INSTANCE;
            }
        }

        // Starts the check; the handler reads context, isFirstInit and finishListener when the
        // result arrives.
        HotUpdateManager.Companion.getInstance().updateBaseBundle(0, null, new UpdateResultHandler());
    }

}
