/*
 * Shows the bind-success screen for a lock and, when the confirm button is tapped or back is
 * pressed, opens the next setup screen and finishes the hosting activity. The Companion factory
 * packs the device entity and the isHome flag into arguments, and initView reads them back once
 * the view exists. The click handler branches first on the device model and then on isHome. Views
 * are found through _$_findCachedViewById, whose per-id map is emptied in onDestroyView so a
 * recreated view never gets stale references.
 */
package com.evririo.aqara.device.lock.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.application.base.IBasePresenter;
import com.evririo.aqara.application.base.IBaseView;
import com.evririo.aqara.device.adddevicepage.AddDeviceBaseFragment;
import com.evririo.aqara.device.lock.activity.BleLockBelongGatewayActivity;
import com.evririo.aqara.device.lock.activity.BleLockSelectWifiActivity;
import app.camera.p2p.DeviceModelUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BindSuccessFragment extends AddDeviceBaseFragment<IBasePresenter<IBaseView>> {
    /**
     * Read from the "device_info" argument in initView. It is null when there are no arguments,
     * and then the non-home paths below throw NullPointerException.
     */
    public BaseDeviceEntity baseDeviceEntity;
    /**
     * Picks the next screen: true leads to Wi-Fi selection and false to gateway selection. It is
     * false when arguments are missing.
     */
    public boolean isHome;

    private void initView() {
        isHome = getArguments() != null && getArguments().getBoolean("isHome");
        baseDeviceEntity = getArguments() != null
                ? (BaseDeviceEntity) this.getArguments().getParcelable("device_info") : null;
        TextView idAddSuccessTxt = (TextView) _$_findCachedViewById(R.id.id_add_success_txt);
        idAddSuccessTxt.setText(getString(R.string.doorlock_bind_success));
        Button button = (Button) _$_findCachedViewById(R.id.btn_config_success);
        button.setVisibility(View.VISIBLE);
        ((Button) _$_findCachedViewById(R.id.btn_config_success)).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View view) {
                BaseDeviceEntity entity = baseDeviceEntity;
                // A model that isLunarModel accepts skips both the Wi-Fi and the gateway screens.
                // The entity is posted on the "DeviceEntity" LiveEventBus channel instead, and a
                // null entity passes a null model into the check.
                if (DeviceModelUtils.isLunarModel(entity != null ? entity.getModel() : null)) {
                    LiveEventBus.get("DeviceEntity").post(baseDeviceEntity);
                    get_mActivity().finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (isHome) {
                    FragmentActivity activity = getActivity();
                    if (activity == null) {
                        throw new NullPointerException();
                    }
                    // The values -1 and false are passed to the launcher unchanged.
                    BleLockSelectWifiActivity.launcher.start(activity, baseDeviceEntity, isHome, -1, false);
                } else {
                    FragmentActivity activity = get_mActivity();
                    BaseDeviceEntity deviceEntity = baseDeviceEntity;
                    if (deviceEntity == null) {
                        throw new NullPointerException();
                    }
                    BleLockBelongGatewayActivity.launcher.start(activity, deviceEntity);
                }
                get_mActivity().finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public boolean onBackPressedSupport() {
        if (!isHome) {
            FragmentActivity activity = get_mActivity();
            if (baseDeviceEntity == null) {
                throw new NullPointerException();
            }
            BleLockBelongGatewayActivity.launcher.start(activity, baseDeviceEntity);
        }
        get_mActivity().finish();
        return true;
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dq1_fragment_add_success, container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        initView();
    }

    /** Companion.newInstance, as Kotlin callers call it (@JvmStatic). */
    @NotNull
    public static BindSuccessFragment newInstance(@NotNull BaseDeviceEntity baseDeviceEntity, boolean isHome) {
        return Companion.newInstance(baseDeviceEntity, isHome);
    }

    public static final class Companion {

        /**
         * The keys "isHome" and "device_info" must match the ones initView reads.
         */
        @NotNull
        public final BindSuccessFragment newInstance(@NotNull BaseDeviceEntity baseDeviceEntity, boolean isHome) {
            BindSuccessFragment fragment = new BindSuccessFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isHome", isHome);
            bundle.putParcelable("device_info", baseDeviceEntity);
            fragment.setArguments(bundle);
            return fragment;
        }

    }

    public HashMap _$_findViewCache;

    @Override
    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this._$_findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this._$_clearFindViewByIdCache();
    }

    public static final Companion Companion = new Companion();
}
