package com.drabevan.common.service.update

import android.app.Activity
import android.content.Intent
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * The app-update service, reached through the "/update/UpdateService" route (RoutePaths.UPDATE_SERVICE).
 */
interface IUpdate : IProvider {

    /**
     * An activity result of the hosting page, handed over first (e.g. the answer of the
     * install-permission screen).
     */
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?)
}
