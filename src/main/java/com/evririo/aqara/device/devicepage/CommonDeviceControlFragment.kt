/*
 * Shows a device's controls as horizontally paged groups with a tab strip, keeps them in step with
 * live device data, and sends the user's changes back to the device. Pages come from the map
 * passed to onBaseDeviceInfoChange, chosen by the index argument, while tabs are built in onCreate
 * from the function entries. Each data callback pushes new values into the page beans and their
 * child beans, then asks for a refresh. Refreshes go through one debounced stream that redraws the
 * whole adapter at most once per 200 ms of quiet, and only while the pager is still. Tabs and
 * pages follow each other by position in both directions.
 */
package com.evririo.aqara.device.devicepage

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evririo.aqara.R
import com.evririo.aqara.application.base.BaseDeviceEntity
import com.evririo.aqara.application.base.IBasePresenter
import com.evririo.aqara.common.ui.tabrecycleview.TabRecycleView
import com.evririo.aqara.device.PelraRoEntity
import app.device.DeviceRepository
import app.device.ble.BleAccessManager
import com.evririo.aqara.device.devicepage.subdevice.curtain.view.CurtainControlBean
import com.evririo.aqara.device.devicepage.subdevice.BaseDevicePageFragment
import com.evririo.aqara.device.devicewidgets.BaseWidgetBean
import com.evririo.aqara.device.devicewidgets.WidgetData
import com.evririo.aqara.device.page.DeviceGroupBinder
import com.evririo.aqara.device.views.RvTabBean
import app.device.util2.TextParseUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import app.log.Logger
import com.evririo.aqara.common.ui.tabrecycleview.OnTabSelectListener
import com.evririo.aqara.device.devicegroup.DeviceGroup
import java.util.concurrent.TimeUnit

/**
 * Generic over the presenter so subclasses can supply their own; newInstance builds a plain
 * instance and fills the arguments that onCreate requires.
 */
@SuppressLint("AutoDispose")
open class CommonDeviceControlFragment<T: IBasePresenter<*>>: BaseDevicePageFragment<T>() {

    /**
     * Key into the map given to onBaseDeviceInfoChange; while it is empty, that callback leaves
     * the pages alone.
     */
    private var indexOfData: String = ""
    @BindView(R.id.rv_tab)
    lateinit var mServiceTab: TabRecycleView

    private var mAdapter: MultiTypeAdapter? = null
    @BindView(R.id.rv_control_view_container)
    lateinit var mViewContainer: RecyclerView
    private var mContainerLayoutManager: LinearLayoutManager? = null

    private val mShowItems = Items()
    /**
     * Sets, so a key listed by several functions or widgets is kept once; filled by initData.
     */
    protected var mCurrentPageAttrList = hashSetOf<String>()
    protected var mCurrentPageKeyList = hashSetOf<String>()
    /**
     * Page groups shown by the adapter and the targets of every data update; replaced only by
     * onBaseDeviceInfoChange.
     */
    protected var pageDetailBeans = mutableListOf<PageDetailBean>()

    private val mCostEnergyAttr = ArrayList<String>()

    /**
     * Captured when the debounce stream is subscribed during construction; emitting on it
     * schedules a refresh.
     */
    private var mUpdateEmitter : ObservableEmitter<String>? = null

    /**
     * Pushes a raw string value to every page's top-level widget bean and to each of its child
     * beans, with no key filter; each bean decides in needUpdateByAttr whether the attribute
     * concerns it. A null key or value does nothing.
     */
    private fun updateUIElementData(attr: String?, vlueStr: String?) {
        if (attr == null || vlueStr == null) return
        for (pageBean in pageDetailBeans) {
            val bean = pageBean.bean
            val childBeans = pageBean.childBeans
            if (bean is BaseWidgetBean) {
                bean.needUpdateByAttr(attr, vlueStr)
            }
            for (childBean in childBeans) {
                childBean.needUpdateByAttr(attr, vlueStr)
            }
        }
    }

    /**
     * Same walk as the string overload, but a bean receives the data only when its entity's keys,
     * matched with their rules, contain the key.
     */
    private fun updateUIElementData(key: String?, widgetData: WidgetData?) {
        if (key == null || widgetData == null) return
        for (pageBean in pageDetailBeans) {
            val bean = pageBean.bean
            val childBeans = pageBean.childBeans
            if (bean is BaseWidgetBean) {
                if (bean.pelraRoEntity.containsKeyWithRule(key)) {
                    bean.needUpdateByAttr(key, widgetData)
                }
            }
            for (childBean in childBeans) {
                if (childBean.pelraRoEntity.containsKeyWithRule(key)) {
                    childBean.needUpdateByAttr(key, widgetData)
                }
            }
        }
    }

    /**
     * Rejects null or empty input, scales the two sensor readings, and updates only the top-level
     * beans, never child beans.
     */
    protected open fun updateAttrUI(key: String?, valueStr: String?) {
        if (key == null || key == "") return
        if (valueStr == null || valueStr == "") return

        var EValue: String
        EValue = valueStr
        when (key) {
            "humidity_value",
            "temperature_value" -> {
                // Digits-only strings are hundredths, so "2350" becomes "23.5" and "2300" becomes
                // "23.0"; a value with a sign or decimal point fails isDigitsOnly and passes
                // through unchanged.
                if (!TextUtils.isEmpty(EValue) && TextUtils.isDigitsOnly(EValue)) {
                    EValue = (EValue.toFloat() / 100).toString()
                }
            }
        }
        for (beans in pageDetailBeans) {
            val bean = beans.bean
            if (bean is BaseWidgetBean) {
                (bean as BaseWidgetBean).needUpdateByAttr(key, EValue)
            }
        }
    }

    private val tabSelectListener = object : OnTabSelectListener {
        // The tab position is used directly as a page position; positions outside the adapter's
        // items are ignored.
        override fun onTabSelected(position: Int) {
            if (position >= 0 && position < mAdapter!!.itemCount) {
                mViewContainer!!.smoothScrollToPosition(position)
            }
        }
    }

    protected open val itemClickListener: View.OnClickListener = View.OnClickListener { v ->
        when (v.tag) {
            is BaseWidgetBean -> {
                (v.tag as BaseWidgetBean).itemViewClick(v)
            }
        }

    }

    protected open val progressChangeListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
        }

        // The value is sent only when the user lets go, not while dragging: the progress, as a
        // decimal string, goes to the first data key of the widget's entity. A widget with no keys
        // sends nothing, and a curtain bean is ignored here.
        override fun onStopTrackingTouch(seekBar: SeekBar) {
            when (seekBar.tag) {
                is BaseWidgetBean -> {
                    val dataKeysWithRules = (seekBar.tag as BaseWidgetBean).pelraRoEntity.dataKeys
                    if (dataKeysWithRules.size <= 0) return
                    changeDeviceProp(dataKeysWithRules[0], "" + seekBar.progress)
                }

                is CurtainControlBean -> {
                }
            }
        }


    }

    private val mTabItems = ArrayList<RvTabBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The argument bundle must be set, as newInstance does, or the assertion throws; a missing
        // index falls back to empty.
        indexOfData = arguments!!.getString("args_index_of_data", "")
        // Hands the debounce subscription to the shared disposables so it is disposed together
        // with the fragment's other subscriptions.
        disposables.add(mUpdateDisposable)
        // Tabs are built here, before any view exists, so initView can add them at once.
        initData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_common_device_control, container, false)
        initView(view)
        return view
    }

    protected fun initData() {
        // One tab per function entry in list order, so tab i stands for page i only if the pages
        // come in the same order. An empty or null list leaves no tabs and nothing selected.
        mTabItems.clear()
        deviceFunctionList?.forEach {
            val tabName = TextParseUtils.parseText(it.name)
            mTabItems.add(RvTabBean(tabName, false))
            mCurrentPageAttrList.addAll(it.getDataKeysWithRules())
            mCurrentPageKeyList.addAll(it.getKeys())
            it.widgetIds.forEach {
                mCurrentPageAttrList.addAll(it.getDataKeysWithRules())
                mCurrentPageKeyList.addAll(it.getKeys())
            }
        }
        // The first tab starts selected to match the pager starting at position 0.
        mTabItems.firstOrNull()?.isSelected = true
    }


    private fun initView(view: View) {
        ButterKnife.bind(this, view)
        mServiceTab.setPadding(0, 0, 0, 0)
        mServiceTab!!.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        mServiceTab!!.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                // 横向滑动时不让外层拦截
                rv.parent?.requestDisallowInterceptTouchEvent(true)
                return false
            }
        })
        mServiceTab!!.addOnTabClickListener(tabSelectListener)
        mServiceTab!!.addTabs(mTabItems)
        // With one tab or none, the strip keeps the visibility set in the layout.
        if (mTabItems.size > 1) {
            mServiceTab!!.visibility = View.VISIBLE
        }
        // mShowItems is the list the adapter holds, so later rebuilds refill this same instance.
        mShowItems.clear()
        mShowItems.addAll(pageDetailBeans)
        mAdapter = MultiTypeAdapter(mShowItems)
        mAdapter!!.register(
                PageDetailBean::class.java, DeviceGroupBinder(
                itemClickListener, progressChangeListener, deviceViewModel
        ))
        mContainerLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        mViewContainer!!.layoutManager = mContainerLayoutManager
        mViewContainer!!.adapter = mAdapter
        // Snaps the pager to one whole page per swipe.
        val pagerSnapHelper = PagerSnapHelper()
        pagerSnapHelper.attachToRecyclerView(mViewContainer)
        mViewContainer!!.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                // 横向滑动时不让外层拦截
                rv.parent?.requestDisallowInterceptTouchEvent(true)
                return false
            }
        })
        mViewContainer.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Refreshes dropped by the stream's idle filter during a scroll are requested
                // again here, and the tab strip follows the first visible page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    notifyUpdateAllUIWithDebounce()
                    val firPos = mContainerLayoutManager!!.findFirstVisibleItemPosition()
                    mServiceTab.selectTab(firPos)
                }
            }
        })
    }

    companion object {
        fun newInstance(baseDeviceEntity: BaseDeviceEntity, indexOfData: String, functionEntities: ArrayList<PelraRoEntity>)
                : CommonDeviceControlFragment<IBasePresenter<*>> {
            val fragment = CommonDeviceControlFragment<IBasePresenter<*>>()
            val args = Bundle()
            args.putParcelableArrayList("device_function", functionEntities)
            args.putParcelable("device_info", baseDeviceEntity)
            args.putString("args_index_of_data", indexOfData)
            fragment.arguments = args
            return fragment
        }
    }

    // 200ms 防抖，列表静止时才刷新
    private val mUpdateDisposable = Observable.create<String>{
        // Subscription happens as this property is initialised, which stores the emitter; debounce
        // then waits for 200 ms without a new request, so ten requests 50 ms apart cause one
        // redraw about 200 ms after the last.
        emitter: ObservableEmitter<String> ->  mUpdateEmitter = emitter
    }.debounce(200, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .filter {
                // A request arriving while the pager moves is dropped, not queued; the scroll-idle
                // listener asks again.
                mViewContainer.scrollState == RecyclerView.SCROLL_STATE_IDLE
            }.subscribe({
                mAdapter!!.notifyDataSetChanged()
            }, {
                handleError(it)
            })

    private fun notifyUpdateAllUIWithDebounce() {
        // Does nothing before the stream is subscribed or after it is disposed; the emitted string
        // itself is never read.
        if (mUpdateEmitter != null && !mUpdateEmitter!!.isDisposed) {
            mUpdateEmitter!!.onNext("")
        }
    }

    override fun onDeviceAttrChange(attr: String, vlueStr: String) {
        updateUIElementData(attr, vlueStr)
        notifyUpdateAllUIWithDebounce()
        Logger.log("刷新去model数据Fragment", "onDeviceAttrChange")
    }

    /**
     * Sends one property to the device by its id. Only on success, and only while the fragment is
     * still attached, is the view model updated with the sent value; failures go to handleError
     * and change nothing locally.
     */
    protected fun changeDeviceProp(key: String, value: String) {
        DeviceRepository.getInstance()
                .setPropRx(deviceEntity.did, key, value)
                .observeOn(AndroidSchedulers.mainThread())
                .filter { isAdded }
                .toObservable()
                .share()
                .subscribe({
                    deviceViewModel.updateDeviceProperty(key, value)
                }, {
                    handleError(it)
                })
    }

    override fun onDeviceDataOfUITemplateChange(data: String) {
        // The template data is a JSON array of objects. Each object is passed whole,
        // re-serialised, as the value for its own "key" field, and an object lacking that field is
        // skipped because the overload ignores a null key. A null or empty result returns without
        // requesting a refresh.
        val uiDesHashMap = JSON.parseArray(data, JSONObject::class.java)
        if (uiDesHashMap == null || uiDesHashMap.isEmpty()) return
        for (des in uiDesHashMap) {
            updateUIElementData(des.getString("key")
                    , des.toJSONString())
        }
        notifyUpdateAllUIWithDebounce()
        Logger.log("刷新去model数据Fragment", "onDeviceDataOfUITemplateChange")
    }

    /**
     * 单个widget变换
     */
    override fun onPelraRoDataChange(attr: String, widgetData: WidgetData) {
        // Unlike the other data callbacks, this one requests no refresh itself.
        updateUIElementData(attr, widgetData)
    }

    override fun onDeviceEntityChange() {
        val data = deviceViewModel.baseDeviceInfoLiveData.value
        if (data != null) {
            // While BLE is connected, a "bleConnect" entry is written into the device's own data
            // map before the map is pushed out, so widgets keyed on it receive it with the rest.
            if (BleAccessManager.getInstance().isConnected()) {
                data.deviceDatakeyDataMap["bleConnect"] = WidgetData("bleConnect", "3")
            }
            // Offline status goes through the string overload, with no key filter, and the data
            // map entries go through the rule-matched overload.
            updateUIElementData("device_offline_status", data.getStatusByPropName("device_offline_status"))
            data.getDeviceDatakeyDataMap()?.forEach {
                updateUIElementData(it.key, it.value)
            }
            // Every page is expanded on each entity update.
            pageDetailBeans.forEach {
                it.isExpanded = true
            }
        }
        Logger.log("刷新去model数据Fragment", "onBaseDeviceInfoChange")
        // A refresh is requested even when no device info is available yet.
        notifyUpdateAllUIWithDebounce()
    }

    override fun onBaseDeviceInfoChange(propDeviceInfo: HashMap<String, List<DeviceGroup>>) {
        if (indexOfData.isEmpty()) {
            return
        }
        val tempList = propDeviceInfo[indexOfData]
        // A missing entry keeps the previous pages, but the shown list is still rebuilt from them.
        // The adapter is notified once the view exists.
        if (tempList != null) {
            pageDetailBeans.clear()
            // Only the PageDetailBean items of the group list are kept; other DeviceGroup kinds
            // are dropped.
            pageDetailBeans.addAll(tempList.filterIsInstance<PageDetailBean>())
        }
        mShowItems.clear()
        mShowItems.addAll(pageDetailBeans)
        mAdapter?.notifyDataSetChanged()
    }
}
