package ui.window.priority;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Metadata;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(
        bv = {1, 0, 3},
        d1 = {"\0$\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0002\u0018\0 \u00102\u00020\u0001:\u0001\u0010B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\u000e\u001a\u00020\u000fR\u001a\u0010\u0003\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0003\u0010\u0005\"\u0004\b\u0006\u0010\u0007R\u001c\u0010\b\u001a\u0004\u0018\u00010\tX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\n\u0010\u000b\"\u0004\b\f\u0010\r\u00a8\u0006\u0011"},
        d2 = {"Lcom/acme/commonui/dialog/prioty/WindowHelper;", "", "()V", "isActivityVisible", "", "()Z", "setActivityVisible", "(Z)V", "windowDismissListener", "Lcom/acme/commonui/dialog/prioty/OnWindowDismissListener;", "getWindowDismissListener", "()Lcom/acme/commonui/dialog/prioty/OnWindowDismissListener;", "setWindowDismissListener", "(Lcom/acme/commonui/dialog/prioty/OnWindowDismissListener;)V", "onDestroy", "", "Companion", "commonui_debug"},
        k = 1,
        mv = {1, 4, 1}
)
public final class WindowHelper {
    public boolean activityVisible;
    @Nullable
    public OnWindowDismissListener windowDismissListener;
    @NotNull
    public static final WindowHelper.Companion Companion = new WindowHelper.Companion((DefaultConstructorMarker)null);
    public static volatile WindowHelper instance;

    public WindowHelper() {
    }

    public WindowHelper(DefaultConstructorMarker marker) {
        this();
    }

    public final boolean isActivityVisible() {
        return this.activityVisible;
    }

    public final void setActivityVisible(boolean activityVisible) {
        this.activityVisible = activityVisible;
    }

    @Nullable
    public final OnWindowDismissListener getWindowDismissListener() {
        return this.windowDismissListener;
    }

    public final void setWindowDismissListener(@Nullable OnWindowDismissListener listener) {
        this.windowDismissListener = listener;
    }

    public final void onDestroy() {
        this.windowDismissListener = null;
        this.activityVisible = false;
    }


    @JvmStatic
    @NotNull
    public static final WindowHelper getInstance() {
        return Companion.getInstance();
    }

    public static final class Companion {
        @JvmStatic
        @NotNull
        public final WindowHelper getInstance() {
            if (WindowHelper.instance == null) {
                synchronized(this) {
                    if (WindowHelper.instance == null) {
                        WindowHelper.instance = new WindowHelper((DefaultConstructorMarker)null);
                    }
                }
            }

            WindowHelper helper = WindowHelper.instance;
            Intrinsics.checkNotNull(helper);
            return helper;
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
