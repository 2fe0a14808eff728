/*
 * Supplies a new, empty MutableLiveData for delete responses; PositionViewModel hands INSTANCE to
 * LazyKt.lazy, so the holder is made only on the first getDeletePosition call.
 */
package com.drabevan.module.position.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.drabevan.external.http.ApiResponseWithJava;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DeletePositionFactory extends Lambda<MutableLiveData<ApiResponseWithJava<String>>>
        implements Function0<MutableLiveData<ApiResponseWithJava<String>>> {
    public static final DeletePositionFactory INSTANCE = new DeletePositionFactory();

    @Override
    @NotNull
    public final MutableLiveData<ApiResponseWithJava<String>> invoke() {
        // Each call makes a fresh holder; the lazy wrapper keeps this to one call per view model.
        return new MutableLiveData<>();
    }

    public DeletePositionFactory() {
        super(0);
    }
}
