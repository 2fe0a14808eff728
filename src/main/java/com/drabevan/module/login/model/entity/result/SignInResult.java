package com.drabevan.module.login.model.entity.result;

/**
 * The server's answer to a sign-in (the session token and the user) and to the sign-up check
 * (isSignUp 1 when the account has signed up). account is set by the app: the account the user
 * typed.
 */
public class SignInResult {
    private String token;
    private String userId;
    private String userName;
    private String email;
    private String phoneNum;
    private String area;
    private String registerDate;
    private Integer userType;
    private Integer category;
    private int isSignUp;
    private String account;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public int isSignUp() {
        return isSignUp;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
