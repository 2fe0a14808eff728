package com.drabevan.external.utils;

import androidx.fragment.app.Fragment;

import org.jetbrains.annotations.NotNull;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(bv = {1, 0, 3}, d1 = {"\0\u0012\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\u001a\u001a\u0010\0\u001a\b\u0012\u0004\u0012\u0002H\u00020\u0001\"\b\b\0\u0010\u0002*\u00020\u0003*\u00020\u0004\u00a8\u0006\u0005"}, d2 = {"autoCleared", "Lcom/drabevan/external/utils/AutoClearedValue;", "T", "", "Landroidx/fragment/app/Fragment;", "external-core_release"}, k = 2, mv = {1, 4, 1})
public final class AutoClearValueKt {
    @NotNull
    public static final <T> AutoClearedValue<T> autoCleared(@NotNull Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "$this$autoCleared");
        return new AutoClearedValue<>(fragment);
    }
}
