/*
 * Supplies the empty LiveData behind the view model's selected-wallpaper index: LazyKt.lazy calls
 * invoke once, and getSelectedIndex later posts a (picture URL, list position) pair into it.
 */
package com.drabevan.module.position.viewmodel;

import androidx.lifecycle.MutableLiveData;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Pair;

public final class SelectedIndexLiveDataFactory extends Lambda<MutableLiveData<Pair<String, Integer>>> implements Function0<MutableLiveData<Pair<String, Integer>>> {
    public static final SelectedIndexLiveDataFactory INSTANCE = new SelectedIndexLiveDataFactory();

    public SelectedIndexLiveDataFactory() {
        // Arity 0 marks a function that takes no arguments.
        super(0);
    }

    @Override
    @NotNull
    public final MutableLiveData<Pair<String, Integer>> invoke() {
        return new MutableLiveData<>();
    }
}
