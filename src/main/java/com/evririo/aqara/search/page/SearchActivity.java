/*
 * Wires the global search screen to SearchPresenter. onCreate builds a MultiTypeAdapter over the
 * shared items list, with binders for spacer rows, block rows and SearchResult rows, then attaches
 * the presenter. A search starts when the keyboard's search action fires with a non-blank keyword.
 * The presenter answers through the SearchContract.View methods, which either replace the rows
 * wholesale or refresh a single row. A tap on a block row's action and a flip of its switch both
 * reach actionClickListener, which passes the row's block to presenter.toggleBlock.
 */
package com.evririo.aqara.search.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.ifttt.sceneeditpage.view.CommonRvSpaceBean;
import com.evririo.aqara.ifttt.sceneeditpage.view.CommonRvSpaceBeanViewBinder;
import com.evririo.aqara.search.bean.SearchResult;
import com.evririo.aqara.search.page.view.viewbinder.SearchItemBinder;
import com.evririo.aqara.service.mainpage.bean.BlockDetailWrapEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

import app.device.util2.PageSkipUtils;
import app.search.adapter.SearchResultAdapter;
import app.search.presenter.SearchContract;
import app.search.presenter.SearchPresenter;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The global search page: the keyword typed is searched over the home's blocks (devices'
 * services, scenes and automations) by SearchPresenter; the results come grouped under a title
 * row each. A scene's "execute" and a block's switch go through the presenter's toggleBlock.
 */
public class SearchActivity extends BaseActivity implements SearchContract.View {
    /**
     * The adapter reads this list, so every change to it is followed by a notify call on adapter.
     */
    public EditText searchEdit;
    public RecyclerView resultList;
    public MultiTypeAdapter adapter;
    public Items items = new Items();
    public SearchPresenter presenter;

    public static void start(Context context) {
        PageSkipUtils.startIntent(context, new Intent(context, SearchActivity.class));
    }

    /**
     * presenter is read when a click arrives, not when the field is built, so it is set by the
     * time onCreate has run. A view whose tag is not a BlockDetailWrapEntity is only tracked.
     */
    public View.OnClickListener actionClickListener = v -> {
        if (v.getTag() instanceof BlockDetailWrapEntity) {
            presenter.toggleBlock((BlockDetailWrapEntity) v.getTag());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        searchEdit = findViewById(R.id.et_search);
        resultList = findViewById(R.id.rv_search_result);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> finish());

        adapter = new MultiTypeAdapter(items);
        adapter.register(CommonRvSpaceBean.class, new CommonRvSpaceBeanViewBinder());
        // The switch callback ignores its checked value and forwards the view, so a flip and an
        // action tap take the same path into toggleBlock.
        adapter.register(BlockDetailWrapEntity.class, new SearchResultAdapter(null,
                (view, checked) -> actionClickListener.onClick(view), actionClickListener));
        adapter.register(SearchResult.class, new SearchItemBinder());
        resultList.setLayoutManager(new LinearLayoutManager(this));
        resultList.setAdapter(adapter);

        presenter = new SearchPresenter();
        // The view is attached before the editor listener exists, so no search can reach a
        // presenter without a view.
        presenter.attachView(this);
        // Only the keyboard's search action is consumed. An all-blank keyword also returns true,
        // so nothing is searched and the action still counts as handled.
        searchEdit.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String keyword = searchEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(keyword)) {
                    presenter.loadBlocks(keyword);
                }
                return true;
            }
            return false;
        });
    }

    @Override
    public void showSearchResults(List<SearchResult> results) {
        items.clear();
        items.addAll(results);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showItems(Items entityList) {
        items.clear();
        items.addAll(entityList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateBlockActive(BlockDetailWrapEntity blockDetailWrapEntity, boolean success) {
        // indexOf returns -1 once the block is no longer among the rows, for example after a newer
        // search replaced them, and then nothing is refreshed. The success flag is not used; the
        // row only rebinds from its entity.
        int index = items.indexOf(blockDetailWrapEntity);
        if (index >= 0) {
            adapter.notifyItemChanged(index);
        }
    }

    @Override
    public void onDestroy() {
        // Detaching before super stops the presenter from calling back into a finished screen.
        presenter.detachView();
        super.onDestroy();
    }
}
