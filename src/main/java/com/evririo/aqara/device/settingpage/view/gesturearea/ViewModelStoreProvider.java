/*
 * Supplies the host activity's ViewModelStore to createViewModelLazy, so the SettingPageViewModel
 * read in the fragment's initData is kept in the activity's store rather than the fragment's own.
 */
package com.evririo.aqara.device.settingpage.view.gesturearea;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    public final Fragment fragment;

    @Override
    @NotNull
    public final ViewModelStore invoke() {
        // requireActivity throws IllegalStateException if the fragment is not attached when the
        // lazy is read.
        ComponentActivity activity = fragment.requireActivity();
        return activity.getViewModelStore();
    }

    public ViewModelStoreProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
