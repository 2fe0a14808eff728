/*
 * Holds a single static, nullable Context. Both getter/setter pairs read and write the same field,
 * so setContext and setAppContext are interchangeable, and the getters return null until one of
 * the setters is called.
 */
package app.rn.util;

import android.content.Context;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppContext {
   @Nullable
   public static Context appContext;
   @NotNull
   public static final AppContext INSTANCE;

   public final void setContext(@Nullable Context context) {
      appContext = context;
   }

   @Nullable
   public final Context getContext() {
      return appContext;
   }

   @Nullable
   public final Context getAppContext() {
      return appContext;
   }

   public final void setAppContext(@Nullable Context context) {
      appContext = context;
   }

   static {
      INSTANCE = new AppContext();
   }
}
