package com.drabevan.module.position.viewmodel;

import androidx.lifecycle.MutableLiveData;

import org.jetbrains.annotations.NotNull;

import v.b3.v.Function0;
import v.b3.w.Lambda;

/**
 * Creates the saved-wallpaper holder lazily; it starts with no value, so observers see nothing
 * until a string is set.
 */
public final class StringLiveDataFactory extends Lambda<MutableLiveData<String>> implements Function0<MutableLiveData<String>> {
    public static final StringLiveDataFactory INSTANCE = new StringLiveDataFactory();

    public StringLiveDataFactory() {
        super(0);
    }

    @Override
    @NotNull
    public final MutableLiveData<String> invoke() {
        return new MutableLiveData<>();
    }
}
