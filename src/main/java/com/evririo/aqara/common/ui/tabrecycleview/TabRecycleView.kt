/*
 * Shows a horizontal RecyclerView of RvTabBean tabs, with one tab selected at a time. init wires a
 * MultiTypeAdapter over mTabItems, registers a TabItemBinder that receives onTabClickListener, and
 * attaches a PagerSnapHelper. The selection is stored in each bean's isSelected flag. A click or a
 * selectTab call clears the previously selected bean, marks the new one, refreshes both rows and
 * scrolls to the new one. Only clicks notify tabListenerList; selectTab does not.
 */
package com.evririo.aqara.common.ui.tabrecycleview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.evririo.aqara.R
import com.evririo.aqara.device.views.RvTabBean
import com.evririo.aqara.device.views.TabItemBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * description ：一个水平滑动的Tab控件
 * 给定List集合为需要添加的Tab
 */
class TabRecycleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RecyclerView(context, attrs, defStyleAttr) {
    /**
     * This is the same list the adapter displays, so any direct change needs an adapter notify
     * before it shows up.
     */
    var mTabItems = Items() // 当前Tab集合
    var tabListenerList: ArrayList<OnTabSelectListener> = ArrayList() // Tab点击事件监听
    /**
     * Relies on each clicked item view's tag holding its RvTabBean.
     */
    private val onTabClickListener = OnClickListener { v ->
        // 查找当前选中的Tab
        var currentSelect: RvTabBean? = null
        for (`object` in mTabItems) {
            if (`object` is RvTabBean) {
                val tabBean = `object`
                if (tabBean.isSelected) {
                    currentSelect = tabBean
                    break
                }
            }
        }
        // Clicking the tab that is already selected returns early, so listeners are not called
        // again.
        if (currentSelect === v.tag) {
            return@OnClickListener
        }
        val layoutManager = layoutManager
        if (layoutManager != null) {
            val position = layoutManager.getPosition(v)
            // A position outside mTabItems is rejected before any selection flag changes.
            if (position < 0 || position >= mTabItems.size) {
                return@OnClickListener
            }
            if (currentSelect != null) {
                currentSelect.isSelected = false
            }
            val clickSelect = v.tag as RvTabBean?
            clickSelect?.isSelected = true
            adapter?.notifyItemChanged(position)
            if (currentSelect != null) {
                // The old row is found by indexOf. For example, with tab 2 selected and a click on
                // 5, rows 5 and 2 are both refreshed.
                val oldTabPosition = mTabItems.indexOf(currentSelect)
                if (oldTabPosition >= 0) {
                    adapter?.notifyItemChanged(mTabItems.indexOf(currentSelect))
                }
            }
            smoothScrollToPosition(position)
            for (listener in tabListenerList) {
                // Listeners receive the adapter position of the clicked tab, not the bean.
                listener.onTabSelected(position)
            }
        }
        return@OnClickListener
    }

    /**
     * 设置当前Tab拥有的条目，添加完毕后会自动刷新一次
     *
     * @param tabs List
     */
    fun addTabs(tabs: List<RvTabBean>) {
        // Replaces every tab, and the selection shown afterwards comes from the isSelected flags
        // of the given beans.
        mTabItems.clear()
        mTabItems.addAll(tabs)
        adapter?.notifyDataSetChanged()
    }

    /**
     * 动态选中其中指定条目的Tab
     */
    fun selectTab(position: Int) {
        // 边界检查
        if (position < 0 || position >= mTabItems.size) {
            // A position outside the list is ignored without any change.
            return
        }
        // 移除当前选中的Tab，并刷新
        for (item in mTabItems.indices) {
            val `object` = mTabItems[item]
            if (`object` is RvTabBean) {
                val tabBean = `object`
                if (tabBean.isSelected) {
                    // When the requested tab is already selected, there is no refresh and no
                    // scroll.
                    if (position == item) {
                        return
                    }
                    tabBean.isSelected = false
                    adapter?.notifyItemChanged(item)
                    // Only the first selected bean found is cleared, which keeps the
                    // single-selection rule as long as at most one flag is set.
                    break
                }
            }
        }
        // 设置指定位置的Tab为选中，刷新，并滚动
        val selectedTab = mTabItems[position] as RvTabBean
        selectedTab.isSelected = true
        adapter?.notifyItemChanged(position)
        smoothScrollToPosition(position)
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        // Any adapter that is not a MultiTypeAdapter, including null, is dropped, so the adapter
        // set in init can only be replaced by another MultiTypeAdapter.
        if (adapter !is MultiTypeAdapter) return
        super.setAdapter(adapter)
    }

    /**
     * 添加Tab选择事件
     */
    fun addOnTabClickListener(tabClickListener: OnTabSelectListener) {
        tabListenerList.add(tabClickListener)
    }

    init {
        val itemBinder = TabItemBinder(onTabClickListener) // Item绑定器
        // Reads the optional tab_item_layout attribute, and the TypedArray is recycled right after
        // use.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TabRecycleView)
        // item_rv_tab_bean is used when tab_item_layout is not set.
        val layoutId = typedArray.getResourceId(R.styleable.TabRecycleView_tab_item_layout,
                R.layout.item_rv_tab_bean) // 获取自定义Item条目Id
        itemBinder.setLayoutId(layoutId) // 设置自定义Item条目
        typedArray.recycle()
        // The adapter wraps mTabItems itself, so changes made by addTabs and the selection code on
        // that list are what it displays.
        adapter = MultiTypeAdapter(mTabItems)
        (adapter as MultiTypeAdapter).register(RvTabBean::class.java, itemBinder)
        val snapHelper = PagerSnapHelper() // 左右滑动居中效果
        snapHelper.attachToRecyclerView(this)
        // This replaces the already empty list from the field initializer, which runs before init;
        // listeners added later go into the new list.
        tabListenerList = ArrayList()
    }
}
