/*
 * Shows the devices that can act as triggers for one position, loaded 100 at a time from
 * IftttRepository, and lets the user pick devices and set their conditions. Loaded entities pile
 * up in triggerDeviceList. adjustData turns them into TriggerDeviceItem rows in deviceItems, and
 * showUI copies those rows into showItems, the adapter's backing list. The choices are kept in
 * three places that the code keeps in step by hand: the view model's selectQueryEntityList,
 * selectConditionDeviceMap keyed by subjectId, and the trigger lists on the rows. Row clicks open
 * TriggerDeviceBuildActivity, and EventBus events carrying TriggerConfigBean or
 * DevicePropChangeEvent update rows; the fragment registers in onCreateView and unregisters in
 * onDestroy.
 */
package com.evririo.aqara.ifttt.homealert.triggerdevice

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.automation.listener.ActionCell
import app.device.util2.DisplayUtils
import app.core.client.ifttt.IftttRepository
import app.ifttt.describe.SecurityCellContentHelper
import app.ifttt.scene.ui.EmptyBean
import com.evririo.aqara.R
import com.evririo.aqara.application.base.BaseFragment
import com.evririo.aqara.application.utils.DisposableUtils
import app.core.common.base.mvp.BasePresenter
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter
import com.evririo.aqara.device.event.DevicePropChangeEvent
import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity
import com.evririo.aqara.ifttt.homealert.entity.SecurityQueryTriggerEntity
import app.automation.trigger.bean.TriggerConfigBean
import app.alert.trigger.device.TriggerDeviceItem
import com.evririo.aqara.ifttt.homealert.securityconfig.binder.TriggerDeviceListViewBinder
import com.evririo.aqara.ifttt.morescenespage.EmptyItemViewBinder
import com.evririo.aqara.common.ui.recycleritem.CommonRvSpaceBeanViewBinder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import me.drakeet.multitype.Items
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as its own pull-to-refresh listener; onRefresh also runs each time the fragment becomes
 * visible through setUserVisibleHint.
 */
class TriggerDeviceListFragment : BaseFragment<BasePresenter<*>>(), SwipeRefreshLayout.OnRefreshListener {
    private lateinit var mTriggerListView: RecyclerView
    private lateinit var adapter: BaseMultiTypeAdapter


    private var mCurPos: Int = 0
    /**
     * Position id of the last load; load-more pages and onRefresh reuse it, and onRefresh reports
     * an error while it is still empty.
     */
    private var deviceTypeIndex: String? = null
    /**
     * True from a refresh until the next adjustData pass, which then merges securityTriggerList
     * into the selection map; it starts true so the first load merges too.
     */
    private var isFirst: Boolean = true

    /**
     * Set by onScrolled from the sign of the last dy; load-more fires only while it is true.
     */
    private var mIsScrollUpward: Boolean = false
    /**
     * Counter stamped on each request; a response is applied only if its stamp still equals this
     * value. Example: a load-more sends 2, then a refresh resets the counter to 0 and sends 1, so
     * the reply stamped 2 is ignored when it arrives.
     */
    var mRequestTime: Int = 0
    /**
     * Whether another page may exist; adjustData sets it from the loaded count and empty replies
     * clear it.
     */
    var isShouldLoadMore: Boolean = true

    /**
     * Backing list of the adapter, so every change to it must be followed by a notify call.
     */
    private val showItems = Items() //全部数据
    private lateinit var mSwipeRefreshLayout: SwipeRefreshLayout

    /**
     * Rebuilt from triggerDeviceList on every adjustData pass, in the same order, so a row
     * position doubles as an index into triggerDeviceList.
     */
    private val deviceItems = mutableListOf<TriggerDeviceItem>()

    /**
     * Selections still waiting to be matched to loaded rows, filled from the arguments or the view
     * model; an entry is dropped once its subjectId appears among the loaded rows.
     */
    private val securityTriggerList = ArrayList<SecurityQueryTriggerEntity>()
    /**
     * Every row loaded since the last refresh; its size is the offset for the next page request.
     */
    private val triggerDeviceList = mutableListOf<SecurityQueryTriggerEntity>()
    /**
     * Chosen conditions per subjectId; a row counts as selected when its subjectId is a key here.
     */
    private val selectConditionDeviceMap = LinkedHashMap<String, ArrayList<TriggerEntity>>()

    /**
     * Last value from setUserVisibleHint; refreshTriggerCondition ignores events while it is
     * false.
     */
    private var isVisibleToUser: Boolean = false

    /**
     * Obtained through createViewModelLazy with store and factory getters built from this
     * fragment; its selectQueryEntityList holds the chosen entities across refreshes.
     */
    private val triggerDeviceViewModel: TriggerDeviceViewModel by createViewModelLazy(TriggerDeviceViewModel::class,
            ActivityViewModelStoreGetter(this), ActivityViewModelFactoryGetter(this))

    companion object {
        // Both factories store positionId and view_type_key; newInstanceWithList also stores a
        // list that initData treats as entities that are already selected.
        fun newInstance(positionId: String?): TriggerDeviceListFragment {
            return TriggerDeviceListFragment().apply {
                arguments = Bundle().apply {
                    putString("positionId", positionId)
                    putInt("view_type_key", 110);
                }
            }
        }

        fun newInstanceWithList(positionId: String?, securityEntityList: ArrayList<SecurityQueryTriggerEntity>): TriggerDeviceListFragment {
            return TriggerDeviceListFragment().apply {
                arguments = Bundle().apply {
                    putString("positionId", positionId)
                    putInt("view_type_key", 110);
                    putParcelableArrayList("trigger_device_list", securityEntityList)
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Each view creation starts from an empty load state and sends a first request.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.layout_trigger_list, container, false)

        mRequestTime = 0
        triggerDeviceList.clear()
        initView(view)
        // EventBus throws when the same subscriber registers twice, and onCreateView can run again
        // before onDestroy, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initData()
        return view
    }

    /**
     * Clears the loaded rows and stops event delivery; the view model's selection is left as it
     * is.
     */
    override fun onDestroy() {
        deviceItems.clear()
        triggerDeviceList.clear()
        showItems.clear()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Handles the device_i_am attribute for a non-empty subjectId. It marks the first row with
     * that subjectId as matched, scrolls to it and redraws only that row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDevicePropChangeEvent(event: DevicePropChangeEvent) {
        if ("device_i_am" == event.attr && !TextUtils.isEmpty(event.subjectId)) {
            var index = -1
            for (i in 0 until this.showItems.size) {
                if (this.showItems[i] is TriggerDeviceItem) {
                    val deviceItem = this.showItems[i] as TriggerDeviceItem
                    if (event.subjectId == deviceItem.subjectId) {
                        index = i
                        deviceItem.matchedDevice = true
                        break
                    }
                }
            }

            if (index != -1) {
                val layoutManager = this.mTriggerListView.layoutManager as LinearLayoutManager
                // The offset from the top is a quarter of the screen width, for example 270 px on
                // a screen 1080 px wide.
                layoutManager.scrollToPositionWithOffset(index, DisplayUtils.getScreenWidth(this.activity) / 4)

                adapter.notifyItemChanged(index)
            }
        }
    }

    /**
     * Restarts from the first page. securityTriggerList is reloaded from the view model and the
     * map is cleared, so the next adjustData rebuilds the map from the view model's selection.
     */
    override fun onRefresh() {
        var deviceTypeIndex = this.deviceTypeIndex
        isFirst = true
        generateSecurityTriggerList()
        selectConditionDeviceMap.clear()
        // Without a position nothing is requested and onError2 reports the failure; by this point
        // the map has already been cleared.
        if (TextUtils.isEmpty(deviceTypeIndex)) {
            onError2(-1, getString(R.string.get_region_info_fail))
            return
        }
        mIsScrollUpward = false
        mRequestTime = 0
        // Clearing before the request makes the page offset 0.
        triggerDeviceList.clear()
        loadDataByPosition(deviceTypeIndex)

        mCurPos = 0
    }

    /**
     * Applies the result of a condition edit to row event.index, but only while the page is
     * visible and attached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshTriggerCondition(event: TriggerConfigBean) {
        if (isVisibleToUser && !isDetached) {
            val triggerDeviceList: List<TriggerEntity>? = event.triggerList

            // selectIndex stays -1 when no selected entity matches, and updateTriggerDeviceItem
            // treats that as a new selection.
            var selectIndex = -1
            var index = 0
            // The match uses the subjectId of the first built condition, or the event's subjectId
            // when no conditions came back. When several entries share a subjectId, the last match
            // is kept.
            for (trigger in triggerDeviceViewModel.selectQueryEntityList) {
                if (trigger.subjectId == if (event.triggerList != null && event.triggerList.size > 0) {
                        event.triggerList[0].subjectId
                    } else {
                        event.subjectId
                    }) {
                    selectIndex = index
                }
                index++
            }

            // event.index is a position in showItems and out-of-range values are ignored; a full
            // redraw follows because selection state and texts change.
            if (event.index in 0 until showItems.size) {
                updateTriggerDeviceItem(event, triggerDeviceList, selectIndex)
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Each time the page becomes visible while added, it reloads from the first page.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
        if (isVisibleToUser && isAdded && !isDetached) {
            // 手动刷新
            onRefresh()
        }
    }

    /**
     * Must run before any load, because the response handlers use the lateinit adapter and views.
     */
    fun initView(rootView: View) {
        mSwipeRefreshLayout = rootView.findViewById(com.drabevan.commonui.R.id.swipe_refresh_layout) as SwipeRefreshLayout
        mSwipeRefreshLayout.setOnRefreshListener(this)

        adapter = BaseMultiTypeAdapter(showItems)
        // There are three row types: device rows, spacer ActionCell rows and the EmptyBean
        // placeholder.
        adapter.register(TriggerDeviceItem::class.java, TriggerDeviceListViewBinder(onItemClickListener))
        adapter.register(ActionCell::class.java, CommonRvSpaceBeanViewBinder())
        adapter.register(EmptyBean::class.java, EmptyItemViewBinder(null))

        mTriggerListView = rootView.findViewById<View>(R.id.rv_trigger_list) as RecyclerView
        mTriggerListView.layoutManager = LinearLayoutManager(activity)

        mTriggerListView.adapter = adapter

        // With change animations off, rows do not flash when notifyItemChanged updates a single
        // row.
        var itemAnimator = mTriggerListView.itemAnimator as SimpleItemAnimator
        itemAnimator.supportsChangeAnimations = false

        mTriggerListView.addOnScrollListener(object : RecyclerView.OnScrollListener ( ) {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

                // The list needs more than one row, so the single empty placeholder never triggers
                // a page load. The last visible row must also be the last item while more pages
                // may exist.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && showItems.size > 1) {
                    val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()
                    if (isShouldLoadMore && lastVisibleItem == recyclerView.layoutManager!!.itemCount - 1) {
                        if (mIsScrollUpward) {
                            loadMoreData()
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Positive dy means the content moved toward its end.
                mIsScrollUpward = dy > 0
            }
        })
    }

    private val onItemClickListener: TriggerDeviceListViewBinder.OnItemClickListener = object : TriggerDeviceListViewBinder.OnItemClickListener {
        // With no chosen conditions, the editor gets only the default trigger with its missing
        // values filled in; otherwise it gets a copy of the chosen list.
        override fun onItemClick(pos: Int, itemBean: Any) {
            if (itemBean is TriggerDeviceItem) {
                val entity = itemBean.queryTriggerEntity
                val list = entity.triggerDeviceList
                if (list == null || list.isEmpty()) {
                    val defaultTrigger = entity.defaultTrigger
                    val defaultParams = defaultTrigger.params
                    defaultParams?.let {
                        for (params in it) {
                            // Only parameters without originValue are filled: PD.alarmIndex gets
                            // "0" and the others get their defaultValue. paramName then becomes
                            // the first enum key whose value prints as that string; for example,
                            // value "0" and an enum entry whose value is 0 give that entry's key.
                            if (TextUtils.isEmpty(params.originValue)) {
                                if ("PD.alarmIndex" == params.paramId) {
                                    params.value = "0"
                                } else {
                                    params.value = params.defaultValue
                                }

                                params.paramEnum?.let {
                                    for (key in params.paramEnum.keys) {
                                        if (params.paramEnum[key] != null && params.paramEnum[key].toString() == params.value) {
                                            params.paramName = key
                                            break
                                        }
                                    }
                                }
                            }
                        }
                    }
                    TriggerDeviceBuildActivity.start(this@TriggerDeviceListFragment.activity, arrayListOf(entity.defaultTrigger), itemBean.subjectModel,
                            itemBean.subjectId, itemBean.subjectName, itemBean.state, itemBean.subjectType, pos)
                } else {
                    TriggerDeviceBuildActivity.start(this@TriggerDeviceListFragment.activity, ArrayList(list), itemBean.subjectModel,
                            itemBean.subjectId, itemBean.subjectName, itemBean.state, itemBean.subjectType, pos)
                }
            }
        }

        // position indexes both showItems and triggerDeviceList, which match one to one while
        // device rows are shown.
        override fun onItemCheckChanged(position: Int, isChecked: Boolean, itemBean: Any) {
            val trigger = triggerDeviceList[position]
            // Checking selects the device with just its default trigger; the row text is not
            // rebuilt here.
            if (isChecked) {
                triggerDeviceViewModel.selectQueryEntityList.add(trigger)
                selectConditionDeviceMap[trigger.subjectId] = arrayListOf(trigger.defaultTrigger)
            } else {
                // Unchecking removes the last selected entity with the same subjectId, the map
                // entry and the chosen lists, then resets the row text to the default trigger's
                // description.
                var selectedIndex = -1

                var index = 0
                for (bean in triggerDeviceViewModel.selectQueryEntityList) {
                    if (bean.subjectId == trigger.subjectId) {
                        selectedIndex = index
                    }
                    index++
                }

                if (selectedIndex in 0 until triggerDeviceViewModel.selectQueryEntityList.size) {
                    triggerDeviceViewModel.selectQueryEntityList.removeAt(selectedIndex)
                }

                selectConditionDeviceMap.remove(trigger.subjectId)
                trigger.triggerDeviceList = null
                if (itemBean is TriggerDeviceItem) {
                    itemBean.queryTriggerEntity.triggerDeviceList = null
                    val cell = SecurityCellContentHelper.buildTriggerContent(context, itemBean.queryTriggerEntity.defaultTrigger)
                    val name = cell.leftMainInfo
                    itemBean.conditionName = if (name.isNullOrEmpty()) "" else name
                }
            }
            adapter.notifyItemChanged(position)
        }
    }

    /**
     * Rebuilds deviceItems from triggerDeviceList with one row per loaded entity. A row is marked
     * selected when selectConditionDeviceMap has its subjectId, and its condition descriptions are
     * joined with ", ".
     */
    private fun adjustData() {
        deviceItems.clear()
        if (triggerDeviceList.isNotEmpty()) {
            // More pages are assumed while at least 100 rows are loaded in total; for example, a
            // first page of 37 rows stops load-more.
            isShouldLoadMore = (triggerDeviceList.size >= 100)
            // The first pass after a refresh merges the selections passed in or held by the view
            // model (securityTriggerList) into selectConditionDeviceMap. Later passes merge only
            // entries not yet matched to a loaded row, so selections made on this screen survive
            // load-more without being merged twice.
            if (isFirst || securityTriggerList.isNotEmpty()) {
                // The snapshot is taken before merging, so subjects the map already held keep
                // their conditions, while several pending entries for a new subject are all
                // appended.
                val mergedSubjects = HashSet(selectConditionDeviceMap.keys)
                for (trigger in triggerDeviceList) {
                    val cell = SecurityCellContentHelper.buildTriggerContent(context, trigger.defaultTrigger)
                    val name = cell!!.leftMainInfo
                    val item = TriggerDeviceItem( trigger.subjectType,
                            trigger.state, "", trigger.subjectModel, trigger.subjectName, trigger.subjectId, false,
                            if (name.isNullOrEmpty()) "" else name,
                            trigger, false)
                    run {
                        securityTriggerList.forEach { subTrigger ->
                            if (trigger.subjectId == subTrigger.subjectId && !mergedSubjects.contains(trigger.subjectId)) {
                                item.selected = true
                                if (selectConditionDeviceMap[trigger.subjectId] == null) {
                                    selectConditionDeviceMap[trigger.subjectId] = ArrayList()
                                }

                                if (subTrigger.triggerDeviceList != null) {
                                    selectConditionDeviceMap[trigger.subjectId]!!.addAll(subTrigger.triggerDeviceList!!)
                                } else {
                                    selectConditionDeviceMap[trigger.subjectId]!!.add(subTrigger.defaultTrigger)
                                }
                            }
                        }
                    }

                    // Example: two chosen conditions described as A and B give the row text "A,
                    // B", and the chosen list is also written back onto the entities.
                    if (selectConditionDeviceMap.containsKey(trigger.subjectId)) {
                        item.selected = true
                        val triggerEntities: List<TriggerEntity>? = selectConditionDeviceMap[trigger.subjectId]
                        val conditionNameBuilder: StringBuilder? = triggerEntities?.let {
                            StringBuilder().apply {
                                for (i in triggerEntities.indices) {
                                    if (i == (triggerEntities.size - 1)) {
                                        this.append(SecurityCellContentHelper.buildTriggerContent(context, triggerEntities[i])!!.leftMainInfo)
                                    } else {
                                        this.append(SecurityCellContentHelper.buildTriggerContent(context, triggerEntities[i])!!.leftMainInfo)
                                        this.append(", ")
                                    }
                                }
                            }
                        }

                        item.conditionName = conditionNameBuilder.toString()
                        // With the chosen list stored on the entity, a later click opens the
                        // editor with that list.
                        item.queryTriggerEntity.triggerDeviceList = triggerEntities
                        trigger.triggerDeviceList = triggerEntities
                    }

                    // For subjectType 1 the model string is used as the icon name.
                    if (1 == trigger.subjectType) {
                        item.iconName = trigger.subjectModel
                    }
                    deviceItems.add(item)
                }
                // Pending selections are dropped once they match a loaded row; unmatched ones wait
                // for later pages.
                securityTriggerList.removeAll { sub -> triggerDeviceList.any { it.subjectId == sub.subjectId } }
                isFirst = false
            } else {
                // Later passes only read the map; they do not write the chosen lists back onto the
                // entities.
                for (trigger in triggerDeviceList) {
                    val cell = SecurityCellContentHelper.buildTriggerContent(context, trigger.defaultTrigger)
                    val name = cell!!.leftMainInfo
                    val item = TriggerDeviceItem(trigger.subjectType,
                            trigger.state, "", trigger.subjectModel, trigger.subjectName, trigger.subjectId, false,
                            if (name.isNullOrEmpty()) "" else name,
                            trigger, false)
                    if (selectConditionDeviceMap.containsKey(trigger.subjectId)) {
                        run { item.selected = true }

                        val triggerEntities: List<TriggerEntity>? = selectConditionDeviceMap[trigger.subjectId]
                        val conditionNameBuilder: StringBuilder? = triggerEntities?.let {
                            StringBuilder().apply {
                                for (i in triggerEntities.indices) {
                                    if (i == (triggerEntities.size - 1)) {
                                        this.append(SecurityCellContentHelper.buildTriggerContent(context, triggerEntities[i])!!.leftMainInfo)
                                    } else {
                                        this.append(SecurityCellContentHelper.buildTriggerContent(context, triggerEntities[i])!!.leftMainInfo)
                                        this.append(", ")
                                    }
                                }
                            }
                        }

                        item.conditionName = conditionNameBuilder.toString()
                    }

                    if (1 == trigger.subjectType) {
                        item.iconName = trigger.subjectModel
                    }
                    deviceItems.add(item)
                }
            }
        } else {
            isShouldLoadMore = false
        }
    }

    /**
     * Seeds the pending merge list from the view model's current selection.
     */
    private fun generateSecurityTriggerList() {
        securityTriggerList.clear()
        securityTriggerList.addAll(triggerDeviceViewModel.selectQueryEntityList)
    }

    /**
     * Requires the host activity to be TriggerDeviceListActivity and tells it whether nothing is
     * selected.
     */
    private fun refreshTitleBar() {
        (activity as TriggerDeviceListActivity).refreshTitleBar(triggerDeviceViewModel.selectQueryEntityList.isEmpty())
    }

    /**
     * Reads the arguments, keeps a non-empty preselection list for the first merge, clears the
     * shown rows and starts the first page request.
     */
    private fun initData() {
        val mPositionId = arguments!!.getString("positionId")
        val securityTriggerList = arguments!!.getParcelableArrayList<SecurityQueryTriggerEntity>("trigger_device_list")

        if (securityTriggerList != null && !securityTriggerList.isEmpty()) {
            this.securityTriggerList.clear()
            this.securityTriggerList.addAll(securityTriggerList)
        }

        if (TextUtils.isEmpty(mPositionId)) {
            onError2(-1, getString(R.string.get_region_info_fail))
            return
        }

        showUI(false)
        loadDataByPosition(mPositionId)
    }

    /**
     * 加载更多
     */
    private fun loadMoreData() {
        // The bumped counter marks this request as current; the offset comes from
        // triggerDeviceList.size.
        mRequestTime++
        reqSecurityTrigger(deviceTypeIndex, mRequestTime, true)
    }

    /**
     * Every call stamps a new request, so any response still in flight becomes stale.
     */
    private fun loadDataByPosition(position: String?) {
        deviceTypeIndex = position

        mCurPos = 0
        isShouldLoadMore = true
        mRequestTime++

        reqSecurityTrigger(deviceTypeIndex, mRequestTime)
    }

    /**
     * Requests one page of 100 entries starting at triggerDeviceList.size. Results that arrive
     * while the fragment is not added are filtered out, so neither handler runs for them; errors
     * still reach the error handler.
     */
    @SuppressLint("AutoDispose")
    private fun reqSecurityTrigger(position: String?, requestTime: Int, showPresPos: Boolean = false) {
        DisposableUtils.add(IftttRepository.getInstance().fetchSecurityTriggers(triggerDeviceList.size, 100, position)
                .filter(object: Predicate<List<SecurityQueryTriggerEntity>> {
                    override fun test(it: List<SecurityQueryTriggerEntity>): Boolean {
                        return context != null && isAdded
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<List<SecurityQueryTriggerEntity>> {
                    override fun accept(securityTriggerList: List<SecurityQueryTriggerEntity>) {
                        // An empty reply ends paging. If there are no rows at all, it shows the
                        // empty placeholder at once, before the staleness check below.
                        if (securityTriggerList.isEmpty()) {
                            isShouldLoadMore = false
                            if (triggerDeviceList.size == 0) {
                                mSwipeRefreshLayout.isRefreshing = false
                                showEmpty()
                                return
                            }
                        }

                        // Stale replies are discarded. A fresh load replaces the rows, while
                        // load-more appends them and keeps the scroll position.
                        if (requestTime == mRequestTime) {
                            if (!showPresPos) {
                                triggerDeviceList.clear()
                            }
                            triggerDeviceList.addAll(securityTriggerList)
                            adjustData()
                            showUI(showPresPos)
                        }
                    }
                },
                object : Consumer<Throwable> {
                    override fun accept(throwable: Throwable) {
                        throwable.printStackTrace()
                        if (!isAdded) return
                        mSwipeRefreshLayout.isRefreshing = false
                        // A failed fresh load empties the list, while a failed load-more keeps the
                        // rows already shown.
                        if (!showPresPos) {
                            showItems.clear()
                            adapter.notifyDataSetChanged()
                        }
                    }

                }))
    }

    /**
     * When a page is appended, the scroll target is the last row shown before the append, for
     * example 99 when a second page follows 100 rows; otherwise the list returns to the top.
     */
    private fun showUI(showPrePos: Boolean) {
        mSwipeRefreshLayout.isRefreshing = false
        var pos = if (showPrePos && showItems.size > 0) showItems.size - 1 else 0

        showItems.clear()
        if (deviceItems.isNotEmpty()) {
            showItems.addAll(deviceItems)
        }
        adapter.notifyDataSetChanged()

        mTriggerListView.scrollToPosition(pos)
    }

    /**
     * index is the entity's position in the view model's selection, or -1 when it has none there.
     */
    private fun updateTriggerDeviceItem(event: TriggerConfigBean, triggerEntityList: List<TriggerEntity>?, index: Int) {
        val item = showItems[event.index]

        // An event with isSelected set clears the row: it is deselected, its view-model and map
        // entries are removed, and its text reverts to the default trigger.
        if (event.isSelected && item is TriggerDeviceItem) {
            item.selected = false

            if (index in 0 until triggerDeviceViewModel.selectQueryEntityList.size) {
                triggerDeviceViewModel.selectQueryEntityList.removeAt(index)
            }

            selectConditionDeviceMap.remove(item.subjectId)
            item.queryTriggerEntity.triggerDeviceList = null
            val cell = SecurityCellContentHelper.buildTriggerContent(context, item.queryTriggerEntity.defaultTrigger)
            val name = cell!!.leftMainInfo
            item.conditionName = if (name.isNullOrEmpty()) "" else name
        } else {
            // Otherwise the row is selected with the event's description, and the chosen list is
            // stored on the row, on the matching loaded entity and on the view-model entry. A
            // subject not yet in the view model gets a new entity holding only subjectId and the
            // list.
            if (item is TriggerDeviceItem) {
                item.selected = true
                item.conditionName = event.description
                item.queryTriggerEntity.triggerDeviceList = triggerEntityList
                // This relies on showItems and triggerDeviceList sharing positions.
                triggerDeviceList[event.index].triggerDeviceList = triggerEntityList

                if (index in 0 until triggerDeviceViewModel.selectQueryEntityList.size) {
                    triggerDeviceViewModel.selectQueryEntityList[index].triggerDeviceList = triggerEntityList
                } else {
                    // 新添加的条件，需要存
                    triggerDeviceViewModel.selectQueryEntityList.add(SecurityQueryTriggerEntity().apply {
                        subjectId = item.subjectId
                        triggerDeviceList = triggerEntityList
                    })
                }
            }

            // The map key is the subjectId of the first chosen condition, not the row's own
            // subjectId.
            if (triggerEntityList != null && triggerEntityList.isNotEmpty()) {
                selectConditionDeviceMap[triggerEntityList[0].subjectId] = ArrayList(triggerEntityList)
            }
        }
    }

    /**
     * Replaces all rows with one placeholder; because the scroll listener needs more than one row,
     * no page is loaded from this state.
     */
    private fun showEmpty() {
        showItems.clear()
        showItems.add(EmptyBean(R.drawable.device_blankpage, getString(R.string.home_no_device), "", false))
        adapter.notifyDataSetChanged()
    }

}
