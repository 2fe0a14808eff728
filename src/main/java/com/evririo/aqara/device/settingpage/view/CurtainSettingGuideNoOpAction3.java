/*
 * Stateless Kotlin Function0 that returns Unit without doing anything; callers use its INSTANCE
 * singleton as an empty callback instead of creating new objects.
 */
package com.evririo.aqara.device.settingpage.view;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CurtainSettingGuideNoOpAction3 extends Lambda implements Function0 {

    public static final CurtainSettingGuideNoOpAction3 INSTANCE = new CurtainSettingGuideNoOpAction3();

    public CurtainSettingGuideNoOpAction3() {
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
