/*
 * Function that returns a new empty SparseArray<ImageView> each time it runs. BgViewPagerAdapter
 * passes the single INSTANCE to LazyKt.lazy. Each adapter therefore gets its own cache, and that
 * cache is built on first use.
 */
package com.evririo.aqara.home;

import android.util.SparseArray;
import android.widget.ImageView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class SparseArrayInitializer extends Lambda<SparseArray<ImageView>> implements Function0<SparseArray<ImageView>> {
    public static final SparseArrayInitializer INSTANCE = new SparseArrayInitializer();

    @Override
    @NotNull
    public final SparseArray<ImageView> invoke() {
        return new SparseArray<>();
    }

    public SparseArrayInitializer() {
        super(0);
    }
}
