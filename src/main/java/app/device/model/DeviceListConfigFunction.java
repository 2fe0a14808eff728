/*
 * RxJava mapping step that calls AbstractJsConfigUIEntity.collectRefreshDataKeys with the held
 * key, list and device plus the incoming list. It emits the list given at construction, not its
 * input.
 */
package app.device.model;

import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.bean.AbstractJsConfigUIEntity;

import java.util.List;

import io.reactivex.functions.Function;

public final class DeviceListConfigFunction implements Function {
    private final String key;
    private final List list;
    private final BaseDeviceEntity device;

    public DeviceListConfigFunction(String configKey, List list, BaseDeviceEntity baseDeviceEntity) {
        this.key = configKey;
        this.list = list;
        this.device = baseDeviceEntity;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        // The incoming value is cast to List, so a non-list upstream value fails with
        // ClassCastException.
        AbstractJsConfigUIEntity.collectRefreshDataKeys(this.key, this.list, this.device, (List) obj);
        return this.list;
    }
}
