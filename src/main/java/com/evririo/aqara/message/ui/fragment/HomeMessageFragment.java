package com.evririo.aqara.message.ui.fragment;

import androidx.lifecycle.LiveData;

import com.evririo.aqara.architecture.vo.Resource;
import com.evririo.aqara.message.bean.MessageEntity;

/**
 * The home (invitation) messages tab: an invitation's confirm and cancel buttons accept or refuse
 * it, and its row then shows the answer.
 */
public class HomeMessageFragment extends MsgListFragment {

    public static HomeMessageFragment newInstance(int tabIndex) {
        return withTab(new HomeMessageFragment(), tabIndex);
    }

    @Override
    public void onInviteAnswer(MessageEntity message, boolean accept) {
        LiveData<Resource<String>> answer = getMsgCenterViewModel().answerInvite(message.shareId, accept);
        answer.observe(this, resource -> {
            if (resource.status == Resource.Status.LOADING) {
                return;
            }
            answer.removeObservers(this);
            if (resource.status == Resource.Status.ERROR) {
                showToast(resource.message);
                return;
            }
            message.state = accept ? 1 : 0;
            mAdapter.notifyDataSetChanged();
        });
    }
}
