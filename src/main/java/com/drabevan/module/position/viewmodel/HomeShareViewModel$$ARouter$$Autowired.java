/*
 * ARouter runs inject when the HomeShareViewModel constructor calls ARouter.getInstance().inject.
 * It fills the view model's two @Autowired service fields by looking up each one at its route
 * path.
 */
package com.drabevan.module.position.viewmodel;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.common.service.account.IAccount;
import com.drabevan.common.service.app.IAccountType;

public class HomeShareViewModel$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast assumes the target is a HomeShareViewModel; any other object makes it throw
    // ClassCastException.
    HomeShareViewModel substitute = (HomeShareViewModel)target;
    substitute.accountService = (IAccount) ARouter.getInstance().build("/account/IAccount").navigation();
    substitute.accountTypeService = (IAccountType) ARouter.getInstance().build("/app/IAccountType").navigation();
  }
}
