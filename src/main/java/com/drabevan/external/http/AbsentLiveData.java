/*
 * LiveData that posts null once on construction, so active observers receive a single null value;
 * Companion.create returns a new one typed as plain LiveData.
 */
package com.drabevan.external.http;

import androidx.lifecycle.LiveData;

import org.jetbrains.annotations.NotNull;

public final class AbsentLiveData<T> extends LiveData<T> {
    public AbsentLiveData() {
        postValue(null);
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final <T> LiveData<T> create() {
            return new AbsentLiveData<>();
        }
    }
}
