package com.drabevan.module.camera.lg.settingpage;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * ARouter's injector of the setting host: reads the page path ("extra_path") the caller put in the
 * intent; without it the field keeps its empty default.
 */
public class CameraSettingActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CameraSettingActivity substitute = (CameraSettingActivity)target;
    substitute.extraPath = substitute.getIntent().getExtras() == null ? substitute.extraPath : substitute.getIntent().getExtras().getString("extra_path", substitute.extraPath);
  }
}
