/*
 * Lets the user create or edit a link between a camera device and an event from a chosen subject,
 * with a highlight colour. In edit mode it is prefilled from a ConnectEventEntity passed in the
 * launching intent. The event and subject are chosen in ConnectSubjectActivity and come back
 * through onActivityResult; the colour is chosen from a bottom-sheet grid backed by mShowItems.
 * Save, delete and the colour list go through ConnectEventViewModel, and observe() reacts to their
 * LiveData results. A successful add, update or delete ends with RESULT_OK and the update flag, so
 * the caller can refresh.
 */
package com.evririo.aqara.device.devicepage.subdevice.camera.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.drabevan.common.service.device.IDeviceIcon
import com.drabevan.external.manager.load
import com.evririo.aqara.R
import com.evririo.aqara.common.ui.cell.CommonCell
import app.ui.dialog.CustomAlertDialog
import com.evririo.aqara.common.ui.titlebar.TitleBar
import com.evririo.aqara.device.devicepage.subdevice.camera.base.BaseCameraActivity
import com.evririo.aqara.device.devicepage.subdevice.camera.bean.AddConnectEventEntity
import com.evririo.aqara.device.devicepage.subdevice.camera.bean.ColorEntity
import com.evririo.aqara.device.devicepage.subdevice.camera.bean.ConnectEventEntity
import com.evririo.aqara.device.devicepage.subdevice.camera.bean.DeleteEventEntity
import com.evririo.aqara.device.devicepage.subdevice.camera.bean.EventEntity
import com.evririo.aqara.device.devicepage.subdevice.camera.bean.LinkEvent
import com.evririo.aqara.device.devicepage.subdevice.camera.bean.SubjectEntity
import com.evririo.aqara.device.devicepage.subdevice.camera.bean.UpdateEventEntity
import com.evririo.aqara.device.devicepage.subdevice.camera.constants.Constants
import app.device.state.SelectState
import com.evririo.aqara.device.devicepage.subdevice.camera.util.showToast
import com.evririo.aqara.device.devicepage.subdevice.camera.viewbinder.PickColorItemViewBinder
import com.evririo.aqara.device.devicepage.subdevice.camera.viewmodel.ConnectEventViewModel
import app.device.statistics.StatisticsTracker
import me.drakeet.multitype.MultiTypeAdapter
import java.util.Random

/**
 * @description 编辑/新增关联事件
 */
class EditConnectEventActivity : BaseCameraActivity<ConnectEventViewModel>() {

    /**
     * Backing list shared by reference with mAdapter, so it must be mutated in place
     * (clear/addAll) rather than reassigned after initData.
     */
    private lateinit var mShowItems: ArrayList<ColorEntity>

    private lateinit var mAdapter: MultiTypeAdapter

    /**
     * Reassigned on every showDeleteConfirmDialog call; its button listeners read this field when
     * clicked, which is after the assignment.
     */
    private lateinit var mDeleteDialog: CustomAlertDialog
    // 是否为编辑模式
    private var mIsEditMode = false
    /**
     * Built once in initPickColorDialog, which initData calls after mAdapter exists; the colour
     * cell listener assumes it is initialised.
     */
    private lateinit var mPickColorDialog: BottomSheetDialog
    // 设备id
    private lateinit var mDeviceId: String
    // 事件实体
    private var mEventEntity: EventEntity? = null
    // 主体实体
    private var mSubjectEntity: SubjectEntity? = null

    /**
     * Source record in edit mode; its eventId and linkState are only ever taken from here when
     * updating or deleting.
     */
    private var mConnectEntity: ConnectEventEntity? = null

    // 事件类型
    private var mLinkEventType: Int = 0

    // 是否选中的安防关联事件
    private var isSecurityGurad = false

    // 已选中额颜色
    private var mSelectedColor: String? = ""
    // 关联事件ID
    private var mEventDefinitionId: String? = ""
    // 关联主体id
    private var mSubjectId: String? = ""
    // 关联主体model
    private var mSubjectModel: String? = ""

    // 原本关联事件
    private var mOriginalEventDefinitionId: String? = ""

    // 原本颜色
    private var mOriginalColor: String? = ""

    /**
     * Both launchers use Constants.MAX_EVENT_COUNT as the request code; the caller gets RESULT_OK
     * with INTENT_KEY_EVENT_IS_UPDATE = true from finishActivity.
     */
    companion object {
        @JvmStatic
        fun start(activity: Activity, deviceId: String) {
            val intent = Intent(activity, EditConnectEventActivity::class.java).putExtra(Constants.INTENT_KEY_DEVICE_ID, deviceId)
            activity.startActivityForResult(intent, Constants.MAX_EVENT_COUNT)
        }

        /**
         * Passes the existing link as a parcelable, so initView reads it with getParcelableExtra
         * and showEditMode copies its fields into the editable state.
         */
        @JvmStatic
        fun startForEdit(activity: Activity,
                         deviceId: String,
                         isEdit: Boolean,
                         connectEntity: ConnectEventEntity) {
            val intent = Intent(activity, EditConnectEventActivity::class.java).putExtra(Constants.INTENT_KEY_DEVICE_ID, deviceId)
                .putExtra(Constants.IS_EDIT_MODE_KEY, isEdit)
                .putExtra(Constants.INTENT_KEY_CONNECT_EVENT, connectEntity)
            activity.startActivityForResult(intent, Constants.MAX_EVENT_COUNT)
        }
    }

    /**
     * Runs on each colour-list emission before the items are added to mShowItems, so it sees the
     * fresh list, not the displayed one.
     */
    private fun updateColor(colorList: List<ColorEntity>) {
        // 新增场景下 取第一个已选中的颜色
        if (!mIsEditMode) {
            // Add mode: the first item the server marked selected becomes the current colour.
            // mOriginalColor is set to the same value so the back button does not treat the
            // default as an unsaved change.
            for (i in colorList.indices) {
                if (colorList[i].isSelected) {
                    mSelectedColor = colorList[i].color
                    //主动更新显示颜色
                    showSelectedColor()
                    mOriginalColor = mSelectedColor
                    break
                }
            }
        } else {  // 编辑模式下 匹配链接颜色
            // Edit mode: the colour copied from mConnectEntity in showEditMode marks the matching
            // grid item selected; if no item matches, none is selected.
            for (i in colorList.indices) {
                if (mSelectedColor == colorList[i].color) {
                    colorList[i].isSelected = true
                    break
                }
            }
        }
    }

    private fun addConnectEvent() {
        val eventList = ArrayList<LinkEvent>()
        // A single LinkEvent built from the entities returned by ConnectSubjectActivity; the save
        // button is enabled only after updateUI, so these are normally set here.
        eventList.add(LinkEvent(mSelectedColor, mEventEntity?.eventDefinitionId, mEventEntity?.linkEventType, mSubjectEntity?.subjectId, mSubjectEntity?.subjectModel))
        mViewModel?.addConnectEvent(AddConnectEventEntity(eventList, mDeviceId))
    }

    private fun finishActivity () {
        // Shared success exit for add, update and delete results.
        setResult(Activity.RESULT_OK, Intent().putExtra(Constants.INTENT_KEY_EVENT_IS_UPDATE, true))
        finish()
    }

    private fun initData () {
        // Throws if the device id extra is missing; both launchers always put it.
        mDeviceId = intent.getStringExtra(Constants.INTENT_KEY_DEVICE_ID)!!
        mShowItems = ArrayList()
        // The adapter must exist before initPickColorDialog registers its binder on it.
        mAdapter = MultiTypeAdapter(mShowItems)
        // The edit flag is passed so the view model can decide which colours come back
        // preselected; the reply arrives through getColorList in observe().
        mViewModel?.requestColorList(mDeviceId, mIsEditMode)
        initPickColorDialog()
    }

    private fun initEvent () {
        findViewById<TitleBar>(R.id.title_bar).setOnLeftClickListener(object: TitleBar.OnLeftClickListener{
            override fun onLeftClick() {
                // Unsaved-change check: only the event definition and colour are compared; a
                // different subject with the same event id counts as unchanged.
                if (mOriginalEventDefinitionId == mEventDefinitionId && mOriginalColor == mSelectedColor) {
                    finish()
                } else {
                    showDeleteConfirmDialog(resources.getString(R.string.common_modify_quit_tips), false)
                }
            }
        })

        findViewById<TitleBar>(R.id.title_bar).setOnRightClickListener(object: TitleBar.OnRightClickListener{
            override fun onRightClick() {
                StatisticsTracker.trackSaveClick(mDeviceId, mEventEntity?.eventDefinitionId, mSelectedColor)
                // The same button saves in both modes; the outcome is handled by the add or update
                // observer.
                if (mIsEditMode) {
                    updateConnectEvent()
                } else {
                    addConnectEvent()
                }
            }
        })

        findViewById<CommonCell>(R.id.cell_pick_color).setOnClickListener{
            StatisticsTracker.trackColorClick()
            // The picker opens only once colours have loaded and no security event is chosen,
            // because security events use the fixed colour set in onActivityResult.
            if (!mShowItems.isNullOrEmpty() && !isSecurityGurad) {
                mPickColorDialog.show()
            } else {
                Toast.makeText(this, this.getString(R.string.device_camera_label_security_tips), Toast.LENGTH_SHORT).show()
            }
        }

        // Both cells open the subject picker; its result is handled in onActivityResult.
        findViewById<CommonCell>(R.id.cell_select_event).setOnClickListener{
            StatisticsTracker.trackRelationClick()
            ConnectSubjectActivity.start(this, mDeviceId)
        }
        findViewById<CommonCell>(R.id.cell_event_info).setOnClickListener{
            StatisticsTracker.trackRelationClick()
            ConnectSubjectActivity.start(this, mDeviceId)
        }
    }

    // 初始化选择颜色dialog
    private fun initPickColorDialog() {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_select_color, null)
        mPickColorDialog = BottomSheetDialog(this, R.style.BottomSheetDialogStyle)
        mPickColorDialog.setContentView(view)
        val rcvBottomDialog = view.findViewById<RecyclerView>(R.id.rv_bottom_dalog)
        // Four colour swatches per row.
        rcvBottomDialog.layoutManager = GridLayoutManager(this, 4)
        // All item animations are zeroed and change animations are disabled so swatches swap
        // without flicker when two positions are notified at once; the cast throws if the
        // RecyclerView's animator is not a SimpleItemAnimator.
        val animator = rcvBottomDialog.itemAnimator
        animator?.addDuration = 0
        animator?.changeDuration = 0
        animator?.removeDuration = 0
        animator?.moveDuration = 0
        (animator as SimpleItemAnimator).supportsChangeAnimations = false
        rcvBottomDialog.itemAnimator = animator
        val binder = PickColorItemViewBinder(this, object : PickColorItemViewBinder.OnColorClickListener{
            override fun onColorClick(colorEntity: ColorEntity, position: Int, lastPosition: Int) {
                // The binder supplies the previous position; both rows are flipped and notified so
                // only they rebind.
                mShowItems[position].isSelected = true
                mShowItems[lastPosition].isSelected = false
                mAdapter.notifyItemChanged(position)
                mAdapter.notifyItemChanged(lastPosition)
                // 记录选中的颜色
                mSelectedColor = colorEntity.color
                StatisticsTracker.trackColorSelect(colorEntity.color
                )
                showSelectedColor()
            }
        })
        mAdapter.register(ColorEntity::class.java, binder)
        rcvBottomDialog.adapter = mAdapter
        // After setContentView the inflated view sits inside the bottom-sheet container, whose
        // behaviour is configured here.
        val b = BottomSheetBehavior.from(view.parent as View)
        b.isHideable = false
        b.setBottomSheetCallback(object: BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // If the sheet still reaches the hidden state, the dialog is dismissed and the
                // sheet is reset to collapsed so the next show() starts visible.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    mPickColorDialog.dismiss()
                    b.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }

        })
    }

    // 更新编辑模式下UI
    @SuppressLint("SetTextI18n")
    private fun showEditMode () {
        // Shows the event-info cell and enables save, the same as after choosing an event in add
        // mode.
        updateUI()
        val delTv = findViewById<TextView>(R.id.tv_delete)
        delTv.visibility = View.VISIBLE

        findViewById<TitleBar>(R.id.title_bar).tvCenter.text = getString(R.string.edit)
        findViewById<TitleBar>(R.id.title_bar).tvRight.text = getString(R.string.save)

        findViewById<CommonCell>(R.id.cell_event_info).setTvCellLeft(mConnectEntity?.eventName)
        findViewById<CommonCell>(R.id.cell_event_info).setTvCellLeftBottom(mConnectEntity?.subjectName)
        // Current and original values start equal, so backing out without changes finishes without
        // the confirmation dialog.
        mSelectedColor = mConnectEntity?.color
        mEventDefinitionId = mConnectEntity?.eventDefinitionId
        mSubjectId = mConnectEntity?.subjectId
        mSubjectModel = mConnectEntity?.subjectModel
        // Throws if the passed entity or its linkEventType is null.
        mLinkEventType = mConnectEntity?.linkEventType!!
        mOriginalEventDefinitionId = mConnectEntity?.eventDefinitionId
        mOriginalColor = mSelectedColor
        try {
            val iconService = ARouter.getInstance().build("/device/IDeviceIcon")
                .navigation() as IDeviceIcon
            // Link type 5 marks a security event: its icon is loaded straight from the URL, and
            // the colour picker is blocked.
            if (mConnectEntity != null && mConnectEntity?.linkEventType == 5) {
                isSecurityGurad = true
                findViewById<CommonCell>(R.id.cell_event_info).getIvCellLeft().load(iconService.getDeviceIconUrl(mSubjectModel ?: ""))
            } else {
                iconService.loadDeviceIcon(findViewById<CommonCell>(R.id.cell_event_info).getIvCellLeft(),
                    mSubjectModel,
                    iconService.getDeviceIconUrl(mSubjectModel ?: ""))
                isSecurityGurad = false
            }
        } catch (throwable: Throwable) {
        }

        showSelectedColor()
        findViewById<TextView>(R.id.tv_delete).setOnClickListener{
            val deleteTips = getResources().getString(R.string.device_camera_delete_tips)
            showDeleteConfirmDialog(deleteTips, true)
        }
    }

    private fun showSelectedColor() {
        // Color.parseColor needs a string such as "#ff8d00"; onActivityResult hides the swatch
        // instead of calling this when the colour is empty.
        findViewById<ImageView>(R.id.iv_picked).setColorFilter(Color.parseColor(mSelectedColor))
        findViewById<ImageView>(R.id.iv_picked).visibility = View.VISIBLE
    }

    private fun updateConnectEvent() {
        // Uses the current selections together with the original eventId and linkState from
        // mConnectEntity.
        mViewModel?.updateConnectEvent(UpdateEventEntity(mSelectedColor, mEventDefinitionId, mConnectEntity?.eventId, mConnectEntity?.linkState, mDeviceId, mSubjectId, mSubjectModel, mLinkEventType))
    }

    /**
     * 更新新增事件UI
     */
    private fun updateUI () {
        // Switches the select-event cell from a prompt to a header and shows the filled event-info
        // cell below it.
        findViewById<CommonCell>(R.id.cell_select_event).setLineBottomVisible(true)
        findViewById<CommonCell>(R.id.cell_select_event).getIvCellRight().visibility = View.GONE
        findViewById<CommonCell>(R.id.cell_select_event).getTvCellRight().visibility = View.GONE
        findViewById<FrameLayout>(R.id.cell_event_info).visibility = View.VISIBLE
        findViewById<CommonCell>(R.id.cell_event_info).getIvCellLeft().visibility = View.VISIBLE
        // Save starts disabled in add mode (see initView) and becomes enabled here once an event
        // exists.
        findViewById<TitleBar>(R.id.title_bar).tvRight.isEnabled = true
        findViewById<TitleBar>(R.id.title_bar).tvRight.setTextColor(resources.getColor(R.color.ac_control_on_status_bar))
    }

    override fun setLayoutId(): Int = R.layout.activity_add_link_event

    override fun initView() {
        // The mode and entity must be read before showEditMode, and initEvent and initData run
        // after it.
        mIsEditMode = intent.getBooleanExtra(Constants.IS_EDIT_MODE_KEY, false)
        mConnectEntity = intent.getParcelableExtra(Constants.INTENT_KEY_CONNECT_EVENT)
        if (mIsEditMode) {
            showEditMode()
        } else {
            findViewById<TitleBar>(R.id.title_bar).tvRight.isEnabled = false
            findViewById<TitleBar>(R.id.title_bar).tvRight.setTextColor(resources.getColor(R.color.ac_control_off_status_bar))
        }
        initEvent()
        initData()
    }

    override fun observe() {
        // The list is cleared, adjusted by updateColor, then refilled in place so mAdapter keeps
        // the same list.
        mViewModel?.getColorList()?.observe(this, Observer {
            mShowItems.clear()
            updateColor(it)
            mShowItems.addAll(it)
        })

        mViewModel?.getAddResult()?.observe(this, Observer {
            // An empty or null result code means success; Constants.APP_CODE gives a failure toast
            // without a tracking event, and any other code is tracked with the failure.
            if (it.isNullOrEmpty()) {
                StatisticsTracker.trackSaveResult(mDeviceId, mEventEntity?.eventDefinitionId, mSelectedColor, "成功", "")
                showToast(this, R.string.add_success)
                finishActivity()
            } else if(Constants.APP_CODE == it) {
                showToast(this, R.string.add_fail)
            } else {
                StatisticsTracker.trackSaveResult(mDeviceId, mEventEntity?.eventDefinitionId, mSelectedColor, "失败", it)
                showToast(this, R.string.add_fail)
            }
        })

        // A successful delete finishes like a save so the caller reloads its list.
        mViewModel?.getDeleteResult()?.observe(this, Observer {
            if (it.isNullOrEmpty()) {
                finishActivity()
            } else {
                showToast(this,R.string.operate_fail)
            }
        })

        // Updates show no toast on success; an APP_CODE result is ignored silently, and other
        // codes are tracked and shown as failure.
        mViewModel?.getUpdateResult()?.observe(this, Observer {
            if (it.isNullOrEmpty()) {
                StatisticsTracker.trackSaveResult(mDeviceId, mEventEntity?.eventDefinitionId, mSelectedColor, "成功", "")
                finishActivity()
            } else if(Constants.APP_CODE != it) {
                StatisticsTracker.trackSaveResult(mDeviceId, mEventEntity?.eventDefinitionId, mSelectedColor, "失败", it)
                showToast(this,R.string.operate_fail)
            }
        })

    }

    // 获取随机颜色
    fun getRandomColor(): String {
        // Picks the first item whose selected state equals UN_SELECT, marks it selected and
        // returns its colour. Example: with states [selected, selected, unselected] the loop
        // counts 2 and returns the third colour; only when none is UN_SELECT does the count equal
        // the size and a random index is used.
        var selectedColor: String = ""
        var selectedSize: Int = 0
        var selectedIndex: Int = 0
        for (i in 0 until mShowItems.size) {
            if (mShowItems[i].selected != SelectState.UN_SELECT.state) {
                selectedSize ++
            } else {
                mShowItems[i].isSelected = true
                selectedColor = mShowItems[i].color
                break
            }
        }
        if (selectedSize == mShowItems.size) {
            selectedIndex = Random().nextInt(selectedSize)
            mShowItems[selectedIndex].isSelected = true
            selectedColor = mShowItems[selectedIndex].color
        }
        return selectedColor
    }

    // 更新安防事件
    fun updateSecurityColor() {
        // Selects exactly the items whose colour equals mSelectedColor; if none matches, for
        // example the fixed security colour not being in the list, all are cleared.
        mShowItems.forEach {
            it.isSelected = it.color == mSelectedColor
        }
        mAdapter.notifyDataSetChanged()
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only results carrying this request code and RESULT_OK update the form.
        if (requestCode == Constants.MAX_EVENT_COUNT && resultCode == Activity.RESULT_OK) {
            updateUI()
            mEventEntity = data?.getParcelableExtra(Constants.CONNECT_EVENT_ENTITY_KEY)
            mSubjectEntity = data?.getParcelableExtra(Constants.CONNECT_SUBJECT_ENTITY_KEY)
            StatisticsTracker.trackRelationDeviceSelect(mSubjectEntity?.subjectId)
            StatisticsTracker.trackRelationSelect(mEventEntity?.eventDefinitionId)
            findViewById<CommonCell>(R.id.cell_event_info).setTvCellLeft(mEventEntity?.eventName)
            findViewById<CommonCell>(R.id.cell_event_info).setTvCellLeftBottom(mSubjectEntity?.subjectName)
            mEventDefinitionId = mEventEntity?.eventDefinitionId
            mSubjectId = mSubjectEntity?.subjectId
            mSubjectModel = mSubjectEntity?.subjectModel
            // Throws if the returned event entity or its linkEventType is null.
            mLinkEventType = mEventEntity?.linkEventType!!
            try {
                val iconService = ARouter.getInstance().build("/device/IDeviceIcon")
                    .navigation() as IDeviceIcon

                // As in showEditMode, type 5 uses a direct URL load; other types go through
                // loadDeviceIcon.
                if (mLinkEventType == 5) {
                    findViewById<CommonCell>(R.id.cell_event_info).getIvCellLeft().load(iconService.getDeviceIconUrl(mSubjectModel ?: ""))
                } else {
                    iconService.loadDeviceIcon(findViewById<CommonCell>(R.id.cell_event_info).getIvCellLeft(),
                        mSubjectModel ?: "",
                        iconService.getDeviceIconUrl(mSubjectModel ?: ""))
                }
             } catch (throwable: Throwable) {
            }

            if (mSubjectEntity != null) {
                // Subject type 777 forces the fixed colour "#ff8d00" and blocks the picker; this
                // flag comes from the subject type here, but from link type 5 in edit mode.
                if (mSubjectEntity!!.subjectType == 777) {
                    mSelectedColor = "#ff8d00"
                    updateSecurityColor()
                    showSelectedColor()
                    isSecurityGurad = true
                } else {
                    // A non-security choice restores the previous colour, but if that was the
                    // forced "#ff8d00" a free colour from getRandomColor replaces it, so going
                    // from security to normal yields an ordinary colour.
                    if (mOriginalColor == "#ff8d00") {//如果原本没选安防事件，但是原本颜色用了安防事件的颜色，就重新随机生成一个颜色
                        mOriginalColor = getRandomColor()
                    }
                    mSelectedColor = mOriginalColor
                    updateSecurityColor()
                    // An empty colour hides the swatch instead of letting showSelectedColor parse
                    // it.
                    if (mSelectedColor.isNullOrEmpty()) findViewById<ImageView>(R.id.iv_picked).visibility = View.GONE else showSelectedColor()
                    isSecurityGurad = false
                }
            }

        }
        // The base handler runs for every result, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data)
    }
    /**
     *  isDel = true ：删除事件弹窗
     *  isDel = false: 退出编辑模式
     */
    private fun showDeleteConfirmDialog (title: String, isDel: Boolean) {
        // The same dialog serves both delete confirmation and discarding unsaved edits; only the
        // right button's text and action differ.
        var deleteStr = getString(R.string.common_exit)
        if (isDel) {
            deleteStr = getString(R.string.delete)
        }
        mDeleteDialog = CustomAlertDialog.Builder(this)
            .setLeftText(getString(R.string.cancel), View.OnClickListener { mDeleteDialog.dismiss() })
            .setRightText(deleteStr, View.OnClickListener {
                if (isDel) {
                    // The delete request takes a list, here holding only the current link's
                    // eventId; the response is handled by the delete observer.
                    val list = ArrayList<String?>()
                    list.add(mConnectEntity?.eventId)
                    mViewModel?.deleteConnectEvent(DeleteEventEntity(list, mDeviceId))
                    mDeleteDialog.dismiss()
                } else {
                    // Discarding edits just finishes with no result set, so the caller does not
                    // refresh.
                    finish()
                    mDeleteDialog.dismiss()
                }
        })
        .setTitle(title)
        .build()
        mDeleteDialog.show()
    }


}
