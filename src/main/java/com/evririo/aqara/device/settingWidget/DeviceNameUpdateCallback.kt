/*
 * Applies the result of a device rename to the settings fragment. Each outcome is posted to the
 * main thread as an inner runnable that changes the fragment's title bar, list adapter and rename
 * dialog. Success writes the new name to the item, the title and a ChangeDeviceNameEvent, while
 * failure shows the error. Both paths close the dialog and reset the clicked info.
 */
package com.evririo.aqara.device.settingWidget

import org.greenrobot.eventbus.EventBus
import android.text.TextUtils
import app.ui.widget.item.ActionItemBean
import com.drabevan.external.utils.MainLooperHelper
import app.device.util2.ResultCallback
import com.evririo.aqara.common.ui.recycleritem.RecycleActionBean
import app.bluetooth.gateway.model.ChangeDeviceNameEvent

/**
 * 修改设备名称的管理类
 *
 * 把成功和失败的处理放在了一起
 *
 * @param bean item的变更数据
 * @param fragment fragment对象
 * @param name 名称字符串
 *
 */
class DeviceNameUpdateCallback(
        private val fragment: SettingPageListViewFragment,
        private val bean: RecycleActionBean?,
        private val name: String
) : ResultCallback<String> {
    /**
     * With a null bean nothing is posted, so the title, the dialog and the clicked info stay as
     * they were.
     */
    override fun onSuccess(s: String) {
        //1 notify item
        if (null != bean){
            TextUtils.isEmpty(name)
            MainLooperHelper.getInstance().runOnMainThread(OnSuccessRunnable())
        }
    }

    override fun onFailed(code: Int, errorMessage: String) {
        MainLooperHelper.getInstance().runOnMainThread(OnFailedRunnable(code, errorMessage))
    }

    inner class OnSuccessRunnable : Runnable {
        override fun run() {
            if (bean is ActionItemBean) {
                //正常修改title
                bean.caption = name
            }

            //2 refresh Title
            fragment.mTitleBar.setTextCenter(name)

            // Only a bean that the fragment reports as shown gets a row refresh, at its index in
            // mShowItems.
            if(bean != null && fragment.itemInShowItems(bean)) {
                //通知进行更新
                fragment.mAdapter.notifyItemChanged(fragment.mShowItems.indexOf(bean))
            }

            fragment.renameDialog?.dismiss()
            fragment.resetClickedInfo()

            // The event is sent only when device info is present, and it carries its did, the
            // fragment's device index and the new name.
            fragment.mBaseDeviceInfo?.let {
                EventBus.getDefault().post(ChangeDeviceNameEvent(it.did,fragment.indexOfDevice,name))
            }
        }
    }

    inner class OnFailedRunnable(private val code: Int, private val message: String) : Runnable {
        override fun run() {
            fragment.let {
                it.showError(code, message)
                it.renameDialog?.dismiss()
                it.resetClickedInfo()
            }
        }
    }
}
