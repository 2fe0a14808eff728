package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

/**
 * A dialog that, when immersive, keeps the full-screen (hidden system bars) look of the screen
 * under it: it is shown without focus, takes the bars' flags, and only then becomes focusable,
 * so the bars do not come back when it appears.
 */
public class ImmersiveDialog extends android.app.Dialog {

    public boolean immersive;

    public ImmersiveDialog(@NonNull Context context) {
        super(context);
    }

    public ImmersiveDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
    }

    @Override
    public void show() {
        Window window = getWindow();
        if (!immersive || window == null) {
            super.show();
            return;
        }
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
