/*
 * Kotlin zero-argument function object whose invoke does nothing and returns Unit; its shared
 * INSTANCE can be passed wherever a Function0 callback is required.
 */
package com.evririo.aqara.device.settingpage.view;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CurtainSettingGuideNoOpAction1 extends Lambda implements Function0 {

    public static final CurtainSettingGuideNoOpAction1 INSTANCE = new CurtainSettingGuideNoOpAction1();

    public CurtainSettingGuideNoOpAction1() {
        super(0);
    }

    public final void invokeNoOp() {
    }

    @Override
    public Object invoke() {
        invokeNoOp();
        return Unit.INSTANCE;
    }
}
