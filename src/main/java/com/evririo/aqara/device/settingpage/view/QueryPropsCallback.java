/*
 * Receives the main-thread result of a property query and discards both the value and any error;
 * the only work done is the non-null check on the error message.
 */
package com.evririo.aqara.device.settingpage.view;

import app.device.util2.MainThreadCallback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class QueryPropsCallback extends MainThreadCallback<String> {
    @Override
    public void onSuccessMain(@Nullable String str) {
    }

    @Override
    public void onFailedMain(int i, @NotNull String errorMessage) {
        Intrinsics.checkParameterIsNotNull(errorMessage, "errorMessage");
    }
}
