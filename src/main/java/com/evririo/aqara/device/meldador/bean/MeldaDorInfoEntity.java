package com.evririo.aqara.device.meldador.bean;

/**
 * The information of an IR remote controller (meldador) as the server keeps it: sent as JSON when
 * a controller is added, and read back for the device's settings page (its brand name).
 */
public class MeldaDorInfoEntity {

    private String brandName;
    /** The IR gateway the remote is added to, the remote's name and where it stands. */
    public String parentId;
    public String name;
    public String positionId;
    /** What the matching found: the appliance type, its brand (or operator) and remote. */
    public int categoryId;
    public int brandId;
    public String controllerId;

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }
}
