/*
 * Pairs a did string with an encrypted flag in a mutable holder whose values can be read or
 * replaced after construction.
 */
package com.evririo.aqara.device.lock.event;

import androidx.annotation.Keep;

@Keep
public class LockEncryptResultEvent {
    public boolean encrypted;
    public java.lang.String did;

    public LockEncryptResultEvent(java.lang.String did, boolean encrypted) {
        // The false written here is replaced by the encrypted argument before the constructor
        // returns.
        this.encrypted = false;
        this.did = did;
        this.encrypted = encrypted;
    }

    public java.lang.String getDid() {
        return this.did;
    }

    public boolean isEncrypted() {
        return this.encrypted;
    }

    public void setDid(java.lang.String did) {
        this.did = did;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }
}
