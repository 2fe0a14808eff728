/*
 * Lazily supplies the LiveData that updatePosition posts timezone responses into; the post comes
 * before onSuccess runs, so observers see each response even when the callback is the empty
 * default.
 */
package com.drabevan.module.position.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.drabevan.external.http.ApiResponseWithJava;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UpdatePositionTimezoneFactory extends Lambda<MutableLiveData<ApiResponseWithJava<String>>>
        implements Function0<MutableLiveData<ApiResponseWithJava<String>>> {
    public static final UpdatePositionTimezoneFactory INSTANCE = new UpdatePositionTimezoneFactory();

    @Override
    @NotNull
    public final MutableLiveData<ApiResponseWithJava<String>> invoke() {
        // Holds no value until the first response is posted.
        return new MutableLiveData<>();
    }

    public UpdatePositionTimezoneFactory() {
        super(0);
    }
}
