/*
 * Supplies the shared PushDialogHelper to a Kotlin lazy value: invoke returns the helper created
 * once inside HOLDER, so every call yields the same instance.
 */
package app.push.dialog;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PushDialogHelperInitializer extends Lambda<PushDialogHelper> implements Function0<PushDialogHelper> {

    public static final PushDialogHelperInitializer INSTANCE = new PushDialogHelperInitializer();

    @Override
    @NotNull
    public final PushDialogHelper invoke() {
        return PushDialogHelper.HOLDER.INSTANCE.getHelper();
    }

    public PushDialogHelperInitializer() {
        // Arity 0 matches Function0, since invoke takes no arguments.
        super(0);
    }
}
