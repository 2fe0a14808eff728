package com.drabevan.common.service.device;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The app's device icon service (ARouter "/device/IDeviceIcon"): the icon of a device model, for
 * the modules' device lists (the camera's linked-event subjects).
 */
public interface IDeviceIcon extends IProvider {

    /** The icon resource id of a device model. */
    int iconIdFor(String model);

    /** How a subject of this type shows its icon: 1 by the model's icon URL, otherwise by the resource id. */
    int subjectIconType(int subjectType);

    /** The icon URL of a device model. */
    String iconUrlFor(String model);

    /** Shows the icon of model in view, or the image at fallbackUrl while it has none. */
    void loadDeviceIcon(android.widget.ImageView view, String model, String fallbackUrl);
}
