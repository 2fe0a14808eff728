package com.drabevan.external.manager.session;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = {"\0\u001a\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\u0002\bf\u0018\u00002\u00020\u0001J\b\u0010\u0002\u001a\u00020\u0003H\u0016J\b\u0010\u0004\u001a\u00020\u0003H\u0016J\b\u0010\u0005\u001a\u00020\u0003H\u0016J\u000f\u0010\u0006\u001a\u0004\u0018\u00010\u0007H\u0016\u00a2\u0006\u0002\u0010\b\u00a8\u0006\t"}, d2 = {"Lcom/drabevan/external/manager/session/ISessionUserInfo;", "", "getProjectToken", "", "getUserAccount", "getUserId", "getUserType", "", "()Ljava/lang/Integer;", "external-core_release"}, k = 1, mv = {1, 4, 1})
public interface ISessionUserInfo {
    @NotNull
    String getProjectToken();

    @NotNull
    String getUserAccount();

    @NotNull
    String getUserId();

    @Nullable
    Integer getUserType();

    @Metadata(bv = {1, 0, 3}, k = 3, mv = {1, 4, 1})
    public static final class DefaultImpls {
        @Nullable
        public static Integer getUserType(@NotNull ISessionUserInfo info) {
            return 0;
        }

        @NotNull
        public static String getUserAccount(@NotNull ISessionUserInfo info) {
            return "";
        }

        @NotNull
        public static String getUserId(@NotNull ISessionUserInfo info) {
            return "";
        }

        @NotNull
        public static String getProjectToken(@NotNull ISessionUserInfo info) {
            return "";
        }
    }
}
