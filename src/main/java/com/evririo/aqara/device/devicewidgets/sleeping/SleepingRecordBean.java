/*
 * Wraps an entity as a sleeping-record widget bean; the constructor only hands it to the base
 * class and adds nothing else.
 */
package com.evririo.aqara.device.devicewidgets.sleeping;

import androidx.annotation.Keep;

import com.evririo.aqara.device.PelraRoEntity;
import com.evririo.aqara.device.devicewidgets.BaseWidgetBean;

import org.jetbrains.annotations.NotNull;

@Keep
public final class SleepingRecordBean extends BaseWidgetBean {
    public SleepingRecordBean(@NotNull PelraRoEntity pelraRoEntity) {
        super(pelraRoEntity);
    }
}
