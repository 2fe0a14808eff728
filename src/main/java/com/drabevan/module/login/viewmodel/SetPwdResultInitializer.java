/*
 * Builds the holder that receives server responses to the set-password request; setPwd's
 * subscriber posts each response here, and the view model exposes it through getSetPwdResult.
 */
package com.drabevan.module.login.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.drabevan.external.http.ApiResponseWithJava;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SetPwdResultInitializer extends Lambda<MutableLiveData<ApiResponseWithJava<String>>>
        implements Function0<MutableLiveData<ApiResponseWithJava<String>>> {
    public static final SetPwdResultInitializer INSTANCE = new SetPwdResultInitializer();

    public SetPwdResultInitializer() {
        super(0);
    }

    @Override
    @NotNull
    public final MutableLiveData<ApiResponseWithJava<String>> invoke() {
        // Starts empty, so observers see nothing until the first response is posted.
        return new MutableLiveData<>();
    }
}
