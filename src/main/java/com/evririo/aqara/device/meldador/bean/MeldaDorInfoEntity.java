package com.evririo.aqara.device.meldador.bean;

/**
 * The information of an IR remote controller (meldador) as the server keeps it: sent as JSON when
 * a controller is added, and read back for the device's settings page (its brand name).
 */
public class MeldaDorInfoEntity {

    private String brandName;

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }
}
