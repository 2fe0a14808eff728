package com.evririo.aqara.device.meldador.bean;

import androidx.annotation.Keep;

/**
 * One key of an IR remote as the server lists it under "keys": its id and its name.
 */
@Keep
public class KeyInfo {

    public String keyId;
    public String keyName;
    /** The key's learned infrared code, its carrier frequency and code length (as the server keeps them). */
    public String ircode;
    public String freq;
    public int len;
    /** Picked in the key editing grid (page state only). */
    public boolean selected;

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public String getIrcode() {
        return ircode;
    }

    public void setIrcode(String ircode) {
        this.ircode = ircode;
    }

    public String getFreq() {
        return freq;
    }

    public void setFreq(String freq) {
        this.freq = freq;
    }

    public int getLen() {
        return len;
    }

    public void setLen(int len) {
        this.len = len;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
