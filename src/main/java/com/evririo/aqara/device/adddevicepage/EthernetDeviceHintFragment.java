package com.evririo.aqara.device.adddevicepage;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.adddevicepage.gateway.view.DeviceSearchFragment;
import com.evririo.aqara.device.adddevicepage.view.bean.CategoryDeviceItemEntity;
import com.evririo.aqara.device.architecture.viewmodel.DeviceCategoryViewModel;
import com.evririo.aqarahome.R;

import java.util.Arrays;
import java.util.HashMap;

import app.core.common.base.mvp.BasePresenter2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = "\0N\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\u0018\0 \"*\f\b\0\u0010\u0001*\u0006\u0012\u0002\b\u00030\u00022\b\u0012\u0004\u0012\u0002H\u00010\u0003:\u0001\"B\u0005\u00a2\u0006\u0002\u0010\u0004J\u0010\u0010\u0013\u001a\u00020\u00142\u0006\u0010\u0015\u001a\u00020\u0016H\u0016J&\u0010\u0017\u001a\u0004\u0018\u00010\u00182\u0006\u0010\u0019\u001a\u00020\u001a2\b\u0010\u001b\u001a\u0004\u0018\u00010\u001c2\b\u0010\u001d\u001a\u0004\u0018\u00010\u001eH\u0016J\u001a\u0010\u001f\u001a\u00020\u00142\u0006\u0010 \u001a\u00020\u00182\b\u0010\u001d\u001a\u0004\u0018\u00010\u001eH\u0016J\b\u0010!\u001a\u00020\u0014H\u0007R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082.\u00a2\u0006\u0002\n\0R\u001a\u0010\u0007\u001a\u00020\bX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\t\u0010\n\"\u0004\b\u000b\u0010\fR\u001e\u0010\r\u001a\u00020\u000e8\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000f\u0010\u0010\"\u0004\b\u0011\u0010\u0012\u00a8\u0006#", d2 = {"Lcom/evririo/aqara/device/adddevicepage/EthernetDeviceHintFragment;",
        "T", "Lcom/evririo/aqara/application/base/IBasePresenter;",
        "Lcom/evririo/aqara/device/adddevicepage/AddDeviceBaseFragment;", "()V", "deviceCategoryViewModel",
        "Lcom/evririo/aqara/device/architecture/viewmodel/DeviceCategoryViewModel;", "deviceJoinType", "",
        "getDeviceJoinType", "()I", "setDeviceJoinType", "(I)V", "titleBar",
        "Lcom/evririo/aqara/common/ui/titlebar/TitleBar;", "getTitleBar",
        "()Lcom/evririo/aqara/common/ui/titlebar/TitleBar;", "setTitleBar",
        "(Lcom/evririo/aqara/common/ui/titlebar/TitleBar;)V", "onAttach", "", "context", "Landroid/content/Context;",
        "onCreateView", "Landroid/view/View;", "inflater", "Landroid/view/LayoutInflater;", "container",
        "Landroid/view/ViewGroup;", "savedInstanceState", "Landroid/os/Bundle;", "onViewCreated", "view", "viewOnClick",
        "Companion", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class EthernetDeviceHintFragment<T extends BasePresenter2<?>> extends AddDeviceBaseFragment<T> {
    public static final EthernetDeviceHintFragment.Companion COMPANION = new EthernetDeviceHintFragment.Companion((DefaultConstructorMarker)null);
    public DeviceCategoryViewModel deviceCategoryViewModel;
    public int deviceJoinType = 200;
    public HashMap cachedViews;
    @BindView(R.id.titleBar)
    @NotNull
    public TitleBar titleBar;

    public final void setDeviceJoinType(int deviceJoinType) {
        this.deviceJoinType = deviceJoinType;
    }

    @NotNull
    public final TitleBar getTitleBar() {
        TitleBar titleBar = this.titleBar;
        if(titleBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("titleBar");
        }

        return titleBar;
    }

    public final void setTitleBar(@NotNull TitleBar titleBar) {
        Intrinsics.checkParameterIsNotNull(titleBar, "<set-?>");
        this.titleBar = titleBar;
    }

    public final int getDeviceJoinType() {
        return this.deviceJoinType;
    }

    @Override
    public void onAttach(@NotNull Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        super.onAttach(context);
        FragmentActivity activity = this.getActivity();
        if(activity == null) {
            Intrinsics.throwNpe();
        }

        ViewModel viewModel = ViewModelProviders.of(activity).get(DeviceCategoryViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(viewModel, "ViewModelProviders.of(ac\u2026oryViewModel::class.java)");
        this.deviceCategoryViewModel = (DeviceCategoryViewModel)viewModel;
        DeviceCategoryViewModel categoryViewModel = this.deviceCategoryViewModel;
        if(categoryViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("deviceCategoryViewModel");
        }

        LiveData<Integer> gatewayJoinType = categoryViewModel.getGatewayJoinType();
        Intrinsics.checkExpressionValueIsNotNull(gatewayJoinType, "deviceCategoryViewModel.gatewayJoinType");
        Integer joinType = gatewayJoinType.getValue();
        if(joinType != null) {
            this.deviceJoinType = joinType;
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(com.evririo.aqara.R.layout.fragment_ethernet_device_join_hint, container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        DeviceCategoryViewModel categoryViewModel = this.deviceCategoryViewModel;
        if(categoryViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("deviceCategoryViewModel");
        }

        LiveData<CategoryDeviceItemEntity> categoryLiveData = categoryViewModel.getSelectedDevice();
        Intrinsics.checkExpressionValueIsNotNull(categoryLiveData, "deviceCategoryViewModel.deviceCategoryLiveData");
        CategoryDeviceItemEntity deviceItem = categoryLiveData.getValue();
        if(deviceItem != null) {
            TitleBar titleBar = this.titleBar;
            if(titleBar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("titleBar");
            }

            StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
            Object[] formatArgs = new Object[]{this.getString(com.evririo.aqara.R.string.add), deviceItem.getDeviceName()};
            String title = String.format("%s %s", Arrays.copyOf(formatArgs, formatArgs.length));
            Intrinsics.checkNotNullExpressionValue(title, "java.lang.String.format(format, *args)");
            titleBar.setTextCenter(title);
            if(Intrinsics.areEqual("lumi.gateway.sacn", deviceItem.getModel())) {
                ((ImageView)this._$_findCachedViewById(com.evririo.aqara.R.id.iv_tips))
                        .setImageResource(com.evririo.aqara.R.drawable.link_hub_anhe3);
            }
        }

        TitleBar titleBar = this.titleBar;
        if(titleBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("titleBar");
        }

        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public final void onLeftClick() {
                EthernetDeviceHintFragment.this.resetViewCreated();
            }
        });
    }

    @OnClick({2131362029})
    public final void viewOnClick() {
        DeviceCategoryViewModel categoryViewModel = this.deviceCategoryViewModel;
        if(categoryViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("deviceCategoryViewModel");
        }

        LiveData<CategoryDeviceItemEntity> categoryLiveData = categoryViewModel.getSelectedDevice();
        Intrinsics.checkExpressionValueIsNotNull(categoryLiveData, "deviceCategoryViewModel.deviceCategoryLiveData");
        CategoryDeviceItemEntity deviceItem = categoryLiveData.getValue();
        if(deviceItem != null) {
            DeviceSearchFragment fragment = DeviceSearchFragment.newInstanceWithEntity(this.deviceJoinType, deviceItem);
            Intrinsics.checkExpressionValueIsNotNull(fragment, "DeviceSearchFragment.get\u2026nce(deviceJoinType, this)");
            this.openFragment(fragment, true);
        }
    }

    @NotNull
    @JvmStatic
    public static final EthernetDeviceHintFragment<BasePresenter2<?>> newInstance() {
        return COMPANION.create();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if(this.cachedViews != null) {
            this.cachedViews.clear();
        }

    }

    @Override
    public View _$_findCachedViewById(int viewId) {
        if(this.cachedViews == null) {
            this.cachedViews = new HashMap();
        }

        View cachedView = (View)this.cachedViews.get(Integer.valueOf(viewId));
        if(cachedView == null) {
            View rootView;
            if((rootView = this.getView()) == null) {
                return null;
            }

            cachedView = rootView.findViewById(viewId);
            this.cachedViews.put(Integer.valueOf(viewId), cachedView);
        }

        return cachedView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this._$_clearFindViewByIdCache();
    }

    public static final class Companion {
        @NotNull
        @JvmStatic
        public final EthernetDeviceHintFragment<BasePresenter2<?>> create() {
            return new EthernetDeviceHintFragment<>();
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
