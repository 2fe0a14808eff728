/*
 * Authentication request content that passes the timestamp, key and signature to BaseCmdContent
 * with a fixed 99 argument and nulls elsewhere.
 */
package com.drabevan.module.lock.camera.bean;

import androidx.annotation.Keep;

import org.jetbrains.annotations.Nullable;

@Keep
public final class AuthReqCmdContent extends BaseCmdContent {
    public AuthReqCmdContent(@Nullable Long timestamp, @Nullable String key, @Nullable String signature) {
        super(null, null, timestamp, key, signature, null, null, 99, null);
    }

    public AuthReqCmdContent() {
        this(null, null, null);
    }
}
