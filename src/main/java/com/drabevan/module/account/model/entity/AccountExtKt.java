package com.drabevan.module.account.model.entity;

import org.jetbrains.annotations.NotNull;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u0012\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\t\"\u000e\u0010\0\u001a\u00020\u0001X\u0086T\u00a2\u0006\u0002\n\0\"\u000e\u0010\u0002\u001a\u00020\u0001X\u0086T\u00a2\u0006\u0002\n\0\"\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\"\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\"\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\"\u000e\u0010\u0007\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\"\u000e\u0010\b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\"\u000e\u0010\t\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\"\u000e\u0010\n\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\"\u000e\u0010\u000b\u001a\u00020\u0001X\u0086T\u00a2\u0006\u0002\n\0\"\u000e\u0010\f\u001a\u00020\u0001X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\r", d2 = {"ACCOUNT_CATEGORY_FACILITATOR", "", "ACCOUNT_CATEGORY_NORMAL", "COMMON_FILE", "", "LOGIN_CACHE_FILE", "USER_ACCOUNT", "USER_ID", "USER_INFO", "USER_TOKEN", "USER_TYPE", "USER_TYPE_2B", "USER_TYPE_2C", "module-account_debug"}, k = 2, mv = {1, 1, 15})
public final class AccountExtKt {
    public static final int ACCOUNT_CATEGORY_FACILITATOR = 1;
    public static final int ACCOUNT_CATEGORY_NORMAL = 0;
    @NotNull
    public static final String COMMON_FILE = "share_data";
    @NotNull
    public static final String LOGIN_CACHE_FILE = "u_cache_f";
    @NotNull
    public static final String USER_ACCOUNT = "user_account";
    @NotNull
    public static final String USER_ID = "user_id";
    @NotNull
    public static final String USER_INFO = "user_info";
    @NotNull
    public static final String USER_TOKEN = "tt";
    @NotNull
    public static final String USER_TYPE = "user_type";
    public static final int USER_TYPE_2B = 1;
    public static final int USER_TYPE_2C = 0;
}
