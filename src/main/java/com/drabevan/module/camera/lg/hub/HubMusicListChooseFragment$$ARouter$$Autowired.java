package com.drabevan.module.camera.lg.hub;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * ARouter's injector of the hub sound list: the hub, its current sound index and volume, the page
 * title and the rows (JSON) from the fragment's arguments; a missing argument keeps the default.
 */
public class HubMusicListChooseFragment$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HubMusicListChooseFragment substitute = (HubMusicListChooseFragment)target;
    if (substitute.getArguments() == null) {
      return;
    }
    substitute.did = substitute.getArguments().getString("did", substitute.did);
    substitute.index = substitute.getArguments().getInt("index", substitute.index);
    substitute.volume = substitute.getArguments().getInt("volume", substitute.volume);
    substitute.mTitle = substitute.getArguments().getString("title", substitute.mTitle);
    substitute.beanJson = substitute.getArguments().getString("data", substitute.beanJson);
  }
}
