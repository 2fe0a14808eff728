package com.drabevan.external.core.livedata;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

/**
 * A LiveData for events: an observer gets only the values set after it started observing, never
 * the last one replayed on subscription. Read-only for the outside; UnPeekLiveData can set it.
 */
public class ProtectedUnPeekLiveData<T> extends LiveData<T> {

    private int currentVersion = -1;

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        super.observe(owner, new VersionObserver(observer, currentVersion));
    }

    @Override
    public void observeForever(@NonNull Observer<? super T> observer) {
        super.observeForever(new VersionObserver(observer, currentVersion));
    }

    @Override
    protected void setValue(T value) {
        currentVersion++;
        super.setValue(value);
    }

    /**
     * Passes a value on only when it was set after the observer came (its version is newer).
     * Equal to the observer it wraps, so removeObserver(observer) finds it.
     */
    private class VersionObserver implements Observer<T> {
        private final Observer<? super T> observer;
        private int version;

        VersionObserver(Observer<? super T> observer, int version) {
            this.observer = observer;
            this.version = version;
        }

        @Override
        public void onChanged(T t) {
            if (currentVersion > version) {
                version = currentVersion;
                observer.onChanged(t);
            }
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o instanceof ProtectedUnPeekLiveData.VersionObserver) {
                return observer.equals(((VersionObserver) o).observer);
            }
            return observer.equals(o);
        }

        @Override
        public int hashCode() {
            return observer.hashCode();
        }
    }
}
