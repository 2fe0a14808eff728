package com.drabevan.external.manager.session;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.Metadata;

@Metadata(
   bv = {1, 0, 3},
   d1 = "\0\b\n\0\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u00020\u0001\u00a2\u0006\u0002\b\u0002",
   d2 = {"<anonymous>", "Lcom/drabevan/external/manager/session/SessionManager;", "invoke"},
   k = 3,
   mv = {1, 4, 1}
)
public final class SessionManagerCreator extends FunctionReferenceImpl implements Function0 {
   public static final SessionManagerCreator INSTANCE = new SessionManagerCreator();

   public SessionManagerCreator() {
      super(0, SessionManager.class, "<init>", "<init>()V", 0);
   }

   @Override
   @NotNull
   public final SessionManager invoke() {
      return new SessionManager((DefaultConstructorMarker)null);
   }
}
