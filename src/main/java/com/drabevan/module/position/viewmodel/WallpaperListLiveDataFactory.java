/*
 * Produces the empty LiveData that holds the wallpaper list response. queryWallpaperList posts
 * into it, while getSelectedIndex and resetSelectedStatus read its current value, so they do
 * nothing until a response has arrived.
 */
package com.drabevan.module.position.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.module.position.model.entity.result.WallpaperBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class WallpaperListLiveDataFactory extends Lambda<MutableLiveData<ApiResponseWithJava<List<WallpaperBean>>>> implements Function0<MutableLiveData<ApiResponseWithJava<List<WallpaperBean>>>> {
    /**
     * It holds no state, so this single shared instance can be reused.
     */
    public static final WallpaperListLiveDataFactory INSTANCE = new WallpaperListLiveDataFactory();

    public WallpaperListLiveDataFactory() {
        super(0);
    }

    @Override
    @NotNull
    public final MutableLiveData<ApiResponseWithJava<List<WallpaperBean>>> invoke() {
        return new MutableLiveData<>();
    }
}
