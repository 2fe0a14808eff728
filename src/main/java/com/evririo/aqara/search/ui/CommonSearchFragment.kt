package com.evririo.aqara.search.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.drabevan.external.base.ui.fragment.BaseFragment
import com.evririo.aqara.R
import com.evririo.aqara.common.ui.slideList.SlideRecyclerView
import com.evririo.aqara.search.ui.view.CommonSearchView
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * The search page of a list, shown by CommonSearchRootActivity under the route of its list: a
 * search box with a cancel button over the result list. Its arguments (home, room and category of
 * the list) are injected by ARouter. Each change of the text searches again with the trimmed
 * keyword ([onSearch]); the page fills [items] and shows one of the states: loading, the results,
 * empty or an error message. Cancel closes the search page.
 */
abstract class CommonSearchFragment : BaseFragment() {

    /** The rows shown; the page fills it and notifies [adapter]. */
    val items = Items()

    val adapter = MultiTypeAdapter()

    /** The result list, whose rows slide open a menu. */
    lateinit var slideMenuHelper: SlideRecyclerView

    /** The keyword searched last (the trimmed text of the search box). */
    var searchKeyword = ""

    private lateinit var searchView: CommonSearchView
    private lateinit var stateText: TextView
    private lateinit var loadingView: ProgressBar

    abstract fun getHintTips(): String

    abstract fun getLayoutManager(): LinearLayoutManager

    /** Registers the rows and starts loading what is searched; the page's views exist then. */
    abstract fun initData()

    abstract fun onSearch(keyword: String)

    override fun getResLayoutId(): Int {
        return R.layout.fragment_common_search
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        searchView = view.findViewById(R.id.search_view)
        slideMenuHelper = view.findViewById(R.id.rv_search_result)
        stateText = view.findViewById(R.id.tv_search_state)
        loadingView = view.findViewById(R.id.pb_search_loading)
        slideMenuHelper.layoutManager = getLayoutManager()
        slideMenuHelper.adapter = adapter
        searchView.getSearchView().hint = getHintTips()
        searchView.setCancelListener(View.OnClickListener { activity?.finish() })
        searchView.getSearchView().addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                searchKeyword = s?.toString()?.trim() ?: ""
                onSearch(searchKeyword)
            }
        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        initData()
    }

    override fun showLoading(content: String?) {
        loadingView.visibility = View.VISIBLE
        stateText.visibility = View.GONE
    }

    override fun showSuccess(content: String?) {
        loadingView.visibility = View.GONE
        stateText.visibility = View.GONE
        slideMenuHelper.visibility = View.VISIBLE
    }

    override fun showEmpty() {
        showState(getString(R.string.main_no_result))
    }

    override fun showApiError(content: String?) {
        showState(content)
    }

    private fun showState(text: String?) {
        loadingView.visibility = View.GONE
        slideMenuHelper.visibility = View.GONE
        stateText.text = text
        stateText.visibility = View.VISIBLE
    }
}
