/*
 * Creates the LiveData behind HomeShareViewModel.getInviteShareResult, which holds the mapped
 * invitation result. The shared INSTANCE returns a fresh, empty MutableLiveData on each invoke, so
 * observers see no value until inviteShare posts one.
 */
package com.drabevan.module.position.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.drabevan.external.http.ApiResponseWithJava;
import com.evririo.aqara.position.share.entity.ShareInfoEntity;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ShareInfoLiveDataFactory extends Lambda<MutableLiveData<ApiResponseWithJava<ShareInfoEntity>>> implements Function0<MutableLiveData<ApiResponseWithJava<ShareInfoEntity>>> {

    public static final ShareInfoLiveDataFactory INSTANCE = new ShareInfoLiveDataFactory();

    @Override
    @NotNull
    public final MutableLiveData<ApiResponseWithJava<ShareInfoEntity>> invoke() {
        return new MutableLiveData<>();
    }

    public ShareInfoLiveDataFactory() {
        // Passes arity 0 to the Kotlin Lambda, matching the no-argument invoke.
        super(0);
    }
}
