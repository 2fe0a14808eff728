/*
 * RxJava mapping step that takes a widget list, passes it with the held device to
 * AbstractJsConfigUIEntity.updateDevicePropsFromWidgets, and then emits the same list object
 * downstream.
 */
package app.device.model;

import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.bean.AbstractJsConfigUIEntity;

import java.util.List;

import io.reactivex.functions.Function;

public final class DeviceBindFunction implements Function {
    private final BaseDeviceEntity device;

    public DeviceBindFunction(BaseDeviceEntity baseDeviceEntity) {
        this.device = baseDeviceEntity;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        List widgets = (List) obj;
        AbstractJsConfigUIEntity.updateDevicePropsFromWidgets(this.device, widgets);
        return widgets;
    }
}
