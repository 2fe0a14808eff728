/*
 * Lets the user bind a scene panel to one sub-device, or unbind it, then saves the choice and
 * polls until the device reports it. initView reads the arguments and the device id and asks the
 * shared ScenePanelViewModel for the current relations. initViewModel watches that data, records
 * which sub-device is bound in subDid, and calls refreshData, which fetches the sub-devices that
 * updateUI turns into rows. A row click goes to saveSubDevice (VRV models pass through a choice
 * dialog first), and showItemLoading then polls the relation state. scenePanelViewModel is only
 * assigned in initView, so initView must run before initData reaches initViewModel, or the
 * lateinit access throws.
 */
package com.evririo.aqara.device.devicepage.scenepanel

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.fastjson.JSON
import com.evririo.aqara.R
import app.api.requests.DeviceApi
import com.evririo.aqara.application.base.BaseDeviceEntity
import app.ui.dialog.SingleChoiceDialog
import com.evririo.aqara.common.ui.lifehelper.BaseSingleLifeHelperListFragment
import com.evririo.aqara.common.ui.recycleritem.LifeHelperItemViewBean
import com.evririo.aqara.common.ui.recycleritem.RecycleActionBean
import com.evririo.aqara.common.ui.titlebar.TitleBar
import com.evririo.aqara.device.devicewidgets.scenepanel.SceneRelatedBean
import com.evririo.aqara.ifttt.sceneeditpage.view.CommonRvSpaceBean
import app.camera.p2p.DeviceModelUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class SceneSubDeviceFragment : BaseSingleLifeHelperListFragment() {
    companion object {
        /**
         * Argument keys: DATA_KEY picks the title text in initView, and TYPES holds a JSON array
         * of strings that becomes ids.
         */
        const val DATA_KEY = "dataKey"
        const val CONFIG_IDS = "configIds"
        const val TYPES = "types"
        fun newInstance(bundle: Bundle): SceneSubDeviceFragment {
            val fragment = SceneSubDeviceFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Device id taken from the device model in initView and passed to every query and save call.
     */
    private var did: String? = null
    /**
     * subjectId of the currently bound relation; the row whose did equals it gets showDivider as
     * its selection mark, and null or empty marks the "unrelated" row instead.
     */
    private var subDid: String? = null
    private var deviceIDs: String? = null
    private var configIDs: String? = null
    /**
     * True while showItemLoading is polling; saveSubDevice ignores clicks until it is reset.
     */
    var isLoading: Boolean = false

    private lateinit var scenePanelViewModel: ScenePanelViewModel
    private val mutableList = mutableListOf<LifeHelperItemViewBean>()
    private var updateEntityList: MutableMap<Int, SceneRelatedBean> = mutableMapOf()
    var ids: List<String> = arrayListOf()
    /**
     * Unsorted copy of the relations; its first element serves as the template that getSendData
     * copies.
     */
    var sceneRelateBeanList = arrayListOf<SceneRelatedBean>()
    var dialog: SingleChoiceDialog? = null

    override fun onBackPressedSupport(): Boolean {
        return dispatchCallback(0, null)
    }

    override fun initData() {
        super.initData()
        initViewModel()
    }

    override fun createHeaderSpaceBean(): CommonRvSpaceBean {
        return CommonRvSpaceBean(true, true)
    }

    override fun createFooterSpaceBean(): CommonRvSpaceBean {
        return CommonRvSpaceBean(true, true)
    }

    private var dataList = arrayListOf<SceneRelateSubDeviceBean>()
    private fun initViewModel() {
        getTitleBar().showLoadingState()
        // Type 1 is handled as success with data and type 2 as failure with a message; any other
        // type is ignored, leaving the loading state shown.
        scenePanelViewModel.getSceneRelatedData().observe(this, Observer {
            when (it.type) {
                1 -> {
                    getTitleBar().resetState()
                    val list = it.data
                    if (list != null) {
                        sceneRelateBeanList.clear()
                        sceneRelateBeanList.addAll(list)
                        // Entries bound to a sub-device come first
                        list.sortWith(Comparator { first, second ->
                            compareValues(first.subjectId.isNullOrEmpty(), second.subjectId.isNullOrEmpty())
                        })
                        // compareValues orders false before true, so subjects ["", "abc"] sort to
                        // ["abc", ""] and subDid becomes "abc"; if every subjectId is empty,
                        // subDid is empty and the unrelated row is marked.
                        subDid = list.firstOrNull()?.subjectId
                        refreshData()
                    }
                }
                2 -> {
                    getTitleBar().showFailAnimatedRetry(it.message, null)
                }
            }
        })
    }

    private fun refreshData() {
        // Only the first type id is sent (empty string when ids is empty); firstOrError takes the
        // first emission, which is parsed as a JSON array of sub-device beans.
        compositeDisposable.add(DeviceApi.querySubDevices(did, ids.firstOrNull().orEmpty())
            .firstOrError()
            .map { JSON.parseArray(it, SceneRelateSubDeviceBean::class.java) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                getTitleBar().resetState()
                dataList.clear()
                result?.let {
                    dataList.addAll(it)
                }
                updateUI(result)
            }, {
                // The retry action re-runs this whole query.
                getTitleBar().showFailAnimatedRetry(it?.message
                    ?: "") { refreshData() }
            }))
    }

    override fun initView(view: View) {
        super.initView(view)
        // Scoped to the activity, so the device and relation data are shared with other fragments
        // of that activity; activity!! throws if the fragment is detached.
        scenePanelViewModel =
            ViewModelProviders.of(activity!!).get(ScenePanelViewModel::class.java)

        // Prefers the device already held by the view model and falls back to parsing pageJson.
        val deviceModel = scenePanelViewModel.getDeviceData().value ?: pageJson?.let {
            JSON.parseObject(it, BaseDeviceEntity::class.java)
        }

        deviceIDs = arguments?.getString(DATA_KEY)
        configIDs = arguments?.getString(CONFIG_IDS)
        val typesIds: String? = arguments?.getString(TYPES)
        did = deviceModel?.did
        // A missing TYPES argument gives an empty list rather than null.
        ids = typesIds?.let { JSON.parseArray(it, String::class.java) } ?: arrayListOf()
        // The result arrives through the observer registered in initViewModel, not as a return
        // value.
        scenePanelViewModel.loadSceneRelated(did, ids)
        when (deviceIDs) {
            "device:1" -> {
                getTitleBar().setTextCenter(getString(R.string.scene_related_device_temp_humi))
            }
            "device:3" -> {
                getTitleBar().setTextCenter(getString(R.string.scene_related_device_ac))
            }
            else -> {
                getTitleBar().setTextCenter(getString(R.string.scene_related_device))
            }
        }
    }

    private fun updateUI(list: List<SceneRelateSubDeviceBean>?) {
        // An empty or null result shows the empty view instead of rows.
        if (list.isNullOrEmpty()) {
            getMAdapter().showEmptyView(
                getString(R.string.device_empty_sensor), "", null)
        } else {
            mutableList.clear()
            // The leading row carries no data, so clicking it unbinds the panel through
            // saveSubDevice(index, null).
            val unRelate = LifeHelperItemViewBean().apply {
                title = getString(R.string.scene_unrelated)
                actionType = 102
                showDivider = subDid.isNullOrEmpty()
                clickable = true
            }
            mutableList.add(unRelate)
            list.forEach {
                val item = LifeHelperItemViewBean().apply {
                    title = it.deviceName
                    actionType = 102
                    data = it
                    showDivider = subDid == it.did
                    subtitle = it.positionName
                    clickable = true
                }
                mutableList.add(item)
            }
            mutableList.last().clickable = false
            this.setItems(mutableList)
        }
    }

    override fun onItemClickListener(v: View, action: String, viewBean: RecycleActionBean) {
        // Rows without sub-device data (the unrelated row) save a null choice and return early.
        val relateBean: SceneRelateSubDeviceBean =
            viewBean.data as? SceneRelateSubDeviceBean ?: run {
                saveSubDevice(mutableList.indexOf(viewBean), null); return
            }
        // VRV models show a choice dialog before saving; other models save at once, with the row's
        // position in mutableList as the index.
        if (DeviceModelUtils.isVrvModel(relateBean.model)) {
            showVRFSubDeviceDialog(relateBean, mutableList.indexOf(viewBean))
        } else {
            saveSubDevice(mutableList.indexOf(viewBean), relateBean)
        }
    }

    override fun configTitleBar(titleBar: TitleBar) {
    }

    override fun onItemRightClickListener(
        v: View,
        action: String,
        viewBean: RecycleActionBean
    ) {
    }

    override fun openRefresh(): Boolean {
        return false
    }


    private fun getIndex(bean: LifeHelperItemViewBean): Int {
        return sceneRelateBeanList.indexOf(bean.data)
    }

    /**
     * Builds the save request by copying the first loaded relation: a null bean gives subjectType
     * 2 with an empty subjectId (unbind), otherwise subjectType 1 with the sub-device's did, name,
     * model, position and resourceId. It returns null when no relations are loaded, and
     * saveSubDevice then sends nothing.
     */
    private fun getSendData(bean: SceneRelateSubDeviceBean?)
            : SceneRelatedBean? {
        if (sceneRelateBeanList.isEmpty()) return null
        val sendData: SceneRelatedBean?
        sendData = if (bean == null) {
            sceneRelateBeanList[0].copy(
                configKey = null, subjectId = "", subjectType = 2
            )
        } else {
            sceneRelateBeanList[0].copy(
                configKey = null, subjectType = 1, subjectId = bean.did, subjectName = bean.deviceName,
                model = bean.model, position = bean.positionName,
                resourceId = bean.resourceId
            )
        }
        return sendData
    }


    private fun saveSubDevice(index: Int, data: SceneRelateSubDeviceBean?) {
        // -1 means the clicked bean was not found in mutableList; isLoading stops a second save
        // while a poll is running.
        if (index == -1 || isLoading) {
            return
        }
        val sendBean = getSendData(data)
        if (sendBean != null) {
            compositeDisposable.add(DeviceApi.saveSceneRelated(did, sendBean).firstOrError()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // On success the cached relation list is cleared and subDid moves to the new
                    // subject before polling starts.
                    val model = scenePanelViewModel.getSceneRelatedData().value
                    model?.data?.clear()
                    subDid = sendBean.subjectId
                    showItemLoading(index, sendBean)
                }, this::handleCommonRxHttpError))
        }
    }

    private fun showItemLoading(index: Int, sendBean: SceneRelatedBean?) {
        // All selection marks are cleared first; the new mark is only set once the device
        // confirms.
        mutableList.forEach {
            it.showDivider = false
        }
        val item: LifeHelperItemViewBean = mutableList.getOrNull(index) ?: return
        isLoading = true
        item.showDivider = false
        // editable stays true while polling and is set back to false on every terminal path.
        item.editable = true
        notifyDataChanged()
        var matched = false
        // Poll the relation state every 2 seconds until the device confirms it
        compositeDisposable.add(
            Observable.interval(0L, 2L, TimeUnit.SECONDS)
                .take(5L)
                .flatMap {
                    // Starts at once and makes up to five queries two seconds apart, about eight
                    // seconds in all; matched keeps only the first confirming result from updating
                    // the row.
                    scenePanelViewModel.querySceneRelated(did, ids).toObservable()
                }
                .subscribe({ result ->
                    if (!matched && result?.any { compareEqual(it, sendBean) } == true) {
                        matched = true
                        item.showDivider = true
                        item.editable = false
                        isLoading = false
                        notifyDataChanged()
                    }
                }, {
                    // On error the row is released only if no match has happened yet, and then the
                    // common error handler runs.
                    if (!matched) {
                        item.editable = false
                        isLoading = false
                        notifyDataChanged()
                    }
                    handleCommonRxHttpError(it)
                }, {
                    // On completion the row and isLoading are always released; if nothing matched
                    // in five polls, no row keeps a selection mark.
                    item.editable = false
                    isLoading = false
                    notifyDataChanged()
                })

        )
    }

    private fun showVRFSubDeviceDialog(bean: SceneRelateSubDeviceBean, selectIndex: Int = -1) {
        val sceneRelatedBean = sceneRelateBeanList.firstOrNull {
            it.subjectId == bean.did
        }
        val resourceId = sceneRelatedBean?.resourceId
        // did!! throws when the sub-device has no id; the dialog is rebuilt each time this
        // LiveData emits.
        scenePanelViewModel.getVrfSubDevices(bean.did!!).observe(this, Observer { choices ->
            showSupportDeviceDialog(choices) {
                saveSubDevice(selectIndex, bean)
            }
        })
    }

    /**
     * Confirmed only when type, subjectId and configValue all equal the sent bean and state is 2;
     * for example, a result with subjectId "abc" and state 1 does not count yet.
     */
    private fun compareEqual(bean: SceneRelatedBean, sendBean: SceneRelatedBean?): Boolean {
        var b = false
        if (sendBean != null) {
            if (bean.type.equals(sendBean.type) && bean.subjectId.equals(sendBean.subjectId)) {
                if (bean.configValue == sendBean.configValue) {
                    b = bean.state == 2
                }
            }
        }
        return b
    }

    private fun showSupportDeviceDialog(supportDeviceList: List<SingleChoiceDialog.ChoiceItem>, function: (SingleChoiceDialog.ChoiceItem) -> Unit) {
        // Any earlier dialog is dismissed so only one is shown; selecting an item dismisses it
        // before running the callback.
        dialog?.dismiss()
        dialog = SingleChoiceDialog.Builder(context)
            .setTitle(getString(R.string.view_choose_device))
            .setChoices(supportDeviceList)
            .setEmptyText(getString(R.string.device_empty_sensor))
            .setListener(object : SingleChoiceDialog.ItemSelectListener {
                override fun onItemSelected(choice: SingleChoiceDialog.ChoiceItem) {
                    dialog?.dismiss()
                    function.invoke(choice)
                }
            }).build()
        dialog?.show()

    }
}
