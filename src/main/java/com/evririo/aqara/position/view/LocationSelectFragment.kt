/*
 * Shows one level of a country, province, city and region picker as an alphabetized RecyclerView
 * with a letter index, a search box and, on the country level, a top address row. onCreate reads
 * the arguments and onViewCreated builds the adapter and listeners, then loads the list through
 * the activity-scoped PositionViewModel. refreshUI groups entries by first letter, and updateUI
 * flattens them into the shared items list; filterList swaps in a flat search list. Choosing an
 * entry opens the next level or, at the last level, posts, saves or confirms the address. EventBus
 * events update the address row and the selected flag.
 */
package com.evririo.aqara.position.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evririo.aqara.R
import com.evririo.aqara.application.base.BaseFragment
import com.evririo.aqara.application.base.IBasePresenter
import com.evririo.aqara.application.base.IBaseView
import app.net.error.ApiException2 as ApiException
import app.device.util2.PermissionUtils2
import app.device.util2.StatusBarHelper
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter
import app.ui.dialog.CustomAlertDialog
import com.evririo.aqara.common.ui.titlebar.TitleBar
import com.evririo.aqara.device.devicepage.gateway.rallator.match.view.picker.IndexPickerView
import app.device.common.BrandKeyTable
import com.evririo.aqara.device.utils.LocationParseUtils
import com.evririo.aqara.ifttt.sceneeditpage.view.CommonRvSpaceBean
import com.evririo.aqara.ifttt.sceneeditpage.view.CommonRvSpaceBeanViewBinder
import app.locale.RegionHelper
import com.evririo.aqara.position.HomeAddressSelectActivity
import app.home.ui.PositionManager
import com.evririo.aqara.position.PositionViewModel
import com.evririo.aqara.position.bean.AddressInfo
import com.evririo.aqara.position.binder.AddressInfoBinder
import com.evririo.aqara.position.binder.LocationSelectBinder
import com.evririo.aqara.position.binder.NoResultBinder
import com.evririo.aqara.position.entity.LocationEntity
import app.noresult.NoResultBean
import app.position.state.SelectState as AddressEvent
import com.evririo.aqara.position.event.LastSelectedAddressEvent
import app.position.state.LocationList as LocationEntityEvent
import app.position.state.PositionPlaceholder as LocationListErrorEvent
import app.position.state.LocationSelection
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.Collections
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_common_search_list.*
import me.drakeet.multitype.Items
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LocationSelectFragment : BaseFragment<IBasePresenter<IBaseView>>(), TextView.OnEditorActionListener {
    /**
     * Entity of the level this page lists; its locationId is the parent id passed to
     * queryLocations in queryAreaList.
     */
    private var mCurrentPageLocationEntity: LocationEntity? = null
    /**
     * Names of the levels chosen so far, joined with spaces; each deeper page gets this plus the
     * chosen item's name.
     */
    private var mLocationName = ""
    /**
     * Level this page lists: "country", "province", "city" or "region" in the shown code; the code
     * also treats other values like "city" in most places.
     */
    private var mLocationType = ""//数据源区域类型
    /**
     * Caller mode, such as "from_new_home", "from_automation_weather", "from_environment_info" or
     * "from_home_setting"; it decides whether a final pick is posted, confirmed or saved, and
     * which home id is used.
     */
    private var mSetLocationType = ""//设置中区域类型
    private var mLinearLayoutManager: LinearLayoutManager? = null
    /**
     * Full sorted list for this level; search filters this list, and queryAreaList skips the
     * network when it is already filled.
     */
    private var dataList: ArrayList<LocationEntity> = ArrayList()
    /**
     * The same Items instance is handed to the adapter in initView, so every change here must be
     * followed by a notify call on mAdapter.
     */
    private val items = Items()
    private var mAdapter: BaseMultiTypeAdapter? = null
    private var mAddressInfoBinder: AddressInfoBinder? = null
    private var mLocationSelectBinder: LocationSelectBinder? = null
    lateinit var mTitleBar: TitleBar
    /**
     * Set only before a programmatic jump; the next onScrolled then shifts the list so the row at
     * mIndex sits at the top.
     */
    private var moveMore = false//RecyclerView移动到当前位置，再滑动rv可以增加一个offset
    lateinit var mSearchBarLayout: RelativeLayout
    var mNoResultView: TextView? = null
    lateinit var mSearchEdit: EditText
    lateinit var mSearchCancelView: TextView

    private var mIndex: Int = 0//要置顶项的位置
    private lateinit var inputManager: InputMethodManager
    var lettersForMultiLanguage: ArrayList<Char> = ArrayList()

    /**
     * First-letter buckets built in refreshUI; updateUI reads sections from here, not from its
     * list argument, when it is in index mode.
     */
    private var mAreaCharacterMap: Map<Char, List<LocationEntity>>? = null
    private var mViewModel: PositionViewModel? = null

    private var mMyAddressInfo: AddressInfo? = null
    private var mHomeAddressInfo: AddressInfo? = null

    /**
     * Trimmed and compared with the address rows in checkIsSelectedAddress, and passed to
     * LocationSelectBinder to mark the matching entry.
     */
    private var mLastSelectedAddress: String? = null//待搜索或者选中地址
    private var alertDialog: CustomAlertDialog? = null
    private val SHOW_ADDRESS_POSITION = 0//地址项所在位置
    /**
     * Cleared by a hide event in receiveAddress; after that, showPositionViewByType no longer
     * inserts the top address row.
     */
    private var isShowTopAddress: Boolean = true//是否显示顶部地址项
    /**
     * Scroll tracking state: the title of the header found last, the picker index it mapped to,
     * and whether that header was found while scrolling up.
     */
    internal var curTitle = "A"
    internal var curIndex = 0
    internal var isCurTitleFindScrollUp = true

    internal var sortComparator = WrapComparator()

    /**
     * Orders entities by name. A null name on the second entity counts as an empty string, so it
     * sorts before any non-empty name.
     */
    class WrapComparator : Comparator<LocationEntity> {
        override fun compare(o1: LocationEntity, o2: LocationEntity): Int {
            return o1.name.compareTo(o2.name ?: "")
        }
    }

    // #排在最后，其他的按字母顺序排序
    class LetterComparator : Comparator<Char> {
        /**
         * Example: sorting 'B', '#', 'A' gives 'A', 'B', '#', because '#' always compares greater
         * than a letter.
         */
        override fun compare(o1: Char, o2: Char): Int {
            if (o1 != '#' && o2 != '#') {
                return o1.compareTo(o2)
            }
            return if (o1 == '#') 1 else -1
        }
    }

    companion object {
        /**
         * Packs the page arguments into a Bundle; onCreate reads them back under the same keys,
         * with empty strings replacing missing names and types.
         */
        fun newInstance(areaType: String, setType: String, areaName: String = "",
                        locationEntity: LocationEntity? = null,
                        selectedAddressKey: String? = null): LocationSelectFragment {
            val locationSelectFragment = LocationSelectFragment()
            val bundle = Bundle()
            bundle.putParcelable(LOCATION_ENTITY_KEY, locationEntity)
            bundle.putString(AREA_NAME_KEY, areaName)
            bundle.putString(AREA_TYPE_KEY, areaType)
            bundle.putString(SET_AREA_TYPE_KEY, setType)
            bundle.putString(SELECTED_ADDRESS_KEY, selectedAddressKey)
            locationSelectFragment.arguments = bundle
            return locationSelectFragment
        }

        const val LOCATION_ENTITY_KEY = "location_entity"
        const val AREA_NAME_KEY = "area_name"
        const val AREA_TYPE_KEY = "area_type"
        const val SET_AREA_TYPE_KEY = "set_area_type"
        const val SELECTED_ADDRESS_KEY = "selected_address"//上次选择地址
        const val ALL_ADDRESS_KEY = "all_address"
    }

    /**
     * Wires the title bar, the search box, both scroll listeners and the letter index. It is
     * called from initView after the adapter is attached, so the views it uses are already
     * present.
     */
    private fun setListener() {
        title_bar.setOnLeftClickListener(object : TitleBar.OnLeftClickListener {
            override fun onLeftClick() {
                (activity as HomeAddressSelectActivity).onBack(false, LocationSelectFragment::class.java.simpleName)
            }
        })

        title_bar.setOnRightClickListener(object : TitleBar.OnRightClickListener {
            override fun onRightClick() {
                // The search bar is shown first and then focused, so the keyboard opens on a
                // visible field.
                mSearchBarLayout.visibility = View.VISIBLE
                mSearchEdit.requestFocus()
                inputManager.showSoftInput(mSearchEdit, 0)
            }
        })

        // Cancel hides the search UI and clears the text; that empty text, and the
        // filterList(null) call after it, return the list to index mode. With no data loaded, the
        // no-result row is shown instead.
        mSearchCancelView.setOnClickListener {
            mSearchBarLayout.visibility = View.GONE
            mNoResultView?.visibility = View.GONE
            mSearchEdit.setText("")
            setKeyBroudDismiss()
            filterList(null)
            if (dataList.size <= 0) {
                mNoResultView?.visibility = View.GONE
                showNoAllAddressResultView()
            }
        }
        this.mSearchEdit.setOnEditorActionListener(this)

        //监听输入框
        mSearchEdit.addTextChangedListener(object : TextWatcher {
            // Each keystroke refilters: empty text rebuilds the lettered sections, and anything
            // else shows a flat list of matches. On the country level, typing also reveals a
            // hidden search bar.
            override fun onTextChanged(searchContent: CharSequence?, start: Int, before: Int, count: Int) {
                if (searchContent != null && searchContent.isNotEmpty()) {
                    if (mLocationType == "country" &&
                            (mSearchBarLayout.visibility == View.INVISIBLE ||
                                    mSearchBarLayout.visibility == View.GONE)) {
                        mSearchBarLayout.visibility = View.VISIBLE
                    }
                }
                filterList(searchContent.toString())
                mSearchBarLayout.isClickable = !(searchContent == null || searchContent.isEmpty())
            }

            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
        })

        //监听输入框布局
        mSearchBarLayout.setOnClickListener {
            // A tap on the bar area closes the search only while the field is empty; with text in
            // it the tap is ignored.
            val searchContent = mSearchEdit.text
            if (searchContent.isEmpty()) {
                mSearchBarLayout.visibility = View.GONE
                setKeyBroudDismiss()
            }
        }

        // This listener keeps the index picker in step with the header nearest the bottom of the
        // screen; the one set below handles the post-jump alignment.
        this.recyclerview.addOnScrollListener(mScrollListener)

        this.recyclerview.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (moveMore) {
                    moveMore = false
                    //获取要置顶的项在当前屏幕的位置，mIndex是记录的要置顶项在RecyclerView中的位置
                    val n = mIndex - (mLinearLayoutManager?.findFirstVisibleItemPosition() ?: 0)
                    if (0 <= n && n < recyclerview.childCount) {
                        //获取要置顶的项顶部离RecyclerView顶部的距离
                        val top = recyclerview.getChildAt(n).top
                        //最后的移动
                        recyclerview.scrollBy(0, top)
                    }
                }
            }
        })

        this.index_pick_view.setIndexListener(object : IndexPickerView.OnIndexSelectedListener {
            // Tapping a letter looks for the header whose upper-cased title equals that letter and
            // jumps to its row. Letters with no header do nothing.
            override fun onIndexSelected(index: Char) {
                mAdapter?.let {
                    it.items.forEach { item ->
                        if (item is CommonRvSpaceBean) {
                            val titleString = item.title.toString().toUpperCase()
                            if (titleString == "" + index) {
                                moveToPosition(it.items.indexOf(item))
                            }
                        }
                    }
                }
            }
        })
    }

    private val onAddressItemClickListener = object : AddressInfoBinder.OnItemClickListener {
        // Handles taps on the top address row. The addressType string picks the row kind, and the
        // itemState string picks retry, drill-down or selection.
        override fun onItemClick(v: View, addressType: String, itemState: String, address: String, locationEntity: LocationEntity?) {
            when (addressType) {//title
                "current_address" -> {
                    when (itemState) {
                        //获取失败重试
                        "no_get_address" -> {
                            // A failed location fetch retries by checking the permission and the
                            // system location switch; see getGpsPermission.
                            getGpsPermission()
                        }

                        //地址还没获取到，但是点击进入二级页面
                        "next_address_list" -> {
                            if (locationEntity != null) {
                                var type = ""
                                // Maps the entity's level to the page type: 1 country, 2 province,
                                // 3 city, 4 region. Any other level leaves the type empty.
                                when (locationEntity.level) {
                                    1 -> {
                                        type = "country"
                                    }
                                    2 -> {
                                        type = "province"
                                    }
                                    3 -> {
                                        type = "city"
                                    }
                                    4 -> {
                                        type = "region"
                                    }
                                }
                                (activity as HomeAddressSelectActivity).nextPage(
                                        newInstance(type, mSetLocationType, locationEntity.name, locationEntity, mLastSelectedAddress),
                                        false)
                            }
                        }

                        //地址已经获取到
                        "gotten_address" -> {
                            // A new home only gets the result posted back. Every other mode first
                            // saves the detected location to the cloud for the home from
                            // getHomeId.
                            when (mSetLocationType) {
                                "from_new_home" -> {
                                    pushAddressEvent(address, mMyAddressInfo?.location)
                                }

                                else -> {
                                    saveAddress(getHomeId(), mMyAddressInfo?.location, address)
                                }
                            }
                        }

                        else -> {}
                    }
                }

                "home_address" -> {
                    when (itemState) {
                        //获取失败重试
                        "no_get_address" -> {
                            getGpsPermission()
                        }

                        //地址已经获取到
                        "gotten_address" -> {
                            // The weather flow asks before using a home address that is not set
                            // yet; see hasHomeAddress.
                            hasHomeAddress(address, mHomeAddressInfo?.location)
                        }

                        else -> {}
                    }
                }
                else -> {}
            }
        }
    }

    private val onSelectLocationListener = object : LocationSelectBinder.OnItemClickListener {
        // Handles a tap on a list entry, using the item the binder reports as checked. Example:
        // with mLocationName "Asia" and item "Japan", nextAreaName becomes "Asia Japan". With an
        // empty mLocationName it is just "Japan".
        override fun onClick(v: View) {
            val item = this@LocationSelectFragment.mLocationSelectBinder?.getCheckItem()
            if (item != null) {
                val nextAreaName = if (mLocationName.isEmpty()) item.name else "$mLocationName ${item.name}"
                if (!item.bottom) {//向下一级
                    var newLevelString = ""
                    // Picks the next level's type. The chosen country and province names go to the
                    // activity-scoped view model through setRoomId and setHomeId, so the last
                    // level can read them back.
                    when (mLocationType) {
                        "country" -> {
                            newLevelString = "province"
                            mViewModel?.setRoomId(item.name)
                        }
                        "province" -> {
                            newLevelString = "city"
                            mViewModel?.setHomeId(item.name)
                        }
                        "city" -> {
                            newLevelString = "region"
                        }

                        else -> {
                        }
                    }
                    // The index is hidden before the next page is pushed, so it does not stay
                    // visible over the transition.
                    index_pick_view?.visibility = View.INVISIBLE
                    (activity as HomeAddressSelectActivity).nextPage(
                            newInstance(newLevelString, mSetLocationType, nextAreaName, item, mLastSelectedAddress),
                            false)
                } else {//最后一级
                    // At the last level, a new home posts the result and the weather flow may ask
                    // for confirmation, and both return early. Other modes fill country, area and
                    // city and save to the cloud.
                    when (mSetLocationType) {
                        "from_new_home" -> {
                            pushAddressEvent(nextAreaName, item)
                            return
                        }

                        "from_automation_weather" -> {
                            hasHomeAddress(nextAreaName, item)
                            return
                        }
                        else -> {
                        }
                    }

                    item.country = mViewModel?.getRoomId()
                    item.area = mViewModel?.getHomeId()
                    item.city = item.name
                    saveAddress(getHomeId(), item, nextAreaName)
                }
            }
        }

    }

    private val mScrollListener = object : RecyclerView.OnScrollListener() {

        // Scans the visible rows from last to first and stops at the first header found, which is
        // the lowest one on screen, and syncs the index picker to its title. When scrolling down,
        // dy 0 calls are skipped; RecyclerView sends those after layout, not after a drag.
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // 获取当前页第一个和最后一个item
            val layoutManager = mLinearLayoutManager
            if (layoutManager != null) {
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                var detachPosition = lastVisibleItemPosition
                while (detachPosition >= firstVisibleItemPosition && firstVisibleItemPosition != -1 && lastVisibleItemPosition != -1) {
                    if (dy >= 0) {
                        if (items[detachPosition] is CommonRvSpaceBean) {
                            val item = items[detachPosition] as CommonRvSpaceBean
                            curTitle = item.title.toString()
                            if (index_pick_view != null && dy != 0) {
                                index_pick_view.setTouchIndex(curTitle)
                                curIndex = index_pick_view.touchIndex
                            }
                            return
                        }
                    } else {
                        if (items[detachPosition] is CommonRvSpaceBean) {
                            val item = items[detachPosition] as CommonRvSpaceBean
                            curTitle = item.title.toString()
                            if (index_pick_view != null) {
                                index_pick_view.setTouchIndex(curTitle)
                                curIndex = index_pick_view.touchIndex
                            }
                            isCurTitleFindScrollUp = true
                            return
                        }
                    }
                    detachPosition --
                }

                // If no header was visible on an upward scroll right after a header was found
                // scrolling up, the picker steps back one letter from curIndex. The flag is then
                // cleared, so this happens once per such sequence.
                if(dy < 0 && isCurTitleFindScrollUp){
                    isCurTitleFindScrollUp = false
                    if(!isCurTitleFindScrollUp){
                        index_pick_view?.setTouchIndex(curIndex - 1)
                    }
                }
                isCurTitleFindScrollUp = false
            }
        }
    }

    /**
     * Rebuilds the list as just the optional top address row plus a failure row, with the letter
     * index removed.
     */
    private fun showNoAllAddressResultView() {
        items.clear()
        showPositionViewByType(mSetLocationType)
        items.add(NoResultBean(getString(R.string.location_city_fetch_fail)))
        index_pick_view.visibility = View.GONE
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * dataList is sorted by name, but the letter groups are built from the list as passed in. If
     * grouping throws, an empty map leaves no lettered sections.
     */
    private fun refreshUI(it: List<LocationEntity>) {//加载完成停滞画面
        dataList.clear()
        dataList.addAll(it)
        Collections.sort(dataList, sortComparator)
        try {
            mAreaCharacterMap = LocationParseUtils.groupByFirstLetter(it)
        } catch (e: Exception) {
            e.printStackTrace()
            mAreaCharacterMap = HashMap()
        }
        lettersForMultiLanguage.clear()
        // The sorted keys set the section order in updateUI and the letters shown in the index
        // picker.
        lettersForMultiLanguage.addAll(mAreaCharacterMap!!.keys)
        Collections.sort(lettersForMultiLanguage, LetterComparator())
        updateUI(dataList, false)
        showSelectedRegionFlag()
    }

    /**
     * Passes the last chosen address to the entry binder, then redraws the list so the matching
     * entry shows as selected.
     */
    private fun showSelectedRegionFlag(){
        mLocationSelectBinder?.setSelectedCity(mLastSelectedAddress)
        mAdapter?.let {
            it.notifyDataSetChanged()
        }
    }

    /**
     * Rebuilds items for either mode. Index mode example with letters A and B on the country
     * level: address row, header A, A entries, header B, B entries, trailing spacer. Region pages
     * get one leading spacer, no headers and no visible index.
     */
    fun updateUI(locationList: List<LocationEntity>, isSearch: Boolean) {
        this.index_pick_view?.visibility = View.VISIBLE
        if (!isSearch) {//索引模式
            mNoResultView?.visibility = View.GONE
            mAdapter?.setHasMore(true)
            val lettes: MutableList<String> = mutableListOf()
            items.clear()
            // Only the country page carries the top address row, and it must be at position 0
            // before the sections are appended.
            if (mLocationType == "country") {
                showPositionViewByType(mSetLocationType)
            } else if (mLocationType == "region") {
                items.add(0, CommonRvSpaceBean(false, false))
            }
            for ((index, c) in lettersForMultiLanguage.withIndex()) {
                val llists = mAreaCharacterMap?.get(c)
                if (llists != null && llists.isNotEmpty()) {
                    lettes.add("" + c)
                    if (mLocationType != "region") {
                        items.add(CommonRvSpaceBean(false, false, "" + c))
                    }
                    items.addAll(llists)
                }
                // The trailing spacer is added after the last letter key, whether or not that
                // letter had entries.
                if (index == lettersForMultiLanguage.size - 1 && mLocationType != "region") {
                    items.add(CommonRvSpaceBean(false, false))
                }
            }
            if (mLocationType != "region") {
                this.index_pick_view?.setLetters(lettes)
                if (lettes.size > 0) {
                    this.index_pick_view?.setTouchIndex(lettes[0])
                }
                this.index_pick_view?.visibility = View.VISIBLE
            } else {
                this.index_pick_view?.visibility = View.INVISIBLE
            }
            mAdapter?.notifyDataSetChanged()
        } else {
            // Search mode shows a flat, name-sorted list between two spacers with no index. Empty
            // results show the no-result view over an empty list.
            mAdapter?.setHasMore(false)
            this.mSearchBarLayout.setBackgroundColor(Color.TRANSPARENT)
            items.clear()
            if (locationList.isEmpty()) {
                mNoResultView?.visibility = View.VISIBLE
            } else {
                mNoResultView?.visibility = View.GONE
                items.add(CommonRvSpaceBean(false, false))
                items.addAll(sortList(locationList))
                items.add(CommonRvSpaceBean(false, false))
            }
            mAdapter?.notifyDataSetChanged()
            this.index_pick_view?.visibility = View.INVISIBLE
        }
    }

    private fun sortList(cList: List<LocationEntity>): List<LocationEntity> {
        // Sorts the given list in place and returns it, so the caller's list is reordered as well.
        Collections.sort(cList, sortComparator)
        return cList
    }

    /**
     * Jumps so row n sits at the top. Example with rows 5 to 12 on screen: n = 8 scrolls by the
     * top offset of child 3. n = 3 uses scrollToPosition, which brings a row above the screen in
     * at the top edge. n = 20 uses scrollToPositionWithOffset(20, 0).
     */
    private fun moveToPosition(n: Int) {
        if (mLinearLayoutManager != null) {
            mIndex = n
            val firstItem = mLinearLayoutManager!!.findFirstVisibleItemPosition()
            val lastItem = mLinearLayoutManager!!.findLastVisibleItemPosition()
            println("$firstItem  $lastItem")
            if (n <= firstItem) {
                // 目标位于屏幕上方，举例：一共10个目标，目标是第5个，目前在第6个，他的上方必然有5个
                recyclerview.scrollToPosition(n)
            } else if (n <= lastItem) {
                // 目标项还没有最后一个可见项靠后
                val top = recyclerview.getChildAt(n - firstItem).top
                recyclerview.scrollBy(0, top)
            } else {
                // 要跳转的目标在没有显示的清醒，就是常规操作了
                mLinearLayoutManager!!.scrollToPositionWithOffset(n, 0)
            }
        }
    }

   /**
    * Puts the top address row at position 0: the home-address row for the weather flow and the
    * current-location row otherwise. Each row is created once, with a localized title, and reused
    * afterwards.
    */
   private fun showPositionViewByType(type: String?){
       if (!isShowTopAddress) return
       if (type == null || type != "from_automation_weather") {
           if (mMyAddressInfo == null) {
               mMyAddressInfo = AddressInfo(getString(R.string.location_myself), "", "current_address")
           }
           items.remove(SHOW_ADDRESS_POSITION)
           items.add(SHOW_ADDRESS_POSITION, mMyAddressInfo)
       } else {
           if (mHomeAddressInfo == null) {
               mHomeAddressInfo = AddressInfo(getString(R.string.location_home), "", "home_address")
           }
           items.remove(SHOW_ADDRESS_POSITION)
           items.add(SHOW_ADDRESS_POSITION, mHomeAddressInfo)
       }
       mAdapter?.notifyDataSetChanged()
    }

    /**
     * Fetches only when nothing is loaded yet, and results are delivered on the main thread after
     * a 300 ms delay. Otherwise a copy of dataList is passed, because refreshUI clears dataList
     * before adding its argument; passing dataList itself would empty it.
     */
    private fun queryAreaList(locationId: String) {
        if (dataList.isEmpty()) {
            showLoading4(false)
            val d = mViewModel?.queryLocations("", locationId)
                    ?.delay(300, TimeUnit.MILLISECONDS)
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(Consumer {
                        refreshUI(it)
                        dismissLoading()
                    }, Consumer {
                        handleError(it)
                        dismissLoading()
                    })
            d?.let {
                // Subscriptions are kept in the base class's disposables container.
                disposables.add(it)
            }
        } else {
            val newList = ArrayList<LocationEntity>()
            newList.addAll(dataList)
            refreshUI(newList)
        }
    }

    /**
     * The key also goes to the entry binder. Null or empty text returns to the lettered sections,
     * and the list always scrolls back to the top afterwards.
     */
    private fun filterList(filter: String?) {
        mLocationSelectBinder?.setKey(filter)
        if (TextUtils.isEmpty(filter)) {
            this.index_pick_view?.setTouchIndex(-1)
            val locationList = LocationParseUtils.filterAreaBykey(dataList, filter)
            updateUI(locationList, false)
        } else {
            val locationList = LocationParseUtils.filterAreaBykey(dataList, filter)
            updateUI(locationList, true)
        }
        recyclerview.scrollToPosition(0)    //搜索完成，回到最顶部
    }

    @Suppress("PLUGIN_WARNING")
    private fun checkIsSelectedAddress() {//检测上次选择
        // Runs only when a previous selection is non-blank. It marks the address row that matches
        // after trimming and redraws only position 0.
        if ((mLastSelectedAddress ?: "").trim().isNotEmpty()) {
            when (mSetLocationType) {
                "from_automation_weather" -> {
                    mHomeAddressInfo?.isSelected = mLastSelectedAddress.toString().trim() == mHomeAddressInfo?.address?.trim()
                }
                else -> {
                    mMyAddressInfo?.isSelected = mLastSelectedAddress.toString().trim() == mMyAddressInfo?.address?.trim()
                }
            }
            mAdapter?.notifyItemChanged(SHOW_ADDRESS_POSITION)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.activity_common_search_list, container, false)
        // The root view is made focusable.
        view.isFocusable = true
        return view
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments from newInstance. The EventBus registration is guarded because registering the
        // same subscriber twice throws; onDestroy unregisters it.
        mCurrentPageLocationEntity = arguments?.getParcelable(LOCATION_ENTITY_KEY)
        mLocationName = arguments?.getString(AREA_NAME_KEY) ?: ""
        mLocationType = arguments?.getString(AREA_TYPE_KEY) ?: ""
        mSetLocationType = arguments?.getString(SET_AREA_TYPE_KEY) ?: ""
        mLastSelectedAddress = arguments?.getString(SELECTED_ADDRESS_KEY)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }


    /**
     * Posts the chosen name and entity as a LocationSelection on EventBus, then tells the activity
     * to go back with a result.
     */
    private fun pushAddressEvent(nextAreaName: String, locationEntity: LocationEntity?) {//派发区域结果
        val addressSelection = LocationSelection()
        addressSelection.let {
            it.name = nextAreaName
            it.location = locationEntity
        }
        EventBus.getDefault().post(addressSelection)
        (activity as HomeAddressSelectActivity).onBack(true, null)
    }

    private fun getGpsPermission() {
        //GPS位置授权检查逻辑
        if (PermissionUtils2.hasLocationPermissions(activity as Context?)) {//已授权
            if (!RegionHelper.isLocationEnabled(activity)) {//打开系统GPS开关
                startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 16)
            }
        } else {
            PermissionUtils2.requestLocationPermission(activity)
        }
    }


    private fun getHomeId(): String {
        // The weather and environment flows use the current home; all other modes use the selected
        // home.
        return if (mSetLocationType == "from_automation_weather" || mSetLocationType == "from_environment_info")
            PositionManager.getDefault().currentHome.homeId
        else PositionManager.getDefault().selectedHome.homeId
    }

    /**
     * Does nothing for a null entity or a missing view model. The update sends 1 when
     * refreshingTrigger holds true and 0 otherwise. On success the result is posted and the page
     * closes; on failure only ApiException errors are reported, but loading is dismissed either
     * way.
     */
    private fun saveAddress(homeId: String, locationEntity: LocationEntity?, nextAreaName: String) {
        locationEntity ?: return
        showLoading4(false)
        val model = mViewModel ?: return
        val isTip = model.refreshingTrigger?.value == true
        //1. 修改云端当前的地址
        val d = model.updateLocation(homeId, locationEntity, if (isTip) 1 else 0)
            ?.subscribe(Consumer {//2. 通知前一个页面，地址修改成功
                pushAddressEvent(nextAreaName, locationEntity)
                dismissLoading()
                (activity as HomeAddressSelectActivity).onBack(true, null)
            }, Consumer {
                if (it is ApiException) {
                    onError2(it.code, it.message)
                }
                dismissLoading()
            })
        d?.let {
            disposables.add(it)
        }
    }

    private fun hasHomeAddress(nextAreaName: String, locationEntity: LocationEntity?) {//检测家庭地址是否已设置
        locationEntity ?: return
        // Only when the home address is known to be unset (trigger false) does the dialog ask
        // whether to set it; true or null returns the selection directly. The dialog is rebuilt
        // on each call, so its buttons use the current name and entity.
        if (mViewModel?.loadingTrigger?.value == false) {
            alertDialog?.dismiss()
            alertDialog = null
            if (alertDialog == null) {
                alertDialog = CustomAlertDialog.Builder(activity)
                        .setMessage(getString(R.string.location_home_not_set_tips))
                        .setLeftTextWithCallback(getString(R.string.cancel)) { _, dialog ->
                            dialog.dismiss()
                            pushAddressEvent(nextAreaName, locationEntity)
                        }
                        .setRightTextWithCallback(getString(R.string.location_home_set)) { _, dialog ->
                            dialog.dismiss()
                            // Choosing to set the home address saves the picked entity for the
                            // current home id.
                            saveAddress(PositionManager.getDefault().currentHomeId, locationEntity, nextAreaName)
                        }.build()
            } else {
                alertDialog?.dismiss()
            }
            alertDialog?.show()
        } else {
            pushAddressEvent(nextAreaName, locationEntity)
        }
    }

    /**
     * Finds the views, picks the title by level and registers one binder per item class. The
     * address binder is registered only on the country page, since only that page inserts
     * AddressInfo rows. It then attaches the adapter and listeners.
     */
    private fun initView(view: View) {
        mTitleBar = view.findViewById<TitleBar>(R.id.title_bar)!!
        this.mNoResultView = view.findViewById(R.id.tv_no_result)
        this.mSearchBarLayout = view.findViewById<RelativeLayout>(R.id.rl_search_bar_layout)!!
        this.mSearchEdit = view.findViewById<EditText>(R.id.et_search_edit)!!
        this.mSearchEdit.setHint(R.string.search_hint)
        this.mSearchCancelView = view.findViewById<TextView>(R.id.cancel_but)!!
        if (mLocationType == "country") {
            mTitleBar.setTextCenter(getString(R.string.location_global_region))
        } else {
            mTitleBar.setTextCenter(getString(R.string.location_city_select))
        }
        mLinearLayoutManager = LinearLayoutManager(context)
        recyclerview.layoutManager = mLinearLayoutManager
        adjustSearchBar(view)
        mAdapter = BaseMultiTypeAdapter()

        if (mLocationType == "country") {
            mAddressInfoBinder = AddressInfoBinder()
            mAddressInfoBinder?.setItemClickListener(onAddressItemClickListener)
            mAdapter?.register(AddressInfo::class.java, mAddressInfoBinder!!)
        }

        mTitleBar.setImageViewRightVisible(false)

        //绑定搜索框
        inputManager = mSearchEdit.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        mLocationSelectBinder = LocationSelectBinder()//绑定地址list item
        mLocationSelectBinder?.setClickListener(onSelectLocationListener)
        mAdapter?.register(LocationEntity::class.java, mLocationSelectBinder!!)

        mAdapter?.register(CommonRvSpaceBean::class.java, CommonRvSpaceBeanViewBinder())
        mAdapter?.register(NoResultBean::class.java, NoResultBinder())
        mAdapter?.items = items

        this.recyclerview.adapter = mAdapter
        setListener()

        // On the country page, unless the row is already in drill-down state, missing permission
        // or location services mark the current-location row as "no_get_address". Otherwise,
        // outside the new-home flow, the row is checked against the last selection.
        if (mLocationType == "country") {
            showPositionViewByType(mSetLocationType)
            if (mMyAddressInfo != null && mMyAddressInfo?.type != "next_address_list") {
            if (PermissionUtils2.hasLocationPermissions(activity as Context?) && RegionHelper.isLocationEnabled(activity)) {
                if (mSetLocationType != "from_new_home") {
                    checkIsSelectedAddress()
                }
            } else {
                // 地址获取失败，提示重试
                mMyAddressInfo?.type = "no_get_address"
            }
            }

            mAdapter?.notifyDataSetChanged()
        }
    }

    private fun initData() {
        //获取ViewModel实例
        if (mViewModel == null) {
            // Scoped to the activity, so every level's page shares the same PositionViewModel,
            // including the names stored by setRoomId and setHomeId.
            mViewModel = if (activity != null) ViewModelProviders.of(activity!!).get(PositionViewModel::class.java) else null
        }
        // 查询当前区域的列表
        mCurrentPageLocationEntity?.locationId?.let {
            queryAreaList(it)
        }
    }

    /**
     * Centres the search field within the title bar under the status bar. With title height T,
     * dimen D and status height S, the top margin is (T - D) / 2 + S; for example T = 120, D = 40
     * and S = 60 give 100. The search area height is S + T.
     */
    private fun adjustSearchBar(view: View) {
        //修改搜索框高度
        val titleHeight = resources.getDimensionPixelSize(R.dimen.title_bar_height)
        val statusHeight = StatusBarHelper.getStatusBarHeight(activity!! as Context)
        val searchHeight = titleHeight - resources.getDimensionPixelSize(R.dimen.px30)
        val marginTop = searchHeight / 2 + statusHeight

        (mSearchEdit.layoutParams as RelativeLayout.LayoutParams).let {
            it.topMargin = marginTop
            // Reassigning the same params object makes the view apply the changed margin.
            mSearchEdit.layoutParams = mSearchEdit.layoutParams
        }

        val searchAreaView = view.findViewById<View>(R.id.search_area)!!

        (searchAreaView.layoutParams as RelativeLayout.LayoutParams).let {
            it.height = statusHeight + titleHeight
            searchAreaView.layoutParams = searchAreaView.layoutParams
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveAddress(addressEvent: AddressEvent) {//收到跟地址相关的请求
        // A hide event stops the top row from being re-added and removes position 0 right away.
        if (addressEvent.isHideAddress) {
            isShowTopAddress = false
            items.removeAt(SHOW_ADDRESS_POSITION)
            mAdapter?.notifyDataSetChanged()
        } else {
            // Drill-down state: the row keeps the event's location so a tap opens its level
            // through onAddressItemClickListener.
            if (addressEvent.isNextAddressList) {
                if (mSetLocationType != "from_automation_weather") {
                    mMyAddressInfo?.address = addressEvent.address ?: ""
                    mMyAddressInfo?.location = addressEvent.location
                    mMyAddressInfo?.type = "next_address_list"
                    mMyAddressInfo?.isLocating = false
                } else {//气象局
                    mHomeAddressInfo?.location = addressEvent.location
                    mHomeAddressInfo?.type = "next_address_list"
                    mHomeAddressInfo?.isLocating = false
                }
                mAdapter?.notifyItemChanged(SHOW_ADDRESS_POSITION)
            } else {
                var haveAddress = false
                // Only the new-home, environment and home-setting modes update the
                // current-location row. The weather mode updates the home row, and other modes
                // change neither row.
                when (mSetLocationType) {
                    "from_new_home" -> haveAddress = true
                    "from_environment_info" -> haveAddress = true
                    "from_automation_weather" -> {//气象局地址
                        haveAddress = false
                        mHomeAddressInfo?.let {
                            it.title = getString(R.string.location_myself)
                            if (addressEvent.isNetError) {
                                it.type = "net_error"
                            } else {
                                // A null or empty locationId counts as a failed lookup, while a
                                // network error takes priority over both.
                                if (addressEvent.location?.locationId.isNullOrEmpty()) {
                                    it.type = "get_address_failed"
                                } else {
                                    it.address = addressEvent.address ?: ""
                                    it.type = "gotten_address"
                                    it.location = addressEvent.location
                                }
                            }
                            it.isLocating = false
                        }
                    }
                    "from_home_setting" -> haveAddress = true
                }
                if (haveAddress && mMyAddressInfo != null) {
                    if (addressEvent.isNetError) {
                        mMyAddressInfo!!.type = "net_error"
                    } else {
                        if (addressEvent.location?.locationId.isNullOrEmpty()) {
                            mMyAddressInfo!!.type = "get_address_failed"
                        } else {
                            mMyAddressInfo!!.address = addressEvent.address ?: ""
                            mMyAddressInfo!!.type = "gotten_address"
                            mMyAddressInfo!!.location = addressEvent.location
                        }
                    }
                    mMyAddressInfo!!.isLocating = false
                }
                mAdapter?.notifyItemChanged(SHOW_ADDRESS_POSITION)
                checkIsSelectedAddress()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveLocationList(locationEntityEvent: LocationEntityEvent) {//收到地址列表
        // A LocationList event with a non-null list replaces this page's data just like a query
        // result.
        locationEntityEvent.locations?.let {
            refreshUI(it)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveLocationListError(errorEvent: LocationListErrorEvent) {
        showNoAllAddressResultView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveSelectedAddress(lastSelectedAddressEvent: LastSelectedAddressEvent) {
        mLastSelectedAddress = lastSelectedAddressEvent.selectedAddress
        if (mSetLocationType == "from_automation_weather") {
            //保存已经设置的家地址
            if (mViewModel?.loadingTrigger?.value == true) {
                mHomeAddressInfo?.apply {
                    address = lastSelectedAddressEvent.address
                    location = lastSelectedAddressEvent.location
                    type = "gotten_address"
                    isLocating = false
                }
            } else {
                mHomeAddressInfo?.title = getString(R.string.location_myself)
                if (!RegionHelper.isLocationEnabled(activity)) {
                    mHomeAddressInfo?.type = "no_get_address"
                    mAdapter?.notifyItemChanged(SHOW_ADDRESS_POSITION)
                }
            }
            checkIsSelectedAddress()
        } else {
            checkIsSelectedAddress()
        }
        showSelectedRegionFlag()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request 16 is the location settings page opened by getGpsPermission. Location is
        // restarted in the activity only if the user turned it on.
        super.onActivityResult(requestCode, resultCode, data)
        // 16: 打开系统GPS设置页返回
        if (requestCode == 16 && RegionHelper.isLocationEnabled(activity)) {
            (activity as HomeAddressSelectActivity).restartAMapLocation()
        }
    }

    /**
     * Only the search key is consumed. Filtering already happens on each text change, so this just
     * hides the keyboard, or shows a hint when the field is empty.
     */
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) { //判断是否是搜索键
            val searchKey = v.text.toString()
            if (searchKey.isEmpty()) {
                this.showToast(getString(R.string.location_search_input_tips))
                return true
            }
            setKeyBroudDismiss()
            return true
        }
        return false
    }

    private fun setKeyBroudDismiss() {
        // Hides the keyboard through the focused view's window token, and does nothing when no
        // view has focus.
        if (activity != null && activity!!.currentFocus != null) {
            (mSearchEdit.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(activity!!.currentFocus!!.windowToken,
                            InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }


    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Dismissing the dialog here keeps it from outliving the fragment.
        alertDialog?.dismiss()
        super.onDestroy()
    }


}
