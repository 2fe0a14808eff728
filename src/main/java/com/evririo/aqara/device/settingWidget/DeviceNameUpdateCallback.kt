package com.evririo.aqara.device.settingWidget

import org.greenrobot.eventbus.EventBus
import android.text.TextUtils
import app.ui.widget.item.ActionItemBean
import com.evririo.aqara.application.helper.MainLooperHelper
import com.evririo.aqara.application.utils.Callback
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
) : Callback<String> {
    /**
     * When bean is null nothing is posted, so the title, dialog and click state stay untouched on
     * success.
     */
    override fun onSuccess(s: String) {
        //1 notify item
        if (null != bean){
            // The result of this check is discarded, so an empty name is still applied.
            TextUtils.isEmpty(name)
            // The UI work is posted to the main looper because this callback may arrive on another
            // thread.
            MainLooperHelper.getInstance().handler.post(OnSuccessRunnable())
        }
    }

    override fun onFailed(code: Int, errorMessage: String) {
        MainLooperHelper.getInstance().handler.post(OnFailedRunnable(code, errorMessage))
    }

    inner class OnSuccessRunnable : Runnable {
        override fun run() {
            if (bean is ActionItemBean) {
                //正常修改title
                bean.caption = name
            }

            //2 refresh Title
            fragment.mTitleBar.setTextCenter(name)

            // The item is only redrawn when it is currently shown, since indexOf would give -1
            // otherwise.
            if(fragment.isItemInShowItems(bean)) {
                //通知进行更新
                fragment.mAdapter.notifyItemChanged(fragment.mShowItems.indexOf(bean))
            }

            // The dialog is closed and clicks are re-enabled on both success and failure.
            fragment.renameDialog?.dismiss()
            fragment.resetFragmentClick()

            fragment.mBaseDeviceInfo?.let {
                // The event is only sent when device info exists, carrying its did, the refreshed
                // items and the new name.
                EventBus.getDefault().post(ChangeDeviceNameEvent(it.did,fragment.refreshShowItems(),name))
            }
        }
    }

    inner class OnFailedRunnable(private val code: Int, private val message: String) : Runnable {
        override fun run() {
            fragment.let {
                it.showUpdateFailed(code, message)
                it.renameDialog?.dismiss()
                it.resetFragmentClick()
            }
        }
    }
}
