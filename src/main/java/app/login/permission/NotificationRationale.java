package app.login.permission;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.drabevan.module.login.ui.widget.OpenNotificationDialogFragment;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Metadata;

/**
 * @description 通知权限申请解释
 */
@Metadata(bv = {1, 0, 3}, d1 = "\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\r\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\u0005J&\u0010\b\u001a\u00020\t2\b\u0010\n\u001a\u0004\u0018\u00010\u000b2\b\u0010\f\u001a\u0004\u0018\u00010\u00022\b\u0010\r\u001a\u0004\u0018\u00010\u000eH\u0016R\u0011\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0006\u0010\u0007\u00a8\u0006\u000f", d2 = {"Lcom/drabevan/module/login/ui/widget/NotificationRationale;",
        "Lcom/yanzhenjie/permission/Rationale;", "Ljava/lang/Void;", "fragmentManager",
        "Landroidx/fragment/app/FragmentManager;", "(Landroidx/fragment/app/FragmentManager;)V", "getFragmentManager",
        "()Landroidx/fragment/app/FragmentManager;", "showRationale", "", "context", "Landroid/content/Context;",
        "data", "executor", "Lcom/yanzhenjie/permission/RequestExecutor;", "module-login_debug"}, k = 1, mv = {1, 1, 15})
public final class NotificationRationale implements Rationale<Void> {
    @NotNull
    public final FragmentManager fragmentManager;

    public NotificationRationale(@NotNull FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @NotNull
    public final FragmentManager getFragmentManager() {
        return this.fragmentManager;
    }

    @Override
    // com.yanzhenjie.permission.Rationale
    public void showRationale(@Nullable Context context, @Nullable Void data, @Nullable RequestExecutor requestExecutor) {
        OpenNotificationDialogFragment.Companion.show(this.fragmentManager, new ExecuteCallback(requestExecutor), new CancelCallback(requestExecutor));
    }
}
