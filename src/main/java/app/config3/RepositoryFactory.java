/*
 * Supplies MsgCenterRepository instances as a Kotlin no-argument function reference to its
 * constructor. MsgCenterRepository.Companion passes the shared INSTANCE to its SingletonHolder
 * superclass as the factory.
 */
package app.config3;

import kotlin.reflect.KDeclarationContainer;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;

public final class RepositoryFactory extends FunctionReference implements Function0 {
    public static final RepositoryFactory INSTANCE = new RepositoryFactory();
    
    public RepositoryFactory() {
        super(0);
    }
    
    @Override
    @NotNull
    public final MsgCenterRepository invoke() {
        // This calls the marker constructor, which delegates to the no-argument one, so
        // TYPE_INVITE ends up as 1.
        return new MsgCenterRepository(null);
    }
    
    @Override
    public final String getName() {
        return "<init>";
    }
    
    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(MsgCenterRepository.class);
    }
    
    @Override
    public final String getSignature() {
        return "<init>()V";
    }
}
