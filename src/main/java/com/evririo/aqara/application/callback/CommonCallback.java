package com.evririo.aqara.application.callback;

/**
 * The answer of one request: its result, or the error code and message.
 */
public abstract class CommonCallback<T> {

    public abstract void onSuccess(T result);

    public abstract void onFailed(int errorCode, String errorMessage);
}
