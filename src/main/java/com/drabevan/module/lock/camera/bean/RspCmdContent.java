/*
 * Builds a response payload from a code and result text, which go to the base constructor with
 * null in every other slot. Both other constructors end in the two-argument one.
 */
package com.drabevan.module.lock.camera.bean;

import androidx.annotation.Keep;

import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 响应信息
 *
 */
@Keep
public final class RspCmdContent extends BaseCmdContent {

    public RspCmdContent(@Nullable Integer code, @Nullable String result) {
        super(code, result, null, null, null, null, null, 124, null);
    }

    // Default-arguments constructor: each set bit of mask replaces that argument with null
    public RspCmdContent(Integer code, String result, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : code, (mask & 2) != 0 ? null : result);
    }

    public RspCmdContent() {
        // Mask 3 sets bits 1 and 2, so both arguments become null.
        this(null, null, 3, null);
    }
}
