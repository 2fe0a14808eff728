/*
 * Lazily supplies the LiveData that updatePositionInfo posts every rename response into, success
 * or not; on success, that response's data has been set to the new position name.
 */
package com.drabevan.module.position.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.drabevan.external.http.ApiResponseWithJava;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UpdatePositionFactory extends Lambda<MutableLiveData<ApiResponseWithJava<String>>>
        implements Function0<MutableLiveData<ApiResponseWithJava<String>>> {
    public static final UpdatePositionFactory INSTANCE = new UpdatePositionFactory();

    @Override
    @NotNull
    public final MutableLiveData<ApiResponseWithJava<String>> invoke() {
        // Created empty, with no value until the first post.
        return new MutableLiveData<>();
    }

    public UpdatePositionFactory() {
        super(0);
    }
}
