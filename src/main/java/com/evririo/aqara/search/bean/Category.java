package com.evririo.aqara.search.bean;

/**
 * A group title row of the global search results, named by the service type of its blocks.
 */
public class Category {
    public String sType;

    public String getsType() {
        return sType;
    }

    public void setsType(String sType) {
        this.sType = sType;
    }
}
