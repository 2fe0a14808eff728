package com.evririo.aqara.message.ui.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evririo.aqara.message.bean.MessageEntity;

/**
 * The system messages tab: a message opens its detail page over the message centre, and once the
 * detail has marked it read its row shows it read.
 */
public class SysMessageFragment extends MsgListFragment {

    public static SysMessageFragment newInstance(int tabIndex) {
        return withTab(new SysMessageFragment(), tabIndex);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        getMsgCenterViewModel().getReadMsgData().observe(this, read -> {
            for (int i = 0; i < mItems.size(); i++) {
                Object item = mItems.get(i);
                if (item instanceof MessageEntity && ((MessageEntity) item).id == read.id) {
                    ((MessageEntity) item).unread = 0;
                    mAdapter.notifyItemChanged(i);
                }
            }
        });
    }

    @Override
    public void onMessageClick(MessageEntity message) {
        requireActivity().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, (Fragment) SysMsgDetailFragment.Companion.newInstance(message))
                .addToBackStack(null)
                .commit();
    }
}
