package com.drabevan.module.lock.camera.bean;

import androidx.annotation.Keep;

import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 开始接收视频数据
 *
 */
@Keep
public final class StartVideoCmdContent extends BaseCmdContent {

    public StartVideoCmdContent(@Nullable Integer channel) {
        // Mask 95 also defaults the codec slot, since video start carries only a channel.
        super(null, null, null, null, null, channel, null, 95, null);
    }

    // Default-arguments constructor: a set bit of mask replaces the argument with null
    public StartVideoCmdContent(Integer channel, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : channel);
    }

    public StartVideoCmdContent() {
        // Mask 1 nulls the channel, giving an empty start-video content.
        this(null, 1, null);
    }
}
