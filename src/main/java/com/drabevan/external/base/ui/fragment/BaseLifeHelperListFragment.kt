/*
 * Supplies a list fragment that shows a LifeHelperAdapter backed by the shared mShowItems list and
 * passes filtered item clicks to the subclass through itemClickListener. getData returns that same
 * list instance, so subclasses fill it and the base class reads it. For an empty result, a
 * BaseLifeHelperViewModel's startIndex decides between the empty state and a success state.
 */
package com.drabevan.external.base.ui.fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drabevan.external.base.ui.adapter.LifeHelperAdapter
import com.drabevan.external.base.viewmodel.BaseLifeHelperViewModel
import com.drabevan.external.model.entity.CommonRvSpaceBean
import com.evririo.aqara.common.ui.recycleritem.RecycleActionBean
import com.drabevan.external.utils.CommonUtils

abstract class BaseLifeHelperListFragment : LifeHelperListFragment() {

    val mShowItems = mutableListOf<Any>()

    override fun getAdapter(): BaseQuickAdapter<*, BaseViewHolder> {
        // A new adapter is built on every call, stored in mAdapter and attached to mRecyclerView
        // before it is returned, so the click listener is always set on the adapter actually
        // shown.
        mAdapter = LifeHelperAdapter()
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.getItem(position)
            // Spacer items and rapid repeated taps are ignored
            if (bean !is CommonRvSpaceBean && bean is RecycleActionBean && !CommonUtils.isDoubleClick(this)) {
                // The item arrives already cast to RecycleActionBean, so subclasses need no type
                // check of their own.
                itemClickListener(adapter, bean, position)
            }
        }
        mRecyclerView.adapter = mAdapter
        return mAdapter
    }

    abstract fun itemClickListener(
        adapter: BaseQuickAdapter<*, *>,
        bean: RecycleActionBean,
        position: Int
    )

    override fun getData(): MutableList<Any> {
        return mShowItems
    }


    override fun onDestroy() {
        super.onDestroy()
        // The list is cleared after super.onDestroy, so the data returned by getData is empty once
        // the fragment is destroyed.
        mShowItems.clear()
    }

    override fun isDarkMode(): Boolean {
        return true
    }

    override fun showEmpty() {
        val vm = getViewModel()
        if (vm is BaseLifeHelperViewModel) {
            // Only the first page shows the empty state; later pages just finish loading
            if (vm.startIndex == 0) {
                super.showEmpty()
            } else {
                // A startIndex above zero means a later page came back empty, so success is
                // reported instead of calling super.showEmpty.
                showSuccess()
            }
        } else {
            super.showEmpty()
        }
    }

}
