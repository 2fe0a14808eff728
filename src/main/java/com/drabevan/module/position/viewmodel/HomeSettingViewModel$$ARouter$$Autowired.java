/*
 * Fills HomeSettingViewModel's two service fields by looking each one up through ARouter at its
 * path. HomeSettingViewModel's constructor triggers this through ARouter.inject(this).
 */
package com.drabevan.module.position.viewmodel;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.common.service.account.IAccount;
import com.drabevan.common.service.device.IDevice;

public class HomeSettingViewModel$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a HomeSettingViewModel, or the cast throws ClassCastException. Each
    // navigation result is cast to its service interface.
    HomeSettingViewModel substitute = (HomeSettingViewModel)target;
    substitute.accountService = (IAccount) ARouter.getInstance().build("/account/IAccount").navigation();
    substitute.deviceService = (IDevice) ARouter.getInstance().build("/device/IDevice").navigation();
  }
}
