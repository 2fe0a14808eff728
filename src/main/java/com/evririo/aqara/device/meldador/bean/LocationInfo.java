package com.evririo.aqara.device.meldador.bean;

import androidx.annotation.Keep;

/**
 * A region of the set-top box operators, as the server lists it.
 */
@Keep
public class LocationInfo {

    public String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
