/*
 * Builds a start-talk payload whose channel and codec go to the base constructor after five null
 * slots, with the same fixed mask as the start-audio payload. Argument-free construction leaves
 * both values null.
 */
package com.drabevan.module.lock.camera.bean;

import androidx.annotation.Keep;

import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 开始对讲
 *
 */
@Keep
public final class StartTalkCmdContent extends BaseCmdContent {

    public StartTalkCmdContent(@Nullable Integer channel, @Nullable String codec) {
        super(null, null, null, null, null, channel, codec, 31, null);
    }

    // Default-arguments constructor: each set bit of mask replaces that argument with null
    public StartTalkCmdContent(Integer channel, String codec, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : channel, (mask & 2) != 0 ? null : codec);
    }

    public StartTalkCmdContent() {
        // With mask 3, the mask constructor drops both arguments to null.
        this(null, null, 3, null);
    }
}
