package com.drabevan.common.service.user;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The user centre's service (ARouter "/user_center/IUserCenter"): the base address of the app's
 * web pages (help pages are opened under it).
 */
public interface IUserCenter extends IProvider {

    String getWebBaseUrl();
}
