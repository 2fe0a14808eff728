/*
 * Fills in a SceneListFragment's fields through ARouter. It fetches the SerializationService into
 * its own field, then casts the target and sets positionService from the
 * /position/PositionSupportService route. Any other target type causes a ClassCastException.
 */
package com.evririo.aqara.ifttt.scenelistpage;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.api.position.ISupportPosition;

public class SceneListFragment$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SceneListFragment substitute = (SceneListFragment)target;
    substitute.positionService = (ISupportPosition) ARouter.getInstance().build("/position/PositionSupportService").navigation();
  }
}
