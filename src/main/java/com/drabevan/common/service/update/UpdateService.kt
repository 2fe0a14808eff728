package com.drabevan.common.service.update

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.update.AppUpdateManager
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * The app-update service behind "/update/UpdateService": a page's activity results go to the app's
 * AppUpdateManager, which resumes the update once the install permission was given.
 */
@Route(path = "/update/UpdateService")
class UpdateService : IUpdate {

    override fun init(context: Context?) {
    }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        AppUpdateManager.getInstance(activity).onActivityResult(activity, requestCode, resultCode, data)
    }
}
