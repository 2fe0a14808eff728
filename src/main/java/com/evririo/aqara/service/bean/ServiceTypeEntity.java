/*
 * Describes one service type: its identifiers, access string, enable and interaction flags, icon
 * groups and attribute list. isReadOnly is the only method with logic, and it tests the access
 * string. The rest are accessors and a toString that expands both arrays element by element.
 */
package com.evririo.aqara.service.bean;

import java.util.Arrays;

public class ServiceTypeEntity {
    /**
     * The string fields start empty, so their getters return non-null values until null is
     * assigned.
     */
    public String associatedServiceType = "";
    public String sType = "";
    public String access = "";
    public String iconIdDefault = "";
    public int enable;
    public String name = "";
    public String description = "";
    /**
     * Both arrays default to null, not empty, so iterating them on a fresh instance throws
     * NullPointerException.
     */
    public ServiceTypeIconsContainerEntity[] icons;
    public int isUserInteractive;
    public ServiceTypeAttrsEntity[] attrs;

    public String getAssociatedServiceType() {
        return associatedServiceType;
    }

    public ServiceTypeAttrsEntity[] getAttrs() {
        return attrs;
    }

    public String getDescription() {
        return description;
    }

    /**
     * 0 不启用 1 启用
     *
     * @return
     */
    public int getEnable() {
        return enable;
    }

    public String getIconIdDefault() {
        return iconIdDefault;
    }

    public ServiceTypeIconsContainerEntity[] getIcons() {
        return icons;
    }

    public String getName() {
        return name;
    }

    /**
     * string	服务类型,格式说明:
     * urn:aqara:service:[service_name] 为suota类型;
     * urn:aqara:service:log-upload[sceneabnormal_name]为异常场景联动的类型;
     * urn:lumi:service:[service_name] 不支持OTA、场景类型
     *
     * @return
     */
    public String getSType() {
        return sType;
    }

    public int getIsUserInteractive() {
        return isUserInteractive;
    }

    /**
     * “r”只读，“r”和”w”代表可读可写
     *
     * @return
     */
    public String getAccess() {
        return access;
    }

    public boolean isReadOnly() {
        // True only for the exact string "r"; a value such as "rw" gives false. A null access also
        // gives false, because equals is called on the literal.
        return "r".equals(access);
    }

    public void setIcons(ServiceTypeIconsContainerEntity[] icons) {
        this.icons = icons;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public void setAssociatedServiceType(String associatedServiceType) {
        this.associatedServiceType = associatedServiceType;
    }

    public void setAttrs(ServiceTypeAttrsEntity[] attrs) {
        this.attrs = attrs;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setIconIdDefault(String iconIdDefault) {
        this.iconIdDefault = iconIdDefault;
    }

    public void setIsUserInteractive(int isUserInteractive) {
        this.isUserInteractive = isUserInteractive;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSType(String sType) {
        this.sType = sType;
    }

    @Override
    public String toString() {
        // Arrays.toString prints each element's toString, and prints null for an unset array.
        return "ServiceTypeEntity{" +
                "associatedServiceType='" + associatedServiceType + '\'' +
                ", sType='" + sType + '\'' +
                ", access='" + access + '\'' +
                ", iconIdDefault='" + iconIdDefault + '\'' +
                ", enable=" + enable +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", icons=" + Arrays.toString(icons) +
                ", isUserInteractive=" + isUserInteractive +
                ", attrs=" + Arrays.toString(attrs) +
                '}';
    }
}
