/*
 * Injects dependencies into a CameraMoreSettingFragment: inject casts the target to that type, so
 * any other target throws ClassCastException. It then sets the target's myGuard from the ARouter
 * route "/myguard/IMyGuard", and also keeps a SerializationService from ARouter in its own field.
 */
package com.drabevan.module.camera.lg.settingpage;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.common.service.myguard.IMyGuard;

public class CameraMoreSettingFragment$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CameraMoreSettingFragment substitute = (CameraMoreSettingFragment)target;
    substitute.myGuard = (IMyGuard) ARouter.getInstance().build("/myguard/IMyGuard").navigation();
  }
}
