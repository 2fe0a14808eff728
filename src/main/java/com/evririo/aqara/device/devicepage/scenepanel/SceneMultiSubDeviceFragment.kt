/*
 * Shows a list of scene-panel slots for one device, lets the user bind a sub-device to a slot
 * through a single-choice dialog, then sends that choice and polls until the binding is reported
 * back. initView reads the device from the activity-scoped ScenePanelViewModel and the type list
 * from the arguments, and initViewModel then observes the view model's related beans. Each emitted
 * list is copied into sceneRelateBeanList, wrapped with its index into SceneRelatedItem and shown
 * by the adapter. Tapping a row fetches the supported sub-devices for that index. A selection is
 * built by sendBean, checked by containsDevice, sent by saveSubDevice and confirmed by
 * showItemLoading, with every subscription kept in compositeDisposable.
 */
package com.evririo.aqara.device.devicepage.scenepanel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.evririo.aqara.R
import com.evririo.aqara.application.base.BaseDeviceEntity
import com.evririo.aqara.application.base.BaseFragment
import com.evririo.aqara.common.ui.titlebar.TitleBar
import com.evririo.aqara.device.devicewidgets.scenepanel.SceneRelatedBean
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.EventBus
import app.core.common.base.mvp.BasePresenter2
import app.api.requests.DeviceApi
import app.model3.SceneConfig
import app.ui.dialog.SingleChoiceDialog
import scene.consumer.SceneRelatedItem
import app.automation.listener.ActionCell

class SceneMultiSubDeviceFragment : BaseFragment<BasePresenter2<*>>() {

    /**
     * Device id taken from the resolved device entity and passed to every DeviceApi and view model
     * call; it stays null when no entity is found.
     */
    private var did: String? = null
    private var titleBar: TitleBar? = null
    private var recyclerView: RecyclerView? = null
    /**
     * The one open choice dialog; showSupportDeviceDialog dismisses the previous one before it
     * builds a new one.
     */
    var dialog: SingleChoiceDialog? = null
    private var deviceType: String? = null
    /**
     * JSON array string read from the arguments under TYPES_KEY and parsed into deviceIds.
     */
    private var typesJson: String? = null
    private lateinit var scenePanelViewModel: ScenePanelViewModel

    companion object {
        const val DATA_KEY = "dataKey"
        const val TYPES_KEY = "types"

        /**
         * initView reads DATA_KEY, a type string such as "device:4", and TYPES_KEY from this
         * bundle.
         */
        fun newInstance(bundle: Bundle): SceneMultiSubDeviceFragment = SceneMultiSubDeviceFragment().apply {
            arguments = bundle
        }
    }

    private var sceneRelatedBeanMap: MutableMap<Int, SceneRelatedBean> = LinkedHashMap()

    /**
     * 场景关联的设备类型列表
     */
    private var items = Items()

    /**
     * 列表装配器
     */
    private var adapter = MultiTypeAdapter(items)

    /**
     * 配置场景类型
     */
    private var sceneType : String = ""

    /**
     * The row index from sceneRelateBeanList is used directly as an index into this list, so the
     * two are read by position; a row past the end of this list ignores taps.
     */
    var deviceIds: List<String> = ArrayList()

    /**
     * Working copy of the related beans; it is replaced on each data emission and then changed in
     * place by updateSceneRelateList and by the isLoading flags.
     */
    var sceneRelateBeanList : ArrayList<SceneRelatedBean> = arrayListOf()

    private fun initViewModel() {
        // The loading state stays until the observer gets a type 1 or type 2 emission.
        titleBar?.showLoadingState()
        scenePanelViewModel.relatedBeans().observe(viewLifecycleOwner, Observer {
            when (it.type) {

                // 数据
                1 -> {
                    titleBar?.showSuccessState()
                    // A type 1 emission with null data still shows success but leaves the list as
                    // it was.
                    it.data?.let {
                        sceneRelateBeanList.clear()
                        sceneRelateBeanList.addAll(it)
                        updateEntityList(getAddList())
                    }
                }

                2 -> {
                    // Shows the message with a null retry callback.
                    titleBar?.showFailAnimatedRetry(it.message, null)
                }

            }
        })
    }

    /**
     * 将关联列表包装为带索引的条目
     */
    private fun getAddList(): List<SceneRelatedItem> {
        // The index is the bean's position; for example, three beans become items 0, 1 and 2, and
        // the click listener passes that index back to querySupportDevice.
        return sceneRelateBeanList.mapIndexed { index: Int, relateBean: SceneRelatedBean -> SceneRelatedItem(index, relateBean) }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.scene_relate_multi_layout, container, false)
        // initView must run before initData, because it assigns the lateinit scenePanelViewModel
        // that initViewModel reads.
        initView(view)
        initData()
        return view
    }

    override fun onBackPressedSupport(): Boolean {
        return dispatchCallback(0, null)
    }


    override fun onDestroyView() {
        // Empties the list inside the view model's current value, which is held at activity scope
        // and outlives this view.
        scenePanelViewModel.relatedBeans().value?.data?.clear()
        super.onDestroyView()
    }

    fun initData() {

        // ViewModel 初始化
        initViewModel()

    }


    /**
     * 指定索引，查询索引处的设备类型的支持列表
     */
    private fun querySupportDevice(index: Int) {
        // Out-of-range indexes are ignored without any message.
        if (deviceIds.size > index && index >= 0) {
            // firstOrError keeps only the first emission, and the map parses that JSON array
            // string into sub-device beans.
            val disposable = DeviceApi.subscribeScenePanel(did, deviceIds[index])
                    .firstOrError()
                    .map { JSON.parseArray(it, SceneRelateSubDeviceBean::class.java) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        showSupportDeviceDialog(index, it)
                    }, { handleCommonRxHttpError(it) })
            compositeDisposable.add(disposable)
        }
    }


    /**
     * 弹出可选设备列表
     */
    private fun showSupportDeviceDialog(index: Int, it: List<SceneRelateSubDeviceBean>?) {
        dialog?.dismiss()
        dialog = SingleChoiceDialog.Builder(context)
                .setTitle(getString(R.string.view_choose_device))
                .setChoices(getChoiceList(index, it))
                .setEmptyText(getString(R.string.device_empty_sensor)).setListener(object : SingleChoiceDialog.ItemSelectListener {
                    override fun onItemSelected(item: SingleChoiceDialog.ChoiceItem?) {
                        // The key is the JSON of the sub-device written by getChoiceList; the
                        // "unrelated" choice has a null key, so bean is null and sendBean builds
                        // an unbinding copy.
                        val bean = item?.key?.let {
                            Gson().fromJson(it, SceneRelateSubDeviceBean::class.java)
                        }
                        // sendBean returns null only for an out-of-range index, and saveSubDevice
                        // then only dismisses the dialog.
                        val sceneRelatedBean = sendBean(index, bean)
                        saveSubDevice(index, dialog, sceneRelatedBean)
                    }
                }).build()
        dialog?.show()
    }


    fun initView(view: View) {
        titleBar = view.findViewById(R.id.title_bar)
        recyclerView = view.findViewById(R.id.recyclerview_add)
        recyclerView?.adapter = adapter

        // The listener reads the row's SceneRelatedItem from the clicked view's tag and ignores
        // clicks whose tag is anything else.
        adapter.register(SceneRelatedItem::class.java,
                SceneRelateAddBinder(View.OnClickListener { it: View ->
                    if (it.tag is SceneRelatedItem) {
                        querySupportDevice((it.tag as SceneRelatedItem).index)
                    }
                }))

        /**
         * 从宿主 Activity 的 ViewModel 中获取要操作的目标设备 entity
         */
        val host = activity!!
        scenePanelViewModel = ViewModelProviders.of(host).get(ScenePanelViewModel::class.java)
        // Uses the entity already held by the view model, and otherwise parses objectName as JSON.
        val deviceEntity = scenePanelViewModel.deviceEntity().value ?: objectName?.let {
            JSON.parseObject(it, BaseDeviceEntity::class.java)
        }


        deviceType = arguments?.getString(DATA_KEY)
        typesJson = arguments?.getString(TYPES_KEY)
        did = deviceEntity?.did

        // When there are no types, the list is empty, so every tap fails the bounds check in
        // querySupportDevice.
        deviceIds = typesJson?.let { JSON.parseArray(it, String::class.java) } ?: arrayListOf()


        // Only "device:4" and "device:9" start loadConfigs here; any other type only gets a title.
        if (deviceType == "device:4") {
            titleBar?.setTextCenter(getString(R.string.view_bind_light))
            sceneType = "light"
            scenePanelViewModel.loadConfigs(did, deviceIds)
        } else if (deviceType == "device:9") {
            titleBar?.setTextCenter(getString(R.string.view_bind_curtain))
            sceneType = "curtain"
            scenePanelViewModel.loadConfigs(did, deviceIds)
        } else {
            titleBar?.setTextCenter(getString(R.string.scene_related_device))
        }


    }

    /**
     * There are three outcomes: a null bean closes the dialog; a device that is already bound
     * shows a toast and keeps the dialog open; otherwise the config is sent.
     */
    private fun saveSubDevice(index: Int, dialog: SingleChoiceDialog?, bean: SceneRelatedBean?) {
        if (bean == null) {
            dialog?.dismiss()
        } else if (containsDevice(bean)) {
            activity?.run {
                Toast.makeText(this, this.getString(R.string.already_relate_device), Toast.LENGTH_SHORT).show()
            }
        } else {
            val disposable = DeviceApi.configSceneType(did, bean)
                    .firstOrError()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Posts SceneConfig(101) on the default EventBus before the dialog closes
                        // and polling starts.
                        EventBus.getDefault().post(SceneConfig(101))
                        dialog?.dismiss()
                        showItemLoading(index, bean)
                    }, this::handleCommonRxHttpError)
            compositeDisposable.add(disposable)
        }

    }

    /**
     * Polls at 0, 2, 4, 6 and 8 seconds (interval with no initial delay, take 5). With flatMap,
     * queries can overlap. A match clears the loading flag and writes bean into the list. A match
     * does not stop the interval, so later ticks keep querying. The complete handler clears the
     * flag if no tick matched, and the error handler clears it on failure.
     */
    private fun showItemLoading(index: Int, bean: SceneRelatedBean) {
        sceneRelateBeanList.getOrNull(index)?.let {
            it.isLoading = true
            updateEntityList(getAddList())
            var isFail = false
            // 每 2 秒轮询一次绑定结果，最多 5 次
            val disposable = Observable.interval(0L, 2L, TimeUnit.SECONDS)
                    .take(5L)
                    .flatMap { scenePanelViewModel.queryStatus(did, deviceIds).toObservable() }
                    .subscribe({ result ->
                        if (compareEqual(result, bean)) {
                            isFail = false
                            it.isLoading = false
                            updateSceneRelateList(index, bean)
                            updateEntityList(getAddList())
                        } else {
                            isFail = true
                        }
                    }, { _ ->
                        isFail = true
                        it.isLoading = false
                        updateEntityList(getAddList())
                    }, {
                        if (it.isLoading) {
                            it.isLoading = false
                            updateEntityList(getAddList())
                        }
                    })
            compositeDisposable.add(disposable)
        }

    }


    /**
     * Copies the row's current bean with type always set to null. Without a sub-device it unbinds
     * (subjectId "", state 2); with one it takes the model, name, did and position, and sets state
     * 1.
     */
    private fun sendBean(index: Int, relatedSubDevice: SceneRelateSubDeviceBean?): SceneRelatedBean? {
        if (index < 0 || index >= sceneRelateBeanList.size)
            return null
        return if (relatedSubDevice == null) {
            sceneRelateBeanList[index].copy(type = null, subjectId = "", state = 2)
        } else {
            sceneRelateBeanList[index].copy(
                    type = null,
                    model = relatedSubDevice.model,
                    deviceName = relatedSubDevice.deviceName,
                    subjectId = relatedSubDevice.did,
                    state = 1,
                    positionName = relatedSubDevice.positionName
            ).apply {
                // deviceState is overwritten only when the sub-device reports a state.
                relatedSubDevice.state?.let { state ->
                    deviceState = state.toInt()
                }
            }
        }
    }


    /**
     * 根据参数更新 View 视图集合
     */
    private fun updateEntityList(sceneRelatedSubDeviceList: List<SceneRelatedItem>) {
        // An empty list returns early, so the adapter keeps showing the previous rows instead of
        // clearing them.
        if (sceneRelatedSubDeviceList.isEmpty()) {
            return
        }
        items.clear()
        items.addAll(sceneRelatedSubDeviceList)
        adapter.notifyDataSetChanged()
    }

    /**
     * For example, with devices A and B and a row whose subjectId is B's did and whose state is 2,
     * the choices are [unrelated unchecked, A unchecked, B checked]; if nothing matches,
     * "unrelated" is checked. Null or empty data gives no choices, and the dialog shows its empty
     * text.
     */
    private fun getChoiceList(index: Int, data: List<SceneRelateSubDeviceBean>?): List<SingleChoiceDialog.ChoiceItem> {
        val choices = mutableListOf<SingleChoiceDialog.ChoiceItem>()
        data?.let { data1 ->
            val relatedBean = sceneRelateBeanList.getOrNull(index)
            var isEmpty = true
            data1.forEach {
                if (it.did == relatedBean?.subjectId) {
                    // 当前已关联该设备，则“不关联”选项不选中
                    if (relatedBean?.state == 2)
                        isEmpty = false
                }
                choices.add(SingleChoiceDialog.ChoiceItem(it.deviceName, JSON.toJSONString(it),
                        it.positionName, it.did == relatedBean?.subjectId && relatedBean?.state == 2))
            }
            // The "unrelated" choice, with a null key, is put first only when at least one device
            // is listed.
            if (!choices.isEmpty()) {
                choices.add(0, SingleChoiceDialog.ChoiceItem(getString(R.string.scene_unrelated),
                        null, null, isEmpty))
            }
        }
        return choices
    }

    fun resetViewCreated(): ActionCell {

        return ActionCell(true, true)
    }

    fun createHeaderCell(): ActionCell {
        return ActionCell(true, true)
    }

    /**
     * 更新指定索引处的关联数据
     */
    fun updateSceneRelateList(index: Int, sceneRelatedBean: SceneRelatedBean) {
        // An index out of range leaves the list unchanged.
        if (index < sceneRelateBeanList.size && index >= 0) {
            sceneRelateBeanList[index] = sceneRelatedBean
        }
    }

    /**
     * 判断 bean 对应的设备是否已被列表中的项关联
     */
    private fun containsDevice(sceneRelatedBean: SceneRelatedBean): Boolean {
        // A configValue of 2 skips the duplicate check.
        if (sceneRelatedBean.configValue == 2)
            return false
        sceneRelateBeanList.forEach {
            // The comparison is case-sensitive. Any row, including the one being edited, counts as
            // a duplicate when it has the same subjectId and state 2.
            val didContains = it.subjectId.equals(sceneRelatedBean.subjectId, false)
            if (didContains) {
                if (it.state == 2)
                    return true
            }
        }
        return false
    }

    /**
     * Needs type, subjectId and configValue to be equal and the reported state to be 2; because
     * sendBean sets type to null, the reported bean must also have a null type to match.
     */
    private fun compareEqual(target: SceneRelatedBean, current: SceneRelatedBean): Boolean {
        return target.type.equals(current.type, false) &&
            target.subjectId.equals(current.subjectId, false) &&
            target.configValue == current.configValue && target.state == 2
    }


}
