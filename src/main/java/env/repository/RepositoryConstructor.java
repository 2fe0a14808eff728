/*
 * A Kotlin function reference to EnvInfoRepository's no-argument constructor, which
 * RepositoryHolder hands to SingletonHolder as its factory. getName, getOwner and getSignature
 * describe that constructor to Kotlin reflection. invoke builds a new repository on every call.
 */
package env.repository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import org.jetbrains.annotations.NotNull;

public final class RepositoryConstructor extends FunctionReference implements Function0 {
    public static final RepositoryConstructor INSTANCE = new RepositoryConstructor();

    @Override
    public final String getName() {
        return "<init>";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(EnvInfoRepository.class);
    }

    @Override
    public final String getSignature() {
        return "<init>()V";
    }

    public RepositoryConstructor() {
        // The arity 0 matches Function0 and the empty constructor signature.
        super(0);
    }

    @Override
    @NotNull
    public final EnvInfoRepository invoke() {
        return new EnvInfoRepository();
    }
}
