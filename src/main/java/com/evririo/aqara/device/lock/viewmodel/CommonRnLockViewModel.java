/*
 * Thin view model for lock pages shown in React Native. router passes the page parameters and the
 * device to RouteUtil to open a detail page; the class keeps no state besides name constants.
 */
package com.evririo.aqara.device.lock.viewmodel;

import android.app.Activity;

import com.facebook.react.bridge.ReadableMap;
import com.drabevan.external.base.viewmodel.BaseViewModel;
import com.evririo.aqara.application.base.BaseDeviceEntity;

import reactnative.utils.RouteUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 门锁Rn页面
 */


public final class CommonRnLockViewModel extends BaseViewModel {
    /**
     * Page name strings. router does not read them itself.
     */
    public static final String IFTTT_PAGE = "IFTTTPage";
    public static final String HOME_CARD_CONFIG = "HomeCardConfig";
    public static final String DEVICE_POSITION = "DevicePosition";
    public static final String SCENE_EDIT_PAGE = "SceneEditPage";
    public static final String ZIGBEE_SIGNAL = "ZigbeeSignal";
    public static final String ADD_GATEWAY = "AddGatewway";
    public static final String PRIVACY_PAGE = "PrivatcyPage";

    /**
     * Holds no members; it is an empty holder.
     */
    public static final Companion Companion = new Companion();


    /**
     * Forwards all three arguments to RouteUtil.companion.getInstance().openDetailPage. Which page
     * opens depends on what openDetailPage does with params.
     */
    public final void router(@NotNull Activity activity, @NotNull ReadableMap params, @Nullable BaseDeviceEntity mBaseDeviceEntity) {

        RouteUtil.companion.getInstance().openDetailPage(activity,params,mBaseDeviceEntity);

    }

    public static final class Companion {
        public Companion() {
        }
    }
}
