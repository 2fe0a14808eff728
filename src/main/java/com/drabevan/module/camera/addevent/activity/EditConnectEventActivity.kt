/*
 * Lets the user create or edit one camera link event: pick a subject event in
 * ConnectSubjectActivity, choose a color from a bottom-sheet grid, then save or delete through
 * ConnectEventViewModel. initData reads the intent and, in edit mode, fills the selection fields
 * from the passed ConnectEventEntity; it then wires listeners, builds the color list and dialog,
 * and subscribes to the view model's LiveData. A pick comes back through onActivityResult, which
 * rewrites the selection fields and the chosen color. Save sends an UpdateEventEntity in edit mode
 * and an AddConnectEventEntity otherwise. A successful save or delete returns RESULT_OK with
 * EventConstants.eventUpdateKey set to true.
 */
package com.drabevan.module.camera.addevent.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.drabevan.common.service.device.IDeviceIcon
import com.drabevan.commonui.cell.CommonCell
import commonui.dialog.edit.CustomAlertDialog
import com.drabevan.external.base.ui.activity.BaseActivity
import com.drabevan.external.manager.load
import com.drabevan.external.utils.CommonUtils
import app.analytics.EventTracker
import com.drabevan.module.camera.R
import com.drabevan.module.camera.addevent.bean.AddConnectEventEntity
import com.drabevan.module.camera.addevent.bean.ColorEntity
import app.device.state.SelectState
import com.drabevan.module.camera.addevent.bean.ConnectEventEntity
import com.drabevan.module.camera.addevent.bean.DeleteEventEntity
import com.drabevan.module.camera.addevent.bean.EventEntity
import com.drabevan.module.camera.addevent.bean.LinkEvent
import com.drabevan.module.camera.addevent.bean.SubjectEntity
import com.drabevan.module.camera.addevent.bean.UpdateEventEntity
import camera.addevent.constants.EventConstants
import com.drabevan.module.camera.addevent.viewbinder.PickColorItemViewBinder
import com.drabevan.module.camera.addevent.viewmodel.ConnectEventViewModel
import com.drabevan.module.camera.ui.titlebar.TitleBar
import kotlin.jvm.JvmStatic
import me.drakeet.multitype.MultiTypeAdapter
import java.util.Random

class EditConnectEventActivity : BaseActivity() {

    private lateinit var adapter: MultiTypeAdapter
    private lateinit var cellEventInfo: CommonCell
    private lateinit var cellPickColor: CommonCell
    private lateinit var cellSelectEvent: CommonCell
    private lateinit var deleteDialog: CustomAlertDialog
    private lateinit var deviceId: String

    private lateinit var ivPicker: ImageView
    private lateinit var pickColorDialog: BottomSheetDialog

    /**
     * Same list instance backs the adapter, so it is cleared and refilled in place rather than
     * replaced.
     */
    private lateinit var showItems: ArrayList<ColorEntity>

    private lateinit var titleBar: TitleBar
    private lateinit var tvDelete: TextView

    /**
     * Compared with originalEventDefinitionId on back press to detect unsaved changes; in add mode
     * both start as "", so picking an event counts as a change.
     */
    private var eventDefinitionId: String? = ""
    private var isEditMode = false
    private var isSecurityGuard = false
    /**
     * Set from the edited entity or the picked event; the value 5 locks the color and changes how
     * the subject icon is loaded.
     */
    private var linkEventType = 0

    /**
     * Baseline for the unsaved-change check; set from the edited entity or from the first
     * preselected color the view model delivers in add mode.
     */
    private var originalColor: String? = ""
    private var originalEventDefinitionId: String? = ""

    /**
     * Hex color text handed to Color.parseColor in showSelectedColor, and matched by exact string
     * against ColorEntity.color.
     */
    private var selectedColor: String? = ""

    private var subjectId: String? = ""

    private var subjectModel: String? = ""
    private val viewModelLazy: ConnectEventViewModel by lazy {
        ViewModelProviders.of(this).get(ConnectEventViewModel::class.java)
    }
    /**
     * Present only in edit mode; supplies eventId and linkState for update and delete.
     */
    private var connectEntity: ConnectEventEntity? = null
    /**
     * Filled from the ConnectSubjectActivity result; addConnectEvent reads the event and subject
     * ids from these two, not from the eventDefinitionId and subjectId fields.
     */
    private var eventEntity: EventEntity? = null
    private var subjectEntity: SubjectEntity? = null

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.camera_activity_add_link_event
    }

    override fun isDarkMode(): Boolean {
        return true
    }

    override fun initData(savedInstanceState: Bundle?) {
        titleBar = findViewById(R.id.title_bar)
        tvDelete = findViewById(R.id.tv_delete)
        cellEventInfo = findViewById(R.id.cell_event_info)
        cellPickColor = findViewById(R.id.cell_pick_color)
        cellSelectEvent = findViewById(R.id.cell_select_event)
        ivPicker = findViewById(R.id.iv_picked)

        // Edit mode must be known before showEditMode and before queryEventColor, which both
        // branch on it.
        isEditMode = intent.getBooleanExtra(EventConstants.editModeKey, false)

        connectEntity = intent.getParcelableExtra(EventConstants.subjectEventKey)
        if (isEditMode) {
            showEditMode()
        }else{
            // In add mode save stays disabled until updateUI runs after a subject is picked.
            titleBar.tvRight.isEnabled = false
            titleBar.tvRight.setTextColor(resources.getColor(R.color.ac_control_off_status_bar))
        }

        // initEvent only registers listeners, so it can run before initView sets deviceId,
        // showItems and pickColorDialog; those are read only when a click happens.
        initEvent()
        initView()
        observeViewModel()
    }

    private fun initEvent() {
        titleBar.setOnLeftClickListener(object : TitleBar.LeftClickListener {
            override fun onLeftClick() {
                //进行了操作
                if (originalEventDefinitionId != eventDefinitionId || originalColor != selectedColor){
                    //弹框提示
                    showDeleteConfirmDialog(resources.getString(R.string.camera_tip_is_operating),false)
                }else{
                    finish()
                }
            }
        })

        titleBar.setOnRightClickListener(object : TitleBar.RightClickListener {
            override fun onRightClick() {

                EventTracker.trackSaveClick(deviceId,eventEntity?.eventDefinitionId,selectedColor)

                if (isEditMode) updateConnectEvent() else addConnectEvent()
            }
        })

        cellPickColor.setOnClickListener(View.OnClickListener {
            // linkEventType 5 never opens the picker; its color is fixed in onActivityResult.
            if (linkEventType == 5){
                CommonUtils.showInfoByToast(getString(R.string.camera_alerm_event_color_change_tips))
                return@OnClickListener
            }
            EventTracker.trackColorClick()
            // An empty list means the color query has not delivered yet.
            if (showItems.isNotEmpty() && !isSecurityGuard)
                pickColorDialog.show()
            else
                CommonUtils.showInfoByToast(getString(R.string.camera_alerm_event_color_change_tips))
        })
        cellSelectEvent.setOnClickListener(View.OnClickListener {
            EventTracker.trackRelationClick()
            // The result arrives in onActivityResult under request code EventConstants.limit.
            ConnectSubjectActivity.start(this@EditConnectEventActivity,deviceId)
        })
        cellEventInfo.setOnClickListener {
            EventTracker.trackRelationClick()
            ConnectSubjectActivity.start(this@EditConnectEventActivity,deviceId)
        }
    }

    private fun initView() {
        // Appending "" turns the nullable extra into a String; a missing extra becomes the text
        // "null".
        deviceId = intent.getStringExtra(EventConstants.deviceIdKey) + ""
        showItems = ArrayList()
        adapter = MultiTypeAdapter(showItems)
        // The result arrives through getColorLiveData, which observeViewModel subscribes to right
        // after this call returns.
        viewModelLazy.queryEventColor(deviceId,isEditMode)


        initPickColorDialog()

    }

    private fun initPickColorDialog() {
        val contentView =
            LayoutInflater.from(this).inflate(R.layout.camera_dialog_select_color, null)
        pickColorDialog = BottomSheetDialog(this, R.style.CameraBottomSheetDialogStyle)
        pickColorDialog.setContentView(contentView)
        val recyclerView = contentView.findViewById<RecyclerView>(R.id.rv_bottom_dalog)
        // Four color swatches per row.
        recyclerView.layoutManager = GridLayoutManager(this, 4)
        val itemAnimator = recyclerView.itemAnimator
        // Zero durations plus no change animations let notifyItemChanged redraw a swatch at once,
        // without the default cross-fade.
        itemAnimator?.addDuration = 0
        itemAnimator?.changeDuration = 0
        itemAnimator?.removeDuration = 0
        itemAnimator?.moveDuration = 0
        (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recyclerView.itemAnimator = itemAnimator
        val colorViewBinder =
            PickColorItemViewBinder(
                this,
                object : PickColorItemViewBinder.OnItemClickListener {
                    // position is the tapped cell and lastPosition the previously selected one.
                    // The old flag is cleared before the new one is set, so the tapped cell stays
                    // marked even when both are the same cell.
                    override fun onItemClick(entity: ColorEntity, position: Int, lastPosition: Int) {
                        // Both indices come from the view binder and index showItems directly, so
                        // they must be valid positions in the current list.
                        showItems[lastPosition].isSelected = false
                        showItems[position].isSelected = true
                        adapter.notifyItemChanged(position)
                        adapter.notifyItemChanged(lastPosition)
                        selectedColor = entity.color
                        EventTracker.trackColorSelect(entity.color)
                        showSelectedColor()
                    }
                })
        adapter.register(ColorEntity::class.java,colorViewBinder)
        recyclerView.adapter = adapter

        //BottomSheetBehavior 取自 contentView 的父布局
        val parent = contentView.parent as View
        // from() needs the sheet container that BottomSheetDialog wraps around the content, which
        // is why contentView.parent is used.
        val behavior = BottomSheetBehavior.from(parent)
        behavior.isHideable = false //不可隐藏
        behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(
                bottomSheet: View,
                @BottomSheetBehavior.State newState: Int
            ) {
                // If the sheet still reaches HIDDEN, the dialog is dismissed and the state reset
                // to COLLAPSED so the next show() opens at peek height instead of hidden.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    pickColorDialog.dismiss()
                    behavior.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}

        })
    }

    /**
     * Runs from initData before initView, so it sets only view state and selection fields and
     * leaves deviceId unset.
     */
    private fun showEditMode() {
        updateUI()
        tvDelete.visibility = View.VISIBLE
        titleBar.tvCenter.text =  getString(R.string.camera_device_camera_edit_connect_event)
        titleBar.tvRight.text = getString(R.string.camera_save)
        cellEventInfo.setTvCellLeft(connectEntity?.eventName)
        cellEventInfo.setTvCellLeftBottom(connectEntity?.subjectName)
        selectedColor = connectEntity?.color
        eventDefinitionId = connectEntity?.eventDefinitionId
        subjectId = connectEntity?.subjectId
        subjectModel = connectEntity?.subjectModel
        // Must be set before the icon branch below, which treats linkEventType 5 as the
        // security-guard case.
        linkEventType = connectEntity?.linkEventType!!
        // Copies of the starting values; onLeftClick compares against them to decide whether to
        // prompt.
        originalEventDefinitionId = connectEntity?.eventDefinitionId ?:null
        originalColor = selectedColor
        // Any failure while looking up the icon service or loading the icon is swallowed, so
        // isSecurityGuard stays false if the lookup throws.
        try {
            val iDeviceIcon =
                ARouter.getInstance().build("/device/IDeviceIcon")
                    .navigation() as IDeviceIcon
            if (connectEntity != null &&(connectEntity?.linkEventType == 5)){
                isSecurityGuard = true
                cellEventInfo.ivCellLeft.load(iDeviceIcon.iconUrlFor(subjectModel?:""))
            }else{
                iDeviceIcon.loadDeviceIcon(
                    cellEventInfo.ivCellLeft,
                    subjectModel,
                    iDeviceIcon.iconUrlFor(subjectModel ?: "")
                )
                isSecurityGuard = false
            }
        } catch (ignored: Throwable) {
        }
        showSelectedColor()
        tvDelete.setOnClickListener(View.OnClickListener {
            showDeleteConfirmDialog(
                resources.getString(R.string.camera_device_camera_delete_event_tips),
                true
            )
        })
    }

    /**
     * Shared by delete (isDel true: send a delete request, outcome handled by deleteLiveData) and
     * the discard prompt (isDel false: finish with no result set).
     */
    private fun showDeleteConfirmDialog(msg: String,isDel: Boolean) {
        deleteDialog = CustomAlertDialog.Builder(this@EditConnectEventActivity)
            .withLeftTextAndListener(
                getString(R.string.camera_cancel)
            ) { deleteDialog.dismiss() }
            .withRightTextAndListener(
                getString(R.string.camera_delete)
            ) {
                if (isDel){
                    viewModelLazy.deleteConnectEvent(
                        DeleteEventEntity(
                            arrayListOf(connectEntity?.eventId),
                            deviceId
                        )
                    )
                    deleteDialog.dismiss()
                }else {
                    finish()
                    deleteDialog.dismiss()
                }
            }
            .withTitle(
                msg
            )
            .build()
        deleteDialog.show()
    }

    private fun showSelectedColor() {
        // Color.parseColor throws IllegalArgumentException for text it cannot parse, such as null
        // or "", so callers must set a valid color first.
        ivPicker.setColorFilter(Color.parseColor(selectedColor))
        ivPicker.visibility = View.VISIBLE
    }

    /**
     * Switches the layout to its "event chosen" state and enables save; used by both edit mode and
     * a returned pick.
     */
    private fun updateUI(){
        cellSelectEvent.setLineBottomVisible(true) //显示底部分隔线
        cellSelectEvent.ivCellRight.visibility = View.GONE
        cellSelectEvent.tvCellRight.visibility = View.INVISIBLE
        cellEventInfo.visibility = View.VISIBLE
        cellEventInfo.ivCellLeft.visibility = View.VISIBLE
        titleBar.tvRight.isEnabled = true
        titleBar.tvRight.setTextColor(resources.getColor(R.color.ac_control_on_status_bar))
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only picks made with this request code and confirmed with RESULT_OK are applied;
        // cancelling keeps the current selection.
        if (requestCode == EventConstants.limit && resultCode == Activity.RESULT_OK) {
            updateUI()
            eventEntity = data?.getParcelableExtra(EventConstants.eventEntityKey)
            subjectEntity = data?.getParcelableExtra(EventConstants.subjectEntityKey)
            EventTracker.trackRelationDevice(subjectEntity?.subjectId)
            EventTracker.trackRelationSelect(eventEntity?.eventDefinitionId)
            cellEventInfo.setTvCellLeft(eventEntity?.eventName)
            cellEventInfo.setTvCellLeftBottom(subjectEntity?.subjectName)
            eventDefinitionId = eventEntity?.eventDefinitionId
            subjectId = subjectEntity?.subjectId
            subjectModel = subjectEntity?.subjectModel
            // Set before the icon branch and the color rules below, which both test it.
            linkEventType = eventEntity?.linkEventType!!
            try {
                val iDeviceIcon =
                    ARouter.getInstance().build("/device/IDeviceIcon")
                        .navigation() as IDeviceIcon
                if (linkEventType != 5) iDeviceIcon.loadDeviceIcon(
                    cellEventInfo.ivCellLeft,
                    subjectModel ?: "",
                    iDeviceIcon.iconUrlFor(subjectModel ?: "")
                ) else cellEventInfo.ivCellLeft.load(
                    iDeviceIcon.iconUrlFor(subjectModel ?: "")
                )
            } catch (ignored: Throwable) {
            }

            if (subjectEntity != null) {
                // Subject type 777 forces "#ff8d00" and marks the security-guard state, which
                // blocks the color picker.
                if (subjectEntity!!.subjectType == 777){
                    selectedColor = "#ff8d00"
                    markSelectedColor()
                    showSelectedColor()
                    isSecurityGuard = true
                }else{
                    // A different subject gives the fixed color back: if the baseline was
                    // "#ff8d00", a free color from getRandomColor takes its place before it is
                    // restored as the selection.
                    if (originalColor == "#ff8d00") originalColor = getRandomColor()
                    selectedColor = originalColor
                    markSelectedColor()
                    // Hides the swatch when no color is known yet, because showSelectedColor
                    // cannot parse an empty value.
                    if (selectedColor.isNullOrEmpty()) ivPicker.visibility = View.GONE else showSelectedColor()
                    isSecurityGuard = false
                }
            }

            // Applied after the subject-type rules, so for linkEventType 5 this color wins over
            // whatever they chose.
            if (linkEventType == 5) {
                selectedColor = "#FF8D00"
                showSelectedColor()
                val iDeviceIcon = ARouter.getInstance()
                    .build("/device/IDeviceIcon").navigation() as? IDeviceIcon
                if (iDeviceIcon != null) {
                    cellEventInfo.ivCellLeft.load(iDeviceIcon.iconUrlFor(subjectModel ?: ""))
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Keeps the edited entity's eventId and linkState and sends the current color, event and
     * subject selection.
     */
    private fun updateConnectEvent() {
        viewModelLazy.updateConnectEvent(
            UpdateEventEntity(
                selectedColor,
                eventDefinitionId,
                connectEntity?.eventId,
                connectEntity?.linkState,
                deviceId,
                subjectId,
                subjectModel,
                linkEventType
            )
        )
    }

    /**
     * Sends a list holding exactly one LinkEvent built from the last pick and color.
     */
    private fun addConnectEvent() {
        val linkEventEntity = LinkEvent(
            selectedColor, eventEntity?.eventDefinitionId, eventEntity?.linkEventType,
            subjectEntity?.subjectId, subjectEntity?.subjectModel
        )
        val linkEvents =
            arrayListOf(linkEventEntity)
        val addConnectEventEntity =
            AddConnectEventEntity(
                linkEvents,
                deviceId
            )
        viewModelLazy.addConnectEvent(addConnectEventEntity)
    }

    fun observeViewModel() {
        // updateColor runs before addAll, so its selection flags are set on the entities before
        // they enter the adapter list.
        viewModelLazy.getColorLiveData().observe(
            this@EditConnectEventActivity,
            Observer { colorEntities ->
                showItems.clear()
                updateColor(colorEntities)
                showItems.addAll(colorEntities)
            })
        viewModelLazy.addLiveData.observe(
            this@EditConnectEventActivity,
            Observer { s ->
                if (s == null || s.isEmpty()) {
                    EventTracker.trackSaveResult(deviceId,eventEntity?.eventDefinitionId,selectedColor,"成功","")
                    finishActivity()
                } else if (EventConstants.ignoredErrorTag != s) {
                    // 标记为忽略的错误不提示
                    EventTracker.trackSaveResult(deviceId,eventEntity?.eventDefinitionId,selectedColor,"失败",s)
                    Toast.makeText(
                        this@EditConnectEventActivity,
                        R.string.camera_add_fail,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })

        // Network errors produce no toast here; other failures show camera_operate_fail.
        viewModelLazy.deleteLiveData.observe(
            this@EditConnectEventActivity,
            Observer { response ->
                if (response.isSuccess()) {
                    finishActivity()
                } else if (!response.isNetworkError()) {
                    Toast.makeText(
                        this@EditConnectEventActivity,
                        R.string.camera_operate_fail,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })
        viewModelLazy.updateLiveData.observe(
            this@EditConnectEventActivity,
            Observer { s ->
                if (s == null || s.isEmpty()) {
                    EventTracker.trackSaveResult(deviceId,eventEntity?.eventDefinitionId,selectedColor,"成功","")
                    finishActivity()
                } else if (EventConstants.ignoredErrorTag != s) {
                    EventTracker.trackSaveResult(deviceId,eventEntity?.eventDefinitionId,selectedColor,"失败",s)
                    Toast.makeText(
                        this@EditConnectEventActivity,
                        R.string.camera_operate_fail,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })
    }

    /**
     * Tells the caller to refresh: RESULT_OK with eventUpdateKey true, then finish.
     */
    private fun finishActivity() {
        val intent = Intent()
        intent.putExtra(EventConstants.eventUpdateKey, true)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Add mode adopts the first entity already flagged selected as both current and original
     * color. Edit mode flags the first entity whose color equals the edited color, e.g.
     * selectedColor "#00aaff" marks only that swatch.
     */
    private fun updateColor(entities: List<ColorEntity>) {
        if (!isEditMode) {
            for (i in entities.indices) {
                if (entities[i].isSelected) {
                    selectedColor = entities[i].color
                    showSelectedColor()
                    originalColor = selectedColor
                    break
                }
            }
        } else {
            for (i in entities.indices) {
                if (selectedColor == entities[i].color) {
                    entities[i].isSelected = true
                    break
                }
            }
        }
    }


    /**
     * Re-marks every swatch by exact string match with selectedColor and redraws the grid,
     * clearing any flags set by getRandomColor.
     */
    fun markSelectedColor(){
        showItems.forEach({
            it.isSelected = (it.color == selectedColor)
        })
        adapter.notifyDataSetChanged()
    }

    /**
     * Returns the first color whose selected state equals SelectState.UN_SELECT; for states
     * [taken, free, free] it returns item 1. When all are taken, it picks a random index. The
     * local selectedColor shadows the field, which stays unchanged. With an empty list selectCount
     * 0 equals size 0, and Random.nextInt(0) throws.
     */
    fun getRandomColor(): String{
        var selectedColor = ""
        var selectCount = 0
        //取第一个未被占用的颜色
        for (index in showItems.indices) {
            if (showItems[index].selected != SelectState.UN_SELECT.state){
                selectCount++
            }else{
                showItems[index].isSelected = true
                selectedColor = showItems[index].color
                break
            }
        }
        //所有颜色都已被占用时随机选一个
        if (selectCount == showItems.size){
            val index = Random().nextInt(selectCount)
            showItems[index].isSelected = true
            selectedColor = showItems[index].color
        }
        return selectedColor
    }

    companion object {
        /**
         * 添加联动事件
         */
        @JvmStatic
        fun start(activity: Activity, deviceId: String) {
            val intent = Intent(activity, EditConnectEventActivity::class.java)
                .putExtra(EventConstants.deviceIdKey, deviceId)
            // The same request code is checked in the caller's result handling; the result carries
            // eventUpdateKey on success.
            activity.startActivityForResult(intent, EventConstants.limit)
        }

        /**
         * 编辑联动事件
         */
        @JvmStatic
        fun startForEdit(
            activity: Activity,
            deviceId: String,
            isEditMode: Boolean,
            connectEntity: ConnectEventEntity
        ) {
            // isEditMode is passed through as given; only a true value enables the edit layout,
            // delete and the update call.
            val intent = Intent(activity, EditConnectEventActivity::class.java)
                .putExtra(EventConstants.deviceIdKey, deviceId)
                .putExtra(EventConstants.editModeKey, isEditMode)
                .putExtra(EventConstants.subjectEventKey, connectEntity)
            activity.startActivityForResult(intent, EventConstants.limit)
        }
    }
}
