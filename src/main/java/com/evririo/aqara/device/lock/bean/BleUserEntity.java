package com.evririo.aqara.device.lock.bean;

import java.nio.charset.StandardCharsets;

import app.lock.cmd.AuthType;
import app.lock.cmd.UserType;

/**
 * A user key to add on the lock (or a password to change): the user group, the kind of key, the
 * user's permission and, for a password, the password itself.
 */
public class BleUserEntity {
    private final byte groupId;
    private final AuthType authType;
    private final UserType userType;
    private final String password;

    public BleUserEntity(byte groupId, AuthType authType, UserType userType, String password) {
        this.groupId = groupId;
        this.authType = authType;
        this.userType = userType;
        this.password = password;
    }

    /**
     * The add-user payload: group id, the attribute byte (user type bits then key type bits, as
     * the enums spell them), the password length and the password's digits.
     */
    public byte[] toByteArray() {
        byte attribute = (byte) Integer.parseInt(userType.getType() + authType.getType(), 2);
        return withPassword(new byte[]{groupId, attribute});
    }

    /**
     * The change-password payload: group id, the key type bits, the password length and the new
     * password's digits.
     */
    public byte[] changePasswordToByteArray() {
        byte attribute = (byte) Integer.parseInt(authType.getType(), 2);
        return withPassword(new byte[]{groupId, attribute});
    }

    private byte[] withPassword(byte[] head) {
        byte[] pwd = password == null ? new byte[0] : password.getBytes(StandardCharsets.US_ASCII);
        byte[] out = new byte[head.length + 1 + pwd.length];
        System.arraycopy(head, 0, out, 0, head.length);
        out[head.length] = (byte) pwd.length;
        System.arraycopy(pwd, 0, out, head.length + 1, pwd.length);
        return out;
    }
}
