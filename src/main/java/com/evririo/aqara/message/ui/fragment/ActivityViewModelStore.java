/*
 * Supplies a fragment's hosting activity's ViewModelStore as a zero-argument Kotlin function, so
 * ViewModels fetched through it are scoped to the activity and shared with it rather than held by
 * the fragment.
 */
package com.evririo.aqara.message.ui.fragment;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ActivityViewModelStore extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    public final Fragment fragment;

    @Override
    @NotNull
    public final ViewModelStore invoke() {
        ComponentActivity activity = this.fragment.requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
        ViewModelStore viewModelStore = activity.getViewModelStore();
        Intrinsics.checkNotNullExpressionValue(viewModelStore, "requireActivity().viewModelStore");
        return viewModelStore;
    }

    public ActivityViewModelStore(Fragment fragment) {
        // The 0 passed to Lambda is the function's arity, matching the no-argument invoke of
        // Function0.
        super(0);
        this.fragment = fragment;
    }
}
