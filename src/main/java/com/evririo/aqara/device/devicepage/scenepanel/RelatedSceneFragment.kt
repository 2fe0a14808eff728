/*
 * Lets the user choose which of the home's scenes are bound to the numbered slots of a device's
 * scene panel, then saves that mapping. initData clears pending edits and calls bindViewModel,
 * where each emission of the shared related-scene data replaces relatedEntityList and requests the
 * home's scene list. Scene lists arrive there and through paging in scroll2TheBottom, and updateUI
 * merges them into sceneEntityList, ticks the related ones and rebuilds every adapter item.
 * Checkbox, delete and reorder callbacks edit relatedEntityList and record changed slots in
 * updateEntityList, which enables Save and triggers the exit prompt. saveScene pads the related
 * list to six slots and sends it, and EventBus scene events with status 103 drop deleted scenes.
 */
package com.evririo.aqara.device.devicepage.scenepanel

import android.content.res.ColorStateList
import android.view.View
import android.widget.CheckBox
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.switchMap
import com.evririo.aqara.R
import com.evririo.aqara.application.base.BaseDeviceEntity
import app.core.common.base.mvp.BasePresenter
import app.api.requests.DeviceApi
import com.evririo.aqara.common.ui.CommonFailFragment
import app.ui.dialog.CustomAlertDialog
import com.evririo.aqara.common.ui.lifehelper.LifeHelperListFragment
import app.ui.widget.item.CenterTextItemBean
import com.evririo.aqara.common.ui.recycleritem.CenterTextItemBeanBinder
import com.evririo.aqara.common.ui.titlebar.TitleBar
import com.evririo.aqara.device.devicepage.scenepanel.view.RelatedSceneBlockListViewBinder
import com.evririo.aqara.device.devicepage.scenepanel.view.RelatedSceneEmptyEntity
import com.evririo.aqara.device.devicepage.scenepanel.view.RelatedSceneEmptyViewBinder
import com.evririo.aqara.device.devicepage.scenepanel.view.SceneEmptyEntity
import com.evririo.aqara.device.devicepage.scenepanel.view.SceneEmptyViewBinder
import com.evririo.aqara.device.devicepage.scenepanel.view.SceneListViewBinder
import app.scene.callback.SceneRelatedCallback
import com.evririo.aqara.device.devicewidgets.scenepanel.SceneRelatedBean
import com.evririo.aqara.ifttt.SceneEntity
import com.evririo.aqara.ifttt.architecture.viewmodel.IFTTTViewModel
import com.evririo.aqara.ifttt.architecture.viewmodel.IFTTTViewModelFactory
import app.home.core.ifttt.data.dao.IftttRepository
import com.evririo.aqara.ifttt.sceneeditpage.SceneEditActivity
import app.ifttt.scenemodel.SceneItemModel as SceneChangeEvent
import app.automation.listener.ActionCell
import app.home.ui.PositionManager
import app.log.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Relies on LifeHelperListFragment for mTitleBar, mAdapter, mShowItems, mSwipeRefreshLayout and
 * disposables; every visible change goes through updateUI, which rebuilds mShowItems from the
 * lists below.
 */
class RelatedSceneFragment : LifeHelperListFragment<BasePresenter<*>>() {

    companion object {
        fun newInstance() = RelatedSceneFragment()
    }

    /**
     * Assigned only in bindViewModel, and only while the activity exists and is not finishing;
     * loadScenePair and scroll2TheBottom read it, so they need that binding to have happened first
     * or the lateinit access throws.
     */
    internal lateinit var mViewModel: IFTTTViewModel
    /**
     * Scoped to the activity, so its related-scene and device data are shared with whatever else
     * uses the same activity.
     */
    internal lateinit var scenePanelViewModel: ScenePanelViewModel
    internal var mNoSaveDialog: CustomAlertDialog? = null
    internal var deviceEntity: BaseDeviceEntity? = null
    /**
     * Every scene of the home loaded so far, merged by sceneId; enable == 1 marks a scene as
     * currently related and drives its checkbox.
     */
    internal val sceneEntityList = mutableListOf<SceneEntity>()
    /**
     * Related scenes in slot order; bindViewModel replaces it with the shared view model's list
     * object itself, so edits here also change that shared value.
     */
    internal var relatedEntityList = mutableListOf<SceneRelatedBean>()
    /**
     * Pending changes keyed by slot number (configId); any entry counts as an unsaved edit for the
     * Save button and the back prompt.
     */
    internal var updateEntityList = mutableMapOf<Int, SceneRelatedBean>()
    /**
     * Read once when the fragment is constructed, not on each load.
     */
    private val homePositionId = PositionManager.getDefault().currentHomeId
    /**
     * Checked only when a scene is being checked, not when one is unchecked.
     */
    internal var maxRelatedCount = 6
    /**
     * Turned off once a page comes back empty, after which scrolling stops requesting pages.
     */
    internal var hasNextData = true
    /**
     * Renumbers the beans by position starting at 1 and records each bean whose slot changed; then
     * queues an empty placeholder (subjectType 2) for every slot after the last bean up to 6.
     * Example: 4 beans queue placeholders for slots 5 and 6; with 6 or more beans no placeholder
     * is queued.
     */
    val onUpdateCallback = object : SceneRelatedCallback {
        override fun onScenesLoaded(infos: MutableList<SceneRelatedBean>) {
            infos.forEachIndexed { index, sceneRelatedBean ->
                if (sceneRelatedBean.configId != index + 1) {
                    sceneRelatedBean.configId = index + 1
                    updateEntityList[index + 1] = sceneRelatedBean
                }
            }
            for (i in 0 until 6 - infos.size) {
                val index = i + infos.size + 1
                val bean = SceneRelatedBean(index, subjectType = 2)
                updateEntityList[index] = bean
            }
            // With fewer than six beans a placeholder is always queued, so Save ends up enabled in
            // that case.
            mTitleBar.tvRight.isEnabled = !updateEntityList.isEmpty()
        }
    }

    /**
     * Clears enable on each full-list scene whose sceneId matches the tagged bean's subjectId,
     * then redraws; the log call runs whatever the tag is.
     */
    val onDeleteClickListener = View.OnClickListener {
        val relatedBean = it?.tag
        if (relatedBean is SceneRelatedBean) {
            sceneEntityList.forEach { entity ->
                if (entity.sceneId == relatedBean.subjectId) {
                    entity.enable = 0
                }
            }
            updateUI()
        }
        Logger.debug("删除", relatedBean)
    }

    /**
     * Opens the scene editor for the related scene in the row's tag, passing the device's
     * positionId.
     */
    val onInfoItemClickListener = View.OnClickListener {
        val relatedBean = it?.tag
        if (relatedBean is SceneRelatedBean) {
            SceneEditActivity.startEdit(
                activity,
                relatedBean.subjectId,
                relatedBean.name,
                relatedBean.iconId,
                deviceEntity?.positionId
            )
        }
    }

    /**
     * Same as the related-scene click, but for rows of the full list, whose tag is a SceneEntity.
     */
    val onSceneItemClickListener = View.OnClickListener {
        val scene = it?.tag
        if (scene is SceneEntity) {
            SceneEditActivity.startEdit(
                activity,
                scene.sceneId,
                scene.name,
                scene.iconId,
                deviceEntity?.positionId
            )
        }
    }

    val onSceneRightClickListener = View.OnClickListener {
        // Once the limit is reached, checking another scene is refused here; the checkbox is
        // reset and the list redrawn. Unchecking a related scene is still allowed.
        if (relatedEntityList.size >= maxRelatedCount && (it?.tag as? SceneEntity)?.enable != 1) {
            (it as? CheckBox)?.isChecked = false
            showToast(getString(R.string.scene_related_max_size))
            updateUI()
        } else {
            val scene = it?.tag
            // The toggle only applies when the tag is a SceneEntity found in sceneEntityList;
            // other clicks leave everything unchanged.
            if (scene is SceneEntity && sceneEntityList.indexOf(scene) >= 0) {
                // Flips enable between 0 and 1: 0 becomes 1 (add), 1 becomes 0 (remove).
                val sceneEnable = (scene.enable + 1) % 2
                scene.enable = sceneEnable
                if (sceneEnable == 1) {
                    //添加item
                    val index = relatedEntityList.size + 1
                    val scenePanelMappingEntity = SceneRelatedBean(
                        configId = index, iconId = scene.iconId, name = scene.name, subjectId = scene.sceneId, subjectType = 1
                    )
                    updateEntityList[scenePanelMappingEntity.configId ?: 0] = scenePanelMappingEntity
                    relatedEntityList.add(scenePanelMappingEntity)
                } else {
                    //移除item
                    val scenePanelMappingEntity =
                        relatedEntityList.filter { sceneItem -> scene.sceneId == sceneItem.subjectId }.getOrNull(0)
                    if (scenePanelMappingEntity != null) {
                        updateEntityList.remove(scenePanelMappingEntity.configId)
                        relatedEntityList.remove(scenePanelMappingEntity)
                    }
                }
                updateUI()
            }
        }
    }

    /**
     * Does nothing when the activity is absent or finishing, leaving both lateinit view models
     * unset.
     */
    private fun bindViewModel() {
        activity?.let { activity ->
            if (!activity.isFinishing) {
                mViewModel = ViewModelProviders.of(
                    this, IFTTTViewModelFactory(
                        IftttRepository
                            .getInstance(activity.application)
                    )
                ).get(
                    IFTTTViewModel::class.java
                )
                scenePanelViewModel =
                    ViewModelProviders.of(
                        activity!!
                    ).get(ScenePanelViewModel::class.java)
                mTitleBar.showLoadingState()

                // Every related-scene emission first runs the side effects below, then the chain
                // switches to sceneListByPair, so the observer receives scene lists; type 1
                // carries data and type 2 a failure message.
                scenePanelViewModel.relatedSceneData.switchMap {
                    when (it.type) {
                        1 -> {
                            it.data?.apply {
                                // drop the empty placeholder slots
                                removeAll { bean -> bean.subjectType == 2 }
                                // Shares the emitted list object, so saveScene clearing the shared
                                // data after a save also empties this list.
                                relatedEntityList = it.data
                                // Scenes are requested only after related data has arrived, so
                                // updateUI can tick the related ones when the list comes in.
                                loadScenePair()
                            }
                        }
                        2 -> {
                            mTitleBar.showFailAnimatedRetry(it.message, null)
                        }
                        else -> {

                        }
                    }
                    // Returned for every type, so the scene list stays observed even after a
                    // failure.
                    mViewModel.sceneListByPair
                }.observe(
                    this,
                    Observer {
                        when (it.type) {
                            1 -> {
                                mTitleBar.showSuccessState()
                                updateUI(it.data)
                            }
                            2 -> {
                                mTitleBar.showFailAnimatedRetry(it.message, null)
                            }
                            else -> {

                            }
                        }
                    })
                // Taken from the shared view model's current value; when it is null, saveScene
                // does nothing and the editor receives a null positionId.
                deviceEntity = scenePanelViewModel.deviceData.value
                // Requested after the observer is attached so the resulting emission is handled.
                scenePanelViewModel.loadRelatedScenes(deviceEntity?.did)
            }
        }

    }

    /**
     * Builds six placeholder slots, then overwrites the first ones with origin renumbered from 1.
     * Example: 2 beans give slots 1–2 with the beans and 3–6 with subjectType 2 placeholders.
     * origin's configIds are changed in place, and origin must hold at most six beans, since index
     * 6 is out of range.
     */
    private fun adjustList(origin: List<SceneRelatedBean>): List<SceneRelatedBean> {
        val result = mutableListOf<SceneRelatedBean>()
        for (i in 0..5) {
            result.add(SceneRelatedBean(i + 1, subjectType = 2))
        }
        origin.forEachIndexed { index: Int, t: SceneRelatedBean ->
            t.configId = index + 1
            result[index] = t
        }
        return result
    }

    /**
     * Skipped when the home id is null or empty, so no scene list is requested.
     */
    internal fun loadScenePair() {
        if (!homePositionId.isNullOrEmpty()) {
            mViewModel.postScenePair(homePositionId)
        }
    }

    /**
     * Sends the padded slot list for the device; doFinally restores the Save label on success and
     * on error alike.
     */
    internal fun saveScene() {
        deviceEntity?.apply {
            val obs = DeviceApi.configScenePanel(did, adjustList(relatedEntityList)).firstOrError().observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    mTitleBar.stopRightLoading()
                    mTitleBar.setTextViewRight(getString(R.string.save))
                }
            // On success the shared related data is cleared and CommonFailFragment is started with
            // true; errors go to handleCommonRxHttpError.
            val disposable = obs.subscribe({
                scenePanelViewModel.relatedSceneData.value?.data?.clear()
                var fragment = CommonFailFragment.newInstance(true)
                start(fragment)
            }, ::handleCommonRxHttpError)
            disposables.add(disposable)
        }
    }

    /**
     * Finishes the whole activity rather than popping this fragment.
     */
    override fun onBackPressedSupport(): Boolean {
        activity?.finish()
        return true
    }

    /**
     * Pairs with the register call in initView; clearing the list means a later attach starts with
     * no scenes.
     */
    override fun onDetach() {
        super.onDetach()
        sceneEntityList.clear()
        EventBus.getDefault()
            .unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSceneChangeEvent(event: SceneChangeEvent) {
        // Status 103 removes the scene from both the full list and the related list, then the
        // view is redrawn.
        if (event.status == 103) {
            sceneEntityList.removeAll(SceneIdMatcher(event))
            relatedEntityList.removeAll(SubjectIdMatcher(event))
            updateUI()
        }
    }

    /**
     * Pending edits are dropped before binding, so a fresh load starts with Save disabled until a
     * change is queued.
     */
    override fun initData() {
        super.initData()
        updateEntityList.clear()
        bindViewModel()
    }

    /**
     * Requests the next page using the current scene count as the offset.
     */
    override fun scroll2TheBottom() {
        super.scroll2TheBottom()
        if (!hasNextData) {
            return
        }
        val disposable = mViewModel.fetchScenePageByIndex(homePositionId, sceneEntityList.size, IFTTTViewModel.pageSize)
            .toFlowable()
            .observeOn(
                AndroidSchedulers
                    .mainThread()
            ).subscribe({
                when (it.type) {
                    1 -> {
                        if (it.data.second.isEmpty()) {
                            hasNextData = false
                            return@subscribe
                        }
                        var totalPage = it.data.first
                        // If the page's first value equals the scene count modulo pageSize, the
                        // page is not merged; otherwise updateUI merges it.
                        val limit: Int = sceneEntityList.size % IFTTTViewModel.pageSize
                        if (totalPage != null && totalPage == limit) {
                        } else {
                            updateUI(it.data.second)
                        }
                    }
                    2 -> {
                        showToast(it.message)
                    }
                    else -> {

                    }
                }
            }, ::handleCommonRxHttpError)
        disposables.add(disposable)
    }

    override fun initView(contentView: View) {
        super.initView(contentView)
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault()
                .isRegistered(this)
        ) {
            EventBus.getDefault()
                .register(this)
        }
        configTitleBar(mTitleBar)
        // Pull-to-refresh is turned off; only scrolling to the bottom loads more.
        mSwipeRefreshLayout.isEnabled = false
        //设置Adapter
        mAdapter.register(
            RelatedSceneBlockListViewBinder.RelatedSceneBlockState::class.java,
            RelatedSceneBlockListViewBinder(onInfoItemClickListener, onDeleteClickListener, onUpdateCallback)
        )
        mAdapter.register(RelatedSceneEmptyEntity::class.java, RelatedSceneEmptyViewBinder())
        mAdapter.register(
            SceneEntity::class.java,
            SceneListViewBinder(onSceneRightClickListener, onSceneItemClickListener)
        )
        // Both the "new scene" row and the empty-list card open scene creation with the device's
        // positionId.
        mAdapter.register(
            CenterTextItemBean::class.java, CenterTextItemBeanBinder(
                View.OnClickListener {
                    SceneEditActivity.startCreate(activity, deviceEntity?.positionId)
                }
            )
        )
        mAdapter.register(
            SceneEmptyEntity::class.java,
            SceneEmptyViewBinder(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    SceneEditActivity.startCreate(activity, deviceEntity?.positionId)
                }
            })
        )
    }

    fun configTitleBar(titleBar: TitleBar) {
        titleBar.setTextCenter(getString(R.string.scene_related))
        titleBar.setTextViewRight(getString(R.string.save))
        // Save text uses the primary colour when enabled and the grey one when disabled; it starts
        // disabled.
        val colorStateList = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_enabled),
                intArrayOf(-android.R.attr.state_enabled)
            ),
            intArrayOf(resources.getColor(R.color.color_primary), resources.getColor(R.color.color_666666))
        )
        titleBar.tvRight.setTextColor(colorStateList)
        mTitleBar.tvRight.isEnabled = false
        titleBar.setOnLeftClickListener {
            // With unsaved edits a confirm dialog appears; its exit button dismisses it and
            // finishes the activity.
            if (!updateEntityList.isEmpty()) {
                mNoSaveDialog = CustomAlertDialog.Builder(activity)
                    .setTitle(getString(R.string.common_modify_quit_tips))
                    .setLeftText(
                        getString(R.string.cancel),
                        object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                mNoSaveDialog?.dismiss()
                            }
                        }
                    )
                    .setRightText(
                        getString(R.string.common_exit),
                        object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                mNoSaveDialog?.dismiss()
                                onBackPressedSupport()
                            }
                        }
                    )
                    .build()
                mNoSaveDialog?.show()
            } else {
                onBackPressedSupport()
            }
        }
        titleBar.setOnRightClickListener {
            saveScene()
            titleBar.showRightLoading()
        }
    }

    /**
     * Merges origin into sceneEntityList by sceneId, replacing an existing scene or appending a
     * new one; example: loaded {A,B} plus incoming {B',C} gives {A,B',C}. It then ticks the
     * related scenes and rebuilds all items, so calling it with no argument only redraws.
     */
    internal fun updateUI(origin: List<SceneEntity>? = null) {
        if (origin != null && origin.isNotEmpty()) {
            origin.forEach {
                (sceneEntityList.indexOfFirst { entity -> entity.sceneId == it.sceneId }).run {
                    if (this < 0) {
                        sceneEntityList.add(it)
                    } else {
                        sceneEntityList[this] = it
                    }
                }
            }
            // Only sets enable to 1 for scenes found in the shared related data; it never clears a
            // flag, and it runs only when origin has items.
            scenePanelViewModel.relatedSceneData.value?.data?.let { rawData ->
                rawData.forEach { remote ->
                    sceneEntityList.forEach { local ->
                        if (remote.subjectId == local.sceneId) {
                            local.enable = 1
                        }
                    }
                }
            }
        }
        mTitleBar.tvRight.isEnabled = !updateEntityList.isEmpty()
        //设置Items
        mShowItems.clear()
        // Top section: a tips header plus either an empty card or one block holding all related
        // scenes.
        if (relatedEntityList.isEmpty()) {
            mShowItems.add(
                ActionCell(
                    false,
                    true,
                    resources.getDimensionPixelOffset(R.dimen.px58),
                    getString(R.string.scene_related_tips2)
                )
            )
            mShowItems.add(
                RelatedSceneEmptyEntity(
                    getString(R.string.scene_related_empty_title),
                    getString(R.string.scene_related_empty_content)
                )
            )
        } else {
            mShowItems.add(
                ActionCell(
                    false,
                    true,
                    resources.getDimensionPixelOffset(R.dimen.px58),
                    getString(R.string.scene_related_tips)
                )
            )
            mShowItems.add(RelatedSceneBlockListViewBinder.RelatedSceneBlockState(relatedEntityList))
        }
        // Lower section: the scene rows followed by dividers and a "new scene" row, or a single
        // empty placeholder when no scenes are loaded.
        val hasSceneData = sceneEntityList.isNotEmpty()
        mShowItems.add(ActionCell(false, !hasSceneData, getString(R.string.scene_all)))
        if (hasSceneData) {
            mShowItems.addAll(sceneEntityList)
            mShowItems.add(ActionCell(true, true))
            mShowItems.add(
                CenterTextItemBean(
                    resources.getColor(R.color.color_primary),
                    getString(R.string.scene_relate_new), 0, false
                )
            )
            mShowItems.add(ActionCell(true, true))
        } else {
            // 添加一个空情景
            mShowItems.add(SceneEmptyEntity())
        }
        // The whole list is redrawn each time, because mShowItems is rebuilt from scratch.
        mAdapter.notifyDataSetChanged()
    }
}
