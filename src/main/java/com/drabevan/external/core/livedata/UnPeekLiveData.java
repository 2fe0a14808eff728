package com.drabevan.external.core.livedata;

/**
 * The settable ProtectedUnPeekLiveData: its owner posts events, observers see only new ones.
 */
public class UnPeekLiveData<T> extends ProtectedUnPeekLiveData<T> {

    @Override
    public void postValue(T value) {
        super.postValue(value);
    }
}
