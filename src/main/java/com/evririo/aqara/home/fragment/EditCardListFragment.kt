/*
 * Lets the user edit the service cards of one position in a two-column grid, backed by the row
 * list cardItems that the adapter shares. initData takes cards from editData JSON, else from the
 * activity-scoped view model's editCardMap, else from loadData's network call; updateUI then
 * rebuilds cardItems from mMainPageServiceCardItemBeanList. In shortcut mode the rows are titled
 * groups of device, info and linkage cards. After each drag or deletion changes cardItems,
 * refreshIndexInDataList regroups the rows and saveToViewModel stores the new order under
 * positionId. The add button passes the current cards to a filter page.
 */
package com.evririo.aqara.home.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.webkit.WebView
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.drabevan.external.base.ui.fragment.BaseFragment
import com.drabevan.external.utils.json.Jsons.toJson
import com.drabevan.external.utils.json.Jsons.toList
import com.drabevan.external.utils.log.Logs
import app.location.timezone.PositionHelper
import com.evririo.aqara.R
import app.main.servicecard.EmptyShortcutBean
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter
import com.evririo.aqara.home.binder.EditBlockListViewBinder
import com.evririo.aqara.home.binder.EmptyShortcutViewBinder
import com.evririo.aqara.home.view.ShortcutEditTouchCallback
import com.evririo.aqara.main.MainPageViewModel
import com.evririo.aqara.main.bean.MainPageServiceCardItemBean
import com.evririo.aqara.main.bean.MainPageServiceCardItemBinder
import app.ui.listener.CardActionListener
import com.evririo.aqara.main.utils.CardMapper
import app.block.mapper.TitleItem
import app.service.mainpage.card.binder.ServiceTitleBinder
import com.evririo.aqara.shortcut.ShortcutFilterPageActivity
import com.evririo.aqara.shortcut.bean.ShortcutDeviceInfo
import com.evririo.aqara.statistics.Statistics
import app.device.webjs.JsBridge
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import io.reactivex.functions.Consumer

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

import me.drakeet.multitype.Items
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

/**
 * 编辑服务卡片列表
 */
@Route(path = "/home/card_edit_fragment")
class EditCardListFragment : BaseFragment(), CardActionListener<MainPageServiceCardItemBean>,
    View.OnClickListener, ShortcutEditTouchCallback.ItemMoveListener {
    /**
     * Set in initView; reading it before the view is built throws because it is lateinit.
     */
    lateinit var cardListView: RecyclerView
    lateinit var shortcutAddBtn: ImageView
    /**
     * Built in initView around ShortcutEditTouchCallback, which reports moves back to onItemMove;
     * onActionLongClick starts each drag through it.
     */
    private lateinit var mItemTouchHelper: ItemTouchHelper
    /**
     * Wraps cardItems itself, so every change to that list must be followed by a notify call on
     * this adapter.
     */
    var multiTypeAdapter: BaseMultiTypeAdapter? = null

    /**
     * Filled by ARouter.inject at the start of initData; the same value keys both editCardMap and
     * visibleMap in the view model.
     */
    @Autowired(name = EXTRA_POSITION_ID)
    @JvmField
    var positionId = ""

    /**
     * Compared with MODE_SHORTCUT (0) and MODE_ROOM (1); any other value follows the non-shortcut
     * paths.
     */
    @Autowired(name = EXTRA_DETAIL_TYPE)
    @JvmField
    var detailType = -1

    /**
     * JSON list of cards; when it is not empty it takes precedence over the cached list and the
     * network.
     */
    @Autowired(name = EXTRA_EDIT_DATA)
    @JvmField
    var editData = ""

    /**
     * Created from the host activity's store and factory, so fragments of the same activity share
     * one instance and its maps.
     */
    internal val mainPageViewModel by createViewModelLazy(
        MainPageViewModel::class,
        ActivityViewModelStore(this),
        ActivityViewModelFactory(this)
    )
    /**
     * Makes the org lists take their snapshot only on the first shortcut-mode updateUI.
     */
    private var firstEnter = true

    /**
     * Flat card list that updateUI turns into rows; replaced by initData and loadData, and
     * refilled in place by the refresh observer.
     */
    internal var mMainPageServiceCardItemBeanList: MutableList<MainPageServiceCardItemBean> =
        mutableListOf()

    /**
     * In shortcut mode each of these three lists holds one group's cards in on-screen order;
     * updateUI reorders them through mergeCards, and refreshIndexInDataList rebuilds them from
     * cardItems after each drag or delete.
     */
    private val mCtrlItemList: MutableList<MainPageServiceCardItemBean> by lazy {
        mutableListOf<MainPageServiceCardItemBean>()
    }
    private val mInfoItemList: MutableList<MainPageServiceCardItemBean> by lazy {
        mutableListOf<MainPageServiceCardItemBean>()
    }
    private val mIftttItemList: MutableList<MainPageServiceCardItemBean> by lazy {
        mutableListOf<MainPageServiceCardItemBean>()
    }
    /**
     * Copies of the three groups as they stood after the first shortcut-mode updateUI.
     */
    var orgInfoList: MutableList<MainPageServiceCardItemBean> = mutableListOf()
    var orgCtrlList: MutableList<MainPageServiceCardItemBean> = mutableListOf()
    var orgIftttList: MutableList<MainPageServiceCardItemBean> = mutableListOf()
    /**
     * Rows shown by the grid: TitleItem headers and card beans, or a single EmptyShortcutBean
     * placeholder.
     */
    val cardItems: Items = Items()

    /**
     * Used by refreshIndexInDataList to drop the title of a group that has no cards left.
     */
    private val onEditClickListener = object : EditBlockListViewBinder.OnEditClickListener {
        override fun onEditClick(type: String) {
            removeCardByKey(type)
        }
    }

    /**
     * Hex digest built without padding: toHexString turns byte 0x0f into "f" but 0xab into "ab",
     * so the result may be shorter than 32 characters.
     */
    private fun getMD5(string: String): String {
        try {
            val messageDigest: MessageDigest = MessageDigest.getInstance("MD5")
            messageDigest.update(string.toByteArray(Charsets.UTF_8))
            val data: ByteArray = messageDigest.digest()
            if (data.isNotEmpty()) {
                val sb = StringBuffer()
                for (b in data) {
                    sb.append(Integer.toHexString(b.toInt() and 0xff))
                }
                return sb.toString()
            } else {
                return ""
            }
        } catch (e: NoSuchAlgorithmException) {
            // An unavailable MD5 algorithm yields an empty string instead of an exception.
            e.printStackTrace();
            return ""
        }
    }

    /**
     * Removes only the first title row whose text equals key. A placeholder is added only once
     * every group and the whole list are empty, and the adapter is told of its insertion.
     */
    internal fun removeCardByKey(key: String) {
        for (i in 0 until cardItems.size) {
            val item = cardItems[i]
            if (item is TitleItem && item.title == key) {
                cardItems.removeAt(i)
                // A call for a title that is no longer present leaves the list untouched, so
                // repeated calls from refreshIndexInDataList do no harm.
                cardListView.adapter?.notifyItemRemoved(i)
                break
            }
        }
        if (mInfoItemList.isEmpty() && mCtrlItemList.isEmpty() && mIftttItemList.isEmpty() && cardItems.isEmpty()) {
            cardItems.add(
                EmptyShortcutBean(
                    R.drawable.shortcut_blankpage,
                    getString(R.string.home_click_to_shortcut)
                )
            )
            // The list was empty before the add, so the placeholder lands at position 0.
            cardListView.adapter?.notifyItemInserted(cardItems.size - 1)
        }
    }

    override fun getResLayoutId() = R.layout.fragment_edit_card_list


    /**
     * Asks the view model for this position's cards over the network and rebuilds the rows on
     * success; the subscription is disposed at ON_DESTROY, so a late reply does not reach a
     * destroyed fragment.
     */
    private fun loadData() {
        val mainPageViewModel = mainPageViewModel
        if (TextUtils.isEmpty(positionId)) {
            Logs.d("position id is empty, no need to load data")
        } else {
            // Both callbacks below dismiss the dialog whether or not showLoading displayed one.
            showLoading()
            mainPageViewModel.loadDataByNetwork(positionId)
                .`as`(
                    AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(
                            this,
                            Lifecycle.Event.ON_DESTROY
                        )
                    )
                )
                .subscribe(Consumer {
                    dismissDialog()
                    // Replaces the flat list; updateUI then regroups it into rows.
                    mMainPageServiceCardItemBeanList = CardMapper.convert(it)
                    updateUI()
                }, Consumer {
                    dismissDialog()
                    showApiError(it.message)
                })
        }
    }

    /**
     * Only in shortcut mode: rebuilds the three groups from cardItems in their current row order,
     * so they follow drags and deletions; cards whose type is not device, type_info or linkage are
     * left out. A group that ends up empty loses its title row, e.g. deleting the last linkage
     * card removes the automation title.
     */
    private fun refreshIndexInDataList() {
        if (detailType == MODE_SHORTCUT) {
            mCtrlItemList.clear()
            mInfoItemList.clear()
            mIftttItemList.clear()
            cardItems.forEach {
                if (it is MainPageServiceCardItemBean) {
                    when (it.cardType) {
                        "device" -> mCtrlItemList.add(it)
                        "type_info" -> mInfoItemList.add(it)
                        "linkage" -> mIftttItemList.add(it)
                    }
                }
            }
            if (mCtrlItemList.isEmpty())
                onEditClickListener.onEditClick("${getString(R.string.service_ctrl_title)}")
            if (mInfoItemList.isEmpty())
                onEditClickListener.onEditClick("${getString(R.string.service_info_title)}")
            if (mIftttItemList.isEmpty())
                onEditClickListener.onEditClick("${getString(R.string.automation)}")
        }
    }

    // 保存到 viewmodel 中
    private fun saveToViewModel() {
        // Keeps only the card beans from the adapter's rows, dropping titles and the placeholder,
        // and replaces the list stored under positionId with them in row order.
        val list = mutableListOf<MainPageServiceCardItemBean>()
        multiTypeAdapter?.items?.forEach {
            if (it is MainPageServiceCardItemBean) {
                list.add(it)
            }
        }
        mainPageViewModel.editCardMap[positionId] = list
    }

    //重新更新UI
    internal fun updateUI() {
        // Rebuilds every row from the flat list, so row changes not yet copied back into it are
        // lost; the adapter is told once, through notifyDataSetChanged at the end.
        cardItems.clear()
        // groupByType splits the flat list by card type; only the groups present in the result get
        // a title.
        val convertedData = CardMapper.groupByType(mMainPageServiceCardItemBeanList.toMutableList())
        if (detailType == MODE_SHORTCUT) {
            //这里分类从服务中分成控制组,信息组,智联组
            convertedData["device"]?.let {
                cardItems.add(createTitleBean(getString(R.string.service_ctrl_title)))
                // mergeCards keeps the group's current on-screen order for cards it already holds
                // and appends new ones; on the first call the group is empty, so it simply takes
                // the server order.
                if (mCtrlItemList != it) {
                    mergeCards(it, mCtrlItemList)
                }
                cardItems.addAll(mCtrlItemList)
            }
            convertedData["type_info"]?.let {
                cardItems.add(createTitleBean(getString(R.string.service_info_title)))
                if (mInfoItemList != it) {
                    mergeCards(it, mInfoItemList)
                }
                cardItems.addAll(mInfoItemList)
            }
            convertedData["linkage"]?.let {
                cardItems.add(createTitleBean(getString(R.string.automation)))
                if (mIftttItemList != it) {
                    mergeCards(it, mIftttItemList)
                }
                cardItems.addAll(mIftttItemList)
            }

            // Snapshot taken only once, after the first grouping.
            if (firstEnter) {
                firstEnter = false
                orgInfoList.addAll(mInfoItemList)
                orgCtrlList.addAll(mCtrlItemList)
                orgIftttList.addAll(mIftttItemList)
            }
            // cardItems can be empty here only when no group was present, so the placeholder asks
            // the user to add shortcuts.
            if (mInfoItemList.isEmpty() && mCtrlItemList.isEmpty() && mIftttItemList.isEmpty() && cardItems.isEmpty()) {
                cardItems.add(
                    EmptyShortcutBean(
                        R.drawable.shortcut_blankpage,
                        getString(R.string.home_click_to_shortcut)
                    )
                )
            }
        } else {
            // Outside shortcut mode the cards are shown flat, with no titles and no merging.
            cardItems.addAll(mMainPageServiceCardItemBeanList)
            if (cardItems.isEmpty()) {
                cardItems.add(
                    EmptyShortcutBean(
                        R.drawable.shortcut_blankpage,
                        getString(R.string.home_no_device)
                    )
                )
            }
        }
        MainPageServiceCardItemBean.setEditor(true)
        // Room mode marks each bean; these are the same objects now in cardItems, so the flag is
        // set before the notify below.
        if (mMainPageServiceCardItemBeanList.isNotEmpty() && detailType == MODE_ROOM) {
            mMainPageServiceCardItemBeanList.forEach {
                it.isRoomCardEditor = true
            }
        }
        multiTypeAdapter?.notifyDataSetChanged()
    }


    /**
     * Called while dragging. Returns false, refusing the move, when the target row is a title or
     * placeholder, or in shortcut mode when the two cards differ in type, so a card never leaves
     * its group. Example: moving from 3 to 1 removes the row at 3 and inserts it at 1; when toPos
     * was the last index, the shortened list has size toPos and the item is appended.
     */
    override fun onItemMove(fromPos: Int, toPos: Int): Boolean {
        Logs.d("the data address: $cardItems")
        val fromItem = cardItems[fromPos]
        val toItem = cardItems[toPos]
        if (toItem !is MainPageServiceCardItemBean) {
            return false
        }
        if (cardItems.isEmpty()) return false
        if (detailType == MODE_SHORTCUT && fromItem is MainPageServiceCardItemBean && toItem.cardType != fromItem.cardType) {
            return false
        }
        // The adapter is told before cardItems changes; afterwards the groups are rebuilt and the
        // new order is saved.
        multiTypeAdapter?.notifyItemMoved(fromPos, toPos)
        val item = cardItems.removeAt(fromPos)
        if (toPos >= cardItems.size) {
            cardItems.add(item)
        } else {
            cardItems.add(toPos, item)
        }
        refreshIndexInDataList()
        saveToViewModel()
        return true
    }

    /**
     * Grey title row without a divider, used as each group's header; its text is also the key
     * removeCardByKey matches.
     */
    fun createTitleBean(title: String): TitleItem {
        return TitleItem(title).apply {
            textColor = resources.getColor(R.color.color_999999)
            showDivider = false
        }
    }

    override fun initData(bundle: Bundle?) {
        // Must run first: it fills positionId, detailType and editData from the arguments.
        ARouter.getInstance().inject(this)
        val mainPageViewModel = mainPageViewModel
        // Source order: editData JSON first, then the list cached in editCardMap, and the network
        // only when neither exists.
        if (mainPageViewModel.editCardMap[positionId] == null && TextUtils.isEmpty(editData)) {
            loadData()
        } else {
            if (!TextUtils.isEmpty(editData)) {
                mMainPageServiceCardItemBeanList =
                    toList(editData, MainPageServiceCardItemBean::class.java).toMutableList()
            } else {
                mainPageViewModel.editCardMap?.let {
                    it[positionId]?.let { list ->
                        mMainPageServiceCardItemBeanList =
                            list.toMutableList()
                    }
                }
            }
            updateUI()
        }
        // The add button is shown only in shortcut mode.
        shortcutAddBtn.visibility = if (detailType == MODE_SHORTCUT) View.VISIBLE else View.GONE
    }

    override fun initObserver(bundle: Bundle?) {
        // Acts only when visibleMap marks this position; it reloads from editCardMap and clears
        // the mark, so one raised flag refreshes this position once.
        mainPageViewModel.refreshFlagLiveData.observe(viewLifecycleOwner, Observer {

            if (mainPageViewModel.visibleMap[positionId] == true) {
                mainPageViewModel.editCardMap[positionId]?.let { list ->
                    mMainPageServiceCardItemBeanList.clear()
                    mMainPageServiceCardItemBeanList.addAll(list)

                    updateUI()
                }
                mainPageViewModel.visibleMap?.set(positionId, false)
            }
        })
    }

    /**
     * Sets up the page once the layout is inflated: stores a JavaScript-enabled WebView with a
     * jsBridge interface in the shared view model, binds the adapter to cardItems with binders for
     * cards, the placeholder and titles, and attaches drag support.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun initView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View? {
        val view = super.initView(inflater, container, bundle)
        view?.let {
            val mainPageViewModel = mainPageViewModel
            mainPageViewModel.webView = WebView(_mActivity).apply {
                settings?.javaScriptEnabled = true
                //添加 js 桥接
                addJavascriptInterface(JsBridge(), "jsBridge")
            }
            cardListView = view.findViewById(com.evririo.aqarahome.R.id.rv_edit_block)
            shortcutAddBtn = view.findViewById(R.id.ic_add_shortcut)
            shortcutAddBtn.setOnClickListener(this)
            multiTypeAdapter =
                BaseMultiTypeAdapter(cardItems)
            multiTypeAdapter?.register(
                MainPageServiceCardItemBean::class.java,
                MainPageServiceCardItemBinder(this)
            )
            multiTypeAdapter?.register(EmptyShortcutBean::class.java, EmptyShortcutViewBinder())
            multiTypeAdapter?.register(TitleItem::class.java, ServiceTitleBinder())
            cardListView.adapter = multiTypeAdapter
            val gridLayoutManager = GridLayoutManager(it.context, 2, RecyclerView.VERTICAL, false)
            cardListView.layoutManager = gridLayoutManager
            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Cards take one of the two columns; titles and the placeholder span the full
                    // row.
                    return if (cardItems[position] is MainPageServiceCardItemBean) 1 else 2
                }
            }
            cardListView.addOnScrollListener(CardListScrollListener())
            val callback = ShortcutEditTouchCallback(this)
            mItemTouchHelper = ItemTouchHelper(callback)
            mItemTouchHelper.attachToRecyclerView(cardListView)
        }
        // Lifting the finger brings back the add button that onActionLongClick slid away;
        // returning false leaves the touch to the list.
        cardListView.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_UP) {
                animateIn(shortcutAddBtn)
            }
            return@setOnTouchListener false
        }
        return view
    }

    /**
     * Describes each current card as a ShortcutDeviceInfo, skipping cards of type scene, and opens
     * the filter page for the current home with them. Info cards get access r, device cards rw,
     * and linkage cards no access value.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.ic_add_shortcut) {
            val filters = arrayListOf<ShortcutDeviceInfo>()
            val data = arrayListOf<MainPageServiceCardItemBean>()
            data.addAll(mCtrlItemList)
            data.addAll(mInfoItemList)
            data.addAll(mIftttItemList)
            data.forEach { itemBean ->
                if (itemBean.cardType != "scene") {
                    val filterInfo = ShortcutDeviceInfo()
                    filterInfo.subjectId = itemBean.subjectId
                    filterInfo.index = itemBean.index
                    filterInfo.name = itemBean.desc
                    filterInfo.positionName = itemBean.hint
                    filterInfo.iconId = itemBean.leftTIconURI
                    when (itemBean.cardType) {
                        "type_info" -> {
                            filterInfo.function = "type_info"
                            filterInfo.access = "r"
                        }
                        "device" -> {
                            filterInfo.function = "device"
                            filterInfo.access = "rw"
                        }
                        "linkage" -> filterInfo.function = "linkage"
                    }
                    filters.add(filterInfo)
                }
            }
            ShortcutFilterPageActivity.start(
                activity as Activity,
                filters,
                PositionHelper.getInstance().currentHome.homeId
            )
            Statistics.trackEvent("Shortcut_edit\$Add\$Click")

        }
    }


    /**
     * Rewrites orgData to hold exactly the cards of sortedData: cards whose subjectId-plus-index
     * key was already in orgData come first, in sortedData's order, and new ones follow. Cards
     * missing from sortedData are dropped. Example: orgData keys [A, B] and sortedData [C, B, A]
     * give [B, A, C].
     */
    private fun mergeCards(
        sortedData: MutableList<MainPageServiceCardItemBean>,
        orgData: MutableList<MainPageServiceCardItemBean>
    ) {
        // Keys are read from a JSON copy taken before orgData is cleared.
        val newList = toList(toJson(orgData), MainPageServiceCardItemBean::class.java)
        orgData.clear()
        val newOrgList = mutableListOf<String>()
        newList.forEach {
            newOrgList.add("${it.subjectId}${it.index}")
        }
        val orgSet = newOrgList.toSet()
        val newSortList = mutableListOf<String>()
        sortedData.forEach {
            newSortList.add("${it.subjectId}${it.index}")
        }
        val sortedSet = newSortList.toSet()
        val addList = mutableListOf<String>()
        sortedSet.forEach {
            if (!orgSet.contains(it)) {
                addList.add(it)
            }
        }
        val removeList = mutableListOf<MainPageServiceCardItemBean>()
        sortedData.forEach {
            val key = "${it.subjectId}${it.index}"
            Logs.e("新数据 $key")
            if (addList.contains(key)) {
                removeList.add(it)
            } else {
                orgData.add(it)
            }
        }
        orgData.addAll(removeList)
    }


    //显示 loading 框
    private fun showLoading() {
        // The dialog appears only when this position is the view model's current panel.
        if (mainPageViewModel.panelId == positionId) {
            showLoadingDialog()
        }
    }

    /**
     * Handles only DELETE, and only in shortcut mode. indexOf finds the first row equal to the
     * bean, and a bean that is not found is ignored. After the removal the groups are rebuilt,
     * which may drop an emptied group's title, and the order is saved.
     */
    override fun onAction(
        view: View,
        type: CardActionListener.CardAction,
        data: MainPageServiceCardItemBean
    ) {
        // 删除卡片功能
        if (detailType == MODE_SHORTCUT) {
            when (type) {
                CardActionListener.CardAction.DELETE -> {
                    val indexOf = cardItems.indexOf(data)
                    if (indexOf < 0) return
                    multiTypeAdapter?.notifyItemRemoved(indexOf)
                    cardItems.removeAt(indexOf)
                    refreshIndexInDataList()
                    saveToViewModel()

                }
                else -> {}
            }
        }
    }

    /**
     * The view must be a direct child of cardListView, or getChildViewHolder throws. Starts the
     * drag and slides the add button away until the finger lifts.
     */
    override fun onActionLongClick(
        view: View,
        type: CardActionListener.CardAction,
        data: MainPageServiceCardItemBean
    ): Boolean {
        val viewHolder = cardListView.getChildViewHolder(view)
        mItemTouchHelper.startDrag(viewHolder)
        animateOut(shortcutAddBtn)
        return true
    }

    /**
     * Undoes animateOut: slides the button back to its resting place and scales it to full size.
     */
    internal fun animateIn(button: ImageView) {
        button.animate().translationY(0f).interpolator = DecelerateInterpolator(3f)
        ViewCompat.animate(button).apply {
            scaleX(1f)
            scaleY(1f)
        }.start()
    }

    /**
     * Moves the button down by its height plus its bottom margin and shrinks it to nothing; the
     * cast requires ConstraintLayout parameters.
     */
    private fun animateOut(button: ImageView) {
        val layoutParams = button.layoutParams as ConstraintLayout.LayoutParams
        button.animate().translationY((button.height + layoutParams.bottomMargin).toFloat())
            .interpolator =
            AccelerateInterpolator(3f)
        ViewCompat.animate(button).apply {
            scaleX(0f)
            scaleY(0f)
        }.start()
    }

    companion object {
        const val TAG = "EditCardListFragment"
        /**
         * These keys match the ones the ARouter injector reads for the three autowired fields.
         */
        const val EXTRA_POSITION_ID = "extra_position_id"
        const val EXTRA_DETAIL_TYPE = "extra_detail_type"
        const val EXTRA_EDIT_DATA = "extra_edit_data"

        @JvmStatic
        val MODE_SHORTCUT = 0

        @JvmStatic
        var MODE_ROOM = 1

        @JvmStatic
        var positionIdKey = "positionId"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Helpers of this page (view model stores/factories and suppliers), from the other part of
    // the file.
    class ActivityViewModelStore(private val fragment: Fragment) : () -> ViewModelStore {
        override fun invoke() = fragment.requireActivity().viewModelStore
    }

    class ActivityViewModelFactory(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
        override fun invoke() = fragment.requireActivity().defaultViewModelProviderFactory
    }

    /**
     * Each call returns a new, empty list.
     */
    object EmptyCardListSupplierTwo : () -> List<MainPageServiceCardItemBean> {
        override fun invoke(): List<MainPageServiceCardItemBean> {
            return ArrayList()
        }

    }

    object EmptyCardListSupplierThree : () -> List<MainPageServiceCardItemBean> {
        override fun invoke(): List<MainPageServiceCardItemBean> {
            return ArrayList()
        }

    }

    object EmptyCardListSupplier : () -> List<MainPageServiceCardItemBean> {
        override fun invoke(): List<MainPageServiceCardItemBean> {
            return ArrayList()

        }
    }
}
