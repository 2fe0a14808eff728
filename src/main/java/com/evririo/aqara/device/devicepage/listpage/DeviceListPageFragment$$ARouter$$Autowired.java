package com.evririo.aqara.device.devicepage.listpage;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.api.position.ISupportPosition;

/**
 * ARouter's injector for DeviceListPageFragment's @Autowired field, as arouter-compiler writes it
 * (the tree had none for this page).
 */
public class DeviceListPageFragment$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DeviceListPageFragment substitute = (DeviceListPageFragment)target;
    substitute.positionService = (ISupportPosition) ARouter.getInstance().build("/position/PositionSupportService").navigation();
  }
}
