/*
 * Lets ARouter fill RoomSelectActivity's dependencies: inject fetches the serialization service,
 * then resolves the provider registered at the position-support route and stores it in the
 * activity's positionSupportService field.
 */
package com.evririo.aqara.position;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RoomSelectActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RoomSelectActivity substitute = (RoomSelectActivity)target;
    // Runs on every inject call, so each new activity instance gets the service from ARouter.
    substitute.positionSupportService = (com.drabevan.api.position.ISupportPosition) ARouter.getInstance().build("/position/PositionSupportService").navigation();
  }
}
