/*
 * Supplies LoginStateManager instances as a no-argument Kotlin function. invoke builds a new
 * manager on every call. getName, getOwner and getSignature describe it as a reference to
 * LoginStateManager's constructor. LoginStateManager.Companion hands INSTANCE to its
 * SingletonHolder superclass.
 */
package app.login;

import kotlin.reflect.KDeclarationContainer;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;

public final class LoginStateManagerFactory extends FunctionReference implements Function0 {
    public static final LoginStateManagerFactory INSTANCE = new LoginStateManagerFactory();

    public LoginStateManagerFactory() {
        super(0);
    }

    @Override
    @NotNull
    public final LoginStateManager invoke() {
        return new LoginStateManager((DefaultConstructorMarker) null);
    }

    @Override
    public final String getName() {
        return "<init>";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(LoginStateManager.class);
    }

    @Override
    public final String getSignature() {
        return "<init>()V";
    }
}
