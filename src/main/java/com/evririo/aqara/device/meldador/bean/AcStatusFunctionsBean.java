package com.evririo.aqara.device.meldador.bean;

import java.util.List;

/**
 * What an air conditioner supports in one mode, as the server lists it ("models"): the mode, the
 * air directions, fan speeds, temperatures and light settings it allows, and the two disable
 * flags (disD for direction, disL for light). Parsed from JSON with fastjson.
 */
public class AcStatusFunctionsBean {

    public int mode;
    public int type;
    public List<Integer> directs;
    public List<Integer> speeds;
    public List<Integer> temps;
    public List<Integer> light;
    public int disD;
    public int disL;

    public int getMode() {
        return mode;
    }

    public int getType() {
        return type;
    }

    public List<Integer> getDirects() {
        return directs;
    }

    public List<Integer> getSpeeds() {
        return speeds;
    }

    public List<Integer> getTemps() {
        return temps;
    }

    public List<Integer> getLight() {
        return light;
    }

    public int isDisD() {
        return disD;
    }

    public int isDisL() {
        return disL;
    }
}
