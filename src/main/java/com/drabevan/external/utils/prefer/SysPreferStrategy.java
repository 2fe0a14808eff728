package com.drabevan.external.utils.prefer;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

@Metadata(
   bv = {1, 0, 3},
   d1 = {"\0L\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0003\n\u0002\u0010\u0007\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\t\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\b\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J%\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0012\u0010\t\u001a\u000e\u0012\u0004\u0012\u00020\u000b\u0012\u0004\u0012\u00020\u00060\nH\u0082\bJ \u0010\f\u001a\u00020\r2\u0006\u0010\u000e\u001a\u00020\b2\u0006\u0010\u000f\u001a\u00020\r2\u0006\u0010\u0007\u001a\u00020\bH\u0016J \u0010\u0010\u001a\u00020\u00112\u0006\u0010\u000e\u001a\u00020\b2\u0006\u0010\u000f\u001a\u00020\u00112\u0006\u0010\u0007\u001a\u00020\bH\u0016J \u0010\u0012\u001a\u00020\u00132\u0006\u0010\u000e\u001a\u00020\b2\u0006\u0010\u000f\u001a\u00020\u00132\u0006\u0010\u0007\u001a\u00020\bH\u0016J \u0010\u0014\u001a\u00020\u00152\u0006\u0010\u000e\u001a\u00020\b2\u0006\u0010\u000f\u001a\u00020\u00152\u0006\u0010\u0007\u001a\u00020\bH\u0016J \u0010\u0016\u001a\u00020\b2\u0006\u0010\u000e\u001a\u00020\b2\u0006\u0010\u000f\u001a\u00020\b2\u0006\u0010\u0007\u001a\u00020\bH\u0016J\u0010\u0010\u0017\u001a\u00020\u00062\u0006\u0010\u0018\u001a\u00020\u0004H\u0016J%\u0010\u0019\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0012\u0010\t\u001a\u000e\u0012\u0004\u0012\u00020\u001a\u0012\u0004\u0012\u00020\u001a0\nH\u0082\bJ \u0010\u001b\u001a\u00020\u00062\u0006\u0010\u000e\u001a\u00020\b2\u0006\u0010\u001c\u001a\u00020\r2\u0006\u0010\u0007\u001a\u00020\bH\u0016J \u0010\u001d\u001a\u00020\u00062\u0006\u0010\u000e\u001a\u00020\b2\u0006\u0010\u001c\u001a\u00020\u00112\u0006\u0010\u0007\u001a\u00020\bH\u0016J \u0010\u001e\u001a\u00020\u00062\u0006\u0010\u000e\u001a\u00020\b2\u0006\u0010\u001c\u001a\u00020\u00132\u0006\u0010\u0007\u001a\u00020\bH\u0016J \u0010\u001f\u001a\u00020\u00062\u0006\u0010\u000e\u001a\u00020\b2\u0006\u0010\u001c\u001a\u00020\u00152\u0006\u0010\u0007\u001a\u00020\bH\u0016J \u0010 \u001a\u00020\u00062\u0006\u0010\u000e\u001a\u00020\b2\u0006\u0010\u001c\u001a\u00020\b2\u0006\u0010\u0007\u001a\u00020\bH\u0016J\u0018\u0010!\u001a\u00020\u00062\u0006\u0010\u000e\u001a\u00020\b2\u0006\u0010\u0007\u001a\u00020\bH\u0016R\u0010\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\""},
   d2 = {"Lcom/drabevan/external/utils/prefer/SysPreferStrategy;", "Lcom/drabevan/external/utils/prefer/PreferStrategy;", "()V", "mContext", "Landroid/content/Context;", "get", "", "fileName", "", "result", "Lkotlin/Function1;", "Landroid/content/SharedPreferences;", "getBoolean", "", "key", "default", "getFloat", "", "getInt", "", "getLong", "", "getString", "init", "context", "put", "Landroid/content/SharedPreferences$Editor;", "putBoolean", "value", "putFloat", "putInt", "putLong", "putString", "remove", "external-core_release"},
   k = 1,
   mv = {1, 4, 1}
)
public final class SysPreferStrategy implements PreferStrategy {
   public Context mContext;

   // Passes the named preferences file to the callback once a context has been set.
   private final void get(String fileName, Function1<? super SharedPreferences, Unit> result) {
      Context context = this.mContext;
      if(context != null) {
         SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
         if(preferences != null) {
            result.invoke(preferences);
         }
      }

   }

   // Lets the callback edit the named preferences file and applies the returned editor.
   private final void put(String fileName, Function1<? super SharedPreferences.Editor, ? extends SharedPreferences.Editor> result) {
      Context context = this.mContext;
      if(context != null) {
         SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
         if(preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            result.invoke(editor).apply();
         }
      }

   }

   @Override
   public boolean getBoolean(@NotNull String key, boolean defaultValue, @NotNull String fileName) {
      Context context = this.mContext;
      if(context != null) {
         SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
         if(preferences != null) {
            defaultValue = preferences.getBoolean(key, defaultValue);
         }
      }

      return defaultValue;
   }

   @Override
   public float getFloat(@NotNull String key, float defaultValue, @NotNull String fileName) {
      Context context = this.mContext;
      if(context != null) {
         SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
         if(preferences != null) {
            defaultValue = preferences.getFloat(key, defaultValue);
         }
      }

      return defaultValue;
   }

   @Override
   public int getInt(@NotNull String key, int defaultValue, @NotNull String fileName) {
      Context context = this.mContext;
      if(context != null) {
         SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
         if(preferences != null) {
            defaultValue = preferences.getInt(key, defaultValue);
         }
      }

      return defaultValue;
   }

   @Override
   public long getLong(@NotNull String key, long defaultValue, @NotNull String fileName) {
      Context context = this.mContext;
      if(context != null) {
         SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
         if(preferences != null) {
            defaultValue = preferences.getLong(key, defaultValue);
         }
      }

      return defaultValue;
   }

   @Override
   @NotNull
   public String getString(@NotNull String key, @NotNull String defaultValue, @NotNull String fileName) {
      Context context = this.mContext;
      if(context != null) {
         SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
         if(preferences != null) {
            String stored = preferences.getString(key, defaultValue);
            if(stored != null) {
               defaultValue = stored;
            }
         }
      }

      return defaultValue;
   }

   @Override
   public void init(@NotNull Context context) {
      this.mContext = context;
   }

   @Override
   public void putBoolean(@NotNull String key, boolean value, @NotNull String fileName) {
      Context context = this.mContext;
      if(context != null) {
         SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
         if(preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor = editor.putBoolean(key, value);
            editor.apply();
         }
      }

   }

   @Override
   public void putFloat(@NotNull String key, float value, @NotNull String fileName) {
      Context context = this.mContext;
      if(context != null) {
         SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
         if(preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor = editor.putFloat(key, value);
            editor.apply();
         }
      }

   }

   @Override
   public void putInt(@NotNull String key, int value, @NotNull String fileName) {
      Context context = this.mContext;
      if(context != null) {
         SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
         if(preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor = editor.putInt(key, value);
            editor.apply();
         }
      }

   }

   @Override
   public void putLong(@NotNull String key, long value, @NotNull String fileName) {
      Context context = this.mContext;
      if(context != null) {
         SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
         if(preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor = editor.putLong(key, value);
            editor.apply();
         }
      }

   }

   @Override
   public void putString(@NotNull String key, @NotNull String value, @NotNull String fileName) {
      Context context = this.mContext;
      if(context != null) {
         SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
         if(preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor = editor.putString(key, value);
            editor.apply();
         }
      }

   }

   @Override
   public void remove(@NotNull String key, @NotNull String fileName) {
      Context context = this.mContext;
      if(context != null) {
         SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
         if(preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor = editor.remove(key);
            editor.apply();
         }
      }

   }
}
