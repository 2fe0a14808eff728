/*
 * Contract for a showable window or dialog: show it on an activity, report dismissal, close it,
 * and query visibility.
 */
package ui.window.priority;

import android.app.Activity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IWindow {


    void show2(@Nullable Activity activity); //显示window、dialog等

    void setDismissListener(@NotNull OnWindowDismissListener callback); //设置回调，windwos关闭时有系统回调

    void dismiss();//关闭

    boolean isShowing();
}
