package com.evririo.aqara.search.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class IFTTTActionSearchFragment$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    IFTTTActionSearchFragment substitute = (IFTTTActionSearchFragment)target;
    // The keys match the names in the @Autowired fields; a missing view_type reads as 0, not the
    // field's default of -1, while a missing trigger_type keeps the field's default.
    substitute.positionId = substitute.getArguments().getString("position_id");
    substitute.viewType = substitute.getArguments().getInt("view_type");
    substitute.triggerType = substitute.getArguments().getInt("trigger_type", substitute.triggerType);
  }
}
