package com.evririo.aqara.device.meldador.bean;

import androidx.annotation.Keep;

/**
 * A set-top box operator (service provider) of a city, as the server lists it for the IR remote
 * matching (meldador/sps/query): its id, sent back as the spId of the match, and its name.
 */
@Keep
public class OperatorInfo {

    public String id;
    public String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
