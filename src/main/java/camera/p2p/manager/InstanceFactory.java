/*
 * A zero-argument Kotlin function object. AsyncManager's lazyInstance uses INSTANCE as its
 * initializer and invokes it once to build the manager through the marker constructor.
 */
package camera.p2p.manager;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class InstanceFactory extends Lambda<AsyncManager> implements Function0<AsyncManager>{
    
    public static final InstanceFactory INSTANCE = new InstanceFactory();
    
    @Override
    @NotNull
    public final AsyncManager invoke() {
        return new AsyncManager(null);
    }
    
    public InstanceFactory() {
        super(0);
    }
}
