/*
 * Lazily builds the holder for the repeated new password; each change there makes the view model's
 * observer recompute the empty flag and the confirm state.
 */
package com.drabevan.module.login.viewmodel;

import androidx.lifecycle.MutableLiveData;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NewPasswordAgainInitializer extends Lambda<MutableLiveData<String>> implements Function0<MutableLiveData<String>> {
    public static final NewPasswordAgainInitializer INSTANCE = new NewPasswordAgainInitializer();

    public NewPasswordAgainInitializer() {
        super(0);
    }

    @Override
    @NotNull
    public final MutableLiveData<String> invoke() {
        // Starts empty; the view model's observer treats a null value the same as blank text.
        return new MutableLiveData<>();
    }
}
