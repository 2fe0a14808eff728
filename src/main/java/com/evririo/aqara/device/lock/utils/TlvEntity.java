package com.evririo.aqara.device.lock.utils;

/**
 * One tag-length-value record of a lock reply: the 2-byte tag, the length byte and the content.
 */
public class TlvEntity {
    public final byte[] tag;
    public final byte length;
    public final byte[] content;

    public TlvEntity(byte[] tag, byte length, byte[] content) {
        this.tag = tag;
        this.length = length;
        this.content = content;
    }

    public byte[] getContent() {
        return content;
    }
}
