/*
 * Each tab fragment keeps its tab index in its arguments, registers the message binder with itself
 * as listener, and loads through the shared view model's getMessages. Every load is a one-shot
 * LiveData observation that ends at the first non-loading result. An offset of 0 replaces the
 * list, and a larger offset appends to it.
 */
package com.evririo.aqara.message.ui.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.evririo.aqara.architecture.vo.Resource;
import com.evririo.aqara.message.bean.MessageEntity;
import com.evririo.aqara.message.ui.adapter.MsgCenterItemBinder;

import java.util.List;

/**
 * A message-centre tab page: loads its tab's messages page by page from the cloud (first page on
 * open and on refresh, the next when the list is scrolled to its end) and lists them.
 */
public class MsgListFragment extends BaseMsgCenterFragment implements MsgCenterItemBinder.OnMessageClickListener {
    public static final String KEY_TAB_INDEX = "tab_index";
    public static final int PAGE_SIZE = 30;

    static <F extends MsgListFragment> F withTab(F fragment, int tabIndex) {
        Bundle arguments = new Bundle();
        arguments.putInt(KEY_TAB_INDEX, tabIndex);
        fragment.setArguments(arguments);
        return fragment;
    }

    public int getTabIndex() {
        // Without arguments the index falls back to 0.
        return getArguments() == null ? 0 : getArguments().getInt(KEY_TAB_INDEX);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        mAdapter.register(MessageEntity.class, new MsgCenterItemBinder(this));
        showLoadingUI();
        load(0);
    }

    @Override
    public void onRefresh() {
        load(0);
    }

    @Override
    public void loadMore() {
        // The offset is the number of messages held, skipping any other item types in mItems; e.g.
        // two full pages give 60.
        int loaded = 0;
        for (Object item : mItems) {
            if (item instanceof MessageEntity) {
                loaded++;
            }
        }
        load(loaded);
    }

    private void load(int offset) {
        LiveData<Resource<List<MessageEntity>>> page = getMsgCenterViewModel().getMessages(getTabIndex(), offset, PAGE_SIZE);
        page.observe(this, resource -> {
            if (resource.status == Resource.Status.LOADING) {
                return;
            }
            // Stops observing after the first final result, so the same request is not handled
            // twice.
            page.removeObservers(this);
            showRefreshing(false);
            if (resource.status == Resource.Status.ERROR) {
                // A failure while rows are already shown keeps them and shows nothing.
                if (mItems.isEmpty()) {
                    showNoNet();
                }
                return;
            }
            if (offset == 0) {
                mItems.clear();
            }
            mItems.addAll(resource.data);
            // A full page of 30 means more may follow; a page of 12 marks the end.
            mHasMoreMessage = resource.data.size() >= PAGE_SIZE;
            mAdapter.notifyDataSetChanged();
            if (mItems.isEmpty()) {
                showNoData();
            } else {
                showContent();
            }
        });
    }

    @Override
    public void onMessageClick(MessageEntity message) {
    }
}
