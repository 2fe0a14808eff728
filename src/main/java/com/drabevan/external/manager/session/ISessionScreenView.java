package com.drabevan.external.manager.session;

import org.jetbrains.annotations.NotNull;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = {"\0\u0010\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u000e\n\0\bf\u0018\u00002\u00020\u0001J\b\u0010\u0002\u001a\u00020\u0003H\u0016\u00a8\u0006\u0004"}, d2 = {"Lcom/drabevan/external/manager/session/ISessionScreenView;", "", "getScreenView", "", "external-core_release"}, k = 1, mv = {1, 4, 1})
public interface ISessionScreenView {
    @NotNull
    String getScreenView();

    @Metadata(bv = {1, 0, 3}, k = 3, mv = {1, 4, 1})
    public static final class DefaultImpls {
        @NotNull
        public static String getScreenView(@NotNull ISessionScreenView view) {
            return "";
        }
    }
}
