/*
 * Shows the subjects a camera device can link events to, loading them from ConnectEventViewModel
 * in pages of mSize and appending each non-empty page to the list. Every type 5 subject in a page
 * is turned into an EventEntity kept in tempEventEntity, dropped from its own row, and represented
 * by one synthetic type 666 row at the top. A click on any row opens ConnectEventActivity; a 666
 * row also carries the gathered type 5 events serialized as JSON. initData wires the views and
 * adapter, then requests the first page before observing the results, and an OK result from the
 * next screen is passed back to this screen's caller.
 */
package com.drabevan.module.camera.addevent.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mask.state.LayoutConfig
import com.drabevan.external.base.ui.activity.BaseActivity
import app.device.util2.DisplayUtils
import com.drabevan.external.utils.json.Jsons
import com.drabevan.module.camera.R
import com.drabevan.module.camera.addevent.bean.EventEntity
import com.drabevan.module.camera.addevent.bean.SubjectEntity
import camera.addevent.constants.EventConstants
import com.evririo.aqara.device.devicepage.subdevice.camera.activity.ConnectEventActivity
import com.evririo.aqara.device.devicepage.subdevice.camera.viewbinder.SubjectEventItemViewBinder
import com.drabevan.module.camera.addevent.viewmodel.ConnectEventViewModel
import com.evririo.aqara.device.event.DevicePropChangeEvent
import com.drabevan.module.camera.ui.adapter.BaseMultiTypeAdapter
import com.drabevan.module.camera.ui.adapter.CommonRvSpaceBeanViewBinder
import com.drabevan.module.camera.ui.titlebar.TitleBar
import me.drakeet.multitype.Items
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.jvm.JvmStatic

class ConnectSubjectActivity : BaseActivity() {
    /**
     * Offset of the next page to request; it grows by mSize each time the list is scrolled to its
     * end, so 0, then 100, then 200.
     */
    private var mStartInx = 0
    private var mSize = 100
    /**
     * Set once the 666 group row and its spacer are inserted, so later pages never add a second
     * group row.
     */
    private var allreadyAdd = false
    /**
     * Type 5 subjects from every page loaded so far, converted into events; it is serialized into
     * the 666 row when that row is clicked.
     */
    private val tempEventEntity = mutableListOf<EventEntity>()
    private val mViewModel by lazy {
        ViewModelProviders.of(this).get(ConnectEventViewModel::class.java)
    }
    private lateinit var mShowItems: Items
    private lateinit var rvItems: RecyclerView
    private lateinit var titleBar: TitleBar
    private lateinit var mAdapter: BaseMultiTypeAdapter
    private lateinit var mDeviceId: String
    override fun getLayoutId(savedInstanceState: Bundle?): Int =
        R.layout.camera_activity_select_link_subject_event

    override fun initData(savedInstanceState: Bundle?) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        rvItems = findViewById(R.id.rv_items)
        titleBar = findViewById(R.id.title_bar)
        val subjectEventItemViewBinder = SubjectEventItemViewBinder(this, true)
        subjectEventItemViewBinder.setOnItemClickListener(object :
            SubjectEventItemViewBinder.OnItemClickListener {
            override fun onItemClick(subjectEntity: SubjectEntity, position: Int) {
                // Only the synthetic group row gets the JSON, so it reflects every type 5 subject
                // loaded up to this click.
                if (subjectEntity.subjectType == 666){
                    subjectEntity.tempEvents = Jsons.toJson(tempEventEntity)
                }
                ConnectEventActivity.start(this@ConnectSubjectActivity,subjectEntity,mDeviceId)
            }
        })
        mShowItems = Items()
        mAdapter = BaseMultiTypeAdapter(mShowItems)
        mAdapter.register(SubjectEntity::class.java, subjectEventItemViewBinder)
        mAdapter.register(LayoutConfig::class.java, CommonRvSpaceBeanViewBinder())

        rvItems.layoutManager = LinearLayoutManager(this)
        rvItems.adapter = mAdapter
        setListeners()
        // requestSubjects assigns mDeviceId, which the click and scroll listeners read later; they
        // only run once rows exist, so they come after it.
        requestSubjects()
        observe()
    }

    private fun requestSubjects() {
        // If the extra is missing, toString on the null result gives the text "null" rather than
        // throwing.
        mDeviceId = intent.getStringExtra(EventConstants.deviceIdKey).toString()
        mViewModel.queryConnectSubject(mDeviceId, mStartInx, mSize)
    }

    private fun setListeners() {
        titleBar.setOnLeftClickListener(object : TitleBar.LeftClickListener {
            override fun onLeftClick() {
                finish()
            }
        })
        rvItems.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(
                recyclerView: RecyclerView, newState: Int
            ) {
                // The size check skips paging when the list holds at most one item.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mShowItems.size > 1) {
                    val lastVisibleItemPosition =
                        (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                    // Requests the next page only when the last adapter position is visible after
                    // scrolling stops; for example, with 100 rows loaded, position 99 visible asks
                    // for offset 100.
                    if (lastVisibleItemPosition == recyclerView.layoutManager!!.itemCount - 1) {
                        mStartInx += mSize
                        mViewModel.queryConnectSubject(mDeviceId, mStartInx, mSize)
                    }
                }
            }
        })
    }

    fun observe() {
        mViewModel.subjectLiveData.observe(this, object : Observer<List<SubjectEntity>> {
            override fun onChanged(t: List<SubjectEntity>) {
                // An empty or null page leaves the list and the paging offset as they are.
                if (!t.isNullOrEmpty()) {
                    // The copy lets type 5 entries be removed while t is iterated unchanged.
                    val clone = t.toMutableList()
                    filterSecuityGuardEvent(t,clone)
                    mShowItems.apply {
                        addAll(clone)
                    }
                    mAdapter.notifyDataSetChanged()
                }
            }
        })
    }

    private fun filterSecuityGuardEvent(t: List<SubjectEntity>,clone:MutableList<SubjectEntity>) {
        // This runs for every non-empty page. Type 5 subjects from any page are folded into the
        // 666 group, whose row is added only once.
        val tIterator = t.listIterator()
        // Spacer row placed just below the group row.
        val layoutConfig = LayoutConfig.builder().setVisible(true).setClickable(true)
                .setWidth(resources.getDimensionPixelOffset(R.dimen.px9))
                .setGravity(resources.getColor(R.color.camera_color_f8f8f8)).build()
        val addSubject = SubjectEntity()
        addSubject.subjectType = 666
        addSubject.subjectName = getString(R.string.camera_security_guard_title)
        var hasSecurity = false
        while (tIterator.hasNext()) {
            val next = tIterator.next()
            if (next.subjectType == 5) {
                val entity = EventEntity()
                entity.eventName = next.subjectName
                entity.linkEventType = next.subjectType
                entity.selectedState = 0
                entity.eventDefinitionId = next.subjectId
                entity.tempSubjectModel = next.subjectModel
                tempEventEntity.add(entity)
                // Removes only from the copy, so type 5 subjects never get rows of their own.
                clone.remove(next)
                hasSecurity = true
            }
        }
        // The synthetic group row and its spacer are inserted at the top of the list the first
        // time type 5 subjects are seen. So when type 5 subjects exist, they always sit at the top.
        if(hasSecurity && !allreadyAdd){
            mShowItems.apply {
                add(0, addSubject)
                add(1, layoutConfig)
            }
            allreadyAdd = true
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for the request code this activity also uses in start is forwarded;
        // the result data goes to the caller unchanged, and this screen closes.
        if (requestCode == EventConstants.limit && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(event: DevicePropChangeEvent) {
        // Only "device_i_am" events with a non-empty subjectId are handled; all others are
        // ignored.
        if (event.attr == "device_i_am") {
            if (!TextUtils.isEmpty(event.subjectId)) {
                var foucsPosition = -1
                // Stops at the first matching row, so a repeated subjectId marks and scrolls to
                // the earliest one only.
                for (i in 0 until mShowItems.size) {
                    val item = mShowItems[i]
                    // 找到与事件设备一致的主体项
                    if (item is SubjectEntity && event.subjectId == item.subjectId) {
                        item.isMatchedDevice = true
                        foucsPosition = i
                        break
                    }
                }
                if (foucsPosition != -1) {
                    //定位到匹配的主体
                    val linearLayoutManager =
                        rvItems.layoutManager as LinearLayoutManager
                    // Places the match a quarter of the screen height below the top; on a 2000 px
                    // screen that is 500 px down.
                    linearLayoutManager.scrollToPositionWithOffset(
                        foucsPosition,
                        DisplayUtils.getScreenHeight(this) / 4
                    )
                    // Rebinds only the matched row so its isMatchedDevice flag is drawn.
                    mAdapter.notifyItemChanged(foucsPosition)
                }
            }
        }
    }

    override fun onDestroy() {
        // Unregisters before the activity is torn down, so no event is delivered to it after it is
        // destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    override fun isDarkMode(): Boolean = true

    companion object {
        @JvmStatic
        fun start(activity: Activity, deviceId: String) {
            val intent = Intent(activity, ConnectSubjectActivity::class.java).putExtra(EventConstants.deviceIdKey, deviceId)
            activity.startActivityForResult(intent, EventConstants.limit)
        }
    }

}
