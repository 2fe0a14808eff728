/*
 * Holds one shared string constant, a key named for foreground or background events.
 */
package com.drabevan.external.core.config;

import org.jetbrains.annotations.NotNull;

public final class LifecycleConfigurationKt {

    @NotNull
    public static final String BACKGROUND_STATUS = "event_foreground_or_background";



}
