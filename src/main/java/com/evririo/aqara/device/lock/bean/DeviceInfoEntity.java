package com.evririo.aqara.device.lock.bean;

import org.jetbrains.annotations.NotNull;

/**
 * One line of the lock's device information: a title (e.g. "SN") and its content.
 */
public final class DeviceInfoEntity {
    @NotNull
    public final String title;
    @NotNull
    public final String content;

    public DeviceInfoEntity(@NotNull String title, @NotNull String content) {
        this.title = title;
        this.content = content;
    }

    @NotNull
    public final String getTitle() {
        return this.title;
    }

    @NotNull
    public final String getContent() {
        return this.content;
    }
}
