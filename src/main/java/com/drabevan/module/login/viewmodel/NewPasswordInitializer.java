/*
 * Lazily builds the holder for the first new password; the view model observes it to set
 * isNewPasswordEmpty and then recompute whether confirm is enabled.
 */
package com.drabevan.module.login.viewmodel;

import androidx.lifecycle.MutableLiveData;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NewPasswordInitializer extends Lambda<MutableLiveData<String>> implements Function0<MutableLiveData<String>> {
    public static final NewPasswordInitializer INSTANCE = new NewPasswordInitializer();

    public NewPasswordInitializer() {
        super(0);
    }

    @Override
    @NotNull
    public final MutableLiveData<String> invoke() {
        // No initial value, so the empty flag keeps its default of true until text arrives.
        return new MutableLiveData<>();
    }
}
