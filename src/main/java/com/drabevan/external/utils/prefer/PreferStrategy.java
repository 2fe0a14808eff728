/*
 * A storage contract where every value is addressed by a key inside a named file: the typed
 * getters take the value to fall back on, the typed putters and remove each change one key of one
 * file, and init takes an Android Context.
 */
package com.drabevan.external.utils.prefer;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

/**
 * Where Prefer keeps its values: Prefer forwards each call to the strategy set by Prefer.init
 * (SysPreferStrategy keeps them in the app's SharedPreferences files).
 */
public interface PreferStrategy {

    void init(@NotNull Context context);

    boolean getBoolean(@NotNull String key, boolean defaultValue, @NotNull String fileName);

    float getFloat(@NotNull String key, float defaultValue, @NotNull String fileName);

    int getInt(@NotNull String key, int defaultValue, @NotNull String fileName);

    long getLong(@NotNull String key, long defaultValue, @NotNull String fileName);

    /**
     * Unlike the other getters, this one declares its fallback non-null.
     */
    String getString(@NotNull String key, @NotNull String defaultValue, @NotNull String fileName);

    void putBoolean(@NotNull String key, boolean value, @NotNull String fileName);

    void putFloat(@NotNull String key, float value, @NotNull String fileName);

    void putInt(@NotNull String key, int value, @NotNull String fileName);

    void putLong(@NotNull String key, long value, @NotNull String fileName);

    void putString(@NotNull String key, @NotNull String value, @NotNull String fileName);

    void remove(@NotNull String key, @NotNull String fileName);
}
