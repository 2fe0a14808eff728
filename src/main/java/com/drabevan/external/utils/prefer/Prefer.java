package com.drabevan.external.utils.prefer;

import android.content.Context;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(
   bv = {1, 0, 3},
   d1 = {"\0B\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0010\u0007\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\t\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\b\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u001e\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\u00062\u0006\u0010\n\u001a\u00020\bJ\u001e\u0010\u000b\u001a\u00020\f2\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\f2\u0006\u0010\n\u001a\u00020\bJ\u001e\u0010\r\u001a\u00020\u000e2\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\u000e2\u0006\u0010\n\u001a\u00020\bJ\u001e\u0010\u000f\u001a\u00020\u00102\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\u00102\u0006\u0010\n\u001a\u00020\bJ\u001e\u0010\u0011\u001a\u00020\b2\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\b2\u0006\u0010\n\u001a\u00020\bJ\u0018\u0010\u0012\u001a\u00020\u00132\u0006\u0010\u0014\u001a\u00020\u00152\b\u0010\u0003\u001a\u0004\u0018\u00010\u0004J\u001e\u0010\u0016\u001a\u00020\u00132\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\u0017\u001a\u00020\u00062\u0006\u0010\n\u001a\u00020\bJ\u001e\u0010\u0018\u001a\u00020\u00132\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\u0017\u001a\u00020\f2\u0006\u0010\n\u001a\u00020\bJ\u001e\u0010\u0019\u001a\u00020\u00132\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\u0017\u001a\u00020\u000e2\u0006\u0010\n\u001a\u00020\bJ\u001e\u0010\u001a\u001a\u00020\u00132\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\u0017\u001a\u00020\u00102\u0006\u0010\n\u001a\u00020\bJ\u001e\u0010\u001b\u001a\u00020\u00132\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\u0017\u001a\u00020\b2\u0006\u0010\n\u001a\u00020\bJ\u0016\u0010\u001c\u001a\u00020\u00132\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\n\u001a\u00020\bR\u0010\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u001d"},
   d2 = {"Lcom/drabevan/external/utils/prefer/Prefer;", "", "()V", "preferStrategy", "Lcom/drabevan/external/utils/prefer/PreferStrategy;", "getBoolean", "", "key", "", "default", "fileName", "getFloat", "", "getInt", "", "getLong", "", "getString", "init", "", "context", "Landroid/content/Context;", "putBoolean", "value", "putFloat", "putInt", "putLong", "putString", "remove", "external-core_release"},
   k = 1,
   mv = {1, 4, 1}
)
public final class Prefer {
   public static PreferStrategy preferStrategy;
   @NotNull
   public static final Prefer INSTANCE = new Prefer();

   public static final boolean getBoolean(@NotNull String key, boolean defaultValue, @NotNull String fileName) {
      if(preferStrategy != null) {
         PreferStrategy strategy = preferStrategy;
         if(strategy != null) {
            return strategy.getBoolean(key, defaultValue, fileName);
         }
      }

      return defaultValue;
   }

   public static final float getFloat(@NotNull String key, float defaultValue, @NotNull String fileName) {
      if(preferStrategy != null) {
         PreferStrategy strategy = preferStrategy;
         if(strategy != null) {
            return strategy.getFloat(key, defaultValue, fileName);
         }
      }

      return defaultValue;
   }

   public static final int getInt(@NotNull String key, int defaultValue, @NotNull String fileName) {
      if(preferStrategy != null) {
         PreferStrategy strategy = preferStrategy;
         if(strategy != null) {
            return strategy.getInt(key, defaultValue, fileName);
         }
      }

      return defaultValue;
   }

   public static final long getLong(@NotNull String key, long defaultValue, @NotNull String fileName) {
      if(preferStrategy != null) {
         PreferStrategy strategy = preferStrategy;
         if(strategy != null) {
            return strategy.getLong(key, defaultValue, fileName);
         }
      }

      return defaultValue;
   }

   @NotNull
   public static final String getString(@NotNull String key, @NotNull String defaultValue, @NotNull String fileName) {
      String result;
      if(preferStrategy != null) {
         PreferStrategy strategy = preferStrategy;
         if(strategy == null || (result = strategy.getString(key, defaultValue, fileName)) == null) {
            return defaultValue;
         }

         defaultValue = result;
      }

      return defaultValue;
   }

   public static final void init(@NotNull Context context, @Nullable PreferStrategy preferStrategy) {
      Prefer.preferStrategy = preferStrategy;
      if(preferStrategy != null) {
         preferStrategy.init(context);
      }

   }

   public static final void putBoolean(@NotNull String key, boolean value, @NotNull String fileName) {
      if(preferStrategy != null) {
         PreferStrategy strategy = preferStrategy;
         if(strategy != null) {
            strategy.putBoolean(key, value, fileName);
            return;
         }
      }

   }

   public static final void putFloat(@NotNull String key, float value, @NotNull String fileName) {
      if(preferStrategy != null) {
         PreferStrategy strategy = preferStrategy;
         if(strategy != null) {
            strategy.putFloat(key, value, fileName);
            return;
         }
      }

   }

   public static final void putInt(@NotNull String key, int value, @NotNull String fileName) {
      if(preferStrategy != null) {
         PreferStrategy strategy = preferStrategy;
         if(strategy != null) {
            strategy.putInt(key, value, fileName);
            return;
         }
      }

   }

   public static final void putLong(@NotNull String key, long value, @NotNull String fileName) {
      if(preferStrategy != null) {
         PreferStrategy strategy = preferStrategy;
         if(strategy != null) {
            strategy.putLong(key, value, fileName);
            return;
         }
      }

   }

   public static final void putString(@NotNull String key, @NotNull String value, @NotNull String fileName) {
      if(preferStrategy != null) {
         PreferStrategy strategy = preferStrategy;
         if(strategy != null) {
            strategy.putString(key, value, fileName);
         }

      }
   }

   public static final void remove(@NotNull String key, @NotNull String fileName) {
      if(preferStrategy != null) {
         PreferStrategy strategy = preferStrategy;
         if(strategy != null) {
            strategy.remove(key, fileName);
            return;
         }
      }

   }
}
