/*
 * Eager singletons: IntentManager and its nested In and Out classes each build one instance in a
 * static initializer. Out.validateArgs is the only behaviour here.
 */
package camera.intent;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class IntentManager
{
    public static final IntentManager INSTANCE;
    
    static {
        INSTANCE = new IntentManager();
    }
    
    public static final class In
    {
        public static final In INSTANCE;
        
        static {
            INSTANCE = new In();
        }
    }
    
    public static final class Out
    {
        public static final Out INSTANCE;
        
        static {
            INSTANCE = new Out();
        }
        
        /**
         * Throws if context, did, model, title or filePath is null. needUpdate is a primitive, so
         * it gets no check. Once the checks pass, the method returns without further effect.
         */
        public final void validateArgs(@NotNull final Context context, @NotNull final String did, @NotNull final String model, @NotNull final String title, @NotNull final String filePath, final boolean needUpdate) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(did, "did");
            Intrinsics.checkNotNullParameter(model, "model");
            Intrinsics.checkNotNullParameter(title, "title");
            Intrinsics.checkNotNullParameter(filePath, "filePath");
        }
    }
}
