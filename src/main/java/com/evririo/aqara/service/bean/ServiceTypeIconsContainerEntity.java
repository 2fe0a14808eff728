/*
 * Holds one icon category with its icon id strings and detailed ServiceTypeIconsEntity records, as
 * found in ServiceTypeEntity.icons.
 */
package com.evririo.aqara.service.bean;

import java.util.Arrays;

public class ServiceTypeIconsContainerEntity {
    /**
     * The two arrays are set separately and default to null; nothing here keeps their lengths or
     * order in step.
     */
    public String[] iconIds;
    public ServiceTypeIconsEntity[] iconIdInfos;
    public String iconCategory;

    public String getIconCategory() {
        return iconCategory;
    }

    /**
     * iconid详细信息
     *
     * @return
     */
    public ServiceTypeIconsEntity[] getIconIdInfos() {
        return iconIdInfos;
    }

    /**
     * iconid
     *
     * @return
     */
    public String[] getIconIds() {
        return iconIds;
    }

    public void setIconCategory(String iconCategory) {
        this.iconCategory = iconCategory;
    }

    public void setIconIdInfos(ServiceTypeIconsEntity[] iconIdInfos) {
        this.iconIdInfos = iconIdInfos;
    }

    public void setIconIds(String[] iconIds) {
        this.iconIds = iconIds;
    }

    @Override
    public String toString() {
        // Arrays.toString handles null arrays and prints null for them.
        return "ServiceTypeIconsContainerEntity{" +
                "iconIds=" + Arrays.toString(iconIds) +
                ", iconIdInfos=" + Arrays.toString(iconIdInfos) +
                ", iconCategory='" + iconCategory + '\'' +
                '}';
    }
}
