package com.evririo.aqara.device.meldador.bean;

import androidx.annotation.Keep;

/**
 * One key of an IR remote as the server lists it under "keys": its id and its name.
 */
@Keep
public class KeyInfo {

    public String keyId;
    public String keyName;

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
}
