package com.evririo.aqara.device.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds a wrapper map, a list of unpacking steps and a style string; unpacking starts as an empty
 * list, so it is never null unless set to null.
 */
public class ConfigJsMethod {
    HashMap<String, String> wrapper;
    List<ConfigJsUnpacking> unpacking=new ArrayList<>();
    public String  style;

    public HashMap<String, String> getWrapper() {
        return wrapper;
    }

    public void setWrapper(HashMap<String, String> wrapper) {
        this.wrapper = wrapper;
    }

    public List<ConfigJsUnpacking> getUnpacking() {
        return unpacking;
    }

    public void setUnpacking(List<ConfigJsUnpacking> unpacking) {
        this.unpacking = unpacking;
    }
}
