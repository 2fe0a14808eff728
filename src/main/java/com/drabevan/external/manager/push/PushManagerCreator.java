package com.drabevan.external.manager.push;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

@Metadata(bv = {1, 0, 3}, d1 = "\0\b\n\0\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u00020\u0001\u00a2\u0006\u0002\b\u0002", d2 = {"<anonymous>", "Lcom/drabevan/external/manager/push/PushManager;", "invoke"}, k = 3, mv = {1, 4, 1})
public final class PushManagerCreator extends FunctionReferenceImpl implements Function0 {
    public static final PushManagerCreator INSTANCE = new PushManagerCreator();
    
    @org.jetbrains.annotations.NotNull()
    @java.lang.Override()
    public final PushManager invoke() {
        return new PushManager(null);
    }
    
    public PushManagerCreator() {
        super(0, PushManager.class, "<init>", "<init>()V", 0);
    }
}
