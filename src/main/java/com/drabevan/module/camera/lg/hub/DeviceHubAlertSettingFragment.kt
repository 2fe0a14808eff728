/*
 * Shows and edits a hub's alert settings as a list with two clickable rows (alert sustaining time
 * and alert sound) followed by a volume slider. initView builds the rows, then loadData fetches
 * the guard status, the hub's current alert config and the model's option lists, and fills the
 * rows. Tapping a row opens a picker fragment through ARouter with startForResult, and
 * onFragmentResult writes the choice back into hubAlertConfigEntity and the row. Volume changes go
 * to the hub at once, the Save button sends the whole entity, and back navigation compares the
 * entity against a snapshot taken after loading.
 */
package com.drabevan.module.camera.lg.hub

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.createViewModelLazy
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.drabevan.common.service.myguard.IMyGuard
import commonui.dialog.edit.CustomAlertDialog.Builder as CustomAlertDialogBuilder
import com.drabevan.external.base.ui.adapter.LifeHelperAdapter
import com.drabevan.external.base.ui.fragment.LifeHelperListFragment
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.external.http.exception.ApiException
import com.drabevan.external.model.entity.LifeHelperItemViewBean
import com.drabevan.external.utils.json.JsonsKt
import com.drabevan.module.camera.R
import com.drabevan.module.camera.lg.entity.HubAlertConfigEntity
import com.drabevan.module.camera.lg.entity.HubAlertConfigInfoEntity
import com.drabevan.module.camera.lg.hub.viewmodel.LgDeviceViewModel
import com.drabevan.module.camera.ui.cell.volume.VolumeCellViewBinder
import camera.volume.VolumeItem
import camera.volume.VolumeItemProvider
import com.uber.autodispose.AutoDispose
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import me.yokeyword.fragmentation.ISupportFragment

@Route(path = "/camera/LGHubAlertSettingFragment")
class DeviceHubAlertSettingFragment : LifeHelperListFragment() {


    /**
     * Filled by ARouter.inject in onCreate and may stay null; loadData then skips the guard status
     * query and myGuardStatus stays -1.
     */
    @JvmField
    @Autowired(name = "/myguard/IMyGuard")
    var myguardService: IMyGuard? = null

    /**
     * Returns the same list that loadData mutates and later hands to the adapter, so the rows and
     * the data share one instance.
     */
    override fun getData(): MutableList<Any> = mShowItems


    private val mShowItems: MutableList<Any> = ArrayList()

    @JvmField
    @Autowired(name = "did")
    var did = ""

    @JvmField
    @Autowired(name = "model")
    var model = ""

    /**
     * Action keys stored in each row bean's action; clicks and picker results are routed by
     * comparing against these strings.
     */
    var FUNCTION_ALERT_SOUND = "Alert sound"

    var FUNCTION_ALERT_SUSTAINING_TIME = "Alert sustaining time"
    var REQUEST_CODE_OF_SOUND = 1001
    var REQUEST_CODE_OF_SUSTAING_TIME = 1003

    /**
     * Working copy edited by the UI and sent on Save; loadData replaces it with the server copy.
     */
    var hubAlertConfigEntity = HubAlertConfigEntity()
    /**
     * Option lists for this model (sustain times and a sound name to index map) used to build the
     * picker pages and row labels.
     */
    var hubAlertConfigInfoEntity = HubAlertConfigInfoEntity()
    /**
     * Snapshot cloned right after a successful load; isDataChanged compares the working copy
     * against it.
     */
    var oldHubAlertConfigEntity = HubAlertConfigEntity()

    /**
     * Stays -1 until the guard status query succeeds; while it is 1, moving the volume to zero is
     * refused.
     */
    var myGuardStatus = -1

    private val deviceViewModel: LgDeviceViewModel by createViewModelLazy(
        LgDeviceViewModel::class,
        ViewModelStoreProvider(this),
        ViewModelFactoryProvider(this)
    )

    val gson = Gson()
    override fun getAdapter(): BaseQuickAdapter<Any, BaseViewHolder> = adapter


    /**
     * mAdapter is assigned only when this lazy value is first read, and the slider listener and
     * click handler are attached here as well.
     */
    private val adapter: LifeHelperAdapter by lazy {
        mAdapter = HubAlertSettingAdapter()

        mAdapter.addItemProvider(
            VolumeItemProvider(object : VolumeItemProvider.OnSeekBarChangeListener {
                override fun onValueChanged(volumeItem: VolumeItem?, value: Int) {
                    // With the guard armed, zero volume is rejected: the slider is reset to the
                    // stored volume and its row redrawn, and nothing is sent.
                    if (value == 0 && myGuardStatus == 1) {
                        volumeItem?.setProgress(hubAlertConfigEntity.volume)
                        // The row index comes from the item's position in mShowItems; initView
                        // adds the volume item last, so this is index 2.
                        mAdapter.notifyItemChanged(mShowItems.indexOf(volumeItem as Any))
                    } else {
                        val params = LinkedHashMap<String, String>()
                        params["alarm_bell_index"] = "" + hubAlertConfigEntity.sound
                        params["alarm_status"] = "1"
                        params["alarm_bell_volume"] = "" + value
                        // The local volume is updated before the request, so a failed request
                        // still leaves the new value in the entity that Save and isDataChanged
                        // use.
                        hubAlertConfigEntity.volume = value
                        deviceViewModel.deviceRepository.updateHubAlertInfoV2(did, params)
                            .observeOn(AndroidSchedulers.mainThread())
                            .`as`(AutoDispose.autoDisposable<ApiResponseWithJava<String?>>(mScopeProvider))
                            .subscribe(Consumer {
                                // A non-success response shows its message, while a thrown error
                                // is swallowed by the empty consumer.
                                if (it.status != ApiResponseWithJava.Status.SUCCESS) {
                                    showToast(it.message)
                                }
                            },
                                Consumer<Throwable> { }
                            )
                    }

                }

            }, false)
        )




        mAdapter.setOnItemClickListener { _, view, _ ->
            onItemClickListener(view)
        }
        mAdapter
    }

    // Restores the stored volume while the guard is armed, otherwise pushes the new volume to the hub
    private val onSeekBarChangeListener: VolumeCellViewBinder.OnSeekBarChangeListener =
        object : VolumeCellViewBinder.OnSeekBarChangeListener {
            override fun onProgressChanged(settingPageBean: VolumeItem, value: Int) {
                if (value == 0 && myGuardStatus == 1) {
                    settingPageBean.setProgress(hubAlertConfigEntity.volume)
                    return
                }
                val params = LinkedHashMap<String, String>()
                params["alarm_bell_index"] = "" + hubAlertConfigEntity.sound
                params["alarm_status"] = "1"
                params["alarm_bell_volume"] = "" + value
                hubAlertConfigEntity.volume = value
                deviceViewModel.deviceRepository.updateHubAlertInfoV2(did, params)
                    .observeOn(AndroidSchedulers.mainThread())
                    .`as`(AutoDispose.autoDisposable<ApiResponseWithJava<String?>>(mScopeProvider))
                    .subscribe(Consumer { }, Consumer<Throwable> { })
            }
        }


    /**
     * Splits a count into time / 60 and time % 60 and skips a zero part. Example: 90 gives "1"
     * plus the minutes string, then the seconds format with 30; 60 gives only the minutes part; 0
     * gives an empty string.
     */
    private fun getMinStr(time: Int): String {
        var tv = ""
        val minH = time / 60
        if (minH > 0) {
            tv += "$minH${getString(R.string.camera_minutes)}"
        }
        val minM = time % 60
        if (minM != 0) {
            tv += "${getString(R.string.camera_gateway_sec_time_format, minM)}"
        }
        return tv

    }

    fun loadData() {
        // defer builds the guard query at subscription time. If the service is null or returns
        // null, only the hub alert info is queried. Otherwise myGuardStatus is set as a side
        // effect before the hub info query runs.
        Single.defer {
            myguardService?.queryMyGuardStatus(did)?.flatMap {
                if (it.status == ApiResponseWithJava.Status.SUCCESS) {
                    myGuardStatus = it.data.toInt()
                }
                deviceViewModel.queryHubAlertInfo(did)
            } ?: deviceViewModel.queryHubAlertInfo(did)
        }.zipWith(
            deviceViewModel.queryHubAlertConfig(model),
            BiFunction { get, second ->
                if (second.status == ApiResponseWithJava.Status.SUCCESS) {
                    // The zip function fills hubAlertConfigInfoEntity as a side effect and returns
                    // the hub info response unchanged, so the subscriber only sees the hub
                    // config's status.
                    val alertInfo = gson.fromJson(second.data, HubAlertConfigInfoEntity::class.java)
                    alertInfo?.apply {
                        hubAlertConfigInfoEntity.alertDelay = alertInfo.alertDelay
                        hubAlertConfigInfoEntity.alertSusTime = alertInfo.alertSusTime
                        hubAlertConfigInfoEntity.sound = alertInfo.sound
                        // sound holds JSON text for a name to index map. If parsing fails, the
                        // exception is dropped and the previous soundMap stays in place.
                        if (alertInfo.sound.isNotEmpty()) {
                            try {
                                val type = StringIntMapTypeToken().type
                                hubAlertConfigInfoEntity.soundMap =
                                    Gson().fromJson<HashMap<String, Int>>(alertInfo.sound, type)
                            } catch (e: Exception) {
                            }

                        }
                    }
                }
                get
            }
        )
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(mScopeProvider))
            .subscribe({
                // Chooses the page state from the response status. Any status other than loading,
                // empty or one of the errors ends on the success state.
                when {
                    it.isLoading -> {
                        showLoading()
                    }
                    it.isEmpty -> {
                        showEmpty()
                    }
                    it.isApiError || it.isError || it.isNetworkError || it.isOtherError -> {
                        showNetError("")
                        showToast(it.message)
                    }
                    it.isSuccess -> {
                        showSuccess()
                    }
                    else -> {
                        showSuccess()
                    }
                }


                // Row contents and the snapshot are refreshed only on SUCCESS; other statuses
                // leave the rows as they were.
                if (it.status == ApiResponseWithJava.Status.SUCCESS) {
                    it.data?.apply {
                        hubAlertConfigEntity = it.data!!
                    }
                    // An empty did is treated as "no saved config", so the entity gets this hub's
                    // did and a default delaySusTime of 30.
                    if (TextUtils.isEmpty(hubAlertConfigEntity.did)) {
                        hubAlertConfigEntity.did = did
                        hubAlertConfigEntity.delaySusTime = 30
                    }
                    // The snapshot is taken after these defaults, so they alone do not count as a
                    // change on back press.
                    oldHubAlertConfigEntity = hubAlertConfigEntity.clone()

                    mShowItems.forEach { actionItem ->
                        if (actionItem is LifeHelperItemViewBean) {
                            val dataItem = actionItem
                            if (dataItem.action == FUNCTION_ALERT_SUSTAINING_TIME) {
                                dataItem.data = hubAlertConfigEntity.delaySusTime
                                // -1 is shown with its own string instead of being formatted by
                                // getMinStr, in the same way as in the picker.
                                if (dataItem.data == -1) {
                                    dataItem.rightTvString =
                                        getString(R.string.camera_gateway_hub_alert_sustain_time)
                                } else {
                                    if (dataItem.data is Int) {
                                        dataItem.rightTvString =
                                            getMinStr(dataItem.data as Int)
                                    }
                                }

                            } else if (dataItem.action == FUNCTION_ALERT_SOUND) {
                                dataItem.data = hubAlertConfigEntity.sound
                                // The label is found by a reverse lookup of the map value equal to
                                // the current sound index. If no entry matches, rightTvString
                                // keeps its earlier text.
                                for (entry in hubAlertConfigInfoEntity.soundMap) {
                                    val value = entry.value
                                    val key = entry.key

                                    if (value == hubAlertConfigEntity.sound) {
                                        dataItem.rightTvString = key
                                        break
                                    }
                                }
                            }
                        }else if(actionItem is VolumeItem){
                            actionItem.setProgress(hubAlertConfigEntity.volume)

                        }
                    }
                    // Passes the same list back in, so the adapter redraws all rows with the
                    // updated beans.
                    mAdapter.setNewInstance(mShowItems)

                }

            }, {
                // Only ApiException carries a message to the error view; other throwables show an
                // empty one.
                if (it is ApiException) {
                    showNetError(it.errMsg)
                } else {
                    showNetError("")
                }
            })
    }


    /**
     * Builds one selectable bean per allowed sustain time, marks the current delaySusTime, and
     * passes the list to the generic picker as JSON along with the "alarm_time_length" attribute
     * and did.
     */
    fun showAlertSustaingTime() {
        val list = java.util.ArrayList<Any>()
        hubAlertConfigInfoEntity.alertSusTime.forEach {
            val bean = LifeHelperItemViewBean()
            if (it == -1) {
                bean.leftMainInfo = getString(R.string.camera_gateway_hub_alert_sustain_time)
            } else {
                bean.leftMainInfo = getMinStr(it)
            }
            bean.data = it
            bean.viewType = 102
            bean.isSelected = hubAlertConfigEntity.delaySusTime == it
            bean.isShowBottomLine = true
            bean.action = FUNCTION_ALERT_SUSTAINING_TIME
            list.add(bean)
        }
        startForResult(
            ARouter.getInstance().build("/camera/CommonSingleItemCheckFragment")
                .withString("title", getString(R.string.camera_gateway_hub_function_sustaining_time))
                .withString("attr", "alarm_time_length")
                .withString("did", did)
                .withString("data", JsonsKt.toJson(list))
                .navigation() as ISupportFragment, REQUEST_CODE_OF_SOUND
        )

    }

    /**
     * Builds one bean per sound map entry with the name as label and the index as data, marks the
     * current sound, and opens the music chooser with the current index and volume.
     */
    fun showSoundPage() {
        val list = java.util.ArrayList<LifeHelperItemViewBean>()

        hubAlertConfigInfoEntity.soundMap.forEach {
            val bean = LifeHelperItemViewBean()
            bean.data = it.value
            bean.isSelected = (hubAlertConfigEntity.sound == it.value)
            bean.viewType = 102
            bean.isShowBottomLine = true
            bean.action = FUNCTION_ALERT_SOUND
            bean.leftMainInfo = it.key
            list.add(bean)
        }
        // Sorting only runs when there is more than one entry. Map iteration order otherwise
        // decides the order of the list.
        if (list.isNotEmpty() && list.size > 1) {
            list.sortWith(ActionItemComparator())

        }

        startForResult(
            ARouter.getInstance().build("/camera/LGDeviceHubMusicChooseFragment")
                .withString("title", getString(R.string.camera_gateway_hub_function_alert_sound))
                .withString("did", did)
                .withInt("index", hubAlertConfigEntity.sound)
                .withInt("volume", hubAlertConfigEntity.volume)
                .withString("data", JsonsKt.toJson(list))
                .navigation() as ISupportFragment, REQUEST_CODE_OF_SUSTAING_TIME
        )

    }

    /**
     * Returning true consumes the back press while the dialog is shown. With no changes, false
     * lets the default back handling run.
     */
    override fun onBackPressedSupport(): Boolean {
        if (isDataChanged()) {
            showQuitHintDialog()
            return true
        }
        return false
    }

    /**
     * Uses HubAlertConfigEntity's equals. Changes to sound, delaySusTime or volume after loading
     * make this true until the page closes.
     */
    private fun isDataChanged(): Boolean = oldHubAlertConfigEntity != hubAlertConfigEntity

    private fun showQuitHintDialog() {
        // The dialog needs an attached fragment and an activity; otherwise the back press is still
        // consumed but nothing is shown.
        if (isAdded && activity != null) {
            activity?.let {
                CustomAlertDialogBuilder(it)
                    .withCancelable(true)
                    .withTitle(getString(R.string.camera_tip_is_operating))
                    .withLeftTextAndOnDialogLeftClickListener(
                        getString(R.string.camera_cancel), DialogDismissListener()
                    )
                    .withRightTextAndOnDialogRightClickListener(
                        getString(R.string.camera_confirm), DialogFinishListener(it)
                    )
                    .build()
                    .show()
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Fills the @Autowired fields (did, model, myguardService) from the route arguments before
        // onViewCreated reads them.
        ARouter.getInstance().inject(this)
    }



    /**
     * Only RESULT_OK with a String under "result" is handled. The string is a JSON row bean, and
     * it is matched to a row by its action rather than by request code.
     */
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if ((requestCode == REQUEST_CODE_OF_SOUND || requestCode == REQUEST_CODE_OF_SUSTAING_TIME) &&
            data != null && data["result"] is String
        ) {
            val dataItem = JsonsKt.toBean(data.getString("result")!!, LifeHelperItemViewBean::class.java)
            // The return inside this inline lambda exits onFragmentResult, so only the first
            // matching row is updated.
            mShowItems.forEachIndexed { index, actionItem ->
                if (actionItem is LifeHelperItemViewBean) {
                    if (actionItem.checkAction(dataItem.action)) {
                        actionItem.rightTvString = dataItem.leftMainInfo
                        actionItem.data = dataItem.data

                        when (dataItem.action) {
                            FUNCTION_ALERT_SUSTAINING_TIME -> {
                                // Read from the JSON, data is a number (a Double).
                                hubAlertConfigEntity.delaySusTime = (dataItem.data as Number).toInt()
                            }
                            FUNCTION_ALERT_SOUND -> {
                                hubAlertConfigEntity.sound = (dataItem.data as Number).toInt()
                            }
                        }
                        mAdapter.notifyItemChanged(index)
                        return
                    }
                }
            }
        }
    }

    override fun onRefresh() {
        super.onRefresh()
        // Reloading replaces the working entity and takes a new snapshot, so any unsaved edits are
        // lost.
        loadData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Rows must exist before loadData runs, since its success handler fills them in place.
        initView(view)
        loadData()
        hubAlertConfigEntity.did = did
    }

    /**
     * Acts only when the view's tag holds a row bean; other taps, including the volume row, do
     * nothing here.
     */
    fun onItemClickListener(v: View) {
        if (v.tag != null && v.tag is LifeHelperItemViewBean) {
            when ((v.tag as LifeHelperItemViewBean).action) {
                FUNCTION_ALERT_SOUND -> {
                    showSoundPage()
                }
                FUNCTION_ALERT_SUSTAINING_TIME -> {
                    showAlertSustaingTime()
                }
            }
        }
    }


    fun initView(view: View) {

        setTitle(R.string.camera_gateway_hub_function_title)
        setRightTitle(getString(R.string.public_save))


        // Save sends the whole working entity. On success it shows a toast and finishes the
        // activity; on failure the page stays open with the message.
        tvToolbarRight?.setOnClickListener {
            // 点击Save
            deviceViewModel.deviceRepository.launchLgAlertSetting(hubAlertConfigEntity)
                .`as`(AutoDispose.autoDisposable(mScopeProvider))
                .subscribe(Consumer {

                    when (it.status) {
                        ApiResponseWithJava.Status.SUCCESS -> {

                            showToast(getString(R.string.camera_save_success))
                            activity?.finish()
                        }
                        else -> {
                            showToast(it.message)
                        }
                    }

                }, Consumer<Throwable> { showToast(it.message ?: "") })

        }


        // Clearing first keeps rows from being added twice if the view is created again. The
        // resulting order is sustaining time, sound, then volume.
        mShowItems.clear()
        val sustainingTimeItem = Pair(
            FUNCTION_ALERT_SUSTAINING_TIME,
            getString(R.string.camera_gateway_hub_function_sustaining_time)
        )
        val alertSoundItem =
            Pair(
                FUNCTION_ALERT_SOUND, (getString(R.string.camera_gateway_hub_function_alert_sound))
            )

        (listOf(sustainingTimeItem, alertSoundItem)).forEach {
            val bean = LifeHelperItemViewBean()
            bean.leftMainInfo = it.second
            bean.action = it.first
            // Only these two rows get the arrow and a null data field until loadData or a picker
            // result sets data and the right-side text.
            bean.isShowRightArrowImage = true
            bean.isShowBottomLine = true
            mShowItems.add(bean)
        }
        val volumeItem = VolumeItem(getString(
                                             R.string.camera_gateway_hub_alert_volume
        ),0,1000)
        mShowItems.add(volumeItem)
    }
}
