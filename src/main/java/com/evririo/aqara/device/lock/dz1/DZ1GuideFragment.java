package com.evririo.aqara.device.lock.dz1;

@kotlin.Metadata(bv = {1, 0, 3}, d1 = {"\u0000&\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0010\u0002\n\u0000\n\u0002\u0010\u000b\n\u0002\b\u0002\u0018\u0000 \r2\b\u0012\u0004\u0012\u00020\u00020\u0001:\u0001\rB\u0005\u00a2\u0006\u0002\u0010\u0003J\u0010\u0010\u0004\u001a\u00020\u00002\u0006\u0010\u0005\u001a\u00020\u0006H\u0016J\r\u0010\u0007\u001a\u00020\u0002H\u0010\u00a2\u0006\u0002\b\bJ\u0010\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\fH\u0016\u00a8\u0006\u000e"}, d2 = {"Lcom/evririo/aqara/device/lock/dz1/DZ1GuideFragment;", "Lcom/evririo/aqara/device/lock/fragment/LockGuideFragment;", "Lcom/evririo/aqara/device/lock/dz1/DZ1GuideHelper;", "()V", "getNextFragment", "pageId", "", "initHelper", "initHelper$app_homekitRelease", "showErrorView", "", "show", "", "Companion", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class DZ1GuideFragment extends com.evririo.aqara.device.lock.fragment.LockGuideFragment<app.lock.guide.Dz1GuideHelper> {

    public static final com.evririo.aqara.device.lock.dz1.DZ1GuideFragment.Companion Companion = new com.evririo.aqara.device.lock.dz1.DZ1GuideFragment.Companion((kotlin.jvm.internal.DefaultConstructorMarker) null);

    public java.util.HashMap _$_findViewCache;

    public static final class Companion {
        public Companion() {
        }

        // Default-argument bridge: bit 8 of the mask leaves the page id unset.
        public static com.evririo.aqara.device.lock.dz1.DZ1GuideFragment newInstance$default(com.evririo.aqara.device.lock.dz1.DZ1GuideFragment.Companion companion, com.evririo.aqara.application.base.BaseDeviceEntity baseDeviceEntity, boolean configSp, boolean fromIndex, java.lang.Integer pageId, int mask, java.lang.Object marker) {
            return companion.newInstance(baseDeviceEntity, configSp, fromIndex, (mask & 8) != 0 ? null : pageId);
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @org.jetbrains.annotations.NotNull
        public final com.evririo.aqara.device.lock.dz1.DZ1GuideFragment newInstance(@org.jetbrains.annotations.NotNull com.evririo.aqara.application.base.BaseDeviceEntity baseDeviceEntity, boolean configSp, boolean fromIndex, @org.jetbrains.annotations.Nullable java.lang.Integer pageId) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(baseDeviceEntity, "device");
            android.os.Bundle bundle = new android.os.Bundle();
            bundle.putParcelable("device_info", baseDeviceEntity);
            bundle.putBoolean("config_sp", configSp);
            bundle.putBoolean("from_index", fromIndex);
            if (pageId != null) {
                bundle.putInt("guide_page_id", pageId.intValue());
            }
            com.evririo.aqara.device.lock.dz1.DZ1GuideFragment dZ1GuideFragment = new com.evririo.aqara.device.lock.dz1.DZ1GuideFragment();
            dZ1GuideFragment.setArguments(bundle);
            return dZ1GuideFragment;
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        java.util.HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    @org.jetbrains.annotations.Nullable
    public android.view.View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new java.util.HashMap();
        }
        android.view.View view = (android.view.View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            android.view.View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    @Override
    @org.jetbrains.annotations.NotNull
    public app.lock.guide.Dz1GuideHelper createHelper() {
        return new app.lock.guide.Dz1GuideHelper();
    }

    @Override
    @org.jetbrains.annotations.NotNull
    public com.evririo.aqara.device.lock.dz1.DZ1GuideFragment getNextFragment(int pageId) {
        com.evririo.aqara.application.base.BaseDeviceEntity baseDeviceEntity = this.mBaseDevice;
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(baseDeviceEntity, "mBaseDevice");
        return Companion.newInstance(baseDeviceEntity, getEnableSpStatus(), getFromIndex(), java.lang.Integer.valueOf(pageId));
    }

    @Override
    public void showErrorView(boolean show) {
        if (getPageId() != app.lock.guide.DoorLockGuideText.ERROR_MACHINERY) {
            super.showErrorView(show);
        } else if (show) {
            android.widget.ImageView ivRight = getTitleBar().getIvRight();
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(ivRight, "titleBar.ivRight");
            ivRight.setVisibility(android.view.View.GONE);
            getTitleBar().setTextCenter(getString(com.evririo.aqara.R.string.doorlock_machinery_error));
            android.widget.ImageView ivGuideError = getIvGuideError();
            if (ivGuideError != null) {
                ivGuideError.setVisibility(android.view.View.VISIBLE);
            }
            android.widget.ImageView ivGuideErrorIcon = getIvGuideError();
            if (ivGuideErrorIcon != null) {
                org.jetbrains.anko.Sdk27PropertiesKt.setImageResource(ivGuideErrorIcon, com.evririo.aqara.R.drawable.homepage_device_notie);
            }
            android.widget.TextView tvGuideError = getTvGuideError();
            if (tvGuideError != null) {
                tvGuideError.setVisibility(android.view.View.VISIBLE);
            }
            android.widget.TextView tvGuideErrorLabel = getTvGuideError();
            if (tvGuideErrorLabel != null) {
                tvGuideErrorLabel.setText("");
            }
            android.widget.TextView tvGuideErrorDetail = getTvGuideErrorDetail();
            if (tvGuideErrorDetail != null) {
                tvGuideErrorDetail.setVisibility(android.view.View.VISIBLE);
            }
            android.widget.TextView tvGuideErrorDetailLabel = getTvGuideErrorDetail();
            if (tvGuideErrorDetailLabel != null) {
                tvGuideErrorDetailLabel.setText(getString(com.evririo.aqara.R.string.doorlock_guide_error_machinery_desc));
            }
            android.widget.Button btnGuideStart = getBtnGuideStart();
            if (btnGuideStart != null) {
                btnGuideStart.setVisibility(android.view.View.VISIBLE);
            }
            android.widget.Button btnGuideStartLabel = getBtnGuideStart();
            if (btnGuideStartLabel != null) {
                btnGuideStartLabel.setText(com.evririo.aqara.R.string.retry);
            }
        } else {
            android.widget.ImageView ivRight2 = getTitleBar().getIvRight();
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(ivRight2, "titleBar.ivRight");
            ivRight2.setVisibility(android.view.View.VISIBLE);
            getTitleBar().setTextCenter(getString(com.evririo.aqara.R.string.doorlock_quick_guide));
            android.widget.ImageView ivGuideError = getIvGuideError();
            if (ivGuideError != null) {
                ivGuideError.setVisibility(android.view.View.GONE);
            }
            android.widget.TextView tvGuideError = getTvGuideError();
            if (tvGuideError != null) {
                tvGuideError.setVisibility(android.view.View.GONE);
            }
            android.widget.TextView tvGuideErrorDetail = getTvGuideErrorDetail();
            if (tvGuideErrorDetail != null) {
                tvGuideErrorDetail.setVisibility(android.view.View.GONE);
            }
            android.widget.Button btnGuideStart = getBtnGuideStart();
            if (btnGuideStart != null) {
                btnGuideStart.setVisibility(android.view.View.GONE);
            }
        }
    }
}
