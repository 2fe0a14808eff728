/*
 * A one-argument function object that dismisses the dialog it receives and returns Unit, so it can
 * serve as a dialog confirm callback.
 */
package com.evririo.aqara.device.settingWidget;

import android.app.Dialog;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DismissDialogAction extends Lambda<Unit> implements Function1<Dialog, Unit> {
    /**
     * Holds no state, so one shared instance serves every caller.
     */
    public static final DismissDialogAction INSTANCE = new DismissDialogAction();

    public DismissDialogAction() {
        // Arity 1 matches the single Dialog parameter of invoke.
        super(1);
    }

    @Override
    public final Unit invoke(@NotNull Dialog dialog) {
        Intrinsics.checkParameterIsNotNull(dialog, "it");
        dialog.dismiss();
        return Unit.INSTANCE;
    }
}
