/*
 * Bridges a Kotlin Function0 to TitleBar's retry listener: onRetry runs the stored action, and
 * Intrinsics throws if that action returns null.
 */
package app.device.settingwidget;

import com.evririo.aqara.common.ui.titlebar.TitleBar;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class RetryCallback implements TitleBar.OnRetryListener {
    public final Function0 retryAction;

    public RetryCallback(Function0 retryAction) {
        super();
        this.retryAction = retryAction;
    }

    @Override
    public final void onRetry() {
        Intrinsics.checkExpressionValueIsNotNull(this.retryAction.invoke(), "invoke(...)");
    }
}
