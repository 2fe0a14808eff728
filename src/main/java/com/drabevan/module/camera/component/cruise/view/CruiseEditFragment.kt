/*
 * Edits one cruise, an ordered list of preset camera positions with a name, either new or loaded
 * from the view model's cruise list by an id argument. initData copies the stored cruise into
 * editingCruiseItem, then loadData flattens it into mShowItems, the row list the multi-type
 * adapter shows. Clicks, drags, swipes and picker dialogs change editingCruiseItem and mShowItems
 * together, followed by notify calls for the touched rows, and each change sets hasEdit and
 * recolors the toolbar save button. Saving sends editingCruiseItem to the view model, and going
 * back compares it with the untouched cruiseItem to decide whether to ask before leaving.
 */
package com.drabevan.module.camera.component.cruise.view

import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.device.lock.util.ToastUtils
import camera.cruise.adapter.CenterMenuDelegate
import camera.cruise.adapter.CenterMenuItem
import camera.cruise.adapter.CruiseItemTypes
import camera.cruise.adapter.CruisePositionAdapter
import camera.cruise.adapter.CruisePositionDelegate
import camera.cruise.adapter.SlideMenuItem
import camera.cruise.adapter.TitleItem
import camera.cruise.adapter.TitleItemDelegate
import camera.recycle.adapter.SwipeMenuAdapter
import commonui.dialog.edit.OnDialogResultListener
import com.drabevan.commonui.dialog.EditConfirmationDialog
import com.drabevan.commonui.dialog.SecondaryConfirmationDialog
import com.drabevan.external.base.ui.adapter.LifeHelperAdapter
import com.drabevan.external.base.ui.fragment.LifeHelperListFragment
import com.drabevan.external.model.entity.LifeHelperItemViewBean
import com.drabevan.external.model.entity.RecycleActionBean
import com.drabevan.external.utils.FormatUtils
import com.drabevan.external.utils.log.Logs
import com.drabevan.module.camera.R
import com.drabevan.module.camera.base.ui.CameraPositionChooseDialog
import com.drabevan.module.camera.model.entity.CruiseEntity
import com.drabevan.module.camera.model.entity.CruiseNode
import com.drabevan.module.camera.model.entity.PresetPositionEntity
import app.ui.picker.WheelSinglePickerDialog
import com.drabevan.module.camera.viewmodel.CameraViewModel
import com.uber.autodispose.AutoDispose
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import me.yokeyword.fragmentation.ISupportActivity

class CruiseEditFragment : LifeHelperListFragment() {

    /**
     * Action strings stored on rows; the item click listener matches a tapped row's action against
     * them to pick the dialog or toggle to run.
     */
    val ADD_POSITION_MENU_ACTION_ID = "add_position"
    val DELETE_CRUISE_MENU_ACTION_ID = "delete_cruise"
    val CRUISE_NAME_ACTION_ID = "cruise_name_action"

    val CRUISE_CHANGE_ITEM_POSITION = "cruise_change_position"

    val CRUISE_CHANGE_ITEM_TIME = "cruise_change_item_time"

    /** 展开 **/
    val CRUISE_EXPAND_DETAIL = "cruise_expand_detail_action"

    /**
     * Scoped to the activity, which supplies the device id, the cruise list, the preset positions
     * and the save, query and delete calls used here.
     */
    private val cameraViewModel: CameraViewModel by activityViewModels()

    /**
     * Header row above the position rows. Its title carries the position count and is reset after
     * every add or delete; refreshes find this same instance with indexOf.
     */
    val positionCountHintBean = TitleItem()

    /**
     * Set by every edit. It only feeds the save button color in adjustSaveBtnUI, not whether
     * saving is allowed.
     */
    private var hasEdit = false

    companion object {
        fun newInstance() = CruiseEditFragment()

        /**
         * Puts the cruise id under the key "id", which initData reads; newInstance sets no
         * arguments, so that fragment starts a new cruise.
         */
        fun newInstanceWithId(id: Int): CruiseEditFragment {
            val fragment = CruiseEditFragment()
            val bundle = Bundle()
            bundle.putInt("id", id)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Rows in display order: the name row, the count header, one CruiseNodeWrap per position, the
     * add button and, for a saved cruise, the delete button. Every change to this list is followed
     * by a notify call, so the two must stay paired.
     */
    private val mShowItems: MutableList<Any> = ArrayList()

    /**
     * Built lazily so that the inherited mAdapter field is filled on first access; from then on
     * both names refer to the same adapter.
     */
    private val adapter: LifeHelperAdapter by lazy {
        mAdapter = CruiseEditAdapter()
        mAdapter.apply {
            draggableModule.isDragEnabled = true
            draggableModule.isSwipeEnabled = true
            (draggableModule as SwipeMenuAdapter).toggleViewId = 111
            (draggableModule as SwipeMenuAdapter).setSwipeMenuId(111)
            // Drag feedback fades the row from white to light gray on start and back to white on
            // end, each over 300 ms. It runs only on Lollipop and newer, where
            // ValueAnimator.ofArgb exists.
            draggableModule.setOnItemDragListener(object : OnItemDragListener {
                override fun onItemDragEnd(holder: RecyclerView.ViewHolder?, pos: Int) {
                    val viewHolder = holder as BaseViewHolder
                    val bgEnd = Color.rgb(245, 245, 245)
                    val bgStart = Color.WHITE
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        val anim = ValueAnimator.ofArgb(bgEnd, bgStart)
                        anim.addUpdateListener(
                            BackgroundAnimationListener(viewHolder)
                        )
                        anim.apply { duration = 300 }.start()
                    }
                    // Once the drop ends, the node order is rebuilt from the rows as they now
                    // stand, so nothing needs to happen in onItemDragMoving.
                    updatePositionListSort()
                }

                override fun onItemDragStart(holder: RecyclerView.ViewHolder?, pos: Int) {
                    val bgStart = Color.rgb(245, 245, 245)
                    val bgEnd = Color.WHITE
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        val anim = ValueAnimator.ofArgb(bgEnd, bgStart)
                        anim.addUpdateListener(
                            SafeBackgroundAnimationListener(holder)
                        )
                        anim.apply { duration = 300 }.start()
                    }
                }

                override fun onItemDragMoving(source: RecyclerView.ViewHolder?, from: Int, target: RecyclerView.ViewHolder?, to: Int) {

                }
            })
            // One provider each for title rows, position node rows and centered menu buttons.
            addItemProvider(TitleItemDelegate())
            addItemProvider(CruisePositionDelegate())
            addItemProvider(CenterMenuDelegate())
            // Child click ids: the position area and the time area of a node row, plus the delete
            // button revealed by swiping the row.
            addChildClickViewIds(R.id.position_detail_group, R.id.time_detail_group, R.id.delete_slide_item)
            // Out-of-range positions are ignored before mShowItems is indexed.
            setOnItemClickListener { adapter, _, i ->
                if (i < 0 || i >= mShowItems.size) return@setOnItemClickListener
                val o = mShowItems.get(i)
                // The name row is a life-helper row, which carries its action the same way.
                if (o is RecycleActionBean || o is LifeHelperItemViewBean) {
                    val action = if (o is RecycleActionBean) o.action else (o as LifeHelperItemViewBean).action
                    when (action) {
                        ADD_POSITION_MENU_ACTION_ID -> {
                            showMultiPositionDialog()
                        }
                        DELETE_CRUISE_MENU_ACTION_ID -> {
                            showDeleteConfirmDialog()
                        }
                        CRUISE_NAME_ACTION_ID -> {
                            showRenameDialog()
                        }
                        CRUISE_EXPAND_DETAIL -> {
                            // The expand branch flips isExpand only when the row is a
                            // CruiseNodeWrap, but it redraws the row either way.
                            if (mShowItems[i] is CruiseNodeWrap) {
                                val entity = mShowItems[i] as CruiseNodeWrap
                                entity.isExpand = !entity.isExpand
                            }
                            adapter.notifyItemChanged(i)
                        }
                    }
                }
            }

            setOnItemChildClickListener { adapter, view, i ->
                Logs.d("biubiubiubiu---- >>> click child --->> ", view.id, ":${R.id.delete_slide_item}:$view", mShowItems[i])
                // Child clicks on a node row route to the single-position picker, the duration
                // picker or removal of that node.
                if (view.id == R.id.position_detail_group){
                    if (mShowItems[i] is CruiseNodeWrap) {
                        val item = mShowItems[i] as CruiseNodeWrap
                        showPositionChooseDialog(item)
                    }
                }else if (view.id == R.id.time_detail_group){
                    if (mShowItems[i] is CruiseNodeWrap) {
                        val item = mShowItems[i] as CruiseNodeWrap
                        showTimeChangeDialog(item)
                    }
                }else if (view.id == R.id.delete_slide_item){
                    if (mShowItems[i] is CruiseNodeWrap) {
                        val item = mShowItems[i] as CruiseNodeWrap
                        // The node leaves the edited cruise first, then the header is recounted.
                        // An empty list falls back to the plain sequence title; otherwise, with 4
                        // nodes left, the by-count title shows 4.
                        editingCruiseItem.positionList
                            .remove(item.data)
                        if (editingCruiseItem.positionList.size==0){
                            positionCountHintBean.setTitle( getString(R.string.camera_position_sequence))
                        }else{
                            positionCountHintBean.setTitle( getString(R.string.camera_position_sequence_by_count, editingCruiseItem.positionList.size))
                        }
                        // The header is refreshed before the row removal is announced, and the row
                        // leaves mShowItems only if it was still found there.
                        val index = mShowItems.indexOf(item)
                        if (index>=0) {
                            adapter.notifyItemChanged(mShowItems.indexOf(positionCountHintBean))
                            adapter.notifyItemRemoved(index)
                            mShowItems.remove(item)
                        }
                        hasEdit = true
                        adjustSaveBtnUI(true)
                    }
                }
            }
        }
        mAdapter
    }

    var editBean: CenterMenuItem? = null

    /** 比较内容是否有变化 **/
    var cruiseItem: CruiseEntity = CruiseEntity()
    var editingCruiseItem: CruiseEntity = CruiseEntity()

    override fun getAdapter(): BaseQuickAdapter<*, BaseViewHolder> {
        return adapter
    }

    override fun getData(): MutableList<Any> {
        return mShowItems
    }

    /**
     * Starts from a blank cruise bound to the current device id. Only an id argument of 0 or more
     * that matches an entry already held in the view model's cruise list replaces it: that entry
     * becomes cruiseItem and is deep copied into editingCruiseItem, so later edits leave
     * cruiseItem as stored.
     */
    override fun initData(savedInstanceState: Bundle?) {
        editingCruiseItem.did = cameraViewModel.did
        arguments?.let { bundle->
            val id = bundle.getInt("id",-1)
            if (id >= 0) {
                val withId = cameraViewModel.cruiseList.value?.firstOrNull { it.id == id }
                withId?.apply {
                    cruiseItem = this
                    editingCruiseItem.deepCopy(cruiseItem)
                }
            }
        }
        tvToolbarRight?.text = resources.getString(R.string.camera_save)
        tvToolbarRight?.setOnClickListener(saveCruiseListener)
        // An id of 0 or less marks a new cruise, titled with the add label; a saved cruise shows
        // its name as the title.
        if (editingCruiseItem.id <=0) {
            tvToolbarTitle?.text = resources.getString(R.string.camera_add)
            adjustSaveBtnUI(true)
        }else{
            tvToolbarTitle?.text = editingCruiseItem.name
            adjustSaveBtnUI(true)
        }
        loadData()
    }



    private fun loadData() {
        // Asks the view model to query the cruises again. Its result is not used here, and the
        // rows below are built at once from editingCruiseItem.
        cameraViewModel.queryCruise()
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(mScopeProvider))
            .subscribe({

            },{

            })
        showSuccess()
        var name = editingCruiseItem.name
        // An empty name is shown as the input prompt, so the row never appears blank.
        if (name.isNullOrEmpty()){
            name = resources.getString(R.string.camera_please_input_name)
        }
        val nameBean = LifeHelperItemViewBean().apply {
                leftMainInfo = getString(R.string.camera_cruise_task_name)
                rightTvString = name
                isShowRightArrowImage = true
                action = CRUISE_NAME_ACTION_ID
            }
        mShowItems.add(nameBean)
        if (editingCruiseItem.positionList.isEmpty()) {
            positionCountHintBean.setTitle( getString(R.string.camera_position_sequence))
        } else {
            positionCountHintBean.setTitle( getString(R.string.camera_position_sequence_by_count, editingCruiseItem.positionList.size))
        }
        mShowItems.add(positionCountHintBean)

        // Each stored node gets a wrapper row whose action makes a tap toggle its expanded state.
        for (n in editingCruiseItem.positionList) {
            val bean = CruiseNodeWrap(n, CruiseItemTypes.POSITION_ITEM_TYPE)
            bean.action = CRUISE_EXPAND_DETAIL
            mShowItems.add(bean)
        }

        //添加 添加
        editBean = CenterMenuItem(getString(R.string.camera_device_camera_btn_addposition), resources.getColor(R.color.public_color_7096e5), Gravity.CENTER, false, false)
        editBean!!.action = ADD_POSITION_MENU_ACTION_ID
        // The add button draws a bottom line only for a new cruise, where no delete button follows
        // it.
        editBean!!.showBottomLine = editingCruiseItem.id <= 0
        mShowItems.add(editBean!!)

        // Only a saved cruise, one with an id above 0, can be deleted from here.
        if (editingCruiseItem.id>0) {
            //添加 删除
            mShowItems.add(CenterMenuItem(getString(R.string.camera_delete), resources.getColor(R.color.public_color_F55858), Gravity.CENTER, false, true).apply {
                action = DELETE_CRUISE_MENU_ACTION_ID
            })
        }

        // Hands the finished row list to the adapter in one step after all rows are built.
        adapter.setNewInstance(mShowItems)
    }

    /**
     * Deletes the saved cruise by id after confirmation. On success the activity's back handling
     * leaves this screen; a result that failed and is not a loading state shows its message as a
     * toast.
     */
    private fun showDeleteConfirmDialog() {
        SecondaryConfirmationDialog()
            .setContentInfo(getString(R.string.camera_delete_item_hint))
            .setConfirmClickListener(listener = object : OnDialogResultListener {
                override fun onResult(dialog: DialogFragment, content: String?) {
                    cameraViewModel.deleteCruise(editingCruiseItem.id)
                        .`as`(AutoDispose.autoDisposable(mScopeProvider))
                        .subscribe({
                            dialog.dismiss()
                            if (it.isSuccess) {
                                if (activity is ISupportActivity){
                                    (activity as ISupportActivity).onBackPressedSupport()
                                }
                            }else if (!it.isLoading) {
                                ToastUtils.showToast(it.message)
                            }
                        },{
                        })
                }
            })
            .show(childFragmentManager,"showDeleteConfirmDialog")
    }

    /**
     * The dialog starts with the current name, or with the prompt as hint when there is none.
     */
    private fun showRenameDialog() {
        val nameHint = getString(R.string.camera_please_input_name)
        val showHint = if (editingCruiseItem.name.isNullOrEmpty()){
            nameHint
        }else{
            editingCruiseItem.name
        }
        EditConfirmationDialog().setContentInfo(getString(R.string.camera_cruise_task_name))
            .setHintContent(showHint)
            .setEditContent(editingCruiseItem.name)
            .setConfirmInfo("", object : OnDialogResultListener {
                override fun onResult(dialog: DialogFragment, content: String?) {
                    // Checks run before the dialog closes, so a rejected name keeps it open: the
                    // format check comes first, then a 40-character limit, so 41 characters fail.
                    if (!FormatUtils.isPosDevServiceFormatValid(content)) {
                        ToastUtils.showToast(getString(R.string.camera_name_illegal_hint))
                        return
                    }
                    if (content != null && content.length > 40) {
                        ToastUtils.showToast(getString(R.string.camera_name_too_long))
                        return
                    }
                    dialog.dismiss()
                    // A null result stores an empty name, which the name row then shows as the
                    // input prompt.
                    editingCruiseItem.name = content ?: ""
                    // The toolbar title follows the new name only for a saved cruise; a new one
                    // keeps the add title.
                    if (editingCruiseItem.id>0 && !content.isNullOrEmpty()) {
                        tvToolbarTitle?.text = content
                    }
                    hasEdit = true
                    adjustSaveBtnUI(true)
                    // The name row is found by its action rather than by index, updated and
                    // redrawn.
                    for (i in 0 until mShowItems.size) {
                        if (mShowItems[i] is LifeHelperItemViewBean && (mShowItems[i] as LifeHelperItemViewBean).action == CRUISE_NAME_ACTION_ID) {
                            val name = if (editingCruiseItem.name.isNullOrEmpty()) {
                                resources.getString(R.string.camera_please_input_name)
                            }else{
                                editingCruiseItem.name
                            }
                            (mShowItems[i] as LifeHelperItemViewBean).rightTvString = name
                            mAdapter.notifyItemChanged(i)
                            break
                        }
                    }
                }

            }).show(childFragmentManager,"renameDialog")
    }

    /**
     * Asks before discarding edits. Confirming leaves through the activity's back handling, or
     * finishes the activity when it does not support that.
     */
    private fun showSaveDialog(){
        SecondaryConfirmationDialog()
            .setContentInfo(getString(R.string.camera_quit_save_tips))
            .setUIType(1001)
            .setCancelClickListener(getString(R.string.camera_cancel),DialogDismissListener())
            .setConfirmClickListener(getString(R.string.camera_quit_btn), object : OnDialogResultListener {
                override fun onResult(dialog: DialogFragment, content: String?) {
                    dialog.dismiss()
                    if (_mActivity is ISupportActivity){
                        (_mActivity as ISupportActivity).onBackPressedSupport()
                    }else{
                        _mActivity.finish()
                    }
                }
            }).show(childFragmentManager,"saveEditChangeDialog")

    }

    /**
     * Returning true consumes the back press. A cruise with no positions leaves at once; otherwise
     * leaving is held back only when editingCruiseItem no longer equals cruiseItem under
     * CruiseEntity's equals.
     */
    override fun onBackPressedSupport(): Boolean {
        if (editingCruiseItem.positionList.isNullOrEmpty()){
            return false
        }
        if (editingCruiseItem!=cruiseItem){
            showSaveDialog()
            return true
        }
        return false
    }

    /**
     * Clears positionList and refills it from the CruiseNodeWrap rows in their current order, so
     * the saved order matches what is shown.
     */
    private fun updatePositionListSort() {
        editingCruiseItem.positionList.clear()
        for (item in mShowItems){
            if (item is CruiseNodeWrap){
                editingCruiseItem.positionList.add(item.data as CruiseNode)
            }
        }
        hasEdit = true
        adjustSaveBtnUI(true)
    }

    /**
     * Requires a name, with a toast when it is missing, and at least two positions, with no
     * message when there are fewer. These are the same conditions that turn the button blue.
     */
    private val saveCruiseListener = View.OnClickListener {
        if (editingCruiseItem.name.isNullOrEmpty()){
            ToastUtils.showToast(getString(R.string.camera_please_input_name))
            return@OnClickListener
        }
        if (editingCruiseItem.positionList.size < 2){
            return@OnClickListener
        }
        // For a new cruise, a fresh query of the cruise list follows the create call and decides
        // success; an update passes its own result through.
        cameraViewModel.createOrUpdate(editingCruiseItem).flatMap {
            if (editingCruiseItem.id<=0) {
                cameraViewModel.queryCruiseList()
            }else{
                Single.just(it)
            }
        }
            .doOnSubscribe {
                // The saving dialog shows on subscribe, and doFinally closes it after success,
                // error or disposal.
                initLoadingDialog()?.apply { setMessage(getString(R.string.camera_saving)); showDialog() }
            }
            .doFinally {
                dismissDialog()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(mScopeProvider))
            .subscribe({
                // Success leaves the screen; a failed result that is not a loading state shows its
                // message.
                if (it.isSuccess) {
                    if (activity is ISupportActivity) {
                        (activity as ISupportActivity).onBackPressedSupport()
                    }
                } else if (!it.isLoading) {
                    ToastUtils.showToast(it.message)
                }
            }, {

            })
    }


    /**
     * Sets visibility and color only: gray while the name is empty, fewer than two positions exist
     * or nothing has been edited, blue otherwise. Taps still reach saveCruiseListener, which
     * repeats the name and count checks.
     */
    private fun adjustSaveBtnUI(isVisible: Boolean) {
        if (isVisible){
            tvToolbarRight?.visibility = View.VISIBLE
        }else{
            tvToolbarRight?.visibility = View.GONE
        }
        if (editingCruiseItem.name.isNullOrEmpty() || editingCruiseItem.positionList.size<2
            || !hasEdit
        ){
            tvToolbarRight?.setTextColor(resources.getColor(R.color.camera_gray_aaaaaa))
        }else{
            tvToolbarRight?.setTextColor(resources.getColor(R.color.public_color_7096e5))
        }
    }

    var positionChooseDialog : CameraPositionChooseDialog? = null

    /**
     * Picker rows shared by both position dialogs and rebuilt each time one opens. On each
     * SlideMenuItem, isShowDeleteButton serves as the selected flag.
     */
    val positionData :MutableList<Any> = ArrayList()
    /**
     * Lets the user pick several presets at once to append to the cruise.
     */
    fun showMultiPositionDialog() {
        positionData.clear()
        cameraViewModel.presetPositionList.value?.forEach {
            val addPositionBean = SlideMenuItem()
            addPositionBean.isExpanded = true
            addPositionBean.data = it
            positionData.add(addPositionBean)
        }
        positionChooseDialog =  CameraPositionChooseDialog().setTitle(getString(R.string.camera_choose_position))
            .setData(positionData)
            .setUIType(1)
            .addItemProvider(CruisePositionAdapter())
            .addItemClickListener(OnItemClickListener { _, _, clickedPosition ->
                if (clickedPosition<0 || clickedPosition>=positionData.size) return@OnItemClickListener
                val bean = positionData[clickedPosition] as SlideMenuItem
                if (!bean.isShowDeleteButton) {
                    // size counts the tap being made plus every preset already selected. With 7
                    // existing nodes and 3 selected, a fourth tap gives 7 + 4 = 11, which is over
                    // 10, so the limit toast shows and nothing changes. Deselecting is never
                    // blocked.
                    var size = 1
                    positionData.forEach {
                        if (it is SlideMenuItem) {
                            if (it.isShowDeleteButton) {
                                size++
                            }
                        }
                    }
                    if (editingCruiseItem.positionList.size+size>10){
                        ToastUtils.showToast(getString(R.string.camera_cruise_list_count_limit_hint_tips))
                        return@OnItemClickListener
                    }
                }
                bean.isShowDeleteButton = !bean.isShowDeleteButton
                positionChooseDialog?.apply {
                    notifyItemChanged(bean)
                }
                // The confirm button is enabled while at least one preset is selected.
                var updateEnabled = false
                positionData.forEach {
                    if (it is SlideMenuItem) {
                        if (it.isShowDeleteButton) {
                            updateEnabled = true
                            return@forEach
                        }
                    }
                }
                positionChooseDialog?.updateConfirmBtnEnable(updateEnabled)
            })
        // Confirm dismisses the picker first, then turns every selected preset into a new node
        // row.
        positionChooseDialog?.setOnConfirmClickListener(View.OnClickListener{
            positionChooseDialog?.dismiss()
            val list: MutableList<CruiseNodeWrap> = ArrayList()
            positionData.forEach {
                if (it is SlideMenuItem && it.isShowDeleteButton) {
                    val baseInfo = it.data as PresetPositionEntity
                    val node = CruiseNode(10, baseInfo.id, baseInfo.imgUrl, baseInfo.name, baseInfo.position, baseInfo.secretKey)
                    list.add(CruiseNodeWrap(node, CruiseItemTypes.POSITION_ITEM_TYPE).apply { action = CRUISE_EXPAND_DETAIL })
                }
            }
            //新增的条目起始位置
            var startIndex = 2
            var perShowCount = 0
            // 前面所有是 条目的 自定义view 都添加到这个变量
            for (index in 0 until mShowItems.size){
                if (mShowItems[index] is CruiseNodeWrap){
                    startIndex = (index+1)
                    perShowCount++
                }
            }
            // The limit of 10 is checked again against the node rows plus the new picks. The
            // picker is already closed, so when this fails nothing is added.
            val totalCount = perShowCount + list.size
            if (totalCount>10){
                ToastUtils.showToast(getString(R.string.camera_cruise_list_count_limit_hint_tips))
                return@OnClickListener
            }
            list.forEach {
                editingCruiseItem.positionList.add(it.data as CruiseNode)
            }

            // With no nodes at all the header keeps the plain title; otherwise it shows the new
            // size of positionList.
            if (totalCount==0) {
                positionCountHintBean.setTitle( getString(R.string.camera_position_sequence))
            }else{
                positionCountHintBean.setTitle( getString(R.string.camera_position_sequence_by_count, editingCruiseItem.positionList.size))
            }
            mShowItems.addAll(startIndex,list)

            // Rows are inserted in the middle of the list, so the whole list is redrawn.
            mAdapter.notifyDataSetChanged()
            hasEdit = true
            adjustSaveBtnUI(true)
        })
        positionChooseDialog?.show(childFragmentManager,"positionDialog")
    }

    /**
     * Replaces the preset behind one node. The preset whose id matches the node's id starts
     * selected, and a tap clears every selection before selecting the tapped entry, so at most one
     * stays selected.
     */
    fun showPositionChooseDialog(nodeWrap : CruiseNodeWrap) {
        positionData.clear()
        cameraViewModel.presetPositionList.value?.forEach {
            val addPositionBean = SlideMenuItem()
            addPositionBean.isExpanded = false
            addPositionBean.isShowDeleteButton = nodeWrap.node?.id == it.id
            addPositionBean.data = it
            positionData.add(addPositionBean)
        }
        positionChooseDialog = CameraPositionChooseDialog().setTitle(getString(R.string.camera_choose_position))
            .setData(positionData)
            .setUIType(2)
            .addItemProvider(CruisePositionAdapter())
            .addItemClickListener(OnItemClickListener { _, _, clickedPosition ->
                positionData.forEach {
                    if (it is SlideMenuItem) {
                        it.isShowDeleteButton = false
                    }
                }
                if (clickedPosition >= 0 && clickedPosition < positionData.size) {
                    val bean = positionData[clickedPosition] as SlideMenuItem
                    bean.isShowDeleteButton = !bean.isShowDeleteButton
                }

                // Any tap counts as an edit and closes the picker, even before a preset is found.
                tvToolbarRight?.text = resources.getString(R.string.public_save)
                hasEdit = true
                adjustSaveBtnUI(true)
                positionChooseDialog?.dismiss()

                // The selected preset's fields are copied into the node object in place, and only
                // its row is redrawn.
                val item = positionData.find {
                    if (it is SlideMenuItem) {
                        it.isShowDeleteButton
                    }else{
                        false
                    }
                }
                if (item != null) {
                    val baseInfo = (item as SlideMenuItem).data as PresetPositionEntity
                    nodeWrap.node?.apply {
                        name = baseInfo.name
                        position = baseInfo.position
                        id = baseInfo.id
                        imgUrl = baseInfo.imgUrl
                        secretKey = baseInfo.secretKey
                        type = baseInfo.type
                    }
                    val index = mShowItems.indexOf(nodeWrap)
                    if (index >= 0){
                        mAdapter.notifyItemChanged(index)
                    }
                    positionChooseDialog?.dismiss()
                }
            })
        positionChooseDialog?.show(childFragmentManager,"showPositionChooseDialog")
    }

    var timeChooseDialog : WheelSinglePickerDialog<String>? = null

    var timeChooseDataList : MutableList<String> = ArrayList<String>()

    /**
     * Picker entries are the strings "5" to "60", 56 in all, so an entry index plus 5 gives the
     * duration in seconds.
     */
    val TIME_OFFSET = 5

    /**
     * Runs when the fragment is constructed, so the list is filled once per instance.
     */
    init {
        for (i in TIME_OFFSET..60) {
            timeChooseDataList.add(i.toString())
        }
    }

    fun showTimeChangeDialog(node : CruiseNodeWrap) {
        val picker = WheelSinglePickerDialog<String>(activity, getString(R.string.camera_choose_time_title), true, timeChooseDataList)
        // A pick at index 25 becomes 25 + 5 = 30 seconds, which is stored on the node before its
        // row is redrawn.
        picker.setOnIndexPickListener(WheelSinglePickerDialog.OnIndexPickListener { index ->
            val duration = index + TIME_OFFSET
            hasEdit = true
            adjustSaveBtnUI(true)
            timeChooseDialog?.dismiss()
            (node.data as CruiseNode).duration = duration
            mAdapter.notifyItemChanged(mShowItems.indexOf(node))
        })
        picker.setLabel(resources.getString(R.string.camera_seconds))
        // The node's current duration maps back to an index by subtracting 5, so 30 seconds
        // selects index 25 and anything under 5 selects the first entry.
        node.node?.let {
            val index = it.duration - TIME_OFFSET
            if (index < 0) {
                picker.setCurrentItem(0)
            } else if (index > 60) {
                picker.setCurrentItem(60)
            } else {
                picker.setCurrentItem(index)
            }
        }
        picker.show()
        // Kept in timeChooseDialog so the pick callback can dismiss it.
        timeChooseDialog = picker
    }

}
