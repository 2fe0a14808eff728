/*
 * Lists one device's linkage event subjects in a paged RecyclerView and opens ConnectEventActivity
 * for the subject the user taps. initView builds the adapter, wires the title bar and a scroll
 * listener, then reads the device id and requests the first page. Each page that arrives through
 * observe is filtered and appended to the shared mShowItems list. Subjects of type 5 are folded
 * into one synthetic type 666 row at the top, and its click carries the collected events as JSON.
 * An OK result for request code MAX_EVENT_COUNT is passed back to the caller and this screen
 * closes.
 */
package com.evririo.aqara.device.devicepage.subdevice.camera.activity

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.automation.listener.ActionCell
import app.event.constants.EventConstants
import com.drabevan.external.utils.json.toJson
import com.evririo.aqara.R
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter
import com.evririo.aqara.common.ui.titlebar.TitleBar
import com.evririo.aqara.device.devicepage.subdevice.camera.base.BaseCameraActivity
import com.evririo.aqara.device.devicepage.subdevice.camera.bean.EventEntity
import com.evririo.aqara.device.devicepage.subdevice.camera.bean.SubjectEntity
import com.evririo.aqara.device.devicepage.subdevice.camera.viewbinder.SubjectEventItemViewBinder
import com.evririo.aqara.device.devicepage.subdevice.camera.viewmodel.ConnectEventViewModel
import com.evririo.aqara.ifttt.sceneeditpage.view.CommonRvSpaceBeanViewBinder
import kotlinx.android.synthetic.main.activity_select_link_subject_event.*
import me.drakeet.multitype.Items

/**
 * 联动事件主题
 */
class ConnectSubjectActivity : BaseCameraActivity<ConnectEventViewModel>() {

    /**
     * Set in initData from the intent extra; the scroll listener reads it, so it must be assigned
     * before the first scroll.
     */
    private lateinit var mDeviceId: String

    private lateinit var mAdapter: BaseMultiTypeAdapter
    /**
     * Backing list owned by mAdapter; pages are appended to it, and the group row and spacer are
     * inserted at indexes 0 and 1.
     */
    private lateinit var mShowItems: Items
    // 第一页数据，然后滑到底部继续加载数据
    private var mStartInx: Int = 0
    // 每页默认100条
    private var mSize: Int = 100
    // 是否已经添加过安防守护
    private var allreadyAdd = false
    /**
     * Grows across all pages, so the JSON attached on a click holds every type 5 subject loaded so
     * far.
     */
    private val tempEventEntity: MutableList<EventEntity> = ArrayList()

    companion object {
        @JvmStatic
        fun start(activity: Activity, deviceId: String) {
            // EventConstants.MAX_EVENT_COUNT is the request code, and onActivityResult checks for
            // the same value.
            activity.startActivityForResult(
                Intent(activity, ConnectSubjectActivity::class.java)
                    .putExtra(EventConstants.INTENT_KEY_DEVICE_ID, deviceId)
                , EventConstants.MAX_EVENT_COUNT
            )
        }
    }

    override fun initView() {
        var subjectEventItemViewBinder = SubjectEventItemViewBinder(this, true)
        subjectEventItemViewBinder.setOnItemClickListener(object : SubjectEventItemViewBinder.OnItemClickListener {
            override fun onItemClick(subjectEntity: SubjectEntity, position: Int) {
                // Only the synthetic group row gets tempEvents; other subjects are passed on
                // unchanged.
                if (subjectEntity.subjectType == 666)   // 安防守护
                    subjectEntity.tempEvents = tempEventEntity.toJson()
                ConnectEventActivity.start(this@ConnectSubjectActivity, subjectEntity, mDeviceId)
            }
        })
        mShowItems = Items()
        // ActionCell items are the spacer rows added by filterSecuityGuardEvent.
        mAdapter = BaseMultiTypeAdapter(mShowItems).apply {
            register(SubjectEntity::class.java, subjectEventItemViewBinder)
            register(ActionCell::class.java, CommonRvSpaceBeanViewBinder())
        }
        rv_items.layoutManager = LinearLayoutManager(this)
        rv_items.adapter = mAdapter
        initEvent()
        // initData runs after initEvent, so mDeviceId is still unset while the listeners are being
        // attached.
        initData()
    }

    private fun initData() {
        mDeviceId = intent.getStringExtra(EventConstants.INTENT_KEY_DEVICE_ID)
        mViewModel?.requestSubjects(mDeviceId, mStartInx, mSize)
    }

    private fun initEvent() {
        title_bar.setOnLeftClickListener(object : TitleBar.OnLeftClickListener {
            override fun onLeftClick() {
                finish()
            }
        })
        rv_items.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // With one item or none, the bottom check is skipped, so no further page is
                    // requested.
                    if (mShowItems.size > 1) {
                        val lastVisibleItemPosition =
                            (recyclerView.layoutManager as LinearLayoutManager)
                                .findLastVisibleItemPosition()
                        // Loads the next page once the last adapter row is visible at rest. For
                        // example, with 3 rows, a last visible position of 2 triggers it.
                        if (lastVisibleItemPosition == recyclerView.layoutManager!!.itemCount - 1) {
                            // The offset advances a full page per request: 0, then 100, then 200.
                            mStartInx += mSize
                            mViewModel?.requestSubjects(mDeviceId, mStartInx, mSize)
                        }
                    }
                }
            }
        })
    }

    override fun observe() {
        mViewModel?.getSubjectListLiveData()?.observe(this, Observer {
            // An empty page leaves the list and adapter untouched.
            if (it.isEmpty()) return@Observer
            // The copy is what gets trimmed, so the loop can walk the original page without
            // changing it.
            var copyItem = it.toMutableList()
            filterSecuityGuardEvent(it, copyItem)
            mShowItems.addAll(copyItem)
            mAdapter.notifyDataSetChanged()
        })
    }

    /**
     * Runs for every non-empty page: every subjectType 5 entry is moved out of the shown list into
     * tempEventEntity, and the group row is added only once.
     */
    private fun filterSecuityGuardEvent(
        it: List<SubjectEntity>,
        list: MutableList<SubjectEntity>
    ) {
        val iterator = it.listIterator()
        // A new group row is built on each page but is only inserted on the first page that holds
        // type 5 entries.
        var securityGuardEntity = SubjectEntity()
        // Full-width coloured spacer that separates the group row from the regular subjects.
        val space = ActionCell.getMarginEnd()
            .setMatchParent(true)
            .setVisible(true)
            .setHeight(resources.getDimensionPixelOffset(R.dimen.px9))
            .setBackgroundColor(resources.getColor(R.color.color_f8f8f8)).build()
        securityGuardEntity.subjectType = 666
        securityGuardEntity.subjectName = getString(R.string.security_guard_title)
        var isSecuiryGuard = false
        while (iterator.hasNext()) {
            val next = iterator.next()
            // 将布防模式归为安防守护
            if (next.subjectType == 5) {    // 布防模式
                isSecuiryGuard = true
                // Maps the subject's name, type, id and model onto an unselected event that the
                // group row will carry.
                val eventEntity = EventEntity()
                eventEntity.eventName = next.subjectName
                eventEntity.linkEventType = next.subjectType
                eventEntity.selectedState = 0
                eventEntity.eventDefinitionId = next.subjectId
                eventEntity.tempSubjectModel = next.subjectModel
                tempEventEntity.add(eventEntity)
                // Removes the first element equal to next from the copy, not from the list being
                // iterated.
                list.remove(next)
            }
        }
        // The grouped entry and its spacer are inserted at the top of mShowItems the first time
        // a type 5 entry is seen, so they always sit at the top.
        if (isSecuiryGuard && !allreadyAdd) {
            mShowItems.add(0, securityGuardEntity)
            mShowItems.add(1, space)
            allreadyAdd = true
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_select_link_subject_event
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the returned data as this activity's own OK result, so the caller gets it too.
        if (requestCode == EventConstants.MAX_EVENT_COUNT && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data) // 源页面也需要做回退
            finish()
        }
    }
}
