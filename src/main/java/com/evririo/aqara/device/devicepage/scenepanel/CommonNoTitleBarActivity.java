package com.evririo.aqara.device.devicepage.scenepanel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.api.position.IPosition;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.common.ui.CommonFailFragment;
import com.evririo.aqara.device.settingpage.view.PwdSetFragment;
import com.evririo.aqara.position.HomeSettingFragment;

import java.util.HashMap;

import app.home.ui.PositionManager;
import app.core.common.base.mvp.BasePresenter;
import app.device.util2.PageSkipUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(bv = {1, 0, 3}, d1 = {"\u0000\u001e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u0000 \b2\f\u0012\b\u0012\u0006\u0012\u0002\b\u00030\u00020\u0001:\u0001\bB\u0005\u00a2\u0006\u0002\u0010\u0003J\u0012\u0010\u0004\u001a\u00020\u00052\b\u0010\u0006\u001a\u0004\u0018\u00010\u0007H\u0014\u00a8\u0006\t"}, d2 = {"Lcom/evririo/aqara/device/devicepage/scenepanel/CommonNoTitleBarActivity;", "Lcom/evririo/aqara/application/base/BaseActivity;", "Lcom/evririo/aqara/application/base/BasePresenter;", "()V", "onCreate", "", "savedInstanceState", "Landroid/os/Bundle;", "Companion", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class CommonNoTitleBarActivity extends BaseActivity<BasePresenter<?>> {
    public HashMap _$_findViewCache;
    @NotNull
    public static final String BUNDLE_KEY = "BUNDLE-KEY";
    public static final Companion Companion = new Companion(null);

    // Static forwarders of the companion's start (what @JvmStatic gives), so Kotlin callers can call
    // CommonNoTitleBarActivity.start(...) directly.
    public static void start(@NotNull Context context, @NotNull String targetFragmentName, @NotNull Bundle bundle) {
        Companion.start(context, targetFragmentName, bundle);
    }

    public static void start(@NotNull Context context, @NotNull String targetFragmentName) {
        Companion.start(context, targetFragmentName, new Bundle());
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            View found = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), found);
            return found;
        }
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.fragment_setting_mask);
        Bundle bundleExtra = getIntent().getBundleExtra(BUNDLE_KEY);
        String name = bundleExtra.getString("name");
        BaseDeviceEntity deviceEntity = (BaseDeviceEntity) bundleExtra.getParcelable("device_info");
        ViewModel viewModel = ViewModelProviders.of(this).get(ScenePanelViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(viewModel, "ViewModelProviders.of(th\u2026nelViewModel::class.java]");
        ((ScenePanelViewModel) viewModel).getDeviceInfo().setValue(deviceEntity);
        if (TextUtils.equals(name, HomeSettingFragment.class.getSimpleName())) {
            // The home settings page is opened through the position module instead of a local fragment
            Object navigation = ARouter.getInstance().build("/position/IPosition").navigation();
            if (navigation != null) {
                boolean isPosition = navigation instanceof IPosition;
                Object obj = navigation;
                if (!isPosition) {
                    obj = null;
                }
                if (obj != null) {
                    finish();
                    IPosition iPosition = (IPosition) obj;
                    PositionManager positionManager = PositionManager.getDefault();
                    Intrinsics.checkExpressionValueIsNotNull(positionManager, "PositionHelper.getInstance()");
                    iPosition.openHomeSetting(positionManager.getHomeCache());
                    return;
                }
                return;
            }
            return;
        }
        BaseFragment fragment = null;
        if (Intrinsics.areEqual(name, RelatedSceneFragment.class.getSimpleName())) {
            fragment = RelatedSceneFragment.Companion.newInstance();
        } else if (Intrinsics.areEqual(name, CommonFailFragment.class.getSimpleName())) {
            fragment = CommonFailFragment.Companion.newInstance(bundleExtra.getBoolean("key"));
        } else if (Intrinsics.areEqual(name, SceneSubDeviceFragment.class.getSimpleName())) {
            SceneSubDeviceFragment.Companion subDeviceCompanion = SceneSubDeviceFragment.Companion;
            Intrinsics.checkExpressionValueIsNotNull(bundleExtra, "bundle");
            fragment = subDeviceCompanion.newInstance(bundleExtra);
        } else if (Intrinsics.areEqual(name, HomeSettingFragment.class.getSimpleName())) {
            fragment = new HomeSettingFragment();
        } else if (Intrinsics.areEqual(name, PwdSetFragment.class.getSimpleName())) {
            PwdSetFragment.Companion pwdSetCompanion = PwdSetFragment.Companion;
            Intrinsics.checkExpressionValueIsNotNull(bundleExtra, "bundle");
            fragment = pwdSetCompanion.newInstance(bundleExtra);
        } else if (Intrinsics.areEqual(name, SceneMultiSubDeviceFragment.class.getSimpleName())) {
            SceneMultiSubDeviceFragment.Companion multiSubDeviceCompanion = SceneMultiSubDeviceFragment.Companion;
            Intrinsics.checkExpressionValueIsNotNull(bundleExtra, "bundle");
            fragment = multiSubDeviceCompanion.newInstance(bundleExtra);
        } else if (Intrinsics.areEqual(name, PanelRelayNumFragment.class.getSimpleName())) {
            PanelRelayNumFragment.Companion relayNumCompanion = PanelRelayNumFragment.Companion;
            Intrinsics.checkExpressionValueIsNotNull(bundleExtra, "bundle");
            fragment = relayNumCompanion.newInstance(bundleExtra);
        } else {
            fragment = RelatedSceneFragment.Companion.newInstance();
        }
        fragment.setCallback(new BaseFragment.FragmentCallback() {
            @Override
            public final void onCallback(int from, Object args) {
                if (from == 0) {
                    CommonNoTitleBarActivity.this.finish();
                }
            }
        });
        loadRootFragment(R.id.container, fragment);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public static void start$default(Companion companion, Context context, String targetFragmentName, Bundle bundle, int mask, Object marker) {
            if ((mask & 4) != 0) {
                bundle = new Bundle();
            }
            companion.start(context, targetFragmentName, bundle);
        }

        public final void start(@NotNull Context context, @NotNull String targetFragmentName, @NotNull Bundle bundle) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(targetFragmentName, "targetFragmentName");
            Intrinsics.checkParameterIsNotNull(bundle, "bundle");
            Intent intent = new Intent(context, CommonNoTitleBarActivity.class);
            bundle.putString("name", targetFragmentName);
            intent.putExtra(CommonNoTitleBarActivity.BUNDLE_KEY, bundle);
            PageSkipUtils.startIntent(context, intent);
        }
    }
}
