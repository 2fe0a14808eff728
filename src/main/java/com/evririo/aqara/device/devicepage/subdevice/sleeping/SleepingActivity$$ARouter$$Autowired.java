/*
 * Copies the "extra_path" intent extra of a SleepingActivity into its path field, as ARouter's
 * Autowired support.
 */
package com.evririo.aqara.device.devicepage.subdevice.sleeping;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SleepingActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SleepingActivity substitute = (SleepingActivity)target;
    // Overwrites path, so an intent without the extra leaves it null.
    substitute.path = substitute.getIntent().getStringExtra("extra_path");
  }
}
