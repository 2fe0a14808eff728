/*
 * Base list fragment for device-group pages. It turns devices and their services into selectable
 * rows, keeps each row's selected flag in sync between a device and its services, and turns that
 * selection into a GroupSetForm for saving. For rows with an abnormal status it opens a status
 * dialog; for offline devices this is a diagnostic dialog whose text arrives later from two
 * chained Rx queries. Subclasses must set currentTypeView before building rows, because the row
 * styling branches on it. They also supply the click veto, the post-toggle check and the handling
 * of non-selectable clicks.
 */
package com.evririo.aqara.group

import android.annotation.SuppressLint
import android.view.View
import android.widget.Button
import com.alibaba.fastjson.JSON
import com.evririo.aqara.R
import com.evririo.aqara.application.base.BaseDeviceEntity
import app.ui.dialog.CustomAlertDialog
import com.evririo.aqara.common.ui.lifehelper.CommonLifeHelperListActivity
import com.evririo.aqara.common.ui.lifehelper.DefaultSingleLifeHelperListFragment
import com.evririo.aqara.common.ui.recycleritem.LifeHelperItemViewBean
import app.net.error.RxSchedulers
import app.device.util2.DateUtils3
import app.device.util2.ListUtils
import com.evririo.aqara.core.util.ObjectsUtils
import app.device.util2.AssetPathHelper
import com.evririo.aqara.group.bean.DeviceGroupServiceBean
import com.evririo.aqara.group.bean.DeviceInGroupBean
import com.evririo.aqara.group.bean.GroupPassDataBean
import com.evririo.aqara.group.bean.GroupSetForm
import app.automation.listener.ActionCell
import com.evririo.aqara.main.DeviceDiagnosticActivity
import com.evririo.aqara.main.DeviceDiagnosticDialog
import app.mainpage.diagnostic.DiagnosticDialogBuilder
import com.drabevan.module.camera.lg.entity.BlockDetailEntity
import com.evririo.aqara.service.mainpage.bean.BlockDetailWrapEntity
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import com.evririo.aqara.common.ui.recycleritem.RecycleActionBean
import me.drakeet.multitype.Items

/**
 * Selection lives in the row beans themselves: isShowDivider serves as the selected flag,
 * actionType 104 marks a row that can be toggled and 100 marks a display-only row.
 */
abstract class BaseGroupListFragment : DefaultSingleLifeHelperListFragment() {

    // 该变量定义提供给子类使用

    /**
     * 根绝当前页面类型的显示文案
     * abnormalType 是异常状态 (为了复用列表，该页面列表也作为异常状态详情页复用)
     * configType   是新版配置组页面
     * createType   是新建组页面
     */

    // 当前页面的类型。默认值为非选中状态
    var currentTypeView = 0
    // 列表是异常状态的类型
    val abnormalTypeView = 0
    // 列表是新版配置组的类型
    val configTypeView = 1
    // 新建组的类型
    val createTypeView = 2


    /**
     * Set only in initView, so reading btnClick earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var btn_click: Button

    /**
     * Holds the outer device lookup; it is disposed before each new offline query and in
     * onDestroy, so a late result cannot reach a replaced dialog.
     */
    var queryOfflineStatusDisposable: Disposable? = null
    /**
     * Holds the inner attribute query that the outer subscription starts; it is cancelled together
     * with the outer one.
     */
    var queryOfflineAttrDisposable: Disposable? = null
    /**
     * Only one offline dialog is kept: showOfflineDialog dismisses the current one before it
     * builds a replacement.
     */
    var mOfflineDialog: DeviceDiagnosticDialog? = null
    /**
     * Replaced by a newly built dialog on every showDeletedTipDialog call; the button listeners
     * dismiss whatever instance the field holds at click time.
     */
    var mDeletedTipDialog: CustomAlertDialog? = null


    // 页面底部按钮（子类设置文案与点击）
    val btnClick: Button
        get() = btn_click

    /**
     * 用新的列表项刷新页面：由子类的 prepareItems 排列（加头部等），再通知列表重绘
     */
    fun refreshItems(viewItems: List<RecycleActionBean>) {
        // prepareItems gets a mutable copy, so a subclass can insert header cells such as
        // createDeviceListHeadSpaceBean without changing the caller's list.
        setItems(prepareItems(viewItems.toMutableList()))
        // setItems only swaps the data; this call makes the list redraw.
        notifyDataChanged()
    }

    /**
     * 排列显示的列表项；默认原样显示
     */
    open fun prepareItems(viewItems: MutableList<RecycleActionBean>): Items {
        // Default arrangement shows the rows unchanged, with no header.
        return Items(viewItems)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_group_recycle_view
    }

    override fun initView(view: View) {
        super.initView(view)
        // The layout from getLayoutId must contain btn_click, otherwise the non-null assertion
        // throws here.
        btn_click = view.findViewById(com.drabevan.commonui.R.id.btn_click)!!
    }


    override fun onItemClickListener(v: View, action: String, viewBean: LifeHelperItemViewBean) {
        // The parent handler runs first, then the click is routed by actionType.
        super.onItemClickListener(v, action, viewBean)
        // 根据不同的viewType执行不同的逻辑
        if (viewBean.actionType == 104) {
            // 可选中状态
            if (!interceptControl(viewBean)) {
                // Only rows with actionType 104 toggle; if interceptControl returns true, neither
                // the toggle nor checkListStatus runs.
                onItemClickViewTypeSelect(viewBean)
                // Runs after the flags have changed, so the subclass sees the new selection, for
                // example to update the bottom button.
                checkListStatus()
            }

        } else {// 不相关的点击事件直接分发
            // Every other actionType, including the display-only 100 rows, is handed to the
            // subclass.
            onItemClickViewTypeNotSelectListener(v, action, viewBean)
        }
    }

    /**
     * 当前列表项被点击
     */
    private fun onItemClickViewTypeSelect(viewBean: LifeHelperItemViewBean) {
        // Each of the two sync methods first checks the row's data type, so at most one of them
        // changes anything for a given row.
        deviceSelectStatusChange(viewBean)
        serviceSelectStatusChange(viewBean)
        // 同步 data
        notifyDataChanged()
    }


    abstract fun interceptControl(viewBean: LifeHelperItemViewBean): Boolean
    abstract fun checkListStatus()
    abstract fun onItemClickViewTypeNotSelectListener(v: View, action: String, viewBean: LifeHelperItemViewBean)


    /**
     * Maps the status code to a label: 1 offline, 2 removed, 3 to 6 temperature and power
     * anomalies; any other code, such as 0, gives an empty string.
     */
    fun getAbnormalStateName(status: Int): String {
        when (status) {
            1 -> return resources.getString(R.string.offline)
            2 ->
                return resources.getString(R.string.device_removed)
            3 ->
                return resources.getString(R.string.view_high_temp_anomaly)
            4 ->
                return resources.getString(R.string.view_power_anomaly)
            5 ->
                return resources.getString(R.string.view_protect_temp)
            6 ->
                return resources.getString(R.string.view_protect_overload)
        }
        return ""
    }


    /***
     *  可选分组团队描述占位
     */
    fun createDeviceListHeadSpaceBean(): ActionCell {
        // Header cell on a white background; a subclass can add it in prepareItems.
        val cell = ActionCell(false, true, getString(R.string.select_devices_combine))
        cell.setBgColor(resources.getColor(R.color.white))
        return cell
    }

    /**
     * The right button opens ConfigGroupFragment with a GroupPassDataBean that carries this group
     * id, after dismissing the dialog.
     */
    fun showDeletedTipDialog(groupId: String) {
        mDeletedTipDialog = CustomAlertDialog.Builder(context)
            .setTitle(resources.getString(R.string.view_move_out_group)).setLeftText(
                resources.getString(R.string.cancel), View.OnClickListener {
                    if (mDeletedTipDialog != null) {
                        mDeletedTipDialog!!.dismiss()
                    }
                }
            ).setRightText(
                resources.getString(R.string.view_go_edit), View.OnClickListener {
                    if (mDeletedTipDialog != null) {
                        mDeletedTipDialog!!.dismiss()
                    }
                    val bean = GroupPassDataBean()
                    bean.groupDeviceId = groupId
                    CommonLifeHelperListActivity.startWithData(
                        context!!,
                        ConfigGroupFragment::class.java,
                        bean
                    )
                }
            )
            .build()
        // A newly built dialog is not showing yet, so it is shown here; the safe call covers a
        // null build result.
        if (mDeletedTipDialog == null || !mDeletedTipDialog!!.isShowing) {
            mDeletedTipDialog?.show()
        }
    }


    private fun dismissOfflineDialog() {
        if (mOfflineDialog != null && mOfflineDialog!!.isShowing) {
            mOfflineDialog!!.dismiss()
        }
    }

    /**
     * Flow: cancel both earlier queries, open the offline dialog right away with an empty reason,
     * then resolve the device entity. With that entity it fetches a JSON string and reads
     * device_offline_timeStamp. If the value is numeric, the dialog text is updated while it is
     * still showing. Errors from either query are ignored, so the dialog keeps its first content.
     */
    @SuppressLint("AutoDispose")
    private fun queryOfflineStatus(bean: DeviceInGroupBean) {
        // 1.取消请求
        queryOfflineStatusDisposable?.let { disposable ->
            if (!disposable.isDisposed) {
                disposable.dispose()
            }
        }
        queryOfflineAttrDisposable?.let { disposable ->
            if (!disposable.isDisposed) {
                disposable.dispose()
            }
        }

        // 2.请求设备
        val wrapEntity = BlockDetailWrapEntity()
        // The same did and model entity is later used to pass the service id to updateOfflineInfo.
        wrapEntity.blockDetailEntity = newBlockDetailEntity(bean)
        // 3.显示离线dialog
        showOfflineDialog("", bean)

        // 4.请求接口
        queryOfflineStatusDisposable = DiagnosticDialogBuilder.companion.queryOfflineStatus(wrapEntity)
            .subscribe(object : Consumer<BaseDeviceEntity> {
                override fun accept(t: BaseDeviceEntity) {
                    queryOfflineAttrDisposable =
                        DiagnosticDialogBuilder.companion.queryOfflineStatus(t)
                            .compose(RxSchedulers.singleSchedulers()).subscribe(object : Consumer<String> {
                                override fun accept(s: String) {
                                    val oldOfflineTimestampString =
                                        JSON.parseObject(s).getString("device_offline_timeStamp")
                                    // The text is built only when the timestamp passes
                                    // DateUtils3.isNumeric; otherwise nothing changes.
                                    if (DateUtils3.isNumeric(oldOfflineTimestampString)) {
                                        val time: Long = oldOfflineTimestampString.toLong()
                                        val builder: StringBuilder =
                                            java.lang.StringBuilder().append(
                                                DateUtils3.formatTime(
                                                    context,
                                                    time
                                                )
                                            )
                                        // Order of parts: the formatted time, then the position
                                        // name and the device name, each followed by a space, then
                                        // the offline label. For example, time "10:00", position
                                        // "Hall" and device "Lamp" give "10:00Hall Lamp " plus the
                                        // label.
                                        builder.append(t.getPositionName() + " ")
                                        builder.append(t.getDeviceName() + " ")
                                            .append(resources.getString(R.string.offline))
                                        val dialog: DeviceDiagnosticDialog? =
                                            mOfflineDialog
                                        // The user may already have closed the dialog, so the text
                                        // goes in only while it is showing.
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.updateOfflineInfo(
                                                builder.toString(),
                                                wrapEntity.getBlockDetailEntity().getServiceId()
                                            )
                                        }
                                    }
                                }
                            }, Consumer<Throwable> { })
                }
            }, Consumer<Throwable> { })
    }

    override fun onDestroy() {
        // Both queries are cancelled before the parent tears down, so no callback touches
        // resources or context afterwards.
        queryOfflineStatusDisposable?.dispose()
        queryOfflineAttrDisposable?.dispose()
        super.onDestroy()
    }

    /**
     * 同步组的选中状态
     */
    fun serviceSelectStatusChange(viewBean: LifeHelperItemViewBean) {
        // 是DeviceGroupServiceBean 该组已经被选中 或者 取消选中
        // 1. 同类的类型判断
        val isDeviceGroupServiceBean =
            viewBean.data is DeviceGroupServiceBean

        // Toggles a service row, then recomputes its parent's flag. The parent counts as selected
        // only if the number of selected services equals the list size and is not zero. With 3
        // services and 2 selected the count is 2 against 3, so false; with all 3 selected it is
        // true; an empty list gives false.
        if (isDeviceGroupServiceBean) {
            // 2. 前置判断
            val deviceGroupServiceBean = viewBean.data as? DeviceGroupServiceBean
            if (deviceGroupServiceBean != null) {
                // 3. 更改点击项的选中值
                viewBean.isShowDivider = !viewBean.isShowDivider

                // 4. 若是服务 判断服务是否全部被选中 设备是否全部被选中
                var seriveSelectCount = 0
                val serviceBeanList =
                    deviceGroupServiceBean.groupBean?.serviceList

                if (deviceGroupServiceBean.groupBean != null && serviceBeanList != null) {
                    // 5. 统计选中条目数量
                    for (serviceBean in serviceBeanList) {
                        // Null entries and entries without a viewBean are never counted but are
                        // still in the list size, so they keep the parent unselected.
                        if (serviceBean?.viewBean != null && serviceBean.viewBean!!.isShowDivider) {
                            seriveSelectCount++
                        }
                    }
                }
                // 全部选中
                if (deviceGroupServiceBean.groupBean != null && deviceGroupServiceBean.groupBean!!.viewBean != null) {
                    var isAllSelect: Boolean = false
                    if (deviceGroupServiceBean.groupBean != null && deviceGroupServiceBean.groupBean!!.serviceList != null) {
                        if (seriveSelectCount ==
                            deviceGroupServiceBean.groupBean!!.serviceList!!.size && seriveSelectCount != 0) {
                            isAllSelect =  true
                        }
                    }
                    deviceGroupServiceBean.groupBean!!.viewBean!!.isShowDivider = isAllSelect
                }
            }
        }
    }

    /**
     * 同步设备下所有服务的选中状态
     */
    fun deviceSelectStatusChange(viewBean: LifeHelperItemViewBean) {
        // 是设备
        val isDeviceInGroupBean =
            viewBean.data is DeviceInGroupBean

        // Each service flag is set to the negation of the device's flag before the device flips.
        // The services read the old value, so afterwards all of them match the device. For
        // example, an unselected device sets all its services to true and then becomes true
        // itself.
        if (isDeviceInGroupBean) {
            val deviceInGroupBean = viewBean.data as? DeviceInGroupBean
            if (deviceInGroupBean != null) {
                // 1. 先找到该分组下的所有服务  更改其中的选中值
                deviceInGroupBean.serviceList?.let { serviceList ->
                    for (serviceBean in serviceList) {
                        if (serviceBean?.viewBean != null) {
                            // 取反
                            serviceBean.viewBean!!.isShowDivider =
                                !viewBean.isShowDivider
                        }
                    }
                }
                viewBean.isShowDivider =
                    !viewBean.isShowDivider
            }
        }
    }


    private fun showDiagnosticPage(bean: DeviceInGroupBean?) {
        dismissOfflineDialog()
        if (bean != null) {
            DeviceDiagnosticActivity.start(
                context,
                newBlockDetailEntity(bean)
            )
        }
    }


    /**
     * 映射DeviceInGroupBean viewBean
     */
    fun buildLifeHelperItemByDGB(
        bean: DeviceInGroupBean,
        isSeleted: Boolean,
    ): LifeHelperItemViewBean {

        // The row is styled by status for the current page type; action is the device did, made
        // non-null by ObjectsUtils.notNull.
        val viewBean = LifeHelperItemViewBean()

        // 0. 填充不同的分类
        this.buildViewTxtByStatus(bean.status, viewBean, isSeleted)

        // 1:新数据结构是后填充的 所以旧数据要保持同步
        viewBean.data = bean
        // 2.填充虚拟化的did属性
        // 设备上面的点击范围是rid==""
        viewBean.action = ObjectsUtils.notNull(bean.did)
        // 3.设备名称
        viewBean.title = bean.deviceName
        // 4.位置名称
        viewBean.subtitle = bean.positionName
        // 5.图片
        viewBean.rightText = AssetPathHelper.resolveImageUrl(bean.model)

        // 设备可以整体选中 所以不管哪种状态都设置可以点击 反正有统一的出口
        viewBean.clickable = true
        // 给与全局修改的入口
        bean.viewBean = viewBean

        // Before returning, bean.viewBean is linked back to the row; the selection sync and
        // getGroupSetFormByItemData reach rows only through this link.
        return viewBean
    }

    /**
     * Abnormal page: status 1 gives a grey, display-only row captioned offline, and any other
     * status gives a selectable row with the given selected flag. Config page: every status is
     * selectable; statuses 1 and 2 put the offline or deleted drawable in position for devices,
     * and -1 for services. Create page: every row is display-only with the status label as
     * caption, grey for 1 and 2, red for 3 to 6, default colours otherwise. Any other
     * currentTypeView leaves the row unstyled.
     */
    private fun buildViewTxtByStatus(
        status: Int,
        viewBean: LifeHelperItemViewBean,
        isSeleted: Boolean,
        isDevice: Boolean = true
    ) {
        if (currentTypeView == abnormalTypeView) {
            // 1 已经填写数据
            // 非离线状态 可选
            if (status != 1) {
                viewBean.actionType = 104
                viewBean.textColor = R.color.black
                viewBean.caption = ""
                viewBean.isShowDivider=isSeleted
            } else { // 离线
                viewBean.actionType = 100
                viewBean.caption = getString(R.string.offline)
                viewBean.backgroundColor = R.color.color_909090
                viewBean.textColor = R.color.color_4c000000
            }
        } else if (currentTypeView == configTypeView) { // 新版配置组
            if (status == 1) {
                //离线
                // 可选不可点 展示离线icon
                viewBean.actionType = 104
                viewBean.isShowDivider=isSeleted
                viewBean.caption = ""
                viewBean.position = if (isDevice) {
                    R.drawable.full_screen_device_offline
                } else {
                    -1
                }
            } else if (status == 2) {
                viewBean.actionType = 104
                viewBean.isShowDivider=isSeleted
                viewBean.caption = ""
                viewBean.position = if (isDevice) {
                    R.drawable.full_screen_device_delete
                } else {
                    -1
                }
            } else {
                // 可选 可编辑
                viewBean.actionType = 104
                viewBean.isShowDivider=isSeleted
                // +设备可以增加更多属性
                viewBean.caption = ""
            }
        } else if (currentTypeView == createTypeView) { // 新建组
            viewBean.caption = getAbnormalStateName(status)
            viewBean.actionType = 100
            viewBean.caption = getAbnormalStateName(status)
            when (status) {
                1, 2 -> {
                    viewBean.textColor = R.color.color_4c000000
                    viewBean.backgroundColor = R.color.color_909090
                }

                3, 4, 5, 6 -> {
                    viewBean.textColor = R.color.black
                    viewBean.backgroundColor = R.color.color_F55858
                }
                else -> {
                }
            }
        }
    }

    /**
     * 将服务映射成LifeHelperItemViewBean
     */
    fun buildLifeHelperItemByDGSB(
        bean: DeviceGroupServiceBean,
        isSeleted: Boolean
    ): LifeHelperItemViewBean {

        // Styled like a device row but with isDevice false, so config-page services get position
        // -1 instead of a status icon.
        val viewBean = LifeHelperItemViewBean()
        // 0. 填充不同的分类
        this.buildViewTxtByStatus(bean.status, viewBean, isSeleted, false)

        // 1:新数据结构是后填充的 所以旧数据要保持同步
        viewBean.data = bean
        // 2.填充虚拟化的did属性
        // 增加唯一标识
        viewBean.action = ObjectsUtils.notNull(bean.did + "#" + bean.rid)

        // 3.服务名称
        viewBean.title = bean.name
        // 4.不需要位置名称
        // 5.不需要显示右侧iCON
        // 6.不需要右侧描述文案
        // 7.使用分隔线与上层作区分
        viewBean.order = R.drawable.shape_transparent_8


        // 设备上面的点击范围是rid==""
        // 服务上面的点击范围是did + rid
        viewBean.clickable = true
        // 给与全局修改的入口
        bean.viewBean = viewBean
        return viewBean
    }


    /**
     * 把data数据转换成service form数据
     */
    fun getGroupSetFormByItemData(form: GroupSetForm): GroupSetForm {

        // 遍历的是新的form
        val deviceInGroupList = getItemList()?.filter { bean ->
            bean is LifeHelperItemViewBean && bean.data is DeviceInGroupBean
        } as List<LifeHelperItemViewBean>

        // Only device rows with actionType 104 count; service rows are reached through each
        // device's serviceList. A device without services is added as a bare did if its own flag
        // is set. A device with services ignores its own flag and gives one GroupDevice holding
        // the rids of its selected services. For example, d1 with r1 and r2, where only r2 is
        // selected, gives did d1 and ridList [r2].
        for (viewBean in deviceInGroupList) {
            val data: Any? = viewBean.data
            if (104 == viewBean.getActionType() && data is DeviceInGroupBean) {
                val groupDevice: GroupSetForm.GroupDevice = GroupSetForm.GroupDevice()
                // 判断设备是否被选中
                if (ListUtils.isEmpty(data.getServiceList())) {
                    if (viewBean.isShowDivider) {
                        // 该设备被整个选中
                        groupDevice.setDid(data.did)
                        form.data.add(groupDevice)
                    }
                } else {
                    val selectServiceList: List<DeviceGroupServiceBean>? =
                        data.getServiceList()?.filter { bean -> bean.viewBean.isShowDivider
                        }

                    if (selectServiceList != null) {
                        for (deviceGroupServiceBean in selectServiceList) {
                            // The did is set again from each selected service, so the last one's
                            // value is the one kept.
                            groupDevice.setDid(deviceGroupServiceBean.did)
                            groupDevice.getRidList().add(deviceGroupServiceBean.rid)
                        }
                    }

                    // A device whose services are all unselected adds nothing to the form.
                    if (ListUtils.isNotEmpty(selectServiceList)) {
                        form.getData().add(groupDevice)
                    }
                }
            }

        }
        // Returns the same form that was passed in, with entries appended to the data it already
        // had.
        return form
    }


    /**
     * Status 1 opens the offline dialog and starts its queries, and 2 opens the removed-from-group
     * tip; both return early. Statuses 3 and 4 format the position, then the device name twice; 5
     * and 6 format the position and the device name once. Any other status shows nothing.
     */
    fun showAbnormalStatusDialog(data: DeviceInGroupBean, groupId: String) {
        var message = ""
        when (data.status) {
            1 -> {
                queryOfflineStatus(data)
                return
            }
            2 -> {
                showDeletedTipDialog(groupId)
                return
            }
            3 -> {
                val format =
                    resources.getString(R.string.device_temperature_too_high_tips)
                message = String.format(
                    format, data.positionName, data.deviceName,
                    data.deviceName
                )
            }
            4 -> {
                val format =
                    resources.getString(R.string.device_power_overload_tips)
                message = String.format(
                    format, data.positionName, data.deviceName,
                    data.deviceName
                )
            }
            5 -> {
                val format =
                    resources.getString(R.string.device_temperature_too_high)
                message =
                    String.format(
                        format,
                        data.positionName,
                        data.deviceName
                    )
            }
            6 -> {
                val format =
                    resources.getString(R.string.device_power_overload)
                message =
                    String.format(
                        format,
                        data.positionName,
                        data.deviceName
                    )
            }
            else -> return
        }
        // Shows a one-button dialog only when a message was built.
        if (!message.isEmpty()) {
            val dialog = CustomAlertDialog.Builder(context)
                .setTitle(message)
                .setOkText(
                    resources.getString(R.string.hint_i_know),
                    View.OnClickListener { }
                )
                .build()
            dialog.show()
        }
    }

    fun showOfflineDialog(offlineReason: String?, data: DeviceInGroupBean) {
        // Closes any offline dialog still open, so only one stays on screen.
        dismissOfflineDialog()

        val wrapEntity = BlockDetailWrapEntity()
        wrapEntity.blockDetailEntity = newBlockDetailEntity(data)
        val dismissClick = View.OnClickListener { v: View? ->
            mOfflineDialog!!.dismiss()
        }
        val diagnosticClick = View.OnClickListener {
            // Dismisses this dialog and opens the diagnostic page with a new entity for the same
            // device.
            showDiagnosticPage(data)
        }
        // offlineReason is asserted non-null here, so callers must pass a string;
        // queryOfflineStatus passes an empty one.
        mOfflineDialog = DiagnosticDialogBuilder(
            context!!,
            wrapEntity,
            offlineReason!!,
            dismissClick,
            diagnosticClick
        )
            .build()
        mOfflineDialog!!.show()
    }

    private fun newBlockDetailEntity(bean: DeviceInGroupBean): BlockDetailEntity {
        val entity = BlockDetailEntity()
        entity.setSubjectId(bean.did)
        // A null model becomes an empty string, and the did is passed as it is.
        entity.setSubjectModel(if (bean.model != null) bean.model else "")
        return entity
    }

}
