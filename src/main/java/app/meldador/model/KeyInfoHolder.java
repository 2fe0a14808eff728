/*
 * Wraps a single KeyInfo in a public field that can be read directly or through the getter and
 * replaced through the setter.
 */
package app.meldador.model;

import com.evririo.aqara.device.meldador.bean.KeyInfo;

public class KeyInfoHolder {

    public KeyInfo keyInfo;

    public KeyInfoHolder(KeyInfo keyInfo) {
        this.keyInfo = keyInfo;
    }

    public KeyInfo getKeyInfo() {
        return keyInfo;
    }

    public void setKeyInfo(KeyInfo keyInfo) {
        this.keyInfo = keyInfo;
    }
}
