package com.drabevan.external.utils.log;

import android.app.Application;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * How Logs writes: Logs forwards each call to the strategy set by Logs.init.
 */
public interface LogStrategy {

    void init(@NotNull Application application);

    void log(int type, @NotNull String tag, @NotNull Object... content);

    void v(@NotNull Object... content);

    void vTag(@NotNull String tag, @NotNull Object... content);

    void d(@NotNull Object... content);

    void dTag(@NotNull String tag, @NotNull Object... content);

    void i(@NotNull Object... content);

    void iTag(@NotNull String tag, @NotNull Object... content);

    void w(@NotNull Object... content);

    void wTag(@NotNull String tag, @NotNull Object... content);

    void e(@NotNull Object... content);

    void eTag(@NotNull String tag, @NotNull Object... content);

    void a(@NotNull Object... content);

    void aTag(@NotNull String tag, @NotNull Object... content);

    void file(@Nullable Object content);

    void fileTag(@NotNull String tag, @Nullable Object content);

    void json(@Nullable String json);

    void jsonTag(@NotNull String tag, @Nullable String json);

    void xml(@Nullable String xml);

    void xmlTag(@NotNull String tag, @Nullable String xml);
}
