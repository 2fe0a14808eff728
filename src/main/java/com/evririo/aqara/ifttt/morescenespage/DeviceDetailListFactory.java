/*
 * Supplies the empty list held by MoreScenesViewModel's deviceDetailList lazy delegate. The
 * delegate runs invoke on the first getDeviceDetailList call and returns that same list for the
 * rest of the ViewModel's life.
 */
package com.evririo.aqara.ifttt.morescenespage;

import com.evririo.aqara.ifttt.bean.SceneDetailEntity;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DeviceDetailListFactory extends Lambda<ArrayList<SceneDetailEntity.ActionExecuteHistoryListBean>> implements Function0<ArrayList<SceneDetailEntity.ActionExecuteHistoryListBean>> {
    public static final DeviceDetailListFactory INSTANCE = new DeviceDetailListFactory();
    
    @NotNull
    @java.lang.Override()
    public final ArrayList<SceneDetailEntity.ActionExecuteHistoryListBean> invoke() {
        return new ArrayList<>();
    }
    
    public DeviceDetailListFactory() {
        // Arity 0 fits invoke taking no arguments.
        super(0);
    }
}
