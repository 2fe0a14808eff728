/*
 * Builds a start-audio payload from a channel and codec. These fill the sixth and seventh base
 * constructor slots while the first five stay null. The no-argument constructor reaches it through
 * the mask constructor.
 */
package com.drabevan.module.lock.camera.bean;

import androidx.annotation.Keep;

import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 开始接收音频数据
 *
 */
@Keep
public final class StartAudioCmdContent extends BaseCmdContent {

    public StartAudioCmdContent(@Nullable Integer channel, @Nullable String codec) {
        super(null, null, null, null, null, channel, codec, 31, null);
    }

    // Default-arguments constructor: each set bit of mask replaces that argument with null
    public StartAudioCmdContent(Integer channel, String codec, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : channel, (mask & 2) != 0 ? null : codec);
    }

    public StartAudioCmdContent() {
        // Mask 3 sets both bits, so channel and codec are both null.
        this(null, null, 3, null);
    }
}
