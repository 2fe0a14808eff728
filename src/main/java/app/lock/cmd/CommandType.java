/*
 * Maps each command category to a one-byte value. Because 0x81 and 0xbf exceed 127, getValue
 * returns them as -127 and -65.
 */
package app.lock.cmd;

public enum CommandType {

    SYSTEM((byte) 0x01),
    USERS((byte) 0x02),
    RECORD((byte) 0x03),
    ALARM((byte) 0x04),
    REPLY((byte) 0x81),
    LONG((byte) 0x3f),
    LONGRESPOSE((byte) 0xbf),
    ;


    public final byte value;

    CommandType(byte value) {
        this.value = value;
    }

    public final byte getValue() {
        return this.value;
    }
}
