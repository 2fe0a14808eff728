/*
 * Supplies the repository that the wallpaper settings view model uses for its query and set
 * requests. It is passed to LazyKt.lazy, so the repository is built only on first use.
 */
package com.drabevan.module.position.viewmodel;

import com.drabevan.module.position.model.repository.WallpaperRepository;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class WallpaperRepositoryFactory extends Lambda<WallpaperRepository> implements Function0<WallpaperRepository> {
    public static final WallpaperRepositoryFactory INSTANCE = new WallpaperRepositoryFactory();

    public WallpaperRepositoryFactory() {
        super(0);
    }

    @Override
    @NotNull
    public final WallpaperRepository invoke() {
        return new WallpaperRepository();
    }
}
