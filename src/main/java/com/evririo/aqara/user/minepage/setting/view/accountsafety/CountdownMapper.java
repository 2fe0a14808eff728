/*
 * Maps each interval value to the seconds left by subtracting it from 4, so inputs 0 to 5 become 4
 * down to -1.
 */
package com.evririo.aqara.user.minepage.setting.view.accountsafety;

import org.jetbrains.annotations.NotNull;

import io.reactivex.functions.Function;

public final class CountdownMapper<T, R> implements Function<T, R> {

    public static final CountdownMapper instance = new CountdownMapper<>();

    public final long remainingSeconds(@NotNull Long it) {
        return 4L - it;
    }

    @Override
    public Object apply(Object value) {
        // The input is cast to Long before the subtraction.
        return remainingSeconds((Long) value);
    }
}
