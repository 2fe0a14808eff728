package com.evririo.aqara.device.settingpage.view;

import app.device.util2.ResultCallback;

import kotlin.Metadata;

import org.jetbrains.annotations.Nullable;

@Metadata(bv = {1, 0, 3}, d1 = {"\0\u001d\n\0\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0004*\u0001\0\b\n\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001J\u001a\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\b\u0010\u0007\u001a\u0004\u0018\u00010\u0002H\u0016J\u0012\u0010\b\u001a\u00020\u00042\b\u0010\t\u001a\u0004\u0018\u00010\u0002H\u0016\u00a8\u0006\n"}, d2 = {"com/evririo/aqara/device/settingpage/view/BaseMoreSettingFragment$queryPropSetResult$callback$1", "Lcom/evririo/aqara/application/utils/Callback;", "", "onFailed", "", "code", "", "errorMessage", "onSuccess", "t", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class PropSetCallback implements ResultCallback<String> {
    public final BaseMoreSettingFragment fragment;
    public final boolean isResourceId;
    public final String prop;
    public final String targetValue;

    public PropSetCallback(BaseMoreSettingFragment fragment, boolean isResourceId, String prop, String targetValue) {
        this.fragment = fragment;
        this.isResourceId = isResourceId;
        this.prop = prop;
        this.targetValue = targetValue;
    }

    @Override
    public void onSuccess(@Nullable String t) {
        fragment.requireActivity().runOnUiThread(new PropSetResultChecker(this, t));
    }

    @Override
    public void onFailed(int code, @Nullable String errorMessage) {
    }
}
