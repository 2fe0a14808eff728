/*
 * Creates the LiveData behind HomeShareViewModel.getQueryShare, which queryShare and reset write
 * to. Each invoke returns a new MutableLiveData with no value, and the synchronized Lazy in the
 * view model calls it at most once per instance.
 */
package com.drabevan.module.position.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.drabevan.external.http.ApiResponseWithJava;
import com.evririo.aqara.position.share.entity.ShareInfoEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ShareListLiveDataFactory extends Lambda<MutableLiveData<ApiResponseWithJava<List<ShareInfoEntity>>>> implements Function0<MutableLiveData<ApiResponseWithJava<List<ShareInfoEntity>>>> {

    public static final ShareListLiveDataFactory INSTANCE = new ShareListLiveDataFactory();

    @Override
    @NotNull
    public final MutableLiveData<ApiResponseWithJava<List<ShareInfoEntity>>> invoke() {
        // It has no initial value, so observers get nothing until queryShare posts a list or reset
        // sets one.
        return new MutableLiveData<>();
    }

    public ShareListLiveDataFactory() {
        super(0);
    }
}
