/*
 * Shows a device's settings as a list built from a view configuration fetched through
 * mViewConfigViewModel, and turns row taps into dialogs, page jumps or device operations.
 * createShowItems only sets the request and returns null. The rows arrive through the LiveData
 * observer that initData attaches once: a parsed SettingConfigUIEntity is version-checked, stored
 * with updateConfigUIEntity, and then refreshItems rebuilds the list and subscribes to view
 * updates. onItemClickListener chooses the action from the row entity's simpleNextPageAction.
 * currentClickBean links the rename dialog to its row, and mConfigUIEntity drives the view
 * subscribe and unsubscribe calls in onResume and onDestroyView. EventBus pushes reach
 * handlePropChange, which applies a value only when it is not older than the last recorded request
 * for that data key.
 */
package com.evririo.aqara.device.settingWidget

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.drabevan.api.position.IPosition
import com.drabevan.api.camera.ICamera as ICameraTmp
import com.evririo.aqara.R
import app.ui.dialog.ClearableEditDialog
import app.ui.dialog.CustomAlertDialog
import com.evririo.aqara.common.ui.lifehelper.CommonLifeHelperListActivity
import com.evririo.aqara.common.ui.recycleritem.LifeHelperItemViewBean
import com.evririo.aqara.common.ui.recycleritem.RecycleActionBean
import com.evririo.aqara.common.ui.titlebar.TitleBar
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel
import com.evririo.aqara.device.configview.bean.ViewConfigInfo
import com.evririo.aqara.device.devicepage.charts.DeviceChartActivity
import com.evririo.aqara.device.devicepage.gateway.firmware.UpgradeFirmwareActivity
import com.evririo.aqara.device.devicepage.replace.ReplaceOfflineDeviceActivity
import com.evririo.aqara.device.devicewidgets.WidgetData
import com.evririo.aqara.device.event.DevicePropChangeEvent
import com.evririo.aqara.device.meldador.event.FinishMatchEvent
import com.evririo.aqara.device.settingWidget.bean.SettingConfigUIEntity
import com.evririo.aqara.device.settingWidget.bean.SettingWidgetEntity
import com.evririo.aqara.device.settingpage.view.GatewayNetWorkMsgActivity
import com.evririo.aqara.device.settingpage.view.SettingPageActivity
import com.evririo.aqara.device.devicepage.scenepanel.PanelRelayNumFragment
import com.evririo.aqara.device.settingpage.view.DeviceTimeIntervalFragment
import com.evririo.aqara.device.settingpage.view.G2HCameraTimeIntervalFragment
import com.evririo.aqara.device.settingpage.view.MultiChooseFragment
import com.evririo.aqara.device.settingpage.view.PanelPageFragment
import com.evririo.aqara.device.settingpage.view.SingleChooseFragment
import com.evririo.aqara.device.settingpage.view.SingleChooseProFragment
import com.evririo.aqara.device.settingpage.view.SwitchSettingFragment
import com.evririo.aqara.device.settingpage.view.bean.PanelPageEntity
import com.evririo.aqara.device.settingpage.view.bean.SingleChooseEntity
import com.evririo.aqara.device.settingpage.view.gesturearea.CameraGestureAreaSettingFragment
import com.evririo.aqara.device.settingpage.view.SubDeviceListActivity
import com.evririo.aqara.device.settingpage.view.homepagesetting.DeviceHomePageSettingAcitivty
import com.evririo.aqara.device.settingpage.view.utils.BaseDeviceBean
import com.evririo.aqara.group.ConfigGroupFragment
import com.evririo.aqara.group.CreateGroupFragment
import com.evririo.aqara.group.bean.GroupPassDataBean
import com.evririo.aqara.ifttt.automationpage.DeviceAutomationActivity
import com.evririo.aqara.ifttt.automationpage.DeviceSceneActivity
import com.evririo.aqara.ifttt.sceneeditpage.view.CommonRvSpaceBean
import com.evririo.aqara.main.MainActivity
import com.evririo.aqara.position.PositionInfoChangeEvent
import com.evririo.aqara.web.commonpage.SettingWebActivity
import app.api.requests.ResourceApi
import com.evririo.aqara.base.utils.ClipboardUtils
import app.device.util2.FastClickHelper
import app.device.util2.MainThreadCallback
import app.device.util2.PageSkipUtils
import app.device.util2.DateUtils3
import app.device.DeviceRepository
import app.device.ble.BleAccessManager
import app.camera.p2p.DeviceRepository as DeviceLocalRepository
import app.camera.p2p.DeviceModelUtils
import app.camera.p2p.CastHelper
import app.empty.state.EmptyState
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter
import app.device.flags.ViewConfigRequest
import app.device.settingwidget.PageRouter
import app.device.settingwidget.SettingWidgetBeanConstructor
import app.net.scene.ApiResult
import app.update.AppUpdateManager
import app.log.Logger
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import me.drakeet.multitype.Items
import me.yokeyword.fragmentation.ISupportFragment

// 设置页面适用列表模式widget组件
@SuppressLint("AutoDispose")
class SettingPageListViewFragment : SettingPageViewBaseFragment() {

    /**
     * Set from getUnReachableEntity for the current configuration, and set again each time
     * refreshItems runs with a non-null config.
     */
    private var unReachableEy: SettingWidgetEntity? = null
    /**
     * Shared by showDeleteDialog and showDeleteGroupDialog. It is built on first use, reused on
     * later calls, and closed by dismissDialogs before the page leaves.
     */
    private var mDeleteDialog: CustomAlertDialog? = null
    /**
     * Replaced by a new dialog on every showChangeDialog call; the rename listeners reach it
     * through this field to dismiss it.
     */
    var renameDialog: ClearableEditDialog? = null
    var pageType: String? = null
    /**
     * Built once by showUpgradeDialog and then reused; dismissDialogs also closes it.
     */
    private var firmwareUpgradeDialog: CustomAlertDialog? = null
    /**
     * Guard for initData, which retryListener can call again, so the LiveData observer is added
     * only once for this fragment.
     */
    private var configObserverAdded = false

    // 设备在数组中的位置
    var indexOfDevice: Int = -1

    /**
     * handleClickEventForNextPage gets the tap first, and a true result ends the method. Otherwise
     * simpleNextPageAction is compared in order against PageRouter constants and a few literal
     * actions. The first match wins, and an action that matches nothing does nothing.
     */
    override fun onItemClickListener(v: View, action: String, viewBean: RecycleActionBean) {
        if (handleClickEventForNextPage(v, action, viewBean)) return

        // Rows whose data is not a SettingWidgetEntity are ignored.
        val widgetEntity = viewBean.data as? SettingWidgetEntity ?: return
        val nextPageAction = widgetEntity.simpleNextPageAction
        if (nextPageAction == PageRouter.getDialogRename())  { // 改名
            // Remembered so rightClickListener knows which row is being renamed; resetClickedInfo
            // clears it again on cancel or invalid input.
            currentClickBean = viewBean
            // 显示修改名称对话框
            if (viewBean is LifeHelperItemViewBean) {
                // Only LifeHelperItemViewBean rows open the dialog, because it is prefilled with
                // their caption.
                showChangeDialog(viewBean.action, viewBean)
            }
        } else if ("push_device_homekit_security" == nextPageAction) {
            showToast(getString(R.string.unsupport_yet))
        } else if (nextPageAction == PageRouter.getPositionDevice()) { // 位置
            if (viewBean is LifeHelperItemViewBean) {
                showChangeRoomProActivity(viewBean)
            }
        } else if (nextPageAction == PageRouter.getSettingPageParent()) { // 父设备
            if (viewBean is LifeHelperItemViewBean) {
                showParentSettingActivity(viewBean)
            }
        } else if (nextPageAction == PageRouter.getSettingPageParentBelong()) {
            if (viewBean is LifeHelperItemViewBean) {
                // 填充parentDeviceId
                mBaseDeviceInfo.parentDeviceId = getValueFromDataKeys("parentDeviceId")
                // The route is "/device/" followed by the action string itself, and the result is
                // cast to ISupportFragment, so the target must be registered as a fragment route.
                start(
                    ARouter.getInstance().build("/device/${widgetEntity.simpleNextPageAction}").withParcelable(
                        "extra_device_entity", mBaseDeviceInfo
                    ).navigation() as ISupportFragment)
            }
        } else if (nextPageAction == PageRouter.getSettingPageSubdevice()) { // 子设备
            showSubDeviceListActivity(viewBean)
        } else if (nextPageAction == PageRouter.getNetworkSignal()) { // 网络信号
            gotoGatewayNetWorkMsgPage()
        }  else if (nextPageAction == PageRouter.getHomePageCard()) {
            if (viewBean is LifeHelperItemViewBean) {
                showDeviceHomePageSettingAcitivty(viewBean)
            }
        } else if (nextPageAction == PageRouter.getNextWidgetPage()) {
            if (viewBean is LifeHelperItemViewBean) {
                showMoreSettingActivity(viewBean)
            }
        } else if (nextPageAction == PageRouter.getDeviceLog()) {
            if (viewBean is LifeHelperItemViewBean) {
                showDeviceLogActivity(viewBean)
            }
        } else if (nextPageAction == PageRouter.getDialogDeleteConfirm() || nextPageAction == PageRouter.getDialogBleDeleteConfirm()) {
            // Deletion starts only from the dialog's confirm button. The inner callback runs
            // inside doDelete after the server call succeeds and before local logs are cleared. It
            // restarts BLE discovery only for the BLE delete action.
            showDeleteDialog {
                doDelete {
                    if (widgetEntity.simpleNextPageAction == PageRouter.getDialogBleDeleteConfirm()) {
                        BleAccessManager.getInstance().startBleDeviceDiscovery()
                    }
                }
            }
        } else if (nextPageAction == PageRouter.getRemoveDeviceGroup()) { // 解散群组
            // 提示用户解散群组
            showDeleteGroupDialog()
        } else if (nextPageAction == PageRouter.getAutomationDevice()) { // 自动化
            // Without an activity or device info the tap does nothing.
            if (activity == null || mBaseDeviceInfo == null) return
            DeviceAutomationActivity.start(activity, mBaseDeviceInfo?.did)
        } else if (nextPageAction == PageRouter.getSceneDevice()) { // 场景
            // 跳转至某个场景页面
            if (activity == null || mBaseDeviceInfo == null) return
            DeviceSceneActivity.launch(
                activity,
                mBaseDeviceInfo?.positionId,
                mBaseDeviceInfo?.did
            )
        } else if (nextPageAction == PageRouter.getReplaceDevice()) { // 更换设备
            if (activity == null) return
            ReplaceOfflineDeviceActivity.launch(
                activity, mBaseDeviceInfo?.did,
                mBaseDeviceInfo?.model
            )
        } else if (nextPageAction == PageRouter.getDeviceZigbee()) {
            if (activity == null) return
            mBaseDeviceInfo?.apply {
                // The name is refreshed from the data-key map before launch; the !! requires
                // deviceDatakeyDataMap to be non-null here.
                deviceName = mBaseDeviceInfo?.deviceDatakeyDataMap!!["deviceName"]?.value
            }
            DeviceChartActivity.launchDevicePage(activity, mBaseDeviceInfo)
        } else if (nextPageAction == PageRouter.getTypePage() || nextPageAction == PageRouter.getDeviceVersion()) { //固件更新
            if (activity == null) return
            // An offline device gets the offline dialog instead of the upgrade page.
            if (!mBaseDeviceInfo.isOnline) {
                showOfflineDialog()
                return
            }
            val parentId = getValueFromDataKeys("parentDeviceId")
            // The first version is read under the row action as data key, and the second under the
            // data key in the first ui element's nextPage params. The last two flags are false,
            // false here, and false, true for the sub-device action.
            UpgradeFirmwareActivity.launch(
                activity, mBaseDeviceInfo?.did, parentId,
                getFirmwareVersion(action), getAglVersion(action, widgetEntity), false, false)
        } else if (nextPageAction == PageRouter.getSubDeviceVersion()) {
            if (activity == null) return
            // Unlike the plain version action, a device whose model equals CastHelper.MODEL_LUNAR
            // continues to the upgrade page even when offline.
            if (!mBaseDeviceInfo.isOnline && CastHelper.MODEL_LUNAR != mBaseDeviceInfo.model) {
                showOfflineDialog()
                return
            }
            val parentId = getValueFromDataKeys("parentDeviceId")
            UpgradeFirmwareActivity.launch(
                activity, mBaseDeviceInfo?.did, parentId,
                getFirmwareVersion(action), getAglVersion(action, widgetEntity), false, true)
        } else if (nextPageAction == PageRouter.getSubDeviceVersionBattery()) {
            if (activity == null) return
            if (!mBaseDeviceInfo.isOnline) {
                showOfflineDialog()
                return
            }
            val parentId = getValueFromDataKeys("parentDeviceId")
            // This uses the overload that also takes the model and the first element's
            // nextPageStr, with both flags true; uiElement must hold at least one element.
            UpgradeFirmwareActivity.launch(activity, mBaseDeviceInfo?.did, mBaseDeviceInfo?.model, parentId,
                getFirmwareVersion(action), true, true, widgetEntity.uiElement[0].nextPageStr)
        } else if (nextPageAction == PageRouter.getDeviceVersionMainAgl()) {
            if (activity == null) return
            if (!mBaseDeviceInfo.isOnline && CastHelper.MODEL_LUNAR != mBaseDeviceInfo.model) {
                showOfflineDialog()
                return
            }
            val parentId = getValueFromDataKeys("parentDeviceId")
            // Same key fallback as getFirmwareVersion: an empty action reads "firmwareVersion",
            // otherwise the action string is the key.
            val dataKey = if (TextUtils.isEmpty(action)) "firmwareVersion" else action
            val version = mBaseDeviceInfo.deviceDatakeyDataMap?.get(dataKey)?.value
            // 主面板固件版本对应的dataKey
            val dataKeyMain = widgetEntity.uiElement[0].nextPage.params.dataKey
            val mainVersion = mBaseDeviceInfo.deviceDatakeyDataMap?.get(dataKeyMain)?.value
            // The main-panel version is passed where the other version actions pass
            // getAglVersion's result.
            UpgradeFirmwareActivity.launch(activity, mBaseDeviceInfo.did, parentId, version, mainVersion, false, true)
        } else if (nextPageAction == PageRouter.getDeviceDidCopy()) {
            if (activity == null) return
            if (viewBean is LifeHelperItemViewBean) {
                // Only LifeHelperItemViewBean rows can be copied, since the copied text is the row
                // caption.
                copyDid(viewBean)
            }
        } else if ("guowen_action" == nextPageAction) {    //过热异常
            showPlugOverTemperatureDialog()
        } else if ("guozai_action" == nextPageAction) {    //过载保护
            showPlugOverloadDialog()
        } else if ("push_groupdevice_manager" == nextPageAction) {  // 管理
            // The manage page gets a bean whose groupDeviceId is this device's did; nothing opens
            // while mBaseDeviceInfo is null.
            mBaseDeviceInfo?.let {
                val bean = GroupPassDataBean()
                bean.groupDeviceId = it.did
                CommonLifeHelperListActivity.startWithData(
                    activity!!,
                    ConfigGroupFragment::class.java,
                    bean
                )
            }
        } else if (PageRouter.getDeviceGroupSetting() == nextPageAction) { // 群设备设置
            mBaseDeviceInfo?.let {
                // Group device settings open only for an online device; otherwise the offline
                // dialog is shown.
                if (it.isOnline) {
                    val bean = GroupPassDataBean()
                    bean.did = it.did
                    CommonLifeHelperListActivity.startWithData(
                        activity!!,
                        CreateGroupFragment::class.java,
                        bean
                    )
                } else {
                    showOfflineDialog()
                }
            }
        } else if ("setting_camera_album" == nextPageAction || "setting_camera_album_g3" == nextPageAction) { // 相册
            // The gallery fragment comes from the ICamera service that ARouter looks up by
            // interface, keyed by this device's did and model.
            this.start(
                ARouter.getInstance().navigation(ICameraTmp::class.java).getGalleryManagerFragment(
                    mBaseDeviceInfo.did,
                    mBaseDeviceInfo.model
                )
            )
        }
    }

    /**
     * Retry runs initData again. The observer guard keeps the LiveData observer single, while the
     * EventBus registration check and super.initData run again.
     */
    val retryListener: () -> Unit = {
        //重试
        initData()
    }

    /**
     * Code 20 shows the underlined retry with the network-error text, and any other code shows the
     * generic retry. The offline banner is hidden in both cases.
     */
    private fun showStateFail(code: Int) {
        if (code == 20) {
            titleBar?.showUnderlinedRetry(getString(R.string.network_error_please), getString(R.string.try_again), retryListener)
        } else {
            titleBar?.showFailRetry(retryListener)
        }
        titleBar.hideDeviceOffline()
    }


    /**
     * Closes whichever of the three cached dialogs exist before the page is left.
     */
    private fun dismissDialogs() {
        mDeleteDialog?.dismiss()
        renameDialog?.dismiss()
        firmwareUpgradeDialog?.dismiss()
    }

    /**
     * Leaves by starting MainActivity; this method does not finish the current activity itself.
     */
    private fun closePage() {
        if (activity == null) return
        dismissDialogs()
        startActivity(Intent(activity, MainActivity::class.java))
    }

    /**
     * The network page receives a BaseDeviceBean whose only field set here is did.
     */
    private fun gotoGatewayNetWorkMsgPage() {
        if (activity == null || mBaseDeviceInfo == null) return
        val entity = BaseDeviceBean()
        entity.did = mBaseDeviceInfo?.did
        PageSkipUtils.startActivityWithDefaultArg(activity!!, GatewayNetWorkMsgActivity::class.java, entity)
    }

    /**
     * With a config, this records its version, subscribes to view updates, stores the unreachable
     * entity and posts the version to connectionStatus. Rows are rebuilt only when widgetIds is
     * non-empty, so an empty list leaves the previous rows in place. Without a config it shows the
     * success title state and the no-data empty view.
     */
    private fun refreshItems() {
        val items = Items()
        val configUIEntity = mConfigUIEntity
        if (configUIEntity != null) {
            version = configUIEntity.version
            ResourceApi.subscribeView(mBaseDeviceInfo.did, configUIEntity.viewId, configUIEntity.options, configUIEntity.version, null)
            unReachableEy = getUnReachableEntity(configUIEntity)
            deviceViewModel?.connectionStatus?.value = configUIEntity.version
            if (configUIEntity.widgetIds.size > 0) {
                // Cleared first because insertWidgetsListItem receives this list and fills it for
                // the new configuration.
                mRecycleActionBeanList.clear()
                items.addAll(SettingWidgetBeanConstructor.insertWidgetsListItem(mRecycleActionBeanList, configUIEntity))
                showItemsReady(items)
            }
        } else {
            titleBar.showSuccessState()
            mAdapter.showEmptyView(context, EmptyState.STATE_NO_DATA, null as BaseMultiTypeAdapter.OnActionListener?)
        }
    }


    /**
     * Forgets the row tapped for rename, so a late confirm finds nothing to update.
     */
    fun resetClickedInfo() {
        currentClickBean = null
    }

    /**
     * Builds a new dialog on each call, prefilled with the row caption and limited to 40
     * characters. A touch outside does not cancel it. The three listeners below handle its
     * outcome.
     */
    private fun showChangeDialog(dataKey: String, viewBean: LifeHelperItemViewBean) {
        renameDialog = ClearableEditDialog.ClearableEditBuilder(context)
            .setTitle(getString(R.string.rename))
            .setText(viewBean.caption)
            .setLeftText(getString(R.string.cancel))
            .setRightText(getString(R.string.confirm))
            .setMaxLength(40)
            .setCancelOnTouchOutside(false)
            .build()
        renameDialog?.setRightClickListener(rightClickListener)
        renameDialog?.setOnCancelListener(cancelListener)
        renameDialog?.setLeftClickListener(leftClickListener)
        renameDialog?.show()
    }

    /**
     * Cancelling the dialog, for example with back, dismisses it and drops the remembered row.
     */
    private val cancelListener = DialogInterface.OnCancelListener { dialog ->
        dialog.dismiss()
        resetClickedInfo()
    }

    /**
     * Cancel closes the dialog and clears the remembered row.
     */
    private val leftClickListener = ClearableEditDialog.OnLeftClickListener {
        renameDialog?.dismiss()
        resetClickedInfo()
    }

    /**
     * The fast-click guard comes first, so a repeated tap is ignored and the dialog stays open. An
     * empty name or invalid characters show an error, close the dialog and clear the row. A valid
     * name with a remembered row starts the update, and this listener does not dismiss the dialog
     * on that path.
     */
    private val rightClickListener = ClearableEditDialog.OnRightClickListener { editTextContent ->
        if (FastClickHelper.isFastClick(this@SettingPageListViewFragment)) {
            // too quick
            return@OnRightClickListener
        }
        if (TextUtils.isEmpty(editTextContent)) {
            showError(-1, getString(R.string.name_can_not_null))
            //dismiss dialog
            renameDialog?.dismiss()
            resetClickedInfo()
            return@OnRightClickListener
        }
        //不允许出现特殊字符
        if (!DateUtils3.isNameValid(editTextContent)) {
            showError(-1, getString(R.string.accessory_dialog_limit_character))
            renameDialog?.dismiss()
            resetClickedInfo()
            return@OnRightClickListener
        }
        // Without a remembered row there is nothing to rename, so the click only clears state.
        if (currentClickBean == null) {
            resetClickedInfo()
            return@OnRightClickListener
        } else {
            updateDeviceaName(editTextContent)
        }
    }

    /**
     * If mDeleteDialog already exists it is shown as it is and the method returns. Otherwise the
     * dissolve-group dialog is built, and its confirm calls doDelete without a callback.
     */
    private fun showDeleteGroupDialog() {
        if (activity == null || mBaseDeviceInfo == null) {
            return
        }
        mDeleteDialog?.run {
            show()
            return
        }
        mDeleteDialog = CustomAlertDialog.Builder(activity)
            .setTitle(getString(R.string.view_confirm_dissolve_group))
            .setContent(getString(R.string.view_impact_scene_linkage))
            .setContentGravity(Gravity.CENTER)
            .setLeftText(getString(R.string.cancel), View.OnClickListener {
                mDeleteDialog?.dismiss()
            })
            .setRightText(getString(R.string.view_dissolve_device_group), View.OnClickListener {
                mDeleteDialog?.dismiss()
                doDelete()
            })
            .build()
        mDeleteDialog?.show()
    }

    /**
     * The dialog is built only when mDeleteDialog is null. The hub or non-hub text and the
     * callback from the call that built it stay in effect for later calls.
     */
    private fun showDeleteDialog(function: () -> Unit) {
        if (activity == null || mBaseDeviceInfo == null) {
            return
        }
        if (mDeleteDialog == null) {
            mDeleteDialog = CustomAlertDialog.Builder(activity)
                .setTitle(getString(R.string.remove_accessory_tips))
                .setContent(getString(if (isHub()) R.string.device_delete_hub_confirm_tips else R.string.device_delete_confirm_tips))
                .setContentGravity(Gravity.CENTER)
                .setLeftText(getString(R.string.cancel), View.OnClickListener {
                    mDeleteDialog?.dismiss()
                })
                .setRightText(getString(R.string.delete_device), View.OnClickListener {
                    mDeleteDialog?.dismiss()
                    function.invoke()
                })
                .build()
        }
        mDeleteDialog?.show()
    }

    /**
     * The OK listener is created before build returns the dialog, so the AtomicReference lets it
     * reach the dialog once set. Each call builds a new dialog.
     */
    private fun showOfflineDialog() {
        val ref = AtomicReference<CustomAlertDialog?>(null)
        ref.set(CustomAlertDialog.Builder(context)
            .setTitle(getString(R.string.device_offline_hint))
            .setOkText(getString(R.string.confirm), DismissDialogClickListener(ref))
            .build())
        ref.get()?.show()
    }

    //过热异常
    private fun showPlugOverTemperatureDialog() {
        // Same reference pattern as showOfflineDialog, with the over-temperature title and its own
        // dismiss listener.
        val ref = AtomicReference<CustomAlertDialog?>(null)
        ref.set(CustomAlertDialog.Builder(context)
            .setTitle(getString(R.string.device_over_temperature_protect_tips))
            .setOkText(getString(R.string.confirm), DismissDialogSecondClickListener(ref))
            .build())
        ref.get()?.show()
    }

    //过载保护
    private fun showPlugOverloadDialog() {
        // Same reference pattern, with the overload title and DismissDialogThirdClickListener.
        val ref = AtomicReference<CustomAlertDialog?>(null)
        ref.set(CustomAlertDialog.Builder(context)
            .setTitle(getString(R.string.device_overload_protect_tips))
            .setOkText(getString(R.string.confirm), DismissDialogThirdClickListener(ref))
            .build())
        ref.get()?.show()
    }

    /**
     * Reached when a loaded config's version is above the supported one. The dialog is built once
     * and shown after a 500 ms timer on the main thread. The timer is kept in mCompositeDisposable
     * with the fragment's other subscriptions.
     */
    private fun showUpgradeDialog() {
        if (firmwareUpgradeDialog == null) {
            firmwareUpgradeDialog = CustomAlertDialog.Builder(activity)
                .setTitle(getString(R.string.app_config_version_too_low_tips))
                .setCancelable(true)
                .setLeftText(getString(R.string.cancel), View.OnClickListener {
                    firmwareUpgradeDialog?.dismiss()
                })
                .setRightText(getString(R.string.app_upgrade_now), View.OnClickListener {
                    // Confirm asks AppUpdateManager to check for an app update with true as its
                    // second argument, then closes the dialog.
                    AppUpdateManager.getInstance(activity).checkForUpdate(activity, true)
                    firmwareUpgradeDialog?.dismiss()
                })
                .build()
        }
        mCompositeDisposable.add(Observable.timer(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                firmwareUpgradeDialog?.show()
            }))
    }

    /**
     * Returns unless the positionId data key holds a value. IPosition is found through its ARouter
     * path, and changePosition gets the did and positionId, with empty strings for nulls, and an
     * empty callback.
     */
    private fun showChangeRoomProActivity(currentClickBean: LifeHelperItemViewBean) {
        if (activity == null || mBaseDeviceInfo == null) return
        getValueFromDataKeys("positionId") ?: return
        val iposition = ARouter.getInstance().build("/position/IPosition").navigation()
        if (iposition != null && iposition is IPosition) {
            iposition.changePosition(mBaseDeviceInfo.did
                ?: "", mBaseDeviceInfo.positionId ?: "") { }
        }
    }

    /**
     * Opens the parent device's settings only when the parentDeviceId data key is set, using
     * parentModel as the model.
     */
    private fun showParentSettingActivity(currentClickBean: LifeHelperItemViewBean) {
        if (activity == null || mBaseDeviceInfo == null) return
        val did = getValueFromDataKeys("parentDeviceId")
        val model = mBaseDeviceInfo.parentModel
        if (did != null) SettingPageActivity.start(activity, did, model)
    }

    /**
     * The sub-device list receives this device's did under the "did" extra.
     */
    private fun showSubDeviceListActivity(viewBean: RecycleActionBean) {
        if (activity == null || mBaseDeviceInfo == null) return
        val intent = Intent(activity, SubDeviceListActivity::class.java)
        intent.putExtra("did", mBaseDeviceInfo?.did)
        activity?.startActivity(intent)
    }

    private fun showDeviceHomePageSettingAcitivty(currentClickBean: LifeHelperItemViewBean) {
        if (activity == null || mBaseDeviceInfo == null) return
        DeviceHomePageSettingAcitivty.start(activity, mBaseDeviceInfo?.did, mBaseDeviceInfo?.model)
    }

    /**
     * Refreshes deviceName from the data-key map, which the !! requires to be non-null, then opens
     * the history web page with did, model and name.
     */
    private fun showDeviceLogActivity(viewBean: LifeHelperItemViewBean) {
        if (activity == null || mBaseDeviceInfo == null) return
        mBaseDeviceInfo?.run {
            deviceName = mBaseDeviceInfo?.deviceDatakeyDataMap!!["deviceName"]?.value
        }
        SettingWebActivity.startDeviceHistory(
            activity,
            mBaseDeviceInfo?.did,
            mBaseDeviceInfo?.model,
            mBaseDeviceInfo?.deviceName,
            null
        )
    }

    /**
     * getNextPageWidgetEntities gives the widgets for the next page, and null aborts. buildArgs
     * receives the did, the row's leftMainInfo, the model, the version with "5" as default, those
     * widgets and the current config. A null did or model returns from the whole method.
     */
    private fun showMoreSettingActivity(currentClickBean: LifeHelperItemViewBean) {
        if (activity == null || mBaseDeviceInfo == null) return
        val lists = getNextPageWidgetEntities(currentClickBean)
        if (null == lists) return
        val nextPage = NextWidgetPageFragment.create(NextWidgetPageFragment.buildArgs(
            mBaseDeviceInfo?.did ?: return,
            currentClickBean.leftMainInfo, mBaseDeviceInfo?.model ?: return, version ?: "5", lists,
            mConfigUIEntity))
        nextPage ?: return
        this.start(nextPage)
    }


    override fun onItemRightClickListener(v: View, action: String, viewBean: RecycleActionBean) {
        // right handle click
        super.onItemRightClickListener(v, action, viewBean)
    }

    /**
     * Shows the loading state and hands a "detail" request for this model and did to the
     * view-config view model. It returns null, so the base class gets no items here. The rows
     * arrive later through the observer attached in initData.
     */
    override fun createShowItems(): Single<Items>? {
        titleBar.showLoadingState()
        mViewConfigViewModel?.let {
            val param = ViewConfigRequest(
                mBaseDeviceInfo?.model, mBaseDeviceInfo?.did, "detail", "", "",
                TextUtils.equals("release", "debug") || TextUtils.equals("release", "debugWithoutCanary")
            )
            it.setConfigRequest(param)
        }
        return null
    }


    /**
     * An empty action reads "firmwareVersion"; any other action is used as the data key itself.
     * The result is null when the map or the key is missing.
     */
    private fun getFirmwareVersion(action: String): String? {
        val key = if (TextUtils.isEmpty(action)) "firmwareVersion" else action
        return mBaseDeviceInfo.deviceDatakeyDataMap?.get(key)?.value
    }

    /**
     * The gateway check comes before the electricity check, so a model matching both gets the
     * gateway text.
     */
    private fun getOfflineDecs(model: String): String {
        if (CastHelper.isGateway(model)) {
            return getString(R.string.gateway_offline_decs)
        }
        return if (CastHelper.isElectricityModel(model)) {
            getString(R.string.device_with_electricity_offline_decs)
        } else {
            getString(R.string.device_others_offline_decs)
        }
    }

    /**
     * Reads the value under the data key named in the first ui element's nextPage params. The
     * result is null when the params or the map entry is missing, and uiElement must be non-empty.
     */
    private fun getAglVersion(action: String, entity: SettingWidgetEntity): String? {
        val element = entity.uiElement[0]
        val dataKey = element?.nextPage?.params?.dataKey
        return mBaseDeviceInfo.deviceDatakeyDataMap?.get(dataKey)?.value
    }

    /**
     * Copies the row caption lowercased with the English locale; a null caption copies an empty
     * string.
     */
    private fun copyDid(viewBean: LifeHelperItemViewBean) {
        val title = viewBean.caption?.toLowerCase(Locale.ENGLISH) ?: ""
        ClipboardUtils.copyText(activity?.applicationContext, title)
        FastClickHelper.showToastMessage(getString(R.string.common_copy_already))
    }

    /**
     * The parsed version is converted to Float and truncated to Int before comparing with 5. For
     * example, 5.9 becomes 5 and passes, while 6.0 becomes 6 and fails. Any parse exception also
     * counts as unsupported.
     */
    private fun isConfigVersionSupport(entity: SettingConfigUIEntity): Boolean {
        // 当前支持的最高配置版本
        val maxVersion = "5".toInt()
        val configVersion: Float
        try {
            configVersion = FastClickHelper.parseVersion(entity.version).toFloat()
        } catch (e: Exception) {
            return false
        }
        return configVersion.toInt() <= maxVersion
    }

    /**
     * Takes a snapshot of currentClickBean and passes it, with the new name, to
     * DeviceNameUpdateCallback. A later reset of the field therefore does not change the row that
     * request updates.
     */
    private fun updateDeviceaName(editTextContent: String) {
        val entity = currentClickBean
        DeviceRepository.getInstance().fetchDeviceProp(mBaseDeviceInfo?.did,
                editTextContent, DeviceNameUpdateCallback(this, entity, editTextContent))
    }

    /**
     * Shows the loading state and calls fetchDeviceSetting for the did, showing the error on
     * failure. On success, and only while still attached, it runs the callback and then deletes
     * local logs on the io scheduler. It calls closePage on the main thread whether that cleanup
     * succeeds or fails.
     */
    private fun doDelete(function: (() -> Unit)? = null) {
        if (mBaseDeviceInfo == null) return
        showLoading4(false)
        DeviceRepository.getInstance().fetchDeviceSetting(mBaseDeviceInfo?.did,
            object : MainThreadCallback<String>() {
                override fun onFailedMain(errorCode: Int, errorMessage: String) {
                    showError(errorCode, errorMessage)
                }

                override fun onSuccessMain(s: String) {
                    if (mBaseDeviceInfo == null || activity == null) {
                        return
                    }
                    function?.invoke()
                    // 清理本地数据后关闭页面
                    mCompositeDisposable.add(Single.create(SingleOnSubscribe<String> { emitter ->
                        val dbRepo = DeviceLocalRepository.getInstance(activity?.applicationContext)
                        dbRepo.deleteLogs(mBaseDeviceInfo?.did)
                        emitter.onSuccess("")
                    }).onTerminateDetach().subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer { closePage() }, Consumer { closePage() }))
                }
            })
    }

    /**
     * After the base update, the title follows the deviceName data value whenever it exists.
     */
    override fun customUpdate() {
        super.customUpdate()
        mBaseDeviceInfo?.run {
            getDataByDataKey("deviceName")?.let {
                titleBar.setTextCenter(it.value)
            }
        }
    }

    /**
     * Decides the title-bar state when loading ends. For state 1, it shows success unless
     * stateType is already 32. For any other state, a non-blank "8.0.2211" value with a blank
     * parentDeviceId takes the same success path. Otherwise the offline retry is shown once,
     * guarded by isDeviceOfflineShown.
     */
    override fun handleTitleBarDismissLoading() {
        val entity = mBaseDeviceInfo
        if (entity != null) {
            if (entity.state != 1) {
                val value = entity.deviceDatakeyDataMap["8.0.2211"]?.value
                val valid = !value.isNullOrBlank()
                val parentId = entity.deviceDatakeyDataMap["parentDeviceId"]?.value
                val noParent = parentId.isNullOrBlank()
                if (valid && noParent) {
                    if (titleBar.stateType != 32) {
                        titleBar.hideDeviceOffline()
                        titleBar.showSuccessState()
                    }
                    return
                }
                if (!titleBar.isDeviceOfflineShown) {
                    titleBar.showFailAnimatedRetry(
                            getString(R.string.device_offline_title),
                            DiagnosticRetryListener(entity, this@SettingPageListViewFragment))
                    // Both handlers are empty, so the result and any error are dropped without
                    // reaching RxJava's global error handler.
                    DeviceRepository.loadOfflineText(entity.model).subscribe({ }, { })
                }
            } else if (titleBar.stateType != 32) {
                titleBar.hideDeviceOffline()
                titleBar.showSuccessState()
            }
        }
    }

    /**
     * indexOfDevice stays -1 when no settingPageDataBean is present.
     */
    override fun initArguement() {
        super.initArguement()
        indexOfDevice = settingPageDataBean?.indexOfDevice ?: -1
    }

    override fun handleListItemUI(bean: RecycleActionBean, widgetData: WidgetData?, settingWidgetEntity: SettingWidgetEntity) {
        super.handleListItemUI(bean, widgetData, settingWidgetEntity)
    }

    /**
     * A nextPage missing from PAGE_CLASS_MAP gives null, which matches neither check and falls
     * through to super. The single-choose entity takes the page version, with "5" as default, and
     * update with the settings view model.
     */
    override fun specificJumpBean(nextPage: String?, currentClickBean: LifeHelperItemViewBean): Any? {
        // The pages that read their page JSON as a SingleChooseEntity get the clicked row's element.
        if (PageRouter.PAGE_CLASS_MAP[nextPage] in singleChoosePages) {
            return SingleChooseEntity().apply {
                title = currentClickBean.getTitle()
                mUIElement = getUIElementFromBean(currentClickBean)
                version = this@SettingPageListViewFragment.version ?: "5"
                update(mSettingPageViewModel)
            }
        }
        // The change-device page reads a PanelPageEntity, as PanelPageFragment.Companion.create builds it.
        if (PageRouter.PAGE_CLASS_MAP[nextPage] == PanelPageFragment::class.java) {
            return PanelPageEntity().apply { did = mBaseDeviceInfo.did; valueList = mBaseDeviceInfo.deviceDatakeyDataMap; mUIElement = getUIElementFromBean(currentClickBean) }
        }
        return super.specificJumpBean(nextPage, currentClickBean)
    }

    /**
     * The page classes for which specificJumpBean builds a SingleChooseEntity from the clicked
     * row.
     */
    private val singleChoosePages = setOf<Class<*>>(SingleChooseProFragment::class.java, SingleChooseFragment::class.java,
        StandyTimeFragment::class.java, MultiChooseFragment::class.java, SwitchSettingFragment::class.java,
        PanelRelayNumFragment::class.java, DeviceTimeIntervalFragment::class.java,
        G2HCameraTimeIntervalFragment::class.java, CameraGestureAreaSettingFragment::class.java)

    override fun createFooterSpaceBean(): CommonRvSpaceBean? {
        return null
    }

    override fun createHeaderSpaceBean(): CommonRvSpaceBean? {
        return null
    }

    override fun configTitleBar(titleBar: TitleBar) {}

    /**
     * Pull-to-refresh is off; reloads go through retryListener instead.
     */
    override fun openRefresh(): Boolean {
        return false
    }

    /**
     * A push is accepted when no request timestamp is recorded for its data key, or when it is not
     * older than that timestamp. For example, with a request at 1000, a push at 999 is dropped and
     * a push at 1000 is applied.
     */
    private fun checkWriteTimeStamp(data: WidgetData): Boolean {
        val lastPushTimeStamp = DeviceViewModel.requestTimestamps[data.dataKey]
        return lastPushTimeStamp == null || data.pushTimeStamp >= lastPushTimeStamp
    }

    /**
     * Finishes the host activity as soon as a FinishMatchEvent arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dealFinishMatch(event: FinishMatchEvent?) {
        activity?.finish()
    }

    /**
     * Applies the pushed value, marked isFromPusher, only when checkWriteTimeStamp allows it. The
     * sync toast below runs either way: for attribute "14.15.85" on an N4 controller, value "0"
     * shows success and any other value shows failure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlePropChange(changeEvent: DevicePropChangeEvent) {
        val data = WidgetData(
            changeEvent.attr,
            changeEvent.value,
            changeEvent.timeStamp,
            changeEvent.source
        )
        if (checkWriteTimeStamp(data)) {
            data.isFromPusher = true
            deviceViewModel?.updateWidgetData(data)
        }
        // 自定义同步开关事件
        if ("14.15.85" == changeEvent.attr && DeviceModelUtils.isN4Controller(mBaseDeviceInfo.model)) {
            when (changeEvent.value) {
                "0" -> showToast(getString(R.string.sync_success))
                else -> showToast(getString(R.string.sync_fail))
            }
        }
    }

    /**
     * Unregisters from EventBus and unsubscribes the view with the same arguments refreshItems
     * used, before the base view is destroyed.
     */
    override fun onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        val configUIEntity = mConfigUIEntity
        if (configUIEntity != null) {
            ResourceApi.unsubscribeView(mBaseDeviceInfo?.did, configUIEntity.viewId, configUIEntity.options, configUIEntity.version, null)
        }
        super.onDestroyView()
    }

    /**
     * Acts only when the event carries a room and the page has a positionName row. For each
     * matching row it writes the room id and name into the positionId and positionName data keys.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPositionInfoChangeEvent(event: PositionInfoChangeEvent) {
        if (event.roomsEntity != null) {
            if (!isThisDataKeyItem("positionName")) return
            for (bean in mShowItems) {
                if (bean is RecycleActionBean && bean.action == "positionName") {
                    setValueFromDataKeys("positionId", event.roomsEntity.roomId)
                    setValueFromDataKeys("positionName", event.roomsEntity.roomName)
                }
            }
        }
    }

    /**
     * Subscribes to view updates again on each resume while a config is loaded, paired with the
     * unsubscribe in onDestroyView.
     */
    override fun onResume() {
        super.onResume()
        val configUIEntity = mConfigUIEntity
        if (configUIEntity != null) {
            ResourceApi.subscribeView(mBaseDeviceInfo?.did, configUIEntity.viewId, configUIEntity.options, configUIEntity.version, null)
        }
    }

    /**
     * Registers with EventBus once and sets the title, then adds the config observer once. A type
     * 1 result stores a supported config or shows the upgrade dialog, then refreshes rows and data
     * either way. A type 2 result shows the error and the fail state. A type 3 result only stores
     * the parsed config, ignoring parse errors and leaving the rows unchanged.
     */
    override fun initData() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        titleBar.setTextCenter(mBaseDeviceInfo.deviceName)
        // The config observer lives as long as this fragment, so it is added only once.
        if (!configObserverAdded) {
        configObserverAdded = true
        mViewConfigViewModel?.configLiveData?.observe(this, Observer<ApiResult<ViewConfigInfo>> {
            Logger.log("KingSwim", "======" + it.type)
            when (it.type) {
                1 -> {
                    it.data?.info?.let { info ->
                        val uiEntity = JSON.parseObject(info, SettingConfigUIEntity::class.java)
                        if (isConfigVersionSupport(uiEntity)) {
                            updateConfigUIEntity(uiEntity)
                        } else {
                            showUpgradeDialog()
                        }
                    }
                    // Runs even when info is null or the version is unsupported, so the rows then
                    // come from the previously stored config, or the empty view if none.
                    refreshItems()
                    updateData()
                }
                2 -> {
                    showError(it.code, it.message)
                    refreshItems()
                    showStateFail(it.code)
                }
                3 -> {
                    val info = it.data?.info
                    if (!TextUtils.isEmpty(info)) {
                        try {
                            updateConfigUIEntity(JSON.parseObject(info, SettingConfigUIEntity::class.java))
                        } catch (e: Exception) {
                        }
                    }
                }
            }
        })
        }
        super.initData()
    }
}
