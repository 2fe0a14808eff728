/*
 * Builds the empty LiveData that carries the result of a set-wallpaper request. Both setWallpaper
 * and setWallpapers in the view model post their responses into this one lazily created instance.
 */
package com.drabevan.module.position.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.drabevan.external.http.ApiResponseWithJava;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SetWallpaperResultLiveDataFactory extends Lambda<MutableLiveData<ApiResponseWithJava<String>>> implements Function0<MutableLiveData<ApiResponseWithJava<String>>> {
    public static final SetWallpaperResultLiveDataFactory INSTANCE = new SetWallpaperResultLiveDataFactory();

    public SetWallpaperResultLiveDataFactory() {
        super(0);
    }

    @Override
    @NotNull
    public final MutableLiveData<ApiResponseWithJava<String>> invoke() {
        // Each call returns a new holder with no value.
        return new MutableLiveData<>();
    }
}
