/*
 * A base fragment that shows a swipe-to-refresh list and connects the SwipeRefreshLayout and
 * RecyclerView found in its layout to a BaseRefreshViewModel, and to the adapter's load-more
 * module when it has one. onViewCreated binds the views, then sets up refresh, the list, the view
 * model and load-more, in that order. The load-more observers read mViewModel, so getViewModel
 * must run before them. Pull-to-refresh and load-more set flags that showLoading reads to skip the
 * base loading state. Each show* callback then restores the enable states, stops the spinner and
 * clears the manual-refresh flag.
 */
package com.drabevan.external.base.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drabevan.commonui.decoration.DividerItemDecoration
import com.drabevan.external.R
import com.drabevan.external.base.viewmodel.BaseRefreshViewModel
import com.drabevan.external.utils.log.Logs

/**
 * BaseFragment，加载默认的recycleview， 后续如果有需要更改默认样式的，修改正这个layout public_layout_common_rv
 * 不过里面都记得加上SwipeRefreshLayout和recycleview，要不然程序会挂掉
 */
abstract class BaseFragmentRvWithRefresh: BaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Found again in each created view, so the layout must contain swipe_refresh_layout; it must
     * not be read before onViewCreated.
     */
    lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
        private set

    /**
     * Same rule as the swipe layout: rv_items must be in the layout.
     */
    lateinit var mRecyclerView: RecyclerView
        private set
    // 是否在加载更多的标志位
    var mIsLoadingMore: Boolean = false
    // 是否是手动刷新
    var mIsManualRefreshing: Boolean = false

    /**
     * Null until onViewCreated calls getViewModel; every use goes through ?., so a null view model
     * makes refresh, retry and load-more do nothing.
     */
    var mViewModel: BaseRefreshViewModel? = null

    /**
     * Stays null when load-more is disabled or the adapter does not implement LoadMoreModule,
     * which makes the load-more update helpers no-ops.
     */
    var mLoadMoreModule: BaseLoadMoreModule? = null

    protected abstract fun getAdapter(): BaseQuickAdapter<*, BaseViewHolder>
    protected open fun getLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(_mActivity)
    protected open fun getDefaultDividerItemDecoration() : DividerItemDecoration? = null

    override fun getResLayoutId(): Int {
        return R.layout.public_layout_common_rv
    }

    /**
     * init SwipeRefreshLayout
     */
    protected open fun initSwipeRefreshLayout() {
        mSwipeRefreshLayout.apply {
            setColorSchemeColors(resources.getColor(R.color.public_colorPrimary))
            setOnRefreshListener(this@BaseFragmentRvWithRefresh)
            // isEnableRefresh is false by default, so swiping stays off unless a subclass
            // overrides it.
            isEnabled = isEnableRefresh()
        }
    }

    /**
     * init recycleview
     */
    private fun initRecycleView() {
        // recycleview related
        mLayoutManager = getLayoutManager()
        mRecyclerView.layoutManager = mLayoutManager
        // The animator has every duration set to zero, so added, changed, moved and removed items
        // appear at once without animation.
        mRecyclerView.itemAnimator = closeItemAnimation()

        getDefaultDividerItemDecoration()?.let {
            mRecyclerView.addItemDecoration(it)
        }
        // The adapter is attached only after the layout manager and any decoration are in place.
        mRecyclerView.adapter = getAdapter()
    }

    /**
     * close recycleview item default animation
     */
    private fun closeItemAnimation(): SimpleItemAnimator {
        return DefaultItemAnimator().apply {
            addDuration = 0L
            changeDuration = 0L
            moveDuration = 0L
            removeDuration = 0L
        }
    }

    /**
     * init loadmore
     */
    private fun initLoadMore() {
        if (isEnableLoadMore()) {
            getAdapter().let {
                if (it is LoadMoreModule) {
                    mLoadMoreModule = it.loadMoreModule?.apply {
                        setOnLoadMoreListener(object : OnLoadMoreListener {
                            override fun onLoadMore() {
                                // The flag is set before loadMore, so a showLoading raised by the
                                // resulting request returns early instead of showing the base
                                // loading state.
                                mIsLoadingMore = true
                                loadMore()
                            }
                        })
                        // With auto load, the module calls onLoadMore by itself as the list nears
                        // its end rather than waiting for a tap.
                        isAutoLoadMore = true
                    }
                }
            }
        }
    }

    protected fun updateLoadMoreEnable(enable: Boolean) {
        mLoadMoreModule?.isEnableLoadMore = enable
    }

    protected fun updateRefreshEnable(enable: Boolean) {
        mSwipeRefreshLayout.isEnabled = enable
    }

    protected fun updateRefreshingState(refreshing: Boolean) {
        mSwipeRefreshLayout.isRefreshing = refreshing
    }

    private fun updateLoadMoreFail() {
        mLoadMoreModule?.loadMoreFail()
    }

    /**
     * By default this delegates to the view model; an override replaces that call.
     */
    protected open fun loadMore() {
        mViewModel?.loadMore()
    }

    protected abstract fun getViewModel(): BaseRefreshViewModel?

    protected open fun isEnableRefresh(): Boolean {
        return false
    }

    protected open fun isEnableLoadMore(): Boolean {
        return false
    }

    /**
     * init livedata
     */
    private fun initLoadMoreObserver() {
        // Observers are registered only when load-more is enabled and a view model exists;
        // viewLifecycleOwner ties them to the lifetime of the view.
        if (isEnableLoadMore()) {
            mViewModel?.let {
                it.loadMoreComplete.observe(viewLifecycleOwner, Observer {
                    mLoadMoreModule?.loadMoreComplete()
                    // This re-enables load-more after onRefresh turned it off, and clears the flag
                    // so later showLoading calls show again.
                    updateLoadMoreEnable(isEnableLoadMore())
                    mIsLoadingMore = false
                })

                // loadMoreEnd tells the module there is no further page; the flag is still reset
                // as for a completed page.
                it.loadMoreEnd.observe(viewLifecycleOwner, Observer { loadMoreC ->
                    mLoadMoreModule?.loadMoreEnd()
                    updateLoadMoreEnable(isEnableLoadMore())
                    mIsLoadingMore = false
                })
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both views are bound before super.onViewCreated, so they are set while it runs; if
        // either id is missing from the layout, the cast fails.
        mSwipeRefreshLayout = view.findViewById<View>(R.id.swipe_refresh_layout) as SwipeRefreshLayout
        mRecyclerView = view.findViewById<View>(R.id.rv_items) as RecyclerView
        super.onViewCreated(view, savedInstanceState)

        initSwipeRefreshLayout()
        initRecycleView()

        // viewmodel/livedata related, please initialize here
        mViewModel = getViewModel()

        // loadmore related
        initLoadMore()
        // This must follow getViewModel, because it reads mViewModel.
        initLoadMoreObserver()
    }

    /**
     * 不使用重写title阴影，恢复布局margin效果
     */
    @Deprecated("已去除title的阴影，不需要再设置了")
    protected open fun restoreTitleMargin() {
        mSwipeRefreshLayout.apply {
            // This assumes the swipe layout's parent is a ConstraintLayout, otherwise the cast
            // fails; with no context the margin falls back to 0.
            layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                topMargin = this@BaseFragmentRvWithRefresh.context?.resources?.getDimension(R.dimen.px14)?.toInt() ?: 0
            }
        }
    }

    /**
     * Load-more is switched off for the length of a pull refresh so both requests do not run at
     * once, and the spinner is forced on before the request starts.
     */
    override fun onRefresh() {
        mIsManualRefreshing = true
        updateLoadMoreEnable(false)
        updateRefreshEnable(isEnableRefresh())
        updateRefreshingState(true)

        mViewModel?.refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Retry does not set mIsManualRefreshing, so the base loading state shows while it runs.
     */
    override fun onRetry() {
        mViewModel?.refresh()
    }

    override fun showSuccess(msg: String?) {
        super.showSuccess(msg)

        updateLoadMoreEnable(isEnableLoadMore())
        updateRefreshEnable(isEnableRefresh())
        updateRefreshingState(false)

        mIsManualRefreshing = false
    }

    override fun showApiError(msg: String?) {
        super.showApiError(msg)

        updateLoadMoreEnable(isEnableLoadMore())
        updateRefreshEnable(isEnableRefresh())
        updateRefreshingState(false)
        // Besides resetting refresh, this marks any pending page as failed in the load-more
        // module.
        updateLoadMoreFail()

        mIsManualRefreshing = false
    }

    override fun showNetError(msg: String?) {
        super.showNetError(msg)

        updateLoadMoreEnable(isEnableLoadMore())
        updateRefreshingState(false)
        // A network error turns swiping off even when refresh is enabled; a later success, API
        // error or empty result turns it back on.
        updateRefreshEnable(false)
        updateLoadMoreFail()

        mIsManualRefreshing = false
    }

    override fun showLoading(msg: String?) {
        // For example, during a pull refresh mIsManualRefreshing is true, so only the swipe
        // spinner shows. mIsLoadingMore is cleared only by the two load-more observers.
        if (mIsLoadingMore || mIsManualRefreshing) {
            Logs.d("loading more or manual refresh")
            return
        }

        super.showLoading(msg)
    }

    /**
     * Assigned in initRecycleView from getLayoutManager.
     */
    var mLayoutManager: RecyclerView.LayoutManager? = null

    override fun showEmpty() {
        super.showEmpty()

        // When the list is empty, load-more stays off while refresh follows isEnableRefresh.
        updateLoadMoreEnable(false)
        updateRefreshEnable(isEnableRefresh())
        updateRefreshingState(false)

        mIsManualRefreshing = false
    }
}
