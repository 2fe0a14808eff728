/*
 * A no-argument callback that does nothing; PositionViewModel.updatePosition$default passes its
 * shared INSTANCE as onSuccess when bit 2 of the mask is set.
 */
package com.drabevan.module.position.viewmodel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DefaultOnSuccessCallback extends Lambda implements Function0 {
    public static final DefaultOnSuccessCallback INSTANCE = new DefaultOnSuccessCallback();

    @Override
    public Object invoke() {
        // Runs the empty body and returns Unit.INSTANCE to satisfy Function0's Object result.
        invokeVoid();
        return Unit.INSTANCE;
    }

    public DefaultOnSuccessCallback() {
        super(0);
    }

    public final void invokeVoid() {
    }
}
