/*
 * Creates the sign-in repository on first use; bindThirdPart and loginWithPwd both reach the same
 * instance through getSignInRepository.
 */
package com.drabevan.module.login.viewmodel;

import com.drabevan.module.login.model.repository.SignInRepository;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SignInRepositoryInitializer extends Lambda<SignInRepository> implements Function0<SignInRepository> {
    public static final SignInRepositoryInitializer INSTANCE = new SignInRepositoryInitializer();

    public SignInRepositoryInitializer() {
        super(0);
    }

    @Override
    @NotNull
    public final SignInRepository invoke() {
        // One instance per view model, cached by its Lazy after this single call.
        return new SignInRepository();
    }
}
