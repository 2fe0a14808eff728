package com.drabevan.external.model.entity;

import org.jetbrains.annotations.NotNull;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = {"\0\u0010\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\u001a\u0016\u0010\0\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0003\u00a8\u0006\u0005"}, d2 = {"getLoadingSpaceBean", "Lcom/drabevan/external/model/entity/CommonRvSpaceBean;", "isShowUp", "", "isShowBottom", "external-core_release"}, k = 2, mv = {1, 4, 1})
public final class CommonRvSpaceBeanKt {
    @NotNull
    public static final CommonRvSpaceBean getLoadingSpaceBean(boolean isShowUp, boolean isShowBottom) {
        CommonRvSpaceBean commonRvSpaceBean = new CommonRvSpaceBean();
        commonRvSpaceBean.setShowLoading(true);
        commonRvSpaceBean.setShowUp(isShowUp);
        commonRvSpaceBean.setShowBottom(isShowBottom);
        return commonRvSpaceBean;
    }
}
