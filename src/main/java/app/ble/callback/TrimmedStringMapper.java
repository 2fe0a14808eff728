package app.ble.callback;

import org.jetbrains.annotations.NotNull;

import io.reactivex.functions.Function;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class TrimmedStringMapper<T, R> implements Function<byte[], String> {
    public static final TrimmedStringMapper INSTANCE = new TrimmedStringMapper<>();

    // Decodes the bytes as UTF-8 and strips NUL characters
    @NotNull
    public final String apply(@NotNull byte[] bytes) {
        return StringsKt.replace(new String(bytes, Charsets.UTF_8), "\u0000", "", false);
    }
}
