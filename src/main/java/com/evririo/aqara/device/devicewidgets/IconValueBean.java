/*
 * Holds two icon base names, a real one and a fallback, and looks up suffixed variants of them
 * among app assets through AssetPathHelper or among Android resources through ImageLoadUtils. Each
 * lookup joins name and suffix as is, so both names must already be in their final form.
 */
package com.evririo.aqara.device.devicewidgets;

import androidx.annotation.Keep;

import app.core.common.base.context.AppContext;
import app.device.util2.AssetPathHelper;
import app.device.util2.ImageLoadUtils;

@Keep
public class IconValueBean {

    public String defaultIcon = "";

    public String realIcon = "";

    public IconValueBean() {
    }

    /**
     * Checks only realIcon. With realIcon "lamp" and suffix "_on" it asks for "lamp_on" and
     * returns that asset path, or null when it is absent; defaultIcon is never tried here.
     */
    public String findExistIconInAssert(String suffix) {
        if (AssetPathHelper.isIconAvailable(realIcon + suffix)) {
            return AssetPathHelper.getIconPath(realIcon + suffix);
        }
        return null;
    }

    public int findExistIconInResource(String suffix) {
        int s = ImageLoadUtils.getResourceId(AppContext.get(), realIcon + suffix);
        // A resource id of 0 counts as missing, so the default name is tried next. A result of 0
        // means neither name exists.
        if (s == 0) {
            s = ImageLoadUtils.getResourceId(AppContext.get(), defaultIcon + suffix);
        }
        return s;
    }

    public String getDefaultIcon() {
        return defaultIcon;
    }

    public String getRealIcon() {
        return realIcon;
    }

    /**
     * Unlike findExistIconInResource, this does not fall back to defaultIcon.
     */
    public boolean isRealIconExist(String suffix) {
        int s = ImageLoadUtils.getResourceId(AppContext.get(), realIcon + suffix);
        return s != 0;
    }

    public void setDefaultIcon(String defaultIcon) {
        this.defaultIcon = defaultIcon;
    }

    public void setRealIcon(String realIcon) {
        this.realIcon = realIcon;
    }

    public IconValueBean(String realIcon, String defaultIcon) {
        this.realIcon = realIcon;
        this.defaultIcon = defaultIcon;
    }
}
