package com.evririo.aqara.login.event;

import org.jetbrains.annotations.Nullable;

/**
 * Posted on the default EventBus when an automatic sign-in (UserAccount.autoLogin) has finished:
 * whether it succeeded, and the message to show when it did not.
 */
public class AutoLoginEvent {
    private final boolean success;
    @Nullable
    private final String message;

    public AutoLoginEvent(boolean success, @Nullable String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    @Nullable
    public String getMessage() {
        return message;
    }
}
