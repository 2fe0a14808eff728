/*
 * Creates the empty LiveData that publishes the view model's list of wallpaper request bodies. The
 * view model wraps this singleton in LazyKt.lazy, so invoke first runs on the first get_pageData
 * call.
 */
package com.drabevan.module.position.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.drabevan.module.position.model.entity.request.SetWallpaperBody;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SetWallpaperBodyListFactory extends Lambda<MutableLiveData<List<SetWallpaperBody>>> implements Function0<MutableLiveData<List<SetWallpaperBody>>> {
    public static final SetWallpaperBodyListFactory INSTANCE = new SetWallpaperBodyListFactory();

    public SetWallpaperBodyListFactory() {
        super(0);
    }

    @Override
    @NotNull
    public final MutableLiveData<List<SetWallpaperBody>> invoke() {
        // Starts with no value until wrapPageData sets one.
        return new MutableLiveData<>();
    }
}
