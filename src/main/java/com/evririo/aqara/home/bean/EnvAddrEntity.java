package com.evririo.aqara.home.bean;

import org.jetbrains.annotations.Nullable;

/**
 * One address row of the environment card's address list (EnvAddrInfoBinder): the address shown, or
 * none for the empty row.
 */
public class EnvAddrEntity {
    @Nullable
    private final String addr;

    public EnvAddrEntity(@Nullable String addr) {
        this.addr = addr;
    }

    @Nullable
    public String getAddr() {
        return addr;
    }
}
