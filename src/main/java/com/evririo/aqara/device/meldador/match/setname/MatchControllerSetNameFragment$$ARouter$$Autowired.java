/*
 * Supplies the dependency injector that the routing library uses for the set-name fragment: inject
 * resolves the serialization service, then looks up the "/position/IPosition" route and stores the
 * result in the fragment's positionService.
 */
package com.evririo.aqara.device.meldador.match.setname;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.api.position.IPosition;

public class MatchControllerSetNameFragment$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MatchControllerSetNameFragment substitute = (MatchControllerSetNameFragment)target;
    // The cast assumes the route resolves to an IPosition implementation.
    substitute.positionService = (IPosition) ARouter.getInstance().build("/position/IPosition").navigation();
  }
}
