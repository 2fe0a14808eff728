package com.evririo.aqara.device.lock.bean;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The state of adding a user key on the lock as the add pages observe it: the step (status), the
 * user group, the key's id on the lock (userId), its code, the password (for a password key), and the lock's error code
 * when the step failed.
 */
public class UserIdStatusEntity {
    private int status;
    private final long userGroupId;
    private final String userId;
    private final String userCode;
    private String password;
    private final int errorCode;

    public UserIdStatusEntity(int status, long userGroupId, String userId, String userCode, String password, int errorCode) {
        this.status = status;
        this.userGroupId = userGroupId;
        this.userId = userId;
        this.userCode = userCode;
        this.password = password;
        this.errorCode = errorCode;
    }

    /**
     * The constructor with Kotlin's default arguments: bit i of mask leaves argument i out (0, 0L,
     * "" or 0).
     */
    public UserIdStatusEntity(int status, long userGroupId, String userId, String userCode, String password, int errorCode, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0 : status, (mask & 2) != 0 ? 0L : userGroupId, (mask & 4) != 0 ? "" : userId,
                (mask & 8) != 0 ? "" : userCode, (mask & 16) != 0 ? "" : password, (mask & 32) != 0 ? 0 : errorCode);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getUserGroupId() {
        return userGroupId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
