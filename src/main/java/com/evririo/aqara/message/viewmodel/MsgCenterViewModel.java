package com.evririo.aqara.message.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.evririo.aqara.architecture.vo.Resource;
import com.evririo.aqara.message.bean.MessageEntity;
import com.evririo.aqara.message.ui.adapter.MessageCenterPageAdapter;

import java.util.List;

import app.config3.MsgCenterRepository;
import app.home.ui.PositionManager;
import app.net.scene.ApiResult;

/**
 * Shared by the message centre's tab pages and the system message detail (held in the activity's
 * store): the tab commands (delete all, read all) and their enabled state, the message just read,
 * and the requests of the tabs through {@link MsgCenterRepository}.
 */
public class MsgCenterViewModel extends ViewModel {
    private final MutableLiveData<Integer> deleteTabIndex = new MutableLiveData<>();
    private final MutableLiveData<Integer> readTabIndex = new MutableLiveData<>();
    private final MutableLiveData<Boolean> deleteEnable = new MutableLiveData<>();
    private final MutableLiveData<Boolean> readEnable = new MutableLiveData<>();
    private final MutableLiveData<MessageEntity> readMsgData = new MutableLiveData<>();

    private MsgCenterRepository repository() {
        return (MsgCenterRepository) MsgCenterRepository.Companion.getInstance();
    }

    public LiveData<Integer> getDeleteTabIndex() {
        return deleteTabIndex;
    }

    public LiveData<Integer> getReadTabIndex() {
        return readTabIndex;
    }

    public MutableLiveData<Boolean> getDeleteEnable() {
        return deleteEnable;
    }

    public MutableLiveData<Boolean> getReadEnable() {
        return readEnable;
    }

    /** The message the detail page has just marked read. */
    public MutableLiveData<MessageEntity> getReadMsgData() {
        return readMsgData;
    }

    /**
     * One page of a tab's messages; the push tab's are those of the current home.
     */
    public LiveData<Resource<List<MessageEntity>>> getMessages(int tabIndex, int offset, int limit) {
        MsgCenterRepository repository = repository();
        if (tabIndex == MessageCenterPageAdapter.TAB_HOME) {
            return repository.getHomeMsgList(offset, limit);
        }
        if (tabIndex == MessageCenterPageAdapter.TAB_PUSH) {
            return repository.getPushMsgList(offset, limit, PositionManager.getDefault().getCurrentHomeId());
        }
        return repository.getSysMsgList(offset, limit);
    }

    /** Answers a home invitation: accepts or refuses its share. */
    public LiveData<Resource<String>> answerInvite(String shareId, boolean accept) {
        return accept ? repository().acceptInvite(shareId) : repository().refuseInvite(shareId);
    }

    /** Marks one system message read, as the detail page's result (1 success, 2 error, 3 loading). */
    public LiveData<ApiResult<String>> readMsg(int msgId) {
        return Transformations.map(repository().readSysMessage(msgId), resource -> {
            if (resource.status == Resource.Status.SUCCESS) {
                return ApiResult.success(resource.data);
            }
            if (resource.status == Resource.Status.ERROR) {
                return ApiResult.failure(0, resource.message);
            }
            return ApiResult.loading(resource.data);
        });
    }
}
