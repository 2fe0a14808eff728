package com.evririo.aqara.login.bean;

import androidx.annotation.Keep;

/**
 * The signed-in user as the account service hands it over in JSON.
 */
@Keep
public class UserInfo {
    public String token;
    public String userId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
