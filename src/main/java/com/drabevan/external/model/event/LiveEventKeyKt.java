package com.drabevan.external.model.event;

import org.jetbrains.annotations.NotNull;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = {"\0\n\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\"\u000e\u0010\0\u001a\u00020\u0001X\u0086T\u00a2\u0006\u0002\n\0\"\u000e\u0010\u0002\u001a\u00020\u0001X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0003"}, d2 = {"FRAGMENT_SELECT", "", "NETWORK_STATUS", "external-core_release"}, k = 2, mv = {1, 4, 1})
public final class LiveEventKeyKt {
    @NotNull
    public static final String FRAGMENT_SELECT = "fragment_select";
    @NotNull
    public static final String NETWORK_STATUS = "network_status";
}
