/*
 * Carries five string attributes, access, function, index, serviceType and category, with @Keep
 * preserving their names. Each starts as an empty string, so a getter returns an empty string
 * rather than null unless a setter stores null; index is a string, not a number.
 */
package com.evririo.aqara.main.bean;

import androidx.annotation.Keep;

@Keep
public class MainPageGroup {
    public String access = "";
    public String function = "";
    public String index = "";
    public String serviceType = "";
    public String category = "";

    public String getAccess() {
        return access;
    }

    public String getCategory() {
        return category;
    }

    public String getFunction() {
        return function;
    }

    public String getIndex() {
        return index;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }
}
