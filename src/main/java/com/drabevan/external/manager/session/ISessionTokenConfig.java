package com.drabevan.external.manager.session;

import org.jetbrains.annotations.NotNull;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = {"\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u000e\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001J\b\u0010\u0002\u001a\u00020\u0003H\u0016J\b\u0010\u0004\u001a\u00020\u0003H\u0016J\b\u0010\u0005\u001a\u00020\u0003H\u0016\u00a8\u0006\u0006"}, d2 = {"Lcom/drabevan/external/manager/session/ISessionTokenConfig;", "", "getAccessToken", "", "getRefreshToken", "getUserToken", "external-core_release"}, k = 1, mv = {1, 4, 1})
public interface ISessionTokenConfig {
    @NotNull
    String getAccessToken();

    @NotNull
    String getRefreshToken();

    @NotNull
    String getUserToken();

    @Metadata(bv = {1, 0, 3}, k = 3, mv = {1, 4, 1})
    public static final class DefaultImpls {
        @NotNull
        public static String getAccessToken(@NotNull ISessionTokenConfig config) {
            return "";
        }

        @NotNull
        public static String getRefreshToken(@NotNull ISessionTokenConfig config) {
            return "";
        }

        @NotNull
        public static String getUserToken(@NotNull ISessionTokenConfig config) {
            return "";
        }
    }
}
