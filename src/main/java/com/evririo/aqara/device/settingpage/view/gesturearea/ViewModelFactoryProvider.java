/*
 * Supplies the factory to createViewModelLazy in the gesture-area fragment, so
 * SettingPageViewModel is built by the host activity's default ViewModel factory when the lazy
 * value is first read.
 */
package com.evririo.aqara.device.settingpage.view.gesturearea;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelFactoryProvider extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
    public final Fragment fragment;

    @Override
    @NotNull
    public final ViewModelProvider.Factory invoke() {
        ComponentActivity activity = fragment.requireActivity();
        return activity.getDefaultViewModelProviderFactory();
    }

    public ViewModelFactoryProvider(Fragment fragment) {
        // The zero passed up is the lambda's arity, matching Function0's no-argument invoke.
        super(0);
        this.fragment = fragment;
    }
}
