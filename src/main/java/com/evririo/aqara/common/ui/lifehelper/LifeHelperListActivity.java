package com.evririo.aqara.common.ui.lifehelper;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter;
import com.evririo.aqara.common.ui.recycleritem.CommonRvSpaceBeanViewBinder;
import com.evririo.aqara.common.ui.recycleritem.LifeHelperViewBinder;
import com.evririo.aqara.common.ui.titlebar.TitleBar;

import app.automation.listener.ActionCell;
import app.ui.widget.item.ActionItemBean;
import me.drakeet.multitype.Items;

/**
 * The activity form of LifeHelperListFragment: a title bar over a pull-to-refresh list of setting
 * rows (ActionItemBean) and spacers (ActionCell). It is started with the device's "did" and the
 * page's "view_bean" (its title). Subclasses fill mItems in initViews and handle the rows in
 * onItemClick (the row) and onItemLongClick (the row's right-hand action, e.g. its switch).
 */
public class LifeHelperListActivity extends BaseActivity<Object> implements SwipeRefreshLayout.OnRefreshListener {

    public TitleBar mTitleBar;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public RecyclerView mRecyclerView;
    public final Items mItems = new Items();
    public BaseMultiTypeAdapter mAdapter;
    public LifeHelperViewBean mViewBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_helper_list);
        did = getIntent().getStringExtra("did");
        mViewBean = getIntent().getParcelableExtra("view_bean");
        initViews();
    }

    public void initViews() {
        mTitleBar = findViewById(R.id.title_bar);
        if (mViewBean != null) {
            mTitleBar.setTextCenter(mViewBean.getTitle());
        }
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = findViewById(R.id.rv_items);
        LifeHelperViewBinder binder = new LifeHelperViewBinder(this::onItemClick);
        binder.setActionClickListener(this::onItemLongClick);
        mAdapter = new BaseMultiTypeAdapter(mItems);
        mAdapter.register(ActionItemBean.class, binder);
        mAdapter.register(ActionCell.class, new CommonRvSpaceBeanViewBinder());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    public void onItemClick(View view) {
    }

    public void onItemLongClick(View view) {
    }

    @Override
    public void onRefresh() {
    }

    /**
     * A failed request of the page.
     */
    public void onError(Throwable throwable) {
        handleError(throwable);
    }
}
