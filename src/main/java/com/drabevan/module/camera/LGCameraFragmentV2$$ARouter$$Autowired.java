/*
 * Injects routed services into an LGCameraFragmentV2 instance by resolving each route path through
 * ARouter and assigning the result to the fragment's matching field.
 */
package com.drabevan.module.camera;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LGCameraFragmentV2$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // Throws ClassCastException if target is not an LGCameraFragmentV2.
    LGCameraFragmentV2 substitute = (LGCameraFragmentV2) target;
    // Each route path must map to an implementation of the cast interface.
    substitute.myGuard = (com.drabevan.common.service.myguard.IMyGuard) ARouter.getInstance().build("/myguard/IMyGuard").navigation();
substitute.app = (com.drabevan.common.service.app.IApp) ARouter.getInstance().build("/app/IApp").navigation();
  }
}
