package com.drabevan.module.position.viewmodel;

import androidx.lifecycle.MutableLiveData;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Creates the invite info LiveData lazily, so it exists only once getInviteInfo is first called.
 * Also creates the saved-wallpaper holder lazily; it starts with no value, so observers see nothing
 * until a string is set.
 */
public final class StringLiveDataFactory extends Lambda<MutableLiveData<String>> implements Function0<MutableLiveData<String>> {

    public static final StringLiveDataFactory INSTANCE = new StringLiveDataFactory();

    @Override
    @NotNull
    public final MutableLiveData<String> invoke() {
        return new MutableLiveData<>();
    }

    public StringLiveDataFactory() {
        super(0);
    }
}
