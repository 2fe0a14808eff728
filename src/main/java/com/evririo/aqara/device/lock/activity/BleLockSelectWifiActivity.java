/*
 * Lets the user set a lock's Wi-Fi over BLE. Launcher.start packs the device, its did and the
 * isHome and isBind flags into an Intent. It starts the screen for a result unless requestCode is
 * -1. initView reads both flags back: isHome shows a Skip action that finishes the screen, and
 * with neither flag set an empty "not bound" panel appears whose button leads to showSelectWifi.
 * showSelectWifi hands onBleActionClick a listener that, when run, hides that panel and calls
 * loadFragment, which creates ManualWifiSetFrag as the root fragment. bleDisconnect forwards a
 * failure to that fragment once it exists.
 */
package com.evririo.aqara.device.lock.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.lock.fragment.ManualWifiSetFrag;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import app.lock.cmd.BleConnectState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BleLockSelectWifiActivity extends BaseLockBleSimpleActivity {
    /**
     * Static entry used by the static start method. Callers can also invoke its start methods
     * directly.
     */
    public static final Launcher launcher = new Launcher((DefaultConstructorMarker)null);
    /**
     * isBind and isHome are read from the extras in initView and default to false when missing.
     */
    public boolean isBind;
    public boolean isHome;
    /**
     * This stays null until loadFragment runs. bleDisconnect relies on that null to skip
     * notifying.
     */
    public ManualWifiSetFrag mWifiSetFrag;
    public HashMap viewCache;


    /**
     * The override is empty and does not call super, so the base class's observe2 work never runs
     * for this screen.
     */
    @Override
    public void observe2() {
    }


    @Override
    public int setLayoutId() {
        return R.layout.activity_select_wifi;
    }


    @Override
    @NotNull
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }


    /**
     * Each call builds a new ManualWifiSetFrag and loads it as root again. The field then points
     * at the newest fragment, which is the one bleDisconnect will notify.
     */
    private void loadFragment() {
        boolean isHome = this.isHome;
        Intrinsics.checkExpressionValueIsNotNull(this.device, "mBaseDeviceInfo");
        this.mWifiSetFrag = ManualWifiSetFrag.Companion.newInstance(isHome, this.device);
        ManualWifiSetFrag wifiSetFrag = this.mWifiSetFrag;
        if (wifiSetFrag == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mWifiSetFrag");
        }

        this.loadRootFragment(R.id.id_activity_select_wifi_container, wifiSetFrag);
    }

    private void showSelectWifi() {
        this.onBleActionClick((TitleBar)this._$_findCachedViewById(R.id.title_bar), (View.OnClickListener)(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View it) {
                // Hiding the panel in the same click removes the panel that showEmpty made
                // visible, at the moment the Wi-Fi form is loaded.
                RelativeLayout rl_wifi_not_config = (RelativeLayout)BleLockSelectWifiActivity.this._$_findCachedViewById(R.id.rl_wifi_not_config);
                Intrinsics.checkExpressionValueIsNotNull(rl_wifi_not_config, "rl_wifi_not_config");
                rl_wifi_not_config.setVisibility(View.GONE);
                BleLockSelectWifiActivity.this.loadFragment();
                // The analytics click is recorded only after the panel is hidden and the fragment
                // is loaded.
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
            }
        }));
    }

    @Override
    public void initView() {
        // Case examples: isHome true with any isBind gives a Skip action and the Wi-Fi flow; both
        // false gives no Skip and the empty panel; isHome false with isBind true gives no Skip and
        // the Wi-Fi flow.
        this.isHome = this.getIntent().getBooleanExtra("isHome", false);
        this.isBind = this.getIntent().getBooleanExtra("isBind", false);
        if (this.isHome) {
            TitleBar titleBar = (TitleBar)this._$_findCachedViewById(R.id.title_bar);
            Intrinsics.checkExpressionValueIsNotNull(titleBar, "title_bar");
            TextView tvRight = titleBar.getTvRight();
            Intrinsics.checkExpressionValueIsNotNull(tvRight, "title_bar.tvRight");
            tvRight.setVisibility(View.VISIBLE);
            titleBar = (TitleBar)this._$_findCachedViewById(R.id.title_bar);
            Intrinsics.checkExpressionValueIsNotNull(titleBar, "title_bar");
            tvRight = titleBar.getTvRight();
            Intrinsics.checkExpressionValueIsNotNull(tvRight, "title_bar.tvRight");
            tvRight.setText((CharSequence)this.getString(R.string.common_skip));
            ((TitleBar)this._$_findCachedViewById(R.id.title_bar)).setOnRightClickListener((TitleBar.OnRightClickListener)(new TitleBar.OnRightClickListener() {
                @Override
                public final void onRightClick() {
                    // No setResult is called in this listener before finish.
                    BleLockSelectWifiActivity.this.finish();
                }
            }));
        } else {
            TitleBar titleBar = (TitleBar)this._$_findCachedViewById(R.id.title_bar);
            Intrinsics.checkExpressionValueIsNotNull(titleBar, "title_bar");
            TextView tvRight = titleBar.getTvRight();
            Intrinsics.checkExpressionValueIsNotNull(tvRight, "title_bar.tvRight");
            tvRight.setVisibility(View.GONE);
        }

        if (!this.isBind && !this.isHome) {
            this.showEmpty();
        } else {
            this.showSelectWifi();
        }

    }

    private void showEmpty() {
        RelativeLayout rl_wifi_not_config = (RelativeLayout) this._$_findCachedViewById(R.id.rl_wifi_not_config);
        Intrinsics.checkExpressionValueIsNotNull(rl_wifi_not_config, "rl_wifi_not_config");
        rl_wifi_not_config.setVisibility(View.VISIBLE);
        ((TitleBar)this._$_findCachedViewById(R.id.title_bar)).setmShowShadowLine(false);
        TextView tvTips = (TextView)this._$_findCachedViewById(R.id.tv_tips);
        Intrinsics.checkExpressionValueIsNotNull(tvTips, "tv_tips");
        tvTips.setText((CharSequence)this.getString(R.string.doorlock_not_bind_wifi));
        Button btnClick = (Button)this._$_findCachedViewById(R.id.btn_click);
        Intrinsics.checkExpressionValueIsNotNull(btnClick, "btn_click");
        btnClick.setText((CharSequence)this.getString(R.string.doorlock_configure_wifi));

        ((Button)this._$_findCachedViewById(R.id.btn_click)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View it) {
                // The button only registers the BLE action listener through showSelectWifi. The
                // panel stays visible until that listener actually runs.
                BleLockSelectWifiActivity.this.showSelectWifi();
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
            }
        }));
    }

    @Override
    public void bleDisconnect(@NotNull BleConnectState resultCode) {
        Intrinsics.checkParameterIsNotNull(resultCode, "resultCode");
        // The base class handles the disconnect first. After that, an already loaded Wi-Fi
        // fragment is told its configuration failed.
        super.bleDisconnect(resultCode);
        // mWifiSetFrag is set only by loadFragment, so a disconnect before the fragment loads
        // has no fragment to notify, so nothing is done.
        ManualWifiSetFrag wifiSetFrag = this.mWifiSetFrag;
        if (wifiSetFrag == null) {
            return;
        }

        wifiSetFrag.setWifiConfigFail();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * This static form forwards every argument unchanged to the shared launcher instance.
     */
    @JvmStatic
    public static final void start(@NotNull Activity context, @Nullable BaseDeviceEntity deviceEntity, boolean isHome, int requestCode, boolean isBind) {
        launcher.start(context, deviceEntity, isHome, requestCode, isBind);
    }

    public static final class Launcher {
        @JvmStatic
        public final void start(@NotNull Activity context, @Nullable BaseDeviceEntity deviceEntity, boolean isHome, int requestCode, boolean isBind) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intent intent = new Intent(context, (Class)BleLockSelectWifiActivity.class);
            intent.putExtra("device_info", deviceEntity);
            // When deviceEntity is null, both "device_info" and "did" are put as null, and the
            // screen still starts.
            intent.putExtra("did", deviceEntity != null ? deviceEntity.getDid() : null);
            intent.putExtra("isHome", isHome);
            intent.putExtra("isBind", isBind);
            // -1 means no result is wanted. Any other value, including 0, goes through
            // startActivityForResult.
            if (requestCode != -1) {
                context.startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }

        }

        // Falls back to the default value for each argument flagged in mask
        public static void start(BleLockSelectWifiActivity.Launcher launcher, Activity context, BaseDeviceEntity device, boolean isHome, int requestCode, boolean isBind, int mask, Object marker) {
            // Bits 4, 8 and 16 reset isHome, requestCode and isBind. Context and device are always
            // used as passed, and marker is ignored. For example, mask 24 gives requestCode -1 and
            // isBind false, keeps isHome, and so ends in a plain startActivity.
            if ((mask & 4) != 0) {
                isHome = false;
            }

            if ((mask & 8) != 0) {
                requestCode = -1;
            }

            if ((mask & 16) != 0) {
                isBind = false;
            }

            launcher.start(context, device, isHome, requestCode, isBind);
        }



        public Launcher() {
        }

        /**
         * This constructor only delegates to the no-argument one. The static launcher field uses
         * it with a null marker.
         */
        public Launcher(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }


}
