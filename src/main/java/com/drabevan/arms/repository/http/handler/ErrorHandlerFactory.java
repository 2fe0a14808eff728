package com.drabevan.arms.repository.http.handler;

import android.util.Log;

/**
 * Handles an error that reached a request's subscriber (ErrorHandleSubscriber) through the app's
 * RxErrorHandler: the error is logged.
 */
public class ErrorHandlerFactory {

    private static final String TAG = "RxErrorHandler";

    public void handleError(Throwable throwable) {
        Log.w(TAG, "request failed", throwable);
    }
}
