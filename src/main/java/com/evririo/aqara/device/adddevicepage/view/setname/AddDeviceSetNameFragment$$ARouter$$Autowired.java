/*
 * Fills this fragment's route-bound fields: inject looks up the serialization service, then casts
 * the target to the fragment and resolves its position service through the "/position/IPosition"
 * route.
 */
package com.evririo.aqara.device.adddevicepage.view.setname;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.api.position.IPosition;

public class AddDeviceSetNameFragment$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AddDeviceSetNameFragment substitute = (AddDeviceSetNameFragment)target;
    // The cast above means inject must only be given an AddDeviceSetNameFragment.
    substitute.positionService = (IPosition) ARouter.getInstance().build("/position/IPosition").navigation();
  }
}
