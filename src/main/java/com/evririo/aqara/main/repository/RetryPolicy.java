package com.evririo.aqara.main.repository;

import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.functions.Predicate;

/**
 * A failed data query is tried again once; the flag records that the retry was used.
 */
public class RetryPolicy implements Predicate<Throwable> {

    private final AtomicBoolean retryFlag;

    public RetryPolicy(AtomicBoolean retryFlag) {
        this.retryFlag = retryFlag;
    }

    @Override
    public boolean test(Throwable throwable) {
        return !retryFlag.getAndSet(true);
    }
}
