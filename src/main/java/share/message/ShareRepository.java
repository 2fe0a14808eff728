package share.message;

import com.evririo.aqara.position.share.entity.MemberInfoEntity;
import com.evririo.aqara.position.share.entity.MessageEntity;
import com.evririo.aqara.position.share.entity.ShareInfoEntity;

import java.util.List;

import app.api.requests.ShareApi;
import app.device.util2.PrefsUtils;
import app.net.error.RxSchedulers;
import app.home.ui.device.AppContextHolder.AppContext;

import s.a.k0;
import s.a.o0;

/**
 * Wraps each ShareApi call in a single-value source that emits through one of the callback classes
 * and runs on RxSchedulers.flowableSchedulers().
 */
public class ShareRepository {

    public static ShareRepository instance;

    public static final String HAS_NEW_MESSAGE_KEY = "has_new_message";

    public static class InstanceHolder {
        /**
         * Built once, on the first access to InstanceHolder, by the JVM's class initialisation.
         */
        public static final ShareRepository INSTANCE = new ShareRepository();

        public static ShareRepository getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }

    public static ShareRepository getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Reads from the "share_data" preference file and defaults to false when the key was never
     * written.
     */
    public boolean hasNewMessage() {
        return (boolean) PrefsUtils.getPref(AppContext.get(), HAS_NEW_MESSAGE_KEY, false, "share_data");
    }

    public void setHasNewMessage(boolean hasNewMessage) {
        PrefsUtils.putPref(AppContext.get(), HAS_NEW_MESSAGE_KEY, hasNewMessage, "share_data");
    }

    public k0<List<ShareInfoEntity>> fetchShareInfoList(String homeId) {
        return k0.<List<ShareInfoEntity>>a(emitter ->
                        ShareApi.querySharedPosition(homeId, new ShareInfoListCallback(this, emitter)))
                .j().a(RxSchedulers.flowableSchedulers());
    }



    /**
     * Despite its name, this calls ShareApi.removeShare with the home id.
     */
    public k0<String> queryInfo(String homeId) {
        return k0.<String>a(emitter ->
                ShareApi.removeShare(homeId, new ShareQueryCallback(this, emitter)))
                .j().a(RxSchedulers.flowableSchedulers());
    }


    public k0<String> submitRequest(String relationId, String remark) {
        return k0.<String>a(emitter ->
                ShareApi.setRelationRemark(relationId, remark, new ShareSubmitCallback(this, emitter)))
                .j().a(RxSchedulers.flowableSchedulers());
    }

    public k0<Integer> fetchUnreadCount() {
        return k0.<Integer>a(emitter -> {
            // Unlike the other methods, this call takes no arguments; the callback turns the body
            // into a count.
            ShareApi.getUnreadShareMessageCount(new UnreadCountCallback(ShareRepository.this, emitter));
        }).j().a(RxSchedulers.flowableSchedulers());
    }

    public k0<MemberInfoEntity> fetchMemberInfo(String relationId) {
        return k0.<MemberInfoEntity>a(emitter ->
                ShareApi.queryRelation(relationId,
                        new MemberInfoCallback(this, emitter))).j().a(RxSchedulers.flowableSchedulers());
    }

    public k0<String> createShare(String homeId, String origin,
                                      int roleId, String account, String remark) {
        return k0.<String>a(emitter -> ShareApi.invitePositionShare(
                homeId,
                origin,
                roleId,
                account,
                remark, new ShareCreateCallback(ShareRepository.this, emitter)
        )).j().a(RxSchedulers.flowableSchedulers());
    }

    public k0<String> updateMessageStatus(String msgId, int type) {
        return k0.<String>a(emitter ->
                ShareApi.replyShareInvite(msgId, type, new MessageStatusCallback(this, emitter)))
                .j().a(RxSchedulers.flowableSchedulers());
    }

    /**
     * page, pageSize, the time range and types are passed to the server unchanged.
     */
    public k0<List<MessageEntity>> fetchMessageList(int page, int pageSize,
                                                        long startTime, long endTime,
                                                        List<Integer> types) {
        return k0.<List<MessageEntity>>a((emitter ->
                ShareApi.queryShareMessages(page, pageSize, startTime, endTime, types,
                        new MessageListCallback(ShareRepository.this, emitter))))
                .j()
                .a(RxSchedulers.flowableSchedulers());
    }

    public k0<String> sendShareRequest(String id, String msgId, int flag) {
        // The cast fixes the emitter type for k0.a, which the other methods do with an explicit
        // type argument.
        return k0.a((o0<String>) emitter ->
                ShareApi.removeShareMessages(id, msgId, flag,
                        new ShareSendCallback(ShareRepository.this, emitter)))
                .j()
                .a(RxSchedulers.flowableSchedulers());
    }
}
