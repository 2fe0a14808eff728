package com.evririo.aqara.device.meldador.bean;

import androidx.annotation.Keep;

/**
 * A region of the set-top box operators, as the server lists it.
 */
@Keep
public class LocationInfo implements SearchableInfo {

    public String name;
    public String id;

    public LocationInfo() {
    }

    public LocationInfo(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The region list is indexed and searched by its name.
     */
    @Override
    public String getRealName() {
        return name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
