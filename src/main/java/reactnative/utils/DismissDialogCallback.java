/*
 * Kotlin-style one-argument callback that dismisses whatever Dialog it is given and returns Unit;
 * the shared stateless INSTANCE can serve every caller.
 */
package reactnative.utils;

import android.app.Dialog;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DismissDialogCallback extends Lambda<Unit> implements Function1<Dialog, Unit> {
    public static final DismissDialogCallback INSTANCE = new DismissDialogCallback();

    public final void dismissDialog(@NotNull Dialog it) {
        it.dismiss();
    }

    @Override
    public Unit invoke(Dialog p) {
        this.dismissDialog(p);
        return Unit.INSTANCE;
    }

    public DismissDialogCallback() {
        // Arity 1 tells the Kotlin Lambda base that this function takes exactly one argument.
        super(1);
    }
}
