/*
 * Dialog that, when fullscreen is set, shows itself in sticky immersive mode with the status and
 * navigation bars hidden. Otherwise it clears any system UI flags before showing normally. The
 * flag is read only at show time, so callers set it first, as CalendarPicker does.
 */
package app.calendar2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CalendarDialog extends Dialog {

    /**
     * Read only inside show(), so a change takes effect at the next show and not while the dialog
     * is already visible.
     */
    public boolean fullscreen;

    public CalendarDialog(@NonNull Context context) {
        super(context);
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    @Override
    public void show() {
        if (fullscreen) {
            // 1. 暂时设为不可获取焦点，避免显示时弹出系统栏
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            );
            // 2. 显示对话框
            super.show();
            // 3. 获取 DecorView 并设置沉浸式标志
            applyImmersiveFlags(getWindow().getDecorView());
            // 4. 清除临时标志，恢复窗口正常状态
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } else {
            // 非全屏模式：正常显示（自动包含状态栏）
            Window window = getWindow();
            // Zero clears immersive flags that an earlier fullscreen show left on the decor view,
            // since CalendarPicker keeps showing the same dialog instance.
            window.getDecorView().setSystemUiVisibility(0);
            super.show();
        }
    }

    /**
     * 应用沉浸式全屏标志
     */
    private void applyImmersiveFlags(View decorView) {
        // Sticky immersive mode exists from API 19 onward; older devices get no flags here and the
        // system bars stay visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION            // 隐藏导航栏
                            | View.SYSTEM_UI_FLAG_FULLSCREEN             // 隐藏状态栏
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION // 布局延伸到导航栏区域
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE          // 保持布局稳定
            );
        }
    }

    public CalendarDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public CalendarDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
