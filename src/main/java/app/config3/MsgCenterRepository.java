package app.config3;

import androidx.lifecycle.LiveData;

import app.device.util2.SingletonHolder;
import com.evririo.aqara.architecture.vo.Resource;

import com.evririo.aqara.message.bean.MessageEntity;
import com.evririo.aqara.message.bean.TabUnReadMsgEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(bv = {1, 0, 3}, d1 = "\08\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0007\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u000b\n\u0002\u0018\u0002\n\u0002\b\u0006\u0018\0 &2\u00020\u0001:\u0001&B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u001a\u0010\u000b\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u000e0\r0\f2\u0006\u0010\u000f\u001a\u00020\u000eJ&\u0010\u0010\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u000e0\r0\f2\u0006\u0010\u0011\u001a\u00020\u00042\n\b\u0002\u0010\u0012\u001a\u0004\u0018\u00010\u000eJ5\u0010\u0013\u001a\u0014\u0012\u0010\u0012\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00150\u00140\r0\f2\n\b\u0002\u0010\u0016\u001a\u0004\u0018\u00010\u00042\n\b\u0002\u0010\u0017\u001a\u0004\u0018\u00010\u0004\u00a2\u0006\u0002\u0010\u0018JO\u0010\u0019\u001a\u0014\u0012\u0010\u0012\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00150\u00140\r0\f2\n\b\u0002\u0010\u0016\u001a\u0004\u0018\u00010\u00042\n\b\u0002\u0010\u0017\u001a\u0004\u0018\u00010\u00042\n\b\u0002\u0010\u0011\u001a\u0004\u0018\u00010\u00042\n\b\u0002\u0010\u0012\u001a\u0004\u0018\u00010\u000eH\u0002\u00a2\u0006\u0002\u0010\u001aJ?\u0010\u001b\u001a\u0014\u0012\u0010\u0012\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00150\u00140\r0\f2\n\b\u0002\u0010\u0016\u001a\u0004\u0018\u00010\u00042\n\b\u0002\u0010\u0017\u001a\u0004\u0018\u00010\u00042\b\u0010\u0012\u001a\u0004\u0018\u00010\u000e\u00a2\u0006\u0002\u0010\u001cJ5\u0010\u001d\u001a\u0014\u0012\u0010\u0012\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00150\u00140\r0\f2\n\b\u0002\u0010\u0016\u001a\u0004\u0018\u00010\u00042\n\b\u0002\u0010\u0017\u001a\u0004\u0018\u00010\u0004\u00a2\u0006\u0002\u0010\u0018J$\u0010\u001e\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u000e0\r0\f2\u0006\u0010\u000f\u001a\u00020\u000e2\u0006\u0010\u001f\u001a\u00020\u0004H\u0002J\u0012\u0010 \u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020!0\r0\fJ\u001a\u0010\"\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u000e0\r0\f2\u0006\u0010#\u001a\u00020\u0004J&\u0010$\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u000e0\r0\f2\u0006\u0010\u0011\u001a\u00020\u00042\n\b\u0002\u0010\u0012\u001a\u0004\u0018\u00010\u000eJ\u001a\u0010%\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u000e0\r0\f2\u0006\u0010\u000f\u001a\u00020\u000eR\u0014\u0010\u0003\u001a\u00020\u0004X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006R\u0014\u0010\u0007\u001a\u00020\u0004X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\b\u0010\u0006R\u0014\u0010\t\u001a\u00020\u0004X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\n\u0010\u0006\u00a8\u0006'", d2 = {"Lcom/evririo/aqara/message/repository/MsgCenterRepository;",
        "", "()V", "TYPE_INVITE", "", "getTYPE_INVITE", "()I", "TYPE_PUSH", "getTYPE_PUSH", "TYPE_SYS", "getTYPE_SYS",
        "acceptInvite", "Landroidx/lifecycle/LiveData;", "Lcom/evririo/aqara/architecture/vo/Resource;", "",
        "shareId", "delTabAllMessage", "tabCode", "positionId", "getHomeMsgList", "",
        "Lcom/evririo/aqara/message/bean/MessageEntity;", "offset", "limit",
        "(Ljava/lang/Integer;Ljava/lang/Integer;)Landroidx/lifecycle/LiveData;", "getMessageList",
        "(Ljava/lang/Integer;Ljava/lang/Integer;Ljava/lang/Integer;Ljava/lang/String;)Landroidx/lifecycle/LiveData;",
        "getPushMsgList", "(Ljava/lang/Integer;Ljava/lang/Integer;Ljava/lang/String;)Landroidx/lifecycle/LiveData;",
        "getSysMsgList", "inviteAction", "result", "queryTabUnReadMessage",
        "Lcom/evririo/aqara/message/bean/TabUnReadMsgEntity;", "readSysMessage", "msgId", "readTabAllMessage",
        "refuseInvite", "Companion", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class MsgCenterRepository {
    public final int TYPE_INVITE;
    public final int TYPE_PUSH = 2;
    public int TYPE_SYS;
    public static final Companion Companion = new Companion(null);
    
    public final int getTYPE_INVITE() {
        return TYPE_INVITE;
    }
    
    public final int getTYPE_PUSH() {
        return TYPE_PUSH;
    }
    
    public final int getTYPE_SYS() {
        return TYPE_SYS;
    }
    
    @NotNull
    public final LiveData<Resource<TabUnReadMsgEntity>> queryTabUnReadMessage() {
        LiveData<Resource<TabUnReadMsgEntity>> data = new QueryTabUnReadMessageResource().asLiveData();
        Intrinsics.checkExpressionValueIsNotNull(data, "object : NetworkBoundRes\u2026}\n\n        }.asLiveData()");
        return data;
    }
    
    @NotNull
    public final LiveData<Resource<String>> readSysMessage(final int msgId) {
        LiveData<Resource<String>> data = new ReadSysMessageResource(msgId).asLiveData();
        Intrinsics.checkExpressionValueIsNotNull(data, "object : NetworkBoundRes\u2026}\n\n        }.asLiveData()");
        return data;
    }
    
    @NotNull
    public final LiveData<Resource<List<MessageEntity>>> getHomeMsgList(@Nullable Integer offset, @Nullable Integer limit) {
        return getMessageList$default(this, offset, limit, Integer.valueOf(TYPE_INVITE), null, 8, null);
    }
    
    // Each set bit in mask replaces the matching argument with its default value.
    @NotNull
    public static LiveData getHomeMsgList$default(MsgCenterRepository repository, Integer offset, Integer limit, int mask, Object marker) {
        return repository.getHomeMsgList((mask & 1) != 0 ? Integer.valueOf(0) : offset,
                (mask & 2) != 0 ? Integer.valueOf(30) : limit);
    }
    
    @NotNull
    public final LiveData<Resource<List<MessageEntity>>> getSysMsgList(@Nullable Integer offset, @Nullable Integer limit) {
        return getMessageList$default(this, offset, limit, Integer.valueOf(TYPE_SYS), null, 8, null);
    }
    
    @NotNull
    public static LiveData getSysMsgList$default(MsgCenterRepository repository, Integer offset, Integer limit, int mask, Object marker) {
        return repository.getSysMsgList((mask & 1) != 0 ? Integer.valueOf(0) : offset,
                (mask & 2) != 0 ? Integer.valueOf(30) : limit);
    }
    
    @NotNull
    public final LiveData<Resource<List<MessageEntity>>> getPushMsgList(@Nullable Integer offset, @Nullable Integer limit,
            @Nullable String positionId) {
        return getMessageList(offset, limit, Integer.valueOf(TYPE_PUSH), positionId);
    }
    
    @NotNull
    public static LiveData getPushMsgList$default(MsgCenterRepository repository, Integer offset, Integer limit, String positionId, int mask, Object marker) {
        return repository.getPushMsgList((mask & 1) != 0 ? Integer.valueOf(0) : offset,
                (mask & 2) != 0 ? Integer.valueOf(30) : limit, positionId);
    }
    
    private final LiveData<Resource<List<MessageEntity>>> getMessageList(@Nullable Integer offset, @Nullable Integer limit,
            @Nullable Integer tabCode, @Nullable String positionId) {
        LiveData<Resource<List<MessageEntity>>> data = new MessageListResource(this, offset, limit, tabCode, positionId).asLiveData();
        Intrinsics.checkExpressionValueIsNotNull(data, "object : NetworkBoundRes\u2026 }\n        }.asLiveData()");
        return data;
    }
    
    @NotNull
    public static LiveData getMessageList$default(MsgCenterRepository repository, Integer offset, Integer limit, Integer tabCode, String positionId, int mask, Object marker) {
        return repository.getMessageList((mask & 1) != 0 ? Integer.valueOf(0) : offset,
                (mask & 2) != 0 ? Integer.valueOf(30) : limit,
                (mask & 4) != 0 ? Integer.valueOf(repository.TYPE_SYS) : tabCode,
                (mask & 8) != 0 ? "" : positionId);
    }
    
    @NotNull
    public final LiveData<Resource<String>> readTabAllMessage(int tabCode, @Nullable String positionId) {
        LiveData<Resource<String>> data = new TabReadResource(this, tabCode, positionId).asLiveData();
        Intrinsics.checkExpressionValueIsNotNull(data, "object : NetworkBoundRes\u2026}\n\n        }.asLiveData()");
        return data;
    }
    
    @NotNull
    public static LiveData readTabAllMessage$default(MsgCenterRepository repository, int tabCode, String positionId, int mask, Object marker) {
        return repository.readTabAllMessage(tabCode, (mask & 2) != 0 ? "" : positionId);
    }
    
    @NotNull
    public final LiveData<Resource<String>> delTabAllMessage(int tabCode, @Nullable String positionId) {
        LiveData<Resource<String>> data = new DelTabAllMessageResource(this, tabCode, positionId).asLiveData();
        Intrinsics.checkExpressionValueIsNotNull(data, "object : NetworkBoundRes\u2026}\n\n        }.asLiveData()");
        return data;
    }
    
    @NotNull
    public static LiveData delTabAllMessage$default(MsgCenterRepository repository, int tabCode, String positionId, int mask, Object marker) {
        return repository.delTabAllMessage(tabCode, (mask & 2) != 0 ? "" : positionId);
    }
    
    @NotNull
    public final LiveData<Resource<String>> acceptInvite(@NotNull String shareId) {
        Intrinsics.checkParameterIsNotNull(shareId, "shareId");
        return inviteAction(shareId, 1);
    }
    
    @NotNull
    public final LiveData<Resource<String>> refuseInvite(@NotNull String shareId) {
        Intrinsics.checkParameterIsNotNull(shareId, "shareId");
        return inviteAction(shareId, 0);
    }
    
    private final LiveData<Resource<String>> inviteAction(String shareId, int result) {
        LiveData<Resource<String>> data = new InviteActionResource(shareId, result).asLiveData();
        Intrinsics.checkExpressionValueIsNotNull(data, "object : NetworkBoundRes\u2026se\n        }.asLiveData()");
        return data;
    }
    
    public MsgCenterRepository() {
        super();
        TYPE_INVITE = 1;
    }
    
    public MsgCenterRepository(DefaultConstructorMarker marker) {
        this();
    }
    
    @Metadata(bv = {1, 0, 3}, d1 = "\0\u0010\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u0086\u0003\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0003\u00a8\u0006\u0004", d2 = {"Lcom/evririo/aqara/message/repository/MsgCenterRepository$Companion;",
            "Lcom/evririo/aqara/application/utils/SingletonHolder;",
            "Lcom/evririo/aqara/message/repository/MsgCenterRepository;", "()V", "app_homekitRelease"}, k = 1, mv = {1,
            1, 15})
    public static final class Companion extends SingletonHolder<MsgCenterRepository> {
        
        public Companion() {
            super(RepositoryFactory.INSTANCE);
        }
        
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
