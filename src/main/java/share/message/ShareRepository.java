/*
 * Exposes the share and message API calls as RxJava Singles and keeps a has-new-message flag in
 * preferences. Each method wraps one callback-style ShareApi call in Single.create and hands the
 * emitter to a matching callback class, which parses the response and completes the Single. The
 * Single is then routed through a Flowable so the shared RxSchedulers transformer can be applied.
 * The single instance comes from a lazily loaded holder class.
 */
package share.message;

import com.evririo.aqara.position.share.entity.MemberInfoEntity;
import com.evririo.aqara.position.share.entity.MessageEntity;
import com.evririo.aqara.position.share.entity.ShareInfoEntity;

import java.util.List;

import app.api.requests.ShareApi;
import app.device.util2.PrefsUtils;
import app.net.error.RxSchedulers;
import app.core.common.base.context.AppContext;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

public class ShareRepository {

    public static ShareRepository instance;

    public static final String HAS_NEW_MESSAGE_KEY = "has_new_message";

    /**
     * In this holder idiom, INSTANCE is created when InstanceHolder is first initialized. The JVM
     * does that once, thread-safely, on the first getInstance call.
     */
    public static class InstanceHolder {
        public static final ShareRepository INSTANCE = new ShareRepository();

        public static ShareRepository getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }

    public static ShareRepository getInstance() {
        return InstanceHolder.getInstance();
    }

    public boolean hasNewMessage() {
        // The default false keeps the unboxing cast valid when nothing is stored yet. The key and
        // the "share_data" argument must match those used in setHasNewMessage.
        return (boolean) PrefsUtils.getPref(AppContext.get(), HAS_NEW_MESSAGE_KEY, false, "share_data");
    }

    public void setHasNewMessage(boolean hasNewMessage) {
        PrefsUtils.putPref(AppContext.get(), HAS_NEW_MESSAGE_KEY, hasNewMessage, "share_data");
    }

    public Single<List<ShareInfoEntity>> fetchShareInfoList(String homeId) {
        // Single.create defers the request to subscription time, so calling this method sends
        // nothing, and each subscribe sends a new request. The toFlowable and singleOrError pair
        // is there because the scheduler transformer works on Flowables. Since the Single emits
        // exactly one item or an error, singleOrError gives back the same result.
        return Single.<List<ShareInfoEntity>>create(emitter ->
                        ShareApi.querySharedPosition(homeId, new ShareInfoListCallback(this, emitter)))
                .toFlowable().compose(RxSchedulers.flowableSchedulers()).singleOrError();
    }



    public Single<String> queryInfo(String homeId) {
        // Calls ShareApi.removeShare with the home id; ShareQueryCallback emits the response
        // string unchanged.
        return Single.<String>create(emitter ->
                ShareApi.removeShare(homeId, new ShareQueryCallback(this, emitter)))
                .toFlowable().compose(RxSchedulers.flowableSchedulers()).singleOrError();
    }


    public Single<String> submitRequest(String relationId, String remark) {
        return Single.<String>create(emitter ->
                ShareApi.setRelationRemark(relationId, remark, new ShareSubmitCallback(this, emitter)))
                .toFlowable().compose(RxSchedulers.flowableSchedulers()).singleOrError();
    }

    public Single<Integer> fetchUnreadCount() {
        // If the count cannot be read from the response, UnreadCountCallback emits 0 rather than
        // an error.
        return Single.<Integer>create(emitter -> {
            ShareApi.getUnreadShareMessageCount(new UnreadCountCallback(ShareRepository.this, emitter));
        }).toFlowable().compose(RxSchedulers.flowableSchedulers()).singleOrError();
    }

    public Single<MemberInfoEntity> fetchMemberInfo(String relationId) {
        return Single.<MemberInfoEntity>create(emitter ->
                ShareApi.queryRelation(relationId,
                        new MemberInfoCallback(this, emitter))).toFlowable().compose(RxSchedulers.flowableSchedulers()).singleOrError();
    }

    public Single<String> createShare(String homeId, String origin,
                                      int roleId, String account, String remark) {
        return Single.<String>create(emitter -> ShareApi.invitePositionShare(
                homeId,
                origin,
                roleId,
                account,
                remark, new ShareCreateCallback(ShareRepository.this, emitter)
        )).toFlowable().compose(RxSchedulers.flowableSchedulers()).singleOrError();
    }

    public Single<String> updateMessageStatus(String msgId, int type) {
        return Single.<String>create(emitter ->
                ShareApi.replyShareInvite(msgId, type, new MessageStatusCallback(this, emitter)))
                .toFlowable().compose(RxSchedulers.flowableSchedulers()).singleOrError();
    }

    public Single<List<MessageEntity>> fetchMessageList(int page, int pageSize,
                                                        long startTime, long endTime,
                                                        List<Integer> types) {
        // page, pageSize, the startTime/endTime range and the types filter go to
        // ShareApi.queryShareMessages unchanged, and the result is a parsed MessageEntity list.
        return Single.<List<MessageEntity>>create((emitter ->
                ShareApi.queryShareMessages(page, pageSize, startTime, endTime, types,
                        new MessageListCallback(ShareRepository.this, emitter))))
                .toFlowable()
                .compose(RxSchedulers.flowableSchedulers()).singleOrError();
    }

    public Single<String> sendShareRequest(String id, String msgId, int flag) {
        // The cast fixes the emitter type for Single.create, which the other methods do with an explicit
        // type argument.
        return Single.create((SingleOnSubscribe<String>) emitter ->
                ShareApi.removeShareMessages(id, msgId, flag,
                        new ShareSendCallback(ShareRepository.this, emitter)))
                .toFlowable()
                .compose(RxSchedulers.flowableSchedulers()).singleOrError();
    }
}
