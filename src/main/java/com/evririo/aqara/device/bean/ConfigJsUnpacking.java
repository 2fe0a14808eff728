/*
 * One unpacking step: an id, a script body and the data keys that script reads, starting as empty
 * strings and an empty list rather than null.
 */
package com.evririo.aqara.device.bean;

import java.util.ArrayList;
import java.util.List;

public class ConfigJsUnpacking {
    List<String> datakeys=new ArrayList<>();
    String js="";
    public String id = "";

    public String getJs() {
        return js;
    }

    public List<String> getDatakeys() {
        return datakeys;
    }

    public void setDatakeys(List<String> datakeys) {
        this.datakeys = datakeys;
    }

    public void setJs(String js) {
        this.js = js;
    }
}
