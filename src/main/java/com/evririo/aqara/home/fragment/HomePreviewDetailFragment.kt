/*
 * Shows the devices of one preview category, named by extraKey, as titled blocks of cards in a
 * pull-to-refresh list, with a button that switches them all off. The activity-scoped
 * OverviewViewModel feeds three LiveData streams: room-grouped cards render the list, a flat map
 * re-renders it, and single-card status changes update one row and recount how many devices are
 * still on. Switching off converts each block's control value through the view model's JS context,
 * sends one batch request, then waits five seconds before asking for a status check of the shown
 * cards.
 */
package com.evririo.aqara.home.fragment

import android.animation.ValueAnimator
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.drabevan.external.base.ui.fragment.BaseFragment
import com.drabevan.external.utils.clickWithFilter
import com.drabevan.external.utils.log.Logs
import com.drabevan.widget.dialog.LoadingDialog
import com.logger.LogHelper
import com.evririo.aqara.R
import com.evririo.aqara.application.repository.aiot.main.OverviewViewModel
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter
import com.evririo.aqara.common.ui.adapter.NoDataBinder
import app.empty.state.EmptyState
import app.camera.p2p.DeviceModelUtils
import com.evririo.aqara.device.repository.DeviceApiRepository
import n.v.c.m.f3.animutils.AnimUtils
import app.home.preview.HomePreviewBean
import com.evririo.aqara.home.binder.SimilarBlockListViewBinder
import app.main.servicecard.SimilarBlockList
import com.evririo.aqara.main.MainPageViewModel
import com.evririo.aqara.main.bean.MainPageWidgetBean
import com.evririo.aqara.service.mainpage.view.RvTitleViewData
import app.service.mainpage.card.binder.CosineInterpolator
import app.service.mainpage.card.binder.ServiceTitleBinder
import app.device.util2.TextParseUtils
import app.device.webjs.JsBridge
import com.evririo.aqara.widget.mapper.ServiceCardMapper
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import java.util.concurrent.TimeUnit
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.drabevan.external.http.ApiResponseWithJava
import io.reactivex.functions.Predicate

class HomePreviewDetailFragment : BaseFragment() {
    /**
     * Category from the arguments; it selects the room map, whether the close button shows, and
     * the rule updateCardStatus counts by.
     */
    var extraKey: String? = null
    private var adapter: MultiTypeAdapter? = null
    lateinit var backgroundAnimator: ValueAnimator
    lateinit var flashAnimator: ValueAnimator
    /**
     * Stays false until the first room data arrive; status changes are ignored until then.
     */
    var initialized: Boolean = false
    var disposable : Disposable? = null
    /**
     * True from a switch-off request until the next refresh or flat render; passed along with the
     * status check.
     */
    private var closeAllDevices = false

    /**
     * Rows of the list, shared with the adapter: titles, card blocks, or a single empty state.
     */
    private var showItems = Items()
    /**
     * Categories for which setupWebView hides the close container.
     */
    var switchOffTypes = ArrayList<String>()
    /**
     * Flat copy of every rendered card, handed to the status check after the countdown.
     */
    private val currentCards: ArrayList<MainPageWidgetBean> = ArrayList()
    private val previewBean = HomePreviewBean()
    /**
     * Countdown length in seconds used by startCountDownTime.
     */
    val waitTime = 5L

    /**
     * Both view models come from the host activity, so other fragments of that activity see the
     * same data and WebView.
     */
    private val overViewModelLazy: OverviewViewModel by createViewModelLazy(OverviewViewModel::class, HomePreviewDetailStoreProvider(this), HomePreviewDetailFactoryProvider(this))

    private val deviceRepositoryLazy: DeviceApiRepository by lazy { DeviceApiRepository() }

    private val mainPageViewModelLazy: MainPageViewModel by createViewModelLazy(MainPageViewModel::class, HomePreviewDetailStoreSupplier(this), HomePreviewDetailFactorySupplier(this))

    /**
     * These properties read the current view on each access, so they must not be touched before
     * onViewCreated.
     */
    private val recyclerViewLazy: RecyclerView get() = view?.findViewById<RecyclerView>(R.id.recyclerView) as RecyclerView

    private val refreshLayoutLazy get() = view?.findViewById<SwipeRefreshLayout>(com.drabevan.commonui.R.id.swipe_refresh_layout) as SwipeRefreshLayout

    private val allCloseLazy: TextView get() =
        view?.findViewById<TextView>(R.id.all_close) as TextView

    private val closeContainerLazy: LinearLayout get() =
        view?.findViewById<LinearLayout>(R.id.close_container) as LinearLayout

    /**
     * Enabled shows opaque dark text; disabled fades the button to alpha 0.62 with a lighter text
     * color.
     */
    private fun setCloseButtonStyle(isEnable: Boolean) {
        allCloseLazy.isEnabled = isEnable
        if (isEnable) {
            allCloseLazy.alpha = 1F
            allCloseLazy.setTextColor(resources.getColor(R.color.color_333333))
        } else {
            allCloseLazy.alpha = 0.62F
            allCloseLazy.setTextColor(resources.getColor(R.color.color_61333333))
        }
    }

    /**
     * HomePreviewBean derives the title from the category key and the count; the toolbar keeps its
     * old text when no title results.
     */
    private fun updateToolbarTitle(previewSize: Int) {
        previewBean.key = extraKey
        previewBean.previewSize = previewSize
        previewBean.applyPreviewStyle(applicationContext)
        previewBean.title?.let {
            tvToolbarTitle?.text = it
        }
    }

    override fun isDarkMode(): Boolean {
        return true
    }

    override fun getResLayoutId(): Int {
        return R.layout.fragment_home_preview_detail
    }

    override fun onBackPressedSupport(): Boolean {
        pop()
        return true
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initAnimator()
        extraKey = arguments?.getString(EXTRA_KEY)
    }

    override fun initObserver(savedInstanceState: Bundle?) {
        // updateCardStatus searches showItems, so changes that arrive before the first render are
        // dropped.
        overViewModelLazy.cardStatusChanged().observe(viewLifecycleOwner, Observer {
            if (initialized) {
                updateCardStatus(it)
            }
        })

        overViewModelLazy.previewCards().observe(viewLifecycleOwner, Observer {
            // An empty map is ignored and the current rows stay.
            if (it.isNotEmpty()) {
                renderCards(it)
                closeAllDevices = false
            }
        })

        overViewModelLazy.roomPreviewCards().observe(viewLifecycleOwner, Observer { response ->
            val data = if (response.isSuccess) response.data else null
            if (data != null) {
                // Renders only the first data, a pull-to-refresh or a forced refresh; later pushes
                // are ignored. Data without this category show an empty state, a disabled close
                // button and a count of 0 in the title.
                if (!initialized || refreshLayoutLazy.isRefreshing || overViewModelLazy.isForceRefresh()) {
                    initialized = true
                    refreshLayoutLazy.isRefreshing = false
                    if (data.isNotEmpty() && extraKey != null && data.containsKey(extraKey)) {
                        renderRoomCards(data)
                    } else {
                        showItems.clear()
                        val emptyState = EmptyState(7)
                        emptyState.setTexts(getString(R.string.no_status_device_tips), null)
                        emptyState.setErrorCode(R.drawable.ic_overview_empty_tip)
                        refreshLayoutLazy.setBackgroundColor(resources.getColor(R.color.white))
                        showItems.add(emptyState)
                        adapter?.notifyDataSetChanged()
                        setCloseButtonStyle(false)
                        updateToolbarTitle(0)
                    }
                    // Cleared so the next push is not treated as forced.
                    overViewModelLazy.setForceRefresh(false)
                }
            } else {
                // A failed response or one without data only stops the spinner.
                refreshLayoutLazy.isRefreshing = false
            }
        })
    }


    /**
     * Pull-to-refresh clears any pending switch-off state and asks the view model to reload; the
     * reply comes back through roomPreviewCards.
     */
    private val onRefreshListener = SwipeRefreshLayout.OnRefreshListener {
        refreshLayoutLazy.isRefreshing = true
        closeAllDevices = false
        overViewModelLazy.refresh()
    }


    /**
     * Order matters: setupWebView and the list setup read views that exist only from this point,
     * and initRecyclerView hands over the animators created in onCreate.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupWebView()
        initRecyclerView()
        initView()
        initListener()
    }

    private fun initView() {

    }

    /**
     * Switches the shown devices off. For every block whose control is not already off, the bean's
     * JS conversion turns the target value into command data keyed by subjectId, and the collected
     * subjects go into one changeDevicePropBatch request. Success starts the countdown and
     * disables the button; failure closes the loading dialog.
     */
    private fun loadData() {
        mLoadingDialog = mLoadingDialog ?: LoadingDialog(_mActivity)
        mLoadingDialog?.apply {
            this.setCanceledOnTouchOutside(false)
            showLoading()
        }
        // Set before sending, so the status check after the countdown knows a switch-off ran.
        closeAllDevices = true
        val params = JSONObject()
        val subjects = JSONArray()
        if (!showItems.isEmpty()) {
            showItems.forEach {
                if (it is SimilarBlockList) {
                    Observable.fromIterable(it.blockListItems)
                            .flatMap { block ->
                                val mpBean = block.mpBean
                                val subjectModel = mpBean?.subjectModel
                                val controlElement = mpBean?.rightTopControlUIElement
                                if (mpBean != null && controlElement != null) {
                                    val value = mpBean.dataKeyValueMap[controlElement.dataKey]?.value
                                    // Blocks that are already off are skipped; the target is entry
                                    // 0 of the control's value list, defaulting to "0".
                                    if (!isSwitchStateMatched(subjectModel, value)) {
                                        val targetValue = TextParseUtils.getTargetValue(value, controlElement.valueList, 0, "0")
                                        return@flatMap mpBean.convertControlDataByJs(overViewModelLazy.jsContext(), controlElement.dataKey, targetValue)
                                                .q().flatMap { data ->
                                                    val map = JSONObject()
                                                    map["subjectId"] = mpBean.subjectId
                                                    map["data"] = data
                                                    Observable.just(map)
                                                }
                                    }
                                }
                                // Skipped blocks yield an empty object, which is left out of
                                // subjects below.
                                Observable.just(JSONObject())
                            }.toList().i {
                                it.forEach { item ->
                                    if (item.isNotEmpty()) {
                                        subjects.add(item)
                                        item.entries.associate { entry ->
                                            LogHelper.print("covert datakey is ${entry.key} value is ${entry.value}") to entry.value
                                        }
                                    }
                                }
                                params["subjects"] = subjects
                                Logs.i("data keys...${subjects}")
                            }.n().p {
                                return@p deviceRepositoryLazy.changeDevicePropBatch(params)
                                        .c(Schedulers.b())
                                        .a(AndroidSchedulers.mainThread())
                            }.c { it.isLoading }.`as`(AutoDispose.autoDisposable(mScopeProvider))
                            .subscribe({
                                startCountDownTime()
                                setCloseButtonStyle(false)
                            }, {
                                dismissLoadingDialog()
                            })
                }
            }
        }
    }

    /**
     * Closes the dialog only when it is showing.
     */
    private fun dismissLoadingDialog() {
        mLoadingDialog?.apply {
            if (isShowing) {
                dismiss()
            }
        }
    }

    /**
     * Besides the WebView, this decides the close container: hidden for the four categories below
     * and shown for all others. The WebView is created only when the shared view model has none,
     * so later pages reuse it.
     */
    private fun setupWebView() {
        switchOffTypes.add("Water_Leak_Sensor")
        switchOffTypes.add("Alarming")
        switchOffTypes.add("Door_Lock")
        switchOffTypes.add("Contact_Sensor")
        if (switchOffTypes.contains(extraKey)) {
            closeContainerLazy.visibility = View.GONE
        } else {
            closeContainerLazy.visibility = View.VISIBLE
        }
        if (mainPageViewModelLazy.webView == null) {
            mainPageViewModelLazy.webView = WebView(context).apply {
                settings?.javaScriptEnabled = true
                addJavascriptInterface(JsBridge(), "jsBridge")
            }
        }

    }

    /**
     * Both repeat forever: the background value runs 0 to 100 and back in 2 s, and the flash value
     * 0 to 1 and back in 1 s. Both are handed to the block binder in initRecyclerView.
     */
    private fun initAnimator() {
        backgroundAnimator = ValueAnimator.ofInt(0, 100, 0).setDuration(2000)
        backgroundAnimator.apply {
            interpolator = DecelerateInterpolator()
            repeatCount = ValueAnimator.INFINITE
        }

        flashAnimator = ValueAnimator.ofFloat(0f, 1.0f, 0f).setDuration(1000)
        flashAnimator.apply {
            interpolator = CosineInterpolator()
            repeatCount = ValueAnimator.INFINITE
        }
    }

    private fun initListener() {
        allCloseLazy.clickWithFilter {
            AnimUtils.play()
            loadData()
        }
    }

    /**
     * Rows are built from showItems; up to eight off-screen item views are kept cached.
     */
    private fun initRecyclerView() {
        adapter = BaseMultiTypeAdapter(showItems)
        refreshLayoutLazy.setOnRefreshListener(onRefreshListener)
        recyclerViewLazy.setItemViewCacheSize(8)
        adapter.let {
            it?.register(SimilarBlockList::class.java, SimilarBlockListViewBinder(null, mainPageViewModelLazy, backgroundAnimator, flashAnimator))
            it?.register(RvTitleViewData::class.java, ServiceTitleBinder())
            it?.register(EmptyState::class.java, NoDataBinder())
        }
        recyclerViewLazy.adapter = adapter
    }


    /**
     * Restarts the wait: the previous timer is disposed, then ticks 0 to 4 arrive a second apart,
     * and tick 4 (waitTime - 1) closes the dialog and asks for a status check, about five seconds
     * after the request succeeded.
     */
    private fun startCountDownTime() {
        stopCountDownTime()
        disposable = Observable.interval(1L, TimeUnit.SECONDS).take(waitTime).`as`(AutoDispose.autoDisposable(mScopeProvider))
            .subscribe {
                Logs.i("interval time..${it}")
                if (it >= waitTime - 1L) {
                    dismissLoadingDialog()
                    overViewModelLazy.checkCardStatus(currentCards, closeAllDevices)
                }
            }
    }


    /**
     * Disposes the timer only if it is still running.
     */
    private fun stopCountDownTime() {
        if (disposable != null && !disposable!!.isDisposed) {
            disposable?.dispose()
        }
    }

    /**
     * Detaches every listener from both animators and cancels them when the page pauses.
     */
    override fun onPause() {
        super.onPause()
        backgroundAnimator.apply {
            removeAllListeners()
            removeAllUpdateListeners()
        }
        flashAnimator.apply {
            removeAllUpdateListeners()
            removeAllListeners()
        }

        backgroundAnimator.cancel()
        flashAnimator.cancel()
    }

    fun createTitleBean(title: String): RvTitleViewData {
        val titleItem = RvTitleViewData(title)
        titleItem.setTextColor(resources.getColor(R.color.color_818183))
        return titleItem
    }

    /**
     * Renders a flat map: one title per key followed by its cards, with the total count in the
     * toolbar. The close button is enabled when any card reads as on: air conditioners with value
     * "0", other models with "1".
     */
    private fun renderCards(cards: Map<String, List<MainPageWidgetBean>>) {
        showItems.clear()
        currentCards.clear()
        refreshLayoutLazy.setBackgroundColor(resources.getColor(R.color.color_f5f5f7))
        var count = 0
        cards.forEach { (key, value) ->
            showItems.add(createTitleBean(key))
            count += value.size
            showItems.add(SimilarBlockList(ServiceCardMapper.toServiceCardItems(value)))
            currentCards.addAll(value)
        }
        updateToolbarTitle(count)
        adapter?.notifyDataSetChanged()

        var isShowClose = false
        currentCards.forEach {
            val subjectModel = it.subjectModel
            val value = it.rightTopControlUIElement?.run {
                it.dataKeyValueMap[dataKey]?.value
            }
            if (DeviceModelUtils.isAirconditionModel(subjectModel) && value == "0") {
                isShowClose = true
            }else if (!DeviceModelUtils.isAirconditionModel(subjectModel) && value == "1") {
                isShowClose = true
            }
        }
        // Enabled as soon as any card is still switched on
        setCloseButtonStyle(isShowClose)
    }

    /**
     * Renders only this category's map. Rooms follow the order of the view model's rooms() list,
     * and a room absent from that list is not shown; the automation group, if present, comes last.
     * The close button is always enabled here.
     */
    private fun renderRoomCards(cards: Map<String, Map<String, List<MainPageWidgetBean>>>) {
        showItems.clear()
        currentCards.clear()
        refreshLayoutLazy.setBackgroundColor(resources.getColor(R.color.color_f5f5f7))
        var count = 0
        cards[extraKey]?.let { roomCards ->
            overViewModelLazy.rooms().forEach { room ->
                if (room.roomName in roomCards.keys) {
                    val values = room.roomName.let { key ->
                        roomCards[key]
                    }

                    room.roomName.let { roomName  ->
                        showItems.add(createTitleBean(roomName))
                    }

                    values?.let { card ->
                        count += card.size
                        showItems.add(SimilarBlockList(ServiceCardMapper.toServiceCardItems(card)))
                        currentCards.addAll(card)
                    }

                }
            }

            getString(R.string.automation).apply {
                if (this in roomCards.keys) {
                    val values = roomCards[getString(R.string.automation)]
                    getString(R.string.automation).let { automations  ->
                        showItems.add(createTitleBean(automations))
                    }

                    values?.let { card ->
                        count += card.size
                        showItems.add(SimilarBlockList(ServiceCardMapper.toServiceCardItems(card)))
                        currentCards.addAll(card)
                    }
                }
            }


        }
        updateToolbarTitle(count)
        adapter?.notifyDataSetChanged()
        setCloseButtonStyle(true)
    }

    /**
     * True when the device is already off: "1" for air conditioner models, "0" for others. A null
     * value never matches, so such a card is still sent a command.
     */
    private fun isSwitchStateMatched(subjectModel : String?, value: String?): Boolean {
        return (DeviceModelUtils.isAirconditionModel(subjectModel) && value == "1")
                || (!DeviceModelUtils.isAirconditionModel(subjectModel) && value == "0")
    }

    /**
     * True when the device counts as on (air conditioner "0", others "1"); a bean without
     * stateResKey never counts.
     */
    private fun isThermostatMatched(mpBean: MainPageWidgetBean?): Boolean {
        if (mpBean != null) {
            val subjectModel = mpBean.subjectModel
            val statisticsInfo = mpBean.statisticsInfo
            val stateResKey = statisticsInfo?.stateResKey ?: return false
            val value = mpBean.rightTopControlUIElement?.run {
                mpBean.dataKeyValueMap[dataKey]?.value
            }
            return if (DeviceModelUtils.isAirconditionModel(subjectModel)) value == "0" else value == "1"
        }
        return false
    }

    /**
     * Refreshes the on-screen row holding this bean, then recounts the devices still on across all
     * blocks by a rule that depends on the category, and updates the title and the button. A count
     * of 0 ends the wait early by closing the dialog and stopping the countdown.
     */
    private fun updateCardStatus(mpBean: MainPageWidgetBean) {
        val index = showItems.indexOfFirst { item ->
            item is SimilarBlockList && item.blockListItems.indexOfFirst {
                Logs.i("before datakey..${mpBean.serviceId}...${it.mpBean?.serviceId}")
                mpBean == it.mpBean
            } != -1
        }

        if (index in 0 until showItems.size) {
            // Rows that are not laid out give no holder and are skipped.
            val holder: RecyclerView.ViewHolder? = recyclerViewLazy.findViewHolderForLayoutPosition(index)
            (holder as? SimilarBlockListViewBinder.SimilarBlockListViewHolder)?.apply {
                Logs.i("change status is $index")
                this.updateCardStatus(mpBean)
            }
        }

        var count = 0
        showItems.forEach { item ->
            if (item is SimilarBlockList) {
                item.blockListItems.forEach {
                    val mpBean = it.mpBean
                    // Lights, switches, fans and outlets count when on or alerting; thermostats
                    // and air conditioners count by isThermostatMatched; alarms count by their
                    // background state.
                    when (extraKey) {
                        "Light", "Switch", "Fan", "Outlet" -> {
                            var isMatch = mpBean?.isSwitchOn!! || it.isAlerting
                            if (isMatch) {
                                count++
                            }
                        }
                        "Thermostat", "Air_Conditioner" -> {
                            if (isThermostatMatched(mpBean)) {
                                count++
                            }
                        }
                        "Alarming" -> {
                            var isMatch = mpBean?.currentBg == "alarming" ||
                                    mpBean?.currentBg == "unfirmed" ||
                                    mpBean?.currentBg == "alarmed"
                            if (isMatch) {
                                count++
                            }
                        }
                        else -> {
                            // Other categories count each UI element named in stateResKey whose
                            // value equals entry 1 of its value list, so one card may count more
                            // than once.
                            val stateResKey = mpBean?.statisticsInfo?.stateResKey
                            if (mpBean != null && stateResKey != null) {
                                mpBean.uiElement.forEach { uiElement ->
                                    val value = mpBean.dataKeyValueMap[uiElement.dataKey]?.value
                                    val trueValue = TextParseUtils.getValueAt(uiElement.valueList, 1, "")
                                    if (stateResKey.contains(uiElement.dataKey) && !TextUtils.isEmpty(value) && value == trueValue) {
                                        count++
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        updateToolbarTitle(count)
        setCloseButtonStyle(count != 0)
        if (count == 0) {
            dismissLoadingDialog()
            stopCountDownTime()
        }
    }


    /**
     * Drops the refresh listener when a view still exists.
     */
    override fun onDestroy() {
        super.onDestroy()
        view?.findViewById<SwipeRefreshLayout>(com.drabevan.commonui.R.id.swipe_refresh_layout)?.setOnRefreshListener(null)
    }

    companion object {
        const val EXTRA_KEY = "extra_key"
        const val EXTRA_TITLE = "extra_title"

        /**
         * Puts the key and the title in the arguments; onCreate reads the key back as extraKey.
         */
        fun newInstance(key: String? = null, title: String? = null): HomePreviewDetailFragment {
            val arguments = Bundle()
            val fragment = HomePreviewDetailFragment()
            arguments.putString(EXTRA_KEY ,key)
            arguments.putString(EXTRA_TITLE, title)
            fragment.arguments = arguments
            return fragment
        }
    }

    // Helpers of this page (view model stores/factories and suppliers), from the other part of
    // the file.
    class HomePreviewDetailStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
        override fun invoke() = fragment.requireActivity().viewModelStore
    }

    class HomePreviewDetailFactoryProvider(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
        override fun invoke() = fragment.requireActivity().defaultViewModelProviderFactory

    }

    class HomePreviewDetailFactorySupplier(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
        override fun invoke() = fragment.requireActivity().defaultViewModelProviderFactory

    }

    class HomePreviewDetailStoreSupplier(private val fragment: Fragment) : () -> ViewModelStore {
        override fun invoke() = fragment.requireActivity().viewModelStore

    }

    /**
     * Accepts only responses that are still loading.
     */
    object LoadingResponseFilter : Predicate<ApiResponseWithJava<String>> {

        override fun test(it: ApiResponseWithJava<String>) = it.isLoading

    }

    /**
     * Creates a new repository on each call.
     */
    object DeviceRepositoryProvider : () -> DeviceApiRepository {

        override fun invoke() = DeviceApiRepository()

    }
}
