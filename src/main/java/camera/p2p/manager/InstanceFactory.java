package camera.p2p.manager;

import org.jetbrains.annotations.NotNull;

import v.b3.v.Function0;
import v.b3.w.Lambda;

/**
 * Factory for the lazy singleton; invoked at most once under synchronized mode.
 */
public final class InstanceFactory extends Lambda implements Function0<AsyncManager>{
    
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
