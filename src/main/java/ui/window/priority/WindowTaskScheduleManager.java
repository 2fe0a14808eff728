package ui.window.priority;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Metadata;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

@Metadata(
        bv = {1, 0, 3},
        d1 = {"\0<\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0004\n\u0002\u0010!\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\t\u0018\0 \u001f2\u00020\u0001:\u0001\u001fB\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u001a\u0010\u000b\u001a\u00020\f2\b\u0010\r\u001a\u0004\u0018\u00010\u000e2\b\u0010\u000f\u001a\u0004\u0018\u00010\nJ\u0010\u0010\u0010\u001a\u00020\f2\b\b\u0002\u0010\u0011\u001a\u00020\u0004J\u000e\u0010\u0012\u001a\u00020\f2\u0006\u0010\u0013\u001a\u00020\u0014J\u001e\u0010\u0015\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\u000e2\u0006\u0010\u0013\u001a\u00020\u00142\u0006\u0010\u0016\u001a\u00020\u0017J\n\u0010\u0018\u001a\u0004\u0018\u00010\nH\u0002J\n\u0010\u0019\u001a\u0004\u0018\u00010\nH\u0002J\u0012\u0010\u001a\u001a\u0004\u0018\u00010\n2\u0006\u0010\u0013\u001a\u00020\u0014H\u0002J\u0012\u0010\u001b\u001a\u00020\u00042\b\u0010\u000f\u001a\u0004\u0018\u00010\nH\u0002J\u0012\u0010\u001c\u001a\u00020\u00042\b\u0010\r\u001a\u0004\u0018\u00010\u000eH\u0002J\u001a\u0010\u001d\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\u000e2\b\u0010\u000f\u001a\u0004\u0018\u00010\nH\u0002J\u0010\u0010\u001d\u001a\u00020\f2\b\u0010\r\u001a\u0004\u0018\u00010\u000eJ\u0012\u0010\u001e\u001a\u00020\f2\b\u0010\r\u001a\u0004\u0018\u00010\u000eH\u0002R\u001a\u0010\u0003\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0003\u0010\u0005\"\u0004\b\u0006\u0010\u0007R\u0014\u0010\b\u001a\b\u0012\u0004\u0012\u00020\n0\tX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006 "},
        d2 = {"Lcom/acme/commonui/dialog/prioty/WindowTaskScheduleManager;", "", "()V", "isBlockTask", "", "()Z", "setBlockTask", "(Z)V", "windows", "", "Lcom/acme/commonui/dialog/prioty/WindowParams;", "addWindow", "", "activity", "Landroid/app/Activity;", "params", "clearTask", "dismiss", "disableWindow", "priority", "", "enableWindow", "window", "Lcom/acme/commonui/dialog/prioty/IWindow;", "getMaxPriorityWindow", "getShowingWindow", "getTargetWindow", "hasAddWindow", "isActivityAlive", "show", "showNextWindow", "Companion", "commonui_debug"},
        k = 1,
        mv = {1, 4, 1}
)
public final class WindowTaskScheduleManager {
    public boolean isBlockTask;
    public List<WindowParams> windows = new ArrayList<>();
    @NotNull
    public static final WindowTaskScheduleManager.Companion Companion = new WindowTaskScheduleManager.Companion((DefaultConstructorMarker)null);
    public static volatile WindowTaskScheduleManager instance;

    public WindowTaskScheduleManager() {
    }

    public WindowTaskScheduleManager(DefaultConstructorMarker marker) {
        this();
    }

    public final boolean isBlockTask() {
        return this.isBlockTask;
    }

    public final void setBlockTask(boolean blockTask) {
        this.isBlockTask = blockTask;
    }

    public final synchronized void clearTask(boolean dismiss) {
        if (dismiss) {
            for (WindowParams params : this.windows) {
                if (params.getWindow() != null) {
                    IWindow window = params.getWindow();
                    // windows that are known not to be showing are left alone
                    if (window != null && !window.isShowing()) {
                        continue;
                    }

                    IWindow showingWindow = params.getWindow();
                    if (showingWindow != null) {
                        showingWindow.dismiss();
                    }
                }
            }
        }

        this.windows.clear();
        WindowHelper.Companion.getInstance().onDestroy();
    }

    private final boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isDestroyed() && !activity.isFinishing();
    }



    public final synchronized void addWindow(@Nullable final Activity activity, @Nullable final WindowParams params) {
        if (params != null && !this.hasAddWindow(params)) {
            IWindow window = params.getWindow();
            if (window != null) {
                window.setDismissListener(new OnWindowDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowTaskScheduleManager.this.windows.remove(params);
                        WindowTaskScheduleManager.this.showNextWindow(activity);
                    }
                });
            }



            this.windows.add(params);
        } else {
            StringBuilder message = (new StringBuilder()).append("this window param has add ");
            String paramsText = params != null ? params.toString() : null;
            Log.d("WindowManager", message.append(paramsText).toString());
        }
    }



    private final synchronized WindowParams getShowingWindow() {
        Iterator<WindowParams> iterator = this.windows.iterator();

        while (iterator.hasNext()) {
            WindowParams params = iterator.next();
            IWindow window = params.getWindow();
            if (window != null && window.isShowing()) {
                return params;
            }
        }

        return null;
    }

    private final synchronized void show(Activity activity, WindowParams params) {
        if (params != null&&params.getWindow() != null) {
            if (!isActivityAlive(activity)) {
                return;
            }
        }else {
            return;
        }
        if (this.getShowingWindow() == null) {
            int priority = params.getPriority();
            WindowParams maxPriorityParams = this.getMaxPriorityWindow();
            if (maxPriorityParams != null&&params.isCanShow()&&priority >= maxPriorityParams.getPriority()) {
                IWindow window = params.getWindow();
                if (window != null) {
                    window.show2(activity);
                }
            }

        }
    }

    private final synchronized void showNextWindow(Activity activity) {
        if (!this.isBlockTask) {

            WindowParams maxPriorityParams = this.getMaxPriorityWindow();
            if (maxPriorityParams != null) {
                if (!maxPriorityParams.isCanShow() || maxPriorityParams.getWindow() == null) {
                    return;
                }
                if (!isActivityAlive(activity)) {
                    return;
                }
                IWindow window = maxPriorityParams.getWindow();
                if (window != null) {
                    window.show2(activity);
                }
            }
        }
    }



    public final synchronized void enableWindow(@NotNull final Activity activity,final int priority,@NotNull final IWindow window) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(window, "window");

        final WindowParams  params = this.getTargetWindow(priority);
        if (params != null) {

            if (params.getWindow() != window) {
                window.setDismissListener(new OnWindowDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowTaskScheduleManager.this.windows.remove(params);
                        WindowTaskScheduleManager.this.showNextWindow(activity);
                    }
                });
            }
            params.setCanShow(true);
            params.setWindow(window);

        if (!this.isBlockTask) {//如果是blocktask 直接加入队列 不展示出来
            this.show(activity, params);
        }

        } else {
            final WindowParams newParams = (new WindowParams.Builder())
                    .withPriority(priority)
                    .withCanShow(true)
                    .withWindow(window).build();

            window.setDismissListener(new OnWindowDismissListener() {
                @Override
                public void onDismiss() {
                    WindowTaskScheduleManager.this.windows.remove(newParams);
                    WindowTaskScheduleManager.this.showNextWindow(activity);
                }
            });
            this.addWindow(activity, newParams);
            if (!this.isBlockTask) {
                this.show(activity, newParams);
            }
        }


    }

    public final synchronized void disableWindow(int priority) {

        final WindowParams params  = this.getTargetWindow(priority);
        if (params != null) {
            if (params.getWindow() == null) {
                this.windows.remove(params);
                return;
            }

            this.windows.remove(params);
        }


    }

    private final synchronized WindowParams getMaxPriorityWindow() {
        return (WindowParams) CollectionsKt.maxWithOrNull(this.windows,new PriorityComparator());
    }

    private final synchronized WindowParams getTargetWindow(int priority) {
        List<WindowParams> matching = new ArrayList<>();
        Iterator<WindowParams> iterator = this.windows.iterator();

        while (iterator.hasNext()) {
            WindowParams params = iterator.next();

            if (params.getPriority() == priority) {
                matching.add(params);
            }
        }

        return (WindowParams) CollectionsKt.maxWithOrNull(matching, new ShowOrderComparator());
    }

    public final synchronized void show(@Nullable Activity activity) {

            WindowParams maxPriorityParams = this.getMaxPriorityWindow();
            if (maxPriorityParams != null) {
                if (!maxPriorityParams.isCanShow()) {
                    return;
                }

                if (maxPriorityParams.getWindow() == null) {
                    return;
                }

                if (!this.isActivityAlive(activity)) {
                    return;
                }

            IWindow window = maxPriorityParams.getWindow();
            if (window != null) {
                window.show2(activity);
            }


            }

    }
    private final boolean hasAddWindow(WindowParams params) {
        boolean added = false;
        if (params != null) {
            if (!this.windows.isEmpty()) {
                Iterator<WindowParams> iterator = this.windows.iterator();

                while(iterator.hasNext()) {
                    WindowParams existing = iterator.next();
                    if (existing.getPriority() == params.getPriority() && TextUtils.equals(existing.getUuid(), params.getUuid())) {
                        added = true;
                    }
                }

                return added;
            }
        }

        return false;
    }

    @JvmStatic
    @NotNull
    public static final WindowTaskScheduleManager getInstance() {
        return Companion.getInstance();
    }

    public static final class Companion {
        @JvmStatic
        @NotNull
        public final WindowTaskScheduleManager getInstance() {
            if (WindowTaskScheduleManager.instance == null) {
                synchronized(this) {
                    if (WindowTaskScheduleManager.instance == null) {
                        WindowTaskScheduleManager.instance = new WindowTaskScheduleManager((DefaultConstructorMarker)null);
                    }
                }
            }

            WindowTaskScheduleManager manager = WindowTaskScheduleManager.instance;
            Intrinsics.checkNotNull(manager);
            return manager;
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
