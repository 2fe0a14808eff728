package com.drabevan.common.service.myguard;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.drabevan.external.http.ApiResponseWithJava;

import io.reactivex.Single;

/**
 * The MyGuard (home security) service (ARouter "/myguard/IMyGuard"): the guard state of a device
 * for the camera and hub setting pages.
 */
public interface IMyGuard extends IProvider {

    /**
     * The guard status of the device; 1 while it is armed.
     */
    Single<ApiResponseWithJava<Integer>> queryMyGuardStatus(String did);
}
