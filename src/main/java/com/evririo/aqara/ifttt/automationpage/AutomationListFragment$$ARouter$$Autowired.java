package com.evririo.aqara.ifttt.automationpage;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.api.position.ISupportPosition;

/**
 * ARouter's injector for AutomationListFragment, written in the generated form (the tree lacked
 * it): ARouter.inject finds it by this class name and fills the fragment's @Autowired service.
 */
public class AutomationListFragment$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AutomationListFragment substitute = (AutomationListFragment)target;
    // The @Autowired name is a route path: the service is built from it and cast to the field's type.
    substitute.positionService = (ISupportPosition) ARouter.getInstance().build("/position/PositionSupportService").navigation();
  }
}
